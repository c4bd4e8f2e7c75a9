/*
 * Holds an id, title and order value for one list entry, and can be built from a database cursor
 * row.
 */
package jaltero.lms.eep.datamodels.activity;

import android.database.Cursor;

public class ActivityListItem {
    private int id;
    private String title;
    private int listOrder;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getListOrder() {
        return listOrder;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListOrder(int listOrder) {
        this.listOrder = listOrder;
    }
    /**
     * Reads column 0 as the id and column 1 as the title; listOrder is not read and stays 0. The
     * cursor must already be on a row.
     */
    public static ActivityListItem cursorToObject(Cursor cursor){
        ActivityListItem item = new ActivityListItem();
        item.setId(cursor.getInt(0));
        item.setTitle(cursor.getString(1));
        return item;
    }
}
