/*
 * Score and maximum for one question as nullable Doubles; nothing here computes a ratio or
 * percentage, and either value may be null.
 */
package jaltero.lms.eep.datamodels.exam;

public class ExamResultQuestionScore {
    private Double outOf;
    private Double score;

    public Double getOutOf() {
        return outOf;
    }

    public Double getScore() {
        return score;
    }

    public void setOutOf(Double outOf) {
        this.outOf = outOf;
    }

    public void setScore(Double score) {
        this.score = score;
    }
}
