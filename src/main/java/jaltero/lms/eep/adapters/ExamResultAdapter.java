/*
 * Turns a list of graded exam questions into RecyclerView rows, and shows a dialog with the
 * criterion details for one question. onCreateViewHolder inflates each row and stores the parent's
 * Context in a shared field, which bindQuestion and showCriteriaDialog later read, so a holder
 * must be created before any binding or dialog. bindQuestion fills in the title, score and status
 * colors. It then rebuilds the choices container from scratch based on the question's numeric
 * type: lettered options, checkbox options, a two-column matching comparison, a single free-text
 * answer, or numbered fill-in blanks. The row's info button passes the question's criterium and id
 * to showCriteriaDialog. That method finds the criterion by id in the criteria list and shows a
 * sized AlertDialog with bold labels.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.exam.ExamResultCriteria;
import jaltero.lms.eep.datamodels.exam.ExamResultQuestion;
import jaltero.lms.eep.fragments.exam.ExamResultFragment;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uses a single view type: every row inflates exam_result_question_item, and rows differ only in
 * what bindQuestion adds to the choices container for each question type.
 */
public class ExamResultAdapter extends RecyclerView.Adapter<ExamResultAdapter.ExamResultViewHolder> {
    /**
     * Shorthand for the layout size constants used in the many LayoutParams that bindQuestion
     * builds in code.
     */
    private static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final int MP = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * Set in onCreateViewHolder from the parent's context and null until the first holder exists;
     * bindQuestion reads it for every view, color and string, and showCriteriaDialog reads it for
     * label strings.
     */
    public Context context;

    /**
     * Questions shown one per row. The empty lists here are replaced by the constructor's
     * arguments, which are stored by reference, not copied, so getItemCount always reflects the
     * caller's current list size.
     */
    private ArrayList<ExamResultQuestion> questions = new ArrayList<>();
    /**
     * Criteria searched by id, not by index, in showCriteriaDialog.
     */
    private ArrayList<ExamResultCriteria> criteria = new ArrayList<>();
    /**
     * Supplies the Activity whose layout inflater, window manager and dialog builder
     * showCriteriaDialog uses.
     */
    public ExamResultFragment fragment;
    /**
     * Letter labels chosen by option index, each with a trailing space. There are six entries, so
     * any type that labels options with letters can show at most six before indexing past the
     * array.
     */
    private String[] optionString = {"A ", "B ", "C ", "D ", "E ", "F "};
    /**
     * Roman numeral labels for the numbered side of matching questions and for fill-in blanks. The
     * ten entries limit how many items can be numbered.
     */
    private String[] optionNumber = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
    /**
     * Written at the start of every bindQuestion call and read only for the info button tag in
     * that same call.
     */
    private int position;

    /**
     * Stores the lists and fragment as given. Context is not set here, so the adapter cannot bind
     * or open a dialog until RecyclerView has called onCreateViewHolder.
     */
    public ExamResultAdapter(ArrayList<ExamResultQuestion> questions, ArrayList<ExamResultCriteria> criteria, ExamResultFragment fragment) {
        this.questions = questions;
        this.fragment = fragment;
        this.criteria = criteria;
    }

    /**
     * Looks up the question for this row and hands all rendering to bindQuestion.
     */
    @Override
    public void onBindViewHolder(ExamResultViewHolder holder,int position) {
        ExamResultQuestion question = questions.get(position);
        bindQuestion(question, holder);
    }

    /**
     * Rebuilds the whole row for one question. Because holders are recycled, every dynamic view
     * comes from new objects created here, and the title, score, button and status images are set
     * again on each bind.
     */
    public void bindQuestion(final ExamResultQuestion question, ExamResultViewHolder holder) {

        position = holder.getAdapterPosition();
        // Clearing first is required. Without it, option rows from a previously bound question
        // would remain in the container above the new ones.
        holder.choicesContainer.removeAllViews();
        // Two decimals with at least one integer digit. A score of 5 renders as 5.00, and 0.5 as
        // 0.50.
        DecimalFormat df = new DecimalFormat("#0.00");

        // Fill-in questions have their bracketed blanks relabeled before the title is shown. Every
        // other type shows the title as it comes.
        if (question.getType() == 6.0) {
            // Replace each [..] blank in the title with a numbered placeholder
            String labelQuesion = question.getTitle();
            String question1 = question.getTitle();
            int offset = 0;
            int previousTagLength = 0;
            // The pattern is non-greedy, so each [..] pair matches on its own. Group 1 is only the
            // text between the brackets, so the brackets stay in the output around each
            // placeholder.
            String regex = "\\[(.*?)\\]";
            int j = 0;
            Pattern pat = Pattern.compile(regex);
            Matcher matcher = pat.matcher(labelQuesion);
            // Matcher indexes refer to the unmodified title, while question1 changes length with
            // every replacement, so offset is applied to place each match in question1.
            while (matcher.find()) {
                // Each placeholder is 9 underscores, the numeral, then 9 underscores, so its
                // length is 18 plus the numeral's length. Blank j takes optionNumber[j], so a
                // title with more than ten blanks would run past that array.
                String replace = "_________" + optionNumber[j] + "_________";
                String originalTag = matcher.group(1);

                if (j == 0) {
                    offset = 0;
                } else {
                    offset = offset + 18 + optionNumber[j - 1].length() - previousTagLength;
                }
                int startIndex = matcher.start(1);
                int endIndex = matcher.end(1);
                // Only the bracket contents are swapped. The text before startIndex and after
                // endIndex, both shifted by offset, is kept.
                question1 = question1.substring(0, startIndex + offset) + replace + question1.substring(endIndex + offset);
                previousTagLength = originalTag.length();
                j++;
            }
            // The rewritten title, not question.getTitle(), is what the row shows for this type.
            AppHelper.setHtmlText(context, holder.questionText, question1);
        } else {
            AppHelper.setHtmlText(context, holder.questionText, question.getTitle());
        }

        // Shows earned points over possible points. For example, 2.5 out of 10 appears as "2.50 /
        // 10.00".
        holder.scoreText.setText(df.format(question.getScore().getScore()) + " / " + df.format(question.getScore().getOutOf()));
        // The tag is the adapter position plus 1003, so the first row's button carries 1003 and
        // the fifth carries 1007.
        holder.infoButton.setTag(position + 1002 + 1);

        // The button appears only when the app's question-info flag is 1, and GONE lets it take no
        // space otherwise. The listener below is attached either way.
        if (EEPApp.getInstance().getQuestionInfoFlag() == 1) {
            // Disabling as well as hiding keeps the listener from firing while the flag is off.
            holder.infoButton.setEnabled(true);
            holder.infoButton.setVisibility(View.VISIBLE);
        } else {
            holder.infoButton.setEnabled(false);
            holder.infoButton.setVisibility(View.GONE);
        }

        // The listener captures this bind's question, so a tap opens the dialog for the question
        // currently in the row. A recycled holder replaces the listener on its next bind.
        holder.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are unboxed here, so the criterium and the id must be non-null when
                // the button is tapped.
                showCriteriaDialog(question.getCriterium().intValue(), question.getId().intValue());
            }
        });

        // Status picks the row's accent color and its status icon. Values other than 0 to 3 change
        // neither, so the holder keeps what its previous binding set.
        if (question.getStatus() == 0) {
            holder.backgroundImage.setBackgroundResource(R.color.red);
            holder.statusImage.setImageResource(R.drawable.yanlis);

        } else if (question.getStatus() == 1) {
            holder.backgroundImage.setBackgroundResource(R.color.green);
            holder.statusImage.setImageResource(R.drawable.dogru);

        } else if (question.getStatus() == 2) {
            holder.backgroundImage.setBackgroundResource(R.color.blue4);
            holder.statusImage.setImageResource(R.drawable.bos);

        } else if (question.getStatus() == 3) {
            holder.backgroundImage.setBackgroundResource(R.color.orange);
            holder.statusImage.setImageResource(R.drawable.diger);
        }

        // Type 1: one row per option, holding a correct-answer marker, a letter circle drawn
        // filled when the user chose that option, and the option title set through setHtmlText.
        if (question.getType() == 1) {
            LinearLayout.LayoutParams mainTextViewParamas = new LinearLayout.LayoutParams(WC, WC);
            mainTextViewParamas.setMargins(10, 10, 0, AppHelper.dpToPx(3));

            // One params object is shared by the marker and the letter view in every row of this
            // question: an 18dp square, centered vertically in the row.
            LinearLayout.LayoutParams optionTextViewParams = new LinearLayout.LayoutParams(
                    AppHelper.dpToPx(18), AppHelper.dpToPx(18)
            );
            optionTextViewParams.setMargins(10, 10, 0, 3);
            optionTextViewParams.gravity = Gravity.CENTER;

            // The option count must stay within the six letters in optionString.
            for (int i = 0; i < question.getOptions().length; i++) {
                LinearLayout ll = new LinearLayout(context);

                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setLayoutParams(new LinearLayout.LayoutParams(MP, WC));

                // A marker is created for every option but is shown only for options flagged
                // correct. INVISIBLE rather than GONE keeps all letters aligned in one column.
                final EncTextView correctOptionTextView = new EncTextView(context);
                correctOptionTextView.setLayoutParams(optionTextViewParams);
                correctOptionTextView.setText("record");
                correctOptionTextView.setFont(5);
                correctOptionTextView.setTextSize(5);
                correctOptionTextView.setGravity(Gravity.CENTER);
                correctOptionTextView.setPadding(AppHelper.dpToPx(5), 0, 0, 0);
                correctOptionTextView.setTextColor(ContextCompat.getColor(context, R.color.green));

                ll.addView(correctOptionTextView);

                final EncTextView optionTextView = new EncTextView(context);
                optionTextView.setLayoutParams(optionTextViewParams);
                optionTextView.setFont(0);
                optionTextView.setText(optionString[i]);
                optionTextView.setTextSize(10);
                optionTextView.setGravity(Gravity.CENTER);
                optionTextView.setPadding(AppHelper.dpToPx(5), 0, 0, 0);
                optionTextView.setTextColor(ContextCompat.getColor(context, R.color.blue6));

                // A non-null input means the user selected this option, so its letter gets the
                // filled circle.
                if (question.getOptions()[i].getInput() != null) {
                    optionTextView.setBackgroundResource(R.drawable.circuler_shape_for_exam_answers_checked);
                } else {
                    optionTextView.setBackgroundResource(R.drawable.circuler_shape_for_exam_answers);
                }
                if (question.getOptions()[i].getCorrect() != null) {
                    correctOptionTextView.setVisibility(View.VISIBLE);
                } else {
                    correctOptionTextView.setVisibility(View.INVISIBLE);
                }

                ll.addView(optionTextView);

                final EncTextView mainOptionTextview = new EncTextView(context);
                mainOptionTextview.setLayoutParams(mainTextViewParamas);
                AppHelper.setHtmlText(context, mainOptionTextview, question.getOptions()[i].getTitle());
                mainOptionTextview.setFont(0);
                mainOptionTextview.setTextColor(ContextCompat.getColor(context, R.color.blue6));
                mainOptionTextview.setTextSize(14);
                ll.addView(mainOptionTextview);

                holder.choicesContainer.addView(ll);
            }
        }else if (question.getType() == 2) {
            LinearLayout.LayoutParams mainTextViewParamas = new LinearLayout.LayoutParams(WC, WC);
            mainTextViewParamas.setMargins(10, 10, 0, AppHelper.dpToPx(3));

            LinearLayout.LayoutParams optionTextViewParams = new LinearLayout.LayoutParams(
                    AppHelper.dpToPx(18),
                    AppHelper.dpToPx(18)
            );
            optionTextViewParams.setMargins(10, 10, 0, 3);
            optionTextViewParams.gravity = Gravity.CENTER;

            for (int i = 0; i < question.getOptions().length; i++) {
                LinearLayout ll = new LinearLayout(context);

                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setLayoutParams(new LinearLayout.LayoutParams(MP, WC));

                final EncTextView correctOptionTextView = new EncTextView(context);
                correctOptionTextView.setLayoutParams(optionTextViewParams);
                correctOptionTextView.setText("record");
                correctOptionTextView.setFont(5);
                correctOptionTextView.setTextSize(5);
                correctOptionTextView.setGravity(Gravity.CENTER);
                correctOptionTextView.setPadding(AppHelper.dpToPx(5), 0, 0, 0);
                correctOptionTextView.setTextColor(ContextCompat.getColor(context, R.color.green));
                ll.addView(correctOptionTextView);

                final EncTextView optionTextView = new EncTextView(context);
                optionTextView.setLayoutParams(optionTextViewParams);
                optionTextView.setText(optionString[i]);
                optionTextView.setFont(0);
                optionTextView.setTextSize(10);
                optionTextView.setGravity(Gravity.CENTER);
                optionTextView.setPadding(AppHelper.dpToPx(5), 0, 0, 0);
                optionTextView.setTextColor(ContextCompat.getColor(context, R.color.blue6));

                if (question.getOptions()[i].getInput() != null) {
                    optionTextView.setBackgroundResource(R.drawable.circuler_shape_for_exam_answers_checked);
                } else {
                    optionTextView.setBackgroundResource(R.drawable.circuler_shape_for_exam_answers);
                }
                if (question.getOptions()[i].getCorrect() != null) {
                    correctOptionTextView.setVisibility(View.VISIBLE);
                } else {
                    correctOptionTextView.setVisibility(View.INVISIBLE);
                }

                ll.addView(optionTextView);

                final EncTextView mainOptionTextview = new EncTextView(context);
                mainOptionTextview.setLayoutParams(mainTextViewParamas);
                mainOptionTextview.setText(question.getOptions()[i].getTitle());
                mainOptionTextview.setFont(0);
                mainOptionTextview.setTextColor(ContextCompat.getColor(context, R.color.blue6));
                mainOptionTextview.setTextSize(14);
                ll.addView(mainOptionTextview);

                holder.choicesContainer.addView(ll);
            }
        }else if (question.getType() == 3) {
            LinearLayout.LayoutParams mainTextViewParamas = new LinearLayout.LayoutParams(WC, WC);
            mainTextViewParamas.setMargins(10, 10, 0, AppHelper.dpToPx(3));

            LinearLayout.LayoutParams optionTextViewParams = new LinearLayout.LayoutParams(
                    AppHelper.dpToPx(18),
                    AppHelper.dpToPx(18)
            );
            optionTextViewParams.setMargins(10, 10, 0, 3);
            optionTextViewParams.gravity = Gravity.CENTER;

            for (int i = 0; i < question.getOptions().length; i++) {
                LinearLayout ll = new LinearLayout(context);

                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setLayoutParams(new LinearLayout.LayoutParams(MP, WC));

                final EncTextView correctOptionTextView = new EncTextView(context);
                correctOptionTextView.setLayoutParams(optionTextViewParams);
                correctOptionTextView.setText("record");
                correctOptionTextView.setFont(5);
                correctOptionTextView.setTextSize(5);
                correctOptionTextView.setGravity(Gravity.CENTER);
                correctOptionTextView.setPadding(AppHelper.dpToPx(5), 0, 0, 0);
                correctOptionTextView.setTextColor(ContextCompat.getColor(context, R.color.green));

                ll.addView(correctOptionTextView);

                // No letter is set on this view; its only text is the one chosen from the input
                // below.
                final EncTextView optionTextView = new EncTextView(context);
                optionTextView.setLayoutParams(optionTextViewParams);

                optionTextView.setFont(5);
                optionTextView.setTextSize(10);
                optionTextView.setGravity(Gravity.CENTER);
                optionTextView.setPadding(AppHelper.dpToPx(5), 0, 0, 0);
                optionTextView.setTextColor(ContextCompat.getColor(context, R.color.blue6));

                // Both branches use the same box background; only the marker's visibility depends
                // on the correct flag.
                if (question.getOptions()[i].getCorrect() != null) {
                    optionTextView.setBackgroundResource(R.drawable.rectengulershapeforexamresultmultichoice);
                    correctOptionTextView.setVisibility(View.VISIBLE);
                } else {
                    optionTextView.setBackgroundResource(R.drawable.rectengulershapeforexamresultmultichoice);
                    correctOptionTextView.setVisibility(View.INVISIBLE);
                }
                // When input exists but its checked value is null, no text is set and the newly
                // created view stays blank.
                if (question.getOptions()[i].getInput() == null){
                    optionTextView.setText("");
                } else if (question.getOptions()[i].getInput() != null) {
                    if (question.getOptions()[i].getInput().isChecked() != null){
                        optionTextView.setText("check");
                    }
                }

                ll.addView(optionTextView);

                final EncTextView mainOptionTextview = new EncTextView(context);
                mainOptionTextview.setLayoutParams(mainTextViewParamas);
                mainOptionTextview.setText(question.getOptions()[i].getTitle());
                mainOptionTextview.setFont(0);
                mainOptionTextview.setTextColor(ContextCompat.getColor(context, R.color.blue6));
                mainOptionTextview.setTextSize(14);
                ll.addView(mainOptionTextview);

                holder.choicesContainer.addView(ll);
            }

        } else if (question.getType() == 4) {
            LinearLayout.LayoutParams mainTextViewParamas = new LinearLayout.LayoutParams(WC, WC);
            mainTextViewParamas.setMargins(10, 10, 0, AppHelper.dpToPx(3));

            LinearLayout.LayoutParams optionTextViewParams = new LinearLayout.LayoutParams(
                    AppHelper.dpToPx(18), AppHelper.dpToPx(18)
            );
            optionTextViewParams.setMargins(10, 10, 0, 3);
            optionTextViewParams.gravity = Gravity.CENTER;

            // First half of the options are the lettered items, second half the numbered ones
            for (int i = 0; i < (question.getOptions().length / 2); i++) {

                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setLayoutParams(new LinearLayout.LayoutParams(MP, WC));

                final EncTextView correctOptionTextView = new EncTextView(context);
                correctOptionTextView.setLayoutParams(optionTextViewParams);
                correctOptionTextView.setText("record");
                correctOptionTextView.setFont(5);
                correctOptionTextView.setTextSize(5);
                correctOptionTextView.setGravity(Gravity.CENTER);
                correctOptionTextView.setPadding(AppHelper.dpToPx(5), 0, 0, 0);
                correctOptionTextView.setTextColor(ContextCompat.getColor(context, R.color.green));

                ll.addView(correctOptionTextView);

                final EncTextView optionTextView = new EncTextView(context);
                optionTextView.setLayoutParams(optionTextViewParams);
                optionTextView.setFont(0);
                optionTextView.setText(optionString[i]);
                optionTextView.setTextSize(10);
                optionTextView.setGravity(Gravity.CENTER);
                optionTextView.setPadding(AppHelper.dpToPx(5), 0, 0, 0);
                optionTextView.setTextColor(ContextCompat.getColor(context, R.color.blue6));

                if (question.getOptions()[i].getCorrect() != null) {
                    optionTextView.setBackgroundResource(R.drawable.circuler_shape_for_exam_answers_checked);
                    correctOptionTextView.setVisibility(View.VISIBLE);
                } else {
                    optionTextView.setBackgroundResource(R.drawable.circuler_shape_for_exam_answers);
                    correctOptionTextView.setVisibility(View.INVISIBLE);
                }

                ll.addView(optionTextView);

                final EncTextView mainOptionTextview = new EncTextView(context);
                mainOptionTextview.setLayoutParams(mainTextViewParamas);
                AppHelper.setHtmlText(context, mainOptionTextview, question.getOptions()[i].getTitle());
                mainOptionTextview.setFont(0);
                mainOptionTextview.setTextColor(ContextCompat.getColor(context, R.color.blue6));
                mainOptionTextview.setTextSize(14);
                ll.addView(mainOptionTextview);

                holder.choicesContainer.addView(ll);
            }
            // The second half is numbered by its distance from the midpoint. With 6 options the
            // half is 3, so indexes 3, 4 and 5 get I, II and III. With 5 options the half is 2, so
            // the numbered side has three items.
            for (int i = question.getOptions().length / 2; i < question.getOptions().length; i++) {

                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setLayoutParams(new LinearLayout.LayoutParams(MP, WC));

                final EncTextView correctOptionTextView = new EncTextView(context);
                correctOptionTextView.setLayoutParams(optionTextViewParams);
                correctOptionTextView.setText("record");
                correctOptionTextView.setFont(5);
                correctOptionTextView.setTextSize(5);
                correctOptionTextView.setGravity(Gravity.CENTER);
                correctOptionTextView.setPadding(AppHelper.dpToPx(5), 0, 0, 0);
                correctOptionTextView.setTextColor(ContextCompat.getColor(context, R.color.green));

                ll.addView(correctOptionTextView);

                final EncTextView optionTextView = new EncTextView(context);
                optionTextView.setLayoutParams(optionTextViewParams);
                optionTextView.setFont(0);
                optionTextView.setText(optionNumber[i - (question.getOptions().length / 2)]);
                optionTextView.setTextSize(10);
                optionTextView.setGravity(Gravity.CENTER);
                optionTextView.setPadding(AppHelper.dpToPx(5), 0, 0, 0);
                optionTextView.setTextColor(ContextCompat.getColor(context, R.color.blue6));

                // In this type the letter circle is filled by the correct flag, not by the user's
                // input. The user's choices appear only in the comparison below.
                if (question.getOptions()[i].getCorrect() != null) {
                    optionTextView.setBackgroundResource(R.drawable.circuler_shape_for_exam_answers_checked);
                    correctOptionTextView.setVisibility(View.VISIBLE);
                } else {
                    optionTextView.setBackgroundResource(R.drawable.circuler_shape_for_exam_answers);
                    correctOptionTextView.setVisibility(View.INVISIBLE);
                }

                ll.addView(optionTextView);

                final EncTextView mainOptionTextview = new EncTextView(context);
                mainOptionTextview.setLayoutParams(mainTextViewParamas);
                AppHelper.setHtmlText(context, mainOptionTextview, question.getOptions()[i].getTitle());
                mainOptionTextview.setFont(0);
                mainOptionTextview.setTextColor(ContextCompat.getColor(context, R.color.blue6));
                mainOptionTextview.setTextSize(14);
                ll.addView(mainOptionTextview);

                holder.choicesContainer.addView(ll);
            }

            // Left column shows the correct pairs, right column the user's pairs
            LinearLayout outerLayout = new LinearLayout(context);
            outerLayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams params_outer = new LinearLayout.LayoutParams(MP, WC);
            // Indents the comparison 25dp from the left and spans the full width, so the weighted
            // spacer below has room to push the columns apart.
            params_outer.setMargins(AppHelper.dpToPx(25), AppHelper.dpToPx(5), AppHelper.dpToPx(0), AppHelper.dpToPx(3));
            outerLayout.setLayoutParams(params_outer);

            // The two columns are built in lockstep, one row each per left-hand option, so their
            // rows line up and their counts always match.
            LinearLayout leftLL = new LinearLayout(context);
            leftLL.setOrientation(LinearLayout.VERTICAL);
            leftLL.setLayoutParams(new LinearLayout.LayoutParams(WC, WC));
            LinearLayout rightLL = new LinearLayout(context);
            rightLL.setOrientation(LinearLayout.VERTICAL);
            rightLL.setLayoutParams(new LinearLayout.LayoutParams(WC, WC));

            LinearLayout.LayoutParams optionTextViewParams1 = new LinearLayout.LayoutParams(WC, WC);
            mainTextViewParamas.setMargins(10, 10, 0, AppHelper.dpToPx(3));
            LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(
                    AppHelper.dpToPx(18),
                    AppHelper.dpToPx(18));
            optionTextViewParams.setMargins(10, 10, 0, 3);
            optionTextViewParams.gravity = Gravity.CENTER;

            // Only left-hand options drive rows. Right-hand options appear only as the numerals
            // they are matched to.
            for (int i = 0; i < (question.getOptions().length / 2); i++) {

                LinearLayout leftRowLL = new LinearLayout(context);
                leftRowLL.setOrientation(LinearLayout.HORIZONTAL);
                leftRowLL.setLayoutParams(new LinearLayout.LayoutParams(WC, WC));
                LinearLayout rightRowLL = new LinearLayout(context);
                rightRowLL.setOrientation(LinearLayout.HORIZONTAL);
                rightRowLL.setLayoutParams(new LinearLayout.LayoutParams(WC, WC));

                // OPTİON FOR LEFT
                final EncTextView optionLeftOptionText = new EncTextView(context);
                optionLeftOptionText.setLayoutParams(optionTextViewParams);
                optionLeftOptionText.setFont(2);
                optionLeftOptionText.setText(optionString[i]);
                optionLeftOptionText.setTextSize(12);
                optionLeftOptionText.setGravity(Gravity.CENTER);
                optionLeftOptionText.setPadding(AppHelper.dpToPx(5), 0, 0, 0);
                optionLeftOptionText.setTextColor(ContextCompat.getColor(context, R.color.blue9));
                leftRowLL.addView(optionLeftOptionText);
                //LINE VIEW FOR LEFT ROW
                View lineView = new View(context);
                // The connector is 100dp wide on tablets and 50dp elsewhere, 1dp tall, and shifted
                // down 4dp to sit level with the labels.
                int lineViewWidth = EEPApp.getInstance().isTablet() ? 100 : 50;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        AppHelper.dpToPx(lineViewWidth), AppHelper.dpToPx(1));
                params.gravity = Gravity.CENTER;
                params.setMargins(0, AppHelper.dpToPx(4), 0, 0);
                lineView.setLayoutParams(params);
                lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                leftRowLL.addView(lineView);
                //OPTİON FOR RİGHT
                final EncTextView optionRightlOptionText = new EncTextView(context);
                optionRightlOptionText.setLayoutParams(optionTextViewParams);
                optionRightlOptionText.setFont(2);
                optionRightlOptionText.setTextSize(12);
                optionRightlOptionText.setGravity(Gravity.CENTER);
                optionRightlOptionText.setPadding(AppHelper.dpToPx(5), 0, 0, 0);
                optionRightlOptionText.setTextColor(ContextCompat.getColor(context, R.color.blue6));
                // Finds the right-hand option whose id equals this option's correct match and
                // shows that option's numeral. If none matches, the view stays blank. The match id
                // is unboxed without a null check, so every left-hand option must carry one here.
                for (int j = (question.getOptions().length / 2); j < question.getOptions().length; j++) {
                    if (question.getOptions()[i].getMatchWithOption().intValue() == question.getOptions()[j].getId()) {
                        optionRightlOptionText.setText(optionNumber[j - (question.getOptions().length / 2)]);
                        break;
                    }
                }
                leftRowLL.addView(optionRightlOptionText);
                leftLL.addView(leftRowLL);
                //OPTİONS FOR RİGHT
                final EncTextView answerLeftOptionText = new EncTextView(context);
                answerLeftOptionText.setLayoutParams(optionTextViewParams);
                answerLeftOptionText.setFont(2);
                answerLeftOptionText.setText(optionString[i]);
                answerLeftOptionText.setTextSize(12);
                answerLeftOptionText.setGravity(Gravity.CENTER);
                answerLeftOptionText.setPadding(AppHelper.dpToPx(5), 0, 0, 0);
                answerLeftOptionText.setTextColor(ContextCompat.getColor(context, R.color.blue9));
                rightRowLL.addView(answerLeftOptionText);
                //LINE VIEW FOR RIGHT ROW

                View lineViewAnswer = new View(context);
                // Reuses the left connector's params, so both connectors share the same size and
                // margins.
                lineViewAnswer.setLayoutParams(params);
                // Green only when the user's match id equals the correct one. A missing correct
                // match and a missing answer both produce red.
                if (question.getOptions()[i].getMatchWithOption() != null && question.getOptions()[i].getInput() != null) {
                    if (question.getOptions()[i].getMatchWithOption().intValue() == question.getOptions()[i].getInput().getMatchWithOption().intValue()) {
                        lineViewAnswer.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                    } else {
                        lineViewAnswer.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                    }
                } else {
                    lineViewAnswer.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                }
                rightRowLL.addView(lineViewAnswer);
                //OPTİON FOR RİGHT
                final EncTextView answerRightOptionText = new EncTextView(context);
                answerRightOptionText.setLayoutParams(optionTextViewParams);
                answerRightOptionText.setFont(2);
                answerRightOptionText.setTextSize(12);
                answerRightOptionText.setGravity(Gravity.CENTER);
                answerRightOptionText.setPadding(AppHelper.dpToPx(5), 0, 0, 0);
                answerRightOptionText.setTextColor(ContextCompat.getColor(context, R.color.blue6));
                // Same lookup as the left column, but driven by the user's chosen match.
                // Unanswered options leave the numeral blank.
                for (int j = (question.getOptions().length / 2); j < question.getOptions().length; j++) {
                    if (question.getOptions()[i].getInput() != null &&
                            question.getOptions()[i].getInput().getMatchWithOption().intValue() == question.getOptions()[j].getId()) {
                        answerRightOptionText.setText(optionNumber[j - (question.getOptions().length / 2)]);
                        break;
                    }
                }
                rightRowLL.addView(answerRightOptionText);
                rightLL.addView(rightRowLL);
            }
            // A zero-size view with weight 1 takes all leftover width, pushing the user's column
            // to the right edge.
            View emptyView = new View(context);
            LinearLayout.LayoutParams params_empty = new LinearLayout.LayoutParams(
                    AppHelper.dpToPx(0), AppHelper.dpToPx(0));
            params_empty.weight = 1.0f;
            emptyView.setLayoutParams(params_empty);

            outerLayout.addView(leftLL);
            outerLayout.addView(emptyView);
            outerLayout.addView(rightLL);
            holder.choicesContainer.addView(outerLayout);

        } else if (question.getType() == 5) {
            LinearLayout.LayoutParams mainTextViewParamas = new LinearLayout.LayoutParams(WC, WC);
            mainTextViewParamas.setMargins(10, 10, 0, AppHelper.dpToPx(3));

            LinearLayout.LayoutParams optionTextViewParams = new LinearLayout.LayoutParams(AppHelper.dpToPx(18), AppHelper.dpToPx(18));
            optionTextViewParams.setMargins(10, 10, 0, 0);
            optionTextViewParams.gravity = Gravity.CENTER;

            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setLayoutParams(new LinearLayout.LayoutParams(MP, WC));

            // Falls back to the cevap_verilmemis string resource when the first option has no
            // input.
            String optionText = "";
            if (question.getOptions()[0].getInput() != null) {
                optionText = question.getOptions()[0].getInput().getUserAnswer();
            } else {
                optionText = context.getString(R.string.cevap_verilmemis);
            }
            final EncTextView mainOptionTextview = new EncTextView(context);
            mainOptionTextview.setLayoutParams(mainTextViewParamas);
            mainOptionTextview.setText(optionText);
            mainOptionTextview.setFont(0);
            mainOptionTextview.setPadding(AppHelper.dpToPx(7), 0, 0, 0);
            mainOptionTextview.setTextColor(ContextCompat.getColor(context, R.color.blue9));
            mainOptionTextview.setTextSize(14);
            ll.addView(mainOptionTextview);

            holder.choicesContainer.addView(ll);

        } else if (question.getType() == 6) {
            LinearLayout.LayoutParams mainTextViewParamas = new LinearLayout.LayoutParams(WC, WC);
            mainTextViewParamas.setMargins(10, 10, 0, AppHelper.dpToPx(3));

            LinearLayout.LayoutParams optionTextViewParams = new LinearLayout.LayoutParams(AppHelper.dpToPx(18), AppHelper.dpToPx(18));
            optionTextViewParams.setMargins(10, 10, 0, 0);
            optionTextViewParams.gravity = Gravity.CENTER;

            for (int i = 0; i < question.getOptions().length; i++) {

                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setLayoutParams(new LinearLayout.LayoutParams(MP, WC));
                final EncTextView optionTextview = new EncTextView(context);
                optionTextview.setLayoutParams(optionTextViewParams);
                optionTextview.setFont(0);
                // Numerals follow the option index, the same way the title rewrite numbers blanks
                // in order. So the i-th option's row carries the same numeral as the i-th blank in
                // the title.
                optionTextview.setText(optionNumber[i]);
                optionTextview.setTextSize(10);
                optionTextview.setGravity(Gravity.CENTER);
                optionTextview.setPadding(AppHelper.dpToPx(5), 0, 0, 0);
                optionTextview.setTextColor(ContextCompat.getColor(context, R.color.blue6));
                ll.addView(optionTextview);
                String optionText = "";
                if (question.getOptions()[i].getInput() != null) {
                    optionText = question.getOptions()[i].getInput().getUserAnswer();
                } else {
                    optionText = "";
                }

                final EncTextView mainOptionTextview = new EncTextView(context);
                mainOptionTextview.setLayoutParams(mainTextViewParamas);
                mainOptionTextview.setText(optionText);
                mainOptionTextview.setFont(0);
                mainOptionTextview.setTextColor(ContextCompat.getColor(context, R.color.blue6));
                mainOptionTextview.setTextSize(14);
                ll.addView(mainOptionTextview);
                holder.choicesContainer.addView(ll);
            }
        }
    }

    /**
     * Saves the parent's context into the shared field before inflating. Every later bind and
     * dialog depends on this field.
     */
    @Override
    public ExamResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        // attachToRoot is false because RecyclerView adds the returned row view itself.
        View questionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_result_question_item, parent, false);

        return new ExamResultViewHolder(questionView);
    }

    /**
     * Holds the six row views, found once per inflated row, so that each bind reuses them instead
     * of searching the layout again.
     */
    public static class ExamResultViewHolder extends RecyclerView.ViewHolder {

        public ImageView backgroundImage, statusImage;
        public EncTextView questionText, scoreText;
        public EncButton infoButton;
        public LinearLayout choicesContainer;

        public ExamResultViewHolder(View view) {
            super(view);
            backgroundImage = (ImageView) view.findViewById(R.id.ivNewOrMandatoryBgExamResult);
            statusImage = (ImageView) view.findViewById(R.id.ivNewOrMandatoryExamResult);
            questionText = (EncTextView) view.findViewById(R.id.tv_exam_result_question_text);
            choicesContainer = (LinearLayout) view.findViewById(R.id.ll_exam_choice_multi_choice_view);
            scoreText = (EncTextView) view.findViewById(R.id.tv_exam_question_result_score);
            infoButton = (EncButton) view.findViewById(R.id.btn_exam_result_questions_info);
        }
    }

    /**
     * Builds and shows the criterion dialog for one question. The criterium argument is compared
     * against criterion ids; it is never used as a list index.
     */
    public void showCriteriaDialog(int criterium, int questionId) {
        // A value equal to the list size is lowered to size - 1 before the id search. With four
        // criteria, 4 becomes 3; with an empty list, 0 becomes -1.
        if (criterium == criteria.size())
            criterium = criteria.size() - 1;

        // Inflating with a null parent drops the layout root's own size params, leaving sizing to
        // the window attributes set below.
        final LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        final View layout = inflater.inflate(R.layout.alertview_exam_result_info, null);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(fragment.getActivity());
        builder.setView(layout);

        // Size is applied after show(): the window's current attributes are copied, and only width
        // and height are overridden.
        final AlertDialog dialog = builder.create();
        dialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        Display display = fragment.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Tablets get 30% of the display width and 35% of its height; other devices get 80% and
        // 40%. On a 1080 x 2340 px phone that gives 864 x 936 px.
        if (EEPApp.getInstance().isTablet()) {
            lp.width = (int) ((double) EEPApp.getInstance().getResources().getDisplayMetrics().widthPixels * 0.3);
            lp.height = (int) ((double) EEPApp.getInstance().getResources().getDisplayMetrics().heightPixels * 0.35);

        } else {
            lp.width = (int) ((double) EEPApp.getInstance().getResources().getDisplayMetrics().widthPixels * 0.8);
            lp.height = (int) ((double) EEPApp.getInstance().getResources().getDisplayMetrics().heightPixels * 0.4);
        }
        dialog.getWindow().setAttributes(lp);
        EncButton cancel = (EncButton) dialog.findViewById(R.id.btn_vazgec_exam_result);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView criteriaTextView = (EncTextView) dialog.findViewById(R.id.tv_exam_result_question_info);
        // Starts as a newly constructed criterion, which is used as it is when no id matches, so
        // the dialog still shows all five labels.
        ExamResultCriteria editedCriteria = new ExamResultCriteria();
        // The first criterion whose id matches wins, and the loop stops there.
        for (int i = 0; i < criteria.size(); i++) {
            if (criterium == criteria.get(i).getId()) {

                editedCriteria = criteria.get(i);
                break;
            }

        }

        // Builds five "label : value" lines. The question id comes from the caller, and the other
        // four values come from the matched criterion.
        String criteriaString = context.getString(R.string.soru_kodu) + " : " + questionId + "\n"
                + context.getString(R.string.departman_upper) + " : " + editedCriteria.getDepartmentName() + "\n"
                + context.getString(R.string.egitim_upper) + " : " + editedCriteria.getCourseName() + "\n"
                + context.getString(R.string.konu_upper) + " : " + editedCriteria.getSubject() + "\n"
                + context.getString(R.string.amac_upper) + " : " + editedCriteria.getTargetAudience() + "\n";

        SpannableString spannable = new SpannableString(criteriaString);

        // Bold each label, leaving out the trailing " : "
        String message = context.getString(R.string.soru_kodu) + " : ";
        // The span runs from the label's first occurrence to length - 3, so only the label is
        // bold. For a 5-character label at index 0, message is 8 characters and the span covers 0
        // to 5. A flags value of 0 means no special span behavior is requested.
        if (criteriaString.contains(message))
            spannable.setSpan(new StyleSpan(Typeface.BOLD), criteriaString.indexOf(message), criteriaString.indexOf(message) + message.length() - 3, 0);

        message = context.getString(R.string.departman_upper) + " : ";
        if (criteriaString.contains(message))
            spannable.setSpan(new StyleSpan(Typeface.BOLD), criteriaString.indexOf(message), criteriaString.indexOf(message) + message.length() - 3, 0);

        message = context.getString(R.string.egitim_upper) + " : ";
        if (criteriaString.contains(message))
            spannable.setSpan(new StyleSpan(Typeface.BOLD), criteriaString.indexOf(message), criteriaString.indexOf(message) + message.length() - 3, 0);

        message = context.getString(R.string.konu_upper) + " : ";
        if (criteriaString.contains(message))
            spannable.setSpan(new StyleSpan(Typeface.BOLD), criteriaString.indexOf(message), criteriaString.indexOf(message) + message.length() - 3, 0);

        message = context.getString(R.string.amac_upper) + " : ";
        if (criteriaString.contains(message))
            spannable.setSpan(new StyleSpan(Typeface.BOLD), criteriaString.indexOf(message), criteriaString.indexOf(message) + message.length() - 3, 0);

        criteriaTextView.setText(spannable);
    }

    /**
     * The row count is read straight from the stored questions list, so it changes with that list.
     */
    @Override
    public int getItemCount() {
        return questions.size();
    }
}
