/*
 * Holds one subtitle entry's language and source strings. Gson maps them from the lowercase keys
 * subtitleLang and subtitleSource, unlike the capitalized keys of the other models.
 */
package jaltero.lms.eep.MVPProject.data.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subtitle {

    /**
     * Both fields are plain strings: an absent key leaves null, and nothing here checks the
     * language code's format.
     */
    @SerializedName("subtitleLang")
    @Expose
    private String subtitleLang;
    @SerializedName("subtitleSource")
    @Expose
    private String subtitleSource;

    /**
     * @return The subtitleLang
     */
    public String getSubtitleLang() {
        return subtitleLang;
    }

    /**
     * @param subtitleLang The subtitleLang
     */
    public void setSubtitleLang(String subtitleLang) {
        this.subtitleLang = subtitleLang;
    }

    /**
     * @return The subtitleSource
     */
    public String getSubtitleSource() {
        return subtitleSource;
    }

    /**
     * @param subtitleSource The subtitleSource
     */
    public void setSubtitleSource(String subtitleSource) {
        this.subtitleSource = subtitleSource;
    }

}
