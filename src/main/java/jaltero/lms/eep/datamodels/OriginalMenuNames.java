/*
 * Wraps one ArrayList of Menu items; the getter returns the stored list itself, which is null
 * until set.
 */
package jaltero.lms.eep.datamodels;

import java.util.ArrayList;

public class OriginalMenuNames {
    private ArrayList<Menu> originalMenuNames;

    public ArrayList<Menu> getOriginalMenuNames() {
        return originalMenuNames;
    }

    public void setOriginalMenuNames(ArrayList<Menu> value) {
        this.originalMenuNames = value;
    }
}
