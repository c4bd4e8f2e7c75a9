/*
 * Person entry with id, language id, name, surname, object id and photo URL, used as the element
 * type of UserData's list. Its fields and accessors match UserListObject. No defaults are set, so
 * the strings start null and the ints start at 0.
 */
package jaltero.lms.eep.datamodels;

public class Users
  {
      private int id;
      private int languageID;
      private String name;
      private String surname;
      private int objectID;
      /**
       * Spelled PhotoURL with a capital P; mapping by field name uses this spelling, while the
       * accessors use getPhotoURL and setPhotoURL.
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

    public void setPhotoURL(String photoURL) {
        PhotoURL = photoURL;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }
}
