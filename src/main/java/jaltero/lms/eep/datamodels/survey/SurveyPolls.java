/*
 * Wraps a list of Polls; the list starts null and has no setter here.
 */
package jaltero.lms.eep.datamodels.survey;

import java.util.ArrayList;

public class SurveyPolls {
    private ArrayList<Polls> polls;

    public SurveyPolls() {
    }

    public ArrayList<Polls> getPolls() {
        return polls;
    }
}
