/*
 * Holds one unit of an activity in the survey data: its code, name, type and list of sessions,
 * each with a plain getter and setter.
 */
package jaltero.lms.eep.datamodels.survey;

import java.util.ArrayList;

public class MobSurveyActivityUnit {
    /**
     * Null until setSessions runs; getSessions returns the stored list itself, not a copy.
     */
    private ArrayList<SurveySessions> sessions;
    private int unitCode;
    private String unitName;
    private int unitType;

    public ArrayList<SurveySessions> getSessions() {
        return sessions;
    }

    public int getUnitCode() {
        return unitCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getUnitType() {
        return unitType;
    }

    public void setSessions(ArrayList<SurveySessions> sessions) {
        this.sessions = sessions;
    }

    public void setUnitCode(int unitCode) {
        this.unitCode = unitCode;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }
}
