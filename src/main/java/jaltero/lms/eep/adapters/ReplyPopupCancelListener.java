/*
 * Handles cancel in the reply dialog opened from a row's reply text view. An empty field closes
 * the dialog immediately. Typed text first brings up a yes/no confirmation, whose yes button
 * closes both dialogs through ReplyPopupDiscardListener.
 */
package jaltero.lms.eep.adapters;

import android.content.DialogInterface;
import android.view.View;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;

class ReplyPopupCancelListener implements View.OnClickListener {
    final ReplyPopupClickListener outer;
    final androidx.appcompat.app.AlertDialog dialog;

    ReplyPopupCancelListener(ReplyPopupClickListener outer, androidx.appcompat.app.AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Ask before discarding a typed reply
        if (!outer.adapter.replyText.getText().toString().equalsIgnoreCase("")) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(EEPApp.getInstance().getCurrentActivity());
            builder.setMessage(R.string.comment_vazgec);
            builder.setCancelable(true);
            // The discard listener receives this object so it can reach the reply dialog held in
            // the dialog field.
            builder.setPositiveButton(R.string.yes, new ReplyPopupDiscardListener(this));
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Here dialog is the confirmation's own interface, which shadows the field. So
                    // no only closes the confirmation and keeps the typed reply.
                    dialog.cancel();
                }
            });

            androidx.appcompat.app.AlertDialog alert11 = builder.create();
            alert11.show();
        } else dialog.cancel();
    }
}
