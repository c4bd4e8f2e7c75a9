package jaltero.lms.eep.datamodels;

import org.apache.commons.lang3.StringUtils;

public class GroupUser {
    /**
     * Exposed as getUserID and setUserID; a mapper that binds by field name sees id instead.
     */
    private String id;
    private String name;
    private String photoURL;
    private String surname;

    /**
     * Each part is capitalized before joining, and exactly one space is always inserted,
     * even when either part comes back empty.
     */
    public String getFullName() {
        return StringUtils.capitalize(this.name) + " " + StringUtils.capitalize(this.surname);
    }

    public String getName() {
        return this.name;
    }

    public String getPhotoURL() {
        return this.photoURL;
    }

    public String getSurname() {
        return this.surname;
    }

    public String getUserID() {
        return this.id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setUserID(String id) {
        this.id = id;
    }
}
