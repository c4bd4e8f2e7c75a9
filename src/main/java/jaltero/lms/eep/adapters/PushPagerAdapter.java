/*
 * Supplies a two-tab pager: tab 0 is the notification list and tab 1 the notification settings,
 * each with a localized title.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import jaltero.lms.eep.R;
import jaltero.lms.eep.fragments.PushNotificationListFragment;
import jaltero.lms.eep.fragments.PushNotificationsSettingsFragment;

public class PushPagerAdapter extends FragmentPagerAdapter {

	private Context context;
	
	public PushPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}

    @Override
    public CharSequence getPageTitle(int position) {
       // Positions other than 0 and 1 have no title.
       switch(position){
       case 0:
    	   return context.getString(R.string.notifications);
       case 1:
    	   return context.getString(R.string.settings);
       default:
    	   return null;
       }
    }
	
	@Override
	public Fragment getItem(int i) {

		 Fragment fragment = null;
	        // Any position other than 0 gets the settings fragment. FragmentPagerAdapter calls
	        // this only when it holds no fragment for that position yet.
	        switch (i) {
	            case 0:
	                fragment = new PushNotificationListFragment();
	                break;
	            default:
	                fragment = new PushNotificationsSettingsFragment();
	                break;
	        }
	        return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}
}
