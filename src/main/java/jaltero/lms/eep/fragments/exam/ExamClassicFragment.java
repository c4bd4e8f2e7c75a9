/*
 * Edits a free-text exam answer with a live character counter. When the view is first built, the
 * Question is fetched from the host ExamActivity by index, its stored answer is put into the
 * field, and copy and paste menus are disabled. A TextWatcher then keeps the counter and
 * question.getAnswers() in step with each edit. Edits under the limit are reported to
 * ExamActivity.showFragmentMessage with the old and new text. Reaching the limit shows a warning
 * dialog and shortens the text.
 */
package jaltero.lms.eep.fragments.exam;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.ExamActivity;
import jaltero.lms.eep.datamodels.exam.Question;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncEditClassicText;
import jaltero.lms.eep.uiobjects.EncTextView;

/**
 * Free-text exam answer. The length limit comes from EEPApp getMaxCommentLength(), and the answer is
 * kept in question.getAnswers() as a single element.
 */
public class ExamClassicFragment extends BaseFragment {

    private View rootView;
    private Question question;
    private EncEditClassicText answerEditText;
    private EncTextView characterCountView;
    private EncTextView maxCharacterCountView;
    private int questionIndex;

    /**
     * Drops the final character. The string must have at least one character.
     */
    private static String removeLastCharacter(String str) {
        return str.substring(0, str.length() - 1);
    }

    public static ExamClassicFragment newInstance(int questionIndex) {
        ExamClassicFragment fragment = new ExamClassicFragment();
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

    /**
     * The dialog cannot be dismissed by back or outside taps, only by its single positive button.
     */
    public void showCharacterLimitWarning() {
        AlertDialog.Builder alert=new AlertDialog.Builder(getActivity());
        alert.setMessage(R.string.karakterLimitUyarı);
        alert.setCancelable(false);
        alert.setPositiveButton(R.string.okeyReal, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i){
                dialoginterface.cancel();
            }
        });
        AlertDialog alertDialog=alert.create();
        alertDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.exam_classic_view, container, false);

            EncTextView questionTextView = (EncTextView)rootView.findViewById(R.id.tv_question);
            EncTextView characterCountText = (EncTextView)rootView.findViewById(R.id.tv_exam_classic_question_character_count);
            characterCountView = (EncTextView)rootView.findViewById(R.id.tv_exam_classic_question_character_count_value);
            maxCharacterCountView = (EncTextView) rootView.findViewById(R.id.tv_exam_classic_question_max_character_count);
            answerEditText = (EncEditClassicText)rootView.findViewById(R.id.et_exam_classic_question_area);
            // Only the "/max" label is built here; the current count goes into
            // tv_exam_classic_question_character_count_value.
            String text = "/" + EEPApp.getInstance().getMaxCommentLength();
            maxCharacterCountView.setText(text);


            question = ((ExamActivity)getActivity()).getQuestion(questionIndex);
            // Turning off long-press and selection, together with the menu blocking below, keeps
            // text from being copied out of or pasted into the answer field.
            answerEditText.setLongClickable(false); // Uzun basınca kopyalama
            answerEditText.setTextIsSelectable(false); // Uzun basınca kopyalama

            // The first stored answer, if any, is shown. This setText runs before the TextWatcher
            // is attached, so restoring does not count as an edit.
            if (question.getAnswers().size() != 0) {
                answerEditText.setText(question.getAnswers().get(0));
            } else {
                answerEditText.setText("");
            }

            // Below API 11 the context menu is emptied; from API 11 the selection action mode is
            // refused instead.
            if (Build.VERSION.SDK_INT < 11)
            {
                answerEditText.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                        menu.clear();
                    }
                });
            }
            else
            {
                // onCreateActionMode returns false, so the action mode never starts and no cut,
                // copy or paste menu appears.
                answerEditText.setCustomSelectionActionModeCallback( new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {

                    }
                } );
            }


            answerEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String lastAnswerValue = answerEditText.getText().toString();
                    // Captured before the answer list is updated, so the message gets the value
                    // from before this edit.
                    String prevAnswer = question.getAnswers().size() > 0 ? question.getAnswers().get(0) : "";



                    if (answerEditText.getText().toString().length() == 0) {
                        characterCountView.setText("0");
                    }

                    // The warning fires when the length reaches the limit, not only when it passes
                    // it. With a limit of 500, typing the 500th character cuts the text back to
                    // 499. The character removed is the last one in the text, wherever the cursor
                    // was.
                    if (answerEditText.getText().toString().length() >= EEPApp.getInstance().getMaxCommentLength()) {
                        showCharacterLimitWarning();
                        // This setText fires onTextChanged again. The shorter text takes the else
                        // branch there, which stores and reports it. This branch then stores the
                        // same text once more.
                        answerEditText.setText(removeLastCharacter(lastAnswerValue));
                        characterCountView.setText(String.valueOf(answerEditText.getText().toString().length()));
                        // Puts the cursor back at the end, since replacing the text resets it.
                        answerEditText.setSelection(answerEditText.getText().length());
                        question.getAnswers().clear();
                        question.getAnswers().add(answerEditText.getText().toString());
                    } else {
                        // The stored answer always holds exactly one element, the full current
                        // text.
                        characterCountView.setText(String.valueOf(answerEditText.getText().toString().length()));
                        question.getAnswers().clear();
                        question.getAnswers().add(lastAnswerValue);
                        // Reported like the other answer kinds, so the change goes into the exam
                        // log; a shortened text is reported by the nested call.
                        ((ExamActivity)getActivity()).showFragmentMessage(prevAnswer, lastAnswerValue);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        return rootView;
    }
}
