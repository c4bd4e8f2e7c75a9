/*
 * Builds a vertical tab button in code, with a single-line padded title above a 3dp bar, both
 * centred horizontally. setSelection changes the title colour and the bar's visibility together,
 * and the constructor calls it with false, so every button starts unselected.
 */
package jaltero.lms.eep.uiobjects.ListViewItems;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import jaltero.lms.eep.R;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

/**
 * One button of ActivityListScroll: the list title with a bar under it. The selected button has
 * the bar shown and its title in the highlight colour.
 */
public class ScrollActivityItem extends LinearLayout {

    private EncTextView tvTitle;
    private View selectionBar;

    public ScrollActivityItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        tvTitle = new EncTextView(context);
        tvTitle.setPadding(AppHelper.dpToPx(16), AppHelper.dpToPx(10), AppHelper.dpToPx(16), AppHelper.dpToPx(8));
        tvTitle.setSingleLine(true);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        selectionBar = new View(context);
        selectionBar.setBackgroundColor(ContextCompat.getColor(context, R.color.blue6));
        addView(selectionBar, new LayoutParams(LayoutParams.MATCH_PARENT, AppHelper.dpToPx(3)));

        setSelection(false);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setSelection(boolean selected) {
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.blue6 : R.color.activityNormalColor));
        // INVISIBLE rather than GONE keeps the bar's 3dp of space, so selecting a button never
        // changes its height or shifts the row.
        selectionBar.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
