/*
 * Copies the views of one inflated comment row into the fields of a
 * CommentsArrayAdapter.ViewHolder, and later clears them. The constructor looks up each of the
 * thirteen views by resource id and checks its type. A layout that lacks one of them, or holds one
 * of the wrong type, therefore fails as soon as the row is bound, not when the field is first
 * used. unbind nulls the same fields and drops the holder reference, so it works only once per
 * binding.
 */
package jaltero.lms.eep.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncImageView;
import jaltero.lms.eep.uiobjects.EncTextView;

public class CommentsArrayAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private CommentsArrayAdapter.ViewHolder target;

  public CommentsArrayAdapter$ViewHolder_ViewBinding(CommentsArrayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted string names the field in the exception that is thrown when source has no view
    // with this id or the view has a different type.
    target.commentUserImage = Utils.findRequiredViewAsType(source, R.id.comment_user_image, "field 'commentUserImage'", EncImageView.class);
    target.textViewCommentUserName = Utils.findRequiredViewAsType(source, R.id.textView_comment_user_name, "field 'textViewCommentUserName'", EncTextView.class);
    target.textViewCommentDate = Utils.findRequiredViewAsType(source, R.id.textView_comment_date, "field 'textViewCommentDate'", EncTextView.class);
    target.buttonDeleteComment = Utils.findRequiredViewAsType(source, R.id.button_delete_comment, "field 'buttonDeleteComment'", EncButton.class);
    target.textViewComment = Utils.findRequiredViewAsType(source, R.id.textView_comment, "field 'textViewComment'", EncTextView.class);
    target.commentLayoutContainer = Utils.findRequiredViewAsType(source, R.id.comment_layout_container, "field 'commentLayoutContainer'", RelativeLayout.class);
    target.buttonLike = Utils.findRequiredViewAsType(source, R.id.button_like, "field 'buttonLike'", EncButton.class);
    target.textViewLikeCount = Utils.findRequiredViewAsType(source, R.id.textView_like_count, "field 'textViewLikeCount'", EncTextView.class);
    target.layoutLike = Utils.findRequiredViewAsType(source, R.id.layout_like, "field 'layoutLike'", LinearLayout.class);
    target.buttonDislike = Utils.findRequiredViewAsType(source, R.id.button_dislike, "field 'buttonDislike'", EncButton.class);
    target.textViewDislikeCount = Utils.findRequiredViewAsType(source, R.id.textView_dislike_count, "field 'textViewDislikeCount'", EncTextView.class);
    target.layoutDislike = Utils.findRequiredViewAsType(source, R.id.layout_dislike, "field 'layoutDislike'", LinearLayout.class);
    target.layoutCommentLikeDislike = Utils.findRequiredViewAsType(source, R.id.layout_comment_like_dislike, "field 'layoutCommentLikeDislike'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CommentsArrayAdapter.ViewHolder target = this.target;
    // A repeated unbind throws instead of quietly doing nothing, so double unbinding shows up as
    // an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a failure partway through still
    // leaves the binding marked as cleared.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the holder keeps no references to
    // the views of the unbound row.
    target.commentUserImage = null;
    target.textViewCommentUserName = null;
    target.textViewCommentDate = null;
    target.buttonDeleteComment = null;
    target.textViewComment = null;
    target.commentLayoutContainer = null;
    target.buttonLike = null;
    target.textViewLikeCount = null;
    target.layoutLike = null;
    target.buttonDislike = null;
    target.textViewDislikeCount = null;
    target.layoutDislike = null;
    target.layoutCommentLikeDislike = null;
  }
}
