/*
 * Carries four int switches for site features offered before login, filled by Gson from a JSON
 * object whose keys are numeric strings, not the field names. Each value is stored and returned
 * unchanged by a plain getter and setter pair.
 */
package jaltero.lms.eep.datamodels.GetCustomizationListBeforeLogin;

import com.google.gson.annotations.SerializedName;

/**
 * This class provides setters and getters of site features
 * that are available before login.
 */

public class GetCustomizationListBeforeLogin {

    @SerializedName("275")
    private int isSMSActive;
    @SerializedName("130")
    private int isSSOActive;
    @SerializedName("248")
    private int isSamlActive;
    @SerializedName("272")
    private int isCanResetPasswordActive;

    public int getIsCanResetPasswordActive() {
        return isCanResetPasswordActive;
    }

    public int getIsSMSActive() {
        return isSMSActive;
    }

    public int getIsSSOActive() {
        return isSSOActive;
    }

    public int getIsSamlActive() {
        return isSamlActive;
    }

    public void setIsCanResetPasswordActive(int isCanResetPasswordActive) {
        this.isCanResetPasswordActive = isCanResetPasswordActive;
    }

    public void setIsSMSActive(int isSMSActive) {
        this.isSMSActive = isSMSActive;
    }

    public void setIsSSOActive(int isSSOActive) {
        this.isSSOActive = isSSOActive;
    }

    public void setIsSamlActive(int isSamlActive) {
        this.isSamlActive = isSamlActive;
    }
}
