package jaltero.lms.eep.datamodels;

/**
 * One text of system/GetTextTemplates, stored in the preferences under its id.
 */
public class TextTemplate {
    private int id;
    private String text;

    public TextTemplate(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
