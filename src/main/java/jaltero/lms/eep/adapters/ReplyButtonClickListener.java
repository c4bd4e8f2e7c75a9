/*
 * Opens the reply dialog when a row's reply button layout is tapped. It inflates
 * comment_write_popup over the current activity, stores the dialog's cancel and send buttons and
 * text field on the adapter, and wires them to ReplyButtonCancelListener and
 * ReplyButtonSendListener. Both of those read the text back from the adapter.
 */
package jaltero.lms.eep.adapters;

import android.view.View;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.Comments;

class ReplyButtonClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentAdapter.CommentViewHolder holder;
    final Comments comment;

    ReplyButtonClickListener(CommentAdapter adapter, CommentAdapter.CommentViewHolder holder, Comments comment) {
        this.adapter = adapter;
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(EEPApp.getInstance().getCurrentActivity());
        View dialogView = EEPApp.getInstance().getCurrentActivity().getLayoutInflater().inflate(R.layout.comment_write_popup, null);

        builder.setView(dialogView);
        // These adapter fields are also written by ReplyPopupClickListener, so they belong to
        // whichever reply dialog was opened last.
        adapter.replyCancelButton = dialogView.findViewById(R.id.btn_comment_cancel);
        adapter.replySendButton = dialogView.findViewById(R.id.btn_comment_send);
        adapter.replySendButton.setText(R.string.btn_submit);
        adapter.replyCancelButton.setText(R.string.quit);
        adapter.replyText = dialogView.findViewById(R.id.et_comment_write);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();

        adapter.replyCancelButton.setOnClickListener(new ReplyButtonCancelListener(this, dialog));
        // Both listeners receive this object, which carries the adapter, holder and comment,
        // together with the dialog they close.
        adapter.replySendButton.setOnClickListener(new ReplyButtonSendListener(this, dialog));
        dialog.show();
    }
}
