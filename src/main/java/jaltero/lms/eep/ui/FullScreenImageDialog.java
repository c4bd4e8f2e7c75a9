/*
 * Dialog that shows one image full screen with drag and pinch zoom. onCreate inflates the layout
 * and prefixes a relative image path with the service base URL. It then loads the image through
 * ImageLoader and attaches a ZoomTouchListener.
 */
package jaltero.lms.eep.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ImageView;

import jaltero.lms.eep.R;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.ImageLoader;

/**
 * full screen dialog layout
 */
public class FullScreenImageDialog extends Dialog {

    private Context context;
    private String imageUrl;
    private ImageView imageView;

    public FullScreenImageDialog(Context context, String url) {
        super(context, R.style.FullScreenDialogTheme);
        this.context = context;
        imageUrl = url;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.full_screen_image_dialog);

        imageView = findViewById(R.id.full_screen_image);

        String url = imageUrl;
        String serverPath = AppHelper.getServiceBaseUrl();
        if (!URLUtil.isValidUrl(url)) {
            url = serverPath + url;
        }

        ImageLoader.getInstance().loadImage(context, url, imageView);

        // Each dialog gets a new ZoomTouchListener, so zoom and pan start from identity every
        // time.
        imageView.setOnTouchListener(new ZoomTouchListener());

    }

}
