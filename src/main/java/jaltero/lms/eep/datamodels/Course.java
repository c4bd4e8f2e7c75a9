/*
 * Serializable bean for a course list entry: parent and item ids, title and date text, format and
 * interaction ints, the user's completion, success and score values, button state, and video and
 * PDF source fields. The fields are touched only by getters and setters. The one conversion is the
 * score, which is stored as a double but passed in and out as an int. Defaults mark unset values:
 * accountId and rowIndex start at -1 and imgUrl at an empty string, while the other ints start at
 * 0 and the other strings at null.
 */
package jaltero.lms.eep.datamodels;

import java.io.Serializable;

public class Course implements Serializable {
    /**
     * A fixed serialVersionUID lets Course objects written inside a CourseContentDownloads be read
     * back as long as the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private int allowForMobile;
    /**
     * Held as a double, but setUserScore takes an int and getUserScore returns one, so any value
     * set through the setter is whole and round-trips unchanged.
     */
    private double userScore;
    /**
     * -1 stands for no account set, matching the default in Contents and CourseDetail.
     */
    private int accountId = -1;
    /**
     * Starts false; setDeleted accepts null, so getDeleted may return null.
     */
    private Boolean deleted = false;
    private String aiccSystemID;
    private int courseFormat;
    private int listItemId;
    private String listItemTitle;
    /**
     * interactionType and interactionID are ints here, while Contents and CourseDetail hold the
     * same kind of values as String.
     */
    private int interactionType;
    private String buttonEnabled;
    private String buttonWarning;
    private int userCompletionStatus;
    private int userSuccessStatus;
    private String startDate;
    private String endDate;
    private String remainigTime;
    private int listItemImageCode;
    private String videoEntryID;
    private String videoPartnerID;
    private String videoKalturaServiceURL;
    private String videoFlavorID;
    private String pdfSourcePath;
    private String listItemDate;
    private int listItemParentId;
    private int courseSubType;
    private String courseSubTypeName;
    /**
     * Exposed through getInteractionId and setInteractionId, whose casing differs from the field
     * name.
     */
    private int interactionID;
    /**
     * Starts as an empty string, so getImgUrl is non-null until setImgUrl(null) is called.
     */
    private String imgUrl = "";
    /**
     * -1 until set, which differs from the 0 that the copying Contents constructor gives its own
     * rowIndex.
     */
    private int rowIndex = -1;

    public Course() {
    }

    public int getAccountId() {
        return accountId;
    }

    public String getAiccSystemID() {
        return aiccSystemID;
    }

    public int getAllowForMobile() {
        return allowForMobile;
    }

    public String getButtonEnabled() {
        return buttonEnabled;
    }

    public String getButtonWarning() {
        return buttonWarning;
    }

    /**
     * CourseContentDownloads.getTypeId uses this value as the type id when its record has no
     * Contents.
     */
    public int getCourseFormat() {
        return courseFormat;
    }

    public int getCourseSubType() {
        return courseSubType;
    }

    public String getCourseSubTypeName() {
        return courseSubTypeName;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getInteractionId() {
        return interactionID;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getListItemDate() {
        return listItemDate;
    }

    /**
     * CourseContentDownloads.getUnitId uses this value as the unit id when its record has no
     * Contents.
     */
    public int getListItemId() {
        return listItemId;
    }

    /**
     * CourseContentDownloads.getImageId returns this code when its record has no Contents.
     */
    public int getListItemImageCode() {
        return listItemImageCode;
    }

    public int getListItemParentId() {
        return listItemParentId;
    }

    /**
     * CourseContentDownloads.getContentName returns this title when its record has no Contents.
     */
    public String getListItemTitle() {
        return listItemTitle;
    }

    public String getPdfSourcePath() {
        return pdfSourcePath;
    }

    public String getRemainigTime() {
        return remainigTime;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getUserCompletionStatus() {
        return userCompletionStatus;
    }

    /**
     * The cast truncates toward zero, so a stored 87.9 would read as 87; values set through
     * setUserScore are already whole.
     */
    public int getUserScore() {
        return (int) userScore;
    }

    public int getUserSuccessStatus() {
        return userSuccessStatus;
    }

    public String getVideoEntryID() {
        return videoEntryID;
    }

    public String getVideoFlavorID() {
        return videoFlavorID;
    }

    public String getVideoKalturaServiceURL() {
        return videoKalturaServiceURL;
    }

    public String getVideoPartnerID() {
        return videoPartnerID;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setAiccSystemID(String aiccSystemID) {
        this.aiccSystemID = aiccSystemID;
    }

    public void setAllowForMobile(int allowForMobile) {
        this.allowForMobile = allowForMobile;
    }

    public void setButtonEnabled(String buttonEnabled) {
        this.buttonEnabled = buttonEnabled;
    }

    public void setButtonWarning(String buttonWarning) {
        this.buttonWarning = buttonWarning;
    }

    public void setCourseFormat(int courseFormat) {
        this.courseFormat = courseFormat;
    }

    public void setCourseSubType(int courseSubType) {
        this.courseSubType = courseSubType;
    }

    public void setCourseSubTypeName(String courseSubTypeName) {
        this.courseSubTypeName = courseSubTypeName;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setInteractionId(int interactionId) {
        this.interactionID = interactionId;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public void setListItemDate(String listItemDate) {
        this.listItemDate = listItemDate;
    }

    public void setListItemId(int listItemId) {
        this.listItemId = listItemId;
    }

    public void setListItemImageCode(int listItemImageCode) {
        this.listItemImageCode = listItemImageCode;
    }

    public void setListItemParentId(int listItemParentId) {
        this.listItemParentId = listItemParentId;
    }

    public void setListItemTitle(String listItemTitle) {
        this.listItemTitle = listItemTitle;
    }

    public void setPdfSourcePath(String pdfSourcePath) {
        this.pdfSourcePath = pdfSourcePath;
    }

    public void setRemainigTime(String remainigTime) {
        this.remainigTime = remainigTime;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setUserCompletionStatus(int userCompletionStatus) {
        this.userCompletionStatus = userCompletionStatus;
    }

    /**
     * The int is widened to double on store, with no loss for any int value.
     */
    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public void setUserSuccessStatus(int userSuccessStatus) {
        this.userSuccessStatus = userSuccessStatus;
    }

    public void setVideoEntryID(String videoEntryID) {
        this.videoEntryID = videoEntryID;
    }

    public void setVideoFlavorID(String videoFlavorID) {
        this.videoFlavorID = videoFlavorID;
    }

    public void setVideoKalturaServiceURL(String videoKalturaServiceURL) {
        this.videoKalturaServiceURL = videoKalturaServiceURL;
    }

    public void setVideoPartnerID(String videoPartnerID) {
        this.videoPartnerID = videoPartnerID;
    }
}
