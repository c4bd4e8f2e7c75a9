/*
 * Handles yes in the discard confirmation: it cancels the reply dialog, then the confirmation
 * itself.
 */
package jaltero.lms.eep.adapters;

import android.content.DialogInterface;

class ReplyPopupDiscardListener implements DialogInterface.OnClickListener {
    final ReplyPopupCancelListener outer;

    ReplyPopupDiscardListener(ReplyPopupCancelListener outer) {
        this.outer = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        outer.dialog.cancel();
        dialog.cancel();
    }
}
