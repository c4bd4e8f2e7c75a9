/*
 * Exercises the main screen after login under Robolectric against a stub server: the tabs and More
 * list built from the server's menu, their rebuild from the database when offline, SSO and portal
 * entries, survey prompts, password expiry, push notifications and the user's language. Network
 * conditions are simulated by swapping HttpClientHolder's static client, through reflection, for a
 * copy with an extra interceptor. The original is kept in onlineClient and restored in settle(),
 * which then waits until the client has no running calls. calls() counts matches over the whole
 * server log, so tests compare counts taken before and after an action.
 */
package jaltero.lms.eep.jobs;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.common.util.concurrent.Uninterruptibles;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jaltero.lms.eep.AppDriver;
import jaltero.lms.eep.AppTest;
import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.StubHost;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.api.HttpClientHolder;
import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.fragments.AboutFragment;
import jaltero.lms.eep.fragments.ActivityDetailFragment;
import jaltero.lms.eep.fragments.ActivityFragment;
import jaltero.lms.eep.fragments.CatalogFragment;
import jaltero.lms.eep.fragments.ChangePasswordFragment;
import jaltero.lms.eep.fragments.DownloadsFragment;
import jaltero.lms.eep.fragments.GroupListFragment;
import jaltero.lms.eep.fragments.GroupNewsFragment;
import jaltero.lms.eep.fragments.MoreFragment;
import jaltero.lms.eep.fragments.ProfilePageFragment;
import jaltero.lms.eep.fragments.PushNotificationsFragment;
import jaltero.lms.eep.fragments.SettingsFragment;
import jaltero.lms.eep.fragments.SurveysFragment;
import jaltero.lms.eep.fragments.TopTenFragment;
import jaltero.lms.eep.pushnotification.FirebaseMessagingListenerService;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (tabs, More, SSO links, survey prompt, password expiry, push, language) against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest extends AppTest {

    private static StubServer server;
    /**
     * Set by network(). settle() uses it only when onlineClient is set, and network() sets both
     * together.
     */
    private static Field clientField;
    /**
     * Null means this test never replaced the client. Otherwise it holds the client to restore.
     */
    private OkHttpClient onlineClient;

    @Before
    public void fresh() throws Exception {
        server = StubHost.startServer();
    }

    @After
    public void settle() throws Exception {
        if (onlineClient != null) {
            // The original client goes back first, so the drain check below and the next test both
            // use it.
            clientField.set(null, onlineClient);
        }
        // calls still running end in this test, not in the next one
        OkHttpClient client = HttpClientHolder.getInstance().getDefaultClient();
        AppDriver.waitFor(() -> client.dispatcher().runningCallsCount() == 0);
    }

    /** Puts a network in front of the app's HTTP calls (the shared client of HttpClientHolder). */
    private void network(Interceptor network) throws Exception {
        // The field is private and static, so set(null, ...) replaces it for every later call
        // through HttpClientHolder.
        clientField = HttpClientHolder.class.getDeclaredField("client");
        clientField.setAccessible(true);
        // Captures whatever client is current. A test must restore the original before calling
        // network() again, or this would capture the wrapped client; tapped() restores it for that
        // reason.
        onlineClient = HttpClientHolder.getInstance().getDefaultClient();
        // The copy made by newBuilder keeps the original's settings and adds the interceptor ahead
        // of the rest of the call chain.
        clientField.set(null, onlineClient.newBuilder().addInterceptor(network).build());
    }

    /** Switches the network off: the device reports no connection and the app's HTTP calls fail as they would on one. */
    private void offline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) EEPApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Every call fails with an IOException inside the interceptor, before any request reaches
        // the stub.
        network(chain -> {
            throw new IOException("no network");
        });
    }

    /**
     * Opens the MainActivity the tapped notification starts. Its calls wait until its window is
     * shown, as on a device: Robolectric runs the posted replies before the window's first layout.
     */
    private MainActivity tapped(Notification notification, Activity from) throws Exception {
        // Each call made while the interceptor is in place waits on this latch, up to 10 s, before
        // it proceeds.
        CountDownLatch shownYet = new CountDownLatch(1);
        network(chain -> {
            Uninterruptibles.awaitUninterruptibly(shownYet, 10, TimeUnit.SECONDS);
            return chain.proceed(chain.request());
        });
        // Fires the notification's tap intent.
        notification.contentIntent.send();
        Activity main = AppDriver.follow(from);
        // Released only after the new activity is followed, so replies come after its start.
        shownYet.countDown();
        // Calls made from now on skip the latch. Calls already waiting go on because the latch is
        // open.
        clientField.set(null, onlineClient);
        return tabsShown(main);
    }

    private static Activity loginScreen() throws Exception {
        return AppDriver.companyCode(AppDriver.launch(), "DEMO");
    }

    private static Activity logIn(String user, String password) throws Exception {
        return AppDriver.logIn(loginScreen(), user, password);
    }

    private static MainActivity tabsShown(Activity main) throws Exception {
        MainActivity m = (MainActivity) main;
        AppDriver.waitFor(() -> m.tabHost.getTabWidget() != null && m.tabHost.getTabWidget().getTabCount() == 5);
        return m;
    }

    private static MainActivity mainScreen(String user, String password) throws Exception {
        return tabsShown(AppDriver.follow(logIn(user, password)));
    }

    private static void waitShown(MainActivity main, Class<?> screen) throws Exception {
        // Polls until the fragment AppDriver reports as shown is of the given class.
        AppDriver.waitFor(() -> screen.isInstance(AppDriver.shown(main)));
    }

    private static void tapTab(MainActivity main, int index) {
        AppDriver.tap(main.tabHost.getTabWidget().getChildAt(index));
    }

    private static List<String> tabTags(MainActivity main) {
        List<String> tags = new ArrayList<>();
        // Only the first five database tab entries are taken, matching the five tabs; subList
        // throws if there are fewer.
        for (FTabObject tab : DatabaseHelper.getInstance().getTabItems().subList(0, 5)) {
            tags.add(tab.tabIdentifier);
        }
        return tags;
    }

    /** Opens the More tab at its list and taps the entry with that title. */
    private static void tapMore(MainActivity main, String title) throws Exception {
        // Two taps on the More tab make it open at its list, as the method's comment requires,
        // whatever screen was showing before.
        tapTab(main, 4);
        tapTab(main, 4);
        waitShown(main, MoreFragment.class);
        GridView grid = AppDriver.shown(main).getView().findViewById(R.id.gridView);
        List<FTabObject> items = DatabaseHelper.getInstance().getMoreItems();
        // The row is taken to match the entry's index in the database's More list, and the first
        // title that matches is tapped.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).title.equals(title)) {
                AppDriver.tapRow(grid, i);
                return;
            }
        }
        throw new AssertionError("no More entry " + title);
    }

    private static void press(AlertDialog dialog, int button) {
        AppDriver.tap(dialog.getButton(button));
    }

    private static AlertDialog confirmation(String message) throws Exception {
        // Waits for a showing appcompat AlertDialog whose text contains the message, so a
        // different dialog that is still open is not taken by mistake.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static long calls(String part) {
        // Counts over the whole log with no start mark; callers compare a count with one taken
        // earlier.
        synchronized (server.log) {
            return server.log.stream().filter(l -> l.contains(part)).count();
        }
    }

    @Test
    public void serverMenuGivesFourTabsAndMoreAndTheRestOpenFromMore() throws Exception {
        MainActivity main = mainScreen("ayse", "Parola1");
        // The server menu gives four tabs in this order, with More last.
        assertEquals(List.of("activityTab", "catalogTab", "surveyTab", "groupsTab", "moreTab"), tabTags(main));
        // Tab texts in order; startsWith allows more text after the five labels.
        assertTrue(AppDriver.screenText(main.tabHost.getTabWidget()).startsWith("Etkinlikler...\nKatalog\nAnketler\nGruplar\nDiğer\n"));
        // the first visit opens About in the More tab
        waitShown(main, AboutFragment.class);
        Class<?>[] tabScreens = {ActivityFragment.class, CatalogFragment.class, SurveysFragment.class, GroupListFragment.class};
        // Each of the first four tabs, tapped by index, shows its own fragment; tabScreens follows
        // the tab order.
        for (int i = 0; i < tabScreens.length; i++) {
            tapTab(main, i);
            waitShown(main, tabScreens[i]);
        }
        List<String> more = new ArrayList<>();
        // Collects the titles of the More entries from the database, in list order.
        for (FTabObject item : DatabaseHelper.getInstance().getMoreItems()) {
            more.add(item.title);
        }
        // the entry with menuStatus false stays hidden; the portal menu gives one entry a link
        assertEquals(List.of("Kurumsal Tube", "En İyiler", "İndirilenler", "Bildirim ayarları", "Hakkında", "Ayarlar", "Profilim",
                "EEP", "İK Portalı", "Kütüphane", "Çıkış"), more);
        // titles and screens pair by index, so the two arrays must keep the same length and order.
        String[] titles = {"En İyiler", "İndirilenler", "Bildirim ayarları", "Ayarlar", "Profilim"};
        Class<?>[] screens = {TopTenFragment.class, DownloadsFragment.class, PushNotificationsFragment.class, SettingsFragment.class,
                ProfilePageFragment.class};
        for (int i = 0; i < titles.length; i++) {
            tapMore(main, titles[i]);
            waitShown(main, screens[i]);
        }
        // a user without a pending survey gets no prompt
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheTabsComeBackFromTheDatabase() throws Exception {
        MainActivity online = mainScreen("ayse", "Parola1");
        List<String> tags = tabTags(online);
        int moreItems = DatabaseHelper.getInstance().getMoreItems().size();
        // The menu-call count is taken before going offline.
        long menuCalls = calls("GET /c/DEMO/api/MobileMenu");
        offline();
        // A fresh MainActivity started while offline gets the same tabs and More entries back from
        // the database.
        MainActivity again = tabsShown(AppDriver.open(new Intent(online, MainActivity.class)));
        assertEquals(tags, tabTags(again));
        assertEquals(moreItems, DatabaseHelper.getInstance().getMoreItems().size());
        // No new menu request reached the server, since the offline interceptor fails calls before
        // they are sent.
        assertEquals(menuCalls, calls("GET /c/DEMO/api/MobileMenu"));
        tapTab(again, 1);
        // A tab is still usable offline.
        waitShown(again, CatalogFragment.class);
    }

    @Test
    public void ssoEntryGetsACodeAndOpensTheCompanyLoginAndAPortalOpensItsOwnLink() throws Exception {
        MainActivity main = mainScreen("ayse", "Parola1");
        tapMore(main, "Kurumsal Tube");
        // The first entry asks for confirmation; the positive button goes on.
        press(confirmation("Bu video uygulamada açılamıyor."), DialogInterface.BUTTON_POSITIVE);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String url = browser.getDataString();
        // The browser link points at the stub's login.aspx with an ssoCode parameter. Exactly one
        // SSO code request is made for user 101.
        assertTrue(url, url.startsWith("https://127.0.0.1:18443/c/DEMO/login.aspx?ssoCode="));
        assertEquals(1, calls("POST /c/DEMO/api/Users/101/Sso/80851"));
        // Fetches the link from the stub. The delimiter \A is the start of input, so next()
        // returns the whole page.
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("Hoş geldiniz, Ayşe"));
        }
        // a cancelled confirmation opens nothing
        tapMore(main, "EEP");
        // The negative button starts nothing.
        press(confirmation("Bu içerik uygulamada açılamıyor."), DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(main).getNextStartedActivity());

        tapMore(main, "Kütüphane");
        press(confirmation("Portal tarayıcıda açılacak."), DialogInterface.BUTTON_POSITIVE);
        // The portal entry opens its own link from the menu rather than an SSO code.
        assertEquals("https://127.0.0.1:18443/files/portal/kutuphane.html", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void pendingSurveyOpensTheSurveyScreenOnEveryResume() throws Exception {
        // This account has a pending survey: right after login the main screen starts
        // SurveyActivity with surveyID 1103.
        MainActivity main = (MainActivity) AppDriver.follow(logIn("ali@demo.test", "Ortak33"));
        Intent[] survey = new Intent[1];
        AppDriver.waitFor(() -> (survey[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(SurveyActivity.class.getName(), survey[0].getComponent().getClassName());
        assertEquals(1103, survey[0].getIntExtra("surveyID", 0));
        // Counts survey checks so far. A pause and resume makes exactly one more check and starts
        // the survey screen again.
        long checks = calls("GET /c/DEMO/api/survey/CheckAnySurvey");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppDriver.waitFor(() -> shadowOf(main).getNextStartedActivity() != null);
        assertEquals(checks + 1, calls("GET /c/DEMO/api/survey/CheckAnySurvey"));
    }

    @Test
    public void expiredPasswordLocksTheTabsOnChangePassword() throws Exception {
        MainActivity main = mainScreen("suresi", "Dolmus77");
        // With an expired password the change-password screen opens in the More tab and the tab
        // widget is disabled.
        waitShown(main, ChangePasswordFragment.class);
        assertEquals("moreTab", main.tabHost.getCurrentTabTag());
        assertFalse(main.tabHost.getTabWidget().isEnabled());
        // Back keeps the change-password screen and does not finish the activity.
        main.onBackPressed();
        AppDriver.idle();
        assertTrue(AppDriver.shown(main) instanceof ChangePasswordFragment);
        assertFalse(main.isFinishing());
    }

    @Test
    public void passedWarningDateShowsTheWarningAndLeavesTheTabsOpen() throws Exception {
        // A password whose warning date has passed shows a dialog with the warning, but the tabs
        // stay enabled and the lock flag stays off.
        MainActivity main = mainScreen("uyari", "Uyari88");
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppDriver.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("gün içinde değiştirmeniz gerekiyor"));
        assertTrue(main.tabHost.getTabWidget().isEnabled());
        assertFalse(EEPApp.getInstance().passwordExpiredLock);
    }

    private static Bundle push(String userID, String pushNo, String objectInfo) {
        // The message data the push service reads: the text, the target user, the push number and
        // objectInfo as JSON.
        Bundle data = new Bundle();
        data.putString("message", "Yeni etkinlik atandı: İş Güvenliği Eğitimi");
        data.putString("userID", userID);
        data.putString("pushNo", pushNo);
        data.putString("objectInfo", objectInfo);
        return data;
    }

    private static List<Notification> receive(Bundle data) {
        // onCreate is the empty Service one; Robolectric's create() would look through the Firebase
        // base class, which names play-services-cloud-messaging classes that are not on the class path
        FirebaseMessagingListenerService service = Robolectric.buildService(FirebaseMessagingListenerService.class).get();
        // Hands the data to the service as an incoming message.
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) EEPApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns every notification posted so far, not just this one. Within a test the list
        // grows with each receive call.
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void pushBecomesANotificationWhoseTapOpensTheActivityAndReportsTheClick() throws Exception {
        MainActivity main = mainScreen("ayse", "Parola1");
        List<Notification> shown = receive(push("101", "1", "{\"pushType\":0,\"activityID\":501}"));
        // One notification on the "e_mobile" channel for a type 0 push.
        assertEquals(1, shown.size());
        assertEquals("e_mobile", shown.get(0).getChannelId());
        // Tapping it opens the activity detail in the activities tab.
        MainActivity tapped = tapped(shown.get(0), main);
        waitShown(tapped, ActivityDetailFragment.class);
        assertEquals("activityTab", tapped.tabHost.getCurrentTabTag());
        // The click is reported once, with the push number as the notification ID.
        AppDriver.waitFor(() -> calls("POST /c/DEMO/api/pushNotification/UpdateClickTime?pushNotificationID=1") == 1);
    }

    @Test
    public void pushTypesOpenTheirScreens() throws Exception {
        MainActivity main = mainScreen("ayse", "Parola1");
        // a group wall post opens the group's news
        MainActivity group = tapped(receive(push("101", "2", "{\"pushType\":8,\"socialGroupID\":41,\"groupTitle\":\"Satış Ekibi\",\"objectID\":800}")).get(0), main);
        waitShown(group, GroupNewsFragment.class);
        // a manual notification shows its title
        MainActivity manual = tapped(receive(push("101", "4", "{\"pushType\":2,\"title\":\"Yarın sistem bakımı yapılacaktır.\"}")).get(1), group);
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppDriver.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Yarın sistem bakımı yapılacaktır."));
        // a survey reminder opens the survey
        MainActivity surveyed = tapped(receive(push("101", "5", "{\"pushType\":12,\"surveyID\":1101}")).get(2), manual);
        Intent survey = shadowOf(manual).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(1101, survey.getIntExtra("surveyID", 0));
        // a group reminder tells a user who may use the groups of no missing right
        tapped(receive(push("101", "6", "{\"pushType\":9}")).get(3), surveyed);
        // None of the showing dialogs tells this user they lack the right to the groups.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()
                && AppDriver.screenText(d.getWindow().getDecorView()).contains("Bu gruba erişim yetkiniz yok.")));
    }

    @Test
    public void noNotificationWithoutASessionOrWithABrokenPayload() throws Exception {
        Activity login = loginScreen();
        // Before any login a push posts no notification.
        assertTrue(receive(push("101", "1", "{\"pushType\":0,\"activityID\":501}")).isEmpty());
        tabsShown(AppDriver.follow(AppDriver.logIn(login, "ayse", "Parola1")));
        // After login, a payload whose objectInfo is not JSON posts none either; the list stays
        // empty because nothing was posted earlier in this test.
        assertTrue(receive(push("101", "1", "not json")).isEmpty());
    }

    @Test
    public void deviceTokenIsSentToTheLmsService() throws Exception {
        mainScreen("ayse", "Parola1");
        // The device token as Firebase reports it; the app must send this exact value.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        AppDriver.waitFor(() -> {
            synchronized (server.log) {
                // Looks for the UpdateUserMobilPushID request that carries this token and user
                // code 101, reading under the log's lock.
                return server.log.stream().anyMatch(l -> l.contains("<UpdateUserMobilPushID")
                        && l.contains("<newPushID><![CDATA[" + token) && l.contains("<userCode><![CDATA[101]"));
            }
        });
    }

    @Test
    public void theUsersLanguageFromTheServerDecidesTheTexts() throws Exception {
        // This account's language from the server gives English texts: the string resource and the
        // last tab label both read "More".
        MainActivity english = mainScreen("zeynep@demo.test", "Ortak33");
        assertEquals("More", english.getString(R.string.more));
        assertTrue(AppDriver.screenText(english.tabHost.getTabWidget()).endsWith("\nMore\n"));
    }
}
