package jaltero.lms.eep.datamodels.activity;

/**
 * One category of the "activityCategories"/"courseCategories" lists. parent is the id of the
 * parent category, 0 for a root.
 */
public class ActivityCategory {
    private int id;
    private String title;
    private int parent;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getParent() {
        return parent;
    }
}
