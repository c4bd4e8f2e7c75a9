/*
 * Row view for the activity pop-over list that shows one item's title in an EncTextView.
 */
package jaltero.lms.eep.uiobjects.ListViewItems;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.activity.ActivityListItem;
import jaltero.lms.eep.uiobjects.EncTextView;

public class ListViewActivityPopOverItem extends LinearLayout{

    private EncTextView tvTitle;

    /**
     * Only this constructor inflates the layout; the attribute constructors skip init, so tvTitle
     * stays null and updateView throws on views built through them.
     */
    public ListViewActivityPopOverItem(Context context) {
        super(context);
        init();
    }

    public ListViewActivityPopOverItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewActivityPopOverItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        // In the layout editor nothing is inflated and tvTitle stays null.
        if (!isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.list_view_activity_popover_item, this);
            tvTitle = (EncTextView) findViewById(R.id.tvTitle);
        }
    }

    public void updateView(ActivityListItem item) {
        tvTitle.setText(item.getTitle());
    }
}
