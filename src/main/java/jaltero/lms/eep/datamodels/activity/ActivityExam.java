/*
 * Holds one exam: its id, unit, minimum point, duration, title, a date string, and int arrays of
 * criteria and questions. Every member is a plain getter or setter over one field. The hasCriteria
 * flag is kept apart from the criteria array, and numberOfQuestions apart from the questions
 * array; neither is computed from the other.
 */
package jaltero.lms.eep.datamodels.activity;

/**
 * This class provides setters and getters of one exam.
 */

public class ActivityExam {
    private int id;
    private int unit;
    private int minPoint;
    private int duration;
    /**
     * Stored and returned as the same array reference, so changes made through either side are
     * shared; null until set.
     */
    private int[] criteria;
    /**
     * Set separately from criteria, so it can be false while criteria holds entries, or true while
     * criteria is null.
     */
    private boolean hasCriteria;
    private int[] questions;
    /**
     * Set separately from questions, so it can differ from questions.length.
     */
    private int numberOfQuestions;
    private String title;
    /**
     * Kept as a raw string; no date parsing or checking happens here.
     */
    private String onDate;

    public int[] getCriteria() {
        return criteria;
    }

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

    public int getUnit() {
        return unit;
    }

    public boolean isHasCriteria() {
        return hasCriteria;
    }

    public void setCriteria(int[] criteria) {
        this.criteria = criteria;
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

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
