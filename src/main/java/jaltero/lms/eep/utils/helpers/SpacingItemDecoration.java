/*
 * RecyclerView decoration that pads the first item on the left and the last on the right, so the
 * first and last items sit centered on screen. It measures each item at its natural size and
 * compares it with the default display's width, treating three items as one row on tablets.
 */
package jaltero.lms.eep.utils.helpers;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.EEPApp;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public SpacingItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Measures with UNSPECIFIED specs so getMeasuredWidth gives the item's natural width.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int offset;

        // centre the first and last items on screen (three per row on tablets)
        if (EEPApp.getInstance().isTablet()){
            // On a tablet with a 1200 px screen and 300 px items, offset = (1200 - 900) / 2 = 150;
            // on a phone with 1080 px and 300 px items, offset = (1080 - 300) / 2 = 390. Items
            // wider than the screen give a negative offset.
            offset = (getScreenWidth() - view.getMeasuredWidth() * 3) / 2;
        } else {
            offset = (getScreenWidth() - view.getMeasuredWidth()) / 2;
        }

        if (parent.getChildAdapterPosition(view) ==0){
            setOffset(outRect, offset, true);
        }

        // With a single item, both this check and the one above match, so it gets padding on both
        // sides.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            setOffset(outRect, offset, false);
        }

        parent.post(new Runnable() {

            public void run() {

            }

        });

    }


    private void setOffset(Rect rect, int offset, boolean isLeft) {
        if (isLeft) {
            rect.left = offset;
        } else {
            rect.right = offset;
        }
    }

    /**
     * Width in pixels of the default display.
     */
    private int getScreenWidth()
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

}
