/*
 * Shows the detail screen of one course unit: it fetches unit and course data through WebApi,
 * saves the course through DatabaseHelper, and fills in the title, image, status icons, course
 * facts, description, like and dislike controls, and either tablet tabs or phone rows. Loading
 * starts in loadUnitDetails, which hands off to loadCourseDetails when the reply has no "unit" and
 * goes through loadSessions for unit types other than COURSE; the successful paths end in
 * bindViews and hideProgress. activityUnit, activityCourse and the category, content type and
 * attachment lists are fields shared between the loaders, bindViews and the click handlers, so
 * bindViews does nothing until activityCourse has been set. onCreate reads the ids, onResume
 * starts the load, and the register, request, like and message actions call WebApi and then reload
 * the screen or show a toast.
 */
package jaltero.lms.eep.fragments;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import app.logging.Logger;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.adapters.CoursePagerAdapter;
import jaltero.lms.eep.adapters.UserListAdapter;
import jaltero.lms.eep.ui.AppPreferences;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.Attachment;
import jaltero.lms.eep.datamodels.Comment;
import jaltero.lms.eep.datamodels.ContentTypes;
import jaltero.lms.eep.datamodels.Download;
import jaltero.lms.eep.datamodels.UnitType;
import jaltero.lms.eep.datamodels.UserListObject;
import jaltero.lms.eep.datamodels.activity.ActivityCategory;
import jaltero.lms.eep.datamodels.activity.ActivityCourse;
import jaltero.lms.eep.datamodels.activity.ActivitySession;
import jaltero.lms.eep.datamodels.activity.ActivityUnit;
import jaltero.lms.eep.datamodels.activity.SendMessageInstructorResponse;
import jaltero.lms.eep.datamodels.enums.ContentFormatType;
import jaltero.lms.eep.datamodels.postdatamodels.MessageToInstructorDataModel;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncEditText;
import jaltero.lms.eep.uiobjects.EncImageView;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * showProgress, hideProgress and setTitleRes come from BaseFragment; the progress calls bracket
 * the network requests below, and some of them are spread across chained requests.
 */
public class UnitDetailFragment extends BaseFragment {
    /**
     * Unit id from the UNIT_ID argument; it is sent to WebApi.getUnit and stamped onto each parsed
     * session.
     */
    private int unitId;
    /**
     * Activity id from the ACTIVITY_ID argument. The value -1 makes onCreate build a bare
     * ActivityUnit instead of reading one from DatabaseHelper, and makes loadSessions ask for
     * parent -1.
     */
    private int activityId;
    /**
     * Course id from the COURSE_ID argument; it goes to getUnit and getCourseDetail and becomes
     * the course of the bare unit built when activityId is -1.
     */
    private int courseId;
    /**
     * Inflated once in onCreateView and reused afterwards, so the views found from it persist
     * across reloads.
     */
    private View rootView;
    /**
     * Only assigned in the tablet branch of bindViews; onPause reads its page into selectedTab and
     * uses 0 while it is still null.
     */
    private ViewPager tabPager;
    /**
     * Starts as the stored or bare unit from onCreate, is replaced by each parsed "unit" in
     * loadUnitDetails, and by the course's own unit when the start button starts it.
     */
    private ActivityUnit activityUnit;
    /**
     * Null until a load parses a "course" or "courses" entry; until then bindViews returns at once
     * and updateDownloadButton does nothing.
     */
    private ActivityCourse activityCourse;
    /**
     * The request button is set in setupRequestButton; the cancel and send buttons and both text
     * fields belong to the instructor message dialog and are reassigned each time that dialog
     * opens.
     */
    private EncButton requestCourseButton, messageCancelButton, messageSendButton;
    private EncEditText messageEditText, subjectEditText;
    private EncTextView requestedView;

    /**
     * Found in onCreateView and again in bindViews, so updateDownloadButton, which onResume calls,
     * has a view even before the first bind.
     */
    private EncButton downloadButton;
    private EncButton likeButton, dislikeButton;
    private EncTextView likeCountView, dislikeCountView;

    /**
     * True only until the first onResume, which loads at once; every later resume goes through the
     * delayed reload.
     */
    private boolean firstLoad = true;
    /**
     * These three lists are filled from the reply's "contentTypes", "courseCategories" and
     * "attachments" arrays. Each list is cleared only when its key is present, so a reply without
     * the key keeps the contents of the previous load.
     */
    private ArrayList<ContentTypes> contentTypes = new ArrayList<>();
    private ArrayList<ActivityCategory> categories = new ArrayList<>();
    private ArrayList<Attachment> attachments = new ArrayList<>();
    /**
     * Filled by loadSessions, each entry tagged with this fragment's activity and unit ids.
     */
    private ArrayList<ActivitySession> sessions = new ArrayList<>();

    /**
     * Created from likeUsers on the first non-empty user load; later loads clear and refill
     * likeUsers in place instead of making a new list.
     */
    private UserListAdapter likeUserAdapter;
    private ArrayList<UserListObject> likeUsers = new ArrayList<>();
    /**
     * Tablet pager page saved in onPause and restored at the end of the tablet branch of
     * bindViews, so a reload keeps the page the user was on.
     */
    private int selectedTab = 0;

    /**
     * Public no-argument constructor, which Android uses to recreate the fragment; the ids come
     * only from the arguments that newInstance sets.
     */
    public UnitDetailFragment() {
    }

    /**
     * Gives the request button the same green style when the course is waiting for a request or
     * can be requested, and hides and disables it otherwise. The requested label shows only when
     * isHasRequested is true. The click goes to requestCourse, which only shows a toast while a
     * request is still waiting.
     */
    private void setupRequestButton() {
        requestCourseButton = rootView.findViewById(R.id.btn_request_course);
        requestedView = rootView.findViewById(R.id.tv_requested);
        requestCourseButton.setText(EEPApp.getInstance().getCurrentActivity().getString(R.string.talep_et));

        // The waiting and can-request cases look the same here; requestCourse tells them apart
        // when the button is clicked.
        if (activityCourse.isWaitingRequest()) {
            requestCourseButton.setTextColor(EEPApp.getInstance().getResources().getColor(R.color.white));
            requestCourseButton.setBackgroundResource(R.drawable.cornered_green_button);
        } else if (activityCourse.isCanRequestCourse()) {
            requestCourseButton.setTextColor(EEPApp.getInstance().getResources().getColor(R.color.white));
            requestCourseButton.setBackgroundResource(R.drawable.cornered_green_button);
        } else {
            requestCourseButton.setEnabled(false);
            requestCourseButton.setVisibility(View.GONE);
        }

        if (activityCourse.isHasRequested()) {
            requestedView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout, so the views
            // around it do not shift when it appears.
            requestedView.setVisibility(View.INVISIBLE);
        }

        requestCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCourse();
            }
        });
    }

    /**
     * Fills the course facts block from the categories and contentTypes lists and from
     * activityCourse. A row is hidden together with its label when it has no value: an empty list,
     * language -1, a course not marked mobile, or an estimated time of zero or less. It also wires
     * the message-to-instructor button, which appears only for COURSE units whose lecturer id is
     * not 0.
     */
    private void bindCourseInfo() {
        EncTextView categoryView = rootView.findViewById(R.id.tv_category);
        EncTextView categoryValueView = rootView.findViewById(R.id.tv_categoryValue);

        EncTextView contentTypeView = rootView.findViewById(R.id.tv_contentType);
        EncTextView contentTypeValueView = rootView.findViewById(R.id.tv_contentTypeValue);

        EncTextView languageView = rootView.findViewById(R.id.tv_language);
        EncTextView languageValueView = rootView.findViewById(R.id.tv_languageValue);

        RelativeLayout mobileLayout = rootView.findViewById(R.id.rl_platformMobile);

        EncTextView estimatedTimeView = rootView.findViewById(R.id.tv_estimatedTime);
        EncTextView estimatedTimeValueView = rootView.findViewById(R.id.tv_estimatedTimeValue);

        EncButton sendMessageButton = rootView.findViewById(R.id.btn_send_message_instructor);

        if (categories.size() == 0) {
            categoryView.setVisibility(View.GONE);
            categoryValueView.setVisibility(View.GONE);
        } else {
            // Titles are joined in list order and upper-cased, with " > " between them; the titles
            // "Math" and "Algebra" give "MATH > ALGEBRA".
            String takeLineup = "";
            for (int i = 0; i < categories.size(); i++) {
                if (i > 0) {
                    takeLineup += " > ";
                }
                takeLineup += categories.get(i).getTitle().toUpperCase();
            }

            SpannableString ss = new SpannableString(takeLineup);
            int currentStart = 0;
            // Each title gets a background span, and the start offset skips 3 characters for each
            // " > ". For the titles "A" and "BC" the text is "A > BC" and the spans cover [0,1)
            // and [4,6). The offsets use each title's length before upper-casing.
            for (int i = 0; i < categories.size(); i++) {
                if (i > 0) {
                    currentStart += 3;
                }
                ActivityCategory category = categories.get(i);
                ss.setSpan(new BackgroundColorSpan(0xFFEBEFF2), currentStart, currentStart + category.getTitle().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                currentStart += category.getTitle().length();
            }
            categoryValueView.setText(ss);
        }

        if (contentTypes.size() == 0) {
            contentTypeView.setVisibility(View.GONE);
            contentTypeValueView.setVisibility(View.GONE);
        } else {
            // Content type titles are placed one per line, with no trailing newline; two types
            // give two lines.
            String contentCollection = "";
            for (int i = 0; i < contentTypes.size(); i++) {
                if (i > 0) {
                    contentCollection = contentCollection + "\n";
                }
                contentCollection += contentTypes.get(i).getTitle();
            }
            contentTypeValueView.setText(contentCollection);
        }

        // -1 means no language. Any other value is mapped to a string resource by
        // AppHelper.getLanguageNameResId.
        if (activityCourse.getLang() == -1) {
            languageView.setVisibility(View.GONE);
            languageValueView.setVisibility(View.GONE);
        } else {
            languageValueView.setText(EEPApp.getInstance().getCurrentActivity().getString(AppHelper.getLanguageNameResId(activityCourse.getLang())));
        }

        if (!activityCourse.isMobile()) {
            mobileLayout.setVisibility(View.GONE);
        }

        // The value is in minutes and may be fractional. The whole part chooses the format below,
        // and the fraction is added afterwards as an extra field.
        double dEstimatedTime = activityCourse.getEstimatedMin();
        if (dEstimatedTime <= 0) {
            estimatedTimeView.setVisibility(View.GONE);
            estimatedTimeValueView.setVisibility(View.GONE);
        } else {
            int derivedTime = (int) Math.floor(dEstimatedTime);

            String estimatedString = "";
            // Under 60 minutes the time is two zero-padded digits plus the dakika string, so 5
            // gives "05" and 45 gives "45".
            if (derivedTime < 60) {
                estimatedString = String.format("%1$02d", derivedTime) + " " + EEPApp.getInstance().getCurrentActivity().getString(R.string.dakika) + " ";
            } else if (derivedTime <= 1440) {
                int saat = derivedTime / 60;
                if ((saat * 60) == derivedTime) {
                    estimatedString = String.format("%1$02d", saat) + " " + EEPApp.getInstance().getCurrentActivity().getString(R.string.saat);
                } else {
                    estimatedString = String.format("%1$02d", saat) + " " + EEPApp.getInstance().getCurrentActivity().getString(R.string.saat) + " ";
                    int dakika = derivedTime - (saat * 60);
                    estimatedString += String.format("%1$02d", dakika) + " " + EEPApp.getInstance().getCurrentActivity().getString(R.string.dakika) + " ";
                }
            } else {
                int gun = derivedTime / 1440;
                int saat = (derivedTime - (gun * 60 * 24)) / 60;
                if (saat > 0) {
                    estimatedString = String.format("%1$02d", gun) + " " + EEPApp.getInstance().getCurrentActivity().getString(R.string.gun) + " ";
                    estimatedString += String.format("%1$02d", saat) + " " + EEPApp.getInstance().getCurrentActivity().getString(R.string.saat);
                } else {
                    estimatedString = String.format("%1$02d", gun) + " " + EEPApp.getInstance().getCurrentActivity().getString(R.string.gun);
                }
            }

            // Fractional minutes are shown as seconds
            String sEstimatedTime = String.valueOf(dEstimatedTime).replace(".", ",");
            // The dot from String.valueOf becomes a comma, so element [1] holds the fraction
            // digits: 12.5 becomes "12,5" and gives "5", and 12.0 gives "0".
            String decimals = sEstimatedTime.split(",")[1];
            // A single digit is padded so it reads as hundredths: "5" becomes "50", and "0"
            // becomes "00", which parses to 0 and adds nothing.
            decimals = decimals + (decimals.length() == 1 ? "0" : "");
            // At most 6 fraction digits are kept, so 12.1234567 keeps "123456". The divisor below
            // is 10 to the power of the kept length, here 10^6, giving 123456 * 60 / 1000000 = 7.
            int length = decimals.length() < 6 ? decimals.length() : 6;
            decimals = decimals.substring(0, length);
            int calculatedTime = Integer.valueOf(decimals);

            if (calculatedTime > 0) {
                // This scales the fraction digits to sixtieths. For example, 50 gives 50 * 60 / 100 = 30
                // and 25 gives 15, so 12.5 shows an extra "30" field and 12.25 shows "15". A zero
                // fraction adds nothing.
                int tempCalc = (int) ((calculatedTime * 60L) / (long) Math.pow(10, decimals.length()));
                estimatedString += String.format("%1$02d", tempCalc) + " " + EEPApp.getInstance().getCurrentActivity().getString(R.string.saniye_lowercase) + "";
            }

            estimatedTimeValueView.setText(estimatedString);
        }

        // getUnitType is used as an index into UnitType.values(), so it has to be a valid ordinal
        // of that enum.
        UnitType unitType = UnitType.values()[activityUnit.getUnitType()];
        if (unitType != UnitType.COURSE || activityCourse.getMessageLecturerId() == 0) {
            sendMessageButton.setVisibility(View.GONE);
        } else {
            sendMessageButton.setVisibility(View.VISIBLE);
            sendMessageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click builds a new dialog and reassigns the dialog fields. The subject
                    // starts as the course title, and the send button's enabled state follows the
                    // message text through the watcher below.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View messageLayout = getActivity().getLayoutInflater().inflate(R.layout.instructor_send_message, null);
                    builder.setView(messageLayout);
                    messageCancelButton = messageLayout.findViewById(R.id.instructorMessageCancel);
                    messageSendButton = messageLayout.findViewById(R.id.instructorMessageSend);
                    messageEditText = messageLayout.findViewById(R.id.etInstructorMessage);
                    subjectEditText = messageLayout.findViewById(R.id.etInstructorSubject);
                    subjectEditText.setText(activityCourse.getTitle());
                    final AlertDialog dialog = builder.create();
                    messageEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            // The send button is green and enabled only while the message has
                            // non-blank text; empty or whitespace-only text makes it gray and
                            // disabled.
                            if (messageEditText.getText().toString().trim().length() > 0) {
                                messageSendButton.setBackgroundResource(R.drawable.cornered_green_button);
                                messageSendButton.setEnabled(true);
                            } else {
                                messageSendButton.setBackgroundResource(R.drawable.cornered_gray_button);
                                messageSendButton.setEnabled(false);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    messageCancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    messageSendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked again on send, so a blank message does nothing and the
                            // dialog stays open. A blank subject falls back to the course title.
                            // The dialog closes right after the request is started, before any
                            // reply arrives.
                            if (messageEditText.getText().toString().trim().length() > 0) {
                                String registeredCourseName = activityCourse.getTitle();
                                String subject = subjectEditText.getText() != null
                                        && subjectEditText.getText().toString().trim().length() > 0
                                        ? subjectEditText.getText().toString() : registeredCourseName;
                                sendMessageToInstructor(activityId, unitId, messageEditText.getText().toString(), subject, activityCourse.getMessageLecturerId());
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    /**
     * Shows the success, completion and score of activityUnit, but only when the course carries
     * its own unit; otherwise the whole status block is hidden.
     */
    private void bindUnitStatus() {
        RelativeLayout courseStatusLayout = rootView.findViewById(R.id.rl_courseStatus);
        if (activityCourse.getActivityUnit() == null) {
            courseStatusLayout.setVisibility(View.GONE);
        } else {
            courseStatusLayout.setVisibility(View.VISIBLE);
            EncImageView successView = rootView.findViewById(R.id.img_UnitSuccessStatus);
            EncImageView completedView = rootView.findViewById(R.id.img_UnitCompletedStatus);

            int successStatus = activityUnit.getSuccessStatus();
            // Success status -1 shows the waiting icon, 0 the not-success icon, 1 the success
            // icon, and any other value the empty icon.
            if (successStatus == -1) {
                successView.setImageResource(R.drawable.ic_status_waiting);
            } else if (successStatus == 0) {
                successView.setImageResource(R.drawable.ic_status_not_success);
            } else if (successStatus == 1) {
                successView.setImageResource(R.drawable.ic_status_success);
            } else {
                successView.setImageResource(R.drawable.ic_status_empty);
            }

            // Any completion status other than the three named constants falls back to the
            // not-started icon.
            int completionStatus = activityUnit.getCompletionStatus();
            if (completionStatus == ActivityUnit.UnitComplationStatusType_Completed) {
                completedView.setImageResource(R.drawable.ic_status_completed);
            } else if (completionStatus == ActivityUnit.UnitComplationStatusType_Not_Started) {
                completedView.setImageResource(R.drawable.ic_status_not_started);
            } else if (completionStatus == ActivityUnit.UnitComplationStatusType_Continue) {
                completedView.setImageResource(R.drawable.ic_status_continue);
            } else {
                completedView.setImageResource(R.drawable.ic_status_not_started);
            }

            EncTextView scoreView = rootView.findViewById(R.id.tv_UnitScore);
            // A null or negative score leaves the field blank; 0 and above is shown as a number
            // and also written to the log.
            if (activityUnit.getScore() == null || activityUnit.getScore() < 0) {
                scoreView.setText("");
            } else {
                scoreView.setText(String.valueOf(activityUnit.getScore()));
                Logger.wtf(scoreView.getText().toString());
            }
        }
    }

    /**
     * Binds everything from activityCourse in a fixed order: title and image, download button,
     * status, start and request buttons, course facts, description, like and dislike, and then
     * tablet tabs or phone rows. It runs after every load, so it looks up views again and replaces
     * their click listeners each time.
     */
    private void bindViews() {
        if (activityCourse == null) return;

        EncTextView titleView = rootView.findViewById(R.id.tv_Title);
        if (activityCourse.getTitle() != null) {
            titleView.setText(activityCourse.getTitle());
        }

        EncImageView courseImageView = rootView.findViewById(R.id.img_UnitImage);
        AppHelper.loadImageWithPlaceholder(EEPApp.getInstance(), activityCourse.getImageFileName(), courseImageView, R.drawable.egitim_dummy);

        // The download button is only set up once the course has its own unit and that unit is
        // unlocked.
        if (activityCourse.getActivityUnit() != null && !activityCourse.getActivityUnit().isLocked())
            updateDownloadButton();

        bindUnitStatus();

        setupStartButton();
        setupRequestButton();
        bindCourseInfo();

        final EncTextView descriptionView = rootView.findViewById(R.id.tv_Description);
        final EncButton showMoreButton = rootView.findViewById(R.id.btn_show_more_description);

        // Black inline colour in the description is replaced by rgb(156,162,178), the same grey
        // (#9ca2b2) that the full-description dialog uses.
        AppHelper.setHtmlText(getContext(), descriptionView, activityCourse.getDescription().replace("rgb(0,0,0)", "rgb(156,162,178)"));
        // The line count is known only after layout, so the check is posted to run later; more
        // than 3 lines shows the show-more button, otherwise it is hidden.
        descriptionView.post(new Runnable() {
            @Override
            public void run() {
                if (descriptionView.getLineCount() > 3) {
                    showMoreButton.setVisibility(View.VISIBLE);
                } else {
                    showMoreButton.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the text opens the full description in a WebView dialog, and an empty
        // description does nothing. This handler and the show-more handler build the same dialog,
        // except that on phones this one is 70% of the screen height and the other is 80%.
        descriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityCourse.getDescription().length() <= 0) {
                    return;
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                final View unitDescLayout = inflater.inflate(R.layout.alertview_unit_description, null);
                builder.setView(unitDescLayout);
                final AlertDialog dialog = builder.create();
                // The dialog is shown before its window size is changed. The size is set on a copy
                // of the current attributes as a fraction of the display: 60% by 70% on tablets
                // and 90% by 70% on phones in this handler.
                dialog.show();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());

                Point size = new Point();
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                display.getSize(size);

                if (EEPApp.getInstance().isTablet()) {
                    lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.6);
                    lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.7);
                } else {
                    lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
                    lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.7);
                }

                dialog.getWindow().setAttributes(lp);

                EncButton dismissButton = dialog.findViewById(R.id.btn_vazgec);
                dismissButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                WebView webView = dialog.findViewById(R.id.webview);
                WebSettings settings = webView.getSettings();
                settings.setDefaultFontSize(13);
                settings.setFixedFontFamily(String.valueOf(EEPApp.getInstance().fontFamily));

                // The description is wrapped in a page with fixed styles for h4, h5, body and hr
                // and with grey body text, then loaded as UTF-8 HTML with a null base URL.
                String descriptionHtml = "<html><head><style>";
                descriptionHtml += "h4{font: 400 18px Lato-Regular;" +
                        "font-style: normal; font-variant: normal; font-weight: normal;" +
                        "font-stretch: normal; font-size: 18px; line-height: normal; font-family: Lato-Regular; color: #9ca2b2;}";
                descriptionHtml += "h5{font: 600 15px Lato-Regular;" +
                        "font-style: normal;" +
                        "font-variant: normal;" +
                        "font-weight: 600;" +
                        "font-stretch: normal;" +
                        "font-size: 15px;" +
                        "line-height: normal;" +
                        "font-family: Lato-Regular;}";
                descriptionHtml += "body {padding: 0; font-family: Lato-Regular;}";
                descriptionHtml += "hr { display: block; height: 1px; border: 0; border-top: 1px solid #9ca2b2; margin: 1em 0; padding: 0;}";
                descriptionHtml += "</style></head>";
                descriptionHtml += "<body text=\"#9ca2b2\" style=\"color:rgb(156,162,178);color:#9ca2b2\">";
                descriptionHtml += activityCourse.getDescription();
                descriptionHtml += "</body></html>";
                webView.loadDataWithBaseURL(null, descriptionHtml, "text/html", "utf-8", null);
            }
        });

        // Same dialog as the description tap, except that the phone height here is 80% of the
        // screen.
        showMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityCourse.getDescription().length() <= 0) {
                    return;
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                final View unitDescLayout = inflater.inflate(R.layout.alertview_unit_description, null);
                builder.setView(unitDescLayout);
                final AlertDialog dialog = builder.create();
                dialog.show();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());

                Point size = new Point();
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                display.getSize(size);

                if (EEPApp.getInstance().isTablet()) {
                    lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.6);
                    lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.7);
                } else {
                    lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
                    lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8);
                }

                dialog.getWindow().setAttributes(lp);

                EncButton dismissButton = dialog.findViewById(R.id.btn_vazgec);
                dismissButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                WebView webView = dialog.findViewById(R.id.webview);
                WebSettings settings = webView.getSettings();
                settings.setDefaultFontSize(13);
                settings.setFixedFontFamily(String.valueOf(EEPApp.getInstance().fontFamily));

                String descriptionHtml = "<html><head><style>";
                descriptionHtml += "h4{font: 400 18px Lato-Regular;" +
                        "font-style: normal; font-variant: normal; font-weight: normal;" +
                        "font-stretch: normal; font-size: 18px; line-height: normal; font-family: Lato-Regular; color: #9ca2b2;}";
                descriptionHtml += "h5{font: 600 15px Lato-Regular;" +
                        "font-style: normal;" +
                        "font-variant: normal;" +
                        "font-weight: 600;" +
                        "font-stretch: normal;" +
                        "font-size: 15px;" +
                        "line-height: normal;" +
                        "font-family: Lato-Regular;}";
                descriptionHtml += "body {padding: 0; font-family: Lato-Regular;}";
                descriptionHtml += "hr { display: block; height: 1px; border: 0; border-top: 1px solid #9ca2b2; margin: 1em 0; padding: 0;}";
                descriptionHtml += "</style></head>";
                descriptionHtml += "<body text=\"#9ca2b2\" style=\"color:rgb(156,162,178);color:#9ca2b2\">";
                descriptionHtml += activityCourse.getDescription();
                descriptionHtml += "</body></html>";
                webView.loadDataWithBaseURL(null, descriptionHtml, "text/html", "utf-8", null);
            }
        });

        EncTextView viewCountView = rootView.findViewById(R.id.tv_viewCount);
        viewCountView.setText("" + activityCourse.getNumberOfShares());

        // Looked up again on every bind. The like and dislike buttons call sendLikeDislike, and
        // updateLikeDislikeViews paints their current state and counts.
        likeButton = rootView.findViewById(R.id.btn_like);
        dislikeButton = rootView.findViewById(R.id.btn_dislike);
        downloadButton = rootView.findViewById(R.id.btn_download);

        likeCountView = rootView.findViewById(R.id.tv_likeCount);
        dislikeCountView = rootView.findViewById(R.id.tv_dislikeCount);

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendLikeDislike(true);
            }
        });

        dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendLikeDislike(false);
            }
        });

        updateLikeDislikeViews();

        // Tablets get a TabLayout with a ViewPager; phones get separate rows that open other
        // screens through MainActivity.
        if (EEPApp.getInstance().isTablet()) {
            TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
            tabLayout.removeAllTabs();

            // tabList gets one key per added tab, in tab order, and is passed to
            // CoursePagerAdapter together with the tab count, so each key shares its position with
            // its tab. A course with comments enabled and attachments, and nothing else, gives the
            // keys "yorumlar" and "dosyalar".
            ArrayList<String> tabList = new ArrayList<>();

            if (activityCourse.getContentTargetDescription().length() != 0
                    || activityCourse.getCourseAppendix().length() != 0
                    || activityCourse.getCourseTargetGroup().length() != 0) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(EEPApp.getInstance().getCurrentActivity().getString(R.string.genel_bakis));
                tabLayout.addTab(tab);
                tabList.add("genel_bakis");
            }

            UnitType unitType = UnitType.values()[activityUnit.getUnitType()];
            if (unitType == UnitType.IN_CLASS_COURSE) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(EEPApp.getInstance().getCurrentActivity().getString(R.string.oturumlar));
                tabLayout.addTab(tab);
                tabList.add("oturumlar");
            }

            if (activityCourse.isVirtualClass()) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(EEPApp.getInstance().getCurrentActivity().getString(R.string.oturum_arsivleri));
                tabLayout.addTab(tab);
                tabList.add("oturum_arsivleri");
            }

            // The comments tab depends only on the comment setting, so it appears even with zero
            // comments. The count is added to its title only when it is above 0, for example the
            // yorumlar text followed by " (3)".
            if (EEPApp.getInstance().getSettings().getCanMakeCommentToContents()) {
                if (activityCourse.getNumberOfComments() > 0) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(EEPApp.getInstance().getCurrentActivity().getString(R.string.yorumlar) + " (" + activityCourse.getNumberOfComments() + ")");
                    tabLayout.addTab(tab);
                } else {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(EEPApp.getInstance().getCurrentActivity().getString(R.string.yorumlar));
                    tabLayout.addTab(tab);
                }
                tabList.add("yorumlar");
            }

            if (attachments != null && attachments.size() > 0) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(EEPApp.getInstance().getCurrentActivity().getString(R.string.dosyalar));
                tabLayout.addTab(tab);
                tabList.add("dosyalar");
            }

            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            tabPager = rootView.findViewById(R.id.tab_pager);
            // Uses the app's current activity when it is a MainActivity, and otherwise casts the
            // host activity; its fragment manager backs the pager adapter.
            MainActivity mainActivity;
            if (EEPApp.getInstance().getCurrentActivity() instanceof MainActivity)
                mainActivity = (MainActivity) EEPApp.getInstance().getCurrentActivity();
            else
                mainActivity = (MainActivity) getActivity();
            CoursePagerAdapter adapter = new CoursePagerAdapter(mainActivity.getSupportFragmentManager(), tabLayout.getTabCount(), activityCourse, tabList, activityUnit.getId(), activityId);
            tabPager.setAdapter(adapter);
            // bindViews runs on every reload, so the old page and tab listeners are removed before
            // new ones are added; otherwise each reload would add another pair.
            tabPager.clearOnPageChangeListeners();
            tabPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            // A single tab hides the tab strip but keeps the pager; no tabs at all hides both.
            if (tabLayout.getTabCount() <= 1) {
                tabLayout.setVisibility(View.GONE);
            }
            if (tabLayout.getTabCount() == 0) {
                tabPager.setVisibility(View.GONE);
            }

            tabLayout.clearOnTabSelectedListeners();
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    tabPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            });

            // Restores the page saved in onPause after the new adapter has been set.
            if (tabPager.getCurrentItem() != selectedTab) {
                tabPager.setCurrentItem(selectedTab);
            }

        } else {
            // On phones the general row appears when any of the target description, appendix or
            // target group text is non-empty; its click passes the course target description,
            // appendix and target group to MainActivity.showSurveyFragment.
            if (activityCourse.getContentTargetDescription().length() != 0
                    || activityCourse.getCourseAppendix().length() != 0
                    || activityCourse.getCourseTargetGroup().length() != 0) {
                RelativeLayout moreInfoTab = rootView.findViewById(R.id.rl_generalTab);
                moreInfoTab.setVisibility(View.VISIBLE);
                moreInfoTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity) EEPApp.getInstance().getCurrentActivity()).showSurveyFragment(
                                activityCourse.getCourseTargetDescription(),
                                activityCourse.getCourseAppendix(),
                                activityCourse.getCourseTargetGroup()
                        );
                    }
                });
            }

            // In-class units get the sessions row, which opens showDetailFragment with the unit
            // id, activity id and course title; virtual classes also get the archive row, which
            // opens showFragment with the two ids.
            UnitType unitType = UnitType.values()[activityUnit.getUnitType()];
            if (unitType == UnitType.IN_CLASS_COURSE) {
                RelativeLayout sessionTab = rootView.findViewById(R.id.rl_sessionsTab);
                sessionTab.setVisibility(View.VISIBLE);
                sessionTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity) EEPApp.getInstance().getCurrentActivity()).showDetailFragment(activityUnit.getId(), activityId, activityCourse.getTitle());
                    }
                });
            }

            if (activityCourse.isVirtualClass()) {
                RelativeLayout sessionArchiveTab = rootView.findViewById(R.id.rl_sessionArchivesTab);
                sessionArchiveTab.setVisibility(View.VISIBLE);
                sessionArchiveTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity) EEPApp.getInstance().getCurrentActivity()).showFragment(activityUnit.getId(), activityId);
                    }
                });
            }

            // The comments row depends on the comment setting. Its label gets the count only when
            // the count is above 0; otherwise the layout's own text stays.
            if (EEPApp.getInstance().getSettings().getCanMakeCommentToContents()) {
                RelativeLayout commentsTab = rootView.findViewById(R.id.rl_commentsTab);
                EncTextView commentsText = rootView.findViewById(R.id.tv_commments_handset);

                if (activityCourse.getNumberOfComments() > 0) {
                    commentsText.setText(EEPApp.getInstance().getCurrentActivity().getString(R.string.yorumlar) + " (" + activityCourse.getNumberOfComments() + ")");
                }
                commentsTab.setVisibility(View.VISIBLE);
                commentsTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity) EEPApp.getInstance().getCurrentActivity()).showCourseOverview(activityCourse);
                    }
                });
            }

            // The files row appears only with at least one attachment, and its click hands the
            // whole course to showCourseFragment.
            if (attachments != null && attachments.size() > 0) {
                RelativeLayout fileTab = rootView.findViewById(R.id.rl_filesTab);
                fileTab.setVisibility(View.VISIBLE);
                fileTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity) EEPApp.getInstance().getCurrentActivity()).showCourseFragment(activityCourse);
                    }
                });
            }
        }
    }

    /**
     * Registers through WebApi.getCourse with the unit's course and does nothing while offline.
     * When isSuccess is true, the reply's "message" is read as the new course id and the screen
     * reloads. When isSuccess is false, progress is hidden without a toast. A reply without
     * isSuccess, bad JSON or a failed call shows the not-successful toast.
     */
    private void registerCourse() {
        if (!EEPApp.getInstance().isOnline()) return;

        showProgress();
        WebApi.getCourse(getContext(), activityUnit.getCourse(), new ResponseCallback() {
            @Override
            public void onFailure(IOException e, String message) {
                AppHelper.showLongToast(getActivity(), EEPApp.getInstance().getCurrentActivity().getString(R.string.icerik_kayit_basarili_degil));
                hideProgress();
            }

            @Override
            public void onResponse(String result) {
                // Only the reload path sets success, and on that path hideProgress is left to
                // loadUnitDetails, which shows and hides its own progress.
                boolean success = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("isSuccess")) {
                        if (jsonObject.getBoolean("isSuccess")) {
                            int courseId = jsonObject.getInt("message");
                            activityCourse.setId(courseId);
                            success = true;
                            loadUnitDetails();
                        }
                    } else {
                        AppHelper.showLongToast(getActivity(), EEPApp.getInstance().getCurrentActivity().getString(R.string.icerik_kayit_basarili_degil));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppHelper.showLongToast(getActivity(), EEPApp.getInstance().getCurrentActivity().getString(R.string.icerik_kayit_basarili_degil));
                }

                if (!success) {
                    hideProgress();
                }
            }
        });
    }

    /**
     * Sends a course request through WebApi.getCourseInfo unless one is already waiting, in which
     * case it only shows a toast; offline it does nothing. Progress is hidden as soon as a reply
     * arrives. isSuccess true shows the success toast and reloads, isSuccess false shows nothing,
     * and a missing flag, bad JSON or a failed call shows the failure toast.
     */
    private void requestCourse() {
        if (!EEPApp.getInstance().isOnline()) return;

        if (activityCourse.isWaitingRequest()) {
            AppHelper.showLongToast(getActivity(), EEPApp.getInstance().getCurrentActivity().getString(R.string.icerik_talep_beklemede));
        } else {
            showProgress();

            WebApi.getCourseInfo(getContext(), activityUnit.getCourse(), new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String message) {
                    AppHelper.showLongToast(EEPApp.getInstance().getCurrentActivity(), EEPApp.getInstance().getCurrentActivity().getString(R.string.icerik_talep_basarili_degil));
                    hideProgress();
                }

                @Override
                public void onResponse(String result) {
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        if (jsonObject.has("isSuccess")) {
                            if (jsonObject.getBoolean("isSuccess")) {
                                AppHelper.showLongToast(getActivity(), EEPApp.getInstance().getCurrentActivity().getString(R.string.icerik_talep_basarili));
                                loadUnitDetails();
                            }
                        } else {
                            AppHelper.showLongToast(getActivity(), EEPApp.getInstance().getCurrentActivity().getString(R.string.icerik_talep_basarili_degil));
                        }
                    } catch (JSONException e) {
                        AppHelper.showLongToast(getActivity(), EEPApp.getInstance().getCurrentActivity().getString(R.string.icerik_talep_basarili_degil));
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Each count is written as "(N " plus the kisi string plus ")", or left blank when N is 0; 4
     * likes give "(4 " kisi ")". A count label gets a click listener that loads its user list only
     * when its count is above 0. A button uses the filled circle and blue4 text when the user has
     * voted that way, and the plain circle and light4 text otherwise.
     */
    private void updateLikeDislikeViews() {
        likeCountView.setText((activityCourse.getNumberOfLikes() > 0) ? "(" + activityCourse.getNumberOfLikes() + " " + EEPApp.getInstance().getCurrentActivity().getString(R.string.kisi) + ")" : "");
        if (activityCourse.getNumberOfLikes() > 0) {
            likeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadLikeDislikeUsers(true);
                }
            });
        }

        dislikeCountView.setText((activityCourse.getNumberOfDislikes() > 0) ? "(" + activityCourse.getNumberOfDislikes() + " " + EEPApp.getInstance().getCurrentActivity().getString(R.string.kisi) + ")" : "");
        if (activityCourse.getNumberOfDislikes() > 0) {
            dislikeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadLikeDislikeUsers(false);
                }
            });
        }

        if (activityCourse.isUserHasLiked()) {
            likeButton.setBackgroundResource(R.drawable.like_dislike_button_circle_filled);
            likeButton.setTextColor(EEPApp.getInstance().getResources().getColor(R.color.blue4));
        } else {
            likeButton.setBackgroundResource(R.drawable.like_dislike_button_circle);
            likeButton.setTextColor(EEPApp.getInstance().getResources().getColor(R.color.light4));
        }

        if (activityCourse.isUserHasDisliked()) {
            dislikeButton.setBackgroundResource(R.drawable.like_dislike_button_circle_filled);
            dislikeButton.setTextColor(EEPApp.getInstance().getResources().getColor(R.color.blue4));
        } else {
            dislikeButton.setBackgroundResource(R.drawable.like_dislike_button_circle);
            dislikeButton.setTextColor(EEPApp.getInstance().getResources().getColor(R.color.light4));
        }
    }

    /**
     * Uses getContentFormat as an index into ContentFormatType.values(). Only VIDEO, PODCAST and
     * PDF are handled, and other formats leave the button as it is. With no stored download for
     * this activity and unit, the button shows only when AppHelper.isDownloadContextAccessEnabled
     * is true. A stored download with COMPLETE status hides it, and any other status leaves it
     * unchanged.
     */
    private void updateDownloadButton() {
        if (activityCourse != null) {
            final ContentFormatType formatType = ContentFormatType.values()[activityCourse.getContentFormat()];
            if (formatType == ContentFormatType.ContentFormat_VIDEO || formatType == ContentFormatType.ContentFormat_PODCAST || formatType == ContentFormatType.ContentFormat_PDF) {
                Download download = DatabaseHelper.getInstance().getDownload(activityId, activityUnit.getUnitID());
                if (download == null) {
                    if (AppHelper.isDownloadContextAccessEnabled()) {
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The lock is tested at click time on the current activityUnit; a
                                // locked unit only gets a toast.
                                if (activityUnit.isLocked()) {
                                    AppHelper.showLongToast(getActivity(), EEPApp.getInstance().getCurrentActivity().getString(R.string.bu_icerik_indirilemez));
                                    return;
                                }

                                // Video and podcast also need a non-empty play URL; PDF skips this
                                // check.
                                if (formatType == ContentFormatType.ContentFormat_VIDEO || formatType == ContentFormatType.ContentFormat_PODCAST) {
                                    if (activityUnit.getPlayUrl() == null || activityUnit.getPlayUrl().getPlayUrl() == null || activityUnit.getPlayUrl().getPlayUrl().length() == 0) {
                                        AppHelper.showLongToast(getActivity(), EEPApp.getInstance().getCurrentActivity().getString(R.string.bu_icerik_indirilemez));
                                        return;
                                    }
                                }

                                AppHelper.showLongToast(getActivity(), EEPApp.getInstance().getCurrentActivity().getString(R.string.indirme_basladi));
                                // The button is hidden right after the unit's downloadUnit is
                                // called.
                                activityUnit.downloadUnit();
                                downloadButton.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        downloadButton.setVisibility(View.GONE);
                    }
                } else {
                    if (download.getStatus() == EEPApp.DownloadState.COMPLETE.ordinal()) {
                        downloadButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Loads sessions for unit types other than COURSE and then binds the screen whatever the
     * outcome: a failed call, bad JSON and offline all still call bindViews and hideProgress. The
     * parent id is the unit's id, or -1 when there is no activity.
     */
    private void loadSessions() {
        if (EEPApp.getInstance().isOnline()) {
            int parentID;
            if (activityId != -1) {
                parentID = activityUnit.getId();
            } else {
                parentID = -1;
            }
            WebApi.getSessions(getContext(), parentID, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String message) {
                    bindViews();
                    hideProgress();
                }

                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        if (jsonObject.has("sessions")) {
                            JSONArray sessionsArray = jsonObject.getJSONArray("sessions");
                            // Cleared only when the reply has "sessions", so a reply without that
                            // key keeps the old list.
                            sessions.clear();

                            for (int i = 0; i < sessionsArray.length(); i++) {
                                ActivitySession session = new Gson().fromJson(sessionsArray.getJSONObject(i).toString(), ActivitySession.class);
                                // Gson fills only the fields the server sends; the activity and
                                // unit ids are set here from this fragment's fields.
                                session.setActivityID(activityId);
                                session.setUnitID(unitId);
                                sessions.add(session);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    bindViews();
                    hideProgress();
                }
            });
        } else {
            hideProgress();
            bindViews();
        }
    }

    /**
     * Offline it only hides progress and binds nothing. A reply without "unit" goes to
     * loadCourseDetails. A reply with "unit" and with "course" or "courses" fills the lists,
     * parses the unit and the course, saves the course, links the two, and then binds COURSE units
     * at once or sends other types through loadSessions first. Any other reply, and bad JSON, runs
     * this callback's own onFailure, which hides progress and shows an error dialog.
     */
    private void loadUnitDetails() {
        if (EEPApp.getInstance().isOnline()) {
            showProgress();
            WebApi.getUnit(getContext(), unitId, courseId, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String message) {
                    hideProgress();
                    AppHelper.showErrorDialog(getContext(), message);
                }

                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        if (!jsonObject.has("unit"))
                            loadCourseDetails();
                        else if (jsonObject.has("courses") || jsonObject.has("course")) {

                            if (jsonObject.has("contentTypes")) {
                                JSONArray contentTypesArray = jsonObject.getJSONArray("contentTypes");
                                contentTypes.clear();
                                for (int i = 0; i < contentTypesArray.length(); i++) {
                                    contentTypes.add(new Gson().fromJson(contentTypesArray.getJSONObject(i).toString(), ContentTypes.class));
                                }
                            }

                            if (jsonObject.has("courseCategories")) {
                                JSONArray categoriesArray = jsonObject.getJSONArray("courseCategories");
                                categories.clear();
                                for (int i = 0; i < categoriesArray.length(); i++) {
                                    categories.add(new Gson().fromJson(categoriesArray.getJSONObject(i).toString(), ActivityCategory.class));
                                }
                            }

                            if (jsonObject.has("attachments")) {
                                JSONArray attachmentsArray = jsonObject.getJSONArray("attachments");
                                attachments.clear();
                                for (int i = 0; i < attachmentsArray.length(); i++) {
                                    attachments.add(new Gson().fromJson(attachmentsArray.getJSONObject(i).toString(), Attachment.class));
                                }
                            }

                            // The unit JSON is parsed twice, here into activityUnit and below into
                            // the course's unit, so the two are separate objects with the same
                            // data.
                            activityUnit = new Gson().fromJson(jsonObject.getJSONObject("unit").toString(), ActivityUnit.class);

                            // A single "course" object takes precedence; otherwise the first
                            // element of "courses" is used, and an empty array leaves
                            // activityCourse unchanged.
                            if (jsonObject.has("course")) {
                                activityCourse = new Gson().fromJson(jsonObject.getJSONObject("course").toString(), ActivityCourse.class);
                                DatabaseHelper.getInstance().saveActivityCourse(activityCourse);
                            } else if (jsonObject.has("courses")) {
                                JSONArray coursesArray = jsonObject.getJSONArray("courses");
                                if (coursesArray.length() > 0) {
                                    activityCourse = new Gson().fromJson(coursesArray.getJSONObject(0).toString(), ActivityCourse.class);
                                    DatabaseHelper.getInstance().saveActivityCourse(activityCourse);
                                }
                            }

                            if (jsonObject.has("unit")) {
                                activityCourse.setActivityUnit(new Gson().fromJson(jsonObject.getJSONObject("unit").toString(), ActivityUnit.class));

                                // prepare is called only on the play URL of the course's copy of
                                // the unit.
                                if (activityCourse.getActivityUnit().getPlayUrl() != null) {
                                    activityCourse.getActivityUnit().getPlayUrl().prepare();
                                }
                            }

                            // Links the two in both directions: the fragment's unit points at the
                            // course, and the course is given this fragment's attachments list.
                            activityUnit.setUnitObject(activityCourse);
                            activityUnit.setActivityCourse(activityCourse);
                            activityUnit.setActivityID(activityId);
                            activityCourse.setAttachments(attachments);

                            UnitType unitType = UnitType.values()[activityUnit.getUnitType()];
                            if (unitType == UnitType.COURSE) {
                                bindViews();
                                hideProgress();
                            } else {
                                loadSessions();
                            }
                        } else {
                            onFailure(null, getString(R.string.error_contact_your_system));
                        }
                    } catch (JSONException e) {
                        onFailure(null, getString(R.string.error_contact_your_system));
                    }
                }
            });
        } else {
            hideProgress();
        }
    }

    /**
     * Used when the unit reply has no "unit". It shows no progress of its own and relies on the
     * progress loadUnitDetails already showed. It parses the course, content types and categories,
     * but not attachments, and then binds or loads sessions as loadUnitDetails does. A failed call
     * and offline still bind with whatever activityCourse holds, while bad JSON only hides
     * progress.
     */
    private void loadCourseDetails() {
        if (EEPApp.getInstance().isOnline()) {
            WebApi.getCourseDetail(getContext(), courseId, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String message) {
                    bindViews();
                    hideProgress();
                }

                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        if (jsonObject.has("course")) {
                            activityCourse = new Gson().fromJson(jsonObject.getJSONObject("course").toString(), ActivityCourse.class);
                            DatabaseHelper.getInstance().saveActivityCourse(activityCourse);
                        } else if (jsonObject.has("courses")) {
                            JSONArray coursesArray = jsonObject.getJSONArray("courses");
                            if (coursesArray.length() > 0) {
                                activityCourse = new Gson().fromJson(coursesArray.getJSONObject(0).toString(), ActivityCourse.class);
                                DatabaseHelper.getInstance().saveActivityCourse(activityCourse);
                            }
                        }

                        if (jsonObject.has("contentTypes")) {
                            JSONArray contentTypesArray = jsonObject.getJSONArray("contentTypes");
                            contentTypes.clear();
                            for (int i = 0; i < contentTypesArray.length(); i++) {
                                contentTypes.add(new Gson().fromJson(contentTypesArray.getJSONObject(i).toString(), ContentTypes.class));
                            }
                        }

                        if (jsonObject.has("courseCategories")) {
                            JSONArray categoriesArray = jsonObject.getJSONArray("courseCategories");
                            categories.clear();
                            for (int i = 0; i < categoriesArray.length(); i++) {
                                categories.add(new Gson().fromJson(categoriesArray.getJSONObject(i).toString(), ActivityCategory.class));
                            }
                        }

                        // activityUnit here is still the one from onCreate or an earlier load,
                        // because this path parses no unit.
                        UnitType unitType = UnitType.values()[activityUnit.getUnitType()];
                        if (unitType == UnitType.COURSE) {
                            bindViews();
                            hideProgress();
                        } else {
                            loadSessions();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgress();
                    }
                }
            });
        } else {
            hideProgress();
            bindViews();
        }
    }

    /**
     * Sets the start button's label and colours from the course, then its click. Format value 1
     * uses the baslat label, or katil for virtual classes; it is grey for non-virtual courses, for
     * locked or expired virtual classes, and whenever the play URL is missing. Other formats use
     * kayit_ol when the course has no unit, green only if registration is allowed. With a unit
     * they use egitimi_al in green, but a locked unit or expired course switches to kayit_ol in
     * green when registration is allowed, and otherwise stays grey.
     */
    private void setupStartButton() {
        EncButton startButton = rootView.findViewById(R.id.btn_StartUnit);
        if (activityCourse.getContentFormat() == 1) {
            startButton.setText(EEPApp.getInstance().getCurrentActivity().getString(R.string.baslat));

            if (activityCourse.isVirtualClass()) {
                startButton.setText(EEPApp.getInstance().getCurrentActivity().getString(R.string.katil));

                if (activityUnit.isLocked() || activityCourse.isExpired()) {
                    startButton.setTextColor(EEPApp.getInstance().getResources().getColor(R.color.blue6));
                    startButton.setBackgroundResource(R.drawable.cornered_lightgray_button);
                } else {
                    startButton.setTextColor(EEPApp.getInstance().getResources().getColor(R.color.white));
                    startButton.setBackgroundResource(R.drawable.cornered_green_button);
                }
            } else {
                startButton.setTextColor(EEPApp.getInstance().getResources().getColor(R.color.blue4));
                startButton.setBackgroundResource(R.drawable.cornered_lightgray_button);
            }

            // Runs after the colours above, so a missing play URL greys the button even for an
            // open virtual class.
            if (activityUnit.getPlayUrl() == null || activityUnit.getPlayUrl().getPlayUrl() == null) {
                startButton.setTextColor(EEPApp.getInstance().getResources().getColor(R.color.blue6));
                startButton.setBackgroundResource(R.drawable.cornered_lightgray_button);
            }
        } else {
            if (activityCourse.getActivityUnit() == null) {
                startButton.setText(EEPApp.getInstance().getCurrentActivity().getString(R.string.kayit_ol));
                startButton.setTextColor(EEPApp.getInstance().getResources().getColor(R.color.white));

                if (activityCourse.isCanRegisterCourse()) {
                    startButton.setBackgroundResource(R.drawable.cornered_green_button);
                } else {
                    startButton.setBackgroundResource(R.drawable.cornered_lightgray_button);
                }
            } else {
                startButton.setText(EEPApp.getInstance().getCurrentActivity().getString(R.string.egitimi_al));

                if (activityCourse.getActivityUnit().isLocked() || activityCourse.isExpired()) {
                    if (activityCourse.isCanRegisterCourse()) {
                        startButton.setText(EEPApp.getInstance().getCurrentActivity().getString(R.string.kayit_ol));
                        startButton.setTextColor(EEPApp.getInstance().getResources().getColor(R.color.white));
                        startButton.setBackgroundResource(R.drawable.cornered_green_button);
                    } else {
                        startButton.setTextColor(EEPApp.getInstance().getResources().getColor(R.color.blue4));
                        startButton.setBackgroundResource(R.drawable.cornered_lightgray_button);
                    }
                } else {
                    startButton.setTextColor(EEPApp.getInstance().getResources().getColor(R.color.white));
                    startButton.setBackgroundResource(R.drawable.cornered_green_button);
                }
            }
        }

        // An unlocked activityUnit starts the course's own unit, or registers when the course has
        // no unit and registration is allowed. A locked one registers if that is allowed and
        // otherwise does nothing. The lock tested here is activityUnit's, while the styling above
        // tested the course's unit.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!activityUnit.isLocked()) {
                    if (activityCourse.getActivityUnit() == null) {
                        if (activityCourse.isCanRegisterCourse()) {
                            registerCourse();
                        }
                    } else {
                        // The course's unit replaces activityUnit, so later code works on the
                        // object that was started.
                        activityUnit = activityCourse.getActivityUnit();
                        activityUnit.setActivityID(activityId);
                        activityUnit.startUnit();
                    }
                } else if (activityCourse.isCanRegisterCourse()) {
                    registerCourse();
                }
            }
        });
    }

    /**
     * On tablets it keeps the current pager page for the next bind; before any tablet bind there
     * is no pager, and the saved page goes back to 0.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (EEPApp.getInstance().isTablet()) {
            if (tabPager != null)
                selectedTab = tabPager.getCurrentItem();
            else
                selectedTab = 0;
        }
    }

    /**
     * Stores "false" under AUTO_MEDYA_PLAY and VIDEO_COMPLETED before the base resume, sets the
     * title, starts the load or delayed reload, and then refreshes the download button from the
     * current activityCourse, which does nothing while that is still null.
     */
    @Override
    public void onResume() {
        AppPreferences.savePreference("AUTO_MEDYA_PLAY", "VIDEO_COMPLETED", "false");
        super.onResume();
        setTitleRes(R.string.courses);

        // Only the first call loads at once. Every later call shows progress and reloads after
        // 2000 ms, so the screen is refreshed each time this runs again; a screen left within
        // those 2000 ms is not reloaded (its failure dialog would have no context).
        if (firstLoad) {
            loadUnitDetails();
            firstLoad = false;
        } else {
            showProgress();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        loadUnitDetails();
                    }
                }
            }, 2000);
        }

        updateDownloadButton();
    }

    /**
     * Fetches the users who liked the course (like true) or disliked it, through
     * WebApi.setUserOperation with the object id and "true" or "false"; offline it does nothing.
     * The "users" array replaces likeUsers, and a non-empty list opens the dialog. An empty list,
     * a missing "users" key, bad JSON or a failed call shows the user-list toast.
     */
    private void loadLikeDislikeUsers(boolean like) {
        if (!EEPApp.getInstance().isOnline()) return;

        showProgress();
        WebApi.setUserOperation(getContext(), activityCourse.getObjectID(), like ? "true" : "false", new ResponseCallback() {
            @Override
            public void onFailure(IOException e, String message) {
                hideProgress();
                AppHelper.showLongToast(getActivity(), EEPApp.getInstance().getCurrentActivity().getString(R.string.kullanici_listesi_alinamadi));
            }

            @Override
            public void onResponse(String result) {
                hideProgress();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray usersArray = jsonObject.getJSONArray("users");
                    likeUsers.clear();

                    for (int i = 0; i < usersArray.length(); i++) {
                        // getString returns each element's JSON text, which Gson parses into a
                        // UserListObject.
                        likeUsers.add(new Gson().fromJson(usersArray.getString(i), UserListObject.class));
                    }

                    if (likeUsers.size() > 0) {
                        // Only the first non-empty load creates the adapter; later loads reuse it
                        // with the refilled list, and each dialog attaches it to a new ListView.
                        if (likeUserAdapter == null) {
                            likeUserAdapter = new UserListAdapter(getContext(), likeUsers);
                        }
                        showLikeDislikeUsers(like);
                    } else {
                        AppHelper.showLongToast(getActivity(), EEPApp.getInstance().getCurrentActivity().getString(R.string.kullanici_listesi_alinamadi));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppHelper.showLongToast(getActivity(), EEPApp.getInstance().getCurrentActivity().getString(R.string.kullanici_listesi_alinamadi));
                }
            }
        });
    }

    /**
     * Opens a dialog that lists likeUsers through likeUserAdapter, titled with the begenenler or
     * begenmeyenler text and the count, for example " (5)". Its size is set after it is shown: 60%
     * by 70% of the screen on tablets and 85% by 75% on phones. It is called only after
     * loadLikeDislikeUsers has created the adapter.
     */
    private void showLikeDislikeUsers(boolean like) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View layout = inflater.inflate(R.layout.like_dislike_user_list, null);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        dialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        Point size = new Point();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getSize(size);

        if (EEPApp.getInstance().isTablet()) {
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.6);
            lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.7);
        } else {
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
            lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.75);
        }

        dialog.getWindow().setAttributes(lp);

        EncTextView titleView = dialog.findViewById(R.id.tv_title);
        if (like) {
            titleView.setText(EEPApp.getInstance().getCurrentActivity().getString(R.string.begenenler) + " (" + likeUsers.size() + ")");
        } else {
            titleView.setText(EEPApp.getInstance().getCurrentActivity().getString(R.string.begenmeyenler) + " (" + likeUsers.size() + ")");
        }

        EncButton dismissButton = dialog.findViewById(R.id.btn_vazgec);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ListView likeUserList = dialog.findViewById(R.id.lv_like_dislike_users);
        likeUserList.setAdapter(likeUserAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the three ids keep their default of 0.
        if (getArguments() != null) {
            unitId = getArguments().getInt("UNIT_ID");
            activityId = getArguments().getInt("ACTIVITY_ID");
            courseId = getArguments().getInt("COURSE_ID");
        }

        // With activityId -1 a bare unit with unit type 0 is built from courseId; otherwise the
        // unit for this unit id and activity id is read from DatabaseHelper. loadCourseDetails and
        // loadSessions read this unit without parsing a new one.
        if (activityId == -1) {
            activityUnit = new ActivityUnit();
            activityUnit.setActivityID(activityId);
            activityUnit.setUnitType(0);
            activityUnit.setCourse(courseId);
        } else {
            activityUnit = DatabaseHelper.getInstance().getActivityUnit(unitId, activityId);
        }

    }

    /**
     * Stores the three ids under the keys that onCreate reads; an activityId of -1 makes onCreate
     * build a bare unit instead of reading a stored one.
     */
    public static UnitDetailFragment newInstance(int unitId, int activityId, int courseId) {
        UnitDetailFragment fragment = new UnitDetailFragment();
        Bundle args = new Bundle();
        args.putInt("UNIT_ID", unitId);
        args.putInt("ACTIVITY_ID", activityId);
        args.putInt("COURSE_ID", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates only on the first call and returns the same view afterwards. The download button is
     * looked up here so that onResume can use it before bindViews runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_unit_detail, container, false);
            downloadButton = rootView.findViewById(R.id.btn_download);
        }
        return rootView;
    }

    /**
     * Sends a MessageToInstructorDataModel with the given ids, text, subject and lecturer id, and
     * does nothing while offline. A failed call only hides progress, with no message. The reply is
     * parsed with Gson, and isMessageSend selects the success or failure toast.
     */
    public void sendMessageToInstructor(int activityId, int unitId, String message, String subject, int lecturerId) {
        if (!EEPApp.getInstance().isOnline()) {
            return;
        }
        showProgress();

        WebApi.sendMessageToInstructor(getContext(), new MessageToInstructorDataModel(activityId, unitId, message, subject, lecturerId), new ResponseCallback() {
            @Override
            public void onFailure(IOException exception, String source) {
                hideProgress();
            }

            @Override
            public void onResponse(String result) {
                hideProgress();
                Gson gson = new Gson();
                SendMessageInstructorResponse response = gson.fromJson(result, SendMessageInstructorResponse.class);

                if (response.getResponseSendMessageToInstructor().isMessageSend()) {
                    AppHelper.showLongToast(getActivity(), EEPApp.getInstance().getCurrentActivity().getString(R.string.mesaj_basarili));
                } else {
                    AppHelper.showLongToast(getActivity(), EEPApp.getInstance().getCurrentActivity().getString(R.string.mesaj_basarisiz));
                }
            }
        });
    }

    /**
     * Disabled buttons are drawn at half alpha and enabled ones at full alpha.
     */
    private void setButtonEnabledWithAlpha(EncButton button, boolean isEnabled) {
        button.setEnabled(isEnabled);
        button.setAlpha(isEnabled ? 1.0f : 0.5f);
    }

    /**
     * Toggles the user's vote: like sends "undoLike" when already liked and "like" otherwise, and
     * dislike sends "undoDislike" or "dislike" in the same way. Both buttons are disabled while
     * the request runs and re-enabled 1000 ms after the reply. A reply with "comment" copies the
     * new liked and disliked flags and both counts into activityCourse and repaints through
     * updateLikeDislikeViews.
     */
    private void sendLikeDislike(Boolean isLike) {
        String operation;
        if (isLike) {
            operation = activityCourse.isUserHasLiked() ? "undoLike" : "like";
        } else {
            operation = activityCourse.isUserHasDisliked() ? "undoDislike" : "dislike";
        }

        // The operation is chosen before this check, but offline nothing is sent and the buttons
        // stay enabled.
        if (!EEPApp.getInstance().isOnline()) {
            return;
        }

        setButtonEnabledWithAlpha(likeButton, false);
        setButtonEnabledWithAlpha(dislikeButton, false);

        WebApi.getObjectById(getContext(), activityCourse.getObjectID(), operation, new ResponseCallback() {
            @Override
            public void onFailure(IOException exception, String source) {
                // After a failure both buttons are re-enabled after 1000 ms. A response with no
                // "comment", or unparsable JSON, is handled the same way.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setButtonEnabledWithAlpha(likeButton, true);
                        setButtonEnabledWithAlpha(dislikeButton, true);
                    }
                }, 1000);
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.has("comment")) {
                        Gson gson = new Gson();
                        Comment comment = gson.fromJson(jsonObject.getString("comment"), Comment.class);

                        activityCourse.setUserHasLiked(comment.getUserHasLiked());
                        activityCourse.setUserHasDisliked(comment.getUserHasDisliked());
                        activityCourse.setNumberOfLikes(comment.getNumberOfLikes());
                        activityCourse.setNumberOfDislikes(comment.getNumberOfDislikes());

                        updateLikeDislikeViews();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setButtonEnabledWithAlpha(likeButton, true);
                                setButtonEnabledWithAlpha(dislikeButton, true);
                            }
                        }, 1000);
                    } else {
                        // Uses the same re-enable path as a failed call, and the shown counts stay
                        // as they were.
                        onFailure(null, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(null, null);
                }
            }
        });
    }
}
