/*
 * A titled group of exam questions with a duration, a minimum point, a question count, a date
 * string, a criteria flag and an int array of questions.
 */
package jaltero.lms.eep.datamodels.exam;

public class ExamGroup {
    /**
     * duration and minPoint are plain ints with no unit or bound enforced; both are zero when
     * unset.
     */
    private int duration;
    private boolean hasCriteria;
    private int id;
    private int minPoint;
    /**
     * Independent of questions.length; the class does not keep the two equal.
     */
    private int numberOfQuestions;
    private String onDate;
    private int[] questions;
    private String title;
    /**
     * A boxed Double, so getUnit returns null when the value was never set, and unboxing that null
     * to a double throws NullPointerException.
     */
    private Double unit;

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public int getMinPoint() {
        return minPoint;
    }

    public int getNumberOfQuestions() {
        return numberOfQuestions;
    }

    public String getOnDate() {
        return onDate;
    }

    public int[] getQuestions() {
        return questions;
    }

    public String getTitle() {
        return title;
    }

    public Double getUnit() {
        return unit;
    }

    public boolean isHasCriteria() {
        return hasCriteria;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHasCriteria(boolean hasCriteria) {
        this.hasCriteria = hasCriteria;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMinPoint(int minPoint) {
        this.minPoint = minPoint;
    }

    public void setNumberOfQuestions(int numberOfQuestions) {
        this.numberOfQuestions = numberOfQuestions;
    }

    public void setOnDate(String onDate) {
        this.onDate = onDate;
    }

    public void setQuestions(int[] questions) {
        this.questions = questions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(Double unit) {
        this.unit = unit;
    }
}
