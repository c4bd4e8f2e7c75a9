/*
 * Shows a list of activity entries as swipeable pages. Each page is a PagerActivityItem built for
 * its position and then used directly as the page key, so isViewFromObject compares by identity.
 * The adapter records the newest page in currentItem and each position's page in pagerItems.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import jaltero.lms.eep.datamodels.activity.ActivityListItem;
import jaltero.lms.eep.uiobjects.ListViewItems.PagerActivityItem;

import java.util.ArrayList;

public class ActivityPagerAdapter extends PagerAdapter{

	private Context context;
	private ArrayList<Object> items;
	public PagerActivityItem currentItem;
	
	public ArrayList<PagerActivityItem> pagerItems = new ArrayList<PagerActivityItem>();
	
	public ActivityPagerAdapter(Context context,ArrayList<Object> items){
		
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}
	
	@Override
    public Object instantiateItem(ViewGroup container, int position) {
		
		// Entries must be ActivityListItem, or this cast fails.
		ActivityListItem item = (ActivityListItem) items.get(position);
		// Holds the page that was built last. This need not be the page on screen, because
		// ViewPager also builds the pages next to it.
		currentItem = new PagerActivityItem(context,this);
		currentItem.updateView(item);
		
		// pagerItems holds, at each position, the page last instantiated there. destroyItem only
		// detaches the view from the container.
		while (pagerItems.size() <= position) pagerItems.add(null);
		pagerItems.set(position, currentItem);
		container.addView(currentItem);
		return currentItem;
    }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
