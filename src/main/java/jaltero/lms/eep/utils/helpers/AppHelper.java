/*
 * Static helpers for the app's screens: dialogs and toasts, image loading against the company
 * service root, date parsing and formatting in the user's language, Base64 and JSON encoding, HTML
 * and span building, analytics logging and small number and URL conversions. Many helpers read
 * shared state from the EEPApp singleton. The current user supplies the service URL and the
 * language index, and the current activity supplies localized strings, so those helpers need a
 * logged-in user or a live activity before they are called. Date helpers mostly parse the server
 * form "yyyy-MM-dd'T'HH:mm:ss" and build a new SimpleDateFormat per call with a Locale from
 * getLanguageCode. The only mutable static state is the lazily created Gson instance.
 */
package jaltero.lms.eep.utils.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.constants.SystemVariables2;
import jaltero.lms.eep.datamodels.SpanObject;
import jaltero.lms.eep.datamodels.SystemVariable;
import jaltero.lms.eep.datamodels.SystemVariables;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.ui.FullScreenImageDialog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class AppHelper {
    /**
     * Entity names without the leading ampersand and trailing semicolon, mapped to their
     * characters; filled once by the static block below when the class loads.
     */
    private static final Map<String, Character> htmlEntities = new HashMap<>();

    /**
     * Shared Gson instance, created on first use by getGson; being public, callers may also assign
     * it directly.
     */
    public static Gson gson;

    static {
        htmlEntities.put("quot", '"');
        htmlEntities.put("gt", '>');
        htmlEntities.put("lt", '<');
        htmlEntities.put("amp", '&');
    }

    public static void showMessageDialog(Context context, String text) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setMessage(text);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        // The message view is looked up only after show(), because the dialog builds its content
        // views when shown; before that the lookup would find nothing to re-center.
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
    }

    public static void showErrorDialog(Context context, String text) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(R.string.hata);
        alertDialog.setMessage(text);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    public static void showToastRes(Activity activity, int resourceId) {
        // Resolves the text through the activity, so it follows that activity's resources and
        // configuration.
        Toast toast = Toast.makeText(activity, activity.getString(resourceId), Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showShortToast(Activity activity, String text) {
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showLongToast(Activity activity, String text) {
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showCenteredToast(Context context, int resourceId, int duration) {
        Toast toast = Toast.makeText(context, resourceId, duration);
        // TOP with zero offsets puts the toast at the top edge, centered horizontally, instead of
        // the default lower position.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    // No-op.
    public static void showToast(Context context, String text, int gravity, int duration) {
    }

    public static String format2Digits(int value) {
        // Zero-pads to at least two digits: 7 gives "07", while 123 stays "123" because the width
        // is a minimum.
        return String.format("%1$02d", value);
    }

    public static String format4Digits(int value) {
        // Zero-pads to at least four digits: 42 gives "0042".
        return String.format("%1$04d", value);
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // Flag 0 asks for no extra package details; if the lookup fails the stack trace is
            // printed and the empty default is returned.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void loadImage(Context context, String src, ImageView imageView) {
        // src is treated as a path relative to the service root, so it must not already carry a
        // scheme.
        String url = getServiceBaseUrl() + src;

        ImageLoader.getInstance().loadImageDirect(context, url, imageView);
    }

    public static void loadImageOrPlaceholder(Context context, String src, ImageView imageView, int placeholderResID) {
        // Unlike the other loaders, src is passed as given, without the service root, so it must
        // already be a full URL; null or empty src sets the placeholder directly and skips
        // ImageLoader.
        if (src != null && !src.isEmpty()) {
            ImageLoader.getInstance().loadImageWithPlaceholder(context, src, imageView, placeholderResID);
        } else {
            imageView.setImageResource(placeholderResID);
        }
    }

    public static void loadImageWithPlaceholder(Context context, String src, ImageView imageView, int placeholderResID) {
        String url = getServiceBaseUrl() + src;

        ImageLoader.getInstance().loadImageWithFallback(context, url, imageView, placeholderResID);
    }

    public static void loadImageWithSize(Context context, String src, ImageView imageView, int width, int height) {
        String url = getServiceBaseUrl() + src;

        // width and height are passed on to ImageLoader's rounded-image load along with the
        // resolved URL.
        ImageLoader.getInstance().loadRoundedImage(context, url, imageView, width, height);
    }

    public static String getServiceBaseUrl() {
        // If there is no current user this dereference throws, so call only after login.
        String url = EEPApp.getInstance().getCurrentUser().getCompanyServiceURL();
        // Removing either service endpoint path leaves the site root that relative image and page
        // paths are appended to; URLs without these paths come back unchanged.
        url = url.replace("kurumsal60_service/LMS_MobileService.asmx", "");  // Kurumsal Servisler
        url = url.replace("kurumsal50_service/LMS_MobileService.asmx", "");  // Kurumsal Servisler
        return url;
    }

    public static String getAbsoluteUrl(String src) {
        // Any src containing "http" anywhere is returned as is; everything else is resolved
        // against the service root.
        if (src.indexOf("http") >= 0) {
            return src;
        }
        return getServiceBaseUrl() + src;
    }

    public static String ensureTrailingSlash(String url) {
        if (url == null) {
            return url;
        }
        // Compares the last "/" position with the final index: "a/b" becomes "a/b/", "a/b/" is
        // unchanged, and an empty string gives -1 on both sides, so it is returned unchanged too.
        return url.lastIndexOf("/") != url.length() - 1 ? url + "/" : url;
    }

    public static String formatDate(Date date, String format) {
        String formattedDate = null;

        // An invalid pattern throws here, outside the try, so only failures inside format() are
        // caught and turned into a null result.
        DateFormat dateFormat = new SimpleDateFormat(format, new Locale(getLanguageCode()));

        try {
            formattedDate = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    public static String getLanguageCode() {
        // Indexed by the user's language code, in the same order as the tags in getLocaleTag and
        // the names in getLanguageNameResId; entries 4, 11 and 12 all map to "ar" because those
        // tags differ only by region.
        final String[] codes = {"tr", "en", "ru", "de", "ar", "ro", "bs", "sq", "fr", "ka", "fa", "ar", "ar", "bg",
                "hy", "zh", "sr", "pl", "mk", "id", "hu", "az", "uk"};

        String languageCode = "tr-TR";
        if (EEPApp.getInstance().getCurrentUser() != null)
            languageCode = codes[EEPApp.getInstance().getCurrentUser().getUserLanguageCode()];
        return languageCode;
    }

    public static String getLocaleTag() {
        // Full language-region tags, in the same index order as the codes array in
        // getLanguageCode.
        final String[] tags = {"tr-TR", "en-US", "ru-RU", "de-DE", "ar-SA", "ro-RO", "bs-Latn-BA", "sq-AL", "fr-FR",
                "ka-GE", "fa-IR", "ar-SY", "ar-IQ", "bg-BG", "hy-AM", "zh-HANS", "sr-CYRL", "pl-PL", "mk-MK", "id-ID",
                "hu-HU", "az-AZ", "uk-UA"};
        String localeTag = "tr-TR";
        if (EEPApp.getInstance().getCurrentUser() != null) {
            localeTag = tags[EEPApp.getInstance().getCurrentUser().getUserLanguageCode()];
        }
        return localeTag;
    }

    public static Date parseDate(String strDate, String format) {
        Date date = null;
        // The 'T' literal and quotes are removed from the pattern and the input "T" becomes a
        // space, so both sides match: "yyyy-MM-dd'T'HH:mm:ss" is read as "yyyy-MM-dd HH:mm:ss".
        format = format.replace("T", " ").replace("'", "");

        strDate = strDate.replace("T", " ");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, new Locale(getLanguageCode()));
        try {
            // An empty input gives the current time instead of a parse error; unparseable input
            // leaves date null, which callers must handle.
            date = (strDate.length() == 0) ? new Date() : simpleDateFormat.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns a relative description ("now", "x minutes ago", ...) for recent dates,
     * otherwise the date as "dd.MM.yyyy HH:mm".
     */
    public static String getTimeAgo(String strDate) {
        // Both the given date and now go through the same truncate-and-parse path, so both are cut
        // to whole seconds and read with the same locale before subtracting.
        Date date = parseDate(truncateToPattern(strDate, "yyyy-MM-dd'T'HH:mm:ss"), "yyyy-MM-dd'T'HH:mm:ss");
        long difference = parseDate(truncateToPattern(formatNow("yyyy-MM-dd'T'HH:mm:ss"), "yyyy-MM-dd'T'HH:mm:ss"),
                "yyyy-MM-dd'T'HH:mm:ss").getTime() - date.getTime();
        int minutes = (int) (difference / 60000L);
        int hours = (int) (difference / 3600000L);

        // Zero or negative minutes, meaning under a minute or a date in the future, show the "now"
        // string; an input shorter than 19 characters truncates to "", which parseDate turns into
        // the current time, so it lands here too.
        if (minutes <= 0) {
            return EEPApp.getInstance().getCurrentActivity().getString(R.string.simdi);
        }
        if (minutes < 60) {
            return minutes + " " + EEPApp.getInstance().getCurrentActivity().getString(R.string.dakika_once);
        }
        // 1440 minutes is one day; below it the truncated hour count is shown, so a 90-minute
        // difference gives hours 1 and "1" followed by the hours-ago text.
        if (minutes < 1440) {
            return hours + " " + EEPApp.getInstance().getCurrentActivity().getString(R.string.saat_once);
        }
        // 2880 and 4320 minutes are two and three days, so 24 to under 48 hours reads as one day
        // ago and 48 to under 72 as two days ago; anything older falls through to the absolute
        // form.
        if (minutes < 2880) {
            return "1 " + EEPApp.getInstance().getCurrentActivity().getString(R.string.gun_once);
        }
        if (minutes < 4320) {
            return "2 " + EEPApp.getInstance().getCurrentActivity().getString(R.string.gun_once);
        }

        Date parsedDate = parseDate(truncateToPattern(strDate, "yyyy-MM-dd'T'HH:mm:ss"), "yyyy-MM-dd'T'HH:mm:ss");
        String truncatedDate = truncateToPattern(strDate, "yyyy-MM-dd'T'HH:mm:ss");
        // Date.toString(): "EEE MMM dd HH:mm:ss zzz yyyy"
        String[] dateParts = parsedDate.toString().split(" ");
        String[] isoParts = truncatedDate.split("-");
        // Index 2 is the day, 3 the time and 5 the year of the Date.toString() parts; the month is
        // taken as a number from the ISO string because toString gives it as a name.
        String[] timeParts = dateParts[3].split(":");
        // Result has the form dd.MM.yyyy HH:mm, with seconds dropped.
        return dateParts[2] + "." + isoParts[1] + "." + dateParts[5] + " " + timeParts[0] + ":" + timeParts[1];
    }

    public static String formatDateDotted(String strDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale(getLanguageCode()));

        Date date = null;
        try {
            date = simpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Unparseable input is logged and yields "" rather than null.
        return ((date != null) ? new SimpleDateFormat("dd.MM.yyyy", new Locale(getLanguageCode())).format(date) : "");
    }

    public static String formatDateDottedSafe(String strDate) {
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale(getLanguageCode()));

        Date date = null;
        try {
            date = inFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Same input and output patterns as formatDateDotted, with the same "" result on a parse
        // failure.
        return ((date != null) ? new SimpleDateFormat("dd.MM.yyyy", new Locale(getLanguageCode())).format(date) : "");
    }

    public static String formatDateTimeDash(String strDate) {
        SimpleDateFormat null2YearParamTrickSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale(getLanguageCode()));

        Date date = null;
        try {
            date = null2YearParamTrickSimpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // MMMM gives the full month name in the user's locale, followed by a dash and the 24-hour
        // time.
        return ((date != null) ? new SimpleDateFormat("dd MMMM yyyy - HH:mm", new Locale(getLanguageCode())).format(date) : "");
    }

    public static String formatDateTimeLong(String strDate) {
        String out = "";

        // Null or empty input returns "" without attempting a parse.
        if (strDate != null && !strDate.isEmpty()) {
            SimpleDateFormat null2YearParamTrickSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale(getLanguageCode()));

            Date date = null;
            try {
                date = null2YearParamTrickSimpleDateFormat.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date != null) {
                // Single "d" prints the day without a leading zero.
                out = new SimpleDateFormat("d MMMM yyyy HH:mm", new Locale(getLanguageCode())).format(date);
            }
        }

        return out;
    }

    public static String formatDateTimeDisplay(String strDate) {
        String base64encoded = "";
        // Null or empty input gives "-", while unparseable input gives "", so a missing value and
        // a bad one produce different text.
        if (strDate == null || strDate.length() == 0) {
            base64encoded = "-";
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale(getLanguageCode()));

            Date date = null;
            try {
                date = simpleDateFormat.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            base64encoded = ((date != null) ? new SimpleDateFormat("dd.MM.yyyy - HH:mm", new Locale(getLanguageCode())).format(date) : "");
        }

        return base64encoded != null ? base64encoded : "";
    }

    public static int minutesBetween(Date startDate, Date endDate) {
        long difference = (getTimeMillis(endDate) - getTimeMillis(startDate));
        // toMinutes truncates toward zero, so 119 seconds count as 1 minute and an end before the
        // start gives a negative count.
        return (int) TimeUnit.MILLISECONDS.toMinutes(difference);
    }

    public static long hoursBetween(Date date1, Date date2) {
        // Whole hours from date1 to date2, truncated; negative when date2 is earlier.
        long hours = (date2.getTime() - date1.getTime()) / 1000L / 60L / 60L;
        return hours;
    }

    private static long getTimeMillis(Date date) {
        return date.getTime();
    }

    public static int daysBetween(Date d1, Date d2) {
        // Counts whole 24-hour periods, not calendar days: 36 hours apart gives 1, and two times
        // an hour apart across midnight give 0.
        return (int) ((getTimeMillis(d2) - getTimeMillis(d1)) / (1000L * 60 * 60 * 24));
    }

    public static int hoursOfDayBetween(Date d1, Date d2) {
        long startMillis = getTimeMillis(d1);
        long endMillis = getTimeMillis(d2);

        long days = (endMillis - startMillis) / (1000L * 60 * 60 * 24);
        // Hours left over after whole days: 50 hours apart gives 50 % 24 = 2.
        long hours = ((endMillis - startMillis) / (1000L * 60 * 60)) % 24;


        return (int) hours;
    }

    public static String getMonthName(int month) {
        // month is zero-based, with 0 for January, and names come from the device default locale,
        // not the user's language.
        return new DateFormatSymbols().getMonths()[month];
    }

    public static SpannableStringBuilder highlightMatch(String name, String currentHighlight) {
        String highlightThis = currentHighlight;

        SpannableStringBuilder n = new SpannableStringBuilder();
        // An empty or whitespace-only highlight returns the name unchanged, with no span.
        if (highlightThis.length() > 0 && !highlightThis.trim().equals("")) {
            String temp = name.toLowerCase(Locale.US);
            String hi = highlightThis.toLowerCase(Locale.US);
            // Matching is case-insensitive on both strings and only the first occurrence is
            // bolded; with no match the name is appended without styling.
            int k = temp.indexOf(hi);
            int t = k + (hi).length();
            if (k >= 0 && t >= 0) {
                if ((k >= 0 && t >= 0)) {
                    n.append(name);

                    int flag = 0;
                    StyleSpan bis = new StyleSpan(Typeface.BOLD); // Span to make text bold
                    n.setSpan(bis, k, t, flag);
                }
            } else {
                n.append(name);
            }
        } else {
            n.append(name);
        }
        return n;
    }

    private static String resolveServiceUrl(String src) {
        return getServiceBaseUrl() + src;
    }

    public static String getCurrentDateTime() {
        String currentDate = formatNow("dd.MM.yyyy HH:mm:ss");
        return currentDate;
    }

    public static String formatNow(String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, new Locale(getLanguageCode()));
        Date date = Calendar.getInstance().getTime();
        return simpleDateFormat.format(date);
    }

    public static String formatDateRange(String startDate, String endDate) {
        if (startDate == null || startDate.isEmpty()) {
            return "";
        } else {
            StringBuilder out = new StringBuilder();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale(getLanguageCode()));

            Date dstartDate = null;
            Date dendDate = null;
            try {
                // Each date is parsed only when non-empty; a ParseException on the start also
                // leaves the end null, so the result is then "".
                dstartDate = startDate != null && !startDate.isEmpty() ? simpleDateFormat.parse(startDate) : null;
                dendDate = endDate != null && !endDate.isEmpty() ? simpleDateFormat.parse(endDate) : null;
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat sdf = new SimpleDateFormat("d MMM", new Locale(getLanguageCode()));
            // With only a start date, or an end less than a full day after the start, just the
            // start is shown in "d MMM" form.
            if (dstartDate != null && dendDate == null) {
                out.append(sdf.format(dstartDate));
            } else if (dstartDate != null && dendDate != null) {
                long diff = dendDate.getTime() - dstartDate.getTime();
                // TimeUnit.convert truncates, so 23 hours gives 0 days and an end before the start
                // gives a negative count; both cases print only the start.
                long differenceInDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

                if (differenceInDays > 0) {
                    out.append(sdf.format(dstartDate)).append(" - ").append(sdf.format(dendDate));
                } else {
                    out.append(sdf.format(dstartDate));
                }
            }

            return out.toString();
        }
    }

    public static void logAnalyticsEvent(final String category, final String actionEvent, final String label, final Long value, Context context) {
        try {
            // The context must be the EEPApp application object; any other context makes this cast
            // throw, the catch below swallows it, and no event is logged.
            User user = ((EEPApp) context).getCurrentUser();
            // With no logged-in user the event is still sent; with a user it is sent only when
            // getSendGAData() is true.
            if (user == null || user.getSendGAData()) {
                AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder();
                // Null arguments are skipped, leaving the builder's own defaults for those fields.
                if (category != null) {
                    builder.setCategory(category);
                }
                if (actionEvent != null) {
                    builder.setAction(actionEvent);
                }
                if (label != null) {
                    builder.setLabel(label);
                }
                if (value != null) {
                    builder.setValue(value);
                }

                if (user != null && user.getCompanyUniqueName() != null) {
                    // Tags analytics with the company's unique name whenever the user has one.
                    EEPApp.analytics.setUserId(user.getCompanyUniqueName());
                }

                AnalyticsEvent event = builder.build();
                AnalyticsTracker.getInstance(context).logEvent("LogEvents", event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logViewItem(String itemName, Activity activity) {
        Bundle params = new Bundle();
        params.putString("item_category", "screen");
        params.putString("item_name", itemName);
        // Logged as the "view_item" event with the screen name as item_name and the fixed category
        // "screen".
        EEPApp.analytics.logEvent("view_item", params);
    }

    public static String encodeJsonBase64(Object object) {
        // JSON text goes to UTF-8 bytes and then Base64, so decodeJsonBase64 with the same class
        // reverses it.
        String json = toJson(object);
        String base64encoded = base64Encode(json);
        return base64encoded;
    }

    public static Object decodeJsonBase64(String value, Class<?> type) {
        // Invalid Base64 throws here, before the try, so only JSON parse failures give null.
        String json = base64Decode(value);
        try {
            return getGson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    public static Gson getGson() {
        // Created on the first call and reused by every later toJson and decodeJsonBase64 call.
        if (gson == null)
            gson = new Gson();
        return gson;
    }

    public static SpannableString applySpans(String text, ArrayList<SpanObject> spans) {
        SpannableString ssb = new SpannableString(text);

        int index = 0;
        // Each SpanObject covers the first occurrence of its spanString in text; strings not found
        // are skipped, and repeated strings all land on that same first occurrence.
        for (int i = 0, l = spans.size(); i < l; i++) {
            SpanObject spanObject = spans.get(i);
            index = text.indexOf(spanObject.spanString);
            if (index >= 0) {
                ssb.setSpan(spanObject.spanObject, index, index + spanObject.spanString.length(), 0);
            }
        }
        return ssb;
    }

    public static String base64Encode(String value) {
        // DEFAULT flags insert line breaks every 76 output characters and a trailing newline;
        // base64Decode accepts these.
        String base64 = Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        return base64;
    }

    public static String base64Decode(String value) {
        // Flag 0 is Base64.DEFAULT, matching the flags used by base64Encode.
        byte[] data = Base64.decode(value, 0);
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String truncateToPattern(String val, String datePattern) {
        String result = "";
        try {
            // Keeps as many characters as the pattern has once quotes are removed, 19 for
            // "yyyy-MM-dd'T'HH:mm:ss", so fractional seconds or zones are dropped; shorter or null
            // input throws inside the try and yields "".
            result = val.substring(0, datePattern.replace("'", "").length());
        } catch (Exception e) {
        }
        return result;
    }

    public static String unescapeHtml(String text) {
        String[] entities = {"&gt;", "&lt;", "&amp;", "&quot;", "&apos;"};
        String[] characters = {">", "<", "&", "\"", "'"};
        for (int i = 0; i < entities.length; i++) {
            // "&amp;" is replaced after "&lt;" and "&gt;", so one pass decodes one level:
            // "&amp;lt;" becomes "&lt;", not "<".
            text = text.replace(entities[i], characters[i]);
        }
        return text;
    }

    public static Spanned fromHtml(String html) {
        // A null input is treated as empty, so an empty Spanned comes back instead of an
        // exception.
        if (html == null) {
            html = "";
        }
        // API 24 and up needs an explicit mode; FROM_HTML_MODE_LEGACY keeps the parsing of the
        // one-argument call used below on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Strips width/height attributes and wraps the iframe in a 16:9 full-width container.
     */
    public static String makeIframeResponsive(String html) {
        // Tokens split on whitespace, so only attributes written as width=... or height=...
        // without spaces around "=" are found; each found token is removed everywhere in the
        // string.
        StringTokenizer tokenizer = new StringTokenizer(html);
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (token.startsWith("width=") || token.startsWith("height=")) {
                html = html.replace(token, "");
            }
        }
        // Zero height with bottom padding of about 56.25% of the width holds a 16:9 box, and the
        // iframe is stretched absolutely to fill it.
        return "<div style=\"margin: 0; padding:0; left: 0; width: 100%; height: 0; position: absolute; padding-bottom: 56.2493%;\">"
                .concat(html.replace("<iframe",
                        "<iframe style=\"width:100%;height:100%;position:absolute;top:0px;left:0px;\"")).concat("</div>");
    }

    public static int dpToPx(int dp) {
        Resources r = EEPApp.getInstance().getResources();
        // Scales by display density from application resources: at density 2.0, 16 dp becomes 32
        // px, and fractions are truncated by the cast.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    public static CharSequence buildFontSpannedText(String left, String right) {
        // The whole left string gets the lato_black font span, the right string stays unstyled,
        // and the two are joined by a single space.
        Typeface leftBold = ResourcesCompat.getFont(EEPApp.getInstance(), R.font.lato_black);
        CustomTypefaceSpan leftBoldSpan = new CustomTypefaceSpan("", leftBold);

        SpannableString realLeft = new SpannableString(left);
        realLeft.setSpan(leftBoldSpan, 0, left.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString realRight = new SpannableString(right);

        return TextUtils.concat(realLeft, " ", realRight);
    }

    public static int getLanguageNameResId(int userLanguageCode) {
        // Same index order as the codes in getLanguageCode, with the three Arabic indexes all
        // using one name.
        final int[] languages = {R.string.dil_turkce, R.string.dil_ingilizce, R.string.dil_rusca,
                R.string.dil_almanca, R.string.dil_arapca, R.string.dil_romence, R.string.dil_bosnakca,
                R.string.dil_arnavutca, R.string.dil_fransizca, R.string.dil_gurcuce, R.string.dil_farsca,
                R.string.dil_arapca, R.string.dil_arapca, R.string.dil_bulgarca, R.string.dil_ermenice,
                R.string.dil_cince, R.string.dil_sirpca, R.string.dil_lehce, R.string.dil_makedonca};

        // Any code outside this array, whether negative or 19 and above, falls back to the first
        // entry.
        if (userLanguageCode >= 0 && userLanguageCode < languages.length) {
            return languages[userLanguageCode];
        } else {
            return languages[0];
        }
    }

    public static void setHtmlText(final Context context, final TextView tv, String html) {
        // HtmlImageGetter supplies drawables for img tags while Html.fromHtml builds the spans.
        HtmlImageGetter imageGetter = new HtmlImageGetter(tv, context, true);

        Spanned spanned = Html.fromHtml(html, imageGetter, null);

        final SpannableString ss = new SpannableString(spanned);

        ImageSpan[] spans = ss.getSpans(0, ss.length(), ImageSpan.class);
        // Each image gets a ClickableSpan over the same range, so tapping it opens a full-screen
        // dialog for that image's source.
        for (final ImageSpan span : spans) {
            final String source = span.getSource();
            int start = ss.getSpanStart(span);
            int end = ss.getSpanEnd(span);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Timber.v("clicked image_src:" + source);

                    new FullScreenImageDialog(widget.getContext(), source).show();
                }
            };

            ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Leading and trailing whitespace is trimmed, and spans inside the kept range stay
        // attached.
        SpannableString ss2 = spannedToSpannableString(ss);
        tv.setText(ss2);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the image clicks would
        // not fire.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static SpannableString spannedToSpannableString(Spanned text) {
        SpannableString ss = new SpannableString(trimWhitespace(text));
        return ss;
    }

    public static CharSequence trimWhitespace(CharSequence text) {
        int i = 0;
        int j = text.length();
        // Two indexes move in from both ends; all-whitespace or empty input yields an empty
        // subsequence.
        while ((i < j) && (Character.isWhitespace(text.charAt(i)))) {
            i++;
        }
        while ((j > i) && Character.isWhitespace(text.charAt(j - 1))) {
            j--;
        }
        return text.subSequence(i, j);
    }

    public static String formatNumberNoLeadingZero(int val) {
        String retVal = String.format("%02d", val);
        // 5 is padded to "05" and then stripped to "5"; 12 stays "12".
        if (!retVal.equalsIgnoreCase("0") && retVal.startsWith("0"))
            retVal = retVal.replace("0", "");
        return retVal;
    }

    public static String randomAlphanumeric(int length) {
        Random r = new Random();
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder res = new StringBuilder(length);

        // Each character is drawn from 62 letters and digits with java.util.Random; length 0 gives
        // "".
        for (int i = 0; i < length; i++)
            res.append(chars.charAt(r.nextInt(chars.length())));

        return res.toString();
    }

    public static String addHttpScheme(String url, boolean isHttps) {
        String resultUrl = url;
        if (!url.startsWith("http") && !isHttps) {
            resultUrl = "http://" + url;
        } else if (!url.startsWith("http") && isHttps) {
            resultUrl = "https://" + url;
        }
        return resultUrl;
    }

    public static String buildSsoLoginUrl(Context context, String ssoCode) {
        // A null code returns null instead of a URL.
        if (ssoCode == null) {
            return null;
        }

        String url = getServiceBaseUrl();
        // The code is appended to the service root, so this also needs a logged-in user.
        url += "login.aspx?ssoCode=" + ssoCode;
        return url;
    }

    /**
     * Get IP address from first non-localhost interface
     *
     * @param useIPv4 true=return ipv4, false=return ipv6
     * @return address or empty string
     */
    public static String getLocalIpAddress(boolean useIPv4) {
        try {
            // Interfaces and addresses are walked in the order the system returns them, and the
            // first non-loopback address of the wanted family wins; any exception, including
            // having no interfaces, ends in "".
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // Addresses containing ':' are taken as IPv6, all others as IPv4.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String decodeHexString(String decHexStr) {
        // Hex text becomes bytes, the bytes are read as UTF-8, and the result is trimmed.
        byte[] b = hexToBytes(decHexStr);
        String plainTxt = new String(b, StandardCharsets.UTF_8);
        plainTxt = plainTxt.replace("[^0-z]", "").trim();
        return plainTxt;
    }

    private static byte[] hexToBytes(String hex) {
        final int len = hex.length();
        final byte[] data = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            // Each pair of hex digits makes one byte, high digit first: "4a" gives 4*16+10 = 74;
            // an odd-length string throws when the last digit has no partner.
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    public static boolean isDownloadContextAccessEnabled() {
        boolean result = false;

        DatabaseHelper dbHelper = DatabaseHelper.getInstance();
        SystemVariables systemVariables = new SystemVariables();
        // All system variables are read from the database on every call.
        systemVariables.setSystemVariables(dbHelper.getSystemVariables());

        for (SystemVariable systemVariable : systemVariables.getSystemVariables()) {
            // Codes are compared case-insensitively as strings; entries with a null or blank value
            // are passed over, and the first non-blank match decides.
            if (systemVariable.getCode().equalsIgnoreCase(String.valueOf(SystemVariables2.SystemVariables_Download_Context_Access.getCode())) &&
                    systemVariable.getValue() != null && !systemVariable.getValue().trim().isEmpty()) {
                // Only the value "1" enables access; any other value, or no matching variable,
                // gives false.
                result = systemVariable.getValue().equalsIgnoreCase("1");
                break;
            }
        }

        return result;
    }

    public static int calculateBufferSize(final int kb) {
        int retVal = 4000;
        if (kb < 1) {
            return retVal;
        }
        // Scales as kb*84 with a floor of 4000: 10 kb gives 840, raised to 4000, and 100 kb gives
        // 8400; the floor stops applying from 48 kb, which gives 4032.
        retVal = (int) ((kb * 4000) * 0.021);
        if (retVal < 4000) {
            retVal = 4000;
        }
        return retVal;
    }

    public static Point getScreenSize(final Context context) {
        // The context must be a MainActivity, or the cast throws; the size is in pixels of the
        // default display.
        Display display = ((MainActivity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static String formatDuration(double durationInSec) {
        if (durationInSec <= 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        // Fractions of a second are truncated, and seconds are not part of the output.
        int totalSecs = (int) durationInSec;
        int hours = (totalSecs / 3600);
        int minutes = (totalSecs % 3600) / 60;
        int seconds = totalSecs % 60;

        // For 3725 seconds, hours is 1 and minutes 2, giving "1 " plus the hour word, ", ", then
        // "2 " plus the minute word; under 60 seconds the result is "".
        if (hours >= 1) {
            sb.append(formatNumberNoLeadingZero(hours));
            sb.append(" ").append(org.apache.commons.lang3.StringUtils.capitalize(EEPApp.getInstance().getCurrentActivity().getString(R.string.saat)));
            sb.append(", ");
        }

        if (minutes >= 1) {
            sb.append(formatNumberNoLeadingZero(minutes));
            sb.append(" ").append(org.apache.commons.lang3.StringUtils.capitalize(EEPApp.getInstance().getCurrentActivity().getString(R.string.dakika)));
        }

        return sb.toString();
    }

    public static int dipToPixels(int dipValue, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Same conversion as dpToPx, but with the given context's display metrics instead of the
        // application's.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }
}
