package jaltero.lms.eep.shared.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import jaltero.lms.eep.R;

/**
 * Builds the loading dialog of the screens: a spinner (R.id.pb_loading) on a transparent window,
 * shown at once and not cancellable by the user.
 */
public class EmailValidator {

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setId(R.id.pb_loading);
        progressBar.setIndeterminate(true);
        dialog.setContentView(progressBar);
        return dialog;
    }
}
