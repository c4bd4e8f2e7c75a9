/*
 * Holds a group of TopTen objectives both as an array and as an ArrayList. Each has its own
 * setter, so filling one leaves the other null or unchanged.
 */
package jaltero.lms.eep.datamodels;

import java.util.ArrayList;

public class TopTenUpper {

    private ArrayList<TopTen> objectives_ArrayList;
    /**
     * C-style array declaration; the field's type is TopTen[].
     */
    private TopTen objectives [];

    public TopTen[] getObjectives() {
        return objectives;
    }

    public ArrayList<TopTen> getObjectives_ArrayList() {
        return objectives_ArrayList;
    }

    public void setObjectives(TopTen[] objectives) {
        this.objectives = objectives;
    }

    public void setObjectives_ArrayList(ArrayList<TopTen> objectives_ArrayList) {
        this.objectives_ArrayList = objectives_ArrayList;
    }
}
