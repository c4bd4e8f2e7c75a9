/*
 * Looks up the views of a GroupNewsDetailFragment layout by id and stores each one, cast to its
 * expected type, in a field of the fragment. These include the post header with author and date,
 * the body and embedded-video WebViews, the like, dislike and comment buttons with their counters,
 * the comments list, the comment input, and the loading and thumbnail frames. No listeners are
 * attached here, so click handling is left to the fragment. unbind() nulls every field again and
 * can be called only once.
 */
package jaltero.lms.eep.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jaltero.lms.eep.R;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncImageView;
import jaltero.lms.eep.uiobjects.EncTextView;

public class GroupNewsDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); its null state is what marks the bindings as
   * cleared.
   */
  private GroupNewsDetailFragment target;

  /**
   * Fields are filled in order as the constructor runs, so if one id is missing the exception
   * stops the constructor with the earlier fields already set on the fragment.
   */
  public GroupNewsDetailFragment_ViewBinding(GroupNewsDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception whose message includes the quoted field text
    // when the id is missing or the view is not of the given class; EncImageView, EncTextView and
    // EncButton are checked the same way as the platform classes.
    target.newsDetailImg = Utils.findRequiredViewAsType(source, R.id.news_detail_img, "field 'newsDetailImg'", EncImageView.class);
    target.newsDetailUser = Utils.findRequiredViewAsType(source, R.id.news_detail_user, "field 'newsDetailUser'", EncTextView.class);
    target.newsDetailDate = Utils.findRequiredViewAsType(source, R.id.news_detail_date, "field 'newsDetailDate'", EncTextView.class);
    target.buttonDeletePost = Utils.findRequiredViewAsType(source, R.id.button_delete_post, "field 'buttonDeletePost'", EncButton.class);
    target.newsDetailHeader = Utils.findRequiredViewAsType(source, R.id.news_detail_header, "field 'newsDetailHeader'", RelativeLayout.class);
    // Two separate WebViews are bound: this one for the post body and webViewEmbedVideo further
    // down, each with its own surrounding layout field.
    target.newsDetailBody = Utils.findRequiredViewAsType(source, R.id.news_detail_body, "field 'newsDetailBody'", WebView.class);
    target.evidThumbnailImage = Utils.findRequiredViewAsType(source, R.id.evid_thumbnail_image, "field 'evidThumbnailImage'", ImageView.class);
    target.evidPlayLayout = Utils.findRequiredViewAsType(source, R.id.evid_play_layout, "field 'evidPlayLayout'", LinearLayout.class);
    target.webViewEmbedVideo = Utils.findRequiredViewAsType(source, R.id.webView_embed_video, "field 'webViewEmbedVideo'", WebView.class);
    target.webviewContainer = Utils.findRequiredViewAsType(source, R.id.webview_container, "field 'webviewContainer'", LinearLayout.class);
    // Like, dislike and comment each get an action button, a counter text and a containing
    // LinearLayout, bound as three consecutive fields.
    target.newsDetailActionLike = Utils.findRequiredViewAsType(source, R.id.news_detail_action_like, "field 'newsDetailActionLike'", EncButton.class);
    target.newsDetailCntLike = Utils.findRequiredViewAsType(source, R.id.news_detail_cnt_like, "field 'newsDetailCntLike'", EncTextView.class);
    target.likeContainer = Utils.findRequiredViewAsType(source, R.id.like_container, "field 'likeContainer'", LinearLayout.class);
    target.newsDetailActionDislike = Utils.findRequiredViewAsType(source, R.id.news_detail_action_dislike, "field 'newsDetailActionDislike'", EncButton.class);
    target.newsDetailCntDislike = Utils.findRequiredViewAsType(source, R.id.news_detail_cnt_dislike, "field 'newsDetailCntDislike'", EncTextView.class);
    target.dislikeContainer = Utils.findRequiredViewAsType(source, R.id.dislike_container, "field 'dislikeContainer'", LinearLayout.class);
    target.newsDetailActionComment = Utils.findRequiredViewAsType(source, R.id.news_detail_action_comment, "field 'newsDetailActionComment'", EncButton.class);
    target.newsDetailCntComment = Utils.findRequiredViewAsType(source, R.id.news_detail_cnt_comment, "field 'newsDetailCntComment'", EncTextView.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.comment_container, "field 'commentContainer'", LinearLayout.class);
    target.newsDetailActionPanel = Utils.findRequiredViewAsType(source, R.id.news_detail_action_panel, "field 'newsDetailActionPanel'", LinearLayout.class);
    // The comments are shown in an androidx RecyclerView, not a plain ListView.
    target.newsDetailListComments = Utils.findRequiredViewAsType(source, R.id.news_detail_list_comments, "field 'newsDetailListComments'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.newsDetailEditComment = Utils.findRequiredViewAsType(source, R.id.news_detail_editComment, "field 'newsDetailEditComment'", EditText.class);
    target.newsDetailBtnSendComment = Utils.findRequiredViewAsType(source, R.id.news_detail_btnSendComment, "field 'newsDetailBtnSendComment'", Button.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", FrameLayout.class);
    target.layoutThumbnail = Utils.findRequiredViewAsType(source, R.id.layout_thumbnail, "field 'layoutThumbnail'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local before clearing this.target lets the fields still be nulled,
    // while a second call finds null and throws IllegalStateException.
    GroupNewsDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is reset here, so a binding added above needs a
    // matching null here or the fragment keeps a reference to the old view.
    target.newsDetailImg = null;
    target.newsDetailUser = null;
    target.newsDetailDate = null;
    target.buttonDeletePost = null;
    target.newsDetailHeader = null;
    target.newsDetailBody = null;
    target.evidThumbnailImage = null;
    target.evidPlayLayout = null;
    target.webViewEmbedVideo = null;
    target.webviewContainer = null;
    target.newsDetailActionLike = null;
    target.newsDetailCntLike = null;
    target.likeContainer = null;
    target.newsDetailActionDislike = null;
    target.newsDetailCntDislike = null;
    target.dislikeContainer = null;
    target.newsDetailActionComment = null;
    target.newsDetailCntComment = null;
    target.commentContainer = null;
    target.newsDetailActionPanel = null;
    target.newsDetailListComments = null;
    target.scrollView = null;
    target.newsDetailEditComment = null;
    target.newsDetailBtnSendComment = null;
    target.layoutLoading = null;
    target.layoutThumbnail = null;
  }
}
