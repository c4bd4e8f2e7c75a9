/*
 * Handles the edit dialog's send button. Text longer than zero characters goes to editComment with
 * the row's current position, empty text shows the yorum_girilmedi message, and the dialog closes
 * either way.
 */
package jaltero.lms.eep.adapters;

import android.view.View;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;

class EditSendListener implements View.OnClickListener {
    final EditClickListener outer;
    final androidx.appcompat.app.AlertDialog dialog;

    EditSendListener(EditClickListener outer , androidx.appcompat.app.AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Null or empty text is refused here.
        if (outer.adapter.editText.getText() != null && outer.adapter.editText.getText().length() > 0) {
            String commentText = outer.adapter.editText.getText().toString();
            // Set just before editComment, whose callback replaces the body at this index.
            outer.adapter.clickedPosition = outer.holder.getAdapterPosition();
            outer.adapter.editComment(outer.comment, commentText);
        } else
            jaltero.lms.eep.utils.helpers.AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity(),outer.adapter.context.getString(R.string.yorum_girilmedi));
        dialog.cancel();
    }
}
