package mobile.jaltero.com.nativeplayer.UIObjects.Views;

import android.widget.RelativeLayout;

/**
 * Only subclasses can create it, because its constructor is protected.
 */
public class NPBaseRelativeLayout extends RelativeLayout {

    protected NPBaseRelativeLayout() {
        super(null);
    }
}
