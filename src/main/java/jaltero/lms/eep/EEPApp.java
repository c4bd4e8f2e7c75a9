package jaltero.lms.eep;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import jaltero.lms.eep.MVPProject.ui.CompanyCode.CompanyCodeActivity;
import jaltero.lms.eep.activities.InitalLoginActivity;
import jaltero.lms.eep.api.CourseWebService;
import jaltero.lms.eep.datamodels.DownloadQueue;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.datamodels.UserSocialRights;
import jaltero.lms.eep.datamodels.company.Company;
import jaltero.lms.eep.di.component.AppComponent;
import jaltero.lms.eep.di.component.DaggerAppComponent;
import jaltero.lms.eep.di.module.ApplicationModule;
import jaltero.lms.eep.ui.AppPreferences;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.util.Stack;

/**
 * The application: holds the session (user, company service URL, API endpoint), the pre-login
 * flags, the system-variable values, the fonts and the one-shot flags the screens pass each other.
 * The user and the company are restored from the local database when the process starts.
 */
public class EEPApp extends Application {

    public static EEPApp instance;
    public static FirebaseAnalytics analytics;

    /**
     * Download states; the ordinal is stored with each download (LocalDbHelper writes 3 for
     * COMPLETE), so the order must not change.
     */
    public enum DownloadState {
        INITIAL, PENDING, DOWNLOADING, COMPLETE, PAUSED, AUTOPAUSED, ERROR, CANCEL
    }

    private static final String FLAGS_PREF_NAME = "EEPAppFlags";

    private AppComponent component;
    private Activity currentActivity;
    private User currentUser;
    private String companyServiceUrl;
    private String serviceEndpoint;
    private boolean loggedIn;
    private UserSocialRights socialRights;
    private String cancellingDownloadUrl = "";
    private final Stack<Fragment> fragmentStack = new Stack<>();

    // Pre-login customizations (CustomizationListBeforeLogin), kept across process restarts
    private boolean samlActive;
    private boolean ssoActive;
    private boolean resetPasswordActive;
    private boolean smsActive;

    // System variables: 242 (+ "/api/"), 243, 33, 34, 35
    public String baseUrl;
    public String clientId;
    public int maxGapAnswerLength;
    public int maxCommentLength;
    private int questionInfoFlag;

    // One-shot flags set by one screen and read by the next
    public boolean passwordExpiredLock;
    public boolean openChangePasswordOnMore;
    public boolean openAboutOnMore;
    public boolean ready;
    public boolean leaveDetailAfterSurvey;
    public boolean hasPendingMessage;
    public String pendingMessage;
    public boolean debugBuild;
    public boolean debugMode;
    public boolean verboseLogging;

    public Typeface regularFont;
    public Typeface lightFont;
    public Typeface mediumFont;
    public Typeface boldFont;
    public Typeface gizmoFont;
    public Typeface standardFont;
    public Typeface latoBlackFont;
    public String fontFamily = "Lato-Regular";

    public DownloadQueue downloadQueue = new DownloadQueue();

    public static EEPApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        analytics = FirebaseAnalytics.getInstance(this);

        regularFont = loadFont("fonts/Lato-Regular.ttf");
        lightFont = loadFont("fonts/Lato-Light.ttf");
        mediumFont = loadFont("fonts/Lato-Medium.ttf");
        boldFont = loadFont("fonts/Lato-Bold.ttf");
        gizmoFont = loadFont("fonts/ss-gizmo.ttf");
        standardFont = loadFont("fonts/ss-standard.ttf");
        latoBlackFont = loadFont("fonts/Lato-Black.ttf");

        SharedPreferences flags = getSharedPreferences(FLAGS_PREF_NAME, Context.MODE_PRIVATE);
        samlActive = flags.getBoolean("saml", false);
        ssoActive = flags.getBoolean("sso", false);
        resetPasswordActive = flags.getBoolean("resetPassword", false);
        smsActive = flags.getBoolean("sms", false);

        // The saved company gives the service URL and the API endpoint, the USER table the session
        Company company = DatabaseHelper.getInstance().getCompany();
        if (company != null) {
            companyServiceUrl = company.getCompanyServiceURL();
            serviceEndpoint = company.getApiURL();
        }
        currentUser = DatabaseHelper.getInstance().getUser();
    }

    /**
     * A font missing from the assets leaves its field null (callers check boldFont for null).
     */
    private Typeface loadFont(String path) {
        try {
            return Typeface.createFromAsset(getAssets(), path);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public AppComponent getComponent() {
        if (component == null) {
            component = DaggerAppComponent.builder().setApplicationModule(new ApplicationModule(this)).build();
            component.injectApp(this);
        }
        return component;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void setActivity(Activity activity) {
        currentActivity = activity;
    }

    public void setLoggedIn(Activity activity) {
        currentActivity = activity;
    }

    /**
     * The session user; read from the database when none is held yet. Synchronized with
     * clearAppData, so a session being cleared is not read back from the database.
     */
    public synchronized User getCurrentUser() {
        if (currentUser == null) {
            currentUser = DatabaseHelper.getInstance().getUser();
        }
        return currentUser;
    }

    public User getSettings() {
        return getCurrentUser();
    }

    public void setUser(User user) {
        currentUser = user;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isOnline() {
        return isNetworkConnected();
    }

    public boolean isMobileDataConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isTablet() {
        return getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * White-label builds carry their own service address and skip the company code; the packages
     * listed here are the ones SoapClient sends to the shared service.
     */
    public boolean isCustomPackage() {
        String packageName = getPackageName();
        return !(packageName.equalsIgnoreCase("jaltero.lms.eep") || packageName.equalsIgnoreCase("jaltero.lms.eepdev")
                || packageName.equalsIgnoreCase("com.jaltero.sample") || packageName.equalsIgnoreCase("com.yh.ustam2"));
    }

    /**
     * The company's SOAP service URL (null: SoapClient uses the default address).
     */
    public String getCompanyServiceUrl() {
        return companyServiceUrl;
    }

    public void setCompanyServiceUrl(String companyServiceUrl) {
        this.companyServiceUrl = companyServiceUrl;
    }

    public void applyCompanyCode(String companyCode) {
        AppPreferences.saveActiveCompanyCode(this, companyCode);
    }

    /**
     * The company's REST API URL.
     */
    public String getServiceEndpoint() {
        return serviceEndpoint;
    }

    public void setServiceEndpoint(String serviceEndpoint) {
        this.serviceEndpoint = serviceEndpoint;
    }

    /**
     * Drops what belongs to the previous company: its API endpoint and the cached social screens.
     */
    public void resetCompanyComponents() {
        serviceEndpoint = null;
        socialRights = null;
        fragmentStack.clear();
    }

    private void saveFlag(String key, boolean value) {
        getSharedPreferences(FLAGS_PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * SAML login (customization 248): the app starts at InitalLoginActivity.
     */
    public boolean isSamlActive() {
        return samlActive;
    }

    public void setSamlActive(boolean samlActive) {
        this.samlActive = samlActive;
        saveFlag("saml", samlActive);
    }

    /**
     * SSO / single-use password login (customization 130).
     */
    public void setSsoActive(boolean ssoActive) {
        this.ssoActive = ssoActive;
        saveFlag("sso", ssoActive);
    }

    /**
     * Password reset offered (customization 272 not 1).
     */
    public void setResetPasswordActive(boolean resetPasswordActive) {
        this.resetPasswordActive = resetPasswordActive;
        saveFlag("resetPassword", resetPasswordActive);
    }

    /**
     * SMS in the password flows (customization 275).
     */
    public boolean isSmsActive() {
        return smsActive;
    }

    public void setSmsActive(boolean smsActive) {
        this.smsActive = smsActive;
        saveFlag("sms", smsActive);
    }

    public void setLoginAttempted(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setLoginState(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setMaxGapAnswerLength(int maxGapAnswerLength) {
        this.maxGapAnswerLength = maxGapAnswerLength;
    }

    /**
     * System variable 34: the character limit of open answers and comments.
     */
    public int getMaxCommentLength() {
        return maxCommentLength;
    }

    public void setMaxCommentLength(int maxCommentLength) {
        this.maxCommentLength = maxCommentLength;
    }

    /**
     * System variable 35: 1 shows the exam question-info button.
     */
    public int getQuestionInfoFlag() {
        return questionInfoFlag;
    }

    public void setQuestionInfoFlag(int questionInfoFlag) {
        this.questionInfoFlag = questionInfoFlag;
    }

    /**
     * Registers the push token with the LMS service (UpdateUserMobilPushID), off the main thread.
     */
    public void registerPushToken(final String token) {
        final User user = getCurrentUser();
        if (user == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                CourseWebService.updatePushId(user, token, EEPApp.this);
            }
        }).start();
    }

    /**
     * Wipes the session (user, cached data, one-shot flags; the company is kept) and, when a user
     * was signed in, starts again at the company-code screen (custom packages: initial login), which
     * goes on to login for a saved company.
     */
    public synchronized void clearAppData() {
        boolean signedIn = getCurrentUser() != null;
        currentUser = null;
        loggedIn = false;
        socialRights = null;
        fragmentStack.clear();
        cancellingDownloadUrl = "";
        passwordExpiredLock = false;
        openChangePasswordOnMore = false;
        openAboutOnMore = false;
        leaveDetailAfterSurvey = false;
        DatabaseHelper.getInstance().deleteAllData();
        if (signedIn) {
            restartAtLogin();
        }
    }

    private void restartAtLogin() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(EEPApp.this, isCustomPackage() ? InitalLoginActivity.class : CompanyCodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * URL of the download being cancelled; "" when none.
     */
    public String getCancellingDownloadUrl() {
        return cancellingDownloadUrl;
    }

    public void setCancellingDownloadUrl(String cancellingDownloadUrl) {
        this.cancellingDownloadUrl = cancellingDownloadUrl;
    }

    public UserSocialRights getSocialRights() {
        return socialRights;
    }

    public void setSocialRights(UserSocialRights socialRights) {
        this.socialRights = socialRights;
    }

    public Stack<Fragment> getFragmentStack() {
        return fragmentStack;
    }

    /**
     * A path relative to the company site made absolute; null stays null.
     */
    public String buildCompanyUrl(String path) {
        return path == null ? null : AppHelper.getAbsoluteUrl(path);
    }

    public String resolveCompanyUrl(String url) {
        return buildCompanyUrl(url);
    }
}
