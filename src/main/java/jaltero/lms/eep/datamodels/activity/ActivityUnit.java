/*
 * Holds one unit of a learning activity as loaded data, such as scores, dates, lock state and the
 * ids of a linked course, exam or task, and turns a request to open or download it into a screen,
 * an external intent or a file download. startUnit branches first on unitType and then, for
 * course-like units, on the ContentFormatType read from the linked ActivityCourse, checking lock,
 * expiry, stored downloads and network state before it launches anything. PDF, video and podcast
 * content is fetched through a Download record saved in DatabaseHelper plus a DownloadFile whose
 * listener is this object. The DownloadFileListener callbacks then drive a progress dialog and
 * MainActivity's loading indicator. Dialogs, toasts and progress views are shown on EEPApp's
 * current activity.
 */
package jaltero.lms.eep.datamodels.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.ExamActivity;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.activities.PDFViewerActivity;
import jaltero.lms.eep.activities.WebViewActivity;
import jaltero.lms.eep.ui.AppPreferences;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.Download;
import jaltero.lms.eep.datamodels.DownloadFile;
import jaltero.lms.eep.datamodels.enums.ContentFormatType;
import jaltero.lms.eep.datamodels.exam.ExamPreviousExamResults;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;
import jaltero.lms.eep.utils.helpers.NativePlayerHandler;

import java.io.IOException;

import timber.log.Timber;

import org.json.JSONObject;

/**
 * Acts as its own DownloadFileListener: each DownloadFile it creates reports back to this unit, so
 * the dialog, format and download fields are shared between the method that starts a download and
 * the callbacks that follow it.
 */
public class ActivityUnit implements DownloadFile.DownloadFileListener {

    public static final int UnitSuccessStatusType_Unsuccessfull = 0;
    public static final int UnitSuccessStatusType_Successfull = 1;
    public static final int UnitSuccessStatusType_Waiting = -1;

    /**
     * The unitType values that getUnitObject and startUnit switch on. Neither switch has a case
     * for 3 or any other unlisted value, so a unit of such a type loads nothing and starts
     * nothing.
     */
    private static final int UNIT_TYPE_COURSE = 0;
    private static final int UNIT_TYPE_EXAM = 1;
    private static final int UNIT_TYPE_IN_CLASS_COURSE = 2;
    private static final int UNIT_TYPE_TASK = 4;

    public static final int UnitComplationStatusType_Completed = 1;
    public static final int UnitComplationStatusType_Not_Started = 5;
    public static final int UnitComplationStatusType_Continue = 6;
    public static final int UnitComplationStatusType_Completed_Exam = 8;
    public static final int UnitComplationStatusType_Waiting_Result = 8;

    /**
     * The Double fields are boxed, so they read as null until set, while the int and boolean
     * fields default to 0 and false.
     */
    private Double averagePoint;
    private Double score;
    private Double totalMaxPoint;
    private Double totalMinPoint;
    public ExamPreviousExamResults[] previousExamResults;
    private boolean canSeeExamResult;
    private boolean canRetakeExam;
    private String unitEndDate;
    private String unitStartDate;
    private String startDate;
    private String endDate;
    /**
     * unitID together with activityID keys the Download record in DatabaseHelper and each
     * DownloadFile, so the same pair must be used when saving, looking up and deleting a download.
     */
    private int unitID;
    public int activityID;
    private String unitCode;
    /**
     * Selects the branch in getUnitObject and startUnit; compare it against the UNIT_TYPE_
     * constants above.
     */
    private int unitType;
    private int id;
    private int status;
    private int successStatus;
    private int completionStatus;
    private long timeSpentOn;
    private int numberOfViews;
    private boolean isLocked;
    private String lockReasonText;
    private String startedOn;
    private String endedOn;
    /**
     * Ids of the linked task, exam and course. getUnitObject picks one by unitType, and for
     * in-class units both getUnitObject and startUnit look things up by the course id.
     */
    private int task;
    private int exam;
    public int examID;
    private int course;
    private boolean isMust;
    /**
     * Linked object for this unit, loaded by getUnitObject or startUnit. downloadUnit and the
     * course branch of startUnit need it to be an ActivityCourse.
     */
    public Object unitObject;
    public ActivityCourse activityCourse;
    public ActivityExam activityExam;
    public ActivitySession activitySession;
    private String serverTime;
    private boolean canRecommend;
    private Integer otherActiveActivity;
    /**
     * Launch link plus interaction and AICC ids. downloadUnit returns early when it is null, but
     * most startUnit branches read it without a null check, so it must be set before a course,
     * in-class or task unit is started.
     */
    private PlayUrl playUrl;
    private int[] sessions;
    private int[] sessionObjects;

    /**
     * The DownloadFile for the current download. It is replaced each time a new download begins,
     * and the dialog's cancel button cancels whichever one is stored here.
     */
    private transient DownloadFile downloadFile;
    /**
     * Content format of the linked course, written by downloadUnit and by the course branch of
     * startUnit. onStarted and fileDownloaded test it for PDF, and it stays null until one of
     * those methods has run.
     */
    private transient ContentFormatType cContentFormatType;
    /**
     * Download progress dialog; null means none is showing. startDownloadDialog uses that to avoid
     * a second dialog, and fileDownloaded and the cancel button set it back to null.
     */
    private transient Dialog progressDialog;
    /**
     * Listener handed to each DownloadFile; it is always set to this unit before use, including by
     * the video download callback, which reads it later.
     */
    private DownloadFile.DownloadFileListener dfListener;

    /**
     * Set to true by downloadUnit, and back to false when startUnit begins a PDF download. While
     * true, onStarted does not open the progress dialog, and fileDownloaded does not reopen
     * the PDF through startUnit. Only downloads begun from startUnit get both.
     */
    transient boolean isDownload = false;

    /**
     * Dismisses MainActivity's loading indicator on its UI thread. It does nothing when there is
     * no current activity or when another activity is in front, so callers may use it from any
     * thread and from any screen.
     */
    private void hideLoadingBeforeStartDownload() {
        if(EEPApp.getInstance().getCurrentActivity() != null && EEPApp.getInstance().getCurrentActivity() instanceof MainActivity){
            EEPApp.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((MainActivity) EEPApp.getInstance().getCurrentActivity()).dismissProgress();
                }
            });
        }
    }

    /**
     * Removes the locally stored exam data for this exam id and activity; retakeExam calls it
     * before startUnit reopens the unit.
     */
    private void resetExamDB(){
        DatabaseHelper.getInstance().deleteExam(exam,activityID);
    }

    /**
     * Shows the text as a long toast on the UI thread, but only while MainActivity is in front; in
     * any other screen the message is dropped.
     */
    private void showErrorView(final String text) {
        if(EEPApp.getInstance().getCurrentActivity() != null && EEPApp.getInstance().getCurrentActivity() instanceof MainActivity){
            final Activity activity = EEPApp.getInstance().getCurrentActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppHelper.showLongToast(activity,text);
                }
            });
        }
    }

    /**
     * Puts up a fresh loading indicator in MainActivity, replacing any that is already showing.
     */
    private void showLoadingBeforeStartDownload(){
        if(EEPApp.getInstance().getCurrentActivity() != null && EEPApp.getInstance().getCurrentActivity() instanceof MainActivity){
            EEPApp.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This runnable already runs on the UI thread, so the runOnUiThread inside
                    // hideLoadingBeforeStartDownload executes at once, and the old indicator is
                    // dismissed before showProgress(0) shows the new one.
                    hideLoadingBeforeStartDownload();

                    ((MainActivity) EEPApp.getInstance().getCurrentActivity()).showProgress(0);

                }
            });
        }
    }

    /**
     * Builds and shows the download dialog with the file size, a progress bar and a cancel button,
     * for MainActivity only. It does nothing when download is null or when a dialog already
     * exists.
     */
    private void startDownloadDialog(final Download download) {
        if (download != null){

            if(EEPApp.getInstance().getCurrentActivity() != null && (EEPApp.getInstance().getCurrentActivity() == null || EEPApp.getInstance().getCurrentActivity() instanceof MainActivity)) {

                if (progressDialog == null) {
                    final Activity activity = EEPApp.getInstance().getCurrentActivity();

                    progressDialog = new Dialog(activity);
                    // Back presses and outside taps cannot close it; only the cancel button or
                    // fileDownloaded removes it.
                    progressDialog.setCancelable(false);
                    progressDialog.setContentView(R.layout.layout_download_progressbar_page);
                    progressDialog.setTitle("");

                    // getFilesize is divided by 1024 twice to turn bytes into megabytes, e.g.
                    // 5242880 gives 5.0 and the label 5.0MB. String.format uses the default
                    // locale, so the decimal separator may be a comma.
                    double fileSizeMB = download.getFilesize();
                    fileSizeMB = fileSizeMB / 1024 / 1024;

                    TextView tvFileSize = (TextView) progressDialog.findViewById(R.id.tv_file_size);
                    String displayLabel = (String.format("%.1f", fileSizeMB)) + "MB";
                    tvFileSize.setText(displayLabel);

                    progressDialog.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

                    Button btnCancelDialog = (Button) progressDialog.findViewById(R.id.btn_dialog_cancel);
                    btnCancelDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancels the stored DownloadFile, then drops the dialog reference so
                            // that a later download can open a new dialog.
                            downloadFile.cancel();
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    });

                    progressDialog.show();
                }
            }

        }
    }

    /**
     * Moves the dialog's bar and its percent label. It relies on startDownloadDialog having run
     * and returns without doing anything while progressDialog is null.
     */
    private void updateDownloadDialog(final Download download) {

        if(download != null) {


            if(EEPApp.getInstance().getCurrentActivity() != null &&  (EEPApp.getInstance().getCurrentActivity() == null || EEPApp.getInstance().getCurrentActivity() instanceof MainActivity) ){

                if (progressDialog != null) {

                    // Percent done from the byte counts, e.g. 5120 of 10240 bytes gives 5120 * 100 /
                    // 10240 = 50; the product with 100 is taken as a long, so it does not overflow.
                    int current = (int) (download.getDownloadAmount() * 100L / download.getFilesize());

                    // Any negative percentage is turned positive before it is shown, e.g. -40
                    // becomes 40.
                    if(current < 0){
                        current = current * -1;
                    }

                    // Only refresh the dialog on even percentages
                    if(current % 2 == 0){

                        ((ProgressBar) progressDialog.findViewById(R.id.progressBar)).setProgress(current);
                        // Logs both byte counts divided by 1024. The label below puts the percent
                        // sign before the number, e.g. %50.
                        Timber.d("Yüzde: %" + current + " amount: " + download.getDownloadAmount() / 1024 + " max size: " + download.getFilesize() / 1024);
                        ((TextView) progressDialog.findViewById(R.id.tv_progressBar_percent)).setText("%" + current);

                    }
                }

            }

        }
    }

    /**
     * Starts a background download of this course unit without opening it afterwards. It returns
     * at once when playUrl is null, and it does nothing when a Download record already exists for
     * this activity and unit.
     */
    public void downloadUnit(){

        isDownload = true;
        // Set before the branches because the video callbacks read the field later, when they hand
        // a listener to their DownloadFile.
        dfListener = this;

        final DatabaseHelper dbHelper = DatabaseHelper.getInstance();
        // A stored record of any status stops the method here. startUnit, by contrast, deletes PDF
        // records that are not COMPLETE.
        Download download = dbHelper.getDownload(activityID, unitID);
        if (download == null) {
            if (playUrl == null) {
                return;
            }

            // prepare runs before getPlayUrl, getInteractionId and getAiccSystemId are read below.
            playUrl.prepare();

            // This is an unchecked cast, so unitObject must already hold the ActivityCourse, e.g.
            // loaded by getUnitObject or startUnit. getContentFormat is used as an index into
            // values(), so the stored number must be a valid ordinal of ContentFormatType.
            final ActivityCourse courseItem = (ActivityCourse) unitObject;
            cContentFormatType = ContentFormatType.values()[courseItem.getContentFormat()];
            if(cContentFormatType == ContentFormatType.ContentFormat_PDF){
                // The record is saved first, and the DownloadFile is then created with the same
                // activityID and unitID pair.
                dbHelper.saveDownload(new Download(courseItem, playUrl.getPlayUrl(), activityID, unitID, playUrl.getInteractionId(), playUrl.getAiccSystemId()));
                downloadFile = new DownloadFile(activityID, unitID);
                dfListener = this;
                downloadFile.setDownloadFileListener( dfListener );
                showLoadingBeforeStartDownload();
            }
            else if(cContentFormatType == ContentFormatType.ContentFormat_VIDEO || cContentFormatType == ContentFormatType.ContentFormat_PODCAST){

                final Activity activity = EEPApp.getInstance().getCurrentActivity();

                showLoadingBeforeStartDownload();

                // Each failure path below shows indirme_tamamlanamadi through showErrorView and
                // hides the loader, both on the UI thread.
                WebApi.getAuthToken(activity, new ResponseCallback() {

                    @Override
                    public void onFailure(IOException e, String error) {

                        final MainActivity currentActivity = (MainActivity) EEPApp.getInstance().getCurrentActivity();

                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showErrorView(currentActivity.getString(R.string.indirme_tamamlanamadi));
                                hideLoadingBeforeStartDownload();
                            }
                        });

                    }

                    @Override
                    public void onResponse(String response) {

                        try {

                            // JSONObject.getString throws JSONException when the Token key is
                            // missing, so a malformed or token-less reply ends in the catch block
                            // below.
                            JSONObject jsonObject = new JSONObject(response);

                            String token = jsonObject.getString("Token");

                            if(token == null){
                                final MainActivity currentActivity = (MainActivity) EEPApp.getInstance().getCurrentActivity();

                                currentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showErrorView(EEPApp.getInstance().getCurrentActivity().getString(R.string.indirme_tamamlanamadi));
                                    }
                                });
                            }
                            else {

                                // The download request uses playUrl's own link together with the
                                // token just received.
                                WebApi.downloadVideo(activity, playUrl.getPlayUrl(), token, new ResponseCallback() {

                                    @Override
                                    public void onFailure(IOException e, String error) {

                                        final MainActivity currentActivity = (MainActivity) EEPApp.getInstance().getCurrentActivity();

                                        currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showErrorView(EEPApp.getInstance().getCurrentActivity().getString(R.string.indirme_tamamlanamadi));
                                                hideLoadingBeforeStartDownload();
                                            }
                                        });

                                    }

                                    @Override
                                    public void onResponse(String response) {

                                        try{

                                            JSONObject jsonObject = new JSONObject(response);

                                            // Like Token, a missing DownloadUri key throws, which
                                            // leads to the catch block that shows the error and
                                            // hides the loader.
                                            String downloadLink = jsonObject.getString("DownloadUri");

                                            if(downloadLink != null) {
                                                // The server's download link replaces playUrl's URL
                                                // in the saved record, while the interaction and
                                                // AICC ids still come from playUrl.
                                                Download itemDownload = new Download(courseItem, downloadLink, activityID, unitID, playUrl.getInteractionId(), playUrl.getAiccSystemId());
                                                DatabaseHelper.getInstance().saveDownload(itemDownload);
                                                // The DownloadFile is created only after the record
                                                // is saved, and it gets dfListener, which is this
                                                // unit. The loader stays up until onStarted or an
                                                // error callback hides it.
                                                downloadFile = new DownloadFile(activityID, unitID);
                                                downloadFile.setDownloadFileListener(dfListener);
                                            }

                                        }
                                        catch (Exception e){

                                            final MainActivity currentActivity = (MainActivity)EEPApp.getInstance().getCurrentActivity();

                                            currentActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showErrorView(EEPApp.getInstance().getCurrentActivity().getString(R.string.indirme_tamamlanamadi));
                                                    hideLoadingBeforeStartDownload();
                                                }
                                            });

                                        }

                                    }

                                });

                            }
                        }
                        catch (Exception e) {

                            final MainActivity currentActivity = (MainActivity) EEPApp.getInstance().getCurrentActivity();

                            currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorView(EEPApp.getInstance().getCurrentActivity().getString(R.string.indirme_tamamlanamadi));
                                    hideLoadingBeforeStartDownload();
                                }
                            });

                        }

                    }

                });

            }
        }
    }

    /**
     * Only logs the new size; the dialog label set in startDownloadDialog is not updated.
     */
    @Override
    public void onSizeChanged(Download download) {
        if(download != null) {
            Timber.d("download.getFilesize(): " + download.getFilesize());
        }
    }

    /**
     * Hides the loader and, for a PDF download started from startUnit, opens the progress dialog.
     * When a dialog already exists it does nothing at all.
     */
    @Override
    public void onStarted(final Download download) {
        Timber.d("Download onStarted");

        final Activity activity = EEPApp.getInstance().getCurrentActivity();

        if(progressDialog == null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    hideLoadingBeforeStartDownload();

                    if(cContentFormatType != null && cContentFormatType == ContentFormatType.ContentFormat_PDF) {

                        if(!isDownload) {
                            startDownloadDialog(download);
                        }
                    }


                }
            });
        }
    }

    /**
     * Pause, resume and pending events are ignored, so the dialog and loader keep their current
     * state.
     */
    @Override
    public void onDownloadPause(Download download) {

    }

    @Override
    public void onDownloadResume(Download download) {

    }

    @Override
    public void onPending(Download download) {

    }

    /**
     * Hides the loader and toasts indirme_tamamlanamadi on whichever activity is current, not only
     * MainActivity. The try block swallows any exception, such as one from a null current
     * activity.
     */
    @Override
    public void onNetworkError(Download download) {
        try {
            final Activity activity = EEPApp.getInstance().getCurrentActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    hideLoadingBeforeStartDownload();

                    AppHelper.showLongToast( activity, EEPApp.getInstance().getCurrentActivity().getString( R.string.indirme_tamamlanamadi ) );
                }
            });
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Same outcome as onNetworkError, but the message goes through showErrorView, so it only
     * appears while MainActivity is in front.
     */
    @Override
    public void onError(Download download) {

        final Activity currentActivity = EEPApp.getInstance().getCurrentActivity();

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingBeforeStartDownload();
                showErrorView(EEPApp.getInstance().getCurrentActivity().getString(R.string.indirme_tamamlanamadi));
            }
        });



    }

    /**
     * Only the loader is hidden; progressDialog is not touched here.
     */
    @Override
    public void onDownloadCancel(Download download) {
        hideLoadingBeforeStartDownload();
    }

    /**
     * Posted to the UI thread because Android views may only be changed on that thread. Progress
     * is dropped while no dialog exists.
     */
    @Override
    public void updateProgress(final Download download) {

        EEPApp.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(download != null) {
                    if(progressDialog != null)
                    updateDownloadDialog(download);
                }

            }
        });
    }

    /**
     * Closes the dialog and toasts indirme_tamamlandi with the title, or an empty string when
     * there is none. For a PDF download begun from startUnit it then calls startUnit again, which
     * opens PDFViewerActivity once the record's status is COMPLETE.
     */
    @Override
    public void fileDownloaded(final Download download, int library) {
        Timber.d("Download fileDownloaded");

        Activity activity = EEPApp.getInstance().getCurrentActivity();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The dialog is dismissed and nulled before the toast, so a later download can
                // open a new dialog.
                if(progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                AppHelper.showLongToast( activity, EEPApp.getInstance().getCurrentActivity().getString( R.string.indirme_tamamlandi, download.getTitle() != null ? download.getTitle() : "" ) );

                if(cContentFormatType != null && cContentFormatType == ContentFormatType.ContentFormat_PDF) {
                    if(!isDownload) {
                        startUnit();
                    }

                }

            }
        });
    }

    public ActivityCourse getActivityCourse() {
        return activityCourse;
    }

    public void setActivityCourse( ActivityCourse activityCourse ) {
        this.activityCourse = activityCourse;
    }

    public ActivityExam getActivityExam() {
        return activityExam;
    }

    public void setActivityExam( ActivityExam activityExam ) {
        this.activityExam = activityExam;
    }

    public int getActivityID() {
        return activityID;
    }

    public void setActivityID( int activityID ) {
        this.activityID = activityID;
    }

    public ActivitySession getActivitySession() {
        return activitySession;
    }

    public void setActivitySession( ActivitySession activitySession ) {
        this.activitySession = activitySession;
    }

    public Double getAveragePoint() {
        return averagePoint;
    }

    public int getCompletionStatus() {
        return completionStatus;
    }

    public int getCourse() {
        return course;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndedOn() {
        return endedOn;
    }

    public int getExam() {
        return exam;
    }

    public int getExamID() {
        return examID;
    }

    public int getId() {
        return id;
    }

    public String getLockReasonText() {
        return lockReasonText;
    }

    public int getNumberOfViews() {
        return numberOfViews;
    }

    public Integer getOtherActiveActivity() {
        return otherActiveActivity;
    }

    public PlayUrl getPlayUrl() {
        return playUrl;
    }

    public Double getScore() {
        return score;
    }

    public String getServerTime() {
        return serverTime;
    }

    public int[] getSessionObjects() {
        return sessionObjects;
    }

    public int[] getSessions() {
        return sessions;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartedOn() {
        return startedOn;
    }

    public int getStatus() {
        return status;
    }

    public int getSuccessStatus() {
        return successStatus;
    }

    public int getTask() {
        return task;
    }

    public long getTimeSpentOn() {
        return timeSpentOn;
    }

    public Double getTotalMaxPoint() {
        return totalMaxPoint;
    }

    public Double getTotalMinPoint() {
        return totalMinPoint;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getUnitEndDate() {
        return unitEndDate;
    }

    public int getUnitID() {
        return unitID;
    }

    /**
     * Returns nothing: it loads the linked object from DatabaseHelper into unitObject according to
     * unitType. An unlisted type leaves unitObject unchanged.
     */
    public void getUnitObject() {
        DatabaseHelper database = DatabaseHelper.getInstance();
        switch ( unitType ) {
            case UNIT_TYPE_COURSE:
                unitObject = database.getActivityCourse( course );
                break;
            case UNIT_TYPE_EXAM:
                unitObject = database.getActivityExam( exam );
                break;
            case UNIT_TYPE_IN_CLASS_COURSE:
                // For in-class units this stores an ActivitySession looked up by the course id.
                // startUnit's in-class branch needs an ActivityCourse, so it reloads the course by
                // the same id.
                unitObject = database.getActivitySession( course );
                break;
            case UNIT_TYPE_TASK:
                unitObject = database.getTask( task );
                break;
        }
    }

    public String getUnitStartDate() {
        return unitStartDate;
    }

    public int getUnitType() {
        return unitType;
    }

    public boolean isCanRecommend() {
        return canRecommend;
    }

    public boolean isCanRetakeExam() {
        return canRetakeExam;
    }

    public boolean isCanSeeExamResult() {
        return canSeeExamResult;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isMust() {
        return isMust;
    }

    /**
     * Runs only when the unit is locked, retakes are allowed and the network is up. It asks the
     * server through WebApi.getActivity and, if the reply body is exactly true, deletes the local
     * exam data and starts the unit again.
     */
    public void retakeExam(){
        if(isLocked && isCanRetakeExam() && EEPApp.getInstance().isNetworkConnected()){

            final Activity activity  = EEPApp.getInstance().getCurrentActivity();

            // The current activity is cast straight to MainActivity, so this must be called while
            // MainActivity is in front.
            final MainActivity mainActivity = (MainActivity)EEPApp.getInstance().getCurrentActivity();

            mainActivity.showProgress(0);

            WebApi.getActivity(activity,activityID,unitID, new ResponseCallback() {

                @Override
                public void onFailure(IOException e, String error) {
                    // Both callbacks dismiss the progress indicator. On failure nothing else
                    // happens, and the lock flag is left as it was.
                    mainActivity.dismissProgress();
                }

                @Override
                public void onResponse(String response) {
                    mainActivity.dismissProgress();
                    // Any reply body other than the literal true leaves the unit as it is. For an
                    // exam unit startUnit does not read isLocked, so the still-set lock flag does
                    // not stop ExamActivity from opening.
                    if(response.equals("true")){
                        resetExamDB();
                        startUnit();
                    }
                }

            });

        }
    }

    public void setAveragePoint( Double averagePoint ) {
        this.averagePoint = averagePoint;
    }

    public void setCanRecommend( boolean canRecommend ) {
        this.canRecommend = canRecommend;
    }

    public void setCanRetakeExam( boolean canRetakeExam ) {
        this.canRetakeExam = canRetakeExam;
    }

    public void setCanSeeExamResult( boolean canSeeExamResult ) {
        this.canSeeExamResult = canSeeExamResult;
    }

    public void setCompletionStatus( int completionStatus ) {
        this.completionStatus = completionStatus;
    }

    public void setCourse( int course ) {
        this.course = course;
    }

    public void setEndDate( String endDate ) {
        this.endDate = endDate;
    }

    public void setEndedOn( String endedOn ) {
        this.endedOn = endedOn;
    }

    public void setExam( int exam ) {
        this.exam = exam;
    }

    public void setExamID( int examID ) {
        this.examID = examID;
    }

    public void setId( int id ) {
        this.id = id;
    }

    /**
     * Has the same effect as setLocked; both write isLocked.
     */
    public void setIsLocked( boolean locked ) {
        isLocked = locked;
    }

    public void setLockReasonText( String lockReasonText ) {
        this.lockReasonText = lockReasonText;
    }

    public void setLocked( boolean locked ) {
        isLocked = locked;
    }

    public void setMust( boolean must ) {
        isMust = must;
    }

    public void setNumberOfViews( int numberOfViews ) {
        this.numberOfViews = numberOfViews;
    }

    public void setOtherActiveActivity(Integer otherActiveActivity) {
        this.otherActiveActivity = otherActiveActivity;
    }

    public void setPlayUrl( PlayUrl playUrl ) {
        this.playUrl = playUrl;
    }

    public void setPreviousExamResults( ExamPreviousExamResults[] previousExamResults ) {
        this.previousExamResults = previousExamResults;
    }

    public void setScore( Double score ) {
        this.score = score;
    }

    public void setServerTime( String serverTime ) {
        this.serverTime = serverTime;
    }

    public void setSessionObjects( int[] sessionObjects ) {
        this.sessionObjects = sessionObjects;
    }

    public void setSessions( int[] sessions ) {
        this.sessions = sessions;
    }

    public void setStartDate( String startDate ) {
        this.startDate = startDate;
    }

    public void setStartedOn( String startedOn ) {
        this.startedOn = startedOn;
    }

    public void setStatus( int status ) {
        this.status = status;
    }

    public void setSuccessStatus( int successStatus ) {
        this.successStatus = successStatus;
    }

    public void setTask( int task ) {
        this.task = task;
    }

    public void setTimeSpentOn( long timeSpentOn ) {
        this.timeSpentOn = timeSpentOn;
    }

    public void setTotalMaxPoint( Double totalMaxPoint ) {
        this.totalMaxPoint = totalMaxPoint;
    }

    public void setTotalMinPoint( Double totalMinPoint ) {
        this.totalMinPoint = totalMinPoint;
    }

    public void setUnitCode( String unitCode ) {
        this.unitCode = unitCode;
    }

    public void setUnitEndDate( String unitEndDate ) {
        this.unitEndDate = unitEndDate;
    }

    public void setUnitID( int unitID ) {
        this.unitID = unitID;
    }

    public void setUnitObject( Object unitObject ) {
        this.unitObject = unitObject;
    }

    public void setUnitStartDate( String unitStartDate ) {
        this.unitStartDate = unitStartDate;
    }

    public void setUnitType( int unitType ) {
        this.unitType = unitType;
    }

    /**
     * Opens the unit according to unitType. Course and in-class units also depend on lock state,
     * expiry, content format, stored downloads and network, and each refusal is shown as a dialog
     * on the current activity.
     */
    public void startUnit() {
        EEPApp app = EEPApp.getInstance();
        switch ( unitType ) {
            case UNIT_TYPE_COURSE:

                // A non-course unitObject throws ClassCastException, which is caught and logged,
                // so courseItem stays null and the database lookup below runs.
                ActivityCourse courseItem = null;

                try{
                    courseItem =  (ActivityCourse) unitObject;
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                if(courseItem == null) {
                    courseItem = DatabaseHelper.getInstance().getActivityCourse( course );
                    unitObject = courseItem;
                }
                // When no course is found either way, the switch ends and nothing is shown to the
                // user.
                if ( courseItem == null ){
                    break;
                }


                // The content format is stored in the field so that onStarted and fileDownloaded
                // can check for PDF later. The stored number is used as an ordinal of
                // ContentFormatType.
                cContentFormatType = ContentFormatType.values()[courseItem.getContentFormat()];
                // Checks run in a fixed order: lock, then expireErrorExist, then isExpired, then
                // the format. Each failure shows its own message and opens nothing.
                if ( !isLocked ) {

                    if (!courseItem.expireErrorExist()) {
                        if (!courseItem.isExpired()) {

                            if (cContentFormatType == ContentFormatType.ContentFormat_PODCAST || cContentFormatType == ContentFormatType.ContentFormat_VIDEO) {

                                // For video and podcast, a stored Download record of any status is
                                // opened from the device through NativePlayerHandler. Without a
                                // record the content is streamed, which needs the network.
                                Download download = DatabaseHelper.getInstance().getDownload(activityID, unitID);
                                if (download == null) {
                                    // When offline and without a stored file, this returns without
                                    // showing any message.
                                    if (!EEPApp.getInstance().isNetworkConnected()) {
                                        return;
                                    }

                                    // A play URL containing http opens in WebViewActivity in a
                                    // new, separate task. Otherwise NativePlayerHandler fetches
                                    // course data by course type and interaction id.
                                    if (playUrl.getPlayUrl().contains("http")) {
                                        Intent intent = new Intent(EEPApp.getInstance(), WebViewActivity.class);
                                        intent.putExtra("courseUrl", playUrl.getPlayUrl());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                        EEPApp.getInstance().startActivity(intent);
                                    } else
                                        new NativePlayerHandler(EEPApp.getInstance(), this).getCourseDataAndStartNP(courseItem.getCourseType(), playUrl.getInteractionId());

                                    return;
                                }
                                new NativePlayerHandler(EEPApp.getInstance(), download).getCourseDataAndOpenDownloadedFile();
                            } else if ((cContentFormatType == ContentFormatType.ContentFormat_HTML || cContentFormatType == ContentFormatType.ContentFormat_PPTX) && courseItem.isNative()) {
                                if (EEPApp.getInstance().isNetworkConnected()) {

                                    new NativePlayerHandler(EEPApp.getInstance(), this).getCourseDataAndStartNP(courseItem.getCourseType(), playUrl.getInteractionId());
                                } else {
                                    AppHelper.showErrorDialog( (Context) app.getCurrentActivity(), app.getCurrentActivity().getString( R.string.internet_baglantısı_kontrol ) );
                                }
                            } else if (cContentFormatType == ContentFormatType.ContentFormat_PDF) {

                                // A record that is not COMPLETE is deleted and treated as missing,
                                // so an interrupted PDF download is started again with a new
                                // record.
                                DatabaseHelper dbHelper = DatabaseHelper.getInstance();
                                Download downloadItem = dbHelper.getDownload(activityID, unitID);

                                if (downloadItem != null) {
                                    if (downloadItem.getStatus() != EEPApp.DownloadState.COMPLETE.ordinal()) {
                                        dbHelper.deleteDownload(downloadItem);
                                        downloadItem = null;
                                    }
                                }

                                if (downloadItem == null) {
                                    // On mobile data, with cellular use turned off in the
                                    // settings, the download is refused with
                                    // settings_mobil_veri_kapali; in every other case it goes
                                    // ahead.
                                    if (app.isMobileDataConnected() && !DatabaseHelper.getInstance().getSettings().isCellularActive()) {
                                        AppHelper.showErrorDialog((Context) app.getCurrentActivity(), app.getCurrentActivity().getString(R.string.settings_mobil_veri_kapali));
                                    } else {

                                        // The message shown depends on
                                        // AppHelper.isDownloadContextAccessEnabled; either way the
                                        // download starts right after it.
                                        if (AppHelper.isDownloadContextAccessEnabled()) {
                                            AppHelper.showErrorDialog(app.getCurrentActivity(), app.getCurrentActivity().getString(R.string.indirme_basladi));
                                        } else {
                                            AppHelper.showErrorDialog(app.getCurrentActivity(), app.getCurrentActivity().getString(R.string.download_pdf_warning));
                                        }

                                        isDownload = false;
                                        // Uses the same save-then-create order as downloadUnit,
                                        // but with playUrl's own URL as the file link.
                                        dbHelper.saveDownload(new Download(courseItem, playUrl.getPlayUrl(), activityID, unitID, playUrl.getInteractionId(), playUrl.getAiccSystemId()));
                                        downloadFile = new DownloadFile(activityID, unitID);
                                        dfListener = this;
                                        downloadFile.setDownloadFileListener(dfListener);
                                        showLoadingBeforeStartDownload();
                                    }
                                } else {
                                    // A COMPLETE record opens PDFViewerActivity, with the unit,
                                    // activity, AICC, interaction and course ids passed as extras.
                                    final Intent intent = new Intent(app, PDFViewerActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("unitId", unitID);
                                    intent.putExtra("activityId", activityID);
                                    intent.putExtra("aiccId", playUrl.getAiccSystemId());
                                    intent.putExtra("interactionId", playUrl.getInteractionId());
                                    intent.putExtra("courseID", courseItem.getId());
                                    app.startActivity(intent);
                                }
                            } else if (cContentFormatType == ContentFormatType.ContentFormat_3) {
                                String link = playUrl.getPlayUrl();
                                if (!URLUtil.isValidUrl(link)) {
                                    link = AppHelper.getServiceBaseUrl() + link;
                                }

                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    app.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    showErrorView("Error");
                                }

                            } else if (cContentFormatType == ContentFormatType.ContentFormat_Application) {
                                if (app.isNetworkConnected()) {
                                    String link = playUrl.getPlayUrl();
                                    if (!URLUtil.isValidUrl(link)) {
                                        link = AppHelper.getServiceBaseUrl() + link;
                                    }
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    app.startActivity(intent);
                                    AppPreferences.savePreference("EXTERNAL_APP", "externalApp", "true");
                                } else {
                                    AppHelper.showErrorDialog((Context) app.getCurrentActivity(), app.getCurrentActivity().getString(R.string.internet_baglantısı_kontrol));
                                }
                            } else if (app.isNetworkConnected()) {
                                if (courseItem.isMobile() && !courseItem.isNative()) {
                                    String link = playUrl.getPlayUrl();
                                    if (!URLUtil.isValidUrl(link)) {
                                        link = AppHelper.getServiceBaseUrl() + link;
                                    }
                                    Intent intent = new Intent(app, WebViewActivity.class);
                                    intent.putExtra("courseUrl", link);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    app.startActivity(intent);
                                } else if (!courseItem.isMobile() && !courseItem.isNative()) {
                                    // Cancelable confirmation dialog. The positive button builds
                                    // the link when it is clicked, so it reads playUrl at that
                                    // moment rather than when the dialog was built.
                                    final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(app.getCurrentActivity());
                                    builder.setMessage(R.string.warning_course_is_not_mobile_compatible);
                                    builder.setCancelable(true);

                                    builder.setPositiveButton(R.string.start_unit_continue, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String link = playUrl.getPlayUrl();
                                            if (!URLUtil.isValidUrl(link)) {
                                                link = AppHelper.getServiceBaseUrl() + link;
                                            }
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

                                            AppPreferences.savePreference("EXTERNAL_APP", "externalApp", "true");

                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            app.startActivity(intent);
                                        }
                                    });

                                    builder.setNegativeButton(R.string.iptal, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });

                                    builder.create().show();
                                } else {
                                    String link = playUrl.getPlayUrl();
                                    if (!URLUtil.isValidUrl(link)) {
                                        link = AppHelper.getServiceBaseUrl() + link;
                                    }
                                    AppPreferences.savePreference("EXTERNAL_APP", "externalApp", "true");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    app.startActivity(intent);
                                }

                            } else {
                                AppHelper.showErrorDialog((Context) app.getCurrentActivity(), app.getCurrentActivity().getString(R.string.internet_baglantısı_kontrol));
                            }
                        } else {
                            AppHelper.showMessageDialog(app.getCurrentActivity(), app.getCurrentActivity().getString(R.string.isExpired));
                        }

                    } else {
                        AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity(), app.getCurrentActivity().getString(R.string.expireErrorExist));
                    }
                } else {
                    AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity(), getLockReasonText());
                }

                break;
            // Exam units skip the lock, expiry and network checks and hand the activity, unit and
            // exam ids to ExamActivity in a new task.
            case UNIT_TYPE_EXAM:

                Intent intent = new Intent(EEPApp.getInstance(), ExamActivity.class);
                intent.putExtra("currentActivityID", activityID);
                intent.putExtra("currentUnitID", unitID);
                intent.putExtra("currentExamID", exam);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                EEPApp.getInstance().startActivity(intent);

                break;
            // Follows the course branch with some differences. Video and podcast never use stored
            // downloads and show a network dialog when offline, the PDF path has no
            // cellular-setting check, and the format is kept in a local variable instead of
            // cContentFormatType, so the download callbacks' PDF checks see whatever that field
            // held before.
            case UNIT_TYPE_IN_CLASS_COURSE:

                // A unitObject that is null or not an ActivityCourse falls back to the course
                // lookup by course id.
                ActivityCourse classCourse = unitObject instanceof ActivityCourse ? (ActivityCourse) unitObject : null;


                if(classCourse == null) {
                    classCourse = DatabaseHelper.getInstance().getActivityCourse( course );
                    unitObject = classCourse;
                }
                if ( classCourse == null ){
                    break;
                }
                final ActivityCourse classCourseItem = classCourse;
                // The format is also used as an ordinal of ContentFormatType here, so it has the
                // same rule on valid numbers as the course branch.
                final ContentFormatType cFormatType = ContentFormatType.values()[classCourse.getContentFormat()];
                if(!isLocked){
                    if(!classCourse.expireErrorExist()) {

                        if (!classCourse.isExpired()) {

                            if (cFormatType == ContentFormatType.ContentFormat_PODCAST || cFormatType == ContentFormatType.ContentFormat_VIDEO) {

                                if (EEPApp.getInstance().isNetworkConnected()) {

                                    // Same http test as the course branch: an http link opens in
                                    // WebViewActivity, and anything else goes to the native player
                                    // by interaction id.
                                    if (playUrl.getPlayUrl().contains("http")) {
                                        Intent intentX = new Intent(EEPApp.getInstance(), WebViewActivity.class);
                                        intentX.putExtra("courseUrl", playUrl.getPlayUrl());
                                        intentX.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                        EEPApp.getInstance().startActivity(intentX);

                                    } else {

                                        new NativePlayerHandler(EEPApp.getInstance(), this).getCourseDataAndStartNP(classCourseItem.getCourseType(), playUrl.getInteractionId());

                                    }

                                } else {

                                    AppHelper.showErrorDialog((Context) EEPApp.getInstance().getCurrentActivity(), app.getCurrentActivity().getString(R.string.internet_baglantısı_kontrol));

                                }

                            } else if ((cFormatType == ContentFormatType.ContentFormat_HTML || cFormatType == ContentFormatType.ContentFormat_PPTX) && classCourseItem.isNative()) {

                                if (EEPApp.getInstance().isNetworkConnected()) {

                                    new NativePlayerHandler(EEPApp.getInstance(), this).getCourseDataAndStartNP(classCourseItem.getCourseType(), playUrl.getInteractionId());

                                } else {

                                    AppHelper.showErrorDialog((Context) EEPApp.getInstance().getCurrentActivity(), app.getCurrentActivity().getString(R.string.internet_baglantısı_kontrol));

                                }

                            } else if (cFormatType == ContentFormatType.ContentFormat_PDF) {

                                DatabaseHelper dbHelper = DatabaseHelper.getInstance();
                                Download downloadItem = dbHelper.getDownload(activityID, unitID);

                                // As in the course branch, a record that is not COMPLETE is
                                // deleted so the PDF download begins again.
                                if (downloadItem != null) {
                                    if (downloadItem.getStatus() != EEPApp.DownloadState.COMPLETE.ordinal()) {
                                        dbHelper.deleteDownload(downloadItem);
                                        downloadItem = null;
                                    }
                                }

                                // MainActivity is cast without a check and shows progress with
                                // download_pdf_warning. When this runs on the UI thread, the
                                // showLoadingBeforeStartDownload call below replaces that
                                // indicator with showProgress(0).
                                if (downloadItem == null) {
                                    ((MainActivity) EEPApp.getInstance().getCurrentActivity()).showProgress(R.string.download_pdf_warning);
                                    isDownload = false;
                                    dbHelper.saveDownload(new Download(classCourseItem, playUrl.getPlayUrl(), activityID, unitID, playUrl.getInteractionId(), playUrl.getAiccSystemId()));
                                    downloadFile = new DownloadFile(activityID, unitID);
                                    dfListener = this;
                                    downloadFile.setDownloadFileListener(dfListener);
                                    showLoadingBeforeStartDownload();
                                } else {
                                    // A COMPLETE record opens PDFViewerActivity with the same
                                    // extras as in the course branch.
                                    final Intent pdfIntent = new Intent(EEPApp.getInstance(), PDFViewerActivity.class);
                                    pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    pdfIntent.putExtra("unitId", unitID);
                                    pdfIntent.putExtra("activityId", activityID);
                                    pdfIntent.putExtra("aiccId", playUrl.getAiccSystemId());
                                    pdfIntent.putExtra("interactionId", playUrl.getInteractionId());
                                    pdfIntent.putExtra("courseID", classCourseItem.getId());

                                    EEPApp.getInstance().startActivity(pdfIntent);
                                }
                            } else if (cFormatType == ContentFormatType.ContentFormat_1) {
                                if (EEPApp.getInstance().isNetworkConnected()) {
                                    if (playUrl != null) {
                                        Intent intentX = new Intent(Intent.ACTION_VIEW, Uri.parse(playUrl.getPlayUrl()));
                                        intentX.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                        EEPApp.getInstance().startActivity(intentX);
                                    }
                                } else {
                                    AppHelper.showErrorDialog((Context) EEPApp.getInstance().getCurrentActivity(), app.getCurrentActivity().getString(R.string.internet_baglantısı_kontrol));
                                }
                            } else if (EEPApp.getInstance().isNetworkConnected()) {

                                if (playUrl != null) {

                                    String link = playUrl.getPlayUrl();
                                    if (!URLUtil.isValidUrl(link)) {
                                        link = AppHelper.getServiceBaseUrl() + link;
                                    }

                                    Intent intentX = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    intentX.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    EEPApp.getInstance().startActivity(intentX);
                                }

                            } else {
                                AppHelper.showErrorDialog((Context) EEPApp.getInstance().getCurrentActivity(), app.getCurrentActivity().getString(R.string.internet_baglantısı_kontrol));
                            }

                        } else {
                            AppHelper.showErrorDialog((Context) EEPApp.getInstance().getCurrentActivity(), app.getCurrentActivity().getString(R.string.isExpired));
                        }

                    }else{
                        AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity(), app.getCurrentActivity().getString(R.string.expireErrorExist));
                    }
                } else {
                    AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity(), getLockReasonText());
                }

                break;
            // An unlocked task opens its play URL externally only when online and when the URL
            // contains http. Otherwise nothing happens and no message is shown, while a locked
            // task shows its lock reason.
            case UNIT_TYPE_TASK:

                if(!isLocked()){
                    if (EEPApp.getInstance().isNetworkConnected() && getPlayUrl().getPlayUrl().contains("http")) {
                        Intent taskIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getPlayUrl().getPlayUrl()));
                        taskIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        EEPApp.getInstance().startActivity(taskIntent);
                    }
                }
                else{
                    AppHelper.showMessageDialog(EEPApp.getInstance().getCurrentActivity(), getLockReasonText());
                }
                break;
        }
    }


}
