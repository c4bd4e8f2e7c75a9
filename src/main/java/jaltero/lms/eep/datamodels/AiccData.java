/*
 * Holds one unit's stored AICC record: data text, session id as a string, account and unit ids,
 * and a deleted flag. Gson fills it from server JSON in AiccInteraction, and LocalDbHelper returns
 * and saves it. The ids default to -1 and deleted to false.
 */
package jaltero.lms.eep.datamodels;

public class AiccData {
    private int accountId = -1;
    private String aicc_data;
    private String aicc_sid;
    private Boolean deleted = false;
    private int unitId = -1;

    public int getAccountId() {
        return this.accountId;
    }

    public String getAicc_data() {
        return this.aicc_data;
    }

    public String getAicc_sid() {
        return this.aicc_sid;
    }

    public Boolean getDeleted() {
        return this.deleted;
    }

    public int getUnitId() {
        return this.unitId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setAicc_data(String aicc_data) {
        this.aicc_data = aicc_data;
    }

    public void setAicc_sid(String aicc_sid) {
        this.aicc_sid = aicc_sid;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }
}
