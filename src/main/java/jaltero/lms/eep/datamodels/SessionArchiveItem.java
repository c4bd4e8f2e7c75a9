/*
 * Mutable record for one archived session: a numeric ID, a title, an added-on value kept as text,
 * and a download URL. Each is exposed by a getter and setter with no validation.
 */
package jaltero.lms.eep.datamodels;

public class SessionArchiveItem {
    private int ID;
    private String title;
    /**
     * Stored as a plain String; no date parsing or format check is done here.
     */
    private String addedOn;
    private String downloadUrl;

    public String getAddedOn() {
        return addedOn;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
