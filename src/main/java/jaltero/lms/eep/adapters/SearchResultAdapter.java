/*
 * Backs a search results list in which each row shows a result's title and a localized label for
 * its type, with no image. Tapping a row passes its item to the click listener. The type codes and
 * labels are the same as in SearchAllAdapter.
 */
package jaltero.lms.eep.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.datamodels.searchResultItem;
import jaltero.lms.eep.uiobjects.EncTextView;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {
    /**
     * The caller's list, used as given, so the caller's changes show once the adapter is notified.
     */
    private ArrayList<searchResultItem> items;
    private final SearchResultClickListener listener;

    public SearchResultAdapter(Context ctx, ArrayList<searchResultItem> p_Items, SearchResultClickListener listener) {
        items = p_Items;
        this.listener = listener;
    }

    public interface SearchResultClickListener {
        void onResultClick(searchResultItem item);
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        searchResultItem item  = items.get(position);
        // Html.fromHtml strips markup and decodes entities so the title shows as plain text.
        holder.titleView.setText(Html.fromHtml(item.title).toString());
        String typeText = "";
        // SearchActivity, which hosts the search screen, is the current activity when rows are bound.
        Activity currentActivity = EEPApp.getInstance().getCurrentActivity();
        // Example: type 22 shows the koleksiyon string, while a type not listed, such as 2, leaves
        // the label empty.
        switch (item.type){
            case 0:
                typeText = currentActivity.getString(R.string.scourse);
                break;
            case 1:
                typeText = currentActivity.getString(R.string.search_exam_title);
                break;
            case 4:
                typeText = currentActivity.getString(R.string.search_task_title);
                break;
            case 6:
                typeText = currentActivity.getString(R.string.sosyal_grup);
                break;
            case 22:
                typeText = currentActivity.getString(R.string.koleksiyon);
                break;
            case 37:
                typeText = currentActivity.getString(R.string.etkinlik);
                break;
            default:
                typeText = "";
                break;
        }
        holder.typeView.setText(typeText);
        // Set on each bind so that a recycled row reports the result it now shows.
        holder.bindClick(items.get(position), listener);
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_item, parent, false);
        return new SearchResultViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the title and type views once, when the row is created.
     */
    public class SearchResultViewHolder extends RecyclerView.ViewHolder{
        public EncTextView titleView;
        public EncTextView typeView;

        public SearchResultViewHolder(View view) {
            super(view);
            titleView = (EncTextView)view.findViewById(R.id.title_txt);
            typeView = (EncTextView)view.findViewById(R.id.type_txt);
        }

        public void bindClick(final searchResultItem item, final SearchResultClickListener listener){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onResultClick(item);
                }
            });
        }
    }
}
