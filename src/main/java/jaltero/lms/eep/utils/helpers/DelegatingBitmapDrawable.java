/*
 * A BitmapDrawable that paints another Drawable in place of its own bitmap, and paints nothing
 * while that drawable is null.
 */
package jaltero.lms.eep.utils.helpers;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DelegatingBitmapDrawable extends BitmapDrawable {

    /**
     * Set by subclasses or same-package code; draw reads it on every call.
     */
    protected Drawable drawable;

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }


}
