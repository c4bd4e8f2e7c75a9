package jaltero.lms.eep.utils.WebViewUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Web view whose HTML5 videos can go full screen; that is done by the VideoEnabledWebChromeClient
 * set on it.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
