/*
 * Stores exam statistics as plain fields with a getter and setter each; nothing computes them or
 * checks them against each other.
 */
package jaltero.lms.eep.datamodels;

public class Exams {
    /**
     * The only double in the class, so it can hold a fractional mean such as 72.5; the counts are
     * ints that start at 0.
     */
    private double avgExamScore;
    private int completedExamCount;
    private int failedExamCount;
    private int passedExamCount;

    public double getAvgExamScore() {
        return this.avgExamScore;
    }

    public int getCompletedExamCount() {
        return this.completedExamCount;
    }

    public int getFailedExamCount() {
        return this.failedExamCount;
    }

    public int getPassedExamCount() {
        return this.passedExamCount;
    }

    public void setAvgExamScore(double avgExamScore) {
        this.avgExamScore = avgExamScore;
    }

    public void setCompletedExamCount(int completedExamCount) {
        this.completedExamCount = completedExamCount;
    }

    public void setFailedExamCount(int failedExamCount) {
        this.failedExamCount = failedExamCount;
    }

    public void setPassedExamCount(int passedExamCount) {
        this.passedExamCount = passedExamCount;
    }
}
