/*
 * Hosts the confirmation form for the survey owned by SurveyActivity and submits it. onCreateView
 * stacks child fragments into one container: a header, the rules, one SessionInstructorFragment
 * for each session of every unit, then numbered attendance, transportation and accommodation
 * sections as the survey's confirmation flags require. The children and this fragment share one
 * MobSurvey object. The answers recorded there are read here when the send button state is
 * recomputed and when sendAnswers builds the payload. A successful save opens a non-cancelable
 * dialog whose only button finishes the activity.
 */
package jaltero.lms.eep.fragments.survey2;

import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.survey.MobSurvey;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SurveyFragment extends BaseFragment
{
    private View rootView;
    private EncButton exitButton;
    private EncButton sendButton;
    private LinearLayout contentLayout;
    private RelativeLayout navigationLayout;
    /**
     * Each is set only when its confirmation section is created, so it stays null otherwise, and
     * every use is null-checked.
     */
    private AccommodationFragment accommodationFragment;
    private SurveyTransportationFragment transportationFragment;
    /**
     * This is the activity's MobSurvey, taken in onCreateView; the lifecycle runs that before
     * onResume reads it through updateSendButton.
     */
    private MobSurvey survey;

    /**
     * Both cancel paths are turned off, so the dialog closes only through its button, which also
     * finishes SurveyActivity. The header joins the survey's activity name with a fixed request
     * text.
     */
    private void showFinishDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final SurveyActivity surveyActivity = (SurveyActivity)getActivity();

        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.alertview_survey_finish_info, null));

        final AlertDialog dialog = builder.create();

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Tablets get 35% by 52% of the screen and phones 90% by 60%, so a 2000-pixel-wide tablet
        // gets a 700-pixel-wide dialog.
        if(EEPApp.getInstance().isTablet())
        {
            layoutParams.width = (int)(getContext().getResources().getDisplayMetrics().widthPixels * 0.35);
            layoutParams.height = (int)(getContext().getResources().getDisplayMetrics().heightPixels * 0.52);
        } else
        {
            layoutParams.width = (int)(getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
            layoutParams.height = (int)(getContext().getResources().getDisplayMetrics().heightPixels * 0.6);
        }

        dialog.getWindow().setAttributes(layoutParams);

        EncTextView tv_header_info_survey = (EncTextView)dialog.findViewById(R.id.tv_header_info_survey_finish);
        tv_header_info_survey.setText(survey.getActivity() + " " + getString(R.string.anket_bitirme_talebi));

        EncButton btn_exit = (EncButton)dialog.findViewById(R.id.btn_exit_surveyy);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                surveyActivity.finish();
            }
        });
    }

    /**
     * Checks the chosen stay dates, builds the answer map and posts it when online; every value
     * except the nested date map is sent as a string.
     */
    private void sendAnswers()
    {
        String tempDateExit;
        String tempDateEntry;

        Date newDateExit;
        Date newDateEntry;

        final SurveyActivity surveyActivity = (SurveyActivity)getActivity();

        // A Send date, when present, takes the place of the plain date; entry is chosen the same
        // way below, and the chosen strings also go into the payload.
        if(survey.getAccDateSelection().getDateExitSend() == null)
        {
            tempDateExit = survey.getAccDateSelection().getDateExit();
        }else
        {
            tempDateExit = survey.getAccDateSelection().getDateExitSend();
        }

        newDateExit = AppHelper.parseDate(AppHelper.truncateToPattern(tempDateExit,"yyyy-MM-dd'T'HH:mm:ss"),"yyyy-MM-dd'T'HH:mm:ss");

        if(survey.getAccDateSelection().getDateEntrySend() == null)
        {
            tempDateEntry = survey.getAccDateSelection().getDateEntry();
        }else
        {
            tempDateEntry = survey.getAccDateSelection().getDateEntrySend();
        }

        newDateEntry = AppHelper.parseDate(AppHelper.truncateToPattern(tempDateEntry,"yyyy-MM-dd'T'HH:mm:ss"),"yyyy-MM-dd'T'HH:mm:ss");

        // Dates are checked only when accommodation is answered 1. An entry after the exit shows
        // an error dialog and sends nothing, while equal dates pass.
        if(survey.getAccommodation() == 1)
        {
            if(newDateEntry.after(newDateExit) || newDateExit.before(newDateEntry))
            {
                AppHelper.showErrorDialog(EEPApp.getInstance().getCurrentActivity(), getString(R.string.mob_hatali_tarih));
                return;
            }
        }

        int facilityID = 0;

        // With exactly one facility, its id is sent whatever selection is stored; otherwise the
        // survey's facility field is sent.
        if(survey.getFacilities().size() == 1)
        {
            facilityID = survey.getFacilities().get(0).getId();
        }

        Map<String, String> dateSelection = new HashMap<>();
        dateSelection.put("defaultStartDate", ""+survey.getAccDateSelection().getDefaultStartDate());
        dateSelection.put("defaultEndDate", ""+survey.getAccDateSelection().getDefaultEndDate());
        dateSelection.put("startDate", ""+tempDateEntry);
        dateSelection.put("endDate", ""+tempDateExit);

        HashMap<String, Object> stepTwoSurveyContent = new HashMap<>();
        // Booleans become the strings true or false, and numbers are joined onto an empty string,
        // so -1 is sent as the text -1.
        stepTwoSurveyContent.put("attendanceConfirmation", (survey.isAttendanceConfirmation() ? "true" : "false"));
        stepTwoSurveyContent.put("attendance", ""+survey.getAttendance());
        stepTwoSurveyContent.put("transportationConfirmation", (survey.isTransportationConfirmation() ? "true" : "false"));
        stepTwoSurveyContent.put("transportation", ""+survey.getTransportation());
        stepTwoSurveyContent.put("accommodationConfirmation", (survey.isAccommodationConfirmation() ? "true" : "false"));
        stepTwoSurveyContent.put("accommodation", ""+survey.getAccommodation());
        stepTwoSurveyContent.put("accDateSelectionConfirmation", (survey.isAccDateSelectionConfirmation() ? "true" : "false"));
        // accDateSelection nests the default range and the chosen range as a string map.
        stepTwoSurveyContent.put("accDateSelection", dateSelection);
        stepTwoSurveyContent.put("city", ""+survey.getCity());
        stepTwoSurveyContent.put("facility", (survey.getFacilities().size() == 1 ? String.valueOf(facilityID) : ""+survey.getFacility()));

        if(EEPApp.getInstance().isNetworkConnected())
        {
            surveyActivity.showProgress(0);

            // Progress is shown before the request and is dismissed first in both callbacks.
            WebApi.postSurveyAnswer(getContext(), stepTwoSurveyContent, surveyActivity.activityId, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String message) {
                    surveyActivity.dismissProgress();
                    AppHelper.showToastRes(surveyActivity, R.string.anket_sonlandirma_hatasi);
                }

                @Override
                public void onResponse(String response) {
                    surveyActivity.dismissProgress();

                    // Success needs a surveyAnswerResponse object whose saved field is true. A
                    // missing key, a false value or any parsing error leaves isSaved false and
                    // shows the same error toast as a network failure.
                    boolean isSaved = false;
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        if(jsonObject.has("surveyAnswerResponse"))
                        {
                            if(jsonObject.getJSONObject("surveyAnswerResponse").getBoolean("saved"))
                            {
                                isSaved = true;
                            }
                        }
                    }catch (Exception ex)
                    {}

                    if(isSaved)
                    {
                        showFinishDialog();
                    }else
                    {
                        AppHelper.showToastRes(surveyActivity, R.string.anket_sonlandirma_hatasi);
                    }
                }
            });
        }else
        {
            // Offline, nothing is posted and only a long toast is shown.
            AppHelper.showLongToast(EEPApp.getInstance().getCurrentActivity(), getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSendButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Works out whether the answers may be sent, then locks or unlocks the child sections. A value
     * of -1 counts as unanswered; city must be positive when transportation is 1, and facility
     * must be at least 0 when accommodation is 1. Attendance 0 overrides every earlier failure and
     * resets transportation and accommodation to -1. For example, attendance 1, transportation 1
     * and city 0 leave the button disabled.
     */
    public void refreshSendState()
    {
        boolean isAttendance = true;

        if(survey.isAttendanceConfirmation() && survey.getAttendance() == -1)
        {
            isAttendance = false;
        }

        if(survey.isTransportationConfirmation() && survey.getTransportation() == -1)
        {
            isAttendance = false;
        }

        if(survey.getTransportation() == 1 && survey.getCity() <= 0)
        {
            isAttendance = false;
        }

        if(survey.isAccommodationConfirmation() && survey.getAccommodation() == -1)
        {
            isAttendance = false;
        }

        if(survey.getAccommodation() == 1 && survey.getFacility() < 0)
        {
            isAttendance = false;
        }

        if(survey.getAttendance() == 0)
        {
            isAttendance = true;
            survey.setTransportation(-1);
            survey.setAccommodation(-1);
        }

        // The enabled flag and the background change together: green when sending is allowed, a
        // light style otherwise.
        if(isAttendance)
        {
            sendButton.setEnabled(true);
            sendButton.setBackgroundResource(R.drawable.cornered_green_button);
        }else
        {
            sendButton.setBackgroundResource(R.drawable.cornered_light7_button);
            sendButton.setEnabled(false);
        }

        updateChildFragments();
    }

    /**
     * Returns true only when attendance must be confirmed and is either unanswered (-1) or
     * answered 0; without the confirmation flag it returns false.
     */
    public boolean isAttendancePending()
    {
        boolean isAttendancePending = false;

        if(survey.isAttendanceConfirmation() && (survey.getAttendance() == -1 || survey.getAttendance() == 0))
        {
            isAttendancePending = true;
        }else
        {
            isAttendancePending = false;
        }

        return isAttendancePending;
    }

    /**
     * Uses the same pending test as isAttendancePending. While attendance is pending, the
     * accommodation section is locked and the transportation form disabled; otherwise both are
     * released. Sections that were never created are skipped.
     */
    public void updateChildFragments()
    {
        boolean isAttendancePending = false;

        if(survey.isAttendanceConfirmation() && (survey.getAttendance() == -1 || survey.getAttendance() == 0))
        {
            isAttendancePending = true;
        }else
        {
            isAttendancePending = false;
        }

        if(isAttendancePending)
        {
            if(accommodationFragment != null)
            {
                accommodationFragment.setInteractionLocked(true);
            }
            if(transportationFragment != null)
            {
                transportationFragment.setFormDisabled(true);
            }
        }else
        {
            if(accommodationFragment != null)
            {
                accommodationFragment.setInteractionLocked(false);
            }
            if(transportationFragment != null)
            {
                transportationFragment.setFormDisabled(false);
            }
        }
    }

    /**
     * Applies the same rules and resets as refreshSendState, but leaves the child sections alone.
     * It runs each time onResume is called.
     */
    public void updateSendButton()
    {
        boolean isAttendance = true;

        if(survey.isAttendanceConfirmation() && survey.getAttendance() == -1)
        {
            isAttendance = false;
        }

        if(survey.isTransportationConfirmation() && survey.getTransportation() == -1)
        {
            isAttendance = false;
        }

        if(survey.getTransportation() == 1 && survey.getCity() <= 0)
        {
            isAttendance = false;
        }

        if(survey.isAccommodationConfirmation() && survey.getAccommodation() == -1)
        {
            isAttendance = false;
        }

        if(survey.getAccommodation() == 1 && survey.getFacility() < 0)
        {
            isAttendance = false;
        }

        if(survey.getAttendance() == 0)
        {
            isAttendance = true;
            survey.setTransportation(-1);
            survey.setAccommodation(-1);
        }

        if(isAttendance)
        {
            sendButton.setEnabled(true);
            sendButton.setBackgroundResource(R.drawable.cornered_green_button);
        }else
        {
            sendButton.setBackgroundResource(R.drawable.cornered_light7_button);
            sendButton.setEnabled(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The form and its children are built only once; later calls return the cached view and
        // add no child fragments again.
        if(rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_survey, container, false);
            survey = ((SurveyActivity)getActivity()).getMobSurvey();

            contentLayout = rootView.findViewById(R.id.ll_content);
            navigationLayout = rootView.findViewById(R.id.rl_navigation);
            EncTextView currentQuestion = (EncTextView)rootView.findViewById(R.id.tv_current_question);
            navigationLayout.setVisibility(View.GONE);

            EncTextView tv_survey_name = (EncTextView)rootView.findViewById(R.id.tv_survey_name);
            tv_survey_name.setText(survey.getActivity());

            exitButton = (EncButton)rootView.findViewById(R.id.btn_exit_survey);
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exit goes through the activity's back handling instead of finishing the
                    // activity directly.
                    getActivity().onBackPressed();
                }
            });

            sendButton = (EncButton)rootView.findViewById(R.id.btn_send_answers);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendAnswers();
                }
            });

            // Clears any views left in the container before the children are added.
            if(contentLayout.getChildCount() > 0)
            {
                contentLayout.removeAllViews();
            }

            // Each child is added to ll_content in its own committed transaction, so the children
            // are queued in this order: header, rules, sessions, then the confirmation sections.
            FragmentTransaction headerTransaction = getFragmentManager().beginTransaction();
            jaltero.lms.eep.fragments.survey.HeaderFragment headerFragment = jaltero.lms.eep.fragments.survey.HeaderFragment.newInstance();
            headerTransaction.add(R.id.ll_content, headerFragment, "header");
            headerTransaction.commit();

            FragmentTransaction rulesTransaction = getFragmentManager().beginTransaction();
            SurveyRulesFragment sRuleFragment = SurveyRulesFragment.newInstance();
            rulesTransaction.add(R.id.ll_content, sRuleFragment, "mobRules");
            rulesTransaction.commit();

            // Question number shown by each confirmation section
            int counter = 0;

            if(survey.getUnits().size() > 0)
            {
                for(int i=0; i<survey.getUnits().size(); ++i)
                {
                    if(survey.getUnits().get(i).getSessions().size() > 0)
                    {
                        for(int j=0; j<survey.getUnits().get(i).getSessions().size(); ++j)
                        {
                            FragmentTransaction sesTransaction = getFragmentManager().beginTransaction();
                            // Arguments are the session index and then the unit index; every
                            // session fragment gets the same tag.
                            SessionInstructorFragment sessionInstructor = SessionInstructorFragment.newInstance(j, i);
                            sesTransaction.add(R.id.ll_content, sessionInstructor, "SurveyMobInstructorListFragment");
                            sesTransaction.commit();
                        }
                    }
                }
            }

            if(survey.isAttendanceConfirmation())
            {
                // The counter rises only for sections that are shown, so the numbers stay
                // consecutive. With attendance and accommodation confirmations but no
                // transportation, the sections are numbered 1 and 2.
                counter++;

                FragmentTransaction participateTransaction = getFragmentManager().beginTransaction();
                SurveyParticipateFragment participateFragment = SurveyParticipateFragment.newInstance(counter);
                participateTransaction.add(R.id.ll_content, participateFragment, "mobParticipate");
                participateTransaction.commit();
            }
            if(survey.isTransportationConfirmation())
            {
                counter++;

                // Transportation and accommodation start locked or unlocked from the current
                // pending state, and later changes reach them through updateChildFragments.
                transportationFragment = SurveyTransportationFragment.newInstance(counter,isAttendancePending());
                FragmentTransaction transportationTransaction = getFragmentManager().beginTransaction();
                transportationTransaction.add(R.id.ll_content, transportationFragment, "mobTransportation");
                transportationTransaction.commit();
            }
            if(survey.isAccommodationConfirmation())
            {
                counter++;

                accommodationFragment = AccommodationFragment.newInstance(counter,isAttendancePending());
                FragmentTransaction accomodationTransaction = getFragmentManager().beginTransaction();
                accomodationTransaction.add(R.id.ll_content, accommodationFragment, "mobAccomodation");
                accomodationTransaction.commit();
            }
        }
        return rootView;
    }
}
