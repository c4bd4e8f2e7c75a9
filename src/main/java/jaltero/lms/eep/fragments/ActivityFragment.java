/*
 * Shows activity lists as pages of a ViewPager, kept in step with an ActivityListScroll selector.
 * onCreate builds the pager adapter over the shared items list. onCreateView inflates once, links
 * the pager and the selector in both directions, and loads data while items is empty. Online,
 * loading asks WebApi, numbers each list by its position and saves the lists to the database;
 * offline, it reads the saved lists on an AsyncTask. Both paths refill items in place and pass the
 * same lists to the selector. After the first onResume, each resume refreshes the visible page.
 */
package jaltero.lms.eep.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.adapters.ActivityPagerAdapter;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.activity.ActivityListItem;
import jaltero.lms.eep.datamodels.activity.ActivityLists;
import jaltero.lms.eep.uiobjects.ActivityListScroll;
import jaltero.lms.eep.uiobjects.ListViewItems.PagerActivityItem;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Registered as the selector's delegate, so a tap in the list reaches onItemSelected and moves the
 * pager.
 */
public class ActivityFragment extends BaseFragment implements ActivityListScroll.ItemSelectedListener{
    private View rootView;
    private ViewPager activityPager;
    private ActivityPagerAdapter pagerAdapter;
    private ActivityListScroll activityList;
    /**
     * Created in onCreate and handed to the pager adapter, so it must be changed in place with
     * clear and addAll, never reassigned.
     */
    private ArrayList<Object> items;
    /**
     * This starts true, so the first onResume() only restores the page. Every later onResume() also refreshes
     * the current page.
     */
    private boolean skipNextResume = true;
    /**
     * The last page index reported by the page listener. Every resume restores it, and the list is
     * reselected with it after a refresh; it starts at page 0.
     */
    private int currentPosition = 0;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the app-wide leaveDetailAfterSurvey flag on every resume, including the first
        // one.
        EEPApp.getInstance().leaveDetailAfterSurvey = false;

        // Restores the page before the first-resume check, so it happens on every resume.
        activityPager.setCurrentItem(currentPosition);
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        try {
            // Any exception is caught and logged: an empty pagerItems, a current
            // activity that is not a MainActivity, or a failing refresh.
            final PagerActivityItem activeItem =
                    pagerAdapter.pagerItems.get(activityPager.getCurrentItem());
            try {
                Thread.sleep(700);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            final MainActivity mainActivity = ((MainActivity) EEPApp.getInstance().getCurrentActivity());
            // The current MainActivity's tabs-locked flag is copied onto the page as
            // isActivityDeleted before onRefresh, and it is cleared afterwards, so it affects only
            // one refresh.
            activeItem.isActivityDeleted = mainActivity.isTabsLocked();
            activeItem.onRefresh();
            activityList.selectItem(currentPosition);
            mainActivity.setTabsLocked(false);
        }
        catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * When the request fails, onFailure does nothing: items, the pager and the selector keep their
     * old content, and the database is not read as a fallback.
     */
    public void loadActivityLists() {

        if(EEPApp.getInstance().isNetworkConnected()) {
            WebApi.getActivityLists(getContext(), new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String potentialErrorMessage) {
                }

                @Override
                public void onResponse(String response) {
                    items.clear();
                    ActivityLists result = new Gson().fromJson(response, ActivityLists.class);
                    // Sets each list's order to its array index before saving, so a response with
                    // three lists stores orders 0, 1 and 2 in server order.
                    for (int i = 0; i < result.getActivityLists().length; i++)
                        result.getActivityLists()[i].setListOrder(i);

                    DatabaseHelper.getInstance().saveActivityLists(result.getActivityLists());
                    // items is the list the pager adapter was built on, so it is refilled in place
                    // before pagerAdapter.notifyDataSetChanged() is called.
                    items.addAll(new ArrayList<>(Arrays.asList(result.getActivityLists())));
                    // The selector receives its own ArrayList copy, separate from the items list
                    // the adapter holds.
                    updateList(new ArrayList<>(Arrays.asList(result.getActivityLists())));
                    pagerAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // Offline, the lists saved by an earlier successful load are read back through
            // ActivityLoadTask.
            new ActivityLoadTask().execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Order matters: items must exist before the adapter is built, and the adapter must exist
        // before onCreateView attaches it to the pager.
        items = new ArrayList<>();
        pagerAdapter = new ActivityPagerAdapter(getActivity(), items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every onCreateView, even when rootView is reused. The title is then replaced by
        // the name of the first original menu entry with menu value 0, if a tab identifier equals
        // "activityTab" ignoring case; the inner break leaves only that inner loop.
        setTitleRes(R.string.courses);

        DatabaseHelper dbInstance = DatabaseHelper.getInstance();
        for (int i = 0; i < DatabaseHelper.getInstance().getTabItems().size(); i++) {

            if (dbInstance.getOriginalMenuNames() == null || dbInstance.getOriginalMenuNames().size() == 0)
                break;

            if (dbInstance.getTabItems() != null) {
                if (dbInstance.getTabItems().get(i) != null) {
                    if (dbInstance.getTabItems().get(i).tabIdentifier != null) {
                        if (dbInstance.getTabItems().get(i).tabIdentifier.equalsIgnoreCase("activityTab")) {
                            if (dbInstance.getOriginalMenuNames().size() > 0) {
                                for (int j = 0; j < dbInstance.getOriginalMenuNames().size(); j++) {
                                    if (dbInstance.getOriginalMenuNames().get(j).getMenuValue() == 0) {
                                        setTitle(dbInstance.getOriginalMenuNames().get(j).getMenuName());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_activity, container, false);
            activityPager = (ViewPager) rootView.findViewById(R.id.activityPager);
            // Keeps one page on each side of the current one alive.
            activityPager.setOffscreenPageLimit(1);
            activityPager.setAdapter(pagerAdapter);

            activityList = (ActivityListScroll) rootView.findViewById(R.id.activityList);
            activityList.setDelegate(this);

            activityPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // Syncs the list selection once the pager first settles
                boolean pendingScroll = true;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (pendingScroll) {
                        // A zero offset in both values means the pager has settled exactly on a
                        // page. After this single sync, only onPageSelected keeps the selection
                        // and currentPosition up to date.
                        if (positionOffset == 0 && positionOffsetPixels == 0) {
                            pendingScroll = false;
                            currentPosition = position;
                            activityList.selectItem(position);
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    activityList.selectItem(position);
                    currentPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        // Loads only while items is empty, so a recreated view with data already present does not
        // fetch again. An empty server or database result causes a new load on the next
        // onCreateView.
        if (items.size() == 0) {
            loadActivityLists();
        }
        return rootView;
    }

    @Override
    public void onItemSelected(int position) {
        // When the page changes, ViewPager calls onPageSelected, which reselects the list entry
        // and updates currentPosition.
        activityPager.setCurrentItem(position);
    }

    public void updateList(final ArrayList<ActivityListItem> newList) {
        // Ignores a null list, and also any call made before onCreateView has bound the selector.
        if (newList != null && activityList != null) {
            activityList.setItems(newList);
        }
    }

    /**
     * doInBackground reads the saved lists on a worker thread, and onPostExecute applies them on
     * the main thread. The database result must not be null, because it is passed straight to
     * addAll.
     */
    class ActivityLoadTask extends AsyncTask<String, Void, ArrayList<ActivityListItem>> {

        @Override
        protected ArrayList<ActivityListItem> doInBackground(String... strings) {
            ArrayList<ActivityListItem> results = DatabaseHelper.getInstance().getActivityLists();
            return results;
        }

        @Override
        protected void onPostExecute(ArrayList<ActivityListItem> result) {
            items.clear();
            items.addAll(result);
            pagerAdapter.notifyDataSetChanged();
            updateList(result);
        }
    }

}
