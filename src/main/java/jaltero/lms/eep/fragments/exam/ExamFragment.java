package jaltero.lms.eep.fragments.exam;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.ExamActivity;
import jaltero.lms.eep.adapters.QuestionListAdapter;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.exam.Exam;
import jaltero.lms.eep.datamodels.exam.ExamLogData;
import jaltero.lms.eep.datamodels.exam.MatchingQuestionData;
import jaltero.lms.eep.datamodels.exam.Question;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The exam's question screen inside ExamActivity: header, question text, answer and bottom bar of
 * the current question, and the question list shown over them after the last question. Every
 * navigation and answer change is logged through the activity's ExamLogger; the remaining time
 * counts down each second and the exam is finished with exams/FinishExam.
 */
public class ExamFragment extends BaseFragment {

    /** The question list while it is shown over the question; back closes it. */
    public View activeOverlay;

    private FrameLayout rootView;
    private int headerId;
    private int textId;
    private int answerId;
    private int bottomId;
    private int questionIndex = -1;
    private boolean finishing;
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            Exam exam = getExam();
            if (exam == null || finishing)
                return;
            exam.setRemainingTime(Math.max(0, exam.getRemainingTime() - 1));
            // When the time is up the answers given so far are sent.
            if (exam.getRemainingTime() == 0) {
                finishExam();
            } else {
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    private ExamActivity getExamActivity() {
        return (ExamActivity) getActivity();
    }

    private Exam getExam() {
        return getExamActivity() == null ? null : getExamActivity().getExam();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = new FrameLayout(getActivity());
            LinearLayout questionLayout = new LinearLayout(getActivity());
            questionLayout.setOrientation(LinearLayout.VERTICAL);
            headerId = View.generateViewId();
            textId = View.generateViewId();
            answerId = View.generateViewId();
            bottomId = View.generateViewId();
            questionLayout.addView(frame(headerId), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            questionLayout.addView(frame(textId), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            questionLayout.addView(frame(answerId), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            questionLayout.addView(frame(bottomId), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rootView.addView(questionLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return rootView;
    }

    private FrameLayout frame(int id) {
        FrameLayout frame = new FrameLayout(getActivity());
        frame.setId(id);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (questionIndex == -1) {
            // Resumes at the last question seen, which is 0 for a new exam.
            Exam exam = getExam();
            int index = exam.getLastSeenQuestion();
            showQuestion(index >= 0 && index < exam.getQuestions().length ? index : 0);
            getExamActivity().getExamLogger().startKeepAlive();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        timerHandler.removeCallbacks(timerTick);
        timerHandler.postDelayed(timerTick, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        timerHandler.removeCallbacks(timerTick);
    }

    /**
     * Shows the header, text, answer and bottom fragments of the question at index.
     */
    private void showQuestion(int index) {
        Exam exam = getExam();
        Question question = exam.getQuestions()[index];
        questionIndex = index;
        exam.setLastSeenQuestion(index);

        Fragment answerFragment;
        switch (question.getQuestionType()) {
            case 2:
                answerFragment = MatchingQuestionFragment.newInstance(index);
                break;
            case 3:
                answerFragment = ExamGapFillingFragment.newInstance(index);
                break;
            case 4:
                answerFragment = ExamClassicFragment.newInstance(index);
                break;
            default:
                // 0 single, 1 multi and 5 true/false choices.
                answerFragment = ExamChoiceFragment.newInstance(index);
                break;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(headerId, ExamHeaderFragment.newInstance(index));
        transaction.replace(textId, QuestionTextFragment.newInstance(question.getQuestionText(), question.getQuestionType()));
        transaction.replace(answerId, answerFragment);
        transaction.replace(bottomId, ExamBottomFragment.newInstance());
        transaction.commit();
    }

    /**
     * Clears the current question's answer and shows it again (the erase-answer button).
     */
    public void reload() {
        Question question = getExam().getQuestions()[questionIndex];
        switch (question.getQuestionType()) {
            case 2:
                for (MatchingQuestionData data : question.getAnswersMatching()) {
                    data.setSecondIndex(-1);
                }
                break;
            case 3:
                // An empty row text makes the gap fragment rebuild the blanks from the question.
                question.setGapRowText("");
                question.getGapIndexes().clear();
                question.getGapIndexesRow().clear();
                question.getGapStrings().clear();
                break;
            case 4:
                question.getAnswers().clear();
                break;
            default:
                for (int i = 0; i < question.getAnswers().size(); i++) {
                    question.getAnswers().set(i, "");
                }
                break;
        }
        ExamLogger logger = getExamActivity().getExamLogger();
        logger.countAction();
        logger.logEvent(3, ExamLogger.codeForIndex(question.getQuestionType()), "" + question.getQuestionCode(), "-1", "-1", getExam().getRemainingTime());
        sendLogs();
        showQuestion(questionIndex);
    }

    /**
     * Shows the current question again; the logger's refresh timer calls this off the UI thread.
     */
    public void restart() {
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && !isStateSaved() && questionIndex != -1) {
                    showQuestion(questionIndex);
                }
            }
        });
    }

    /**
     * Goes on to the next question; after the last one the question list is shown.
     */
    public void update() {
        if (questionIndex < getExam().getQuestions().length - 1) {
            navigateToQuestion(questionIndex + 1);
        } else {
            showQuestionList();
        }
    }

    public void navigateToQuestion(int index) {
        Exam exam = getExam();
        // An exam that does not allow going back only moves forward.
        if (!exam.canUserGoBack() && index < questionIndex)
            return;
        closeOverlay();
        Question previous = exam.getQuestions()[questionIndex];
        Question next = exam.getQuestions()[index];
        ExamLogger logger = getExamActivity().getExamLogger();
        logger.resetActionCount();
        logger.logEvent(1, ExamLogger.codeForIndex(next.getQuestionType()), "" + previous.getQuestionCode(), "" + next.getQuestionCode(), "-1", exam.getRemainingTime());
        sendLogs();
        showQuestion(index);
    }

    /**
     * Logs a matching question's pairs before and after a change ("first-second" joined by ",").
     */
    public void updateText(String text, String s) {
        logAnswerChange(text, s);
    }

    /**
     * Logs a choice question's option codes before (message) and after (code) a change.
     */
    public void showMessage(String message, String code) {
        logAnswerChange(message, code);
    }

    private void logAnswerChange(String before, String after) {
        Question question = getExam().getQuestions()[questionIndex];
        ExamLogger logger = getExamActivity().getExamLogger();
        logger.countAction();
        logger.logEvent(2, ExamLogger.codeForIndex(question.getQuestionType()), "" + question.getQuestionCode(), before, after, getExam().getRemainingTime());
        sendLogs();
    }

    /**
     * Sends the records queued so far with exams/ExamLog as they are made, so that an exam left
     * and resumed keeps its answers on the server.
     */
    private void sendLogs() {
        getExamActivity().postPendingLogs("" + new Date().getTime());
    }

    /**
     * Back while the question list is open closes it.
     */
    public void handleBackPressed() {
        closeOverlay();
    }

    private void closeOverlay() {
        if (activeOverlay != null) {
            rootView.removeView(activeOverlay);
            activeOverlay = null;
        }
    }

    /**
     * Shows every question with its answered state over the question, and the finish button.
     */
    private void showQuestionList() {
        closeOverlay();
        LinearLayout overlay = new LinearLayout(getActivity());
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setBackgroundColor(0xFFFFFFFF);
        overlay.setClickable(true);

        ListView listView = new ListView(getActivity());
        listView.setAdapter(new QuestionListAdapter(getActivity(), getExam().getQuestions()));
        overlay.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        EncButton finishButton = new EncButton(getActivity());
        finishButton.setText(R.string.sinavi_bitir);
        finishButton.setBackgroundResource(R.drawable.cornered_button_exam_finish_green);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmFinish();
            }
        });
        overlay.addView(finishButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rootView.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activeOverlay = overlay;
    }

    private void confirmFinish() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.sinav_bitirme_onayi);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishExam();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Sends the pending logs (the finish record and any not yet sent) with exams/FinishExam. On success
     * the stored exam and its logs are removed and the activity closes; on failure the logs go
     * back to the logger and the exam stays open.
     */
    private void finishExam() {
        if (finishing)
            return;
        finishing = true;
        timerHandler.removeCallbacks(timerTick);
        final ExamActivity activity = getExamActivity();
        final Exam exam = activity.getExam();
        final ExamLogger logger = activity.getExamLogger();
        logger.logEvent(0, "SinavMotoru", "s8", "s9", "", exam.getRemainingTime());

        final ArrayList<ExamLogData> logs = logger.drainPendingLogs();
        String logInfo = "";
        for (ExamLogData log : logs) {
            if (logInfo.length() == 0)
                logInfo = log.getData();
            else
                logInfo += "#" + log.getData();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("examID", "" + activity.getExamID());
        params.put("activityID", "" + activity.getActivityID());
        params.put("logInfo", ExamLogger.encodeText(logInfo));
        params.put("timeLeft", "" + exam.getRemainingTime());
        params.put("browserType", EEPApp.getInstance().isTablet() ? "AndroidTablet" : "AndroidHandset");
        params.put("userTime", "" + new Date().getTime());

        activity.showProgress(0);
        WebApi.finishExam(activity, params, new ResponseCallback() {
            @Override
            public void onFailure(IOException e, String message) {
                activity.hideProgress();
                logger.addLogs(logs);
                finishing = false;
                AppHelper.showLongToast(activity, activity.getString(R.string.sinav_bitirilemedi));
                if (exam.getRemainingTime() > 0)
                    timerHandler.postDelayed(timerTick, 1000);
            }

            @Override
            public void onResponse(String s) {
                activity.hideProgress();
                logger.stopRefresh();
                logger.stopKeepAlive();
                logger.flushLogs();
                activity.clearExam();
                activity.finish();
            }
        });
    }
}
