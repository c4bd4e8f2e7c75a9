/*
 * Shows one matching question as up to five rows, with the first half of the question's options as
 * draggable left-column items and the second half as right-column answers that act as drop
 * targets. Dragging a left item starts a drag and stores its code in pendingDragOptionCode. When
 * the drag is dropped on a row, that row's MatchingDropListener hands its answer code to
 * assignOption. assignOption pairs the two codes in the question's matching answer list, reports
 * the list before and after the change to ExamActivity, and calls refreshMatches to redraw every
 * row and rebind each row's drop listener to the answer it now shows. The answer list belongs to
 * the Question object from the activity, so matches made here are written straight into it.
 */
package jaltero.lms.eep.fragments.exam;

import android.content.ClipData;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.ExamActivity;
import jaltero.lms.eep.datamodels.exam.MatchingQuestionData;
import jaltero.lms.eep.datamodels.exam.Question;
import jaltero.lms.eep.datamodels.exam.QuestionOption;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

public class MatchingQuestionFragment extends BaseFragment {

    private View rootView;
    private Question question;
    private RelativeLayout dropZoneRow1;
    private RelativeLayout dropZoneRow2;
    private RelativeLayout dropZoneRow3;
    private RelativeLayout dropZoneRow4;
    private RelativeLayout dropZoneRow5;
    private EncTextView answerTextRow1;
    private EncTextView answerTextRow2;
    private EncTextView answerTextRow3;
    private EncTextView answerTextRow4;
    private EncTextView answerTextRow5;
    private EncTextView selectionLabelRow1;
    private EncTextView selectionLabelRow2;
    private EncTextView selectionLabelRow3;
    private EncTextView selectionLabelRow4;
    private EncTextView selectionLabelRow5;
    private EncTextView optionNumberRow1;
    private EncTextView optionNumberRow2;
    private EncTextView optionNumberRow3;
    private EncTextView optionNumberRow4;
    private EncTextView optionNumberRow5;
    /**
     * Holds the option code read from the dragged view's tag. A value of -1 means no drag is
     * waiting for a drop.
     */
    private int pendingDragOptionCode = -1;
    /**
     * Number of left-column items, from options.length / 2. Options [0, halfOptionCount) form the
     * left column and [halfOptionCount, length) the right column; for example, 8 options give 4,
     * so the left items are indices 0-3 and the answers are 4-7.
     */
    private int halfOptionCount;
    /**
     * One listener per drop row, each holding the answer code for its row. refreshMatches replaces
     * them whenever a row shows a different answer.
     */
    private MatchingDropListener dropListenerRow1;
    private MatchingDropListener dropListenerRow2;
    private MatchingDropListener dropListenerRow3;
    private MatchingDropListener dropListenerRow4;
    private MatchingDropListener dropListenerRow5;
    /**
     * Read from the arguments in onCreate and used in onCreateView to fetch the question from
     * ExamActivity.
     */
    private int questionIndex;
    /**
     * Stores the index in the argument bundle under "QuestionIndex", the key onCreate reads back;
     * Android keeps fragment arguments when the fragment is recreated.
     */
    public static MatchingQuestionFragment newInstance(int questionIndex) {
        MatchingQuestionFragment fragment = new MatchingQuestionFragment();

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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, questionIndex stays 0.
        if(getArguments() != null){
            this.questionIndex = getArguments().getInt("QuestionIndex");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Once built, the view is reused as is, so the question is not re-read and the rows keep
        // their current texts and listeners.
        if (rootView != null) {
        } else {
            rootView = inflater.inflate(R.layout.exam_matching_view, container, false);

            // The host activity must be an ExamActivity, or this cast fails.
            question = ((ExamActivity)getActivity()).getQuestion(questionIndex);
            halfOptionCount = question.getOptions().length / 2;

            // Rows 3-5 are shown or hidden depending on the option count; rows 1 and 2 are visible
            // in every branch below.
            LinearLayout llRow3 = (LinearLayout) rootView.findViewById(R.id.ll_row3);
            LinearLayout llRow4 = (LinearLayout) rootView.findViewById(R.id.ll_row4);
            LinearLayout llRow5 = (LinearLayout) rootView.findViewById(R.id.ll_row5);
            // Left-column texts are set only once, so they are locals; the answer texts are fields
            // because refreshMatches rewrites them.
            EncTextView optionTextRow1 = (EncTextView) rootView.findViewById(R.id.tv_row1_1_option_text);
            EncTextView optionTextRow2 = (EncTextView) rootView.findViewById(R.id.tv_row2_1_option_text);
            EncTextView optionTextRow3 = (EncTextView) rootView.findViewById(R.id.tv_row3_1_option_text);
            EncTextView optionTextRow4 = (EncTextView) rootView.findViewById(R.id.tv_row4_1_option_text);
            EncTextView optionTextRow5 = (EncTextView) rootView.findViewById(R.id.tv_row5_1_option_text);
            answerTextRow1 = (EncTextView) rootView.findViewById(R.id.tv_row1_2_option_text);
            answerTextRow2 = (EncTextView) rootView.findViewById(R.id.tv_row2_2_option_text);
            answerTextRow3 = (EncTextView) rootView.findViewById(R.id.tv_row3_2_option_text);
            answerTextRow4 = (EncTextView) rootView.findViewById(R.id.tv_row4_2_option_text);
            answerTextRow5 = (EncTextView) rootView.findViewById(R.id.tv_row5_2_option_text);
            // Drag handles for the left items. Each one is tagged with its item's option code in
            // the branches below.
            TextView optionSelectionRow1 = (EncTextView) rootView.findViewById(R.id.tv_selection_row1_1);
            TextView optionSelectionRow2 = (EncTextView) rootView.findViewById(R.id.tv_selection_row2_1);
            TextView optionSelectionRow3 = (EncTextView) rootView.findViewById(R.id.tv_selection_row3_1);
            TextView optionSelectionRow4 = (EncTextView) rootView.findViewById(R.id.tv_selection_row4_1);
            TextView optionSelectionRow5 = (EncTextView) rootView.findViewById(R.id.tv_selection_row5_1);
            // Shows the letter of the left item matched to this row, or nothing when the row is
            // unmatched.
            selectionLabelRow1 = (EncTextView) rootView.findViewById(R.id.tv_selection_row1_2);
            selectionLabelRow2 = (EncTextView) rootView.findViewById(R.id.tv_selection_row2_2);
            selectionLabelRow3 = (EncTextView) rootView.findViewById(R.id.tv_selection_row3_2);
            selectionLabelRow4 = (EncTextView) rootView.findViewById(R.id.tv_selection_row4_2);
            selectionLabelRow5 = (EncTextView) rootView.findViewById(R.id.tv_selection_row5_2);
            // Shows the answer's 1-based position within the right column. refreshMatches colours
            // it green when matched and gray4 when not.
            optionNumberRow1 = (EncTextView) rootView.findViewById(R.id.tv_row1_2_option);
            optionNumberRow2 = (EncTextView) rootView.findViewById(R.id.tv_row2_2_option);
            optionNumberRow3 = (EncTextView) rootView.findViewById(R.id.tv_row3_2_option);
            optionNumberRow4 = (EncTextView) rootView.findViewById(R.id.tv_row4_2_option);
            optionNumberRow5 = (EncTextView) rootView.findViewById(R.id.tv_row5_2_option);
            dropZoneRow1 = (RelativeLayout) rootView.findViewById(R.id.rl_row1_2);
            dropZoneRow2 = (RelativeLayout) rootView.findViewById(R.id.rl_row2_2);
            dropZoneRow3 = (RelativeLayout) rootView.findViewById(R.id.rl_row3_2);
            dropZoneRow4 = (RelativeLayout) rootView.findViewById(R.id.rl_row4_2);
            dropZoneRow5 = (RelativeLayout) rootView.findViewById(R.id.rl_row5_2);

            // Rows 1 and 2 get their listeners before the branch because every branch shows at
            // least two rows. Row r starts with the answer at options[halfOptionCount + r - 1];
            // with 3 pairs, row 1 gets options[3].
            dropListenerRow1 = new MatchingDropListener();
            dropListenerRow1.optionCode = question.getOptions()[halfOptionCount].getOptionCode();
            dropZoneRow1.setOnDragListener(dropListenerRow1);

            dropListenerRow2 = new MatchingDropListener();
            dropListenerRow2.optionCode = question.getOptions()[halfOptionCount + 1].getOptionCode();
            dropZoneRow2.setOnDragListener(dropListenerRow2);

            // One branch per pair count from 2 to 5. Each fills the left texts from
            // options[0..half-1] and the answer texts from options[half..], gives each visible
            // handle a touch listener and its option-code tag, hides the unused rows, and adds
            // drop listeners for rows 3 and up.
            if(halfOptionCount == 2) {

                AppHelper.setHtmlText(getContext(), optionTextRow1, question.getOptions()[0].getOptionText());
                AppHelper.setHtmlText(getContext(), optionTextRow2, question.getOptions()[1].getOptionText());
                AppHelper.setHtmlText(getContext(), answerTextRow1, question.getOptions()[2].getOptionText());
                AppHelper.setHtmlText(getContext(), answerTextRow2, question.getOptions()[3].getOptionText());

                optionSelectionRow1.setOnTouchListener(new OptionTouchListener());
                optionSelectionRow2.setOnTouchListener(new OptionTouchListener());

                // The int code is autoboxed into the tag; OptionTouchListener casts it back with
                // (int).
                optionSelectionRow1.setTag(question.getOptions()[0].getOptionCode());
                optionSelectionRow2.setTag(question.getOptions()[1].getOptionCode());

                llRow3.setVisibility(View.GONE);
                llRow4.setVisibility(View.GONE);
                llRow5.setVisibility(View.GONE);

            }
            else if(halfOptionCount == 3) {

                AppHelper.setHtmlText(getContext(), optionTextRow1, question.getOptions()[0].getOptionText());
                AppHelper.setHtmlText(getContext(), optionTextRow2, question.getOptions()[1].getOptionText());
                AppHelper.setHtmlText(getContext(), optionTextRow3, question.getOptions()[2].getOptionText());
                AppHelper.setHtmlText(getContext(), answerTextRow1, question.getOptions()[3].getOptionText());
                AppHelper.setHtmlText(getContext(), answerTextRow2, question.getOptions()[4].getOptionText());
                AppHelper.setHtmlText(getContext(), answerTextRow3, question.getOptions()[5].getOptionText());

                optionSelectionRow1.setOnTouchListener(new OptionTouchListener());
                optionSelectionRow2.setOnTouchListener(new OptionTouchListener());
                optionSelectionRow3.setOnTouchListener(new OptionTouchListener());

                optionSelectionRow1.setTag(question.getOptions()[0].getOptionCode());
                optionSelectionRow2.setTag(question.getOptions()[1].getOptionCode());
                optionSelectionRow3.setTag(question.getOptions()[2].getOptionCode());

                llRow3.setVisibility(View.VISIBLE);
                llRow4.setVisibility(View.GONE);
                llRow5.setVisibility(View.GONE);

                dropListenerRow3 = new MatchingDropListener();
                dropListenerRow3.optionCode = question.getOptions()[halfOptionCount + 2].getOptionCode();
                dropZoneRow3.setOnDragListener(dropListenerRow3);
            }
            else if(halfOptionCount == 4) {

                AppHelper.setHtmlText(getContext(), optionTextRow1, question.getOptions()[0].getOptionText());
                AppHelper.setHtmlText(getContext(), optionTextRow2, question.getOptions()[1].getOptionText());
                AppHelper.setHtmlText(getContext(), optionTextRow3, question.getOptions()[2].getOptionText());
                AppHelper.setHtmlText(getContext(), optionTextRow4, question.getOptions()[3].getOptionText());
                AppHelper.setHtmlText(getContext(), answerTextRow1, question.getOptions()[4].getOptionText());
                AppHelper.setHtmlText(getContext(), answerTextRow2, question.getOptions()[5].getOptionText());
                AppHelper.setHtmlText(getContext(), answerTextRow3, question.getOptions()[6].getOptionText());
                AppHelper.setHtmlText(getContext(), answerTextRow4, question.getOptions()[7].getOptionText());

                llRow3.setVisibility(View.VISIBLE);
                llRow4.setVisibility(View.VISIBLE);
                llRow5.setVisibility(View.GONE);

                optionSelectionRow1.setOnTouchListener(new OptionTouchListener());
                optionSelectionRow2.setOnTouchListener(new OptionTouchListener());
                optionSelectionRow3.setOnTouchListener(new OptionTouchListener());
                optionSelectionRow4.setOnTouchListener(new OptionTouchListener());

                optionSelectionRow1.setTag(question.getOptions()[0].getOptionCode());
                optionSelectionRow2.setTag(question.getOptions()[1].getOptionCode());
                optionSelectionRow3.setTag(question.getOptions()[2].getOptionCode());
                optionSelectionRow4.setTag(question.getOptions()[3].getOptionCode());

                dropListenerRow3 = new MatchingDropListener();
                dropListenerRow3.optionCode = question.getOptions()[halfOptionCount + 2].getOptionCode();
                dropZoneRow3.setOnDragListener(dropListenerRow3);

                dropListenerRow4 = new MatchingDropListener();
                dropListenerRow4.optionCode = question.getOptions()[halfOptionCount + 3].getOptionCode();
                dropZoneRow4.setOnDragListener(dropListenerRow4);
            }
            else if(halfOptionCount == 5) {

                AppHelper.setHtmlText(getContext(), optionTextRow1, question.getOptions()[0].getOptionText());
                AppHelper.setHtmlText(getContext(), optionTextRow2, question.getOptions()[1].getOptionText());
                AppHelper.setHtmlText(getContext(), optionTextRow3, question.getOptions()[2].getOptionText());
                AppHelper.setHtmlText(getContext(), optionTextRow4, question.getOptions()[3].getOptionText());
                AppHelper.setHtmlText(getContext(), optionTextRow5, question.getOptions()[4].getOptionText());
                AppHelper.setHtmlText(getContext(), answerTextRow1, question.getOptions()[5].getOptionText());
                AppHelper.setHtmlText(getContext(), answerTextRow2, question.getOptions()[6].getOptionText());
                AppHelper.setHtmlText(getContext(), answerTextRow3, question.getOptions()[7].getOptionText());
                AppHelper.setHtmlText(getContext(), answerTextRow4, question.getOptions()[8].getOptionText());
                AppHelper.setHtmlText(getContext(), answerTextRow5, question.getOptions()[9].getOptionText());

                llRow3.setVisibility(View.VISIBLE);
                llRow4.setVisibility(View.VISIBLE);
                llRow5.setVisibility(View.VISIBLE);

                optionSelectionRow1.setOnTouchListener(new OptionTouchListener());
                optionSelectionRow2.setOnTouchListener(new OptionTouchListener());
                optionSelectionRow3.setOnTouchListener(new OptionTouchListener());
                optionSelectionRow4.setOnTouchListener(new OptionTouchListener());
                optionSelectionRow5.setOnTouchListener(new OptionTouchListener());

                optionSelectionRow1.setTag(question.getOptions()[0].getOptionCode());
                optionSelectionRow2.setTag(question.getOptions()[1].getOptionCode());
                optionSelectionRow3.setTag(question.getOptions()[2].getOptionCode());
                optionSelectionRow4.setTag(question.getOptions()[3].getOptionCode());
                optionSelectionRow5.setTag(question.getOptions()[4].getOptionCode());

                dropListenerRow3 = new MatchingDropListener();
                dropListenerRow3.optionCode = question.getOptions()[halfOptionCount + 2].getOptionCode();
                dropZoneRow3.setOnDragListener(dropListenerRow3);

                dropListenerRow4 = new MatchingDropListener();
                dropListenerRow4.optionCode = question.getOptions()[halfOptionCount + 3].getOptionCode();
                dropZoneRow4.setOnDragListener(dropListenerRow4);

                dropListenerRow5 = new MatchingDropListener();
                dropListenerRow5.optionCode = question.getOptions()[halfOptionCount + 4].getOptionCode();
                dropZoneRow5.setOnDragListener(dropListenerRow5);
            }

            // On first display, the list gets one entry per left item in left-column order, each
            // with second index -1 (unmatched). Entry i therefore sits at position i, and
            // refreshMatches uses that position as the row number for a matched answer.
            if(question.getAnswersMatching().size() == 0){
                for(int i = 0; i < question.getOptions().length / 2; i++){
                    MatchingQuestionData data = new MatchingQuestionData(question.getOptions()[i].getOptionCode(), -1);
                    question.getAnswersMatching().add(data);
                }
            }
            else{
                // An existing list (an earlier visit to this question) is redrawn instead of being
                // reset.
                refreshMatches();
            }
        }

        return rootView;
    }

    // Starts dragging a left-column option and remembers its option code.
    private final class OptionTouchListener implements View.OnTouchListener {
        /**
         * Reacts only to ACTION_DOWN. It starts the drag at once, passes the view as local state,
         * and returns true to consume the press; every other action returns false.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // The clip carries nothing. The dragged option's code travels through
                // pendingDragOptionCode instead.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                // Recorded after startDrag; the drop listener reads it when ACTION_DROP arrives.
                pendingDragOptionCode = (int)view.getTag();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Attached to one row's drop zone, and carries the answer code that this row currently shows.
     */
    class MatchingDropListener implements View.OnDragListener {
        /**
         * Overwritten with a real answer code before each listener is attached.
         */
        public int optionCode = 0;

        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Only the drop is handled. Returning true for every event, including
            // ACTION_DRAG_STARTED, is what keeps Android delivering the rest of the drag's events
            // to this listener.
            if (event.getAction() == DragEvent.ACTION_DROP) {
                // v is the zone that received the drop, checked against each row in order. Every
                // branch passes this listener's own optionCode, so which zone matches first does
                // not change the result.
                if (viewsOverlap(v, dropZoneRow1)) {
                    assignOption(optionCode);
                } else if (viewsOverlap(v, dropZoneRow2)) {
                    assignOption(optionCode);
                } else if (viewsOverlap(v, dropZoneRow3)) {
                    assignOption(optionCode);
                } else if (viewsOverlap(v, dropZoneRow4)) {
                    assignOption(optionCode);
                } else if (viewsOverlap(v, dropZoneRow5)) {
                    assignOption(optionCode);
                }
            }
            return true;
        }
    }


    // Matches the dragged option to the given answer code and reports the
    // answer list before and after the change as comma-separated "first-second" pairs.
    private void assignOption(int optionCode) {
        // The pending code is read and reset straight away so a later drop cannot reuse it. -1
        // means no drag from a left handle is pending, and the drop is ignored.
        int selectionCode = pendingDragOptionCode;
        pendingDragOptionCode = -1;

        if(selectionCode == -1){
            return;
        }

        // Entries whose second index is above zero are joined as "first-second" pairs separated by
        // commas; for example, (11,21),(12,-1),(13,23) gives "11-21,13-23".
        String prevListString = "";
        String currentListString = "";

        for(MatchingQuestionData data : question.getAnswersMatching()){
            if(data.getSecondIndex() > 0){
                if(prevListString.length() > 0) {
                    prevListString += "," + data.getFirstIndex() + "-" + data.getSecondIndex();
                }
                else{
                    prevListString += data.getFirstIndex() + "-" + data.getSecondIndex();
                }
            }
        }

        // Will hold the list position of the dragged item's entry, which receives the new pair.
        int changeIndex = -1;

        for(int i = 0; i < question.getAnswersMatching().size(); i++){
            MatchingQuestionData selction = question.getAnswersMatching().get(i);

            // Clears the dragged item's previous match and remembers its slot.
            if(selction.getFirstIndex() == selectionCode){
                selction.setSecondIndex(-1);
                changeIndex = i;
            }

            // Unmatches any entry that already holds the target answer, so after the set below
            // each answer code is held by at most one entry.
            if(selction.getSecondIndex() == optionCode){
                selction.setSecondIndex(-1);
            }

        }

        // Trace: list (11,-1),(12,21), and 11 is dropped on the row showing answer 21. Entry 0
        // matches 11, so changeIndex becomes 0; entry 1 holds 21 and is cleared. Setting index 0
        // then gives (11,21),(12,-1).
        question.getAnswersMatching().set(changeIndex, new MatchingQuestionData(selectionCode, optionCode));

        // Same format as prevListString, but built after the change.
        for(MatchingQuestionData data : question.getAnswersMatching()){
            if(data.getSecondIndex() > 0){
                if(currentListString.length() > 0) {
                    currentListString += "," + data.getFirstIndex() + "-" + data.getSecondIndex();
                }
                else{
                    currentListString += data.getFirstIndex() + "-" + data.getSecondIndex();
                }
            }
        }

        ((ExamActivity)getActivity()).updateFragmentText(prevListString, currentListString);

        // Redraws the rows so the new pairing and the listeners' answer codes match the list.
        refreshMatches();
    }

    /**
     * Redraws all answer rows from the match list in two passes. First, each matched entry at
     * position i puts its answer in row i+1 with the left item's letter, a green number and a
     * listener for that answer. Then each answer that no entry holds goes into the first row whose
     * text is still empty, with no letter and a gray4 number. Example with 3 pairs, answer codes
     * 21,22,23 at k=3,4,5 and list (11,-1),(12,23),(13,-1): row 2 shows 23, letter B, number 3;
     * row 1 gets 21 with number 1; row 3 gets 22 with number 2.
     */
    private void refreshMatches(){

        // The second pass finds free rows by their empty text, so every row must be cleared first.
        answerTextRow1.setText("");
        answerTextRow2.setText("");
        answerTextRow3.setText("");
        answerTextRow4.setText("");
        answerTextRow5.setText("");

        for(int i = 0; i < question.getAnswersMatching().size(); i++){
            MatchingQuestionData data = question.getAnswersMatching().get(i);
            if (data.getSecondIndex() != -1){
                // Only right-column options can be match targets, so the search starts at
                // halfOptionCount.
                for(int k = halfOptionCount; k < question.getOptions().length; k++){
                    QuestionOption option = question.getOptions()[k];
                    if(data.getSecondIndex() == option.getOptionCode()){
                        if(i == 0){
                            AppHelper.setHtmlText(getContext(), answerTextRow1, option.getOptionText());
                            setLetterLabel(selectionLabelRow1, data.getFirstIndex());
                            // Position within the right column; with 4 pairs, k = 6 shows "3".
                            optionNumberRow1.setText((k - halfOptionCount + 1) + "");
                            optionNumberRow1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
                            // A new listener is attached so this row's drops carry the code of the
                            // answer it now shows.
                            dropListenerRow1 = null;
                            dropListenerRow1 = new MatchingDropListener();
                            dropListenerRow1.optionCode = option.getOptionCode();
                            dropZoneRow1.setOnDragListener(dropListenerRow1);
                        }
                        else if(i == 1){
                            AppHelper.setHtmlText(getContext(), answerTextRow2, option.getOptionText());
                            setLetterLabel(selectionLabelRow2, data.getFirstIndex());
                            optionNumberRow2.setText((k - halfOptionCount + 1) + "");
                            optionNumberRow2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
                            dropListenerRow2 = null;
                            dropListenerRow2 = new MatchingDropListener();
                            dropListenerRow2.optionCode = option.getOptionCode();
                            dropZoneRow2.setOnDragListener(dropListenerRow2);
                        }
                        else if(i == 2){
                            AppHelper.setHtmlText(getContext(), answerTextRow3, option.getOptionText());
                            setLetterLabel(selectionLabelRow3, data.getFirstIndex());
                            optionNumberRow3.setText((k - halfOptionCount + 1) + "");
                            optionNumberRow3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
                            dropListenerRow3 = null;
                            dropListenerRow3 = new MatchingDropListener();
                            dropListenerRow3.optionCode = option.getOptionCode();
                            dropZoneRow3.setOnDragListener(dropListenerRow3);
                        }
                        else if(i == 3){
                            AppHelper.setHtmlText(getContext(), answerTextRow4, option.getOptionText());
                            setLetterLabel(selectionLabelRow4, data.getFirstIndex());
                            optionNumberRow4.setText((k - halfOptionCount + 1) + "");
                            optionNumberRow4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
                            dropListenerRow4 = null;
                            dropListenerRow4 = new MatchingDropListener();
                            dropListenerRow4.optionCode = option.getOptionCode();
                            dropZoneRow4.setOnDragListener(dropListenerRow4);
                        }
                        else if(i == 4){
                            AppHelper.setHtmlText(getContext(), answerTextRow5, option.getOptionText());
                            setLetterLabel(selectionLabelRow5, data.getFirstIndex());
                            optionNumberRow5.setText((k - halfOptionCount + 1) + "");
                            optionNumberRow5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
                            dropListenerRow5 = null;
                            dropListenerRow5 = new MatchingDropListener();
                            dropListenerRow5.optionCode = option.getOptionCode();
                            dropZoneRow5.setOnDragListener(dropListenerRow5);
                        }
                    }
                }
            }
        }

        // Every answer held by no entry still has to be shown, so it goes into the next free row.
        for(int i = halfOptionCount; i < question.getOptions().length; i++){
            QuestionOption option = question.getOptions()[i];
            boolean found = false;
            for(int k = 0; k < question.getAnswersMatching().size(); k++){
                MatchingQuestionData data = question.getAnswersMatching().get(k);
                if(data.getSecondIndex() == option.getOptionCode()){
                    found = true;
                    break;
                }
            }
            if(!found) {
                // Rows are filled top-down; the first row left empty by the first pass takes this
                // answer.
                if(answerTextRow1.getText().toString().length() == 0){
                    AppHelper.setHtmlText(getContext(), answerTextRow1, option.getOptionText());
                    setLetterLabel(selectionLabelRow1, -1);
                    optionNumberRow1.setText((i - halfOptionCount + 1) + "");
                    optionNumberRow1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray4));
                    dropListenerRow1 = null;
                    dropListenerRow1 = new MatchingDropListener();
                    dropListenerRow1.optionCode = option.getOptionCode();
                    dropZoneRow1.setOnDragListener(dropListenerRow1);
                }
                else  if(answerTextRow2.getText().toString().length() == 0){
                    AppHelper.setHtmlText(getContext(), answerTextRow2, option.getOptionText());
                    setLetterLabel(selectionLabelRow2, -1);
                    optionNumberRow2.setText((i - halfOptionCount + 1) + "");
                    optionNumberRow2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray4));
                    dropListenerRow2 = null;
                    dropListenerRow2 = new MatchingDropListener();
                    dropListenerRow2.optionCode = option.getOptionCode();
                    dropZoneRow2.setOnDragListener(dropListenerRow2);
                }
                else  if(answerTextRow3.getText().toString().length() == 0){
                    AppHelper.setHtmlText(getContext(), answerTextRow3, option.getOptionText());
                    setLetterLabel(selectionLabelRow3, -1);
                    optionNumberRow3.setText((i - halfOptionCount + 1) + "");
                    optionNumberRow3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray4));
                    dropListenerRow3 = null;
                    dropListenerRow3 = new MatchingDropListener();
                    dropListenerRow3.optionCode = option.getOptionCode();
                    dropZoneRow3.setOnDragListener(dropListenerRow3);
                }
                else  if(answerTextRow4.getText().toString().length() == 0){
                    AppHelper.setHtmlText(getContext(), answerTextRow4, option.getOptionText());
                    setLetterLabel(selectionLabelRow4, -1);
                    optionNumberRow4.setText((i - halfOptionCount + 1) + "");
                    optionNumberRow4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray4));
                    dropListenerRow4 = null;
                    dropListenerRow4 = new MatchingDropListener();
                    dropListenerRow4.optionCode = option.getOptionCode();
                    dropZoneRow4.setOnDragListener(dropListenerRow4);
                }
                else  if(answerTextRow5.getText().toString().length() == 0){
                    AppHelper.setHtmlText(getContext(), answerTextRow5, option.getOptionText());
                    setLetterLabel(selectionLabelRow5, -1);
                    optionNumberRow5.setText((i - halfOptionCount + 1) + "");
                    optionNumberRow5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray4));
                    dropListenerRow5 = null;
                    dropListenerRow5 = new MatchingDropListener();
                    dropListenerRow5.optionCode = option.getOptionCode();
                    dropZoneRow5.setOnDragListener(dropListenerRow5);
                }
            }
        }
    }

    /**
     * Compares the two views' bounds in window coordinates, so views in different parents can be
     * compared. Rect.intersects is true only for a non-empty overlap; rectangles that merely share
     * an edge do not count.
     */
    public boolean viewsOverlap(View view1, View view2) {
        final int[] loc1 = new int[2];
        view1.getLocationInWindow(loc1);
        final Rect rect1 = new Rect(loc1[0], loc1[1],
                loc1[0] + view1.getWidth(), loc1[1] + view1.getHeight());
        final int[] loc2 = new int[2];
        view2.getLocationInWindow(loc2);
        final Rect rect2 = new Rect(loc2[0], loc2[1],
                loc2[0] + view2.getWidth(), loc2[1] + view2.getHeight());
        return Rect.intersects(rect2, rect1);
    }

    // Shows the letter (A-E) of the left-column option with the given code, or clears it for -1.
    private void setLetterLabel(EncTextView label, int code) {
        if (code == -1) {
            label.setText("");
        }
        else {

            // Only the left-column half is searched. If the code is not among those options, the
            // label keeps its previous text.
            for (int i = 0; i < question.getOptions().length / 2; i++) {
                QuestionOption option = question.getOptions()[i];

                if (option.getOptionCode() == code) {
                    if (i == 0) {
                        label.setText("A");
                    } else if (i == 1) {
                        label.setText("B");
                    } else if (i == 2) {
                        label.setText("C");
                    } else if (i == 3) {
                        label.setText("D");
                    } else if (i == 4) {
                        label.setText("E");
                    }

                    break;
                }
            }
        }
    }
}
