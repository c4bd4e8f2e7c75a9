/*
 * Wraps a ListView inflated from a layout and fills it with activity list items through a
 * ListItemAdapter. The caller builds the view, calls setItems to attach the adapter, and may then
 * call getItemHeight to size the list from its first row.
 */
package jaltero.lms.eep.uiobjects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import jaltero.lms.eep.R;
import jaltero.lms.eep.adapters.ListItemAdapter;
import jaltero.lms.eep.datamodels.ListType;
import jaltero.lms.eep.datamodels.activity.ActivityListItem;

import java.util.ArrayList;

public class ActivityPopOverList extends LinearLayout{

    public ListView listView;
    private ArrayList<ActivityListItem> items;
    private ListItemAdapter adapter;
    private Context context;

    public ActivityPopOverList(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void initViews(){
        // In the layout editor nothing is inflated, so listView stays null and setItems would fail
        // there.
        if(!isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.activitiy_popover_list_layout, this);
            listView = (ListView) findViewById(R.id.activityListView);
        }
    }

    public int getItemHeight() {
        // Needs setItems to have run with at least one item: row 0 is built off-screen and
        // measured with no constraints to get its natural height.
        View listItem = adapter.getView(0, null, listView);
        listItem.measure(View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED), View
                .MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        return listItem.getMeasuredHeight();
    }

    public ArrayList<ActivityListItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ActivityListItem> items) {
        this.items = items;
        // The adapter gets a new list of Object holding the same elements, while items keeps the
        // typed list that getItems returns.
        ArrayList<Object> _items = new ArrayList<>();
        _items.addAll(items);
        adapter = new ListItemAdapter(context, _items, ListType.ACTIVITY_POPOVER_LIST);
        listView.setAdapter(adapter);
    }
}
