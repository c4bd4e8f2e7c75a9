/*
 * Wraps an array of ActivityListItem entries as a single object.
 */
package jaltero.lms.eep.datamodels.activity;

public class ActivityLists {
    private ActivityListItem[] activityLists;

    public ActivityListItem[] getActivityLists() {
        return activityLists;
    }

    public void setActivityLists(ActivityListItem[] activityLists) {
        this.activityLists = activityLists;
    }
}
