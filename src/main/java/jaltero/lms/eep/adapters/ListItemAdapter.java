/*
 * Binds one ListView whose row kind is fixed by its ListType: more-menu entries, activities, or
 * activity pop-over entries. When no view is recycled, getView creates the row class for that
 * type. It then casts the item to the matching model and fills the row. For activity lists it also
 * asks the listener for the next page as the user nears the end.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.datamodels.ListType;
import jaltero.lms.eep.datamodels.activity.ActivityItem;
import jaltero.lms.eep.datamodels.activity.ActivityListItem;
import jaltero.lms.eep.uiobjects.ListViewItems.ListViewActivityItem;
import jaltero.lms.eep.uiobjects.ListViewItems.ListViewActivityPopOverItem;
import jaltero.lms.eep.uiobjects.ListViewItems.ListViewMoreItem;

import java.util.ArrayList;

public class ListItemAdapter extends BaseAdapter {
	private ArrayList<Object> items;
	private Context context;
	private ListType listType;
	/**
	 * Null when the adapter is built with the three-argument constructor, so no paging requests
	 * are made.
	 */
	private LoadNextPageListener listener;

	public interface LoadNextPageListener {
		void loadNextPage();
	}

	public ListItemAdapter(Context context, ArrayList<Object> items, ListType listType) {
		this.listType = listType;
		this.context = context;
		this.items = items;
		listener = null;
	}

	public ListItemAdapter(Context context, ArrayList<Object> items, ListType listType, LoadNextPageListener listener) {
		this.listType = listType;
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	/**
	 * Returns null for every position. Rows are read straight from items in getView.
	 */
	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		Object currentObject = items.get(pos);

		// One adapter has a single list type, so a recycled view is always of the class this type
		// creates.
		if (convertView == null){
			switch(listType){
				case MORE_LIST:
					convertView = new ListViewMoreItem(context);
					break;
				case ACTIVITY_LIST:
					convertView = new ListViewActivityItem(context);
					break;
				case ACTIVITY_POPOVER_LIST:
					convertView = new ListViewActivityPopOverItem(context);
					break;
			}
		}

		switch(listType){
			case MORE_LIST:
				ListViewMoreItem moreItem = (ListViewMoreItem) convertView;
				moreItem.updateView((FTabObject)currentObject);
				break;
			case ACTIVITY_LIST:
				ListViewActivityItem activityItem = (ListViewActivityItem) convertView;
				activityItem.updateView((ActivityItem)currentObject, pos);
				break;
			case ACTIVITY_POPOVER_LIST:
				ListViewActivityPopOverItem listViewActivityPopOverItem = (ListViewActivityPopOverItem) convertView;
				listViewActivityPopOverItem.updateView((ActivityListItem) currentObject);
				break;			
		}

		// request the next page when five items remain
		if (listType == ListType.ACTIVITY_LIST && items.size() == (pos+5)) {
			if(listener != null)
				listener.loadNextPage();
		}

		return convertView;
	}

}
