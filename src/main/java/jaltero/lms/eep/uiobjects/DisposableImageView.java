/*
 * Inflates the disposable_imageview layout into itself on creation, attaching its views as
 * children of this RelativeLayout, and adds no other behaviour.
 */
package jaltero.lms.eep.uiobjects;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import jaltero.lms.eep.R;

public class DisposableImageView extends RelativeLayout {
    public DisposableImageView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.disposable_imageview, this, true);
    }
}
