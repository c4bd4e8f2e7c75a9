/*
 * Pairs a question id with the chosen option code and sends both through an Android Parcel. Its
 * only constructor is protected and reads from a Parcel, so instances are normally made through
 * CREATOR; the setters can then change either value.
 */
package jaltero.lms.eep.datamodels.survey;

import android.os.Parcel;
import android.os.Parcelable;

public class UserOptionAnswer implements Parcelable {
    private int id;
    private int opitonCode;


    /**
     * Reads id first and then the option code, the same order writeToParcel writes them; swapping
     * either side would swap the two values.
     */
    protected UserOptionAnswer(Parcel in) {
        id = in.readInt();
        opitonCode = in.readInt();
    }

    /**
     * Rebuilds an instance by passing the incoming Parcel to the protected constructor.
     */
    public static final Creator<UserOptionAnswer> CREATOR = new Creator<UserOptionAnswer>() {
        @Override
        public UserOptionAnswer createFromParcel(Parcel in) {
            return new UserOptionAnswer(in);
        }

        @Override
        public UserOptionAnswer[] newArray(int size) {
            return new UserOptionAnswer[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getOpitonCode() {
        return opitonCode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOpitonCode(int opitonCode) {
        this.opitonCode = opitonCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes two ints in the order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(opitonCode);
    }
}
