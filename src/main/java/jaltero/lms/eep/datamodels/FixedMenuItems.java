/*
 * Holds one menu type entry as plain fields with a getter and setter each, and no logic between
 * them.
 */
package jaltero.lms.eep.datamodels;

public class FixedMenuItems {
    /**
     * Starts at -1, so an entry never given an account reads differently from account 0.
     */
    private int accountId = -1;
    private Boolean deleted = false;
    private int imageCode;
    /**
     * Unlike deleted, this Boolean has no initializer, so getIsCollection returns null until set,
     * and unboxing that null throws NullPointerException.
     */
    private Boolean isCollection;
    private int typeId;
    private String typeName;

    public int getAccountId() {
        return this.accountId;
    }

    public Boolean getDeleted() {
        return this.deleted;
    }

    public int getImageCode() {
        return this.imageCode;
    }

    public Boolean getIsCollection() {
        return this.isCollection;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setImageCode(int imageCode) {
        this.imageCode = imageCode;
    }

    public void setIsCollection(Boolean isCollection) {
        this.isCollection = isCollection;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
