/*
 * Builds the header page for a survey question group, telling which session the group refers to
 * and who ran it or where it took place. newInstance packs the session index, session type, group
 * name and the group question into arguments, onCreate restores them, and onCreateView reads the
 * matching session from the hosting SurveyActivity's activity unit. The group question's type and
 * repetition status together decide whether the page describes one session or all sessions. Type 1
 * with status 0 means all sessions, which drops the session number, the bold styling, the hall
 * line and the instructor list. The view is built once and cached in rootView.
 */
package jaltero.lms.eep.fragments.survey;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.adapters.SurveyPersonAdapter;
import jaltero.lms.eep.datamodels.survey.MobHalls;
import jaltero.lms.eep.datamodels.survey.SurveyQuestion;
import jaltero.lms.eep.datamodels.survey.SurveySessions;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.fragments.SurveySessionsDialogFragment;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.ArrayList;

public class SurveyGroupFragment extends BaseFragment {

    /**
     * <t>GROUP</t> type <tt>sessionInfo</tt>
     * <p>(-1) plain group.
     * <br>(0) class based.
     * <br>(other) instructor based.</p>
     */
    private int sessionInfo;
    /**
     * <t>GROUP</t> type group name.
     */
    private String groupName;
    /**
     * Current <t>GROUP</t> object.
     */
    private SurveyQuestion question;
    /**
     * Index of the current session unit.
     */
    private int sessionIndex;
    /**
     * Hosting survey activity.
     */
    private SurveyActivity activity;

    private View rootView;

    public SurveyGroupFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Get the <tt>SurveyGroupFragment</tt> object.
     * @param index Index of the session units.
     * @param sessionInfo Session information.
     * @param groupName Group name.
     * @param question Current question object.
     * @return New <tt>SurveyGroupFragment</tt> object.
     */
    public static SurveyGroupFragment newInstance(int index, int sessionInfo, String groupName, SurveyQuestion question) {
        SurveyGroupFragment groupFragment = new SurveyGroupFragment();

        Bundle args = new Bundle();
        // The session index is stored under the key "SessionID" and read back into sessionIndex in
        // onCreate.
        args.putInt("SessionID", index);
        args.putInt("SessionInfo", sessionInfo);
        args.putString("GroupName", groupName);
        args.putParcelable("SurveyQuestion", question);

        groupFragment.setArguments(args);

        return groupFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            sessionIndex = args.getInt("SessionID");
            sessionInfo = args.getInt("SessionInfo");
            groupName = args.getString("GroupName");
            question = args.getParcelable("SurveyQuestion");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.survey_about_question_group_view, container, false);
            activity = (SurveyActivity) getActivity();
            // sessionIndex must fall within the unit's session list, or get throws.
            SurveySessions sessions = activity.getSurveyBase().getActivityUnit().getSessions().get(sessionIndex);

            EncTextView groupName = rootView.findViewById(R.id.tv_question_group_text);
            Button sessionInfoButton = rootView.findViewById(R.id.sessionInfoButton);

            // The button is hidden only for a type 1 group with repetition status 1.
            if (question.getGroupType() == 1 && question.getGroupRepetitionStatus() == 1) {
                sessionInfoButton.setVisibility(View.GONE);
            } else {
                sessionInfoButton.setVisibility(View.VISIBLE);
            }


            sessionInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes either the current session alone or every session in the unit to the
                    // dialog, using the same type and status test as the button visibility. The
                    // dialog is shown through the child fragment manager, so it belongs to this
                    // fragment.
                    ArrayList<SurveySessions> unit = new ArrayList<>();

                    if (question.getGroupType() == 1 && question.getGroupRepetitionStatus() == 1) {
                        unit.add(activity.getSurveyBase().getActivityUnit().getSessions().get(sessionIndex));
                    } else {
                        unit.addAll(activity.getSurveyBase().getActivityUnit().getSessions());
                    }

                    FragmentManager m = getChildFragmentManager();

                    SurveySessionsDialogFragment.newInstance(unit).show(m, "dialog");
                }
            });

            // The local view named groupName hides the field, so the stored text is reached
            // through this.groupName. Session type -1 uses the bare name; 0 or any other value
            // appends a class-based or instructor-based label.
            if (sessionInfo == -1) {
                groupName.setText(this.groupName);
            } else if (sessionInfo == 0) {
                groupName.setText(this.groupName + " " + getString(R.string.anket_sinif_bazli));
            } else {
                groupName.setText(this.groupName + " " + getString(R.string.anket_egitmen_bazli));
            }

            EncTextView groupInfoText = rootView.findViewById(R.id.tv_question_group_info);
            String startDate = AppHelper.formatDateDottedSafe(sessions.getStartDate());
            String endDate = AppHelper.formatDateDottedSafe(sessions.getEndDate());
            String education = activity.getSurveyBase().getSurvey().getInfo().getEducation();
            // Session number counted from one, so index 2 becomes "3.".
            String sessionNo = (sessionIndex + 1) + ".";

            String text;
            // In either template, placeholders #[0] to #[2] become the start date, end date and
            // education. #[3] becomes the session number only in the single-session template.
            if (question.getGroupType() == 1 && question.getGroupRepetitionStatus() == 0) {
                text = getString(R.string.anket_soru_grubu_tum_oturumlar_desc);
            } else {
                text = getString(R.string.anket_soru_grubu_desc).replace("#[3]", sessionNo);
            }

            text = text.replace("#[0]", startDate).
                    replace("#[1]", endDate).
                    replace("#[2]", education);

            SpannableString spannableString = new SpannableString(text);
            if (!(question.getGroupType() == 1 && question.getGroupRepetitionStatus() == 0)) {
                // Each span starts at the first place its value occurs in the final text. The date
                // span covers the start date, three more characters and the end date, so the
                // template must put exactly three characters between #[0] and #[1]. With two
                // 10-character dates it bolds 23 characters.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf(education), text.indexOf(education) + education.length(), 0);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf(startDate), text.indexOf(startDate) + startDate.length() + 3 + endDate.length(), 0);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf(sessionNo), text.indexOf(sessionNo) + sessionNo.length(), 0);
            }
            groupInfoText.setText(spannableString);

            RecyclerView personRV = rootView.findViewById(R.id.rv_group_instructors);
            EncTextView sessionInfoText = rootView.findViewById(R.id.tv_session_info);

            // Session type 0 shows where the session was held instead of instructors, using only
            // the first hall. The line is hidden for all-session groups and when the session lists
            // no halls.
            if (this.sessionInfo == 0) {//sınıf bazlı
                personRV.setVisibility(View.GONE);

                if (question.getGroupType() == 1 && question.getGroupRepetitionStatus() == 0) {
                    sessionInfoText.setVisibility(View.GONE);

                } else {
                    if (sessions.getHalls().size() > 0) {
                        sessionInfoText.setVisibility(View.VISIBLE);
                        MobHalls mobHalls = sessions.getHalls().get(0);

                        sessionInfoText.setText(getString(R.string.oturum_yeri) + ": " + mobHalls.getHallName() + ", " + mobHalls.getFacilityName() + ", " + mobHalls.getCity());
                    } else {
                        sessionInfoText.setVisibility(View.GONE);
                    }
                }

            } else {
                // Other session types show the session's people in a horizontal list, except for
                // all-session groups, where the list is hidden. The layout manager is set in both
                // cases.
                personRV.setVisibility(View.VISIBLE);
                sessionInfoText.setVisibility(View.GONE);

                if (question.getGroupType() == 1 && question.getGroupRepetitionStatus() == 0) {
                    personRV.setVisibility(View.GONE);

                } else {
                    personRV.setVisibility(View.VISIBLE);
                    SurveyPersonAdapter personAdapter = new SurveyPersonAdapter(sessions, false,false);
                    personRV.setAdapter(personAdapter);
                }
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                // LinearLayoutManager.HORIZONTAL equals 0, so this scrolls to the first item.
                layoutManager.scrollToPosition(LinearLayoutManager.HORIZONTAL);
                personRV.setLayoutManager(layoutManager);
                personRV.setHasFixedSize(true);
            }
        }
        return rootView;
    }

}
