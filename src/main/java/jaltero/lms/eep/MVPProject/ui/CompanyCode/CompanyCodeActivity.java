/*
 * Shows the company-code entry screen and routes the user on to a login screen. onCreate picks one
 * path: a stored user with no link token skips straight ahead, a custom package goes to
 * InitalLoginActivity, a companyCode query parameter in the launching URI is submitted to
 * CompanyCodePresenter at once, and otherwise the form is set up and the saved company loaded. The
 * presenter drives the screen through the CompanyView methods here, which keep the wrong-entry
 * count and lock date in AppPreferences and switch the form between its locked and usable states.
 * showNextStep chooses between the two login activities, and each one is handed the link token.
 */
package jaltero.lms.eep.MVPProject.ui.CompanyCode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.InitalLoginActivity;
import jaltero.lms.eep.activities.LoginActivity;
import jaltero.lms.eep.login.CompanyCodePresenter;
import jaltero.lms.eep.login.CompanyView;
import jaltero.lms.eep.ui.AppPreferences;
import jaltero.lms.eep.ui.BaseActivity;
import jaltero.lms.eep.ui.KeyboardVisibilityListener;
import jaltero.lms.eep.datamodels.SpanObject;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.CustomTypefaceSpan;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;
import jaltero.lms.eep.utils.helpers.RootDetector;

import java.util.ArrayList;
import java.util.Date;

public class CompanyCodeActivity extends BaseActivity implements CompanyView {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate from the layout ids listed in
     * CompanyCodeActivity_ViewBinding, and are null before binding.
     */
    LinearLayout lyView;

    AutoCompleteTextView atvCompanyCode;

    EncButton btNext;

    EncTextView tvDescription;

    EncTextView tvCompanyCode;

    TextView tvVersionName;

    private EEPApp app;

    /**
     * The first back press sets this to 1, and it goes back to 0 two seconds later; a second press
     * while it is 1 closes the activity.
     */
    private int backPressCount = 0;

    /**
     * Created with this activity as its CompanyView, so the presenter calls back into the
     * overrides below.
     */
    jaltero.lms.eep.login.CompanyCodePresenter presenter = new CompanyCodePresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_code);

        // Binding has to follow setContentView, since the views are looked up in the inflated
        // layout; tvVersionName is used a few lines below and must already be bound.
        ButterKnife.bind(this);

        // On API 21 and up the translucent flag is cleared so the window draws its own status-bar
        // background in topBarColorWithAlpha, with the light status-bar appearance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.topBarColorWithAlpha));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        app = EEPApp.getInstance();

        // Tablets are fixed to landscape and phones to portrait.
        setRequestedOrientation(app.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        tvVersionName.setText(String.format("%s(%s)", "2.4.4", Integer.valueOf(179)));

        // Hide the version label while the soft keyboard is open
        KeyboardVisibilityListener.register(this, new KeyboardVisibilityListener.KeyboardVisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    tvVersionName.setVisibility(View.INVISIBLE);
                } else {
                    tvVersionName.setVisibility(View.VISIBLE);
                }
            }
        });

        // A stored user skips this screen unless the launching URI carries a token; in that case
        // the routing below runs as it would for a new user.
        User signedUser = DatabaseHelper.getInstance().getUser();
        String linkToken = getLinkToken();
        if (signedUser != null && linkToken == null) {
            showNextStep();
            return;
        }

        String companyCode = getCompanyCodeFromLink();

        // A custom package skips code entry. A code taken from the link is submitted without
        // calling setupViews, so on that path the adapter and listeners are not installed.
        if (EEPApp.getInstance().isCustomPackage()) {
            goToInitialLogin();
        } else if (companyCode != null && !companyCode.isEmpty()) {
            presenter.submitCompanyCode(companyCode);
        } else {
            if (RootDetector.isRooted())
                AppHelper.showMessageDialog(this, getString(R.string.rooted_warning));

            setupViews();
            // Called after setupViews, so the adapter and input type are in place before the
            // presenter acts on the saved company.
            presenter.loadSavedCompany();
        }
    }

    /**
     * Opens InitalLoginActivity and finishes this activity, so Back does not return to the code
     * screen. The rooted warning is shown here too, because the custom-package and SAML paths
     * reach this method without passing the check in onCreate.
     */
    private void goToInitialLogin() {
        Intent intent = new Intent(this, InitalLoginActivity.class);

        // Forwards the link's token under "token"; the extra is left out when getLinkToken
        // returns null.
        String linkToken = getLinkToken();
        if (linkToken != null)
            intent.putExtra("token", linkToken);

        if (RootDetector.isRooted())
            AppHelper.showMessageDialog(this, getString(R.string.rooted_warning));

        startActivity(intent);
        finish();
    }

    /**
     * These four lock accessors keep the wrong-entry count and the lock date in AppPreferences, so
     * the presenter's lockout state is held outside this activity instance.
     */
    @Override
    public Date getLockUntil() {
        return AppPreferences.getCompanyCodeRequestDate(this);
    }

    @Override
    public int getAttemptCount() {
        return AppPreferences.getCompanyCodeWrongEntryCount(this);
    }

    @Override
    public void setAttemptCount(int count) {
        AppPreferences.setCompanyCodeWrongEntryCount(this, count);
    }

    @Override
    public void setLockUntil(Date date) {
        AppPreferences.setCompanyCodeRequestDate(this, date);
    }

    @Override
    public String getString2(int id) {
        return getResources().getString(id);
    }

    /**
     * Returns the application context, not this activity, so it carries no activity theme or
     * window.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Works like goToInitialLogin but opens LoginActivity and shows no rooted warning.
     */
    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);

        String linkToken = getLinkToken();
        if (linkToken != null)
            intent.putExtra("token", linkToken);

        startActivity(intent);
        finish();
    }

    @Override
    public void navigateBack() {
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    @Override
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reads the first companyCode query value of the launching URI. A missing parameter keeps the
     * empty default, and the empty string, the sentinels noToken and invalidToken, or no URI at
     * all each give null. For example companyCode=abc returns abc, while companyCode=noToken
     * returns null.
     */
    public String getCompanyCodeFromLink() {
        String companyCode = "";
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            if (uri.getQueryParameters("companyCode").size() > 0)
                companyCode = uri.getQueryParameters("companyCode").get(0);
            if (companyCode == null || companyCode.equals("noToken") || companyCode.equals("invalidToken") || companyCode.equals("")) {
                return null;
            } else {
                return companyCode;
            }
        }
        return null;
    }

    /**
     * Fills the dropdown with the presenter's company list and sets the labels. It adds two tap
     * handlers: a tap on the empty field opens the full suggestion list, and a tap on the
     * background layout closes the keyboard.
     */
    public void setupViews() {
        String[] companyList = presenter.getCompanyList();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_expandable_list_item_1,
                companyList);

        atvCompanyCode.setAdapter(adapter);

        tvCompanyCode.setText(getString2(R.string.company_code));
        btNext.setText(getString2(R.string.company_code_next));
        tvDescription.setText(getString2(R.string.company_code_description));

        // The input type is replaced by plain text with the no-suggestions flag.
        atvCompanyCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        atvCompanyCode.clearComposingText();

        atvCompanyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field opens the list on a tap; when text is present, the widget's
                // own filtering decides what to show.
                if (atvCompanyCode.getText().toString().length() == 0) {
                    atvCompanyCode.showDropDown();
                }
            }
        });

        lyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        });
    }

    @Override
    public void showError2(String error) {
        showError(error);
    }

    /**
     * Reverses clearInput: the button is enabled in coral at full opacity, the default description
     * is restored and the field is re-enabled.
     */
    @Override
    public void updateLockView() {
        btNext.setEnabled(true);
        btNext.setBackgroundColor(ContextCompat.getColor(this, R.color.coral));
        btNext.setTextColor(getApplication().getResources().getColor(R.color.white));
        btNext.setAlpha(1.0f);
        tvDescription.setText(getString2(R.string.company_code_description));
        atvCompanyCode.setEnabled(true);
        atvCompanyCode.setAlpha(1.0f);
    }

    /**
     * Fills the too-many-entries message with time and styles that time text in Lato Black at 1.3
     * times size. The two SpanObjects each pair the same time text with one span.
     */
    @Override
    public void showLockMessage(String time) {
        Typeface typeface = ResourcesCompat.getFont(EEPApp.getInstance(), R.font.lato_black);
        CustomTypefaceSpan hindSpan = new CustomTypefaceSpan("", typeface);
        ArrayList<SpanObject> spanObjects = new ArrayList<>();
        spanObjects.add(new SpanObject(time, hindSpan));
        spanObjects.add(new SpanObject(time, new RelativeSizeSpan(1.3f)));
        String description = getString(R.string.too_many_invalid_company_code_entered, time);
        tvDescription.setText(AppHelper.applySpans(description, spanObjects));
    }

    /**
     * Apps with SAML active go to InitalLoginActivity and others go to LoginActivity; either way
     * this activity finishes.
     */
    @Override
    public void showNextStep() {
        hideKeyboard();

        if (EEPApp.getInstance().isSamlActive()) {
            goToInitialLogin();
        } else {
            goToLogin();
        }
    }

    /**
     * Empties and disables the field and disables the button, fading both to 0.2 alpha;
     * updateLockView reverses this.
     */
    @Override
    public void clearInput() {
        btNext.setEnabled(false);
        btNext.setBackgroundColor(ContextCompat.getColor(this, R.color.lightGreyBlue));
        btNext.setTextColor(getApplication().getResources().getColor(R.color.white));
        btNext.setAlpha(0.2f);

        atvCompanyCode.setText("");
        atvCompanyCode.setEnabled(false);
        atvCompanyCode.setAlpha(0.2f);
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    /**
     * Parses the token parameter the same way getCompanyCodeFromLink parses companyCode, so an
     * absent or sentinel token gives null and the callers leave out the extra. onCreate also uses
     * it to decide whether a stored user may skip this screen.
     */
    @Override
    public String getLinkToken() {
        String token = "";
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            if (uri.getQueryParameters("token").size() > 0)
                token = uri.getQueryParameters("token").get(0);
            if (token == null || token.equals("noToken") || token.equals("invalidToken") || token.equals("")) {
                return null;
            } else {
                return token;
            }
        }
        return null;
    }

    /**
     * Shows the loading indicator before leaving for InitalLoginActivity; goToInitialLogin
     * finishes the activity.
     */
    @Override
    public void navigateToLogin() {
        showProgress();

        goToInitialLogin();
    }

    /**
     * Takes a View so it can serve as a layout onClick handler, and submits the field text
     * unchanged.
     */
    public void next_click(View view) {
        presenter.submitCompanyCode(atvCompanyCode.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // The app exits on a double press. The first press shows the toast and arms the counter,
        // and a second press within 2000 ms finishes the activity. After that delay the counter is
        // cleared and the next press shows the toast again.
        if (backPressCount == 0) {
            Toast.makeText(this, R.string.touch_back_again_to_exit, Toast.LENGTH_SHORT).show();
            backPressCount++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressCount = 0;
                }
            }, 2000);
        } else {
            this.finish();
        }
    }
}
