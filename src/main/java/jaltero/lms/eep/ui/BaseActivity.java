/*
 * Base screen that puts the MvpView loading and message contract onto one progress dialog and top
 * snackbars, red with an info icon for errors and green with a check for success. progressDialog
 * is the shared state: showLoading cancels the old one and creates a new one, hideLoading cancels
 * it, and onDestroy dismisses it. showExpiredDialog offers a store link and, for login cases, a
 * button that fetches an SSO token off the main thread in TokenFetchTask. The token is then handed
 * to one fixed external app by deep link, and the store listing opens when that app cannot be
 * started.
 */
package jaltero.lms.eep.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.MVPProject.ui.base.ActivityContract;
import jaltero.lms.eep.MVPProject.ui.base.MvpView;
import jaltero.lms.eep.shared.common.EmailValidator;
import jaltero.lms.eep.api.CourseWebService;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;
import jaltero.lms.eep.utils.helpers.topsnackbar.TSnackbar;

/**
 * The BaseActivity class implements the methods of the MvpView class.
 * @see MvpView
 */
public abstract class BaseActivity extends AppCompatActivity implements MvpView, ActivityContract{
    private Unbinder unbinder;
    /**
     * Only the most recent loading dialog is tracked, which is why showLoading cancels the
     * previous one before it replaces this reference.
     */
    private ProgressDialog progressDialog;
    private TSnackbar snackbar;

    private void showErrorSnackbar(String message) {
        // The snackbar anchors to the layout's own R.id.content view when the screen has one, and
        // otherwise to the window's android.R.id.content.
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

        // The bold typeface is applied only when the app has loaded one. Otherwise the text keeps
        // the default font.
        if (EEPApp.getInstance().boldFont != null) {
            textView.setTypeface(EEPApp.getInstance().boldFont);
            textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        snackbar.setDuration(3000);
        // Error texts may wrap to four lines, while success texts stop at three.
        textView.setMaxLines(4);
        textView.setPadding(15, 0, 0, 0);
        textView.setTextColor(Color.WHITE);

        // The buffer size comes from AppHelper and depends only on the message length.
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
        // Hiding needs the window token of the focused view. With nothing focused, the keyboard is
        // left alone.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    @Override
    public void hideLoading() {
        // Calling this with no dialog, or with one already closed, does nothing, so it can be
        // called before every new showLoading.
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
        // A finishing activity gets no new dialog, so no window is attached to a screen that is on
        // its way out.
        if (!isFinishing()) {
            // The old dialog must be closed before its reference is overwritten, or it could no
            // longer be cancelled.
            hideLoading();
            progressDialog = EmailValidator.createProgressDialog(this);
            ProgressBar progressBar = progressDialog.findViewById(R.id.pb_loading);
            // Tints the indeterminate spinner of the new dialog with the title colour.
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.activityUnitTitleColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Success message shows
     *
     * @param message success message
     * @see #showErrorSnackbar(String)
     */
    public void showSuccessMessage(String message) {
        // A null message still shows a green snackbar, but with the connection error text.
        if (message != null) {
            showSuccessSnackbar(message);
        } else {
            showSuccessSnackbar(getString(R.string.connection_error));
        }
    }

    /**
     * Success message shows
     *
     * @param resId resId string resources
     * @see #showSuccessMessage(String)
     */
    public void showSuccessResource(int resId) {
        showSuccessMessage(getString(resId));
    }

    /**
     * Unbind activity while destroyed. A loading dialog still showing goes with it, so its window
     * does not leak.
     */
    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }


    /**
     * Error message shows
     *
     * @param message unsuccess message
     * @see #showSuccessMessage(String)
     */
    @Override
    public void showError(String message) {
        if (message != null) {
            showErrorSnackbar(message);
        } else {
            showErrorSnackbar(getString(R.string.connection_error));
        }
    }


    /**
     * Inner, non-static task, so it holds this activity. doInBackground asks the web service for a
     * mobile SSO token for the stored user, and onPostExecute runs back on the main thread.
     */
    private class TokenFetchTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Arka planda token alma işlemi
            return CourseWebService.getMobileSsoToken(EEPApp.getInstance(), DatabaseHelper.getInstance().getUser());
        }

        @Override
        protected void onPostExecute(String result) {
            // A screen destroyed meanwhile (as by a rotation) has closed its loading dialog in
            // onDestroy; nothing more is shown on it.
            if (isDestroyed()) return;
            // İşlem tamamlandığında token alma işlemi başarılı olduysa result içine token stringi olarak gelir
            String companyCode = DatabaseHelper.getInstance().getCompany().getCompanyCode();
            // A failed request gives no token: the connection error is shown instead of the app.
            if (result == null || result.isEmpty()) {
                AppHelper.showErrorDialog(BaseActivity.this, getString(R.string.connection_error));
            } else {
                openEmobilApp(result, companyCode);
            }
            // This closes the loading dialog started by the login button, whether the token
            // arrived or not.
            hideLoading();
        }
    }

    /**
     * Each query value is URI-encoded, so a token "a b&c" is sent as "a%20b%26c" and cannot break
     * the companyCode parameter.
     */
    private void openEmobilApp(String token, String companyCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("emobilplus://?token=" + Uri.encode(token) + "&companyCode=" + Uri.encode(companyCode)));
        // Only the app that the store link names may receive the token.
        intent.setPackage("com.example.emobilplus");
        // Starts the target in its own task, apart from this activity's back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A null result means no installed activity matches the package-bound link. The else
        // branch still tries the launch, and the resulting exception switches to the store
        // listing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Cihazda uygulama yüklü
            startActivity(intent);
        } else {
            // Cihazda uygulama yüklü değil, Store uygulamasına yönlendir
            try {
                startActivity(intent);
            } catch (Exception e) {
                // The store intent has no package restriction, so any app that handles market
                // links may open it.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.emobilplus"));
                startActivity(intent);
            }
        }
    }


    /**
     * Shows a full-screen, non-cancelable notice with a store button. The SSO login row works only
     * when isLogin is true and is hidden otherwise. isLogin is unboxed, so it must not be null.
     */
    public void showExpiredDialog(Boolean isLogin) {
        Dialog dialog = new Dialog(this, R.style.FullScreenDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.expired_alert);

        ImageButton redirectPlayStoreBtn = dialog.findViewById(R.id.redirect_play_btn);
        Button loginWithSsoButton = dialog.findViewById(R.id.login_with_ss_btn);
        // Only the exact code "tr-TR" selects the Turkish store badge. Every other language gets
        // the English one.
        if (AppHelper.getLanguageCode().equals("tr-TR")) {
            redirectPlayStoreBtn.setImageResource(R.drawable.ic_google_play_badge_tr);
        } else {
            redirectPlayStoreBtn.setImageResource(R.drawable.ic_google_play_store_badge_en);
        }
        // One store intent is built here and reused by every click of the badge.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.emobilplus"));

        redirectPlayStoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.startActivity(intent);
            }
        });

        dialog.show();
        if (isLogin) {
            loginWithSsoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The task's onPostExecute runs on the main thread after this handler returns,
                    // so showLoading always runs before that hideLoading can close the dialog.
                    new TokenFetchTask().execute();
                    showLoading();
                }
            });
        } else {
            LinearLayout isLoginLayout = dialog.findViewById(R.id.isLogin_layout);
            isLoginLayout.setVisibility(View.GONE);
        }
        // Any loading dialog still open is closed once the expired notice is on screen.
        hideLoading();
    }

    /**
     * Resource-id variant of showError. It resolves the string first, so a valid id never reaches
     * the null fallback.
     */
    public void showErrorResource(int resId) {
        showError(getString(resId));
    }
}
