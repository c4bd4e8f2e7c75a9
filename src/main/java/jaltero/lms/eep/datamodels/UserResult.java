/*
 * Carries the result of a user-related call: a result type and description as strings, plus the
 * user's code and numeric id. Nothing is set by default, so the strings start null and userID
 * starts at 0.
 */
package jaltero.lms.eep.datamodels;

public class UserResult  {
    private String resultDesc;
    private String resultType;
    private String userCode;
    private int userID;

    public String getResultDesc() {
        return resultDesc;
    }

    public String getResultType() {
        return resultType;
    }

    public String getUserCode() {
        return userCode;
    }

    public int getUserID() {
        return userID;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
}
