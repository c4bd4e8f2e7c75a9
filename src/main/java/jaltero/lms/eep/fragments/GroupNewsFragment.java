/*
 * Shows a group's news wall as a paged, pull-to-refresh list and opens a chosen post, either in a
 * detail frame beside the list on tablets or through MainActivity on phones. onCreate reads the
 * group id, title, description and an optional post id from the arguments. onCreateView builds the
 * view once, fetches the user's rights in the group and wires the click, refresh and scroll
 * listeners. Every load runs in NewsLoadTask, which reads pageOffset and groupId when it runs. Its
 * result replaces the list when the offset is 0, or is appended without duplicates. The static
 * lastOpenedObjectId is shared by all instances and decides whether a tablet opens the first post
 * by itself after a load.
 */
package jaltero.lms.eep.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.markupartist.android.widget.PullToRefreshListView;

import app.logging.Logger;
import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.adapters.NewsListAdapter;
import jaltero.lms.eep.datamodels.LMSObject;
import jaltero.lms.eep.datamodels.LMSObjectMobile;
import jaltero.lms.eep.datamodels.SocialGroupRight;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.io.IOException;
import java.util.ArrayList;

public class GroupNewsFragment extends BaseFragment {

    /**
     * Passed to GroupDescriptionFragment; it holds whatever onCreate read from the
     * "group_description" argument.
     */
    String groupDescription = "";
    /**
     * Default rights until the getSocialRight response in onCreateView replaces them, so the
     * new-post button checks these defaults if it is tapped before that response arrives.
     */
    SocialGroupRight groupRights = new SocialGroupRight();

    /**
     * Static, so it is shared across instances; -1 means no post has been opened yet, and a tablet
     * load then opens the first post. onCreate and refresh reset it to -1.
     */
    public static int lastOpenedObjectId = -1;
    /**
     * Post to open on resume, taken from the "socialGroupObjectID" argument; 0 means none, and
     * openNewsObject sets it back to 0 once the post is shown.
     */
    private int pendingObjectId = 0;

    private View rootView;
    private PullToRefreshListView listView;
    private EncButton newPostButton;
    private EncButton refreshButton;
    private EncTextView errorMessageView;
    private ProgressBar footerProgressBar;
    private EncTextView emptyMessageView;
    private EEPApp app;

    /**
     * The same list object is handed to NewsListAdapter, so changing it and calling
     * notifyDataSetChanged updates the rows.
     */
    private ArrayList<LMSObjectMobile> posts = new ArrayList<>();
    /**
     * Scroll position saved before leaving for a detail or new-post screen, restored after the
     * next successful load and then reset to 0.
     */
    private int savedFirstVisiblePosition = 0;
    private int groupId;
    private String groupTitle;
    /**
     * Index of the first post requested; 0 means a full reload that replaces posts, and the scroll
     * listener sets it to posts.size() for the next page.
     */
    private int pageOffset = 0;
    private int pageSize = 20;
    /**
     * Set after each load when the page size differs from pageSize, e.g. 20 returned keeps paging
     * and 7 returned stops it.
     */
    private boolean reachedEnd = false;
    /**
     * The refresh and scroll paths start a load only when this is false; NewsLoadTask clears it at
     * the end of every outcome.
     */
    private boolean loading = false;

    /**
     * Assumes the parent fragment is a BaseFragment, which performs the replacement with a
     * back-stack entry.
     */
    private void openGroupDescription() {
        ((BaseFragment) getParentFragment()).replaceFragment(GroupDescriptionFragment.newInstance(groupDescription), true);
    }

    private void openUserList() {
        ((BaseFragment) getParentFragment()).replaceFragment(GroupUserListFragment.newInstance(groupId), true);
    }

    /**
     * Reads the NewsListAdapter through the HeaderViewListAdapter that getAdapter returns here;
     * null until the first successful load sets an adapter.
     */
    private NewsListAdapter getPostAdapter() {
        HeaderViewListAdapter a = (HeaderViewListAdapter) listView.getAdapter();
        if (a != null) return (NewsListAdapter) a.getWrappedAdapter();
        return null;
    }

    @Override
    public void onPause() {
        // Hides the activity's shared more button while this screen is not in front; onStart shows
        // it again.
        super.onPause();
        ((MainActivity) getActivity()).setMoreButtonVisible(false);
    }

    @Override
    public void onResume() {
        // Registers this instance with the activity as its current group fragment.
        super.onResume();
        ((MainActivity) getActivity()).groupFragment = GroupNewsFragment.this;
        if (!EEPApp.getInstance().isTablet()) {
            // On phones every resume reloads with the current pageOffset; the loading flag (true)
            // is also the Boolean handed to WebApi.getGroupNews.
            loading = true;
            showProgress();
            (new NewsLoadTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loading);
        }
        // Runs after the reload starts, so a post passed in the arguments opens while the list is
        // still loading.
        showPendingObject();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppHelper.logViewItem("SocialGroupDetail", getActivity());

        ((MainActivity) getActivity()).setMoreButtonVisible(true);
    }

    public void openNewPost() {
        Fragment fragment = new NewPostFragment();
        // Saves the scroll position so the list can return to it after the post is written.
        savedFirstVisiblePosition = listView.getFirstVisiblePosition();
        Bundle bundle = new Bundle();
        bundle.putInt("group_id", groupId);
        bundle.putBoolean("canShareFile", groupRights.isCanShareFile());
        fragment.setArguments(bundle);
        AppHelper.logAnalyticsEvent("Group", "PostAdd", Integer.toString(groupId), null, app);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(0, 0);
        // Pushes the fragment on the app's fragment stack and adds a "PostAdd" back-stack entry,
        // so Back returns to this list.
        ft.replace(R.id.tab_fragment_container, app.getFragmentStack().push(fragment));
        ft.addToBackStack("PostAdd");
        ft.commit();
    }

    public void popBackStack() {
        getFragmentManager().popBackStack();
    }

    void showPendingObject() {
        // Only positive ids are opened; openNewsObject clears pendingObjectId, so later resumes do
        // not reopen the same post.
        if (pendingObjectId > 0) {
            Logger.debug("" + pendingObjectId);
            openNewsObject(pendingObjectId);

        }
    }

    public void refresh() {
        // A full reload from offset 0 that also resets lastOpenedObjectId, so a tablet opens the
        // first post again. If a load is already running, it only closes the pull-to-refresh
        // indicator.
        if (!loading) {
            loading = true;
            pageOffset = 0;
            lastOpenedObjectId = -1;
            showProgress();
            new NewsLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,loading);
        }
        else {
            listView.onRefreshComplete();
        }
    }

    public void openNewsItem(int position) {
        // List positions count the header row at 0, so position 1 is the first post, read with
        // getItem(position - 1).
        if (getPostAdapter().getCount() == 0 || position > getPostAdapter().getCount())
            return;

        int objectId = getPostAdapter().getItem(position - 1).getInnerObject().getObjectID();
        if (objectId != -1) {
            lastOpenedObjectId = objectId;

            Fragment fragment = new GroupNewsDetailFragment();
            savedFirstVisiblePosition = listView.getFirstVisiblePosition();

            Bundle bundle = new Bundle();
            bundle.putInt("group_id", groupId);
            bundle.putInt("object_id", objectId);
            bundle.putString("group_title", groupTitle);
            fragment.setArguments(bundle);

            // On tablets the detail replaces grp_detail_frame through the child fragment manager,
            // and the adapter is told to redraw. On phones MainActivity shows the detail instead.
            if (app.isTablet()) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.setCustomAnimations(0, 0);
                ft.replace(R.id.grp_detail_frame, app.getFragmentStack().push(fragment));
                ft.commit();
                getPostAdapter().notifyDataSetChanged();
            } else {
                ((MainActivity) EEPApp.getInstance().getCurrentActivity()).showGroupNewsDetail(groupId, objectId, groupTitle);
            }
        }
    }

    public void openNewsObject(int objectId) {
        // 0 (no post) and -1 are both ignored.
        if (objectId == 0)
            return;

        if (objectId != -1) {
            lastOpenedObjectId = objectId;

            Fragment fragment = new GroupNewsDetailFragment();
            savedFirstVisiblePosition = listView.getFirstVisiblePosition();

            Bundle bundle = new Bundle();
            bundle.putInt("group_id", groupId);
            bundle.putInt("object_id", objectId);
            bundle.putString("group_title", groupTitle);
            fragment.setArguments(bundle);

            // Cleared here so showPendingObject does not open the same post on the next resume.
            pendingObjectId = 0;
            if (app.isTablet()) {
                // Unlike openNewsItem, this uses getFragmentManager rather than the child fragment
                // manager.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations(0, 0);
                ft.replace(R.id.grp_detail_frame, app.getFragmentStack().push(fragment));
                ft.commit();
            } else {
                ((MainActivity) EEPApp.getInstance().getCurrentActivity()).showGroupNewsDetail(groupId, objectId, groupTitle);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new instance starts with no post opened, which also affects other instances through
        // the static field.
        lastOpenedObjectId = -1;
        if (getArguments() != null) {
            groupId = getArguments().getInt("group_id");
            // Defaults to 0 when the argument is missing, which means no post to open.
            pendingObjectId = getArguments().getInt("socialGroupObjectID", 0);
            groupTitle = getArguments().getString("group_title");
            groupDescription = getArguments().getString("group_description");
        }
    }

    /**
     * Builds the arguments onCreate reads, with no post to open.
     */
    public static GroupNewsFragment newInstance(int groupId, String groupTitle, String groupDescription) {
        GroupNewsFragment fragment = new GroupNewsFragment();
        Bundle args = new Bundle();
        args.putInt("group_id", groupId);
        args.putString("group_title", groupTitle);
        args.putString("group_description", groupDescription);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like the other factory, but also asks for the post socialGroupObjectID to be opened on
     * resume.
     */
    public static GroupNewsFragment newInstance(int groupId, String groupTitle, int socialGroupObjectID, String groupDescription){
        GroupNewsFragment fragment = new GroupNewsFragment();
        Bundle args = new Bundle();
        args.putInt("group_id", groupId);
        args.putString("group_title", groupTitle);
        args.putInt("socialGroupObjectID", socialGroupObjectID);
        args.putString("group_description", groupDescription);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so returning to this fragment reuses the list, its adapter
        // and its listeners. The title, rights request and more-button listener still run on every
        // call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.group_news, container, false);

            this.mainActivity = (MainActivity) getActivity();
            app = EEPApp.getInstance();

            // Small spinner added as a list footer while the next page loads, and removed when the
            // load finishes.
            this.footerProgressBar = new ProgressBar(app, null, android.R.attr.progressBarStyleSmall);
            this.newPostButton = (EncButton) rootView.findViewById(R.id.btn_new_wall_post);
            this.refreshButton = (EncButton) rootView.findViewById(R.id.btn_refresh_post);

            this.newPostButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Write permission comes from groupRights; without it a dialog explains that
                    // posting is not allowed.
                    if (groupRights.isCanWriteWallPost()) {
                        openNewPost();
                    } else {
                        AppHelper.showMessageDialog(getContext(), getContext().getResources().getString(R.string.cannotPostToWall));
                    }
                }
            });
            this.refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    refresh();
                }
            });

            this.listView = (PullToRefreshListView) rootView.findViewById(R.id.news_list_view);
            this.errorMessageView = (EncTextView) rootView.findViewById(R.id.error_wallpost_msg_txt);
            this.errorMessageView.setVisibility(View.INVISIBLE);
            this.emptyMessageView = (EncTextView) rootView.findViewById(R.id.empty_wallpost_msg);
            this.emptyMessageView.setVisibility(View.INVISIBLE);

            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    openNewsItem(position);
                }
            });

            // Like refresh, but it keeps lastOpenedObjectId and shows the full-screen progress
            // only when the list is empty.
            this.listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (!loading) {
                        loading = true;
                        pageOffset = 0;
                        if (posts.size() == 0)
                            showProgress();
                        new NewsLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loading);
                    } else {
                        listView.onRefreshComplete();
                    }
                }
            });

            this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int lastPos = view.getLastVisiblePosition();

                    if (app.isNetworkConnected()) {
                        // Fires near the bottom. Because the header sits at position 0, with 20
                        // posts it fires once position 19 (the 19th post) is visible, since 19 >
                        // 18. It runs only while the network is connected.
                        if (lastPos > (posts.size() - 2)) {
                            // Scroll to the end
                            if (!loading && !reachedEnd) {
                                // Trigger loading
                                loading = true;
                                // The next page starts right after the posts already held, e.g.
                                // offset 20 after the first 20.
                                pageOffset = posts.size();
                                listView.addFooterView(footerProgressBar);
                                if (posts.size() == 0)
                                    showProgress();
                                new NewsLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loading);
                            }
                        } else {
                            // The footer is removed whenever the user is away from the bottom.
                            listView.removeFooterView(footerProgressBar);
                        }
                    }
                }
            });

            setTitle(groupTitle);
        }
        setTitle(groupTitle);

        showProgress();
        // Replaces groupRights with the Gson-parsed response; on failure the current rights stay
        // and only the progress is hidden.
        WebApi.getSocialRight(getContext(),groupId, new ResponseCallback() {
            @Override
            public void onFailure(IOException e, String errorBody) {
                hideProgress();
            }

            @Override
            public void onResponse(String success) {
                groupRights = new Gson().fromJson(success, SocialGroupRight.class);

                hideProgress();
            }
        });

        ((MainActivity) getActivity()).moreButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick (View v){
                    // The activity's shared more button opens a bottom sheet whose choices show
                    // the group description or its member list through the parent fragment.
                    GroupMoreBottomDialogFragment dialogFragment = GroupMoreBottomDialogFragment.newInstance();
                    dialogFragment.show(GroupNewsFragment.this.getFragmentManager(), "add_group_more_bottom_dialog_fragment");
                    dialogFragment.setListener(new GroupMoreBottomDialogFragment.OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(GroupMoreBottomDialogFragment.Option option) {
                            switch (option) {
                                case GROUP_DESCRIPTION:
                                    openGroupDescription();
                                    break;
                                case USER_LIST:
                                    openUserList();
                                    break;
                            }
                        }
                    });
                }

            });

        return rootView;
    }

    class NewsLoadTask extends AsyncTask<Boolean, Void, ArrayList<LMSObjectMobile>> {
        @Override
        protected ArrayList<LMSObjectMobile> doInBackground(Boolean... params) {
            // Reads pageOffset and groupId when the task runs, not when it was created; params[0]
            // is the loading flag passed to executeOnExecutor.
            return WebApi.getGroupNews(app, params[0], pageOffset, pageSize, groupId, -1);
        }

        @Override
        protected void onPostExecute(ArrayList<LMSObjectMobile> wallPosts) {
            super.onPostExecute(wallPosts);
            errorMessageView.setVisibility(View.INVISIBLE);
            refreshButton.setVisibility(View.INVISIBLE);
            // A null result means the request failed: the error text and refresh button appear,
            // and Back is popped if the fragment is still attached.
            if (wallPosts == null) {
                errorMessageView.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                if (groupId > 0) {
                    AppHelper.showMessageDialog(
                            mainActivity, mainActivity.getResources().getString(R.string.group_may_be_deleted));
                    // Setting groupId to 0 keeps the "group may be deleted" dialog from showing
                    // again on later failures.
                    groupId = 0;
                }
                if (isAdded()) popBackStack();
            } else if (isAdded()) {
                reachedEnd = wallPosts.size() != pageSize;
                // Offset 0 replaces the whole list. Later pages are appended, skipping any post
                // whose objectID is already present, e.g. an item that shifted into the next page
                // when new posts arrived.
                if (pageOffset == 0) {
                    posts.clear();
                    posts.addAll(wallPosts);
                } else {
                    // Append only posts that are not already in the list
                    for (LMSObjectMobile newPost : wallPosts) {
                        LMSObject newPostObject = newPost.getInnerObject();
                        boolean duplicated = false;
                        for (LMSObjectMobile post : posts) {
                            LMSObject postObject = post.getInnerObject();
                            if (newPostObject.getObjectID() == postObject.getObjectID()) {
                                duplicated = true;
                                break;
                            }
                        }
                        if (!duplicated)
                            posts.add(newPost);
                    }
                }
                // The first successful load creates the adapter over posts; later loads only
                // notify it.
                ArrayAdapter adapter = getPostAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    NewsListAdapter wallPostListAdapter = new NewsListAdapter(app, groupId , posts);
                    listView.setAdapter(wallPostListAdapter);
                }

                // On tablets with nothing opened yet, opens the first post (position 1, after the
                // header) and scrolls to the top.
                if (lastOpenedObjectId == -1 && app.isTablet()) {
                    openNewsItem(1);
                    listView.smoothScrollToPosition(0);
                }
                hideProgress();
                listView.removeFooterView(footerProgressBar);
                listView.onRefreshComplete();
                // Based on the size of the whole list, not this page.
                if (posts.size() == 0) {
                    emptyMessageView.setVisibility(View.VISIBLE);
                } else emptyMessageView.setVisibility(View.INVISIBLE);

                // Restores the position saved before leaving for a detail or new-post screen.
                if (savedFirstVisiblePosition != 0) {
                    listView.setSelection(savedFirstVisiblePosition);
                    savedFirstVisiblePosition = 0;
                }
            }
            // Cleared in every outcome, including failure and a detached fragment, so later
            // refreshes and scrolls can load again.
            loading = false;
            hideProgress();
        }
    }
}
