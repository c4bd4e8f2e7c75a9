/*
 * Wraps a single String in one getter and setter pair; the value is null until set.
 */
package jaltero.lms.eep.datamodels;

public class EmbedCode {
    private String embedCode;

    public String getEmbedCode() {
        return this.embedCode;
    }

    public void setEmbedCode(String embedCode) {
        this.embedCode = embedCode;
    }
}
