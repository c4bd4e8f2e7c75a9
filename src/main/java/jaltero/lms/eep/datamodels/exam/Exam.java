/*
 * Mutable bean for one exam sitting: exam and activity identifiers, user details, text shown
 * around the exam, timing counters, a question array and two RSA-named strings. Every accessor
 * reads or writes its field directly. No method checks one field against another, so
 * questionCount, lastSeenQuestion and the questions array can disagree.
 */
package jaltero.lms.eep.datamodels.exam;

public class Exam {
    private int activityCode;
    private int activityID;
    private String baseInfo;
    private boolean canUserGoBack;
    private int examCode;
    private String examDate;
    private String examInstruction;
    private String examName;
    private String explanation;
    private String interfaceCode;
    /**
     * A plain int with no range check against the questions array, so it is not guaranteed to be a
     * valid index into it.
     */
    private int lastSeenQuestion;
    private int questionCount;
    /**
     * Set apart from questionCount; the array length and that count are set independently, and the
     * array is null until setQuestions is called.
     */
    private Question[] questions;
    /**
     * remainingTime and startTime are plain ints with no unit or relation enforced here, and
     * nothing in this class counts them down.
     */
    private int remainingTime;
    private int startTime;
    /**
     * Both RSA-named strings are stored and returned unchanged; this class never interprets them.
     */
    private String strGetRSA_E;
    private String strGetRSA_M;
    private int userCode;
    private String userName;

    /**
     * A boolean getter named without an is or get prefix, so JavaBeans introspection does not
     * report canUserGoBack as a readable property, even though setCanUserGoBack exists.
     */
    public boolean canUserGoBack() {
        return canUserGoBack;
    }

    public int getActivityCode() {
        return activityCode;
    }

    public int getActivityID() {
        return activityID;
    }

    public String getBaseInfo() {
        return baseInfo;
    }

    public int getExamCode() {
        return examCode;
    }

    public String getExamDate() {
        return examDate;
    }

    public String getExamInstruction() {
        return examInstruction;
    }

    public String getExamName() {
        return examName;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getInterfaceCode() {
        return interfaceCode;
    }

    public int getLastSeenQuestion() {
        return lastSeenQuestion;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    /**
     * Returns the stored array itself, so element changes made by the caller show through this
     * Exam.
     */
    public Question[] getQuestions() {
        return questions;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getStrGetRSA_E() {
        return strGetRSA_E;
    }

    public String getStrGetRSA_M() {
        return strGetRSA_M;
    }

    public int getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setActivityCode(int activityCode) {
        this.activityCode = activityCode;
    }

    public void setActivityID(int activityID) {
        this.activityID = activityID;
    }

    public void setBaseInfo(String baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setCanUserGoBack(boolean canUserGoBack) {
        this.canUserGoBack = canUserGoBack;
    }

    public void setExamCode(int examCode) {
        this.examCode = examCode;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public void setExamInstruction(String examInstruction) {
        this.examInstruction = examInstruction;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setInterfaceCode(String interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    public void setLastSeenQuestion(int lastSeenQuestion) {
        this.lastSeenQuestion = lastSeenQuestion;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setQuestions(Question[] questions) {
        this.questions = questions;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setStrGetRSA_E(String strGetRSA_E) {
        this.strGetRSA_E = strGetRSA_E;
    }

    public void setStrGetRSA_M(String strGetRSA_M) {
        this.strGetRSA_M = strGetRSA_M;
    }

    public void setUserCode(int userCode) {
        this.userCode = userCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
