/*
 * Carries a survey's descriptive settings, with names, dates and text held as strings plus integer
 * type and status codes, and can show a dialog naming the survey's type. Apart from getters and
 * setters, the only logic is showSurveyInfo. It builds an AlertDialog on the app's current
 * activity, resizes it to a fraction of the screen and fills one text view from a string resource
 * chosen by surveyType. SurveyBase reads surveyType and takingShape from here to decide how
 * questions are grouped.
 */
package jaltero.lms.eep.datamodels.survey;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.uiobjects.EncTextView;

public class SurveyInfo {

    private String accessLevel;
    private String activity;
    private String activityCategory;
    private String activityPhotoUrl;
    private boolean allUsers;
    private int compulsoryQuesCount;
    /**
     * Dates here are plain strings; nothing in this class parses or checks them.
     */
    private String creationDate;
    private String creator;
    private String education;
    private String educationPhotoUrl;
    private String educationType;
    private String educationUnit;
    private int educationUnitType;
    private String endDate;
    /**
     * Accessed through isCompulsory() and setCompulsory() rather than through names built on the
     * field name.
     */
    private boolean isCompulsory;
    private String lastArticle;
    private int listStatus;
    private String portalResultShow;
    private String portalSurvey;
    private int responseUpdate;
    private String sessionInfos;
    private String startDate;
    private String status;
    private String surveyCoverLetter;
    private String surveyDescription;
    private String surveyName;
    /**
     * Selects the label in showSurveyInfo for the values -1 through 4. The value 2 also turns on
     * session repetition in SurveyBase.prepareQuestions when sessions exist.
     */
    private int surveyType;
    /**
     * A value of 1 makes SurveyBase.prepareQuestions group the questions when the session branch
     * does not apply.
     */
    private int takingShape;
    private String userClass;
    private String versionSurveyCode;

    public String getAccessLevel() {
        return accessLevel;
    }

    public String getActivity() {
        return activity;
    }

    public String getActivityCategory() {
        return activityCategory;
    }

    public String getActivityPhotoUrl() {
        return activityPhotoUrl;
    }

    public boolean isAllUsers() {
        return allUsers;
    }

    public int getCompulsoryQuesCount() {
        return compulsoryQuesCount;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getCreator() {
        return creator;
    }

    public String getEducation() {
        return education;
    }

    public String getEducationPhotoUrl() {
        return educationPhotoUrl;
    }

    public String getEducationType() {
        return educationType;
    }

    public String getEducationUnit() {
        return educationUnit;
    }

    public int getEducationUnitType() {
        return educationUnitType;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean isCompulsory() {
        return isCompulsory;
    }

    public String getLastArticle() {
        return lastArticle;
    }

    public int getListStatus() {
        return listStatus;
    }

    public String getPortalResultShow() {
        return portalResultShow;
    }

    public String getPortalSurvey() {
        return portalSurvey;
    }

    public int getResponseUpdate() {
        return responseUpdate;
    }

    public String getSessionInfos() {
        return sessionInfos;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public String getSurveyCoverLetter() {
        return surveyCoverLetter;
    }

    public String getSurveyDescription() {
        return surveyDescription;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public int getSurveyType() {
        return surveyType;
    }

    public int getTakingShape() {
        return takingShape;
    }

    public String getUserClass() {
        return userClass;
    }

    public String getVersionSurveyCode() {
        return versionSurveyCode;
    }

    public void setAccessLevel(String accessLevel) {
        this.accessLevel = accessLevel;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setActivityCategory(String activityCategory) {
        this.activityCategory = activityCategory;
    }

    public void setActivityPhotoUrl(String activityPhotoUrl) {
        this.activityPhotoUrl = activityPhotoUrl;
    }

    public void setAllUsers(boolean allUsers) {
        this.allUsers = allUsers;
    }

    public void setCompulsory(boolean compulsory) {
        isCompulsory = compulsory;
    }

    public void setCompulsoryQuesCount(int compulsoryQuesCount) {
        this.compulsoryQuesCount = compulsoryQuesCount;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEducationPhotoUrl(String educationPhotoUrl) {
        this.educationPhotoUrl = educationPhotoUrl;
    }

    public void setEducationType(String educationType) {
        this.educationType = educationType;
    }

    public void setEducationUnit(String educationUnit) {
        this.educationUnit = educationUnit;
    }

    public void setEducationUnitType(int educationUnitType) {
        this.educationUnitType = educationUnitType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setLastArticle(String lastArticle) {
        this.lastArticle = lastArticle;
    }

    public void setListStatus(int listStatus) {
        this.listStatus = listStatus;
    }

    public void setPortalResultShow(String portalResultShow) {
        this.portalResultShow = portalResultShow;
    }

    public void setPortalSurvey(String portalSurvey) {
        this.portalSurvey = portalSurvey;
    }

    public void setResponseUpdate(int responseUpdate) {
        this.responseUpdate = responseUpdate;
    }

    public void setSessionInfos(String sessionInfos) {
        this.sessionInfos = sessionInfos;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSurveyCoverLetter(String surveyCoverLetter) {
        this.surveyCoverLetter = surveyCoverLetter;
    }

    public void setSurveyDescription(String surveyDescription) {
        this.surveyDescription = surveyDescription;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public void setSurveyType(int surveyType) {
        this.surveyType = surveyType;
    }

    public void setTakingShape(int takingShape) {
        this.takingShape = takingShape;
    }

    public void setUserClass(String userClass) {
        this.userClass = userClass;
    }

    public void setVersionSurveyCode(String versionSurveyCode) {
        this.versionSurveyCode = versionSurveyCode;
    }

    /**
     * Must run on the UI thread while a current activity is available, because it creates and
     * shows a dialog there. The dialog is shown before it is resized and filled, so its window
     * attributes exist to copy and findViewById can reach the inflated layout.
     */
    public void showSurveyInfo () {
        // The current activity is cast to FragmentActivity, so any other activity type raises a
        // ClassCastException here; after the cast it is used only through the Activity API.
        Activity activity = (FragmentActivity) EEPApp.getInstance().getCurrentActivity();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        // The layout is inflated with no parent because the dialog supplies the container, so the
        // root's layout parameters are not applied.
        View view = inflater.inflate(R.layout.alertview_survey_type, null);

        dialogBuilder.setView(view);

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // Starts from a copy of the shown window's attributes, so only the width and height
        // change.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

        // Sizes are fractions of the display in pixels, truncated by the int cast. On a 1080 by
        // 2340 phone the dialog is 918 by 374, since 2340 times 0.16 is 374.4. A tablet gets a
        // narrower but taller share of 36% by 18%.
        if (EEPApp.getInstance().isTablet()) {
            lp.width = (int) (metrics.widthPixels * 0.36);
            lp.height = (int) (metrics.heightPixels * 0.18);
        } else {
            lp.width = (int) (metrics.widthPixels * 0.85);
            lp.height = (int) (metrics.heightPixels * 0.16);
        }
        // Applying the attributes after show() resizes the window that is already visible.
        dialog.getWindow().setAttributes(lp);

        // The lookup runs on the dialog, which finds the view inside the layout inflated above.
        EncTextView tv_survey_type = (EncTextView) dialog.findViewById(R.id.tv_survey_type);
        // Each known type maps to its own string resource, so the label follows the device locale.
        // Values outside -1 to 4 match no branch and leave the text as the layout defines it.
        if (surveyType == 0) {
            tv_survey_type.setText(activity.getResources().getString(R.string.kullanıcı_bilgi_anketi));
        } else if (surveyType == 1) {
            tv_survey_type.setText(activity.getResources().getString(R.string.etkinlik_degerlendirme));
        } else if (surveyType == 2) {
            tv_survey_type.setText(activity.getResources().getString(R.string.egitim_degerlendirme));
        }else if (surveyType == 3) {
            tv_survey_type.setText(activity.getResources().getString(R.string.etkinlik_davranis));
        } else if (surveyType == 4) {
            tv_survey_type.setText(activity.getResources().getString(R.string.egitim_davranis));
        } else if (surveyType == -1) {
            tv_survey_type.setText(activity.getResources().getString(R.string.mob_anketi));
        }
    }
}
