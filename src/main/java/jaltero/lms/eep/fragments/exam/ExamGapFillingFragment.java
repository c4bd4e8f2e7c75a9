/*
 * Shows one gap-filling exam question and lets the user type an answer into each blank. On first
 * display it builds the question's row text from the question text and records each blank's offset
 * twice: in that raw HTML (gapIndexesRow) and in the rendered text (gapIndexes). Each blank
 * becomes a clickable span that opens an answer dialog. Filling a blank rewrites the raw text,
 * shifts the offsets of later blanks, reports the old and new answers to ExamActivity, then
 * renders the text again and reapplies the spans. All of this state lives on the Question object
 * that ExamActivity returns, not on the fragment.
 */
package jaltero.lms.eep.fragments.exam;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.ExamActivity;
import jaltero.lms.eep.datamodels.exam.Question;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncEditText;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.HtmlImageGetter;
import jaltero.lms.eep.utils.helpers.PositionClickableSpan;

public class ExamGapFillingFragment extends BaseFragment {
      private View rootView;
      private int questionIndex;
      private Question question;
      private EncTextView questionTextView;
      private SpannableString spannedText;

      /**
       * The index is passed through the arguments Bundle so that onCreate can read it back into
       * questionIndex.
       */
      public static ExamGapFillingFragment newInstance(int questionIndex){
    ExamGapFillingFragment f=new ExamGapFillingFragment();
    Bundle param=new Bundle();
    param.putInt("QuestionIndex",questionIndex);
    f.setArguments(param);
    return f;
}

      /**
       * Shown when an answer reaches the length limit; it has a single neutral button and cannot
       * be dismissed by tapping outside it.
       */
      private void showLimitDialog() {
    androidx.appcompat.app.AlertDialog.Builder builder=new androidx.appcompat.app.AlertDialog.Builder(this.getActivity());
    builder.setMessage(R.string.karakterLimitUyarı);
    builder.setCancelable(false);
    builder.setNeutralButton(R.string.okeyReal, new DialogInterface.OnClickListener() {
@Override
          public void onClick(DialogInterface dialog,int which){
        dialog.cancel();
        }

        });
    builder.create().show();
    }

    /**
     * Rebuilds spannedText's spans from the current gapIndexes and gapStrings, so it must run
     * after spannedText has been rendered from gapRowText and those lists hold matching offsets.
     */
    private void applyGapSpans() {
    for(int i=0;i<(question.getGapIndexes().size());++i){
        int index = question.getGapIndexes().get(i);
        // Copied into a final local so the anonymous span can read this blank's answer; the span
        // also gets the same value through setPosition below.
        final int gapNumber = i;
        PositionClickableSpan clickableSpan = new PositionClickableSpan() {
              public void onClick(View param1View) {
            final Dialog dialog = new Dialog(ExamGapFillingFragment.this.getContext());
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.alertview_exam_gap_filling_answer);
          final EncEditText editTextAnswer=(EncEditText)dialog.findViewById(R.id.et_gap_string);
          // A blank that still holds the placeholder opens with an empty field; an answered blank
          // opens with its answer and the cursor at the end.
          if(!question.getGapStrings().get(gapNumber).equals("____________________")){
              editTextAnswer.setText(question.getGapStrings().get(gapNumber));
              editTextAnswer.setSelection(editTextAnswer.length());
              }

          editTextAnswer.addTextChangedListener(new TextWatcher() {
              public void afterTextChanged(Editable param2Editable) {}

              public void beforeTextChanged(CharSequence param2CharSequence, int param2Int1, int param2Int2, int param2Int3) {}

              public void onTextChanged(CharSequence param2CharSequence, int param2Int1, int param2Int2, int param2Int3) {
              // Keeps the answer below the limit; for example, with a limit of 50, typing the 50th
              // character shows the dialog and drops it again, leaving 49. The setText call fires
              // this listener again, but the shorter text no longer meets the limit, so it does
              // not loop.
              if (editTextAnswer.getText().toString().length() >= EEPApp.getInstance().maxGapAnswerLength) {
                      ExamGapFillingFragment.this.showLimitDialog();
                      editTextAnswer.setText(ExamGapFillingFragment.removeLastChar(editTextAnswer.getText().toString()));
                      editTextAnswer.setSelection(editTextAnswer.getText().length());
                      }
              }
              });

          EncButton encButton=(EncButton)dialog.findViewById(R.id.btn_cancel);
          encButton.setOnClickListener(new View.OnClickListener() {
              public void onClick(View param2View) {
                      dialog.dismiss();
                      }
              });
          encButton=(EncButton)dialog.findViewById(R.id.btn_fill);
          encButton.setOnClickListener(new View.OnClickListener() {
              public void onClick(View param2View) {
                      // cnt is the blank's current length in the rendered text, which is the span
                      // being replaced on screen.
                      int cnt=question.getGapStrings().get(getPosition()).length();
                      // Trims the answer and collapses runs of spaces until none remain, so "a
                      // b" becomes "a b". An answer that is empty after trimming leaves everything
                      // unchanged and the dialog open.
                      String str=editTextAnswer.getText().toString().trim();
                      boolean bool=true;
                      while(bool){
                      str=str.replaceAll("  "," ");
                      bool=str.contains("  ");
                      }
                      int realCnt=str.length();
                      if(realCnt>0){
                      // The raw text is HTML, so the answer is escaped and the old answer is
                      // measured in escaped form. For example, replacing the 20-character
                      // placeholder with "a&b" gives realCnt 3, a rawStr of "a&amp;b" (7
                      // characters) and a rawCnt of 20.
                      String rawStr=TextUtils.htmlEncode(str);
                      int rawCnt=TextUtils.htmlEncode(question.getGapStrings().get(getPosition())).length();
                      // Splices rawStr into the raw text over the old answer, starting at this
                      // blank's raw offset.
                      question.setGapRowText(question.getGapRowText().substring(0,question.getGapIndexesRow().get(getPosition()))+rawStr+question.getGapRowText().substring(question.getGapIndexesRow().get(getPosition())+rawCnt));

                      // Shift the positions of the following gaps by the change in length
                      for(int i=getPosition()+1;i<question.getGapIndexesRow().size();++i)
                    {
                    // Rendered and raw offsets shift by different amounts because escaping changes
                    // only the raw length; in the "a&b" example, later rendered offsets move by
                    // 3-20 = -17 and later raw offsets by 7-20 = -13.
                    int n=realCnt-cnt;
                    question.getGapIndexes().set(i,question.getGapIndexes().get(i)+n);
                    question.getGapIndexesRow().set(i,question.getGapIndexesRow().get(i)+rawStr.length()-rawCnt);
                    }

                    // The answers are joined with commas before and after the change, so the
                    // activity receives both versions.
                    String prevGaps=TextUtils.join(",",question.getGapStrings());
                    question.getGapStrings().set(getPosition(),str);
                    // Reported like the other answer kinds, so the change goes into the exam log.
                    ((ExamActivity)getActivity()).showFragmentMessage(prevGaps,TextUtils.join(",",question.getGapStrings()));
                    dialog.dismiss();
                    Html.ImageGetter imgGetter=new HtmlImageGetter(questionTextView,ExamGapFillingFragment.this.getContext(), true);
                    // Rendering the edited raw text again discards every old span, so
                    // applyGapSpans is called again to attach spans at the shifted offsets.
                    Spanned spanned=Html.fromHtml(question.getGapRowText(),imgGetter,null);
                    spannedText=AppHelper.spannedToSpannableString(spanned);
                    questionTextView.setText(spannedText);
                    ExamGapFillingFragment.this.applyGapSpans();
                    }
                    }});
          dialog.show();
          }

              // Draws the blank in the text view's own colour on white and without the usual link
              // underline.
              public void updateDrawState(TextPaint param1TextPaint) {
                      super.updateDrawState(param1TextPaint);
                      param1TextPaint.setColor(questionTextView.getCurrentTextColor());
                      param1TextPaint.bgColor= Color.WHITE;
                      param1TextPaint.setUnderlineText(false);
                      }
                  };
              // getPosition() inside the fill button returns this value, which ties each span to
              // its entry in gapStrings and in the offset lists.
              clickableSpan.setPosition(i);
        spannedText.setSpan(clickableSpan,index,index+question.getGapStrings().get(i).length(),33);
          // Only answered blanks get the red text and gray background, which sets them apart from
          // unanswered placeholders.
          if(!question.getGapStrings().get(i).equals("____________________")){
              spannedText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ExamGapFillingFragment.this.getContext(), R.color.red)),index,index+question.getGapStrings().get(i).length(),33);
              spannedText.setSpan(new BackgroundColorSpan(ContextCompat.getColor(ExamGapFillingFragment.this.getContext(),R.color.gray1)),index,index+question.getGapStrings().get(i).length(),33);
              }
        }
    questionTextView.setText(spannedText);
    // Without LinkMovementMethod the clickable spans would not receive taps; the transparent
    // highlight colour hides the tap highlight.
    questionTextView.setMovementMethod(LinkMovementMethod.getInstance());
    questionTextView.setHighlightColor(Color.TRANSPARENT);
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
       * Returns the string without its final character.
       */
      private static String removeLastChar(String str) {
    return str.substring(0, str.length() - 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup param1ViewGroup, Bundle param1Bundle) {
        // The inflated view is kept and returned on later calls, so setup runs once per fragment
        // instance.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.exam_gap_filling_view, param1ViewGroup, false);
            this.questionTextView = (EncTextView)this.rootView.findViewById(R.id.tv_question);
            this.question = ((ExamActivity)ExamGapFillingFragment.this.getActivity()).getQuestion(this.questionIndex);
            // An empty row text means this question has not been shown yet. Each "#[]" marker is
            // replaced with the placeholder padded by one space on each side.
            if (this.question.getGapRowText().length() == 0) {
                this.question.setGapRowText(this.question.getQuestionText());
                this.question.setGapRowText(this.question.getGapRowText().replace("#[]", " ____________________ "));
            }
            Html.ImageGetter imageGetter = new HtmlImageGetter(this.questionTextView, ExamGapFillingFragment.this.getContext(), true);
            Spanned spanned = Html.fromHtml(this.question.getGapRowText(), imageGetter, null);
            this.spannedText = AppHelper.spannedToSpannableString(spanned);
            this.questionTextView.setText(this.spannedText);
            // str is the rendered plain text; its offsets differ from the raw HTML wherever there
            // are tags or entities, which is why offsets are collected from both texts.
            String str = this.questionTextView.getText().toString();
            // The offsets are collected only once per question, since later calls find them
            // already stored on the Question. Each search resumes one character after the last
            // match.
            if (this.question.getGapIndexes().size() == 0) {
                int i = -1;
                while (true) {
                    i = this.question.getGapRowText().indexOf("____________________", i + 1);
                    if (i == -1)
                        break;
                    this.question.getGapIndexesRow().add(Integer.valueOf(i));
                }
                i = -1;
                while (true) {
                    i = str.indexOf("____________________", i + 1);
                    if (i == -1)
                        break;
                    this.question.getGapIndexes().add(Integer.valueOf(i));
                    this.question.getGapStrings().add("____________________");
                }
            }
            applyGapSpans();
        }
        return this.rootView;
    }
      
      @Override
      public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With no arguments, questionIndex keeps its default of 0.
    if(this.getArguments()!=null){
            questionIndex=this.getArguments().getInt("QuestionIndex");
        }
    }

}
