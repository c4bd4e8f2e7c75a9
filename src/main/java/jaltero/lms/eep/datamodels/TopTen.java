/*
 * Describes one ranked objective: title, description, measure, and start and end dates as text,
 * the current user's rank and score as text, and the leading users. The leading users can be held
 * twice, as a TopTenList array and as an ArrayList. The two are set separately, so nothing keeps
 * them in step. Every field is read and written through plain getters and setters.
 */
package jaltero.lms.eep.datamodels;

import java.util.ArrayList;

public class TopTen {

    /**
     * userRank and userScore are Strings here, while TopTenList keeps userRank as an int, so a
     * rank moved between the two needs conversion.
     */
    private String userRank;
    private String measure;
    private String title;
    private String dateEnd;
    private String dateStart;
    private int objId;
    private String userScore;
    private String desc;
    private TopTenList [] topUsers;
    /**
     * accountId starts at -1 and deleted at false, and these values remain when no setter runs.
     * The other ints default to 0 and the object fields to null.
     */
    private int accountId = -1;
    /**
     * deleted is a boxed Boolean, so setDeleted(null) is accepted. getDeleted() then returns null,
     * which throws a NullPointerException if unboxed in a condition.
     */
    private Boolean deleted = false;
    private ArrayList<TopTenList> topTenList_arraylist;

    public int getAccountId() {
        return accountId;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public String getDateStart() {
        return dateStart;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public String getDesc() {
        return desc;
    }

    public String getMeasure() {
        return measure;
    }

    public int getObjId() {
        return objId;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<TopTenList> getTopTenList_arraylist() {
        return topTenList_arraylist;
    }

    public TopTenList[] getTopUsers() {
        return topUsers;
    }

    public String getUserRank() {
        return userRank;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopTenList_arraylist(ArrayList<TopTenList> topTenList_arraylist) {
        this.topTenList_arraylist = topTenList_arraylist;
    }

    public void setTopUsers(TopTenList[] topUsers) {
        this.topUsers = topUsers;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }
}
