/*
 * Holds one survey session: its start and end date strings, an integer session code, and lists of
 * halls, instructors and observers. Each field has a plain getter and setter that store and return
 * the value as given, so a list returned by a getter is the same object the session holds, and
 * changes to it show up in the session. It declares Parcelable and implements describeContents and
 * writeToParcel.
 */
package jaltero.lms.eep.datamodels.survey;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SurveySessions implements Parcelable {
    /**
     * Dates stay as strings; nothing in this class parses or checks their format.
     */
    private String endDate;
    /**
     * The three lists start null until their setters run, so callers must handle null before
     * looping over them.
     */
    private ArrayList<MobHalls> halls;
    private ArrayList<SurveyInstructorList> instructorList;
    private ArrayList<SurveyObserverList> observerList;
    /**
     * Defaults to 0 until setSessionCode runs.
     */
    private int sessionCode;
    private String startDate;

    public SurveySessions() {
    }

    public String getEndDate() {
        return endDate;
    }

    public ArrayList<MobHalls> getHalls() {
        return halls;
    }

    public ArrayList<SurveyInstructorList> getInstructorList() {
        return instructorList;
    }

    public ArrayList<SurveyObserverList> getObserverList() {
        return observerList;
    }

    public int getSessionCode() {
        return sessionCode;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHalls(ArrayList<MobHalls> halls) {
        this.halls = halls;
    }

    public void setInstructorList(ArrayList<SurveyInstructorList> instructorList) {
        this.instructorList = instructorList;
    }

    public void setObserverList(ArrayList<SurveyObserverList> observerList) {
        this.observerList = observerList;
    }

    public void setSessionCode(int sessionCode) {
        this.sessionCode = sessionCode;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
