/*
 * Serializable bean that carries one content record's identifiers, source paths, interaction
 * values and status fields. It is built either empty and filled through setters, or copied from a
 * CourseDetail by the one-argument constructor. That constructor parses the detail's string unitID
 * and courseFormat into ints and gives catalogId, isCollection, lastContent and rowIndex fixed
 * starting values. Fields it does not copy, such as contentId, imageId, activityID, unitType and
 * lessonStatus, keep their Java defaults until a setter runs. The getCollection and
 * getIsCollection accessor pairs both read and write the one isCollection field.
 */
package jaltero.lms.eep.datamodels;

import java.io.Serializable;

public class Contents implements Serializable {
    private int contentId;
    private String entryId;
    private String partnerId;
    private String kalturaAdress;
    private String videoFlavorId;
    private String sourcePath;
    private String contentName;
    private int typeId;
    private int unitID;
    private String nativePlayer;
    private String imageId;
    /**
     * Starts at -1, so a record made with the no-arg constructor and never given an account reads
     * -1 rather than 0; the copying constructor overwrites it with the detail's accountId.
     */
    private int accountId = -1;
    /**
     * Starts false, but setDeleted accepts null, and the copying constructor takes whatever
     * CourseDetail holds, so getDeleted can return null.
     */
    private Boolean deleted = false;
    private String activityID;
    private String pdfSourcePath;
    private String aiccSystemId;
    private String catalogId;
    /**
     * Both are String here and are copied unchanged from CourseDetail, whereas Course keeps its
     * interaction type and id as ints.
     */
    private String interactionType,interactionId;
    private String taskTypeName;
    private String courseHtmlBaseAddress;
    private String score;
    private int unitType;

    /**
     * Plain ints that read 0 after the no-arg constructor; the copying constructor sets
     * lastContent to 1 and rowIndex to 0.
     */
    private int lastContent;
    private int rowIndex;
    /**
     * A Boolean object, so it is null after the no-arg constructor and false after the copying
     * one; callers unboxing it must handle the null case.
     */
    private Boolean isCollection;
    private String lessonStatus;
    private String evidId;
    /**
     * Copies the detail field by field. Integer.parseInt requires getUnitID and getCourseFormat to
     * hold decimal integers: "42" becomes 42, but null or "4a" throws NumberFormatException and no
     * object is created.
     */
    public Contents(CourseDetail courseDetail) {
        this.accountId = courseDetail.getAccountId();
        this.deleted = courseDetail.getDeleted();
        this.unitID = Integer.parseInt(courseDetail.getUnitID());
        this.typeId = Integer.parseInt(courseDetail.getCourseFormat());
        this.contentName = courseDetail.getCourseName();
        this.interactionType = courseDetail.getInteractionType();
        this.interactionId = courseDetail.getInteractionId();
        this.entryId = courseDetail.getEntryId();
        this.partnerId = courseDetail.getPartnerId();
        this.kalturaAdress = courseDetail.getKalturaAdress();
        this.videoFlavorId = courseDetail.getVideoFlavorId();
        this.pdfSourcePath = courseDetail.getPdfSourcePath();
        this.sourcePath = courseDetail.getSourcePath();
        this.score = courseDetail.getScore();
        this.aiccSystemId = courseDetail.getAiccSystemId();
        // Set to the text "false" rather than left null, so every record built from a detail
        // reports "false" here until setCatalogId changes it.
        this.catalogId = "false";
        this.isCollection = false;
        this.nativePlayer = courseDetail.getNativePlayer();
        this.courseHtmlBaseAddress = courseDetail.getCourseHtmlBaseAddress();
        // These two are fixed starting values that do not depend on the detail passed in.
        this.lastContent = 1;
        this.rowIndex = 0;
    }

    /**
     * Leaves accountId at -1, isCollection and catalogId null, and every int other than accountId
     * at 0.
     */
    public Contents() {
        this.deleted = false;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getActivityID() {
        return activityID;
    }

    public String getAiccSystemId() {
        return aiccSystemId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    /**
     * Reads the same isCollection field as getIsCollection.
     */
    public Boolean getCollection() {
        return isCollection;
    }

    public int getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getCourseHtmlBaseAddress() {
        return courseHtmlBaseAddress;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public String getEntryId() {
        return entryId;
    }

    /**
     * Returns "-" when no evidId has been set, so the result is never null; CourseDetail.getEvidId
     * falls back to "" instead.
     */
    public String getEvidId() {
        return evidId == null ? "-" : evidId;
    }

    public String getImageId() {
        return imageId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public String getInteractionType() {
        return interactionType;
    }

    public Boolean getIsCollection() {
        return isCollection;
    }

    public String getKalturaAdress() {
        return kalturaAdress;
    }

    public int getLastContent() {
        return lastContent;
    }

    public String getLessonStatus() {
        return lessonStatus;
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

    public int getRowIndex() {
        return rowIndex;
    }

    public String getScore() {
        return score;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getUnitID() {
        return unitID;
    }

    public int getUnitType() {
        return unitType;
    }

    public String getVideoFlavorId() {
        return videoFlavorId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public void setAiccSystemId(String aiccSystemId) {
        this.aiccSystemId = aiccSystemId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    /**
     * Writes the same isCollection field as setIsCollection, so the two setters overwrite each
     * other.
     */
    public void setCollection(Boolean collection) {
        isCollection = collection;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setCourseHtmlBaseAddress(String courseHtmlBaseAddress) {
        this.courseHtmlBaseAddress = courseHtmlBaseAddress;
    }

    /**
     * Accepts null, which then reaches callers of getDeleted.
     */
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public void setEvidId(String evidId) {
        this.evidId = evidId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public void setInteractionType(String interactionType) {
        this.interactionType = interactionType;
    }

    public void setIsCollection(Boolean isCollection) {
        this.isCollection = isCollection;
    }

    public void setKalturaAdress(String kalturaAdress) {
        this.kalturaAdress = kalturaAdress;
    }

    public void setLastContent(int lastContent) {
        this.lastContent = lastContent;
    }

    public void setLessonStatus(String lessonStatus) {
        this.lessonStatus = lessonStatus;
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

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setTaskTypeName(String taskTypeName) {
        this.taskTypeName = taskTypeName;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUnitID(int unitID) {
        this.unitID = unitID;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public void setVideoFlavorId(String videoFlavorId) {
        this.videoFlavorId = videoFlavorId;
    }
}
