/*
 * One question's result: a title, an option list, a score pair and several numeric attributes held
 * as boxed Double values. Unlike ExamResultCriteria, no getter substitutes a default. Each numeric
 * getter returns null when the source left the value out, and unboxing that null throws.
 */
package jaltero.lms.eep.datamodels.exam;

public class ExamResultQuestion {
    private Double criterium;
    /**
     * The ID is a Double, so comparing it with an int ID needs conversion; a boxed 5.0 and a boxed
     * 5 are not equal under equals.
     */
    private Double id;
    private ExamResultQuestionOptions[] options;
    private ExamResultQuestionScore score;
    private Double status;
    private String title;
    private Double type;
    private Double user;

    public Double getCriterium() {
        return criterium;
    }

    public Double getId() {
        return id;
    }

    public ExamResultQuestionOptions[] getOptions() {
        return options;
    }

    public ExamResultQuestionScore getScore() {
        return score;
    }

    public Double getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public Double getType() {
        return type;
    }

    public Double getUser() {
        return user;
    }

    public void setCriterium(Double criterium) {
        this.criterium = criterium;
    }

    public void setId(Double id) {
        this.id = id;
    }

    public void setOptions(ExamResultQuestionOptions[] options) {
        this.options = options;
    }

    public void setScore(ExamResultQuestionScore score) {
        this.score = score;
    }

    public void setStatus(Double status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Double type) {
        this.type = type;
    }

    public void setUser(Double user) {
        this.user = user;
    }
}
