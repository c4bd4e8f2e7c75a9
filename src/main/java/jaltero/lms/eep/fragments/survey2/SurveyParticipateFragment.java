/*
 * Shows one yes/no participation question of a survey and records the answer on the MobSurvey held
 * by the hosting SurveyActivity. onCreateView inflates the layout once, takes the survey and the
 * SurveyFragment pager from the activity, fills the question texts and wires both choice layouts
 * to one shared click listener. A click turns the layout's tag into an attendance value of 1 or 0,
 * asks the pager to refresh its send state, then redraws the highlight through updateButtons.
 */
package jaltero.lms.eep.fragments.survey2;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.datamodels.survey.MobSurvey;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncTextView;

public class SurveyParticipateFragment extends BaseFragment {
    /**
     * Cached root view; onCreateView returns it on later calls, so the lookups and listeners are
     * set up once per fragment instance.
     */
    private View view;
    /**
     * Used only for the count label, e.g. 3 gives the "soru" string followed by " 3:"; it stays 0
     * if the fragment was created without arguments.
     */
    private int questionIndex;
    public RelativeLayout choice1Layout;
    public RelativeLayout choice2Layout;
    private EncTextView button1Text;
    private EncTextView button2Text;
    private MobSurvey survey;
    private SurveyFragment pager;

    /**
     * Stores the index under "questionIndex", the key onCreate reads back.
     */
    public static SurveyParticipateFragment newInstance(int questionIndex) {
        SurveyParticipateFragment f = new SurveyParticipateFragment();
        Bundle args = new Bundle();
        args.putInt("questionIndex", questionIndex);
        f.setArguments(args);
        return f;
    }

    /**
     * Both backgrounds are cleared first so an old highlight cannot stay. Attendance 1 highlights
     * the first button, 0 the second, and any other value leaves neither highlighted.
     */
    private void updateButtons() {
        button1Text.setBackgroundResource(R.color.transparent);
        button2Text.setBackgroundResource(R.color.transparent);
        if (survey.getAttendance() == 1) {
            button1Text.setBackgroundResource(R.drawable.cornered_activity_other_btn);
        } else if (survey.getAttendance() == 0) {
            button2Text.setBackgroundResource(R.drawable.cornered_activity_other_btn);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments questionIndex keeps its default of 0.
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("questionIndex");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.survey_mob_participate_view, container, false);
            // The cast throws ClassCastException if the host activity is not a SurveyActivity.
            SurveyActivity a = (SurveyActivity) getActivity();
            survey = a.getMobSurvey();
            pager = a.getMobFragment();

            EncTextView toptitle =  view.findViewById(R.id.tv_question_mob);
            EncTextView title = view.findViewById(R.id.tv_mob_question_count);
            EncTextView questionTitle = view.findViewById(R.id.tv_mob_question_mandatory_text);
            EncTextView questionInfo = view.findViewById(R.id.tv_mob_question_info);
            String str = getString(R.string.anket_mob_cevabınız) + " " + getString(R.string.anket_mob_evet) + " " + getString(R.string.anket_mob_diger_sorular);
            // The bold range starts after the first string plus its joining space and spans the
            // middle string. With a first string of 8 characters and a middle one of 4, it covers
            // indexes 9 to 13.
            SpannableString spanString = new SpannableString(str);
            // Bold only the middle "yes" part of the info text
            spanString.setSpan(new StyleSpan(Typeface.BOLD), getString(R.string.anket_mob_cevabınız).length() + 1, getString(R.string.anket_mob_cevabınız).length() + 1 + getString(R.string.anket_mob_evet).length(), 0);
            title.setText(getString(R.string.soru) + " " + questionIndex + ":");
            toptitle.setText(getString(R.string.mob_anketi_katılım_sorusu));
            questionInfo.setText(spanString);


            button1Text = view.findViewById(R.id.tv_mob_participate_button_1);
            button2Text = view.findViewById(R.id.tv_mob_participate_button_2);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tags are the Integers 1 and 2 set below, so toString yields "1" or "2".
                    selectAttendance(view.getTag().toString());
                }
            };
            choice1Layout = view.findViewById(R.id.rl_mob_participate_choice_1);
            choice2Layout = view.findViewById(R.id.rl_mob_participate_choice_2);
            choice1Layout.setOnClickListener(listener);
            choice2Layout.setOnClickListener(listener);
            choice1Layout.setTag(1);
            choice2Layout.setTag(2);

            // Draws any answer already stored on the shared survey when the view is first built.
            updateButtons();
        }
        return view;
    }

    // Tag 1 means the user attends; any other tag means not attending
    private void selectAttendance(String index) {

        // Only the string "1" counts as attending, so tag 2, or any other tag, stores 0.
        if (index.equals(String.valueOf(1))) {
            survey.setAttendance(1);
        } else {
            survey.setAttendance(0);
        }
        // The pager is refreshed before the highlight is redrawn, so it sees the new attendance
        // value.
        pager.refreshSendState();
        updateButtons();
    }
}
