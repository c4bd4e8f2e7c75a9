/*
 * Holds one activity session as a mutable bean: IDs linking it to an activity and a unit, start
 * and end strings, a location and a Hall, a PlayUrl, and two forms of its instructors and
 * watchers. Each of those two groups appears both as an int array and as a list of Instructor
 * objects. Nothing here keeps the array and the list in step, so code that fills one must handle
 * the other itself. Every accessor reads or writes its field directly with no validation.
 */
package jaltero.lms.eep.datamodels.activity;

import jaltero.lms.eep.datamodels.Hall;
import jaltero.lms.eep.datamodels.Instructor;

import java.util.ArrayList;

public class ActivitySession {
    private int activityID;
    /**
     * Start and end times are kept as raw strings; nothing parses them or checks their order, so
     * startsOn can follow endsOn if the source sends them that way.
     */
    private String endsOn;
    private Hall hall;
    private int id;
    /**
     * List form of the instructors, set apart from the instructors array below, so it can be null
     * while the array is filled, or hold a different count.
     */
    private ArrayList<Instructor> instructorArrayList;
    private int[] instructors;
    private String location;
    private PlayUrl playUrl;
    private String sessionName;
    private int sessionNo;
    private String startsOn;
    private int unitID;
    private int[] watchers;
    private ArrayList<Instructor> watchersArrayList;
    /**
     * Starts false and changes only through setUserHasAttended; nothing in this class derives it
     * from the other session data.
     */
    private boolean userHasAttended = false;

    public int getActivityID() {
        return activityID;
    }

    public String getEndsOn() {
        return endsOn;
    }

    public Hall getHall() {
        return hall;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this session.
     */
    public ArrayList<Instructor> getInstructorArrayList() { return instructorArrayList; }

    public int[] getInstructors() {
        return instructors;
    }

    public String getLocation() {
        return location;
    }

    public PlayUrl getPlayUrl() {
        return playUrl;
    }

    public String getSessionName() {
        return sessionName;
    }

    public int getSessionNo() {
        return sessionNo;
    }

    public String getStartsOn() {
        return startsOn;
    }

    public int getUnitID() {
        return unitID;
    }

    public int[] getWatchers() {
        return watchers;
    }

    public ArrayList<Instructor> getWatchersArrayList() { return watchersArrayList; }

    public boolean isUserHasAttended() {
        return userHasAttended;
    }

    public void setActivityID(int activityID) {
        this.activityID = activityID;
    }

    public void setEndsOn(String endsOn) {
        this.endsOn = endsOn;
    }

    public void setHall(Hall hall) {
        this.hall = hall;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstructorArrayList(ArrayList<Instructor> instructorArrayList) { this.instructorArrayList = instructorArrayList; }

    public void setInstructors(int[] instructors) {
        this.instructors = instructors;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPlayUrl(PlayUrl playUrl) {
        this.playUrl = playUrl;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public void setSessionNo(int sessionNo) {
        this.sessionNo = sessionNo;
    }

    public void setStartsOn(String startsOn) {
        this.startsOn = startsOn;
    }

    public void setUnitID(int unitID) {
        this.unitID = unitID;
    }

    public void setUserHasAttended(boolean userHasAttended) {
        this.userHasAttended = userHasAttended;
    }

    public void setWatchers(int[] watchers) {
        this.watchers = watchers;
    }

    public void setWatchersArrayList(ArrayList<Instructor> watchersArrayList) { this.watchersArrayList = watchersArrayList; }
}
