/*
 * Shows an activity's units as cards in a RecyclerView. The content and buttons of each card
 * depend on the unit type: course, exam, in-class or virtual course, or task. bindUnit looks up
 * each unit's course, exam, session or task by id in the current ActivityItem, then sets
 * visibility, text, colours and click handlers on a recycled UnitViewHolder. Participation in an
 * in-class session goes through ArrivalClickListener and ArrivalConfirmListener, which store
 * selectedPosition and call checkLocationPermission. That either asks the hosting fragment for
 * fine location or goes straight to sendParticipation, which may read one location fix and then
 * reports attendance through WebApi. The context field is captured in onCreateViewHolder and cast
 * to MainActivity for progress, location and navigation, so those calls need at least one created
 * view first.
 */
package jaltero.lms.eep.adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.ui.LocationChecker;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.SystemCustomizations;
import jaltero.lms.eep.datamodels.UnitType;
import jaltero.lms.eep.datamodels.activity.ActivityCourse;
import jaltero.lms.eep.datamodels.activity.ActivityExam;
import jaltero.lms.eep.datamodels.activity.ActivityItem;
import jaltero.lms.eep.datamodels.activity.ActivitySession;
import jaltero.lms.eep.datamodels.activity.ActivityUnit;
import jaltero.lms.eep.datamodels.task.Task;
import jaltero.lms.eep.datamodels.task.TaskType;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.uiobjects.RoundedImageView;
import jaltero.lms.eep.uiobjects.ViewDialog;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;
import jaltero.lms.eep.utils.helpers.ImageLoader;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import timber.log.Timber;

/**
 * Adapter class of List of Units
 */
public class ActivityUnitAdapter extends RecyclerView.Adapter<ActivityUnitAdapter.UnitViewHolder> {

    /**
     * Zero based selected unit index
     */
    int selectedPosition;

    /**
     * Units to be displayed
     */
    private ArrayList<ActivityUnit> units;

    /**
     * The activity whose courses, exams, sessions, tasks and task types bindUnit and
     * sendParticipation search by id. Only setData and setDataAndCompact assign it, so one of them
     * must run before any card is bound.
     */
    private ActivityItem activityItem;
    /**
     * Assigned from the parent view in onCreateViewHolder and also read by ArrivalClickListener.
     * It is null until the first view holder is created, and it is cast to MainActivity wherever
     * progress, location updates or navigation are needed.
     */
    public Context context;

    /**
     * Rebuilt on every located participation attempt. The callback field is the same handle later
     * passed to removeLocationUpdates once a usable fix arrives.
     */
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;

    /**
     * All activities, searched only by findActivityTitle to name the other active activity shown
     * in a unit's info dialog.
     */
    private final ActivityItem[] activityItems;


    //When set, the item width is collapsed
    boolean compactMode = false;

    /**
     * Parent Fragment
     */
    private final Fragment fragment;

    /**
     * Create the adapter object with fragment on which Adapter is used(for permissions).
     *
     * @param fragment         Hosting fragment
     * @param units            List of units
     * @param activityItems the list of all activities
     */
    public ActivityUnitAdapter(Fragment fragment, ArrayList<ActivityUnit> units, ActivityItem[] activityItems) {
        this.fragment = fragment;
        this.units = units;
        // activityItem is left null here; bindUnit and sendParticipation dereference it, so
        // setData or setDataAndCompact must be called before the list is shown.
        this.activityItems = activityItems;
    }

    /**
     * Check if the user granted location access permission.
     */
    public void checkLocationPermission() {
        // Request code 6 is the value onRequestPermissionsResult checks before sending with
        // location. When permission is already held, the location path runs at once without
        // asking.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
            fragment.requestPermissions(perms, 6);
        } else {
            sendParticipation(true);
        }
    }

    /**
     * Catches the permission grant result and sends participation notification accordingly.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array means the request finished without an answer, so nothing is sent
        // in that case.
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is read because only one permission is requested. A grant
        // continues with location only for request code 6, while a denial sends participation
        // without location whatever the request code.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 6) {
                sendParticipation(true);
            }
        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            sendParticipation(false);
        }
    }


    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because checkLocationPermission, sendParticipation, bindUnit and the click
        // listeners all use this context, and none of them can run before a view holder exists.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_unit_recyleview, parent, false);
        return new UnitViewHolder(v);
    }

    /**
     * Update Array of Unit
     *
     * @param activityItem Activity containing the Units
     * @param data         new Units
     */
    public void setData(ActivityItem activityItem, ArrayList<ActivityUnit> data) {
        // Replaces the units and leaves compact mode off. No notify method is called here, so the
        // caller must refresh the RecyclerView after swapping data.
        this.activityItem = activityItem;
        this.units = data;
        this.compactMode  = false;
    }

    /**
     * Sends participation information and stores session attendence.
     *
     * @param canGetLocation if location is allowed and got.
     */
    public void sendParticipation(boolean canGetLocation) {
        int i, j;
        ActivitySession session = null;

        // Finds the session for the selected unit. The inner break leaves only the inner loop, so
        // when several of the unit's session ids exist in the activity the last match wins; for
        // unit sessions [4, 9] with both present, the session with id 9 is used. If none match,
        // session stays null.
        if (units.get(selectedPosition).getSessions() != null) {
            for (i = 0; i < units.get(selectedPosition).getSessions().length; i++) {
                int sessionId = units.get(selectedPosition).getSessions()[i];
                for (j = 0; j < activityItem.getSessionsArray().length; j++) {
                    if (sessionId == activityItem.getSessionsArray()[j].getId()) {
                        session = activityItem.getSessionsArray()[j];
                        break;
                    }
                }
            }
        }

        // Permission and location services are checked again because this method is public and is
        // also reached from the permission result. If either is missing it returns before any
        // progress dialog or request, so nothing is shown or sent.
        if (canGetLocation) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //can't get location.
                return;
            }
            if (!LocationChecker.isLocationEnabled(context)) {
                return;
            }
            // Update intervals are in milliseconds: an update every 10 s, never faster than every
            // 5 s. The priority value 100 is passed as a raw number.
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(100);
            locationRequest.setInterval(10000);
            locationRequest.setFastestInterval(5000);

            ((MainActivity) context).showProgress(R.string.please_wait);

            // Copied into a final local so the anonymous callback below can read the session found
            // above.
            final ActivitySession mSession = session;

            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }
                    // The first non-null location in a result is used. Updates are removed first
                    // so later fixes do not send the same participation again, and the break skips
                    // any further locations in the batch. The location string is latitude and
                    // longitude joined by a comma, for example 41.0 and 29.0 give "41.0,29.0".
                    for (final Location location : locationResult.getLocations()) {
                        if (location != null) {
                            ((MainActivity) context).getLocationClient().removeLocationUpdates(locationCallback);
                            final String locationString = location.getLatitude() + "," + location.getLongitude();
                            Timber.d("sendParticipating onSuccess: " + locationString);
                            // selectedPosition is read when the fix arrives, not when the request
                            // was made, so it refers to whatever position is selected at that
                            // moment.
                            WebApi.getSession(context, activityItem.getId(), units.get(selectedPosition).getUnitID(), mSession.getSessionNo(), locationString, new ResponseCallback() {
                                @Override
                                public void onFailure(IOException e, String response) {
                                    // On failure a generic error dialog is shown and the progress
                                    // dialog is dismissed; no session is marked as attended.
                                    AppHelper.showMessageDialog(context, context.getResources().getString(R.string.api_default_error));
                                    ((MainActivity) context).dismissProgress();
                                }

                                @Override
                                public void onResponse(String response) {
                                    AppHelper.showMessageDialog(context, context.getResources().getString(R.string.notifyParticipatingSuccess));

                                    int i, j;

                                    // Marks every session of the selected unit that exists in the
                                    // activity as attended, unlike the lookup above, which keeps
                                    // only one. notifyItemChanged then rebinds the card, and the
                                    // in-class binding hides the participation button once its
                                    // session reports attended.
                                    for (i = 0; i < units.get(selectedPosition).getSessions().length; i++) {
                                        int sessionId = units.get(selectedPosition).getSessions()[i];
                                        for (j = 0; j < activityItem.getSessionsArray().length; j++) {
                                            if (sessionId == activityItem.getSessionsArray()[j].getId()) {
                                                activityItem.getSessionsArray()[j].setUserHasAttended(true);
                                                break;
                                            }
                                        }
                                    }
                                    notifyItemChanged(selectedPosition);

                                    ((MainActivity) context).dismissProgress();
                                }
                            });
                            break;
                        }
                    }
                }
            };
            ((MainActivity) context).getLocationClient().requestLocationUpdates(locationRequest, locationCallback, null);
        } else {
            //location is not got, send location empty.
            ((MainActivity) context).showProgress(R.string.please_wait);

            final ActivitySession mSession = session;

            // Same request as the located path, but with a null location string, used when
            // location permission was denied.
            WebApi.getSession(context, activityItem.getId(), units.get(selectedPosition).getUnitID(), mSession.getSessionNo(), null, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String response) {
                    AppHelper.showMessageDialog(context, context.getResources().getString(R.string.api_default_error));
                    ((MainActivity) context).dismissProgress();
                }

                @Override
                public void onResponse(String response) {
                    AppHelper.showMessageDialog(context, context.getResources().getString(R.string.notifyParticipatingSuccess));
                    int i, j;

                    // Updates attendance the same way as the located path, so both paths leave the
                    // same session state and refresh the same card.
                    for (i = 0; i < units.get(selectedPosition).getSessions().length; i++) {
                        int sessionId = units.get(selectedPosition).getSessions()[i];
                        for (j = 0; j < activityItem.getSessionsArray().length; j++) {
                            if (sessionId == activityItem.getSessionsArray()[j].getId()) {
                                activityItem.getSessionsArray()[j].setUserHasAttended(true);
                                break;
                            }
                        }
                    }
                    notifyItemChanged(selectedPosition);

                    ((MainActivity) context).dismissProgress();
                }
            });
        }
    }

    /**
     * Update Array of Unit
     *
     * @param activityItem Activity containing the Units
     * @param data         new Units
     * @param compactMode only single unit on whole screen
     */
    public void setDataAndCompact(ActivityItem activityItem, ArrayList<ActivityUnit> data, boolean compactMode) {
        // Same as setData, but the caller chooses compact mode; onBindViewHolder reads it on the
        // next bind.
        this.activityItem = activityItem;
        this.units = data;
        this.compactMode  = compactMode;
    }

    /**
     * @param compactMode only single unit on whole screen
     */
    public void setCompactMode(boolean compactMode) {
        // Takes effect only when cards are rebound, since onBindViewHolder is where the width is
        // applied.
        this.compactMode = compactMode;
    }

    @Override
    public long getItemId(int position) {
        // Uses the unit's own id, so RecyclerView can match rows to units across data changes when
        // stable ids are enabled.
        return units.get(position).getId();
    }

    @Override
    public void onBindViewHolder(final UnitViewHolder holder, final int position) {
        holder.itemView.requestLayout();

        // Both branches show the 1-based position over the total, differing only in spacing;
        // position 0 of 5 units reads "1 / 5" on a tablet and "1/5" otherwise.
        if (EEPApp.getInstance().isTablet()) {
            holder.orderText.setVisibility(View.VISIBLE);
            holder.orderText.setText((position + 1) + " / " + units.size());
        } else {
            holder.orderText.setVisibility(View.VISIBLE);
            holder.orderText.setText((position + 1) + "/" + units.size());
        }

        // The holder's title view is passed in separately, and bindUnit writes the title through
        // it for course, exam and in-class units.
        bindUnit(units.get(position), holder.titleText, holder, position);

        // Compact mode shrinks each card to 1 pixel wide. Otherwise fresh WRAP_CONTENT params
        // replace whatever params the card had, which also undoes an earlier compact width on a
        // recycled holder.
        if(compactMode){
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = 1;
            holder.itemView.setLayoutParams(params);
        }else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(params);
        }

    }


    @Override
    public int getItemCount() {
        // Reads the current units list, so it reflects the data from the last setData or
        // setDataAndCompact call.
        return units.size();
    }

    /**
     * View Holder implementation for Units
     */
    public static class UnitViewHolder extends RecyclerView.ViewHolder {

        /**
         * Ring button of the unit card
         */
        private EncButton actionButton;

        /**
         * Layout of the unit card
         */
        private ViewGroup unitLayout;

        /**
         * Icon that can be used in all Unit Types
         */
        private RoundedImageView unitImage;

        /**
         * Linear that is used Exam Type unit
         */
        private LinearLayout examInfoLayout;

        /**
         * Linear that is used InClass Type unit
         */
        private LinearLayout inclassInfoLayout;

        /**
         * Layout for course Unit Type
         */
        private LinearLayout courseInfoLayout;

        /**
         * Linear that is used Task Type unit
         */
        private LinearLayout taskInfoLayout;

        /**
         * Unit title
         */
        private EncTextView titleText;

        /**
         * Order of the unit in the list
         */
        private EncTextView orderText;

        /**
         * Unit success status
         */
        private EncButton successStatusButton;

        /**
         * Exam Score button that is used in Exam Type unit
         */
        private EncButton examScoreButton;

        /**
         * Exam start button that is used in Exam Type unit
         */
        private EncButton examStartButton;

        /**
         * Exam retake button that is used in Exam Type unit
         */
        private EncButton examRetakeButton;

        /**
         * number of questions in Exam
         */
        private EncTextView questionCountText;

        /**
         * Text for Examination Duration
         */
        private EncTextView examDurationText;

        /**
         * Location text that is used in Inclass Type unit
         */
        private EncTextView locationText;

        /**
         * Session time text that is used in Inclass Type unit
         */
        private EncTextView inclassTimeText;

        /**
         * InClass Location button that is used in InClass Type unit
         */
        private EncButton inclassLocationButton;

        /**
         * InClass start button that is used in InClass Type unit
         */
        private EncButton inclassStartButton;

        /**
         * Inclass Score button that is used in Inclass Type unit
         */
        private EncButton inclassScoreButton;

        /**
         * Button to notify participation to an in class session
         */
        private EncButton notifyParticipationButton;

        /**
         * Course Type unit start button
         */
        private EncButton courseStartButton;

        /**
         * Score button that is used in Course Type unit
         */
        private EncButton courseScoreButton;

        /**
         * Task Type unit Score button
         */
        private EncButton taskScoreButton;

        /**
         * Task Type unit start button
         */
        private EncButton taskStartButton;

        /**
         * Task Type unit Task Type text
         */
        private EncTextView taskTypeText;

        /**
         * Mandatory layout for unit
         */
        private FrameLayout mandatoryLayout;

        /**
         * Layouts which hold start and end dates
         */
        private LinearLayout inclassDatesLayout, courseDatesLayout, examDatesLayout, taskDatesLayout;

        /**
         * Unit start date and time
         */
        private EncTextView inclassStartDateText;

        /**
         * Unit end date and time
         */
        private EncTextView inclassEndDateText;

        private EncTextView courseStartDateText;
        private EncTextView courseEndDateText;
        private EncTextView examStartDateText;
        private EncTextView examEndDateText;
        private EncTextView taskStartDateText;
        private EncTextView taskEndDateText;

        /**
         * text shown when no session found for InClass unit type
         */
        private final EncTextView noSessionText;

        /**
         * Other activity detail
         */
        private final EncButton otherActiveActivityButton;

        /**
         * Looks up every child view once, so binding only changes state and never searches the
         * view tree again. The casts assume each id in the item layout has the matching view type.
         */
        public UnitViewHolder(View itemView) {
            super(itemView);

            actionButton = (EncButton) itemView.findViewById(R.id.btn_unit_item);
            unitLayout = (ViewGroup) itemView.findViewById(R.id.linearLay_unit);
            unitImage = (RoundedImageView) itemView.findViewById(R.id.iv_btn_unit_item);
            examInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_unit_info_card_view_exam);
            inclassInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_unit_info_card_view_inclass);
            courseInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_unit_course_info_card_view_inclass);
            taskInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_unit_info_card_view_task);
            titleText = (EncTextView) itemView.findViewById(R.id.tv_unit_info_card_view_title);
            orderText = (EncTextView) itemView.findViewById(R.id.order_txt);
            successStatusButton = (EncButton) itemView.findViewById(R.id.btn_unit_item_success_status);
            examScoreButton = (EncButton) itemView.findViewById(R.id.btn_exam_score_unit_card_view);
            examStartButton = (EncButton) itemView.findViewById(R.id.btn_exam_start_unit_card_view);
            examRetakeButton = (EncButton) itemView.findViewById(R.id.btn_exam_retake_unit_card_view);
            questionCountText = (EncTextView) itemView.findViewById(R.id.tv_question_count_unit_card_view);
            examDurationText = (EncTextView) itemView.findViewById(R.id.tv_exam_time_unit_card_view);
            locationText = (EncTextView) itemView.findViewById(R.id.tv_location_text_unit_card_view);
            inclassTimeText = (EncTextView) itemView.findViewById(R.id.tv_inclass_time_text_unit_card_view);
            inclassLocationButton = (EncButton) itemView.findViewById(R.id.btn_inclass_unit_locationicon_card_view_inclass);
            inclassStartButton = (EncButton) itemView.findViewById(R.id.btn_start_inclass_unit_card_view_inclass);
            inclassScoreButton = (EncButton) itemView.findViewById(R.id.btn_inclass_score_unit_info_card_view);
            notifyParticipationButton = (EncButton) itemView.findViewById(R.id.btn_inclass_unit_notify_participation);
            courseStartButton = (EncButton) itemView.findViewById(R.id.btn_course_start_unit_card_view);
            courseScoreButton = (EncButton) itemView.findViewById(R.id.btn_course_score_unit_info_card_view);
            taskScoreButton = (EncButton) itemView.findViewById(R.id.btn_task_score_unit_info_card_view);
            taskStartButton = (EncButton) itemView.findViewById(R.id.btn_task_start_unit_card_view);
            taskTypeText = (EncTextView) itemView.findViewById(R.id.tv_task_type_text_unit_card_view);
            mandatoryLayout = (FrameLayout) itemView.findViewById(R.id.layoutMandatory);
            inclassDatesLayout = (LinearLayout) itemView.findViewById(R.id.layoutUnitStartEndDatesInclass);
            courseDatesLayout = (LinearLayout) itemView.findViewById(R.id.layoutUnitStartEndDatesCourse);
            examDatesLayout = (LinearLayout) itemView.findViewById(R.id.layoutUnitStartEndDatesExam);
            taskDatesLayout = (LinearLayout) itemView.findViewById(R.id.layoutUnitStartEndDatesTask);
            inclassStartDateText = (EncTextView) itemView.findViewById(R.id.tvUnitStartDateInclass);
            inclassEndDateText = (EncTextView) itemView.findViewById(R.id.tvUnitEndDateInclass);
            courseStartDateText = (EncTextView) itemView.findViewById(R.id.tvUnitStartDateCourse);
            courseEndDateText = (EncTextView) itemView.findViewById(R.id.tvUnitEndDateCourse);
            examStartDateText = (EncTextView) itemView.findViewById(R.id.tvUnitStartDateExam);
            examEndDateText = (EncTextView) itemView.findViewById(R.id.tvUnitEndDateExam);
            taskStartDateText = (EncTextView) itemView.findViewById(R.id.tvUnitStartDateTask);
            taskEndDateText = (EncTextView) itemView.findViewById(R.id.tvUnitEndDateTask);
            noSessionText = (EncTextView) itemView.findViewById(R.id.tv_inclass_unit_no_session);
            otherActiveActivityButton = (EncButton) itemView.findViewById(R.id.btn_other_active_activity);
        }
    }

    /**
     * bind unit data to the unit card
     *
     * @param unit  Unit to be binded
     * @param titleText title TextView
     */
    public void bindUnit(final ActivityUnit unit, EncTextView titleText, UnitViewHolder viewHolder, int position) {
        // When the unit belongs to another active activity, its button opens a dialog. The title
        // is looked up at tap time from activityItems and passed both into the formatted message
        // and to the dialog.
        if (unit.getOtherActiveActivity() != null) {
            viewHolder.otherActiveActivityButton.setVisibility(View.VISIBLE);
            viewHolder.otherActiveActivityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String activityTitle = findActivityTitle(unit.getOtherActiveActivity());
                    ViewDialog infoDialog = new ViewDialog();
                    infoDialog.show(EEPApp.getInstance().getCurrentActivity(), null, context.getResources().getString(R.string.another_active_activity, activityTitle), unit.getOtherActiveActivity(), activityTitle);
                }
            });
        } else {
            viewHolder.otherActiveActivityButton.setVisibility(View.GONE);
        }

        // Mandatory units show the mandatory badge; others hide it, which also resets a recycled
        // card.
        viewHolder.mandatoryLayout.setVisibility(unit.isMust() ? View.VISIBLE : View.GONE);

        // Default card tap, which opens the detail page. The EXAM and TASK branches below replace
        // this listener with their own, so it stays in effect only for the other types.
        viewHolder.unitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // unit types 1 and 5 do not open the detail page
                if (unit.getUnitType() != 1 && unit.getUnitType() != 5) {
                    ((MainActivity) context).showCourseDetail(unit.getId(), activityItem.getId(), -1);
                }
            }
        });
        // Every card gets the retake and start listeners whatever its type; only the visibility
        // set further down decides which of them the user can reach.
        viewHolder.examRetakeButton.setOnClickListener(new ExamRetakeClickListener(this, unit));
        viewHolder.examStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unit.startUnit();
            }
        });
        viewHolder.courseStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unit.startUnit();
            }
        });
        viewHolder.inclassStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unit.startUnit();
            }
        });
        // The adapter position is captured at bind time, and the confirm listener copies it into
        // selectedPosition before participation is sent.
        viewHolder.notifyParticipationButton.setOnClickListener(new ArrivalClickListener(this, position));

        // A success status of 1 shows the "check" label on a green circle. A completed unit with
        // success status 0 shows "delete" in the loaded asset font on a white circle. Any other
        // combination hides the status button.
        if (unit.getSuccessStatus() == 1) {
            viewHolder.successStatusButton.setText("check");
            viewHolder.successStatusButton.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
            viewHolder.successStatusButton.setBackgroundResource(R.drawable.unit_successfull_status_icon_circuler);
            viewHolder.successStatusButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.successStatusButton.setVisibility(View.VISIBLE);
        } else if (unit.getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Completed && unit.getSuccessStatus() == 0) {
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/ss-gizmo.ttf");
            viewHolder.successStatusButton.setTypeface(font);
            viewHolder.successStatusButton.setText("delete");
            viewHolder.successStatusButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.successStatusButton.setBackgroundResource(R.drawable.unit_unsuccessfull_status_icon_circuler);
            viewHolder.successStatusButton.setTextColor(ContextCompat.getColor(context, R.color.blue3));
            viewHolder.successStatusButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.successStatusButton.setVisibility(View.GONE);
        }

        // Unit dates are formatted once here and reused by every type branch. Both stay null
        // unless both raw dates are present; for example "2024-03-05T14:30:00" becomes "05 March
        // 2024 14:30" in the device locale.
        String mStartDate = null, mEndDate = null;
        if (unit.getUnitStartDate() != null && unit.getUnitEndDate() != null) {
            Date mStartDT = AppHelper.parseDate(unit.getUnitStartDate(), "yyyy-MM-dd'T'HH:mm:ss");
            Date mEndDT = AppHelper.parseDate(unit.getUnitEndDate(), "yyyy-MM-dd'T'HH:mm:ss");
            mStartDate = AppHelper.formatDate(mStartDT, "dd MMMM yyyy HH:mm");
            mEndDate = AppHelper.formatDate(mEndDT, "dd MMMM yyyy HH:mm");
        }

        // Clears state a recycled holder may carry from another unit type: the exam branch hides
        // the image and adds padding and a label to the action button.
        viewHolder.unitImage.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().clearImage(context, viewHolder.unitImage);
        viewHolder.actionButton.setPadding(0, 0, 0, 0);
        viewHolder.actionButton.setText("");

        // The unit type is used as an index into UnitType's declaration order, so a value outside
        // that range throws ArrayIndexOutOfBoundsException. A type without a case here falls
        // through with nothing type-specific bound.
        switch (UnitType.values()[unit.getUnitType()]) {
            case COURSE:
                viewHolder.actionButton.setText("");
                viewHolder.examInfoLayout.setVisibility(View.GONE);
                viewHolder.inclassInfoLayout.setVisibility(View.GONE);
                viewHolder.courseInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.taskInfoLayout.setVisibility(View.GONE);


                // Finds the course whose id equals the unit's course id; course stays null when
                // the activity has no such course, and title and image are then left as they were.
                ActivityCourse course = null;
                int j;
                for (j = 0; j < activityItem.getCourses().length; j++) {
                    if (unit.getCourse() == activityItem.getCourses()[j].getId()) {
                        course = activityItem.getCourses()[j];
                        break;
                    }
                }

                if (course != null) {
                    titleText.setText(Html.fromHtml(course.getTitle()));
                    AppHelper.loadImageWithPlaceholder(context, course.getImageFileName(), viewHolder.unitImage, R.drawable.egitim_dummy);

                    viewHolder.unitImage.requestLayout();
                }

                // Completion status 6: show the continue label.
                if (unit.getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Continue)
                    viewHolder.courseStartButton.setText(R.string.devam_et);

                // A null or negative score hides the score button. A non-zero score is printed
                // with no decimals, rounded half-even by DecimalFormat, so 72.6 gives "73" and
                // 86.5 gives "86". A zero score gives "0".
                if (unit.getScore() != null && unit.getScore().intValue() >= 0) {
                    viewHolder.courseScoreButton.setVisibility(View.VISIBLE);
                    DecimalFormat df1;

                    if (unit.getScore() != 0) {
                        df1 = new DecimalFormat("##");
                    } else {
                        df1 = new DecimalFormat("##.##");
                    }

                    viewHolder.courseScoreButton.setText(df1.format(unit.getScore()));
                } else {
                    viewHolder.courseScoreButton.setVisibility(View.GONE);
                }

                // An unlocked course gets the green enabled start button, labelled retake when
                // already completed. A locked course gets the grey look and is disabled.
                if (!unit.isLocked()) {
                    viewHolder.courseStartButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                    viewHolder.courseStartButton.setBackgroundResource(R.drawable.cornered_green_button);
                    if (unit.getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Completed){
                        Timber.e("ERRRRRRRRRRRRRRROOOOOOOOOORRRRRRRRRRRRR ==============");
                        viewHolder.courseStartButton.setText(R.string.tekrar_al_Button_Text);
                    }
                    viewHolder.courseStartButton.setEnabled(true);
                } else {
                    viewHolder.courseStartButton.setTextColor(ContextCompat.getColor(context, R.color.blue6));
                    viewHolder.courseStartButton.setBackgroundResource(R.drawable.cornered_locked_button);
                    viewHolder.courseStartButton.setEnabled(false);
                }

                //Button show error caused by expire date
                if ((unit.getLockReasonText() != null && !unit.getLockReasonText().isEmpty()) || (course != null && course.isExpired())) {
                    viewHolder.courseStartButton.setTextColor(ContextCompat.getColor(context, R.color.blue6));
                    viewHolder.courseStartButton.setBackgroundResource(R.drawable.cornered_locked_button);
                    viewHolder.courseStartButton.setEnabled(true);
                }
                // Only the formatted dates are checked here, unlike the other branches, which test
                // the raw unit dates.
                if (mStartDate == null || mEndDate == null) {
                    viewHolder.courseDatesLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.courseDatesLayout.setVisibility(View.VISIBLE);
                    viewHolder.courseStartDateText.setText(mStartDate);
                    viewHolder.courseEndDateText.setText(mEndDate);
                }
                break;
            case EXAM:
                // Exam cards show no image. The action button carries the "compose" label at size
                // 65 with 10 dp of top padding, converted to pixels for this screen.
                viewHolder.unitImage.setVisibility(View.INVISIBLE);

                viewHolder.actionButton.setText("compose");
                viewHolder.actionButton.setBackgroundColor(0);
                viewHolder.actionButton.setTextSize(65);
                viewHolder.actionButton.setTextColor(Color.parseColor("#666D7D"));
                int topDpi = AppHelper.dipToPixels(10, context);
                viewHolder.actionButton.setPadding(0, topDpi, 0, 0);

                viewHolder.examInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.inclassInfoLayout.setVisibility(View.GONE);
                viewHolder.courseInfoLayout.setVisibility(View.GONE);
                viewHolder.taskInfoLayout.setVisibility(View.GONE);

                ActivityExam exam = null;
                // Reuses the loop variable declared in the COURSE case; switch cases share one
                // scope, so it is declared once. If no matching exam is found, exam stays null and
                // title, question count and duration keep their previous text.
                for (j = 0; j < activityItem.getExams().length; j++) {
                    if (unit.getExam() == activityItem.getExams()[j].getId()) {
                        exam = activityItem.getExams()[j];
                        break;
                    }
                }
                if (exam != null) {
                    titleText.setText(Html.fromHtml(exam.getTitle()));
                    viewHolder.questionCountText.setText(Integer.toString(exam.getNumberOfQuestions()));
                    viewHolder.examDurationText.setText(Integer.toString(exam.getDuration()));
                }
                if (unit.getScore() != null && unit.getScore().intValue() >= 0) {
                    viewHolder.examScoreButton.setVisibility(View.VISIBLE);
                    DecimalFormat df;

                    if (unit.getScore() != 0) {
                        df = new DecimalFormat("##");
                    } else {
                        df = new DecimalFormat("##.##");
                    }

                    viewHolder.examScoreButton.setText(df.format(unit.getScore()));
                } else {
                    viewHolder.examScoreButton.setVisibility(View.GONE);
                }

                // A locked exam shows only the retake button when it can be retaken, and otherwise
                // a disabled grey start button. An unlocked exam shows an enabled green start
                // button and hides retake.
                if (unit.isLocked()) {
                    //a locked exam shows the retake button if it can be retaken
                    if (unit.isCanRetakeExam()) {
                        viewHolder.examStartButton.setVisibility(View.GONE);
                        viewHolder.examRetakeButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                        viewHolder.examRetakeButton.setBackgroundResource(R.drawable.cornered_green_button);
                        viewHolder.examRetakeButton.setVisibility(View.VISIBLE);
                        viewHolder.examRetakeButton.setEnabled(true);
                    } else {
                        viewHolder.examStartButton.setTextColor(ContextCompat.getColor(context, R.color.blue6));
                        viewHolder.examStartButton.setBackgroundResource(R.drawable.cornered_locked_button);
                        viewHolder.examStartButton.setEnabled(false);
                        viewHolder.examStartButton.setVisibility(View.VISIBLE);

                        viewHolder.examRetakeButton.setVisibility(View.GONE);
                    }

                } else {
                    viewHolder.examStartButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                    viewHolder.examStartButton.setBackgroundResource(R.drawable.cornered_green_button);
                    viewHolder.examStartButton.setEnabled(true);
                    viewHolder.examStartButton.setVisibility(View.VISIBLE);

                    viewHolder.examRetakeButton.setVisibility(View.GONE);
                }


                // The card tap for exams opens the exam result instead of the detail page, and it
                // receives the possibly null exam found above.
                final ActivityExam finalExam = exam;
                viewHolder.unitLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((MainActivity) context).showExamResult(unit.getId(), finalExam, unit);
                    }
                });
                // Overrides the success status visibility chosen earlier, so when results may be
                // seen the button is shown even where the status check above would have hidden it.
                if (!unit.isCanSeeExamResult()) {
                    viewHolder.successStatusButton.setVisibility(View.GONE);
                } else {
                    viewHolder.successStatusButton.setVisibility(View.VISIBLE);
                }

                if (unit.getUnitStartDate() == null || unit.getUnitEndDate() == null) {
                    viewHolder.examDatesLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.examDatesLayout.setVisibility(View.VISIBLE);
                    viewHolder.examStartDateText.setText(mStartDate);
                    viewHolder.examEndDateText.setText(mEndDate);
                }

                break;
            case IN_CLASS_COURSE:
                viewHolder.examInfoLayout.setVisibility(View.GONE);
                viewHolder.inclassInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.courseInfoLayout.setVisibility(View.GONE);
                viewHolder.taskInfoLayout.setVisibility(View.GONE);
                viewHolder.actionButton.setText("");

                // In-class and virtual units both find their course among the activity's courses;
                // whether the course is virtual decides which layout branch runs below.
                ActivityCourse inclassCourse = null;
                for (j = 0; j < activityItem.getCourses().length; j++) {
                    if (unit.getCourse() == activityItem.getCourses()[j].getId()) {
                        inclassCourse = activityItem.getCourses()[j];
                        break;
                    }
                }

                if (inclassCourse != null) {
                    titleText.setText(Html.fromHtml(inclassCourse.getTitle()));
                    AppHelper.loadImageWithPlaceholder(context, inclassCourse.getImageFileName(), viewHolder.unitImage, R.drawable.egitim_dummy);
                }

                if (unit.getScore() != null && unit.getScore().intValue() >= 0) {
                    viewHolder.inclassScoreButton.setVisibility(View.VISIBLE);
                    DecimalFormat df;

                    if (unit.getScore() != 0) {
                        df = new DecimalFormat("##");
                    } else {
                        df = new DecimalFormat("##.##");
                    }

                    viewHolder.inclassScoreButton.setText(df.format(unit.getScore()));
                } else {
                    viewHolder.inclassScoreButton.setVisibility(View.GONE);
                }

                if (unit.getUnitStartDate() == null || unit.getUnitEndDate() == null) {
                    viewHolder.inclassDatesLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.inclassDatesLayout.setVisibility(View.VISIBLE);
                    viewHolder.inclassStartDateText.setText(mStartDate);
                    viewHolder.inclassEndDateText.setText(mEndDate);
                }

                // As in sendParticipation, the inner break stops only the inner loop, so the last
                // of the unit's session ids found in the activity becomes unitSession.
                ActivitySession unitSession = null;

                if (unit.getSessions() != null) {
                    for (j = 0; j < unit.getSessions().length; j++) {
                        int sessionId = unit.getSessions()[j];
                        for (int k = 0; k < activityItem.getSessionsArray().length; k++) {
                            if (sessionId == activityItem.getSessionsArray()[k].getId()) {
                                unitSession = activityItem.getSessionsArray()[k];
                                break;
                            }
                        }
                    }
                }

                // Virtual classes show only the start button and hide the location, participation
                // and no-session views. When a session exists, its start and end replace the unit
                // dates in the dates layout.
                if (inclassCourse != null && inclassCourse.isVirtualClass()) {
                    //This is a virtual class
                    viewHolder.inclassLocationButton.setVisibility(View.GONE);
                    viewHolder.noSessionText.setVisibility(View.GONE);
                    viewHolder.notifyParticipationButton.setVisibility(View.GONE);
                    viewHolder.inclassStartButton.setVisibility(View.VISIBLE);

                    viewHolder.inclassLocationButton.setText("");
                    viewHolder.inclassTimeText.setText("");
                    if (unitSession != null) {
                        Date virtualSessionStart = AppHelper.parseDate(unitSession.getStartsOn(), "yyyy-MM-dd'T'HH:mm:ss");
                        Date sessionembedTime = AppHelper.parseDate(unitSession.getEndsOn(), "yyyy-MM-dd'T'HH:mm:ss");
                        String sStart = AppHelper.formatDate(virtualSessionStart, "dd MMMM yyyy HH:mm");
                        String sEnd = AppHelper.formatDate(sessionembedTime, "dd MMMM yyyy HH:mm");
                        if (!(sStart == null || sStart.isEmpty())) {
                            viewHolder.inclassDatesLayout.setVisibility(View.VISIBLE);
                            viewHolder.inclassStartDateText.setText(sStart);
                            viewHolder.inclassEndDateText.setText(sEnd);
                        }
                    }
                    // Three checks run in order, and the last one that applies decides the button:
                    // lock state sets the base, a missing play URL then disables it, and a lock
                    // reason then re-enables it with the grey look.
                    if (unit.isLocked()) {
                        viewHolder.inclassStartButton.setTextColor(ContextCompat.getColor(context, R.color.blue6));
                        viewHolder.inclassStartButton.setBackgroundResource(R.drawable.cornered_locked_button);
                        viewHolder.inclassStartButton.setEnabled(false);
                    } else {
                        viewHolder.inclassStartButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                        viewHolder.inclassStartButton.setBackgroundResource(R.drawable.cornered_green_button);
                        viewHolder.inclassStartButton.setEnabled(true);
                    }
                    //No play url, the button stays locked
                    if (unit.getPlayUrl() == null || unit.getPlayUrl().getPlayUrl() == null) {
                        viewHolder.inclassStartButton.setTextColor(ContextCompat.getColor(context, R.color.blue6));
                        viewHolder.inclassStartButton.setBackgroundResource(R.drawable.cornered_locked_button);
                        viewHolder.inclassStartButton.setEnabled(false);
                    }
                    if (unit.getLockReasonText() != null) {
                        viewHolder.inclassStartButton.setTextColor(ContextCompat.getColor(context, R.color.blue6));
                        viewHolder.inclassStartButton.setBackgroundResource(R.drawable.cornered_locked_button);
                        viewHolder.inclassStartButton.setEnabled(true);
                    }
                } else {
                    //This is a in class event.
                    viewHolder.inclassLocationButton.setVisibility(View.VISIBLE);
                    viewHolder.inclassStartButton.setVisibility(View.GONE);
                    viewHolder.noSessionText.setVisibility(View.GONE);
                    if (unitSession != null) {
                        Date sessionStart = AppHelper.parseDate(unitSession.getStartsOn(), "yyyy-MM-dd'T'HH:mm:ss");
                        String sStart = AppHelper.formatDate(sessionStart, "dd MMMM yyyy HH:mm");
                        // Only the end time goes through AppHelper.truncateToPattern before
                        // parsing with the same pattern; the start is parsed as it is.
                        String sTruncated = AppHelper.truncateToPattern(unitSession.getEndsOn(), "yyyy-MM-dd'T'HH:mm:ss");
                        Date sessionembedTime = AppHelper.parseDate(sTruncated, "yyyy-MM-dd'T'HH:mm:ss");
                        // The participation button is only offered when a system customization
                        // with code "262" has the value "1". The loop reads every entry, so any
                        // matching entry with value "1" turns the feature on.
                        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
                        SystemCustomizations customizations = new SystemCustomizations();
                        customizations.setSystemCustomizations(databaseHelper.getSystemCustomizations());
                        boolean locationParticipation = false;
                        int i3 = 0;
                        while (i3 < customizations.getSystemCustomizations().size()) {
                            if (customizations.getSystemCustomizations().get(i3).getCode().equalsIgnoreCase(String.valueOf(262))) {
                                if (customizations.getSystemCustomizations().get(i3).getValue().equalsIgnoreCase("1")) {
                                    locationParticipation = true;
                                }
                            }
                            i3++;
                        }
                        //checks whether customization is set,
                        //checks wheter user is already attended a session,
                        //current time check.
                        if (locationParticipation && !unitSession.isUserHasAttended() && isNowBetween(sessionStart, sessionembedTime)) {
                            // Shown only while the feature is on, the user has not attended, and
                            // the current time lies strictly between session start and end.
                            viewHolder.notifyParticipationButton.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.notifyParticipationButton.setVisibility(View.GONE);
                        }
                        // An attended session paints the location button white on the success
                        // circle. No else branch resets this style on a recycled holder.
                        if (unitSession.isUserHasAttended()) {
                            viewHolder.inclassLocationButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                            viewHolder.inclassLocationButton.setBackgroundResource(R.drawable.unit_successfull_status_icon_circuler);
                        }
                        viewHolder.locationText.setVisibility(View.VISIBLE);
                        viewHolder.inclassTimeText.setVisibility(View.VISIBLE);
                        viewHolder.locationText.setText(AppHelper.fromHtml(unitSession.getLocation()));
                        // Location text is set from the session's HTML and hidden when it renders
                        // to an empty string.
                        if (viewHolder.locationText.getText().toString().isEmpty()) {
                            viewHolder.locationText.setVisibility(View.GONE);
                        }
                        viewHolder.inclassTimeText.setText(sStart);
                    } else {
                        viewHolder.locationText.setVisibility(View.GONE);
                        viewHolder.inclassTimeText.setVisibility(View.GONE);
                        viewHolder.locationText.setText("");
                        viewHolder.inclassTimeText.setText("");
                        viewHolder.notifyParticipationButton.setVisibility(View.GONE);
                        viewHolder.inclassLocationButton.setVisibility(View.GONE);
                        // Without a session, the no-session text is shown only when it already has
                        // text; this method never sets that text, so it shows whatever the layout
                        // gives it.
                        if (viewHolder.noSessionText.getText().toString().isEmpty()) {
                            viewHolder.noSessionText.setVisibility(View.GONE);
                        } else {
                            viewHolder.noSessionText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case TASK:
                viewHolder.examInfoLayout.setVisibility(View.GONE);
                viewHolder.inclassInfoLayout.setVisibility(View.GONE);
                viewHolder.courseInfoLayout.setVisibility(View.GONE);
                viewHolder.taskInfoLayout.setVisibility(View.VISIBLE);

                // Tasks may be missing from the activity, so a null task array is skipped and task
                // stays null.
                Task task = null;
                if (activityItem.getTasks() != null){
                    for (j = 0; j < activityItem.getTasks().length; j++) {
                        if (activityItem.getTasks()[j].getId() == unit.getTask()) {
                            task = activityItem.getTasks()[j];
                            break;
                        }
                    }
                }

                // The type text starts hidden and is shown only when a task type's id matches the
                // task's type; the loop stops at the first match.
                viewHolder.taskTypeText.setVisibility(View.GONE);
                TaskType taskType = null;
                if (activityItem.getTaskTypes() != null) {
                    for (j = 0; j < activityItem.getTaskTypes().length; j++) {
                        taskType = activityItem.getTaskTypes()[j];
                        if (task != null && taskType.getId() == task.getType()) {
                            viewHolder.taskTypeText.setVisibility(View.VISIBLE);
                            viewHolder.taskTypeText.setText(Html.fromHtml(taskType.getName()));
                            break;
                        }
                    }
                }
                // Task cards always use the fixed task drawable instead of a per-item image.
                ImageLoader.getInstance().loadResourceImage(context, R.drawable.ikonlar_gorev_mobil_detay, viewHolder.unitImage);
                if (task != null) {
                    viewHolder.titleText.setText(Html.fromHtml(task.getName()));
                }

                if (unit.getScore() != null) {
                    viewHolder.taskScoreButton.setText(unit.getScore().toString());
                }

                // The start button and the card tap run the same check. An unlocked task opens its
                // play URL in an external viewer only when the network is up and the URL contains
                // "http"; otherwise the tap does nothing. A locked task shows its lock reason
                // instead.
                viewHolder.taskStartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!unit.isLocked()) {
                            //check for network connection
                            if (EEPApp.getInstance().isNetworkConnected() &&
                                    unit.getPlayUrl() != null && unit.getPlayUrl().getPlayUrl() != null &&
                                    unit.getPlayUrl().getPlayUrl().contains("http")) {
                                Intent i = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(unit.getPlayUrl().getPlayUrl()));
                                // NEW_TASK is added because the intent is started from the
                                // application object rather than from an activity.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                EEPApp.getInstance().startActivity(i);
                            }
                        } else {
                            AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity(), unit.getLockReasonText());
                        }

                    }
                });

                viewHolder.unitLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!unit.isLocked()) {
                            //check for network connection
                            if (EEPApp.getInstance().isNetworkConnected() &&
                                    unit.getPlayUrl() != null && unit.getPlayUrl().getPlayUrl() != null &&
                                    unit.getPlayUrl().getPlayUrl().contains("http")) {
                                Intent i = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(unit.getPlayUrl().getPlayUrl()));
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                EEPApp.getInstance().startActivity(i);
                            }
                        } else {
                            AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity(), unit.getLockReasonText());
                        }

                    }
                });

                // Replaces the raw score text set above with the same formatting used by the other
                // unit types, or hides the button when the score is null or negative.
                if (unit.getScore() != null && unit.getScore().intValue() >= 0) {
                    viewHolder.taskScoreButton.setVisibility(View.VISIBLE);
                    DecimalFormat df2;

                    if (unit.getScore() != 0) {
                        df2 = new DecimalFormat("##");
                    } else {
                        df2 = new DecimalFormat("##.##");
                    }

                    viewHolder.taskScoreButton.setText(df2.format(unit.getScore()));
                } else {
                    viewHolder.taskScoreButton.setVisibility(View.GONE);
                }

                // For an unlocked task, an end date already in the past turns the label to detail
                // with the grey look. Otherwise the label follows the completion status: continue,
                // detail with its own background, or start. Any other status keeps the previous
                // label.
                if (!unit.isLocked()) {
                    viewHolder.taskStartButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                    viewHolder.taskStartButton.setBackgroundResource(R.drawable.cornered_green_button);
                    // Parses the unit's end date, which is a different field from the unit start
                    // and end dates used for the dates layout.
                    Date endDate = AppHelper.parseDate(unit.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss");
                    if (endDate.getTime() < System.currentTimeMillis()) {
                        viewHolder.taskStartButton.setText(R.string.detail);
                        viewHolder.taskStartButton.setBackgroundResource(R.drawable.cornered_locked_button);
                        viewHolder.taskStartButton.setTextColor(ContextCompat.getColor(context, R.color.blue6));
                    } else {
                        if (unit.getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Continue)
                            viewHolder.taskStartButton.setText(R.string.devam_et);
                        else if (unit.getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Completed) {
                            viewHolder.taskStartButton.setText(R.string.detail);
                            viewHolder.taskStartButton.setBackgroundResource(R.drawable.cornered_button_detail);
                        }else if (unit.getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Not_Started){
                            viewHolder.taskStartButton.setText(R.string.basla_Button_Text);

                        }

                    }
                } else {
                    // A locked task keeps the start label with the grey look but is not disabled;
                    // the tap shows the lock reason through the listener above.
                    viewHolder.taskStartButton.setTextColor(ContextCompat.getColor(context, R.color.blue6));
                    viewHolder.taskStartButton.setBackgroundResource(R.drawable.cornered_locked_button);
                    viewHolder.taskStartButton.setText(R.string.basla_Button_Text);

                }

                if ((unit.getUnitStartDate() == null) || (unit.getUnitEndDate() == null)) {
                    viewHolder.taskDatesLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.taskDatesLayout.setVisibility(View.VISIBLE);
                    viewHolder.taskStartDateText.setText(mStartDate);
                    viewHolder.taskEndDateText.setText(mEndDate);
                }

                break;
        }

        // The ring behind the action button follows completion status for every unit type:
        // continue uses the rotated ring, completed or completed exam uses the finished ring, and
        // anything else uses the not-started ring.
        int backgroundId = R.drawable.unit_ring_navigation_not_started_card_view;
        if (unit.getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Continue) {
            backgroundId = R.drawable.unit_ring_navigation_continue_rotated_card_view;
        } else if (unit.getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Completed || unit.getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Completed_Exam) {
            backgroundId = R.drawable.unit_ring_navigation_finished_card_view;
        }
        setButtonBackground(viewHolder.actionButton, backgroundId);
    }

    /**
     * Linear search of all activities by id; returns null when none matches.
     */
    private String findActivityTitle(Integer id) {
        for (int i = 0; i < activityItems.length; i++) {
            if (activityItems[i].getId() == id) {
                return activityItems[i].getTitle();
            }
        }
        return null;
    }

    /**
     * Both bounds are strict, so a time exactly at the start or end counts as outside. For a
     * session from 10:00 to 11:00, the button appears at 10:30 but not at 10:00 sharp.
     */
    private boolean isNowBetween(Date dateStart, Date dateEnd) {
        Date nowTime = Calendar.getInstance().getTime();
        return (dateStart.before(nowTime) && dateEnd.after(nowTime));
    }

    /**
     * Sets the drawable as the background of the button.
     *
     * @param button     button to be updated
     * @param drawableId drawable resource id
     */
    public void setButtonBackground(EncButton button, int drawableId) {
        // setBackground only exists from API 16 (JELLY_BEAN), so older devices fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackgroundDrawable(ContextCompat.getDrawable(context, drawableId));
        } else {
            button.setBackground(ContextCompat.getDrawable(context, drawableId));
        }
    }
}
