/*
 * Opens the complaint dialog for one comment row. It inflates comment_complaint over the current
 * activity, stores the dialog's buttons and text field on the adapter, and gives the send button a
 * ComplainSendListener that reads them back from there. Cancel only closes the dialog and sends
 * nothing.
 */
package jaltero.lms.eep.adapters;

import android.view.View;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.Comments;

class ComplainClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentAdapter.CommentViewHolder holder;
    final Comments comment;

    ComplainClickListener(CommentAdapter adapter, CommentAdapter.CommentViewHolder holder, Comments comment) {
        this.adapter = adapter;
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(EEPApp.getInstance().getCurrentActivity());
        View dialogView = EEPApp.getInstance().getCurrentActivity().getLayoutInflater().inflate(R.layout.comment_complaint, null);
        builder.setView(dialogView);
        // Stored on the adapter rather than in locals, so that ComplainSendListener can reach them
        // through outer.adapter. A later complaint dialog overwrites them.
        adapter.complainCancelButton = dialogView.findViewById(R.id.btn_comment_complain_cancel);
        adapter.complainSendButton = dialogView.findViewById(R.id.btn_comment_complain_send);
        adapter.complainSendButton.setText(R.string.btn_submit);
        adapter.complainCancelButton.setText(R.string.quit);
        adapter.complainText = dialogView.findViewById(R.id.et_comment_complain_write);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();

        adapter.complainCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // The send listener receives this object to reach the adapter, holder and comment, and
        // receives the dialog so it can close it.
        adapter.complainSendButton.setOnClickListener(new ComplainSendListener(this, dialog));
        dialog.show();
    }
}
