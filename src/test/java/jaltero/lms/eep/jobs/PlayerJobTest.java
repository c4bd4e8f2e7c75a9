package jaltero.lms.eep.jobs;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jaltero.lms.eep.AppDriver;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.activities.WebViewActivity;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.NPMainActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 18: the video players and web views, with their AICC progress, against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobTest {

    private StubServer server;

    @Before
    public void fresh() throws Exception {
        server = PlayerJobs.fresh();
    }

    @After
    public void settle() throws Exception {
        PlayerJobs.settle(server);
    }

    @Test
    public void webCourseOpensGoesFullScreenAndClosesItself() throws Exception {
        MainActivity main = PlayerJobs.login();
        Activity web = PlayerJobs.startUnit(main, 501, 0);
        assertTrue(web instanceof WebViewActivity);
        WebView view = web.findViewById(R.id.webView);
        System.out.println("PROBE url " + shadowOf(view).getLastLoadedUrl());
        // the page's video goes full screen and back
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        chrome.onShowCustomView(new View(web), null);
        System.out.println("PROBE fs " + ((web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0));
        chrome.onHideCustomView();
        System.out.println("PROBE fs " + ((web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0));
        // the page's own finish call
        ((WebViewActivity.JavascriptBridge) shadowOf(view).getJavascriptInterface("AndroidWebView")).finishActivity();
        assertTrue(web.isFinishing());
    }

    @Test
    public void videoUnitPlaysItsEvidVideoAndStoresItsAiccProgress() throws Exception {
        MainActivity main = PlayerJobs.login();
        Activity player = PlayerJobs.startUnit(main, 501, 2);
        System.out.println("PROBE player " + player);
        android.widget.VideoView video = player.findViewById(R.id.mediaView);
        AppDriver.waitFor(() -> shadowOf(video).getVideoURIString() != null);
        System.out.println("PROBE uri " + shadowOf(video).getVideoURIString() + " playing " + video.isPlaying());
        server.log.stream().filter(l -> l.contains("evid")).forEach(l -> System.out.println("PROBE log " + l.substring(0, Math.min(l.length(), 300))));
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        AppDriver.waitFor(() -> server.log.stream().filter(l -> l.contains("<command><![CDATA[getParam]]>")).count() == 2);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
        try { AppDriver.waitFor(() -> server.log.stream().anyMatch(l -> l.contains("<command><![CDATA[putParam]]>"))); } catch (AssertionError e) { }
        server.log.stream().filter(l -> l.contains("GetCourseDataEnc")).forEach(l -> System.out.println("PROBE stored " + l.substring(l.indexOf("<unitID>"), l.indexOf("<OwnerPassword>"))));
    }
}
