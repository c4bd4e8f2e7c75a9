/*
 * Shows a dialog warning how long remains before a password must be changed. The time left is
 * measured from the current clock to the given date and put into a localized message whose number
 * and key phrases are set in the lato_black font. The close button only dismisses the dialog; the
 * change button opens the More tab on MainActivity and then dismisses. Once shown, the window is
 * sized for tablet or phone.
 */
package jaltero.lms.eep.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.datamodels.SpanObject;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PasswordChangeWarningDialog {

    public void showPasswordChangeWarning(final Activity activity, Date passwordChangeDate) {
        final Dialog warningDialog = new Dialog(activity);
        warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        warningDialog.setCancelable(true);
        warningDialog.setContentView(R.layout.dialog_password_change_warning_layout);
        final TextView warningDescription = (TextView)warningDialog.findViewById(R.id.tv_last_x_day_for_password_change);
        final Button closeBtn = (Button)warningDialog.findViewById(R.id.btn_close_password_warning_dialog);
        final Button changePasswordBtn = (Button)warningDialog.findViewById(R.id.btn_change_password);

        Date currentDate = new Date();
        // Positive while the change date still lies ahead; a date already passed gives a negative
        // difference.
        long dateDifference = passwordChangeDate.getTime() - currentDate.getTime();
        String passwordWarningMessage;
        String dateFormatString;
        // TimeUnit conversion truncates toward zero, so 50 hours ahead gives 2 and uses the days
        // message, while 20 hours ahead gives 0 and falls to the hours branch, which shows 20.
        if(TimeUnit.DAYS.convert(dateDifference, TimeUnit.MILLISECONDS) > 0) {
            dateFormatString = String.valueOf(TimeUnit.DAYS.convert(dateDifference, TimeUnit.MILLISECONDS));
            passwordWarningMessage = String.format(activity.getString(R.string.change_password_warning_last_x_day), dateFormatString);
        }
        else {
            dateFormatString = String.valueOf(TimeUnit.HOURS.convert(dateDifference, TimeUnit.MILLISECONDS));
            passwordWarningMessage = String.format(activity.getString(R.string.change_password_warning_last_x_hours), dateFormatString);
        }

        Typeface myCustomFont = ResourcesCompat.getFont(EEPApp.getInstance(), R.font.lato_black);
        ArrayList<SpanObject> spans = new ArrayList<>();
        // Every phrase reuses dateFormatString, so the day or hour phrase carries the same number
        // as the message; Turkish and English forms are both listed, each with its own lato_black
        // span.
        spans.add(new SpanObject(dateFormatString + " gün", new CustomTypefaceSpan("", myCustomFont)));
        spans.add(new SpanObject(dateFormatString + " saat", new CustomTypefaceSpan("", myCustomFont)));
        spans.add(new SpanObject("Parola Değiştir", new CustomTypefaceSpan("", myCustomFont)));

        spans.add(new SpanObject(dateFormatString + " days", new CustomTypefaceSpan("", myCustomFont)));
        spans.add(new SpanObject(dateFormatString + " hours", new CustomTypefaceSpan("", myCustomFont)));
        spans.add(new SpanObject("Change Password", new CustomTypefaceSpan("", myCustomFont)));

        warningDescription.setText(AppHelper.applySpans(passwordWarningMessage, spans));

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (warningDialog != null && warningDialog.isShowing()) {
                    warningDialog.dismiss();
                }
            }
        });

        changePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (warningDialog != null && warningDialog.isShowing()) {
                    // The cast needs the host to be a MainActivity; any other Activity throws
                    // ClassCastException here.
                    if(activity != null) {
                        ((MainActivity)activity).openMoreTab();
                    }
                }
                // Runs whether or not the tab was opened, so a tap always closes the dialog.
                warningDialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = warningDialog.getWindow();
        lp.copyFrom(window.getAttributes());

        if(EEPApp.getInstance().isTablet()) {
            lp.width = AppHelper.dpToPx(400);
        }
        else {
            // Phones get 90% of the screen width, truncated to whole pixels, so 1080 px gives 972;
            // tablets get a fixed 400 dp instead.
            lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.90);
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        warningDialog.show();
        warningDialog.getWindow().setAttributes(lp);
    }
}
