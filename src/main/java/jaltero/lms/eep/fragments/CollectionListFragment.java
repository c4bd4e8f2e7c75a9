/*
 * Shows a paged list of course contents for one collection or one fixed catalog group: a grid on
 * tablets, a pull-to-refresh list on phones. Rows come from WebApi.getCatalogMenuItems through two
 * background tasks. LoadContentTask asks with a page limit. RefreshContentTask asks with an offset
 * and a count. Both refill the shared contents list and create the adapter on the first result.
 * Scroll listeners, pull-to-refresh, onResume and reloadContent set the paging fields first and
 * then start a task. Taps open activity or course detail, and a long press offers a detail entry
 * that replays the tap.
 */
package jaltero.lms.eep.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshListView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.adapters.CollectionAdapter;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.AiccInteraction;
import jaltero.lms.eep.datamodels.Contents;
import jaltero.lms.eep.datamodels.CourseContentDownloads;
import jaltero.lms.eep.datamodels.CourseDetail;
import jaltero.lms.eep.datamodels.Download;
import jaltero.lms.eep.datamodels.DownloadFile;
import jaltero.lms.eep.datamodels.Downloads;
import jaltero.lms.eep.datamodels.UnitType;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.AppUtils;
import jaltero.lms.eep.utils.helpers.LocalDbHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class CollectionListFragment extends BaseFragment implements DownloadFile.DownloadFileListener, CollectionAdapter.CollectionActionListener {

    private PullToRefreshListView listView;
    private View rootView;
    private EEPApp app;
    private EncTextView emptyMessage;
    private ProgressBar progressBar;
    /**
     * Chooses the branch the scroll listeners take. The refresh paths set it to true and the
     * offline or page-limit paths set it to false. Its value is also passed to the web call as the
     * refresh flag.
     */
    private Boolean isRefreshing = false;
    /**
     * Page limit used by LoadContentTask. It grows by 100 when the last visible row comes within
     * 10 of it, so it goes 100, then 200 once row 90 is visible. onResume sets it back to 100.
     */
    private int pageLimit = 100;
    private int scrollPosition = 0;
    /**
     * Row count requested by RefreshContentTask. It is also compared with the result size to
     * decide reachedEnd.
     */
    private int loadedCount = AppUtils.defaultPageSize;
    /**
     * Offset passed with loadedCount. Scroll paging moves it to the old loadedCount, and
     * pull-to-refresh and reloadContent reset it to 0.
     */
    private int previousOffset = 0;
    private GridView gridView;
    /**
     * Set when a refresh returns fewer rows than loadedCount. The refresh-paging branches then
     * stop starting new requests.
     */
    private boolean reachedEnd = false;
    private Context appContext;
    private AiccInteraction aiccInteraction;
    private CollectionAdapter adapter;
    /**
     * False while a refresh is running in the background and true once its result has been
     * applied.
     */
    private boolean loaded;
    /**
     * Both listener fields hold this fragment and are assigned in onCreateView. The tasks hand
     * them to the adapter.
     */
    private CollectionAdapter.CollectionActionListener adapterListener;
    private DownloadFile.DownloadFileListener downloadListener;
    /**
     * Read from the arguments in onCreate. onCreateView then reshapes them into catalogId, groupId
     * and groupIdText for the web call.
     */
    Boolean isCollection;
    int groupId;
    String groupIdText;
    int catalogId;
    private String title = "";
    CourseContentDownloads selectedDownload;
    /**
     * Single list the adapter is created with. The tasks clear and refill this same list object
     * and then call notifyDataSetChanged, so the list reference itself is never replaced.
     */
    ArrayList<CourseContentDownloads> contents = new ArrayList<>();

    /**
     * On tablets the adapter is held in a field. On phones the list wraps it in a
     * HeaderViewListAdapter because of the pull-to-refresh header and the footer, so it is
     * unwrapped here. Returns null until a task has set the first adapter, and the tasks use that
     * null to decide whether to create one.
     */
    private CollectionAdapter getActiveAdapter() {
        CollectionAdapter activeAdapter;
        if (EEPApp.getInstance().isTablet()) {
            activeAdapter = adapter;
        } else {
            HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) listView.getAdapter();
            if (headerAdapter != null) {
                activeAdapter = (CollectionAdapter) headerAdapter.getWrappedAdapter();
            } else {
                activeAdapter = null;
            }
        }
        return activeAdapter;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen restores the title and reloads without the newest filter. The
        // page limit is then put back to its starting 100.
        setTitle(title);
        reloadContent(false);
        pageLimit = 100;
        AppHelper.logViewItem("CollectionList", getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The grid and the phone list share the collection_view id, so only those views get the
        // menu.
        if (v.getId() != R.id.collection_view) {
            return;
        }

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        int selectedPosition = info.position;

        // Kept in a field because onContextItemSelected and downloadOrOpen read the pressed row
        // from it later.
        selectedDownload = getContentAt(selectedPosition);
        Contents selectedContent = selectedDownload.getContent();

        menu.setHeaderTitle(selectedContent.getContentName());

        int contentTypeID = selectedContent.getTypeId();
        EEPApp.DownloadState state = EEPApp.DownloadState.values()[selectedDownload.getDownload().getDownloadState()];

        AppHelper.logAnalyticsEvent("CollectionList", "LongPress", Integer.toString(selectedDownload.getUnitId()), null, app);

        // The item id carries the unit id and the order is 2. onContextItemSelected dispatches on
        // the order, so this entry reaches the detail case.
        menu.add(Menu.NONE, selectedContent.getUnitID(), 2, getString(R.string.menu_detail));

    }

    @Override
    public void onSizeChanged(Download download) {

    }

    @Override
    public void onPending(Download download) {

    }

    @Override
    public void updateProgress(Download currentDownload) {
        // Reads view positions, so the work is posted to the UI thread. The visible range limits
        // the search to rows on screen.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int firstPosition = app.isTablet() ? gridView.getFirstVisiblePosition() : listView.getFirstVisiblePosition();
                int lastPosition = app.isTablet() ? gridView.getLastVisiblePosition() : listView.getLastVisiblePosition();
                findContentPosition(currentDownload.getUnitID(), firstPosition, lastPosition);
            }
        });
    }

    // On phones the pull-to-refresh header takes the first list position
    private CourseContentDownloads getContentAt(int position) {
        if (app.isTablet()) {
            return contents.get(position);
        }
        // Subtracts one for the header, so list position 3 maps to adapter item 2. Tablet
        // positions index contents directly.
        return getActiveAdapter().getItem(position - 1);
    }

    @Override
    public void onStarted(Download download) {
        timber.log.Timber.d("Download onStarted");
    }

    @Override
    public void fileDownloaded(Download download, int itemId) {
        timber.log.Timber.d("Download fileDownloaded");
    }

    @Override
    public void onError(Download download) {

    }

    @Override
    public void onDownloadPause(Download download) {

    }

    @Override
    public void onDownloadResume(Download download) {

    }

    @Override
    public void onDownloadCancel(Download download) {

    }

    @Override
    public void onNetworkError(Download download) {
    }


    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Dispatches on the order because the item id holds the unit id, not the action.
        int order = menuItem.getOrder();
        int menuItemId = menuItem.getItemId();

        switch (order) {
            case 1:
                CourseContentDownloads selectedDownload = this.selectedDownload;

                int typeID = selectedDownload.getContent().getTypeId();
                // The download record stores the state as an int, which is used as an index into
                // the DownloadState values.
                EEPApp.DownloadState state = EEPApp.DownloadState.values()[selectedDownload.getDownload().getDownloadState()];
                switch (state) {

                    case INITIAL:

                        // Network availability is checked per content type. When it fails, a
                        // connected device gets the mobile-data warning and an unconnected one
                        // gets the no-internet message.
                        if (AppUtils.isNetworkAvailable(app, typeID)) {

                            AppHelper.logAnalyticsEvent("CollectionList", "Download", Integer.toString(selectedDownload.getUnitId()), null, app);

                            // An AICC getParam exchange for the content's interaction is started
                            // before downloadOrOpen runs.
                            aiccInteraction = new AiccInteraction(typeID);
                            aiccInteraction.setAiccData(selectedDownload.getContent().getInteractionId(), menuItemId, true);
                            aiccInteraction.aiccCommunication(this, "getParam");


                            downloadOrOpen(menuItemId, typeID);
                        } else {
                            Toast t;
                            if (AppUtils.isConnected(app)) {
                                t = Toast.makeText(app,
                                        R.string.settings_3g_warning_msg,
                                        Toast.LENGTH_LONG);
                            } else {
                                t = Toast.makeText(app, R.string.warningHeaderForNoInternet,
                                        Toast.LENGTH_LONG);
                            }
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();

                        }

                        break;
                    case ERROR:
                        AppHelper.logAnalyticsEvent("CollectionList", "Download", Integer.toString(selectedDownload.getUnitId()), null, app);
                        downloadOrOpen(menuItemId, typeID);
                        break;
                    case COMPLETE:
                        AppHelper.logAnalyticsEvent("CollectionList", "Delete", Integer.toString(selectedDownload.getUnitId()), null, app);
                        // The row index comes from the adapter and is used to index contents.
                        // Replacing the download record with an empty Downloads puts the row back
                        // to its undownloaded look once the adapter is notified.
                        int position = getActiveAdapter().getPosition(selectedDownload);
                        CourseContentDownloads changedContent = contents.get(position);
                        changedContent.setDownload(new Downloads());

                        if (app.isTablet()) {
                            adapter.notifyDataSetChanged();
                        } else {
                            getActiveAdapter().notifyDataSetChanged();
                        }

                        break;
                    case DOWNLOADING:
                        AppHelper.logAnalyticsEvent("CollectionList", "Pause", Integer.toString(selectedDownload.getUnitId()), null, app);
                        break;
                    case PAUSED:
                        if (AppUtils.isNetworkAvailable(app, typeID)) {
                            AppHelper.logAnalyticsEvent("CollectionList", "Resume", Integer.toString(selectedDownload.getUnitId()), null, app);
                        } else {
                            Toast t;
                            if (AppUtils.isConnected(app)) {
                                t = Toast.makeText(app,
                                        R.string.settings_3g_warning_msg,
                                        Toast.LENGTH_LONG);
                            } else {
                                t = Toast.makeText(app, R.string.warningHeaderForNoInternet,
                                        Toast.LENGTH_LONG);
                            }
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        }

                        break;
                    default:
                        break;
                }

                break;
            case 2:
                // "Detay" opens what a tap on the row opens.
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
                ((AdapterView<?>) info.targetView.getParent()).performItemClick(info.targetView, info.position, info.id);
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onPauseRequested(CourseContentDownloads downloadItem) {

    }


    @Override
    public void onResumeRequested(CourseContentDownloads downloadItem) {
        // Only logs an analytics event. No download is resumed here.
        AppHelper.logAnalyticsEvent("CollectionList", "Resume", Integer.toString(downloadItem.getUnitId()), null, app);
    }

    /**
     * Type 5 takes the file download path: it builds the content URL, alerts if the local file
     * already exists, and otherwise creates a DownloadFile with this fragment as listener and
     * refreshes the adapter. A malformed URL is only printed. Other types look up locally stored
     * course details by unit id. If none has an evidence id, CourseDetailTask is started with the
     * unit id and "-1", and that task calls back here with the course id and format.
     */
    public void downloadOrOpen(int menuItemId, int typeID) {

        if (typeID == 5) {
            String contentUrl = AppUtils.buildContentUrl(selectedDownload.getContent());

            if (AppUtils.fileExists(selectedDownload.getDownload().getLocalFileName())) {
                AppUtils.showAlert(getActivity(), "", getString(R.string.downloadFileExist));
            } else {
                try {
                    URL url = new URL(contentUrl);

                    new DownloadFile(url, app, menuItemId, 0, typeID)
                            .setDownloadFileListener(downloadListener);

                    if (app.isTablet()) {
                        adapter.notifyDataSetChanged();
                    } else {
                        getActiveAdapter().notifyDataSetChanged();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        } else {
            LocalDbHelper localDbHelper = LocalDbHelper.getInstance();

            ArrayList<CourseDetail> courseDetails;
            courseDetails = new ArrayList<CourseDetail>();
            courseDetails = localDbHelper.getCourseDetailsByRef(selectedDownload.getContent().getUnitID());
            // Both branches show the progress indicator. Only the second one also fetches course
            // details.
            if (courseDetails.size() > 0 && courseDetails.get(0).getEvidId().length() > 0) {

                showProgress();
            } else {
                showProgress();
                new CourseDetailTask().execute(new String[]{"" + selectedDownload.getContent().getUnitID(), "-1"});
            }
        }
    }

    /**
     * Scans contents from firstPosition - 1 up to lastPosition, exclusive, and never past the end
     * of contents. A first position of 0 is raised to 1 so the start index is not -1. For example,
     * first 0 and last 5 scan indexes 0 to 4, and first 3 and last 7 scan 2 to 6. Returns the
     * first index whose unit id matches, or -1.
     */
    private int findContentPosition(int unitId, int firstPosition, int lastPosition) {
        int result = -1;

        int firstVisible = firstPosition;
        int lastVisible = lastPosition;

        if (firstVisible == 0) {
            firstVisible += 1;
        }

        for (int i = firstVisible - 1; i < lastVisible && i < contents.size(); i++) {
            CourseContentDownloads content = contents.get(i);
            if (content.getContent().getUnitID() == unitId) {
                result = i;
                break;
            }
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments these fields keep their defaults, and isCollection stays a null
        // Boolean that onCreateView unboxes. The fragment is meant to be built through
        // newInstance.
        if (getArguments() != null) {
            isCollection = getArguments().getBoolean("isCollection");
            groupId = getArguments().getInt("groupID");
            title = getArguments().getString("title");
        }
    }

    /**
     * Packs the three values under the keys onCreate reads back. The group id is stored under
     * "groupID".
     */
    public static CollectionListFragment newInstance(boolean isCollection, int groupID, String title) {
        CollectionListFragment fragment = new CollectionListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isCollection", isCollection);
        args.putInt("groupID", groupID);
        args.putString("title", title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view and its listeners are built only once. Later calls, such as after a back
        // navigation, return the cached view with its state intact.
        if (rootView == null) {

            mainActivity = (MainActivity) getActivity();
            app = EEPApp.getInstance();
            appContext = app.getApplicationContext();
            adapterListener = this;
            downloadListener = this;

            // For a fixed group the given id becomes the catalog id and groupId becomes -1. For a
            // collection the catalog id is -1. For example, id 12 that is not a collection gives
            // catalogId 12, groupIdText "12" and groupId -1.
            if (!isCollection) {
                catalogId = groupId;
                groupIdText = String.valueOf(catalogId);
                groupId = -1;
                AppHelper.logAnalyticsEvent("Catalog", "FixedCollection", groupIdText, null, app);
            } else {
                catalogId = -1;
                groupIdText = String.valueOf(groupId);
                AppHelper.logAnalyticsEvent("Catalog", "Collection", Integer.toString(groupId), null, app);
            }


            mainActivity.setTitle(title);
            rootView = inflater.inflate(R.layout.collection_list, container, false);
            emptyMessage = (EncTextView) rootView.findViewById(R.id.empty_collection_msg);

            if (EEPApp.getInstance().isTablet()) {
                // Tablets use a grid with a progress bar from the layout. Phones create a progress
                // bar in code and add it as a list footer.
                gridView = (GridView) rootView.findViewById(R.id.collection_view);
                registerForContextMenu(gridView);

                progressBar = (ProgressBar) rootView.findViewById(R.id.loading_cl_list);

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedDownload = getContentAt(position);
                        // Saved so the next LoadContentTask can scroll the grid back here with
                        // setSelection.
                        scrollPosition = gridView.getFirstVisiblePosition();
                        MainActivity mainActivity = (MainActivity) EEPApp.getInstance().getCurrentActivity();

                        if (selectedDownload.getContent().getUnitType() == UnitType.TASK.getTypeCode() ||
                                selectedDownload.getContent().getUnitType() == UnitType.EXAM.getTypeCode()) {

                            // Tasks and exams open activity detail from the activity id string. A
                            // parsed -1 opens nothing, and other unit types open course detail by
                            // content id.
                            int activityId = Integer.parseInt(selectedDownload.getContent().getActivityID());
                            if (activityId != -1)
                                mainActivity.showActivityDetail(activityId);
                        } else {

                            mainActivity.showCourseDetail(-1,
                                    -1, selectedDownload.getContent().getContentId());
                        }
                    }
                });

                gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // While online and in refresh mode, paging triggers when the last visible
                        // position is within 10 of loadedCount and the end has not been reached.
                        // The offset moves to the old count and the count grows by one page. For
                        // example, loadedCount 40 with last visible 31 gives offset 40 and
                        // loadedCount 40 plus the page size.
                        int lastItem = view.getLastVisiblePosition();
                        if (AppUtils.isConnected(app)) {
                            if (isRefreshing) {
                                if ((lastItem >= loadedCount - 10) && !reachedEnd) {

                                    if ((lastItem == 0) || (lastItem == -1)) {
                                        showProgress();
                                    }
                                    previousOffset = loadedCount;
                                    loadedCount = loadedCount + AppUtils.defaultPageSize;
                                    isRefreshing = true;
                                    progressBar.setVisibility(View.VISIBLE);
                                    if (contents.size() == 0) {
                                        showProgress();
                                    }
                                    new RefreshContentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isRefreshing);
                                }
                            } else {

                                // In load mode the page limit grows by 100 once the last visible
                                // position reaches limit minus 10. Offset and count also advance
                                // by one page before LoadContentTask runs.
                                if (lastItem >= pageLimit - 10) {
                                    previousOffset = loadedCount;
                                    loadedCount = loadedCount + AppUtils.defaultPageSize;
                                    pageLimit = pageLimit + 100;
                                    isRefreshing = false;
                                    progressBar.setVisibility(View.VISIBLE);
                                    if (contents.size() == 0) {
                                        showProgress();
                                    }
                                    new LoadContentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isRefreshing);
                                }

                                // When the last visible position equals the row count, a refresh
                                // is requested for the current rows plus one page. The offset
                                // moves only if rows already exist. This turns on refresh mode for
                                // later scrolls.
                                if (lastItem == contents.size() && !reachedEnd) {
                                    if (contents.size() != 0) {
                                        previousOffset = loadedCount;
                                    }
                                    loadedCount = contents.size() + AppUtils.defaultPageSize;
                                    isRefreshing = true;
                                    progressBar.setVisibility(View.VISIBLE);
                                    if (contents.size() == 0) {
                                        showProgress();
                                    }
                                    new RefreshContentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isRefreshing);
                                }
                            }

                        } else {
                            // Offline, only the page limit grows before another LoadContentTask
                            // runs.
                            if (lastItem >= pageLimit - 10) {
                                pageLimit = pageLimit + 100;
                                isRefreshing = false;
                                progressBar.setVisibility(View.VISIBLE);
                                if (contents.size() == 0) {
                                    showProgress();
                                }
                                new LoadContentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isRefreshing);
                            }
                        }
                    }
                });
            } else {
                progressBar = new ProgressBar(app, null, android.R.attr.progressBarStyleSmall);
                listView = (PullToRefreshListView) rootView.findViewById(R.id.collection_view);
                registerForContextMenu(listView);

                // Pull-to-refresh starts from offset 0 and asks for as many rows as are shown now,
                // so the visible list is reloaded in one request.
                listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        previousOffset = 0;
                        loadedCount = contents.size();
                        isRefreshing = true;

                        if (contents.size() == 0) {
                            showProgress();
                        }


                        new RefreshContentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isRefreshing);
                    }
                });


                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {

                        // The header shift is handled in getContentAt, so the index maps to the
                        // tapped row. The branches below match the tablet tap handler except that
                        // no scroll position is saved.
                        selectedDownload = getContentAt(index);
                        MainActivity mainActivity = (MainActivity) EEPApp.getInstance().getCurrentActivity();

                        if (selectedDownload.getContent().getUnitType() == UnitType.TASK.getTypeCode() ||
                                selectedDownload.getContent().getUnitType() == UnitType.EXAM.getTypeCode()) {

                            int activityId = Integer.parseInt(selectedDownload.getContent().getActivityID());
                            if (activityId != -1)
                                mainActivity.showActivityDetail(activityId);
                        } else {

                            mainActivity.showCourseDetail(-1,
                                    -1, selectedDownload.getContent().getContentId());
                        }
                    }
                });


                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        int lastItem = view.getLastVisiblePosition();
                        if (AppUtils.isConnected(app)) {
                            if (isRefreshing) {
                                if ((lastItem >= loadedCount - 10) && !reachedEnd) {

                                    if ((lastItem == 0) || (lastItem == -1)) {
                                        showProgress();
                                    }
                                    previousOffset = loadedCount;
                                    loadedCount = loadedCount + AppUtils.defaultPageSize;
                                    isRefreshing = true;
                                    // The footer shows the loading spinner under the list. The
                                    // tasks remove it when their results are applied.
                                    listView.addFooterView(progressBar);
                                    if (contents.size() == 0) {
                                        showProgress();
                                    }
                                    new RefreshContentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isRefreshing);
                                }
                            } else {

                                if (lastItem >= pageLimit - 10) {
                                    previousOffset = loadedCount;
                                    loadedCount = loadedCount + AppUtils.defaultPageSize;
                                    pageLimit = pageLimit + 100;
                                    isRefreshing = false;
                                    listView.addFooterView(progressBar);
                                    if (contents.size() == 0) {
                                        showProgress();
                                    }
                                    new LoadContentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isRefreshing);
                                }

                                // With the header counted, a last visible position equal to
                                // contents.size() means the final row is on screen.
                                if (lastItem == contents.size() && !reachedEnd) {
                                    if (contents.size() != 0) {
                                        previousOffset = loadedCount;
                                    }
                                    loadedCount = contents.size() + AppUtils.defaultPageSize;
                                    isRefreshing = true;
                                    listView.addFooterView(progressBar);
                                    if (contents.size() == 0) {
                                        showProgress();
                                    }
                                    new RefreshContentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isRefreshing);
                                }
                            }

                        } else {
                            // Offline, phones also grow only the page limit and load again.
                            if (lastItem >= pageLimit - 10) {
                                pageLimit = pageLimit + 100;
                                isRefreshing = false;
                                listView.addFooterView(progressBar);
                                if (contents.size() == 0) {
                                    showProgress();
                                }
                                new LoadContentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isRefreshing);
                            }
                        }
                    }
                });

            }

        }

        return rootView;
    }

    /**
     * When connected and no refresh is flagged, the refresh task runs only if isNewestFilter is
     * true, because isDownloadEnabled returns false. Otherwise LoadContentTask runs, but with the
     * refresh flag set to true, so later scrolls take the refresh branch. Offline, or when a
     * refresh is flagged, the flag is cleared and LoadContentTask runs.
     */
    public void reloadContent(final Boolean isNewestFilter) {

        if (AppUtils.isConnected(app) && !isRefreshing) {
            if (isDownloadEnabled() || isNewestFilter) {
                isRefreshing = true;
                previousOffset = 0;
                // Keeps the count equal to the rows already shown so the refresh asks for all of
                // them again. An empty list keeps the previous count.
                if (contents.size() != 0) {
                    loadedCount = contents.size();
                }

                // The full-screen progress is shown only when there is nothing on screen yet.
                // Otherwise the existing rows stay visible.
                if (contents.size() == 0) {
                    showProgress();
                }

                new RefreshContentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isRefreshing);
            } else {
                isRefreshing = true;
                if (contents.size() == 0) {
                    showProgress();
                }

                new LoadContentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isRefreshing);
            }
        } else {

            isRefreshing = false;
            if (contents.size() == 0) {
                showProgress();
            }
            new LoadContentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isRefreshing);

        }

    }

    /**
     * Fixed at false, so reloadContent chooses the refresh task only through isNewestFilter.
     */
    boolean isDownloadEnabled() {
        return false;
    }

    /**
     * Fetches with the current page limit, offset and count, passing the caller's refresh flag to
     * the web call.
     */
    class LoadContentTask extends AsyncTask<Boolean, Void, ArrayList<CourseContentDownloads>> {

        @Override
        protected ArrayList<CourseContentDownloads> doInBackground(Boolean... params) {

            return WebApi.getCatalogMenuItems(app, params[0], catalogId, groupId, isCollection, groupIdText, pageLimit, previousOffset, loadedCount);
        }

        @Override
        protected void onPostExecute(ArrayList<CourseContentDownloads> result) {
            super.onPostExecute(result);

            // Views and contents are touched only while the fragment is attached.
            if (isAdded()) {

                contents.clear();
                contents.addAll(result);


                CollectionAdapter activeAdapter = getActiveAdapter();
                if (activeAdapter != null) {
                    // An existing adapter gets the download listener again before it redraws from
                    // the refilled contents.
                    activeAdapter.downloadFileListener = downloadListener;
                    activeAdapter.notifyDataSetChanged();
                } else {
                    // On the first result the adapter is created over contents. On tablets it is
                    // also stored in the field that getActiveAdapter reads. On phones setAdapter
                    // wraps it with the header, and getActiveAdapter unwraps it.
                    CollectionAdapter adapter = new CollectionAdapter(appContext, contents);

                    if (app.isTablet()) {
                        CollectionListFragment.this.adapter = adapter;
                        gridView.setAdapter(adapter);
                        getActiveAdapter().setActionListener(adapterListener);
                    } else {
                        listView.setAdapter(adapter);
                        getActiveAdapter().setActionListener(adapterListener);
                    }
                }

                if (app.isTablet()) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    listView.removeFooterView(progressBar);
                }


                // Restores the position saved by a tablet tap after the data is replaced.
                if (scrollPosition != 0) {
                    if (app.isTablet()) {
                        gridView.setSelection(scrollPosition);
                    } else {
                        listView.setSelection(scrollPosition);
                    }
                }
            }

            // The empty message follows the final row count.
            if (contents.size() == 0) {
                emptyMessage.setVisibility(View.VISIBLE);
            } else {
                emptyMessage.setVisibility(View.GONE);
            }

            hideProgress();
        }

    }

    class RefreshContentTask extends AsyncTask<Boolean, Void, ArrayList<CourseContentDownloads>> {
        @Override
        protected ArrayList<CourseContentDownloads> doInBackground(Boolean... params) {

            // Set on the background thread before the request. onPostExecute sets it back to true.
            loaded = false;
            // A limit of -1 asks by offset and count instead of by page limit.
            return WebApi.getCatalogMenuItems(app, params[0], catalogId, groupId, isCollection, groupIdText, -1, previousOffset, loadedCount);
        }

        @Override
        protected void onPostExecute(ArrayList<CourseContentDownloads> result) {
            super.onPostExecute(result);

            if (isAdded()) {
                contents.clear();
                // A short result ends paging. With loadedCount 40, a result of 33 rows sets
                // reachedEnd, and a full 40 rows clears it.
                if (result.size() == loadedCount) {
                    reachedEnd = false;
                } else {
                    reachedEnd = true;
                }
                for (int i = 0; i < result.size(); i++) {
                    contents.add(result.get(i));
                }
                CollectionAdapter activeAdapter = getActiveAdapter();
                if (activeAdapter != null) {
                    activeAdapter.notifyDataSetChanged();
                } else {
                    CollectionAdapter adapter = new CollectionAdapter(appContext, contents);

                    if (app.isTablet()) {
                        CollectionListFragment.this.adapter = adapter;
                        gridView.setAdapter(adapter);
                        getActiveAdapter().setActionListener(adapterListener);
                    } else {
                        listView.setAdapter(adapter);
                        getActiveAdapter().setActionListener(adapterListener);
                    }
                }

                hideProgress();
                if (app.isTablet()) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Ends the pull-to-refresh header animation. The footer is removed only when
                    // one is present.
                    listView.onRefreshComplete();

                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(progressBar);
                    }
                }
                loaded = true;
                if (contents.size() == 0) {
                    emptyMessage.setVisibility(View.VISIBLE);
                } else {
                    emptyMessage.setVisibility(View.GONE);
                }
            }
            hideProgress();
        }

    }

    /**
     * Takes the unit id and "-1" as its string parameters. onPostExecute uses the first course
     * detail: an evidence id sends downloadOrOpen the course id with the course format parsed as
     * the type, and otherwise a download-error toast is shown.
     */
    class CourseDetailTask extends AsyncTask<String, Void, ArrayList<CourseDetail>> {

        @Override
        protected ArrayList<CourseDetail> doInBackground(String... params) {

            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<CourseDetail> result) {
            super.onPostExecute(result);
            CourseDetail item = result.get(0);

            // The progress shown by downloadOrOpen is hidden before either branch runs.
            hideProgress();
            if (item.getEvidId().length() > 0) {
                downloadOrOpen(item.getCourseId(), Integer.parseInt(item.getCourseFormat()));
            } else {

                Toast.makeText(app, app.getString(R.string.content_download_error), Toast.LENGTH_LONG).show();
            }
        }

    }

}
