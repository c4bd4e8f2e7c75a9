package jaltero.lms.eep.datamodels;

/**
 * One code/value pair of system/GetSystemCustomizations. Both are text, e.g. "124" and "1".
 */
public class SystemCustomization {
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
