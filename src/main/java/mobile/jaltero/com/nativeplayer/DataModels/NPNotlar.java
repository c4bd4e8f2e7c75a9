/*
 * A learner's page note that also serves as a search result. It hands its text to the inherited
 * search-result fields and travels between components as a Parcel. The parcel constructor and
 * writeToParcel both handle the superclass part first, then id, title and text. Their orders must
 * match.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

import android.os.Parcel;

/**
 * A learner's note on one page. Two notes are equal when they belong to the same page, so a page
 * holds at most one note.
 */
public class NPNotlar extends NPSearchResultItem {
    private String id;
    private String noteTitle;
    private String noteText;

    public NPNotlar(String pageId, String title, String text, int idx) {
        this.id = pageId;
        this.noteTitle = title;
        this.noteText = text;
        // The note text doubles as the inherited search text. This is why setNoteText updates both
        // fields.
        setSearchResultItem(text, TYPE_NOTE, idx, 0);
    }

    protected NPNotlar(Parcel in) {
        super(in);
        // Reads the three strings in the order writeToParcel writes them. Reordering one side
        // without the other shifts every field.
        id = in.readString();
        noteTitle = in.readString();
        noteText = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
        // Keeps the search text in step with the note text, as the constructor set it.
        this.searchText = noteText;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NPNotlar)) {
            return false;
        }
        // A note whose id is null is never equal to any note.
        return id != null && id.equals(((NPNotlar) obj).id);
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, so notes of one page share a hash. A null id
        // hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(noteTitle);
        dest.writeString(noteText);
    }

    public static final Creator<NPNotlar> CREATOR = new Creator<NPNotlar>() {
        @Override
        public NPNotlar createFromParcel(Parcel in) {
            return new NPNotlar(in);
        }

        @Override
        public NPNotlar[] newArray(int size) {
            return new NPNotlar[size];
        }
    };
}
