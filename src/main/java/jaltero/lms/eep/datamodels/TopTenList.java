/*
 * Holds one entry in a ranked list: a user's name, id, rank and score, the objective id, an
 * account id and a deleted flag.
 */
package jaltero.lms.eep.datamodels;

public class TopTenList {

    private String userName;
    private int userId;
    private int userRank;
    private int objId;
    private String userScore;
    /**
     * accountId defaults to -1 and deleted to false. userRank is an int but userScore is a String,
     * so ordering entries by score would need parsing first.
     */
    private int accountId = -1;
    /**
     * A boxed Boolean, so it can be set to null, and unboxing that null throws.
     */
    private Boolean deleted = false;

    public int getAccountId() {
        return accountId;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public int getObjId() {
        return objId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserRank() {
        return userRank;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRank(int userRank) {
        this.userRank = userRank;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }
}
