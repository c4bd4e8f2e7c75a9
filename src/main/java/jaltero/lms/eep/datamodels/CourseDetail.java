/*
 * Holds a course's full detail: text fields, media source fields, button state and link, app
 * links, two comment collections and a nested LMSObject. Most getters return the stored value, but
 * a few replace null with fixed text: activitySSOLink gives "", activitySurvey gives "false" and
 * evidId gives "". getButtonWarning decodes HTML each time it is read. unitID and courseFormat are
 * kept as String, and the Contents constructor and CourseContentDownloads parse them with
 * Integer.parseInt, so they must be decimal integers there. The class is not Serializable, which
 * is why CourseContentDownloads keeps it in a transient field.
 */
package jaltero.lms.eep.datamodels;

import android.text.Html;

import java.util.ArrayList;

public class CourseDetail {
    /**
     * Shared by getActivityID/setActivityID and getActivityId/setActivityId, so either pair reads
     * or changes the same value.
     */
    private int activityID;
    private int courseId;
    /**
     * Kept as text, but parsed to int by the Contents constructor and by
     * CourseContentDownloads.getUnitId; null or non-numeric text throws NumberFormatException
     * there.
     */
    private String unitID;
    /**
     * Capitalized field name, so setLikeStatus assigns it without using this.
     */
    private int LikeStatus;
    private String activitySurvey;
    private String evidId;
    /**
     * Starts false and is copied into Contents by its constructor; setDeleted accepts null, and
     * that null is copied along with it.
     */
    private Boolean deleted = false;
    /**
     * -1 until set; the Contents constructor copies it as is.
     */
    private int accountId = -1;
    private String hedef;
    private String etkinlikAdi;
    private String yetkinlikler;
    private String interactionId;
    private String interactionType;
    /**
     * These media and source fields are copied unchanged into Contents by its CourseDetail
     * constructor, along with score, courseHtmlBaseAddress and nativePlayer.
     */
    private String entryId;
    private String partnerId;
    private String kalturaAdress;
    private String videoFlavorId;
    private String pdfSourcePath;
    private String sourcePath;
    private String score;
    private String courseHtmlBaseAddress;
    private String nativePlayer;
    private String dateStartEnd;
    private String sure;
    private String hedefGrup;
    private String konuBasliklari;
    private String materials;
    /**
     * courseFormat, like unitID, is parsed to int by Contents and CourseContentDownloads;
     * courseName is copied into Contents as its content name.
     */
    private String courseFormat,courseType,courseKind,courseName,aiccSystemId,activitySSOLink;
    private String collections,category,language;
    private String teaserAddress;
    private String buttonEnabled;
    /**
     * Starts at 1, whereas the field of the same name in Course starts at 0.
     */
    private int allowForMobile = 1;
    /**
     * Stored raw as set; decoding happens in getButtonWarning on every read, not in the setter.
     */
    private String buttonWarning;
    private String buttonLink;
    private String courseIconCode,defn;
    private LMSObject innerObject;
    private AppInfoList[] appInfoList;
    /**
     * Comments have two holders, an ArrayList of CourseDetailComment and an array of
     * LMSObjectMobile; each has its own accessors, and neither is filled from the other in this
     * class.
     */
    private ArrayList<CourseDetailComment> commentArrayList;
    private LMSObjectMobile[] commentList;
    private String completionStatus;
    private String completionStatusImage;
    private String appUrl;
    private String storeUrl;

    public int getAccountId() {
        return accountId;
    }

    public int getActivityID() {
        return activityID;
    }

    /**
     * Same field as getActivityID.
     */
    public int getActivityId() {
        return activityID;
    }

    /**
     * Returns "" instead of null when no link has been set.
     */
    public String getActivitySSOLink() {
        return activitySSOLink == null ? "" : activitySSOLink;
    }

    /**
     * Returns the text "false" when no survey value has been set, so the result is never null.
     */
    public String getActivitySurvey() {
        return activitySurvey == null ? "false": activitySurvey;
    }

    public String getAiccSystemId() {
        return aiccSystemId;
    }

    public int getAllowForMobile() {
        return allowForMobile;
    }

    public AppInfoList[] getAppInfoList() {
        return appInfoList;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getButtonEnabled() {
        return buttonEnabled;
    }

    public String getButtonLink() {
        return buttonLink;
    }

    /**
     * Runs Html.fromHtml twice. For example, "&lt;b&gt;Hi&lt;/b&gt;" becomes the text "<b>Hi</b>"
     * after the first pass and "Hi" after the second. A null warning is returned unchanged.
     */
    public String getButtonWarning() {
        if(buttonWarning != null) {
            String str = Html.fromHtml(buttonWarning).toString();
            // This second pass matters when the stored warning was entity-escaped: without it,
            // tags such as <b> would remain as visible text.
            String htmlDecodedString = Html.fromHtml(str).toString();
            return htmlDecodedString;
        }else{
            return buttonWarning;
        }
    }

    public String getCategory() {
        return category;
    }

    public String getCollections() {
        return collections;
    }

    public ArrayList<CourseDetailComment> getCommentArrayList() {
        return commentArrayList;
    }

    public LMSObjectMobile[] getCommentList() {
        return commentList;
    }

    public String getCompletionStatus() {
        return completionStatus;
    }

    public String getCompletionStatusImage() {
        return completionStatusImage;
    }

    /**
     * Returned as stored; callers that need a number parse it.
     */
    public String getCourseFormat() {
        return courseFormat;
    }

    public String getCourseHtmlBaseAddress() {
        return courseHtmlBaseAddress;
    }

    public String getCourseIconCode() {
        return courseIconCode;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseKind() {
        return courseKind;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getDateStartEnd() {
        return dateStartEnd;
    }

    public String getDefn() {
        return defn;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getEtkinlikAdi() {
        return etkinlikAdi;
    }

    /**
     * Falls back to "", while Contents.getEvidId falls back to "-" for the same field.
     */
    public String getEvidId() {
        return evidId == null ? "" : evidId;
    }

    public String getHedef() {
        return hedef;
    }

    public String getHedefGrup() {
        return hedefGrup;
    }

    public LMSObject getInnerObject() {
        return innerObject;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public String getInteractionType() {
        return interactionType;
    }

    public String getKalturaAdress() {
        return kalturaAdress;
    }

    public String getKonuBasliklari() {
        return konuBasliklari;
    }

    public String getLanguage() {
        return language;
    }

    public int getLikeStatus() {
        return LikeStatus;
    }

    public String getMaterials() {
        return materials;
    }

    public String getNativePlayer() {
        return nativePlayer;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPdfSourcePath() {
        return pdfSourcePath;
    }

    public String getScore() {
        return score;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getSure() {
        return sure;
    }

    public String getTeaserAddress() {
        return teaserAddress;
    }

    /**
     * Returned as stored text; the parsing callers need a decimal integer.
     */
    public String getUnitID() {
        return unitID;
    }

    public String getVideoFlavorId() {
        return videoFlavorId;
    }

    public String getYetkinlikler() {
        return yetkinlikler;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setActivityID(int activityID) {
        this.activityID = activityID;
    }

    /**
     * Writes the same field as setActivityID.
     */
    public void setActivityId(int activityId) {
        this.activityID = activityId;
    }

    public void setActivitySSOLink(String activitySSOLink) {
        this.activitySSOLink = activitySSOLink;
    }

    public void setActivitySurvey(String activitySurvey) {
        this.activitySurvey = activitySurvey;
    }

    public void setAiccSystemId(String aiccSystemId) {
        this.aiccSystemId = aiccSystemId;
    }

    public void setAllowForMobile(int allowForMobile) {
        this.allowForMobile = allowForMobile;
    }

    public void setAppInfoList(AppInfoList[] appInfoList) {
        this.appInfoList = appInfoList;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setButtonEnabled(String buttonEnabled) {
        this.buttonEnabled = buttonEnabled;
    }

    public void setButtonLink(String buttonLink) {
        this.buttonLink = buttonLink;
    }

    /**
     * The value is kept unchanged; HTML decoding happens only in getButtonWarning.
     */
    public void setButtonWarning(String buttonWarning) {
        this.buttonWarning = buttonWarning;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCollections(String collections) {
        this.collections = collections;
    }

    public void setCommentArrayList(ArrayList<CourseDetailComment> commentArrayList) {
        this.commentArrayList = commentArrayList;
    }

    public void setCommentList(LMSObjectMobile[] commentList) {
        this.commentList = commentList;
    }

    public void setCompletionStatus(String completionStatus) {
        this.completionStatus = completionStatus;
    }

    public void setCompletionStatusImage(String completionStatusImage) {
        this.completionStatusImage = completionStatusImage;
    }

    /**
     * Must be a decimal integer string for the Contents constructor and
     * CourseContentDownloads.getTypeId to parse it.
     */
    public void setCourseFormat(String courseFormat) {
        this.courseFormat = courseFormat;
    }

    public void setCourseHtmlBaseAddress(String courseHtmlBaseAddress) {
        this.courseHtmlBaseAddress = courseHtmlBaseAddress;
    }

    public void setCourseIconCode(String courseIconCode) {
        this.courseIconCode = courseIconCode;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseKind(String courseKind) {
        this.courseKind = courseKind;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setDateStartEnd(String dateStartEnd) {
        this.dateStartEnd = dateStartEnd;
    }

    public void setDefn(String defn) {
        this.defn = defn;
    }

    /**
     * Accepts null, which the Contents constructor would copy.
     */
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public void setEtkinlikAdi(String etkinlikAdi) {
        this.etkinlikAdi = etkinlikAdi;
    }

    public void setEvidId(String evidId) {
        this.evidId = evidId;
    }

    public void setHedef(String hedef) {
        this.hedef = hedef;
    }

    public void setHedefGrup(String hedefGrup) {
        this.hedefGrup = hedefGrup;
    }

    public void setInnerObject(LMSObject innerObject) {
        this.innerObject = innerObject;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public void setInteractionType(String interactionType) {
        this.interactionType = interactionType;
    }

    public void setKalturaAdress(String kalturaAdress) {
        this.kalturaAdress = kalturaAdress;
    }

    public void setKonuBasliklari(String konuBasliklari) {
        this.konuBasliklari = konuBasliklari;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * The parameter is lowercase and the field capitalized, so the names differ and no this is
     * needed.
     */
    public void setLikeStatus(int likeStatus) {
        LikeStatus = likeStatus;
    }

    public void setMaterials(String materials) {
        this.materials = materials;
    }

    public void setNativePlayer(String nativePlayer) {
        this.nativePlayer = nativePlayer;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPdfSourcePath(String pdfSourcePath) {
        this.pdfSourcePath = pdfSourcePath;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public void setSure(String sure) {
        this.sure = sure;
    }

    public void setTeaserAddress(String teaserAddress) {
        this.teaserAddress = teaserAddress;
    }

    /**
     * Must be a decimal integer string, or Integer.parseInt in the Contents constructor and
     * CourseContentDownloads.getUnitId throws.
     */
    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }

    public void setVideoFlavorId(String videoFlavorId) {
        this.videoFlavorId = videoFlavorId;
    }

    public void setYetkinlikler(String yetkinlikler) {
        this.yetkinlikler = yetkinlikler;
    }
}
