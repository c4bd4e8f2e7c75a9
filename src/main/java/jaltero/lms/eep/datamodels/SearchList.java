/*
 * Plain mutable holder for one search result row: an icon id, an object id, a name, a reference id
 * and a type. Each value is read and written through its own getter and setter, with no checks.
 */
package jaltero.lms.eep.datamodels;

public class SearchList {
    /**
     * The int fields stay 0 and objectName stays null until the matching setter runs.
     */
    private int iconID;
    private int objectID;
    private String objectName;
    private int objectReferenceID;
    private int objectType;

    public int getIconID() {
        return iconID;
    }

    public int getObjectID() {
        return objectID;
    }

    public String getObjectName() {
        return objectName;
    }

    public int getObjectReferenceID() {
        return objectReferenceID;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public void setObjectID(int objectID) {
        this.objectID = objectID;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setObjectReferenceID(int objectReferenceID) {
        this.objectReferenceID = objectReferenceID;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }
}
