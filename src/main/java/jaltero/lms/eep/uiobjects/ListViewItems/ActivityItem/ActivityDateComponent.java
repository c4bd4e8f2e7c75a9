/*
 * Turns an activity item's start and end timestamps into display values for a list row and a
 * detail screen: a top and bottom label, a color resource, an optional timer icon and an expired
 * flag. The constructor resets the tablet-facing fields, then runs the list-view classification,
 * then builds the long-format detail strings. The classification compares the current time with
 * the parsed start and end dates and picks one state: not started, open with no end, far off, a
 * few days, hours or minutes left, or expired.
 */
package jaltero.lms.eep.uiobjects.ListViewItems.ActivityItem;

import android.text.SpannableString;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.activity.ActivityItem;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.Date;

import org.apache.commons.lang3.text.WordUtils;

public class ActivityDateComponent {
    /**
     * Holds a color resource id rather than a color value; the list classification overwrites it
     * according to the time state it finds.
     */
    public int dateColor = R.color.activityNormalColor;
    public int textUppersize;
    public int textBottomsize;
    public int tabletTextSizeUpper = 15;
    public int tabletTextSizeBottom = 15;
    public int tabletTextSizeNormal = 10;
    public int frameTypeActivityDetail;
    public boolean showDateFrameTablet;

    public boolean showDateImage = false;
    public boolean expired = false;
    /**
     * A drawable resource id, or -1 when no timer icon goes with the labels; in the shown branches
     * showDateImage is true exactly when this holds an id.
     */
    public int image = -1;
    /**
     * Upper label, such as a remaining-time phrase or the capitalized date range; it starts empty
     * so a branch that sets nothing shows no text rather than null.
     */
    public String topDateString = "";
    public String bottomDateString = "";
    public String bottomDateStringSpannable = "";

    public boolean showDateImageTablet;
    public int imageTablet;
    public String topDateStringTablet;
    public String bottomDateStringTablet;
    public SpannableString bottomDateStringTabletSpannable;
    public int dateColorTablet;
    public String activityDetailStartDateString;
    public String activityDetailEndDateString;
    public String activityDetailTabletStartString;

    /**
     * The two prepare calls must come after the resets, because prepareDatesForListView writes
     * activityDetailTabletStartString and a later reset would erase it.
     */
    public ActivityDateComponent(ActivityItem item) {
        dateColor = R.color.activityNormalColor;
        showDateImageTablet = false;
        imageTablet = -1;
        topDateStringTablet = "";
        bottomDateStringTablet = "";
        bottomDateStringTabletSpannable = new SpannableString("");
        dateColorTablet = R.color.activity_date_gray;
        activityDetailStartDateString = "";
        activityDetailEndDateString = "";
        activityDetailTabletStartString = "";


        prepareDatesForListView(item);
        prepareDatesHandsetDetail(item);
    }

    /**
     * Formats the raw start and end values with the long date-time format; it reads the item
     * directly and does not depend on the list classification.
     */
    private void prepareDatesHandsetDetail(ActivityItem item) {
        activityDetailStartDateString = AppHelper.formatDateTimeLong(item.getStartDate());
        activityDetailEndDateString = AppHelper.formatDateTimeLong(item.getEndDate());
    }

    /**
     * Can be called again on an existing instance, but fields it does not assign in the chosen
     * branch keep their earlier values.
     */
    public void prepareDatesForListView(ActivityItem item) {

        EEPApp eepApp = EEPApp.getInstance();

        String originalStartDate = item.getStartDate();
        String originalFinishdate = item.getEndDate();

        // The range is upper-cased once here and reused as the bottom label in the countdown
        // branches and, through WordUtils.capitalize, as the top label in the far-future and
        // not-started branches.
        String activityDate = AppHelper.formatDateRange(originalStartDate, originalFinishdate);

        activityDate = activityDate.toUpperCase();

        // Truncating to the year-month-day-time pattern lets the later split on "-" see plain
        // numeric fields, where index 1 is the month.
        String modifiedStartDate = AppHelper.truncateToPattern(originalStartDate, "yyyy-MM-dd'T'HH:mm:ss");
        String modifiedEndDate = AppHelper.truncateToPattern(originalFinishdate, "yyyy-MM-dd'T'HH:mm:ss");

        Date startDate;
        Date endDate;
        Date nowDate;

        String nowDateString = AppHelper.getCurrentDateTime();

        String startDateHelper;

        // The current time comes back as a day.month.year string and is parsed with that same
        // pattern, so now, start and end become comparable Date values.
        nowDate = AppHelper.parseDate(nowDateString, "dd.MM.yyyy HH:mm:ss");
        startDate = AppHelper.parseDate(AppHelper.truncateToPattern(originalStartDate, "yyyy-MM-dd'T'HH:mm:ss"), "yyyy-MM-dd'T'HH:mm:ss");
        endDate = AppHelper.parseDate(AppHelper.truncateToPattern(originalFinishdate, "yyyy-MM-dd'T'HH:mm:ss"), "yyyy-MM-dd'T'HH:mm:ss");


        // Date.toString gives weekday, month name, day, time, zone and year separated by spaces,
        // so index 2 is the day of month and index 5 the year; the month is taken numerically from
        // the truncated input, giving a day.month.year string after the localized label.
        String startDateForTablet = startDate.toString();
        String[] tabletDateParts = startDateForTablet.split(" ");
        String[] tabletDateHelper = modifiedStartDate.split("-");
        activityDetailTabletStartString = EEPApp.getInstance().getCurrentActivity().getString(R.string.activity_baslangic_tarihi_tablet) + ": " + tabletDateParts[2] + "." + tabletDateHelper[1] + "." + tabletDateParts[5];


        // Date.after is strict, so a start equal to now is treated as not started and goes to the
        // final else branch.
        if (nowDate.after(startDate)) {

            // A missing end means no deadline: the unlimited text is shown in the title color with
            // no icon.
            if (originalFinishdate == null) {
                showDateImage = false;
                image = -1;
                bottomDateString = eepApp.getCurrentActivity().getString(R.string.tarih_uppercase);
                topDateString = eepApp.getCurrentActivity().getString(R.string.sinirsiz_alinabilir);
                dateColor = R.color.activityUnitTitleColor;
            } else {
                // Total hours to the end; it is only consulted when exactly one day remains, to
                // tell a full day from a partial one.
                long diff2 = AppHelper.hoursBetween(nowDate, endDate);
                int diffDays = AppHelper.daysBetween(nowDate, endDate);
                // Shifting by one sends a day count of 0 to -1, the less-than-a-day case below,
                // and any negative count below -1, which the diffDays < 0 branch treats as
                // expired.
                diffDays = diffDays - 1;

                // less than a day left: show the remaining hours or minutes
                if (diffDays == -1) {
                    int diffHours = AppHelper.hoursOfDayBetween(nowDate, endDate);
                    // Positive hours show a red "last N hours" label; zero hours falls through to
                    // a minutes check, and negative hours mean the end has passed.
                    if (diffHours > 0) {
                        showDateImage = false;
                        image = -1;
                        topDateString = EEPApp.getInstance().getCurrentActivity().getString(R.string.son_x_saat, AppHelper.formatNumberNoLeadingZero(diffHours));
                        bottomDateString = activityDate;
                        dateColor = R.color.red;
                    } else if (diffHours == 0) {
                        int diffMinutes = AppHelper.minutesBetween(nowDate, endDate);
                        // Zero minutes still counts as open, so the row reads "last 0 minutes"
                        // until the minute difference turns negative.
                        if (diffMinutes >= 0) {
                            showDateImage = false;
                            image = -1;
                            topDateString = EEPApp.getInstance().getCurrentActivity().getString(R.string.son_x_dakika, AppHelper.formatNumberNoLeadingZero(diffMinutes));
                            bottomDateString = activityDate;
                            dateColor = R.color.red;
                        } else if (diffHours <= 0) {
                            showDateImage = true;
                            image = R.drawable.timerred;
                            topDateString = WordUtils.capitalize(eepApp.getCurrentActivity().getString(R.string.activity_suresi_doldu_tablet2));
                            bottomDateString = activityDate;
                            // An expired item keeps the neutral title color when its success
                            // status is 1 and turns red otherwise; the other expiry branches
                            // repeat this rule.
                            if (item.getSuccessStatus() == 1) {
                                dateColor = R.color.activityUnitTitleColor;
                            } else {
                                dateColor = R.color.red;
                            }

                            // Only ever set to true, here and in the other expiry branches, so
                            // rerunning the classification on the same instance keeps an earlier
                            // expiry.
                            expired = true;

                        } else {
                            showDateImage = false;
                            image = -1;
                            topDateString = EEPApp.getInstance().getCurrentActivity().getString(R.string.son_x_saat, AppHelper.formatNumberNoLeadingZero(diffHours));
                            bottomDateString = activityDate;
                            dateColor = R.color.red;
                        }
                    } else if (diffHours < 0) {
                        showDateImage = true;
                        image = R.drawable.timerred;
                        topDateString = WordUtils.capitalize(eepApp.getCurrentActivity().getString(R.string.activity_suresi_doldu_tablet2));
                        bottomDateString = activityDate;
                        if (item.getSuccessStatus() == 1) {
                            dateColor = R.color.activityUnitTitleColor;
                        } else {
                            dateColor = R.color.red;
                        }
                        expired = true;
                    }
                } else if (diffDays < 0) {
                    showDateImage = true;
                    image = R.drawable.timerred;
                    topDateString = WordUtils.capitalize(eepApp.getCurrentActivity().getString(R.string.activity_suresi_doldu_tablet2));
                    bottomDateString = activityDate;
                    if (item.getSuccessStatus() == 1) {
                        dateColor = R.color.activityUnitTitleColor;
                    } else {
                        dateColor = R.color.red;
                    }

                    expired = true;
                } else {

                    // The unshifted day count, at least 1 in this branch, chooses among the ranges
                    // below.
                    int diff = AppHelper.daysBetween(nowDate, endDate);

                    // More than 30 days away gets the far-date layout: gray timer, capitalized
                    // range on top and the generic date label beneath.
                    if (diff > 30) {

                        String endDateForTablet = endDate.toString();
                        String[] tabletEndDateParts = endDateForTablet.split(" ");
                        String[] tabletDateHelper2 = modifiedEndDate.split("-");
                        showDateImage = true;
                        image = R.drawable.timergray;
                        topDateString = WordUtils.capitalize(activityDate);
                        dateColor = R.color.activityUnitTitleColor;
                        bottomDateString = eepApp.getCurrentActivity().getString(R.string.tarih_uppercase);

                    } else if (diff > 9) {

                        showDateImage = false;
                        image = -1;
                        topDateString = eepApp.getCurrentActivity().getResources().getString(R.string.last_x_day, AppHelper.formatNumberNoLeadingZero(diff));
                        bottomDateString = activityDate;
                        dateColor = R.color.orange;

                    } else if (diff > 0) {

                        // With a day count of 1, more than 24 remaining hours still reads "last 1
                        // day"; 24 or fewer switch to an hours label from the hour-of-day
                        // difference.
                        if (diff == 1) {

                            if (diff2 > 24) {
                                showDateImage = false;
                                image = -1;
                                topDateString = EEPApp.getInstance().getCurrentActivity().getString(R.string.last_x_day, AppHelper.formatNumberNoLeadingZero(diff));
                                bottomDateString = activityDate;
                                dateColor = R.color.red;
                            } else {

                                int diff4 = AppHelper.hoursOfDayBetween(nowDate, endDate);
                                showDateImage = false;
                                image = -1;
                                topDateString = EEPApp.getInstance().getCurrentActivity().getString(R.string.son_x_saat, AppHelper.formatNumberNoLeadingZero(diff4));
                                bottomDateString = activityDate;
                                dateColor = R.color.red;
                            }

                        } else {
                            showDateImage = false;
                            image = -1;
                            topDateString = EEPApp.getInstance().getCurrentActivity().getString(R.string.last_x_day, AppHelper.formatNumberNoLeadingZero(diff));
                            bottomDateString = activityDate;
                            dateColor = R.color.red;
                        }
                    } else {
                        showDateImage = false;
                        image = -1;
                        topDateString = EEPApp.getInstance().getCurrentActivity().getString(R.string.last_x_day, AppHelper.formatNumberNoLeadingZero(diff));
                        bottomDateString = activityDate;
                        dateColor = R.color.red;
                    }
                }
            }
        } else {

            // A future start uses the same layout as the more-than-30-days case.
            if (startDate != null) {

                try {
                    startDateHelper = startDate.toString();
                    tabletDateParts = startDateHelper.split(" ");
                    tabletDateHelper = modifiedStartDate.split("-");
                    // If endDate is null, this toString throws before any display field is
                    // assigned, so the catch leaves the values from construction in place.
                    String endDateHelper2 = endDate.toString();
                    String[] tabletEndDateParts = endDateHelper2.split(" ");
                    String[] tabletEndDateHelper = modifiedEndDate.split("-");
                    showDateImage = true;
                    image = R.drawable.timergray;
                    topDateString = WordUtils.capitalize(activityDate);
                    dateColor = R.color.activityUnitTitleColor;
                    bottomDateString = eepApp.getCurrentActivity().getString(R.string.tarih_uppercase);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
