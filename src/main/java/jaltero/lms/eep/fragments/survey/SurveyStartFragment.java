/*
 * Builds the survey start screen. onCreateView inflates an empty shell, and bindSurvey, which must
 * run after it so the view exists, fills in the name, question count, cover letter, description,
 * end date, a type icon and the info button from a SurveyBase. It then appends child fragments
 * into the ll_content container: lesson cards and session rows when the survey has an activity,
 * followed by the rules section and the bottom button bar. Each child is added in its own
 * committed transaction, and the commits run in the order they are made, which sets the on-screen
 * order.
 */
package jaltero.lms.eep.fragments.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.survey.SurveyBase;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

public class SurveyStartFragment extends BaseFragment {
    private View view;
    
    public SurveyStartFragment() {
        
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
        getArguments();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_survey_start, container, false);
    
            LinearLayout llContent = view.findViewById(R.id.ll_content);
        }
        return view;
    }
    
    /**
     * It reads the view field, so calling it before onCreateView has run throws a
     * NullPointerException. Each call adds another full set of child fragments to ll_content
     * instead of replacing the earlier ones.
     */
    public void bindSurvey(SurveyBase surveyBase, String avgScore) {
        EncTextView surveyName = view.findViewById(R.id.tv_survey_name);
        surveyName.setText(surveyBase.getSurvey().getInfo().getSurveyName());

        int questionCount = 0;
        
        // Session surveys keep their questions in groups, so the count is the sum of the group
        // sizes; for example, groups of 3 and 2 give 5. Other surveys use the size of the flat
        // question list.
        if (surveyBase.isHasSession()) {
            for (int i = 0; i < surveyBase.getQuestionsInGroup().size(); i++) {
                for (int j = 0; j < surveyBase.getQuestionsInGroup().get(i).size(); j++) {
                    questionCount++;
                }
            }
        } else {
            questionCount = surveyBase.getQuestions().size();
        }
    
        EncTextView anketHakkindaTextView = view.findViewById(R.id.anketHakkindaTextView);
        // avgScore is appended directly with no separator, so any spacing or brackets must come
        // from the caller.
        anketHakkindaTextView.setText("Anket Hakk\u0131nda"+avgScore);
        
        EncTextView questionCountTextView = view.findViewById(R.id.tv_question_count);
        // The count is passed through AppHelper.format2Digits before it is shown.
        questionCountTextView.setText(AppHelper.format2Digits(questionCount));
        
        EncTextView cover_letterTextView = view.findViewById(R.id.tv_survey_on_yazi);
        AppHelper.setHtmlText(getContext(), cover_letterTextView, surveyBase.getSurvey().getInfo().getSurveyCoverLetter());
        
        EncTextView desceription = view.findViewById(R.id.tv_survey_aciklama);
        AppHelper.setHtmlText(getContext(), desceription, surveyBase.getSurvey().getInfo().getSurveyDescription());
    
        EncTextView endDateTitle = view.findViewById(R.id.tv_survey_end_date_info);
        EncTextView endDate = view.findViewById(R.id.tv_survey_end_date);
        // The end date is shown, formatted by AppHelper.formatDateDottedSafe, only when it is
        // non-null and its text contains neither "1900" nor "0001"; otherwise both the label and
        // the value are hidden.
        if (surveyBase.getSurvey().getInfo().getEndDate() != null && !surveyBase.getSurvey().getInfo().getEndDate().contains("1900") && !surveyBase.getSurvey().getInfo().getEndDate().contains("0001")) {
            endDate.setText(AppHelper.formatDateDottedSafe(surveyBase.getSurvey().getInfo().getEndDate()));
        } else {
            endDateTitle.setVisibility(View.GONE);
            endDate.setVisibility(View.GONE);
        }

        EncTextView yellowCalander = view.findViewById(R.id.tv_survey_icon_avatar);
        EncTextView yellowBook = view.findViewById(R.id.tv_survey_icon_book);
        EncTextView blueBook = view.findViewById(R.id.tv_survey_icon_file);
        EncTextView redClick = view.findViewById(R.id.tv_survey_icon_like);
        EncTextView calculator = view.findViewById(R.id.tv_survey_icon_calculator);
        
        // Each known type turns on one icon and hides the others: 0, 1 and 2 each have their own,
        // 3 and 4 share one, and -1 has its own. Any other value matches no case and leaves every
        // icon as the layout defines it.
        switch (surveyBase.getSurvey().getInfo().getSurveyType()) {
            case 0:
                yellowCalander.setVisibility(View.VISIBLE);
                yellowBook.setVisibility(View.GONE);
                blueBook.setVisibility(View.GONE);
                redClick.setVisibility(View.GONE);
                calculator.setVisibility(View.GONE);
                break;
            case 1:
                yellowCalander.setVisibility(View.GONE);
                yellowBook.setVisibility(View.VISIBLE);
                blueBook.setVisibility(View.GONE);
                redClick.setVisibility(View.GONE);
                calculator.setVisibility(View.GONE);
                break;
            case 2:
                yellowCalander.setVisibility(View.GONE);
                yellowBook.setVisibility(View.GONE);
                blueBook.setVisibility(View.VISIBLE);
                redClick.setVisibility(View.GONE);
                calculator.setVisibility(View.GONE);
                break;
            case 3:
            case 4:
                yellowCalander.setVisibility(View.GONE);
                yellowBook.setVisibility(View.GONE);
                blueBook.setVisibility(View.GONE);
                redClick.setVisibility(View.VISIBLE);
                calculator.setVisibility(View.GONE);
                break;
            case -1:
                yellowCalander.setVisibility(View.GONE);
                yellowBook.setVisibility(View.GONE);
                blueBook.setVisibility(View.GONE);
                redClick.setVisibility(View.GONE);
                calculator.setVisibility(View.VISIBLE);
                break;
        }

        
        EncButton infoButton = view.findViewById(R.id.btn_survey_info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click calls showSurveyInfo on the info object of the SurveyBase that was
                // passed to this bindSurvey call.
                surveyBase.getSurvey().getInfo().showSurveyInfo();
            }
        });
    
        TextView relatedCourses = view.findViewById(R.id.tv_related_courses_text);
        // Lesson cards and session rows are added only when the survey names an activity; without
        // one, none of them appear, even if an education name or sessions exist.
        if (surveyBase.getSurvey().getInfo().getActivity() != null && surveyBase.getSurvey().getInfo().getActivity().length() > 0) {
            relatedCourses.setVisibility(View.VISIBLE);
    
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // SurveyLessonFragment reads the tags "activityLesson" and "educationLesson" to choose
            // its separator rule, so the tags here must match what that class checks.
            transaction.add(R.id.ll_content, SurveyLessonFragment.newInstance(surveyBase.getSurvey().getInfo().getActivity(), surveyBase.getSurvey().getInfo().getActivityPhotoUrl()), "activityLesson");
            transaction.commit();

            // The education card is added only inside the activity branch and committed after the
            // activity card, so it appears below it.
            if (surveyBase.getSurvey().getInfo().getEducation() != null && surveyBase.getSurvey().getInfo().getEducation().length() > 0) {
                FragmentTransaction transaction1 = getFragmentManager().beginTransaction();
                transaction1.add(R.id.ll_content, SurveyLessonFragment.newInstance(surveyBase.getSurvey().getInfo().getEducation(), surveyBase.getSurvey().getInfo().getEducationPhotoUrl()), "educationLesson");
                transaction1.commit();
            }

            // Whenever an activity name is present, this needs a non-null activity unit with a
            // session list. Each session gets its own fragment, tagged by its index, for example
            // "sessions_0".
            for (int i = 0; i < surveyBase.getActivityUnit().getSessions().size(); i++) {
                FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
                transaction2.add(R.id.ll_content, SurveySessionFragment.newInstance(i), "sessions_" + i);
                transaction2.commit();
            }
        } else {
            relatedCourses.setVisibility(View.GONE);
        }
    
        // The rules section and the bottom bar are added in every case and committed last, so they
        // end up below any lesson and session entries.
        FragmentTransaction transaction3 = getFragmentManager().beginTransaction();
        transaction3.add(R.id.ll_content, SurveyRulesFragment.newInstance(), "rules");
        transaction3.commit();
    
        FragmentTransaction transaction4 = getFragmentManager().beginTransaction();
        transaction4.add(R.id.ll_content, SurveyBottomFragment.newInstance(), "bottom");
        transaction4.commit();
    
    }
    
}
