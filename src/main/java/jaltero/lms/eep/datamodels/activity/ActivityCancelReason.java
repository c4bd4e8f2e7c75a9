/*
 * Models one cancellation reason as an id and a display name, plus a selection flag that is stored
 * and read back unchanged.
 */
package jaltero.lms.eep.datamodels.activity;

/**
 * This class provides a model for holding reasons of activity cancellations.
 */

public class ActivityCancelReason {
    /**
     * Starts false, so a new reason is unselected until setSelected(true) is called.
     */
    private boolean isSelected = false;
    private int reasonID;
    private String reasonName;

    public int getReasonID() {
        return reasonID;
    }

    public String getReasonName() {
        return reasonName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setReasonID(int reasonID) {
        this.reasonID = reasonID;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
