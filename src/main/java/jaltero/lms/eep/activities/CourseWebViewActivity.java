/*
 * Opens the URL from the "link" extra in a full-screen WebView with JavaScript on and caching off.
 * A cancelable loading dialog stays up until a page finishes. Web links keep loading inside the
 * WebView, with a relative AICC address in them made absolute from the current user, while other
 * schemes and downloads are handed to other apps. Back press asks the page's player to close and
 * leaves two seconds later. With no network the screen warns and closes at once.
 */
package jaltero.lms.eep.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.utils.helpers.LocaleContextWrapper;

/**
 * Shows the link passed in the "link" extra in a full-screen WebView.
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class CourseWebViewActivity extends Activity {
    private WebView webView;
    private EEPApp app;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the language comes from EEPApp's current user, which
        // getCurrentUser reads from the database when none is held; a user must therefore exist
        // whenever this screen opens.
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase, EEPApp.getInstance().getCurrentUser().getUserLanguageStringCode()));
    }


    @Override
    public void onBackPressed() {
        // Later presses during the wait return here, so the close scripts and the timer run only
        // once.
        if (exitRequested)
            return;
        exitRequested = true;
        // Both player close calls are sent; a page that defines neither still leaves after the
        // delay.
        webView.loadUrl("javascript:closePlayer();");
        webView.loadUrl("javascript:jalteroVideoPlayer.exit();");
        // give the player time to close before leaving
        new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {
            }


            public void onFinish() {

                // The qualified super reaches the activity's own back handling from inside the
                // timer, and that finishes the screen.
                CourseWebViewActivity.super.onBackPressed();

            }

        }.start();


    }

    protected void onPause() {

        try {
            webView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();

    }

    boolean exitRequested = false;
    ProgressDialog loadingDialog;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent must carry a "link" string; without extras or without that key the next lines
        // throw.
        Bundle extras = getIntent().getExtras();
        String link = extras.getString("link");

        if (link.contains("access")
                && link.startsWith("http://")) {
            link = link.replace("http://", "https://");
        }

        int isMobile = extras.getInt("isMobile");

        app = EEPApp.getInstance();

        // The feature request below has to come before setContentView at the end of onCreate, or
        // the platform throws.
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        webView = new WebView(this);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.loading) + "...");
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(link);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);

        final String finalLink = link;
        // Any file the page tries to download is opened instead through ACTION_VIEW by whatever
        // app handles its URL.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                Uri uriUrl = Uri.parse(url);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, so the dialog goes at the first one and later
                // calls have nothing to hide.
                loadingDialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);

                // non-web schemes are handed to other apps, or to their store page if none is installed
                if (!uri.getScheme().equalsIgnoreCase("http") &&
                        !uri.getScheme().equalsIgnoreCase("https")) {

                    // startActivity throws when no installed app takes the scheme; the catch then
                    // opens a store page whose id is the scheme, so a scheme "com.example.game"
                    // leads to "...details?id=com.example.game".
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception ex) {
                        if (uri.getScheme().equalsIgnoreCase("com.pixofun.quizgame")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pixofun.quizgame"));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + uri.getScheme()));
                            startActivity(intent);
                        }

                    }
                    // Returning true stops the WebView from trying to load the non-web address
                    // itself.
                    return true;
                } else {
                    // A link holding "AICC_URL=aicc2.aspx" is reloaded with the current user's
                    // GetEEPUrl() value put before "aicc2.aspx"; other links load unchanged, and
                    // true is returned because loadUrl has already started the load.
                    view.loadUrl(url.replace("AICC_URL=aicc2.aspx", "AICC_URL=" + app.getCurrentUser().GetEEPUrl() + "aicc2.aspx"));
                    return true;
                }


            }
        });


        // Remote inspection of the page is turned on only for debuggable builds on API 19 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);

        }
        setContentView(webView);
        // The URL is already loading here; the toast uses the application context so it outlives
        // the finished activity, and the dialog is dismissed so it is not left attached to it.
        if (!app.isNetworkConnected()) {
            Toast.makeText(app, R.string.warningHeaderForNoInternet,
                    Toast.LENGTH_LONG).show();
            loadingDialog.dismiss();
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // Registers this screen as EEPApp's current activity each time it comes back to the front.
        app.setActivity(this);

    }
}
