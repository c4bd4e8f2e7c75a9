/*
 * Navigation tree for the course. It turns the flat table-of-contents list into header groups with
 * child pages for an expandable list, highlights and scrolls to the page the activity is showing,
 * and turns clicks into page jumps through the activity. onCreate reads the lists, the title and
 * the navigation flag from the arguments. onCreateView then finds the views and calls
 * setupListeners, which builds the groups and adapter through setupAdapter before attaching the
 * click listeners. Without free navigation, a child page opens only when the page before it in the
 * tree has been visited.
 */
package mobile.jaltero.com.nativeplayer.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobile.jaltero.com.nativeplayer.DataModels.NPSearchResultItem;
import mobile.jaltero.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;
import mobile.jaltero.com.nativeplayer.NPMainActivity;
import mobile.jaltero.com.nativeplayer.UIObjects.NonScrollExpandableListView;
import mobile.jaltero.com.nativeplayer.adapters.TableOfContentsAdapter;

public class TableOfContentsFragment extends Fragment {
    public View rootView;
    private NonScrollExpandableListView treeView;
    private TextView titleView;
    private TableOfContentsAdapter treeAdapter;
    /**
     * Headers are kept in list order. childItemsByHeader maps each header to its pages and has no
     * entry for a header with no pages, so lookups may return null.
     */
    List<NPTableOfContentsItem> headerItems;
    HashMap<NPTableOfContentsItem, List<NPTableOfContentsItem>> childItemsByHeader;
    /**
     * Set to true the first time buildGroups meets a header; nothing in this class sets it back to
     * false.
     */
    private boolean hasHeaders = false;
    private ArrayList<NPTableOfContentsItem> tableItems;
    private String courseTitle;
    private ArrayList<NPTableOfContentsItem> pageItems;
    private boolean navigationEnabled;

    /**
     * Walks the flat list, with groupIndex tracking the latest header seen. With headers, each
     * group is expanded when its header is reached, and the current page is selected and checked
     * at its flat index i. Without headers, the single placeholder group's row comes first, so the
     * checked position is i + 1. For [H1, P1, P2, H2, P3] with P3 current, groups 0 and 1 are
     * expanded and position 4 is checked. The adapter is notified after each item.
     */
    private void highlightPage(String currentPageId) {
        int groupIndex = -1;
        for (int i = 0; i < tableItems.size(); ++i) {
            if (hasHeaders) {
                if (tableItems.get(i).isHeader) {
                    groupIndex++;
                    treeView.expandGroup(groupIndex);
                } else if (tableItems.get(i).pageID.equals(currentPageId)) {
                    // Since the Item at index i is the current page,
                    // It should be highlighted.
                    tableItems.get(i).setSelected(true);
                    // groupIndex is still -1 only when the current page comes before any header,
                    // and then no group is expanded for it.
                    if (groupIndex != -1) {
                        treeView.expandGroup(groupIndex);
                    }
                    treeView.setItemChecked(i, true);
                } else {
                    tableItems.get(i).setSelected(false);
                }
            } else {
                if (tableItems.get(i).pageID.equals(currentPageId)) {
                    // Since the Item at index i is the current page,
                    // It should be highlighted.
                    tableItems.get(i).setSelected(true);
                    treeView.setItemChecked(i + 1, true);
                } else {
                    tableItems.get(i).setSelected(false);
                }
            }
            ((TableOfContentsAdapter)treeView.getExpandableListAdapter()).notifyDataSetChanged();
        }
        for (int j = 0; j < treeView.getExpandableListAdapter().getGroupCount(); j++) {
        }
    }

    private String currentPageId() {
        // getCurrentPage is treated as 1-based. Subtracting 1 and clamping at 0 maps both 1 and 0
        // to the first entry of pageItems.
        int currentPage = ((NPMainActivity) getActivity()).getCurrentPage() - 1;
        if (currentPage < 0) {
            currentPage = 0;
        }
        return pageItems.get(currentPage).pageID;
    }

    private void setupListeners() {
        setupAdapter();
        titleView.setText(courseTitle);
        // Implementing all our click listeners.
        treeView.setOnGroupClickListener(
                new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {
                        // Group at groupPosition was clicked.
                        NPTableOfContentsItem headerItem = headerItems.get(groupPosition);
                        // View v is of the group item
                        if (!treeAdapter.isGroupNavigationDisabled()) {
                            ((NPMainActivity) getContext()).goToPageByLabel(headerItem.label);
                            v.setSelected(true);
                        }
                        return false;
                    }
                }
        );

        treeView.setOnChildClickListener(
                new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                                int childPosition, long id) {
                        // Child at childPosition in group at groupPosition was clicked.
                        // View v is of the child item within the group.
                        NPTableOfContentsItem childItem = childItemsByHeader.get(headerItems.get(groupPosition)).get(childPosition);
                        boolean isVisited = childItem.didVisited;
                        // With free navigation any page opens. Otherwise a page opens only if the
                        // page before it was visited. The predecessor of a group's first child is
                        // the last child of the nearest earlier group that has pages. A page with
                        // no such predecessor always opens.
                        if (navigationEnabled) {
                            ((NPMainActivity) getContext()).goToPageByLabel(childItem.label);
                        } else {

                            NPSearchResultItem previousPage = null;

                            if (childPosition > 0)
                                previousPage = childItemsByHeader.get(headerItems.get(groupPosition)).get(childPosition - 1);
                            else {
                                // Searches backward through earlier groups for one that has pages.
                                // For example, for the first child of group 2 when group 1 has no
                                // pages, the last child of group 0 is checked.
                                for (int g = groupPosition - 1; g >= 0 && previousPage == null; g--) {
                                    List<NPTableOfContentsItem> prevChildren = childItemsByHeader.get(headerItems.get(g));
                                    if (prevChildren != null)
                                        previousPage = prevChildren.get(prevChildren.size() - 1);
                                }
                            }

                            // A null previousPage means there is nothing before this page, so it
                            // always opens.
                            if (previousPage == null || (previousPage != null && previousPage.didVisited))
                                ((NPMainActivity) getContext()).goToPageByLabel(childItem.label);
                        }
                        // The row is marked selected even when navigation was refused.
                        v.setSelected(true);
                        return false;
                    }
                }
        );
    }

    private void setupAdapter() {
        // Always build up the groups on each call
        buildGroups();

        // The adapter is created only on the first call, with the header list and map from that
        // build; later calls reuse that instance.
        if (treeAdapter == null) {
            treeAdapter = new TableOfContentsAdapter(getContext(),
                    headerItems,
                    childItemsByHeader,
                    hasHeaders,
                    navigationEnabled);
        }

        treeView.setAdapter(treeAdapter);
        // This is when no groups are present in the data.
        // So all the items are the children of the only placeholder group.
        if (!hasHeaders) {
            // Without headers, the placeholder group holds every page, so it is expanded to show
            // them.
            treeView.expandGroup(0);
        }
        scrollToCurrentPage();
    }

    /**
     * Each header opens a new group. The pages collected so far are stored under the previous
     * header when the next header arrives or when the list ends. Pages before the first header go
     * under a blank placeholder header, and idx counts the groups created. Example: [P1, H1, P2]
     * gives headers [placeholder, H1], with placeholder mapped to [P1] and H1 to [P2]. A list of
     * pages only yields one placeholder group and leaves hasHeaders false.
     */
    private void buildGroups() {
        headerItems = new ArrayList<>();
        childItemsByHeader = new HashMap<>();
        List<NPTableOfContentsItem> subItems = null;

        // Counts the groups added so far
        int idx = 0;
        for (int i = 0; i < tableItems.size(); ++i) {
            NPTableOfContentsItem item = tableItems.get(i);
            if (item.isHeader) {
                hasHeaders = true;
                headerItems.add(item);
                // An empty group gets no map entry, so the child click handler's null check skips
                // it.
                if (subItems != null && subItems.size() > 0) {
                    childItemsByHeader.put(headerItems.get(idx - 1), subItems);
                }
                subItems = new ArrayList<>();
            } else {
                // This else makes sure that, the first item is a header
                // If not, it is added into an empty header.
                if (idx != 0) {
                    subItems.add(item);
                    // continue skips idx++, so idx counts only newly opened groups.
                    continue;
                } else {
                    headerItems.add(new NPTableOfContentsItem());
                    subItems = new ArrayList<>();
                    subItems.add(item);
                }
            }
            idx++;
        }

        if (subItems != null && subItems.size() > 0) {
            childItemsByHeader.put(headerItems.get(idx - 1), subItems);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields stay null when there are no arguments; only newInstance fills them.
        if (getArguments() != null) {
            tableItems = getArguments().getParcelableArrayList("tableOfContents");
            courseTitle = getArguments().getString("courseTitle");
            pageItems = getArguments().getParcelableArrayList("pages");
            navigationEnabled = getArguments().getBoolean("navigationEnable");
        }
    }

    public void scrollToCurrentPage() {
        // Needs the attached activity for the current page number, so nothing happens while the
        // fragment is detached.
        if (isAdded()) {
            String currentPageId = currentPageId();
            int index = indexOfPage(currentPageId);
            if (!hasHeaders) {
                // Without headers, the placeholder group's row shifts every page down by one flat
                // position.
                index += 1;
            }
            if (index != -1) {
                highlightPage(currentPageId);
                treeView.smoothScrollToPosition(index);
            }
        }
    }

    public static TableOfContentsFragment newInstance(ArrayList<NPTableOfContentsItem> tableItems, String courseTitle, ArrayList<NPTableOfContentsItem> pages, boolean navigationEnabled) {
        TableOfContentsFragment npcif = new TableOfContentsFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("tableOfContents", tableItems);
        args.putParcelableArrayList("pages", pages);
        args.putString("courseTitle", courseTitle);
        args.putBoolean("navigationEnable", navigationEnabled);
        npcif.setArguments(args);

        return npcif;
    }

    public void refreshPage(String currentPageId) {
        // Does nothing before onCreateView has set treeView. With groups, it asks the adapter to
        // highlight the group of each table item whose id matches the current page.
        if (treeView != null) {
            ((TableOfContentsAdapter)treeView.getExpandableListAdapter()).notifyDataSetChanged();
            for (int i = 0; i < tableItems.size(); ++i) {
                if (hasHeaders) {
                    if (tableItems.get(i).pageID.equals(currentPageId)) {
                        ((TableOfContentsAdapter)treeView.getExpandableListAdapter()).highlightGroup(tableItems.get(i).getGroupId());
                    }
                }
            }
        }
    }

    /**
     * Linear search over the flat list that returns the first index whose pageID matches, or -1
     * when none does.
     */
    private int indexOfPage(String currentPageId) {
        for (int i = 0; i < tableItems.size(); ++i) {
            if (tableItems.get(i).pageID.equals(currentPageId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.fragment_icerik_agaci, container, false);
        treeView = (NonScrollExpandableListView) rootView.findViewById(IdResources.npTreeViewExpandableListView);
        titleView = (TextView) rootView.findViewById(IdResources.textViewCourseTitle);
        ScrollView scrollView = (ScrollView) rootView.findViewById(IdResources.scrollView);
        // setupListeners builds the adapter and highlights the current page, so it needs treeView
        // and titleView to be found first.
        setupListeners();
        return rootView;
    }

    public void scrollToTop(NPTableOfContentsItem lastItem) {
        if (treeView != null) {
            // Selects flat position 1 of the list, and only once the view exists.
            treeView.setSelection(1);
        }
    }
}
