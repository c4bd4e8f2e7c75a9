/*
 * Holds one survey's identifiers and answer data as plain fields: integer ids for the survey,
 * unit, activity and user, an operation code, four int arrays and a SurveyInfo. There is no logic,
 * and each getter returns exactly what the matching setter stored.
 */
package jaltero.lms.eep.datamodels.survey;

public class Survey {

    private int activityID;
    /**
     * Must be set before SurveyBase.prepareQuestions runs, because that method reads surveyType
     * and takingShape from it without a null check.
     */
    private SurveyInfo info;
    private int operationType;
    /**
     * The array setters keep the caller's array reference, so later changes to that array show
     * through the getters too.
     */
    private int[] questions;
    private int[] sessionOrders;
    private int surveyID;
    private int unitID;
    private int[] userCommentAnswers;
    private int userID;
    private int[] userOptionAnswers;

    public int getActivityID() {
        return activityID;
    }

    public SurveyInfo getInfo() {
        return info;
    }

    public int getOperationType() {
        return operationType;
    }

    public int[] getQuestions() {
        return questions;
    }

    public int[] getSessionOrders() {
        return sessionOrders;
    }

    public int getSurveyID() {
        return surveyID;
    }

    public int getUnitID() {
        return unitID;
    }

    public int[] getUserCommentAnswers() {
        return userCommentAnswers;
    }

    public int getUserID() {
        return userID;
    }

    public int[] getUserOptionAnswers() {
        return userOptionAnswers;
    }

    public void setActivityID(int activityID) {
        this.activityID = activityID;
    }

    public void setInfo(SurveyInfo info) {
        this.info = info;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setQuestions(int[] questions) {
        this.questions = questions;
    }

    public void setSessionOrders(int[] sessionOrders) {
        this.sessionOrders = sessionOrders;
    }

    public void setSurveyID(int surveyID) {
        this.surveyID = surveyID;
    }

    public void setUnitID(int unitID) {
        this.unitID = unitID;
    }

    public void setUserCommentAnswers(int[] userCommentAnswers) {
        this.userCommentAnswers = userCommentAnswers;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUserOptionAnswers(int[] userOptionAnswers) {
        this.userOptionAnswers = userOptionAnswers;
    }
}
