/*
 * Five public fields, set and read directly, with no methods.
 */
package jaltero.lms.eep.datamodels;

public class FTabObject {
    public String fragmentClass;
    public int icon;
    public String menuSSOLink;
    public String tabIdentifier;
    public String title;
}
