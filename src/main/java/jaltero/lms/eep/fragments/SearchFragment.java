/*
 * Drives a search screen with three views over one search box: stored search history, a short list
 * of suggestions fetched while typing, and a paged list of full results that grows as the user
 * scrolls. Typing more than two characters starts a one-second countdown, restarted on each
 * change, that then requests suggestions. Submitting, tapping a history entry or pressing the
 * view-all button fetches page 1 of full results and records the query in history. Each screen
 * state is an integer mode applied by setSearchMode, and the fields currentPage, resultItems and
 * totalResultCount carry paging state between the request callbacks. Choosing any result puts it
 * in the activity's result and closes the activity.
 */
package jaltero.lms.eep.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SearchActivity;
import jaltero.lms.eep.adapters.SearchAllAdapter;
import jaltero.lms.eep.adapters.SearchHistoryAdapter;
import jaltero.lms.eep.adapters.SearchResultAdapter;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.SearchHistoryItem;
import jaltero.lms.eep.datamodels.searchResultItem;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment {

    /**
     * Last mode passed to setSearchMode; 0 to 6 change the panels, and any other value is stored
     * here but changes no view.
     */
    public int searchMode;

    private SearchView searchView;
    private View rootView;
    private EncTextView resultDescText;
    private EncButton viewAllButton;
    private RecyclerView resultsRecycler;
    private RecyclerView allResultsRecycler;
    private RelativeLayout noResultLayout;
    private EncTextView emptyStateText;
    private RecyclerView historyRecycler;
    private EncButton clearHistoryButton;
    private ImageButton backButton;
    private LinearLayout progressView;
    /**
     * Delay timer for suggestion requests; it is replaced on each qualifying text change and
     * cancelled whenever the text becomes too short or a query is submitted.
     */
    private CountDownTimer searchDelayTimer;
    /**
     * When true, onQueryTextChange ignores text changes. A history click sets it before writing
     * its text into the box, and fetchPage clears it, so that programmatic text does not start a
     * suggestion request.
     */
    private boolean ignoreQueryChange;
    /**
     * Trimmed text of the last change or submit. The timer reads this field when it fires, so it
     * searches the text as it stands at that moment.
     */
    private String queryText;
    /**
     * One-based page of full results last requested; reset to 1 before each new full search.
     */
    private int currentPage;
    /**
     * Total hit count from the response's meta.total. parseResults writes it for both suggestion
     * and full responses, and loadNextPage and the result header read it.
     */
    private int totalResultCount;
    /**
     * Backing list of the paged results. The same list object is handed to allResultsAdapter, so
     * appending to it and notifying shows new pages. Callers replace it with a new empty list to
     * mark that the next response is a first page.
     */
    private ArrayList<searchResultItem> resultItems;
    private SearchAllAdapter allResultsAdapter;

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        return fragment;
    }

    private void showSearchProgress() {
       progressView.setVisibility(View.VISIBLE);
    }

    private void hideSearchProgress() {
        progressView.setVisibility(View.GONE);
    }

    private void clearSearchHistory() {
        DatabaseHelper.getInstance().clearSearchHistory();
        // Rebuilds the history list right away so the screen shows it empty.
        showSearchHistory();
    }

    private void closeScreen() {
        getActivity().finish();
    }

    /**
     * Reads the history from the database on every call, so additions and clearing show up. The
     * current activity must be a SearchActivity, or the cast throws ClassCastException.
     */
    private void showSearchHistory() {
        ArrayList<SearchHistoryItem> searchHistoryItems = DatabaseHelper.getInstance().getSearchHistory();
        SearchActivity mainActivity = (SearchActivity) EEPApp.getInstance().getCurrentActivity();
        resultDescText.setText(mainActivity.getString(R.string.lastestSearchs));
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(rootView.getContext(), searchHistoryItems, new SearchHistoryAdapter.SearchHistoryClickListener() {
            @Override
            public void onHistoryClick(SearchHistoryItem item) {
                // Passing true to setQuery below submits the query, so onQueryTextSubmit runs the
                // full search and sets currentPage to 1 again before fetching.
                currentPage = 0;
                resultItems = new ArrayList<>();
                // Keeps the text that setQuery writes from also starting a suggestion request;
                // fetchPage clears the flag.
                ignoreQueryChange = true;
                searchView.setQuery(item.searchHistoryTitle, true);
                searchView.clearFocus();
            }
        });
        historyRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Emptying the box makes the text-change callback show history unless ignoreQueryChange is
     * set; the explicit mode and history calls below show history in either case.
     */
    public void resetSearch() {
        searchView.setQuery("", true);
        setSearchMode(2);
        showSearchHistory();
        focusSearchView();
    }

    /**
     * Expands the iconified search view and asks for touch-mode focus so the box is ready for
     * typing.
     */
    public void focusSearchView() {
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
    }


    /**
     * Applies one screen state by showing or hiding each panel: 0 initial history, 1 everything
     * hidden while the text has one or two characters, 2 history, 3 suggestions with the view-all
     * button, 4 full paged results, 5 the no-result message, 6 everything hidden after an empty
     * suggestion response. Mode 0 leaves noResultLayout as it was.
     */
    private void setSearchMode(int mode) {
        searchMode = mode;
        switch (mode) {
            case 0:
                viewAllButton.setVisibility(View.GONE);
                historyRecycler.setVisibility(View.VISIBLE);
                resultsRecycler.setVisibility(View.GONE);
                allResultsRecycler.setVisibility(View.GONE);
                resultDescText.setVisibility(View.VISIBLE);
                clearHistoryButton.setVisibility(View.VISIBLE);

                break;
            case 1:
                viewAllButton.setVisibility(View.GONE);
                historyRecycler.setVisibility(View.GONE);
                resultsRecycler.setVisibility(View.GONE);
                allResultsRecycler.setVisibility(View.GONE);

                noResultLayout.setVisibility(View.GONE);
                resultDescText.setVisibility(View.GONE);
                clearHistoryButton.setVisibility(View.GONE);
                break;
            case 2:
                viewAllButton.setVisibility(View.GONE);
                historyRecycler.setVisibility(View.VISIBLE);
                resultsRecycler.setVisibility(View.GONE);
                allResultsRecycler.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.GONE);
                resultDescText.setVisibility(View.VISIBLE);
                clearHistoryButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewAllButton.setVisibility(View.VISIBLE);
                historyRecycler.setVisibility(View.GONE);
                resultsRecycler.setVisibility(View.VISIBLE);
                allResultsRecycler.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.GONE);
                resultDescText.setVisibility(View.VISIBLE);
                clearHistoryButton.setVisibility(View.GONE);
                break;
            case 4:
                viewAllButton.setVisibility(View.GONE);
                historyRecycler.setVisibility(View.GONE);
                resultsRecycler.setVisibility(View.GONE);
                allResultsRecycler.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                resultDescText.setVisibility(View.VISIBLE);
                clearHistoryButton.setVisibility(View.GONE);
                break;
            case 5:
                viewAllButton.setVisibility(View.GONE);
                historyRecycler.setVisibility(View.GONE);
                resultsRecycler.setVisibility(View.GONE);
                allResultsRecycler.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
                resultDescText.setVisibility(View.GONE);
                clearHistoryButton.setVisibility(View.GONE);
                break;
            case 6:
                viewAllButton.setVisibility(View.GONE);
                historyRecycler.setVisibility(View.GONE);
                resultsRecycler.setVisibility(View.GONE);
                allResultsRecycler.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.GONE);
                resultDescText.setVisibility(View.GONE);
                clearHistoryButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds a new adapter over the suggestions on each call. An empty list hides every panel
     * instead of showing the no-result message.
     */
    private void showResults(ArrayList<searchResultItem> results) {
        if (results.size()>0){
            setSearchMode(3);
            SearchResultAdapter resultAdapter = new SearchResultAdapter(rootView.getContext(),results, new SearchResultAdapter.SearchResultClickListener() {
                @Override
                public void onResultClick(searchResultItem item) {
                    returnItem(item);
                }
            });
            resultsRecycler.setAdapter(resultAdapter);
            resultsRecycler.setVisibility(View.VISIBLE);
            resultAdapter.notifyDataSetChanged();
        } else {
            setSearchMode(6);
        }
    }

    /**
     * Handles the first page of a full search: it copies the page into resultItems, which callers
     * have just emptied, and binds a new adapter that asks for the next page when its end is
     * reached. An empty first page shows the no-result layout.
     */
    private void showAllResults(ArrayList<searchResultItem> results) {
        if (results.size()>0){
            setSearchMode(4);
            for (int i=0; i<results.size(); i++){
                // With resultItems empty, inserting at index i keeps the response order; for
                // example, three results land at 0, 1 and 2.
                resultItems.add(i,results.get(i));
            }
            allResultsAdapter = new SearchAllAdapter(rootView.getContext(),resultItems, new SearchAllAdapter.SearchAllItemClickListener() {
                @Override
                public void onItemClick(searchResultItem item) {
                    returnItem(item);
                }
            });
            // Reaching the end of the list calls loadNextPage, which stops once the fetched pages
            // cover totalResultCount.
            allResultsAdapter.setEndReachedListener(new SearchAllAdapter.EndReachedListener() {
                @Override
                public void onEndReached(int lastVisibleItem) {
                   loadNextPage();
                }
            });
            allResultsRecycler.setAdapter(allResultsAdapter);
            allResultsAdapter.notifyDataSetChanged();
        } else {
            setSearchMode(5);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are built only on the first call. Later calls return the same
        // rootView, so results and state are kept when the view is requested again.
        if (rootView == null) {

            ignoreQueryChange = false;
            currentPage = 1;
            resultItems = new ArrayList<>();
            rootView = inflater.inflate(R.layout.fragment_search, container, false);
            searchView = rootView.findViewById(R.id.searchTextView);
            resultDescText = rootView.findViewById(R.id.resultDesc_txt);
            viewAllButton = rootView.findViewById(R.id.viewAllResult_btn);
            resultsRecycler = rootView.findViewById(R.id.searchResult);
            resultsRecycler.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
            allResultsRecycler = rootView.findViewById(R.id.searchAllResult);
            allResultsRecycler.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
            historyRecycler = rootView.findViewById(R.id.searchHistory);
            historyRecycler.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
            noResultLayout = rootView.findViewById(R.id.noresult);
            emptyStateText = rootView.findViewById(R.id.resultDescription);
            LinearLayout resultDescLayout = rootView.findViewById(R.id.resultDesc_layout);
            clearHistoryButton = rootView.findViewById(R.id.clearHistoy_btn);
            backButton = rootView.findViewById(R.id.backButton);
            progressView = rootView.findViewById(R.id.search_progress);
            ImageButton backButton = rootView.findViewById(R.id.backButton);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeScreen();
                }
            });

            // Starts in history mode with focus in the search box.
            setSearchMode(0);
            focusSearchView();

            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchView.setIconified(false);
                }
            });

            searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
               public boolean onQueryTextChange(String newText) {
                    // Trimmed length is handled in three ranges. More than two characters restarts
                    // the one-second timer; zero cancels it and shows history; one or two cancel
                    // it and hide all panels. For example, typing abcd within a second starts a
                    // timer at abc, then cancels and restarts it at abcd, so one request for abcd
                    // is sent about a second after the last key.
                    if (!ignoreQueryChange) {
                        queryText = newText.trim();
                        if (queryText.length() > 2) {
                            if (searchDelayTimer != null) {
                                searchDelayTimer.cancel();
                            }
                            // Only onFinish does work; a one-second total with a one-second
                            // interval acts as a single delay.
                            searchDelayTimer = new CountDownTimer(1000, 1000) {

                                public void onTick(long millisUntilFinished) {

                                }

                                public void onFinish() {
                                    searchRemote(queryText);
                                }
                            }.start();
                        } else if (queryText.length() == 0) {
                            if (searchDelayTimer != null) {
                                searchDelayTimer.cancel();
                            }
                            setSearchMode(2);
                            showSearchHistory();
                        } else {
                            if (searchDelayTimer != null) {
                                searchDelayTimer.cancel();
                            }
                            setSearchMode(1);
                        }
                    }
                    return true;
                }
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A submit replaces any pending suggestion request.
                    if (searchDelayTimer != null) {
                       searchDelayTimer.cancel();
                    }
                   queryText = query.trim();
                   // Queries of two characters or fewer are ignored on submit. Otherwise paging
                   // restarts and page 1 is fetched with the untrimmed query.
                   if (queryText.length()>2){
                      currentPage = 1;
                      resultItems = new ArrayList<>();
                      fetchPage(query,currentPage);
                      searchView.clearFocus();
                   }
                    return true;
                }
            });

            clearHistoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  clearSearchHistory();
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeScreen();
                }
            });

            // The current activity must be a SearchActivity, or the cast throws.
            SearchActivity mainActivity = (SearchActivity) EEPApp.getInstance().getCurrentActivity();
            // The button, empty-state and clear-history labels come from the current activity's
            // string resources.
            viewAllButton.setText(mainActivity.getString(R.string.tum_sonuclari_gor));
            emptyStateText.setText(mainActivity.getString(R.string.searchNoResult));
            clearHistoryButton.setText(mainActivity.getString(R.string.clearHistory));

            viewAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts a full search for the current box text from page 1; emptying
                    // resultItems makes fetchPage treat the response as a first page.
                    currentPage = 1;
                    resultItems = new ArrayList<>();
                    fetchPage(String.valueOf(searchView.getQuery()),currentPage);
                }
            });

            // Fills the history list that mode 0 shows.
            showSearchHistory();
        }
            return rootView;
    }

    /**
     * Requests suggestions for the typed text. The response is parsed with the five-item limit and
     * shown in mode 3, or every panel is hidden when nothing is kept. A failure only hides the
     * progress view and leaves the current panels as they are.
     */
    private void searchRemote(String query){
        showSearchProgress();
        WebApi.searchSuggest(rootView.getContext(),query, new ResponseCallback() {
            @Override
            public void onFailure(IOException e, String errorDescription) {
                hideSearchProgress();
            }

            @Override
            public void onResponse(String responseData) {
                SearchActivity mainActivity = (SearchActivity) EEPApp.getInstance().getCurrentActivity();
                resultDescText.setText(mainActivity.getString(R.string.sonuclar));
                hideSearchProgress();
                ArrayList<searchResultItem> items = parseResults(responseData,true);
                showResults(items);
            }
        });
    }

    /**
     * Requests the next page only while the items fetched so far, counted at 20 per page, do not
     * exceed totalResultCount. For example, with 45 results, page 2 gives 40, which is not above
     * 45, so page 3 is requested; page 3 gives 60, which is above 45, so nothing more is fetched.
     */
    private void loadNextPage(){
        if ((currentPage * 20) > totalResultCount){

        } else {
           currentPage = currentPage +1 ;
           fetchPage(String.valueOf(searchView.getQuery()),currentPage);
        }
    }


    /**
     * Fetches one page of full results and adds the query to search history on every call,
     * including later pages. The response is appended to the bound list when resultItems already
     * holds items, and otherwise shown as a first page. The header then shows the total, or is
     * blanked when the total is zero.
     */
    private void fetchPage(String query, int page){
        // Re-enables the text-change handling that a history click turned off.
        ignoreQueryChange = false;
        DatabaseHelper.getInstance().addSearchHistory(query);
        showSearchProgress();
        WebApi.searchKeyword(rootView.getContext(),query, page, new ResponseCallback() {
            @Override
            public void onFailure(IOException e, String errorDescription) {
                hideSearchProgress();
            }
            @Override
            public void onResponse(String responseData) {
                ArrayList<searchResultItem> items = parseResults(responseData,false);
                // A non-empty resultItems means this response is a later page.
                if (resultItems.size()>0){
                    appendResults(items);
                } else {
                    showAllResults(items);
                    searchView.clearFocus();
                }
                hideSearchProgress();
                SearchActivity mainActivity = (SearchActivity) EEPApp.getInstance().getCurrentActivity();

                // The header reads as the searchResult string, the total and the resultFound
                // string; with a total of 45, the number 45 sits between the two strings.
                if (totalResultCount > 0) {
                    resultDescText.setText(mainActivity.getString(R.string.searchResult) + " "+ totalResultCount + " " + mainActivity.getString(R.string.resultFound));
                } else {
                    resultDescText.setText("");
                }
            }
        });
    }

    /**
     * Turns a response into result items. Each entry of searchResults names its kind by key
     * (course, genericSearchResult, user, task or exam) and refers by id to a record in a matching
     * top-level array of the same response. The item is kept only when that record is found. When
     * quickSearch is set, the loop stops once five items are kept, and after the loop meta.total
     * is stored in totalResultCount.
     */
    private ArrayList<searchResultItem> parseResults(String responseData,boolean quickSearch) {
        ArrayList<searchResultItem> items = new ArrayList<>();
        int id;
        try {
            int objectType = 0;
            int articleRef = 0;
            int courseId;
            int activityRef;
            String description = "";

            String name = "";
            String imgurl = "";
            String secondary_info;
            JSONObject jsonObject = new JSONObject(responseData);
            JSONArray jsonArray = jsonObject.getJSONArray("searchResults");
            int ctCount = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                // These per-entry fields are reset so that values from the previous entry do not
                // carry into this one.
                courseId = 0;
                activityRef = 0;
                secondary_info = null;
                objectType = 0;
                articleRef = 0;
                description = "";
                imgurl = "";
                boolean notForMobile = false;
                JSONObject item = jsonArray.getJSONObject(i);
                // Entries without an id get 0.
                if (item.has("id")){
                    id = Integer.parseInt(item.getString("id"));
                } else {
                    id = 0;
                }
                if (item.has("course")) {
                    courseId = Integer.parseInt(item.getString("course"));
                    JSONArray courses = jsonObject.getJSONArray("courses");
                    // The entry is dropped unless its course id is found in courses, whose title
                    // and image name then become the item's name and image.
                    notForMobile = true;
                    for (int j = 0; j < courses.length(); j++) {
                        if (Integer.parseInt(courses.getJSONObject(j).getString("id")) == courseId) {
                            notForMobile = false;
                            name = courses.getJSONObject(j).getString("title");
                            imgurl = courses.getJSONObject(j).getString("imageFileName");
                            break;
                        }
                    }
                    objectType = 0; // 0 Kurs
                } else if (item.has("genericSearchResult")) {
                    int resultId = Integer.parseInt(item.getString("genericSearchResult"));
                    JSONArray genericResults = jsonObject.getJSONArray("genericSearchResult");
                    // A generic record may carry its own image, objectType, referenceId and
                    // description; each missing key leaves the reset value, so objectType stays 0,
                    // for example.
                    notForMobile = true;
                    for (int j = 0; j < genericResults.length(); j++) {
                        if (Integer.parseInt(genericResults.getJSONObject(j).getString("id")) == resultId) {
                            notForMobile = false;
                            name = genericResults.getJSONObject(j).getString("title");
                            if (genericResults.getJSONObject(j).has("imageFileName")){
                                imgurl = genericResults.getJSONObject(j).getString("imageFileName");
                            }
                            if (genericResults.getJSONObject(j).has("objectType")){
                                objectType = Integer.parseInt(genericResults.getJSONObject(j).getString("objectType"));
                            }
                            if (genericResults.getJSONObject(j).has("referenceId")){
                                articleRef = Integer.parseInt(genericResults.getJSONObject(j).getString("referenceId"));
                            }
                            if (genericResults.getJSONObject(j).has("description")){
                                description = genericResults.getJSONObject(j).getString("description");
                            }

                            break;
                        }
                    }
                } else if (item.has("user")) {
                    // user results are not shown
                    notForMobile = true;
                    int userId = Integer.parseInt(item.getString("user"));
                } else if (item.has("task")) {
                    objectType = 4; // 4 Ödev
                    int taskId = Integer.parseInt(item.getString("task"));
                    // The entry's activityID becomes the item's activityRef once the task record
                    // is found.
                    int courseRef = Integer.parseInt(item.getString("activityID"));
                    JSONArray tasks = jsonObject.getJSONArray("tasks");
                    notForMobile = true;
                    for (int j = 0; j < tasks.length(); j++) {
                        if (Integer.parseInt(tasks.getJSONObject(j).getString("id")) == taskId) {
                            notForMobile = false;
                            activityRef = courseRef;
                            name = tasks.getJSONObject(j).getString("name");
                            // The task's type id is looked up in taskTypes to get a type name for
                            // secondary_info; when no type matches, an empty string is stored
                            // instead of null.
                            int secondary_info_ref = Integer.parseInt(tasks.getJSONObject(j).getString("type")); //Ödev tür bilgisi
                            JSONArray taskTypes = jsonObject.getJSONArray("taskTypes");

                            if (taskTypes != null) {
                                for (int k = 0; k < taskTypes.length(); k++) {
                                    if (Integer.parseInt(taskTypes.getJSONObject(k).getString("id")) == secondary_info_ref) {
                                        secondary_info = taskTypes.getJSONObject(k).getString("name");
                                        break;
                                    }
                                }
                            }
                            if (secondary_info==null) {
                                secondary_info = "";
                            }
                            break;
                        }
                    }
                } else if (item.has("exam")) {
                    objectType = 1; //1 Sınav

                    int examId = Integer.parseInt(item.getString("exam"));
                    int courseRef = Integer.parseInt(item.getString("activityID"));
                    // Same lookup for exams, with activityRef taken from activityID.
                    JSONArray exams = jsonObject.getJSONArray("exams");
                    notForMobile = true;
                    for (int j = 0; j < exams.length(); j++) {
                        if (Integer.parseInt(exams.getJSONObject(j).getString("id")) == examId) {
                            activityRef = courseRef;
                            notForMobile = false;
                            name = exams.getJSONObject(j).getString("title");
                            break;
                        }
                    }
                } else {
                    notForMobile = true;
                }
                // Only entries whose referenced record was found reach the list and the count.
                if (!notForMobile) {
                    items.add(new searchResultItem(id, objectType, name, imgurl, articleRef, courseId, activityRef, secondary_info,description));
                    ctCount++;
                }
                // The check runs after each entry, so the break comes when ctCount reaches 5 and a
                // quick search keeps at most five items.
                if (quickSearch && (ctCount > 4)) {
                    break;
                }
            }
            // Read after the loop, including after the quick-search break.
            JSONObject meta = jsonObject.getJSONObject("meta");
            totalResultCount = Integer.parseInt(meta.getString("total"));

        } catch (JSONException e) {
            // A JSONException ends parsing; the items built so far are returned, and
            // totalResultCount keeps its earlier value if meta was not reached.
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Appends a later page to the list bound to allResultsAdapter and redraws it; showAllResults
     * must already have created the adapter for this list.
     */
    private void appendResults(ArrayList<searchResultItem> results){
        for (int i=0; i<results.size(); i++){
            resultItems.add(resultItems.size(),results.get(i));
        }
        allResultsAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the chosen item into the intent that started the activity under search_item, sets it as
     * the OK result and finishes, so the caller receives the choice.
     */
    private void returnItem(searchResultItem item){
        searchView.clearFocus();
        Intent resultIntent = getActivity().getIntent();
        resultIntent.putExtra("search_item",item);
        getActivity().setResult(Activity.RESULT_OK,resultIntent);
        getActivity().finish();
    }

}
