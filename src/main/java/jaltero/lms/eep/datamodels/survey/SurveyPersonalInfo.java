package jaltero.lms.eep.datamodels.survey;

/**
 * The "personalInfo" of a session instructor or observer; userCode 0 means no user.
 */
public class SurveyPersonalInfo {
    private int userCode;
    private String name;
    private String surname;
    private String photoURL;

    public int getUserCode() {
        return userCode;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getPhotoURL() {
        return photoURL;
    }
}
