/*
 * Handles the complaint dialog's send button. Non-empty text is sent through complainComment,
 * empty text shows the sikayet_girilmedi message, and the dialog closes in both cases.
 */
package jaltero.lms.eep.adapters;

import android.view.View;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;

class ComplainSendListener implements View.OnClickListener {
    final ComplainClickListener outer;
    final androidx.appcompat.app.AlertDialog dialog;

    ComplainSendListener(ComplainClickListener outer, androidx.appcompat.app.AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (outer.adapter.complainText.getText() != null && !outer.adapter.complainText.getText().toString().equalsIgnoreCase("")) {
            String commentText = outer.adapter.complainText.getText().toString();
            // Read at click time, so a row that moved since binding still maps to the right list
            // index for complainComment's callback.
            outer.adapter.clickedPosition = outer.holder.getAdapterPosition();
            outer.adapter.complainComment(outer.comment, commentText);
        } else
            jaltero.lms.eep.utils.helpers.AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity(),outer.adapter.context.getString(R.string.sikayet_girilmedi));
        dialog.cancel();
    }
}
