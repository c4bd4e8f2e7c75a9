/*
 * Holds one survey assignment for an activity and, through showSurvey, opens SurveyActivity with
 * the stored fields passed as Intent extras. The getters and setters only read or write fields;
 * showSurvey reads them at call time, so values must be set before it runs. The Intent is launched
 * from the application instance rather than an Activity, which is why it carries
 * FLAG_ACTIVITY_NEW_TASK.
 */
package jaltero.lms.eep.datamodels.survey;

import android.content.Intent;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.activities.SurveyActivity;

public class ActivitySurvey {

    private int activityID;
    private SurveyInfo info;
    private int operationType;
    private int surveyID;
    private int surveyType;
    private int unitID;
    private int userID;
    private String relatedUserName;
    private String relatedUserSurname;
    private int relatedUserID;

    public int getActivityID() {
        return activityID;
    }

    public SurveyInfo getInfo() {
        return info;
    }

    public int getOperationType() {
        return operationType;
    }

    public int getSurveyID() {
        return surveyID;
    }

    public int getSurveyType() {
        return surveyType;
    }

    public int getUnitID() {
        return unitID;
    }

    public int getUserID() {
        return userID;
    }
    public String getrelatedName(){ return relatedUserName;}
    public String getrelatedSurname(){ return relatedUserSurname;}
    public int getrelatedUserID(){ return relatedUserID;}

    public void setActivityID(int activityID) {
        this.activityID = activityID;
    }

    public void setInfo(SurveyInfo info) {
        this.info = info;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }
    public void setRelatedUserID(){ this.relatedUserID = relatedUserID;}

    public void setSurveyID(int surveyID) {
        this.surveyID = surveyID;
    }

    public void setSurveyType(int surveyType) {
        this.surveyType = surveyType;
    }

    public void setUnitID(int unitID) {
        this.unitID = unitID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setrelatedName(){ this.relatedUserName = relatedUserName;}
    public void setrelatedSurname(){ this.relatedUserSurname = relatedUserSurname;}

    /**
     * Builds the launch Intent from the current field values; the user id is put under both
     * "userId" and "userID", and the related-user fields are put even when unset (null names, id
     * 0).
     */
    public void showSurvey() {
        Intent intent = new Intent(EEPApp.getInstance(), SurveyActivity.class);
        intent.putExtra("surveyID", surveyID);
        intent.putExtra("activityID", activityID);
        intent.putExtra("unitID", unitID);
        intent.putExtra("operationType", operationType);
        intent.putExtra("relatedUserID", relatedUserID);
        intent.putExtra("relatedUserName", relatedUserName);
        intent.putExtra("relatedUserSurname", relatedUserSurname);
        intent.putExtra("userId", userID);

        // A non-null info object's survey type is used instead of this object's own surveyType;
        // the field is used only when info is null.
        if (info != null) {
            intent.putExtra("surveyType", info.getSurveyType());
        } else {
            intent.putExtra("surveyType", getSurveyType());
        }
        intent.putExtra("userID", userID);
        // Android requires a new task when an activity is started from a non-Activity context such
        // as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EEPApp.getInstance().startActivity(intent);
    }
}
