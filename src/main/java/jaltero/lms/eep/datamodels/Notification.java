/*
 * Holds one notification record: its push id, unique id and type, the text and sent date, whether
 * it has been seen, and the activity, group, survey, user and wall post it relates to. Every field
 * has a plain getter and setter with no logic, so values that are set are returned unchanged.
 */
package jaltero.lms.eep.datamodels;

public class Notification {
    private int activityID;
    private int groupID;
    private String groupName;
    /**
     * The field is named isSeen but its accessors are isSeen() and setSeen(boolean), so the bean
     * property they form is seen; it is false until set.
     */
    private boolean isSeen;
    private String notificationText;
    private int pushID;

    private int pushType;
    /**
     * pushUniqueID is a String and pushID an int; nothing ties one to the other.
     */
    private String pushUniqueID;
    /**
     * The sent date is kept as a String and never parsed here.
     */
    private String sentDate;
    private int surveyID;
    private int userID;
    private int wallPostID;

    public int getActivityID() {
        return activityID;
    }

    public int getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public int getPushID() {
        return pushID;
    }

    public int getPushType() {
        return pushType;
    }

    public String getPushUniqueID() {
        return pushUniqueID;
    }

    public String getSentDate() {
        return sentDate;
    }

    public int getSurveyID() {
        return surveyID;
    }

    public int getUserID() {
        return userID;
    }

    public int getWallPostID() {
        return wallPostID;
    }

    public boolean isSeen() {
        return isSeen;
    }

    public void setActivityID(int value) {
        this.activityID = value;
    }

    public void setGroupID(int value) {
        this.groupID = value;
    }

    public void setGroupName(String value) {
        this.groupName = value;
    }

    public void setNotificationText(String value) {
        this.notificationText = value;
    }

    public void setPushID(int value) {
        this.pushID = value;
    }

    public void setPushType(int value) {
        this.pushType = value;
    }

    public void setPushUniqueID(String value) {
        this.pushUniqueID = value;
    }

    public void setSeen(boolean value) {
        this.isSeen = value;
    }

    public void setSentDate(String value) {
        this.sentDate = value;
    }

    public void setSurveyID(int value) {
        this.surveyID = value;
    }

    public void setUserID(int value) {
        this.userID = value;
    }

    public void setWallPostID(int value) {
        this.wallPostID = value;
    }
}
