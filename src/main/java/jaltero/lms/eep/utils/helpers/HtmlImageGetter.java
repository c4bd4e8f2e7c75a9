package jaltero.lms.eep.utils.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads the images of an HTML text (img src, made absolute against the company site) in the
 * background. Each image is drawn through a placeholder drawable that is filled in when the image
 * arrives; the TextView then lays its text out again. With matchParentWidth, an image wider than
 * the TextView is scaled down to its width.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final TextView container;
    private final Context context;
    private final boolean matchParentWidth;

    public HtmlImageGetter(TextView container, Context context, boolean matchParentWidth) {
        this.container = container;
        this.context = context;
        this.matchParentWidth = matchParentWidth;
    }

    @Override
    public Drawable getDrawable(String source) {
        final DelegatingBitmapDrawable urlDrawable = new DelegatingBitmapDrawable();
        Glide.with(context).load(AppHelper.getAbsoluteUrl(source)).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                int available = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
                if (matchParentWidth && available > 0 && width > available) {
                    height = height * available / width;
                    width = available;
                }
                resource.setBounds(0, 0, width, height);
                urlDrawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = resource;
                container.setText(container.getText());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        return urlDrawable;
    }
}
