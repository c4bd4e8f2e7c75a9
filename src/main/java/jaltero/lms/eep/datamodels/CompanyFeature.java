/*
 * Holds one feature entry for an account, with an id, name and status plus an account id and
 * deleted flag, all behind plain getters and setters.
 */
package jaltero.lms.eep.datamodels;

public class CompanyFeature {
    private int accountId = -1;
    private Boolean deleted = false;
    /**
     * Id and status start at -1 and the name at an empty string, so an unset instance returns
     * these instead of 0 or null.
     */
    private int FeatureID = -1;
    private String FeatureName = "";
    private int FeatureStatus = -1;

    public int getAccountId() {
        return accountId;
    }
    public Boolean getDeleted() {
        return deleted;
    }
    public int getFeatureID() {
        return FeatureID;
    }
    public String getFeatureName() {
        return FeatureName;
    }
    public int getFeatureStatus() {
        return FeatureStatus;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }
    public void setFeatureID(int featureID) {
        FeatureID = featureID;
    }
    public void setFeatureName(String featureName) {
        FeatureName = featureName;
    }
    public void setFeatureStatus(int featureStatus) {
        FeatureStatus = featureStatus;
    }
}
