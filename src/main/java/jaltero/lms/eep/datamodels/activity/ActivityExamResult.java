/*
 * Holds an exam result as a point count and a date string.
 */
package jaltero.lms.eep.datamodels.activity;

public class ActivityExamResult {
    private int points;
    private String onDate;
}
