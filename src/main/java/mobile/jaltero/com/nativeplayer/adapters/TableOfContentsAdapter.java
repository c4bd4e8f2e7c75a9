/*
 * Feeds an ExpandableListView with course sections as groups and each section's pages as children,
 * looked up in childrenByHeader by the section item. Row views are recycled through convertView
 * and restyled on every bind, so each color, icon and visibility is set in both branches of its
 * choice. A page's selection comes from the item itself through isSelected, while the highlighted
 * group is the adapter's own state, changed by highlightGroup, which redraws the list. The two
 * flags given at construction decide whether group rows take space and whether unvisited pages
 * show a lock.
 */
package mobile.jaltero.com.nativeplayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import mobile.jaltero.com.nativeplayer.ColorRes;
import mobile.jaltero.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.jaltero.com.nativeplayer.Drawables;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;

/**
 * Sections as groups and their pages as children. A page shows whether it was visited and, when
 * navigation is locked, that it cannot be opened freely. Without sections the one placeholder
 * group shows no row of its own.
 */
public class TableOfContentsAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<NPTableOfContentsItem> headers;
    /**
     * Looked up with HashMap.get on the header item, so a section whose item is not a key here
     * counts as having no pages in getChildrenCount.
     */
    private HashMap<NPTableOfContentsItem, List<NPTableOfContentsItem>> childrenByHeader;
    /**
     * Read by getGroupView to hide the group row and by isGroupNavigationDisabled; it does not
     * change the group count.
     */
    private boolean hasHeaders;
    /**
     * False locks navigation: unvisited pages get the lock icon instead of the empty one, and
     * isGroupNavigationDisabled returns true.
     */
    private boolean navigationEnabled;
    /**
     * -1 matches no position, so no group title is highlighted until highlightGroup is called.
     */
    private int highlightedGroup = -1;

    public TableOfContentsAdapter(Context context, List<NPTableOfContentsItem> headers, HashMap<NPTableOfContentsItem, List<NPTableOfContentsItem>> childrenByHeader, boolean hasHeaders, boolean navigationEnabled) {
        this.context = context;
        this.headers = headers;
        this.childrenByHeader = childrenByHeader;
        this.hasHeaders = hasHeaders;
        this.navigationEnabled = navigationEnabled;
    }

    /**
     * A section opens its first page only with free navigation.
     */
    public boolean isGroupNavigationDisabled() {
        // True when either flag blocks it; e.g. navigationEnabled true with hasHeaders false still
        // returns true, since the only group row is hidden.
        return !navigationEnabled || !hasHeaders;
    }

    public void highlightGroup(int groupPosition) {
        highlightedGroup = groupPosition;
        // Group views are rebuilt only on a data change, so this refresh both gives the new group
        // the selected color and returns the old one to the normal color.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<NPTableOfContentsItem> children = childrenByHeader.get(headers.get(groupPosition));
        // A header with no list in the map counts as zero pages.
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenByHeader.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, and since hasStableIds is false the list does not use them to
        // track rows across changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids start again at 0 in every group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutRes.list_group_icerik_agaci, parent, false);
        }
        NPTableOfContentsItem header = headers.get(groupPosition);
        View groupLayout = convertView.findViewById(IdResources.layoutGroupItem);
        // GONE on the inner layout leaves the recycled view's children in place but takes up no
        // space, so the pages appear without a section row.
        groupLayout.setVisibility(hasHeaders ? View.VISIBLE : View.GONE);
        TextView titleView = (TextView) convertView.findViewById(IdResources.lblListHeader);
        titleView.setText(header.title);
        // A recycled view may carry the highlight color from another group, so the normal color is
        // set back explicitly.
        titleView.setTextColor(context.getResources().getColor(groupPosition == highlightedGroup ? ColorRes.np_tree_view_list_item_selected_text : ColorRes.np_tree_view_list_item_text));
        ((ImageView) convertView.findViewById(IdResources.imageViewIndicator)).setImageResource(isExpanded ? Drawables.content_collapse_icon_select : Drawables.content_expand_icon_select);
        ((ImageView) convertView.findViewById(IdResources.imageViewCompletedGroup)).setImageResource(header.didVisited ? Drawables.content_full : Drawables.content_empty);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutRes.list_item_icerik_agaci, parent, false);
        }
        NPTableOfContentsItem page = (NPTableOfContentsItem) getChild(groupPosition, childPosition);
        TextView titleView = (TextView) convertView.findViewById(IdResources.lblListItem);
        titleView.setText(page.title);
        // Selected wins over visited: a current page that was visited shows the selected color;
        // otherwise visited pages get the visited color and the rest the plain one.
        int textColor = page.isSelected() ? ColorRes.np_tree_view_list_item_selected_text
                : page.didVisited ? ColorRes.np_tree_view_list_item_visited_text : ColorRes.np_tree_view_list_item_text;
        titleView.setTextColor(context.getResources().getColor(textColor));
        convertView.findViewById(IdResources.layoutChildItem).setBackgroundResource(page.isSelected() ? ColorRes.np_tree_view_list_item_selected_bg : ColorRes.np_tree_view_list_item_bg);
        // Visited wins over the lock: with navigation locked a visited page still shows
        // content_full and only unvisited pages show content_lock; with free navigation they show
        // content_empty.
        int icon = page.didVisited ? Drawables.content_full : navigationEnabled ? Drawables.content_empty : Drawables.content_lock;
        ((ImageView) convertView.findViewById(IdResources.imageViewCompleted)).setImageResource(icon);
        // INVISIBLE keeps the indicator's space in the row, so the other views do not shift as the
        // selection moves.
        convertView.findViewById(IdResources.imageViewSmallIndicator).setVisibility(page.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every page row reports itself clickable, including rows that show the lock icon.
        return true;
    }
}
