/*
 * Drives the app's company-code and login flows end to end under Robolectric against a stub server
 * that is started again before each test, and checks both the screens reached and the calls the
 * server logged. Each test records where its share of the server's log begins, so log() and sent()
 * see only what that test caused. sent() takes the codes the stub reports as sent (two-factor
 * codes, one-time passwords, reset links) so a test can type them back in. settle() runs after
 * each test and waits until the log stops growing, so late replies land in the test that caused
 * them.
 */
package jaltero.lms.eep.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jaltero.lms.eep.AppDriver;
import jaltero.lms.eep.AppTest;
import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.MVPProject.ui.CompanyCode.CompanyCodeActivity;
import jaltero.lms.eep.R;
import jaltero.lms.eep.StubHost;
import jaltero.lms.eep.activities.InitalLoginActivity;
import jaltero.lms.eep.activities.LoginActivity;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.ui.AppPreferences;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Company code and login, from the launcher, against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends AppTest {

    private static StubServer server;
    /** Where this test's part of the server log begins. */
    private static int mark;

    @Before
    public void fresh() throws Exception {
        server = StubHost.startServer();
        // log() slices from this index, so entries already in the list when the test began are
        // never matched.
        mark = server.log.size();
    }

    /** Lets the calls a test left running come back before the next test starts. */
    @After
    public void settle() throws Exception {
        // Starting at -1 makes the condition true on the first pass even for an empty log. The
        // loop ends once a 300 ms sleep adds no entry, or after 20 rounds (at most about 6 s). For
        // example, with a log of 10 entries that stays at 10: the first pass sets seen to 10 and
        // sleeps, and the second check finds 10 == 10 and stops. The minimum wait is therefore one
        // sleep.
        int seen = -1;
        for (int i = 0; i < 20 && seen != server.log.size(); i++) {
            seen = server.log.size();
            Thread.sleep(300);
        }
    }

    private static MainActivity mainScreen(String user, String password) throws Exception {
        // Uses the DEMO code. The cast assumes the flow ends in MainActivity and throws
        // ClassCastException if it does not.
        MainActivity main = (MainActivity) AppDriver.logIn("DEMO", user, password);
        // Five tabs is the count the main screen builds once its menu is in place. Callers touch
        // the tabs only after this wait.
        AppDriver.waitFor(() -> main.tabHost.getTabWidget() != null && main.tabHost.getTabWidget().getTabCount() == 5);
        // a first frame: the tab host attaches to its window
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return main;
    }

    private static String screen(Activity activity) {
        // Reads only the text under the activity's own window. A dialog is in a window of its own,
        // so dialog text is read through the dialog itself.
        return AppDriver.screenText(activity.getWindow().getDecorView());
    }

    private static void waitShown(Activity activity, int text) throws Exception {
        // A substring match on the resolved string resource, anywhere on the screen. It does not
        // tell one copy from several.
        AppDriver.waitFor(() -> screen(activity).contains(activity.getString(text)));
    }

    /** What the server was asked and "sent" in this test. */
    private static List<String> log() {
        // The copy is taken while holding the list's monitor and then returned. Callers can stream
        // it freely without holding the lock, while writers that lock the same list keep
        // appending.
        synchronized (server.log) {
            return new ArrayList<>(server.log.subList(mark, server.log.size()));
        }
    }

    /** The code in the n-th line the stub "sent" that starts with the given words. */
    private static String sent(String what, int n) throws Exception {
        // A one-element array lets the lambda hand back the line it matched, because a lambda
        // cannot assign a local variable.
        String[] line = new String[1];
        // n is 1-based: skip(n - 1) passes the earlier matches. With n = 2 the wait goes on until
        // a second matching line exists and returns that line, not the first.
        AppDriver.waitFor(() -> (line[0] = log().stream().filter(l -> l.startsWith("SENT " + what)).skip(n - 1).findFirst().orElse(null)) != null);
        // Returns everything after the last ": ". A line such as "SENT x: 123456" yields "123456".
        return line[0].substring(line[0].lastIndexOf(": ") + 2);
    }

    private static int visibility(Activity activity, int id) {
        // Assumes the id exists in the activity's layout; findViewById gives null otherwise, and
        // the getVisibility call then fails.
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void companyCodeThenPasswordOpensMainScreen() throws Exception {
        // companyCode types the code on the launcher screen and returns the activity that follows.
        // A DEMO code leads straight to the login screen.
        Activity login = AppDriver.companyCode(AppDriver.launch(), "DEMO");
        assertTrue(login instanceof LoginActivity);
        // An accepted code is stored as the company in the database before the login screen is
        // used.
        assertEquals("DEMO", DatabaseHelper.getInstance().getCompany().getCompanyCode());
        // follow returns the activity the given one started next. Here that is the screen reached
        // after the login succeeds.
        Activity main = AppDriver.follow(AppDriver.logIn(login, "ayse", "Parola1"));
        assertTrue(main instanceof MainActivity);
        // The logged-in user, 101, is checked both in memory and in the database.
        assertEquals(101, EEPApp.getInstance().getCurrentUser().getUserID());
        assertEquals(101, DatabaseHelper.getInstance().getUser().getUserID());
        // Joining the log into one string and comparing in lower case checks only that each call
        // happened at least once. Order and case do not matter.
        String calls = String.join("\n", log());
        for (String call : new String[]{"CheckIfUserExists", "GetSystemVariables", "GetSystemCustomizations", "GetTextTemplates", "GetPasswordSettings"}) {
            assertTrue(call, calls.toLowerCase().contains(call.toLowerCase()));
        }
    }

    @Test
    public void emptyAndUnknownCodesAreRefusedAndThreeLockTheFieldAlsoAfterRestart() throws Exception {
        Activity code = AppDriver.launch();
        // Next is tapped with the field still empty. The prompt is checked at once, with no wait.
        AppDriver.tap(code, R.id.btNext);
        assertTrue(screen(code).contains(code.getString(R.string.please_enter_company_code)));
        for (int i = 1; i <= 3; i++) {
            AppDriver.type(code, R.id.atv_companyCode, "YOK");
            AppDriver.tap(code, R.id.btNext);
            // A copy of i, because the lambda needs an effectively final value.
            int count = i;
            // Waits until each wrong try is counted in preferences before typing the next one, so
            // the three tries never overlap. The third try is the one that locks the field.
            AppDriver.waitFor(() -> AppPreferences.getCompanyCodeWrongEntryCount(code) == count);
        }
        waitShown(code, R.string.invalid_company_code_try_again);
        assertFalse(code.findViewById(R.id.atv_companyCode).isEnabled());
        assertFalse(code.findViewById(R.id.btNext).isEnabled());
        // A refused code leaves no company in the database.
        assertNull(DatabaseHelper.getInstance().getCompany());

        // A fresh launch reads the lock back from storage, keeps the field disabled and shows a
        // countdown in minutes.
        Activity again = AppDriver.launch();
        assertFalse(again.findViewById(R.id.atv_companyCode).isEnabled());
        assertTrue(screen(again).contains(again.getString(R.string.dakika)));
        // Moves the main looper's clock 170 s: still locked. Another 11 s (181 s in all) unlocks
        // the field and the button and resets the wrong-entry count. The lock therefore ends
        // between 170 and 181 s after the relaunch.
        ShadowLooper.idleMainLooper(170, TimeUnit.SECONDS);
        assertFalse(again.findViewById(R.id.btNext).isEnabled());
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertTrue(again.findViewById(R.id.atv_companyCode).isEnabled());
        assertTrue(again.findViewById(R.id.btNext).isEnabled());
        assertEquals(0, AppPreferences.getCompanyCodeWrongEntryCount(again));
    }

    @Test
    public void preLoginSettingsShapeTheLoginScreen() throws Exception {
        Activity demo = AppDriver.companyCode(AppDriver.launch(), "DEMO");
        // The login screen's settings arrive after it opens, so the test waits for the reset link
        // to go away before checking the other views.
        AppDriver.waitFor(() -> visibility(demo, R.id.tv_reset_password) == View.GONE);
        assertEquals(View.VISIBLE, visibility(demo, R.id.forget_pass_btn));
        AppDriver.tap(demo, R.id.forget_pass_btn);
        // With DEMO's settings the forgotten-password request opens without a phone field.
        assertEquals(View.VISIBLE, visibility(demo, R.id.lyRequestPassword));
        assertEquals(View.GONE, visibility(demo, R.id.et_rp_phone));

        // Two cancels back out to the company-code screen, which follow(demo) then picks up so the
        // other code can be entered.
        AppDriver.tap(demo, R.id.tv_cancel);
        AppDriver.tap(demo, R.id.tv_cancel);
        Activity initial = AppDriver.companyCode(AppDriver.follow(demo), "DIGER");
        assertTrue(initial instanceof InitalLoginActivity);
        // The DIGER code stops at the initial login screen. Choosing the user login reaches a
        // login screen whose settings are the reverse of DEMO's: reset link shown, forget button
        // hidden, and an SMS reset message.
        AppDriver.tap(initial, R.id.btn_user_login);
        Activity diger = AppDriver.follow(initial);
        AppDriver.waitFor(() -> visibility(diger, R.id.tv_reset_password) == View.VISIBLE);
        assertEquals(View.GONE, visibility(diger, R.id.forget_pass_btn));
        AppDriver.tap(diger, R.id.tv_reset_password);
        assertEquals(View.VISIBLE, visibility(diger, R.id.et_phone_forget_password));
        assertTrue(screen(diger).contains(diger.getString(R.string.press_reset_password_msg_with_sms)));
    }

    @Test
    public void wrongPasswordIsRefusedAndASharedCodeAsksForTheEmail() throws Exception {
        Activity login = AppDriver.companyCode(AppDriver.launch(), "DEMO");
        // An empty password is refused with the fill-all message, checked without waiting.
        AppDriver.logIn(login, "ayse", "");
        assertTrue(screen(login).contains(login.getString(R.string.login_fill_all_message)));
        // A wrong password shows the login error and stores no user.
        AppDriver.logIn(login, "ayse", "Yanlis1");
        waitShown(login, R.string.account_login_error_message);
        assertNull(DatabaseHelper.getInstance().getUser());

        // This account asks for an e-mail address in a dialog. The first answer brings the dialog
        // back, and the second one logs in as user 104.
        AppDriver.logIn(login, "ortak", "Ortak33");
        answerEmail("yok@demo.test");
        answerEmail("ali@demo.test");
        AppDriver.follow(login);
        assertEquals(104, EEPApp.getInstance().getCurrentUser().getUserID());
    }

    private static void answerEmail(String mail) throws Exception {
        // An array so the waiting lambda can hand the dialog out.
        android.app.AlertDialog[] dialog = new android.app.AlertDialog[1];
        // Waits for the latest alert dialog to be showing with an EditText as its view. A second
        // call therefore finds the dialog opened after the first answer, not the one already
        // dismissed.
        AppDriver.waitFor(() -> (dialog[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && dialog[0].isShowing()
                && shadowOf(dialog[0]).getView() instanceof android.widget.EditText);
        ((android.widget.EditText) shadowOf(dialog[0]).getView()).setText(mail);
        // The positive button submits the address typed into the EditText.
        AppDriver.tap(dialog[0].getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void twoFactorCodeLeadsOnAndThreeWrongOnesAskForANewCode() throws Exception {
        // This login needs a second factor; the stub reports the code it sends for user 102.
        Activity first = AppDriver.logIn(AppDriver.companyCode(AppDriver.launch(), "DEMO"), "mehmet", "Gizli22");
        String code = sent("two-factor code for user 102", 1);
        // the login screen recreates itself for the verification step
        Activity login = EEPApp.getInstance().getCurrentActivity();
        // The check that it is a new instance confirms the recreation described just above.
        assertTrue(login != first && login instanceof LoginActivity);
        AppDriver.waitFor(() -> visibility(login, R.id.layout_login_two_factor_authentication) == View.VISIBLE);
        for (int i = 0; i < 3; i++) {
            // Always types a wrong code: "111111" if the real code happens to be "000000",
            // otherwise "000000".
            AppDriver.type(login, R.id.et_verification_code_two_factor_authentication, "000000".equals(code) ? "111111" : "000000");
            AppDriver.tap(login, R.id.btn_verifiy_two_factor_authentication);
            int n = i;
            // Waits for the (n + 1)-th validation call, so each of the three wrong tries reaches
            // the server before the next one is typed.
            AppDriver.waitFor(() -> log().stream().filter(l -> l.contains("ValidateTwoFactorValidationCode")).count() == n + 1);
        }
        // After three wrong codes the screen offers to request a new code, with the request button
        // disabled at first.
        AppDriver.waitFor(() -> visibility(login, R.id.layout_login_two_factor_authentication_request_again) == View.VISIBLE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(login.findViewById(R.id.btn_validation_code_request_again).isEnabled());
        // a new code can be asked for once the code's 5 minutes are over (the app reads them off the wall clock)
        AppPreferences.setVerificationCodeRequestTime(login, 102, new Date(System.currentTimeMillis() - 6 * 60 * 1000));
        // Idling the looper lets the screen's posted work run again, so the button is re-evaluated
        // against the backdated request time.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        assertTrue(login.findViewById(R.id.btn_validation_code_request_again).isEnabled());
        AppDriver.tap(login, R.id.btn_validation_code_request_again);
        // The second code is the second matching sent line, since the first one is still in this
        // test's log.
        String second = sent("two-factor code for user 102", 2);
        AppDriver.waitFor(() -> visibility(login, R.id.layout_login_two_factor_authentication) == View.VISIBLE);
        AppDriver.type(login, R.id.et_verification_code_two_factor_authentication, second);
        AppDriver.tap(login, R.id.btn_verifiy_two_factor_authentication);
        // The right code leads on to the main screen as user 102.
        Activity main = AppDriver.follow(login);
        assertTrue(main.toString(), main instanceof MainActivity);
        assertEquals(102, EEPApp.getInstance().getCurrentUser().getUserID());
    }

    private static Activity openLink(String query) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("eep://login?" + query));
        // Resolves the activity the app declares for this link and makes the intent explicit, so
        // AppDriver.open starts exactly that component. The call fails if nothing resolves.
        link.setComponent(EEPApp.getInstance().getPackageManager().resolveActivity(link, 0).getComponentInfo().getComponentName());
        return AppDriver.open(link);
    }

    @Test
    public void linkWithTokenLogsIn() throws Exception {
        // A link with a token for the DEMO code opens the login screen, which goes on to the main
        // screen by itself with no typing.
        Activity login = AppDriver.follow(openLink("companyCode=DEMO&token=link-ayse-1"));
        assertTrue(login instanceof LoginActivity);
        assertTrue(AppDriver.follow(login) instanceof MainActivity);
        assertEquals(101, EEPApp.getInstance().getCurrentUser().getUserID());
    }

    @Test
    public void linkToASamlCompanyGoesThroughInitialLogin() throws Exception {
        // For DIGER the same kind of link passes through the initial login screen first and then
        // reaches the login screen and user 201.
        Activity initial = AppDriver.follow(openLink("companyCode=DIGER&token=link-deniz-1"));
        assertTrue(initial instanceof InitalLoginActivity);
        Activity login = AppDriver.follow(initial);
        assertTrue(login instanceof LoginActivity);
        assertTrue(AppDriver.follow(login) instanceof MainActivity);
        assertEquals(201, EEPApp.getInstance().getCurrentUser().getUserID());
    }

    @Test
    public void unknownLinkTokenOneTimePasswordOrUserAreRefused() throws Exception {
        // A token the stub does not know shows the SSO error and stores no user.
        Activity login = AppDriver.follow(openLink("companyCode=DEMO&token=link-yok"));
        waitShown(login, R.string.sso_token_error_mail);
        assertNull(DatabaseHelper.getInstance().getUser());

        // The one-time password is first asked for an unknown user code, which gives the no-user
        // message. It is then asked for a known user.
        AppDriver.tap(login, R.id.forget_pass_btn);
        AppDriver.type(login, R.id.et_rp_user_code, "yok");
        AppDriver.tap(login, R.id.sendPassword_btn);
        waitShown(login, R.string.forget_password_no_user_found);
        AppDriver.type(login, R.id.et_rp_user_code, "ayse");
        AppDriver.tap(login, R.id.sendPassword_btn);
        String otp = sent("one-time password for ayse", 1);
        AppDriver.waitFor(() -> visibility(login, R.id.layout_login_single_use_password_validation) == View.VISIBLE);
        // Types a wrong one-time password, using the same trick as for the two-factor code.
        AppDriver.type(login, R.id.et_single_use_password, "000000".equals(otp) ? "111111" : "000000");
        AppDriver.tap(login, R.id.btn_verifiy_single_use_password);
        // Two CheckSSOToken requests: one from the link and one from the one-time password. The
        // wrong password is checked through the same call.
        AppDriver.waitFor(() -> log().stream().filter(l -> l.contains("<CheckSSOToken")).count() == 2);
        // Splitting with limit -1 keeps empty trailing pieces, so length 3 means the error text is
        // on screen exactly twice. For example, "x MSG y MSG" splits into "x ", " y " and "". The
        // second refusal adds a copy rather than replacing the first.
        AppDriver.waitFor(() -> screen(login).split(login.getString(R.string.sso_token_error_mail), -1).length == 3);
        assertNull(DatabaseHelper.getInstance().getUser());
    }

    @Test
    public void samlCompanyStartsAtInitialLoginAndChangeCompanyGoesBack() throws Exception {
        Activity login = AppDriver.companyCode(AppDriver.launch(), "DEMO");
        // Cancel on the login screen goes back to the company-code screen and removes the saved
        // company.
        AppDriver.tap(login, R.id.tv_cancel);
        Activity code = AppDriver.follow(login);
        assertTrue(code instanceof CompanyCodeActivity);
        assertNull(DatabaseHelper.getInstance().getCompany());
        Activity initial = AppDriver.companyCode(code, "DIGER");
        assertTrue(initial.toString(), initial instanceof InitalLoginActivity);
        // The SSO button starts a VIEW intent to the company's login.aspx page instead of logging
        // in inside the app.
        AppDriver.tap(initial, R.id.btn_sso_login);
        Intent web = shadowOf(initial).getNextStartedActivity();
        assertEquals(web.toString(), Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString(), web.getDataString().endsWith("/c/DIGER/login.aspx"));
        // The user-login choice still works on the same screen afterwards and leads through a
        // password login to the main screen.
        AppDriver.tap(initial, R.id.btn_user_login);
        Activity diger = AppDriver.follow(initial);
        assertTrue(AppDriver.follow(AppDriver.logIn(diger, "deniz", "Deniz99")) instanceof MainActivity);
    }

    @Test
    public void oneTimePasswordLogsIn() throws Exception {
        Activity login = AppDriver.companyCode(AppDriver.launch(), "DEMO");
        // The forget button appears only once the login settings have arrived.
        AppDriver.waitFor(() -> visibility(login, R.id.forget_pass_btn) == View.VISIBLE);
        AppDriver.tap(login, R.id.forget_pass_btn);
        AppDriver.type(login, R.id.et_rp_user_code, "ayse");
        AppDriver.tap(login, R.id.sendPassword_btn);
        String otp = sent("one-time password for ayse", 1);
        AppDriver.waitFor(() -> visibility(login, R.id.layout_login_single_use_password_validation) == View.VISIBLE);
        // Typing the code the stub sent logs in as user 101.
        AppDriver.type(login, R.id.et_single_use_password, otp);
        AppDriver.tap(login, R.id.btn_verifiy_single_use_password);
        assertTrue(AppDriver.follow(login) instanceof MainActivity);
        assertEquals(101, EEPApp.getInstance().getCurrentUser().getUserID());
    }

    @Test
    public void forgotPasswordSendsTheResetLinkOrNamesTheError() throws Exception {
        Activity initial = AppDriver.companyCode(AppDriver.launch(), "DIGER");
        AppDriver.tap(initial, R.id.btn_user_login);
        Activity login = AppDriver.follow(initial);
        AppDriver.waitFor(() -> visibility(login, R.id.tv_reset_password) == View.VISIBLE);
        AppDriver.tap(login, R.id.tv_reset_password);
        // An unknown user code gets the reset error message, and the submit button stays usable
        // for the next try.
        AppDriver.type(login, R.id.et_user_code_forget_password, "yok");
        AppDriver.tap(login, R.id.btn_forget_password_submit);
        waitShown(login, R.string.common_lblParolaUnuttumHata6);
        AppDriver.type(login, R.id.et_user_code_forget_password, "deniz");
        AppDriver.tap(login, R.id.btn_forget_password_submit);
        // The sent reset link carries user 201.
        assertTrue(sent("reset link for deniz", 1).contains("reset?user=201"));
        waitShown(login, R.string.password_reset_link_sent_sms);
        // After a link is sent the submit button is disabled.
        assertFalse(login.findViewById(R.id.btn_forget_password_submit).isEnabled());
    }

    @Test
    public void retiredUserSeesTheBlockingDialog() throws Exception {
        // Logging in as this user opens a dialog with a redirect button instead of the main
        // screen.
        Activity login = AppDriver.logIn(AppDriver.companyCode(AppDriver.launch(), "DEMO"), "emekli", "Eski44");
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.redirect_play_btn) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog hides its login part, cannot be cancelled, and no user is stored.
        assertEquals(View.GONE, dialog.findViewById(R.id.isLogin_layout).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(DatabaseHelper.getInstance().getUser());
    }

    @Test
    public void startingAgainWithASavedUserGoesToTheMainScreen() throws Exception {
        mainScreen("ayse", "Parola1");
        // Counts token requests after the first login. A relaunch with the saved user passes
        // through the login screen to the main screen with exactly one more token request.
        int tokens = (int) log().stream().filter(l -> l.contains("/api/token")).count();
        Activity login = AppDriver.follow(AppDriver.launch());
        assertTrue(login instanceof LoginActivity);
        assertTrue(AppDriver.follow(login) instanceof MainActivity);
        assertEquals(tokens + 1, log().stream().filter(l -> l.contains("/api/token")).count());
    }

    @Test
    public void logoutFromTheMoreListOrTheChangePasswordScreenClearsTheSession() throws Exception {
        MainActivity main = mainScreen("ayse", "Parola1");
        // Logs out through the More list entry whose identifier is "logout".
        openMoreItem(main, "logout");
        main = loggedOutAndBackIn(main);

        // the change-password screen (opened as the password-warning dialog opens it) has its own way out
        main.openMoreTab();
        // Lets the opened tab lay out before looking for the change-password screen's logout
        // button.
        AppDriver.idle();
        MainActivity onPassword = main;
        AppDriver.waitFor(() -> onPassword.findViewById(R.id.btn_logout) != null);
        AppDriver.tap(main, R.id.btn_logout);
        loggedOutAndBackIn(main);
    }

    @Test
    public void aTokenTheServerRefusesEndsTheSession() throws Exception {
        MainActivity main = mainScreen("ayse", "Parola1");
        // Lets the first login's calls finish before crashes are recorded and the server is reset.
        settle();
        // the server forgets its sessions: the next LMS call (the rankings in the More list) is refused
        List<Throwable> crashes = AppDriver.recordCrashes();
        server.reset();
        openMoreItem(main, "theBestsTab");
        loggedOutAndBackIn(main);
        settle();
        // The refused token must end the session without any crash being recorded on the way.
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
    }

    private static void openMoreItem(MainActivity main, String tab) {
        // Index 4 is the More tab, the last of the five.
        AppDriver.tap(main.tabHost.getTabWidget().getChildAt(4));
        // The More list is the grid inside the fragment tagged "moreTab".
        GridView grid = main.getSupportFragmentManager().findFragmentByTag("moreTab").getView().findViewById(R.id.gridView);
        List<jaltero.lms.eep.datamodels.FTabObject> items = DatabaseHelper.getInstance().getMoreItems();
        int at = 0;
        // The grid row is taken to match the item's index in the database's More list. An
        // identifier that is not in the list runs past the end and throws.
        while (!tab.equals(items.get(at).tabIdentifier)) {
            at++;
        }
        AppDriver.tapRow(grid, at);
    }

    /** The session is gone and the company-code screen leads on to the login of the saved company. */
    private static MainActivity loggedOutAndBackIn(MainActivity main) throws Exception {
        // After a logout the company-code screen comes first, with the user cleared from both the
        // database and memory. That screen then moves on to the saved company's login by itself.
        Activity code = AppDriver.follow(main);
        assertTrue(code instanceof CompanyCodeActivity);
        assertNull(DatabaseHelper.getInstance().getUser());
        assertNull(EEPApp.getInstance().getCurrentUser());
        Activity login = AppDriver.follow(code);
        assertTrue(login instanceof LoginActivity);
        MainActivity again = (MainActivity) AppDriver.follow(AppDriver.logIn(login, "ayse", "Parola1"));
        // The same five-tab wait and first frame as mainScreen, so the returned activity can be
        // used at once.
        AppDriver.waitFor(() -> again.tabHost.getTabWidget() != null && again.tabHost.getTabWidget().getTabCount() == 5);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return again;
    }
}
