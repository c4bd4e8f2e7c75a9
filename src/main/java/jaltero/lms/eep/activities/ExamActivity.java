/*
 * Runs one exam screen: onCreate reads the exam, activity and unit IDs from the intent, shows the
 * start fragment and calls loadExam, which fetches the exam from WebApi and merges it with the
 * copy saved in DatabaseHelper. loadExam then cleans up the question and option HTML and hands off
 * to sendExamLog, which logs and posts the opening events and binds the exam to the start
 * fragment. startExam asks the server to begin and, on success, swaps in ExamFragment; the
 * fragments then read and change the shared exam through the public getters, setQuestion and the
 * forwarding methods. onBackPressed saves the exam, stops the logger and closes the screen, and
 * loadExam also uses it to exit on errors.
 */
package jaltero.lms.eep.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.exam.Exam;
import jaltero.lms.eep.datamodels.exam.ExamLogData;
import jaltero.lms.eep.datamodels.exam.Question;
import jaltero.lms.eep.datamodels.exam.QuestionOption;
import jaltero.lms.eep.fragments.exam.ExamFragment;
import jaltero.lms.eep.fragments.exam.ExamLogger;
import jaltero.lms.eep.fragments.exam.ExamStartFragment;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;
import jaltero.lms.eep.utils.helpers.LocaleContextWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class ExamActivity extends FragmentActivity {

    /**
     * The IDs are static, so they hold the values from the most recently created instance;
     * onCreate sets them from intent extras, and each is 0 when its extra is missing.
     */
    private static int examID;
    private static int activityID;
    private static int unitID;
    /**
     * Null until loadExam's response assigns it; clearExam sets it back to null, and onBackPressed
     * saves it only when non-null.
     */
    private Exam exam;
    /**
     * Created on first use in showProgress and reused after that, so at most one progress dialog
     * exists per activity.
     */
    private ProgressDialog progressDialog;
    /**
     * Created only in sendExamLog, so it is null until the exam has loaded; onBackPressed checks
     * for that.
     */
    private ExamLogger examLogger;
    private ExamStartFragment startFragment;
    private ExamFragment examFragment;

    /**
     * Removes the saved copy keyed by examID and activityID, then drops the in-memory exam so a
     * later back press does not save it again.
     */
    public void clearExam() {
        DatabaseHelper db = DatabaseHelper.getInstance();
        db.deleteExam(examID, activityID);
        exam = null;
    }

    /**
     * Does nothing when no dialog was created or it is not showing; any exception from dismiss is
     * caught and ignored.
     */
    public void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        catch(Exception ex){

        }
    }

    /**
     * This and the other one-line fragment methods below forward to examFragment, which is the
     * instance created in onCreate until showExamFragment replaces it.
     */
    public void reloadFragment() {
        examFragment.reload();
    }

    public int getActivityID() {
        return activityID;
    }

    public int getExamID() {
        return examID;
    }

    public Exam getExam() {
        return exam;
    }

    public ExamLogger getExamLogger() {
        return examLogger;
    }

    public void restartFragment()
    {
        examFragment.restart();
    }

    /**
     * Makes a new ExamFragment, replacing the one built in onCreate, and swaps it into the content
     * container in place of the start fragment.
     */
    public void showExamFragment() {
        examFragment = new ExamFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.exam_content_fragment, examFragment, "ExamFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void updateFragment() {
        examFragment.update();
    }

    /**
     * Indexes the exam's question array directly, so an index outside it throws
     * ArrayIndexOutOfBoundsException, and calling this before the exam has loaded throws
     * NullPointerException.
     */
    public Question getQuestion(int index) {
        return exam.getQuestions()[index];
    }

    public void navigateToQuestion(int index) {
        examFragment.navigateToQuestion(index);
    }

    /**
     * A strID of 0 selects the please_wait string. A repeated call only changes the message of the
     * existing dialog, and show() runs only if the dialog is not already visible, so
     * showProgress(0) twice shows one dialog.
     */
    public void showProgress(int strID) {
        try {
             if (progressDialog == null) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        }
        if (strID == 0) {
        progressDialog.setMessage(getString(R.string.please_wait));
        } else {
        progressDialog.setMessage(getString(strID));
        }
        if (!progressDialog.isShowing()) {
        progressDialog.show();
        }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Wraps the base context with the current user's language code so that every getString in this
     * activity resolves in that language; the user must already be set in EEPApp when the activity
     * is created.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase, EEPApp.getInstance().getCurrentUser().getUserLanguageStringCode()));
    }

    /**
     * Shows a dialog listing the topic labels and texts of the question at questionIndex, with
     * each label in bold.
     */
    public void showQuestionInfo(int questionIndex) {
        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.alertview_exam_question_info, null);
        dialog_builder.setView(view);

        AlertDialog dialog = dialog_builder.create();
        dialog.show();



        // The window is sized from the display metrics: 30% of the width and 35% of the height on
        // tablets, 80% and 40% on handsets. For example, a 1080×1920 handset gives 864×768.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        if (EEPApp.getInstance().isTablet()) {
            layoutParams.width = (int) ((double) getResources().getDisplayMetrics().widthPixels * 0.3);
            layoutParams.height = (int) ((double) getResources().getDisplayMetrics().heightPixels * 0.35);
        } else {
            layoutParams.width = (int) ((double) getResources().getDisplayMetrics().widthPixels * 0.8);
            layoutParams.height = (int) ((double) getResources().getDisplayMetrics().heightPixels * 0.4);
        }

        dialog.getWindow().setAttributes(layoutParams);

        // The only button closes the dialog.
        EncButton btnVazgec = (EncButton) dialog.findViewById(R.id.btn_vazgec);
        btnVazgec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tvQuestionInfo = (EncTextView) dialog.findViewById(R.id.tv_question_info);
        String infoText = "";
        Question question = exam.getQuestions()[questionIndex];

        // Three topics are labelled egitim, konu and amac. Four topics put departman first, then
        // the same three. Any other count leaves infoText empty, so the dialog shows no text.
        if (question.getQuestionTopics().length == 3) {
            infoText += getString(R.string.egitim_upper) + " : " + AppHelper.fromHtml(question.getQuestionTopics()[0].getTopicText()) + "\n";
            infoText += getString(R.string.konu_upper) + " : " + AppHelper.fromHtml(question.getQuestionTopics()[1].getTopicText()) + "\n";
            infoText += getString(R.string.amac_upper) + " : " + AppHelper.fromHtml(question.getQuestionTopics()[2].getTopicText()) + "\n";
        } else if (question.getQuestionTopics().length == 4) {
            infoText += getString(R.string.departman_upper) + " : " + AppHelper.fromHtml(question.getQuestionTopics()[0].getTopicText()) + "\n";
            infoText += getString(R.string.egitim_upper) + " : " + AppHelper.fromHtml(question.getQuestionTopics()[1].getTopicText()) + "\n";
            infoText += getString(R.string.konu_upper) + " : " + AppHelper.fromHtml(question.getQuestionTopics()[2].getTopicText()) + "\n";
            infoText += getString(R.string.amac_upper) + " : " + AppHelper.fromHtml(question.getQuestionTopics()[3].getTopicText()) + "\n";
        }
        SpannableString str = new SpannableString(infoText);

        // Each span starts where the first occurrence of "label : " begins and stops three
        // characters before its end, so only the label is bold and " : " stays normal. Labels that
        // do not appear in the text get no span.
        String departman = getString(R.string.departman_upper) + " : ";
        if (infoText.contains(departman)) {
            str.setSpan(new StyleSpan(Typeface.BOLD), infoText.indexOf(departman), infoText.indexOf(departman) + (departman.length() - 3), 0);
        }

        String egitim = getString(R.string.egitim_upper) + " : ";
        if (infoText.contains(egitim)) {
            str.setSpan(new StyleSpan(Typeface.BOLD), infoText.indexOf(egitim), infoText.indexOf(egitim) + (egitim.length() - 3), 0);
        }

        String konu = getString(R.string.konu_upper) + " : ";
        if (infoText.contains(konu)) {
            str.setSpan(new StyleSpan(Typeface.BOLD), infoText.indexOf(konu), infoText.indexOf(konu) + (konu.length() - 3), 0);
        }

        String amac = getString(R.string.amac_upper) + " : ";
        if (infoText.contains(amac)) {
            str.setSpan(new StyleSpan(Typeface.BOLD), infoText.indexOf(amac), infoText.indexOf(amac) + (amac.length() - 3), 0);
        }

        tvQuestionInfo.setText(str);

    }

    public void updateFragmentText(String text, String s) {
        examFragment.updateText(text, s);
    }

    @Override
    public void onBackPressed(){
        if(examFragment != null && examFragment.activeOverlay != null) {
            examFragment.handleBackPressed();
        }
        else {
            if (exam != null) {
                DatabaseHelper db = DatabaseHelper.getInstance();
                db.saveExam(exam);
            }
            if(examLogger != null) {
                examLogger.stopRefresh();
                examLogger.stopKeepAlive();
                examLogger.flushLogs();
            }
            ExamActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(EEPApp.getInstance().isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exam);

        Intent intent = getIntent();
        activityID = intent.getIntExtra("currentActivityID", 0);
        examID = intent.getIntExtra("currentExamID", 0);
        unitID = intent.getIntExtra("currentUnitID", 0);


        startFragment = new ExamStartFragment();
        // This instance exists so that the forwarding methods have a target before
        // showExamFragment attaches a fresh one.
        examFragment = new ExamFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.exam_content_fragment, startFragment, "ExamStartFragment");
        transaction.addToBackStack(null);
        transaction.commit();

        // The exam is fetched only after the start fragment has been committed, because
        // sendExamLog later binds the data to that fragment.
        loadExam();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any progress dialog before the activity goes away, so the dialog does not
        // outlive its window.
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity as current in EEPApp; the toasts in the WebApi callbacks are
        // shown through EEPApp's current activity.
        EEPApp.getInstance().setActivity(this);
    }

    private void loadExam() {
        // With no network connection the load is skipped: a toast appears and onBackPressed closes
        // the screen.
        if (EEPApp.getInstance().isNetworkConnected()) {
            DatabaseHelper db = DatabaseHelper.getInstance();
            Exam dbExam = db.getExam(examID, activityID);

            // Sends the remaining time from the saved copy, or 0 when nothing is saved, together
            // with the current time in milliseconds and the device type.
            int remainingTime = 0;
            if (dbExam != null)
                remainingTime = dbExam.getRemainingTime();

            final long currentTime = new Date().getTime();
            showProgress(0);

            WebApi.getExamInfo(getApplicationContext(), examID, activityID, unitID, currentTime, remainingTime, EEPApp.getInstance().isTablet() ? "AndroidTablet" : "AndroidHandset", new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String message) {
                    hideProgress();
                    AppHelper.showLongToast(EEPApp.getInstance().getCurrentActivity(), getString(R.string.sinav_alinamadi));
                    ExamActivity.this.onBackPressed();
                }

                @Override
                public void onResponse(String s) {
                    hideProgress();

                    try {
                        DatabaseHelper db = DatabaseHelper.getInstance();
                        // Parsing into a JSONObject first makes any response that is not a JSON
                        // object throw, which sends control to the catch block.
                        JSONObject json = new JSONObject(s);
                        Gson gson = new Gson();
                        Exam localExam = gson.fromJson(json.toString(), Exam.class);
                        localExam.setActivityID(activityID);

                        Exam dbExam = db.getExam(examID, activityID);
                        boolean shouldSave = false;
                        // Remaining time that differs from start time means the exam is already
                        // under way; for example, a start time of 3600 with 1200 remaining sets
                        // shouldSave.
                        if (localExam.getRemainingTime() != localExam.getStartTime()) {
                            shouldSave = true;
                        }

                        // A fresh exam, or one with no saved copy, replaces the stored record with
                        // the server version. Otherwise the saved copy, with its answers, is kept
                        // and only refreshed from the server.
                        if (dbExam == null || !shouldSave) {
                            exam = localExam;
                            db.deleteExam(examID, activityID);
                            db.saveExam(exam);
                        } else {
                            // Timing, navigation, base info and the two RSA fields always come
                            // from the server.
                            dbExam.setExamDate(localExam.getExamDate());
                            dbExam.setStartTime(localExam.getStartTime());
                            dbExam.setRemainingTime(localExam.getRemainingTime());
                            dbExam.setCanUserGoBack(localExam.canUserGoBack());
                            dbExam.setBaseInfo(localExam.getBaseInfo());
                            dbExam.setStrGetRSA_E(localExam.getStrGetRSA_E());
                            dbExam.setStrGetRSA_M(localExam.getStrGetRSA_M());

                            // Questions are matched by question code and options by option code;
                            // only their text and photos are copied, so local answers stay. Server
                            // questions with no local match are not added.
                            for (Question question : dbExam.getQuestions()) {
                                for (Question localQuestion : localExam.getQuestions()) {
                                    if (localQuestion.getQuestionCode() != question.getQuestionCode())
                                        continue;

                                    question.setQuestionText(localQuestion.getQuestionText());
                                    question.setQuestionAttributedTextForQuestionList(localQuestion.getQuestionAttributedTextForQuestionList());
                                    question.setQuestionTextForQuestionList(localQuestion.getQuestionTextForQuestionList());
                                    question.setQuestionAttributedTextForQuestionView(localQuestion.getQuestionAttributedTextForQuestionView());
                                    question.setPhotos(localQuestion.getPhotos());

                                    for (QuestionOption option : question.getOptions()) {
                                        for (QuestionOption localOption : localQuestion.getOptions()) {
                                            if (option.getOptionCode() != localOption.getOptionCode())
                                                continue;
                                            option.setOptionText(localOption.getOptionText());
                                            option.setOptionTextWithoutImageHtmls(localOption.getOptionTextWithoutImageHtmls());
                                            option.setOptionAttributedText(localOption.getOptionAttributedText());
                                            option.setPhotos(localOption.getPhotos());

                                            break;
                                        }
                                    }

                                    break;
                                }
                            }

                            exam = dbExam;
                        }

                        // Decodes any HTML in the exam date down to plain text.
                        exam.setExamDate(AppHelper.fromHtml(exam.getExamDate()).toString());

                        for (Question question : exam.getQuestions()) {
                            // Decodes the HTML to text, removes both the literal characters "\r\n"
                            // and real CR-LF pairs, normalises "<br />" to "<br/>", and turns list
                            // markup into line breaks with bullet spans.
                            question.setQuestionText(
                                    AppHelper.fromHtml(question.getQuestionText()).toString()
                                            .replaceAll("\\\\r\\\\n", "")
                                            .replaceAll("<br />", "<br/>")
                                            .replaceAll("\\r\\n", "")
                                            .replaceAll("<ul>", "<br/>")
                                            .replaceAll("</ul>", "<br/><br/>")
                                            .replaceAll("</li>", "")
                                            .replaceAll("<li>", "<br/><span style=\"font:14px/20px\"> • </span>"));

                            // For types 5, 0 and 1 with no answers yet, one empty answer per
                            // option is appended.
                            if (question.getQuestionType() == 5 && question.getAnswers().isEmpty()) {
                                for (int i = 0; i < question.getOptions().length; i++) {
                                    question.getAnswers().add("");
                                }
                            }

                            if (question.getQuestionType() == 0 && question.getAnswers().isEmpty()) {
                                for (int i = 0; i < question.getOptions().length; i++) {
                                    question.getAnswers().add("");
                                }
                            }

                            if (question.getQuestionType() == 1 && question.getAnswers().isEmpty()) {
                                for (int i = 0; i < question.getOptions().length; i++) {
                                    question.getAnswers().add("");
                                }
                            }

                            // Options with null or empty text are left as they are; the rest go
                            // through the same cleanup as the question text.
                            for (QuestionOption option : question.getOptions()) {
                                String optionText = option.getOptionText();
                                if (optionText != null && optionText.length() > 0) {
                                    option.setOptionText(
                                            AppHelper.fromHtml(optionText).toString()
                                                    .replaceAll("\\\\r\\\\n", "")
                                                    .replaceAll("<br />", "<br/>")
                                                    .replaceAll("\\r\\n", "")
                                                    .replaceAll("<ul>", "<br/>")
                                                    .replaceAll("</ul>", "<br/><br/>")
                                                    .replaceAll("</li>", "")
                                                    .replaceAll("<li>", "<br/><span style=\"font:14px/20px\"> • </span>"));
                                }
                            }
                        }

                        // Runs only once exam holds the final, cleaned data, because the logger
                        // and the start fragment both read from it.
                        sendExamLog();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppHelper.showLongToast(EEPApp.getInstance().getCurrentActivity(), getString(R.string.sinav_alinamadi));
                        ExamActivity.this.onBackPressed();
                    }
                }
            });
        } else {
            AppHelper.showLongToast(EEPApp.getInstance().getCurrentActivity(), getString(R.string.sinav_alinamadi));
            ExamActivity.this.onBackPressed();
        }
    }

    private void sendExamLog() {
        // The logger is built with the exam's start time. Each logEvent below ends in the state
        // the next one starts from, running from "s0" to "s8", and each is stamped with the
        // current remaining time.
        examLogger = new ExamLogger(examID, activityID, exam.getStartTime());
        examLogger.logEvent(0, "SinavMotoru", "s0", "s1", "", exam.getRemainingTime());
        examLogger.logEvent(0, "SinavMotoru", "s1", "s2", "", exam.getRemainingTime());

        String pageData = "";
        // Builds one entry per question: the question code followed by "_" and each option's code,
        // or its blank code for types 3 and 4, with entries joined by "-". For example, question
        // 12 with options 3 and 4, followed by question 15 with blank 7, gives "12_3_4-15_7".
        for (int i = 0; i < exam.getQuestions().length; i++) {
            Question question = exam.getQuestions()[i];
            pageData +=  question.getQuestionCode();
            for (QuestionOption option : question.getOptions()) {
                if (question.getQuestionType() == 4 || question.getQuestionType() == 3) {
                    pageData += "_" + option.getBlankCode();
                } else {
                    pageData += "_" + option.getOptionCode();
                }
            }
            if (i < exam.getQuestions().length - 1)
                pageData += "-";
        }
        examLogger.logEvent(0, "SinavMotoru", "s2", "s11", pageData,exam.getRemainingTime());
        // The three IDs are joined without separators, so exam 5, user 42 and activity 7 give
        // "androidClient5427".
        examLogger.logEvent(0, "SinavMotoru", "s11", "s3", "androidClient" + examID + EEPApp.getInstance().getCurrentUser().getUserID() + activityID,exam.getRemainingTime());
        // Uses the same test as shouldSave in loadExam: "false" when the start time equals the
        // remaining time, "true" otherwise.
        examLogger.logEvent(0, "SinavMotoru", "s3", "s4", exam.getStartTime() == exam.getRemainingTime() ? "false" : "true",exam.getRemainingTime());
        examLogger.logEvent(0, "SinavMotoru", "s4", "s5", "",exam.getRemainingTime());
        examLogger.logEvent(0, "SinavMotoru", "s5", "s8", "",exam.getRemainingTime());
        // Logs the first question's type code; an exam with an empty question array throws here.
        Question question = exam.getQuestions()[0];
        examLogger.logEvent(1, ExamLogger.codeForIndex(question.getQuestionType()), "-1", "" + question.getQuestionCode(), "-1",exam.getRemainingTime());

        // The opening batch is sent with a userTime of "0".
        postPendingLogs("0");

        // The start fragment receives the exam only at this point, after logging.
        startFragment.setExam(exam);
        startFragment.bindExamData();
    }

    /**
     * Posts the logger's pending records with exams/ExamLog; on failure they go back to the logger.
     */
    public void postPendingLogs(String userTime) {
        // The drained records are joined with "#", so records "a" and "b" become "a#b". An empty
        // queue still posts, with an empty logInfo.
        final ArrayList<ExamLogData> logs = examLogger.drainPendingLogs();
        String logInfo = "";
        for (ExamLogData log : logs) {
            if (logInfo.length() == 0)
                logInfo = log.getData();
            else
                logInfo += "#" + log.getData();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("examID", "" + examID);
        params.put("activityID", "" + activityID);
        params.put("logInfo", ExamLogger.encodeText(logInfo));
        // Sends the exam's current remaining time and the device type, using the same tablet or
        // handset labels as loadExam.
        params.put("timeLeft", "" + exam.getRemainingTime());
        params.put("browserType", EEPApp.getInstance().isTablet() ? "AndroidTablet" : "AndroidHandset");
        // keepAlive and fromExit are zero; the initial post's userTime is zero too.
        params.put("userTime", userTime);
        params.put("keepAlive", "0");
        params.put("fromExit", "0");

        WebApi.postExamLog(this, params, new ResponseCallback() {
            @Override
            public void onFailure(IOException e, String message) {
                // Puts the same drained records back into the logger so that a later post or flush
                // includes them; a successful response needs no handling.
                examLogger.addLogs(logs);
            }

            @Override
            public void onResponse(String s) {

            }
        });
    }

    /**
     * Replaces the question in the shared array in place, so the next save in onBackPressed stores
     * the replacement.
     */
    public void setQuestion(int index, Question question) {
        exam.getQuestions()[index] = question;
    }

    public void startExam() {
        // Without a network connection, or when the server call fails, only a toast is shown and
        // the start screen stays. On success the exam fragment replaces the start fragment.
        if (EEPApp.getInstance().isNetworkConnected()) {
            showProgress(0);
            WebApi.beginExam(this, examID, activityID, unitID, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String message) {
                    hideProgress();
                    AppHelper.showLongToast(EEPApp.getInstance().getCurrentActivity(), getString(R.string.sinav_baslatilamadi));
                }

                @Override
                public void onResponse(String s) {
                    hideProgress();
                    showExamFragment();
                }

            });

        } else {
            AppHelper.showLongToast(EEPApp.getInstance().getCurrentActivity(), getString(R.string.sinav_baslatilamadi));
        }
    }

    public void showFragmentMessage(String message, String code) {
        examFragment.showMessage(message, code);
    }
}
