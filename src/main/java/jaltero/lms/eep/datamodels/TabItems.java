/*
 * Wraps a list of FTabObject entries. The empty constructor leaves the list null, so readers must
 * set it or check for null before use.
 */
package jaltero.lms.eep.datamodels;

import java.util.ArrayList;

public class TabItems {
    private ArrayList<FTabObject> tabItems;

    public TabItems() {
    }

    public ArrayList<FTabObject> getTabItems() {
        return tabItems;
    }

    public void setTabItems(ArrayList<FTabObject> tabItems) {
        this.tabItems = tabItems;
    }
}
