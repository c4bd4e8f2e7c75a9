/*
 * Shows one social-group wall post with its comments and lets the user like, dislike, comment on
 * or delete it. Arguments give the group and post IDs, and each onResume starts LoadDetailTask.
 * That task fetches a list whose head becomes wallPost and whose tail becomes comments, then fills
 * the header, an HTML body WebView, an optional video area and a RecyclerView. Each completed load
 * also calls loadGroupRights, which replaces groupRight; the like, dislike and comment handlers
 * and the delete button's visibility read groupRight. Like, comment and delete each run an
 * AsyncTask that calls WebApi off the main thread, and their onPostExecute methods check isAdded
 * or a non-null bound view before updating the screen.
 */
package jaltero.lms.eep.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.MVPProject.EvidVideoPlayer.EvidVideoPlayer;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.adapters.CommentsArrayAdapter;
import jaltero.lms.eep.ui.ServiceResponseListener;
import jaltero.lms.eep.api.HttpHelper;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.DataResult;
import jaltero.lms.eep.datamodels.EvidToken;
import jaltero.lms.eep.datamodels.LMSObjectMobile;
import jaltero.lms.eep.datamodels.ServiceResponse;
import jaltero.lms.eep.datamodels.SocialGroupRight;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncImageView;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.AppUtils;
import jaltero.lms.eep.utils.helpers.ImageLoader;
import jaltero.lms.eep.utils.helpers.LocalDbHelper;
import jaltero.lms.eep.utils.helpers.PictureUrls;

import app.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Holds the post being shown (wallPost), its comments and the viewer's rights in the group; the
 * bound views are null outside the span from onCreateView to onDestroyView.
 */
public class GroupNewsDetailFragment extends BaseFragment {
    /**
     * Identify the group and the post in every WebApi call here; they stay 0 if neither argument
     * key set is present, since Bundle.getInt defaults to 0.
     */
    int groupId, objectId;
    String groupTitle;
    Unbinder unbinder;
    @BindView(R.id.newsDetailListComments)
    RecyclerView newsDetailListComments;
    @BindView(R.id.newsDetailImg)
    EncImageView newsDetailImg;
    @BindView(R.id.newsDetailUser)
    EncTextView newsDetailUser;
    @BindView(R.id.newsDetailDate)
    EncTextView newsDetailDate;
    @BindView(R.id.newsDetailBody)
    WebView newsDetailBody;
    @BindView(R.id.newsDetailHeader)
    RelativeLayout newsDetailHeader;

    @BindView(R.id.webviewContainer)
    LinearLayout webviewContainer;
    @BindView(R.id.newsDetailActionPanel)
    LinearLayout newsDetailActionPanel;
    @BindView(R.id.newsDetailActionLike)
    EncButton newsDetailActionLike;
    @BindView(R.id.newsDetailCntLike)
    EncTextView newsDetailCntLike;
    @BindView(R.id.likeContainer)
    LinearLayout likeContainer;

    @BindView(R.id.newsDetailActionDislike)
    EncButton newsDetailActionDislike;
    @BindView(R.id.newsDetailCntDislike)
    EncTextView newsDetailCntDislike;
    @BindView(R.id.dislikeContainer)
    LinearLayout dislikeContainer;

    @BindView(R.id.newsDetailActionComment)
    EncButton newsDetailActionComment;
    @BindView(R.id.newsDetailCntComment)
    EncTextView newsDetailCntComment;
    @BindView(R.id.commentContainer)
    LinearLayout commentContainer;
    @BindView(R.id.buttonDeletePost)
    EncButton buttonDeletePost;

    @BindView(R.id.evidPlayLayout)
    LinearLayout evidPlayLayout;
    @BindView(R.id.layoutThumbnail)
    FrameLayout layoutThumbnail;
    @BindView(R.id.layoutLoading)
    FrameLayout layoutLoading;
    @BindView(R.id.evidThumbnailImage)
    ImageView evidThumbnailImage;

    @BindView(R.id.newsDetailEditComment)
    EditText newsDetailEditComment;
    @BindView(R.id.newsDetailBtnSendComment)
    Button newsDetailBtnSendComment;
    @BindView(R.id.webViewEmbedVideo)
    WebView webViewEmbedVideo;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Null until the first load that returns a non-empty list; updateLikeUi and
     * updateDeletePostButton dereference it, so they must only run after it is set.
     */
    private LMSObjectMobile wallPost = null;
    private EEPApp app;
    /**
     * Only ever assigned true in this class, so each LoadDetailTask passes true as the first
     * argument of getCompanyFeatureData.
     */
    private Boolean loadRequested = false;
    /**
     * Starts as a default SocialGroupRight, so until loadGroupRights gets a response the comment,
     * like and dislike checks use that object's defaults; a failed request resets it to the
     * default again.
     */
    private SocialGroupRight groupRight = new SocialGroupRight();
    private int loadCount = 0;
    /**
     * Chooses the GetObjectDetail service method over GetNewsDetail; it can only become true
     * through the "blogwiki" key on the alternate-argument path.
     */
    private boolean isBlogWiki = false;
    /**
     * Initialized true and not reassigned here, so updateLikeUi always paints the like state.
     */
    private boolean showLikeStatus = true;
    /**
     * Read from the "objectName" argument; for inner object types 4 and 15 it is prepended to the
     * body as a bold heading.
     */
    private String objectName;

    CommentsArrayAdapter commentsAdapter;
    /**
     * Comments without the post itself; LoadDetailTask replaces it on each load and
     * SendCommentTask appends new comments to it before notifying commentsAdapter.
     */
    ArrayList<LMSObjectMobile> comments;

    public GroupNewsDetailFragment() {
    }

    /**
     * Stores the IDs under "groupID", "objectID" and "groupTitle", the keys onCreate reads;
     * bundles built elsewhere with "group_id", "object_id" and "group_title" are handled in
     * onCreateView.
     */
    public static GroupNewsDetailFragment newInstance(int groupID, int objectID, String groupTitle) {
        GroupNewsDetailFragment groupNewsDetailFragment = new GroupNewsDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("groupID", groupID);
        arguments.putInt("objectID", objectID);
        arguments.putString("groupTitle", groupTitle);
        groupNewsDetailFragment.setArguments(arguments);
        return groupNewsDetailFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep 0 and null, and onCreateView then reads the alternate
        // keys.
        if (getArguments() != null) {
            groupId = getArguments().getInt("groupID");
            objectId = getArguments().getInt("objectID");
            groupTitle = getArguments().getString("groupTitle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainActivity = (MainActivity) getActivity();
        app = EEPApp.getInstance();
        app.getSocialRights();
        // Reset on each view creation so that only the alternate-key path below can turn it on.
        isBlogWiki = false;

        // fall back to the alternate argument keys
        if (groupTitle == null) {
            // For example, a bundle holding "group_id"=12 and "object_id"=340 but no "groupTitle"
            // yields groupId 12 and objectId 340 here.
            groupId = getArguments().getInt("group_id");
            objectId = getArguments().getInt("object_id");
            groupTitle = getArguments().getString("group_title");
            isBlogWiki = getArguments().getBoolean("blogwiki", false);
        }
        objectName = getArguments().getString("objectName");

        LinearLayout fragmentView = (LinearLayout) inflater.inflate(R.layout.news_detail, container, false);

        // Strips HTML from the title, so a stored "A &amp; B" is shown as "A & B".
        setTitle(Html.fromHtml(groupTitle).toString());
        unbinder = ButterKnife.bind(this, fragmentView);
        // JavaScript is enabled only on the embed WebView so that embedded players can run;
        // newsDetailBody keeps the default settings.
        webViewEmbedVideo.getSettings().setJavaScriptEnabled(true);

        // Must follow ButterKnife.bind, because every listener is attached to a bound view.
        setupClickListeners();

        return fragmentView;
    }

    /**
     * Maps status 1 to a filled like button, 0 to a filled dislike button, and any other value
     * (such as 2) to two outlined buttons; counts come from the inner object, not from wallPost
     * itself.
     */
    private void updateLikeUi() {
        if (showLikeStatus) {
            wallPost.getLikeStatus();
            if (wallPost.getLikeStatus() == 1) {
                newsDetailActionLike.setBackgroundResource(R.drawable.like_dislike_button_circle_filled);
                newsDetailActionDislike.setBackgroundResource(R.drawable.like_dislike_button_circle);
            } else if (wallPost.getLikeStatus() == 0) {
                newsDetailActionLike.setBackgroundResource(R.drawable.like_dislike_button_circle);
                newsDetailActionDislike.setBackgroundResource(R.drawable.like_dislike_button_circle_filled);
            } else {
                newsDetailActionLike.setBackgroundResource(R.drawable.like_dislike_button_circle);
                newsDetailActionDislike.setBackgroundResource(R.drawable.like_dislike_button_circle);
            }
            newsDetailCntLike.setText(Integer.toString(wallPost.getInnerObject().getLikeCount()));
            wallPost.getInnerObject().getLikeCount();
            newsDetailCntDislike.setText(Integer.toString(wallPost.getInnerObject().getDislikeCount()));
            wallPost.getInnerObject().getDislikeCount();
        }
    }

    private void setupClickListeners() {
        // Only logs the event and scrolls to the bottom, where the comment input is; it sends
        // nothing.
        newsDetailActionComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.logAnalyticsEvent("Group",
                        "Comment",
                        "" + groupId,
                        null,
                        app);
                // The scroll view is null once the view has been unbound.
                if (scrollView != null) {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });

        newsDetailBtnSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = newsDetailEditComment.getText().toString();

                // Whitespace-only input such as "   " trims to "", so a toast is shown and the
                // text is left in the field.
                if (comment.trim().equals("")) {
                    Toast.makeText(app, R.string.empty_message, Toast.LENGTH_LONG).show();
                } else {
                    // Checked against whatever groupRight currently holds, which is the default
                    // object if the rights request has not answered yet.
                    if (groupRight.isCanCommentOnWallPost()) {
                        // The send button stays hidden until SendCommentTask.onPostExecute shows
                        // it again, so a second tap cannot send the same text twice.
                        newsDetailBtnSendComment.setVisibility(View.INVISIBLE);
                        new SendCommentTask().execute(comment);
                        AppHelper.logAnalyticsEvent("Group",
                                "CommentAdd",
                                Integer.toString(objectId),
                                null,
                                app);
                    } else {
                        AppHelper.showMessageDialog(getContext(), getContext().getResources().getString(R.string.yorum_yetkisi_yok));
                    }
                    // The field is cleared and the keyboard hidden both when the comment is sent
                    // and when the right is missing.
                    newsDetailEditComment.setText("");
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(newsDetailEditComment.getWindowToken(), 0);
                }

            }
        });

        buttonDeletePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the Yes button starts DeletePostTask; No and a cancel by tapping outside
                // just close the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.delete_msg);

                builder.setCancelable(true);

                builder.setPositiveButton(
                        R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                new DeletePostTask().execute(objectId);
                                AppHelper.logAnalyticsEvent("Group",
                                        "DeletePost",
                                        Integer.toString(objectId),
                                        null,
                                        app);
                            }
                        });

                builder.setNegativeButton(
                        R.string.no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = builder.create();

                alertDialog.show();
            }
        });

        // Like sends status 1 and dislike sends 0, the same values that updateLikeUi and LikeTask
        // read back.
        newsDetailActionLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!groupRight.isCanLikeWallPost()) {
                    AppHelper.showMessageDialog(getContext(), getContext().getResources().getString(R.string.begenme_yetkisi_yok));
                } else {
                    AppHelper.logAnalyticsEvent("Group",
                            "PostLike",
                            Integer.toString(objectId),
                            null,
                            app);
                    sendLikeStatus(1);
                }
            }
        });

        newsDetailActionDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!groupRight.isCanDislikeWallPost()) {
                    AppHelper.showMessageDialog(getContext(), getContext().getResources().getString(R.string.begenmeme_yetkisi_yok));
                } else {
                    AppHelper.logAnalyticsEvent("Group",
                            "PostDislike",
                            Integer.toString(objectId),
                            null,
                            app);
                    sendLikeStatus(0);
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound fields are null, so callbacks that arrive later must not touch
        // them without a check.
        this.unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) EEPApp.getInstance().getCurrentActivity()).groupNewsFragment = this;
        // Runs on every resume, so returning from the video player or another screen reloads the
        // post, the comments and the rights.
        loadDetails(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppHelper.logViewItem("SocialGroupNewsDetail", getActivity());
    }

    /**
     * Both buttons are disabled until LikeTask.onPostExecute re-enables them, so like and dislike
     * requests cannot overlap; when offline only a toast is shown and the buttons stay enabled.
     */
    public void sendLikeStatus(int status) {
        if (app.isNetworkConnected()) {
            newsDetailActionLike.setEnabled(false);
            newsDetailActionDislike.setEnabled(false);
            new LikeTask().execute(status);
        } else {
            Toast.makeText(app, R.string.warningHeaderForNoInternet, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows progress and hides it on both paths; on success it parses the rights, builds a new
     * comment adapter over the current comments list and refreshes the delete button.
     */
    void loadGroupRights() {
        showProgress();
        WebApi.getSocialRight(app, groupId, new ResponseCallback() {
            @Override
            public void onFailure(IOException e, String message) {
                hideProgress();
                groupRight = new SocialGroupRight();
            }

            @Override
            public void onResponse(String response) {
                groupRight = new Gson().fromJson(response, SocialGroupRight.class);
                commentsAdapter = new CommentsArrayAdapter(app, comments, getActivity(), groupRight);
                // The view may already be unbound when the response arrives.
                if (GroupNewsDetailFragment.this.newsDetailListComments != null) {
                    GroupNewsDetailFragment.this.newsDetailListComments.setAdapter(commentsAdapter);
                }
                // wallPost can still be null here if no load has yet returned a post, since
                // updateDeletePostButton reads its owner.
                if (wallPost != null && buttonDeletePost != null) {
                    updateDeletePostButton();
                }
                hideProgress();
            }
        });
    }

    /** The post's own author may always delete it; others need a delete right in the group. */
    private void updateDeletePostButton() {
        if (wallPost.getInnerObject().getOwner().getUserID() != EEPApp.getInstance().getCurrentUser().getUserID()) {
            // A non-author sees the button if either canDeleteComment or canDeleteOwnComment is
            // true; it is hidden only when both are false.
            if (!groupRight.canDeleteComment() && !groupRight.canDeleteOwnComment()) {
                buttonDeletePost.setVisibility(View.GONE);
            } else {
                buttonDeletePost.setVisibility(View.VISIBLE);
            }
        } else {
            buttonDeletePost.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the chosen status (1 or 0) for objectId through WebApi.applyDislike and shows the post
     * JSON the server returns.
     */
    class LikeTask extends AsyncTask<Integer, Void, String> {
        @Override
        protected String doInBackground(Integer... params) {
            return WebApi.applyDislike(
                    app,
                    groupId,
                    objectId,
                    params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null button means the view was unbound; the re-enabling and the repaint are then
            // skipped.
            if (newsDetailActionLike != null) {
                newsDetailActionLike.setEnabled(true);
                newsDetailActionDislike.setEnabled(true);

                // A null or empty result only re-enables the buttons; malformed JSON is caught and
                // the previous appearance stays.
                if (result != null && !result.isEmpty()) {
                    try {
                        LMSObjectMobile sgnewsItem = new Gson().fromJson(result, LMSObjectMobile.class);
                        // Same mapping as updateLikeUi, but it reads the server copy, so
                        // wallPost's own like status and counts are not changed here.
                        if (sgnewsItem.getLikeStatus() == 1) {
                            newsDetailActionLike.setBackgroundResource(R.drawable.like_dislike_button_circle_filled);
                            newsDetailActionDislike.setBackgroundResource(R.drawable.like_dislike_button_circle);
                        } else if (sgnewsItem.getLikeStatus() == 0) {
                            newsDetailActionLike.setBackgroundResource(R.drawable.like_dislike_button_circle);
                            newsDetailActionDislike.setBackgroundResource(R.drawable.like_dislike_button_circle_filled);
                        } else {
                            newsDetailActionLike.setBackgroundResource(R.drawable.like_dislike_button_circle);
                            newsDetailActionDislike.setBackgroundResource(R.drawable.like_dislike_button_circle);
                        }
                        newsDetailCntLike.setText(String.valueOf(sgnewsItem.getInnerObject().getLikeCount()));
                        newsDetailCntDislike.setText(String.valueOf(sgnewsItem.getInnerObject().getDislikeCount()));
                    } catch (JsonSyntaxException jse) {

                    }
                }
            }
        }
    }

    /**
     * Deletes the post by ID; the result "1" counts as success.
     */
    class DeletePostTask extends AsyncTask<Integer, Void, String> {
        @Override
        protected String doInBackground(Integer... params) {
            return WebApi.deletePost(app, params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The local database row is removed before the isAdded check, so the cache is updated
            // even if the fragment has already left the screen.
            if ("1".equals(result)) {
                LocalDbHelper.getInstance().deleteSocialGroupNews(app.getCurrentUser().getAccountId(), objectId);
            }
            if (isAdded()) {
                // On success it leaves this screen and refreshes MainActivity's groupFragment; any
                // other result shows a delete error toast.
                if (result.equals("1")) {
                    returnToPreviousScreen();
                    ((MainActivity) EEPApp.getInstance().getCurrentActivity()).groupFragment.refresh();

                } else {
                    Toast.makeText(mainActivity, getString(R.string.wallpost_deleteError), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Posts the comment text; an empty result is shown as the hourly sending limit message, and
     * anything else is parsed as the new comment's JSON.
     */
    class SendCommentTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... param) {
            return WebApi.addComment(
                    app,
                    groupId,
                    objectId,
                    param[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // When the fragment is detached or unbound it returns early, and the send button stays
            // invisible.
            if (!isAdded() || newsDetailBtnSendComment == null) {
                return;
            }
            newsDetailBtnSendComment.setVisibility(View.VISIBLE);
            if ("".equals(result)) {
                AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity(), getString(R.string.an_error_reached_hourly_sending_limit));
            } else if (isAdded()) {
                Gson gson = new GsonBuilder().create();
                LMSObjectMobile commentObj = gson.fromJson(result, LMSObjectMobile.class);
                // Status 2 matches neither 1 nor 0, so the new comment starts with neither like
                // nor dislike selected.
                commentObj.setLikeStatus(2);
                // comments is null when no load has filled it yet, so the list, adapter and layout
                // manager are created here.
                if (comments == null) {
                    comments = new ArrayList<>();
                    commentsAdapter = new CommentsArrayAdapter(app, comments, getActivity(), groupRight);
                    final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    newsDetailListComments.setLayoutManager(layoutManager);
                    newsDetailListComments.setItemAnimator(new DefaultItemAnimator());
                    newsDetailListComments.setAdapter(commentsAdapter);
                }

                comments.add(commentObj);

                commentsAdapter.notifyDataSetChanged();
                // The comment count label is taken from the adapter, so it stays in step with the
                // list just extended.
                newsDetailCntComment.setText(String.valueOf(commentsAdapter.getItemCount()));
            }
        }
    }

    /**
     * Pops this fragment off the back stack; when nothing can be popped and the current activity
     * is a MainActivity, it refreshes that activity's groupFragment and calls onBackPressed
     * instead.
     */
    public void returnToPreviousScreen() {
        Boolean result = popBackStackIfAny();
        if (!result) {
            Logger.wtf("%s popFragment olamadı", GroupNewsDetailFragment.class.getName());
            if (EEPApp.getInstance().getCurrentActivity() instanceof MainActivity) {
                MainActivity mainActivity = ((MainActivity) EEPApp.getInstance().getCurrentActivity());
                mainActivity.groupFragment.refresh();
                mainActivity.onBackPressed();
            }
        }
    }

    /**
     * Same request as loadDetails but without showProgress.
     */
    public void reloadDetail() {
        loadRequested = true;
        new LoadDetailTask().execute(loadRequested);
    }

    /**
     * Shows progress, which LoadDetailTask hides when it finishes.
     */
    public void loadDetails(Boolean isManualLoad) {
        Logger.error("groupID: " + groupId + " objectID:" + objectId);
        showProgress();
        loadRequested = true;
        new LoadDetailTask().execute(loadRequested);
    }

    class LoadDetailTask extends AsyncTask<Boolean, Void, DataResult> {
        @Override
        protected DataResult doInBackground(Boolean... params) {
            // For example, isBlogWiki true requests "GetObjectDetail" for the same groupId and
            // objectId; otherwise "GetNewsDetail" is requested.
            String wsMethod = isBlogWiki ? "GetObjectDetail" : "GetNewsDetail";
            return WebApi.getCompanyFeatureData(
                    app,
                    params[0],
                    groupId,
                    objectId,
                    wsMethod);
        }

        @Override
        protected void onPostExecute(DataResult result) {
            loadCount++;
            super.onPostExecute(result);
            // Rights are fetched again after every load, before the isAdded check, so they follow
            // any change made on the server.
            loadGroupRights();
            if (isAdded()) {
                // A positive getVersionControl value only hides progress and leaves the screen as
                // it was; the result list is read only when the value is zero or less.
                if (result.getVersionControl() > 0) {
                    hideProgress();
                } else {
                    // The cast assumes getResultData returns an ArrayList of LMSObjectMobile.
                    comments = (ArrayList<LMSObjectMobile>) result.getResultData();

                    // For example, a list of 4 items becomes wallPost plus 3 comments, and the
                    // count label shows 3; an empty list shows the not-found dialog and leaves the
                    // screen.
                    if (comments.size() > 0) {
                        // the first item is the post itself, the rest are its comments
                        wallPost = comments.get(0);
                        comments.remove(0);
                        String BaseUrl = app.getCurrentUser().GetEEPUrl();

                        // The avatar URL is built from the post owner's user ID against the
                        // current user's base URL.
                        String imgUrl = PictureUrls.buildPictureUrl(BaseUrl, wallPost.getInnerObject().getOwner().getUserID(), true);
                        // When the views are already unbound, rendering stops here.
                        if (newsDetailImg == null)
                            return;
                        ImageLoader.getInstance().loadImageWithFallback(getContext(), imgUrl, newsDetailImg, R.drawable.avatar_dummy);

                        updateLikeUi();

                        updateDeletePostButton();

                        // The body text starts empty and is filled with the linkified description
                        // only when getWallPostLinkURL is non-null.
                        String url = "";
                        if (wallPost.getWallPostLinkURL() != null)
                            url = AppUtils.linkify(wallPost.getInnerObject().getDescription(), wallPost.getWallPostLinkURL());

                        int wallPostRelObjectType = wallPost.getWallPostRelObjectType();
                        // For related-object types 4, 15, 8 and 10 the body is rebuilt by
                        // buildNewsLink; the extra parameters are positional in this order:
                        // related object ID, group ID, group title, post ID, related object name.
                        if (wallPostRelObjectType == 4 || wallPostRelObjectType == 15 || wallPostRelObjectType == 8 || wallPostRelObjectType == 10) {
                            // This local shadows the objectName field; the heading check below
                            // still uses the field from the arguments.
                            String objectName = wallPost.getWallPostRelObjectName();
                            ArrayList<String> additionalParams = new ArrayList<>();
                            additionalParams.add(String.valueOf(wallPost.getWallPostRelObjectID()));
                            additionalParams.add(String.valueOf(groupId));
                            additionalParams.add(groupTitle);
                            additionalParams.add(String.valueOf(objectId));
                            additionalParams.add(objectName);
                            url = AppUtils.buildNewsLink(app, url, objectName, wallPostRelObjectType, wallPost.getWallPostRelObjectURL(), additionalParams);
                        }

                        int objectType = wallPost.getInnerObject().getObjectType();
                        if (objectName != null && (objectType == 4 || objectType == 15)) {
                            url = "<b><span style=\"font-size:18pt\">" + objectName + "</span></b><hr/>" + url;
                        }

                        if (wallPost.getInnerObject().getOwner() != null) {
                            newsDetailUser.setText(wallPost.getInnerObject().getOwner().getName() + " " + wallPost.getInnerObject().getOwner().getSurname());
                        }
                        newsDetailDate.setText(wallPost.getPrettyDate());
                        String imageUrl;

                        // The image ID counts as present unless it is null, "" or "-1", and it
                        // must be numeric, because Integer.parseInt throws otherwise.
                        if (wallPost.getWallPostImageID() != null && !wallPost.getWallPostImageID().equals("") &&
                                !wallPost.getWallPostImageID().equals("-1")) {
                            imageUrl = "<img src=\"" + PictureUrls.buildPictureUrl(BaseUrl, Integer.parseInt(wallPost.getWallPostImageID())
                                    , false)
                                    + "\"  style=\"width:100%\"></br>" + url;
                        } else {
                            imageUrl = "<img src=\" dummmypage \"  style=\"width:100%\" visible=\"false\"></br>" + url +
                                    "<img src=\" dummmypage \"  style=\"width:100%\" visible=\"false\"></br>";
                        }

                        // The video area is shown only for a video ID other than null, "" or "-1";
                        // the thumbnail loads asynchronously, and tapping it opens the player.
                        if (!(wallPost.getWallPostEvidID() == null || wallPost.getWallPostEvidID().equals("") ||
                                wallPost.getWallPostEvidID().equals("-1"))) {
                            String videoID = wallPost.getWallPostEvidID();

                            if (!(videoID == null || videoID.equals("") || videoID.equals("-1"))) {
                                evidPlayLayout.setVisibility(View.VISIBLE);
                                loadVideoThumbnail(videoID);
                                evidThumbnailImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openVideo(videoID);
                                    }
                                });
                            }
                        }

                        // Embed code is made responsive by AppHelper and loaded into the
                        // JavaScript-enabled WebView.
                        if (!(wallPost.getWallPostEmbedCode() == null || wallPost.getWallPostEmbedCode().equals(""))) {
                            webViewEmbedVideo.setVisibility(View.VISIBLE);
                            webViewEmbedVideo.loadData(AppHelper.makeIframeResponsive(wallPost.getWallPostEmbedCode()), "text/html; charset=utf-8", "UTF-8");
                        }

                        String newsContent = "<!DOCTYPE html><html><body> " + imageUrl + "</body></html>";
                        newsDetailBody.setVisibility(View.VISIBLE);
                        // Each % in the assembled HTML becomes the character reference &#37;,
                        // which the HTML parser turns back into %; the base URL is null.
                        newsDetailBody.loadDataWithBaseURL(null, newsContent.replaceAll("%", "&#37;"), "text/html", "utf-8", null);

                        // wiki and blog objects get their own title
                        if (objectType == 4) {
                            mainActivity.setTitle("Wiki");
                        } else if (objectType == 15) {
                            mainActivity.setTitle("Blog");
                        }
                        // A new adapter over the freshly loaded comments replaces the one that
                        // loadGroupRights may have set.
                        commentsAdapter = new CommentsArrayAdapter(app, comments, getActivity(), groupRight);
                        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                        newsDetailListComments.setLayoutManager(layoutManager);
                        newsDetailListComments.setItemAnimator(new DefaultItemAnimator());
                        newsDetailListComments.setNestedScrollingEnabled(false);
                        final DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
                        // Loads repeat on each resume, and this check stops a second divider from
                        // being added to the list.
                        if (newsDetailListComments.getItemDecorationCount() == 0) {
                            newsDetailListComments.addItemDecoration(divider);
                        }

                        newsDetailListComments.setAdapter(commentsAdapter);
                        String cntComment = commentsAdapter.getItemCount() + "";
                        newsDetailCntComment.setText(cntComment);
                    } else {
                        AppHelper.showMessageDialog(mainActivity, mainActivity.getResources().getString(R.string.wallpost_not_found));
                        returnToPreviousScreen();
                    }
                    hideProgress();
                }
            }
        }
    }

    /**
     * Passes the ID under the "videoID" extra to the EvidVideoPlayer activity.
     */
    private void openVideo(String videoID) {
        Intent intentVideoPlayer = new Intent(getContext(), EvidVideoPlayer.class);
        intentVideoPlayer.putExtra("videoID", videoID);
        startActivity(intentVideoPlayer);
    }

    /**
     * Runs two chained requests: first a token request with an 8-character random nonce, then the
     * video metadata request carrying that token; the JSON field "Thumbnail" is loaded into
     * evidThumbnailImage.
     */
    public void loadVideoThumbnail(final String videoID) {
        String tokenUrl = EEPApp.getInstance().baseUrl + "auth/token?clientId=" + EEPApp.getInstance().clientId + "&nonce=" +
                AppUtils.randomString(8) + "&redirectUri=http://npevid";

        HttpHelper.fetchAsync(tokenUrl, new ServiceResponseListener() {

            @Override
            public void onResponse(ServiceResponse response) {
                // An error response at either step leaves layoutLoading visible and the thumbnail
                // hidden.
                if (!response.isError()) {
                    Gson gson = new Gson();
                    EvidToken evidToken = gson.fromJson(response.getResponseString(), EvidToken.class);

                    String getVideoUrl = EEPApp.getInstance().baseUrl + "video/" + videoID + "?token=" + evidToken.Token;

                    HttpHelper.fetchAsync(getVideoUrl, new ServiceResponseListener() {

                        @Override
                        public void onResponse(ServiceResponse response) {
                            if (!response.isError()) {
                                try {
                                    JSONObject evidVideoData = new JSONObject(response.getResponseString());
                                    String thumbnailUrl = evidVideoData.getString("Thumbnail");
                                    ImageLoader.getInstance().loadImageDirect(getContext(), thumbnailUrl, evidThumbnailImage);

                                    // The loading placeholder is swapped for the thumbnail only
                                    // after the thumbnail URL has been read without an exception.
                                    layoutLoading.setVisibility(View.GONE);
                                    layoutThumbnail.setVisibility(View.VISIBLE);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Logger.verbose("InteractorImpl - getVideoData");
                                }
                            }
                        }
                    });
                }
            }
        });
    }
}
