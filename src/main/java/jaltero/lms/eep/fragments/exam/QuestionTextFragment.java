package jaltero.lms.eep.fragments.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jaltero.lms.eep.R;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

/**
 * Shows the text of one exam question above its answer area.
 */
public class QuestionTextFragment extends BaseFragment {

    private View rootView;
    private String questionText;
    private int questionType;

    /**
     * The keys must match the ones read back when arguments are present.
     */
    public static QuestionTextFragment newInstance(String questionText, int questionType) {
        QuestionTextFragment fragment = new QuestionTextFragment();

        Bundle args = new Bundle();
        args.putString("QuestionText", questionText);
        args.putInt("QuestionType", questionType);

        fragment.m(args);

        return fragment;
    }

    @Override
    public void Y() {
        super.Y();
    }

    @Override
    public void Z() {
        super.Z();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built only once, and later calls return the same view.
        if (rootView != null) {

        } else {
            rootView = inflater.inflate(R.layout.exam_question_view, container, false);

            TextView tvQuestion = (EncTextView) rootView.findViewById(R.id.tv_question);
            // Type 3 shows the fixed bosluklari_doldurun string instead of the question text it
            // was given.
            if(questionType == 3){
                tvQuestion.setText(g(R.string.bosluklari_doldurun));
            }
            else {
                AppHelper.setHtmlText(n(), tvQuestion, this.questionText);
            }
        }

        return rootView;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        // Without arguments, the text stays null and the type stays 0.
        if(l() != null){
           this.questionText = l().getString("QuestionText");
            this.questionType = l().getInt("QuestionType");
        }
    }
}
