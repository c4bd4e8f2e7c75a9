/*
 * Carries one list entry's display data as mutable fields: title, detail, date, counts and image
 * references, with one getter and setter each. No method reads another field, so every value is
 * exactly what the last setter stored or its initial default.
 */
package jaltero.lms.eep.datamodels;

public class EEPListItem {
    /**
     * Starts at -1 instead of the int default 0, so an item whose account was never set reads
     * differently from one set to account 0.
     */
    private int accountId = -1;
    private int allowForMobile;
    /**
     * A boxed Boolean defaulting to false; setDeleted accepts null, and unboxing a null from
     * getDeleted in a condition such as if (item.getDeleted()) throws NullPointerException.
     */
    private Boolean deleted = false;
    /**
     * Defaults to the empty string, so an unset image URL reads as empty while the other String
     * fields read as null until set.
     */
    private String imgUrl = "";
    /**
     * The comment, like and dislike counts are ints starting at 0, whereas the two post counts
     * below are Strings starting as null.
     */
    private int listItemCommentCount;
    private String listItemDate;
    private String listItemDetail;
    private int listItemDislikeCount;
    private int listItemId;
    private int listItemImageCode;
    private int listItemLikeCount;
    /**
     * Held as a String, not an int like the other counts, so any arithmetic needs parsing first,
     * and Integer.parseInt throws NumberFormatException on non-numeric text.
     */
    private String listItemNewPostCount;
    private int listItemParentId;
    private String listItemPostCount;
    private String listItemTitle;
    /**
     * Holds whatever position the caller assigns; nothing here keeps it in step with the item's
     * actual place in a list.
     */
    private int rowIndex;

    public int getAccountId() {
        return this.accountId;
    }

    public int getAllowForMobile() {
        return this.allowForMobile;
    }

    /**
     * Returns the stored Boolean as is, which is null only after setDeleted(null) has been called.
     */
    public Boolean getDeleted() {
        return this.deleted;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public int getListItemCommentCount() {
        return this.listItemCommentCount;
    }

    public String getListItemDate() {
        return this.listItemDate;
    }

    public String getListItemDetail() {
        return this.listItemDetail;
    }

    public int getListItemDislikeCount() {
        return this.listItemDislikeCount;
    }

    public int getListItemId() {
        return this.listItemId;
    }

    public int getListItemImageCode() {
        return this.listItemImageCode;
    }

    public int getListItemLikeCount() {
        return this.listItemLikeCount;
    }

    public String getListItemNewPostCount() {
        return this.listItemNewPostCount;
    }

    public int getListItemParentId() {
        return this.listItemParentId;
    }

    public String getListItemPostCount() {
        return this.listItemPostCount;
    }

    public String getListItemTitle() {
        return this.listItemTitle;
    }

    public int getRowIndex() {
        return this.rowIndex;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setAllowForMobile(int allowForMobile) {
        this.allowForMobile = allowForMobile;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setListItemCommentCount(int listItemCommentCount) {
        this.listItemCommentCount = listItemCommentCount;
    }

    public void setListItemDate(String listItemDate) {
        this.listItemDate = listItemDate;
    }

    public void setListItemDetail(String listItemDetail) {
        this.listItemDetail = listItemDetail;
    }

    public void setListItemDislikeCount(int listItemDislikeCount) {
        this.listItemDislikeCount = listItemDislikeCount;
    }

    public void setListItemId(int listItemId) {
        this.listItemId = listItemId;
    }

    public void setListItemImageCode(int listItemImageCode) {
        this.listItemImageCode = listItemImageCode;
    }

    public void setListItemLikeCount(int listItemLikeCount) {
        this.listItemLikeCount = listItemLikeCount;
    }

    public void setListItemNewPostCount(String listItemNewPostCount) {
        this.listItemNewPostCount = listItemNewPostCount;
    }

    public void setListItemParentId(int listItemParentId) {
        this.listItemParentId = listItemParentId;
    }

    public void setListItemPostCount(String listItemPostCount) {
        this.listItemPostCount = listItemPostCount;
    }

    public void setListItemTitle(String listItemTitle) {
        this.listItemTitle = listItemTitle;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }
}
