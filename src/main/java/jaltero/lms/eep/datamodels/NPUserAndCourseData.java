/*
 * Carries the data for one course unit launch: the activity, unit and interaction ids, the AICC or
 * SCORM system id and data, the course's base HTML URL and title, type codes, a token, subtitles,
 * and the v-prefixed id and URL. The fields are private and reached only through plain getters and
 * setters that store and return values unchanged. There are no invariants and no required call
 * order; unset Strings and the list read as null and the ints as 0.
 */
package jaltero.lms.eep.datamodels;

import jaltero.lms.eep.MVPProject.data.network.model.Subtitle;

import java.util.List;

public class NPUserAndCourseData {

    private String activityID;
    private String aiccOrScormSystemID;
    private int appCode;
    /**
     * The AICC or SCORM data is held as one String; nothing here parses or splits it.
     */
    private String courseAiccOrScormData;
    private String courseBaseHtmlUrl;
    private String courseTitle;
    private int courseType;
    private String evidToken;
    private int interactionType;
    private String intereactionID;
    /**
     * getSubtitles returns the stored list itself, so changes made through it show in this object;
     * it is null until setSubtitles is called.
     */
    private List<Subtitle> subtitles;
    private String unitID;
    /**
     * The accessors for this field and vUrl keep the lower-case v, as in getvEvidID and setvUrl.
     */
    private String vEvidID;
    private String vUrl;

    public String getActivityID() {
        return activityID;
    }

    public String getAiccOrScormSystemID() {
        return aiccOrScormSystemID;
    }

    public int getAppCode() {
        return appCode;
    }

    public String getCourseAiccOrScormData() {
        return courseAiccOrScormData;
    }

    public String getCourseBaseHtmlUrl() {
        return courseBaseHtmlUrl;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getEvidToken() {
        return evidToken;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getIntereactionID() {
        return intereactionID;
    }

    public List<Subtitle> getSubtitles() {
        return subtitles;
    }

    public String getUnitID() {
        return unitID;
    }

    public String getvEvidID() {
        return vEvidID;
    }

    public String getvUrl() {
        return vUrl;
    }

    public void setActivityID(String value) {
        this.activityID = value;
    }

    public void setAiccOrScormSystemID(String value) {
        this.aiccOrScormSystemID = value;
    }

    public void setAppCode(int value) {
        this.appCode = value;
    }

    public void setCourseAiccOrScormData(String value) {
        this.courseAiccOrScormData = value;
    }

    public void setCourseBaseHtmlUrl(String value) {
        this.courseBaseHtmlUrl = value;
    }

    public void setCourseTitle(String value) {
        this.courseTitle = value;
    }

    public void setCourseType(int value) {
        this.courseType = value;
    }

    public void setEvidToken(String value) {
        this.evidToken = value;
    }

    public void setInteractionType(int value) {
        this.interactionType = value;
    }

    public void setIntereactionID(String value) {
        this.intereactionID = value;
    }

    public void setSubtitles(List<Subtitle> value) {
        this.subtitles = value;
    }

    public void setUnitID(String value) {
        this.unitID = value;
    }

    public void setvEvidID(String value) {
        this.vEvidID = value;
    }

    public void setvUrl(String value) {
        this.vUrl = value;
    }
}
