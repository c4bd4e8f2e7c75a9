package jaltero.lms.eep.datamodels.survey;

/**
 * One city of the budget survey; isSelected is the user's pick on screen.
 */
public class MobCity {
    private int id;
    private String name;
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
