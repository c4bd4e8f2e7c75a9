/*
 * Runs a confirmed deletion. It records the row's current adapter position and the comment's
 * parent id on the adapter, then calls deleteComment. Both values must be set first because the
 * delete response handler reads them.
 */
package jaltero.lms.eep.adapters;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener outer;

    DeleteConfirmListener(DeleteClickListener outer) {
        this.outer = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        outer.adapter.deletePosition = outer.holder.getAdapterPosition();
        outer.adapter.parentId = outer.comment.getRepliesTo();
        outer.adapter.deleteComment(outer.comment);
    }
}
