/*
 * Plain holder for one person entry in a list: numeric id, language id, name, surname, object id
 * and photo URL. It has the same fields and accessors as Users. No defaults are set, so the
 * strings start null and the ints start at 0.
 */
package jaltero.lms.eep.datamodels;

public class UserListObject {
    private int id;
    private int languageID;
    private String name;
    private String surname;
    private int objectID;
    /**
     * The field is spelled PhotoURL with a capital P, so anything that maps by field name sees
     * that spelling, not the accessor names.
     */
    private String PhotoURL;

    public int getId() {
        return id;
    }

    public int getLanguageID() {
        return languageID;
    }

    public String getName() {
        return name;
    }

    public int getObjectID() {
        return objectID;
    }

    public String getPhotoURL() {
        return PhotoURL;
    }

    public String getSurname() {
        return surname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguageID(int languageID) {
        this.languageID = languageID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectID(int objectID) {
        this.objectID = objectID;
    }

    /**
     * No "this." is needed because the parameter is photoURL, in lower case, which does not hide
     * the field PhotoURL.
     */
    public void setPhotoURL(String photoURL) {
        PhotoURL = photoURL;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }
}
