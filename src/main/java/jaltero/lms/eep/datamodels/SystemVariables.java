/*
 * Wraps a list of SystemVariable entries. The list is null until the setter runs, and the getter
 * returns the same list object that was stored.
 */
package jaltero.lms.eep.datamodels;

import java.util.ArrayList;

public class SystemVariables {
    private ArrayList<SystemVariable> systemVariables;

    public ArrayList<SystemVariable> getSystemVariables() {
        return systemVariables;
    }

    public void setSystemVariables(ArrayList<SystemVariable> systemVariables) {
        this.systemVariables = systemVariables;
    }
}
