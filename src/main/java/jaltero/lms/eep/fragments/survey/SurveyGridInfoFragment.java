package jaltero.lms.eep.fragments.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jaltero.lms.eep.R;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

/**
 * Shows one grid question as HTML text, taken from the bundle built in newInstance.
 */
public class SurveyGridInfoFragment extends BaseFragment
{
	private String       gridQuestion;
	
	private View         rootView;
	
	public static SurveyGridInfoFragment newInstance( String gridQuestion )
	{
		SurveyGridInfoFragment fragment = new SurveyGridInfoFragment();
		
		Bundle b = new Bundle();
		// The "GridQuestion" key must match the one read in onCreate(); if they differ, gridQuestion
		// stays null.
		b.putString( "GridQuestion", gridQuestion );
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
			// Built once. Later calls to onCreateView() return this cached view without reading gridQuestion
			// again.
			rootView = inflater.inflate( R.layout.survey_grid_info_view, container, false );
			
			EncTextView tvGridQuestion = rootView.findViewById( R.id.tv_grid_question );
			AppHelper.setHtmlText( getContext(), tvGridQuestion, gridQuestion );
		}
		
		return rootView;
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		if( getArguments() != null )
		{
			gridQuestion = getArguments().getString( "GridQuestion" );
		}
	}
	
}
