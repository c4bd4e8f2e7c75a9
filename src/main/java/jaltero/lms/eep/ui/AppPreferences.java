package jaltero.lms.eep.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.datamodels.PasswordSettings;
import jaltero.lms.eep.datamodels.TextTemplate;
import jaltero.lms.eep.datamodels.TextTemplates;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import encryptedprefs.EncryptedPreferences;
import timber.log.Timber;

/**
 * All preferences dealing with the app is stored in this class and is kept up-to-date from here
 */
public class AppPreferences {

    /**
     * Saves the string value with the key into the shared preferences with the preference name.
     *
     * @param prefName preference name to save the key in
     * @param key      preference key
     * @param def      value to save
     */
    public static void savePreference(String prefName, String key, String def) {
        // Uses EEPApp's current activity instead of a passed context, so a current activity must
        // exist. The preference file is the same whichever Context opens it.
        SharedPreferences.Editor editor = EEPApp.getInstance().getCurrentActivity().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putString(key, def);
        editor.apply();
    }

    /**
     * This string is used both as the file name and as the key inside it.
     */
    static String userLangPrefName = "UserLang";

    /**
     * Returns user language
     *
     * @return tr for Turkish, en for English
     */
    public static String getUserLang(Context context) {
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(userLangPrefName, Context.MODE_PRIVATE);
            // Stored as a string and parsed back. "0" or a missing value gives tr, any other
            // integer ("1", "2") gives en, and unparsable text falls to the catch and gives tr.
            int langID = Integer.parseInt(sharedPref.getString(userLangPrefName, "0"));
            if (langID == 0) {
                return "tr";
            } else {
                return "en";
            }
        } catch (Exception e) {
            return "tr";
        }
    }

    /**
     * Sets user language
     *
     * @param langID 0 for Turkish, 1 for English
     */
    public static void setUserLang(Activity activity, int langID) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(userLangPrefName, Context.MODE_PRIVATE).edit();
        // Must stay a string. An int stored here would make getString throw ClassCastException,
        // and getUserLang would then always return tr.
        editor.putString(userLangPrefName, String.valueOf(langID));
        editor.apply();
    }

    static String textTemplatePrefName = "textTemplate";

    /**
     * Saves text templates into shared preferences
     *
     * @param activity      parent activity
     * @param textTemplates to save
     */
    public static void saveTextTemplates(Activity activity, TextTemplates textTemplates) {
        SharedPreferences sharedPref = activity.getSharedPreferences(textTemplatePrefName, Context.MODE_PRIVATE);
        // Each template is written under its id. Ids not in the list keep their old text, and a
        // duplicate id keeps the last one written.
        for (int i = 0; i < textTemplates.getTextTemplates().size(); i++) {
            TextTemplate textTemplate = textTemplates.getTextTemplates().get(i);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(String.valueOf(textTemplate.getId()), textTemplate.getText());
            editor.apply();
        }
    }

    /**
     * Searches text template id in the shared preferences returns template if there is, empty string otherwise
     *
     * @param id text template id
     * @return template content
     */
    public static String getTextTemplate(Context context, int id) {
        SharedPreferences sharedPref = context.getSharedPreferences(textTemplatePrefName, Context.MODE_PRIVATE);
        // Returns an empty string when the id was never saved.
        return sharedPref.getString(String.valueOf(id), "");
    }

    static String activityInfoPanelPrefName = "ActivityInfoPanelVisibility";

    /**
     * To check whether or not to show description panel on activity details
     *
     * @param activityID
     * @return true if info panel is expanded, false otherwise
     */
    public static boolean isActivityInfoPanelVisible(Context context, int activityID) {
        SharedPreferences sharedPref = context.getSharedPreferences(activityInfoPanelPrefName, Context.MODE_PRIVATE);
        // Defaults to collapsed for activities never toggled.
        return sharedPref.getBoolean(String.valueOf(activityID), false);
    }

    /**
     * Sets activity info panel visibility
     *
     * @param activityID
     * @param visible    true if info panel is expanded
     */
    public static void setActivityInfoPanelVisible(Context context, int activityID, boolean visible) {
        SharedPreferences.Editor editor = context.getSharedPreferences(activityInfoPanelPrefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(String.valueOf(activityID), visible);
        editor.apply();
    }

    static String activityDetailPrefName = "ActivityDetailRecyclerViewHeight";

    /**
     * gets activity detail recyclerView height
     *
     * @param activityID
     * @return size
     */
    public static int getActivityDetailRecyclerViewHeight(Context context, int activityID) {
        SharedPreferences sharedPref = context.getSharedPreferences(activityDetailPrefName, Context.MODE_PRIVATE);
        // -1 means no height has been saved for this activity.
        return sharedPref.getInt(String.valueOf(activityID), -1);
    }

    /**
     * Sets activity detail recyclerView height
     *
     * @param activityID
     * @param size       recyclerView height
     */
    public static void setActivityDetailRecyclerViewHeight(Context context, int activityID, int size) {
        SharedPreferences.Editor editor = context.getSharedPreferences(activityDetailPrefName, Context.MODE_PRIVATE).edit();
        editor.putInt(String.valueOf(activityID), size);
        editor.apply();
    }

    /**
     * Returns last verification code request time for the activity
     *
     * @param activityID activity id to check
     * @return last request date
     */
    public static Date getVerificationCodeRequestTime(Context context, int activityID) {
        SharedPreferences sharedPref = context.getSharedPreferences("LastVerificiatonCodeRequestTime", Context.MODE_PRIVATE);
        // A missing entry gives Date(0), the epoch, so elapsed-time checks see it as long ago.
        return new Date(sharedPref.getLong(String.valueOf(activityID), 0));
    }

    /**
     * Saves last verification code request time for the activity.
     *
     * @param activityID activity id
     * @param date       last request Date
     */
    public static void setVerificationCodeRequestTime(Context context, int activityID, Date date) {
        SharedPreferences.Editor editor = context.getSharedPreferences("LastVerificiatonCodeRequestTime", Context.MODE_PRIVATE).edit();
        editor.putLong(String.valueOf(activityID), date.getTime());
        editor.apply();
    }

    static String aboutPagePrefName = "OpenAboutPage";

    /**
     * Returns true if user hasn't seen the content yet.
     * Supposed to be called before displaying an about page
     *
     * @param context
     * @param pageId
     * @return true if user hasn't seen the content yet
     */
    public static boolean shouldOpenAboutPage(Context context, int pageId) {
        SharedPreferences sharedPref = context.getSharedPreferences(aboutPagePrefName, Context.MODE_PRIVATE);
        // Defaults to true, meaning not seen yet; only disableAboutPage turns it off.
        return sharedPref.getBoolean(String.valueOf(pageId), true);
    }

    /**
     * Disables an aboutpage for the pageId.
     *
     * @param context
     * @param pageId
     */
    public static void disableAboutPage(Context context, int pageId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(aboutPagePrefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(String.valueOf(pageId), false);
        editor.apply();
    }

    static String passwordSettingsPrefName = "PasswordSettings";

    /**
     * Returns last saved password settings. If it doesn't exist returns null. This should be checked by caller
     *
     * @param context
     * @return password settings or null
     */
    public static PasswordSettings getPasswordSettings(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(passwordSettingsPrefName, Context.MODE_PRIVATE);
        String json = sharedPref.getString("json", "");
        // An empty value means nothing was saved. Corrupt JSON makes Gson throw rather than return
        // null.
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            return gson.fromJson(json, PasswordSettings.class);
        } else {
            return null;
        }
    }

    /**
     * Save password settings into shared preference
     *
     * @param context
     * @param passwordSettings
     */
    public static void savePasswordSettings(Context context, PasswordSettings passwordSettings) {
        SharedPreferences.Editor editor = context.getSharedPreferences(passwordSettingsPrefName, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        // Gson writes a null settings object as "null", which reads back as null.
        String json = gson.toJson(passwordSettings);
        editor.putString("json", json);
        editor.apply();
    }

    static String companyCodePrefName = "CompanyCode";

    /**
     * Saves company code
     *
     * @param context
     * @param companyCode
     */
    public static void saveActiveCompanyCode(Context context, String companyCode) {
        SharedPreferences.Editor editor = context.getSharedPreferences(companyCodePrefName, Context.MODE_PRIVATE).edit();
        editor.putString("currentActiveCompanyCode", companyCode);
        editor.apply();
    }

    /**
     * Returns active company code
     *
     * @param context
     * @return active company code
     */
    public static String getActiveCompanyCode(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(companyCodePrefName, Context.MODE_PRIVATE);
        return sharedPrefs.getString("currentActiveCompanyCode", "");
    }


    /**
     * Returns true if company code page is shown
     *
     * @param context
     * @return true if company code page is shown
     */
    public static boolean isCompanyCodeShown(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(companyCodePrefName, Context.MODE_PRIVATE);
        return sharedPrefs.getBoolean("companyCodeShown", false);
    }

    /**
     * Sets shown status
     *
     * @param context
     * @param shown   true if company code page is shown
     */
    public static void setCompanyCodeShown(Context context, boolean shown) {
        SharedPreferences.Editor editor = context.getSharedPreferences(companyCodePrefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean("companyCodeShown", shown);
        editor.apply();
    }

    /**
     * Clears the language, text template, activity detail, about page and password settings preferences
     */
    public static void clearAllPreferences(Activity activity) {
        // Company code, verification times, two-factor blocks, company-code request data and
        // encrypted values are not in this set, so they survive.
        Set<String> preferences = new HashSet<>();
        preferences.add(userLangPrefName);
        preferences.add(textTemplatePrefName);
        preferences.add(activityInfoPanelPrefName);
        preferences.add(activityDetailPrefName);
        preferences.add(aboutPagePrefName);
        preferences.add(passwordSettingsPrefName);

        for (String preferenceName : preferences) {
            SharedPreferences.Editor editor = activity.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit();
            editor.clear();
            // commit is synchronous, so every file is cleared before this method returns.
            editor.commit();
        }

    }

    /**
     * Returns the two factor authentication block value saved for the pageId, 0 if there is none.
     *
     * @param context
     * @param pageId
     * @return saved block value
     */
    public static int getTwoFactorBlock(Context context, int pageId) {
        SharedPreferences sharedPref = context.getSharedPreferences("TwoFactorAuthenticationBlock", Context.MODE_PRIVATE);
        // Returns 0 when nothing is saved for the page.
        return sharedPref.getInt(String.valueOf(pageId), 0);
    }

    /**
     * Saves the two factor authentication block value for the pageId.
     *
     * @param context
     * @param block
     * @param pageId
     */
    public static void setTwoFactorBlock(Context context, int block, int pageId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("TwoFactorAuthenticationBlock", Context.MODE_PRIVATE).edit();
        editor.putInt(String.valueOf(pageId), block);
        editor.apply();
    }


    public static Date getCompanyCodeRequestDate(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("CompanyCodeRequestDate", Context.MODE_PRIVATE);
        // A missing entry gives Date(0), the epoch.
        return new Date(sharedPrefs.getLong("CompanyCodeRequestDate", 0));
    }

    public static void setCompanyCodeRequestDate(@NonNull Context context, @NonNull Date date) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CompanyCodeRequestDate", Context.MODE_PRIVATE).edit();
        editor.putLong("CompanyCodeRequestDate", date.getTime());
        editor.apply();
    }

    public static int getCompanyCodeWrongEntryCount(@NonNull Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("CompanyCodeWrongEntryCount", Context.MODE_PRIVATE);
        // Returns 0 when no wrong entries are recorded.
        return sharedPrefs.getInt("CompanyCodeWrongEntryCount", 0);
    }

    public static void setCompanyCodeWrongEntryCount(@NonNull Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CompanyCodeWrongEntryCount", Context.MODE_PRIVATE).edit();
        editor.putInt("CompanyCodeWrongEntryCount", count);
        editor.apply();
    }

    static String encryptedKeyPrefName = "EncryptedK_";
    static String generateKeyPrefName = "generateOrCreateK_";

    public static String getOrCreateEncryptionKey(Context context) {

        SharedPreferences sharedPrefs = context.getSharedPreferences(generateKeyPrefName, Context.MODE_PRIVATE);
        String key = sharedPrefs.getString("K_", "");
        if (key.isEmpty()) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // A random UUID is stored only on the first call. Later calls find "K_" non-empty and
            // keep it.
            editor.putString("K_", UUID.randomUUID().toString());
            editor.apply();
        }

        key = sharedPrefs.getString("K_", "");

        return key;
    }

    public static void saveEncryptedValue(Context context, String key, String value) {
        EncryptedPreferences pref = new EncryptedPreferences(EEPApp.getInstance(), getOrCreateEncryptionKey(context), key, true);
        pref.put(key, value);
        pref.commit();
    }

    public static String getEncryptedValue(Context context, String key) {
        EncryptedPreferences pref = new EncryptedPreferences(EEPApp.getInstance(), getOrCreateEncryptionKey(context), key, true);
        Timber.d(encryptedKeyPrefName + ": " + key);
        return pref.getString(key, "");
    }
}
