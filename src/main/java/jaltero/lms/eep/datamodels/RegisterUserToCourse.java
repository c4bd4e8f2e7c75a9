/*
 * Holds an interaction id and a source path, both Strings, through plain accessors; the underscore
 * in interaction_id carries into getInteraction_id.
 */
package jaltero.lms.eep.datamodels;

public class RegisterUserToCourse {

    private String interaction_id;
    private String sourcePath;

    public String getInteraction_id() {
        return interaction_id;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setInteraction_id(String value) {
        this.interaction_id = value;
    }

    public void setSourcePath(String value) {
        this.sourcePath = value;
    }
}
