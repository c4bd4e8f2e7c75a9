/*
 * Shows a list of group wall comments in a RecyclerView and lets the user delete, like or dislike
 * each one. onBindViewHolder fills a row from the comment at its position and attaches the click
 * listeners. Delete checks the app-wide social rights against whether the current user owns the
 * comment, asks for confirmation and then runs DeleteCommentTask. Like and dislike check the group
 * rights passed to the constructor and go through voteComment and sendVote to LikeCommentTask.
 * Both tasks call the web API off the main thread and update the screen in onPostExecute.
 */
package jaltero.lms.eep.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.datamodels.LMSObjectMobile;
import jaltero.lms.eep.datamodels.SocialGroupRight;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.datamodels.UserSocialRights;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncImageView;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.ImageLoader;
import jaltero.lms.eep.utils.helpers.PictureUrls;

import java.util.List;

public class CommentsArrayAdapter extends RecyclerView.Adapter<CommentsArrayAdapter.ViewHolder> {

    private Context context;
    private List<LMSObjectMobile> comments;
    private Activity activity;
    /**
     * Read once, when the adapter is created. Its EEP URL is the base of every avatar URL built in
     * onBindViewHolder.
     */
    private User user = EEPApp.getInstance().getCurrentUser();
    /**
     * Group-level rights, checked only by the like and dislike buttons. Deleting uses the app-wide
     * social rights instead.
     */
    private SocialGroupRight socialGroupRight;

    public CommentsArrayAdapter(Context context, List<LMSObjectMobile> comments, Activity activity, SocialGroupRight socialGroupRight) {
        this.socialGroupRight = socialGroupRight;
        this.context = context;
        this.comments = comments;
        this.activity = activity;
    }


    @Override
    public CommentsArrayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.comment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentsArrayAdapter.ViewHolder holder, int position) {

        // The listeners below capture this comment object. A recycled holder gets new listeners on
        // every bind, which replace those left from its previous row.
        final LMSObjectMobile comment = comments.get(position);

        holder.buttonDeleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSocialRights socialRights = EEPApp.getInstance().getSocialRights();
                // Ownership decides which right applies: the user's own comments need the
                // own-delete right, and other people's comments need the general delete right.
                // Without the matching right, a toast appears and no dialog is shown.
                if (comment.getInnerObject().getOwner().getUserID() == EEPApp.getInstance().getCurrentUser().getUserID()) {
                    if (!socialRights.isCanDeleteOwnComment()) {
                        Toast.makeText(EEPApp.getInstance().getCurrentActivity(), context.getString(R.string.comment_deleteError), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    if (!socialRights.isCanDeleteComment()) {
                        Toast.makeText(EEPApp.getInstance().getCurrentActivity(), context.getString(R.string.comment_deleteError), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.delete_msg);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list is refreshed only after DeleteCommentTask reports success, so
                        // the row stays visible until then.
                        new DeleteCommentTask().execute(comment.getInnerObject().getObjectID());
                        AppHelper.logAnalyticsEvent("Group", "CommentDelete", Integer.toString(comment.getInnerObject().getObjectID()), null, context);
                    }
                });
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // The avatar URL is built from the EEP base URL of the current user and the id of the
        // comment's owner.
        int userId = comment.getInnerObject().getOwner().getUserID();

        String url2 = PictureUrls.buildPictureUrl(user.GetEEPUrl(), userId, true);

        // The description holds HTML. Turning it into a Spanned and then into a String removes the
        // markup and keeps only the text.
        Spanned htmlDescription = Html.fromHtml(comment.getInnerObject().getDescription());
        String commentDescription = htmlDescription.toString();
        holder.textViewComment.setText(commentDescription);

        if (comment.getInnerObject().getOwner() != null) {
            holder.textViewCommentUserName.setText(comment.getInnerObject().getOwner().getName() + " " + comment.getInnerObject().getOwner().getSurname());
        }
        holder.textViewCommentDate.setText(comment.getPrettyDate());

        // If the avatar cannot be loaded, the avatar_dummy drawable is shown in its place.
        ImageLoader.getInstance().loadImageWithFallback(context, url2, holder.commentUserImage, R.drawable.avatar_dummy);

        // 1 = liked, 0 = disliked, anything else = no vote
        if (comment.getLikeStatus() == 1) {
            holder.buttonLike.setBackgroundResource(R.drawable.like_dislike_button_circle_filled);
            holder.buttonDislike.setBackgroundResource(R.drawable.like_dislike_button_circle);
        } else if (comment.getLikeStatus() == 0) {
            holder.buttonLike.setBackgroundResource(R.drawable.like_dislike_button_circle);
            holder.buttonDislike.setBackgroundResource(R.drawable.like_dislike_button_circle_filled);

        } else {
            holder.buttonLike.setBackgroundResource(R.drawable.like_dislike_button_circle);
            holder.buttonDislike.setBackgroundResource(R.drawable.like_dislike_button_circle);
        }

        // The counts come from the inner object, the same place the vote reply is read from in
        // LikeCommentTask.
        holder.textViewLikeCount.setText(String.valueOf(comment.getInnerObject().getLikeCount()));
        holder.textViewDislikeCount.setText(String.valueOf(comment.getInnerObject().getDislikeCount()));


        holder.buttonLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the group right, a message dialog explains the refusal and no request is
                // sent.
                if (!socialGroupRight.isCanLikeWallPostComment()) {
                    AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity(),EEPApp.getInstance().getCurrentActivity().getResources().getString( R.string.begenme_yetkisi_yok));
                    return;
                }
                voteComment(true, holder, comment);
            }
        });

        holder.buttonDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!socialGroupRight.isCanDislikeWallPostComment()) {
                    AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity(),EEPApp.getInstance().getCurrentActivity().getResources().getString( R.string.begenmeme_yetkisi_yok));
                    return;
                }
                voteComment(false, holder, comment);
            }
        });
    }

    /**
     * Both vote buttons are disabled until LikeCommentTask finishes, so a second vote cannot be
     * sent from the row while one is pending. true maps to vote type 1 and false to 0, the same
     * codes that getLikeStatus uses.
     */
    private void voteComment(boolean isLiked, ViewHolder holder, final LMSObjectMobile comment) {
        int voteType = -1;
        holder.buttonLike.setEnabled(false);
        holder.buttonDislike.setEnabled(false);
        if (isLiked) {
            voteType = 1;
        } else {
            voteType = 0;
        }
        sendVote(voteType, comment.getGroupID(), comment.getInnerObject().getObjectID(), holder);
    }

    private void sendVote(int voteType, int idGroup, int idComment, ViewHolder holder) {
        // The task parameters are in the order group id, comment id, vote type, and doInBackground
        // reads them in that order as params[0], params[1] and params[2].
        new LikeCommentTask(holder).execute(idGroup, idComment, voteType);
        // Type 1 is logged as CommentLike and type 0 as CommentDislike.
        AppHelper.logAnalyticsEvent("Group", voteType > 0 ? "CommentLike" : "CommentDislike", Integer.toString(idComment), null, context);

    }

    /**
     * The row count always follows the size of the list passed in, so changes to that list must be
     * matched by adapter notifications.
     */
    @Override
    public int getItemCount() {
        return comments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_user_image)
        EncImageView commentUserImage;
        @BindView(R.id.textView_comment_user_name)
        EncTextView textViewCommentUserName;
        @BindView(R.id.textView_comment_date)
        EncTextView textViewCommentDate;
        @BindView(R.id.button_delete_comment)
        EncButton buttonDeleteComment;
        @BindView(R.id.textView_comment)
        EncTextView textViewComment;
        @BindView(R.id.comment_layout_container)
        RelativeLayout commentLayoutContainer;
        @BindView(R.id.button_like)
        EncButton buttonLike;
        @BindView(R.id.textView_like_count)
        EncTextView textViewLikeCount;
        @BindView(R.id.layout_like)
        LinearLayout layoutLike;
        @BindView(R.id.button_dislike)
        EncButton buttonDislike;
        @BindView(R.id.textView_dislike_count)
        EncTextView textViewDislikeCount;
        @BindView(R.id.layout_dislike)
        LinearLayout layoutDislike;
        @BindView(R.id.layout_comment_like_dislike)
        LinearLayout layoutCommentLikeDislike;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView through the generated ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Sends one vote and repaints the row that started it from the server's JSON reply.
     */
    class LikeCommentTask extends AsyncTask<Integer, Void, String> {
        ViewHolder viewHolder;
        /**
         * Recorded in the background so that onPostExecute can check whether the holder still
         * shows this comment.
         */
        int commentId;

        public LikeCommentTask(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        protected String doInBackground(Integer... params) {
            commentId = params[1];
            return WebApi.applyDislike(context, params[0], params[1], params[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The buttons are enabled again before any check, so the row becomes usable even if
            // the reply is then discarded.
            viewHolder.buttonLike.setEnabled(true);
            viewHolder.buttonDislike.setEnabled(true);
            int pos = viewHolder.getAdapterPosition();
            // The holder may have been recycled or removed while the request ran. For example, if
            // it now sits at position 3 and comments.get(3) has a different object id, the reply
            // belongs to another comment and is dropped rather than painted onto the wrong row.
            if (pos == RecyclerView.NO_POSITION || pos >= comments.size() || comments.get(pos).getInnerObject().getObjectID() != commentId) {
                return;
            }
            // A null or empty reply leaves the row unchanged. Otherwise the reply is parsed as a
            // whole LMSObjectMobile, and its like status and counts replace the ones shown.
            if (result != null && !result.isEmpty()) {
                Gson gson = new Gson();
                LMSObjectMobile comment = gson.fromJson(result, LMSObjectMobile.class);
                // The same status-to-background mapping as in onBindViewHolder.
                if (comment.getLikeStatus() == 1) {
                    viewHolder.buttonLike.setBackgroundResource(R.drawable.like_dislike_button_circle_filled);
                    viewHolder.buttonDislike.setBackgroundResource(R.drawable.like_dislike_button_circle);
                } else if (comment.getLikeStatus() == 0) {
                    viewHolder.buttonLike.setBackgroundResource(R.drawable.like_dislike_button_circle);
                    viewHolder.buttonDislike.setBackgroundResource(R.drawable.like_dislike_button_circle_filled);

                } else {
                    viewHolder.buttonLike.setBackgroundResource(R.drawable.like_dislike_button_circle);
                    viewHolder.buttonDislike.setBackgroundResource(R.drawable.like_dislike_button_circle);
                }

                viewHolder.textViewLikeCount.setText(String.valueOf(comment.getInnerObject().getLikeCount()));
                viewHolder.textViewDislikeCount.setText(String.valueOf(comment.getInnerObject().getDislikeCount()));

            }
        }
    }


    /**
     * Deletes one comment by its object id. Only a reply of exactly "1" counts as success.
     */
    class DeleteCommentTask extends AsyncTask<Integer, Void, String> {
        @Override
        protected String doInBackground(Integer... params) {
            return WebApi.deletePost(context, params[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            // Any other reply shows an error toast. On success, the current activity is cast to
            // MainActivity and its group news fragment reloads the detail, which is how the
            // deleted comment leaves the list.
            if (!result.equals("1")) {
                Toast.makeText(activity, activity.getString(R.string.comment_deleteError), Toast.LENGTH_LONG).show();
            } else {
                ((MainActivity) EEPApp.getInstance().getCurrentActivity()).groupNewsFragment.reloadDetail();
            }
        }
    }
}
