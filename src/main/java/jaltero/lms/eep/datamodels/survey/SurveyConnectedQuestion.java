/*
 * Holds one link from a question code and type to a connected question, its type and an option
 * code, plus a session id.
 */
package jaltero.lms.eep.datamodels.survey;

public class SurveyConnectedQuestion {

    private int connectedOptionCode;
    private int connectedQuestionCode;
    private int connectedQuestionType;
    /**
     * prepareQuestions compares this code with SurveyQuestion ids to find which questions a link
     * applies to.
     */
    private int questionCode;
    private int questionType;
    private int sessionID;

    /**
     * sessionID starts at -1. prepareQuestions sets it only for links built in its session branch,
     * so every other link keeps -1.
     */
    public SurveyConnectedQuestion() {
        this.sessionID = -1;
    }

    public int getConnectedOptionCode() {
        return connectedOptionCode;
    }

    public int getConnectedQuestionCode() {
        return connectedQuestionCode;
    }

    public int getConnectedQuestionType() {
        return connectedQuestionType;
    }

    public int getQuestionCode() {
        return questionCode;
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getSessionID() {
        return sessionID;
    }

    public void setConnectedOptionCode(int connectedOptionCode) {
        this.connectedOptionCode = connectedOptionCode;
    }

    public void setConnectedQuestionCode(int connectedQuestionCode) {
        this.connectedQuestionCode = connectedQuestionCode;
    }

    public void setConnectedQuestionType(int connectedQuestionType) {
        this.connectedQuestionType = connectedQuestionType;
    }

    public void setQuestionCode(int questionCode) {
        this.questionCode = questionCode;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }
}
