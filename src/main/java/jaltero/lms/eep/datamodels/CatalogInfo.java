/*
 * Groups three sets of entries for an account, and holds each set twice: once as an array and once
 * as an ArrayList, each with its own getter and setter. The pairs are independent fields, so
 * setting one does not update the other. A caller that fills only the array gets null from the
 * matching list getter, and the reverse holds too.
 */
package jaltero.lms.eep.datamodels;

import java.util.ArrayList;

public class CatalogInfo {
    /**
     * -1 marks an account id that was never set; deleted starts false, not null.
     */
    private int accountId = -1;
    private Boolean deleted = false;
    private Collections[] collections;
    private ArrayList<Collections> collectionsArrayList;
    private FixedMenuItems[] fixedMenuItems;
    private ArrayList<FixedMenuItems> fixedMenuItemsArrayList;
    /**
     * Packets use the same Collections element type as collections, so the two sets differ only by
     * which field holds them.
     */
    private Collections[] packets;
    private ArrayList<Collections> packetsArrayList;

    public int getAccountId() {
        return accountId;
    }
    public Collections[] getCollections() {
        return collections;
    }
    public ArrayList<Collections> getCollectionsArrayList() {
        return collectionsArrayList;
    }
    public Boolean getDeleted() {
        return deleted;
    }
    public FixedMenuItems[] getFixedMenuItems() {
        return fixedMenuItems;
    }
    public ArrayList<FixedMenuItems> getFixedMenuItemsArrayList() {
        return fixedMenuItemsArrayList;
    }
    public Collections[] getPackets() {
        return packets;
    }
    public ArrayList<Collections> getPacketsArrayList() {
        return packetsArrayList;
    }
    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }
    public void setCollections(Collections[] collections) {
        this.collections = collections;
    }
    public void setCollectionsArrayList(ArrayList<Collections> collectionsArrayList) {
        this.collectionsArrayList = collectionsArrayList;
    }
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }
    public void setFixedMenuItems(FixedMenuItems[] fixedMenuItems) {
        this.fixedMenuItems = fixedMenuItems;
    }
    public void setFixedMenuItemsArrayList(ArrayList<FixedMenuItems> fixedMenuItemsArrayList) {
        this.fixedMenuItemsArrayList = fixedMenuItemsArrayList;
    }
    public void setPackets(Collections[] packets) {
        this.packets = packets;
    }
    public void setPacketsArrayList(ArrayList<Collections> packetsArrayList) {
        this.packetsArrayList = packetsArrayList;
    }

}
