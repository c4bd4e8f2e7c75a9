/*
 * Shows a question's wording in its own fragment. The text and a question type travel through the
 * fragment arguments into onCreate, and onCreateView then displays either the text, rendered
 * through AppHelper.setHtmlText, or, for type 3, a fixed string resource.
 */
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

public class QuestionTextFragment extends BaseFragment {

    private View rootView;
    private String questionText;
    private int questionType;

    /**
     * Stores both values under "QuestionText" and "QuestionType", the keys onCreate reads back.
     */
    public static QuestionTextFragment newInstance(String questionText, int questionType) {
        QuestionTextFragment fragment = new QuestionTextFragment();

        Bundle args = new Bundle();
        args.putString("QuestionText", questionText);
        args.putInt("QuestionType", questionType);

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view that was already built is returned as is, without redrawing the text.
        if (rootView != null) {

        } else {
            rootView = inflater.inflate(R.layout.exam_question_view, container, false);

            TextView tvQuestion = (EncTextView) rootView.findViewById(R.id.tv_question);
            // Type 3 shows a fixed string resource instead of the passed-in question text.
            if(questionType == 3){
                tvQuestion.setText(getString(R.string.bosluklari_doldurun));
            }
            else {
                AppHelper.setHtmlText(getContext(), tvQuestion, this.questionText);
            }
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the text stays null and the type stays 0, so the text branch is used.
        if(getArguments() != null){
           this.questionText = getArguments().getString("QuestionText");
            this.questionType = getArguments().getInt("QuestionType");
        }
    }
}
