/*
 * Holds an instructor's name, surname, job text and photo URL as Strings, plus four int
 * identifiers, with a getter and setter for each field and no logic between them.
 */
package jaltero.lms.eep.datamodels;

public class Instructor {
    /**
     * The only field named with a capital letter; its accessors are getPhotoURL and setPhotoURL,
     * so binding by field name sees PhotoURL while binding by property sees photoURL.
     */
    String PhotoURL;
    /**
     * The fields are package-private, so code in the same package can reach them without the
     * accessors; int fields start at 0 and Strings at null.
     */
    int id;
    String instructorJob;
    int languageID;
    String name;
    int objectID;
    int sessionID;
    String surname;

    public int getId() {
        return this.id;
    }

    public String getInstructorJob() {
        return this.instructorJob;
    }

    public int getLanguageID() {
        return this.languageID;
    }

    public String getName() {
        return this.name;
    }

    public int getObjectID() {
        return this.objectID;
    }

    public String getPhotoURL() {
        return this.PhotoURL;
    }

    public int getSessionID() {
        return this.sessionID;
    }

    public String getSurname() {
        return this.surname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstructorJob(String instructorJob) {
        this.instructorJob = instructorJob;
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
        this.PhotoURL = photoURL;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }
}
