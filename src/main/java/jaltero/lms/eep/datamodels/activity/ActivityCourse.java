/*
 * Holds the data of one course: its texts, flags for what the user may do with it, counts of
 * likes, dislikes, comments and shares, and links to a unit, categories, app infos and
 * attachments. Every member is a plain getter or setter over one field, with no checks and nothing
 * computed from other fields. Five text getters return an empty string in place of null, while
 * title and image file name can still come back null. Five boolean fields each have two setters
 * with different names that write the same field.
 */
package jaltero.lms.eep.datamodels.activity;

import jaltero.lms.eep.datamodels.AppInfos;
import jaltero.lms.eep.datamodels.Attachment;

import java.util.ArrayList;

/**
 * This class provides setters and getters of one course.
 */

public class ActivityCourse {
    /**
     * Starts as an empty list, so getAttachments returns a non-null list unless setAttachments is
     * given null.
     */
    private ArrayList<Attachment> attachments = new ArrayList<Attachment>();
    private boolean canRecommendCourse;
    private boolean canRegisterCourse;
    private boolean canRequestCourse;
    private boolean expireErrorExist;
    private boolean hasRequested;
    private boolean isExpired;
    private boolean isMobile;
    private boolean isNative;
    private boolean isNew;
    /**
     * Written only by setRepeatedRequestCourse and read by isRepeatedRequestCourse.
     */
    private boolean isRepeatedRequestCourse;
    private boolean isVirtualClass;
    private boolean isWaitingRequest;
    private int contentFormat;
    private int contentType;
    private int courseCategory;
    private int courseType;
    /**
     * Kept apart from objectID; each has its own getter and setter and neither is derived from the
     * other.
     */
    private int id;
    private int lang;
    private int messageLecturerId;
    /**
     * These counts are stored as given; nothing here keeps them in step with userHasLiked or
     * userHasDisliked.
     */
    private int numberOfComments;
    private int numberOfDislikes;
    private int numberOfLikes;
    private int numberOfShares;
    private int objectID;
    private String contentTargetDescription;
    private String courseAppendix;
    private String courseTargetDescription;
    private String courseTargetGroup;
    private String description;
    private String imageFileName;
    private String title;
    private ActivityUnit activityUnit;
    /**
     * Both arrays stay null until their setters run, and their getters return the stored array
     * itself.
     */
    private AppInfos[] appInfos;
    private ActivityCategory[] courseCategories;
    private boolean userHasDisliked;
    private boolean userHasLiked;
    /**
     * Defaults to 0.0 until setEstimatedMin is called.
     */
    private double estimatedMin;


    /**
     * Returns null until setActivityUnit is called.
     */
    public ActivityUnit getActivityUnit() {
        return activityUnit;
    }

    public AppInfos[] getAppInfos() {
        return appInfos;
    }

    public ArrayList<Attachment> getAttachments() {
        // Hands out the stored list itself, so a caller that adds to or removes from it changes
        // this course's attachments.
        return attachments;
    }

    public int getContentFormat() {
        return contentFormat;
    }

    public String getContentTargetDescription() {
        // Returns "" for null so callers can use the text without a null check; getCourseAppendix,
        // getCourseTargetDescription, getCourseTargetGroup and getDescription follow the same
        // rule.
        return contentTargetDescription == null ? "" : contentTargetDescription;
    }

    public int getContentType() {
        return contentType;
    }

    public String getCourseAppendix() {
        return courseAppendix == null ? "" : courseAppendix;
    }

    public ActivityCategory[] getCourseCategories() {
        return courseCategories;
    }

    public int getCourseCategory() {
        return courseCategory;
    }

    public String getCourseTargetDescription() {
        return courseTargetDescription == null ? "" : courseTargetDescription;
    }

    public String getCourseTargetGroup() {
        return courseTargetGroup == null ? "" : courseTargetGroup;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public double getEstimatedMin() {
        return estimatedMin;
    }

    public int getId() {
        return id;
    }

    public String getImageFileName() {
        // Unlike the five null-safe text getters, returns null when no file name was set.
        return imageFileName;
    }

    public int getLang() {
        return lang;
    }

    public int getMessageLecturerId() {
        return messageLecturerId;
    }

    public int getNumberOfComments() {
        return numberOfComments;
    }

    public int getNumberOfDislikes() {
        return numberOfDislikes;
    }

    public int getNumberOfLikes() {
        return numberOfLikes;
    }

    public int getNumberOfShares() {
        return numberOfShares;
    }

    public int getObjectID() {
        return objectID;
    }

    public String getTitle() {
        // Returns null when no title was set, unlike the null-safe text getters.
        return title;
    }

    public boolean isCanRecommendCourse() {
        return canRecommendCourse;
    }

    public boolean isCanRegisterCourse() {
        return canRegisterCourse;
    }

    public boolean isCanRequestCourse() {
        return canRequestCourse;
    }

    /**
     * Reads the one field written by both setExpired and setIsExpired.
     */
    public boolean isExpired() {
        return isExpired;
    }

    public boolean isHasRequested() {
        return hasRequested;
    }

    /**
     * Reads the field written by both setIsMobile and setMobile.
     */
    public boolean isMobile() {
        return isMobile;
    }

    /**
     * Reads the field written by both setIsNative and setNative.
     */
    public boolean isNative() {
        return isNative;
    }

    /**
     * Reads the field written by both setIsNew and setNew.
     */
    public boolean isNew() {
        return isNew;
    }

    public boolean isRepeatedRequestCourse() {
        return isRepeatedRequestCourse;
    }

    public boolean isUserHasDisliked() {
        return userHasDisliked;
    }

    public boolean isUserHasLiked() {
        return userHasLiked;
    }

    /**
     * Reads the field written by both setIsVirtualClass and setVirtualClass.
     */
    public boolean isVirtualClass() {
        return isVirtualClass;
    }

    public boolean isWaitingRequest() {
        return isWaitingRequest;
    }

    public void setActivityUnit(ActivityUnit activityUnit) {
        this.activityUnit = activityUnit;
    }

    public void setAppInfos(AppInfos[] appInfos) {
        this.appInfos = appInfos;
    }

    /**
     * Stores the given list itself, replacing the initial empty list; passing null makes
     * getAttachments return null.
     */
    public void setAttachments(ArrayList<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setCanRecommendCourse(boolean canRecommendCourse) {
        this.canRecommendCourse = canRecommendCourse;
    }

    public void setCanRegisterCourse(boolean canRegisterCourse) {
        this.canRegisterCourse = canRegisterCourse;
    }

    public void setCanRequestCourse(boolean canRequestCourse) {
        this.canRequestCourse = canRequestCourse;
    }

    public void setContentFormat(int contentFormat) {
        this.contentFormat = contentFormat;
    }

    public void setContentTargetDescription(String contentTargetDescription) {
        this.contentTargetDescription = contentTargetDescription;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCourseAppendix(String courseAppendix) {
        this.courseAppendix = courseAppendix;
    }

    public void setCourseCategories(ActivityCategory[] courseCategories) {
        this.courseCategories = courseCategories;
    }

    public void setCourseCategory(int courseCategory) {
        this.courseCategory = courseCategory;
    }

    public void setCourseTargetDescription(String courseTargetDescription) {
        this.courseTargetDescription = courseTargetDescription;
    }

    public void setCourseTargetGroup(String courseTargetGroup) {
        this.courseTargetGroup = courseTargetGroup;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEstimatedMin(double estimatedMin) {
        this.estimatedMin = estimatedMin;
    }

    /**
     * The value is read back only through expireErrorExist().
     */
    public void setExpireErrorExist(boolean expireErrorExist) {
        this.expireErrorExist = expireErrorExist;
    }

    /**
     * Same effect as setIsExpired: both assign isExpired.
     */
    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public void setHasRequested(boolean hasRequested) {
        this.hasRequested = hasRequested;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    /**
     * Same effect as setExpired: both assign isExpired.
     */
    public void setIsExpired(boolean expired) {
        isExpired = expired;
    }

    public void setIsMobile(boolean mobile) {
        isMobile = mobile;
    }

    public void setIsNative(boolean aNative) {
        isNative = aNative;
    }

    public void setIsNew(boolean aNew) {
        isNew = aNew;
    }

    public void setIsVirtualClass(boolean virtualClass) {
        isVirtualClass = virtualClass;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }

    public void setMessageLecturerId(int messageLecturerId) {
        this.messageLecturerId = messageLecturerId;
    }

    /**
     * Same effect as setIsMobile.
     */
    public void setMobile(boolean mobile) {
        isMobile = mobile;
    }

    /**
     * Same effect as setIsNative.
     */
    public void setNative(boolean aNative) {
        isNative = aNative;
    }

    /**
     * Same effect as setIsNew.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setNumberOfComments(int numberOfComments) {
        this.numberOfComments = numberOfComments;
    }

    public void setNumberOfDislikes(int numberOfDislikes) {
        this.numberOfDislikes = numberOfDislikes;
    }

    public void setNumberOfLikes(int numberOfLikes) {
        this.numberOfLikes = numberOfLikes;
    }

    public void setNumberOfShares(int numberOfShares) {
        this.numberOfShares = numberOfShares;
    }

    public void setObjectID(int objectID) {
        this.objectID = objectID;
    }

    public void setRepeatedRequestCourse(boolean repeatedRequestCourse) {
        isRepeatedRequestCourse = repeatedRequestCourse;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserHasDisliked(boolean userHasDisliked) {
        this.userHasDisliked = userHasDisliked;
    }

    public void setUserHasLiked(boolean userHasLiked) {
        this.userHasLiked = userHasLiked;
    }

    /**
     * Same effect as setIsVirtualClass.
     */
    public void setVirtualClass(boolean virtualClass) {
        isVirtualClass = virtualClass;
    }

    public void setWaitingRequest(boolean waitingRequest) {
        isWaitingRequest = waitingRequest;
    }

    /**
     * The only reader of the flag set by setExpireErrorExist; unlike every other reader here it
     * has no get or is prefix.
     */
    public boolean expireErrorExist() {
        return expireErrorExist;
    }
}
