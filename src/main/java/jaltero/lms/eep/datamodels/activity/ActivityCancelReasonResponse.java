package jaltero.lms.eep.datamodels.activity;

/**
 * This class provides setters and getters of result of cancel activity request
 * from user.
 */

public class ActivityCancelReasonResponse {
    /**
     * Defaults to false, so a response that never sets this value reads as not cancelled.
     */
    private boolean isCancelled;
    private String message;

    public String getMessage() {
        return message;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
