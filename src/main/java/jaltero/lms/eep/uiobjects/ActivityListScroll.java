/*
 * A horizontal strip of ScrollActivityItem buttons, one per ActivityListItem, kept in step with an
 * ActivityPopOverList's list view. Selecting an index marks that button, scrolls the strip so that
 * the button sits 40 dp from the left edge, and moves the list to the same position. setItems
 * rebuilds the buttons and selects index 0. A tap calls selectItem and then notifySelected, which
 * reports to the ItemSelectedListener when one is set.
 */
package jaltero.lms.eep.uiobjects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.activity.ActivityListItem;
import jaltero.lms.eep.uiobjects.ListViewItems.ScrollActivityItem;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.ArrayList;

import timber.log.Timber;

public class ActivityListScroll extends RelativeLayout {

    private LinearLayout buttonContainer;
    private HorizontalScrollView scrollView;
    private Context context;
    ItemSelectedListener selectionListener;

    /**
     * Created in initViews; selectItem relies on its listView to mirror the strip's selection.
     */
    ActivityPopOverList adapter;

    public interface ItemSelectedListener {
        public abstract void onItemSelected(int index);
    }

    public ActivityListScroll(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void setDelegate(ItemSelectedListener listener) {
        selectionListener = listener;
    }

    public void initViews() {
        if (!isInEditMode()) {
            visibleCount = 0;
            LayoutInflater.from(getContext()).inflate(R.layout.activity_list_scroll_layout, this);
            buttonContainer = (LinearLayout) findViewById(R.id.lyActivityListBtnContainer);
            scrollView = (HorizontalScrollView) findViewById(R.id.listScrollView);
            adapter = new ActivityPopOverList(context);
        }
    }

    /**
     * Example with five buttons: selectItem(2) marks child 2, clears the others, and scrolls to
     * child 2's left minus dpToPx(40), so a left of 500 with an offset of 120 gives 380. An index
     * with no child matches no button, so every button is cleared.
     */
    public void selectItem(int i) {

        if (selectedIndex == i) {
            // already selected: only scroll it back into view
            ScrollActivityItem item = (ScrollActivityItem) buttonContainer.getChildAt(i);
            if (item != null) {
                int left =item.getLeft() ;
                scrollView.smoothScrollTo(left - AppHelper.dpToPx(40), 0);
                adapter.listView.setSelection(i);
                adapter.listView.requestFocus();
            }
            return;
        }

        // Recorded before the loop, so a second call with the same index takes the early
        // scroll-only path above.
        selectedIndex = i;

        int count = buttonContainer.getChildCount();
        for (int j = 0; j < count; j++) {
            ScrollActivityItem item = (ScrollActivityItem) buttonContainer.getChildAt(j);

            if(j == i){
                item.setSelection(true);
                int left =item.getLeft() ;
                scrollView.smoothScrollTo(left - AppHelper.dpToPx(40), 0);
                adapter.listView.setSelection(j);
                adapter.listView.requestFocus();
            }else {
                item.setSelection(false);

            }


        }

    }

    public ActivityListScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void setItems(ArrayList<ActivityListItem> items) {
        adapter.setItems(items);
        if (buttonContainer.getChildCount() > 0) {
            buttonContainer.removeAllViews();
        }
        adapter.setItems(items);
        // The listener removes itself on its first call, so the visible count is computed once,
        // after the new buttons are first laid out.
        buttonContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                buttonContainer.removeOnLayoutChangeListener(this);
                updateVisibleCount();
            }
        });
        for (int i = 0, j = items.size(); i < j; i++) {
            ActivityListItem item = items.get(i);
            ScrollActivityItem activityItem = new ScrollActivityItem(context);
            // Final copy of the loop index for the anonymous click listener, so each button
            // reports its own position.
            final int index = i;
            activityItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectItem(index);
                    notifySelected(index);
                }
            });
            activityItem.setTitle(item.getTitle());
            buttonContainer.addView(activityItem);
        }
        // Reset to -1 so that selectItem(0) takes the full path and marks the new first button
        // even if index 0 was selected before; with an empty list no child exists and nothing is
        // marked.
        selectedIndex = -1;
        selectItem(0);

    }

    private int visibleCount;
    private int selectedIndex = -1;

    public ActivityListScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();

    }

    /**
     * Counts the buttons whose left edge is less than the scroll view's width, regardless of the
     * current scroll; with a width of 1000 and lefts of 0, 400, 800 and 1200 it gives 3.
     */
    private void updateVisibleCount() {
        int count = buttonContainer.getChildCount();
        int j = 0;
        visibleCount = 0;
        while (j < count) {
            ScrollActivityItem item = (ScrollActivityItem) buttonContainer.getChildAt(j);
            int left = item.getLeft();
            if (left < scrollView.getWidth()) {
                visibleCount++;
            }
            j++;

        }

        Timber.v("visible item %s", visibleCount);

        adapter.getItems();

    }

    /**
     * Does nothing when no listener has been set through setDelegate.
     */
    public void notifySelected(int index) {
        if (selectionListener!= null) {
            selectionListener.onItemSelected(index);
        }
    }


}
