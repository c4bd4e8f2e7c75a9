/*
 * Backs the combined search results list. Each row shows the title, a localized type label, and an
 * icon or remote image chosen by result type. Tapping a row passes its item to the click listener.
 * Binding the last row notifies the end-reached listener, which lets the caller load more results.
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
import jaltero.lms.eep.datamodels.UnitType;
import jaltero.lms.eep.datamodels.searchResultItem;
import jaltero.lms.eep.uiobjects.EncImageView;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.ArrayList;

public class SearchAllAdapter extends RecyclerView.Adapter<SearchAllAdapter.SearchAllViewHolder>{
    private ArrayList<searchResultItem> items;
    private final SearchAllItemClickListener clickListener;
    /**
     * Called without a null check, so it must be set before the last row can be bound.
     */
    private EndReachedListener endReachedListener;

    public SearchAllAdapter(Context ctx, ArrayList<searchResultItem> items, SearchAllItemClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    public void setEndReachedListener(EndReachedListener listener){
        endReachedListener = listener;
    }

    public interface SearchAllItemClickListener {
        void onItemClick(searchResultItem item);
    }

    public interface EndReachedListener{
        void onEndReached(int position);
    }

    @Override
    public void onBindViewHolder(SearchAllViewHolder holder, int position) {
        // Fires on every bind of the last position, including rebinds, so the listener can be
        // called more than once for the same end. Example: with 10 items, binding position 9
        // reports 9.
        if(position == items.size()-1)
            endReachedListener.onEndReached(position);

        searchResultItem item = items.get(position);
        // Html.fromHtml turns markup and entities in the title into plain text.
        holder.labelView.setText(Html.fromHtml(item.title).toString());

        String typeText = "";
        Activity currentActivity = EEPApp.getInstance().getCurrentActivity();
        // Raw type codes map to labels. A code not listed, such as 5, gets an empty label.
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
        // The click is reattached on each bind so that a recycled row reports the item it now
        // shows.
        holder.bindClick(items.get(position), clickListener);

        // Tasks and exams use fixed icons. Courses and collections share the course placeholder.
        // Types without a branch load their image with no placeholder. Only a task shows its task
        // type line; a reused row hides it first.
        holder.taskTypeView.setVisibility(View.GONE);
        if(item.type == UnitType.TASK.getTypeCode()){
            holder.imageView.setImageResource(R.drawable.ikonlar_gorev_mavi_mobil_android);
            holder.taskTypeView.setVisibility(View.VISIBLE);
            holder.taskTypeView.setText(item.taskTypeText);
        }else if(item.type == UnitType.EXAM.getTypeCode()){
            holder.imageView.setImageResource(R.drawable.ikonlar_sinav_mavi_mobil_android);
        }else if(item.type == UnitType.COURSE.getTypeCode()){
            AppHelper.loadImageWithPlaceholder(EEPApp.getInstance(), item.imageURL, holder.imageView, R.drawable.egitim_dummy);
        }else if(item.type == UnitType.COLLECTION.getTypeCode()){
            AppHelper.loadImageWithPlaceholder(EEPApp.getInstance(), item.imageURL, holder.imageView, R.drawable.egitim_dummy);
        }else if(item.type == UnitType.ACTIVITY.getTypeCode()){
            AppHelper.loadImageWithPlaceholder(EEPApp.getInstance(), item.imageURL, holder.imageView,R.drawable.etkinlik_dummy);
        }else if(item.type == UnitType.SOCIAL_GROUP.getTypeCode()){
            AppHelper.loadImageWithPlaceholder(EEPApp.getInstance(), item.imageURL, holder.imageView, R.drawable.sosyal_dummy);
        }
        else{
            AppHelper.loadImage(EEPApp.getInstance(), item.imageURL, holder.imageView);
        }
    }

    @Override
    public SearchAllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_all_item, parent, false);
        return new SearchAllViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's four views once, when the row is created.
     */
    public class SearchAllViewHolder extends RecyclerView.ViewHolder {
        public EncTextView labelView;
        public EncTextView typeView;
        public EncTextView taskTypeView;
        public EncImageView imageView;

        public SearchAllViewHolder(View view) {
            super(view);
            typeView = (EncTextView)view.findViewById(R.id.type_txt);
            taskTypeView = (EncTextView)view.findViewById(R.id.task_type_txt);
            labelView = (EncTextView)view.findViewById(R.id.search_all_list_item_label);
            imageView = (EncImageView)view.findViewById(R.id.fixed_menu_item_img);
        }

        /**
         * The handler captures this item, so the row reports a different item only after it is
         * bound again.
         */
        public void bindClick(final searchResultItem item, final SearchAllItemClickListener listener){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
