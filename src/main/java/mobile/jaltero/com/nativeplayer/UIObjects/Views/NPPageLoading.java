/*
 * A RelativeLayout that fills itself from the np_page_loading layout resource. Every constructor
 * calls inflateLayout right after the parent constructor, so the content exists whichever way the
 * view is created.
 */
package mobile.jaltero.com.nativeplayer.UIObjects.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import mobile.jaltero.com.nativeplayer.LayoutRes;

public class NPPageLoading extends RelativeLayout {
    private void  inflateLayout(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated views as children of this layout.
        inflater.inflate(LayoutRes.np_page_loading, this);
    }
    public NPPageLoading(Context context) {
        super(context);
        inflateLayout();
    }
    public NPPageLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }
    public NPPageLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }
}
