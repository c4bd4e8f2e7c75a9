/*
 * One earlier exam result: a date string and a boxed Double score that stays null when the source
 * gave none.
 */
package jaltero.lms.eep.datamodels.exam;

public class ExamPreviousExamResults {
    private String onDate;
    private Double points;

    public String getOnDate() {
        return onDate;
    }

    public Double getPoints() {
        return points;
    }

    public void setOnDate(String onDate) {
        this.onDate = onDate;
    }

    public void setPoints(Double points) {
        this.points = points;
    }
}
