/*
 * Lists past searches, one title per row, and passes the tapped entry to the click listener.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.SearchHistoryItem;
import jaltero.lms.eep.uiobjects.EncTextView;

import java.util.ArrayList;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder> {

    private ArrayList<SearchHistoryItem> items;
    private final SearchHistoryClickListener listener;

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's changes show once the
     * adapter is notified.
     */
    public SearchHistoryAdapter(Context context, ArrayList<SearchHistoryItem> items, SearchHistoryClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public interface SearchHistoryClickListener {
        void onHistoryClick(SearchHistoryItem item);
    }

    @Override
    public void onBindViewHolder(SearchHistoryViewHolder holder, int position) {
        SearchHistoryItem item  = items.get(position);
        // Html.fromHtml decodes markup and entities in the stored title into plain text.
        holder.titleView.setText(Html.fromHtml(item.searchHistoryTitle).toString());
        // Rebinding the click on each bind keeps a recycled row tied to the entry it now shows.
        holder.bindClick(items.get(position), listener);
    }

    @Override
    public SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_history_item, parent, false);
        return new SearchHistoryViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SearchHistoryViewHolder extends RecyclerView.ViewHolder{
        public EncTextView titleView;

        public SearchHistoryViewHolder(View view) {
            super(view);
            titleView = (EncTextView)view.findViewById(R.id.title_txt);
        }

        /**
         * Each call replaces the row's earlier click listener.
         */
        public void bindClick(final SearchHistoryItem item, final SearchHistoryClickListener listener){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onHistoryClick(item);
                }
            });
        }
    }
}
