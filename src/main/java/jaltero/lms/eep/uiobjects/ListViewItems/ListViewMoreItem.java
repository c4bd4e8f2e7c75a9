/*
 * Row view for a more menu that shows one FTabObject's icon and title, and hides its separator on
 * tablets.
 */
package jaltero.lms.eep.uiobjects.ListViewItems;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.uiobjects.EncTextView;

public class ListViewMoreItem extends RelativeLayout {

    private EncTextView tvTitle;
    private ImageView imgIcon;
    private boolean isTablet;

    public ListViewMoreItem(Context context) {
        super(context);
        // Set before init because init reads it; the attribute constructors leave it false, so
        // their rows always show the separator.
        isTablet = EEPApp.getInstance().isTablet();
        init();
    }

    public ListViewMoreItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListViewMoreItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated into this view, so imgIcon, tvTitle and the separator are found among its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.list_view_more_item, this);
        imgIcon = findViewById(R.id.imgIcon);
        tvTitle = findViewById(R.id.tvTitle);
        if (isTablet) {
            findViewById(R.id.seperator).setVisibility(View.GONE);
        }
    }

    /**
     * item.icon is used as a drawable resource id and item.title as the text.
     */
    public void updateView(FTabObject item) {
        imgIcon.setImageResource(item.icon);
        tvTitle.setText(item.title);
    }

}
