/*
 * Shows a list of per-page notes with an add button and turns those notes into Comment objects.
 * newInstance puts the notes and the table-of-contents pages into the arguments bundle, onCreate
 * reads them back, and onCreateView binds the views and calls setupListeners, which builds the
 * NoteAdapter and scrolls to the current page's note. A note is tied to a page ID; the current
 * page ID comes from NPMainActivity's current page index mapped into pages. The add button creates
 * a note for the current page when none exists, then scrolls to it. buildCommentList removes notes
 * with empty text before converting the rest.
 */
package mobile.jaltero.com.nativeplayer.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import mobile.jaltero.com.nativeplayer.DataModels.Comment;
import mobile.jaltero.com.nativeplayer.DataModels.NPNotlar;
import mobile.jaltero.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;
import mobile.jaltero.com.nativeplayer.NPMainActivity;
import mobile.jaltero.com.nativeplayer.UIObjects.NonScrollListView;
import mobile.jaltero.com.nativeplayer.adapters.NoteAdapter;
import mobile.jaltero.com.nativeplayer.utils.TextUtil;

public class NotesFragment extends Fragment {

    private NonScrollListView  notesList;
    private NoteAdapter adapter;
    private Button             addNoteButton;
    public  View               rootView;
    private ScrollView          scrollView;
    /**
     * Read from the "notlar" argument; it stays null when there are no arguments until
     * setupAdapter replaces it with an empty list.
     */
    private ArrayList<NPNotlar> notes;
    /**
     * Read from the "pages" argument; getCurrentPageId indexes into it, so it must be non-empty
     * before that is called.
     */
    private ArrayList<NPTableOfContentsItem> pages;

    /**
     * The text of a new note starts as the activity's current page text.
     */
    private String getCurrentNoteText() {
        return ((NPMainActivity)getActivity()).getCurrentPageText();
    }

    /**
     * The adapter is built first because setupAdapter's scrollToPage reads it through
     * markSelectedNote, and the listeners below use it as well.
     */
    private void setupListeners() {
        setupAdapter();
        this.addNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The probe carries only the current page ID with empty text, so whether a note
                // already exists depends on NPNotlar's equals.
                if (!NotesFragment.this.notes.contains(new NPNotlar(NotesFragment.this.getCurrentPageId(), "", "", 0))) {
                    // The last argument is the list size before adding: with 3 notes, the new note
                    // gets 3.
                    NotesFragment.this.notes.add(new NPNotlar(NotesFragment.this.getCurrentPageId(), NotesFragment.this.getCurrentNoteText(), "", NotesFragment.this.notes.size()));
                    NotesFragment.this.adapter.notifyDataSetChanged();
                    // Called again after adding so the blank-view visibility reflects the list
                    // that is no longer empty.
                    NotesFragment.this.setNotes(NotesFragment.this.notes);
                }
                // Runs even when the note already existed, so the button also jumps to an existing
                // note.
                NotesFragment.this.scrollToPage(NotesFragment.this.getCurrentPageId());
            }
        });
        // When one row is selected, other rows whose note text has length 0 are removed through
        // the adapter.
        this.notesList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                for (int i = 0; i < NotesFragment.this.notes.size(); i++) {
                    if (i != position && ((NoteAdapter) NotesFragment.this.notesList.getAdapter()).getItem(i).getNoteText().toString().length() == 0) {
                        ((NoteAdapter) NotesFragment.this.notesList.getAdapter()).removeNote(i);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing when notes is null; note text is read through the list's NoteAdapter, so
     * onCreateView must already have run.
     */
    public void removeEmptyNotes() {
        if (notes != null) {
            for (int i = 0; i < notes.size(); i++) {
                if (((NoteAdapter) notesList.getAdapter()).getItem(i).getNoteText().length() == 0) {
                    ((NoteAdapter) notesList.getAdapter()).removeNote(i);
                }
            }
        }
    }

    /**
     * Returns null rather than an empty list when no notes remain after empty ones are removed;
     * each comment keeps its note's page ID and gets its text passed through
     * TextUtil.encodeNewlines.
     */
    public ArrayList<Comment> buildCommentList() {
        removeEmptyNotes();
        if (notes == null || notes.size() <= 0) {
            return null;
        }
        ArrayList<Comment> commentList = new ArrayList<>();
        for (int i = 0; i < notes.size(); i++) {
            Comment comment = new Comment();
            comment.commentPageId = notes.get(i).getId();
            comment.commentText = TextUtil.encodeNewlines(notes.get(i).getNoteText());
            commentList.add(comment);
        }
        return commentList;
    }

    /**
     * The activity's current page is treated as 1-based: page 3 gives pages.get(2). Zero or a
     * negative value falls back to the first page.
     */
    public String getCurrentPageId() {
        if (((NPMainActivity) getActivity()).getCurrentPage() <= 0) {
            return pages.get(0).pageID;
        }
        return pages.get(((NPMainActivity) getActivity()).getCurrentPage() - 1).pageID;
    }

    /**
     * The keys "notlar" and "pages" must match the ones onCreate reads.
     */
    public static NotesFragment newInstance(ArrayList<NPNotlar> notlar, ArrayList<NPTableOfContentsItem> pages2) {
        NotesFragment fragment = new NotesFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("notlar", notlar);
        args.putParcelableArrayList("pages", pages2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Skipped when the fragment is not attached. Selection is updated even when the ID has no
     * note, which then clears every selection.
     */
    public void scrollToPage(final String id) {
        if (isAdded()) {
            final int index = findNoteIndex(id, this.notes);
            markSelectedNote(id);
            if (index != -1) {
                notesList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses average row height times index, with integer division: a 600-pixel
                        // list with 4 notes and index 2 scrolls to 150 × 2 = 300. The height is
                        // read when the Runnable runs, 100 ms after posting.
                        scrollView.smoothScrollTo(0, (NotesFragment.this.notesList.getHeight() / NotesFragment.this.notes.size()) * index);
                    }
                }, 100);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.notes = getArguments().getParcelableArrayList("notlar");
            this.pages = getArguments().getParcelableArrayList("pages");
        }
    }

    /**
     * Only notes whose ID equals id become selected and all others are cleared; the adapter is
     * then notified so the rows redraw.
     */
    private void markSelectedNote(String id) {
        for (int i = 0; i < notes.size(); i++) {
            if (notes.get(i).getId().equals(id)) {
                notes.get(i).setSelected(true);
            } else {
                notes.get(i).setSelected(false);
            }
        }
        ((NoteAdapter) notesList.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(LayoutRes.fragment_notlar, container, false);
        this.notesList = (NonScrollListView) this.rootView.findViewById(IdResources.listViewNotlar);
        // 1 is ListView.CHOICE_MODE_SINGLE, so at most one row is checked at a time.
        this.notesList.setChoiceMode(1);
        this.addNoteButton = (Button) this.rootView.findViewById(IdResources.buttonNotEkle);
        this.scrollView = (ScrollView) this.rootView.findViewById(IdResources.scrollView);
        // Must come after all three views are bound, since setupListeners reaches notesList,
        // addNoteButton and, through scrollToPage, scrollView.
        setupListeners();
        return this.rootView;
    }

    /**
     * Linear search by page ID; returns the first match or -1 when there is none.
     */
    private int findNoteIndex(String id, ArrayList<NPNotlar> notlar) {
        for (int i = 0; i < notlar.size(); i++) {
            if (notlar.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null list becomes an empty one so the adapter and setNotes never receive null.
     */
    public void setupAdapter() {
        if (this.notes == null) {
            this.notes = new ArrayList<>();
        }
        adapter = new NoteAdapter(this.notes, getContext(), this);
        this.notesList.setAdapter(adapter);
        setNotes(this.notes);
        scrollToPage(getCurrentPageId());
    }

    /**
     * Uses rootView, so it can only run after onCreateView has inflated it.
     */
    public void setNotes(ArrayList<NPNotlar> notlar) {
        this.notes = notlar;
        // The blank view is hidden when there are no notes.
        if (this.notes.size() == 0) {
            this.rootView.findViewById(IdResources.blankView2).setVisibility(View.GONE);
        } else {
            this.rootView.findViewById(IdResources.blankView2).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check allows a call before the view exists, which then does nothing.
     */
    public void scrollToTop() {
        if (this.scrollView != null) {
            this.scrollView.smoothScrollTo(0, 0);
        }
    }
}
