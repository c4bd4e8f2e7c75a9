package jaltero.lms.eep.datamodels;

/**
 * The "personalInfo" part of an instructor record.
 */
public class PersonalInfo {
    private String name;
    private String surname;

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }
}
