/*
 * Holds one facility's id, name, address, description and city as read-only values, plus a
 * selection flag that the screen toggles.
 */
package jaltero.lms.eep.datamodels.survey;

/**
 * One accommodation facility of the budget survey; isSelected is the user's pick on screen.
 */
public class MobFacilities {
    private int id;
    private String name;
    private String adress;
    private String description;
    private String city;
    /**
     * Starts false and is the only field with a setter.
     */
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAdress() {
        return adress;
    }

    public String getDescription() {
        return description;
    }

    public String getCity() {
        return city;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
