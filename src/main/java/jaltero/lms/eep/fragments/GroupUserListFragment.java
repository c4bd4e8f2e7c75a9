/*
 * Shows the members of one social group in a paged ListView with a search box, loading 50 users at
 * a time from WebApi.getSocialGroupUsers sorted by name ascending. loadUsers(skip) drives
 * everything: skip 0 replaces the adapter's list, any other skip appends, and each reply also
 * refreshes the total count label and the empty-state panel. A scroll listener asks for the next
 * page using the current row count as skip, while submitting or clearing the search resets the
 * adapter and paging state before reloading from 0. searchQuery is shared by the request, the
 * count styling and the no-result message.
 */
package jaltero.lms.eep.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;

import app.logging.Logger;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.adapters.GroupUserAdapter;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.GroupUser;
import jaltero.lms.eep.datamodels.GroupUserResponse;
import jaltero.lms.eep.datamodels.SpanObject;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.CustomTypefaceSpan;

import java.io.IOException;
import java.util.ArrayList;

public class GroupUserListFragment extends BaseFragment {
    GroupUserAdapter adapter;
    int groupId;
    ListView userlist_view;
    SearchView sv_userlist_view;
    EncTextView tv_userCount;
    LinearLayout layout_group_user_no_found;
    EncTextView tv_userNoFound;
    private Unbinder unbinder;
    private MainActivity activity;

    /**
     * Page size sent with every request; the offset of the next page comes from the list's row
     * count, not from this value.
     */
    int pageSize = 50;
    private String searchQuery = "";
    /**
     * Created with the fragment, before adapter exists; reset() touches adapter, so it may only be
     * called after onCreateView.
     */
    ScrollLoadListener scrollListener = new GroupUserListFragment.LoadMoreScrollListener(10);

    public GroupUserListFragment() {
    }

    /**
     * Pairs the keyword with a regular font, unchanged size and blue colour, and passes these with
     * the formatted message to AppHelper.applySpans.
     */
    private void showNoResultMessage(String searchKeyword) {
        String noUserMessage = getContext().getString(R.string.group_user_search_no_result, searchKeyword);

        Typeface latoRegularTypeFace = ResourcesCompat.getFont(getContext(), R.font.lato_regular);

        ArrayList<SpanObject> userCountSpans = new ArrayList<>();
        userCountSpans.add(new SpanObject(searchKeyword, new CustomTypefaceSpan("", latoRegularTypeFace)));
        userCountSpans.add(new SpanObject(searchKeyword, new RelativeSizeSpan(1.0f)));
        userCountSpans.add(new SpanObject(searchKeyword, new ForegroundColorSpan(getResources().getColor(R.color.dark_sky_blue))));
        tv_userNoFound.setText(AppHelper.applySpans(noUserMessage, userCountSpans));
    }

    private void loadUsers(int skip) {
        Logger.verbose("getUserList [skip: %s]", skip);

        // Every path in both callbacks calls hideLoading, so each showLoading here is matched by
        // exactly one hide.
        activity.showLoading();
        WebApi.getSocialGroupUsers(getContext(), Integer.toString(groupId), searchQuery, Integer.toString(pageSize), Integer.toString(skip), "nameandsurname", "asc",
                new ResponseCallback() {
                    @Override
                    public void onFailure(IOException e, String responseString) {
                        activity.hideLoading();
                    }

                    @Override
                    public void onResponse(final String jsonBody) {
                        // A reply after the screen is left only hides the loading overlay.
                        if (getView() == null) {
                            activity.hideLoading();
                            return;
                        }
                        GroupUserResponse response;
                        if (jsonBody!=null){
                            response = new Gson().fromJson(jsonBody,GroupUserResponse.class);
                            // The total comes from the response's meta block, so the label shows
                            // the server's full count for the query, not the number of rows loaded
                            // so far.
                            int total = response.getMeta().getTotal();
                            showUserCount(String.valueOf(total));

                            if (response.getUsers() != null && response.getUsers().size() > 0) {
                                setEmptyStateVisible(false);

                                if (skip == 0) {
                                    replaceUsers(response.getUsers());
                                } else {
                                    appendUsers(response.getUsers());
                                }
                            } else {
                                // An empty page after earlier pages keeps the loaded rows visible;
                                // the empty panel appears only when the adapter holds nothing.
                                if (adapter.getItems().size() == 0)
                                    setEmptyStateVisible(true);
                                else
                                    setEmptyStateVisible(false);
                            }
                        }else{
                            if (adapter.getItems().size() == 0)
                                setEmptyStateVisible(true);
                            else
                                setEmptyStateVisible(false);
                        }
                        activity.hideLoading();
                    }
                });
    }

    /**
     * The id is stored under "groupID", and onCreate() reads it back under that same key.
     */
    public static GroupUserListFragment newInstance(int groupId) {
        GroupUserListFragment fragment = new GroupUserListFragment();
        Bundle args = new Bundle();
        args.putInt("groupID", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind() nulls the bound views; replies that arrive later see getView() return null and
        // stop early.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppHelper.logViewItem("SocialGroupUserList", getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments groupId stays 0, and that value is sent as the group id.
        if (getArguments() != null) {
            groupId = getArguments().getInt("groupID");
        }
    }

    private void appendUsers(ArrayList<GroupUser> users) {
        adapter.appendUsers(users);
    }

    private void showUserCount(String userTotal) {
        String userCountText = getContext().getString(R.string.group_user_list_count, userTotal);

        Typeface latoBoldTypeFace = ResourcesCompat.getFont(getContext(), R.font.lato_bold);

        ArrayList<SpanObject> userCountSpans = new ArrayList<>();
        userCountSpans.add(new SpanObject(userTotal, new CustomTypefaceSpan("", latoBoldTypeFace)));
        userCountSpans.add(new SpanObject(userTotal, new RelativeSizeSpan(1.1f)));
        // The total is coloured blue only while a search is active.
        if (!searchQuery.isEmpty())
            userCountSpans.add(new SpanObject(userTotal, new ForegroundColorSpan(getResources().getColor(R.color.dark_sky_blue))));
        tv_userCount.setText(AppHelper.applySpans(userCountText, userCountSpans));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a MainActivity; the cast fails otherwise, and the loading overlay calls
        // depend on it.
        activity = (MainActivity) getActivity();

        View view = inflater.inflate(R.layout.group_user_list, container, false);

        // Must come before any use of the bound fields, which stay null until ButterKnife fills
        // them.
        unbinder = ButterKnife.bind(this, view);

        setTitleRes(R.string.user_list);

        adapter = new GroupUserAdapter(getActivity());
        userlist_view.setAdapter(adapter);
        userlist_view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        userlist_view.setOnScrollListener(scrollListener);
        userlist_view.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        // The first page is requested at once with an empty query.
        loadUsers(0);

        sv_userlist_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchQuery = query;
                scrollListener.reset();

                loadUsers(0);
                return true;
            }

            // Only clearing the box reloads; other typing returns false and leaves the list as it
            // is until the query is submitted.
            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.isEmpty()){
                    searchQuery = "";
                    scrollListener.reset();

                    loadUsers(0);
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    /**
     * INVISIBLE, not GONE, keeps the hidden views' space in the layout. The message wraps the
     * query in quotes, so a search for abc shows "abc".
     */
    private void setEmptyStateVisible(boolean isVisible) {
        if (isVisible) {
            layout_group_user_no_found.setVisibility(View.VISIBLE);
            tv_userCount.setVisibility(View.INVISIBLE);
            userlist_view.setVisibility(View.INVISIBLE);
            showNoResultMessage("\"" + searchQuery + "\"");
        } else {
            layout_group_user_no_found.setVisibility(View.INVISIBLE);
            tv_userCount.setVisibility(View.VISIBLE);
            userlist_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void replaceUsers(ArrayList<GroupUser> users) {
        adapter.replaceUsers(users);

        // Moves the list back to the first row after a fresh page replaces the old one.
        userlist_view.setSelection(0);
    }

    /**
     * Decides when to ask for another page: loading starts true and turns false once
     * totalItemCount grows past lastItemCount, and a load is requested when the last visible row
     * comes within visibleThreshold rows of the end. Example with threshold 10: after 50 rows
     * arrive, loading becomes false and lastItemCount 50; when firstVisibleItem + visibleItemCount
     * reaches 40, loading turns true and onLoadMore gets 50. If that page adds nothing, the count
     * stays 50 and loading stays true, so no further request is made until reset().
     */
    abstract class ScrollLoadListener implements AbsListView.OnScrollListener {
        private boolean loading = true;
        private int lastItemCount = 0;
        private final int visibleThreshold;

        public ScrollLoadListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        /**
         * Clears the adapter too, so the next onScroll starts counting from zero rows.
         */
        public void reset() {
            adapter.clearUsers();
            loading = true;
            lastItemCount = 0;
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // A list shorter than visibleThreshold rows never triggers a further page.
            if (totalItemCount - this.visibleThreshold < 0)
                return;

            if (loading && totalItemCount > lastItemCount) {
                loading = false;
                lastItemCount = totalItemCount;
            }

            if (!loading && (firstVisibleItem + visibleItemCount >= totalItemCount - visibleThreshold)) {
                loading = true;

                onLoadMore(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        abstract void onLoadMore(AbsListView view, int page, int visible, int totalItems);
    }

    class LoadMoreScrollListener extends GroupUserListFragment.ScrollLoadListener {
        LoadMoreScrollListener(int visibleThreshold) {
            super(visibleThreshold);
        }

        @Override
        void onLoadMore(AbsListView view, int page, int visible, int totalItems) {
            // The current row count serves as skip; for example, with 50 rows loaded it requests
            // users from offset 50 onward.
            loadUsers(totalItems);
        }
    }
}
