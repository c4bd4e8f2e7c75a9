/*
 * Pairs a list of GroupUser entries with its GroupUserResponseMeta; both start null, and getUsers
 * returns the stored list itself, so changes made through it alter this object.
 */
package jaltero.lms.eep.datamodels;

import java.util.ArrayList;

public class GroupUserResponse {
    private GroupUserResponseMeta meta;
    private ArrayList<GroupUser> users;

    public GroupUserResponseMeta getMeta() {
        return this.meta;
    }

    public ArrayList<GroupUser> getUsers() {
        return this.users;
    }

    public void setMeta(GroupUserResponseMeta meta) {
        this.meta = meta;
    }

    public void setUsers(ArrayList<GroupUser> users) {
        this.users = users;
    }
}
