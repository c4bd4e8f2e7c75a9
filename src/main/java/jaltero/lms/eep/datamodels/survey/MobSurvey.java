/*
 * Holds one response form: activity details, the attendance, accommodation, transportation, city
 * and facility values as ints, four boolean confirmations, the city, facility and unit lists, and
 * a nested date selection object. Every method only reads or writes one field, and nothing checks
 * that an int value matches an entry in its related list.
 */
package jaltero.lms.eep.datamodels.survey;

import java.util.ArrayList;

/**
 * Class definition for Mobilization - Physical Survey Response Dataformat required from the server
 */
public class MobSurvey
{
    /**
     * A nested MobAccDateSelection whose getDateEntry and getDateExit fall back to default dates
     * based on its startDate.
     */
    private MobAccDateSelection accDateSelection;
    /**
     * Each of the four confirmation booleans defaults to false and is independent of the int value
     * it sits beside.
     */
    private boolean accDateSelectionConfirmation;
    private int accommodation;
    private boolean accommodationConfirmation;
    private boolean attendanceConfirmation;
    private String activity;
    /**
     * Activity start and end dates are plain strings; no parsing or ordering check happens here.
     */
    private String activityEndDate;
    private String activityStartDate;
    private int attendance;
    private int activityID;
    /**
     * The cities and facilities lists are stored apart from the city and facility ints; no code
     * here links an int to a list element.
     */
    private ArrayList<MobCity> cities;
    private int city;
    /**
     * Named isCompulsory, with getter isCompulsory() and setter setCompulsory(), unlike the other
     * booleans, whose fields drop the "is" prefix.
     */
    private boolean isCompulsory;
    private ArrayList<MobFacilities> facilities;
    private int facility;
    private int transportation;
    private boolean transportationConfirmation;
    /**
     * Null until setUnits runs; each unit carries its own session list.
     */
    private ArrayList<MobSurveyActivityUnit> units;

    public MobAccDateSelection getAccDateSelection()
    {
        return accDateSelection;
    }

    public int getAccommodation()
    {
        return accommodation;
    }

    public String getActivity()
    {
        return activity;
    }

    public String getActivityEndDate()
    {
        return activityEndDate;
    }

    public int getActivityID() { return activityID; }

    public String getActivityStartDate() { return activityStartDate; }

    public int getAttendance() { return attendance; }

    public ArrayList<MobCity> getCities()
    {
        return cities;
    }

    public int getCity()
    {
        return city;
    }

    public ArrayList<MobFacilities> getFacilities()
    {
        return facilities;
    }

    public int getFacility()
    {
        return facility;
    }

    public int getTransportation()
    {
        return transportation;
    }

    public ArrayList<MobSurveyActivityUnit> getUnits()
    {
        return units;
    }

    public boolean isAccDateSelectionConfirmation() {
        return accDateSelectionConfirmation;
    }

    public boolean isAccommodationConfirmation() {
        return accommodationConfirmation;
    }

    public boolean isAttendanceConfirmation() {
        return attendanceConfirmation;
    }

    public boolean isCompulsory() {
        return isCompulsory;
    }

    public boolean isTransportationConfirmation() {
        return transportationConfirmation;
    }

    public void setAccDateSelection(MobAccDateSelection accDateSelection) { this.accDateSelection = accDateSelection; }

    public void setAccDateSelectionConfirmation(boolean accDateSelectionConfirmation) {
        this.accDateSelectionConfirmation = accDateSelectionConfirmation;
    }

    public void setAccommodation(int accommodation) { this.accommodation = accommodation; }

    public void setAccommodationConfirmation(boolean accommodationConfirmation) {
        this.accommodationConfirmation = accommodationConfirmation;
    }

    public void setActivity(String activity) { this.activity = activity; }

    public void setActivityEndDate(String activityEndDate) { this.activityEndDate = activityEndDate; }

    public void setActivityID(int activityID) { this.activityID = activityID; }

    public void setActivityStartDate(String activityStartDate) { this.activityStartDate = activityStartDate; }

    public void setAttendance(int attendance) { this.attendance = attendance; }

    public void setAttendanceConfirmation(boolean attendanceConfirmation) {
        this.attendanceConfirmation = attendanceConfirmation;
    }

    public void setCities(ArrayList<MobCity> cities) { this.cities = cities; }

    public void setCity(int city) { this.city = city; }

    public void setCompulsory(boolean compulsory) { isCompulsory = compulsory; }

    public void setFacilities(ArrayList<MobFacilities> facilities) { this.facilities = facilities; }

    public void setFacility(int facility) { this.facility = facility; }

    public void setTransportation(int transportation) { this.transportation = transportation; }

    public void setTransportationConfirmation(boolean transportationConfirmation) {
        this.transportationConfirmation = transportationConfirmation;
    }

    public void setUnits(ArrayList<MobSurveyActivityUnit> units) { this.units = units; }


}
