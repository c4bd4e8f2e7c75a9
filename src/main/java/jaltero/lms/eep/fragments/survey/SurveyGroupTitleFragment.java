/*
 * Shows a group name as a title inside the question flow. The name passes from newInstance()
 * through the arguments to onCreate() and into groupName. On first inflation, onCreateView()
 * writes it into tv_group_name and caches the view, so later calls return the same view.
 */
package jaltero.lms.eep.fragments.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jaltero.lms.eep.R;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncTextView;

public class SurveyGroupTitleFragment extends BaseFragment
{
	private String       groupName;
	
	private View         rootView;
	
	public static SurveyGroupTitleFragment newInstance( String groupName )
	{
		SurveyGroupTitleFragment fragment = new SurveyGroupTitleFragment();
		
		Bundle b = new Bundle();
		// The "GroupName" key must match the read in onCreate(); if they differ, the name stays null.
		b.putString( "GroupName", groupName );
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
			// The flow is the same as in SurveyGroupNameFragment, but it uses the
			// survey_question_group_name_view layout.
			rootView = inflater.inflate( R.layout.survey_question_group_name_view, container, false );
			
			EncTextView tvGroupName = (EncTextView)rootView.findViewById( R.id.tv_group_name );
			tvGroupName.setText( groupName );
		}
		
		return rootView;
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		if( getArguments() != null )
		{
			groupName = getArguments().getString( "GroupName" );
		}
	}
	
}
