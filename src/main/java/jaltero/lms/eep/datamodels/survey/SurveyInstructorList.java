/*
 * Holds one instructor entry for a survey session: an instructor info string, a SurveyPersonalInfo
 * object and a user properties string, each with a plain getter and setter that store and return
 * the value as given.
 */
package jaltero.lms.eep.datamodels.survey;

public class SurveyInstructorList {
    /**
     * Each field starts null until its setter runs; nothing here checks or parses the strings.
     */
    private String instructorInfo;
    private SurveyPersonalInfo personalInfo;
    private String userProperties;

    public String getInstructorInfo() {
        return instructorInfo;
    }

    public SurveyPersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    public String getUserProperties() {
        return userProperties;
    }

    public void setInstructorInfo(String instructorInfo) {
        this.instructorInfo = instructorInfo;
    }

    public void setPersonalInfo(SurveyPersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

    public void setUserProperties(String userProperties) {
        this.userProperties = userProperties;
    }
}
