package jaltero.lms.eep.datamodels;

/**
 * One code/value pair of system/GetSystemVariables. Both are text, e.g. "242" and a URL.
 */
public class SystemVariable {
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
