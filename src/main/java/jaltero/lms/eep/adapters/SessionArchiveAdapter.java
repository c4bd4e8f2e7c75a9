/*
 * Shows a session's archive entries in a RecyclerView, one row per entry with its title and a
 * dash-formatted added-on date. onBindViewHolder picks the item by position and hands it to
 * bindItem. bindItem can also be called directly with any item and holder. The constructor keeps
 * only the list and stores neither the activity nor the fragment argument.
 */
package jaltero.lms.eep.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.SessionArchiveItem;
import jaltero.lms.eep.fragments.UnitArchivesFragment;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.ArrayList;

public class SessionArchiveAdapter extends RecyclerView.Adapter<SessionArchiveAdapter.ArchiveViewHolder> {

    private ArrayList<SessionArchiveItem> sessionArchiveItems;

    public SessionArchiveAdapter(Activity c, ArrayList<SessionArchiveItem> archiveItems, UnitArchivesFragment a) {
        // The list is kept by reference and read by position on each bind and for the count.
        sessionArchiveItems = archiveItems;
    }

    @Override
    public void onBindViewHolder(ArchiveViewHolder holder, int position) {
        SessionArchiveItem item = sessionArchiveItems.get(position);
        bindItem(item, holder);
    }

    /**
     * Writes both text views, overwriting whatever a recycled holder showed before.
     */
    public void bindItem(SessionArchiveItem item, ArchiveViewHolder holder) {

        holder.getAdapterPosition();
        holder.name.setText(item.getTitle());
        holder.addedOn.setText(AppHelper.formatDateTimeDash(item.getAddedOn()));

    }


    @Override
    public ArchiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.archives_list_item, parent, false);

        return new ArchiveViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return sessionArchiveItems.size();
    }


    /**
     * Caches the name and date views of a row, so binding needs no lookups.
     */
    public static class ArchiveViewHolder extends RecyclerView.ViewHolder {

        public EncTextView name;
        public EncTextView addedOn;

        public ArchiveViewHolder(View view) {
            super(view);

            name = (EncTextView) view.findViewById(R.id.tv_archive_name);
            addedOn = (EncTextView) view.findViewById(R.id.tv_archive_addedon);

        }
    }
}
