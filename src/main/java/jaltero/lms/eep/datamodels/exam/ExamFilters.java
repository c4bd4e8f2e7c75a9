/*
 * One selectable exam filter with an ID, a name and a selection flag.
 */
package jaltero.lms.eep.datamodels.exam;

public class ExamFilters {
    private int filterID;
    private String filterName;
    /**
     * Starts unselected, and only setSelected changes it; the class keeps no rule about how many
     * filters may be selected at once.
     */
    private boolean isSelected = false;

    public int getFilterID() {
        return filterID;
    }

    public String getFilterName() {
        return filterName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setFilterID(int filterID) {
        this.filterID = filterID;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
