package jaltero.lms.eep.jobs;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jaltero.lms.eep.AppDriver;
import jaltero.lms.eep.AppTest;
import jaltero.lms.eep.R;
import jaltero.lms.eep.MVPProject.ui.evidPlayer.EvidPlayerActivity;
import jaltero.lms.eep.MVPProject.ui.evidPlayer.EvidPlayerPresenter;
import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerActivity;
import jaltero.lms.eep.activities.MediaPlayerActivityNew;
import jaltero.lms.eep.activities.WebViewActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video players and web views, with their AICC progress, against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobTest extends AppTest {

    private StubServer server;

    @Before
    public void fresh() throws Exception {
        server = PlayerJobs.fresh();
    }

    @Test
    public void webCourseOpensGoesFullScreenAndClosesItself() throws Exception {
        Activity web = PlayerJobs.startUnit(PlayerJobs.login(), 501, 0);
        assertTrue(web instanceof WebViewActivity);
        WebView view = web.findViewById(R.id.webView);
        assertEquals("https://127.0.0.1:18443/files/courses/yangin/index.html?AICC_SID=9001&AICC_URL=aicc2.aspx", shadowOf(view).getLastLoadedUrl());
        // the page's video goes full screen and back
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        chrome.onShowCustomView(new View(web), null);
        assertTrue((web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        chrome.onHideCustomView();
        assertEquals(0, web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // the page's own finish call
        ((WebViewActivity.JavascriptBridge) shadowOf(view).getJavascriptInterface("AndroidWebView")).finishActivity();
        assertTrue(web.isFinishing());
    }

    @Test
    public void videoUnitPlaysItsEvidVideoAndStoresItsAiccProgress() throws Exception {
        Activity started = PlayerJobs.startUnit(PlayerJobs.login(), 501, 2);
        assertTrue(started instanceof EvidPlayerActivity);
        VideoPlayerActivity player = (VideoPlayerActivity) started;
        // ready: the player has read the unit's AICC data
        PlayerJobs.waitLong(() -> aicc(9003, "getParam").size() == 2);
        // the Evid token for the company's client id, then the video by its id with that token, then its file
        List<String> log = PlayerJobs.log(server);
        assertTrue(log.stream().anyMatch(l -> l.startsWith("GET /evid/api/auth/token/?clientId=stub-client&")));
        assertTrue(log.stream().anyMatch(l -> l.startsWith("GET /evid/api/video/1001/?token=")));
        assertTrue(log.contains("GET /files/videos/tanitim.mp4"));

        // a second of the 3 s played, then paused: written as incomplete at second 1
        playUntil(() -> player.getCurrentPosition() >= 1000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
        PlayerJobs.waitLong(() -> aicc(9003, "putParam").size() == 1);
        String paused = aicc(9003, "putParam").get(0);
        assertTrue(paused, paused.startsWith("[core]\r\nlesson_status=I\r\nlesson_location=1\r\n"));
        // played on to the end: completed with the full score
        AppDriver.tap(player, R.id.play_button);
        playUntil(() -> aicc(9003, "putParam").size() == 2);
        assertTrue(aicc(9003, "putParam").get(1).startsWith("[core]\r\nlesson_status=C\r\nlesson_location=0\r\nscore=100\r\n"));
        // the ten-minute save, run on a timer thread as its Timer runs it, writes the progress too: at the end, 3 s
        java.lang.reflect.Field presenter = EvidPlayerActivity.class.getDeclaredField("evidPresenter");
        java.lang.reflect.Field autoSave = EvidPlayerPresenter.class.getDeclaredField("autoSaveTask");
        presenter.setAccessible(true);
        autoSave.setAccessible(true);
        Thread timer = new Thread((Runnable) autoSave.get(presenter.get(player)));
        timer.start();
        timer.join();
        PlayerJobs.waitLong(() -> aicc(9003, "putParam").size() == 3);
        String saved = aicc(9003, "putParam").get(2);
        assertTrue(saved, saved.startsWith("[core]\r\nlesson_status=C\r\nlesson_location=3\r\n"));
        // the back key asks first; leaving writes the progress once more and closes
        player.onBackPressed();
        AppDriver.idle();
        android.app.DialogFragment exit = (android.app.DialogFragment) player.getFragmentManager().findFragmentByTag("exitFromCourseDialog");
        AppDriver.tap(exit.getDialog().findViewById(R.id.exit_from_course_button));
        PlayerJobs.waitLong(() -> aicc(9003, "putParam").size() == 4);
        assertTrue(player.isFinishing());
    }

    @Test
    public void audioUnitPlaysItsEvidMediaAndStoresItsAiccProgress() throws Exception {
        Activity player = PlayerJobs.startPodcast(PlayerJobs.login());
        assertTrue(player instanceof MediaPlayerActivityNew);
        VideoView video = player.findViewById(R.id.mediaView);
        PlayerJobs.waitLong(() -> shadowOf(video).getVideoURIString() != null);
        assertTrue(PlayerJobs.log(server).stream().anyMatch(l -> l.startsWith("GET /evid/api/video/1002?token=")));
        assertEquals("https://127.0.0.1:18443/files/videos/tanitim.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());

        // ready: the player reads the unit's AICC data; paused: it writes it, still incomplete, and closes
        shadowOf(video).setDuration(3000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        PlayerJobs.waitLong(() -> aicc(9012, "getParam").size() == 2);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
        PlayerJobs.waitLong(() -> aicc(9012, "putParam").size() == 1);
        assertTrue(aicc(9012, "putParam").get(0).contains("lesson_status=I"));
        assertTrue(!video.isPlaying() && player.isFinishing());
        // played to the end: completed with the full score, and online audio starts over
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        PlayerJobs.waitLong(() -> aicc(9012, "putParam").size() == 2);
        assertTrue(aicc(9012, "putParam").get(1).contains("lesson_status=C\r\nlesson_location=0\r\nscore=100"));
        assertTrue(video.isPlaying());
    }

    @Test
    public void writesProgressEveryTenMinutesAndClosesAfterTheIdleCountDown() throws Exception {
        Activity player = readyPodcast();
        VideoView video = player.findViewById(R.id.mediaView);
        // ten minutes in (the player's own timer tasks stand for the time, run now), the progress is written
        timePasses(player, "putParamTask");
        PlayerJobs.waitLong(() -> aicc(9012, "putParam").size() == 1);
        // twenty minutes untouched: the count-down screen, playback paused
        View timeout = player.findViewById(R.id.timeoutScreen);
        timePasses(player, "timeoutTask");
        assertTrue(timeout.getVisibility() == View.VISIBLE && !video.isPlaying());
        // continue: playing again
        AppDriver.tap(player, R.id.continue_btn);
        assertTrue(timeout.getVisibility() == View.GONE && video.isPlaying());
        // left alone for the 60 s count-down: the progress is written and the player closes
        timePasses(player, "timeoutTask");
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("30", ((android.widget.TextView) player.findViewById(R.id.countdown_txt)).getText().toString());
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        PlayerJobs.waitLong(() -> aicc(9012, "putParam").size() == 2);
        assertTrue(player.isFinishing());
    }

    /** Lets the player's clock run on, 100 ms at a time, until the condition holds. */
    private static void playUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        PlayerJobs.waitLong(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** The podcast's player once its media is ready and it has read the unit's AICC data. */
    private Activity readyPodcast() throws Exception {
        Activity player = PlayerJobs.startPodcast(PlayerJobs.login());
        VideoView video = player.findViewById(R.id.mediaView);
        PlayerJobs.waitLong(() -> shadowOf(video).getVideoURIString() != null);
        shadowOf(video).setDuration(3000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        PlayerJobs.waitLong(() -> aicc(9012, "getParam").size() == 2);
        return player;
    }

    /** Runs the player's timer task of that name now, once the player has scheduled it. */
    private static void timePasses(Activity player, String taskName) throws Exception {
        java.lang.reflect.Field task = MediaPlayerActivityNew.class.getDeclaredField(taskName);
        task.setAccessible(true);
        PlayerJobs.waitLong(() -> {
            try {
                return task.get(player) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        ((Runnable) task.get(player)).run();
        AppDriver.idle();
    }

    @Test
    public void progressPausedOfflineIsQueuedAndSentWhenBackOnline() throws Exception {
        Activity player = readyPodcast();
        VideoView video = player.findViewById(R.id.mediaView);

        network(false);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
        Thread.sleep(1500);
        AppDriver.idle();
        assertEquals(0, aicc(9012, "putParam").size());
        // back online, the queued progress goes out in one batch
        network(true);
        PlayerJobs.waitLong(() -> PlayerJobs.log(server).stream().anyMatch(l -> l.contains("<GetCourseBatchData")
                && l.contains("[core]\\r\\nlesson_status\\u003dI") && l.contains("\"command\":\"putParam\"") && l.contains("\"unitID\":9012")));
    }

    /** The device's connection goes down or up, and the system tells the app so. */
    private static void network(boolean up) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(up ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.idle();
    }

    private List<String> aicc(int unit, String command) {
        return PlayerJobs.aicc(server, unit, command);
    }
}
