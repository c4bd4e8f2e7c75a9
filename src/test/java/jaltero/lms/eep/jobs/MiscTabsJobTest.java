/*
 * Runs the logged-in app under Robolectric through the More tab's top-ten pager, search, the
 * notification list and push settings, profile and password change, the about screen, and the
 * mobile-data download setting. Each test gets a StubServer from StubHost and, where a case needs
 * it, edits that server's JSON data before logging in. It then reaches a MainActivity with five
 * tabs and taps through screens with AppDriver. Assertions read rendered screen text, the server's
 * request log since the test began, the local DatabaseHelper store, or the server's data after the
 * app writes to it. The hooks and helpers share the static server and the log offset in start, and
 * settle() waits until the log stops growing so no request reaches the next test.
 */
package jaltero.lms.eep.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jaltero.lms.eep.AppDriver;
import jaltero.lms.eep.AppTest;
import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.StubHost;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.activities.PDFViewerActivity;
import jaltero.lms.eep.activities.SearchActivity;
import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.fragments.ActivityDetailFragment;
import jaltero.lms.eep.fragments.ChangePasswordFragment;
import jaltero.lms.eep.fragments.CollectionListFragment;
import jaltero.lms.eep.fragments.MoreFragment;
import jaltero.lms.eep.fragments.PushNotificationsSettingsFragment;
import jaltero.lms.eep.fragments.SearchFragment;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;
import jaltero.lms.eep.utils.helpers.PictureUrls;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Top ten, search, notifications and their settings, profile, password, about, settings. */
@RunWith(RobolectricTestRunner.class)
public class MiscTabsJobTest extends AppTest {

    /**
     * Shared by the hooks and every helper; fresh() assigns it again before each test.
     */
    private static StubServer server;
    /**
     * Log offset taken at setup: log() and searches() read only entries from here on. If the log
     * already held 12 entries, this test's requests are entries 12 and up.
     */
    private static int start;

    @Before
    public void fresh() throws Exception {
        server = StubHost.startServer();
        // Taken before Glide is torn down and before any screen opens, so none of this test's own
        // requests are left out of log().
        start = server.log.size();
        // Glide keeps its caches process-wide: without this a picture loaded in an earlier test is never asked for
        Glide.tearDown();
    }

    /** Lets the calls still under way end before the next test resets the server (else they spill into it). */
    @After
    public void settle() throws Exception {
        // Snapshot of the log size; the loop below repeats until a whole round adds nothing.
        int calls;
        do {
            calls = server.log.size();
            // One round is ten idle passes with 30 ms sleeps, about 300 ms. This gives server
            // replies time to arrive and their callbacks time to run on the main looper.
            for (int i = 0; i < 10; i++) {
                AppDriver.idle();
                Thread.sleep(30);
            }
        } while (server.log.size() != calls);
    }

    /** The stub server's data (for cases the shipped data.json does not hold; reset() reloads it). */
    private static JsonObject data() {
        // Reads the server's private field "db" by reflection. The reference returned is the
        // object held in that field, so changes made through it before logIn are what the app is
        // served.
        return ReflectionHelpers.getField(server, "db");
    }

    private static MainActivity logIn(String user, String password) throws Exception {
        // Launches the app, enters company code "DEMO" on the first screen, then logs in on the
        // screen that follows.
        return logIn(AppDriver.companyCode(AppDriver.launch(), "DEMO"), user, password);
    }

    private static MainActivity logIn(Activity login, String user, String password) throws Exception {
        // The cast assumes a good login leads to MainActivity; any other activity fails here with
        // ClassCastException.
        MainActivity main = (MainActivity) AppDriver.follow(AppDriver.logIn(login, user, password));
        // openMore taps the child at index 4, so the wait requires all five tabs to be built
        // first.
        waitFor(() -> main.tabHost.getTabWidget() != null && main.tabHost.getTabWidget().getTabCount() == 5);
        return main;
    }

    /** Opens the More tab's entry with the given identifier and returns the screen it shows. */
    private static Fragment openMore(MainActivity main, String identifier) throws Exception {
        AppDriver.tap(main.tabHost.getTabWidget().getChildAt(4));
        // k is the entry's index in the stored More items. The grid is assumed to show them in the
        // same order: if "aboutTab" is third in the list, k is 2 and the third cell is tapped.
        List<FTabObject> more = DatabaseHelper.getInstance().getMoreItems();
        int k = 0;
        // An identifier that is not in the list walks past the end, and get throws
        // IndexOutOfBoundsException.
        while (!identifier.equals(more.get(k).tabIdentifier)) {
            k++;
        }
        // The fragment tagged "moreTab" has to exist once the More tab is tapped, or this call
        // chain hits a null.
        GridView grid = main.getSupportFragmentManager().findFragmentByTag("moreTab").getView().findViewById(R.id.gridView);
        AppDriver.tapRow(grid, k);
        return AppDriver.shown(main);
    }

    private static String text(View view) {
        return AppDriver.screenText(view);
    }

    /** The text of every row of a list, header and footer included, as the list would show them when scrolled. */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView is called with a null convertView, so every row is built fresh, including
            // rows a scrolled list would not have on screen yet.
            out.append(text(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /** Binds row i of a recycler view as scrolling to it would, and returns it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // The holder is made for the item's view type and bound directly, so it is never attached
        // to the list and nothing scrolls. Binding the last loaded row can still make an adapter
        // ask for its next page, and the search test relies on this.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** Row i of a recycler view as it is on screen, scrolled to if need be. */
    private static View shownRow(RecyclerView list, int i) {
        // Scrolling alone only requests a position, and the idle lets layout run. Without it,
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        list.scrollToPosition(i);
        AppDriver.idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        if (holder == null) {
            throw new AssertionError("row " + i + " is not on screen");
        }
        return holder.itemView;
    }

    private static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.append(text(row(list, i)));
        }
        return out.toString();
    }

    /** AppDriver.waitFor, telling what the server was asked when it times out. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        try {
            AppDriver.waitFor(condition);
        } catch (AssertionError e) {
            // The dot-all regex removes each SOAP envelope up to and including its body tag and
            // the whitespace after it. Being non-greedy, it trims every envelope on its own,
            // leaving the operation element in the message.
            throw new AssertionError("timed out; the server was asked:\n" + log().replaceAll("(?s)<soap:Envelope.*?<soap:Body>\\s*", ""), e);
        }
    }

    /** What the server was asked since the test began. */
    private static String log() {
        // subList is a view over the live list, so the join runs inside the lock on that list.
        synchronized (server.log) {
            return String.join("\n", server.log.subList(start, server.log.size()));
        }
    }

    private static String screen(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** Turns the pager to the page and lets it slide there, as a device draws it. */
    private static void swipeTo(ViewPager pager, int page) {
        pager.setCurrentItem(page);
        // setCurrentItem starts a smooth scroll, and slid carries it through so the pager's scroll
        // position and children reach their final state.
        AppDriver.slid(pager);
    }

    /** The text of each top-ten page's list, in page order. */
    private static String pages(ViewPager pager) {
        String pages = "";
        // Children are read from the highest index down. Each list's text ends with "|", so
        // callers can split the result into one part per child the pager holds.
        for (int i = pager.getChildCount() - 1; i >= 0; i--) {
            pages += rows((ListView) pager.getChildAt(i).findViewById(R.id.top_ten_list)) + "|";
        }
        return pages;
    }

    @Test
    public void topTenShowsEachObjectiveAndTheUsersOwnRank() throws Exception {
        MainActivity main = logIn("ayse", "Parola1");
        ViewPager pager = openMore(main, "theBestsTab").getView().findViewById(R.id.pager);
        // With two objectives, both pages are made, which is what pages() reads below.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        assertTrue(log().contains("GetUserCustomRanking"));
        String[] pages = pages(pager).split("\\|");
        // the user is second in December's sales: her row in the list
        assertTrue(pages[0], pages[0].startsWith("1/2\nAralık Satış Hedefi\n"));
        // Each row reads measure, score, name and rank. The user's score of 42 under a first place
        // of 57 gives her rank 2.
        assertTrue(pages[0], pages[0].contains("Adet\n57\nMehmet Kaya\n1\nAdet\n42\nAyşe Yılmaz\n2\n"));
        // she has no score in the training objective: her own rank comes in the footer
        assertTrue(pages[1], pages[1].contains("Eğitim\n9\nZeynep Demir\n3\n-\nEğitim\nAyşe Yılmaz\n0\n"));
        // The header "k/n" gives the page's number and the objective count.
        assertTrue(pages[1], pages[1].startsWith("2/2\nEğitim Şampiyonları\n"));
        // each page's info button tells its own objective's description
        assertEquals("En çok satış yapanlar", description(pager, "1/2"));
        swipeTo(pager, 1);
        assertEquals("En çok eğitim tamamlayanlar", description(pager, "2/2"));
    }

    /** Taps the info button of the top-ten page numbered so and returns the message it shows. */
    private static String description(ViewPager pager, String pageNumber) {
        // Only the page whose text holds the given number gets its info button tapped. The other
        // children are left alone, so the latest dialog is that page's.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (AppDriver.viewWithText(page, pageNumber) != null) {
                AppDriver.tap(page.findViewById(R.id.description_topten_image));
            }
        }
        // android.R.id.message is the message view of a standard alert dialog.
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Swiping on to a third objective drops the first page (TopTenPagerAdapter.destroyItem); back again makes it anew. */
    @Test
    public void topTenSwipesOnToAThirdObjectiveAndBack() throws Exception {
        // A third objective for the stub's objectives array, added before logIn so the first load
        // sees three pages. Its scores are keyed by user id.
        JsonObject visits = new JsonObject();
        visits.addProperty("objId", 3);
        visits.addProperty("title", "Ocak Ziyaret Hedefi");
        visits.addProperty("desc", "En çok müşteri ziyareti yapanlar");
        visits.addProperty("dateStart", "2027-01-01");
        visits.addProperty("dateEnd", "2027-01-31");
        visits.addProperty("measure", "Ziyaret");
        JsonObject scores = new JsonObject();
        scores.addProperty("101", 8);
        scores.addProperty("104", 11);
        // With scores 8 and 11, the holder of 11 ranks first, as the last assertion expects.
        visits.add("scores", scores);
        data().getAsJsonArray("objectives").add(visits);
        MainActivity main = logIn("ayse", "Parola1");
        ViewPager pager = openMore(main, "theBestsTab").getView().findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Pages 1, 2, 1 and 0 in turn. After each swipe, scrollX must equal page times width: on a
        // pager 400 wide, page 2 sits at 800.
        for (int page : new int[]{1, 2, 1, 0}) {
            swipeTo(pager, page);
            assertEquals(page * pager.getWidth(), pager.getScrollX());
        }
        // the third page was made and dropped again; the first is back with its list
        assertEquals(2, pager.getChildCount());
        String pages = pages(pager);
        assertTrue(pages, pages.contains("1/3\nAralık Satış Hedefi\n") && pages.contains("2/3\nEğitim Şampiyonları\n"));
        // Swiping to page 2 again makes it anew, and its list holds the new objective's leader.
        swipeTo(pager, 2);
        assertTrue(pages(pager), pages(pager).contains("3/3\nOcak Ziyaret Hedefi\nZiyaret\n11\nAli Çelik\n1\n"));
    }

    @Test
    public void topTenWithNoObjectivesSaysSoAndGoesBack() throws Exception {
        // Replaces the objectives with an empty array, so the ranking call returns nothing to page
        // through.
        data().add("objectives", new JsonArray());
        MainActivity main = logIn("ayse", "Parola1");
        openMore(main, "theBestsTab");
        waitFor(() -> screen(main).contains(main.getString(R.string.theBestEmpty)));
        // After the empty message, the More screen is shown again rather than the top-ten one.
        assertTrue(String.valueOf(AppDriver.shown(main)), AppDriver.shown(main) instanceof MoreFragment);
    }

    @Test
    public void searchSuggestsPagesKeepsHistoryAndOpensTheChosenResult() throws Exception {
        JsonArray items = data().getAsJsonArray("searchItems");
        // Twenty-three items whose titles contain "Rapor", one more page than the twenty the
        // all-results list loads at first.
        for (int i = 1; i <= 23; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", 100 + i);
            o.addProperty("title", "Satış Raporu " + i);
            o.addProperty("objectType", 22);
            o.addProperty("referenceId", 61);
            items.add(o);
        }
        MainActivity main = logIn("ayse", "Parola1");
        AppDriver.tap(main, R.id.search_btn);
        // The starting intent is kept so the search's result can be handed back to main later.
        // Robolectric does not deliver activity results by itself.
        Intent started = shadowOf(main).getNextStartedActivity();
        SearchActivity search = (SearchActivity) AppDriver.open(started);
        SearchFragment fragment = (SearchFragment) search.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        SearchView field = search.findViewById(R.id.searchTextView);
        RecyclerView suggestions = search.findViewById(R.id.searchResult);
        RecyclerView all = search.findViewById(R.id.searchAllResult);
        RecyclerView history = search.findViewById(R.id.searchHistory);

        // typing: a second without a key stroke asks for five suggestions
        field.setQuery("rapor", false);
        // setQuery with false does not submit. Advancing the main looper's clock by one second
        // lets the delayed suggestion request fire, after which the fragment reports mode 3.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> fragment.searchMode == 3);
        assertTrue(log().contains("suggest=true"));
        assertEquals(5, suggestions.getAdapter().getItemCount());
        // Row 4 is the fifth suggestion, so the fifth item in the stub's order is expected there.
        assertTrue(text(row(suggestions, 4)).contains("Satış Raporu 5"));
        // all results, twenty a page; the last row shown asks for the next page
        AppDriver.tap(search, R.id.viewAllResult_btn);
        waitFor(() -> fragment.searchMode == 4);
        assertEquals(20, all.getAdapter().getItemCount());
        assertTrue(screen(search).contains("23 " + search.getString(R.string.resultFound)));
        // Binding row 19, the last of the first twenty, triggers the request for the next page,
        // which brings the count to 23.
        row(all, 19);
        waitFor(() -> all.getAdapter().getItemCount() == 23);
        assertTrue(text(row(all, 22)).contains("Satış Raporu 23"));
        // the history keeps the word and is cleared on request
        field.setQuery("", false);
        // Clearing the text moves the fragment straight to mode 2, the history view, with no wait.
        assertEquals(2, fragment.searchMode);
        assertEquals("rapor\n", rows(history));
        AppDriver.tap(search, R.id.clearHistoy_btn);
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(0, DatabaseHelper.getInstance().getSearchHistory().size());

        // a chosen collection comes back to the main screen and opens in the catalog tab
        field.setQuery("koleksiyon", true);
        waitFor(() -> fragment.searchMode == 4);
        AppDriver.tap(shownRow(all, 0));
        // Tapping a collection result finishes the search screen with a result.
        assertTrue(search.isFinishing());
        // The result is delivered by hand, then onPostResume is called by reflection as a return
        // to main would. The idle lets main switch to the catalog tab and open the collection
        // list.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        ReflectionHelpers.callInstanceMethod(main, "onPostResume");
        AppDriver.idle();
        assertEquals("catalogTab", main.tabHost.getCurrentTabTag());
        assertTrue(String.valueOf(AppDriver.shown(main)), AppDriver.shown(main) instanceof CollectionListFragment);
    }

    private static int searches() {
        // Counts how often "searchResults" appears by splitting the log on it. Two occurrences
        // between other text give three pieces, so the count is 2.
        return log().split("searchResults").length - 1;
    }

    @Test
    public void shortOrUnknownWordsFindNothingAndTheHistoryKeepsFive() throws Exception {
        MainActivity main = logIn("ayse", "Parola1");
        AppDriver.tap(main, R.id.search_btn);
        SearchActivity search = (SearchActivity) AppDriver.follow(main);
        SearchFragment fragment = (SearchFragment) search.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        SearchView field = search.findViewById(R.id.searchTextView);
        // "ya" has two letters. Even after a second, the fragment stays in mode 1 and no search
        // request is made.
        field.setQuery("ya", true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, fragment.searchMode);
        assertEquals(0, searches());
        // Six words in turn. Each wait needs exactly one more search request and the spinner gone,
        // so submissions never overlap.
        for (String word : new String[]{"yangın", "satış", "video", "sunum", "ikna", "xyzt"}) {
            int asked = searches();
            field.setQuery(word, true);
            waitFor(() -> searches() == asked + 1 && search.findViewById(R.id.search_progress).getVisibility() == View.GONE);
        }
        // Mode 5 and the no-result view come from the last word, "xyzt", finding nothing.
        waitFor(() -> fragment.searchMode == 5);
        assertEquals(View.VISIBLE, search.findViewById(R.id.noresult).getVisibility());
        List<String> kept = new java.util.ArrayList<>();
        DatabaseHelper.getInstance().getSearchHistory().forEach(h -> kept.add(h.searchHistoryTitle));
        // Six words were searched but five are kept: the newest stays and the oldest, "yangın", is
        // gone.
        assertEquals(5, kept.size());
        assertTrue(kept.toString(), kept.contains("xyzt") && !kept.contains("yangın"));
    }

    @Test
    public void notificationListFiltersTheUnseenAndOpensOne() throws Exception {
        MainActivity main = logIn("ayse", "Parola1");
        Fragment push = openMore(main, "pushNotificationSettingsTab");
        RecyclerView list = push.getView().findViewById(R.id.viewpager).findViewById(R.id.rv_notifications);
        waitFor(() -> list.getAdapter() != null);
        // Four notifications, one of them marked with "check"; the filter button leaves three and
        // drops that one.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(rows(list).contains("check\nDeğerlendirme anketini doldurunuz\n03.12.2026\n09:00\n"));
        AppDriver.tap(main, R.id.btn_filter);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(!rows(list).contains("Değerlendirme anketini"));

        // Tapping the first row starts a new MainActivity carrying the activity id and push
        // number, instead of changing screens in place.
        AppDriver.tap(shownRow(list, 0));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(501, open.getIntExtra("activityID", 0));
        assertEquals("n-1", open.getStringExtra("pushNo"));
        MainActivity again = (MainActivity) AppDriver.open(open);
        // the new main screen reports the click and shows the activity's detail in its current tab
        waitFor(() -> AppDriver.shown(again) instanceof ActivityDetailFragment);
        // The new screen reports the click with the same push number it was given.
        waitFor(() -> log().contains("UpdateClickTime?pushNotificationID=n-1"));
    }

    /** Offline, the notification list opens with nothing to load and leaves no spinner over the screen. */
    @Test
    public void notificationListOpenedOfflineLeavesNoSpinner() throws Exception {
        MainActivity main = logIn("ayse", "Parola1");
        RecyclerView list = openMore(main, "pushNotificationSettingsTab").getView().findViewById(R.id.rv_notifications);
        waitFor(() -> list.getAdapter() != null);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection from here on.
        shadowOf(cm).setActiveNetworkInfo(null);
        // back to the More tab and into the list again, which has nothing to load
        main.onBackPressed();
        openMore(main, "pushNotificationSettingsTab");
        // getLatestDialog assumes some dialog was shown before, such as the progress dialog of the
        // first load.
        assertTrue("the progress dialog is left up", !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The row of the push settings list on screen that names the given type. */
    private static View setting(RecyclerView list, int label) {
        // No upper bound: a label with no row runs past the list's end, and shownRow then fails
        // with an AssertionError.
        for (int i = 0; ; i++) {
            View row = shownRow(list, i);
            if (text(row).contains(list.getContext().getString(label))) {
                return row;
            }
        }
    }

    private static boolean on(View setting) {
        return ((CheckBox) setting.findViewById(R.id.switch_push)).isChecked();
    }

    private static void toggle(View setting) {
        // Taps the whole row, not the checkbox, so the row's own click handler does the switching.
        AppDriver.tap(setting.findViewById(R.id.push_row));
    }

    private static RecyclerView pushSettings(MainActivity main) throws Exception {
        Fragment push = openMore(main, "pushNotificationSettingsTab");
        // the settings tab, and the pager's scroll to it
        AppDriver.tap(((TabLayout) push.getView().findViewById(R.id.sliding_tabs)).getTabAt(1).view);
        AppDriver.slid(push.getView().findViewById(R.id.viewpager));
        // The page is looked up among the child fragments by type; get() throws
        // NoSuchElementException if it was never made.
        Fragment page = push.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PushNotificationsSettingsFragment).findFirst().get();
        RecyclerView list = page.getView().findViewById(R.id.rv_notifications);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void aNotificationTypeSwitchedOffStaysOffAndAFixedOneIsRefused() throws Exception {
        MainActivity main = logIn("ayse", "Parola1");
        RecyclerView list = pushSettings(main);
        assertEquals(5, list.getAdapter().getItemCount());
        View wall = setting(list, R.string.social_group_wall_post_notification);
        assertTrue(on(wall));
        toggle(wall);
        waitFor(() -> data().getAsJsonObject("pushSettings").has("101"));
        // The server stores the change under user id 101 as a map from type number to state. Here
        // type 7 is off.
        assertEquals("{\"7\":false}", data().getAsJsonObject("pushSettings").get("101").toString());
        // bound again, the row still shows the switch off
        list.getAdapter().notifyDataSetChanged();
        AppDriver.idle();
        assertTrue(!on(setting(list, R.string.social_group_wall_post_notification)));
        // the manual notifications cannot be switched off: the server refuses, the next load shows them on
        toggle(setting(list, R.string.manual_notification_send));
        // The request for the manual type carries messageType 2. The server refuses it, so a fresh
        // load still shows it on.
        waitFor(() -> log().contains("\"messageType\":2"));

        // Leaving and opening the settings again reloads them from the server, which is what the
        // next two assertions read.
        main.onBackPressed();
        list = pushSettings(main);
        assertTrue(!on(setting(list, R.string.social_group_wall_post_notification)));
        assertTrue(on(setting(list, R.string.manual_notification_send)));
        toggle(setting(list, R.string.social_group_wall_post_notification));
        // Switching the wall post type back on replaces the stored map with true for type 7.
        waitFor(() -> data().getAsJsonObject("pushSettings").get("101").toString().equals("{\"7\":true}"));
    }

    /** Customization 272 "0": the company lets its users change their password in the app. */
    private static void passwordChangeAllowed() {
        data().getAsJsonObject("systemCustomizations").addProperty("272", "0");
    }

    @Test
    public void profileShowsTheUserAndLeadsToChangePassword() throws Exception {
        passwordChangeAllowed();
        MainActivity main = logIn("ayse", "Parola1");
        Fragment profile = openMore(main, "personalInfoTab");
        // The name, company code and user name appear as consecutive lines.
        assertTrue(text(profile.getView()).contains("Ayşe Yılmaz\ndemo\nayse\n"));
        // The picture URL for user 101 is built the way the app builds it. The request path is
        // then matched from "/c/DEMO/" on, since the log holds only paths.
        String picture = PictureUrls.buildPictureUrl(EEPApp.getInstance().getCurrentUser().GetEEPUrl(), 101, true);
        waitFor(() -> log().contains("GET " + picture.substring(picture.indexOf("/c/DEMO/"))));
        AppDriver.tap(main, R.id.linearLay_personal_info_change_password);
        assertTrue(String.valueOf(AppDriver.shown(main)), AppDriver.shown(main) instanceof ChangePasswordFragment);
        // Opening the password screen shows both rules as help text, split by a blank line.
        assertTrue(screen(main).contains("En az 6 karakter olmalıdır.\n\nEn az bir rakam içermelidir."));
    }

    @Test
    public void aCompanyThatKeepsPasswordsToItselfOffersNoChange() throws Exception {
        // With "1", the change-password row is hidden on the profile screen.
        data().getAsJsonObject("systemCustomizations").addProperty("272", "1");
        MainActivity main = logIn("ayse", "Parola1");
        openMore(main, "personalInfoTab");
        assertEquals(View.GONE, main.findViewById(R.id.linearLay_personal_info_change_password).getVisibility());
    }

    @Test
    public void aChangedPasswordWorksAtTheNextLoginAndARefusedOneShowsTheRules() throws Exception {
        passwordChangeAllowed();
        MainActivity main = logIn("ayse", "Parola1");
        openMore(main, "personalInfoTab");
        AppDriver.tap(main, R.id.linearLay_personal_info_change_password);
        // an empty field is caught before any call
        AppDriver.tap(main, R.id.btn_save_password);
        assertTrue(screen(main).contains(main.getString(R.string.login_fill_all_message)));
        assertTrue(!log().contains("POST /c/DEMO/api/users "));

        AppDriver.type(main, R.id.et_change_password_current_password, "Parola1");
        // "kisa" has four letters and no digit, so the server's refusal lists both rules.
        AppDriver.type(main, R.id.et_change_password_new_password, "kisa");
        AppDriver.tap(main, R.id.btn_save_password);
        waitFor(() -> screen(main).contains("En az 6 karakter olmalıdır.\nEn az bir rakam içermelidir."));

        AppDriver.type(main, R.id.et_change_password_current_password, "Parola1");
        AppDriver.type(main, R.id.et_change_password_new_password, "Parola2");
        AppDriver.tap(main, R.id.btn_save_password);
        waitFor(() -> screen(main).contains("Şifreniz değiştirildi."));
        // A split limit of -1 keeps trailing empty pieces, so a length of 3 means exactly two
        // CheckIfUserExists requests in this test.
        waitFor(() -> log().split("<CheckIfUserExists ", -1).length == 3);
        // the new password's check saves the user again; it ends before the user logs out
        AppDriver.finishQueuedTasks();
        AppDriver.tap(main, R.id.btn_logout);
        // Logout leads first to the company code screen and then to the login screen.
        Activity code = AppDriver.follow(main);
        Activity login = AppDriver.follow(code);
        AppDriver.type(login, R.id.et_user_code, "ayse");
        AppDriver.type(login, R.id.et_password, "Parola1");
        AppDriver.tap(login, R.id.btn_loginEmail);
        // The old password is refused with the account error; the new one then logs in through the
        // same screen.
        waitFor(() -> screen(login).contains(login.getString(R.string.account_login_error_message)));
        assertTrue(logIn(login, "ayse", "Parola2") != null);
    }

    @Test
    public void aboutShowsTheCompanyTextAndContinueGoesBack() throws Exception {
        MainActivity main = logIn("ayse", "Parola1");
        View about = openMore(main, "aboutTab").getView();
        // the company's own title and text (text templates 227 and 228)
        assertEquals("EEP mobil öğrenme uygulaması ile eğitimlerinize her yerden ulaşın.", text(about.findViewById(R.id.tv_about_title)).trim());
        assertEquals("Destek için destek@demo.test adresine yazabilirsiniz.", text(about.findViewById(R.id.tv_about)).trim());
        assertEquals("2.4.4(179)", text(about.findViewById(R.id.tv_version)).trim());
        AppDriver.tap(main, R.id.btn_about_continue);
        // Continue returns to the More screen.
        assertTrue(String.valueOf(AppDriver.shown(main)), AppDriver.shown(main) instanceof MoreFragment);
    }

    /** Opens activity 501 the way a search result or a notification does, and taps the start button of its PDF. */
    private static void startPdf(MainActivity main) throws Exception {
        // Shows the detail of activity 501 directly, as search results and notification taps do.
        main.showActivityDetail(501);
        waitFor(() -> AppDriver.shown(main) instanceof ActivityDetailFragment && AppDriver.shown(main).getView() != null
                && ((RecyclerView) AppDriver.shown(main).getView().findViewById(R.id.rvUnitDetail)).getAdapter() != null);
        RecyclerView units = AppDriver.shown(main).getView().findViewById(R.id.rvUnitDetail);
        // Position 3 is the fourth unit card. Scrolling first makes its holder exist, so the start
        // button can be found and tapped.
        units.scrollToPosition(3);
        waitFor(() -> units.findViewHolderForAdapterPosition(3) != null);
        AppDriver.tap(AppDriver.scrollTo(units.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.btn_course_start_unit_card_view)));
    }

    @Test
    public void downloadsOverMobileDataFollowTheSettingWhichIsKept() throws Exception {
        MainActivity main = logIn("ayse", "Parola1");
        // The app has to see a mobile-data connection for the cellular setting to matter.
        assertTrue(EEPApp.getInstance().isMobileDataConnected());
        // off at first: the activity's PDF is not downloaded over mobile data
        startPdf(main);
        Dialog refused = ShadowDialog.getLatestDialog();
        // With the setting off, starting the PDF shows a mobile-data-off message instead of
        // downloading.
        assertTrue(text(refused.getWindow().getDecorView()).contains(main.getString(R.string.settings_mobil_veri_kapali)));
        refused.dismiss();

        CheckBox cellular = openMore(main, "settingsTab").getView().findViewById(R.id.switch_3g);
        assertTrue(!cellular.isChecked());
        // Tapping the switch writes the setting to the database at once.
        AppDriver.tap(cellular);
        assertTrue(DatabaseHelper.getInstance().getSettings().isCellularActive());
        main.onBackPressed();
        // Opening the settings again reads the stored value, so the switch comes back on.
        assertTrue(((CheckBox) openMore(main, "settingsTab").getView().findViewById(R.id.switch_3g)).isChecked());
        startPdf(main);
        // A one-element array lets the lambda store the started intent; it is read from the
        // application because the viewer is started there.
        Intent[] viewer = new Intent[1];
        waitFor(() -> (viewer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PDFViewerActivity.class.getName(), viewer[0].getComponent().getClassName());
        // The viewer opens only after the PDF file has been fetched from the server.
        assertTrue(log().contains("GET /files/docs/talimat.pdf"));
    }
}
