/*
 * Holds one searchable entry and passes it between Android components as a Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. Subclasses such as
 * NPTableOfContentsItem call both methods first and append their own fields after them. So a field
 * added here must go into both methods at the same place, or every field read after it comes back
 * shifted.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the search list: a page (type 0), a note (type 2) or a glossary word (type 3).
 * position is the page index, or the letter index for a word, whose place in the letter is
 * childPosition. groupId is the table of contents group the item is listed under.
 */
public class NPSearchResultItem implements Parcelable {
    public static final int TYPE_PAGE = 0;
    public static final int TYPE_NOTE = 2;
    public static final int TYPE_WORD = 3;

    /**
     * Set by the first setSearchResultItem overload, and written directly by updateCompletion in
     * NPTreePagerAdapter when a page's completion changes.
     */
    public boolean didVisited;
    public String searchText;
    public int resultType;
    public int position;
    public int childPosition;
    public int groupId;
    /**
     * Unlike the other fields it is private, read and written only through isSelected and
     * setSelected. NPTreePagerAdapter uses it to mark the page the tree highlights.
     */
    private boolean selected;

    public NPSearchResultItem() {
    }

    protected NPSearchResultItem(Parcel in) {
        didVisited = in.readByte() != 0;
        searchText = in.readString();
        resultType = in.readInt();
        position = in.readInt();
        childPosition = in.readInt();
        groupId = in.readInt();
        selected = in.readByte() != 0;
    }

    /**
     * For entries that carry a visited state; childPosition and groupId keep whatever values they
     * had before.
     */
    public void setSearchResultItem(String text, int type, int position, boolean visited) {
        this.searchText = text;
        this.resultType = type;
        this.position = position;
        this.didVisited = visited;
    }

    /**
     * For entries that need a second index; didVisited and groupId are left as they were.
     */
    public void setSearchResultItem(String text, int type, int position, int childPosition) {
        this.searchText = text;
        this.resultType = type;
        this.position = position;
        this.childPosition = childPosition;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getGroupId() {
        return groupId;
    }

    public boolean isDidVisited() {
        return didVisited;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (didVisited ? 1 : 0));
        dest.writeString(searchText);
        dest.writeInt(resultType);
        dest.writeInt(position);
        dest.writeInt(childPosition);
        dest.writeInt(groupId);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<NPSearchResultItem> CREATOR = new Creator<NPSearchResultItem>() {
        @Override
        public NPSearchResultItem createFromParcel(Parcel in) {
            return new NPSearchResultItem(in);
        }

        @Override
        public NPSearchResultItem[] newArray(int size) {
            return new NPSearchResultItem[size];
        }
    };
}
