/*
 * Shows the header of one exam question: a numbered label and an info view that opens that
 * question's information through ExamActivity when the app-wide question-info flag allows it.
 */
package jaltero.lms.eep.fragments.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.ExamActivity;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncTextView;

public class ExamHeaderFragment extends BaseFragment {
    private View headerView;
    private int questionIndex;

    /**
     * The index is saved in the arguments Bundle and restored in onCreate.
     */
    public static ExamHeaderFragment newInstance(int questionIndex){
    ExamHeaderFragment f=new ExamHeaderFragment();
    Bundle param=new Bundle();
    param.putInt("QuestionIndex",questionIndex);
    f.setArguments(param);
    return f;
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
      public void onCreate(Bundle b) {
    super.onCreate(b);
    if(this.getArguments()!=null){
            questionIndex=this.getArguments().getInt("QuestionIndex");
        }
    }

      
      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated header is cached, so the label and listener are set up only once per fragment
    // instance.
    if(headerView==null){
    headerView=inflater.inflate(R.layout.exam_header_view,container,false);
    EncTextView textView=(EncTextView)headerView.findViewById(R.id.tv_question_count);
    // The label is 1-based: questionIndex 0 is shown as the "soru" string followed by " 1:".
    textView.setText(this.getString(R.string.soru)+" "+(questionIndex+1)+":");
    TextView questionInfoView=(EncTextView)headerView.findViewById(R.id.tv_question_info);
    // When the question-info flag is 0, the info view is hidden and disabled. The listener is still
    // attached but gets no clicks while the view is GONE.
    if(EEPApp.getInstance().getQuestionInfoFlag()==0){
              questionInfoView.setClickable(false);
              questionInfoView.setEnabled(false);
              questionInfoView.setVisibility(View.GONE);
              }else{
              questionInfoView.setClickable(true);
              questionInfoView.setEnabled(true);
              questionInfoView.setVisibility(View.VISIBLE);
              }

          questionInfoView.setOnClickListener(new View.OnClickListener() {
      
      // The cast throws ClassCastException unless getActivity() returns an ExamActivity.
      public void onClick(View v) {
              ((ExamActivity)getActivity()).showQuestionInfo(questionIndex);
              }
              });
      }
    return headerView;
}

}
