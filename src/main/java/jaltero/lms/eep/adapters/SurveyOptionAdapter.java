/*
 * Shows one survey question's options as a single-choice list whose selection lives in the
 * question's own answer list as strings. The first bind copies this question's saved answers from
 * the shared array into that list, and each bound option is drawn as checked when it equals the
 * first entry. Tapping an option sets, switches or clears that entry, redraws every option, and
 * asks the current SurveyActivity to refresh its page. Tablets inflate a horizontal item layout
 * and phones a vertical one.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.datamodels.survey.SurveyOption;
import jaltero.lms.eep.datamodels.survey.SurveyQuestion;
import jaltero.lms.eep.datamodels.survey.UserOptionAnswer;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.ArrayList;

public class SurveyOptionAdapter extends RecyclerView.Adapter<SurveyOptionAdapter.SurveyOptionViewHolder> {
    private ArrayList<SurveyOption> options;
    private SurveyQuestion question;
    private Context context;
    /**
     * Saved answers for the whole survey; only entries whose id equals this question's id are
     * used.
     */
    private UserOptionAnswer answers[];
    /**
     * Starts false so saved answers are copied into the question's list once per adapter, not
     * again on each later bind.
     */
    private boolean savedAnswersApplied;

    public SurveyOptionAdapter(SurveyQuestion question, UserOptionAnswer[] answers) {
        super();
        this.question = question;
        this.options = question.getOptions();
        this.answers = answers;
    }

    public static class SurveyOptionViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout optionLayout;
        EncTextView button;
        EncTextView optionText;

        public SurveyOptionViewHolder(View itemView) {
            super(itemView);
            this.optionLayout = (RelativeLayout) itemView.findViewById(R.id.rl_option);
            this.button = (EncTextView) itemView.findViewById(R.id.tv_button);
            this.optionText = (EncTextView) itemView.findViewById(R.id.tv_option);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(SurveyOptionViewHolder holder, int position) {
        SurveyOption option = options.get(position);
        bindOption(option, holder);
    }

    @Override
    public SurveyOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because the constructor takes no context, so bindOption needs a view
        // holder to have been created first.
        context = parent.getContext();
        View view;
        if (EEPApp.getInstance().isTablet())
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.survey_grid_question_item_horizontal, parent, false);
        else
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.survey_grid_question_item_vertical, parent, false);
        return new SurveyOptionViewHolder(view);
    }

    public void bindOption(SurveyOption option, SurveyOptionViewHolder holder) {
        // Saved answers for this question are appended to its list on the first bind only. Only the
        // first entry decides which option is checked.
        if (!savedAnswersApplied) {
            savedAnswersApplied = true;
            for (int i = 0; i < answers.length; i++) {
                if (question.getId() == answers[i].getId()) {
                    // Stored with "" + so saved codes compare as strings with option codes, e.g.
                    // saved code 3 becomes "3" and checks the option whose code is 3.
                    question.getAnswers().add("" + answers[i].getOpitonCode());
                }
            }
        }
        // An empty answer list checks nothing; otherwise only the option equal to the first entry
        // is shown checked.
        boolean checked = question.getAnswers().size() > 0 && question.getAnswers().get(0).equals
                ("" + option.getOptionCode());
        holder.button.setBackgroundResource(checked ? R.drawable
                .cornered_activity_other_btn : R.color.transparent);
        AppHelper.setHtmlText(context, holder.optionText, option.getOptionText());
        holder.optionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping with no answer selects the option, tapping the selected one clears it,
                // and tapping another replaces it, e.g. answers ["2"] and a tap on option 4 gives
                // ["4"].
                if (question.getAnswers().size() == 0) {
                    question.getAnswers().add("" + option.getOptionCode());
                } else if (question.getAnswers().get(0)
                        .equals("" + option.getOptionCode())) {
                    question.getAnswers().clear();
                } else {
                    question.getAnswers().clear();
                    question.getAnswers().add("" + option.getOptionCode());
                }
                // All rows are redrawn because the previously checked option may sit in another
                // row; the cast requires the current activity to be a SurveyActivity.
                notifyDataSetChanged();
                ((SurveyActivity) EEPApp.getInstance().getCurrentActivity()).refreshSurveyPage();
            }
        });
    }
}
