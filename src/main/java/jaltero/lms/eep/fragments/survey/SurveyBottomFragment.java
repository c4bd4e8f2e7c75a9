/*
 * Bottom bar of the survey start screen with two buttons: one asks the host SurveyActivity to show
 * the survey itself, the other sets the app-wide leave flag and closes the activity. The view is
 * inflated once per fragment instance and reused afterwards.
 */
package jaltero.lms.eep.fragments.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncButton;

public class SurveyBottomFragment extends BaseFragment {

    private View view;

    public SurveyBottomFragment() {

    }

    /**
     * Attaches an empty argument bundle; this class reads nothing from it.
     */
    public static SurveyBottomFragment newInstance() {
        SurveyBottomFragment fragment = new SurveyBottomFragment();
        Bundle args = new Bundle();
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
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.survey_start_bottom_view, container, false);
            EncButton button = view.findViewById(R.id.btn_start_survey);
            // The cast requires the fragment to be hosted by a SurveyActivity; any other host
            // throws a ClassCastException when the start button is pressed.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SurveyActivity) getActivity()).showSurveyFragment();
                }
            });

            EncButton exitButton = view.findViewById(R.id.btn_exit_survey);
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exiting sets the app-wide leaveDetailAfterSurvey flag to true before closing the
                    // activity, so the flag stays true after the survey screen is gone.
                    EEPApp.getInstance().leaveDetailAfterSurvey = true;
                    getActivity().finish();
                }
            });

        }
        return view;
    }

}
