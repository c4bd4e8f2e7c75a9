/*
 * Records exam events and runs two timers for one exam and activity pair. logEvent formats each
 * event as a pipe-separated record, saves it through DatabaseHelper and also queues it in memory
 * until drainPendingLogs hands the queue over. startKeepAlive starts both a one-shot fragment
 * restart after 20 seconds and a keep-alive post to the web API every 60 seconds. Both timer tasks
 * act only while the app's current activity is an ExamActivity. Each timer field is reset to null
 * when it stops, so startKeepAlive can create it again.
 */
package jaltero.lms.eep.fragments.exam;

import android.os.Build;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.activities.ExamActivity;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.exam.Exam;
import jaltero.lms.eep.datamodels.exam.ExamLogData;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ExamLogger {
     private int examId;
     private int activityId;
     private long totalTime;
     private ArrayList<ExamLogData> pendingLogs;
     private int actionCount;
     private Timer refreshTimer;
     private TimerTask refreshTask;
     private Timer keepAliveTimer;
     private TimerTask keepAliveTask;

     /**
      * totalTime is in seconds; logEvent subtracts each event's secondsSpent from it.
      */
     public ExamLogger(int examId,int activityId,long totalSeconds){
    this.examId=examId;
    this.activityId=activityId;
    totalTime=totalSeconds;
    pendingLogs=new ArrayList<>();
    actionCount=0;
    }

     public ArrayList<ExamLogData> loadLogs(){
    return DatabaseHelper.getInstance().getExamLogs(examId,activityId);
    }

     public int getExamId(){
    return examId;
    }

     /**
      * Returns a copy of the queued logs and empties the queue; the copies saved in the database
      * stay until flushLogs.
      */
     public ArrayList<ExamLogData> drainPendingLogs(){
    ArrayList<ExamLogData> arrayList=new ArrayList<>();
    arrayList.addAll(pendingLogs);
    pendingLogs.clear();
    return arrayList;
    }

     public void countAction(){
    ++actionCount;
    }

     public void resetActionCount(){
    actionCount=0;
    }

     /**
      * Each timer is created only if its field is null, so a repeated call does not schedule a
      * second task.
      */
     public void startKeepAlive(){
    if(refreshTimer==null){
              refreshTask=new TimerTask() {
            @Override
                  public void run(){
                  // The refresh task cancels its own timer first, so although it is scheduled
                  // every 20 seconds it runs once.
                  stopRefresh();
                  if(EEPApp.getInstance().getCurrentActivity() instanceof ExamActivity){
                          ((ExamActivity)EEPApp.getInstance().getCurrentActivity()).restartFragment();
                          }

                      }
                  };
              this.refreshTimer=new Timer();
              this.refreshTimer.schedule(this.refreshTask,20000,20000);
          }

    if(keepAliveTimer==null){
              keepAliveTask=new TimerTask() {
            @Override
                  public void run(){
                  if(EEPApp.getInstance().getCurrentActivity() instanceof ExamActivity){
                          final ExamActivity examActivity=(ExamActivity)EEPApp.getInstance().getCurrentActivity();
                          // Timer tasks run on a background thread, so the post is built and sent
                          // on the activity's UI thread.
                          examActivity.runOnUiThread(new Runnable() {
                @Override
                                  public void run(){
                                  Exam exam=examActivity.getExam();
                                  long unixMs=new Date().getTime();
                                  HashMap<String,String> hashMap=new HashMap<>();
                                  hashMap.put("examID",""+examId);
                                  hashMap.put("activityID",""+activityId);
                                  hashMap.put("timeLeft",""+exam.getRemainingTime());
                                  hashMap.put("browserType",EEPApp.getInstance().isTablet()?"Tablet":"Handset");
                                  hashMap.put("userTime",""+unixMs);
                                  // Both callbacks are empty, so failed keep-alive posts are
                                  // neither retried nor logged.
                                  hashMap.put("keepAlive","1");
                                  WebApi.postExamLog(examActivity, hashMap, new ResponseCallback() {
                @Override
                                          public void onFailure(IOException ex,String message){
                                          }

                @Override
                                          public void onResponse(String resp){
                                          }

                                      });
                                  }
                              });
                          }

                      }
                  };
              keepAliveTimer=new Timer();
              // Starts with no delay, then repeats every 60 seconds.
              keepAliveTimer.schedule(keepAliveTask,0,60000);
          }

    }

     public void stopKeepAlive(){
    if(keepAliveTimer!=null){
    this.keepAliveTimer.cancel();
    this.keepAliveTimer.purge();
    this.keepAliveTimer=null;
    }

    }

     public void stopRefresh(){
    Timer timer=refreshTimer;
    if(timer!=null){
    timer.cancel();
    refreshTimer.purge();
    this.refreshTimer=null;
    }
    }

     public void logEvent(int actionCode,String screenPart,String value1,String value2,String value3,int secondsSpent){
    String deviceType=EEPApp.getInstance().isTablet()?"AndroidTablet":"AndroidHandset";
    long unixMs=new Date().getTime();
    StringBuilder stringBuilder=new StringBuilder();
    stringBuilder.append(actionCode);
    stringBuilder.append("|");
    // Example: with a totalTime of 3600 and a secondsSpent of 600, this field is 3000.
    stringBuilder.append(totalTime-secondsSpent);
    stringBuilder.append("|");
    stringBuilder.append(screenPart);
    stringBuilder.append("|");
    stringBuilder.append(value1);
    stringBuilder.append("|");
    stringBuilder.append(value2);
    stringBuilder.append("|");
    stringBuilder.append(value3);
    stringBuilder.append("|");
    stringBuilder.append(unixMs);
    stringBuilder.append("|");
    stringBuilder.append(secondsSpent);
    stringBuilder.append("|");
    stringBuilder.append(deviceType);
    stringBuilder.append(" VER:");
    stringBuilder.append("2.4.4");
    stringBuilder.append(" OS:");
    stringBuilder.append(Build.VERSION.SDK_INT);
    stringBuilder.append("|");
    stringBuilder.append(this.actionCount);
    String logRecord=stringBuilder.toString();
    ExamLogData examLog=new ExamLogData(this.examId,activityId,unixMs,logRecord);
    // Each record is kept in memory and also saved to the database.
    pendingLogs.add(examLog);
    DatabaseHelper.getInstance().saveExamLog(examLog);
    }

     public int getActivityId(){
    return activityId;
    }

     /**
      * Appends the given logs to the in-memory queue.
      */
     public void addLogs(ArrayList<ExamLogData> arrayList){
    pendingLogs.addAll(arrayList);
    }

     public void flushLogs(){
    // Deletes the saved logs for this exam and activity only; the in-memory queue is left as it
    // is.
    DatabaseHelper.getInstance().deleteExamLogs(examId,activityId);
    }

     /**
      * Passes each character through AppHelper.format4Digits and joins the results; an empty input
      * returns "".
      */
     public static String encodeText(String str){
    String text="";
    for(int i=0;i<(str.length());++i){
        text+=AppHelper.format4Digits(str.charAt(i));
        }

    return text;
    }

     /**
      * Maps 0→"1", 5→"2", 1→"3", 2→"4", 4→"5" and 3→"6"; any other value returns "-1".
      */
     public static String codeForIndex(int n){
    if(n==0){
              return "1";
          }

    if(n==5){
              return "2";
          }

    if(n==1){
              return "3";
          }

    if(n==2){
              return "4";
          }

    if(n==4){
              return "5";
          }

    return n==3?"6":"-1";
    }

}
