/*
 * Holds the full list of searchable entries and a separate list of matches that the RecyclerView
 * shows. A search runs through getFilter: performFiltering finds the matches off the main thread.
 * publishResults then swaps in the new matches, redraws the list and tells SearchFragment to
 * update its count. Each row's icon, subtitle and click action depend on whether the entry is a
 * word, a note or a page. The activity must be an NPMainActivity, since both binding and clicks
 * cast it.
 */
package mobile.jaltero.com.nativeplayer.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import mobile.jaltero.com.nativeplayer.DataModels.NPNotlar;
import mobile.jaltero.com.nativeplayer.DataModels.NPSearchResultItem;
import mobile.jaltero.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.jaltero.com.nativeplayer.DataModels.NPWord;
import mobile.jaltero.com.nativeplayer.Drawables;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;
import mobile.jaltero.com.nativeplayer.NPMainActivity;
import mobile.jaltero.com.nativeplayer.content.SearchFragment;

/**
 * Lists the pages, glossary words and notes whose text holds the searched text, ignoring case.
 * Nothing is listed before a search. A page or a note opens its page; a word opens the glossary.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> implements Filterable {
    private Activity activity;
    private SearchFragment fragment;
    /**
     * Every entry that can be found; it is only read here, in performFiltering.
     */
    private ArrayList<NPSearchResultItem> items;
    /**
     * Starts empty and is replaced as a whole, never edited in place. A filter run can therefore
     * build its new list while this one is still shown.
     */
    private ArrayList<NPSearchResultItem> results = new ArrayList<>();

    public SearchResultAdapter(Activity activity, SearchFragment fragment, ArrayList<NPSearchResultItem> items) {
        this.activity = activity;
        this.fragment = fragment;
        this.items = items;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView typeView;
        TextView titleView;
        TextView descriptionView;

        ViewHolder(View itemView) {
            super(itemView);
            typeView = (ImageView) itemView.findViewById(IdResources.imageViewResultType);
            titleView = (TextView) itemView.findViewById(IdResources.textViewTitle);
            descriptionView = (TextView) itemView.findViewById(IdResources.textViewDesc);
        }
    }

    public int getResultCount() {
        return results.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.list_item_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // NPWord is checked before NPNotlar, and any other entry is treated as a page. For a page
        // the click casts to NPTableOfContentsItem, so an entry that is neither a word nor a note
        // must be one.
        final NPSearchResultItem item = results.get(position);
        holder.titleView.setText(item.searchText);
        if (item instanceof NPWord) {
            holder.typeView.setImageResource(Drawables.sozluk);
            holder.descriptionView.setText(((NPWord) item).getMeaning());
        } else if (item instanceof NPNotlar) {
            holder.typeView.setImageResource(Drawables.notlar);
            holder.descriptionView.setText(((NPNotlar) item).getNoteTitle());
        } else {
            holder.typeView.setImageResource(Drawables.icerik_agaci);
            // position is zero-based, so the page at position 4 of 20 pages reads "5/20".
            holder.descriptionView.setText((item.position + 1) + "/" + ((NPMainActivity) activity).getContentCount());
        }
        // Set again on each bind because holders are reused for other entries; the listener
        // captures this bind's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NPMainActivity mainActivity = (NPMainActivity) activity;
                if (item instanceof NPWord) {
                    mainActivity.treeView.selectTab(3);
                } else if (item instanceof NPNotlar) {
                    mainActivity.jumpToPage(((NPNotlar) item).getId());
                } else {
                    mainActivity.goToPageByLabel(((NPTableOfContentsItem) item).label);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<NPSearchResultItem> found = new ArrayList<>();
                // The query and each entry's text are lowered with the same default locale, so
                // their case mapping matches; for example, "cell" finds "Cell Division". A null or
                // empty query yields an empty list, which clears the results.
                String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                if (query.length() > 0) {
                    for (NPSearchResultItem item : items) {
                        if (item.searchText != null && item.searchText.toLowerCase(Locale.getDefault()).contains(query)) {
                            found.add(item);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                filterResults.count = found.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // publishResults is delivered on the main thread, where the RecyclerView reads
                // results. updateResultCount comes after the swap, so getResultCount already gives
                // the new size.
                results = (ArrayList<NPSearchResultItem>) filterResults.values;
                notifyDataSetChanged();
                fragment.updateResultCount();
            }
        };
    }
}
