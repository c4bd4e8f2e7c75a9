/*
 * Holds six String fields for one hall, each with a getter and setter, and all null until set.
 */
package jaltero.lms.eep.datamodels;

public class Hall {
    /**
     * The fields have package-private access, so classes in jaltero.lms.eep.datamodels can read
     * and write them directly, bypassing the setters.
     */
    String city;
    String facilityName;
    /**
     * The address and its description are separate strings; nothing here joins or formats them.
     */
    String hallAddress;
    String hallAddressDescription;
    String hallKeeper;
    String hallName;

    public String getCity() {
        return this.city;
    }

    public String getFacilityName() {
        return this.facilityName;
    }

    public String getHallAddress() {
        return this.hallAddress;
    }

    public String getHallAddressDescription() {
        return this.hallAddressDescription;
    }

    public String getHallKeeper() {
        return this.hallKeeper;
    }

    public String getHallName() {
        return this.hallName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public void setHallAddress(String hallAddress) {
        this.hallAddress = hallAddress;
    }

    public void setHallAddressDescription(String hallAddressDescription) {
        this.hallAddressDescription = hallAddressDescription;
    }

    public void setHallKeeper(String hallKeeper) {
        this.hallKeeper = hallKeeper;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }
}
