/*
 * Shows the comments of a course activity and lets the user post new ones. Each view creation
 * inflates a fresh layout and requests comments with a page value of 3. The show-all button
 * repeats the request with -1 and then stays hidden. Every response rebinds all views and
 * listeners from the current view. Tapping the footer opens a dialog for writing a comment.
 * Sending posts it and appends the comment returned by the server to the list without a reload.
 * The course gives the object ID for both requests and the comment count that decides whether
 * show-all appears.
 */
package jaltero.lms.eep.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.adapters.CommentAdapter;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.Comments;
import jaltero.lms.eep.datamodels.CommentsMaster;
import jaltero.lms.eep.datamodels.Users;
import jaltero.lms.eep.datamodels.activity.ActivityCourse;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncEditText;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitCommentsFragment extends BaseFragment {

    private View rootView;
    /**
     * Not in the arguments: set by newInstance, for this instance alone. The instance is retained,
     * so the course stays when the activity is recreated.
     */
    private ActivityCourse activityCourse;
    private NestedScrollView scrollView;
    private RecyclerView commentsRecyclerView;
    private RelativeLayout commentListLayout;
    private RelativeLayout noCommentLayout;
    private LinearLayout newCommentFooter;
    private EncButton showAllButton;
    private EncTextView newCommentText;
    private EncButton sendButton, cancelButton;
    private EncEditText commentEditText;
    /**
     * Reset to false on each view creation and set to true when show-all is tapped; while true,
     * show-all stays hidden.
     */
    private boolean showAllClicked;
    /**
     * Replaced by a new list on each load. postComment appends to it, which works because the
     * compose dialog can only be opened after a load has assigned it.
     */
    public ArrayList<Comments> comments;
    private CommentAdapter commentAdapter;

    /**
     * The scroll is queued on the view instead of run at once, so it happens after the current
     * pass of the main thread, once the list change notified just before it can be laid out.
     */
    private final void scrollToBottom() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EEPApp.getInstance().isTablet()) {
            setTitleRes(R.string.yorumlar);
        }
    }

    public void loadComments(boolean showAll) {
        if (EEPApp.getInstance().isNetworkConnected()) {
            // Passed to WebApi.getComments as it is: 3 by default, -1 when showAll is true.
            int commentPage = 3;
            if (showAll) {
                commentPage = -1;
            }
            showProgress();
            // activityCourse must have been set through newInstance; a fragment without it throws
            // here.
            WebApi.getComments(getContext(), activityCourse.getObjectID(), commentPage, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String error401) {
                    hideProgress();
                }

                @Override
                public void onResponse(String response) {
                    // Gson maps the whole response onto CommentsMaster, and its converter builds
                    // the list that the adapter shows.
                    CommentsMaster commentsMaster = new Gson().fromJson(response, CommentsMaster.class);
                    comments = new ArrayList<>();
                    comments.clear();
                    comments = commentsMaster.convertCommentRespondToStructure();
                    // init elements
                    scrollView = rootView.findViewById(R.id.nested_scroll_view_comments);
                    commentAdapter = new CommentAdapter(comments, UnitCommentsFragment.this);
                    LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    newCommentFooter = rootView.findViewById(R.id.ll_comment_new_footer);
                    commentsRecyclerView = rootView.findViewById(R.id.comment_lists_unit_detail);
                    commentsRecyclerView.setNestedScrollingEnabled(false);
                    commentListLayout = rootView.findViewById(R.id.comment_list_view);
                    noCommentLayout = rootView.findViewById(R.id.rl_no_comment);
                    showAllButton = rootView.findViewById(R.id.btn_comment_list_all);
                    newCommentText = rootView.findViewById(R.id.tv_comment_new_comment);
                    commentsRecyclerView.setLayoutManager(llm);
                    commentsRecyclerView.setAdapter(commentAdapter);
                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(EEPApp.getInstance().getCurrentActivity(), RecyclerView.VERTICAL);
                    // The same RecyclerView can get several loads, for example the first page and
                    // then show-all; the check keeps it to one divider.
                    if (commentsRecyclerView.getItemDecorationCount() == 0) {
                        commentsRecyclerView.addItemDecoration(dividerItemDecoration);
                    }
                    // updating views
                    updateCommentVisibility();
                    // listeners
                    showAllButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is set before the reload so the visibility update in that
                            // reload's response hides the button.
                            showAllClicked = true;
                            loadComments(true);
                        }
                    });
                    newCommentFooter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EEPApp.getInstance().getCurrentActivity());
                            LayoutInflater inflater = EEPApp.getInstance().getCurrentActivity().getLayoutInflater();
                            final View dialogView = inflater.inflate(R.layout.comment_new_comment, null);
                            alertDialogBuilder.setView(dialogView);
                            cancelButton = dialogView.findViewById(R.id.btn_comment_cancel_new);
                            sendButton = dialogView.findViewById(R.id.btn_comment_send_new);
                            commentEditText = dialogView.findViewById(R.id.et_comment_write_new);
                            sendButton.setText(R.string.btn_submit);
                            cancelButton.setText(R.string.quit);
                            // The dialog is created before its buttons get their listeners, so
                            // both listeners can close it.
                            final AlertDialog alertDialog = alertDialogBuilder.create();
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Text that is blank after trimming closes the dialog at once.
                                    // Any other text first asks for confirmation: yes closes both
                                    // dialogs, no closes only the confirmation.
                                    if (!commentEditText.getText().toString().trim().equalsIgnoreCase("")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(EEPApp.getInstance().getCurrentActivity());
                                        builder.setMessage(R.string.comment_vazgec);
                                        builder.setCancelable(true);
                                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                alertDialog.cancel();
                                                dialog.cancel();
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
                                    } else {
                                        alertDialog.cancel();
                                    }
                                }
                            });
                            sendButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Blank text shows a message instead of posting; in both cases
                                    // the compose dialog is closed.
                                    if (commentEditText.getText() != null && !commentEditText.getText().toString().trim().equalsIgnoreCase(""))
                                        postComment(activityCourse.getObjectID(), commentEditText.getText().toString());
                                    else {
                                        AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity(), getString(R.string.yorum_girilmedi));
                                    }
                                    alertDialog.cancel();
                                }
                            });
                            alertDialog.show();
                        }
                    });
                    commentAdapter.notifyDataSetChanged();
                    hideProgress();
                }
            });
        }
    }

    /**
     * Needs the views bound by loadComments and a non-null comments list. The list layout and the
     * empty-state layout follow the list size. Show-all depends on the course's count, not on the
     * list: with a count of 5 and no show-all tap it is visible and enabled; with a count of 3 it
     * is invisible but still takes its space.
     */
    public void updateCommentVisibility() {
        if (comments.size() == 0) {
            commentListLayout.setVisibility(View.GONE);
            noCommentLayout.setVisibility(View.VISIBLE);
        } else {
            commentListLayout.setVisibility(View.VISIBLE);
            noCommentLayout.setVisibility(View.GONE);
        }
        if (activityCourse.getNumberOfComments() > 3 && !showAllClicked) {
            showAllButton.setVisibility(View.VISIBLE);
            showAllButton.setEnabled(true);
        } else {
            showAllButton.setVisibility(View.INVISIBLE);
            showAllButton.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Unlike the archives and documents fragments, the view is not cached, so every view
        // creation refetches the first page and shows show-all again when the count allows it.
        rootView = inflater.inflate(R.layout.fragment_unit_detail_comments, container, false);

        RelativeLayout footerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_footer_view);
        showAllClicked = false;

        loadComments(false);

        return rootView;
    }

    /**
     * The arguments stay empty. The course is kept in the instance's field.
     */
    public static UnitCommentsFragment newInstance(ActivityCourse _activityCourse) {
        UnitCommentsFragment fragmentComments = new UnitCommentsFragment();
        Bundle args = new Bundle();
        fragmentComments.setArguments(args);
        fragmentComments.activityCourse = _activityCourse;
        fragmentComments.setRetainInstance(true);
        return fragmentComments;
    }

    /**
     * Without a network nothing is sent and no message is shown.
     */
    public void postComment(int objectID, String comment) {
        if (EEPApp.getInstance().isNetworkConnected()) {
            showProgress();
            WebApi.postComment(getContext(), objectID, comment, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String error401) {
                    hideProgress();
                    // getString needs an attached fragment, so nothing more is done once the
                    // fragment has been detached while the request ran.
                    if (!isAdded()) return;
                    // A "409" value shows the hourly sending limit message; any other value,
                    // including null, shows the generic send error.
                    if ("409".equals(error401)) {
                        AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity(), getString(R.string.an_error_reached_hourly_sending_limit));
                    } else {
                        AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity(), getString(R.string.comment_yollama_hata));
                    }
                }

                @Override
                public void onResponse(String response) {
                    try {
                        Comments comment = new Comments();
                        // These defaults stay when a key is missing: an empty Comments object, and
                        // a one-slot users array that holds null.
                        Users users[] = new Users[1];
                        JSONObject postCommentRespond = new JSONObject(response);
                        if (postCommentRespond.has("comment")) {
                            // The comment is read as JSON text and mapped by Gson onto Comments.
                            String commentObject = postCommentRespond.getString("comment");
                            comment = new Gson().fromJson(commentObject, Comments.class);
                        }
                        if (postCommentRespond.has("users")) {
                            JSONArray usersJsonArray = postCommentRespond.getJSONArray("users");
                            users = new Users[usersJsonArray.length()];
                            for (int i = 0; i < usersJsonArray.length(); i++) {
                                JSONObject userObj = usersJsonArray.getJSONObject(i);
                                users[i] = new Gson().fromJson(userObj.toString(), Users.class);
                            }
                        }
                        // The single comment is wrapped in an array so it can go through the same
                        // converter as a loaded page; the first converted entry is the one
                        // appended.
                        Comments[] commentArray = new Comments[1];
                        commentArray[0] = comment;
                        CommentsMaster commentsMaster = new CommentsMaster();
                        ArrayList<Comments> result = commentsMaster.convertCommentRespondToStructure(commentArray, users);
                        // Appends to the shown list instead of reloading. The visibility update
                        // then swaps the empty-state layout for the list when this is the first
                        // comment, and the list scrolls to the new entry.
                        comments.add(result.get(0));
                        commentAdapter.notifyDataSetChanged();
                        updateCommentVisibility();
                        scrollToBottom();
                        hideProgress();
                    } catch (JSONException e) {
                        hideProgress();
                        if (!isAdded()) return;
                        AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity(), getString(R.string.comment_yollama_hata));
                    }
                }
            });
        }
    }
}
