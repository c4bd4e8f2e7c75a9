/*
 * Shows the options of one survey question as list rows and records the user's picks in the
 * question's own answers list as option-code strings. Question type 0 is single choice with an
 * optional free-text "other" row, type 1 is multiple choice with the same "other" support, and
 * type 2 is single choice without it. On the first bind, previously stored user answers for this
 * question are copied into that list once. Each tap then edits the list, rebinds every row and
 * asks the current SurveyActivity to refresh its page.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.datamodels.survey.SurveyOption;
import jaltero.lms.eep.datamodels.survey.SurveyQuestion;
import jaltero.lms.eep.datamodels.survey.UserOptionAnswer;
import jaltero.lms.eep.uiobjects.EncEditText;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.ArrayList;

public class SurveyChoiceAdapter extends RecyclerView.Adapter<SurveyChoiceAdapter.ChoiceViewHolder> {

    /**
     * Taken from the question at construction, so the row count follows that list.
     */
    private ArrayList<SurveyOption> options;
    private SurveyQuestion question;
    /**
     * Stored answers for any question; only entries whose id matches the question's id are used.
     */
    private UserOptionAnswer[] userAnswers;
    /**
     * Set in onCreateViewHolder, which RecyclerView calls before the first bind, so bindOption can
     * use it to read resources.
     */
    private Context context;
    /**
     * Becomes true after the first bind, so stored answers are merged into the question only once
     * per adapter, not once per row; duplicate stored entries with the same id are all added.
     */
    private boolean storedAnswersAdded;

    public SurveyChoiceAdapter(final SurveyQuestion question, final UserOptionAnswer[] userAnswers) {
        this.question = question;
        this.userAnswers = userAnswers;
        this.options = question.getOptions();
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(ChoiceViewHolder holder, int position) {
        bindOption(options.get(position), holder);
    }

    @NonNull
    @Override
    public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int header) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_choice_item, parent, false);
        ChoiceViewHolder holder = new ChoiceViewHolder(view);

        // Both layouts start hidden and one is shown according to the question type; any other
        // type leaves the row empty, and bindOption does nothing for it either.
        holder.standardChoiceLayout.setVisibility(View.GONE);
        holder.multiChoiceLayout.setVisibility(View.GONE);

        // types 0 and 2 use the single-choice layout, type 1 the multi-choice layout
        if (question.getType() == 0 || question.getType() == 2) {
            holder.standardChoiceLayout.setVisibility(View.VISIBLE);
        } else if (question.getType() == 1) {
            holder.multiChoiceLayout.setVisibility(View.VISIBLE);
        }

        return holder;
    }

    /**
     * Binds one option into a holder according to the question type. It reads context, so it must
     * run after onCreateViewHolder, and it touches only the widgets of the layout shown for that
     * type.
     */
    public void bindOption(final SurveyOption option, final ChoiceViewHolder holder) {
        if (question.getType() == 0) {
            boolean checked = false;
            // The loop guard stops the merge as soon as the flag is set, so later rows skip it.
            for (int i = 0; !storedAnswersAdded && i < userAnswers.length; i++) {
                if (question.getId() == userAnswers[i].getId())
                    question.getAnswers().add(userAnswers[i].getOpitonCode() + "");
            }
            storedAnswersAdded = true;

            // Only the first answer counts for single choice, so a row is checked when its code,
            // turned into a string, equals answers[0].
            if (question.getAnswers().size() > 0) {
                if (question.getAnswers().get(0).equals(option.getOptionCode() + ""))
                    checked = true;
            }

            // An option order of -1 marks the "other" row, which shows a localized label and an
            // edit box enabled only while that option is checked.
            if (option.getOptionOrder() == -1) {
                holder.standardOptionText.setText(context.getResources().getString(R.string.diger));
                holder.standardOtherEdit.setVisibility(View.VISIBLE);
                // On a rebind the watcher is already attached, so this setText fires it and writes
                // the same text back, trimmed.
                holder.standardOtherEdit.setText(question.getOtherOptionText().length() > 0 ? question.getOtherOptionText() : "");
                holder.standardOtherEdit.setBackgroundResource(checked ? R.drawable.survey_edittext_not_hidden : R.drawable.survey_edittext_hidden);
                holder.standardOtherEdit.setEnabled(checked);
                // The flag keeps a recycled holder from stacking a second watcher; each keystroke
                // stores the trimmed text on the question, not on the option.
                if (!holder.standardOtherWatched) holder.standardOtherEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        question.setOtherOptionText(holder.standardOtherEdit.getText().toString().trim());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {}
                });
                holder.standardOtherWatched = true;
            } else {
                // Ordinary options hide the edit box, which a recycled holder may have left
                // visible from an "other" row.
                holder.standardOtherEdit.setVisibility(View.GONE);
                AppHelper.setHtmlText(context, holder.standardOptionText, option.getOptionText());
            }

            holder.standardCheck.setBackgroundResource(checked ? R.drawable.cornered_activity_other_btn : R.color.transparent);
            // Tapping toggles a single selection: with answers ["3"], tapping option 3 empties the
            // list and tapping option 5 makes it ["5"].
            holder.standardChoiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (question.getAnswers().size() == 0)
                        question.getAnswers().add(option.getOptionCode() + "");
                    else {
                        if (question.getAnswers().get(0).equals(option.getOptionCode() + ""))
                            question.getAnswers().clear();
                        else {
                            question.getAnswers().clear();
                            question.getAnswers().add(option.getOptionCode() + "");
                        }
                    }

                    // notifyDataSetChanged rebinds every row so the previous choice loses its
                    // mark; the cast requires the current activity to be a SurveyActivity.
                    notifyDataSetChanged();
                    ((SurveyActivity) EEPApp.getInstance().getCurrentActivity()).refreshSurveyPage();
                }
            });

        } else if (question.getType() == 1) {
            // Multiple choice repeats the one-time merge of stored answers; whichever branch binds
            // first sets the shared flag.
            boolean checked = false;
            for (int i = 0; !storedAnswersAdded && i < userAnswers.length; i++) {
                if (question.getId() == userAnswers[i].getId())
                    question.getAnswers().add(userAnswers[i].getOpitonCode() + "");
            }
            storedAnswersAdded = true;

            // For multiple choice, a row is checked when its code appears anywhere in the answers.
            for (int i = 0; i < question.getAnswers().size(); i++) {
                if (question.getAnswers().get(i).equals(option.getOptionCode() + "")) {
                    checked = true;
                    break;
                }
            }

            if (option.getOptionOrder() == -1) {
                holder.multiChoiceOptionText.setText(context.getResources().getString(R.string.diger));
                holder.multiChoiceOtherEdit.setVisibility(View.VISIBLE);
                holder.multiChoiceOtherEdit.setText(question.getOtherOptionText().length() > 0 ? question.getOtherOptionText() : "");
                holder.multiChoiceOtherEdit.setBackgroundResource(checked ? R.drawable.survey_edittext_not_hidden : R.drawable.survey_edittext_hidden);
                holder.multiChoiceOtherEdit.setEnabled(checked);
                if (!holder.multiChoiceOtherWatched) holder.multiChoiceOtherEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        question.setOtherOptionText(holder.multiChoiceOtherEdit.getText().toString().trim());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {}
                });
                holder.multiChoiceOtherWatched = true;
            } else {
                holder.multiChoiceOtherEdit.setVisibility(View.GONE);
                AppHelper.setHtmlText(context, holder.multiChoiceOptionText, option.getOptionText());
            }

            // The multi-choice mark is text rather than a background, and it is empty when the
            // option is unchecked.
            holder.multiChoiceCheck.setText(checked ? "CHECK" : "");
            holder.multiChoiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping toggles membership: with answers ["2","4"], tapping option 4 gives
                    // ["2"] and tapping option 7 gives ["2","7"].
                    if (question.getAnswers().size() == 0)
                        question.getAnswers().add(option.getOptionCode() + "");
                    else {
                        //update list
                        int index = -1;
                        for (int i = 0; i < question.getAnswers().size(); i++) {
                            if (question.getAnswers().get(i).equals(option.getOptionCode() + "")) {
                                index = i;
                                break;
                            }
                        }

                        // The int overload of remove is used here, so the element at that position
                        // is removed rather than a matching string.
                        if (index > -1)
                            question.getAnswers().remove(index);
                        else
                            question.getAnswers().add(option.getOptionCode() + "");
                    }

                    notifyDataSetChanged();
                    ((SurveyActivity) EEPApp.getInstance().getCurrentActivity()).refreshSurveyPage();
                }
            });
        } else if (question.getType() == 2) {
            // Type 2 has no "other" row, so its edit box stays hidden and the option text is
            // always shown as HTML.
            holder.standardOtherEdit.setVisibility(View.GONE);

            boolean checked = false;
            for (int i = 0; !storedAnswersAdded && i < userAnswers.length; i++) {
                if (question.getId() == userAnswers[i].getId())
                    question.getAnswers().add(userAnswers[i].getOpitonCode() + "");
            }
            storedAnswersAdded = true;

            if (question.getAnswers().size() > 0) {
                if (question.getAnswers().get(0).equals(option.getOptionCode() + ""))
                    checked = true;
            }

            holder.standardCheck.setBackgroundResource(checked ? R.drawable.cornered_activity_other_btn : R.color.transparent);
            AppHelper.setHtmlText(context, holder.standardOptionText, option.getOptionText());

            // Uses the same single-selection toggle as type 0.
            holder.standardChoiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (question.getAnswers().size() == 0)
                        question.getAnswers().add(option.getOptionCode() + "");
                    else {
                        if (question.getAnswers().get(0).equals(option.getOptionCode() + ""))
                            question.getAnswers().clear();
                        else {
                            question.getAnswers().clear();
                            question.getAnswers().add(option.getOptionCode() + "");
                        }
                    }

                    notifyDataSetChanged();
                    ((SurveyActivity) EEPApp.getInstance().getCurrentActivity()).refreshSurveyPage();
                }
            });
        }
    }

    /**
     * Holds both the single-choice and the multi-choice widgets from one row layout; the Watched
     * flags record whether a text watcher is already attached to the matching edit box.
     */
    public static class ChoiceViewHolder extends RecyclerView.ViewHolder {

        LinearLayout standardChoiceLayout;
        EncTextView standardCheck;
        EncTextView standardOptionText;
        EncEditText standardOtherEdit;
        boolean standardOtherWatched;

        LinearLayout multiChoiceLayout;
        EncTextView multiChoiceCheck;
        EncTextView multiChoiceOptionText;
        EncEditText multiChoiceOtherEdit;
        boolean multiChoiceOtherWatched;

        public ChoiceViewHolder(View itemView) {
            super(itemView);

            standardChoiceLayout = (LinearLayout) itemView.findViewById(R.id.ll_survey_choice_standart);
            standardCheck = (EncTextView) itemView.findViewById(R.id.tv_survey_standart_check);
            standardOptionText = (EncTextView) itemView.findViewById(R.id.tv_survey_standart_option_text);
            standardOtherEdit = (EncEditText) itemView.findViewById(R.id.et_survey_standart_other);

            multiChoiceLayout = (LinearLayout) itemView.findViewById(R.id.ll_survey_choice_multi_choice);
            multiChoiceCheck = (EncTextView) itemView.findViewById(R.id.tv_survey_multi_choice_check);
            multiChoiceOptionText = (EncTextView) itemView.findViewById(R.id.tv_survey_multi_choice_option_text);
            multiChoiceOtherEdit = (EncEditText) itemView.findViewById(R.id.et_survey_multi_choice_other);
        }
    }

}
