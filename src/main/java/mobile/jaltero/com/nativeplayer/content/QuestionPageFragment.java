/*
 * Renders one multiple-choice question page with a title, body, radio choices, a feedback panel
 * and optional audio. The RadioGroup holds a choice button and a divider alternately, so choice x
 * is child 2x; correctAnswerIndex is doubled to reach its button, and child indexes are halved to
 * find a choice's feedback text. When a choice is checked, the correct button is marked, a wrong
 * pick is marked incorrect, feedback is shown with bottom padding sized to the panel, the rest are
 * reset and every button is disabled. startAudio starts the visit timer and audio when the page is
 * shown, and resetQuestion undoes the timer, audio, styles and feedback. item and activity are
 * inherited from BasePageFragment; newInstance sets item.
 */
package mobile.jaltero.com.nativeplayer.content;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobile.jaltero.com.nativeplayer.ColorRes;
import mobile.jaltero.com.nativeplayer.Drawables;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;
import mobile.jaltero.com.nativeplayer.DataModels.NPQuestion;
import mobile.jaltero.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.jaltero.com.nativeplayer.NPMainActivity;
import mobile.jaltero.com.nativeplayer.UIObjects.Views.MediaView;

public class QuestionPageFragment extends BasePageFragment {
    /**
     * Pixels added to the measured feedback height; static, so one value is shared by all
     * instances.
     */
    public static int feedbackPadding = 16;
    private TextView         bodyView;
    private LinearLayout       feedbackLayout;
    private RadioGroup       choicesGroup;
    private NPQuestion question;
    private View          questionView;
    private TextView         titleView;
    private RelativeLayout questionLayout;
    private TextView         feedbackView;
    /**
     * Created by startAudio and removed by releaseAudio.
     */
    public MediaView audioView;

    /**
     * The timer and the stop call scrollToPage(1, false) run only when this page is the activity's
     * current page, and that call needs navigation disabled and a page status other than "c". Any
     * earlier audio view is released first, so a fragment holds at most one.
     */
    public void startAudio() {
        if (this.item.pageID.equals(this.activity.currentPageId)) {
            startVisitTimer();
            if (!this.activity.config.npNavigationEnable && !getPageStatusCode().equals("c")) {
                this.activity.scrollToPage(1, false);
            }
        }
        // Audio starts only for a non-null, non-empty URL, whether or not the page is current.
        if (this.item.sourceAudioUrl != null && this.item.sourceAudioUrl.length() > 0) {
            releaseAudio();
            this.audioView = new MediaView(this.questionView.getContext(), this.item.sourceAudioUrl, this.item.imageUrl, 3, this.item.pageID, this.item.videoSeek);
            this.audioView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            this.questionLayout.addView(this.audioView);
            this.audioView.videoView.start();
        }
    }

    /**
     * An index of -1 matches no child, so every button is restyled, re-enabled and unchecked.
     */
    public void resetQuestion() {
        cancelVisitTimer();
        releaseAudio();
        resetChoiceStyles(-1, -1);
        resetChoiceStyles(-1, -1);
        hideFeedback();
    }

    /**
     * Reads button 2x and divider 2x+1 for each choice, so the group needs at least twice as many
     * children as there are choices. A choice with null text leaves its views as the layout set
     * them.
     */
    public void populateQuestion() {
        if (this.question != null) {
            this.titleView.setText(this.question.title);
            this.bodyView.setText(this.question.body);
            // Each choice button is followed by a divider view in the group.
            for (int x = 0; x < this.question.choices.size(); x++) {
                final RadioButton rb = (RadioButton) this.choicesGroup.getChildAt(x * 2);
                final View rbDivider = this.choicesGroup.getChildAt((x * 2) + 1);
                if (this.question.choices.get(x).choiceText != null) {
                    rb.setText(this.question.choices.get(x).choiceText);
                    rb.setVisibility(View.VISIBLE);
                    rbDivider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The instanceof check skips the divider children.
     */
    public void disableChoices() {
        for (int i = 0; i < this.choicesGroup.getChildCount(); i++) {
            if (this.choicesGroup.getChildAt(i) instanceof RadioButton) {
                RadioButton rb = (RadioButton) this.choicesGroup.getChildAt(i);
                if (rb != null) {
                    rb.setEnabled(false);
                }
            }
        }
    }

    /**
     * Removes the bottom padding that showFeedback adds.
     */
    public void hideFeedback() {
        this.feedbackLayout.setVisibility(View.GONE);
        this.choicesGroup.setPadding(0, 0, 0, 0);
    }

    /**
     * feedbackView is looked up inside feedbackLayout, so feedbackLayout must be bound first.
     */
    public void bindViews() {
        this.feedbackLayout = (LinearLayout) this.questionView.findViewById(IdResources.npQFeedBack);
        this.questionLayout = (RelativeLayout) this.questionView.findViewById(IdResources.npQuestionFragment);
        this.feedbackView = (TextView) this.feedbackLayout.findViewById(IdResources.tvFeedback);
        this.choicesGroup = (RadioGroup) this.questionView.findViewById(IdResources.radioGroup);
        this.bodyView = (TextView) this.questionView.findViewById(IdResources.textViewBody);
        this.titleView = (TextView) this.questionView.findViewById(IdResources.textViewTitle);
    }

    /**
     * Any exception during release or removal is caught and ignored; removing the view from its
     * parent takes it out of questionLayout.
     */
    public void releaseAudio() {
        try {
            if (this.audioView != null) {
                this.audioView.release();
                ViewGroup vg = (ViewGroup) this.audioView.getParent();
                if (vg != null) {
                    vg.removeView(this.audioView);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The page is assigned to the inherited item field, not stored in the arguments bundle, which
     * is left empty.
     */
    public static QuestionPageFragment newInstance(NPTableOfContentsItem page) {
        QuestionPageFragment fragment = new QuestionPageFragment();
        fragment.item = page;
        fragment.setArguments(new Bundle());
        return fragment;
    }


    /**
     * Both exclusions are child indexes in the 2x form. With the correct answer at child 2 and a
     * pick at child 4, only child 0 and any other buttons are reset.
     */
    public void resetChoiceStyles(int excludeIndex, int excludeIndex2) {
        for (int index = 0; index < this.choicesGroup.getChildCount(); index++) {
            if (!(index == excludeIndex || index == excludeIndex2 || !(this.choicesGroup.getChildAt(index) instanceof RadioButton))) {
                RadioButton choice = (RadioButton) this.choicesGroup.getChildAt(index);
                choice.setCompoundDrawablesWithIntrinsicBounds(Drawables.np_question_radio_button_default, 0, 0, 0);
                choice.setBackgroundResource(Drawables.np_choice_background_drawable_default);
                choice.setEnabled(true);
                choice.setChecked(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is cached once here for startAudio and the other methods.
        this.activity = (NPMainActivity) getActivity();
        Log.wtf("QuestionPageFragment", "onCreate: loaded");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and populated only on the first call; later calls reuse it but set
        // both listeners again.
        if (this.questionView == null) {
            this.questionView = inflater.inflate(LayoutRes.fragment_question_page, container, false);
            this.question = this.item.question;
            bindViews();
            populateQuestion();
        }
        this.choicesGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: correctAnswerIndex 1 marks child 2 as correct; a tap on child 4 is
                // wrong, so child 4 is marked incorrect and the feedback of choice 4 / 2 = 2 is
                // shown.
                int selectedID = QuestionPageFragment.this.choicesGroup.getCheckedRadioButtonId();
                QuestionPageFragment.this.disableChoices();
                // Converts the checked ID into a child index so it can be compared with
                // correctAnswerIndex × 2.
                int selectedIndex = QuestionPageFragment.this.choicesGroup.indexOfChild(QuestionPageFragment.this.questionView.findViewById(selectedID));
                QuestionPageFragment.this.markChoice(QuestionPageFragment.this.question.correctAnswerIndex * 2, true);
                if (selectedIndex != QuestionPageFragment.this.question.correctAnswerIndex * 2) {
                    QuestionPageFragment.this.markChoice(selectedIndex, false);
                    QuestionPageFragment.this.showFeedback(selectedIndex, false);
                } else {
                    QuestionPageFragment.this.showFeedback(selectedIndex, true);
                }
                // resetChoiceStyles re-enables the buttons it resets, which is why disableChoices
                // runs again on the next line.
                QuestionPageFragment.this.resetChoiceStyles(selectedIndex, QuestionPageFragment.this.question.correctAnswerIndex * 2);
                QuestionPageFragment.this.disableChoices();
            }
        });
        // Tapping the feedback panel hides it and clears the padding.
        this.feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionPageFragment.this.hideFeedback();
            }
        });
        return this.questionView;
    }

    /**
     * selectedIndex is a child index, so halving it picks the choice whose response is shown. The
     * group's bottom padding is set to the panel's measured height plus feedbackPadding.
     */
    public void showFeedback(int selectedIndex, boolean correct) {
        this.feedbackView.setText(this.question.choices.get(selectedIndex / 2).responseToAnswer);
        this.feedbackView.setBackgroundResource(correct ? ColorRes.np_correct_feedback : ColorRes.np_incorrect_feedback);
        this.feedbackLayout.setVisibility(View.VISIBLE);
        this.choicesGroup.setPadding(0, 0, 0, measureFeedbackHeight(this.feedbackView, getActivity().getWindowManager().getDefaultDisplay().getWidth()));
    }

    /**
     * getChildAt returns null for an out-of-range index, and the method then returns without
     * change.
     */
    public void markChoice(int selectedIndex, boolean correct) {
        RadioButton selectedChoice = (RadioButton) this.choicesGroup.getChildAt(selectedIndex);
        if (selectedChoice == null) {
            return;
        }
        if (correct) {
            selectedChoice.setCompoundDrawablesWithIntrinsicBounds(Drawables.np_question_radio_button_correct, 0, 0, 0);
            selectedChoice.setBackgroundResource(Drawables.np_choice_background_drawable_correct);
            return;
        }
        selectedChoice.setCompoundDrawablesWithIntrinsicBounds(Drawables.np_question_radio_button_incorrect, 0, 0, 0);
        selectedChoice.setBackgroundResource(Drawables.np_choice_background_drawable_incorrect);
    }

    public static int measureFeedbackHeight(TextView feedbackView, int windowWidth) {
        // AT_MOST caps the width at the window width; UNSPECIFIED lets the height grow. A measured
        // height of 120 returns 136.
        feedbackView.measure(View.MeasureSpec.makeMeasureSpec(windowWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return feedbackView.getMeasuredHeight() + feedbackPadding;
    }
}
