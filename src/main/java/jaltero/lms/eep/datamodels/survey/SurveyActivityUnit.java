/*
 * Describes one unit with a code, a name, a type and a list of SurveySessions, and has no logic of
 * its own.
 */
package jaltero.lms.eep.datamodels.survey;

import java.util.ArrayList;

public class SurveyActivityUnit {

    /**
     * SurveyBase.prepareQuestions replaces a null list with an empty one, and for a type 2 survey
     * it copies each repeating question group once per element here, so three sessions give three
     * copies.
     */
    private ArrayList <SurveySessions> sessions;
    private int unitCode;
    private String unitName;
    private int unitType;

    public ArrayList <SurveySessions> getSessions() {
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

    public void setSessions(ArrayList <SurveySessions> sessions) {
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
