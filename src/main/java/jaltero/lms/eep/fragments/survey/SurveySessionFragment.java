/*
 * Shows one session of the survey's activity unit: a numbered heading, the facility of its first
 * hall and a horizontal list of people from SurveyPersonAdapter. The session is picked from the
 * host SurveyActivity's survey base by the index passed in the arguments. The view is inflated
 * once per fragment instance and reused.
 */
package jaltero.lms.eep.fragments.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.adapters.SurveyPersonAdapter;
import jaltero.lms.eep.datamodels.survey.SurveySessions;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncTextView;

public class SurveySessionFragment extends BaseFragment {
    private View view;
    
    /**
     * Zero-based position in the activity unit's session list; it stays 0 when no arguments are
     * set.
     */
    private int sessionIndex;
    private RecyclerView recyclerView;
    private SurveyPersonAdapter adapter;
    
    public SurveySessionFragment() {
    
    }
    
    public static SurveySessionFragment newInstance(int sessionIndex) {
        SurveySessionFragment fragment = new SurveySessionFragment();
        Bundle args = new Bundle();
        args.putInt("sessionIndex", sessionIndex);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.survey_start_session_view, container, false);
    
            recyclerView = view.findViewById(R.id.rv_sessions);
            
            SurveyActivity activity = (SurveyActivity) getActivity();
            // Requires a SurveyActivity host whose survey base has an activity unit with a session
            // list, and a sessionIndex within that list's range; otherwise this line throws.
            SurveySessions session = activity.getSurveyBase().getActivityUnit().getSessions().get(sessionIndex);
            
            EncTextView textView = view.findViewById(R.id.tv_session);
            // The heading is one-based: index 0 reads "1. " followed by the session string.
            textView.setText((sessionIndex + 1) + ". " + getString(R.string.oturum));
    
            EncTextView facilityName = view.findViewById(R.id.tv_facility_name);
            // Only the first hall's facility name is shown; with a null or empty hall list, a dash
            // is shown instead.
            if (session.getHalls() != null && session.getHalls().size() > 0) {
                facilityName.setText(session.getHalls().get(0).getFacilityName());
            } else {
                facilityName.setText("-");
            }
            
            adapter = new SurveyPersonAdapter(session, true, false);
            recyclerView.setAdapter(adapter);
            
            // Items are laid out left to right, and the list starts at the first person.
            LinearLayoutManager llManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            llManager.scrollToPosition(0);
            recyclerView.setLayoutManager(llManager);
    
            recyclerView.setHasFixedSize(true);
        }
        return view;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sessionIndex = getArguments().getInt("sessionIndex");
        }
    }
}
