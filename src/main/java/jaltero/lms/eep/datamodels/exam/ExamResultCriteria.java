/*
 * Per-criterion exam result with course, department, subject and audience text, plus scores and
 * answer counts. The score and count getters replace a null field with 0.0, so callers can sum or
 * compare them without null checks. The text getters and getInternalBaseClassIdentifier return
 * whatever was stored, null included.
 */
package jaltero.lms.eep.datamodels.exam;

public class ExamResultCriteria {
    private String courseName;
    private Double criterionScore;
    private String departmentName;
    /**
     * Package-visible rather than private, so code in the same package can read or write it
     * without the accessors.
     */
    int id;
    private Double internalBaseClassIdentifier;
    private Double numOfCorrect;
    private Double numOfEmpty;
    private Double numOfTotal;
    private Double numOfWrong;
    private String subject;
    private String targetAudience;
    private Double userScore;

    public String getCourseName() {
        return courseName;
    }

    public Double getCriterionScore() {
        // Yields 0.0 rather than null when unset, so a criterion with no score looks the same as
        // one scored zero.
        return criterionScore == null ? Double.valueOf(0d) : criterionScore;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getId() {
        return id;
    }

    public Double getInternalBaseClassIdentifier() {
        // No zero default here, unlike the score and count getters, so the result may be null.
        return internalBaseClassIdentifier;
    }

    /**
     * The count getters treat a missing value as zero; with correct 3, wrong null and empty 1 set,
     * the three getters read as 3.0, 0.0 and 1.0.
     */
    public Double getNumOfCorrect() {
        return numOfCorrect == null ? Double.valueOf(0d) : numOfCorrect;
    }

    public Double getNumOfEmpty() {
        return numOfEmpty == null ? Double.valueOf(0d) : numOfEmpty;
    }

    public Double getNumOfTotal() {
        return numOfTotal == null ? Double.valueOf(0d) : numOfTotal;
    }

    public Double getNumOfWrong() {
        return numOfWrong == null ? Double.valueOf(0d) : numOfWrong;
    }

    public String getSubject() {
        return subject;
    }

    public String getTargetAudience() {
        return targetAudience;
    }

    public Double getUserScore() {
        return userScore == null ? Double.valueOf(0d) : userScore;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCriterionScore(Double criterionScore) {
        this.criterionScore = criterionScore;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInternalBaseClassIdentifier(Double internalBaseClassIdentifier) {
        this.internalBaseClassIdentifier = internalBaseClassIdentifier;
    }

    public void setNumOfCorrect(Double numOfCorrect) {
        this.numOfCorrect = numOfCorrect;
    }

    public void setNumOfEmpty(Double numOfEmpty) {
        this.numOfEmpty = numOfEmpty;
    }

    public void setNumOfTotal(Double numOfTotal) {
        this.numOfTotal = numOfTotal;
    }

    public void setNumOfWrong(Double numOfWrong) {
        this.numOfWrong = numOfWrong;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTargetAudience(String targetAudience) {
        this.targetAudience = targetAudience;
    }

    public void setUserScore(Double userScore) {
        this.userScore = userScore;
    }
}
