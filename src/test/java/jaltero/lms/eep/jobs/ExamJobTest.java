/*
 * Robolectric tests that drive the exam flow through the app's own screens against the stub
 * server: logging in, opening exam 7001 from the unit card of activity 501, answering each
 * question type, finishing, and checking the result screen and the server's request log. The
 * static helpers chain together: login returns the main activity, examCard opens activity 501's
 * detail and scrolls to the card at position 4, and openExam taps that card's start button and
 * records the new exam activity in lastExam. The @After hook reads lastExam to stop the exam
 * logger's timers. Reads of the stub server's log hold that log's monitor while streaming it.
 */
package jaltero.lms.eep.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import jaltero.lms.eep.AppDriver;
import jaltero.lms.eep.AppTest;
import jaltero.lms.eep.R;
import jaltero.lms.eep.StubHost;
import jaltero.lms.eep.activities.ExamActivity;
import jaltero.lms.eep.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exams (exam 7001, unit 9005 of activity 501), from the launcher, against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobTest extends AppTest {

    /**
     * Most recent exam activity opened by openExam or by the retake test. It is static because the
     * helpers that set it are static, and it is cleared after every test.
     */
    private static Activity lastExam;

    /** The exam's keep-alive timers outlive a test: stopped as leaving the exam stops them. */
    @After
    public void leaveExam() {
        // A test may open no exam, or the activity may have no logger yet, so both are checked
        // before stopping. The cast assumes the stored activity is an ExamActivity.
        if (lastExam != null && ((ExamActivity) lastExam).getExamLogger() != null) {
            ((ExamActivity) lastExam).getExamLogger().stopKeepAlive();
            ((ExamActivity) lastExam).getExamLogger().stopRefresh();
        }
        // Cleared so that the next test never stops the timers of an activity from an earlier
        // test.
        lastExam = null;
    }

    @Test
    public void takeExamFromUnitCardToResult() throws Exception {
        Activity main = login();
        Activity exam = openExam(main);
        String start = AppDriver.screenText(exam.getWindow().getDecorView());
        // The whole screen text is the failure message, so a failed check shows what the start
        // screen actually held. The values are the title, the 20-minute duration, the question
        // count and the not-started status.
        assertTrue(start, start.contains("İş Güvenliği Sınavı") && start.contains("00:20:00") && start.contains("06")
                && start.contains("Başlamadı") && start.contains("6 soru, geçme notu 60."));
        begin(exam);
        assertTrue(text(exam).contains("Soru 1:"));
        // Each question type has its own row id inside the option views. The single-choice
        // question takes option 0, the multi-choice question takes options 0 and 2, and the
        // true/false question takes option 1.
        choose(exam, R.id.ll_exam_choice_standart, 0);
        next(exam);
        choose(exam, R.id.ll_exam_choice_multi_choice, 0);
        choose(exam, R.id.ll_exam_choice_multi_choice, 2);
        next(exam);
        choose(exam, R.id.ll_exam_choice_true_false, 1);
        next(exam);
        // Pairs both left options of the matching question with their right rows by simulated drag
        // and drop.
        match(exam, R.id.tv_selection_row1_1, R.id.rl_row1_2);
        match(exam, R.id.tv_selection_row2_1, R.id.rl_row2_2);
        next(exam);
        // The surrounding spaces are deliberate: fillGap only asserts that the trimmed text
        // appears in the gap.
        fillGap(exam, " 112 ");
        next(exam);
        AppDriver.type(exam, R.id.et_exam_classic_question_area, "Alarm çaldı, toplandık.");
        next(exam);
        // the question list: back to the first question, then on to the list again and finish
        AppDriver.tap(AppDriver.viewWithText(exam.getWindow().getDecorView(), "Cevabı değiştir"));
        assertTrue(text(exam).contains("Soru 1:"));
        for (int i = 0; i < 6; i++) {
            next(exam);
        }
        finish(exam);
        synchronized (StubHost.startServer().log) {
            assertTrue(StubHost.startServer().log.stream().anyMatch(l -> l.contains("exams/FinishExam")));
        }

        // The exam unit's card at position 4 now opens the result view instead of the exam. The
        // wait ends once the pass status text appears.
        RecyclerView units = examCard(main);
        AppDriver.tap(units.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.linearLay_unit));
        AppDriver.waitFor(() -> text(main).contains("Başarılı"));
        TextView score = main.findViewById(R.id.tv_exam_result_score_value);
        // The score uses a comma decimal separator. The two counts below are padded to two digits,
        // so 5 correct and 1 other read "05" and "01".
        assertEquals("90,00", score.getText().toString());
        assertEquals("05", ((TextView) main.findViewById(R.id.tv_exam_result_correct_answer_value)).getText().toString());
        assertEquals("01", ((TextView) main.findViewById(R.id.tv_exam_result_exam_other_value)).getText().toString());
        // the filter "other" leaves the open question only
        AppDriver.scrollTo(main.findViewById(R.id.btn_exam_result_filter));
        AppDriver.tap(main, R.id.btn_exam_result_filter);
        Dialog filters = ShadowDialog.getLatestDialog();
        // Row 4 of the filter dialog is the "other" filter. After it is applied, the question list
        // keeps a single item.
        AppDriver.tapRow(filters.findViewById(R.id.dialogFiltersList), 4);
        AppDriver.tap(filters.findViewById(R.id.btn_filter_result));
        RecyclerView questions = main.findViewById(R.id.questions_lists_recyler_view);
        assertEquals(1, questions.getAdapter().getItemCount());
        // the open question shows the answer sent
        assertTrue(AppDriver.viewWithText(questions, "Alarm çaldı, toplandık.") != null);
    }

    @Test
    public void timeRunningOutSendsTheAnswersGiven() throws Exception {
        Activity exam = openExam(login());
        begin(exam);
        choose(exam, R.id.ll_exam_choice_standart, 0);
        // Advances the main looper clock by 1200 seconds, the exam's 00:20:00. This runs the
        // countdown to zero, which finishes the exam by itself without a finish tap.
        ShadowLooper.idleMainLooper(20 * 60, TimeUnit.SECONDS);
        AppDriver.waitFor(exam::isFinishing);
        String finish;
        synchronized (StubHost.startServer().log) {
            finish = StubHost.startServer().log.stream().filter(l -> l.contains("exams/FinishExam")).findFirst().get();
        }
        // The first FinishExam request in the log must carry a timeLeft of "0".
        assertTrue(finish, finish.contains("\"timeLeft\":\"0\""));
    }

    @Test
    public void leftExamResumesFromTheSavedCopy() throws Exception {
        Activity main = login();
        Activity exam = openExam(main);
        begin(exam);
        choose(exam, R.id.ll_exam_choice_standart, 0);
        // a second of the exam's time goes by on the device and on the server
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The looper step only moves the device's clock. The real sleep lets more than a second
        // pass for the stub server as well, so both sides see the same elapsed time.
        Thread.sleep(1100);
        // back on the question screen leaves the exam, which is saved on the device
        exam.onBackPressed();
        // Back on a question screen finishes the activity at once, with no confirmation dialog.
        assertTrue(exam.isFinishing());
        Activity again = openExam(main);
        // The reopened exam shows the in-progress status and a visible continue button. Because of
        // this, begin takes the continue button rather than the start button.
        assertTrue(text(again).contains("Devam ediyor"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_continue_exam_start_screen).getVisibility());
        begin(again);
        // the first question keeps the answer of the saved copy
        RecyclerView options = again.findViewById(R.id.rvExamChoice);
        // Option 0's check view holds the text "record", showing that the saved copy restored the
        // earlier choice.
        assertEquals("record", ((TextView) options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_exam_standart_check)).getText().toString());
        // finished with no more answers: the one given before leaving is scored (20 of 100 points)
        for (int i = 0; i < 6; i++) {
            next(again);
        }
        finish(again);
        AppDriver.tap(examCard(main).findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.linearLay_unit));
        // The score view can exist before its text is filled in, so the wait requires it to be
        // present and non-empty.
        AppDriver.waitFor(() -> main.findViewById(R.id.tv_exam_result_score_value) != null
                && ((TextView) main.findViewById(R.id.tv_exam_result_score_value)).length() > 0);
        assertEquals("20,00", ((TextView) main.findViewById(R.id.tv_exam_result_score_value)).getText().toString());
    }

    @Test
    public void finishedExamIsRetakenFromItsCard() throws Exception {
        Activity main = login();
        Activity exam = openExam(main);
        begin(exam);
        for (int i = 0; i < 6; i++) {
            next(exam);
        }
        finish(exam);
        // Resumes the main activity so that its unit cards reflect the finished exam before they
        // are read.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        RecyclerView units = examCard(main);
        View card = units.findViewHolderForAdapterPosition(4).itemView;
        // A finished exam hides the card's start button. The retake button, followed by confirming
        // the dialog, opens a fresh exam activity.
        assertEquals(View.GONE, card.findViewById(R.id.btn_exam_start_unit_card_view).getVisibility());
        AppDriver.tap(AppDriver.scrollTo(card.findViewById(R.id.btn_exam_retake_unit_card_view)));
        AppDriver.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Activity retake = AppDriver.follow(main);
        lastExam = retake;
        assertTrue(retake instanceof ExamActivity);
        AppDriver.waitFor(() -> text(retake).contains("Başlamadı"));
        begin(retake);
        assertTrue(text(retake).contains("Soru 1:"));
    }

    @Test
    public void offlineExamIsNotOpenedAndOpenAnswerKeepsItsLimit() throws Exception {
        Activity main = login();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline part of the
        // test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        RecyclerView units = examCard(main);
        int calls = StubHost.startServer().log.size();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network, tapping start opens the exam activity, which finishes
        // immediately and shows a toast. The unchanged log size shows that no request reached the
        // server.
        AppDriver.tap(AppDriver.scrollTo(units.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.btn_exam_start_unit_card_view)));
        Activity offline = AppDriver.follow(main);
        assertTrue(offline.isFinishing());
        assertEquals("Sınav alınamadı.", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, StubHost.startServer().log.size());

        shadowOf(cm).setActiveNetworkInfo(online);
        Activity exam = openExam(main);
        begin(exam);
        // Five continue taps move from question 1 to the sixth, open-answer question.
        for (int i = 0; i < 5; i++) {
            next(exam);
        }
        // the open answer's limit is system variable 34 (500): reaching it warns and drops a character
        AppDriver.type(exam, R.id.et_exam_classic_question_area, "x".repeat(500));
        // Typing 500 characters leaves 499 in the field and shows a warning dialog.
        assertEquals(499, ((TextView) exam.findViewById(R.id.et_exam_classic_question_area)).getText().length());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Company code DEMO, then ayse/Parola1, on the app's own screens: the main screen. */
    static Activity login() throws Exception {
        // If the launch screen has already started another activity, a stored company code skipped
        // the code entry.
        Activity code = AppDriver.launch();
        // a company code kept from an earlier run goes on to the login screen by itself
        if (shadowOf(code).peekNextStartedActivity() == null) {
            AppDriver.type(code, R.id.atv_companyCode, "DEMO");
            AppDriver.tap(code, R.id.btNext);
        }
        // Follows the code screen to the login screen, logs in, then follows on to the main
        // activity.
        Activity main = AppDriver.follow(AppDriver.logIn(AppDriver.follow(code), "ayse", "Parola1"));
        // the first start shows the about page: its continue button goes on to the tabs
        AppDriver.waitFor(() -> main.findViewById(R.id.btn_about_continue) != null || text(main).contains("Etkinliklerim"));
        if (main.findViewById(R.id.btn_about_continue) != null) {
            AppDriver.tap(main, R.id.btn_about_continue);
        }
        return main;
    }

    /** Activity 501's detail, as its list row opens it, scrolled to the exam unit's card (position 4). */
    static RecyclerView examCard(Activity main) throws Exception {
        ((MainActivity) main).showActivityDetail(501);
        // The detail view and its adapter fill in asynchronously. Position 4 exists only once
        // there are at least five items.
        AppDriver.waitFor(() -> main.findViewById(R.id.rvUnitDetail) != null);
        RecyclerView units = main.findViewById(R.id.rvUnitDetail);
        AppDriver.waitFor(() -> units.getAdapter() != null && units.getAdapter().getItemCount() >= 5);
        units.scrollToPosition(4);
        // Scrolling is settled by idling, so the view holder at position 4 is laid out before
        // callers look it up.
        AppDriver.idle();
        return units;
    }

    /** The start button of the exam unit's card: ExamActivity with its start screen. */
    static Activity openExam(Activity main) throws Exception {
        AppDriver.tap(AppDriver.scrollTo(examCard(main).findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.btn_exam_start_unit_card_view)));
        Activity exam = AppDriver.follow(main);
        lastExam = exam;
        // Also returns when the activity finishes on its own, as it does when offline, so that
        // callers can assert on it.
        AppDriver.waitFor(() -> exam.isFinishing() || text(exam).contains("İş Güvenliği Sınavı"));
        return exam;
    }

    private static void begin(Activity exam) throws Exception {
        // The start button is used on a fresh exam and the continue button on a resumed one. The
        // question screen is recognised by its continue button.
        View start = exam.findViewById(R.id.btn_start_exam_start_screen).getVisibility() == View.VISIBLE
                ? exam.findViewById(R.id.btn_start_exam_start_screen) : exam.findViewById(R.id.btn_continue_exam_start_screen);
        AppDriver.tap(start);
        AppDriver.waitFor(() -> exam.findViewById(R.id.btn_continue) != null);
    }

    private static String text(Activity activity) {
        return AppDriver.screenText(activity.getWindow().getDecorView());
    }

    private static void choose(Activity exam, int row, int position) {
        RecyclerView options = exam.findViewById(R.id.rvExamChoice);
        // A view holder for an off-screen position is not laid out, so the row is scrolled into
        // view and the layout is settled before the lookup.
        options.scrollToPosition(position);
        AppDriver.idle();
        AppDriver.tap(options.findViewHolderForAdapterPosition(position).itemView.findViewById(row));
    }

    private static void next(Activity exam) {
        AppDriver.tap(exam, R.id.btn_continue);
    }

    /** Drags a left option of a matching question onto a right row, as the system delivers a drag. */
    private static void match(Activity exam, int option, int row) {
        View from = exam.findViewById(option);
        View to = exam.findViewById(row);
        // A touch-down on the source view comes first. DragEvent has no public way to set an
        // action, so the hidden no-argument obtain is reached by reflection and mAction is set
        // directly. STARTED and then DROP are dispatched to the target row.
        from.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
            DragEvent event = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain");
            ReflectionHelpers.setField(event, "mAction", action);
            to.dispatchDragEvent(event);
        }
        AppDriver.idle();
    }

    /** Taps the gap of the gap-filling question and fills it in the dialog. */
    private static void fillGap(Activity exam, String answer) {
        // Three levels up from the first tv_question view, child 2 is the answer frame. Its own
        // tv_question view holds the gap as a clickable span.
        ViewGroup answerFrame = (ViewGroup) ((ViewGroup) exam.findViewById(R.id.tv_question).getParent().getParent().getParent()).getChildAt(2);
        TextView gapText = answerFrame.findViewById(R.id.tv_question);
        Spanned spanned = (Spanned) gapText.getText();
        // Clicking the first clickable span opens the dialog where the gap is filled in.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(gapText);
        AppDriver.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_gap_string)).setText(answer);
        AppDriver.tap(dialog.findViewById(R.id.btn_fill));
        assertTrue(gapText.getText().toString().contains(answer.trim()));
    }

    /** "Finish the exam" on the question list, confirmed: the exam closes once the server took it. */
    private static void finish(Activity exam) throws Exception {
        // "Sınavı bitir" on the question list opens a confirmation dialog. Its positive button
        // sends the exam, and the activity then finishes.
        AppDriver.tap(AppDriver.viewWithText(exam.getWindow().getDecorView(), "Sınavı bitir"));
        AppDriver.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.waitFor(exam::isFinishing);
    }
}
