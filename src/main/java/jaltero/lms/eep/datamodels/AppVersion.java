/*
 * Holds a force-update value and the latest version, which is stored as text and read back as an
 * int.
 */
package jaltero.lms.eep.datamodels;

public class AppVersion {
    private int ForceUpdate;
    private String LastVersion;

    public int getForceUpdate() {
        return ForceUpdate;
    }

    /**
     * Parses the stored text on each call, so "12" returns 12. Null or non-numeric text throws
     * NumberFormatException.
     */
    public int getLastVersion() {
        return Integer.parseInt(LastVersion);
    }

    public void setForceUpdate(int forceUpdate) {
        this.ForceUpdate = forceUpdate;
    }

    public void setLastVersion(String lastVersion) {
        this.LastVersion = lastVersion;
    }
}
