package jaltero.lms.eep.datamodels;

/**
 * One entry of a unit's "contentTypes" list.
 */
public class ContentTypes {
    private String title;

    public String getTitle() {
        return title;
    }
}
