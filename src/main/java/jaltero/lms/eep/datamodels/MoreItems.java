/*
 * Holds a list of FTabObject; the getter returns the same list, null until set.
 */
package jaltero.lms.eep.datamodels;

import java.util.ArrayList;

public class MoreItems {

    private ArrayList<FTabObject> moreItems;

    public ArrayList<FTabObject> getMoreItems() {
        return moreItems;
    }

    public void setMoreItems(ArrayList<FTabObject> moreItems) {
        this.moreItems = moreItems;
    }
}
