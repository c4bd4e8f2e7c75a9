/*
 * Handles yes in the discard confirmation: it cancels the reply dialog, then the confirmation
 * itself.
 */
package jaltero.lms.eep.adapters;

import android.content.DialogInterface;

class ReplyButtonDiscardListener implements DialogInterface.OnClickListener {
    final ReplyButtonCancelListener outer;

    ReplyButtonDiscardListener(ReplyButtonCancelListener outer) {
        this.outer = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        outer.dialog.cancel();
        dialog.cancel();
    }
}
