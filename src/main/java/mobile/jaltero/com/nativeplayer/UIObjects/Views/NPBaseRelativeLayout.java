/*
 * RelativeLayout base whose protected constructor limits creation to subclasses and same-package
 * code.
 */
package mobile.jaltero.com.nativeplayer.UIObjects.Views;

import android.content.Context;
import android.widget.RelativeLayout;

public class NPBaseRelativeLayout extends RelativeLayout {

    protected NPBaseRelativeLayout(Context context) {
        super(context);
    }
}
