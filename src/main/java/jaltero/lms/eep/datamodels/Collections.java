/*
 * Describes one collection entry with an id, name, image id, type and two flags, each held in its
 * own field behind a plain getter and setter.
 */
package jaltero.lms.eep.datamodels;

public class Collections {
    private int accountId = -1;
    private int collectionId;
    private String collectionName;
    private Boolean deleted = false;
    private int imageId;
    /**
     * Boxed Boolean with no initial value, so getIsCollection returns null until set, unlike
     * deleted, which starts false.
     */
    private Boolean isCollection;
    private int type;
    /**
     * Starts at -1, like accountId, so an instance whose row index was never assigned can be told
     * apart from one at index 0.
     */
    private int rowIndex = -1;

    public int getAccountId() {
        return accountId;
    }
    public int getCollectionId() {
        return collectionId;
    }

    public String getCollectionName() {
        return collectionName;
    }
    public Boolean getDeleted() {
        return deleted;
    }
    public int getImageId() {
        return imageId;
    }
    public Boolean getIsCollection() {
        return isCollection;
    }
    public int getRowIndex() {
        return rowIndex;
    }
    public int getType() {
        return type;
    }


    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }
    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }
    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }
    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
    public void setIsCollection(Boolean isCollection) {
        this.isCollection = isCollection;
    }
    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }
    public void setType(int type) {
        this.type = type;
    }
}
