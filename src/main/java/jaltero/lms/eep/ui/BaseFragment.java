/*
 * Base screen built on FragmentActivity that gives the MvpView contract the same red and green top
 * snackbars and the same replaceable progress dialog as BaseActivity. Both snackbars wrap at three
 * lines. hideKeyboard logs each call and swallows any exception. showLoading always cancels the
 * current dialog before creating the next one, and hideLoading cancels it only when it is showing.
 */
package jaltero.lms.eep.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.Unbinder;

import app.logging.Logger;
import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.MVPProject.ui.base.ActivityContract;
import jaltero.lms.eep.MVPProject.ui.base.MvpView;
import jaltero.lms.eep.shared.common.EmailValidator;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.topsnackbar.TSnackbar;

/**
 * The BaseFragment class implements the methods of the MvpView class.
 * @see MvpView
 */
public abstract class BaseFragment extends FragmentActivity implements MvpView, ActivityContract {

    /**
     * Holds the single current loading dialog, replaced by showLoading and cancelled by
     * hideLoading.
     */
    private ProgressDialog progressDialog;
    private TSnackbar snackbar;
    private Unbinder unbinder;

    private void showErrorSnackbar(String message) {
        // The snackbar prefers the layout's own R.id.content view and falls back to the window's
        // android.R.id.content.
        if (findViewById(R.id.content) != null) {
            snackbar = TSnackbar.make(findViewById(R.id.content), message, 0);
        } else {
            snackbar = TSnackbar.make(findViewById(android.R.id.content), message, 0);
        }

        snackbar.setMaxWidth(-1);
        snackbar.setIcon(R.drawable.tab_about_s, 24.0F);
        View snackbarView = snackbar.getView();

        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.red));

        // The bold typeface is applied only when the app has loaded one.
        if (EEPApp.getInstance().boldFont != null) {
            textView.setTypeface(EEPApp.getInstance().boldFont);
            textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        snackbar.setDuration(3000);
        textView.setMaxLines(3);
        textView.setPadding(15, 0, 0, 0);
        textView.setTextColor(Color.WHITE);

        // The buffer size is derived by AppHelper from the message length alone.
        snackbar.setBufferSize(AppHelper.calculateBufferSize(message.length()));
        snackbar.show();
    }

    private void showSuccessSnackbar(String message) {
        if (findViewById(R.id.content) != null) {
            snackbar = TSnackbar.make(findViewById(R.id.content), message, 0);
        } else {
            snackbar = TSnackbar.make(findViewById(android.R.id.content), message, 0);
        }

        snackbar.setMaxWidth(-1);
        snackbar.setIcon(R.drawable.ic_check_white_24dp, 24.0F);
        View snackbarView = snackbar.getView();

        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.green));

        if (EEPApp.getInstance().boldFont != null) {
            textView.setTypeface(EEPApp.getInstance().boldFont);
            textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

        snackbar.setDuration(3000);
        textView.setMaxLines(3);
        textView.setPadding(15, 0, 0, 0);
        textView.setTextColor(Color.WHITE);

        snackbar.setBufferSize(AppHelper.calculateBufferSize(message.length()));
        snackbar.show();
    }

    /**
     * The method closes the keyboard.
     */
    public void hideKeyboard() {
        try {
            // Every call is logged through the app Logger, even when no view has focus.
            Logger.wtf("hideKeyboard called");
            View view = getCurrentFocus();
            // With no focused view there is no window token to hide from, so nothing happens.
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) this
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                        0);
            }
        } catch (Exception e) {
            // Any failure while hiding is printed and swallowed, so callers never see an exception
            // from this method.
            e.printStackTrace();
        }
    }

    /**
     * Error message shows
     *
     * @param message unsuccess message
     * @see #showSuccessMessage(String)
     */
    @Override
    public void showError(String message) {
        // A null message falls back to the connection error text, so the snackbar is never made
        // with null.
        if (message != null) {
            showErrorSnackbar(message);
        } else {
            showErrorSnackbar(getString(R.string.connection_error));
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog exists or the current one is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Activity Loading
     *
     * @see #hideLoading()
     * @see #showError(String)
     * @see #showSuccessMessage(String)
     */
    @Override
    public void showLoading() {
        // Cancels the previous dialog first, because the field is about to be overwritten and the
        // old one could no longer be reached.
        hideLoading();
        progressDialog = EmailValidator.createProgressDialog(this);

        ProgressBar progressBar = progressDialog.findViewById(R.id.pb_loading);
        // Tints the indeterminate spinner with the title colour using multiply blending.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.activityUnitTitleColor), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Success message shows
     *
     * @param message success message
     * @see #showErrorSnackbar(String)
     */
    public void showSuccessMessage(String message) {
        if (message != null) {
            showSuccessSnackbar(message);
        } else {
            // A null success message shows the connection error text on the green snackbar.
            showSuccessSnackbar(getString(R.string.connection_error));
        }
    }

    /**
     * Unbind fragment while destroyed
     */
    @Override
    protected void onDestroy() {
        // Releases view bindings only if an unbinder was stored.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Resolves the string id and shows it through showError.
     */
    public void showErrorResource(int resId) {
        showError(getString(resId));
    }
}
