/*
 * Opens the edit dialog for one row. It stores the dialog's buttons and text field on the adapter
 * and gives the send button an EditSendListener; cancel closes the dialog without changes.
 */
package jaltero.lms.eep.adapters;

import android.view.View;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.Comments;
import jaltero.lms.eep.utils.helpers.AppHelper;

/**
 * Opens the edit dialog, prefilled with the body through the same fromHtml conversion used for
 * the row.
 */
class EditClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final Comments comment;
    final CommentAdapter.CommentViewHolder holder;

    EditClickListener(CommentAdapter adapter, Comments comment, CommentAdapter.CommentViewHolder holder) {
        this.adapter = adapter;
        this.comment = comment;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(EEPApp.getInstance().getCurrentActivity());
        View dialogView = EEPApp.getInstance().getCurrentActivity().getLayoutInflater().inflate(R.layout.comment_edit_popup, null);

        builder.setView(dialogView);
        // Kept on the adapter so that EditSendListener reads the text through outer.adapter;
        // opening another edit dialog replaces them.
        adapter.editCancelButton = dialogView.findViewById(R.id.btn_comment_edit_cancel);
        adapter.editSendButton = dialogView.findViewById(R.id.btn_comment_edit_send);
        adapter.editSendButton.setText(R.string.btn_submit);
        adapter.editCancelButton.setText(R.string.quit);
        adapter.editText = dialogView.findViewById(R.id.et_comment_edit_write);
        adapter.editText.setText(AppHelper.fromHtml(comment.getCommentBody()));
        // The builder is only turned into a dialog after the views are configured, so the
        // listeners below can capture it.
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        adapter.editCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        adapter.editSendButton.setOnClickListener(new EditSendListener(this, dialog));
        dialog.show();
    }
}
