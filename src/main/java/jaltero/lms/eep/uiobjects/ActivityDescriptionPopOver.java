/*
 * A LinearLayout that inflates a title-and-description layout into itself and fills it through
 * setContent. The description is rendered from HTML, and the title view is set to GONE when the
 * title is null or empty.
 */
package jaltero.lms.eep.uiobjects;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import jaltero.lms.eep.R;

public class ActivityDescriptionPopOver extends LinearLayout {

    public ActivityDescriptionPopOver(Context context) {
        super(context);
        inflateLayout();
    }

    public void inflateLayout() {
        if (!isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.activity_description_pop_over, this);
        }
    }

    /**
     * Once the title view is GONE, this method never makes it visible again; the description is
     * passed to Html.fromHtml whether or not it is empty.
     */
    public void setContent(String title, String description) {
        if (title == null || title.isEmpty()) {
            findViewById(R.id.tvActivityTitle).setVisibility(GONE);
        }else{
            EncTextView tvActivityTitle = (EncTextView) findViewById(R.id.tvActivityTitle);
            tvActivityTitle.setText(title);
        }

        EncTextView tvActivityDesc = (EncTextView) findViewById(R.id.tvActivityDesc);
        tvActivityDesc.setText(Html.fromHtml(description));
    }

}
