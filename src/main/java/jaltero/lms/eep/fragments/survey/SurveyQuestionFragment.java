/*
 * Renders one survey question and its answer choices, reading the question by position from the
 * host SurveyActivity. A non-negative group index picks a question inside a group, and a negative
 * one picks from the flat question list. The options are reordered so the option with order -1
 * comes last, written back into the question, and shown in a vertical RecyclerView through
 * SurveyChoiceAdapter together with the survey's user option answers. The hidden flag only dims
 * the view.
 */
package jaltero.lms.eep.fragments.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.adapters.SurveyChoiceAdapter;
import jaltero.lms.eep.datamodels.survey.SurveyOption;
import jaltero.lms.eep.datamodels.survey.SurveyQuestion;
import jaltero.lms.eep.datamodels.survey.UserOptionAnswer;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.ArrayList;

public class SurveyQuestionFragment extends BaseFragment {

    private View view;

    private SurveyQuestion question;
    /**
     * A value below zero marks an ungrouped question; onCreateView then uses getQuestion instead
     * of getQuestionInGroup.
     */
    private int groupIndex;
    private int questionIndex;
    private boolean isHidden;

    /**
     * Answer array taken from the host's survey base and handed to the choice adapter along with
     * the question.
     */
    private UserOptionAnswer[] userOptionAnswers;

    public SurveyQuestionFragment() {
    }

    /**
     * All three values go into the argument bundle and are read back in onCreate; without
     * arguments both indexes stay 0 and isHidden stays false.
     */
    public static SurveyQuestionFragment newInstance(int groupIndex, int questionIndex, boolean isHidden) {
        SurveyQuestionFragment fragment = new SurveyQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("GroupIndex", groupIndex);
        args.putInt("QuestionIndex", questionIndex);
        args.putBoolean("IsHidden", isHidden);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupIndex = getArguments().getInt("GroupIndex");
            questionIndex = getArguments().getInt("QuestionIndex");
            isHidden=getArguments().getBoolean("IsHidden");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.survey_standard_question_view, container, false);

            // The host must be a SurveyActivity with a loaded survey base, because every lookup
            // below goes through it.
            SurveyActivity surveyActivity = (SurveyActivity) getActivity();

            userOptionAnswers = surveyActivity.getSurveyBase().getUserOptionAnswers();

            if (groupIndex >= 0) {
                question = surveyActivity.getQuestionInGroup(groupIndex, questionIndex);
            } else {
                question = surveyActivity.getQuestion(questionIndex);
            }

            // The options are copied into a new list so the reorder below works on that list;
            // setOptions then replaces the question's list with it.
            ArrayList<SurveyOption> surveyOptions = new ArrayList<>();
            surveyOptions.addAll(question.getOptions());
            // the option with order -1 is moved to the end of the list
            for (int i = 0; i < surveyOptions.size(); i++) {
                if (surveyOptions.get(i).getOptionOrder() == -1) {
                    SurveyOption option = surveyOptions.get(i);
                    surveyOptions.remove(i);
                    surveyOptions.add(option);
                    break;
                }
            }

            question.setOptions(surveyOptions);

            EncTextView questionNumber = view.findViewById(R.id.tv_question_count);
            // Session surveys number questions by getIndexForSession plus one, so index 0 shows as
            // "1:"; other surveys show getSurveyQuestionOrder as it is.
            if (surveyActivity.getSurveyBase().isHasSession())
                questionNumber.setText(getContext().getResources().getString(R.string.soru) + " " + (question.getIndexForSession() + 1) + ":");
            else
                questionNumber.setText(getContext().getResources().getString(R.string.soru) + " " + question.getSurveyQuestionOrder() + ":");
            EncTextView questionMandatoryText = view.findViewById(R.id.tv_question_mandatory_text);
            questionMandatoryText.setVisibility(question.isCompulsory() ? View.VISIBLE : View.GONE);

            EncTextView questionText = view.findViewById(R.id.tv_question);

            AppHelper.setHtmlText(getContext(), questionText, question.getQuestionText());

            RecyclerView rv_choice = (RecyclerView) view.findViewById(R.id.rv_choice);
            // Prefetch and the measurement cache are off and auto-measure is on, so the list
            // measures its rows on each layout; with nested scrolling off, scrolling is left to
            // the surrounding layout.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            layoutManager.setItemPrefetchEnabled(false);
            layoutManager.setMeasurementCacheEnabled(false);
            rv_choice.setLayoutManager(layoutManager);
            rv_choice.getLayoutManager().setAutoMeasureEnabled(true);
            rv_choice.setNestedScrollingEnabled(false);
            rv_choice.setHasFixedSize(true);
            rv_choice.setAdapter(new SurveyChoiceAdapter(question, userOptionAnswers));

            // Lowering the alpha to 0.5 is the only effect isHidden has in this class.
            if (isHidden)
                view.setAlpha(0.5f);

        }
        return view;
    }

}
