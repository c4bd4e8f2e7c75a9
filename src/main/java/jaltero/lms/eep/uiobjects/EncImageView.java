package jaltero.lms.eep.uiobjects;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import jaltero.lms.eep.R;
import jaltero.lms.eep.utils.helpers.ImageLoader;
import jaltero.lms.eep.utils.helpers.PictureUrls;

/**
 * Image view the lists and screens load pictures into. It can also load a picture by itself,
 * with the dummy image of its type ("user" or "course") shown until the picture arrives or when
 * it fails.
 */
public class EncImageView extends AppCompatImageView {

    public EncImageView(Context context) {
        super(context);
    }

    public EncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadImage(String url, String type) {
        ImageLoader.getInstance().loadImageWithFallback(getContext(), url, this, dummyImage(type));
    }

    /**
     * Loads picture imageID of the company site at eepUrl through PictureUrls, with corners
     * rounded by cornerRadius pixels. The site URL already names the company, so companyID is not
     * part of the picture URL.
     */
    public void loadCourseImage(String eepUrl, int companyID, int imageID, boolean isUser, int cornerRadius, String type) {
        String url = PictureUrls.buildPictureUrlForType(eepUrl, imageID, isUser, type);
        ImageLoader.getInstance().loadRoundedImage(getContext(), url, this, dummyImage(type), cornerRadius);
    }

    private static int dummyImage(String type) {
        return "user".equals(type) ? R.drawable.avatar_dummy : R.drawable.egitim_dummy;
    }
}
