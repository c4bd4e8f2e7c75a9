/*
 * Shows a dialog with no window title. It holds an optional title, a description with the query
 * highlighted, and a button that opens an activity's detail in the current MainActivity and closes
 * the dialog. ButterKnife fills the three view fields through ViewDialog_ViewBinding.
 */
package jaltero.lms.eep.uiobjects;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.utils.helpers.AppHelper;

public class ViewDialog {

    EncTextView tvTitle;

    EncTextView tvDesc;

    EncButton btnAction;

    /**
     * Binding happens after setContentView, because the views must already exist in the dialog.
     * The title is made visible only when it is non-null; otherwise the layout's own visibility
     * remains.
     */
    public void show(final Activity activity, String title, String desc, final int detailId, String query) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_view_layout);
        dialog.setCanceledOnTouchOutside(true);

        ButterKnife.bind(this, dialog);

        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        tvDesc.setText(AppHelper.highlightMatch(desc, query));

        // The current activity must be a MainActivity at tap time; the cast throws
        // ClassCastException otherwise.
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) EEPApp.getInstance().getCurrentActivity()).showActivityDetail(detailId);
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
