/*
 * An AppCompatImageView subclass that only forwards each constructor's arguments to its
 * superclass, so it draws and behaves as a plain AppCompatImageView.
 */
package jaltero.lms.eep.uiobjects;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedImageView extends AppCompatImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
