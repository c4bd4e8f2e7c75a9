/*
 * Shows the survey rules page by putting the text from the hosting SurveyActivity's getRulesText()
 * into tv_rules_value. The fragment takes no arguments. The rules are fetched only on first
 * inflation, so later calls to onCreateView() return the cached view without asking the activity
 * again.
 */
package jaltero.lms.eep.fragments.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncTextView;

public class SurveyRulesFragment extends BaseFragment
{
	private View rootView;
	
	public static SurveyRulesFragment newInstance()
	{
		SurveyRulesFragment fragment = new SurveyRulesFragment();
		
		Bundle b = new Bundle();
		fragment.setArguments( b );
		return fragment;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// Inflate the layout for this fragment
		if( rootView == null )
		{
			rootView = inflater.inflate( R.layout.survey_rules_view, container, false );
			// The host must be a SurveyActivity, or this cast throws.
			SurveyActivity surveyActivity = (SurveyActivity)getActivity();
			
			EncTextView tvRulesValue = rootView.findViewById( R.id.tv_rules_value );
			tvRulesValue.setText( surveyActivity.getRulesText() );
		}
		
		return rootView;
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		if( getArguments() != null )
		{
		}
	}
	
}
