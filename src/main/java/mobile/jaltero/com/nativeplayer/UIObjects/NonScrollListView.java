package mobile.jaltero.com.nativeplayer.UIObjects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollListView extends ListView
{

    public NonScrollListView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // here it will measure ListView height as Large as Possible
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The shift keeps the size within the bits MeasureSpec keeps for a size, since the mode
        // takes the top two bits. AT_MOST lets every row be measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);

        // let the layout take the full measured height so the list never scrolls itself
        ViewGroup.LayoutParams params = getLayoutParams();
        // Only the layout params change here; the measured size was already set by
        // super.onMeasure.
        params.height = getMeasuredHeight();
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
