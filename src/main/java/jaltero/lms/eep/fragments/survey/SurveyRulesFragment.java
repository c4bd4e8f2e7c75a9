package jaltero.lms.eep.fragments.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncTextView;

/**
 * Shows the survey's rules text taken from the host activity.
 */
public class SurveyRulesFragment extends BaseFragment
{
	private View rootView;
	
	public static SurveyRulesFragment newInstance()
	{
		SurveyRulesFragment fragment = new SurveyRulesFragment();
		
		Bundle b = new Bundle();
		fragment.m( b );
		return fragment;
	}
	
	@Override
	public void Y()
	{
		super.Y();
	}
	
	@Override
	public void Z()
	{
		super.Z();
	}
	
	@Override
	public View a( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// Inflate the layout for this fragment
		if( rootView == null )
		{
			rootView = inflater.inflate( R.layout.survey_rules_view, container, false );
			// The host must be a SurveyActivity, or this cast throws ClassCastException. The text
			// is read only on the first build.
			SurveyActivity surveyActivity = (SurveyActivity)f();
			
			EncTextView tvRulesValue = rootView.findViewById( R.id.tv_rules_value );
			tvRulesValue.setText( surveyActivity.getRulesText() );
		}
		
		return rootView;
	}
	
	@Override
	public void c( Bundle savedInstanceState )
	{
		super.c( savedInstanceState );
		if( l() != null )
		{
		}
	}
	
}
