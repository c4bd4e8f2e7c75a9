/*
 * Holds the Duration and ImageThumbnail values nested under a video's MetaData key. Gson fills the
 * fields by their annotated names, and the accessors return them unchanged.
 */
package jaltero.lms.eep.MVPProject.data.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MetaData {

    /**
     * Boxed, so an absent Duration reads as null.
     */
    @SerializedName("Duration")
    @Expose
    private Integer duration;
    @SerializedName("ImageThumbnail")
    @Expose
    private List<ImageThumbnail> imageThumbnail = null;

    public Integer getDuration() {
        return duration;
    }

    public List<ImageThumbnail> getImageThumbnail() {
        return imageThumbnail;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setImageThumbnail(List<ImageThumbnail> imageThumbnail) {
        this.imageThumbnail = imageThumbnail;
    }

}
