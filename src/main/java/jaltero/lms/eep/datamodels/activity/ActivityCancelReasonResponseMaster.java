package jaltero.lms.eep.datamodels.activity;

/**
 * This class wraps the result of cancel activity request
 * from user.
 */

public class ActivityCancelReasonResponseMaster {
    /**
     * Public and also exposed by accessors; null until set, so check it before reading the result.
     */
    public ActivityCancelReasonResponse activityUserCancel;

    public ActivityCancelReasonResponse getActivityUserCancel() {
        return activityUserCancel;
    }

    public void setActivityUserCancel(ActivityCancelReasonResponse activityUserCancel) {
        this.activityUserCancel = activityUserCancel;
    }
}
