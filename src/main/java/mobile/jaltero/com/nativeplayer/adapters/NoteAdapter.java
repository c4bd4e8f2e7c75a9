/*
 * Binds a list of note models to list rows, each showing a title, an editable note text, a delete
 * button and a background that reflects the note's selection flag. The adapter keeps the same
 * ArrayList it hands to ArrayAdapter, so removing from notes directly changes what getCount and
 * getItem report. After every change it calls notifyDataSetChanged and passes the list back to the
 * owning fragment through setNotes. Tapping a title asks the hosting activity to jump to the
 * note's page id. Edits are committed on the send action or on losing focus: non-empty text is
 * trimmed and stored, and empty text deletes the note.
 */
package mobile.jaltero.com.nativeplayer.adapters;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import mobile.jaltero.com.nativeplayer.ColorRes;
import mobile.jaltero.com.nativeplayer.DataModels.NPNotlar;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;
import mobile.jaltero.com.nativeplayer.NPMainActivity;
import mobile.jaltero.com.nativeplayer.content.NotesFragment;

public class NoteAdapter extends ArrayAdapter<NPNotlar> implements View.OnClickListener{

    /**
     * Same list instance given to super, so index-based removals here are what the adapter shows
     * after notifyDataSetChanged.
     */
    private ArrayList<NPNotlar> notes;
    Context context;
    Fragment fragment;

    public NoteAdapter(ArrayList<NPNotlar> notes, Context context, Fragment fragment) {
        super(context, LayoutRes.list_view_notlar_item, notes);
        this.notes = notes;
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Caches a row's four child views so a recycled row skips findViewById; it is stored as the
     * row's tag.
     */
    private static class ViewHolder {
        TextView titleView;
        EditText noteView;
        ImageButton deleteButton;
        LinearLayout container;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Returns an empty placeholder instead of reading past the end of the list when asked for
        // a position at or beyond getCount.
        if (position >= getCount()) return new View(context);
        final NPNotlar data = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag

        // A null convertView means there is no recycled row; the row is inflated with attachToRoot
        // false because the list view attaches it itself.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(LayoutRes.list_view_notlar_item, parent, false);
            viewHolder.titleView = (TextView) convertView.findViewById(IdResources.textViewNoteTitle);
            viewHolder.noteView = (EditText) convertView.findViewById(IdResources.editTextNote);
            viewHolder.deleteButton = (ImageButton) convertView.findViewById(IdResources.buttonDeleteNote);
            viewHolder.container = (LinearLayout) convertView.findViewById(IdResources.layoutContainer);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // save data to the views
        viewHolder.titleView.setText(data.getNoteTitle());
        viewHolder.noteView.setText(data.getNoteText());

        // add button click listeners
        viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NPMainActivity)getContext()).jumpToPage(notes.get(position).getId());
            }
        });
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing by index shifts later notes down, e.g. deleting position 1 of 3 moves
                // the old position 2 to 1; the rebind after notifyDataSetChanged gives rows
                // matching positions again.
                notes.remove(position);
                NoteAdapter.this.notifyDataSetChanged();
                ((NotesFragment)fragment).setNotes(notes);
            }
        });
        viewHolder.noteView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action commits and is consumed with true; other actions return
                // false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // The note is captured before clearFocus, because clearing focus fires the
                    // focus listener below, which may already store or remove the note at this
                    // position; the identity check then commits only if the same note is still at
                    // that index.
                    final NPNotlar current = (notes != null && notes.size() > position) ? notes.get(position) : null;
                    v.clearFocus();
                    if(current != null && notes.size() > position && notes.get(position) == current){
                        // Length is checked before trimming, so whitespace-only text keeps the
                        // note: "  " has length 2 and is stored as "".
                        if(viewHolder.noteView.getText().toString().length() > 0){
                            notes.get(position).setNoteText(viewHolder.noteView.getText().toString().trim());
                        }else{
                            notes.remove(position);
                        }
                        NoteAdapter.this.notifyDataSetChanged();
                        ((NotesFragment)fragment).setNotes(notes);
                    }
                    return true;
                }
                return false;
            }
        });
        viewHolder.noteView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus commits the same way as send, guarded by a bounds and null check
                // instead of the identity check.
                if(!hasFocus){
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();
                    if(notes != null && notes.size() > position && notes.get(position) != null){
                        if(viewHolder.noteView.getText().toString().length() > 0){
                            notes.get(position).setNoteText(viewHolder.noteView.getText().toString().trim());
                        }else{
                            notes.remove(position);
                        }
                        NoteAdapter.this.notifyDataSetChanged();
                        ((NotesFragment)fragment).setNotes(notes);
                    }
                }
            }
        });


        // Both branches set a background so a recycled row never keeps the previous row's colour.
        if(data.isSelected()){
            viewHolder.container.setBackgroundResource(ColorRes.gray_bg);
        }else {
            viewHolder.container.setBackgroundResource(ColorRes.white);
        }

        // Return the completed view to render on screen
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Same removal as the row's delete button but tells the fragment before refreshing; an index
     * outside the list makes ArrayList.remove throw.
     */
    public void removeNote(int position) {
        notes.remove(position);
        ((NotesFragment)fragment).setNotes(notes);
        NoteAdapter.this.notifyDataSetChanged();
    }
}
