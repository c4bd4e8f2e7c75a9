/*
 * Shows the catalog menu by fetching it with WebApi.getCatalogMenu in background tasks and drawing
 * it in one of two layouts. On tablets it uses three grids (fixed menu items, collections,
 * packets), filled by showCatalog. On phones it uses one pull-to-refresh list of fixed menu items
 * followed by collections, held in listItems. onCreateView must run first, because it sets app,
 * footerProgress and the views the tasks write to; only the views for the current device type are
 * assigned. Each resume starts a limited load task and, when online, an unlimited refresh task in
 * parallel; both write to the same lists and views, so the later result replaces the earlier one.
 */
package jaltero.lms.eep.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.markupartist.android.widget.PullToRefreshListView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.adapters.CatalogAdapter;
import jaltero.lms.eep.adapters.MenuGridAdapter;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.CatalogInfo;
import jaltero.lms.eep.datamodels.Collections;
import jaltero.lms.eep.datamodels.FixedMenuItems;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.util.ArrayList;


public class CatalogFragment extends BaseFragment {
    private EEPApp app;
    private ProgressBar footerProgress;
    private PullToRefreshListView listView;
    /**
     * Passed as the first argument to WebApi.getCatalogMenu: false from the load task paths, true
     * from the refresh paths.
     */
    private Boolean refreshing = false;
    /**
     * Phone list contents, with fixed menu items first and then collections. The list adapter is
     * built over this list once, so later results clear and refill it in place instead of
     * replacing it.
     */
    ArrayList<Object> listItems = new ArrayList<>();
    /**
     * Item count requested by the load task, and the cap on items the phone refresh shows. It is
     * reset to 100 on each resume and raised by 100 per scroll page.
     */
    private int visibleLimit = 100;
    /**
     * Tablet data lists, replaced on each showCatalog call. The grid click handlers index into
     * them by position, so they must stay in step with the adapters currently set on the grids.
     */
    ArrayList<Object> fixedMenuItems = new ArrayList<>();
    ArrayList<Object> collections = new ArrayList<>();
    ArrayList<Object> packets = new ArrayList<>();
    RelativeLayout packetsContainer;
    RelativeLayout collectionsContainer;
    GridView collectionGrid;
    GridView packetsGrid;
    GridView fixedMenuGrid;
    CatalogAdapter collectionAdapter;
    CatalogAdapter packetAdapter;

    private void bindFixedMenu() {
        MenuGridAdapter adapter = new MenuGridAdapter(app, fixedMenuItems);
        fixedMenuGrid.setAdapter(adapter);
    }

    /**
     * The cast assumes the list wraps its adapter in a HeaderViewListAdapter, which ListView does
     * when it has header or footer views. Returns null before any adapter is set. Only usable on
     * phones, where listView is assigned.
     */
    private CatalogAdapter getCatalogAdapter() {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getAdapter();
        if (adapter != null) {
            return (CatalogAdapter) adapter.getWrappedAdapter();
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting here makes each return to the screen fetch the first page again rather than
        // the last scrolled-to size.
        visibleLimit = 100;
        loadCatalog(false);
        // The string resource is a default. The loop below replaces it with the menu name whose
        // menu value is 1, if a tab item has the identifier "catalogTab".
        setTitleRes(R.string.catalog);
        DatabaseHelper db = DatabaseHelper.getInstance();
        // The loop stops at once when the original menu names are null or empty, so the default
        // title stays. The inner loop's break ends only that search, not the outer loop.
        for (int i = 0; i < db.getTabItems().size() && db.getOriginalMenuNames() != null && db.getOriginalMenuNames().size() != 0; i++) {
            if (db.getTabItems() != null && db.getTabItems().get(i) != null && db.getTabItems().get(i).tabIdentifier != null && db.getTabItems().get(i).tabIdentifier.equalsIgnoreCase("catalogTab")) {
                if (db.getOriginalMenuNames().size() > 0)
                    for (int j = 0; j < db.getOriginalMenuNames().size(); j++) {
                        if (db.getOriginalMenuNames().get(j).getMenuValue() == 1) {
                            setTitle(db.getOriginalMenuNames().get(j).getMenuName());
                            break;
                        }
                    }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        AppHelper.logViewItem("CatalogList", getActivity());
    }

    /**
     * refreshing has just been cleared, so the branch below depends only on connectivity. Online,
     * a refresh task runs alongside the load task. Offline, progress is hidden at once while the
     * load task still runs.
     */
    public void loadCatalog(Boolean isRefresh) {
        showProgress();
        refreshing = false;
        new CatalogLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, refreshing);
        if (app.isNetworkConnected() && !refreshing) {
            refreshing = true;
            new CatalogRefreshTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, refreshing);
        } else {
            hideProgress();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        // Also assigns app, which loadCatalog and both tasks use. The lifecycle runs this before
        // onResume, so the first load finds it set.
        mainActivity = (MainActivity) getActivity();
        app = EEPApp.getInstance();
        // A single footer view, reused for every scroll page; the load task removes it again when
        // its result arrives.
        footerProgress = new ProgressBar(app, null, android.R.attr.progressBarStyleSmall);
        View view = inflater.inflate(R.layout.catalog_list, container, false);
        hideProgress();
        // Only the views of the chosen branch are looked up; the other branch's fields stay null,
        // and the tablet-only showCatalog relies on the grids and containers being set.
        if (app.isTablet()) {
            packetsContainer = view.findViewById(R.id.rl_packets_container);
            collectionsContainer = view.findViewById(R.id.rl_collections_container);
            collectionGrid = view.findViewById(R.id.collection_grid_view);
            packetsGrid = view.findViewById(R.id.packets_grid_view);
            fixedMenuGrid = view.findViewById(R.id.fixedMenu_grid_view);
            // A tap opens the tapped collection with the collection flag set to true, its id and
            // its name.
            collectionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    view.setSelected(true);
                    Boolean isCollection;
                    isCollection = true;
                    Collections selectedCollection = (Collections) collections.get(position);
                    int collectionId = 0;
                    collectionId = selectedCollection.getCollectionId();
                    String collectionName = selectedCollection.getCollectionName();
                    MainActivity main = (MainActivity) EEPApp.getInstance().getCurrentActivity();
                    main.showCatalogFragment(isCollection, collectionId, collectionName);
                }
            });
            // Fixed menu items open with the collection flag set to false, passing the item's type
            // id and type name as the id and title.
            fixedMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    view.setSelected(true);
                    Boolean isCollection;
                    isCollection = false;
                    Fragment fragment = new CollectionListFragment();
                    Bundle args = new Bundle();
                    FixedMenuItems selectedFixedMenu = (FixedMenuItems) fixedMenuItems.get(position);
                    String collectionTitle = selectedFixedMenu.getTypeName();
                    int collectionId = selectedFixedMenu.getTypeId();
                    args.putBoolean("isCollection", isCollection);
                    args.putInt("collection_id", collectionId);
                    args.putString("collection_title", collectionTitle);
                    MainActivity main = (MainActivity) EEPApp.getInstance().getCurrentActivity();
                    main.showCatalogFragment(isCollection, collectionId, collectionTitle);
                }
            });


            // Packets are opened as collections: the flag ends as true, with the packet's own id
            // and name.
            packetsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    view.setSelected(true);
                    Boolean isCollection;
                    isCollection = false;
                    Fragment f = new CollectionListFragment();
                    Bundle args = new Bundle();
                    Collections selectedCollection = (Collections) packets.get(position);
                    isCollection = true;
                    String collectionTitle = selectedCollection.getCollectionName();
                    int id_collection = selectedCollection.getCollectionId();
                    args.putBoolean("isCollection", isCollection);
                    args.putInt("collection_id", id_collection);
                    args.putString("collection_title", collectionTitle);
                    f.setArguments(args);
                    MainActivity main = (MainActivity) EEPApp.getInstance().getCurrentActivity();
                    main.showCatalogFragment(isCollection, id_collection, collectionTitle);
                }
            });
        } else {
            listView = view.findViewById(R.id.catalog_view);



            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    view.setSelected(true);
                    Boolean isCollection;
                    isCollection = false;
                    Fragment f = new CollectionListFragment();
                    Bundle args = new Bundle();
                    // Row 0 is the pull-to-refresh header, so adapter positions are shifted by one
                    isCollection = getCatalogAdapter().isCollectionAt(position - 1);
                    String collectionTitle = getCatalogAdapter().getNameAt(position - 1);
                    int id_collection = getCatalogAdapter().getIdAt(position - 1);
                    args.putBoolean("isCollection", isCollection);
                    args.putInt("collection_id", id_collection);
                    args.putString("collection_title", collectionTitle);
                    MainActivity main = (MainActivity) EEPApp.getInstance().getCurrentActivity();
                    main.showCatalogFragment(isCollection, id_collection, collectionTitle);
                }
            });
            // A pull runs only the unlimited refresh task, whose result closes the header through
            // onRefreshComplete.
            listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshing = true;
                    new CatalogRefreshTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, refreshing);

                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Load the next 100 items once the list is scrolled up to the current limit
                    if (view.getLastVisiblePosition() >= visibleLimit) {
                        // Raising the limit before starting the task keeps further scroll
                        // callbacks from firing again until the next page is reached.
                        // doInBackground reads the field when it runs, so with limit 100 and last
                        // visible position 100 the request is for 200 items.
                        visibleLimit = visibleLimit + 100;
                        refreshing = false;
                        listView.addFooterView(footerProgress);
                        new CatalogLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, refreshing);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Tablet only: it writes to the grids and containers set in the tablet branch of onCreateView.
     * The tasks call it only when isTablet() is true.
     */
    public void showCatalog(CatalogInfo fullCatalog){
        fixedMenuItems = new ArrayList<>();
        fixedMenuItems.addAll(fullCatalog.getFixedMenuItemsArrayList());
        collections = new ArrayList<>();
        collections.addAll(fullCatalog.getCollectionsArrayList());
        packets = new ArrayList<>();
        packets.addAll(fullCatalog.getPacketsArrayList());

        bindFixedMenu();

        if(app.isTablet()){
            if (fixedMenuItems.size() == 0){
                fixedMenuGrid.setVisibility(View.GONE);
            } else{
                fixedMenuGrid.setVisibility(View.VISIBLE);
            }
        }

        // Packets and collections both present gives two visible one-column grids. Packets only
        // hides collections and gives packets two columns. No packets hides packets and shows
        // collections in two columns, even when there are no collections.
        if (packets.size() > 0){
            packetsContainer.setVisibility(View.VISIBLE);
            if (collections.size() > 0){
                collectionAdapter = new CatalogAdapter(app, collections);
                collectionsContainer.setVisibility(View.VISIBLE);
                collectionGrid.setNumColumns(1);
                collectionGrid.setAdapter(collectionAdapter);
                packetsGrid.setNumColumns(1);
            } else {
                collectionsContainer.setVisibility(View.GONE);
                packetsGrid.setNumColumns(2);
            }
            packetAdapter = new CatalogAdapter(app, packets);
            packetsGrid.setAdapter(packetAdapter);
        } else {
            collectionAdapter = new CatalogAdapter(app, collections);
            collectionsContainer.setVisibility(View.VISIBLE);
            collectionGrid.setNumColumns(2);
            collectionGrid.setAdapter(collectionAdapter);
            packetsContainer.setVisibility(View.GONE);
        }
        hideProgress();
    }

    /**
     * Fetches the catalog up to visibleLimit items. Used by both resume and scroll paging.
     */
    private class CatalogLoadTask extends AsyncTask<Boolean, Void, CatalogInfo> {

        @Override
        protected CatalogInfo doInBackground(Boolean... arg) {
            return WebApi.getCatalogMenu(EEPApp.getInstance(), arg[0], visibleLimit);
        }

        @Override
        protected void onPostExecute(CatalogInfo fullCatalog) {
            super.onPostExecute(fullCatalog);
            // A result that arrives after the fragment is detached is dropped, because the views
            // and adapters may no longer belong to a visible screen.
            if (isAdded()) {
                if (EEPApp.getInstance().isTablet()) {
                    showCatalog(fullCatalog);
                } else {
                    ArrayList<FixedMenuItems> fixedMenuItemsArrayList = fullCatalog.getFixedMenuItemsArrayList();
                    ArrayList<Collections> collectionsArrayList = fullCatalog.getCollectionsArrayList();
                    // The list is refilled in place so the adapter built over it sees the new
                    // items after notifyDataSetChanged.
                    listItems.clear();
                    listItems.addAll(fixedMenuItemsArrayList);
                    listItems.addAll(collectionsArrayList);
                    CatalogAdapter adapter = getCatalogAdapter();
                    // The adapter is created only on the first result. Later loads reuse it, and
                    // the list keeps its scroll position.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new CatalogAdapter(app, listItems);
                        listView.setAdapter(adapter);

                    }
                    // With an empty result the progress indicator stays visible.
                    if (listItems.size() > 0) {
                        hideProgress();
                    }
                    listView.removeFooterView(footerProgress);
                }
            }
        }
    }

    /**
     * Fetches the whole catalog (limit -1). On phones it then trims what is shown to the current
     * visibleLimit.
     */
    private class CatalogRefreshTask extends AsyncTask<Boolean, Void, CatalogInfo> {

        @Override
        protected CatalogInfo doInBackground(Boolean... arg) {
            return WebApi.getCatalogMenu(app, arg[0], -1);
        }

        @Override
        protected void onPostExecute(CatalogInfo fullCatalog) {
            super.onPostExecute(fullCatalog);
            if (isAdded()) {
                if (EEPApp.getInstance().isTablet()) {
                    showCatalog(fullCatalog);
                } else {
                    ArrayList<FixedMenuItems> fixedMenuItemsArrayList = fullCatalog.getFixedMenuItemsArrayList();
                    ArrayList<Collections> collectionsArrayList = fullCatalog.getCollectionsArrayList();
                    listItems.clear();
                    listItems.addAll(fixedMenuItemsArrayList);
                    // Collections fill the rows left under visibleLimit. Example: limit 100 and 3
                    // fixed items allow up to 97 collections, 100 rows in all. With more fixed
                    // items than the limit, no collections are added.
                    int count = fixedMenuItemsArrayList.size();
                    for (int i = 0; i < visibleLimit - count; i++) {
                        if (i < fullCatalog.getCollectionsArrayList().size()){
                            listItems.add(collectionsArrayList.get(i));
                        } else{
                            break;
                        }
                    }
                    // Only an adapter that is already attached is notified. If the load task has
                    // not yet set one, listItems is filled but nothing is redrawn here.
                    ArrayAdapter adapter = getCatalogAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    hideProgress();
                    listView.onRefreshComplete();
                }
            }
        }
    }
}
