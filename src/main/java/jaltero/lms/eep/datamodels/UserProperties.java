package jaltero.lms.eep.datamodels;

/**
 * One name/value property of an instructor, e.g. "SIRKET".
 */
public class UserProperties {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
