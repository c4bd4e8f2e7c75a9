/*
 * Shows the detail screen for one learning activity: it reads an id from the fragment arguments,
 * shows a copy cached by DatabaseHelper, then fetches fresh data through WebApi.getActivityById
 * and rebuilds the unit list from the response. The result is written back to the database on a
 * background thread and bound into the header, status, dates and a horizontal unit RecyclerView.
 * onResume drives loading at once, after a delay, or through dataReceiver, a local broadcast
 * receiver registered in onResume and unregistered in onPause. The firstLoad and surveyShown
 * fields gate one-time work: opening the info panel, scrolling to the next unit, and showing a
 * survey in place of binding. A menu (a popover on tablets, a bottom sheet on phones) leads to the
 * description, cancel and delete flows, each of which calls WebApi and reports through dialogs.
 */
package jaltero.lms.eep.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Optional;
import butterknife.Unbinder;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.activities.WebViewActivity;
import jaltero.lms.eep.adapters.ActivityUnitAdapter;
import jaltero.lms.eep.adapters.CancelReasonAdapter;
import jaltero.lms.eep.ui.AppPreferences;
import jaltero.lms.eep.api.HttpClientHolder;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.SystemCustomizations;
import jaltero.lms.eep.datamodels.activity.ActivityCancelReason;
import jaltero.lms.eep.datamodels.activity.ActivityCancelReasonResponseMaster;
import jaltero.lms.eep.datamodels.activity.ActivityCancelReasons;
import jaltero.lms.eep.datamodels.activity.ActivityItem;
import jaltero.lms.eep.datamodels.activity.ActivityMaster;
import jaltero.lms.eep.datamodels.activity.ActivityUnit;
import jaltero.lms.eep.datamodels.activity.PlayUrl;
import jaltero.lms.eep.datamodels.postdatamodels.CancelPostDataModel;
import jaltero.lms.eep.uiobjects.ActivityDescriptionPopOver;
import jaltero.lms.eep.uiobjects.ActivityDetailPopOver;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncEditText;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;
import jaltero.lms.eep.utils.helpers.NpBroadcastReciever;
import jaltero.lms.eep.utils.helpers.SpacingItemDecoration;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ActivityDetailFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; each view creation
     * binds again, so the two calls stay paired.
     */
    Unbinder unbinder;

    /**
     * Kept across view destruction: onCreateView inflates only while this is null, so a re-created
     * view returns the same tree and bound fields point at the same widgets.
     */
    private View rootView;

    TextView tvActivityTitle;

    EncTextView tvCategories;

    /**
     * Starts as the database copy read in onCreate and is replaced by each successful response in
     * loadActivityDetail; setupUnitList, the menu handlers and openCerfiticate dereference it, so
     * they expect it to be non-null by the time they run.
     */
    private ActivityItem activity;

    private ActivityUnitAdapter unitAdapter;

    /**
     * Read from the arguments in onCreate and again in every onResume; it is the request id for
     * the fetch, cancel and delete calls, and the key for the panel-visibility and list-height
     * values in AppPreferences.
     */
    private int activityId;

    /**
     * True until scrollToNextUnit first runs; while true, updateLoadingState shows the header
     * loader, bindActivity may reopen the info panel, setupUnitList may reuse a saved height, and
     * onResume loads at once instead of after a delay.
     */
    private boolean firstLoad = true;

    /**
     * Static, so one flag is shared by every instance; when set, the next first-load onResume
     * fetches by activityId rather than by the cached item's id, then clears it.
     */
    public static boolean needsRefresh = false;

    /**
     * Cleared in each onResume so a survey can open once per visit; showSurveyIfNeeded sets it
     * before opening the survey.
     */
    private boolean surveyShown = false;

    /**
     * Recomputed in every cancel-reasons response from the stored system customizations; when
     * true, the cancel form requires a non-blank message as well as a selected reason.
     */
    private boolean cancelNeedsMessage;

    ImageView imageView_Certificate;

    TextView tv_activity_SuccessStatus;

    ImageView imageView_activityImage;

    /**
     * Captured in onAttach; showCancelDialog uses it for the dialog builder and for warning
     * strings inside click handlers.
     */
    Context context;

    TextView tv_activity_certificatePlus;

    LinearLayout linearLay_Certificate;

    TextView tv_activity_start_date;

    TextView tv_activity_end_date;

    TextView tv_activity_catagories;

    TextView tv_activity_status;

    TextView tv_activity_score;

    ProgressBar loading_header_progress_xml;

    ViewGroup relativeLay_fragment_acitivity_detail_header;

    TextView tv_activity_TimePassed;

    ViewGroup linearLay_more_item;

    TextView tv_more_item;

    TextView tv_activity_TopDate;

    TextView tv_activity_BottomDate;

    /**
     * Stores only "activityId"; onResume reads the arguments with no null check, so instances need
     * to come from this factory or from newInstanceWithNextUnit.
     */
    public static ActivityDetailFragment newInstance(int activityId) {
        ActivityDetailFragment fragment = new ActivityDetailFragment();
        Bundle args = new Bundle();
        args.putInt("activityId", activityId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, but "nextUnitItemId" is also stored in the arguments.
     */
    public static ActivityDetailFragment newInstanceWithNextUnit(int activityId, int nextUnitId) {
        ActivityDetailFragment fragment = new ActivityDetailFragment();
        Bundle args = new Bundle();
        args.putInt("activityId", activityId);
        args.putInt("nextUnitItemId", nextUnitId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments activityId keeps its default 0; the cached item is looked up with -1
        // as the second argument, the same value loadActivityDetail passes when saving items.
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            activityId = getArguments().getInt("activityId");
            getArguments().getInt("nextUnitItemId");
        }

        activity = DatabaseHelper.getInstance().getActivityItem(activityId, -1);
    }


    LinearLayout linearLay_activityMoreInfo;

    ImageView imageView_arrow;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the retained tree, and binding still
        // runs each time so the field references are refreshed.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_activity_detail, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);

        // Must run after binding because it touches bound views. It returns at once unless isAdded() is
        // true.
        updateLoadingState();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Cleared in every onResume; it limits broadcast-driven reloads to one per visit even when
     * several broadcasts arrive.
     */
    boolean dataReceived = false;

    /**
     * Reloads the activity when a broadcast carries a true
     * NpBroadcastReciever.EXTRA_COURSE_DATA_AVAILABLE extra. Intents with no extras are ignored.
     */
    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null) {
                boolean dataAvailable = intent.getExtras().getBoolean(NpBroadcastReciever.EXTRA_COURSE_DATA_AVAILABLE);

                // Only the first broadcast that carries a true flag in a visit starts a reload;
                // later ones are dropped until onResume clears dataReceived.
                if (dataAvailable && !dataReceived) {
                    timber.log.Timber.d("DATA GELDİİİİİİİ");
                    dataReceived = true;
                    loadActivityDetail(activityId);
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Cancels every request tracked by HttpClientHolder.getInstance(). It then unregisters
        // dataReceiver, but only when getActivity() is non-null.
        HttpClientHolder.getInstance().cancelAll();
        if (getActivity() != null) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataReceiver);
        }
    }

    @Override
    public void onResume() {
        // On each run this resets the per-visit flags and resolves the title. It then picks one
        // load path: leave the screen when leaveDetailAfterSurvey is set, load at once on the first
        // visit, or reload after 2000 ms on later visits.
        super.onResume();
        timber.log.Timber.d("ActivityDetailFragment onResume called");


        // The default title; the tab scan below replaces it when an "activityTab" tab exists and
        // an original menu entry has menu value 0.
        setTitleRes(R.string.courses);
        // Needs arguments to be set, because getArguments() is used here with no null check.
        activityId = getArguments().getInt("activityId");

        dataReceived = false;
        surveyShown = false;
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(dataReceiver, new android.content.IntentFilter(NpBroadcastReciever.BROADCAST_ACTION));
        showProgress();

        getActivity();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();

        // For each tab item whose identifier is "activityTab", the title becomes the name of the
        // first original menu entry with menu value 0; an empty original-menu list stops the scan
        // at once and keeps the courses title.
        for (int i = 0; i < databaseHelper.getTabItems().size(); i++) {

            if (databaseHelper.getOriginalMenuNames() != null) {
                if (databaseHelper.getOriginalMenuNames().size() == 0) {
                    break;
                }
                if (databaseHelper.getTabItems() != null) {
                    if (databaseHelper.getTabItems().get(i) != null) {
                        if (databaseHelper.getTabItems().get(i).tabIdentifier != null) {
                            if (databaseHelper.getTabItems().get(i).tabIdentifier.equalsIgnoreCase("activityTab")) {
                                if (databaseHelper.getOriginalMenuNames().size() > 0) {
                                    for (int j = 0; j < databaseHelper.getOriginalMenuNames().size(); j++) {
                                        if (databaseHelper.getOriginalMenuNames().get(j).getMenuValue() == 0) {
                                            setTitle(databaseHelper.getOriginalMenuNames().get(j).getMenuName());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // leaveDetailAfterSurvey works once: it is cleared here, and the screen backs out instead of
        // loading.
        if (EEPApp.getInstance().leaveDetailAfterSurvey) {
            EEPApp.getInstance().leaveDetailAfterSurvey = false;
            getActivity().onBackPressed();
        } else if (firstLoad) {
            // A pending refresh loads by the argument id and clears the shared flag after the call
            // has been started.
            if (this.needsRefresh) {
                loadActivityDetail(activityId);
                this.needsRefresh = false;
            } else {
                // With no cached copy the argument id is used; otherwise the cached item's own id
                // is requested.
                if (activity == null)
                    loadActivityDetail(activityId);
                else
                    loadActivityDetail(activity.getId());
            }
        } else {
            // Later visits keep the bound views and refresh after 2000 ms through a Handler
            // created on the main thread, where onResume runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadActivityDetail(activityId);
                }
            }, 2000);
        }
    }

    /**
     * Runs after binding the unit list; it jumps to the unit matching nextUnitItem, then clears
     * firstLoad, which ends the first-load phase for every other method. A match at index 0 is
     * skipped because the list already starts there. Example: unit ids [5, 8, 9] with a next unit
     * of 9 scroll to position 2, while nextIndex (3) is only logged.
     */
    void scrollToNextUnit() {
        if (activity.nextUnitItem != null && firstLoad) {
            for (int i = 0; i < activity.unitItems.size(); i++) {
                if (activity.unitItems.get(i).getId() == activity.nextUnitItem.getId() && i != 0) {
                    int nextIndex = i + 1;
                    timber.log.Timber.d("recyclerview scroll index: " + nextIndex);
                    unitRecyclerView.smoothScrollBy(1, 0);
                    unitRecyclerView.getLayoutManager().scrollToPosition(i);
                    break;
                }
            }
        }
        firstLoad = false;
    }

    /**
     * Only the first survey of the activity is opened, and at most once per visit because
     * surveyShown is set before showSurvey runs.
     */
    private void showSurveyIfNeeded() {
        if (activity.getSurveys().length > 0 && !surveyShown) {
            timber.log.Timber.d("Anket varrrrr");
            surveyShown = true;
            activity.getSurveys()[0].showSurvey();
        }
    }

    @Optional
    public void imageView_arrow_OnClick() {

        // Posting to the panel defers the work until the panel's pending layout pass, so the
        // measured height reflects its current content.
        linearLay_activityMoreInfo.post(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Thread(new Runnable() {
                    public void run() {

                        // Measuring with UNSPECIFIED specs gives the panel's full content height,
                        // independent of the height parameter the animations leave behind; that
                        // value is the open target.
                        linearLay_activityMoreInfo.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        final int targetHeight = linearLay_activityMoreInfo.getMeasuredHeight();

                        // Opens when the arrow is unrotated or the panel is GONE, otherwise
                        // collapses; since updateLoadingState hides the panel on phones at first
                        // load, the call from bindActivity opens it.
                        if (imageView_arrow.getRotation() == 0f || linearLay_activityMoreInfo.getVisibility() == View.GONE) {

                            imageView_arrow.animate().setDuration(500).rotation(180).start();

                            linearLay_activityMoreInfo.setVisibility(View.VISIBLE);

                            // The height grows from 0 to the target over 500 ms, with alpha
                            // tracking the ratio; for a 300 px target, an animated value of 150
                            // gives height 150 and alpha 0.5.
                            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, targetHeight);

                            valueAnimator.setDuration(500);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    Integer value = (Integer) animation.getAnimatedValue();
                                    // Checked because the update callbacks can still run after the
                                    // bound views have been released.
                                    if (linearLay_activityMoreInfo != null) {

                                        linearLay_activityMoreInfo.getLayoutParams().height = value.intValue();
                                        linearLay_activityMoreInfo.setAlpha((float) value.intValue() / targetHeight);
                                        linearLay_activityMoreInfo.requestLayout();
                                    }
                                }
                            });
                            valueAnimator.addListener(new AnimatorListenerAdapter() {
                                public void onAnimationEnd(Animator animation) {
                                    // Saved only when the open animation ends; bindActivity reads
                                    // this per activityId to reopen the panel on a later first
                                    // load.
                                    AppPreferences.setActivityInfoPanelVisible(EEPApp.getInstance(), activityId, true);
                                }
                            });
                            valueAnimator.start();

                        } else {

                            // The collapse animates from the measured height down to 0 while the
                            // arrow rotates back to 0 degrees.
                            ValueAnimator valueAnimator = ValueAnimator.ofInt(targetHeight, 0);
                            valueAnimator.setDuration(500);
                            imageView_arrow.animate().setDuration(500).rotation(0).start();

                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    Integer value = (Integer) animation.getAnimatedValue();
                                    linearLay_activityMoreInfo.getLayoutParams().height = value.intValue();
                                    linearLay_activityMoreInfo.setAlpha((float) value.intValue() / targetHeight);
                                    linearLay_activityMoreInfo.requestLayout();
                                }
                            });
                            valueAnimator.addListener(new AnimatorListenerAdapter() {
                                public void onAnimationEnd(Animator animation) {
                                    // Once hidden, the height parameter is reset to the full
                                    // height and the panel set GONE, so the next toggle takes the
                                    // open branch and the closed state is saved for this activity.
                                    linearLay_activityMoreInfo.getLayoutParams().height = targetHeight;
                                    linearLay_activityMoreInfo.setVisibility(View.GONE);
                                    AppPreferences.setActivityInfoPanelVisible(EEPApp.getInstance(), activityId, false);
                                }
                            });
                            valueAnimator.start();
                        }
                    }
                }));
            }
        });

    }

    /**
     * Online, it shows progress and fetches the activity, then parses the JSON into an
     * ActivityMaster with Gson. It rebuilds the units, saves everything in the background and
     * binds the result. A response without an activity backs out of the screen. Offline, it hides
     * progress and rebinds the cached item when there is one.
     */
    public void loadActivityDetail(int activityId) {
        timber.log.Timber.d("getActivityDetail");
        if (EEPApp.getInstance().isNetworkConnected()) {
            showProgress();
            WebApi.getActivityById(getContext(), activityId, new ResponseCallback() {
                @Override
                public void onFailure(IOException iException, String eMessage) {
                    hideProgress();
                }

                @Override
                public void onResponse(final String jsonResponse) {
                    // The root view is made visible on each successful response, before the
                    // response content is checked.
                    rootView.setVisibility(View.VISIBLE);
                    hideProgress();

                    Gson gson = new Gson();
                    final ActivityMaster master = gson.fromJson(jsonResponse, ActivityMaster.class);

                    if (master != null && master.getActivity() != null) {
                        // Both the list of activities and the current activity are replaced by the
                        // response's versions; the list is later handed to the unit adapter when
                        // it is first created.
                        activity = null;
                        activities = null;

                        activities = master.getActivities();
                        activity = master.getActivity();

                        // prepareActivity runs only when the activity lists unit ids.
                        if (activity.getUnits() != null)
                            master.prepareActivity(activity);


                        //<---------------------------Survey Preprocess Starts------------------------------->//

                        if (master.getActivity().getSurveys().length > 0) {
                            activity.setSurveys(master.getActivity().getSurveys());
                            showSurveyIfNeeded();
                            return;
                        }
                        //<---------------------------Survey Preprocess Ends------------------------------->//


                        if (activity != null) {
                            // These fields are copied from the response's activity onto itself,
                            // which is the same object after the assignment above.
                            activity.setScore(master.getActivity().getScore());
                            activity.setStartDate(master.getActivity().getStartDate());
                            activity.setEndDate(master.getActivity().getEndDate());
                            activity.setTimeSpentOn(master.getActivity().getTimeSpentOn());
                            activity.setStatus(master.getActivity().getStatus());


                            // Created when absent so the clear and add steps below have a list to
                            // work on.
                            if (activity.unitItems == null) {
                                activity.unitItems = new ArrayList<>();
                            }
                            int[] activityUnits = activity.getUnits();


                            // Rebuilds unitItems in the order of the activity's unit ids, matching
                            // each against the response's unit array; each match is tagged with
                            // the activity id and has its PlayUrl prepared. Example: ids [7, 3]
                            // against response units [3, 7, 9] give [7, 3], and 9 is left out. If
                            // either array is null, the previous list is kept.
                            if (master.getUnits() != null && activityUnits != null) {

                                activity.unitItems.clear();

                                for (int i = 0; i < activityUnits.length; i++) {
                                    for (int j = 0; j < master.getUnits().length; j++) {
                                        ActivityUnit unit = master.getUnits()[j];
                                        if (activityUnits[i] == unit.getId()) {
                                            unit.setActivityID(activity.getId());
                                            //prepare here
                                            PlayUrl playUrl = unit.getPlayUrl() ;
                                            if (playUrl != null) {
                                                playUrl.prepare();
                                            }
                                            activity.unitItems.add(unit);
                                        }
                                    }
                                }
                            }

                            // The full response arrays are attached to the activity so the adapter
                            // and later code can look up units, sessions, exams, courses, tasks
                            // and task types from it.
                            activity.setUnitsArray(master.getUnits());
                            activity.setSessionsArray(master.getSessions());
                            activity.setExams(master.getExams());
                            activity.setCourses(master.getCourses());
                            activity.setSurveys(master.getActivity().getSurveys());
                            activity.setTasks(master.getTasks());
                            activity.setTaskTypes(master.getTaskTypes());
                            // Database writes run off the main thread: the stored activity is
                            // removed and then saved again, followed by its related arrays, while
                            // binding below continues without waiting.
                            new Thread() {
                                public void run() {
                                    DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
                                    databaseHelper.removeActivity(activity.getId());
                                    databaseHelper.saveActivityItems(new ActivityItem[]{activity}, -1);

                                    databaseHelper.saveActivityUnits(master.getUnits());
                                    databaseHelper.saveActivityExams(master.getExams());
                                    databaseHelper.saveActivitySessions(master.getSessions());
                                    databaseHelper.saveActivityCourses(master.getCourses());
                                    databaseHelper.saveTasks(master.getTasks());
                                    databaseHelper.saveTaskTypes(master.getTaskTypes());
                                }
                            }.start();

                            bindActivity(activity);
                        }
                    } else {
                        // A response that parses to null or has no activity sends the user back.
                        getActivity().onBackPressed();
                    }
                }
            });

        } else {
            hideProgress();
            if (activity != null) {
                bindActivity(activity);
            }
        }
    }


    /**
     * Fills the header, status, certificate section and dates, then sets up the unit list; it
     * returns at once when tv_activity_start_date is null, as before views are bound.
     */
    void bindActivity(ActivityItem eActivity) {
        if (tv_activity_start_date == null) return;
        if (eActivity != null) {
            // Each date falls back to "-" when its string is null or empty.
            if (eActivity.activityListDate != null && eActivity.activityListDate.activityDetailStartDateString != null && !eActivity.activityListDate.activityDetailStartDateString.isEmpty())
                tv_activity_start_date.setText(eActivity.activityListDate.activityDetailStartDateString);
            else
                tv_activity_start_date.setText("-");

            if (eActivity.activityListDate.activityDetailEndDateString != null && !eActivity.activityListDate.activityDetailEndDateString.isEmpty()) {
                tv_activity_end_date.setText(eActivity.activityListDate.activityDetailEndDateString);
            } else {
                tv_activity_end_date.setText("-");
            }

            // An empty formatted duration shows as "-".
            String time = AppHelper.formatDuration(eActivity.getTimeSpentOn());
            if (!time.isEmpty())
                tv_activity_TimePassed.setText(time);
            else
                tv_activity_TimePassed.setText("-");

            tv_activity_catagories.setText(eActivity.getCategoriesString());
            // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
            tvActivityTitle.setText(Html.fromHtml(eActivity.getTitle()));
            tvCategories.setText(eActivity.getAttributedUnitCountAndType(), TextView.BufferType.SPANNABLE);
            bindStatus(eActivity);

            AppHelper.loadImageWithSize(getContext(), eActivity.getImageFileName(), imageView_activityImage, R.drawable.etkinlik_dummy, 10);

            // The certificate row shows only for certificated activities; the active icon and
            // highlight colour mark a certificate the user has, the passive icon and normal colour
            // one they do not.
            if (eActivity.isCertificatedActivity()) {
                linearLay_Certificate.setVisibility(View.VISIBLE);
                if (eActivity.isCertificate()) {
                    imageView_Certificate.setImageResource(R.drawable.k_belgesi_aktif);
                    tv_activity_certificatePlus.setTextColor(getResources().getColor(R.color.activityUnitTitleColor));
                } else {
                    imageView_Certificate.setImageResource(R.drawable.k_belgesi_pasif);
                    tv_activity_certificatePlus.setTextColor(getResources().getColor(R.color.activityNormalColor));
                }
            } else {
                linearLay_Certificate.setVisibility(View.GONE);
            }

            // Swaps the loader for the header, ending the state that updateLoadingState sets on
            // the first load.
            loading_header_progress_xml.setVisibility(View.GONE);
            relativeLay_fragment_acitivity_detail_header.setVisibility(View.VISIBLE);

            // On phones, during the first load, a panel that was left open for this activity is
            // opened again by running the same toggle a tap would.
            if (AppPreferences.isActivityInfoPanelVisible(EEPApp.getInstance(), activityId)) {
                if (firstLoad && !EEPApp.getInstance().isTablet()) {
                    imageView_arrow_OnClick();
                }
            }

            // The more button is hidden when there is no description and the user can neither
            // cancel nor delete; this method never makes it visible again.
            if ((eActivity.getActivityDescription() == null || eActivity.getActivityDescription().isEmpty()) && eActivity.isCanUserCancel() == false && eActivity.isCanUserDelete() == false) {
                tv_more_item.setVisibility(View.GONE);
            }
            bindDates(eActivity);
            setupUnitList();
        }
    }

    /**
     * Found lazily by setupUnitList and kept for the fragment's lifetime, so later binds reuse the
     * same list and adapter.
     */
    private RecyclerView unitRecyclerView;
    /**
     * The activities from the latest response, passed to the unit adapter when it is created.
     */
    private ActivityItem[] activities;

    /**
     * The first call wires the RecyclerView with a horizontal layout manager, a snap helper,
     * spacing and the adapter; later calls reset the adapter data. During the first load, a saved
     * height (on phones) or a tablet skips the measuring pass and scrolls after layout. Otherwise
     * the list is first shown compact, then measured once laid out, and that height is stored and
     * applied as a minimum. The stored height is kept per activity in AppPreferences.
     */
    private void setupUnitList() {

        LinearLayoutManager horizontalUnitListLayoutManager;
        horizontalUnitListLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        androidx.recyclerview.widget.SnapHelper snapHelper = new androidx.recyclerview.widget.LinearSnapHelper();

        // Compared with -1 below, which this method treats as no stored height for the activity.
        int lastHeightExtra = AppPreferences.getActivityDetailRecyclerViewHeight(EEPApp.getInstance(), activityId);

        new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
        };


        if (unitRecyclerView == null) {
            unitRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvUnitDetail);

            unitRecyclerView.setNestedScrollingEnabled(false);
            unitRecyclerView.setLayoutManager(horizontalUnitListLayoutManager);
            snapHelper.attachToRecyclerView(unitRecyclerView);

            unitAdapter = new ActivityUnitAdapter(this, activity.unitItems, activities);
            unitAdapter.setData(activity, activity.unitItems);
            unitAdapter.setCompactMode(false);

            unitRecyclerView.setAdapter(unitAdapter);
            unitRecyclerView.addItemDecoration(new SpacingItemDecoration(getContext()));

            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(1000);
            unitRecyclerView.setAlpha(1f);
            unitRecyclerView.startAnimation(fadeIn);


            // During the first load, a stored height or a tablet device takes the direct path; on
            // phones the stored height becomes the minimum height so the list does not jump while
            // units load.
            if ((lastHeightExtra != -1 && firstLoad) || (EEPApp.getInstance().isTablet() && firstLoad)) {

                if (!EEPApp.getInstance().isTablet())
                    unitRecyclerView.setMinimumHeight(lastHeightExtra);

                // Posted so the layout manager has laid out its items before scrollToNextUnit
                // jumps to a position.
                unitRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToNextUnit();
                    }
                });

            } else {

                // Compact mode is used for the first layout; the listener below switches back to
                // full mode once the compact list has a real size.
                unitAdapter.setDataAndCompact(activity, activity.unitItems, true);
                unitAdapter.notifyDataSetChanged();

                // The listener fires on every layout pass and does its work only once the list has
                // a non-zero width and height, then removes itself; the older removal call is used
                // below Jelly Bean.
                unitRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        int width = unitRecyclerView.getWidth();
                        int height = unitRecyclerView.getHeight();
                        if (width > 0 && height > 0) {

                            // The compact height is stored and pinned as the minimum, so later
                            // binds and visits can reuse it without a measuring pass.
                            AppPreferences.setActivityDetailRecyclerViewHeight(EEPApp.getInstance(), activityId, unitRecyclerView.getHeight());

                            unitRecyclerView.setMinimumHeight(unitRecyclerView.getHeight());
                            unitAdapter.setDataAndCompact(activity, activity.unitItems, false);
                            unitAdapter.notifyDataSetChanged();
                            scrollToNextUnit();

                            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                            fadeIn.setDuration(1000);
                            unitRecyclerView.setAlpha(1f);
                            unitRecyclerView.startAnimation(fadeIn);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                unitRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                unitRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
                });

            }
        } else {

            unitAdapter.setData(activity, activity.unitItems);
            unitAdapter.notifyDataSetChanged();

            // On phones the stored height only grows: with 400 stored and a current height of 520,
            // 520 is stored and applied as the minimum; with a current height of 380 nothing
            // changes.
            if ((!EEPApp.getInstance().isTablet()) && (lastHeightExtra < unitRecyclerView.getHeight())) {
                AppPreferences.setActivityDetailRecyclerViewHeight(EEPApp.getInstance(), activityId, unitRecyclerView.getHeight());
                unitRecyclerView.setMinimumHeight(unitRecyclerView.getHeight());
            }
        }


        // Every call ends with a one-second fade-in of the list.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);
        unitRecyclerView.setAlpha(1f);
        unitRecyclerView.startAnimation(fadeIn);
    }

    /**
     * The top date's colour comes from activityListDate.dateColor, which is passed to
     * ContextCompat.getColor as a colour resource id.
     */
    public void bindDates(ActivityItem activity) {
        tv_activity_TopDate.setVisibility(View.VISIBLE);

        tv_activity_TopDate.setTextColor(ContextCompat.getColor(getContext(), activity.activityListDate.dateColor));
        tv_activity_TopDate.setText(activity.activityListDate.topDateString);

        tv_activity_BottomDate.setText(activity.activityListDate.bottomDateString);
    }

    /**
     * Sets the status text from successStatus and completionStatus, and the score and success
     * labels from the score and successStatus. Strings are read from the app's current activity,
     * and both labels are written at the end.
     */
    private void bindStatus(ActivityItem activity) {

        Boolean isSuccess = false;
        String scoreString = "";

        // A null score leaves scoreString empty, and the label later shows "-". Zero also shows
        // "-". Whole numbers drop the decimals, and others keep one decimal: 85.0 gives "85" and
        // 72.46 gives "72.5".
        if (activity.getScore() != null) {
            if (activity.getScore() == 0.0) {

                scoreString = "-";

            } else {
                DecimalFormat valueFormatter;
                valueFormatter = new DecimalFormat("#.#");

                if (activity.getScore().intValue() == activity.getScore())
                    scoreString = Integer.toString(activity.getScore().intValue());
                else
                    scoreString = valueFormatter.format(activity.getScore());
            }
        }


        int completionStatus = activity.getCompletionStatus();

        int successStatus = activity.getSuccessStatus();
        // Auto-unboxed in the branches below, so a null expired value would throw there.
        Boolean expired = activity.activityListDate.expired;

        String statusString = "";
        String successString = "";

        // successStatus 3 takes precedence and selects the waiting-for-result text. Otherwise
        // completionStatus 0 and 2 select their own text, or the not-completed text when expired,
        // and 1 selects the ended text. Any other value leaves the status empty.
        if (successStatus == 3) {
            statusString = EEPApp.getInstance().getCurrentActivity().getString(R.string.course_waiting_for_result);

        } else if (completionStatus == 0) {

            statusString = "";
            if (expired)
                statusString += EEPApp.getInstance().getCurrentActivity().getString(R.string.course_not_completed);
            else
                statusString += EEPApp.getInstance().getCurrentActivity().getString(R.string.course_waiting);


        } else if (completionStatus == 1) {

            statusString = "";
            statusString += EEPApp.getInstance().getCurrentActivity().getString(R.string.course_ended);

        } else if (completionStatus == 2) {

            statusString = "";
            if (expired)
                statusString += EEPApp.getInstance().getCurrentActivity().getString(R.string.course_not_completed);
            else
                statusString += EEPApp.getInstance().getCurrentActivity().getString(R.string.course_begin);

        }

        // Score and success labels are left untouched while the result is pending
        if (successStatus != 3) {
            if (activity.getScore() != null) {
                // DecimalFormat uses the locale's decimal separator, so a comma is turned into a
                // dot, for example "72,5" becomes "72.5".
                tv_activity_score.setText(scoreString.replace(",", "."));
                tv_activity_score.setTextColor(getResources().getColor(R.color.activityUnitTitleColor));
            } else {
                tv_activity_score.setText("-");
                tv_activity_score.setTextColor(getResources().getColor(R.color.activityNormalColor));
            }


            // Status 0 shows the unsuccessful label in red and status 1 the successful label in
            // green, each also colouring the score; any other status hides the label and colours
            // the score by whether its text is exactly "0".
            if (successStatus == 0) {

                tv_activity_SuccessStatus.setVisibility(View.VISIBLE);
                successString = EEPApp.getInstance().getCurrentActivity().getString(R.string.course_unsuccesfull);
                tv_activity_SuccessStatus.setTextColor(getResources().getColor(R.color.red));
                tv_activity_score.setTextColor(getResources().getColor(R.color.red));

            } else if (successStatus == 1) {


                tv_activity_SuccessStatus.setVisibility(View.VISIBLE);
                successString = EEPApp.getInstance().getCurrentActivity().getString(R.string.course_succesfull);
                tv_activity_SuccessStatus.setTextColor(getResources().getColor(R.color.green));
                tv_activity_score.setTextColor(getResources().getColor(R.color.green));


            } else {
                tv_activity_SuccessStatus.setVisibility(View.GONE);

                if (tv_activity_score.getText().toString().equalsIgnoreCase("0")) {
                    tv_activity_score.setTextColor(getResources().getColor(R.color.activityNormalColor));
                } else
                    tv_activity_score.setTextColor(getResources().getColor(R.color.activityUnitTitleColor));
            }
        }

        // Lowercases and then capitalizes each word, so text like "NOT STARTED" becomes "Not
        // Started".
        statusString = org.apache.commons.lang3.text.WordUtils.capitalize(statusString.toLowerCase());

        tv_activity_status.setText(statusString);

        tv_activity_SuccessStatus.setText(successString);
    }


    /**
     * The header loader shows during the first load, until bindActivity hides it. Nothing happens
     * unless isAdded() is true.
     */
    public void updateLoadingState() {
        if (!isAdded())
            return;

        // On phones the info panel starts GONE, so the toggle called from bindActivity opens it;
        // the header stays invisible behind the loader until bindActivity swaps them.
        if (firstLoad) {
            if (!EEPApp.getInstance().isTablet())
                linearLay_activityMoreInfo.setVisibility(View.GONE);
            loading_header_progress_xml.setVisibility(View.VISIBLE);
            relativeLay_fragment_acitivity_detail_header.setVisibility(View.INVISIBLE);
        } else {
            loading_header_progress_xml.setVisibility(View.GONE);
            relativeLay_fragment_acitivity_detail_header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With a certificate available, the resolved certificate link opens in WebViewActivity under
     * the "courseUrl" extra; otherwise a popover under the certificate icon shows a message.
     */
    public void openCerfiticate() {

        if (activity.isCertificate()) {
            Intent cIntent = new Intent(EEPApp.getInstance(), WebViewActivity.class);
            cIntent.putExtra("courseUrl", EEPApp.getInstance().resolveCompanyUrl(activity.getCertificateLink()));
            // A new-task flag is needed because the activity is started from the application
            // context rather than from an Activity.
            cIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            EEPApp.getInstance().startActivity(cIntent);

        } else {
            ActivityDescriptionPopOver activityDescriptionPopOver = new ActivityDescriptionPopOver(getActivity());
            activityDescriptionPopOver.setContent("", EEPApp.getInstance().getString(R.string.katilim_belgesi_alinabilir));
            PopupWindow popupWindow = new PopupWindow(activityDescriptionPopOver,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set along with outside-touchable so that touches outside
            // close the popover.
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(EEPApp.getInstance(), R.drawable.empty));
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(imageView_Certificate);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Forwarded to the unit adapter, which is created by setupUnitList, so it has to have run
        // before a permission result arrives.
        unitAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * On tablets a popover a third of the screen wide drops down from the more button and dims the
     * screen; on phones a bottom-sheet fragment is shown. Both route the chosen action to the
     * description, cancel or delete flow.
     */
    public void tv_more_item_onClick() {
        if (EEPApp.getInstance().isTablet()) {
            final ActivityDetailPopOver activityDetailPopOver = new ActivityDetailPopOver(getActivity(), activity.getActivityDescription(), activity.isCanUserDelete(), activity.isCanUserCancel());
            Point screenSize = AppHelper.getScreenSize(getActivity());
            final PopupWindow popupWindow = new PopupWindow(activityDetailPopOver, screenSize.x / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            activityDetailPopOver.setActivityDetailBottomDialogFragmentDelegate(new ActivityDetailBottomDialogFragment.ActionListener() {

                @Override
                public void onActionSelected(ActivityDetailBottomDialogFragment.ActivityAction action) {
                    // The popover is dismissed before the action runs so the following dialog is
                    // not shown under it.
                    popupWindow.dismiss();
                    switch (action) {
                        case DETAIL:
                            showDescriptionDialog();
                            break;

                        case ACTIVITY_CANCEL:
                            showCancelDialog();
                            break;

                        case ACTIVITY_DELETE:
                            confirmDelete();
                            break;
                    }
                }
            });

            View popUpContentView = popupWindow.getContentView();
            popUpContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Shifts the popover left so the point at four-fifths of its measured width sits over
            // the anchor's right edge: a 500 px popover over a 100 px anchor gives 400 - 100 =
            // 300, and the popover opens 300 px left of the anchor.
            int popupWidthDiff = ((popUpContentView.getMeasuredWidth() * 4) / 5) - linearLay_more_item.getWidth();
            popupWindow.showAsDropDown(linearLay_more_item, -popupWidthDiff, 0);

            // Dimming is applied after the popover is shown, because only then is its root
            // attached with window layout parameters that can be changed and pushed through
            // updateViewLayout.
            View container = popupWindow.getContentView().getRootView();

            if (container != null) {
                WindowManager wm = (WindowManager) EEPApp.getInstance().getCurrentActivity().getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
                p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                p.dimAmount = 0.3f;
                if (wm != null) {
                    wm.updateViewLayout(container, p);
                }
            }

        } else {
            // The listener is attached right after show, before the user can pick an action in the
            // sheet.
            final ActivityDetailBottomDialogFragment activityDetailBottomDialogFragment = ActivityDetailBottomDialogFragment.newInstance(activity.getActivityDescription(), activity.isCanUserDelete(), activity.isCanUserCancel());
            activityDetailBottomDialogFragment.show(getFragmentManager(), "add_activity_detail_bottom_dialog_fragment");
            activityDetailBottomDialogFragment.setListener(new ActivityDetailBottomDialogFragment.ActionListener() {

                @Override
                public void onActionSelected(ActivityDetailBottomDialogFragment.ActivityAction action) {

                    switch (action) {
                        case DETAIL:
                            showDescriptionDialog();
                            break;

                        case ACTIVITY_CANCEL:
                            showCancelDialog();
                            break;

                        case ACTIVITY_DELETE:
                            confirmDelete();
                            break;
                    }
                }
            });
        }
    }

    /**
     * A yes answer runs deleteActivity; a no answer, or a tap outside, closes the dialog with no
     * request.
     */
    public void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.activity_silme_uyari);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        deleteActivity();
                    }
                });
        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * The dialog cannot be cancelled, so the user has to confirm; the confirmation casts the
     * current activity to MainActivity, locks its tabs and backs out of the detail screen.
     */
    public void showDeletedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.etkinlik_silindi);
        builder.setCancelable(false);
        builder.setNeutralButton(R.string.okeyReal,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity ma = (MainActivity) EEPApp.getInstance().getCurrentActivity();
                        ma.setTabsLocked(true);
                        getActivity().onBackPressed();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Offline, nothing happens. Online, the request is sent with activityId and -1, and success
     * requires the body to equal "true" ignoring case; any other body, or a failure, shows the
     * delete error dialog.
     */
    public void deleteActivity() {
        if (EEPApp.getInstance().isNetworkConnected()) {
            showProgress();
            WebApi.getActivityInUnit(getContext(), activityId, -1, new ResponseCallback() {
                @Override
                public void onFailure(IOException iException, String eMessage) {
                    hideProgress();
                    AppHelper.showErrorDialog(getActivity(), getContext().getString(R.string.etkinlik_silindi_hata));
                }

                @Override
                public void onResponse(final String jsonResponse) {
                    hideProgress();
                    if (jsonResponse.equalsIgnoreCase("true")) {
                        showDeletedDialog();
                    } else {
                        AppHelper.showErrorDialog(getActivity(), getContext().getString(R.string.etkinlik_silindi_hata));
                    }
                }
            });

        }
    }

    /**
     * Shows the description in a WebView inside a dialog sized after show, since the window
     * attributes exist only then: 60% by 70% of the screen on tablets, 90% by 80% on phones. For
     * example, a 1080 px wide phone gets a 972 px wide dialog.
     */
    public void showDescriptionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater factory = getActivity().getLayoutInflater();

        final View view = factory.inflate(R.layout.alertview_unit_description, null);

        builder.setView(view);

        final AlertDialog dialog = builder.create();

        dialog.show();


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        if (EEPApp.getInstance().isTablet()) {

            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.6);
            lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.7);
        } else {

            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
            lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8);
        }
        dialog.getWindow().setAttributes(lp);

        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        };

        Button btnVazgec = (EncButton) dialog.findViewById(R.id.btn_vazgec);
        btnVazgec.setOnClickListener(listener);


        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText(activity.getTitle());


        WebView webView = (WebView) dialog.findViewById(R.id.webview);

        webView.getSettings().setDefaultFontSize(13);
        webView.getSettings().setFixedFontFamily(String.valueOf(EEPApp.getInstance().regularFont));
        // The description is wrapped in a small HTML page whose styles set the fonts and grey
        // colours for headings, body text and rules, then loaded with no base URL.
        String html = "<html><head><style>";

        html += "h4{font: 400 18px Lato-Regular;font-style: normal; font-variant: normal; font-weight: normal;font-stretch: normal; font-size: 18px; line-height: normal; font-family: Lato-Regular; color: #9ca2b2;}";


        html += "h5{font: 600 15px Lato-Regular;font-style: normal;font-variant: normal;font-weight: 600;font-stretch: normal;font-size: 15px;line-height: normal;font-family: Lato-Regular;}";

        html += "body {padding: 0; font-family: Lato-Regular;}";

        html += "hr { display: block; height: 1px; border: 0; border-top: 1px solid #9ca2b2; margin: 1em 0; padding: 0;}";

        html += "</style></head>";
        html += "<body text=\"#9ca2b2\" style=\"color:rgb(156,162,178);color:#9ca2b2\">";
        html += activity.getActivityDescription();

        html += "</body></html>";

        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        timber.log.Timber.d("Yetsiziz web view");

    }

    /**
     * Offline, nothing happens. Online, it fetches the cancel reasons and builds a dialog with a
     * single-choice reason list and a message field. The hint and the validation on submit depend
     * on the customization flag read below. A failed request only hides progress.
     */
    public void showCancelDialog() {
        if (EEPApp.getInstance().isNetworkConnected()) {
            showProgress();
            WebApi.getCancelReasons(getContext(), new ResponseCallback() {
                @Override
                public void onFailure(IOException iException, String eMessage) {
                    hideProgress();
                }

                @Override
                public void onResponse(final String jsonResponse) {
                    hideProgress();
                    Gson gson = new Gson();
                    final ActivityCancelReasons cancelReasons = gson.fromJson(jsonResponse, ActivityCancelReasons.class);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.cancel_reasons, null);

                    alertDialogBuilder.setView(dialogView);

                    //---------------------------------------------------------------------------------------------------------
                    DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
                    SystemCustomizations situations = new SystemCustomizations();
                    situations.setSystemCustomizations(databaseHelper.getSystemCustomizations());
                    cancelNeedsMessage = false;

                    // cancelNeedsMessage becomes true when any stored customization has code "256"
                    // with value "1"; otherwise it stays false.
                    for (int i = 0; i < situations.getSystemCustomizations().size(); i++) {
                        if (situations.getSystemCustomizations().get(i).getCode().equalsIgnoreCase("256")) {
                            if (situations.getSystemCustomizations().get(i).getValue().equalsIgnoreCase("1"))
                                cancelNeedsMessage = true;
                        }
                    }
                    //---------------------------------------------------------------------------------------------------------

                    Button cancel = (EncButton) dialogView.findViewById(R.id.cancelReasonCancel);
                    Button forward = (EncButton) dialogView.findViewById(R.id.cancelReasonForward);
                    forward.setText(R.string.btn_submit);
                    final EncEditText teacherResponse = (EncEditText) dialogView.findViewById(R.id.etCancelReason);

                    if (cancelNeedsMessage) {
                        teacherResponse.setHint(R.string.mesaj_gonder_egitmen_placeholder_instructor);
                    } else {
                        teacherResponse.setHint(R.string.mesaj_gonder_egitmen_placeholder);
                    }

                    TextView tv = new TextView(getActivity());
                    tv.setText(EEPApp.getInstance().getString(R.string.activity_cancel_request));
                    tv.setPadding(10, 12, 10, 12);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(Color.WHITE);
                    tv.setTypeface(EEPApp.getInstance().boldFont);
                    tv.setTextSize(16);
                    alertDialogBuilder.setCustomTitle(tv);

                    final ListView helpListview = (ListView) dialogView.findViewById(R.id.dialogCancellist);
                    final ArrayList<ActivityCancelReason> reasons = new ArrayList<>();

                    // The list holds the same reason objects as the parsed array, so a selection
                    // set on one is seen through the other.
                    for (int i = 0; i < cancelReasons.getCancelReasons().length; i++) {
                        reasons.add(cancelReasons.getCancelReasons()[i]);
                    }

                    final CancelReasonAdapter listAdapter = new CancelReasonAdapter(getActivity(), reasons);
                    helpListview.setAdapter(listAdapter);
                    helpListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                    helpListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long l) {

                            // A click clears every reason's selection and then selects the clicked
                            // one, keeping at most one selected before the adapter is refreshed.
                            for (int i = 0; i < cancelReasons.getCancelReasons().length; i++) {
                                cancelReasons.getCancelReasons()[i].setSelected(false);
                            }

                            cancelReasons.getCancelReasons()[position].setSelected(true);

                            reasons.get(position).setSelected(true);

                            listAdapter.setReasons(reasons);
                        }
                    });

                    // create alert dialog
                    final AlertDialog dialog = alertDialogBuilder.create();

                    // Requested before the dialog is shown, because window features cannot be
                    // requested after its content is set.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });

                    forward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            String qText = teacherResponse.getText().toString();
                            boolean isResponseSelected = false;
                            boolean isTeacherEntry = false;
                            int answerId = 0;

                            // With a required message, a non-blank text counts as an entry;
                            // without one, a blank text is replaced by a single space and always
                            // counts, so only the reason is checked.
                            if (cancelNeedsMessage) {

                                if (!qText.trim().isEmpty() && qText != null)
                                    isTeacherEntry = true;
                            } else {

                                if (qText.trim().isEmpty() || qText == null)
                                    qText = " ";
                                isTeacherEntry = true;
                            }


                            // The first selected reason's id becomes the answer; with none
                            // selected, answerId stays 0.
                            for (int i = 0; i < cancelReasons.getCancelReasons().length; i++) {

                                if (cancelReasons.getCancelReasons()[i].isSelected()) {
                                    answerId = cancelReasons.getCancelReasons()[i].getReasonID();
                                    isResponseSelected = true;
                                    break;
                                }
                            }

                            // With a required message, both a reason and a message are needed;
                            // each missing part gets its own warning, and both warnings are joined
                            // with a newline. Without one, a selected reason submits at once.
                            if (cancelNeedsMessage) {
                                if (isResponseSelected && isTeacherEntry) {
                                    cancelActivity(answerId, qText);
                                    dialog.cancel();
                                } else if (!isResponseSelected && isTeacherEntry) {
                                    AppHelper.showMessageDialog(getActivity(), context.getString(R.string.activity_iptal_secilmedi_uyari));
                                } else if (isResponseSelected && !isTeacherEntry) {
                                    AppHelper.showMessageDialog(getActivity(), context.getString(R.string.egitmen_mesaj_girilmedi));
                                } else {
                                    AppHelper.showMessageDialog(getActivity(), context.getString(R.string.activity_iptal_secilmedi_uyari) + "\n" + context.getString(R.string.egitmen_mesaj_girilmedi));
                                }
                            } else {

                                if (isResponseSelected) {
                                    cancelActivity(answerId, qText);
                                    dialog.cancel();
                                } else if (!isResponseSelected && isTeacherEntry) {
                                    AppHelper.showMessageDialog(getActivity(), context.getString(R.string.activity_iptal_secilmedi_uyari));
                                }
                            }
                        }
                    });

                    dialog.show();

                    // Attributes are read after show; on tablets the width becomes 40% of the
                    // screen while the height keeps its current value.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    if (EEPApp.getInstance().isTablet()) {
                        lp.width = (int) (EEPApp.getInstance().getResources().getDisplayMetrics().widthPixels * 0.4);
                        lp.height = dialog.getWindow().getAttributes().height;
                    }
                    dialog.getWindow().setAttributes(lp);
                }
            });
        }
    }

    /**
     * Offline, nothing happens. Online, it sends activityId, the reason id and the message, then
     * shows the message from the parsed response; a response that parses to null shows nothing.
     */
    public void cancelActivity(int reasonId, String teacherDesc) {
        if (EEPApp.getInstance().isNetworkConnected()) {
            showProgress();
            CancelPostDataModel model = new CancelPostDataModel(activityId, reasonId, teacherDesc);
            WebApi.cancelUserActivity(getContext(), model, new ResponseCallback() {
                @Override
                public void onFailure(IOException iException, String eMessage) {
                    hideProgress();
                }

                @Override
                public void onResponse(final String jsonResponse) {
                    hideProgress();
                    Gson gson = new Gson();
                    final ActivityCancelReasonResponseMaster cancelReasonResponseMaster = gson.fromJson(jsonResponse, ActivityCancelReasonResponseMaster.class);

                    if (cancelReasonResponseMaster != null) {
                        AppHelper.showMessageDialog(getActivity(), cancelReasonResponseMaster.getActivityUserCancel().getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for later use by showCancelDialog, whose callbacks run after the fragment is
        // attached.
        this.context = context;
    }
}
