/*
 * Handles the reply dialog's send button. Non-empty text is sent through sendReply after
 * clickedPosition is set to the row's current adapter position; the reply is later inserted after
 * that index. Empty text shows the yorum_girilmedi message, and the dialog closes either way.
 */
package jaltero.lms.eep.adapters;

import android.view.View;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;

class ReplyButtonSendListener implements View.OnClickListener {
    final ReplyButtonClickListener outer;
    final androidx.appcompat.app.AlertDialog dialog;

    ReplyButtonSendListener(ReplyButtonClickListener outer, androidx.appcompat.app.AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (outer.adapter.replyText.getText() != null && !outer.adapter.replyText.getText().toString().equalsIgnoreCase("")) {
            String commentText = outer.adapter.replyText.getText().toString();
            // Must be set before sendReply, because its callback increments the count of this
            // index and inserts the reply after it.
            outer.adapter.clickedPosition = outer.holder.getAdapterPosition();
            outer.adapter.sendReply(outer.comment, commentText);
        } else
            jaltero.lms.eep.utils.helpers.AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity(),outer.adapter.context.getString(R.string.yorum_girilmedi));
        dialog.cancel();
    }
}
