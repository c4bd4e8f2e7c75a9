/*
 * Shows the URL from the "courseUrl" extra in a video-capable WebView, keeps every navigation
 * inside that view, and hands downloads to an external viewer. Page script can close the screen
 * through an object registered as "AndroidWebView", and the chrome client's fullscreen listener
 * changes the window flags while video plays fullscreen. Back, pause and the page's own
 * window-close request all go through exitWebView, which sends player-stop script calls, waits one
 * second, drops the view reference and finishes.
 */
package jaltero.lms.eep.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.ui.BaseFragment;
import jaltero.lms.eep.utils.WebViewUtil.VideoEnabledWebChromeClient;
import jaltero.lms.eep.utils.WebViewUtil.VideoEnabledWebView;
import jaltero.lms.eep.utils.helpers.LocaleContextWrapper;

import timber.log.Timber;

public class WebViewActivity extends BaseFragment {
    /**
     * Registered as AndroidWebView, so page script calling AndroidWebView.finishActivity()
     * finishes the screen directly, without the script calls in exitWebView.
     */
    public final class JavascriptBridge {
        @JavascriptInterface
        public void finishActivity() {
            finish();
        }
    }

    private class UrlLoadingClient extends WebViewClient {
        private UrlLoadingClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Timber.d("shouldOverrideUrlLoading: " + url);
            webView.loadUrl(url);
            return true;
        }
    }

    private VideoEnabledWebChromeClient videoChromeClient;
    private VideoEnabledWebView webView;

    // Tells the page to stop its player before the activity closes.
    private void exitWebView(){
        if (this.webView != null) {
            this.webView.loadUrl("javascript:tekrarYukle();");
            this.webView.loadUrl("javascript:closePlayer();");
            this.webView.loadUrl("javascript:jalteroVideoPlayer.exit();");
            // The player-stop calls are all sent in this order before the one-second wait below.
            this.webView.loadUrl("tekrarYukle");

            try {
                // Blocks the calling thread for one second before the view reference is cleared
                // and the screen finishes.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // With the reference cleared, later calls such as onPause after a back press skip the
            // script block and only call finish, and state saving and restoring skip the view.
            this.webView = null;
        }
        finish();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleContextWrapper.wrapContext(context, EEPApp.getInstance().getCurrentUser().getUserLanguageStringCode()));
    }

    @Override
    public void onBackPressed() {
        exitWebView();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        // On API 21 and later the status bar is drawn white with the light status-bar style.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        this.webView = (VideoEnabledWebView) findViewById(R.id.webView);
        this.webView.setWebViewClient(new UrlLoadingClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setAllowContentAccess(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.setScrollbarFadingEnabled(false);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.webView.getSettings().setAppCacheEnabled(true);
        // The name under which the bridge is visible to page script.
        this.webView.addJavascriptInterface(new JavascriptBridge(), "AndroidWebView");
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // A download reloads the page and opens the file URL with an ACTION_VIEW intent.
                webView.reload();
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        });
        String courseUrl = getIntent().getStringExtra("courseUrl");
        // Saved state restores the view's history instead of loading courseUrl again.
        if (savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
        } else {
            View nonVideoLayout = findViewById(R.id.nonVideoLayout);
            ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
            View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
            // The chrome client receives the normal layout, the video container, a loading view
            // and the WebView for switching to fullscreen video; a window-close request from the
            // page runs exitWebView.
            this.videoChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, this.webView) {
                @Override
                public void onCloseWindow(WebView webView) {
                    Timber.d("onCloseWindow: ");
                    exitWebView();
                }

                @Override
                public void onProgressChanged(WebView webView, int newProgress) {
                }
            };
            this.videoChromeClient.setFullscreenListener(new VideoEnabledWebChromeClient.FullscreenListener() {
                @Override
                public void onFullscreenChanged(boolean fullscreen) {
                    // Entering fullscreen adds the fullscreen and keep-screen-on flags and dims
                    // the system bars; leaving clears both flags with masks and makes the system
                    // UI visible again.
                    if (fullscreen) {
                        WindowManager.LayoutParams attributes = getWindow().getAttributes();
                        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attributes.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getWindow().setAttributes(attributes);
                        if (Build.VERSION.SDK_INT >= 14) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        }
                        return;
                    }
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attributes.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attributes);
                    if (Build.VERSION.SDK_INT >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            });
            this.webView.setWebChromeClient(this.videoChromeClient);
            this.webView.setWebViewClient(new UrlLoadingClient());
            this.webView.loadUrl(courseUrl);
            Timber.d("webView.loadUrl(url) onCreate: " + courseUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause, such as pressing home, runs exitWebView and therefore finishes the screen.
        exitWebView();
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // The view may already be null after exitWebView, so restoring is skipped then.
        if (this.webView != null) {
            this.webView.restoreState(bundle);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (this.webView != null) {
            this.webView.saveState(bundle);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
