/*
 * Describes a hall by city, facility, address, address description, keeper and name, and can also
 * hold a list of further MobHalls, so one object may act as a container for others. Every member
 * only gets or sets a field; no code here walks or validates the nested list.
 */
package jaltero.lms.eep.datamodels.survey;

import java.util.ArrayList;

public class MobHalls
{
    private String city;
    private String facilityName;
    private String hallAddress;
    private String hallAddressDescription;
    private String hallKeeper;
    private String hallName;
    /**
     * Null until setHalls runs; each element is itself a MobHalls with its own optional halls
     * list.
     */
    private ArrayList<MobHalls> halls;

    public String getCity() {
        return city;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public String getHallAddress() {
        return hallAddress;
    }

    public String getHallAddressDescription() {
        return hallAddressDescription;
    }

    public String getHallKeeper() {
        return hallKeeper;
    }

    public String getHallName() {
        return hallName;
    }

    public ArrayList<MobHalls> getHalls() {
        return halls;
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

    public void setHalls(ArrayList<MobHalls> halls) {
        this.halls = halls;
    }
}
