/*
 * Shows one free-text survey question, keeps the typed answer in the question model and enforces a
 * maximum comment length. newInstance packs the group index, question index and dimmed flag into
 * arguments, onCreate reads them back, and onCreateView uses them to fetch the question from the
 * hosting SurveyActivity, which this fragment must be attached to. The view is built once and
 * cached. Each text change rewrites the question's answer list with the current text and notifies
 * the activity through onAnswerChanged.
 */
package jaltero.lms.eep.fragments.survey;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.datamodels.survey.SurveyQuestion;
import jaltero.lms.eep.datamodels.survey.UserCommentAnswer;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncEditClassicText;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

public class SurveyCommentFragment extends BaseFragment {

    private View rootView;
    private SurveyQuestion question;
    private int groupIndex;
    private int questionIndex;
    private boolean isHidden;
    private EncEditClassicText commentEditText;
    private EncTextView characterCountText;

    /**
     * Drops the final character. The string must not be empty, because substring with an end of -1
     * throws.
     */
    private static String removeLastChar(String original) {
        return original.substring(0, original.length() - 1);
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
     * Storing the values as fragment arguments lets onCreate read them again after the framework
     * recreates the fragment.
     */
    public static SurveyCommentFragment newInstance(int index, int questionIndex, boolean isHidden) {
        SurveyCommentFragment questionFragment = new SurveyCommentFragment();

        Bundle args = new Bundle();
        args.putInt("GroupIndex", index);
        args.putInt("QuestionIndex", questionIndex);
        args.putBoolean("IsHidden", isHidden);

        questionFragment.setArguments(args);
        return questionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            groupIndex = args.getInt("GroupIndex");
            questionIndex = args.getInt("QuestionIndex");
            isHidden = args.getBoolean("IsHidden");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.survey_comment_question_view, container, false);
            SurveyActivity surveyActivity = (SurveyActivity) getActivity();
            //region Survey Question

            if (surveyActivity.getSurveyBase().isHasSession()) {
                // In a session-based survey the question comes straight from the nested group
                // list. Otherwise a negative group index means the question is looked up by its
                // index alone.
                question = surveyActivity.getSurveyBase().getQuestionsInGroup().get(groupIndex).get(questionIndex);

            } else {
                if (groupIndex >= 0) {
                    question = surveyActivity.getQuestionInGroup(groupIndex, questionIndex);
                } else {
                    question = surveyActivity.getQuestion(questionIndex);
                }
            }

            EncTextView questionNoText = rootView.findViewById(R.id.tv_question_count);

            if (surveyActivity.getSurveyBase().isHasSession()) {
                // Session questions are numbered from their zero-based session index, so index 0
                // shows as question 1. Other questions use their stored order unchanged.
                questionNoText.setText(getString(R.string.soru) + " " + (question.getIndexForSession() + 1) + ":");
            } else {
                questionNoText.setText(getString(R.string.soru) + " " + question.getSurveyQuestionOrder() + ":");
            }

            //endregion

            //region Question Is Compulsory
            EncTextView compulsoryText = rootView.findViewById(R.id.tv_question_mandatory_text);
            compulsoryText.setVisibility(question.isCompulsory() ? View.VISIBLE : View.GONE);
            //endregion

            //region Question Text
            EncTextView questionText = rootView.findViewById(R.id.tv_question);

            AppHelper.setHtmlText(getContext(), questionText, question.getQuestionText());
            //endregion

            //region Character Count
            characterCountText = rootView.findViewById(R.id.tv_comment_character_count);
            characterCountText.setText(String.valueOf("0"));

            EncTextView maxCharacterCountText = rootView.findViewById(R.id.tv_comment_max_character_count);
            maxCharacterCountText.setText("/" + EEPApp.getInstance().maxCommentLength);
            //endregion

            //region Comment Answer

            commentEditText = rootView.findViewById(R.id.et_survey_comment);

            // The first stored answer is shown first, and then a user comment with the same id
            // overrides it, so a saved comment takes precedence over the answer list.
            if (question.getAnswers().size() > 0) {
                commentEditText.setText((CharSequence) question.getAnswers().get(0));
            }

            for (UserCommentAnswer userCommentAnswer : surveyActivity.getSurveyBase().getUserCommentAnswers()) {

                if (userCommentAnswer.getId() == question.getId()) {
                    commentEditText.setText(userCommentAnswer.getComment());
                    break;
                }
            }

            // Turning off long click and selection, and returning false when the action mode is
            // created, keeps the copy/paste menu from opening on this field.
            commentEditText.setLongClickable(false);
            commentEditText.setTextIsSelectable(false);
            commentEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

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
            });
            // The watcher is attached after the saved text is restored, so restoring it does not
            // run this code; the counter is set here for the restored text.
            characterCountText.setText(String.valueOf(commentEditText.getText().length()));
            commentEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // When the text reaches the limit, the dialog is shown and one character is cut:
                // with a limit of 500, typing the 500th character leaves 499. That setText fires
                // this watcher again with the shorter text, which takes the else branch, so the
                // answer is stored and onAnswerChanged runs in both passes. Either branch clears
                // the answer list first, so it ends up holding exactly one entry, the current
                // text.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String editText = commentEditText.getText().toString();

                    if (commentEditText.getText().toString().length() == 0) {
                        characterCountText.setText("0");
                    }

                    if (commentEditText.getText().toString().length() >= EEPApp.getInstance().getMaxCommentLength()) {
                        showCharacterLimitDialog();

                        commentEditText.setText(removeLastChar(editText));
                        characterCountText.setText(String.valueOf(commentEditText.getText().length()));
                        // Puts the cursor after the last character so typing continues at the end
                        // of the shortened text.
                        commentEditText.setSelection(commentEditText.getText().length());

                        question.getAnswers().clear();
                        question.getAnswers().add(commentEditText.getText().toString());

                    } else {
                        characterCountText.setText(String.valueOf(commentEditText.getText().toString().length()));

                        question.getAnswers().clear();
                        question.getAnswers().add(editText);

                    }

                    SurveyActivity surveyActivity = (SurveyActivity) getActivity();
                    surveyActivity.onAnswerChanged();

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // A hidden question stays on screen but is drawn at half opacity.
            if (isHidden) {
                rootView.setAlpha((float) 0.5);
            }
            //endregion
        }
        return rootView;
    }

    /**
     * Back presses and taps outside cannot dismiss this dialog; only its neutral button closes it.
     */
    public void showCharacterLimitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.karakterLimitUyarı);

        builder.setCancelable(false);

        builder.setNeutralButton(R.string.okeyReal, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });


        AlertDialog alert = builder.create();
        alert.show();

    }
}
