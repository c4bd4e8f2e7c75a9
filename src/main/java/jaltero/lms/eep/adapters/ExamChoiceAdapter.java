/*
 * Renders the options of one exam question as RecyclerView rows and records the user's picks back
 * into that question. The question is fetched from the current ExamActivity by index. Its type
 * picks which of three alternative layouts each row shows: 1 multi-choice, 5 true/false, 0 single
 * choice. A row click snapshots the selected option codes, toggles an answer slot through
 * updateAnswer, snapshots again, passes both strings to the activity and rebinds every row. The
 * question's answers list is indexed like its options, and an empty string means that option is
 * not picked.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.ExamActivity;
import jaltero.lms.eep.datamodels.exam.Question;
import jaltero.lms.eep.datamodels.exam.QuestionOption;
import jaltero.lms.eep.fragments.exam.ExamChoiceFragment;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.ArrayList;

public class ExamChoiceAdapter extends RecyclerView.Adapter<ExamChoiceAdapter.ChoiceViewHolder> {

    /**
     * Row prefixes by position. There are only six, so a multi-choice or single-choice question
     * with a seventh option would index past this array when it is bound.
     */
    private String[] optionLabels;
    private ArrayList<QuestionOption> options;
    private ArrayList<String> standardAnswers;
    private ArrayList<String> trueFalseAnswers;

    private int questionIndex;
    private Question question;

    private boolean hasImageOptions;
    /**
     * Shared by all rows, and set to the bound holder's adapter position at the start of each
     * bindOption call.
     */
    private int currentPosition;
    /**
     * Taken from the parent in onCreateViewHolder and used by bindOption for HTML text, so it is
     * only set once a holder has been created.
     */
    public Context context;

    public ExamChoiceAdapter(ArrayList<QuestionOption> appliedOptions, ExamChoiceFragment fragment, Question anyQuestion, int index) {
        optionLabels = new String[] {"A: ", "B: ", "C: ", "D: ", "E: ", "F: "};

        this.trueFalseAnswers = new ArrayList<>();
        this.standardAnswers = new ArrayList<>();

        this.options = appliedOptions;

        this.questionIndex = index;
        // The question comes from the activity rather than from the constructor argument.
        // updateAnswer fetches it again before changing it.
        this.question = ((ExamActivity) EEPApp.getInstance().getCurrentActivity()).getQuestion(this.questionIndex);

        this.trueFalseAnswers = new ArrayList<>();
        this.standardAnswers = new ArrayList<>();

        //Cevap olarak seçilebilecek bir seçenekte resim var mı diye kontrol ediyor.
        hasImageOptions = false;
        // One option containing an <img tag is enough to switch every row to the boxed image
        // styling in bindOption.
        for (QuestionOption option : appliedOptions) {
            if (option.getOptionText().contains("<img")) {
                hasImageOptions = true;
                break;
            }
        }
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_choice_item, parent, false);
        ChoiceViewHolder choiceViewHolder = new ChoiceViewHolder(view);

        // All three layouts are hidden first and at most one is shown, so a type other than 0, 1
        // or 5 leaves the row empty. One adapter serves one question, so setting visibility once
        // at creation also holds for recycled holders.
        choiceViewHolder.multiChoiceLayout.setVisibility(View.GONE);
        choiceViewHolder.trueFalseLayout.setVisibility(View.GONE);
        choiceViewHolder.standardLayout.setVisibility(View.GONE);

        if (question.getQuestionType() == 1) {
            choiceViewHolder.multiChoiceLayout.setVisibility(View.VISIBLE);
        }

        if (question.getQuestionType() == 5) {
            choiceViewHolder.trueFalseLayout.setVisibility(View.VISIBLE);
        }

        if (question.getQuestionType() == 0) {
            choiceViewHolder.standardLayout.setVisibility(View.VISIBLE);
        }

        return  choiceViewHolder;
    }

    /**
     * Pairs each answer slot i with question.getOptions()[i]. Types 0 and 5 return the code of the
     * first non-empty slot. Type 1 joins all non-empty slots with commas: slots ["x","","y"] give
     * the codes of options 0 and 2 as "c0,c2". Other types, or no picks, return an empty string.
     * The answers list must not be longer than the options array.
     */
    private String getAnswerCodes(){
        String result = "";
        for (int i = 0; i < question.getAnswers().size(); i++) {
            String answer = question.getAnswers().get(i);

            if (question.getQuestionType() == 0 || question.getQuestionType() == 5){
                if (answer.length() > 0){
                    return result + question.getOptions()[i].getOptionCode();
                }
            }
            else if (question.getQuestionType() == 1) {
                if (answer.length() > 0){
                    if (result.length() > 0){
                        result += "," + question.getOptions()[i].getOptionCode();
                    }
                    else{
                        result += question.getOptions()[i].getOptionCode();
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void onBindViewHolder(ChoiceViewHolder holder, int position) {
        bindOption(options.get(position), holder);
    }

    public void bindOption(QuestionOption anyOption, final ChoiceViewHolder holder){
        currentPosition = holder.getAdapterPosition();

        if(question.getQuestionType() == 1) {
            if (hasImageOptions){
                holder.multiChoiceLayout.setBackgroundResource(R.drawable.rectangulershapeforexamchoices);
                holder.multiChoiceContainer.setBackgroundResource(R.color.blue2_2);
                holder.multiChoiceContainer.getLayoutParams().width = AppHelper.dpToPx(28);
            }

            holder.multiChoiceCharacter.setText(optionLabels[currentPosition]);

            // The option text is filled on every bind, so a reused holder shows the text of its
            // current position.
            AppHelper.setHtmlText(context, holder.multiChoiceText, options.get(currentPosition).getOptionText());

            // Seçenek indeksi, soru tipine özgü bir ofsetle etikete yazılır.
            holder.multiChoiceLayout.setTag(300 + currentPosition);

            // An empty answers list means nothing is picked yet. Otherwise the list needs a slot
            // at this position, and a non-empty slot marks the row.
            if (question.getAnswers().size() != 0) {
                if (!question.getAnswers().get(currentPosition).equalsIgnoreCase("")) {
                    holder.multiChoiceCheck.setText("check");
                }
                else {
                    holder.multiChoiceCheck.setText("");
                }
            }
            else {
                holder.multiChoiceCheck.setText("");
            }

            // The listener reads the position back from the tag instead of a captured variable, so
            // a recycled holder acts for the row it currently shows. For example, position 2 is
            // stored as 302 and decoded as 302 - 300 = 2.
            holder.multiChoiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String prevCodes =  getAnswerCodes();

                    updateAnswer(String.valueOf(options.get((int)holder.multiChoiceLayout.getTag() - 300).getOptionCode()), (int)holder.multiChoiceLayout.getTag() - 300);

                    String afterCodes = getAnswerCodes();

                    ((ExamActivity)EEPApp.getInstance().getCurrentActivity()).showFragmentMessage(prevCodes, afterCodes);

                    // A full rebind refreshes every row's mark from the question's answers,
                    // including slots that updateAnswer cleared in other rows.
                    notifyDataSetChanged();
                }
            });
        }

        if (question.getQuestionType() == 0) {
            if (hasImageOptions){
                holder.standardLayout.setBackgroundResource(R.drawable.rectangulershapeforexamchoices);
                holder.standardContainer.setBackgroundResource(R.color.blue2_2);
                holder.standardContainer.getLayoutParams().width = AppHelper.dpToPx(28);
            }

            holder.standardCharacter.setText(optionLabels[currentPosition]);

            AppHelper.setHtmlText(context, holder.standardText, options.get(currentPosition).getOptionText());

            // Offset 200 marks single-choice rows and is subtracted again in the listener below.
            holder.standardLayout.setTag(200 + currentPosition);

            if (question.getAnswers().size() != 0) {
                if (!question.getAnswers().get(currentPosition).equalsIgnoreCase("")) {
                    holder.standardCheck.setText("record");
                }
                else {
                    holder.standardCheck.setText("");
                }
            }
            else {
                holder.standardCheck.setText("");
            }

            holder.standardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String prevCodes = getAnswerCodes();

                    // standardAnswers is rebuilt as one empty slot per option with only the
                    // clicked slot filled; the stored answer itself is changed by updateAnswer.
                    standardAnswers.clear();
                    for (int i = 0; i < options.size(); i++) {
                        standardAnswers.add("");
                    }

                    standardAnswers.set((int)holder.standardLayout.getTag()- 200, String.valueOf(options.get(currentPosition).getOptionCode()));
                    updateAnswer(String.valueOf(options.get((int)holder.standardLayout.getTag() - 200).getOptionCode()), (int)holder.standardLayout.getTag()-200);

                    String afterCodes = getAnswerCodes();

                    ((ExamActivity)EEPApp.getInstance().getCurrentActivity()).showFragmentMessage(prevCodes, afterCodes);

                    notifyDataSetChanged();
                }
            });
        }

        if(question.getQuestionType() == 5 ) {
            if (hasImageOptions){
                holder.trueFalseLayout.setBackgroundResource(R.drawable.rectangulershapeforexamchoices);
                holder.trueFalseContainer.setBackgroundResource(R.color.blue2_2);
                holder.trueFalseContainer.getLayoutParams().width = AppHelper.dpToPx(28);
            }

            // True/false rows show no letter prefix, so they do not depend on optionLabels.
            AppHelper.setHtmlText(context, holder.trueFalseText, options.get(currentPosition).getOptionText());

            // Offset 100 marks true/false rows and is decoded the same way in the listener.
            holder.trueFalseLayout.setTag(100 + currentPosition);

            if (question.getAnswers().size() != 0) {
                if (!question.getAnswers().get(currentPosition).equalsIgnoreCase("")) {
                    holder.trueFalseCircle.setText("record");
                }
                else {
                    holder.trueFalseCircle.setText("");
                }
            }
            else {
                holder.trueFalseCircle.setText("");
            }

            holder.trueFalseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String prevCodes = getAnswerCodes();

                    trueFalseAnswers.clear();
                    for (int i = 0; i < options.size(); i++) {
                        trueFalseAnswers.add("");
                    }
                    trueFalseAnswers.set((int)holder.trueFalseLayout.getTag() - 100, String.valueOf(options.get(currentPosition).getOptionCode()));
                    updateAnswer(String.valueOf(options.get((int)holder.trueFalseLayout.getTag() - 100).getOptionCode()), (int)holder.trueFalseLayout.getTag() - 100);

                    String afterCodes = getAnswerCodes();

                    ((ExamActivity)EEPApp.getInstance().getCurrentActivity()).showFragmentMessage(prevCodes, afterCodes);

                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Toggles the option at index on the question held by the activity. If any slot already equals
     * answerCode (case-insensitively), the slot at index is cleared. Otherwise, every type except
     * 1 first resets its slots to one empty string per option, which keeps at most one pick; type
     * 1 adds to its existing picks. For example, type 0 with four options and slot 1 picked:
     * clicking option 3 gives ["","","","c3"], and clicking it again empties that slot.
     */
    public void updateAnswer(String answerCode, int index) {
        ExamActivity activity = (ExamActivity)EEPApp.getInstance().getCurrentActivity();
        question = activity.getQuestion(questionIndex);

        boolean isSelected = false;

        for (int i = 0; i < question.getAnswers().size(); i++) {
            if (question.getAnswers().get(i).equalsIgnoreCase(answerCode)) {
                isSelected = true;
            }
        }

        if (isSelected) {
            question.getAnswers().set(index, "");
        } else {
            // Type 1 skips the reset, so its answers list must already hold a slot at index, or
            // set throws.
            if (question.getQuestionType() != 1) {
                question.getAnswers().clear();
                for (int i = 0; i < question.getOptions().length; i++) {
                    question.getAnswers().add("");
                }
            }

            question.getAnswers().set(index, answerCode);
            activity.setQuestion(questionIndex, question);
        }
    }

    @Override
    public int getItemCount() {
        // One row per option passed to the constructor.
        return options.size();
    }

    /**
     * Holds the views of all three alternative layouts from one inflated item, so bindOption can
     * fill whichever layout the question type shows without further lookups.
     */
    public static class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout multiChoiceLayout;
        public  EncTextView multiChoiceCheck;
        public  EncTextView multiChoiceCharacter;
        public EncTextView multiChoiceText;
        public RelativeLayout multiChoiceContainer;

        public LinearLayout trueFalseLayout;
        public EncTextView trueFalseCircle;
        public EncTextView trueFalseText;
        public RelativeLayout trueFalseContainer;

        public LinearLayout standardLayout;
        public EncTextView standardCheck;
        public EncTextView standardCharacter;
        public EncTextView standardText;
        public RelativeLayout standardContainer;

        public ChoiceViewHolder(View view) {
            super(view);

            multiChoiceLayout = (LinearLayout) view.findViewById(R.id.ll_exam_choice_multi_choice);
            multiChoiceCheck = (EncTextView) view.findViewById(R.id.tv_exam_multi_choice_check);
            multiChoiceCharacter = (EncTextView) view.findViewById(R.id.tv_exam_multi_choice_option_character);
            multiChoiceText = (EncTextView) view.findViewById(R.id.tv_exam_multi_choice_option_text);
            multiChoiceContainer = (RelativeLayout) view.findViewById(R.id.rl_exam_choice_multi_choice);

            trueFalseLayout = (LinearLayout) view.findViewById(R.id.ll_exam_choice_true_false);
            trueFalseCircle= (EncTextView) view.findViewById(R.id.tv_exam_true_false_circle);
            trueFalseText =  (EncTextView) view.findViewById(R.id.tv_exam_true_false_option_text);
            trueFalseContainer = (RelativeLayout) view.findViewById(R.id.rl_exam_choice_true_false);

            standardLayout = (LinearLayout) view.findViewById(R.id.ll_exam_choice_standart);
            standardCheck = (EncTextView) view.findViewById(R.id.tv_exam_standart_check );
            standardCharacter=  (EncTextView) view.findViewById(R.id.tv_exam_standart_option_character);
            standardText = (EncTextView) view.findViewById(R.id.tv_exam_standart_option_text);
            standardContainer = (RelativeLayout) view.findViewById(R.id.rl_exam_choice_standart);
        }
    }
}
