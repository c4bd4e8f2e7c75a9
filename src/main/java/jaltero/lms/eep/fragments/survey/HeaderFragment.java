package jaltero.lms.eep.fragments.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jaltero.lms.eep.R;
import jaltero.lms.eep.fragments.BaseFragment;

/**
 * Static header page. It takes no arguments, so the bundle given to setArguments() is always empty.
 */
public class HeaderFragment extends BaseFragment
{
	private View rootView;
	
	public static HeaderFragment newInstance()
	{
		HeaderFragment fragment = new HeaderFragment();
		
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
			// Inflated once and reused on later calls.
			rootView = inflater.inflate( R.layout.survey_header_view, container, false );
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
