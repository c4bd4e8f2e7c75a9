/*
 * Builds the side menu tabs and is the activity's handle on them. getItem creates the tab
 * fragments from the data given to the constructor. instantiateItem remembers the table of
 * contents, notes and transcript fragments as they are attached. The refresh and selection methods
 * forward page changes to whichever of these exist and skip any tab not created yet. Selection and
 * completion are kept on the page items themselves, and then the tree is redrawn.
 */
package mobile.jaltero.com.nativeplayer.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import mobile.jaltero.com.nativeplayer.DataModels.Comment;
import mobile.jaltero.com.nativeplayer.DataModels.NPLetter;
import mobile.jaltero.com.nativeplayer.DataModels.NPNotlar;
import mobile.jaltero.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.jaltero.com.nativeplayer.DataModels.NPTranscript;
import mobile.jaltero.com.nativeplayer.NPMainActivity;
import mobile.jaltero.com.nativeplayer.content.GlossaryFragment;
import mobile.jaltero.com.nativeplayer.content.NotesFragment;
import mobile.jaltero.com.nativeplayer.content.SearchFragment;
import mobile.jaltero.com.nativeplayer.content.TableOfContentsFragment;
import mobile.jaltero.com.nativeplayer.content.TranscriptFragment;
import mobile.jaltero.com.nativeplayer.utils.TextUtil;

/**
 * The menu tabs: 0 table of contents, 1 search, 2 notes, and in simple mode 3 glossary and 4
 * transcript. It keeps the tab fragments so the tree view can refresh them on page changes.
 */
public class NPTreePagerAdapter extends FragmentPagerAdapter {
    private NPMainActivity activity;
    private ArrayList<NPTableOfContentsItem> items;
    private String title;
    private boolean simpleMode;
    private boolean browserEnabled;
    private ArrayList<NPNotlar> notes;
    private ArrayList<NPLetter> letters;
    private ArrayList<NPTranscript> transcripts;

    private TableOfContentsFragment tableOfContentsFragment;
    private NotesFragment notesFragment;
    private TranscriptFragment transcriptFragment;

    public NPTreePagerAdapter(NPMainActivity activity, FragmentManager fm, ArrayList<NPTableOfContentsItem> items, String title, boolean simpleMode, boolean browserEnabled, ArrayList<NPNotlar> notes, ArrayList<NPLetter> letters, ArrayList<NPTranscript> transcripts) {
        super(fm);
        this.activity = activity;
        this.items = items;
        this.title = title;
        this.simpleMode = simpleMode;
        this.browserEnabled = browserEnabled;
        this.notes = notes;
        this.letters = letters;
        this.transcripts = transcripts;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 3 and 4 are requested only when getCount returns 5, that is, in simple mode.
        switch (position) {
            case 0:
                return TableOfContentsFragment.newInstance(items, title, activity.getTableOfContents(), browserEnabled);
            case 1:
                return new SearchFragment();
            case 2:
                return NotesFragment.newInstance(notes, activity.getTableOfContents());
            case 3:
                return GlossaryFragment.newInstance(letters);
            default:
                return TranscriptFragment.newInstance(transcripts);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns either a fragment the FragmentManager already holds, such as one restored
        // after the activity was recreated, or a new one from getItem. Taking the references here
        // covers both cases, which getItem alone would not.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof TableOfContentsFragment) {
            tableOfContentsFragment = (TableOfContentsFragment) fragment;
        } else if (fragment instanceof NotesFragment) {
            notesFragment = (NotesFragment) fragment;
        } else if (fragment instanceof TranscriptFragment) {
            transcriptFragment = (TranscriptFragment) fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Five tabs in simple mode; otherwise only contents, search and notes.
        return simpleMode ? 5 : 3;
    }

    /**
     * Scrolls the table of contents and the notes to the current page.
     */
    public void refreshPages() {
        // Each tab is checked because its fragment exists only after the pager has instantiated
        // it.
        if (tableOfContentsFragment != null) {
            tableOfContentsFragment.scrollToCurrentPage();
        }
        if (notesFragment != null) {
            notesFragment.scrollToPage(activity.currentPageId);
        }
    }

    public void refreshAudioPages() {
        if (transcriptFragment != null) {
            transcriptFragment.showPage(activity.currentPageId);
        }
    }

    /**
     * The notes as comments for AICC or SCORM. Before the notes tab has a view, the notes the
     * course was opened with.
     */
    public ArrayList<Comment> getComments() {
        // Once the notes tab has a view, the notes fragment builds the list from its own state.
        if (notesFragment != null && notesFragment.rootView != null) {
            return notesFragment.buildCommentList();
        }
        ArrayList<Comment> comments = new ArrayList<>();
        for (NPNotlar note : notes) {
            Comment comment = new Comment();
            // Each comment keeps the note's page id, so it can be matched back to its page.
            comment.commentPageId = note.getId();
            comment.commentText = TextUtil.encodeNewlines(note.getNoteText());
            comments.add(comment);
        }
        return comments;
    }

    public void setSelectedPage(NPTableOfContentsItem page) {
        selectPageById(page.pageID);
    }

    public void setVisitedPage(String pageId) {
        refreshTree();
    }

    public void refreshTree() {
        if (tableOfContentsFragment != null) {
            tableOfContentsFragment.refreshPage(activity.currentPageId);
        }
    }

    /**
     * Only clears the flags and does not redraw the tree. A caller that needs the change shown
     * must call refreshTree or selectPageById afterwards.
     */
    public void resetPages() {
        for (NPTableOfContentsItem item : items) {
            item.setSelected(false);
        }
    }

    /**
     * Selects exactly the items whose pageID equals pageId and clears the rest, so a pageId that
     * matches no item leaves nothing selected. Each item's pageID must be non-null, since equals
     * is called on it.
     */
    public void selectPageById(String pageId) {
        for (NPTableOfContentsItem item : items) {
            item.setSelected(item.pageID.equals(pageId));
        }
        if (tableOfContentsFragment != null) {
            tableOfContentsFragment.refreshPage(pageId);
        }
    }

    /**
     * Marks the page at pageIndex completed (completed 1) or not, and redraws the tree.
     */
    public void updateCompletion(int pageIndex, int completed) {
        // Indexes into the activity's page list, not into items. updateCompletion(2, 1) marks page
        // 2 visited and updateCompletion(2, 0) clears it. An index out of range changes nothing,
        // but the tree is still redrawn.
        ArrayList<NPTableOfContentsItem> pages = activity.getTableOfContents();
        if (pageIndex >= 0 && pageIndex < pages.size()) {
            pages.get(pageIndex).didVisited = completed == 1;
        }
        refreshTree();
    }
}
