/*
 * Gson's SerializedName maps the JSON keys "name" and "link" onto these read-only fields.
 */
package jaltero.lms.eep.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * One link of a menu's "menuSSOLinks" list.
 */
public class MenuSSOLink {

    @SerializedName("name")
    private String name;

    @SerializedName("link")
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
