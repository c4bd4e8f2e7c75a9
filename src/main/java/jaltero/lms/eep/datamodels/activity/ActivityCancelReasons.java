package jaltero.lms.eep.datamodels.activity;

/**
 * This class provides a array for list of reasons of activity cancellation
 */

public class ActivityCancelReasons {
    /**
     * Null until set, so callers must check before iterating; the array is stored, not copied.
     */
    private ActivityCancelReason[] cancelReasons;

    public ActivityCancelReason[] getCancelReasons() {
        return cancelReasons;
    }

    public void setCancelReasons(ActivityCancelReason[] cancelReasons) {
        this.cancelReasons = cancelReasons;
    }
}
