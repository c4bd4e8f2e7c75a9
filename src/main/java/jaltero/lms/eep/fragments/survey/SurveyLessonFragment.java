/*
 * Shows one related lesson card inside the survey start screen: an underlined name and an image
 * loaded from a URL, both passed in through arguments. The fragment's tag picks which condition on
 * the host SurveyActivity's survey data decides whether a separator line is drawn under the card.
 * The view is built once per fragment instance and reused.
 */
package jaltero.lms.eep.fragments.survey;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncImageView;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

public class SurveyLessonFragment extends BaseFragment {
    private View view;
    
    private String lessonName;
    private String imageUrl;
    
    public SurveyLessonFragment() {
        
    }
    
    /**
     * Both values travel in the argument bundle, so they survive the framework re-creating the
     * fragment; onCreate reads them back.
     */
    public static SurveyLessonFragment newInstance(String lessonName, String imageUrl) {
        SurveyLessonFragment fragment = new SurveyLessonFragment();
        Bundle args = new Bundle();
        args.putString("lessonName", lessonName);
        args.putString("imageUrl", imageUrl);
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
            lessonName = getArguments().getString("lessonName");
            imageUrl = getArguments().getString("imageUrl");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.survey_start_lesson_view, container, false);
            
            EncTextView textView = view.findViewById(R.id.tv_survey_name);
            SpannableString content = new SpannableString(lessonName);
            // The underline span runs from index 0 to the text's length, so the whole name is
            // underlined.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            textView.setText(content);
            
            EncImageView lessonImage = view.findViewById(R.id.iv_lesson);
    
            // The image is loaded through AppHelper, with the application instance as context.
            AppHelper.loadImage(EEPApp.getInstance(), imageUrl, lessonImage);
            
            View seperatorLine = view.findViewById(R.id.v_seperator);
    
            SurveyActivity activity = (SurveyActivity) getActivity();
            
            // getTag must be non-null, so the fragment has to be added with a tag.
            // SurveyStartFragment uses "activityLesson" or "educationLesson", and any other tag
            // leaves the separator as the layout sets it.
            if (getTag().equals("activityLesson")) {
                // For the activity card, the separator shows only when the survey info has a
                // non-empty education name. That is the same condition under which
                // SurveyStartFragment adds an education card right after it.
                if (activity != null && activity.getSurveyBase() != null && activity.getSurveyBase().getSurvey() != null && activity.getSurveyBase().getSurvey().getInfo() != null && activity.getSurveyBase().getSurvey().getInfo().getEducation() != null && activity.getSurveyBase().getSurvey().getInfo().getEducation().length() != 0)
                    seperatorLine.setVisibility(View.VISIBLE);
                else
                    seperatorLine.setVisibility(View.GONE);
            } else if (getTag().equals("educationLesson")) {
                // For the education card, the separator shows only when the activity unit has at
                // least one session.
                if (activity != null && activity.getSurveyBase() != null && activity.getSurveyBase().getActivityUnit() != null && activity.getSurveyBase().getActivityUnit().getSessions() != null && activity.getSurveyBase().getActivityUnit().getSessions().size() > 0)
                    seperatorLine.setVisibility(View.VISIBLE);
                else
                    seperatorLine.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
