/*
 * One exam log entry that ties a data string to an exam ID, an activity ID and a timestamp, all
 * supplied together through the constructor.
 */
package jaltero.lms.eep.datamodels.exam;

public class ExamLogData {
   private int examID;
   private int activityID;
   /**
    * Held as a long, wide enough for values past the int range; the class neither checks nor
    * converts its unit.
    */
   private long timeStamp;
   private String data;

    public ExamLogData(int examID, int activityID, long timeStamp, String data) {
        this.examID = examID;
        this.activityID = activityID;
        this.timeStamp = timeStamp;
        this.data = data;
    }

    public int getActivityID() {
        return activityID;
    }

    public String getData() {
        return data;
    }

    public int getExamID() {
        return examID;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setActivityID(int activityID) {
        this.activityID = activityID;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExamID(int examID) {
        this.examID = examID;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }
}
