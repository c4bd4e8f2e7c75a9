/*
 * Holds one list entry as plain mutable state: each private field has a getter that returns it and
 * a setter that overwrites it. There is no validation, copying or cross-field logic, so every
 * value is exactly what the last setter call stored. Only accountId and deleted start with
 * non-default values; the other int fields start at 0 and the reference fields at null until set.
 */
package jaltero.lms.eep.datamodels;

public class BadgesList {
    /**
     * Starts at -1 rather than 0, so an instance whose account id was never set can be told apart
     * from one explicitly set to 0.
     */
    private int accountId = -1;
    private int allowForMobile;
    /**
     * Boxed Boolean starting at false. setDeleted accepts null, and then getDeleted returns null,
     * so unboxing it in a condition throws NullPointerException.
     */
    private Boolean deleted = false;
    /**
     * This field, like the other Object-typed fields, accepts any value and carries no type
     * information, so a caller must check or cast what its getter returns.
     */
    private Object firstButtonAction;
    private Object firstButtonLabel;
    private Object listInteresets;
    /**
     * The int count fields default to 0 and accept any int, negatives included.
     * listItemNewPostCount and listItemPostCount are typed Object instead, so they stay null until
     * set.
     */
    private int listItemCommentCount;
    private Object listItemDate;
    private String listItemDetail;
    private int listItemDislikeCount;
    /**
     * Held as a String while listItemParentId is an int, so comparing the two needs a conversion
     * first.
     */
    private String listItemId;
    private int listItemImageCode;
    private int listItemLikeCount;
    private Object listItemNewPostCount;
    private int listItemParentId;
    private Object listItemPostCount;
    private String listItemTitle;
    private Object secondButtonAction;
    private Object secondButtonLabel;

    public int getAccountId() {
        return accountId;
    }
    public int getAllowForMobile() {
        return allowForMobile;
    }
    public Boolean getDeleted() {
        return deleted;
    }
    public Object getFirstButtonAction() {
        return firstButtonAction;
    }
    public Object getFirstButtonLabel() {
        return firstButtonLabel;
    }
    public Object getListInteresets() {
        return listInteresets;
    }
    public int getListItemCommentCount() {
        return listItemCommentCount;
    }
    public Object getListItemDate() {
        return listItemDate;
    }
    public String getListItemDetail() {
        return listItemDetail;
    }
    public int getListItemDislikeCount() {
        return listItemDislikeCount;
    }
    public String getListItemId() {
        return listItemId;
    }
    public int getListItemImageCode() {
        return listItemImageCode;
    }
    public int getListItemLikeCount() {
        return listItemLikeCount;
    }
    public Object getListItemNewPostCount() {
        return listItemNewPostCount;
    }
    public int getListItemParentId() {
        return listItemParentId;
    }
    public Object getListItemPostCount() {
        return listItemPostCount;
    }
    public String getListItemTitle() {
        return listItemTitle;
    }
    public Object getSecondButtonAction() {
        return secondButtonAction;
    }
    public Object getSecondButtonLabel() {
        return secondButtonLabel;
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
    public void setFirstButtonAction(Object firstButtonAction) {
        this.firstButtonAction = firstButtonAction;
    }
    public void setFirstButtonLabel(Object firstButtonLabel) {
        this.firstButtonLabel = firstButtonLabel;
    }
    public void setListInteresets(Object listInteresets) {
        this.listInteresets = listInteresets;
    }
    public void setListItemCommentCount(int listItemCommentCount) {
        this.listItemCommentCount = listItemCommentCount;
    }
    public void setListItemDate(Object listItemDate) {
        this.listItemDate = listItemDate;
    }
    public void setListItemDetail(String listItemDetail) {
        this.listItemDetail = listItemDetail;
    }
    public void setListItemDislikeCount(int listItemDislikeCount) {
        this.listItemDislikeCount = listItemDislikeCount;
    }
    public void setListItemId(String listItemId) {
        this.listItemId = listItemId;
    }
    public void setListItemImageCode(int listItemImageCode) {
        this.listItemImageCode = listItemImageCode;
    }
    public void setListItemLikeCount(int listItemLikeCount) {
        this.listItemLikeCount = listItemLikeCount;
    }
    public void setListItemNewPostCount(Object listItemNewPostCount) {
        this.listItemNewPostCount = listItemNewPostCount;
    }
    public void setListItemParentId(int listItemParentId) {
        this.listItemParentId = listItemParentId;
    }
    public void setListItemPostCount(Object listItemPostCount) {
        this.listItemPostCount = listItemPostCount;
    }
    public void setListItemTitle(String listItemTitle) {
        this.listItemTitle = listItemTitle;
    }
    public void setSecondButtonAction(Object secondButtonAction) {
        this.secondButtonAction = secondButtonAction;
    }
    public void setSecondButtonLabel(Object secondButtonLabel) {
        this.secondButtonLabel = secondButtonLabel;
    }

}
