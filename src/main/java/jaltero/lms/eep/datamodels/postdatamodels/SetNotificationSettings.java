/*
 * Collects, through setters only, whether one message type is switched on or off for one user.
 */
package jaltero.lms.eep.datamodels.postdatamodels;

/**
 * One entry of the pushNotification/SetNotifications request.
 */
public class SetNotificationSettings {
    private boolean status;
    private int messageType;
    private int userID;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
}
