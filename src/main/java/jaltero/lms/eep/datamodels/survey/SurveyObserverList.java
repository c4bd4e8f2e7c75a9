/*
 * Holds one observer entry for a survey session: a SurveyPersonalInfo object and a user properties
 * string, each stored and returned as given, with no instructor info field.
 */
package jaltero.lms.eep.datamodels.survey;

public class SurveyObserverList {
    private SurveyPersonalInfo personalInfo;
    private String userProperties;

    public SurveyPersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    public String getUserProperties() {
        return userProperties;
    }

    public void setPersonalInfo(SurveyPersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

    public void setUserProperties(String userProperties) {
        this.userProperties = userProperties;
    }
}
