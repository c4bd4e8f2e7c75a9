/*
 * Fills a ranked leaderboard list, one row per TopTenList entry, with rank, name, score, an
 * optional points label and an avatar. Row ids come from a map of each item to its index at
 * construction, and the adapter reports them as stable. Colours mark first place and the signed-in
 * user. Tablets and phones differ in padding, background and how the avatar is loaded.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.TopTenList;
import jaltero.lms.eep.uiobjects.EncImageView;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.ImageLoader;
import jaltero.lms.eep.utils.helpers.PictureUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopTenListAdapter extends ArrayAdapter<TopTenList> {
    private EEPApp app;
    Context context;
    List<TopTenList> items;
    /**
     * Shown beside every score; an empty label hides that view.
     */
    String pointLabel;

    public TopTenListAdapter(Context context, ArrayList<TopTenList> items, String pointsLabel) {
        super(context, R.layout.toptenlist_item, items);
        this.pointLabel = pointsLabel;
        this.app = EEPApp.getInstance();
        this.context = context;
        this.items = items;
        // Field initializers run before this body, so positionsById already exists here even
        // though it is declared below. Items that are equal by equals/hashCode share one key, and
        // the later index wins.
        for (int i = 0; i < items.size(); ++i) {
            positionsById.put(items.get(i), i);
        }
    }

    HashMap<TopTenList, Integer> positionsById = new HashMap<>();

    @Override
    public long getItemId(int position) {
        TopTenList item = getItem(position);
        // The id is the item's index at construction, unboxed from the map. An item without an
        // entry yields null, which fails on unboxing, so every listed item must have been passed
        // to the constructor.
        return positionsById.get(item);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopTenViewHolder holder;

        // Views are inflated once, and their child views are cached in a holder stored on the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.toptenlist_item, parent, false);
            convertView.setClickable(false);
            holder = new TopTenViewHolder();

            holder.avatarView = (EncImageView) convertView.findViewById(R.id.imageView1);
            holder.pointText = (EncTextView) convertView.findViewById(R.id.text_point);
            holder.scoreText = (EncTextView) convertView.findViewById(R.id.point_topten);
            holder.nameText = (EncTextView) convertView.findViewById(R.id.text1);
            holder.rankText = (EncTextView) convertView.findViewById(R.id.degree);
            convertView.setTag(holder);
        } else {
            holder = (TopTenViewHolder) convertView.getTag();
        }

        if (EEPApp.getInstance().isTablet()) {
            // On tablets the padding follows rowParity, not position. An even value pads 15 on the
            // left and 7 on the right; an odd value pads 8 on the left and 15 on the right.
            if (rowParity % 2 == 0) {
                convertView.setPadding(15, 15, 7, 0);
            } else {
                convertView.setPadding(8, 15, 15, 0);
            }
        }

        // On phones this background is replaced again below, so only tablets keep it.
        convertView.setBackgroundResource(R.drawable.list_selector_topten2);

        String imageUrl = PictureUrls.buildPictureUrl(EEPApp.getInstance().getCurrentUser().GetEEPUrl(), items.get(position).getUserId(), true);

        int numberRank = position + 1;
        // Rank 1 is checked before the signed-in user, so a user in first place gets the
        // first-place colour. Every branch sets all three colours, so recycled rows carry none
        // over.
        if (numberRank == 1) {
            holder.nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.top_ten_list_first_text_color));
            holder.rankText.setTextColor(ContextCompat.getColor(getContext(), R.color.top_ten_list_first_text_color));
            holder.pointText.setTextColor(ContextCompat.getColor(getContext(), R.color.top_ten_list_first_text_color));
        } else if (items.get(position).getUserId() == app.getCurrentUser().getUserID()) {
            holder.nameText.setTextColor(Color.parseColor("#00ccff"));
            holder.rankText.setTextColor(Color.parseColor("#00ccff"));
            holder.pointText.setTextColor(Color.parseColor("#00ccff"));
        } else {
            holder.nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.top_ten_list_text_color));
            holder.rankText.setTextColor(ContextCompat.getColor(getContext(), R.color.top_ten_list_text_color));
            holder.pointText.setTextColor(ContextCompat.getColor(getContext(), R.color.top_ten_list_text_color));
        }

        holder.pointText.setText(pointLabel);
        if (pointLabel.length() == 0){
            holder.pointText.setVisibility(View.GONE);
        }
        else {
            holder.pointText.setVisibility(View.VISIBLE);
        }

        holder.nameText.setText(items.get(position).getUserName());
        holder.scoreText.setText(items.get(position).getUserScore());
        holder.rankText.setText(numberRank + "");
        if (!EEPApp.getInstance().isTablet()) {
            // Phones load the avatar through the image view itself with a "user" argument, while
            // tablets use the shared ImageLoader with the dummy avatar as placeholder.
            holder.avatarView.loadImage(imageUrl, "user");

            convertView.setBackgroundResource(R.drawable.list_selector_topten1);
        }
        else {
            ImageLoader.getInstance().loadImageWithPlaceholder(context, imageUrl, holder.avatarView, R.drawable.avatar_dummy);
        }

        return convertView;
    }

    static class TopTenViewHolder {
        public EncImageView avatarView;
        public EncTextView nameText;
        public EncTextView pointText;
        public EncTextView scoreText;
        public EncTextView rankText;
    }

    /**
     * Set from outside the adapter and read only by getView on tablets, so one value applies to
     * every row it draws.
     */
    public int rowParity;
}
