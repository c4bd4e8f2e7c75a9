/*
 * Backs a RecyclerView of comments and replies held in one ArrayList that the fragment supplies.
 * Each row shows the name, HTML body, avatar, age, vote counts and per-user permissions, and each
 * row's buttons are wired to listener objects. Those listeners open dialogs, store the row's
 * adapter position in clickedPosition or deletePosition on this adapter, then call sendReply,
 * complainComment, editComment or deleteComment. Each of these posts to WebApi and, in its success
 * callback, patches the shared list at the stored index and redraws every row with
 * notifyDataSetChanged. Votes and voter lists go through toggleLike and loadLikeUsers, and context
 * is only assigned in onCreateViewHolder.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.datamodels.Comments;
import jaltero.lms.eep.datamodels.CommentsMaster;
import jaltero.lms.eep.datamodels.UserListObject;
import jaltero.lms.eep.datamodels.Users;
import jaltero.lms.eep.fragments.UnitCommentsFragment;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncEditText;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.uiobjects.RoundedImageView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    /**
     * Lets the anonymous callbacks below reach the adapter when they call notifyDataSetChanged.
     */
    private CommentAdapter self = this;
    /**
     * Taken from the parent in onCreateViewHolder. Every WebApi call and every string or color
     * lookup here reads it, so it stays null until the first row has been created.
     */
    Context context;
    /**
     * Adapter position of the row whose reply, complaint or edit was last submitted. The send
     * listeners set it just before calling the matching method, and the response callbacks index
     * comments with it.
     */
    int clickedPosition;
    /**
     * Overwritten on every bind with the bound row's adapter position; bindComment only uses it to
     * build the button tags.
     */
    private int holderPosition;
    /**
     * Asked to update its comment visibility once a deletion empties the list.
     */
    private UnitCommentsFragment fragment;
    /**
     * The constructor's list, kept by reference. Replies are inserted directly after their parent,
     * and each insertion or removal shifts the indexes of every later entry.
     */
    private ArrayList<Comments> comments;
    /**
     * Views of the reply, complaint and edit dialogs, stored here by the click listeners so that
     * the matching cancel and send listeners can reach them. Opening another dialog of the same
     * kind replaces them.
     */
    EncButton replyCancelButton, replySendButton, complainSendButton, complainCancelButton, editCancelButton, editSendButton;
    /**
     * The send listeners read the submitted text from these fields when the dialog's send button
     * is pressed.
     */
    EncEditText replyText, complainText, editText;

    /**
     * Set by toggleLike to the pair that was last pressed.
     */
    private EncButton likeButton, dislikeButton;
    /**
     * Set by DeleteConfirmListener to the row's adapter position before deleteComment runs; the
     * success callback removes the list entry at this index.
     */
    int deletePosition;
    /**
     * The getRepliesTo value of the comment being deleted, which is 0 for a top-level comment.
     * After a successful delete, every entry whose id equals it has its subcomment count lowered
     * by one.
     */
    int parentId;
    /**
     * Refilled by loadLikeUsers on every successful response. likeUsersAdapter is built once from
     * this same list object and reused afterwards.
     */
    private ArrayList<UserListObject> likeUsers = new ArrayList<>();
    /**
     * Created lazily on the first non-empty voter response, then reused for every later dialog.
     */
    private UserListAdapter likeUsersAdapter;

    /**
     * Keeps the caller's list and fragment; context is still unset at this point.
     */
    public CommentAdapter(ArrayList<Comments> _comments, UnitCommentsFragment commentV) {
        comments = _comments;
        fragment = commentV;
    }

    /**
     * Dismisses the progress indicator on the current activity. Any failure, including a current
     * activity that is not a MainActivity, is caught and printed, so the network callbacks carry
     * on.
     */
    public void hideLoading() {
        try {
            ((MainActivity) EEPApp.getInstance().getCurrentActivity()).dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress indicator with argument 0; failures are caught and printed, as in
     * hideLoading.
     */
    public void showLoading() {
        try {
            ((MainActivity) EEPApp.getInstance().getCurrentActivity()).showProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Caches the views of one comment_adapter row so bindComment can refill them without looking
     * them up again.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        public EncTextView nameView, dateView, complainView, bodyView, likeCountView, dislikeCountView, replyButtonView;
        public RoundedImageView photoView;
        public EncButton complainButton, eraseButton, editButton, likeButton, dislikeButton;
        public LinearLayout replyButtonLayout;
        public View repliesIndentView;
        public ColorStateList complainTextColors;

        public CommentViewHolder(View view) {
            super(view);
            repliesIndentView = view.findViewById(R.id.view_comment_replies_wo_width);
            replyButtonLayout = view.findViewById(R.id.ll_comment_reply_button);
            complainButton = view.findViewById(R.id.btn_comment_complain);
            // Saves the complain button's default colors so bindComment can restore them after an
            // earlier bind tinted the button red.
            complainTextColors = complainButton.getTextColors();
            eraseButton = view.findViewById(R.id.btn_comment_erase);
            editButton = view.findViewById(R.id.btn_comment_edit);
            likeButton = view.findViewById(R.id.btn_like_comment);
            dislikeButton = view.findViewById(R.id.btn_dislike_comment);
            replyButtonView = view.findViewById(R.id.tv_comment_reply_button);
            nameView = view.findViewById(R.id.tv_commnent_name);
            dateView = view.findViewById(R.id.tv_commnent_date);
            complainView = view.findViewById(R.id.tv_comment_complain);
            bodyView = view.findViewById(R.id.tv_comment_body);
            EncTextView encTextView = view.findViewById(R.id.tv_comment_reply);
            likeCountView = view.findViewById(R.id.tv_likeCount_comment);
            dislikeCountView = view.findViewById(R.id.tv_dislikeCount_comment);
            photoView = view.findViewById(R.id.iv_commenter_photo);
        }
    }

    /**
     * Posts replyBody as a reply to comment, using the comment's object id and id; without a
     * network connection nothing happens. On success, the returned comment and users are converted
     * into the list's structure. The parent at clickedPosition gains one subcomment and the new
     * reply is inserted right after it, so the caller must set clickedPosition first, as both
     * reply send listeners do.
     */
    public void sendReply(Comments comment, String replyBody) {
        if (EEPApp.getInstance().isNetworkConnected()) {
            showLoading();
            WebApi.postReply(context, comment.getObjectID(), comment.getId(), replyBody, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String statusCode) {
                    hideLoading();
                    // Status "409" shows the an_error_reached_hourly_sending_limit string; any
                    // other failure shows the comment_yollama_hata string.
                    if ("409".equals(statusCode))
                        AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity() , context.getResources().getString(R.string.an_error_reached_hourly_sending_limit));
                    else
                        AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity() , context.getResources().getString(R.string.comment_yollama_hata));
                }

                @Override
                public void onResponse(String response) {
                    hideLoading();
                    Comments comment = new Comments();
                    // Starts as a one-slot array with a null entry, which is used when the
                    // response has no users key.
                    Users users[] = new Users[1];
                    try {
                        JSONObject jo = new JSONObject(response);
                        if (jo.has("comment"))
                            comment = new Gson().fromJson(jo.getString("comment"), Comments.class);
                        if (jo.has("users")) {
                            JSONArray usersJson = jo.getJSONArray("users");
                            users = new Users[usersJson.length()];
                            for (int i = 0; i < usersJson.length(); i++) {
                                users[i] = new Gson().fromJson(usersJson.getString(i), Users.class);
                            }
                        }

                        // Wraps the single comment because convertCommentRespondToStructure takes
                        // an array; only the first converted entry is inserted.
                        Comments commentObj_Array[] = new Comments[]{comment};
                        ArrayList<Comments> newComment = new CommentsMaster().convertCommentRespondToStructure(commentObj_Array, users);

                        // Example: replying to the row at position 2, which has 4 replies, makes
                        // its count 5 and places the reply at position 3. Every later row moves
                        // down by one.
                        comments.get(clickedPosition).setSubCommentCount(comments.get(clickedPosition).getSubCommentCount() + 1);
                        comments.add(clickedPosition + 1, newComment.get(0));

                        // Redraws every row. Rebound rows get fresh listeners, and the send
                        // listeners read positions again at click time.
                        self.notifyDataSetChanged();

                    } catch (JSONException e) {
                        // A malformed response is only logged. All list changes come after
                        // parsing, so a parse failure leaves the list untouched.
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Sends complainBody as a complaint about comment. On success, only the server's
     * userHasComplained flag is copied onto the row at clickedPosition, and the redraw gives that
     * row its complained look. A failure only hides the progress indicator.
     */
    public void complainComment(Comments comment, String complainBody) {
        if (EEPApp.getInstance().isNetworkConnected()) {
            showLoading();
            WebApi.reportComplaint(context, complainBody, comment.getId(), new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String statusCode) {
                    hideLoading();
                }

                @Override
                public void onResponse(String response) {
                    hideLoading();
                    // If the response has no comment key, the flag of this default Comments object
                    // is copied instead.
                    Comments responseComment = new Comments();
                    try {
                        JSONObject jo = new JSONObject(response);
                        if (jo.has("comment")) {
                            responseComment = new Gson().fromJson(jo.getString("comment"), Comments.class);
                        }
                        // Depends on clickedPosition, which ComplainSendListener set when the
                        // complaint was sent.
                        comments.get(clickedPosition).setUserHasComplained(responseComment.isUserHasComplained());
                        self.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    @Override
    public CommentAdapter.CommentViewHolder onCreateViewHolder(ViewGroup view, int position) {
        context = view.getContext();
        // create a new view
        View v = LayoutInflater.from(view.getContext())
                .inflate(R.layout.comment_adapter, view, false);

        CommentViewHolder vh = new CommentViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, final int position) {
        final CommentViewHolder holder2 = holder;
        final Comments comment = comments.get(position);
        bindComment(comment, holder2);
    }

    /**
     * Sends the edited body for comment through postCommentOrReply. The call passes the comment's
     * object id, its getRepliesTo value as the parent (0 for a top-level comment) and its own id.
     * On success, only the body of the row at clickedPosition is replaced with the body the server
     * returns; the other fields are left as they were.
     */
    public void editComment(Comments comment, String body) {
        if (EEPApp.getInstance().isNetworkConnected()) {
            showLoading();
            // Ends up equal to getRepliesTo in every case, because a value of 0 stays 0.
            int userComment = 0;
            if (comment.getRepliesTo() != 0)
                userComment = comment.getRepliesTo();
            WebApi.postCommentOrReply(context, comment.getObjectID(), userComment, body, comment.getId(), new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String statusCode) {
                    hideLoading();
                }

                @Override
                public void onResponse(String response) {
                    hideLoading();
                    Comments newComment = new Comments();
                    try {
                        JSONObject jo = new JSONObject(response);
                        if (jo.has("comment"))
                            newComment = new Gson().fromJson(jo.getString("comment"), Comments.class);

                        comments.get(clickedPosition).setCommentBody(newComment.getCommentBody());

                        self.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Fills one row from comment and attaches new listeners that capture this holder and this
     * comment. It runs for every bind, including recycled rows. For that reason, the paired
     * if/else branches below set both the visible and the hidden state, so a row does not keep the
     * previous comment's look.
     */
    public void bindComment(Comments comment, CommentViewHolder holder) {
        holderPosition = holder.getAdapterPosition();
        // Each tag is the adapter position plus a fixed offset per button. For example, position 3
        // gives 1008 on erase, 1009 on complain and 1010 on edit.
        holder.eraseButton.setTag(holderPosition + 1005);
        holder.complainButton.setTag(holderPosition + 1006);
        holder.editButton.setTag(holderPosition + 1007);
        holder.nameView.setText(comment.getCommentedUser().getName() + " " + comment.getCommentedUser().getSurname());
        holder.bodyView.setText(AppHelper.fromHtml(comment.getCommentBody()));
        AppHelper.loadImageWithPlaceholder(context, comment.getCommentedUser().getPhotoURL(), holder.photoView, R.drawable.avatar_dummy);

        if (comment.isUserCanDelete()) {
            holder.eraseButton.setEnabled(true);
            holder.eraseButton.setVisibility(View.VISIBLE);
        } else {
            holder.eraseButton.setEnabled(false);
            holder.eraseButton.setVisibility(View.GONE);
        }
        if (comment.isUserCanComplain()) {
            holder.complainButton.setEnabled(true);
            holder.complainButton.setVisibility(View.VISIBLE);
        } else {
            holder.complainButton.setEnabled(false);
            holder.complainButton.setVisibility(View.GONE);
        }
        if (comment.isUserCanEdit()) {
            holder.editButton.setEnabled(true);
            holder.editButton.setVisibility(View.VISIBLE);
        } else {
            holder.editButton.setEnabled(false);
            holder.editButton.setVisibility(View.GONE);
        }
        // Runs after the permission checks and overrides them. A comment the user has already
        // complained about shows its complain button disabled, even when isUserCanComplain is
        // false. Tablets show the sikayet_etti text, while phones tint the button red and clear
        // the text.
        if (comment.isUserHasComplained()) {
            holder.complainButton.setEnabled(false);
            holder.complainButton.setVisibility(View.VISIBLE);
            if (EEPApp.getInstance().isTablet()) {
                holder.complainView.setText(R.string.sikayet_etti);
            } else {
                holder.complainButton.setTextColor(EEPApp.getInstance().getResources().getColor(R.color.red));
                holder.complainView.setText("");
            }
        } else {
            // Re-enables the button even when isUserCanComplain hid it; the button stays GONE in
            // that case. The saved default colors undo a red tint left from an earlier bind.
            holder.complainButton.setEnabled(true);
            holder.complainButton.setTextColor(holder.complainTextColors);
            holder.complainView.setText("");
        }
        // The send listeners reached from these read the holder's adapter position when the user
        // clicks, not the position at bind time.
        holder.complainButton.setOnClickListener(new ComplainClickListener(this, holder, comment));
        holder.eraseButton.setOnClickListener(new DeleteClickListener(this, comment, holder));
        holder.replyButtonView.setOnClickListener(new ReplyPopupClickListener(this, holder, comment));
        holder.replyButtonLayout.setOnClickListener(new ReplyButtonClickListener(this, holder, comment));
        holder.editButton.setOnClickListener(new EditClickListener(this, comment, holder));


        // Both vote buttons pass the holder's pair so that toggleLike can disable the pair and
        // later re-enable it together.
        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleLike(true, comment, holder.likeButton, holder.dislikeButton);
            }
        });

        holder.dislikeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleLike(false, comment, holder.likeButton, holder.dislikeButton);
            }
        });

        holder.dateView.setText(AppHelper.getTimeAgo(comment.getPostedOn()));

        // Top-level comments show the reply button, replies are indented
        if (comment.getRepliesTo() == 0) {
            holder.replyButtonLayout.setVisibility(View.VISIBLE);
            holder.repliesIndentView.setVisibility(View.GONE);
        } else {
            holder.replyButtonLayout.setVisibility(View.GONE);
            holder.repliesIndentView.setVisibility(View.VISIBLE);
        }
        // A count is shown only when it is above zero. For example, 3 likes shows "(3 ", then the
        // kisi string, then ")"; a count of 0 shows empty text.
        holder.likeCountView.setText(comment.getNumberOfLikes() > 0 ? ("(" + comment.getNumberOfLikes() + " " + context.getString(R.string.kisi) + ")") : "");
        holder.dislikeCountView.setText(comment.getNumberOfDislikes() > 0 ? ("(" + comment.getNumberOfDislikes() + " " + context.getString(R.string.kisi) + ")") : "");
        // A filled background with blue4 text marks the user's own vote, and each branch sets both
        // the drawable and the color.
        if (comment.isUserHasLiked()) {
            holder.likeButton.setBackgroundResource(R.drawable.like_dislike_button_circle_filled);
            holder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.blue4));
        } else {
            holder.likeButton.setBackgroundResource(R.drawable.like_dislike_button_circle);
            holder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.navigation_title_color));
        }
        if (comment.isUserHasDisliked()) {
            holder.dislikeButton.setBackgroundResource(R.drawable.like_dislike_button_circle_filled);
            holder.dislikeButton.setTextColor(ContextCompat.getColor(context, R.color.blue4));
        } else {
            holder.dislikeButton.setBackgroundResource(R.drawable.like_dislike_button_circle);
            holder.dislikeButton.setTextColor(ContextCompat.getColor(context, R.color.navigation_title_color));
        }
        // The count views get a click handler only when their count is positive. A click loads the
        // likers or dislikers for this comment.
        if (comment.getNumberOfLikes() > 0)
            holder.likeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadLikeUsers(true, comment);
                }
            });
        if (comment.getNumberOfDislikes() > 0)
            holder.dislikeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadLikeUsers(false, comment);
                }
            });
    }

    /**
     * Shows likeUsers in a dialog over the current activity, sized from the display metrics, with
     * a header that counts the list. show() is called before the window attributes are copied and
     * before the findViewById lookups below, which search the dialog's content.
     */
    private void showLikeUsers(boolean isLikes) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(EEPApp.getInstance().getCurrentActivity());
        View dialogView = EEPApp.getInstance().getCurrentActivity().getLayoutInflater().inflate(R.layout.like_dislike_user_list, null);
        builder.setView(dialogView);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        Display display = EEPApp.getInstance().getCurrentActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Dialog size as a fraction of the screen
        if (EEPApp.getInstance().isTablet()) {
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.6);
            lp.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.7);
        } else {
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
            lp.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.75);
        }

        dialog.getWindow().setAttributes(lp);
        EncTextView header = dialog.findViewById(R.id.tv_title);
        // The header is the begenenler or begenmeyenler string followed by the list size in
        // parentheses; for example, 12 users adds " (12)".
        if (isLikes)
            header.setText(context.getString(R.string.begenenler) + " (" + likeUsers.size() + ")");
        else
            header.setText(context.getString(R.string.begenmeyenler) + " (" + likeUsers.size() + ")");
        EncButton cancelButton = dialog.findViewById(R.id.btn_vazgec);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ListView listview = dialog.findViewById(R.id.lv_like_dislike_users);
        // The same likeUsersAdapter instance is attached to every dialog this method opens.
        listview.setAdapter(likeUsersAdapter);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Disabled buttons are drawn at half opacity and enabled buttons at full opacity.
     */
    private void setButtonEnabled(EncButton btn, boolean enabled) {
        btn.setEnabled(enabled);
        btn.setAlpha(enabled ? 1f : .5f);
    }

    /**
     * Picks one of four operations from the button pressed and the comment's current vote. Like on
     * an already-liked comment sends undoLike, otherwise like, and the dislike side mirrors this.
     * Both buttons are disabled during the request and re-enabled one second after a failure, or
     * after a response that contains a comment. On success, the server's flags and counts are
     * copied into comment, matching list entries are replaced by it, and every row is redrawn.
     */
    private void toggleLike(Boolean isLike, Comments comment, EncButton like, EncButton dislike) {
        String operation = "";
        if (isLike) {
            if (comment.isUserHasLiked()) {
                operation = "undoLike";
            } else {
                operation = "like";
            }
        } else {
            if (comment.isUserHasDisliked()) {
                operation = "undoDislike";
            } else {
                operation = "dislike";
            }
        }
        // When offline, no request is sent and the buttons keep their current state.
        if (EEPApp.getInstance().isNetworkConnected()) {
            likeButton = like;
            dislikeButton = dislike;
            setButtonEnabled(likeButton, false);
            setButtonEnabled(dislikeButton, false);
            WebApi.getObjectById(context, comment.getId(), operation, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String statusCode) {
                    // Re-enable the buttons after a short delay
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            setButtonEnabled(like, true);
                            setButtonEnabled(dislike, true);
                        }
                    }, 1000);
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        if (jo.has("comment")) {
                            Comments resComment = new Gson().fromJson(jo.getString("comment"), Comments.class);
                            comment.setUserHasLiked(resComment.isUserHasLiked());
                            comment.setUserHasDisliked(resComment.isUserHasDisliked());
                            comment.setNumberOfLikes(resComment.getNumberOfLikes());
                            comment.setNumberOfDislikes(resComment.getNumberOfDislikes());
                            // Replaces every entry with the same id, so each slot that holds this
                            // comment ends up pointing at the updated object.
                            for (int i = 0; i < comments.size(); i++) {
                                if (comments.get(i).getId() == comment.getId()) {
                                    comments.set(i, comment);
                                }
                            }
                            self.notifyDataSetChanged();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    setButtonEnabled(like, true);
                                    setButtonEnabled(dislike, true);
                                }
                            }, 1000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Deletes comment on the server. On success, it removes the entry at deletePosition and lowers
     * the subcomment count of the entry whose id equals parentId, so DeleteConfirmListener must
     * set both fields first. For a top-level comment parentId is 0, so only an entry with id 0
     * would be changed.
     */
    public void deleteComment(Comments comment) {
        if (EEPApp.getInstance().isNetworkConnected()) {
            showLoading();
            WebApi.deleteComment(context, comment.getId(), new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String statusCode) {
                    hideLoading();
                }

                @Override
                public void onResponse(String response) {
                    hideLoading();
                    Comments responseComment = new Comments();

                    // Success is a response body equal to "true" with case ignored; any other body
                    // shows the comment_deleteError dialog and leaves the list as it is.
                    if (response.equalsIgnoreCase("true")) {
                        comments.remove(deletePosition);
                        // Example: deleting the only reply under the comment with id 42 turns that
                        // comment's count from 1 to 0. DeleteClickListener then offers deletion
                        // for that comment.
                        for (int i = 0; i < comments.size(); i++) {
                            Comments item = comments.get(i);
                            if (item.getId() == parentId)
                                item.setSubCommentCount(item.getSubCommentCount() - 1);
                        }
                        self.notifyDataSetChanged();
                        // When the last entry is removed, the fragment updates its comment
                        // visibility.
                        if (comments.size() == 0) {
                            fragment.updateCommentVisibility();
                        }
                        AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity() , context.getString(R.string.comment_deleted));
                    } else {
                        AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity() ,context.getString(R.string.comment_deleteError));

                    }
                }
            });
        }
    }

    /**
     * Fetches the users who liked (isLikes true) or disliked the comment, sending the flag as the
     * string "true" or "false". If at least one user comes back, likeUsers is refilled and
     * showLikeUsers opens. An empty list, a failure or malformed JSON shows a long toast instead.
     */
    private void loadLikeUsers(final boolean isLikes, Comments comment) {
        if (EEPApp.getInstance().isNetworkConnected()) {
            showLoading();
            WebApi.setUserOperation(context, comment.getId(), isLikes ? "true" : "false", new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String statusCode) {
                    hideLoading();
                    AppHelper.showLongToast(EEPApp.getInstance().getCurrentActivity(), context.getString(R.string.kullanici_listesi_alinamadi));

                }

                @Override
                public void onResponse(String response) {
                    hideLoading();
                    try {
                        JSONObject jo = new JSONObject(response);
                        JSONArray users = jo.getJSONArray("users");
                        // Cleared only after the users array has been found, so a response without
                        // that key leaves the previous list intact.
                        likeUsers.clear();
                        for (int i = 0; i < users.length(); i++) {
                            likeUsers.add(new Gson().fromJson(users.getString(i), UserListObject.class));
                        }
                        if (likeUsers.size() > 0) {
                            if (likeUsersAdapter == null)
                                likeUsersAdapter = new UserListAdapter(context, likeUsers);
                            showLikeUsers(isLikes);
                        } else {
                            AppHelper.showLongToast(EEPApp.getInstance().getCurrentActivity(), context.getString(R.string.kullanici_listesi_alinamadi));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppHelper.showLongToast(EEPApp.getInstance().getCurrentActivity(), context.getString(R.string.kullanici_listesi_alinamadi));
                    }

                }
            });
        }
    }
}
