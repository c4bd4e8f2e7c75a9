/*
 * Holds whether the password can be updated and the list of password requirement strings, read
 * from the JSON keys named in the Gson annotations.
 */
package jaltero.lms.eep.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PasswordSettings {

    @SerializedName("CanUpdatePassword")
    private boolean canUpdatePassword;

    /**
     * Starts as an empty list, so the getter returns non-null until a null is set.
     */
    @SerializedName("PasswordRequirements")
    private ArrayList<String> passwordRequirements = new ArrayList<>();

    public ArrayList<String> getPasswordRequirements() {
        return passwordRequirements;
    }

    public boolean isCanUpdatePassword() {
        return canUpdatePassword;
    }

    public void setCanUpdatePassword(boolean value) {
        this.canUpdatePassword = value;
    }

    public void setPasswordRequirements(ArrayList<String> value) {
        this.passwordRequirements = value;
    }
}
