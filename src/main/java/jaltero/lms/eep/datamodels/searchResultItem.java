/*
 * Describes one search hit: a type code, title, id, image URL, reference, course and activity ids,
 * task type text and description, all in public fields. It implements Android's Parcelable, so it
 * can be flattened into a Parcel and rebuilt. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor, called through CREATOR, reads them back in exactly that order.
 */
package jaltero.lms.eep.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

public class searchResultItem implements Parcelable {

    public int type;
    public String title;
    public int id;
    public String imageURL;
    public int referanceId;
    public int courseId;
    public int activityId;
    public String taskTypeText;
    public String description;

    /**
     * The argument order starts id, type, while the parcel order starts type, id, so matching by
     * position between the two would swap them.
     */
    public searchResultItem(int id,int type,String title,String imageURL,int referanceId,int courseId,int activityId,String taskTypeText,String description){
        this.type = type;
        this.title = title;
        this.id = id;
        this.imageURL = imageURL;
        this.referanceId = referanceId;
        this.courseId = courseId;
        this.activityId = activityId;
        this.taskTypeText = taskTypeText;
        this.description = description;
    }


    /**
     * Reads the fields in the same order writeToParcel writes them. A field added or moved in one
     * method must be changed at the same spot in the other, or later values would be read into the
     * wrong fields.
     */
    public searchResultItem(Parcel in) {
        type = in.readInt();
        title = in.readString();
        id = in.readInt();
        imageURL = in.readString();
        referanceId = in.readInt();
        courseId = in.readInt();
        activityId = in.readInt();
        taskTypeText = in.readString();
        description = in.readString();
    }
    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        parcel.writeString(title);
        parcel.writeInt(id);
        parcel.writeString(imageURL);
        parcel.writeInt(referanceId);
        parcel.writeInt(courseId);
        parcel.writeInt(activityId);
        parcel.writeString(taskTypeText);
        parcel.writeString(description);

    }
    /**
     * Android looks up this static CREATOR field to rebuild instances; newArray makes a typed
     * array of the requested size with null elements.
     */
    public static final Creator<searchResultItem> CREATOR = new Creator<searchResultItem>() {
        @Override
        public searchResultItem createFromParcel(Parcel in) {
            return new searchResultItem(in);
        }
        @Override
        public searchResultItem[] newArray(int size) {
            return new searchResultItem[size];
        }
    };

}
