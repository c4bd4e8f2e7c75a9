/*
 * Pairs an account id and deleted flag with a list of Contents and an int lastContent, all stored
 * and returned as given without checks.
 */
package jaltero.lms.eep.datamodels;

import java.util.ArrayList;

public class CatalogItem {
    private int accountId = -1;
    private Boolean deleted = false;
    private ArrayList<Contents> contents;
    /**
     * Defaults to 0 when never set; nothing here ties it to the size or indices of contents.
     */
    private int lastContent;
    public int getAccountId() {
        return accountId;
    }
    public ArrayList<Contents> getContents() {
        return contents;
    }
    public Boolean getDeleted() {
        return deleted;
    }
    public int getLastContent() {
        return lastContent;
    }
    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }
    public void setContents(ArrayList<Contents> contents) {
        this.contents = contents;
    }
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }
    public void setLastContent(int lastContent) {
        this.lastContent = lastContent;
    }
}
