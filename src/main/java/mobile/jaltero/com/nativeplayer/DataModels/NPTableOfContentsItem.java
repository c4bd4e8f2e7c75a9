/*
 * Adds to the search entry what a course page or section needs, so the same objects can feed both
 * the tree and the search list. Parceling writes the inherited fields first through super, then
 * these in a fixed order that the Parcel constructor repeats. subItems are written with
 * writeTypedList and read back through this class's CREATOR, so a whole section tree travels
 * nested in one Parcel.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

import android.os.Parcel;

import java.util.ArrayList;

/**
 * One item of the course tree: a header (a section holding subItems) or a page. pageID and
 * identifier are the manifest identifier, label the resource the item opens. pageType tells the
 * pager which page fragment shows it; href is the page's address under the course base url.
 */
public class NPTableOfContentsItem extends NPSearchResultItem {
    public static final int PAGE_WEB = 0;
    public static final int PAGE_IMAGE = 1;
    public static final int PAGE_MEDIA = 2;
    public static final int PAGE_QUESTION = 3;

    public String pageID;
    public String label;
    public String title;
    public String identifier;
    public boolean isHeader;
    public ArrayList<NPTableOfContentsItem> subItems = new ArrayList<>();
    public String pageStatus = "i";
    /**
     * Defaults to PAGE_WEB, which is also what ContentPagerAdapter falls back to for any value it
     * does not handle.
     */
    public int pageType = PAGE_WEB;
    public String href;
    public String sourceAudioUrl;
    public String imageUrl;
    public boolean videoSeek;
    public String evidId;
    public boolean isInSetByContentPagesList;
    public NPQuestion question;

    public NPTableOfContentsItem() {
    }

    protected NPTableOfContentsItem(Parcel in) {
        super(in);
        pageID = in.readString();
        label = in.readString();
        title = in.readString();
        identifier = in.readString();
        isHeader = in.readByte() != 0;
        // createTypedArrayList builds a fresh list that replaces the empty one from the field
        // initializer. Each child is rebuilt through this CREATOR, so children come back as
        // NPTableOfContentsItem.
        subItems = in.createTypedArrayList(CREATOR);
        pageStatus = in.readString();
        pageType = in.readInt();
        href = in.readString();
        sourceAudioUrl = in.readString();
        imageUrl = in.readString();
        videoSeek = in.readByte() != 0;
        evidId = in.readString();
        isInSetByContentPagesList = in.readByte() != 0;
        // readParcelable needs NPQuestion's class loader to find its CREATOR. A null question
        // written by writeParcelable reads back as null.
        question = in.readParcelable(NPQuestion.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(pageID);
        dest.writeString(label);
        dest.writeString(title);
        dest.writeString(identifier);
        dest.writeByte((byte) (isHeader ? 1 : 0));
        dest.writeTypedList(subItems);
        dest.writeString(pageStatus);
        dest.writeInt(pageType);
        dest.writeString(href);
        dest.writeString(sourceAudioUrl);
        dest.writeString(imageUrl);
        dest.writeByte((byte) (videoSeek ? 1 : 0));
        dest.writeString(evidId);
        dest.writeByte((byte) (isInSetByContentPagesList ? 1 : 0));
        dest.writeParcelable(question, flags);
    }

    /**
     * Declared again here so that a Parcel holding this type rebuilds it with all its fields. The
     * inherited CREATOR would build a plain NPSearchResultItem instead.
     */
    public static final Creator<NPTableOfContentsItem> CREATOR = new Creator<NPTableOfContentsItem>() {
        @Override
        public NPTableOfContentsItem createFromParcel(Parcel in) {
            return new NPTableOfContentsItem(in);
        }

        @Override
        public NPTableOfContentsItem[] newArray(int size) {
            return new NPTableOfContentsItem[size];
        }
    };
}
