/*
 * Subclasses ExpandableListView only to supply the three standard view constructors, each
 * forwarding straight to the parent; nothing is overridden, so measuring and scrolling stay those
 * of a plain ExpandableListView.
 */
package mobile.jaltero.com.nativeplayer.UIObjects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class NonScrollExpandableListView extends ExpandableListView
{

    public NonScrollExpandableListView(Context context) {
        super(context);
    }

    public NonScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
