/*
 * Hosts the app's main screen: a bottom row of at most five tabs, each backed by a TabFragment
 * tagged with its tab identifier, plus a search button and a page title. onCreate sends users
 * without a stored session to a login screen. For a logged-in user it turns the launch intent's
 * push extras into static pending flags and calls loadTabs, which builds the tab list
 * asynchronously, stores it through DatabaseHelper and then acts on those flags. The tab list
 * comes from the server menu, or, when the request fails, from the saved tabs or from permissions
 * and system customizations. Later navigation goes through the shared pendingFragment field,
 * openTab, setCurrentTabById and onTabChanged, which all look tabs up by identifier among the
 * first five saved items. Search results come back through onActivityResult and are applied in
 * onResumeFragments.
 */
package jaltero.lms.eep.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.MVPProject.ui.CompanyCode.CompanyCodeActivity;
import jaltero.lms.eep.R;
import jaltero.lms.eep.constants.NotificationType;
import jaltero.lms.eep.ui.AlertDialogHelper;
import jaltero.lms.eep.ui.AppPreferences;
import jaltero.lms.eep.ui.BaseActivity;
import jaltero.lms.eep.api.HttpClientHolder;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.datamodels.Menu;
import jaltero.lms.eep.datamodels.MenuSSOLink;
import jaltero.lms.eep.datamodels.MoreItems;
import jaltero.lms.eep.datamodels.OriginalMenuNames;
import jaltero.lms.eep.datamodels.SystemCustomization;
import jaltero.lms.eep.datamodels.SystemCustomizations;
import jaltero.lms.eep.datamodels.TabItems;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.datamodels.activity.ActivityCourse;
import jaltero.lms.eep.datamodels.activity.ActivityExam;
import jaltero.lms.eep.datamodels.activity.ActivityUnit;
import jaltero.lms.eep.datamodels.searchResultItem;
import jaltero.lms.eep.datamodels.survey.ActivitySurvey;
import jaltero.lms.eep.fragments.AboutFragment;
import jaltero.lms.eep.fragments.ActivityDetailFragment;
import jaltero.lms.eep.fragments.ActivityFragment;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.fragments.CatalogFragment;
import jaltero.lms.eep.fragments.ChangePasswordFragment;
import jaltero.lms.eep.fragments.CollectionListFragment;
import jaltero.lms.eep.fragments.CourseOverviewFragment;
import jaltero.lms.eep.fragments.DownloadsFragment;
import jaltero.lms.eep.fragments.GroupListFragment;
import jaltero.lms.eep.fragments.GroupNewsDetailFragment;
import jaltero.lms.eep.fragments.GroupNewsFragment;
import jaltero.lms.eep.fragments.InstructorDetailFragment;
import jaltero.lms.eep.fragments.MoreFragment;
import jaltero.lms.eep.fragments.PasswordChangeWarningDialog;
import jaltero.lms.eep.fragments.ProfilePageFragment;
import jaltero.lms.eep.fragments.PushNotificationsFragment;
import jaltero.lms.eep.fragments.SessionsFragment;
import jaltero.lms.eep.fragments.SettingsFragment;
import jaltero.lms.eep.fragments.SurveysFragment;
import jaltero.lms.eep.fragments.TabFragment;
import jaltero.lms.eep.fragments.TopTenFragment;
import jaltero.lms.eep.fragments.UnitArchivesFragment;
import jaltero.lms.eep.fragments.UnitCommentsFragment;
import jaltero.lms.eep.fragments.UnitDetailFragment;
import jaltero.lms.eep.fragments.UnitDocumentsFragment;
import jaltero.lms.eep.fragments.exam.ExamResultFragment;
import jaltero.lms.eep.shared.common.EmailValidator;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;
import jaltero.lms.eep.utils.helpers.LaunchTask;
import jaltero.lms.eep.utils.helpers.LocalDbHelper;
import jaltero.lms.eep.utils.helpers.LocaleContextWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own tab-change listener: onCreate stores this in tabChangeListener and loadTabs
 * registers it once the tabs exist, so onTabChanged keeps currentTabTag and currentTabIndex in
 * step with the tab the host shows.
 */
public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {

    public GroupNewsFragment groupFragment;
    public GroupNewsDetailFragment groupNewsFragment;
    /**
     * Set to this in onCreate before initTabs runs; loadTabs passes it to setOnTabChangedListener,
     * so it has to be assigned before the menu callback fires.
     */
    public MainActivity tabChangeListener;
    /**
     * Found in onCreate, but setup and addTab run only inside loadTabs's callbacks, after the menu
     * request completes.
     */
    public FragmentTabHost tabHost;
    public EncTextView pageTitleView;
    /**
     * Static navigation requests set in onCreate from the launch intent and read when loadTabs
     * finishes. Because they are static they outlive this instance, so each branch in onCreate
     * resets the flags it does not set, and loadTabs resets openActivityDetail and openSocialGroup
     * once it has acted on them.
     */
    public static boolean openAboutTab = false;
    /**
     * Read together with openActivityDetail; onCreate fills it from the activityID push extra for
     * the activity-related notification types.
     */
    public static int pendingActivityId;
    public static boolean openActivityDetail = false;
    public static boolean openSurveyProfile = false;
    public static int pendingSurveyId;
    public static boolean openSocialGroup = false;
    /**
     * pendingSocialGroupId, pendingObjectId, pendingGroupTitle and pendingGroupDescription are
     * filled from the push extras only when the user can access the social system; loadTabs passes
     * them to showGroupNewsFragment or showGroupFragment according to the notification type.
     */
    public static int pendingSocialGroupId;
    public static int pendingObjectId;
    public static String pendingGroupTitle = "";
    public static String pendingGroupDescription;
    /**
     * True when a group reminder push arrived for a user without social-system access; loadTabs
     * then shows a permission message instead of opening a group, and resets it to false either
     * way.
     */
    public static boolean pendingSocialAccess = false;
    public ImageButton searchButton;
    public LinearLayout moreButtonLayout;
    /**
     * When true, the next back press reopens SearchActivity before the tab's back stack is popped;
     * every tap on a tab resets it to false.
     */
    public boolean searchOnBack;
    /**
     * Per-instance guard in onCreate, so the push extras of the launch intent are processed at
     * most once by this activity instance.
     */
    public boolean pushHandled;
    /**
     * Filled by onActivityResult and applied in onResumeFragments. onActivityResult nulls it
     * before checking the result, so a cancelled search leaves nothing pending, and
     * handleSearchResult nulls it after use.
     */
    public searchResultItem pendingSearchResult;
    private EEPApp app;
    /**
     * Index of the selected tab among the first five saved tab items. Identifier lookups that find
     * nothing in those five fall back to 4, the slot the more tab takes in the server-built list.
     */
    private int currentTabIndex = 0;
    /**
     * Tag of the selected tab's TabFragment, set by loadTabs and onTabChanged; onBackPressed uses
     * it to find the fragment whose back stack it pops.
     */
    private String currentTabTag;
    /**
     * Counts back presses on the first tab when nothing is left to pop; a second press within 2000
     * ms finishes the activity, and a delayed task puts it back to 0.
     */
    public int backPressCount = 0;

    /**
     * -1 means no index; the value is only stored and returned through setPendingTabIndex and
     * getPendingTabIndex.
     */
    private int pendingTabIndex = -1;
    /**
     * Flag exposed through isTabsLocked and setTabsLocked; the enabled state of the tab widget is
     * handled separately by disableTabs and enableTabs.
     */
    private boolean tabsLocked = false;
    /**
     * This holds a fragment waiting for the next selected tab. onTabChanged or openTab
     * consumes and clears it.
     */
    public BaseFragment pendingFragment = null;
    /**
     * Created in onCreate only for a logged-in user; for a user without a session
     * getLocationClient returns null.
     */
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * At most one dialog is referenced at a time: showProgress dismisses the previous one before
     * creating the next, and onDestroy dismisses the last.
     */
    private ProgressDialog progressDialog;

    /**
     * Entry point used by onCreate; all the tab building happens asynchronously inside loadTabs.
     */
    private void initTabs() {
        loadTabs();
    }

    /**
     * Search results are applied here rather than in onActivityResult, once the fragments have
     * resumed, so openTab and the tab fragment transactions run against a resumed fragment
     * manager.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (pendingSearchResult != null) {
            handleSearchResult(pendingSearchResult);
        }
    }

    /**
     * Asks the server whether a survey should be shown, only while the network is connected. Only
     * a response with a survey key is parsed, through Gson into ActivitySurvey, and shown.
     * Malformed JSON and parse errors are swallowed and request failures are ignored, so nothing
     * appears in those cases. onResume calls this each time the activity comes forward.
     */
    public void checkSurvey() {

        if (EEPApp.getInstance().isNetworkConnected()) {
            WebApi.checkSurvey(getApplicationContext(), new ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject responseJSON = new JSONObject(response);
                        if (responseJSON.has("survey")) {
                            ActivitySurvey survey = new Gson().fromJson((responseJSON.get("survey").toString()), ActivitySurvey.class);

                            survey.showSurvey();
                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onFailure(IOException exception, String message) {

                }
            });

        }
    }

    /**
     * Chooses the tab to return to from the saved tab list. When the first saved tab is aboutTab,
     * tab 1 is selected without a back press; otherwise a back press runs first and then tab 0 is
     * selected. With no saved list only the back press runs.
     */
    public void goBackTab() {

        ArrayList<FTabObject> tabItems = DatabaseHelper.getInstance().getTabItems();
        if (tabItems != null) {
            if (tabItems.get(0) != null && tabItems.get(0).tabIdentifier.equalsIgnoreCase("aboutTab")) {
                tabHost.setCurrentTab(1);
            } else {
                onBackPressed();
                tabHost.setCurrentTab(0);
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Cancels the dialog only while it is showing, and any exception raised doing so is ignored,
     * so onDestroy and showProgress can both call it freely.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Logout is delegated to LaunchTask.start; confirmLogout calls it once the user confirms.
     */
    public void logout() {
        LaunchTask.start();
    }

    public EEPApp getEepApp() {
        EEPApp app = (EEPApp) getApplication();
        return app;
    }

    public FusedLocationProviderClient getLocationClient() {
        return fusedLocationClient;
    }

    public int getPendingTabIndex() {
        return pendingTabIndex;
    }

    /**
     * Fetches the device's Firebase instance-ID token and hands it to the application object for
     * registration. The listener is bound to this activity, so Play services drops it when the
     * activity stops; no failure listener is attached, so no token is registered when the fetch
     * fails.
     */
    public void registerFcmToken() {
        // Get token
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String deviceToken = instanceIdResult.getToken();
                Timber.d("FCM tken: " + deviceToken);
                EEPApp.getInstance().registerPushToken(deviceToken);
            }
        });

    }

    public boolean isTabsLocked() {
        return tabsLocked;
    }

    /**
     * Disables the tab widget and the search button together; enableTabs undoes both. onPause
     * calls it, and so does loadTabs when the password has expired.
     */
    public void disableTabs() {

        tabHost.getTabWidget().setEnabled(false);
        searchButton.setEnabled(false);
    }

    public void openMoreTab() {

        String tabTag = tabHost.getCurrentTabTag();

        // On the more tab, the password change screen is pushed there. From any other tab,
        // openChangePasswordOnMore is set and the more tab is selected.
        if (tabTag.equalsIgnoreCase("moreTab")) {

            TabFragment currentTab = ((TabFragment) this.getSupportFragmentManager().findFragmentByTag(tabTag));
            currentTab.replaceFragment(ChangePasswordFragment.newInstance(), true);

        } else {

            EEPApp.getInstance().openChangePasswordOnMore = true;

            // setCurrentTabById looks moreTab up among the first five saved tabs and falls back to
            // index 4 when it is not there.
            setCurrentTabById("moreTab");
        }
    }

    /**
     * Starts SearchActivity with request code 0, which onActivityResult matches to read the chosen
     * search_item.
     */
    public void openSearch() {
        Intent i = new Intent(this, SearchActivity.class);
        startActivityForResult(i, 0);
    }

    /**
     * Builds a survey holding only the id taken from the surveyID push extra and shows it;
     * loadTabs calls this when openSurveyProfile is set.
     */
    public void showPendingSurvey() {
        ActivitySurvey survey = new ActivitySurvey();
        survey.setSurveyID(pendingSurveyId);

        survey.showSurvey();
    }

    /**
     * Requests the mobile menu; everything below runs in the callback after onCreate has returned.
     * A successful response builds the tabs from the server menu and overwrites the saved list. A
     * failure reuses the saved list when one exists, otherwise it builds and saves a default list
     * from user permissions and system customizations. Both paths then add at most five tabs to
     * the host, register the tab listener and click handlers, and act on the pending navigation
     * flags.
     */
    public void loadTabs() {

        WebApi.getMobileMenu(getBaseContext(), new ResponseCallback() {


            @Override
            public void onFailure(IOException exception, String message) {

                try {
                    DatabaseHelper helper = DatabaseHelper.getInstance();
                    ArrayList<FTabObject> tabObjects = new ArrayList<>();


                    // Two tabs depend on system customization entries whose code and value match
                    // fixed strings; each flag becomes true if any entry in the list matches, in
                    // any order.
                    boolean kurumsalPage = false;
                    boolean pushPage = false;

                    SystemCustomizations customizations = new SystemCustomizations();
                    customizations.setSystemCustomizations(helper.getSystemCustomizations());

                    for (int a = 0; a < customizations.getSystemCustomizations().size(); a++) {

                        if (customizations.getSystemCustomizations().get(a).getCode().equalsIgnoreCase("124")
                                && customizations.getSystemCustomizations().get(a).getValue().equalsIgnoreCase("1")) {
                            kurumsalPage = true;
                        }

                        if (customizations.getSystemCustomizations().get(a).getCode().equalsIgnoreCase(String.valueOf(140))
                                && customizations.getSystemCustomizations().get(a).getValue().equalsIgnoreCase("1")) {
                            pushPage = true;
                        }
                    }

                    ArrayList<FTabObject> newItems = new ArrayList<>();

                    // Each optional tab is added only when the stored user has the matching
                    // permission or app setting. surveyTab, aboutTab and logout are added
                    // unconditionally, so the list holds at least three items before the more tab
                    // is inserted.
                    if (DatabaseHelper.getInstance().getUser().getCanAccessCourses()) {
                        FTabObject item = new FTabObject();
                        item.fragmentClass = ActivityFragment.class.getName();
                        item.tabIdentifier = "activityTab";
                        item.title = MainActivity.this.getString(R.string.courses);
                        item.icon = R.drawable.tab_courses_icon;
                        tabObjects.add(item);

                    }

                    if (DatabaseHelper.getInstance().getUser().getCanAccessCatalog()) {
                        FTabObject item = new FTabObject();
                        item.fragmentClass = CatalogFragment.class.getName();
                        item.tabIdentifier = "catalogTab";
                        item.title = MainActivity.this.getString(R.string.catalog);
                        item.icon = R.drawable.tab_catalog_icon;
                        tabObjects.add(item);
                    }

                    FTabObject item2 = new FTabObject();
                    item2.fragmentClass = SurveysFragment.class.getName();
                    item2.tabIdentifier = "surveyTab";
                    item2.title = MainActivity.this.getString(R.string.anketler);
                    item2.icon = R.drawable.tab_survey_icon;
                    tabObjects.add(item2);


                    if (DatabaseHelper.getInstance().getUser().getCanAccessSocialSystem()) {
                        FTabObject item3 = new FTabObject();
                        item3.fragmentClass = GroupListFragment.class.getName();
                        item3.tabIdentifier = "groupsTab";
                        item3.title = MainActivity.this.getString(R.string.my_groups);
                        item3.icon = R.drawable.tab_group_icon;
                        tabObjects.add(item3);
                    }

                    // kurumsalTubeTab and logout get no fragmentClass, and in this offline list
                    // kurumsalTubeTab also carries no menuSSOLink.
                    if (kurumsalPage) {
                        FTabObject item4 = new FTabObject();
                        item4.tabIdentifier = "kurumsalTubeTab";
                        item4.title = MainActivity.this.getString(R.string.kurumsal);
                        item4.icon = R.drawable.tab_tube_icon;
                        tabObjects.add(item4);
                    }

                    if (DatabaseHelper.getInstance().getUser().getCanAccessCustomRankings()) {
                        FTabObject item5 = new FTabObject();
                        item5.fragmentClass = TopTenFragment.class.getName();
                        item5.tabIdentifier = "theBestsTab";
                        item5.title = MainActivity.this.getString(R.string.thebest);
                        item5.icon = R.drawable.tab_competition_icon;
                        tabObjects.add(item5);
                    }

                    if (AppHelper.isDownloadContextAccessEnabled()) {
                        FTabObject item6 = new FTabObject();
                        item6.fragmentClass = DownloadsFragment.class.getName();
                        item6.tabIdentifier = "downloadTab";
                        item6.title = MainActivity.this.getString(R.string.downloads);
                        item6.icon = R.drawable.tab_download_icon;
                        tabObjects.add(item6);
                    }

                    if (pushPage) {
                        FTabObject item7 = new FTabObject();
                        item7.fragmentClass = PushNotificationsFragment.class.getName();
                        item7.tabIdentifier = "pushNotificationSettingsTab";
                        item7.title = MainActivity.this.getString(R.string.notificationSettings);
                        item7.icon = R.drawable.tab_notification_icon;
                        tabObjects.add(item7);
                    }

                    // settingsTab uses the same download-access check as downloadTab, so the two
                    // appear or disappear together.
                    if (AppHelper.isDownloadContextAccessEnabled()) {
                        FTabObject item8 = new FTabObject();
                        item8.fragmentClass = SettingsFragment.class.getName();
                        item8.tabIdentifier = "settingsTab";
                        item8.title = MainActivity.this.getString(R.string.settings);
                        item8.icon = R.drawable.tab_settings_icon;
                        tabObjects.add(item8);
                    }


                    FTabObject item9 = new FTabObject();
                    item9.fragmentClass = AboutFragment.class.getName();
                    item9.tabIdentifier = "aboutTab";
                    item9.title = MainActivity.this.getString(R.string.about);
                    item9.icon = R.drawable.tab_about_icon;
                    tabObjects.add(item9);


                    FTabObject item10 = new FTabObject();
                    item10.tabIdentifier = "logout";
                    item10.title = MainActivity.this.getString(R.string.logout);
                    item10.icon = R.drawable.tab_logout_icon;
                    tabObjects.add(item10);

                    // With only the three unconditional items, the size is 3, so more goes to
                    // index 3 and the row shows four tabs: surveyTab, aboutTab, logout and more.
                    FTabObject more = new FTabObject();
                    more.fragmentClass = MoreFragment.class.getName();
                    more.tabIdentifier = "moreTab";
                    more.title = MainActivity.this.getString(R.string.more);
                    more.icon = R.drawable.tab_more_icon;
                    // The more tab goes at index 4 as the fifth visible tab, or at the end of a
                    // shorter list. With full access and both customizations on, kurumsalTubeTab
                    // shifts from index 4 to 5 and leaves the visible row.
                    tabObjects.add(Math.min(4, tabObjects.size()), more);


                    // A saved list takes precedence over the one just built: the default list is
                    // stored only when nothing was saved before, so a layout saved by an earlier
                    // successful menu response is kept while the request fails.
                    ArrayList<FTabObject> savedTabs = DatabaseHelper.getInstance().getTabItems();

                    if (savedTabs.isEmpty()) {
                        TabItems tabItems = new TabItems();

                        tabItems.setTabItems(tabObjects);
                        DatabaseHelper.getInstance().saveTabItems(tabItems);
                    } else {
                        tabObjects = savedTabs;
                    }

                    // setup has to run before addTab. Each tab's TabFragment gets its position as
                    // tab_index, and the host tags the fragment with the tab identifier, which is
                    // how findFragmentByTag finds it later.
                    tabHost.setup(MainActivity.this, MainActivity.this.getSupportFragmentManager(), R.id.realtabcontent);
                    for (int i = 0; i < Math.min(5, tabObjects.size()); i++) {
                        FTabObject item = tabObjects.get(i);
                        Bundle bundle = new Bundle();
                        bundle.putInt("tab_index", i);
                        View v = createTabIndicator(tabHost.getContext(), item.title, item.icon, item.tabIdentifier);
                        tabHost.addTab(tabHost.newTabSpec(item.tabIdentifier).setIndicator(v), TabFragment.class, bundle);
                    }

                    tabHost.getTabContentView().setBackgroundColor(ContextCompat.getColor(EEPApp.getInstance().getApplicationContext(), R.color.white));

                    // Offline, openAboutTab selects index 4 by position. Otherwise index 0 is only
                    // recorded, without a setCurrentTab call, because the host already starts on
                    // its first tab.
                    if (openAboutTab) {
                        currentTabIndex = 4;
                        tabHost.setCurrentTab(currentTabIndex);
                    } else {
                        currentTabIndex = 0;
                    }

                    FTabObject lastTab = tabObjects.get(currentTabIndex);
                    currentTabTag = lastTab.tabIdentifier;
                    // The listener is attached after the initial selection, so the setCurrentTab
                    // call above does not reach onTabChanged, and currentTabTag is set by hand
                    // just before.
                    tabHost.setOnTabChangedListener(tabChangeListener);


                    try {
                        for (int j = 0; j < Math.min(5, tabObjects.size()); j++) {

                            final FTabObject tabItem = tabObjects.get(j);
                            final int tabPos = j;
                            // Each visible tab view gets a click handler that replaces the one set
                            // on it before. Tapping the selected tab pops that tab's whole back
                            // stack, and tapping another tab other than kurumsalTubeTab selects
                            // it. Every tap clears searchOnBack.
                            tabHost.getTabWidget().getChildAt(j).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    searchOnBack = false;
                                    if (currentTabIndex == tabPos) {

                                        if (getSupportFragmentManager().findFragmentByTag(tabItem.tabIdentifier) != null)
                                            ((TabFragment) getSupportFragmentManager().findFragmentByTag(tabItem.tabIdentifier)).popAllBackStack();

                                    } else {
                                        if ("kurumsalTubeTab".equals(tabItem.tabIdentifier)) {

                                            app = getEepApp();


                                        } else {
                                            tabHost.setCurrentTab(tabPos);
                                        }


                                    }

                                }
                            });
                        }

                        // openTab may change the tab, and onTabChanged then shows and clears
                        // pendingFragment; if activityTab is already selected, openTab shows the
                        // fragment itself.
                        if (MainActivity.openActivityDetail) {
                            pendingFragment = ActivityDetailFragment.newInstance(MainActivity.pendingActivityId);
                            MainActivity.this.openTab("activityTab");
                            MainActivity.openActivityDetail = false;
                        }

                        // Offline, a pending social group request is dropped: both flags are reset
                        // and no group screen opens.
                        if (MainActivity.openSocialGroup) {

                            MainActivity.pendingSocialAccess = false;
                            MainActivity.openSocialGroup = false;
                        }

                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                } catch (IllegalStateException | IndexOutOfBoundsException ignored) {
                    ignored.printStackTrace();
                }


            }

            // Parses mobileMenu into Menu items, maps each enabled menuValue to a tab, inserts the
            // more tab and any held-back portal links, and saves three lists: all tabs, the items
            // past index 4 as more items, and the menu without permission-hidden entries. A
            // response without mobileMenu saves an empty tab list, and the five-tab loop below
            // then ends the callback early.
            @Override
            public void onResponse(String response) {

                try {
                    User currentUser = EEPApp.getInstance().getCurrentUser();

                    ArrayList<Menu> hiddenItemsArray = new ArrayList<Menu>();

                    ArrayList<Menu> menulist = new ArrayList<Menu>();

                    ArrayList<FTabObject> tabObjects = new ArrayList<>();
                    ArrayList<FTabObject> portalListObjects = new ArrayList<>();
                    boolean isPortalListExists = false;
                    JSONObject responseJson = new JSONObject(response);

                    if (responseJson.has("mobileMenu")) {
                        JSONArray menu = responseJson.getJSONArray("mobileMenu");
                        for (int i = 0; i < menu.length(); i++) {
                            Object jo_inside = menu.get(i);
                            Menu menuItem = new Gson().fromJson((menu.get(i).toString()), Menu.class);
                            // Gson leaves a missing boolean false, so items whose JSON lacks
                            // menuStatus are marked enabled here; an explicit false keeps the item
                            // out of the tab list below.
                            if (!((JSONObject) jo_inside).has("menuStatus")) {
                                menuItem.setMenuStatus(true);
                            }
                            menulist.add(menuItem);

                        }

                        for (int x = 0; x < menulist.size(); x++) {
                            // Names longer than 26 characters are cut to their first 25 plus
                            // "...": a 30-character name becomes 28 characters, while a
                            // 26-character name is kept whole.
                            if (menulist.get(x).getMenuName().length() > (26)) {
                                menulist.get(x).setMenuName(menulist.get(x).getMenuName().substring(0, 25) + "...");
                            }
                        }
                        DatabaseHelper helper = DatabaseHelper.getInstance();
                        SystemCustomizations customizations = new SystemCustomizations();
                        customizations.setSystemCustomizations(helper.getSystemCustomizations());
                        boolean kurumsalPage = false;
                        boolean pushPage = false;

                        // Same customization scan as in the failure path, applied to the server
                        // menu.
                        for (int a = 0; a < customizations.getSystemCustomizations().size(); a++) {

                            if (customizations.getSystemCustomizations().get(a).getCode().equalsIgnoreCase("124")
                                    && customizations.getSystemCustomizations().get(a).getValue().equalsIgnoreCase("1")) {
                                kurumsalPage = true;
                            }

                            if (customizations.getSystemCustomizations().get(a).getCode().equalsIgnoreCase(String.valueOf(140))
                                    && customizations.getSystemCustomizations().get(a).getValue().equalsIgnoreCase("1")) {
                                pushPage = true;
                            }
                        }


                        // Each enabled item becomes a tab according to its menuValue, in server
                        // order. Items whose permission or customization check fails go to
                        // hiddenItemsArray; disabled items and unknown values are skipped without
                        // being hidden, so they stay in the saved menu names.
                        for (int m = 0; m < menulist.size(); m++) {
                            FTabObject newTabItem = new FTabObject();
                            if (menulist.get(m).getMenuValue() == 0 && menulist.get(m).isMenuStatus()) {
                                if (DatabaseHelper.getInstance().getUser().getCanAccessCourses()) {
                                    newTabItem.fragmentClass = ActivityFragment.class.getName();
                                    newTabItem.tabIdentifier = "activityTab";
                                    newTabItem.icon = R.drawable.tab_courses_icon;
                                    newTabItem.title = menulist.get(m).getMenuName();
                                    tabObjects.add(newTabItem);
                                } else {
                                    hiddenItemsArray.add(menulist.get(m));
                                }


                            } else if (menulist.get(m).getMenuValue() == 1 && menulist.get(m).isMenuStatus()) {
                                if (DatabaseHelper.getInstance().getUser().getCanAccessCatalog()) {
                                    newTabItem.fragmentClass = CatalogFragment.class.getName();
                                    newTabItem.tabIdentifier = "catalogTab";
                                    newTabItem.icon = R.drawable.tab_catalog_icon;
                                    newTabItem.title = menulist.get(m).getMenuName();
                                    tabObjects.add(newTabItem);
                                } else {
                                    hiddenItemsArray.add(menulist.get(m));
                                }

                            } else if (menulist.get(m).getMenuValue() == 2 && menulist.get(m).isMenuStatus()) {
                                newTabItem.fragmentClass = SurveysFragment.class.getName();
                                newTabItem.tabIdentifier = "surveyTab";
                                newTabItem.icon = R.drawable.tab_survey_icon;
                                newTabItem.title = menulist.get(m).getMenuName();
                                tabObjects.add(newTabItem);

                            } else if (menulist.get(m).getMenuValue() == 3 && menulist.get(m).isMenuStatus()) {
                                if (DatabaseHelper.getInstance().getUser().getCanAccessSocialSystem()) {
                                    newTabItem.fragmentClass = GroupListFragment.class.getName();
                                    newTabItem.tabIdentifier = "groupsTab";
                                    newTabItem.icon = R.drawable.tab_group_icon;
                                    newTabItem.title = menulist.get(m).getMenuName();
                                    tabObjects.add(newTabItem);
                                } else {
                                    hiddenItemsArray.add(menulist.get(m));
                                }

                            } else if (menulist.get(m).getMenuValue() == 4 && menulist.get(m).isMenuStatus()) {
                                if (kurumsalPage) {
                                    newTabItem.tabIdentifier = "kurumsalTubeTab";
                                    newTabItem.icon = R.drawable.tab_tube_icon;
                                    newTabItem.title = menulist.get(m).getMenuName();
                                    newTabItem.menuSSOLink = menulist.get(m).getMenuSSOLink();
                                    tabObjects.add(newTabItem);
                                } else {
                                    hiddenItemsArray.add(menulist.get(m));
                                }

                            } else if (menulist.get(m).getMenuValue() == 5 && menulist.get(m).isMenuStatus()) {
                                if (DatabaseHelper.getInstance().getUser().getCanAccessCustomRankings()) {
                                    newTabItem.fragmentClass = TopTenFragment.class.getName();
                                    newTabItem.tabIdentifier = "theBestsTab";
                                    newTabItem.icon = R.drawable.tab_competition_icon;
                                    newTabItem.title = menulist.get(m).getMenuName();
                                    tabObjects.add(newTabItem);
                                } else {
                                    hiddenItemsArray.add(menulist.get(m));
                                }

                            } else if (menulist.get(m).getMenuValue() == 6 && menulist.get(m).isMenuStatus()) {
                                if (AppHelper.isDownloadContextAccessEnabled()) {
                                    newTabItem.fragmentClass = DownloadsFragment.class.getName();
                                    newTabItem.tabIdentifier = "downloadTab";
                                    newTabItem.icon = R.drawable.tab_download_icon;
                                    newTabItem.title = menulist.get(m).getMenuName();
                                    tabObjects.add(newTabItem);
                                } else {
                                    hiddenItemsArray.add(menulist.get(m));
                                }

                            } else if (menulist.get(m).getMenuValue() == 7 && menulist.get(m).isMenuStatus()) {
                                if (pushPage) {
                                    newTabItem.fragmentClass = PushNotificationsFragment.class.getName();
                                    newTabItem.tabIdentifier = "pushNotificationSettingsTab";
                                    newTabItem.icon = R.drawable.tab_notification_icon;
                                    // The push settings tab always uses the local
                                    // notificationSettings string, not the server's menu name.
                                    newTabItem.title = MainActivity.this.getString(R.string.notificationSettings);
                                    tabObjects.add(newTabItem);
                                } else {
                                    hiddenItemsArray.add(menulist.get(m));
                                }

                            } else if (menulist.get(m).getMenuValue() == 8 && menulist.get(m).isMenuStatus()) {
                                newTabItem.fragmentClass = AboutFragment.class.getName();
                                newTabItem.tabIdentifier = "aboutTab";
                                newTabItem.icon = R.drawable.tab_about_icon;
                                newTabItem.title = menulist.get(m).getMenuName();
                                tabObjects.add(newTabItem);

                            } else if (menulist.get(m).getMenuValue() == 9 && menulist.get(m).isMenuStatus()) {
                                newTabItem.tabIdentifier = "logout";
                                newTabItem.icon = R.drawable.tab_logout_icon;
                                newTabItem.title = menulist.get(m).getMenuName();
                                tabObjects.add(newTabItem);

                            } else if (menulist.get(m).getMenuValue() == 10 && menulist.get(m).isMenuStatus()) {
                                if (AppHelper.isDownloadContextAccessEnabled()) {
                                    newTabItem.fragmentClass = SettingsFragment.class.getName();
                                    newTabItem.tabIdentifier = "settingsTab";
                                    newTabItem.title = menulist.get(m).getMenuName();
                                    newTabItem.icon = R.drawable.tab_settings_icon;
                                    tabObjects.add(newTabItem);
                                } else {
                                    hiddenItemsArray.add(menulist.get(m));
                                }

                            } else if (menulist.get(m).getMenuValue() == 11 && menulist.get(m).isMenuStatus()) {
                                newTabItem.fragmentClass = ProfilePageFragment.class.getName();
                                newTabItem.tabIdentifier = "personalInfoTab";
                                newTabItem.icon = R.drawable.ic_person;
                                newTabItem.title = menulist.get(m).getMenuName();
                                tabObjects.add(newTabItem);

                            } else if (menulist.get(m).getMenuValue() == 12 && menulist.get(m).isMenuStatus()) {

                                newTabItem.tabIdentifier = "EEP";
                                newTabItem.icon = R.drawable.tab_eep;
                                newTabItem.title = menulist.get(m).getMenuName();
                                newTabItem.menuSSOLink = menulist.get(m).getMenuSSOLink();
                                tabObjects.add(newTabItem);

                            } else if (menulist.get(m).getMenuValue() == 13 && menulist.get(m).isMenuStatus()) {
                                // Value 13 expands into one Portal tab per SSO link, each with its
                                // own name and link. With more than one link and the menu item
                                // among the first four positions of the server list, the links are
                                // held back and later placed right after the more tab; otherwise
                                // they are appended where they occur.
                                if (menulist.get(m).getMenuSSOLinks() != null) {
                                    MenuSSOLink[] menuSSOLinks = menulist.get(m).getMenuSSOLinks();
                                    for (MenuSSOLink link : menuSSOLinks) {
                                        isPortalListExists = true;
                                        FTabObject portalTab = new FTabObject();
                                        portalTab.tabIdentifier = "Portal";
                                        portalTab.icon = R.drawable.tab_portal;
                                        portalTab.title = link.getName();
                                        portalTab.menuSSOLink = link.getLink();

                                        if (menuSSOLinks.length > 1 && m < 4)
                                            portalListObjects.add(portalTab);
                                        else
                                            tabObjects.add(portalTab);
                                    }


                                } else {
                                    newTabItem.tabIdentifier = "Portal";
                                    newTabItem.icon = R.drawable.tab_portal;
                                    newTabItem.title = menulist.get(m).getMenuName();
                                    tabObjects.add(newTabItem);
                                }


                            }
                        }
                        FTabObject more = new FTabObject();
                        more.fragmentClass = MoreFragment.class.getName();
                        more.tabIdentifier = "moreTab";
                        more.title = MainActivity.this.getString(R.string.more);
                        more.icon = R.drawable.tab_more_icon;
                        // Inserting at index 4 needs at least four tabs ahead of it; the more tab
                        // then takes the fifth visible slot, and everything after it goes to the
                        // more list.
                        tabObjects.add(4, more);


                        // Held-back portal tabs go directly after the more tab: with two links
                        // they land at indices 5 and 6, ahead of the other overflow items.
                        if (isPortalListExists) {
                            for (int p = 0; p < portalListObjects.size(); p++) {
                                tabObjects.add(p + 5, portalListObjects.get(p));
                            }
                        }

                        // The hidden entries are the same objects taken from menulist, so
                        // remove(Object) drops each one; the saved names then hold the visible
                        // items plus any disabled or unknown ones.
                        for (Menu hiddenItem : hiddenItemsArray) {
                            menulist.remove(hiddenItem);
                        }

                        OriginalMenuNames originalMenuNames = new OriginalMenuNames();
                        originalMenuNames.setOriginalMenuNames(menulist);
                        DatabaseHelper.getInstance().saveOriginalMenuNames(originalMenuNames);

                        // Everything from index 5 onward becomes the more list: with 8 tabs after
                        // inserting more, indices 5 to 7 give three more items, and with five or
                        // fewer tabs the saved list is empty.
                        int originalTabsCount = tabObjects.size();
                        ArrayList<FTabObject> moreItems = new ArrayList<>();

                        for (int x = 5; x < originalTabsCount; x++) {

                            moreItems.add(tabObjects.get(x));

                        }

                        MoreItems moreItemsList = new MoreItems();

                        moreItemsList.setMoreItems(moreItems);

                        DatabaseHelper.getInstance().saveMoreItems(moreItemsList);
                    }

                    // Saved even when the response had no mobileMenu, in which case an empty list
                    // replaces the saved tabs.
                    TabItems tabItems = new TabItems();
                    tabItems.setTabItems(tabObjects);
                    DatabaseHelper.getInstance().saveTabItems(tabItems);

                    tabHost.setup(MainActivity.this, MainActivity.this.getSupportFragmentManager(), R.id.realtabcontent);

                    // The tabs are read back from storage rather than taken from tabObjects, so
                    // the host and the later lookups in openTab, setCurrentTabById and
                    // onTabChanged all work from the same saved list.
                    ArrayList<FTabObject> filteredTabItems = DatabaseHelper.getInstance().getTabItems();

                    try {
                        // Exactly five tabs are added. If fewer than five are saved, get throws
                        // IndexOutOfBoundsException, and the catch below turns it into an early
                        // return before any listener is registered.
                        for (int i = 0; i < 5; i++) {
                            FTabObject item = filteredTabItems.get(i);
                            Bundle bundle = new Bundle();
                            bundle.putInt("tab_index", i);
                            try {
                                // Pending fragment transactions are flushed before each addTab,
                                // with exceptions ignored, and no tab is added once the activity
                                // is finishing.
                                MainActivity.this.getSupportFragmentManager().executePendingTransactions();
                            } catch (Exception ignored) {
                            }
                            if (!MainActivity.this.isFinishing()) {
                                // Titles longer than 12 characters show their first 11 plus "...":
                                // a 13-character title becomes 14 characters, while a 12-character
                                // title is shown whole.
                                tabHost.addTab(tabHost.newTabSpec(item.tabIdentifier)
                                        .setIndicator(createTabIndicator(tabHost.getContext(), item.title.length() > 12 ? item.title.substring(0, 11) + "..." : item.title, item.icon, item.tabIdentifier)), TabFragment.class, bundle);
                            }

                        }
                    } catch (IllegalStateException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        return;
                    }

                    tabHost.getTabContentView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

                    boolean openMore = false;
                    // The about tab is selected only if it is among the first five tabs. Otherwise
                    // openMore routes to the more tab and openAboutOnMore stays true.
                    if (openAboutTab) {
                        EEPApp.getInstance().openAboutOnMore = true;
                        // Falls back to the more tab unless the about tab is among the first five
                        openMore = true;

                        for (int k = 0; k < 5; k++) {

                            if (filteredTabItems != null && filteredTabItems.size() > k) {


                                FTabObject tabItem = filteredTabItems.get(k);
                                if (tabItem != null) {

                                    if (tabItem.tabIdentifier.equalsIgnoreCase("aboutTab")) {
                                        EEPApp.getInstance().openAboutOnMore = false;
                                        currentTabIndex = k;
                                        tabHost.setCurrentTab(currentTabIndex);
                                        Timber.d("lastTabIndex about: %s", currentTabIndex);
                                        openMore = false;

                                    }
                                }
                            }
                        }

                        // Once an about request has been handled, either directly or through the
                        // more tab, the about page is disabled in preferences for the current user
                        // id.
                        AppPreferences.disableAboutPage(MainActivity.this, currentUser.getUserID());

                    } else {

                        // Without an about request index 0 is recorded; the host already shows its
                        // first tab.
                        currentTabIndex = 0;
                    }


                    // passwordExpiredLock is reset first and set again only for an expired password. While
                    // it is set, onBackPressed does nothing and onResume leaves the tabs disabled.
                    EEPApp.getInstance().passwordExpiredLock = false;
                    SystemCustomization system = DatabaseHelper.getInstance().getSystemCustomizationByCode(272);
                    if (system != null && system.getValue().equalsIgnoreCase("0")) {
                        // An expired flag or an expiry date in the past locks the screen: the more
                        // tab is forced and the tabs are disabled. Otherwise, once the warning
                        // date has passed, a warning dialog is shown only while the expiry date is
                        // still ahead; an expiry three days away gives a diff of about 259,200,000
                        // ms, which is positive.
                        if (currentUser.isPasswordExpired() || (currentUser.getPasswordExpireDate() != null && currentUser.getPasswordExpireDate().before(new Date()))) {
                            openMore = true;
                            EEPApp.getInstance().passwordExpiredLock = true;
                            MainActivity.this.disableTabs();
                        } else if ((currentUser.getPasswordExpireWarningDate() != null) && (currentUser.getPasswordExpireWarningDate().before(new Date()))) {
                            Timber.d("getPasswordExpireWarningDate");
                            Date currentDate = new Date();

                            long diff = currentUser.getPasswordExpireDate().getTime() - currentDate.getTime();
                            if (diff > 0) {
                                String deneme = String.valueOf(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));

                                PasswordChangeWarningDialog dlg = new PasswordChangeWarningDialog();
                                dlg.showPasswordChangeWarning(MainActivity.this, currentUser.getPasswordExpireDate());
                            }
                        } else if (currentTabIndex > 0) {
                        } else {
                            currentTabIndex = 0;

                        }
                    }

                    // setCurrentTabById finds moreTab at index 4, where it was inserted above, and
                    // overwrites currentTabIndex.
                    if (openMore) {
                        MainActivity.this.setCurrentTabById("moreTab");
                    }

                    // currentTabIndex may just have been changed by setCurrentTabById, so this tag
                    // matches the tab that is actually selected.
                    FTabObject lastTab = filteredTabItems.get(currentTabIndex);
                    currentTabTag = lastTab.tabIdentifier;
                    // As in the failure path, the listener is attached after the initial
                    // selection, so those selections do not reach onTabChanged.
                    tabHost.setOnTabChangedListener(tabChangeListener);


                    try {
                        for (int j = 0; j < 5; j++) {

                            final FTabObject tabItem = filteredTabItems.get(j);
                            final int tabPos = j;
                            // Taps on kurumsalTubeTab, Portal or EEP never select the tab; each
                            // opens an alert with the tab's SSO link instead. Other taps either
                            // pop the whole back stack of the current tab or select the tapped
                            // tab.
                            tabHost.getTabWidget().getChildAt(j).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    searchOnBack = false;
                                    switch (tabItem.tabIdentifier) {
                                        case "kurumsalTubeTab":

                                            AlertDialogHelper.getInstance().showKurumsalTubeAlert(MainActivity.this, tabItem.menuSSOLink);


                                            break;
                                        case "Portal":
                                            AlertDialogHelper.getInstance().showPortalAlert(MainActivity.this, tabItem.menuSSOLink);

                                            break;
                                        case "EEP":

                                            AlertDialogHelper.getInstance().showEepAlert(MainActivity.this, tabItem.menuSSOLink);
                                            break;
                                        default:
                                            if (currentTabIndex == tabPos) {

                                                if (getSupportFragmentManager().findFragmentByTag(tabItem.tabIdentifier) != null)
                                                    ((TabFragment) getSupportFragmentManager().findFragmentByTag(tabItem.tabIdentifier)).popAllBackStack();

                                            } else {
                                                tabHost.setCurrentTab(tabPos);
                                            }
                                            break;
                                    }


                                }
                            });
                        }

                        // A pending activity detail is queued for activityTab through
                        // openTab. The flag is cleared so it opens only once.
                        if (MainActivity.openActivityDetail) {
                            pendingFragment = ActivityDetailFragment.newInstance(MainActivity.pendingActivityId);
                            MainActivity.this.openTab("activityTab");
                            MainActivity.openActivityDetail = false;
                        }

                        // Group pushes open their screen in whichever tab is current at this
                        // point, chosen by the notificationType extra. pendingFragment is then
                        // cleared, so nothing left over opens on the next tab change.
                        if (MainActivity.openSocialGroup) {
                            if (!MainActivity.pendingSocialAccess && DatabaseHelper.getInstance().getUser().getCanAccessSocialSystem()) {
                                int pushType = getIntent().getExtras().getInt("notificationType");
                                if (pushType == NotificationType.NotificationType_Sosyal_Grup_Duvar_Yazisi_Yorumu.getCode()) {
                                    MainActivity.this.showGroupNewsFragment(MainActivity.pendingSocialGroupId, MainActivity.pendingGroupTitle, MainActivity.pendingObjectId, MainActivity.pendingGroupDescription);
                                } else if (pushType == NotificationType.NotificationType_Sosyal_Grup__Yeni_Duvar_Yazisi.getCode()) {
                                    MainActivity.this.showGroupFragment(MainActivity.pendingSocialGroupId, MainActivity.pendingGroupTitle, MainActivity.pendingGroupDescription);
                                }
                                MainActivity.openSocialGroup = false;
                                pendingFragment = null;
                            } else {
                                // Reached when the push arrived for a user without access, or when
                                // the stored user lacks access now; the flags are reset below
                                // either way.
                                AppHelper.showMessageDialog(MainActivity.this, getResources().getString(R.string.social_group_permission));
                            }

                            MainActivity.pendingSocialAccess = false;
                            MainActivity.openSocialGroup = false;
                        }

                        // Shows the survey whose id came from the surveyID push extra.
                        if (MainActivity.openSurveyProfile) {
                            MainActivity.this.showPendingSurvey();
                        }

                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IllegalStateException ignored) {
                    ignored.printStackTrace();
                }
            }
        });
    }

    /**
     * Non-cancelable confirmation. Yes stores the externalApp preference as "true" before
     * LaunchTask.start runs; Cancel reselects the tab at currentTabIndex, the last index this
     * class recorded.
     */
    public void confirmLogout() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(getString(R.string.do_you_want_to_log_out))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AppPreferences.savePreference("EXTERNAL_APP", "externalApp", "true");
                        MainActivity.this.logout();

                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        tabHost.setCurrentTab(currentTabIndex);

                    }
                })
                .show();
    }

    public void enableTabs() {

        tabHost.getTabWidget().setEnabled(true);
        searchButton.setEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // This is always called before `onCreate`
        String lang = AppPreferences.getUserLang(newBase);
        // The stored user language wraps the base context, so this activity's resources resolve in
        // that locale.
        Context localeAwareContext = LocaleContextWrapper.wrapContext(newBase, lang);
        super.attachBaseContext(localeAwareContext);
    }

    /**
     * INVISIBLE hides the layout but keeps its space, so the surrounding views do not move.
     */
    public void setMoreButtonVisible(boolean isVisible) {

        if (isVisible) {
            moreButtonLayout.setVisibility(View.VISIBLE);

        } else {
            moreButtonLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setTabsLocked(boolean locked) {
        tabsLocked = locked;
    }

    /**
     * Reports the click time for a push number while the network is connected; the response and
     * failures are ignored. onCreate calls it with the pushNo extra for every push launch.
     */
    public void reportPushClick(String pushNo) {

        if (EEPApp.getInstance().isNetworkConnected()) {

            WebApi.updateClickTime(this, pushNo, new ResponseCallback() {
                @Override
                public void onResponse(String response) {

                }

                @Override
                public void onFailure(IOException exception, String message) {

                }
            });


        }


    }

    /**
     * Selects the tab with the given identifier among the first five saved tabs, with index 4 as
     * fallback. Callers set pendingFragment first. When the selection changes, onTabChanged shows
     * the fragment; when the tab is already current no change event fires, so the fragment is
     * shown here after pending transactions are flushed.
     */
    public void openTab(String tabName) {
        ArrayList<FTabObject> tabObjects = DatabaseHelper.getInstance().getTabItems();
        currentTabIndex = 4;
        for (int t = 0; t < 5; t++) {
            if (tabObjects.get(t).tabIdentifier.equalsIgnoreCase(tabName)) {
                currentTabIndex = t;
                break;
            }
        }

        if (tabHost.getCurrentTab() != currentTabIndex) {

            tabHost.setCurrentTab(currentTabIndex);
        } else {

            // This local shadows the field and takes the tag straight from the host.
            String currentTabTag = tabHost.getCurrentTabTag();

            this.getSupportFragmentManager().executePendingTransactions();
            TabFragment currentTab = ((TabFragment) this.getSupportFragmentManager().findFragmentByTag(currentTabTag));
            currentTab.replaceFragment(pendingFragment, true);
            pendingFragment = null;
        }
    }

    public void setPendingTabIndex(int index) {
        pendingTabIndex = index;
    }

    /**
     * Keeps the window title and the custom page title view in step; setTitleText does the same
     * for a plain string.
     */
    public void setTitleRes(int titleRes) {
        setTitle(titleRes);
        pageTitleView.setText(titleRes);
    }

    /**
     * Replaces any previous dialog, then tints the indeterminate bar found by pb_loading with
     * activityUnitTitleColor using MULTIPLY; any failure, such as a missing bar view, is
     * swallowed.
     */
    public void showProgress(int title) {

        try {

            dismissProgress();
            progressDialog = EmailValidator.createProgressDialog(this);

            ProgressBar barView = (ProgressBar) progressDialog.findViewById(R.id.pb_loading);
            barView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.activityUnitTitleColor), PorterDuff.Mode.MULTIPLY);

        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pendingSearchResult = null;
        // Request code 0 is the one openSearch uses. The result is only stored here and is handled
        // in onResumeFragments().
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // A successful result has to carry a Parcelable under search_item.
            pendingSearchResult = (searchResultItem) data.getExtras().getParcelable("search_item");
        }

        // Every visible fragment also receives the same result, whatever its request code.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    /**
     * Cancels all HTTP calls held by HttpClientHolder, reopens search if requested, then pops the
     * current tab's back stack. The exit logic runs only on tab index 0 when nothing was popped:
     * the first press shows a toast and opens a 2000 ms window, and a second press inside it
     * finishes. Presses at 0 s and 1.5 s exit, while a second press at 2.5 s only shows the toast
     * again. On other tabs, a press with nothing to pop does nothing.
     */
    @Override
    public void onBackPressed() {

        try {
            // While passwordExpiredLock is set after an expired password, back is ignored entirely.
            if (EEPApp.getInstance().passwordExpiredLock) {
                return;
            }
            HttpClientHolder.getInstance().cancelAll();

            if (searchOnBack) {
                // Even after search is reopened, the tab's back stack is still popped below.
                openSearch();
                searchOnBack = false;
            }


            TabFragment tabFragment = ((TabFragment) this.getSupportFragmentManager().findFragmentByTag(currentTabTag));

            if (!tabFragment.popBackStackIfAny() && currentTabIndex == 0) {

                if (backPressCount == 0) {
                    Toast.makeText(this, R.string.touch_back_again_to_exit, Toast.LENGTH_SHORT).show();
                    backPressCount++;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backPressCount = 0;
                        }
                    }, 2000);
                } else {
                    finish(); // exit app
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    /**
     * Sets up the window and views. It then either sends a user without a session to login and
     * finishes, or records crash keys, turns the launch intent into static navigation flags and
     * starts loading tabs. The flags have to be in place before initTabs, because loadTabs reads
     * them once the menu arrives.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Gives a white status bar with the light-status-bar flag, so the system icons draw dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }


        EEPApp.getInstance().setCurrentActivity(this);
        // Tablets are locked to landscape and phones to portrait.
        setRequestedOrientation(EEPApp.getInstance().isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AppPreferences.savePreference("EXTERNAL_APP", "externalApp", "true");

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        ///tab title component
        pageTitleView = (EncTextView) findViewById(R.id.page_title);
        searchButton = (ImageButton) findViewById(R.id.search_btn);
        moreButtonLayout = (LinearLayout) findViewById(R.id.lyMoreBtn);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });

        // Without a current user, app data is cleared and login starts at InitalLoginActivity for
        // a custom package or CompanyCodeActivity otherwise; finish closes this screen and no tabs
        // are loaded.
        if (EEPApp.getInstance().getCurrentUser() == null) {
            EEPApp.getInstance().clearAppData();
            if (EEPApp.getInstance().isCustomPackage()) {
                startActivity(new Intent(this, InitalLoginActivity.class));

            } else {
                startActivity(new Intent(this, CompanyCodeActivity.class));
            }
            finish();

        } else {
            // Crash reports carry the company name, user name and user code, each passed through
            // AppHelper.base64Encode before being set as custom keys.
            FirebaseCrashlytics.getInstance().setCustomKey("Company", AppHelper.base64Encode(EEPApp.getInstance().getCurrentUser().getUserCompanyName()));
            FirebaseCrashlytics.getInstance().setCustomKey("User", AppHelper.base64Encode(EEPApp.getInstance().getCurrentUser().getUserName()));
            FirebaseCrashlytics.getInstance().setCustomKey("UserId", AppHelper.base64Encode(EEPApp.getInstance().getCurrentUser().getUserCode()));

            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            searchOnBack = false;
            // Resetting the lock here means a lock left by an earlier instance cannot block back
            // presses before loadTabs evaluates the password again.
            EEPApp.getInstance().passwordExpiredLock = false;

            // A push launch is processed once per instance because of pushHandled. Every push
            // resets openAboutTab and reports the click, and then its notificationType picks which
            // static flags and ids to set; unlisted types leave the other flags as they were.
            if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isPushNotf") && !pushHandled) {
                pushHandled = true;
                MainActivity.openAboutTab = false;
                int pushType = getIntent().getExtras().getInt("notificationType");
                MainActivity.this.reportPushClick(getIntent().getExtras().getString("pushNo"));
                // These activity-related types request the detail for the activityID extra and
                // mark ActivityDetailFragment for refresh.
                if (pushType == NotificationType.NotificationType_New_Activity.getCode() || pushType == NotificationType.NotificationType_Remind_Activity.getCode() ||
                        pushType == NotificationType.NotificationType_Activity_Reminder_Notification.getCode() || pushType == NotificationType.NotificationType_In_Class_Reminder_Notification.getCode() ||
                        pushType == NotificationType.NotificationType_Sinifici_Oturum_Degisiklik.getCode() ||
                        pushType == NotificationType.NotificationType_Anket_Etkinlik_Egitim_Davranis.getCode() ||
                        pushType == NotificationType.NotificationType_Anket_Etkinlik_Egitim_Degerlendirme_Hatirlatma.getCode() ||
                        pushType == NotificationType.NotificationType_Anket_Etkinlik_Egitim_Davranis_Hatirlatma.getCode()) {
                    ActivityDetailFragment.needsRefresh = true;
                    MainActivity.openActivityDetail = true;

                    MainActivity.openSocialGroup = false;

                    MainActivity.openSurveyProfile = false;

                    MainActivity.pendingActivityId = getIntent().getExtras().getInt("activityID");
                } else if (pushType == NotificationType.NotificationType_Manual_Notification.getCode()) {
                    AppHelper.showMessageDialog(MainActivity.this, getIntent().getExtras().getString("title"));
                } else if (pushType == NotificationType.NotificationType_Erisim_Hatirlatma.getCode()) {
                    MainActivity.openAboutTab = false;
                    MainActivity.openActivityDetail = false;
                    MainActivity.openSocialGroup = false;
                    MainActivity.openSurveyProfile = false;
                } else if (pushType == NotificationType.NotificationType_Sosyal_Grup__Hatirlatma.getCode()) {
                    MainActivity.openAboutTab = false;
                    MainActivity.openActivityDetail = false;
                    MainActivity.openSocialGroup = true;
                    // A group reminder stores no group id. pendingSocialAccess records whether the
                    // user lacked access, which makes loadTabs show a permission message; with
                    // access, loadTabs opens nothing for this type, since only the two wall types
                    // lead to a screen.
                    MainActivity.pendingSocialAccess = !EEPApp.getInstance().getCurrentUser().getCanAccessSocialSystem();

                    MainActivity.openSurveyProfile = false;
                } else if (pushType == NotificationType.NotificationType_Sosyal_Grup_Duvar_Yazisi_Yorumu.getCode() || pushType == NotificationType.NotificationType_Sosyal_Grup__Yeni_Duvar_Yazisi.getCode()) {
                    MainActivity.openAboutTab = false;
                    MainActivity.openActivityDetail = false;
                    MainActivity.openSurveyProfile = false;

                    // The group id, title, object id and groupDesciption extra are stored only for
                    // users with social access; without it openSocialGroup stays false and the
                    // push opens nothing.
                    if (EEPApp.getInstance().getCurrentUser().getCanAccessSocialSystem()) {
                        MainActivity.openSocialGroup = true;
                        MainActivity.pendingSocialGroupId = getIntent().getExtras().getInt("socialGroupID");
                        MainActivity.pendingGroupTitle = getIntent().getExtras().getString("groupTitle");
                        MainActivity.pendingObjectId = getIntent().getExtras().getInt("objectID");
                        MainActivity.pendingGroupDescription = getIntent().getExtras().getString("groupDesciption");
                    } else {
                        MainActivity.openSocialGroup = false;
                    }
                } else if (pushType == NotificationType.NotificationType_Anket_Kullanıcı_Bilgi_Hatirlatma.getCode()) {
                    MainActivity.openAboutTab = false;
                    MainActivity.openActivityDetail = false;
                    MainActivity.openSocialGroup = false;
                    MainActivity.openSurveyProfile = true;

                    MainActivity.pendingSurveyId = getIntent().getExtras().getInt("surveyID");


                }


            } else if (getIntent().getExtras() != null) {
                // A non-push launch can ask for the about tab through the openAbout extra; all
                // push-driven flags are cleared.
                MainActivity.openAboutTab = getIntent().getExtras().getBoolean("openAbout");
                MainActivity.openActivityDetail = false;
                MainActivity.openSocialGroup = false;
                MainActivity.openSurveyProfile = false;
            } else {
                MainActivity.openAboutTab = false;
                MainActivity.openActivityDetail = false;
                MainActivity.openSocialGroup = false;
                MainActivity.openSurveyProfile = false;

            }

            // tabChangeListener has to be this before initTabs, because loadTabs registers it as
            // the tab listener.
            tabChangeListener = this;
            initTabs();
            LocalDbHelper.getInstance();

            if (EEPApp.getInstance().isNetworkConnected()) {
            }

            registerFcmToken();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any dialog still showing as the activity goes away.
        dismissProgress();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tabs are disabled while paused. onResume enables them again unless passwordExpiredLock keeps them
        // locked.
        if (tabHost != null && tabHost.getTabWidget() != null) {
            disableTabs();
        }


    }

    @Override
    protected void onResume() {
        // Each time the activity comes forward it registers itself with the application object,
        // enables the tabs again unless passwordExpiredLock holds, and checks for a survey to
        // show.
        super.onResume();

        EEPApp.getInstance().setActivity(this);

        if (tabHost != null && tabHost.getTabWidget() != null) {
            if (!EEPApp.getInstance().passwordExpiredLock) {
                enableTabs();

            }
        }
        EEPApp.getInstance().setActivity(this);

        EEPApp.getInstance().setCurrentActivity(this);

        checkSurvey();
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Records the new tag and its index among the first five saved tabs. setCurrentTabById then
     * selects the same index again, or index 4 if the tag is not among those five.
     */
    @Override
    public void onTabChanged(String tabTag) {


        currentTabTag = tabTag;
        ArrayList<FTabObject> tabItems = DatabaseHelper.getInstance().getTabItems();
        for (int t = 0; t < 5; t++) {
            if (tabItems.get(t).tabIdentifier.equals(tabTag)) {
                currentTabIndex = t;
                break;
            }
        }

        setCurrentTabById(tabTag);

        // One entry is popped from the activity-level fragment back stack, if there is any, on
        // every tab change.
        if (this.getSupportFragmentManager().getBackStackEntryCount() > 0)
            Timber.d(this.getSupportFragmentManager().popBackStackImmediate() + "");
        // A fragment queued by openTab or loadTabs is shown in the newly selected tab
        // and then cleared, so it opens only once.
        if (pendingFragment != null) {
            this.getSupportFragmentManager().executePendingTransactions();
            TabFragment currentTab = ((TabFragment) this.getSupportFragmentManager().findFragmentByTag(currentTabTag));
            currentTab.replaceFragment(pendingFragment, true);
            pendingFragment = null;
        }

    }

    /**
     * Case-insensitive lookup over the first five saved tabs, with index 4 as fallback; both
     * currentTabIndex and the host selection change. It reads five saved items, so the saved list
     * needs at least five.
     */
    public void setCurrentTabById(String tag) {

        ArrayList<FTabObject> tabObjects = DatabaseHelper.getInstance().getTabItems();

        currentTabIndex = 4;
        for (int i = 0; i < 5; i++) {
            if (tabObjects.get(i).tabIdentifier.equalsIgnoreCase(tag)) {
                currentTabIndex = i;
                break;
            }

        }
        tabHost.setCurrentTab(currentTabIndex);
    }

    /**
     * Like the other show methods below, pushes a new screen into the TabFragment of the selected
     * tab, found by the host's current tag; SessionsFragment receives the three values unchanged.
     */
    public void showDetailFragment(int parcelable, int i, String catalogName) {
        String currentTabTag = tabHost.getCurrentTabTag();

        TabFragment currentTab = ((TabFragment) this.getSupportFragmentManager().findFragmentByTag(currentTabTag));
        currentTab.replaceFragment(SessionsFragment.newInstance(parcelable, i, catalogName), true);
    }

    public void setTitleText(String title) {

        setTitle(title);
        pageTitleView.setText(title);
    }

    /**
     * Pushes UnitDocumentsFragment for the given course into the selected tab.
     */
    public void showCourseFragment(ActivityCourse course) {
        String currentTabTag = tabHost.getCurrentTabTag();

        TabFragment currentTab = ((TabFragment) this.getSupportFragmentManager().findFragmentByTag(currentTabTag));
        currentTab.replaceFragment(UnitDocumentsFragment.newInstance(course), true);
    }

    /**
     * Inflates the tab layout with its icon and title. The click listener set here pops the back
     * stack of the fragment tagged tabIdt; loadTabs later sets its own handler on each tab widget
     * child.
     */
    private View createTabIndicator(final Context context, final String titleText, int drawableResource, final String tabIdt) {
        View tabIndicator = LayoutInflater.from(context).inflate(R.layout.tab, null);
        ImageView iv = (ImageView) tabIndicator.findViewById(R.id.tab_image);
        iv.setImageResource(drawableResource);
        EncTextView tv = (EncTextView) tabIndicator.findViewById(R.id.tab_title);
        tv.setText(titleText);
        tabIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TabFragment currentTab = ((TabFragment) MainActivity.this.getSupportFragmentManager().findFragmentByTag(tabIdt));
                currentTab.popBackStackIfAny();
            }
        });
        return tabIndicator;
    }


    /**
     * Pushes UnitArchivesFragment into the selected tab, passing the two ints through.
     */
    public void showFragment(int parcelable, int i) {
        String currentTabTag = tabHost.getCurrentTabTag();

        TabFragment currentTab = ((TabFragment) this.getSupportFragmentManager().findFragmentByTag(currentTabTag));
        currentTab.replaceFragment(UnitArchivesFragment.newInstance(parcelable, i), true);
    }

    /**
     * Dispatches on the result type. Types 6, 0, 22 and 37 set pendingFragment and let openTab
     * switch to groupsTab, activityTab, catalogTab and activityTab. Types 1 and 4 open the
     * activity detail in the current tab, and any other type does nothing. The result is cleared
     * afterwards, so onResumeFragments applies it only once.
     */
    private void handleSearchResult(searchResultItem result) {

        switch (result.type) {


            case 6:
                pendingFragment = GroupNewsFragment.newInstance(result.referanceId, result.title, result.description);
                openTab("groupsTab");
                break;
            case 0:
                pendingFragment = UnitDetailFragment.newInstance(-1, -1, result.courseId);
                openTab("activityTab");
                break;
            case 1:
                showActivityDetail(result.activityId);
                break;
            case 22:
                pendingFragment = CollectionListFragment.newInstance(true, result.referanceId, result.title);
                openTab("catalogTab");
                break;
            case 4:
                showActivityDetail(result.activityId);
                break;
            case 37:
                // This type also marks ActivityDetailFragment for refresh, as the activity push
                // types do in onCreate.
                ActivityDetailFragment.needsRefresh = true;
                pendingFragment = ActivityDetailFragment.newInstance(result.referanceId);
                openTab("activityTab");
                break;


        }

        pendingSearchResult = null;

    }

    /**
     * Unlike the other show methods, failures here are swallowed, so a missing tab fragment leaves
     * the screen unchanged.
     */
    public void showActivityDetail(int activityID) {


        String currentTabTag = tabHost.getCurrentTabTag();
        try {
            TabFragment currentTab = ((TabFragment) this.getSupportFragmentManager().findFragmentByTag(currentTabTag));
            currentTab.replaceFragment(ActivityDetailFragment.newInstance(activityID), true);
        } catch (Exception ignored) {
        }

    }

    /**
     * Uses the newInstanceWithNextUnit factory, passing the current unit index along with the
     * activity id.
     */
    public void showActivityFragment(int activityId, int currentIndex) {
        String currentTabTag = tabHost.getCurrentTabTag();


        TabFragment currentTab = ((TabFragment) this.getSupportFragmentManager().findFragmentByTag(currentTabTag));
        currentTab.replaceFragment(ActivityDetailFragment.newInstanceWithNextUnit(activityId, currentIndex), true);
    }

    /**
     * Pushes CollectionListFragment with the reload flag, collection id and name into the selected
     * tab.
     */
    public void showCatalogFragment(boolean reload, int collectionId, String collectionName) {
        String currentTabTag = tabHost.getCurrentTabTag();

        TabFragment currentTab = ((TabFragment) this.getSupportFragmentManager().findFragmentByTag(currentTabTag));
        currentTab.replaceFragment(CollectionListFragment.newInstance(reload, collectionId, collectionName), true);
    }

    /**
     * Pushes UnitDetailFragment with the three ids into the selected tab; handleSearchResult uses
     * the same factory with -1 for the first two.
     */
    public void showCourseDetail(int userId, int instructorId, int catalogId) {
        String currentTabTag = tabHost.getCurrentTabTag();

        TabFragment currentTab = ((TabFragment) this.getSupportFragmentManager().findFragmentByTag(currentTabTag));
        currentTab.replaceFragment(UnitDetailFragment.newInstance(userId, instructorId, catalogId), true);
    }


    /**
     * A unit still waiting for its result only shows a toast. Otherwise the result screen opens
     * when the unit allows viewing it, and a different toast is shown when it does not.
     */
    public void showExamResult(int activityId, ActivityExam exam, ActivityUnit unit) {
        String currentTabTag = tabHost.getCurrentTabTag();


        if (unit.getCompletionStatus() == ActivityUnit.UnitComplationStatusType_Waiting_Result) {
            AppHelper.showToastRes(this, R.string.sinav_sonuc_bekleniyor);
        } else {
            if (unit.isCanSeeExamResult()) {
                TabFragment currentTab = ((TabFragment) this.getSupportFragmentManager().findFragmentByTag(currentTabTag));
                currentTab.replaceFragment(ExamResultFragment.newInstance(activityId, exam, unit), true);
            } else {
                AppHelper.showToastRes(this, R.string.sinav_sonuc_gosterilemez);
            }
        }


    }

    /**
     * Passes the three strings to CourseOverviewFragment.newInstance in the selected tab.
     */
    public void showSurveyFragment(String surveyId, String surveyTitle, String score) {
        String currentTabTag = tabHost.getCurrentTabTag();

        TabFragment currentTab = ((TabFragment) this.getSupportFragmentManager().findFragmentByTag(currentTabTag));
        currentTab.replaceFragment(CourseOverviewFragment.newInstance(surveyId, surveyTitle, score), true);
    }

    /**
     * Pushes InstructorDetailFragment with all six arguments into the selected tab.
     */
    public void showSurveyDetail(int groupID, String groupName, String surveyName, int targetObjectType, int objectId, String RACount) {
        String currentTabTag = tabHost.getCurrentTabTag();


        TabFragment currentTab = ((TabFragment) this.getSupportFragmentManager().findFragmentByTag(currentTabTag));
        currentTab.replaceFragment(InstructorDetailFragment.newInstance(groupID, groupName, surveyName, targetObjectType, objectId, RACount), true);

    }

    /**
     * Pushes UnitCommentsFragment for the given course into the selected tab.
     */
    public void showCourseOverview(ActivityCourse course) {
        String currentTabTag = tabHost.getCurrentTabTag();


        TabFragment currentTab = ((TabFragment) this.getSupportFragmentManager().findFragmentByTag(currentTabTag));
        currentTab.replaceFragment(UnitCommentsFragment.newInstance(course), true);
    }

    /**
     * loadTabs uses this for the new-wall-post push, opening the group in the tab that is current
     * at that point.
     */
    public void showGroupFragment(int socialGroupID, String groupTitle, String groupDesciption) {

        String currentTabTag = tabHost.getCurrentTabTag();

        TabFragment currentTab = ((TabFragment) this.getSupportFragmentManager().findFragmentByTag(currentTabTag));
        currentTab.replaceFragment(GroupNewsFragment.newInstance(socialGroupID, groupTitle, groupDesciption), true);
    }

    /**
     * Adds the news id to the group screen; loadTabs uses it for the wall-comment push with the
     * pending object id.
     */
    public void showGroupNewsFragment(int socialGroupID, String groupTitle, int groupNewsId, String groupDescription) {

        String currentTabTag = tabHost.getCurrentTabTag();

        TabFragment currentTab = ((TabFragment) this.getSupportFragmentManager().findFragmentByTag(currentTabTag));
        currentTab.replaceFragment(GroupNewsFragment.newInstance(socialGroupID, groupTitle, groupNewsId, groupDescription), true);
    }

    /**
     * Pushes GroupNewsDetailFragment with both ids and the description into the selected tab.
     */
    public void showGroupNewsDetail(int socialGroupID, int sgId, String groupDesciption) {

        String currentTabTag = tabHost.getCurrentTabTag();

        TabFragment currentTab = ((TabFragment) this.getSupportFragmentManager().findFragmentByTag(currentTabTag));
        currentTab.replaceFragment(GroupNewsDetailFragment.newInstance(socialGroupID, sgId, groupDesciption), true);
    }


}
