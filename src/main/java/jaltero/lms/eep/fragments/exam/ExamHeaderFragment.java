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

/**
 * Header showing the 1-based question label and an optional info link.
 */
public class ExamHeaderFragment extends BaseFragment {
    private View headerView;
    private int questionIndex;

    public static ExamHeaderFragment newInstance(int questionIndex){
    ExamHeaderFragment f=new ExamHeaderFragment();
    Bundle param=new Bundle();
    param.putInt("QuestionIndex",questionIndex);
    f.m(param);
    return f;
}

      @Override
      public void Y() {
    super.Y();
}
      
      @Override
      public void Z() {
    super.Z();
}
      
      @Override
      public void c(Bundle b) {
    super.c(b);
    if(this.l()!=null){
            questionIndex=this.l().getInt("QuestionIndex");
        }
    }

      
      @Override
      public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is inflated once and reused on later calls.
    if(headerView==null){
    headerView=inflater.inflate(R.layout.exam_header_view,container,false);
    EncTextView textView=(EncTextView)headerView.findViewById(R.id.tv_question_count);
    // Index 0 is shown as "1:".
    textView.setText(this.g(R.string.soru)+" "+(questionIndex+1)+":");
    TextView questionInfoView=(EncTextView)headerView.findViewById(R.id.tv_question_info);
    // When the selected index is 0, the info view is hidden and disabled. The listener is still
    // attached but gets no clicks while the view is GONE.
    if(EEPApp.getInstance().getSelectedIndex()==0){
              questionInfoView.setClickable(false);
              questionInfoView.setEnabled(false);
              questionInfoView.setVisibility(View.GONE);
              }else{
              questionInfoView.setClickable(true);
              questionInfoView.setEnabled(true);
              questionInfoView.setVisibility(View.VISIBLE);
              }

          questionInfoView.setOnClickListener(new View.OnClickListener() {
      
      // The cast throws ClassCastException unless f() returns an ExamActivity.
      public void onClick(View v) {
              ((ExamActivity)f()).showQuestionInfo(questionIndex);
              }
              });
      }
    return headerView;
}

}
