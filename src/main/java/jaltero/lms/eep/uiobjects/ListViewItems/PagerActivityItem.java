package jaltero.lms.eep.uiobjects.ListViewItems;

import android.content.Context;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.adapters.ActivityPagerAdapter;
import jaltero.lms.eep.adapters.ListItemAdapter;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.ListType;
import jaltero.lms.eep.datamodels.activity.ActivityItem;
import jaltero.lms.eep.datamodels.activity.ActivityListItem;
import jaltero.lms.eep.datamodels.activity.ActivityMaster;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One page of the activity-list pager: the activities of one list, 20 per page. Online, pages
 * come from "Activities?listId=" and are saved for offline use; offline, the saved pages are
 * shown. The next page is asked for when the list nears its end, and pulling down reloads from
 * page 1.
 */
public class PagerActivityItem extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, ListItemAdapter.LoadNextPageListener {

    /**
     * Set by ActivityFragment when an activity was removed while its detail was open. The next
     * refresh then empties the page at once, so the removed activity is not shown meanwhile.
     */
    public boolean isActivityDeleted;

    private ActivityPagerAdapter pagerAdapter;
    private ActivityListItem listItem;
    private ListView listView;
    private ListItemAdapter adapter;
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * The last page shown; 0 before the first one arrives.
     */
    private int page = 0;
    private boolean loading;
    private boolean lastPageLoaded;
    /**
     * Counts refreshes; a response asked for before the latest refresh is ignored.
     */
    private int generation;

    public PagerActivityItem(Context context, ActivityPagerAdapter pagerAdapter) {
        super(context);
        this.pagerAdapter = pagerAdapter;
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adapter = new ListItemAdapter(context, items, ListType.ACTIVITY_LIST, this);
        listView.setAdapter(adapter);
        setOnRefreshListener(this);
    }

    /**
     * Shows the activities of the given list, from its first page.
     */
    public void updateView(ActivityListItem item) {
        listItem = item;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (isActivityDeleted) {
            isActivityDeleted = false;
            items.clear();
            adapter.notifyDataSetChanged();
        }
        generation++;
        page = 0;
        lastPageLoaded = false;
        loading = false;
        loadPage(1);
    }

    @Override
    public void loadNextPage() {
        if (!loading && !lastPageLoaded) {
            loadPage(page + 1);
        }
    }

    private void loadPage(final int pageToLoad) {
        loading = true;
        final int listID = listItem.getId();
        final int requestGeneration = generation;
        if (!EEPApp.getInstance().isNetworkConnected()) {
            ArrayList<Object> savedItems = DatabaseHelper.getInstance().getActivityItems(listID, pageToLoad);
            showPage(pageToLoad, savedItems, savedItems.size() < 20);
            return;
        }
        setRefreshing(pageToLoad == 1);
        WebApi.getActivities(getContext(), listID, pageToLoad, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (requestGeneration != generation) {
                    return;
                }
                ActivityMaster master = new Gson().fromJson(response, ActivityMaster.class);
                ActivityItem[] activities = master != null && master.getActivities() != null
                        ? master.getActivities() : new ActivityItem[0];
                if (activities.length > 0) {
                    master.prepareActivities();
                }
                DatabaseHelper db = DatabaseHelper.getInstance();
                // The first page replaces what was saved for this list.
                if (pageToLoad == 1) {
                    db.deleteActivityItems(listID);
                }
                db.saveActivityItems(activities, listID);

                boolean last = master == null || master.getMeta() == null
                        ? activities.length < 20
                        : master.getMeta().getCurrentPage() >= master.getMeta().getNumberOfPages();
                showPage(pageToLoad, new ArrayList<Object>(Arrays.asList(activities)), last);
            }

            @Override
            public void onFailure(IOException exception, String errorMessage) {
                if (requestGeneration != generation) {
                    return;
                }
                loading = false;
                setRefreshing(false);
            }
        });
    }

    private void showPage(int loadedPage, ArrayList<Object> pageItems, boolean last) {
        if (loadedPage == 1) {
            items.clear();
        }
        items.addAll(pageItems);
        page = loadedPage;
        lastPageLoaded = last;
        loading = false;
        setRefreshing(false);
        adapter.notifyDataSetChanged();
    }
}
