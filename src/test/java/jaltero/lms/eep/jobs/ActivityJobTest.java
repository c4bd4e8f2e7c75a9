/*
 * Drives the activities tab of the main screen end to end under Robolectric against the stub
 * server. Each test logs in with company code DEMO, opens the pager of activity lists, and from
 * there reaches a detail, its unit cards, a course's pages or its comments, tapping controls as a
 * user would. Results are read from the screen text, the latest dialog, the latest toast, the
 * intents started on the application, the app's database and the stub server's request log. Most
 * helpers rest on await, which moves the main looper's clock 50 ms before every check so that
 * frame-driven layout happens. JUnit runs AppTest's @Before before fresh and quiet before
 * AppTest's @After, so the log is emptied after the reset and calls settle before the singletons
 * are dropped.
 */
package jaltero.lms.eep.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import jaltero.lms.eep.AppDriver;
import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.AppTest;
import jaltero.lms.eep.R;
import jaltero.lms.eep.MVPProject.ui.evidPlayer.EvidPlayerActivity;
import jaltero.lms.eep.StubHost;
import jaltero.lms.eep.activities.ExamActivity;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.activities.PDFViewerActivity;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.activities.WebViewActivity;
import jaltero.lms.eep.adapters.ActivityPagerAdapter;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.fragments.ActivityDetailFragment;
import jaltero.lms.eep.fragments.ActivityFragment;
import jaltero.lms.eep.fragments.CourseOverviewFragment;
import jaltero.lms.eep.fragments.InstructorDetailFragment;
import jaltero.lms.eep.fragments.SessionsFragment;
import jaltero.lms.eep.fragments.UnitArchivesFragment;
import jaltero.lms.eep.fragments.UnitCommentsFragment;
import jaltero.lms.eep.fragments.UnitDetailFragment;
import jaltero.lms.eep.fragments.UnitDocumentsFragment;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import mobile.jaltero.com.nativeplayer.NPMainActivity;
import stubserver.StubServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My activities, activity detail, units, course detail and its pages, comments. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobTest extends AppTest {

    /**
     * Runs after AppTest's reset; emptying the log here means serverLog, count and every log check
     * see only the calls this test causes.
     */
    @Before
    public void fresh() throws Exception {
        StubHost.startServer().log.clear();
    }

    /**
     * Lets the screens' last calls end before the next test resets the server, and runs what the
     * last tap posted (ButterKnife's taps are shut until their posted re-enable runs).
     */
    @After
    public void quiet() throws Exception {
        // Runs the work the last tap posted first; the loop after it waits for the request log to
        // stop growing.
        settle();
        // -1 never equals a size, so the log is read at least once; the loop ends when two reads
        // 100 ms apart agree, or after 50 tries, about 5 s.
        int seen = -1;
        for (int i = 0; i < 50 && seen != StubHost.startServer().log.size(); i++) {
            seen = StubHost.startServer().log.size();
            Thread.sleep(100);
        }
    }

    /** Company code DEMO, ayse/Parola1: the main screen with the activities tab. */
    private static MainActivity login() throws Exception {
        // AppDriver follows the activity the login starts; the cast requires that activity to be
        // the main screen.
        return (MainActivity) AppDriver.logIn("DEMO", "ayse", "Parola1");
    }

    /** The activities tab after login: the pager of lists. */
    private static ViewPager activitiesTab(MainActivity main) throws Exception {
        // Login first shows a screen with a continue button; it is waited for and tapped before
        // the first tab is used.
        await(() -> main.findViewById(R.id.btn_about_continue) != null);
        AppDriver.tap(main, R.id.btn_about_continue);
        // Tab 0 is the activities tab; the local tap scrolls its indicator into view before
        // tapping.
        tap(main.tabHost.getTabWidget().getChildAt(0));
        // The pager is ready once its adapter holds all three pages.
        await(() -> main.findViewById(R.id.activityPager) != null && ((ViewPager) main.findViewById(R.id.activityPager)).getAdapter().getCount() == 3);
        // the first two lists load at once; leaving for a detail before they are in would cancel them
        await(() -> listOfPage(main.findViewById(R.id.activityPager), 1) != null && listOfPage(main.findViewById(R.id.activityPager), 1).getCount() > 0
                && listOfPage(main.findViewById(R.id.activityPager), 0).getCount() > 0);
        return main.findViewById(R.id.activityPager);
    }

    /**
     * Null while the pager is missing or the adapter has not built that page yet: with pagerItems
     * of size 2, page 2 gives null. Each built page holds its ListView as its first child.
     */
    private static ListView listOfPage(ViewPager pager, int page) {
        return pager == null || ((ActivityPagerAdapter) pager.getAdapter()).pagerItems.size() <= page ? null
                : (ListView) ((ActivityPagerAdapter) pager.getAdapter()).pagerItems.get(page).getChildAt(0);
    }

    /** Waits for the condition while the frame clock runs (lists lay out on frames). */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // settle moves the looper's clock by 50 ms in every round, so delayed posts such as frame
        // callbacks fall due while the condition is polled.
        AppDriver.waitFor(() -> {
            settle();
            return condition.getAsBoolean();
        });
    }

    /** Taps the control as a user does: its screen scrolled so that the control is in view (a swipe), then a tap. */
    private static void tap(View control) {
        // scrollTo brings the control into the window, AppDriver.tap waits up to 20 s until it can
        // be tapped and clicks it, and settle runs the posted re-enable so the next tap is not
        // shut out.
        AppDriver.tap(AppDriver.scrollTo(control));
        settle();
    }

    /**
     * Stricter than AppDriver's tappable check: the visible part must be the whole view, so a 600
     * px tall row with only 300 px showing fails.
     */
    private static boolean fullyShown(View view) {
        Rect seen = new Rect();
        return view != null && view.isShown() && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight();
    }

    /** Lets the frame clock run, so a pending layout pass happens. */
    private static void settle() {
        // Advances the main looper 50 ms and runs whatever falls due within that time.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** Opens the given row of the given list on the activities tab, the way a tap does. */
    private static ActivityDetailFragment openActivity(MainActivity main, int page, int row) throws Exception {
        // Starts from the activities tab each time, so the helper also works on a freshly created
        // main screen.
        ViewPager pager = activitiesTab(main);
        // The button container holds one button per list in page order, so child number page
        // selects that page.
        tap(((ViewGroup) main.findViewById(R.id.lyActivityListBtnContainer)).getChildAt(page));
        // Waits until the page is built and its list has more than row children laid out, so
        // getChildAt(row) below is a real row on screen.
        await(() -> ((ActivityPagerAdapter) pager.getAdapter()).pagerItems.size() > page && listOfPage(pager, page).getChildCount() > row);
        // Without the slide the pager stays scrolled to the old page, the row lies outside the
        // window and the tap would time out.
        AppDriver.slid(pager);
        tap(listOfPage(pager, page).getChildAt(row));
        // The detail counts as ready once its units RecyclerView has an adapter.
        await(() -> AppDriver.shown(main) instanceof ActivityDetailFragment && AppDriver.shown(main).getView() != null
                && ((RecyclerView) AppDriver.shown(main).getView().findViewById(R.id.rvUnitDetail)).getAdapter() != null);
        return (ActivityDetailFragment) AppDriver.shown(main);
    }

    /** What the rows of a list page show, or "" while it is not there. */
    private static String rowsOf(MainActivity main, int page) {
        // Empty text rather than null, so startsWith and contains checks inside await simply keep
        // waiting.
        ListView list = listOfPage(main.findViewById(R.id.activityPager), page);
        return list == null ? "" : AppDriver.screenText(list);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog is still the latest one; the isShowing check keeps its text out, so a
        // check for "" holds once it closes.
        return d == null || !d.isShowing() ? "" : AppDriver.screenText(d.getWindow().getDecorView());
    }

    /** Taps a row of the more sheet of the open activity. */
    private static void moreAction(ActivityDetailFragment detail, int row) throws Exception {
        // the header (with the more button) shows once the activity is loaded
        await(() -> detail.getView().findViewById(R.id.linearLay_more_item).isShown());
        // The more button opens a sheet dialog, which becomes ShadowDialog's latest.
        tap(detail.getView().findViewById(R.id.linearLay_more_item));
        // the sheet slides up
        await(() -> fullyShown(ShadowDialog.getLatestDialog().findViewById(row)));
        // fullyShown waited until the whole row was inside the window, that is until the sheet had
        // finished sliding; only then is it tapped.
        tap(ShadowDialog.getLatestDialog().findViewById(row));
        // Runs what the row's handler posted before the caller reads the dialogs.
        AppDriver.idle();
    }

    /** Activity 502's attendance survey, opened by the intent over the main screen, answered "not attending" on its screen and left. */
    private static void answerAttendanceSurvey(MainActivity main, Intent intent) throws Exception {
        // Built and resumed on its own controller, so the main screen is never paused by it.
        Activity survey = AppDriver.open(intent);
        await(() -> survey.findViewById(R.id.rl_mob_participate_choice_2) != null);
        tap(survey.findViewById(R.id.rl_mob_participate_choice_2));
        tap(survey.findViewById(R.id.btn_send_answers));
        // The exit button belongs to the dialog that sending brings up; it is waited for because
        // that dialog may come later than the tap.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_surveyy) != null);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_surveyy));
        // Exit finishes the survey screen itself.
        assertTrue(survey.isFinishing());
        // back on the main screen
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Runs what the main screen posted while resuming.
        AppDriver.idle();
    }

    private static String serverLog() {
        try {
            // One request per line, with a newline after the last one too, so a check for a line
            // ending in a newline also matches the final request.
            return String.join("\n", StubHost.startServer().log) + "\n";
        } catch (Exception e) {
            // Wraps startServer's checked exception so this can be used inside lambdas and plain
            // expressions.
            throw new IllegalStateException(e);
        }
    }

    /** The lists of the activities tab, the third paged 20 at a time, a row opening its activity at its next unit. */
    @Test
    public void myActivitiesPagedListOpensActivity() throws Exception {
        MainActivity main = login();
        ViewPager pager = activitiesTab(main);
        ViewGroup lists = main.findViewById(R.id.lyActivityListBtnContainer);
        // screenText lists the three list buttons' labels in page order, one per line.
        assertEquals("Devam Eden\nTamamlanan\nZorunlu Eğitimler\n", AppDriver.screenText(lists));
        tap(lists.getChildAt(2));
        // The third list arrives in pages of 20, so at first its count is exactly 20.
        await(() -> pager.getCurrentItem() == 2 && listOfPage(pager, 2) != null && listOfPage(pager, 2).getCount() == 20);
        AppDriver.slid(pager);
        ListView list = listOfPage(pager, 2);
        // nearing the end of the first 20 asks for the next page
        list.setSelection(15);
        // 23 rows: the 20 from skip=0 plus the 3 from skip=20.
        await(() -> list.getCount() == 23);
        assertTrue(serverLog().contains("GET /c/DEMO/api/Activities?listId=3&take=20&skip=0\n"));
        assertTrue(serverLog().contains("GET /c/DEMO/api/Activities?listId=3&take=20&skip=20\n"));
        // Selecting the last row makes the rows at the end be laid out, so their text can be read.
        list.setSelection(22);
        await(() -> rowsOf(main, 2).contains("Bilgi Güvenliği Modülü 22\n"));
        list.setSelection(0);
        // Back at the top before tapping, because getChildAt(0) is the first row on screen, not
        // adapter position 0.
        await(() -> rowsOf(main, 2).startsWith("İş Güvenliği Eğitimi\n"));
        tap(list.getChildAt(0));
        await(() -> AppDriver.shown(main) instanceof ActivityDetailFragment && AppDriver.shown(main).getView() != null
                && ((TextView) AppDriver.shown(main).getView().findViewById(R.id.tvActivityTitle)).getText().length() > 0);
        // The detail opens at the activity's next unit, which it receives as the nextUnitItemId
        // argument.
        assertEquals(9001, AppDriver.shown(main).getArguments().getInt("nextUnitItemId"));
        assertEquals("İş Güvenliği Eğitimi", ((TextView) AppDriver.shown(main).getView().findViewById(R.id.tvActivityTitle)).getText().toString());
    }

    private static int count(String call) {
        // Counts occurrences: Pattern.quote makes ? and . literal, and limit -1 keeps trailing
        // empty pieces, so "x C y C" split on "C" gives 3 pieces, that is 2 occurrences.
        return serverLog().split(java.util.regex.Pattern.quote(call), -1).length - 1;
    }

    /** Offline, the lists and the detail come from what the last online visit saved, with no call. */
    @Test
    public void offlineListAndDetailFromSavedData() throws Exception {
        MainActivity main = login();
        ActivityDetailFragment detail = openActivity(main, 0, 0);
        // The offline path reads this saved activity, so the save has to be done before the
        // network goes.
        await(() -> DatabaseHelper.getInstance().getActivityItem(501, -1) != null);
        // Counted before going offline; equal counts at the end show the offline screens made no
        // call.
        int lists = count("GET /c/DEMO/api/Activities?listId=1&");
        int details = count("GET /c/DEMO/api/activities/501\n");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        // back on the list, which refreshes its page from the saved one
        main.onBackPressed();
        await(() -> AppDriver.shown(main) instanceof ActivityFragment && rowsOf(main, 0).startsWith("İş Güvenliği Eğitimi\n"));
        tap(listOfPage(main.findViewById(R.id.activityPager), 0).getChildAt(0));
        // A new detail fragment, not the first one, shows the detail was built again rather than
        // reused.
        await(() -> AppDriver.shown(main) instanceof ActivityDetailFragment && AppDriver.shown(main) != detail && AppDriver.shown(main).getView() != null
                && text(AppDriver.shown(main).getView(), R.id.tvActivityTitle).equals("İş Güvenliği Eğitimi"));
        // All 7 unit cards come back without a detail call.
        assertEquals(7, ((RecyclerView) AppDriver.shown(main).getView().findViewById(R.id.rvUnitDetail)).getAdapter().getItemCount());
        assertEquals(lists, count("GET /c/DEMO/api/Activities?listId=1&"));
        assertEquals(details, count("GET /c/DEMO/api/activities/501\n"));
    }

    /** The detail's header, description, cancel with a reason and the required message, delete, certificate. */
    @Test
    public void activityDetailCancelDeleteCertificate() throws Exception {
        MainActivity main = login();
        ActivityDetailFragment detail = openActivity(main, 0, 0);
        assertEquals("İş Güvenliği Eğitimi", ((TextView) detail.getView().findViewById(R.id.tvActivityTitle)).getText().toString());
        assertEquals(7, ((RecyclerView) detail.getView().findViewById(R.id.rvUnitDetail)).getAdapter().getItemCount());
        // The description row shows the activity's text in a dialog.
        moreAction(detail, R.id.linearLay_activityDescription);
        assertTrue(dialogText().contains("İş Güvenliği Eğitimi"));
        ShadowDialog.getLatestDialog().dismiss();

        // The cancel request row opens a dialog listing the cancel reasons.
        moreAction(detail, R.id.linearLay_activitySendCancelRequest);
        await(() -> dialogText().contains("Zamanım yok"));
        Dialog cancel = ShadowDialog.getLatestDialog();
        // Forward with neither a reason nor a message: both refusals show together in one dialog.
        tap(cancel.findViewById(R.id.cancelReasonForward));
        assertEquals("Lütfen bir iptal nedeni seçin.\nLütfen bir mesaj girin.\n", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        // The reasons list lives in the cancel dialog, which stays open under the refusal dialogs.
        ListView reasons = cancel.findViewById(R.id.dialogCancellist);
        // Row 1 of the list; the request sent below carries reasonID 2.
        AppDriver.tapRow(reasons, 1);
        tap(cancel.findViewById(R.id.cancelReasonForward));
        // setting 256 asks for a message: none is sent without it
        assertEquals("Lütfen bir mesaj girin.\n", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        ((TextView) cancel.findViewById(R.id.etCancelReason)).setText("Takvimim dolu");
        tap(cancel.findViewById(R.id.cancelReasonForward));
        await(() -> dialogText().contains("İptal talebiniz alındı."));
        // The sent body holds activity 501, the picked reason and the typed message.
        assertTrue(serverLog().contains("AddUserCancelRequest {\"activityID\":501,\"reasonID\":2,\"explanation\":\"Takvimim dolu\"}"));
        ShadowDialog.getLatestDialog().dismiss();

        // back on the list, which reloads without the cancelled activity; 502 may be deleted
        main.onBackPressed();
        await(() -> AppDriver.shown(main) instanceof ActivityFragment && rowsOf(main, 0).startsWith("Satış Teknikleri Programı"));
        ViewPager pager = main.findViewById(R.id.activityPager);
        // With 501 cancelled, activity 502 is now row 0.
        tap(listOfPage(pager, 0).getChildAt(0));
        // its pending attached survey opens first
        Intent[] survey = new Intent[1];
        // Polled until the start the tap caused arrives on the application's queue.
        await(() -> (survey[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(SurveyActivity.class.getName(), survey[0].getComponent().getClassName());
        assertEquals(1104, survey[0].getIntExtra("surveyID", 0));
        // the detail waits behind the survey: answered, the activity opens again with its more menu
        answerAttendanceSurvey(main, survey[0]);
        // After the survey the detail is left for the list, and row 0 is tapped a second time.
        main.onBackPressed();
        await(() -> AppDriver.shown(main) instanceof ActivityFragment && rowsOf(main, 0).startsWith("Satış Teknikleri Programı"));
        tap(listOfPage(pager, 0).getChildAt(0));
        await(() -> AppDriver.shown(main) instanceof ActivityDetailFragment && AppDriver.shown(main).getView() != null
                && text(AppDriver.shown(main).getView(), R.id.tvActivityTitle).equals("Satış Teknikleri Programı"));
        detail = (ActivityDetailFragment) AppDriver.shown(main);
        // The delete row asks for confirmation in an AlertDialog.
        moreAction(detail, R.id.linearLay_activityRegisterDelete);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> dialogText().contains("Etkinlik silindi."));
        // 502 is deleted with unitID "-1" in the request body.
        assertTrue(serverLog().contains("DELETE /c/DEMO/api/activities/502 {\"unitID\":\"-1\"}"));
        // The result dialog's neutral button closes it and leads back to the list, which reloads
        // without 502.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
        await(() -> AppDriver.shown(main) instanceof ActivityFragment && rowsOf(main, 0).startsWith("Bilgi Güvenliği Modülü 1\n"));

        // a finished activity with a certificate opens it in the web view
        tap(((ViewGroup) main.findViewById(R.id.lyActivityListBtnContainer)).getChildAt(1));
        // Waits for the finished list on page 1 to load its rows.
        await(() -> rowsOf(main, 1).startsWith("Liderlik Programı"));
        AppDriver.slid(main.findViewById(R.id.activityPager));
        tap(listOfPage(pager, 1).getChildAt(0));
        await(() -> AppDriver.shown(main) instanceof ActivityDetailFragment && AppDriver.shown(main).getView() != null
                && ((TextView) AppDriver.shown(main).getView().findViewById(R.id.tvActivityTitle)).getText().toString().startsWith("Liderlik"));
        tap(AppDriver.shown(main).getView().findViewById(R.id.imageView_Certificate));
        // The web view activity receives the certificate's file address as its courseUrl extra.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("courseUrl").endsWith("/files/docs/sertifika.pdf"));
    }

    /** The card of the unit at the position, scrolled into view. */
    private static View card(ActivityDetailFragment detail, int position) throws Exception {
        // A RecyclerView only has holders for cards it has laid out, so the card is scrolled to
        // first and await lets that layout run.
        RecyclerView units = detail.getView().findViewById(R.id.rvUnitDetail);
        units.scrollToPosition(position);
        await(() -> units.findViewHolderForAdapterPosition(position) != null);
        return units.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the button of the unit's card and returns the activity it starts. */
    private static Intent start(ActivityDetailFragment detail, int position, int button) throws Exception {
        tap(card(detail, position).findViewById(button));
        // Each read takes one started intent off Robolectric's queue, so successive calls see
        // successive starts.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for a call of the app's WebApi to answer and returns what it answered. */
    private static String call(java.util.function.Consumer<ResponseCallback> request) throws Exception {
        // A one-slot array lets the anonymous callback hand the answer back; await polls it.
        String[] out = new String[1];
        request.accept(new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                out[0] = response;
            }

            @Override
            public void onFailure(IOException e, String message) {
                // A failure comes back as text too, so the wait ends either way and the caller can
                // tell which it was.
                out[0] = "failure " + message;
            }
        });
        await(() -> out[0] != null);
        return out[0];
    }

    /** Each unit card starts its unit by type (a PDF is paged through in its viewer); in-class check-in sends the device's location; a taken exam is retaken. */
    @Test
    public void unitCardsStartCheckInRetake() throws Exception {
        MainActivity main = login();
        // an earlier attempt at the exam of unit 9005, the way ExamActivity begins and finishes it
        call(cb -> WebApi.beginExam(main, 7001, 501, 9005, cb));
        HashMap<String, String> finish = new HashMap<>();
        // finishExam takes its fields as a string map; only the exam id is sent here.
        finish.put("examID", "7001");
        call(cb -> WebApi.finishExam(main, finish, cb));
        ActivityDetailFragment detail = openActivity(main, 0, 0);

        // Cards 0 to 3 and 6 each start their unit by type: web course, native player, video, PDF
        // and task.
        Intent web = start(detail, 0, R.id.btn_course_start_unit_card_view);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web course is opened with its unit id 9001 as AICC_SID in the query.
        assertTrue(web.getStringExtra("courseUrl").contains("/files/courses/yangin/index.html?AICC_SID=9001"));
        Intent nativePlayer = start(detail, 1, R.id.btn_course_start_unit_card_view);
        assertEquals(NPMainActivity.class.getName(), nativePlayer.getComponent().getClassName());
        // Read through getExtras and String.valueOf, so the check holds whether the extra was put
        // as a number or as text.
        assertEquals("9002", String.valueOf(nativePlayer.getExtras().get("NPUnitID")));
        assertTrue(nativePlayer.getStringExtra("NPCourseBaseHtmlURL").endsWith("/files/npcourse"));
        Intent video = start(detail, 2, R.id.btn_course_start_unit_card_view);
        assertEquals(EvidPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1001", video.getStringExtra("vEvidID"));
        // The task card opens its page with an ACTION_VIEW intent rather than one of the app's
        // screens.
        Intent task = start(detail, 6, R.id.btn_task_start_unit_card_view);
        assertEquals(Intent.ACTION_VIEW, task.getAction());
        assertTrue(task.getDataString().endsWith("/files/tasks/odev.html"));

        // a PDF is downloaded first: not over mobile data while the setting keeps it off
        tap(card(detail, 3).findViewById(R.id.btn_course_start_unit_card_view));
        // The refusal is a dialog, and no activity is started.
        assertTrue(dialogText().contains("Mobil veri ile indirme kapalı."));
        ShadowDialog.getLatestDialog().dismiss();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Switches to a connected Wi-Fi network, under which the PDF may be downloaded.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent pdf = start(detail, 3, R.id.btn_course_start_unit_card_view);
        assertEquals(PDFViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(9004, pdf.getIntExtra("unitId", 0));
        // the viewer shows its three pages one by one; leaving it reports the PDF as finished
        ActivityController<PDFViewerActivity> viewer = Robolectric.buildActivity(PDFViewerActivity.class, pdf).setup();
        View page = viewer.get().getWindow().getDecorView();
        View previous = page.findViewById(R.id.btn_pdf_previous);
        View next = page.findViewById(R.id.btn_pdf_next);
        assertEquals("1 / 3", text(page, R.id.tv_pdf_page));
        // Previous is off on page 1, and next is off on page 3.
        assertFalse(previous.isEnabled());
        tap(next);
        assertEquals("2 / 3", text(page, R.id.tv_pdf_page));
        assertTrue(previous.isEnabled() && next.isEnabled());
        tap(next);
        assertEquals("3 / 3", text(page, R.id.tv_pdf_page));
        assertFalse(next.isEnabled());
        viewer.get().onBackPressed();
        assertTrue(viewer.get().isFinishing());
        // The viewer is taken through the rest of its close, so its pause, stop and destroy
        // callbacks run.
        viewer.pause().stop().destroy();
        StubServer server = StubHost.startServer();
        // PlayerJobs.aicc is read as the list of putParam requests the server got for unit 9004;
        // exactly one is expected.
        await(() -> PlayerJobs.aicc(server, 9004, "putParam").size() == 1);
        String sent = PlayerJobs.aicc(server, 9004, "putParam").get(0);
        // The report starts with status C, location 2 and score 100; the whole body serves as the
        // assertion message.
        assertTrue(sent, sent.startsWith("[core]\r\nlesson_status=C\r\nlesson_location=2\r\nscore=100\r\n"));
        // a damaged download is reported like a missing one and the viewer closes
        Files.write(new File(DatabaseHelper.getInstance().getDownload(501, 9004).getFileName()).toPath(), "<html></html>".getBytes());
        // The start still happens; building its viewer makes it open the damaged file.
        Activity damaged = Robolectric.buildActivity(PDFViewerActivity.class, start(detail, 3, R.id.btn_course_start_unit_card_view)).setup().get();
        assertEquals("PDF indirilemedi.", ShadowToast.getTextOfLatestToast());
        assertTrue(damaged.isFinishing());

        // in-class check-in with the device's location
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tap(card(detail, 5).findViewById(R.id.btn_inclass_unit_notify_participation));
        // The positive button confirms the check-in; idle then runs what the confirmation posted.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.idle();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.0785);
        here.setLongitude(29.0111);
        // The simulated fix is the one sent: its latitude and longitude appear, comma-joined, as
        // locationInfo.
        shadowOf(locations).simulateLocation(here);
        await(() -> dialogText().contains("Katılımınız bildirildi."));
        assertTrue(serverLog().contains("PUT /c/DEMO/api/Sessions?activityID=501&unitID=9006&sessionNo=3&locationInfo=41.0785,29.0111"));
        // Once the check-in is reported, the card hides its button.
        assertEquals(View.GONE, card(detail, 5).findViewById(R.id.btn_inclass_unit_notify_participation).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        // the taken exam is locked: retake reopens it and starts it
        assertEquals(View.GONE, card(detail, 4).findViewById(R.id.btn_exam_start_unit_card_view).getVisibility());
        tap(card(detail, 4).findViewById(R.id.btn_exam_retake_unit_card_view));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent[] exam = new Intent[1];
        await(() -> (exam[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Retake sends a DELETE carrying unitID 9005 and opens ExamActivity on exam 7001 and unit
        // 9005.
        assertTrue(serverLog().contains("DELETE /c/DEMO/api/activities/501?unitID=9005"));
        assertEquals(ExamActivity.class.getName(), exam[0].getComponent().getClassName());
        assertEquals(7001, exam[0].getIntExtra("currentExamID", 0));
        assertEquals(9005, exam[0].getIntExtra("currentUnitID", 0));
    }

    /** Opens the course detail of the unit card at the position, as a tap on the card does. */
    private static View courseDetail(MainActivity main, ActivityDetailFragment detail, int position, String title) throws Exception {
        // linearLay_unit is the body of the card; tapping it opens the unit's detail page.
        tap(card(detail, position).findViewById(R.id.linearLay_unit));
        // Waits for the title to appear in the page's text, as the page fills only after it loads.
        await(() -> AppDriver.shown(main) instanceof UnitDetailFragment && AppDriver.shown(main).getView() != null
                && AppDriver.screenText(AppDriver.shown(main).getView()).contains(title));
        return AppDriver.shown(main).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Course detail: like and dislike with their counts, the likers, a message to the instructor, download, request access, register. */
    @Test
    public void courseDetailLikeMessageDownloadRequestRegister() throws Exception {
        MainActivity main = login();
        ActivityDetailFragment detail = openActivity(main, 0, 0);
        // Card 0 of activity 501 is the web course.
        View course = courseDetail(main, detail, 0, "Yangın Güvenliği");
        assertTrue(AppDriver.screenText(course).startsWith("Yangın Güvenliği\n"));
        // The fields are read as label, value, label, value, each on its own line.
        assertTrue(AppDriver.screenText(course).contains("\nKategori\nGÜVENLİK\nİçerik türü\nEtkileşimli\nDil\nTürkçe\nMobil uyumlu\nSüre\n25 dakika"));
        tap(course.findViewById(R.id.btn_like));
        // The like count shows the single like once the answer is in.
        await(() -> text(course, R.id.tv_likeCount).equals("(1 kişi)"));
        // Tapping the count opens the list of likers in a dialog.
        tap(course.findViewById(R.id.tv_likeCount));
        await(() -> dialogText().contains("Ayşe Yılmaz"));
        assertTrue(dialogText().startsWith("Beğenenler (1)"));
        ShadowDialog.getLatestDialog().dismiss();
        // Lets the dismissal finish before the next tap.
        settle();
        // a dislike takes the like back
        tap(course.findViewById(R.id.btn_dislike));
        await(() -> text(course, R.id.tv_dislikeCount).equals("(1 kişi)"));
        // An empty like count is how no likes show.
        assertEquals("", text(course, R.id.tv_likeCount));
        // The like is sent as a PUT with no body, then the likers are fetched again; the two
        // requests are adjacent in the log.
        assertTrue(serverLog().contains("PUT /c/DEMO/api/objects/3001/like null\nGET /c/DEMO/api/users?opType=true&objectID=3001\n"));

        tap(course.findViewById(R.id.btn_send_message_instructor));
        // The message dialog is the latest one right after the tap.
        Dialog message = ShadowDialog.getLatestDialog();
        ((TextView) message.findViewById(R.id.etInstructorMessage)).setText("Söndürücü eğitimi ne zaman?");
        tap(message.findViewById(R.id.instructorMessageSend));
        await(() -> "Mesaj gönderildi.".equals(ShadowToast.getTextOfLatestToast()));
        // The message goes out with activity 501, the card's unit 9001, the instructor as receiver
        // and the course title as subject.
        assertTrue(serverLog().contains("POST /c/DEMO/api/messages/SendMessageToInstructor {\"activityID\":501,\"activeUnitID\":9001,\"receiverID\":301,"
                + "\"body\":\"Söndürücü eğitimi ne zaman?\",\"subject\":\"Yangın Güvenliği\"}"));

        // the video of the next card is downloaded for offline use
        main.onBackPressed();
        // The same detail fragment comes back, with its view rebuilt.
        await(() -> AppDriver.shown(main) == detail && detail.getView() != null);
        View video = courseDetail(main, detail, 2, "Tahliye Tatbikatı Videosu");
        tap(video.findViewById(R.id.btn_download));
        // The toast shows at once; the download itself ends later.
        assertEquals("İndirme başladı.", ShadowToast.getTextOfLatestToast());
        // Done once the app's database holds a download for activity 501, unit 9003.
        await(() -> DatabaseHelper.getInstance().getDownload(501, 9003) != null);

        // a course open to requests: the request is sent once and then shown as requested
        main.onBackPressed();
        // Two backs: course page to detail, then detail to list.
        main.onBackPressed();
        await(() -> AppDriver.shown(main) instanceof ActivityFragment);
        tap(((ViewGroup) main.findViewById(R.id.lyActivityListBtnContainer)).getChildAt(1));
        await(() -> rowsOf(main, 1).startsWith("Liderlik Programı"));
        AppDriver.slid(main.findViewById(R.id.activityPager));
        // Row 0 of the finished list.
        tap(listOfPage(main.findViewById(R.id.activityPager), 1).getChildAt(0));
        await(() -> AppDriver.shown(main) instanceof ActivityDetailFragment && AppDriver.shown(main).getView() != null
                && ((RecyclerView) AppDriver.shown(main).getView().findViewById(R.id.rvUnitDetail)).getAdapter() != null);
        View lead = courseDetail(main, (ActivityDetailFragment) AppDriver.shown(main), 0, "Geri Bildirim Verme");
        tap(lead.findViewById(R.id.btn_request_course));
        await(() -> "Talebiniz alındı.".equals(ShadowToast.getTextOfLatestToast()));
        // The request is a POST to course 3008.
        assertTrue(serverLog().contains("POST /c/DEMO/api/courses/3008 {\"temp\":\"temp\"}"));
        // Once answered, the page shows the requested label.
        await(() -> AppDriver.shown(main).getView().findViewById(R.id.tv_requested).getVisibility() == View.VISIBLE);

        // a catalog course without a unit of the user's: registering gives it one
        tap(main.tabHost.getTabWidget().getChildAt(1));
        await(() -> main.findViewById(R.id.catalog_view) != null && ((ListView) main.findViewById(R.id.catalog_view)).getCount() > 1);
        // tapRow scrolls the row into view if needed; row 1 opens the e-learning list.
        AppDriver.tapRow(main.findViewById(R.id.catalog_view), 1);
        // the e-learning list: a pull-down header row, then its three courses
        await(() -> main.findViewById(R.id.collection_view) != null && ((ListView) main.findViewById(R.id.collection_view)).getCount() == 4);
        // Row 3 is the last of the three courses after the header row.
        AppDriver.tapRow(main.findViewById(R.id.collection_view), 3);
        await(() -> AppDriver.shown(main) instanceof UnitDetailFragment && AppDriver.shown(main).getView() != null
                && AppDriver.screenText(AppDriver.shown(main).getView()).contains("Etkili Sunum"));
        // The start button's label before registering; it changes after the registration PUT
        // below.
        assertEquals("Kayıt ol", text(AppDriver.shown(main).getView(), R.id.btn_StartUnit));
        tap(AppDriver.shown(main).getView().findViewById(R.id.btn_StartUnit));
        await(() -> serverLog().contains("PUT /c/DEMO/api/courses/3009"));
        await(() -> text(AppDriver.shown(main).getView(), R.id.btn_StartUnit).equals("Eğitimi al"));
    }

    /** The course's pages: overview, sessions with the hall address and instructors, instructor detail and message, documents, archives. */
    @Test
    public void coursePagesSessionsInstructorDocumentsArchives() throws Exception {
        MainActivity main = login();
        ActivityDetailFragment detail = openActivity(main, 0, 0);
        // Card 5 is the in-class unit 9006.
        View course = courseDetail(main, detail, 5, "Yangın Söndürme Uygulaması");
        // Kept so later waits can check that this same page came back.
        UnitDetailFragment unit = (UnitDetailFragment) AppDriver.shown(main);

        tap(course.findViewById(R.id.rl_generalTab));
        await(() -> AppDriver.shown(main) instanceof CourseOverviewFragment && AppDriver.shown(main).getView() != null);
        WebView overview = AppDriver.shown(main).getView().findViewById(R.id.wv_general);
        // The overview HTML is loaded with loadDataWithBaseURL; the data of the last such call is
        // checked.
        assertTrue(shadowOf(overview).getLastLoadDataWithBaseURL().data.contains("Bina sorumluları"));
        main.onBackPressed();
        await(() -> AppDriver.shown(main) == unit && unit.getView() != null);

        tap(unit.getView().findViewById(R.id.rl_sessionsTab));
        await(() -> AppDriver.shown(main) instanceof SessionsFragment && AppDriver.shown(main).getView() != null
                && ((ListView) AppDriver.shown(main).getView().findViewById(R.id.lv_sessions)).getCount() == 3);
        ListView sessions = AppDriver.shown(main).getView().findViewById(R.id.lv_sessions);
        // The adapter builds a fresh row for position 0 with no recycled view, so its text is
        // checked whether or not that row is laid out.
        assertEquals("1. Oturum\nİstanbul Eğitim Merkezi\nBaşlangıç: 20 Aralık 2026 - 09:00\nBitiş: 20 Aralık 2026 - 12:00\n",
                AppDriver.screenText(sessions.getAdapter().getView(0, null, sessions)));
        View first = sessions.getChildAt(0);
        // Tapping the location shows the hall's full address in a dialog.
        tap(first.findViewById(R.id.tv_sessionLocation));
        assertTrue(dialogText().contains("Salon A\nEğitim Merkezi\nBüyükdere Cad. No:1 Şişli\nGiriş katı"));
        ShadowDialog.getLatestDialog().dismiss();
        RecyclerView instructors = first.findViewById(R.id.rv_instructors);
        // the instructor and the observer of the session
        await(() -> instructors.findViewHolderForAdapterPosition(0) != null);
        // Position 0 is the session's instructor.
        tap(instructors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_instructor));
        await(() -> AppDriver.shown(main) instanceof InstructorDetailFragment && AppDriver.shown(main).getView() != null
                && text(AppDriver.shown(main).getView(), R.id.tv_instructor).length() > 0);
        View instructor = AppDriver.shown(main).getView();
        assertTrue(AppDriver.screenText(instructor).startsWith("Selin Aydın\nEĞİTMEN\n"));
        assertTrue(AppDriver.screenText(instructor).contains("Kimya mühendisi."));
        tap(instructor.findViewById(R.id.btn_send_message));
        Dialog message = ShadowDialog.getLatestDialog();
        ((TextView) message.findViewById(R.id.etInstructorMessage)).setText("Salon B nerede?");
        tap(message.findViewById(R.id.instructorMessageSend));
        await(() -> "Mesaj gönderildi.".equals(ShadowToast.getTextOfLatestToast()));
        // The same message call as on the course page, now sent with unit 9006.
        assertTrue(serverLog().contains("SendMessageToInstructor {\"activityID\":501,\"activeUnitID\":9006,\"receiverID\":301,\"body\":\"Salon B nerede?\""));
        main.onBackPressed();
        // Two backs: instructor to sessions, then sessions to the unit page.
        main.onBackPressed();
        await(() -> AppDriver.shown(main) == unit && unit.getView() != null);

        tap(unit.getView().findViewById(R.id.rl_filesTab));
        await(() -> AppDriver.shown(main) instanceof UnitDocumentsFragment && AppDriver.shown(main).getView() != null);
        RecyclerView documents = AppDriver.shown(main).getView().findViewById(R.id.rv_documents);
        await(() -> documents.findViewHolderForAdapterPosition(0) != null);
        // One document, shown as its type and then its title.
        assertEquals("pdf\nKatılım Formu\n", AppDriver.screenText(documents));
        // A document opens as ACTION_VIEW on its file address.
        tap(documents.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_document_item));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("/files/docs/talimat.pdf"));

        // session archives: a virtual class's course offers them (unit 9011 of activity 502, whose units show
        // once its attendance survey is answered)
        main.onBackPressed();
        main.onBackPressed();
        // Three backs: documents to unit page, unit page to detail, detail to list.
        main.onBackPressed();
        await(() -> AppDriver.shown(main) instanceof ActivityFragment && rowsOf(main, 0).contains("Satış Teknikleri Programı\n"));
        // Row 1 is activity 502 here, below 501.
        tap(listOfPage(main.findViewById(R.id.activityPager), 0).getChildAt(1));
        Intent[] survey = new Intent[1];
        await(() -> (survey[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(SurveyActivity.class.getName(), survey[0].getComponent().getClassName());
        // The same survey answer as in the cancel test, needed before the detail opens.
        answerAttendanceSurvey(main, survey[0]);
        main.onBackPressed();
        await(() -> AppDriver.shown(main) instanceof ActivityFragment && rowsOf(main, 0).contains("Satış Teknikleri Programı\n"));
        // The second tap opens the detail now that the survey is answered.
        tap(listOfPage(main.findViewById(R.id.activityPager), 0).getChildAt(1));
        await(() -> AppDriver.shown(main) instanceof ActivityDetailFragment && AppDriver.shown(main).getView() != null
                && ((RecyclerView) AppDriver.shown(main).getView().findViewById(R.id.rvUnitDetail)).getAdapter() != null);
        View workshop = courseDetail(main, (ActivityDetailFragment) AppDriver.shown(main), 0, "Canlı Satış Atölyesi");
        tap(workshop.findViewById(R.id.rl_sessionArchivesTab));
        await(() -> AppDriver.shown(main) instanceof UnitArchivesFragment && AppDriver.shown(main).getView() != null);
        // Exactly two archive entries, each with its title and its time.
        await(() -> AppDriver.screenText(AppDriver.shown(main).getView()).equals("1. Oturum kaydı\n20 Aralık 2026 - 12:30\nSunum dosyası\n20 Aralık 2026 - 12:35\n"));
    }

    /** The comment cards as the list shows them. */
    private static RecyclerView comments(MainActivity main) {
        // The list of the shown page; callers first make sure the comments page is the one shown.
        return AppDriver.shown(main).getView().findViewById(R.id.comment_lists_unit_detail);
    }

    private static View comment(MainActivity main, int position) {
        RecyclerView list = comments(main);
        // Asks for the card; a holder exists only once the card is laid out.
        list.scrollToPosition(position);
        // the card is there and laid out (a reloaded list binds its cards anew)
        for (int i = 0; i < 100 && (list.findViewHolderForAdapterPosition(position) == null || list.isLayoutRequested()
                || list.findViewHolderForAdapterPosition(position).itemView.isLayoutRequested()); i++) {
            // At most 100 rounds of 50 ms; if no holder turns up by then, the line below throws.
            settle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The position of the comment card whose text holds the words, -1 when none does. */
    private static int commentWith(MainActivity main, String words) {
        // Scrolls to each card in turn, so a match off screen is found too; the first match wins.
        for (int k = 0; k < comments(main).getAdapter().getItemCount(); k++) {
            if (AppDriver.screenText(comment(main, k)).contains(words)) {
                return k;
            }
        }
        return -1;
    }

    /** Types the text into the field of the latest dialog and taps its send button. */
    private static void send(int field, int button, String text) {
        // The latest dialog is the one the preceding tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(field)).setText(text);
        tap(dialog.findViewById(button));
        // Runs what the send posted, such as a result dialog, before the caller checks.
        AppDriver.idle();
    }

    /** A course's comments: list, like, complain, reply, post, edit, delete, the hourly limit, and a recreated screen. */
    @Test
    public void courseCommentsPostReplyEditDeleteComplainLikeAndHourlyLimit() throws Exception {
        MainActivity main = login();
        ActivityDetailFragment detail = openActivity(main, 0, 0);
        View course = courseDetail(main, detail, 0, "Yangın Güvenliği");
        // The header counts the two comments the server holds for the course.
        assertEquals("Yorumlar (2)", text(course, R.id.tv_commments_handset));
        tap(course.findViewById(R.id.rl_commentsTab));
        await(() -> AppDriver.shown(main) instanceof UnitCommentsFragment && AppDriver.shown(main).getView() != null && comments(main) != null
                && comments(main).getAdapter() != null);
        assertEquals(2, comments(main).getAdapter().getItemCount());
        // Card 0 ends with author, date and text, one per line.
        assertTrue(AppDriver.screenText(comment(main, 0)).endsWith("Mehmet Kaya\n01.12.2026 10:00\nÇok faydalı bir eğitimdi.\n"));
        assertTrue(AppDriver.screenText(comment(main, 1)).contains("Zeynep Demir"));

        tap(comment(main, 0).findViewById(R.id.btn_like_comment));
        await(() -> text(comment(main, 0), R.id.tv_likeCount_comment).equals("(1 kişi)"));
        tap(comment(main, 0).findViewById(R.id.btn_comment_complain));
        send(R.id.et_comment_complain_write, R.id.btn_comment_complain_send, "Reklam içeriyor");
        // The complaint is a PUT on comment 5001, the one on card 0, with the text under an empty
        // key.
        await(() -> serverLog().contains("PUT /c/DEMO/api/objects/5001/complain {\"\":\"Reklam içeriyor\"}"));

        tap(comment(main, 0).findViewById(R.id.ll_comment_reply_button));
        send(R.id.et_comment_write, R.id.btn_comment_send, "Teşekkürler Mehmet.");
        // The reply shows as a card of its own, making 3.
        await(() -> comments(main).getAdapter().getItemCount() == 3);
        // It is sent with repliesTo set to comment 5001.
        assertTrue(serverLog().contains("\"repliesTo\":\"5001\""));

        // a blank comment is not sent
        tap(AppDriver.shown(main).getView().findViewById(R.id.ll_comment_new_footer));
        send(R.id.et_comment_write_new, R.id.btn_comment_send_new, "   ");
        // Three spaces count as blank, as the refusal shows.
        assertEquals("Lütfen yorum yazın.\n", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        tap(AppDriver.shown(main).getView().findViewById(R.id.ll_comment_new_footer));
        send(R.id.et_comment_write_new, R.id.btn_comment_send_new, "Tatbikat faydalıydı.");
        await(() -> comments(main).getAdapter().getItemCount() == 4);
        // Found by text, since the list's order decides where the new card lands.
        int mine = commentWith(main, "Tatbikat faydalıydı.");
        assertTrue(AppDriver.screenText(comment(main, mine)).contains("Ayşe Yılmaz\nŞimdi\n"));
        tap(comment(main, mine).findViewById(R.id.btn_comment_edit));
        send(R.id.et_comment_edit_write, R.id.btn_comment_edit_send, "Tatbikat çok faydalıydı.");
        // The edited text stays at the same position.
        await(() -> commentWith(main, "Tatbikat çok faydalıydı.") == mine);

        // a comment with replies may not be deleted; the own reply may
        tap(comment(main, mine).findViewById(R.id.ll_comment_reply_button));
        send(R.id.et_comment_write, R.id.btn_comment_send, "Ek: söndürücü kontrolü.");
        // 5 cards, counting the reply to the user's own comment.
        await(() -> comments(main).getAdapter().getItemCount() == 5);
        tap(comment(main, mine).findViewById(R.id.btn_comment_erase));
        // Erasing a comment that has a reply shows only a refusal with a single button.
        assertEquals("Yanıtı olan yorum silinemez.\nEvet\n", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        int reply = commentWith(main, "Ek: söndürücü kontrolü.");
        tap(comment(main, reply).findViewById(R.id.btn_comment_erase));
        // The reply's erase asks for confirmation, which the positive button gives.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> comments(main).getAdapter().getItemCount() == 4 && dialogText().equals("Yorum silindi.\n"));
        // The DELETE names comment 1002, the reply.
        assertTrue(serverLog().contains("DELETE /c/DEMO/api/Comments/1002 null"));

        // ten comments an hour (a deleted one no longer counts): the server refuses the eleventh and the app says why
        for (int n = 3; n <= 10; n++) {
            // n numbers the user's comments counted this hour: the reply to card 0 is 1, the own
            // comment is 2 and the deleted reply no longer counts, so "Not 3" to "Not 10" bring
            // the count to ten. The list holds the two earlier comments plus these, n + 2: 5 after
            // "Not 3", 12 after "Not 10".
            tap(AppDriver.shown(main).getView().findViewById(R.id.ll_comment_new_footer));
            send(R.id.et_comment_write_new, R.id.btn_comment_send_new, "Not " + n);
            int count = n + 2;
            // count is a fresh final local in each round, so the lambda can read it.
            await(() -> comments(main).getAdapter().getItemCount() == count);
        }
        tap(AppDriver.shown(main).getView().findViewById(R.id.ll_comment_new_footer));
        // The eleventh comment this hour.
        send(R.id.et_comment_write_new, R.id.btn_comment_send_new, "Bir not daha");
        await(() -> dialogText().equals("Saatlik gönderim sınırına ulaşıldı.\n"));
        // The refused comment adds no card: still 12.
        assertEquals(12, comments(main).getAdapter().getItemCount());
        // The refused POST is the last request the server logged.
        assertTrue(serverLog().endsWith("POST /c/DEMO/api/Comments/ {\"comment\":{\"commentBody\":\"Bir not daha\",\"objectID\":\"3001\"}}\n"));

        // refused after the page is left: nothing is shown
        ShadowDialog.getLatestDialog().dismiss();
        tap(AppDriver.shown(main).getView().findViewById(R.id.ll_comment_new_footer));
        // The compose dialog is taken before sending, so the loading dialog that follows can be
        // told apart from it.
        Dialog compose = ShadowDialog.getLatestDialog();
        ((TextView) compose.findViewById(R.id.et_comment_write_new)).setText("Son not");
        // performClick, not tap: nothing settles, so the request is still out when the page is
        // left.
        compose.findViewById(R.id.btn_comment_send_new).performClick();
        // The dialog shown right after the click is the loading one.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Leaves the page while the send is still pending.
        main.onBackPressed();
        // Waits until the loading dialog is gone, after which no refusal may be showing.
        await(() -> !loading.isShowing());
        assertEquals("", dialogText());

        // a configuration change rebuilds the main screen over the comments page, and over the documents page
        tap(course.findViewById(R.id.rl_commentsTab));
        await(() -> AppDriver.shown(main) instanceof UnitCommentsFragment && AppDriver.shown(main).getView() != null);
        // recreate builds a new MainActivity instance in place of this one.
        main.recreate();
        AppDriver.idle();
        // The rebuilt activity is taken from EEPApp's current activity, since recreate returns no
        // reference to it.
        MainActivity again = (MainActivity) EEPApp.getInstance().getCurrentActivity();
        // The whole path is walked again on the new screen, down to the documents page.
        courseDetail(again, openActivity(again, 0, 0), 5, "Yangın Söndürme Uygulaması");
        tap(AppDriver.shown(again).getView().findViewById(R.id.rl_filesTab));
        await(() -> AppDriver.shown(again) instanceof UnitDocumentsFragment && AppDriver.shown(again).getView() != null);
        again.recreate();
        AppDriver.idle();
        // The second recreate, over the documents page, again yields a new MainActivity.
        assertTrue(EEPApp.getInstance().getCurrentActivity() instanceof MainActivity && EEPApp.getInstance().getCurrentActivity() != again);
    }
}
