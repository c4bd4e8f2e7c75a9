/*
 * Wraps a list of SystemCustomization entries. The list is null until setSystemCustomizations
 * runs, and the getter returns the stored list itself, so a caller's changes to it show up here.
 */
package jaltero.lms.eep.datamodels;

import java.util.ArrayList;

public class SystemCustomizations {
    private ArrayList<SystemCustomization> systemCustomizations;

    public ArrayList<SystemCustomization> getSystemCustomizations() {
        return systemCustomizations;
    }

    public void setSystemCustomizations(ArrayList<SystemCustomization> systemCustomizations) {
        this.systemCustomizations = systemCustomizations;
    }
}
