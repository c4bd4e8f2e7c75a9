/*
 * Two-factor modes that Gson reads from the JSON strings "0", "1" and "2"; getValue returns the
 * same number as an int.
 */
package jaltero.lms.eep.datamodels.enums;

import com.google.gson.annotations.SerializedName;

public enum TwoFactorValidationType {
    @SerializedName("0")
    NONE(0),

    @SerializedName("1")
    SMS(1),

    @SerializedName("2")
    EMAIL(2);

    private final int value;

    TwoFactorValidationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
