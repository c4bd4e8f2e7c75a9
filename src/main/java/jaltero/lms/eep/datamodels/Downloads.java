/*
 * Holds one download record as plain mutable fields, each with its own getter and setter, and no
 * logic, validation or derived values linking them. It implements Serializable, so an instance can
 * be written out whole through Java object serialization; no field is transient, so every field is
 * included.
 */
package jaltero.lms.eep.datamodels;

import java.io.Serializable;

public class Downloads implements Serializable {
    /**
     * Pinned at 1 so the class identity in a serialized stream does not depend on a generated
     * value; a stream whose number differs from this one will not deserialize into this class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The int fields start at 0 until set, so a stored 0 cannot be told apart from a value that
     * was never supplied.
     */
    private int activityId;
    private int downloadAmount;
    /**
     * Both dates are kept as raw strings; nothing here parses or checks a format, so ordering or
     * comparing them happens elsewhere.
     */
    private String downloadEndDate;
    private String downloadStartDate;
    private int downloadState;
    private int filesize;
    private int queueOrder;
    private int unitId;
    /**
     * Starts as the empty string rather than null, so reading it before any set returns an empty
     * name; setLocalFileName can still store null.
     */
    private String localFileName = "";

    public int getActivityId() {
        return this.activityId;
    }

    public int getDownloadAmount() {
        return this.downloadAmount;
    }

    public String getDownloadEndDate() {
        return this.downloadEndDate;
    }

    public String getDownloadStartDate() {
        return this.downloadStartDate;
    }

    public int getDownloadState() {
        return this.downloadState;
    }

    public int getFilesize() {
        return this.filesize;
    }

    public String getLocalFileName() {
        return this.localFileName;
    }

    public int getQueueOrder() {
        return this.queueOrder;
    }

    public int getUnitId() {
        return this.unitId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setDownloadAmount(int downloadAmount) {
        this.downloadAmount = downloadAmount;
    }

    public void setDownloadEndDate(String downloadEndDate) {
        this.downloadEndDate = downloadEndDate;
    }

    public void setDownloadStartDate(String downloadStartDate) {
        this.downloadStartDate = downloadStartDate;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public void setQueueOrder(int queueOrder) {
        this.queueOrder = queueOrder;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }
}
