/*
 * Holds two user preference flags, cellular use and automatic advance to the next video, each with
 * a getter and setter.
 */
package jaltero.lms.eep.datamodels;

public class Settings {

    private boolean isCellularActive;
    private boolean videoAutoNext;
    /**
     * A new instance starts with cellular off and auto-next on, so callers get these defaults
     * until they set their own values.
     */
    public Settings() {
        this.isCellularActive = false;
        this.videoAutoNext = true;
    }

    public boolean isCellularActive() {
        return isCellularActive;
    }

    public boolean isVideoAutoNext() {
        return videoAutoNext;
    }

    public void setCellularActive(boolean cellularActive) {
        isCellularActive = cellularActive;
    }

    public void setVideoAutoNext(boolean isVideoAutoNext) {
        this.videoAutoNext = isVideoAutoNext;
    }
}
