/*
 * Holds four course totals as plain int fields with a getter and setter each. Every field starts
 * at 0 and nothing links them, so no rule here keeps the completed or started count at or below
 * the total count.
 */
package jaltero.lms.eep.datamodels;

public class EversusCourses {
    private int totalCompletedCourseCount;
    private int totalCourseCount;
    /**
     * No unit is fixed by this class; it stores whatever integer the caller supplies.
     */
    private int totalCourseDuration;
    private int totalStartedCourseCount;

    public int getTotalCompletedCourseCount() {
        return this.totalCompletedCourseCount;
    }

    public int getTotalCourseCount() {
        return this.totalCourseCount;
    }

    public int getTotalCourseDuration() {
        return this.totalCourseDuration;
    }

    public int getTotalStartedCourseCount() {
        return this.totalStartedCourseCount;
    }

    public void setTotalCompletedCourseCount(int totalCompletedCourseCount) {
        this.totalCompletedCourseCount = totalCompletedCourseCount;
    }

    public void setTotalCourseCount(int totalCourseCount) {
        this.totalCourseCount = totalCourseCount;
    }

    public void setTotalCourseDuration(int totalCourseDuration) {
        this.totalCourseDuration = totalCourseDuration;
    }

    public void setTotalStartedCourseCount(int totalStartedCourseCount) {
        this.totalStartedCourseCount = totalStartedCourseCount;
    }
}
