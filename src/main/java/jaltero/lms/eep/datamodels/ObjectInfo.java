/*
 * Describes the object a push points at, through ids for the activity, object, social group and
 * survey, a push type, and group and item titles. Getters and setters copy values straight in and
 * out with no checks, and every int reads 0 until it is set.
 */
package jaltero.lms.eep.datamodels;

public class ObjectInfo {

    private int activityID;
    private String groupDesciption;
    private String groupTitle;
    /**
     * objectID, socialGroupID and surveyID are separate ints; a value of 0 cannot be told apart
     * from an id that was never set.
     */
    private int objectID;
    private int operationType;
    private int pushType;
    private int socialGroupID;
    private int surveyID;
    private String title;
    private int unitID;

    public int getActivityID() {
        return activityID;
    }

    public String getGroupDesciption() {
        return groupDesciption;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public int getObjectID() {
        return objectID;
    }

    public int getPushType() {
        return pushType;
    }

    public int getSocialGroupID() {
        return socialGroupID;
    }

    public int getSurveyID() {
        return surveyID;
    }

    public String getTitle() {
        return title;
    }

    public void setActivityID(int value) {
        this.activityID = value;
    }

    public void setGroupDesciption(String value) {
        this.groupDesciption = value;
    }

    public void setGroupTitle(String value) {
        this.groupTitle = value;
    }

    public void setObjectID(int value) {
        this.objectID = value;
    }

    public void setPushType(int value) {
        this.pushType = value;
    }

    public void setSocialGroupID(int value) {
        this.socialGroupID = value;
    }

    public void setSurveyID(int value) {
        this.surveyID = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }
}
