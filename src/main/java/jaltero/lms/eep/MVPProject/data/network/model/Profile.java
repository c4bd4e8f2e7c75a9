/*
 * Describes one entry of a video's Profiles array, with frame rate, adaptive flag, name, URI and
 * resolution mapped from JSON by Gson. The accessors do no validation.
 */
package jaltero.lms.eep.MVPProject.data.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile {

    @SerializedName("FrameRate")
    @Expose
    private Integer frameRate;
    /**
     * Boolean rather than boolean, so a missing IsAdaptive stays null, and unboxing it in a
     * condition throws a NullPointerException.
     */
    @SerializedName("IsAdaptive")
    @Expose
    private Boolean isAdaptive;
    @SerializedName("ProfileName")
    @Expose
    private String profileName;
    @SerializedName("ProfileUri")
    @Expose
    private Object profileUri;
    /**
     * Gson matches this key string exactly and case-sensitively; the field and type names do not
     * affect the mapping.
     */
    @SerializedName("Resoultion")
    @Expose
    private Resoultion resoultion;

    public Integer getFrameRate() {
        return frameRate;
    }

    public Boolean getIsAdaptive() {
        return isAdaptive;
    }

    public String getProfileName() {
        return profileName;
    }

    public Object getProfileUri() {
        return profileUri;
    }

    public Resoultion getResoultion() {
        return resoultion;
    }

    public void setFrameRate(Integer frameRate) {
        this.frameRate = frameRate;
    }

    public void setIsAdaptive(Boolean isAdaptive) {
        this.isAdaptive = isAdaptive;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setProfileUri(Object profileUri) {
        this.profileUri = profileUri;
    }

    public void setResoultion(Resoultion resoultion) {
        this.resoultion = resoultion;
    }

}
