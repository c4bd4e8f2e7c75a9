/*
 * Plain data holder for a video record in JSON, where each field maps a capitalized JSON key
 * through @SerializedName. Getters and setters read and write the fields without checks or copies.
 * Keys absent from the JSON leave their fields null, including the lists. Fields typed Object take
 * whatever Gson builds for the JSON value, such as a String, Double, map or list, so callers must
 * check the runtime type. VideoResponseCallback reads the same VideoUri key with JSONObject rather
 * than through this class.
 */
package jaltero.lms.eep.MVPProject.data.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EvidVideo {

    /**
     * Unlike the others, this field name is capitalized; the annotation, not the field name, sets
     * the JSON key, so renaming the field keeps the mapping.
     */
    @SerializedName("AdaptiveStreamUrl")
    @Expose
    private String AdaptiveStreamUrl;
    @SerializedName("Code")
    @Expose
    private String code;
    /**
     * Declared as Object, so under Gson's defaults a JSON number here arrives as a Double and a
     * nested object as a map.
     */
    @SerializedName("ContentType")
    @Expose
    private Object contentType;
    /**
     * Kept as the raw string; no date parsing happens here.
     */
    @SerializedName("DateAdded")
    @Expose
    private String dateAdded;
    @SerializedName("DownloadUri")
    @Expose
    private Object downloadUri;
    @SerializedName("EmbedCode")
    @Expose
    private Object embedCode;
    @SerializedName("FrameUri")
    @Expose
    private String frameUri;
    @SerializedName("Link")
    @Expose
    private String link;
    @SerializedName("MetaData")
    @Expose
    private MetaData metaData;
    /**
     * Integer rather than int, so a missing key gives null instead of 0; a fractional number makes
     * Gson parsing fail.
     */
    @SerializedName("PlayCount")
    @Expose
    private Integer playCount;
    /**
     * The explicit null matches the default: a missing key leaves it null, and an empty JSON array
     * gives an empty list.
     */
    @SerializedName("Profiles")
    @Expose
    private List<Profile> profiles = null;
    @SerializedName("Size")
    @Expose
    private Integer size;
    @SerializedName("Status")
    @Expose
    private Object status;
    /**
     * Each element maps to Subtitle, whose keys start in lowercase.
     */
    @SerializedName("Subtitles")
    @Expose
    private List<Subtitle> subtitles;
    @SerializedName("Thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("ThumbnailLink")
    @Expose
    private Object thumbnailLink;
    @SerializedName("VideoName")
    @Expose
    private String videoName;
    @SerializedName("VideoPath")
    @Expose
    private Object videoPath;
    @SerializedName("VideoStream")
    @Expose
    private Object videoStream;
    @SerializedName("VideoUri")
    @Expose
    private String videoUri;

    public String getAdaptiveStreamUrl() {
        return AdaptiveStreamUrl;
    }

    public String getCode() {
        return code;
    }

    public Object getContentType() {
        return contentType;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public Object getDownloadUri() {
        return downloadUri;
    }

    public Object getEmbedCode() {
        return embedCode;
    }

    public String getFrameUri() {
        return frameUri;
    }

    public String getLink() {
        return link;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public Integer getPlayCount() {
        return playCount;
    }

    /**
     * Returns the stored list itself, so callers can change this object's contents through it.
     */
    public List<Profile> getProfiles() {
        return profiles;
    }

    public Integer getSize() {
        return size;
    }

    public Object getStatus() {
        return status;
    }

    public List<Subtitle> getSubtitles() {
        return subtitles;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Object getThumbnailLink() {
        return thumbnailLink;
    }

    public String getVideoName() {
        return videoName;
    }

    public Object getVideoPath() {
        return videoPath;
    }

    public Object getVideoStream() {
        return videoStream;
    }

    public String getVideoUri() {
        return videoUri;
    }

    /**
     * Setters store the reference as given; list arguments are not copied, so later changes to the
     * caller's list show up here.
     */
    public void setAdaptiveStreamUrl(String adaptiveStreamUrl) {
        this.AdaptiveStreamUrl = adaptiveStreamUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContentType(Object contentType) {
        this.contentType = contentType;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDownloadUri(Object downloadUri) {
        this.downloadUri = downloadUri;
    }

    public void setEmbedCode(Object embedCode) {
        this.embedCode = embedCode;
    }

    public void setFrameUri(String frameUri) {
        this.frameUri = frameUri;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    public void setPlayCount(Integer playCount) {
        this.playCount = playCount;
    }

    public void setProfiles(List<Profile> profiles) {
        this.profiles = profiles;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public void setSubtitles(List<Subtitle> subtitles) {
        this.subtitles = subtitles;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailLink(Object thumbnailLink) {
        this.thumbnailLink = thumbnailLink;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoPath(Object videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoStream(Object videoStream) {
        this.videoStream = videoStream;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }
}
