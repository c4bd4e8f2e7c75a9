/*
 * Bottom bar of the exam screen with two buttons. Each button forwards its click to the host
 * ExamActivity: the erase-answer button calls reloadFragment and the continue button calls
 * updateFragment. The host therefore has to be an ExamActivity, or the cast in the click handlers
 * fails.
 */
package jaltero.lms.eep.fragments.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.ExamActivity;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncButton;

public class ExamBottomFragment extends BaseFragment {


    /**
     * Cached so the layout is inflated and the listeners are attached only on the first
     * onCreateView call.
     */
    private View bottomView;

    /**
     * Sets an empty arguments Bundle; this fragment takes no parameters.
     */
    public static ExamBottomFragment newInstance() {
        ExamBottomFragment fragment = new ExamBottomFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (bottomView == null) {
            bottomView = inflater.inflate(R.layout.exam_bottom_view, container, false);

            EncButton reloadFragmentButton = (EncButton) bottomView.findViewById(R.id.btn_erase_answer);
            // btn_erase_answer hands control to ExamActivity.reloadFragment.
            reloadFragmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ExamActivity)getActivity()).reloadFragment();
                }
            });
            EncButton updateFragmentButton = (EncButton) bottomView.findViewById(R.id.btn_continue);
            // btn_continue hands control to ExamActivity.updateFragment.
            updateFragmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ExamActivity)getActivity()).updateFragment();
                }
            });

        }




        return bottomView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }
}
