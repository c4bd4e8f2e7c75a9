/*
 * Pairs a message type code with two flags, changeble and status, both false until set;
 * isChangeble and isStatus read them and the setters overwrite them.
 */
package jaltero.lms.eep.datamodels;

public class PushSettingsItem {
    private boolean changeble;
    private int messageType;
    private boolean status;

    public int getMessageType() {
        return messageType;
    }

    public boolean isChangeble() {
        return changeble;
    }

    public boolean isStatus() {
        return status;
    }

    public void setChangeble(boolean value) {
        this.changeble = value;
    }

    public void setMessageType(int value) {
        this.messageType = value;
    }

    public void setStatus(boolean value) {
        this.status = value;
    }
}
