/*
 * Search screen for the course. It merges table-of-contents entries, glossary words and notes from
 * the activity into one list and shows them in a RecyclerView. Pressing the search button narrows
 * the list through the adapter's filter. onCreateView finds the views first and then calls
 * setupResults, which attaches the adapter and listeners. Losing focus and running a search both
 * hide the soft keyboard. updateResultCount shows the adapter's count only while the input holds
 * non-blank text.
 */
package mobile.jaltero.com.nativeplayer.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobile.jaltero.com.nativeplayer.DataModels.NPSearchResultItem;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;
import mobile.jaltero.com.nativeplayer.NPMainActivity;
import mobile.jaltero.com.nativeplayer.StringResources;
import mobile.jaltero.com.nativeplayer.adapters.SearchResultAdapter;

public class SearchFragment extends Fragment {

    private View rootView;
    private Button searchButton;
    private RecyclerView resultsList;
    private EditText searchInput;
    private TextView resultCountText;
    private SearchResultAdapter resultAdapter;
    private RecyclerView.LayoutManager layoutManager;
    ArrayList<NPSearchResultItem> searchItems;

    /**
     * Depends on resultsList, searchInput, searchButton and resultCountText, which onCreateView
     * must have found already.
     */
    private void setupResults() {
        layoutManager = new LinearLayoutManager(getContext());
        resultsList.setLayoutManager(layoutManager);
        searchItems = new ArrayList<>();

        // The order of the three addAll calls sets the unfiltered order: contents, then glossary
        // words, then notes.
        searchItems.addAll(((NPMainActivity) getActivity()).getTableOfContents());
        searchItems.addAll(((NPMainActivity) getActivity()).getGlossaryWords());
        searchItems.addAll(((NPMainActivity) getActivity()).getNotes());

        resultAdapter = new SearchResultAdapter(getActivity(), this, searchItems);

        resultsList.setAdapter(resultAdapter);

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Hides the keyboard as soon as the input loses focus, so it stops covering the
                // results.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed before filtering, so "  cell " filters on "cell".
                performSearch(searchInput.getText().toString().trim());
            }
        });

        // At setup the input is empty, so this leaves the count label blank.
        updateResultCount();
    }

    private void performSearch(CharSequence s) {
        // Android's Filter runs the filtering asynchronously, so the keyboard is hidden before the
        // results arrive.
        resultAdapter.getFilter().filter(s);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void updateResultCount() {
        // Blank input clears the label. Otherwise it shows the count, then a space, then the
        // localized suffix, for example 4 followed by that text.
        if (searchInput.getText().toString().trim().length() == 0)
            resultCountText.setText("");
        else
            resultCountText.setText(resultAdapter.getResultCount() + " " + getString(StringResources.np_search_result));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The views must be found before setupResults runs, because it uses all of them.
        rootView = inflater.inflate(LayoutRes.fragment_npsearch, container, false);
        searchButton = (Button) rootView.findViewById(IdResources.npButtonSearch);
        resultsList = (RecyclerView) rootView.findViewById(IdResources.npRecyclerViewSearchResults);
        searchInput = (EditText) rootView.findViewById(IdResources.editTextSearch);
        resultCountText = (TextView) rootView.findViewById(IdResources.textViewSearchResult);

        setupResults();
        return rootView;
    }
}
