package jaltero.lms.eep.fragments.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jaltero.lms.eep.R;
import jaltero.lms.eep.fragments.BaseFragment;

/**
 * Static header page. It takes no arguments, so the bundle given to m() is always empty.
 */
public class HeaderFragment extends BaseFragment
{
	private View rootView;
	
	public static HeaderFragment newInstance()
	{
		HeaderFragment fragment = new HeaderFragment();
		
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
			// Inflated once and reused on later calls.
			rootView = inflater.inflate( R.layout.survey_header_view, container, false );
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
