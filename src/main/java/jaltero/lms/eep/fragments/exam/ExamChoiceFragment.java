/*
 * Shows a multiple-choice exam question as a vertical RecyclerView of options. The question index
 * arrives as an argument, and the Question itself is fetched from the host ExamActivity when the
 * view is first built. Its options are copied into a list that is passed to ExamChoiceAdapter
 * together with this fragment, the question and its index.
 */
package jaltero.lms.eep.fragments.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.ExamActivity;
import jaltero.lms.eep.adapters.ExamChoiceAdapter;
import jaltero.lms.eep.datamodels.exam.Question;
import jaltero.lms.eep.datamodels.exam.QuestionOption;
import jaltero.lms.eep.fragments.BaseFragment;

import java.util.ArrayList;

public class ExamChoiceFragment extends BaseFragment {

    private View rootView;
    private Question question;
    /**
     * Stays 0 when no arguments were set, which selects the first question.
     */
    private int questionIndex;
    private ExamChoiceAdapter choiceAdapter;
    private RecyclerView recyclerView;
    /**
     * Public, and this fragment is handed to the adapter, so code holding the fragment can reach
     * the displayed option list.
     */
    public ArrayList<QuestionOption> options;


    public static ExamChoiceFragment newInstance(int questionIndex) {
        ExamChoiceFragment fragment = new ExamChoiceFragment();
        Bundle args = new Bundle();
        args.putInt("QuestionIndex", questionIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("QuestionIndex");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.exam_choice_fragment, container, false);

            // The host must be an ExamActivity. The Question comes from it, not from the
            // arguments.
            question = ((ExamActivity)getActivity()).getQuestion(questionIndex);

            options = new ArrayList<QuestionOption>();
            options.clear();
            // Only the first getOptionCount() array entries are copied. With a count of 3 and an
            // array of 5 options, just the first 3 are shown, so the count must not exceed the
            // array length.
            for (int i = 0; i < question.getOptionCount(); i++) {
                options.add(question.getOptions()[i]);
            }


            // The adapter gets the question and its index besides the options, so it can reach the
            // question directly.
            choiceAdapter = new ExamChoiceAdapter(options, this, question, questionIndex);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

            recyclerView = (RecyclerView)this.rootView.findViewById(R.id.rvExamChoice);
            recyclerView.setLayoutManager(llm);
            recyclerView.setAdapter(choiceAdapter);

            choiceAdapter.notifyDataSetChanged();
        }
        return rootView;
    }
}
