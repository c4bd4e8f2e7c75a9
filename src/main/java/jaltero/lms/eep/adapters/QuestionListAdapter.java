/*
 * Shows the exam's questions as a list, one row per array entry, each with its number, an image
 * marker, a plain-text preview and a reply button. Whether a row counts as answered depends on the
 * question type and switches the row's colours and button text. The reply button asks the current
 * ExamActivity to navigate to that row's position. The array is read in getView, so changes to its
 * questions appear on the next redraw.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.ExamActivity;
import jaltero.lms.eep.datamodels.exam.Question;
import jaltero.lms.eep.datamodels.exam.QuestionOption;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;

import org.jsoup.Jsoup;

public class QuestionListAdapter extends BaseAdapter {
    private final Context context;
    private Question[] questions;

    public QuestionListAdapter(Context context, Question[] questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns no item and id 0 for every row; getView reads the array directly by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // if it's not recycled, initialize some attributes
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.question_list_view_item, parent, false);
        }
        EncTextView countTextView = (EncTextView) view.findViewById(R.id.tv_question_count);
        // Rows are numbered from 1, so position 0 shows the formatted value of 1.
        countTextView.setText(jaltero.lms.eep.utils.helpers.AppHelper.format2Digits(position + 1));

        TextView imageTextView = (EncTextView) view.findViewById(R.id.tv_image_icon);

        EncButton replyButton = (EncButton) view.findViewById(R.id.btn_reply);

        boolean isAnswered = false;

        Question temp = questions[position];

        // The image marker appears if the question text, or any option text that is not null,
        // contains an <img tag.
        boolean hasImage = false;
        if (temp.getQuestionText().contains("<img")) {
            hasImage = true;
        }
        else {
            for (QuestionOption option: temp.getOptions()) {
                if (option.getOptionText() != null && option.getOptionText().contains("<img")) {
                    hasImage = true;
                    break;
                }
            }
        }

        imageTextView.setVisibility(hasImage ? View.VISIBLE : View.GONE);

        // A type 3 question counts as answered only when every gap string is non-empty and is not
        // the blank underline. That underline is the same one the preview puts in place of each
        // #[] marker.
        if (temp.getQuestionType() == 3) {
            if (temp.getGapStrings().size() != 0){
                isAnswered = true;
                for (String ans: temp.getGapStrings()) {
                    if (ans.equals("") || ans.equals("____________________")) {
                        isAnswered = false;
                        break;
                    }
                }
            }
        }
        else if (temp.getQuestionType() == 2) {
            // A type 2 question is answered only when every matching pair has a second index other
            // than -1.
            if (temp.getAnswersMatching().size() != 0){
                isAnswered = true;
                for (int i = 0; i < temp.getAnswersMatching().size(); i++) {
                    if (temp.getAnswersMatching().get(i).getSecondIndex() == -1) {
                        isAnswered = false;
                        break;
                    }
                }
            }
        }
        else {
            // Any other type counts as answered when at least one answer slot is non-empty. An
            // empty gap, matching or answer list leaves the question unanswered for every type.
            if (temp.getAnswers().size() != 0) {
                int x = 0;
                for (String answer: temp.getAnswers()) {
                    if (!answer.equals("")) {
                        x++;
                    }
                }
                isAnswered = x != 0;
            }
        }

        // Both branches set all four styles, so a recycled view keeps nothing from its previous
        // row.
        if (isAnswered) {
            countTextView.setBackgroundResource(R.drawable.rounded_exam_question_count_answered);
            replyButton.setBackgroundResource(R.drawable.bordered_exam_question_button_answered);
            replyButton.setText(R.string.cevabi_degistir);
            replyButton.setTextColor(ContextCompat.getColor(context, R.color.blue5));
        } else {
            countTextView.setBackgroundResource(R.drawable.rounded_exam_question_count_unanswered);
            replyButton.setBackgroundResource(R.drawable.rounded_exam_question_count_unanswered);
            replyButton.setText(R.string.yanitla);
            replyButton.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        EncTextView questionTextView = (EncTextView) view.findViewById(R.id.tv_question_text);

        // Jsoup strips markup to plain text. A gap question previews its gap row text when that is
        // non-empty. Otherwise it previews its question text with each #[] replaced by a padded
        // underline, a replacement that runs after parsing.
        if (temp.getQuestionType() == 3) {
            if (temp.getGapRowText().length() > 0) {
                questionTextView.setText(Jsoup.parse(temp.getGapRowText()).text());
            }
            else {
                questionTextView.setText(Jsoup.parse(temp.getQuestionText()).text());
                questionTextView.setText(questionTextView.getText().toString().replace("#[]", " ____________________ "));
            }
        }
        else {
            questionTextView.setText(Jsoup.parse(temp.getQuestionText()).text());
        }

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ExamActivity activity = (ExamActivity)EEPApp.getInstance().getCurrentActivity();
                // position is the final parameter captured by this listener, and each getView call
                // installs a new listener, so a recycled view navigates to the row it was last
                // bound for.
                activity.navigateToQuestion(position);
            }
        });

        return view;
    }
}
