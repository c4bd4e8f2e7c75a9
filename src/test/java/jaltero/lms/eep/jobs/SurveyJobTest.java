/*
 * Drives the app's survey screens under Robolectric against the stub server, from login through
 * answering to the request the server receives. surveys() switches to the surveys tab and open()
 * taps a row's open button and follows the activity it starts. Questions are answered by tapping
 * rows found with all(), because every question repeats the same view ids. Before each send the
 * test notes the server log's size, so the entry at that index is the request the tap produced and
 * its JSON can be checked by substring.
 */
package jaltero.lms.eep.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import jaltero.lms.eep.AppDriver;
import jaltero.lms.eep.AppTest;
import jaltero.lms.eep.R;
import jaltero.lms.eep.StubHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Surveys, from the launcher, against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobTest extends AppTest {

    @Test
    public void answerSurveyFromNotAnsweredList() throws Exception {
        Activity main = ExamJobTest.login();
        GridView list = surveys(main);
        // The not-answered list holds four surveys; the tests open them by index: 0 here, then 1,
        // 3 and 2 in the later tests.
        assertEquals(4, list.getAdapter().getCount());
        Activity survey = open(main, list, 0);
        String startPage = text(survey);
        assertTrue(startPage, startPage.contains("Yangın Güvenliği Değerlendirme Anketi") && startPage.contains("İş Güvenliği Eğitimi")
                && startPage.contains("Yangın Güvenliği") && startPage.contains("1,3 soru zorunludur.") && startPage.contains("Anket 2 dakika sürer."));
        tap(survey, R.id.btn_start_survey);
        View send = survey.findViewById(R.id.btn_send_answers);
        // Each question has its own choices list under the same id, so all() returns them in
        // view-tree order: index 0 is question 1, index 1 question 2, and so on.
        List<View> choices = all(survey.getWindow().getDecorView(), R.id.rv_choice);
        tapRow((RecyclerView) choices.get(0), 1, R.id.ll_survey_choice_standart);
        // Question 2 takes several choices: rows 0 and 2 both stay selected.
        tapRow((RecyclerView) choices.get(1), 0, R.id.ll_survey_choice_multi_choice);
        tapRow((RecyclerView) choices.get(1), 2, R.id.ll_survey_choice_multi_choice);
        // question 3 is compulsory too: sending waits for it
        assertFalse(send.isEnabled());
        tapRow((RecyclerView) choices.get(2), 0, R.id.ll_survey_choice_standart);
        assertTrue(send.isEnabled());
        // the list question picks from a dialog
        tap(AppDriver.viewWithText(survey.getWindow().getDecorView(), "Seçiniz"));
        // The dialog the "Seçiniz" tap just opened is the latest one shown.
        Dialog options = ShadowDialog.getLatestDialog();
        AppDriver.tapRow((ListView) options.findViewById(R.id.lv_options), 1);
        AppDriver.tap(options.findViewById(R.id.btn_finish));
        // The rating grids share one id too; index 0 is the first grid on the page.
        List<View> grids = all(survey.getWindow().getDecorView(), R.id.rv_options);
        tapRow((RecyclerView) grids.get(0), 4, R.id.rl_option);
        tapRow((RecyclerView) grids.get(1), 3, R.id.rl_option);
        AppDriver.type(survey, R.id.et_survey_comment, "Tatbikat süresi artırılabilir.");
        // The server's log is read directly rather than copied, so its size keeps growing as
        // requests arrive; calls is the index the send's request will take.
        List<String> log = StubHost.startServer().log;
        int calls = log.size();
        AppDriver.tap(send);
        // Waits for both the request and the closing dialog, which is the one with the exit
        // button.
        AppDriver.waitFor(() -> log.size() > calls && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_surveyy) != null);
        String sent = log.get(calls);
        assertTrue(sent, sent.startsWith("POST /c/DEMO/api/Survey {") && sent.contains("\"selectedOptions\":[\"201\",\"203\"]")
                && sent.contains("\"selectedOptions\":[\"401\"]") && sent.contains("\"selectedOptions\":[\"505\"]")
                && sent.contains("\"userComment\":\"Tatbikat süresi artırılabilir.\""));
        // the closing page, then the list without this survey
        Dialog done = ShadowDialog.getLatestDialog();
        AppDriver.tap(done.findViewById(R.id.btn_exit_surveyy));
        assertTrue(survey.isFinishing());
        // Resumes the main screen by hand, as returning from the survey would, so it reloads its
        // list; the reload shows up as a new request and as one survey fewer.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        AppDriver.idle();
        int polls = log.size();
        GridView again = surveys(main);
        AppDriver.waitFor(() -> log.size() > polls);
        AppDriver.waitFor(() -> again.getAdapter().getCount() == 3);
        // it can be answered again: the second page lists it and opens it
        AppDriver.tap(((TabLayout) shown(main, R.id.sliding_tabs)).getTabAt(1).view);
        // The tab's second page has its own grid under the same id, second in view order.
        GridView answerAgain = (GridView) all(main.getWindow().getDecorView(), R.id.gv_surveys).get(1);
        AppDriver.waitFor(() -> answerAgain.getAdapter() != null && answerAgain.getAdapter().getCount() == 1);
        AppDriver.slid((ViewPager) shown(main, R.id.viewpager));
        Activity reopened = open(main, answerAgain, 0);
        assertTrue(text(reopened).contains("Yangın Güvenliği Değerlendirme Anketi"));
        // the stored answers can be changed: another option for question 1, one option less for question 2
        tap(reopened, R.id.btn_start_survey);
        List<View> stored = all(reopened.getWindow().getDecorView(), R.id.rv_choice);
        // Row 0 for question 1 replaces the stored pick, so only "101" is sent for it.
        tapRow((RecyclerView) stored.get(0), 0, R.id.ll_survey_choice_standart);
        // Row 0 of question 2 was selected before, so tapping it again clears it and leaves only
        // "203"; question 3 keeps its stored "301".
        tapRow((RecyclerView) stored.get(1), 0, R.id.ll_survey_choice_multi_choice);
        int resent = log.size();
        tap(reopened, R.id.btn_send_answers);
        AppDriver.waitFor(() -> log.size() > resent);
        String changed = log.get(resent);
        assertTrue(changed, changed.startsWith("POST /c/DEMO/api/Survey {") && changed.contains("\"selectedOptions\":[\"101\"]")
                && changed.contains("\"selectedOptions\":[\"203\"]") && changed.contains("\"selectedOptions\":[\"301\"]"));
    }

    @Test
    public void sessionSurveyShowsItsSessionsAndSendsPerSession() throws Exception {
        Activity main = ExamJobTest.login();
        // Index 1 of the not-answered list is the session survey.
        Activity survey = open(main, surveys(main), 1);
        // the start page lists the sessions with their people: instructor and observer
        RecyclerView people = (RecyclerView) all(survey.getWindow().getDecorView(), R.id.rv_sessions).get(0);
        // Each row's texts end in a newline, which becomes "|", so two rows of name and role give
        // four fields each closed by "|".
        assertEquals("Selin Aydın|EĞİTMEN:|Burak Şahin|GÖZETMEN:|", person(people, 0) + person(people, 1));
        tap(survey, R.id.btn_start_survey);
        String page = text(survey);
        assertTrue(page, page.contains("1. numaralı oturumu") && page.contains("2. numaralı oturumu")
                && page.contains("Oturum yeri: Salon A, Eğitim Merkezi, İstanbul"));
        // the sessions dialog of the group about all sessions (a group repeated per session offers none): dates and hall
        List<View> sessionButtons = all(survey.getWindow().getDecorView(), R.id.sessionInfoButton);
        // The last info button in view order belongs to the group about all sessions.
        tap(sessionButtons.get(sessionButtons.size() - 1));
        AppDriver.idle();
        Dialog sessions = ShadowDialog.getLatestDialog();
        String dialog = AppDriver.screenText(sessions.getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("601") && dialog.contains("20.12.2026 09:00") && dialog.contains("Salon A - Eğitim Merkezi - İstanbul"));
        AppDriver.tap(sessions.findViewById(R.id.closeButton));
        // the compulsory questions: one a session, and the general one
        View send = survey.findViewById(R.id.btn_send_answers);
        List<View> choices = all(survey.getWindow().getDecorView(), R.id.rv_choice);
        // Questions 1 and 3 are answered first; send stays disabled until question 2 is answered
        // too.
        tapRow((RecyclerView) choices.get(0), 0, R.id.ll_survey_choice_standart);
        tapRow((RecyclerView) choices.get(2), 0, R.id.ll_survey_choice_standart);
        assertFalse(send.isEnabled());
        tapRow((RecyclerView) choices.get(1), 1, R.id.ll_survey_choice_standart);
        assertTrue(send.isEnabled());
        List<String> log = StubHost.startServer().log;
        int calls = log.size();
        AppDriver.tap(send);
        // The closing dialog is recognised only as a dialog other than the sessions dialog closed
        // earlier.
        AppDriver.waitFor(() -> log.size() > calls && ShadowDialog.getLatestDialog() != sessions);
        String sent = log.get(calls);
        // The per-session answers carry their session ids, 601 and 602, in the one request.
        assertTrue(sent, sent.contains("\"sessionID\":\"601\"") && sent.contains("\"sessionID\":\"602\"") && sent.contains("\"selectedOptions\":[\"1102\"]"));
    }

    @Test
    public void attendanceSurveySendsAttendanceTransportAndAccommodation() throws Exception {
        Activity main = ExamJobTest.login();
        // Index 3 is the attendance survey, which has its own layout of choice rows and dialogs.
        Activity survey = open(main, surveys(main), 3);
        String page = text(survey);
        assertTrue(page, page.contains("Satış Teknikleri Programı") && page.contains("Canlı Satış Atölyesi")
                && page.contains("09 Şubat 2027") && page.contains("12 Şubat 2027"));
        tap(survey, R.id.rl_mob_participate_choice_1);
        tap(survey, R.id.rl_mob_transportation_choice_1);
        // Row 0 of the transport dialog supplies the city sent later, and row 0 of the facility
        // dialog the facility.
        pick(survey, R.id.btn_survey_mob_transportation, 0);
        tap(survey, R.id.rl_mob_accomodation_choice_1);
        pick(survey, R.id.btn_survey_mob_accomodation_facility, 0);
        List<String> log = StubHost.startServer().log;
        int calls = log.size();
        tap(survey, R.id.btn_send_answers);
        AppDriver.waitFor(() -> log.size() > calls && ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_surveyy) != null);
        String sent = log.get(calls);
        // The activity id goes in the query string, so the request line ends in a space before the
        // body.
        assertTrue(sent, sent.startsWith("POST /c/DEMO/api/Survey?activityID=502 ") && sent.contains("\"attendance\":\"1\"")
                && sent.contains("\"transportation\":\"1\"") && sent.contains("\"city\":\"34\"") && sent.contains("\"accommodation\":\"1\"")
                && sent.contains("\"facility\":\"1\"") && sent.contains("\"startDate\":\"2027-02-09T14:00:00\""));
        // saved: the closing page, whose button leaves the survey
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.screenText(done.getWindow().getDecorView()).contains("Satış Teknikleri Programı"));
        AppDriver.tap(done.findViewById(R.id.btn_exit_surveyy));
        assertTrue(survey.isFinishing());
    }

    /** Opens a choice dialog of the attendance survey, picks a row and confirms. */
    private static void pick(Activity survey, int button, int row) {
        tap(survey, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The transport and facility dialogs both use the same list id and end button, so one
        // helper serves both.
        AppDriver.tapRow((ListView) dialog.findViewById(R.id.dialog_cities_mob_list), row);
        AppDriver.tap(dialog.findViewById(R.id.btn_survey_mob_end));
    }

    @Test
    public void instructorSurveyNamesAndRatesItsInstructor() throws Exception {
        Activity main = ExamJobTest.login();
        // Index 2 is the instructor survey; its start page names the instructor in the title.
        Activity survey = open(main, surveys(main), 2);
        assertTrue(text(survey).contains("Anket Hakkında(Selin Aydın)"));
        tap(survey, R.id.btn_start_survey);
        tapRow((RecyclerView) all(survey.getWindow().getDecorView(), R.id.rv_choice).get(0), 0, R.id.ll_survey_choice_standart);
        List<String> log = StubHost.startServer().log;
        int calls = log.size();
        tap(survey, R.id.btn_send_answers);
        // The request is read at the noted index once the log has grown past it.
        AppDriver.waitFor(() -> log.size() > calls);
        // the answers are about instructor 301
        assertTrue(log.get(calls), log.get(calls).contains("\"surveyID\":\"1103\",\"UserID\":\"301\""));
    }

    /** The name and role a person row of a session shows. */
    private static String person(RecyclerView people, int position) {
        // Creates and binds a fresh holder instead of finding a laid-out row, so the row's text
        // can be read whether or not it is on screen.
        RecyclerView.ViewHolder row = people.getAdapter().createViewHolder(people, people.getAdapter().getItemViewType(position));
        people.getAdapter().bindViewHolder(row, position);
        return AppDriver.screenText(row.itemView).replace("\n", "|");
    }

    /** The surveys tab (Anketler): its first page, the surveys not yet answered. */
    static GridView surveys(Activity main) throws Exception {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // The tab's content loads after the switch, so this waits until the grid exists and has
        // its adapter.
        AppDriver.waitFor(() -> main.findViewById(R.id.gv_surveys) != null
                && ((GridView) main.findViewById(R.id.gv_surveys)).getAdapter() != null);
        return main.findViewById(R.id.gv_surveys);
    }

    /** "Open survey" on a row of a survey list, scrolled to the top: SurveyActivity with its start page. */
    static Activity open(Activity main, GridView list, int row) throws Exception {
        // setSelection brings the row to the top; getChildAt counts only rows on screen, so the
        // child index is row minus the first visible position, e.g. row 3 with position 3 first
        // gives child 0.
        list.setSelection(row);
        AppDriver.idle();
        tap(list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.btn_open_survey));
        // The survey screen is the activity the main screen starts from that tap.
        Activity survey = AppDriver.follow(main);
        // Waits for either button, since a survey may open straight on its send button without a
        // start page.
        AppDriver.waitFor(() -> survey.findViewById(R.id.btn_start_survey) != null || survey.findViewById(R.id.btn_send_answers) != null);
        return survey;
    }

    /** Taps the row's control (the option of a question), the page scrolled to it first. */
    private static void tapRow(RecyclerView rows, int position, int id) {
        // Scrolls first and lets layout run: findViewHolderForAdapterPosition only finds rows that
        // are laid out.
        rows.scrollToPosition(position);
        AppDriver.idle();
        tap(rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Scrolls the page until the view is on screen, as a user would, and taps it. */
    private static void tap(View view) {
        AppDriver.tap(AppDriver.scrollTo(view));
    }

    /** The first view with this id that is on screen. */
    private static View shown(Activity activity, int id) {
        // Returns null when no view with the id is shown; callers use the result directly.
        for (View view : all(activity.getWindow().getDecorView(), id)) {
            if (view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private static String text(Activity activity) {
        return AppDriver.screenText(activity.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth first, parent before children, so the list follows the order of the
     * view tree and includes the starting view itself if its id matches.
     */
    private static List<View> all(View view, int id) {
        List<View> out = new ArrayList<>();
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

}
