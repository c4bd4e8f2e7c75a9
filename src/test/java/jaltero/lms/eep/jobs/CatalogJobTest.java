/*
 * Robolectric tests that drive the logged-in app through its own screens against a stub HTTPS
 * server, covering the catalog menu, collections, opening content, downloads and offline progress
 * sync. Each test starts from logIn and moves through the UI with AppDriver taps, row taps and
 * waits. Each test then checks what the screens show and the requests the server logged, which
 * calls filters in order. The log is cleared before every test, so the request counts asserted in
 * a test start from zero. Network presence is faked by setOnline through the ConnectivityManager
 * shadow, and every other helper builds on logIn, the catalog and detail screens.
 */
package jaltero.lms.eep.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;
import android.webkit.WebView;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jaltero.lms.eep.AppDriver;
import jaltero.lms.eep.AppTest;
import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.MVPProject.ui.CompanyCode.CompanyCodeActivity;
import jaltero.lms.eep.MVPProject.ui.evidPlayer.EvidPlayerActivity;
import jaltero.lms.eep.StubHost;
import jaltero.lms.eep.activities.CourseWebViewActivity;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.activities.MediaPlayerActivity;
import jaltero.lms.eep.activities.MediaPlayerActivityNew;
import jaltero.lms.eep.activities.PDFViewerActivity;
import jaltero.lms.eep.activities.WebViewActivity;
import jaltero.lms.eep.datamodels.Download;
import jaltero.lms.eep.datamodels.DownloadFile;
import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.datamodels.activity.ActivityCourse;
import jaltero.lms.eep.fragments.ActivityDetailFragment;
import jaltero.lms.eep.fragments.DownloadsFragment;
import jaltero.lms.eep.fragments.UnitDetailFragment;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;
import jaltero.lms.eep.utils.helpers.LocalDbHelper;
import jaltero.lms.eep.utils.helpers.NpBroadcastReciever;
import mobile.jaltero.com.nativeplayer.NPMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Catalog, collections, opening and downloading content, downloads, offline sync. */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobTest extends AppTest {

    /**
     * Empties the server's request log so that each test's counts through calls cover only its own
     * requests.
     */
    @Before
    public void fresh() throws Exception {
        StubHost.startServer().log.clear();
    }

    @Test
    public void catalogShowsServerMenuRefreshesAndFallsBackOffline() throws Exception {
        MainActivity main = logIn();
        ListView list = openCatalog(main);
        // header row, the three fixed menu items, the two collections (packets are tablet only)
        String screen = rows(list);
        assertTrue(screen, screen.contains("Dokümanlar") && screen.contains("Güvenlik Koleksiyonu") && screen.contains("Video Arşivi"));
        // Exactly one menu request so far, which shows that opening the catalog tab asked for the
        // menu once and nothing else in logIn did.
        assertEquals(1, calls("<GetCatalogMenu ").size());

        // The pull gesture refreshes the catalog, so the test waits for a second menu request
        // instead of asserting it at once.
        pull(list);
        AppDriver.waitFor(() -> calls("<GetCatalogMenu ").size() == 2);

        // offline the catalog comes from the database, with no call
        setOnline(false);
        AppDriver.tapRow(list, 4);
        main.onBackPressed();
        AppDriver.idle();
        ListView offline = main.findViewById(R.id.catalog_view);
        // A new ListView instance proves the catalog screen was built again rather than the old
        // view being shown.
        assertTrue(offline != list);
        // The offline list has the same six rows as the online one, taken from what the earlier
        // loads saved.
        AppDriver.waitFor(() -> offline.getCount() == 6);
        assertTrue(rows(offline).contains("Video Arşivi"));
        // Still two menu requests, so the offline rebuild made no call.
        assertEquals(2, calls("<GetCatalogMenu ").size());
    }

    @Test
    public void aTokenRefusedWhileTheCatalogLoadsEndsTheSession() throws Exception {
        MainActivity main = logIn();
        ListView list = openCatalog(main);
        AppDriver.waitFor(() -> calls("<GetCatalogMenu ").size() == 1);
        // Collects exceptions raised from here on, so the session ending can be checked to throw
        // nothing.
        List<Throwable> crashes = AppDriver.recordCrashes();
        // the server forgets its sessions: the catalog's reload is refused
        StubHost.startServer().reset();
        pull(list);
        // The refusal sends the app back to the company code screen and clears the current user.
        assertTrue(AppDriver.follow(main) instanceof CompanyCodeActivity);
        assertNull(EEPApp.getInstance().getCurrentUser());
        // The refused request is still logged, bringing the menu count to two.
        AppDriver.waitFor(() -> calls("<GetCatalogMenu ").size() == 2);
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
    }

    @Test
    @Config(qualifiers = "sw800dp-land")
    public void tabletCatalogShowsPacketsInTheirOwnGridAndOpensThem() throws Exception {
        MainActivity main = logIn();
        AppDriver.tap(main.tabHost.getTabWidget().getChildAt(1));
        // The packets grid exists only in this layout, so the wait checks for the view before
        // reading its count of one.
        AppDriver.waitFor(() -> main.findViewById(R.id.packets_grid_view) != null && ((GridView) main.findViewById(R.id.packets_grid_view)).getCount() == 1);
        GridView packets = main.findViewById(R.id.packets_grid_view);
        assertEquals(2, ((GridView) main.findViewById(R.id.collection_grid_view)).getCount());
        assertEquals(3, ((GridView) main.findViewById(R.id.fixedMenu_grid_view)).getCount());
        assertEquals("Yeni Başlayan Paketi", AppDriver.screenText(packets.getAdapter().getView(0, null, packets)).trim());
        AppDriver.tapRow(packets, 0);
        // Tapping the packet loads its four items; the first items request carries collection id
        // 71.
        AppDriver.waitFor(() -> main.findViewById(R.id.collection_view) != null && ((GridView) main.findViewById(R.id.collection_view)).getCount() == 4);
        assertTrue(calls("<GetCatalogMenuItems ").get(0).contains("<collectionID><![CDATA[71]]></collectionID>"));
        // a row's start button looks for the course details kept on the device, which this app
        // version never stores: nothing opens, and nothing breaks
        GridView items = main.findViewById(R.id.collection_view);
        AppDriver.tap(startButton(items, 0));
        // The short sleep and idle give any background lookup time to finish before asserting that
        // no activity was started.
        Thread.sleep(300);
        AppDriver.idle();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // kept as an earlier sync left them, the details open the web course in the course web view
        String link = "https://127.0.0.1:18443/files/courses/yangin/index.html?AICC_SID=9001&AICC_URL=aicc2.aspx";
        // Course format "0" with a web link; unit 9001 is the card at grid position 0.
        keepCourseDetail(9001, 3001, "0", link, "");
        AppDriver.tap(startButton(items, 0));
        Intent[] next = new Intent[1];
        AppDriver.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(CourseWebViewActivity.class.getName(), next[0].getComponent().getClassName());
        // The course web view is told it runs on mobile through the isMobile extra set to 1.
        assertEquals(1, next[0].getIntExtra("isMobile", 0));
        // The WebView is the first child of the activity's content root, so the course web view
        // adds it directly without a wrapping layout.
        WebView page = (WebView) ((ViewGroup) AppDriver.open(next[0]).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        // the course's relative AICC address becomes the company's own
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.replace("index", "page2"));
        assertEquals(link.replace("index", "page2").replace("aicc2.aspx", "https://127.0.0.1:18443/c/DEMO/aicc2.aspx"), shadowOf(page).getLastLoadedUrl());

        // and the podcast, with its Evid id, in the media player, which asks for it by that id
        keepCourseDetail(9012, 3007, "4", "", "1002");
        AppDriver.tap(startButton(items, 2));
        AppDriver.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MediaPlayerActivity.class.getName(), next[0].getComponent().getClassName());
        Activity player = AppDriver.open(next[0]);
        VideoView media = player.findViewById(R.id.mediaView);
        AppDriver.waitFor(() -> shadowOf(media).getVideoURIString() != null);
        // The player fetched the media address once from the Evid API by id, passing a token
        // query.
        assertTrue(calls("GET /evid/api/video/1002?token=").size() == 1);
        assertEquals("https://127.0.0.1:18443/files/videos/tanitim.mp4", shadowOf(media).getVideoURIString());
        // ready, it reads the unit's AICC data; paused, it writes it
        shadowOf(media).setDuration(3000);
        shadowOf(media).getOnPreparedListener().onPrepared(null);
        // Preparing triggers a getParam AICC request for unit 9012.
        AppDriver.waitFor(() -> calls("<unitID><![CDATA[9012]]>").stream().anyMatch(l -> l.contains("<command><![CDATA[getParam]]>")));
        // Pausing the activity triggers a putParam AICC request.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
        AppDriver.waitFor(() -> calls("<unitID><![CDATA[9012]]>").stream().anyMatch(l -> l.contains("<command><![CDATA[putParam]]>")));
        // resumed, it counts the session time again, which the next pause writes
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(player);
        // The 2.5 second sleep lets session time build up between resume and pause, so the second
        // putParam carries a time other than zero.
        Thread.sleep(2500);
        AppDriver.idle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
        AppDriver.waitFor(() -> calls("<command><![CDATA[putParam]]>").size() == 2);
        // Index 1 is the second putParam for unit 9012, the one sent after the resume.
        assertFalse(PlayerJobs.aicc(StubHost.startServer(), 9012, "putParam").get(1).contains("time=00:00:00"));
    }

    /** The start button of the grid's card at the position, scrolled onto the screen. */
    private static View startButton(GridView items, int position) {
        // Off-screen cards have no child view, so the grid is scrolled to the position and idled
        // to lay it out first.
        if (position < items.getFirstVisiblePosition() || position > items.getLastVisiblePosition()) {
            items.setSelection(position);
            AppDriver.idle();
        }
        // Children are indexed from the first visible card; for example with first visible 2,
        // position 3 is child 1.
        return items.getChildAt(position - items.getFirstVisiblePosition()).findViewById(R.id.btn_start_course);
    }

    /** A course's details as the device keeps them, under the unit they belong to. */
    private static void keepCourseDetail(int unitId, int courseId, String format, String link, String evidId) {
        // Builds a row for the device's COURSEDETAIL table, inserted through LocalDbHelper's
        // writable database.
        android.content.ContentValues row = new android.content.ContentValues();
        // Reads the current user's account id, so this needs a logged-in user.
        row.put("accountId", EEPApp.getInstance().getCurrentUser().getAccountId());
        // The unit id is stored twice, as ObjectRefID as a number and as unitID as text.
        row.put("ObjectRefID", unitId);
        row.put("unitID", String.valueOf(unitId));
        row.put("courseId", courseId);
        row.put("courseFormat", format);
        row.put("nativePlayer", "0");
        row.put("allowForMobile", 1);
        row.put("completionStatus", "");
        row.put("buttonLink", link);
        row.put("evidId", evidId);
        row.put("interactionId", "-1");
        LocalDbHelper.getInstance().getWritableDatabase().insert("COURSEDETAIL", null, row);
    }

    @Test
    public void collectionPagesAsItScrollsAndAnExamRowOpensItsActivity() throws Exception {
        MainActivity main = logIn();
        // Row 5 is the second collection, whose first page fills 51 rows.
        AppDriver.tapRow(openCatalog(main), 5);
        ListView archive = main.findViewById(R.id.collection_view);
        AppDriver.waitFor(() -> archive != null && archive.getCount() == 51);
        assertTrue(calls("<GetCatalogMenuItems ").get(0).contains("<collectionID><![CDATA[81]]></collectionID>"));
        // The first page request asks for items up to endIndex 50.
        assertTrue(calls("<GetCatalogMenuItems ").get(0).contains("<endIndex><![CDATA[50]]></endIndex>"));

        // scrolled to its end, the list asks for the next page
        archive.setSelection(50);
        layout(archive);
        AppDriver.waitFor(() -> archive.getCount() == 61);
        // The second page request moves endIndex on to 100, and the list grows to 61 rows.
        assertTrue(calls("<GetCatalogMenuItems ").get(1).contains("<endIndex><![CDATA[100]]></endIndex>"));

        // an exam row opens its activity (course rows open their course detail: see below)
        main.onBackPressed();
        AppDriver.idle();
        // Row 4 of the catalog is the collection whose seven rows include the exam at row 5.
        AppDriver.tapRow(main.findViewById(R.id.catalog_view), 4);
        ListView safety = main.findViewById(R.id.collection_view);
        AppDriver.waitFor(() -> safety != null && safety.getCount() == 7);
        AppDriver.tapRow(safety, 5);
        assertTrue(AppDriver.shown(main) instanceof ActivityDetailFragment);
    }

    @Test
    public void collectionItemsOpenTheirContentFromTheirDetail() throws Exception {
        MainActivity main = logIn();
        AppDriver.tapRow(openCatalog(main), 4);
        AppDriver.waitFor(() -> main.findViewById(R.id.collection_view) != null && ((ListView) main.findViewById(R.id.collection_view)).getCount() == 7);
        // Row 1 opens a web course in the plain web view with the course address as courseUrl.
        Intent web = start(main, 1);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("courseUrl").endsWith("/files/courses/yangin/index.html?AICC_SID=9001&AICC_URL=aicc2.aspx"));
        // Row 2 opens the native player with its unit id and its base HTML address as extras.
        Intent course = start(main, 2);
        assertEquals(NPMainActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("9002", course.getStringExtra("NPUnitID"));
        assertEquals("https://127.0.0.1:18443/files/npcourse", course.getStringExtra("NPCourseBaseHtmlURL"));
        // an Evid video or podcast goes to its player with the native player's extras
        Intent video = start(main, 3);
        assertEquals(EvidPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("9003", video.getStringExtra("NPUnitID"));
        // An Evid video goes to the Evid player with course type 2.
        assertEquals(2, video.getIntExtra("NPCourseType", 0));
        // a PDF on mobile data, with downloads over it off in the settings, is not fetched
        View startPdf = detail(main, 4);
        AppDriver.tap(startPdf);
        AppDriver.idle();
        String alert = AppDriver.screenText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        // The alert shows the settings message, and no download record is written.
        assertTrue(alert, alert.contains(main.getString(R.string.settings_mobil_veri_kapali)));
        assertTrue(DatabaseHelper.getInstance().getDownloads().isEmpty());
        // on wifi it is downloaded first, then opened
        setOnline(true);
        AppDriver.tap(startPdf);
        Intent pdf = opened(main);
        assertEquals(PDFViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(9004, pdf.getIntExtra("unitId", 0));

        // the podcast, from the fixed menu's videos
        main.onBackPressed();
        AppDriver.idle();
        // Row 2 of the catalog is a fixed menu item; the test waits until its list has at least
        // three rows before using row 2.
        AppDriver.tapRow(main.findViewById(R.id.catalog_view), 2);
        AppDriver.waitFor(() -> main.findViewById(R.id.collection_view) != null && ((ListView) main.findViewById(R.id.collection_view)).getCount() > 2);
        Intent audio = start(main, 2);
        assertEquals(MediaPlayerActivityNew.class.getName(), audio.getComponent().getClassName());
        assertEquals("9012", audio.getStringExtra("NPUnitID"));
        // The podcast goes to the newer media player with course type 4.
        assertEquals(4, audio.getIntExtra("NPCourseType", 0));
    }

    @Test
    public void contentDownloadedForOfflineUseOpensWithoutNetworkAndIsDeleted() throws Exception {
        MainActivity main = logIn();
        // Each RefreshDownloads broadcast adds a status and a totalSize, so the size of two means
        // exactly one broadcast.
        List<Integer> broadcast = new ArrayList<>();
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(intent.getIntExtra("status", -1));
                broadcast.add(intent.getIntExtra("totalSize", -1));
            }
        }, new IntentFilter("RefreshDownloads"));
        // the course details the activity's PDF and video unit cards open, with their download button
        download(main, 9004, "Yangın Talimatı (PDF)");
        AppDriver.waitFor(() -> broadcast.size() == 2);
        Download pdf = DatabaseHelper.getInstance().getDownload(501, 9004);
        assertEquals(EEPApp.DownloadState.COMPLETE.ordinal(), pdf.getStatus());
        // The expected size is the stub server file's length on disk, read relative to the test's
        // working directory.
        long size = new File("stubs/server/files/docs/talimat.pdf").length();
        // The single broadcast reports COMPLETE and the file's full size, and the saved file has
        // that length.
        assertEquals(List.of(EEPApp.DownloadState.COMPLETE.ordinal(), (int) size), broadcast);
        assertEquals(size, new File(pdf.getFileName()).length());
        // Back leaves the PDF's detail screen before the video's detail is opened.
        main.onBackPressed();
        download(main, 9003, "Tahliye Tatbikatı Videosu");
        AppDriver.waitFor(() -> state(501, 9003) == EEPApp.DownloadState.COMPLETE.ordinal());
        Download video = DatabaseHelper.getInstance().getDownload(501, 9003);
        assertEquals(new File("stubs/server/files/videos/tanitim.mp4").length(), new File(video.getFileName()).length());

        // the downloads list, from the More tab, with no network
        setOnline(false);
        AbsListView downloads = openDownloads(main);
        assertEquals(2, downloads.getCount());
        // The PDF's row is picked by comparing against the first download the database lists; this
        // relies on the list showing downloads in the database's order.
        int pdfRow = DatabaseHelper.getInstance().getDownloads().get(0).getUnitID() == 9004 ? 0 : 1;
        AppDriver.tapRow(downloads, pdfRow);
        // The row's dialog open button starts the viewer for the PDF with its unit and activity
        // ids.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ac));
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PDFViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(9004, viewer.getIntExtra("unitId", 0));
        assertEquals(501, viewer.getIntExtra("activityId", 0));
        AppDriver.tapRow(downloads, 1 - pdfRow);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ac));
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NPMainActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("file://" + video.getFileName(), player.getStringExtra("NPAudioOrVideoURL"));
        assertEquals("9003", player.getStringExtra("NPUnitID"));

        // Deleting takes the dialog's delete button and then the confirming alert; afterwards only
        // the video's record remains.
        AppDriver.tapRow(downloads, pdfRow);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sil));
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1, downloads.getCount());
        assertEquals(1, DatabaseHelper.getInstance().getDownloads().size());
        assertEquals(9003, DatabaseHelper.getInstance().getDownloads().get(0).getUnitID());
    }

    @Test
    public void downloadsWaitTheirTurnAndFailedOrCancelledOnesAreDropped() throws Exception {
        MainActivity main = logIn();
        EEPApp app = EEPApp.getInstance();
        // A minimal course for the PDF records; only the fields these downloads need are given.
        ActivityCourse pdf = new Gson().fromJson("{id:3004,contentFormat:5,courseType:5,title:'Yangın Talimatı'}", ActivityCourse.class);
        String files = "https://127.0.0.1:18443/files/docs/";
        // with three downloads running, the next ones wait, pending, in the queue
        List<DownloadFile> running = new ArrayList<>();
        // Three placeholder downloads with no activity or unit are added to the queue to fill its
        // running slots.
        for (int i = 0; i < 3; i++) {
            running.add(new DownloadFile(null, app, 0, 0, 0));
            app.downloadQueue.AddDownload(running.get(i));
        }
        // Each download record is saved first and then a DownloadFile is built for the same
        // activity and unit, which queues it.
        DatabaseHelper.getInstance().saveDownload(new Download(pdf, files + "sertifika.pdf", 501, 9009, "-1", ""));
        new DownloadFile(501, 9009);
        DatabaseHelper.getInstance().saveDownload(new Download(pdf, files + "talimat.pdf", 501, 9004, "-1", ""));
        new DownloadFile(501, 9004);
        // With the slots taken, both new downloads wait in the PENDING state.
        AppDriver.waitFor(() -> state(501, 9009) == EEPApp.DownloadState.PENDING.ordinal() && state(501, 9004) == EEPApp.DownloadState.PENDING.ordinal());

        // the first is cancelled from the downloads list: when its turn comes it stops at once
        AbsListView downloads = openDownloads(main);
        // Picks the row of unit 9009, matching the list order to the database's order.
        AppDriver.tapRow(downloads, DatabaseHelper.getInstance().getDownloads().get(0).getUnitID() == 9009 ? 0 : 1);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sil));
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1, downloads.getCount());
        // Freeing one slot gives the cancelled download its turn; it stops, the cancelling address
        // is cleared and its record is gone.
        app.downloadQueue.RemoveDownload(running.get(0));
        AppDriver.waitFor(() -> app.getCancellingDownloadUrl().isEmpty() && state(501, 9009) == -1);
        // the second starts when another one ends, and completes
        app.downloadQueue.RemoveDownload(running.get(1));
        AppDriver.waitFor(() -> state(501, 9004) == EEPApp.DownloadState.COMPLETE.ordinal());

        // a file the server does not have: the failed download is dropped
        DatabaseHelper.getInstance().saveDownload(new Download(pdf, files + "yok.pdf", 501, 9008, "-1", ""));
        new DownloadFile(501, 9008);
        AppDriver.waitFor(() -> state(501, 9008) == -1);
        assertEquals(1, calls("GET /files/docs/yok.pdf").size());
    }

    @Test
    public void progressSavedOfflineIsSentWhenTheNetworkIsBack() throws Exception {
        logIn();
        Context app = RuntimeEnvironment.getApplication();
        // with nothing queued a network change sends nothing (the login's own sync is the one call)
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.idle();
        setOnline(false);
        // the native player reports a unit's progress while there is no network
        app.sendBroadcast(new Intent(NpBroadcastReciever.BROADCAST_ACTION).putExtra("broadcastType", "courseData")
                .putExtra("command", "putParam").putExtra("unitID", "9002").putExtra("interactionID", "77")
                .putExtra("interactionType", "1").putExtra("courseAiccOrScormData", "lesson_location_p3"));
        AppDriver.idle();
        // A network change while still offline keeps the entry queued and sends nothing.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.idle();
        assertEquals(1, LocalDbHelper.getInstance().getOfflineAiccList().size());
        assertTrue(calls("lesson_location_p3").isEmpty());

        // Back online, the next network change sends the queued entry in a GetCourseBatchData
        // request and empties the list.
        setOnline(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.waitFor(() -> LocalDbHelper.getInstance().getOfflineAiccList().isEmpty());
        String sent = calls("lesson_location_p3").get(0);
        // The batch carries the unit id and the interaction id as aicc_sid, in JSON form.
        assertTrue(sent, sent.contains("<GetCourseBatchData ") && sent.contains("\"unitID\":9002") && sent.contains("\"aicc_sid\":77"));
        // Two batch requests in all: the one from logIn and this one.
        assertEquals(2, calls("<GetCourseBatchData ").size());
    }

    // ------------------------------------------------------------------------------------------

    /** Company code DEMO, ayse/Parola1, through the app's own screens, up to the main screen with its tabs. */
    private static MainActivity logIn() throws Exception {
        MainActivity main = (MainActivity) AppDriver.logIn("DEMO", "ayse", "Parola1");
        // Waits for all five tabs, since the tests reach the catalog and More tabs by position.
        AppDriver.waitFor(() -> main.tabHost != null && main.tabHost.getTabWidget() != null && main.tabHost.getTabWidget().getTabCount() == 5);
        return main;
    }

    /** Taps the catalog tab (the second one the server's menu gives) and waits for its list. */
    private static ListView openCatalog(MainActivity main) throws Exception {
        AppDriver.tap(main.tabHost.getTabWidget().getChildAt(1));
        // Waits for the six catalog rows: the header, three fixed items and two collections.
        AppDriver.waitFor(() -> main.findViewById(R.id.catalog_view) != null && ((ListView) main.findViewById(R.id.catalog_view)).getCount() == 6);
        return main.findViewById(R.id.catalog_view);
    }

    /** The text of every row of the list, as its adapter draws them. */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Asking the adapter for each row with no view to reuse draws every row, including
            // those off screen.
            out.append(AppDriver.screenText(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /** Opens the collection row's course detail and returns its start button. */
    private static View detail(MainActivity main, int row) throws Exception {
        AppDriver.tapRow(main.findViewById(R.id.collection_view), row);
        // Waits until the detail fragment shows the start label, which means its data has loaded.
        AppDriver.waitFor(() -> AppDriver.shown(main) instanceof UnitDetailFragment && AppDriver.shown(main).getView() != null
                && AppDriver.screenText(AppDriver.shown(main).getView()).contains(main.getString(R.string.egitimi_al)));
        return AppDriver.shown(main).getView().findViewById(R.id.btn_StartUnit);
    }

    /** Waits for the screen the app opens next, then goes back to the list. */
    private static Intent opened(MainActivity main) throws Exception {
        Intent[] next = new Intent[1];
        // The one-slot array lets the waiting lambda keep the intent it found.
        AppDriver.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        main.onBackPressed();
        AppDriver.idle();
        return next[0];
    }

    /** Opens the collection row's course detail, taps its start button and returns the screen it opens. */
    private static Intent start(MainActivity main, int row) throws Exception {
        AppDriver.tap(detail(main, row));
        return opened(main);
    }

    /** Opens the downloads list from the More tab. */
    private static AbsListView openDownloads(MainActivity main) {
        AppDriver.tap(main.tabHost.getTabWidget().getChildAt(4));
        List<FTabObject> more = DatabaseHelper.getInstance().getMoreItems();
        int index = 0;
        // Finds the position of the downloads item among the More tab's items; the item must be
        // present, or get fails past the end of the list.
        while (!"downloadTab".equals(more.get(index).tabIdentifier)) {
            index++;
        }
        AppDriver.tapRow(AppDriver.shown(main).getView().findViewById(R.id.gridView), index);
        assertTrue(AppDriver.shown(main) instanceof DownloadsFragment);
        return AppDriver.shown(main).getView().findViewById(R.id.gridView);
    }

    /** Opens the course detail a unit card of activity 501 opens and taps its download button. */
    private static void download(MainActivity main, int unitId, String title) throws Exception {
        // Opens unit detail for the unit under activity 501 directly, without going through its
        // card.
        main.showCourseDetail(unitId, 501, -1);
        AppDriver.waitFor(() -> AppDriver.shown(main) instanceof UnitDetailFragment && AppDriver.shown(main).getView() != null
                && AppDriver.screenText(AppDriver.shown(main).getView()).contains(title));
        // The download button is scrolled into view before it is tapped.
        AppDriver.tap(AppDriver.scrollTo(AppDriver.shown(main).getView().findViewById(R.id.btn_download)));
    }

    private static int state(int activityId, int unitId) {
        Download download = DatabaseHelper.getInstance().getDownload(activityId, unitId);
        // Returns -1 when there is no record, which no download state ordinal uses, so the waits
        // can tell a removed download apart from every state.
        return download == null ? -1 : download.getStatus();
    }

    private static void layout(View view) {
        // A fixed 720 by 1280 size lays out the view under Robolectric so that its rows and scroll
        // position are real.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        AppDriver.idle();
    }

    /** Pulls the list down from its top and lets go, as a finger would. */
    private static void pull(ListView list) {
        // Lays out, selects the first row and lays out again, so the drag starts with the list at
        // its top.
        layout(list);
        list.setSelection(0);
        layout(list);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 10, moves to y 900 and lifts there, an 890 pixel downward drag
        // over 200 milliseconds.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 900, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 900, 0));
        AppDriver.idle();
    }

    private static void setOnline(boolean online) {
        // Online means a connected wifi network; offline means no active network at all.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /** The stub server's requests that contain the text, in order. */
    private static List<String> calls(String text) {
        List<String> out = new ArrayList<>();
        try {
            // Holds the log's lock while reading it so that requests the server adds meanwhile do
            // not disturb the loop; any exception becomes a test failure.
            synchronized (StubHost.startServer().log) {
                for (String line : StubHost.startServer().log) {
                    if (line.contains(text)) {
                        out.add(line);
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return out;
    }
}
