/*
 * Handles a row's erase button by showing a dialog first. A comment that still has replies gets a
 * dialog whose only button closes it. Otherwise a yes/no dialog appears, and its yes button runs
 * DeleteConfirmListener to perform the deletion.
 */
package jaltero.lms.eep.adapters;

import android.content.DialogInterface;
import android.view.View;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.Comments;

class DeleteClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final Comments comment;
    final CommentAdapter.CommentViewHolder holder;

    DeleteClickListener(CommentAdapter adapter, Comments comment, CommentAdapter.CommentViewHolder holder) {
        this.adapter = adapter;
        this.comment = comment;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Comments that have replies cannot be deleted
        if (comment.getSubCommentCount() != 0) {

            // This dialog has only a yes button, and that button just closes it; nothing is
            // deleted.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(EEPApp.getInstance().getCurrentActivity());
            builder.setMessage(R.string.comment_silinemiyor_uyarı);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            androidx.appcompat.app.AlertDialog alert11 = builder.create();
            alert11.show();
        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(EEPApp.getInstance().getCurrentActivity());
            builder.setMessage(R.string.comment_silme_uyari);
            builder.setCancelable(true);
            // DeleteConfirmListener receives this listener so it can read the adapter, holder and
            // comment when yes is pressed.
            builder.setPositiveButton(R.string.yes, new DeleteConfirmListener(this));
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            androidx.appcompat.app.AlertDialog alert11 = builder.create();
            alert11.show();
        }
    }
}
