package jaltero.lms.eep.datamodels;

/**
 * One entry of an instructor's "companies" list.
 */
public class Companies {
    private String name;

    public String getName() {
        return name;
    }
}
