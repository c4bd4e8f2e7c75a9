package jaltero.lms.eep.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.MVPProject.ui.CompanyCode.CompanyCodeActivity;
import jaltero.lms.eep.R;
import jaltero.lms.eep.common.validation.EmailValidator;
import jaltero.lms.eep.constants.SystemVariables2;
import jaltero.lms.eep.ui.AppIconDialog;
import jaltero.lms.eep.ui.AppPreferences;
import jaltero.lms.eep.ui.BaseActivity;
import jaltero.lms.eep.api.AuthServiceCalls;
import jaltero.lms.eep.api.CourseWebService;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.GetCustomizationListBeforeLogin.GetCustomizationListBeforeLogin;
import jaltero.lms.eep.datamodels.PasswordSettings;
import jaltero.lms.eep.datamodels.SpanObject;
import jaltero.lms.eep.datamodels.SystemCustomization;
import jaltero.lms.eep.datamodels.SystemCustomizations;
import jaltero.lms.eep.datamodels.SystemVariable;
import jaltero.lms.eep.datamodels.SystemVariables;
import jaltero.lms.eep.datamodels.TextTemplate;
import jaltero.lms.eep.datamodels.TextTemplates;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.datamodels.enums.TwoFactorValidationType;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncEditText;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.uiobjects.MaskedTextWatcher;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.CustomTypefaceSpan;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;
import jaltero.lms.eep.utils.helpers.LaunchTask;
import jaltero.lms.eep.utils.helpers.LocaleContextWrapper;
import jaltero.lms.eep.utils.helpers.RootDetector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.logging.Logger;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_user_code)
    EncEditText et_user_code;
    @BindView(R.id.et_password)
    EncEditText et_password;
    @BindView(R.id.tv_reset_password)
    EncTextView tv_reset_password;
    @BindView(R.id.forget_pass_btn)
    EncTextView forget_pass_btn;
    @BindView(R.id.et_user_code_forget_password)
    EncEditText et_user_code_forget_password;
    @BindView(R.id.et_mail_forget_password)
    EncEditText et_mail_forget_password;
    @BindView(R.id.et_phone_forget_password)
    EncEditText et_phone_forget_password;
    @BindView(R.id.btn_forget_password_submit)
    EncButton btn_forget_password_submit;
    @BindView(R.id.login_logo)
    ImageView login_logo;
    @BindView(R.id.et_verification_code_two_factor_authentication)
    EncEditText et_verification_code_two_factor_authentication;
    @BindView(R.id.layout_login_two_factor_authentication)
    ViewGroup layout_login_two_factor_authentication;
    @BindView(R.id.layout_login_two_factor_authentication_request_again)
    ViewGroup layout_login_two_factor_authentication_request_again;
    @BindView(R.id.tv_verifiy_two_factor_authentication_alert)
    EncTextView tv_verifiy_two_factor_authentication_alert;
    @BindView(R.id.tv_validation_code_request_again_alert)
    EncTextView tv_validation_code_request_again_alert;
    @BindView(R.id.btn_verifiy_two_factor_authentication)
    EncButton btn_verifiy_two_factor_authentication;
    @BindView(R.id.btn_validation_code_request_again)
    EncButton btn_validation_code_request_again;
    @BindView(R.id.rl_login_content)
    ViewGroup rl_login_content;
    @BindView(R.id.lyNormalLogin)
    ViewGroup lyNormalLogin;
    @BindView(R.id.et_phone_text_forget_password)
    EncTextView et_phone_text_forget_password;
    @BindView(R.id.layout_foget_password)
    ViewGroup layout_foget_password;
    @BindView(R.id.tv_verifiy_remaining_time_two_factor_authentication)
    EncTextView tv_verifiy_remaining_time_two_factor_authentication;
    @BindView(R.id.tv_verifiy_remaining_time_single_use_password)
    EncTextView tv_verifiy_remaining_time_single_use_password;
    @BindView(R.id.layout_login_single_use_password_validation)
    ViewGroup layout_login_single_use_password_validation;
    @BindView(R.id.btn_verifiy_single_use_password)
    EncButton btn_verifiy_single_use_password;
    @BindView(R.id.tv_forget_password_default_message)
    EncTextView tv_forget_password_default_message;
    @BindView(R.id.et_single_use_password)
    EncEditText et_single_use_password;
    @BindView(R.id.tv_cancel)
    EncTextView tvCancel;
    @BindView(R.id.tv_sso_default_message)
    EncTextView tv_sso_default_message;
    @BindView(R.id.et_single_use_password_description)
    EncTextView et_single_use_password_description;
    @BindView(R.id.lyRequestPassword)
    ViewGroup lyRequestPassword;
    @BindView(R.id.et_rp_user_code)
    EncEditText et_rp_user_code;
    @BindView(R.id.et_rp_email)
    EncEditText et_rp_email;
    @BindView(R.id.et_rp_phone)
    EncEditText et_rp_phone;
    @BindView(R.id.et_rp_phone_text)
    EncTextView et_rp_phone_text;
    @BindView(R.id.sendPassword_btn)
    EncButton sendPassword_btn;
    /**
     * Token from the launching intent's "token" extra, set in onCreate by getTokenExtra. When
     * non-null, the pre-login customization callbacks start a token login instead of the web API
     * token request, and handleUserList accepts a single returned user without further checks.
     */
    private String savedToken;

    /**
     * One timer shared by the two-factor countdown and the single-use password countdown. Whoever
     * creates a new one cancels the old one first, and the navigation methods (goToMain,
     * goToCompanyCode, onClickBackButton) cancel it so no tick touches a hidden panel.
     */
    private CountDownTimer countDownTimer;
    /**
     * Counts back presses on the normal login panel. onBackPressed sets it to 1 on the first press
     * and posts a reset to 0 after 2000 ms, so a second press within two seconds takes the exit
     * path.
     */
    private int backPressCount = 0;
    /**
     * Two-factor validity window in milliseconds, 5 * 60 * 1000 = 300000 by default.
     * showTwoFactorScreen recomputes it from the user's timeout and may shorten it by the time
     * already elapsed since the last code request; createTwoFactorTimer reads it as the countdown
     * length.
     */
    private int validationTimeout = 5 * 60 * 1000;
    /**
     * True once three or more wrong two-factor codes are recorded. It decides whether the timer's
     * finish shows the request-again panel (exhausted) or goes back to normal login, and onFinish
     * sets it back to false.
     */
    private boolean attemptsExhausted = false;
    /**
     * Wrong two-factor codes for the current user. Loaded from AppPreferences in
     * showTwoFactorScreen, incremented in validateTwoFactorCode, and persisted there on a rejected
     * code, so the count survives a restart of this screen.
     */
    private int invalidAttempts = 0;
    /**
     * Set to true only after TokenLoginTask gets a non-empty user list. handleUserList and
     * proceedWithUser then force the user's two-factor type to NONE and clear the flag, so a token
     * or single-use password login skips code entry while a credential login never does.
     */
    private Boolean tokenLogin = false;
    /**
     * False while a single-use password request is outstanding. In that state the request link
     * reopens the code entry panel instead of the request form; it is set back to true when the
     * expiry time has passed or the countdown finishes.
     */
    private Boolean canRequestPassword = true;
    /**
     * Epoch milliseconds until which a requested single-use password stays pending, set to now +
     * 180000 (three minutes) after a successful request. 0 means no request has been made, so the
     * first comparison in submitRequestPassword always unblocks.
     */
    private long passwordRequestExpiry = 0;

    /**
     * Makes the three reset fields (user code, mail, phone) mutually exclusive. Typing into one
     * disables the other two; clearing it re-enables them with resetText false, so their text is
     * not touched. Only one identifier is therefore sent to forgotPassword in practice.
     */
    private void bindForgetPasswordWatchers() {
        et_user_code_forget_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (et_user_code_forget_password.getText().toString().isEmpty()) {
                    enableEditText(et_mail_forget_password, false);
                    enableEditText(et_phone_forget_password, false);
                } else {
                    disableEditText(et_mail_forget_password);
                    disableEditText(et_phone_forget_password);
                }
            }
        });
        et_mail_forget_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (et_mail_forget_password.getText().toString().isEmpty()) {
                    enableEditText(et_user_code_forget_password, false);
                    enableEditText(et_phone_forget_password, false);
                } else {
                    disableEditText(et_user_code_forget_password);
                    disableEditText(et_phone_forget_password);
                }
            }
        });
        et_phone_forget_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (et_phone_forget_password.getText().toString().isEmpty()) {
                    enableEditText(et_user_code_forget_password, false);
                    enableEditText(et_mail_forget_password, false);
                } else {
                    disableEditText(et_user_code_forget_password);
                    disableEditText(et_mail_forget_password);
                }
            }
        });
        // A second watcher on the phone field applies the "(XXX) XXX XX XX" mask. The full mask is
        // 15 characters, which is the length the submit handlers require of a non-empty phone.
        et_phone_forget_password.addTextChangedListener(new MaskedTextWatcher(et_phone_forget_password, "(XXX) XXX XX XX"));
    }

    /**
     * Same mutual exclusion and phone mask as bindForgetPasswordWatchers, applied to the
     * single-use password request fields used by requestPassword and submitRequestPassword.
     */
    private void bindRequestPasswordWatchers() {
        et_rp_user_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (et_rp_user_code.getText().toString().isEmpty()) {
                    enableEditText(et_rp_email, false);
                    enableEditText(et_rp_phone, false);
                } else {
                    disableEditText(et_rp_email);
                    disableEditText(et_rp_phone);
                }
            }
        });
        et_rp_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (et_rp_email.getText().toString().isEmpty()) {
                    enableEditText(et_rp_user_code, false);
                    enableEditText(et_rp_phone, false);
                } else {
                    disableEditText(et_rp_user_code);
                    disableEditText(et_rp_phone);
                }
            }
        });
        et_rp_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (et_rp_phone.getText().toString().isEmpty()) {
                    enableEditText(et_rp_user_code, false);
                    enableEditText(et_rp_email, false);
                } else {
                    disableEditText(et_rp_user_code);
                    disableEditText(et_rp_email);
                }
            }
        });
        et_rp_phone.addTextChangedListener(new MaskedTextWatcher(et_rp_phone, "(XXX) XXX XX XX"));
    }

    private void setCompanyLogo() {
        String companycode = AppPreferences.getActiveCompanyCode(EEPApp.getInstance()).replaceAll("İ","I").toLowerCase(Locale.ENGLISH);
        Logger.wtf("========================" + companycode);
        if (companycode.equals(this.getResources().getString(R.string.opet))) {
            login_logo.setImageResource(R.mipmap.ic_launcher_opetegitim);
        }
        if (companycode.equals(this.getResources().getString(R.string.enerjisa))) {
            login_logo.setImageResource(R.mipmap.ic_launcher_enerjisa);
        }
        if (companycode.equals(this.getResources().getString(R.string.epiasegitim))) {
            login_logo.setImageResource(R.mipmap.ic_launcher_epiasegitim);
        }
    }

    /**
     * Sets the cancel/back link from two flags. SAML active shows it with the "back" text whether
     * or not the package is custom. Not SAML and a custom package hides it with INVISIBLE, which
     * keeps its space. Neither flag shows it with the change-company text. The four branches cover
     * every combination of the two flags.
     */
    private void updateCancelButton() {
        Boolean isCustom = EEPApp.getInstance().isCustomPackage();
        Boolean samlActive = EEPApp.getInstance().isSamlActive();
        if (samlActive && isCustom) {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(R.string.native_player_error_page_back1);
        } else if (!samlActive && isCustom) {
            tvCancel.setVisibility(View.INVISIBLE);
        } else if (samlActive && !isCustom) {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(R.string.native_player_error_page_back1);
        } else if (!samlActive && !isCustom) {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(R.string.change_company);
        }
    }

    // Shows the app icon dialog once for company codes listed in the resources
    private void showCompanyDialogOnce() {
        String code = AppPreferences.getActiveCompanyCode(EEPApp.getInstance());
        if (!AppPreferences.isCompanyCodeShown(EEPApp.getInstance())) {
            // The shown flag is set before the list lookup, so the dialog is offered at most once
            // even for codes that are not in the list. confirmCompanyChange resets the flag to
            // false when the user leaves for another company.
            AppPreferences.setCompanyCodeShown(EEPApp.getInstance(), true);
            List<String> list = Arrays.asList(getResources().getStringArray(R.array.company_codes_array));
            if (list.contains(code.replaceAll("İ","I").toLowerCase(Locale.ENGLISH))) {
                // The dialog gets the normalised code. Confirming dismisses it; dismissing by
                // other means does nothing further here.
                AppIconDialog dialog = new AppIconDialog(this, code.replaceAll("İ","I").toLowerCase(Locale.ENGLISH));
                dialog.setListener(new AppIconDialog.AppIconDialogListener() {
                    @Override
                    public void onDismissed() {

                    }

                    @Override
                    public void onConfirmed() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    private void submitForgetPassword() {
        // Strips the mask characters so only digits are sent: for example "(555) 123 45 67"
        // becomes "5551234567". An empty field stays empty.
        String phone = et_phone_forget_password.getText().toString().replace("(", "").replace(")", "").replace(" ", "");
        WebApi.forgotPassword(getApplicationContext(), et_user_code_forget_password.getText().toString(), et_mail_forget_password.getText().toString(), phone, new ResponseCallback() {
            @Override
            public void onFailure(IOException e, String errorString) {
                hideLoading();
                showErrorResource(R.string.error_contact_your_system);
            }

            @Override
            public void onResponse(final String response) {
                hideLoading();
                // The server answers with a possibly quoted number, so quotes are removed before
                // parsing. Text that fails to parse leaves result at 0, and 0, unlisted codes and
                // an empty answer all count as success. Codes -2, 7 and 8 share one error message,
                // 12 shows another, and 2 fails without any message.
                String text = response.replace("\"", "");
                boolean isSuccess = true;
                if (text != null && text.length() > 0) {
                    int result = 0;
                    try {
                        result = Integer.parseInt(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    switch (result) {
                        case -2:
                            isSuccess = false;
                            showErrorResource(R.string.common_lblParolaUnuttumHata6);
                            break;
                        case 0:
                            break;
                        case 2:
                            isSuccess = false;
                            break;
                        case 7:
                            isSuccess = false;
                            showErrorResource(R.string.common_lblParolaUnuttumHata6);
                            break;
                        case 8:
                            isSuccess = false;
                            showErrorResource(R.string.common_lblParolaUnuttumHata6);
                            break;
                        case 12:
                            isSuccess = false;
                            showErrorResource(R.string.common_lblParolaUnuttumHata8);
                            break;
                        default:
                            break;
                    }
                }
                // On success the form is locked: the submit button and all three fields are
                // disabled, and the default instructions are replaced by the "sent" message. The
                // SMS flag picks SMS or mail wording for both the toast and that message.
                if (isSuccess) {
                    if (EEPApp.getInstance().isSmsActive()) {
                        showSuccessResource(R.string.password_reset_link_sent_sms);
                    } else {
                        showSuccessResource(R.string.password_reset_link_sent_mail);
                    }
                    disableButton(btn_forget_password_submit);
                    disableEditText(et_user_code_forget_password);
                    disableEditText(et_mail_forget_password);
                    disableEditText(et_phone_forget_password);
                    tv_forget_password_default_message.setVisibility(View.GONE);
                    TextView tv_reset_password_mail_send_message = findViewById(R.id.tv_reset_password_mail_send_message);
                    tv_reset_password_mail_send_message.setVisibility(View.VISIBLE);
                    if (EEPApp.getInstance().isSmsActive()) {
                        tv_reset_password_mail_send_message.setText(R.string.password_reset_link_will_be_sent_sms);
                    } else {
                        tv_reset_password_mail_send_message.setText(R.string.password_reset_link_will_be_sent_mail);
                    }
                }
            }
        });
    }

    /**
     * Fetches the settings that apply before anyone signs in, sets the SAML, SSO, reset-password
     * and SMS flags on the application object, and adjusts the login links to match. Both
     * callbacks end the same way: a saved token starts loginWithToken; otherwise a current user
     * whose two-factor type is NONE continues with requestWebApiToken; otherwise the form simply
     * stays.
     */
    private void loadCustomizationsBeforeLogin() {
        WebApi.getCustomizationsBeforeLogin(getApplicationContext(), new ResponseCallback() {
            @Override
            public void onFailure(IOException e, String errorString) {
                // On network failure all four feature flags are cleared and the reset link is made
                // INVISIBLE, but the login still continues below when a token or a ready user
                // exists.
                hideLoading();
                EEPApp.getInstance().setSamlActive(false);
                EEPApp.getInstance().setSsoActive(false);
                EEPApp.getInstance().setResetPasswordActive(false);
                EEPApp.getInstance().setSmsActive(false);
                tv_reset_password.setVisibility(View.INVISIBLE);
                if (savedToken != null) {
                    loginWithToken();
                } else if (EEPApp.getInstance().getCurrentUser() != null && EEPApp.getInstance().getCurrentUser().getHasTwoFactorValidation() == TwoFactorValidationType.NONE) {
                    requestWebApiToken();
                }
            }

            @Override
            public void onResponse(final String response) {
                hideLoading();
                if (response != null) {
                    GetCustomizationListBeforeLogin sysCustomizations = new Gson().fromJson(response, GetCustomizationListBeforeLogin.class);
                    // If the bound view is null, the callback returns here, which also skips the
                    // token and web API continuation at the end.
                    if (tv_reset_password == null) return;
                    int result = sysCustomizations.getIsSamlActive();
                    if (result == 1) {
                        EEPApp.getInstance().setSamlActive(true);
                        updateCancelButton();
                    } else {
                        EEPApp.getInstance().setSamlActive(false);
                        updateCancelButton();
                    }
                    // A value of 1 clears the reset-password flag and hides the reset link; any
                    // other value sets the flag and shows the link.
                    result = sysCustomizations.getIsCanResetPasswordActive();
                    if (result == 1) {
                        EEPApp.getInstance().setResetPasswordActive(false);
                        tv_reset_password.setVisibility(View.GONE);
                    } else {
                        EEPApp.getInstance().setResetPasswordActive(true);
                        tv_reset_password.setVisibility(View.VISIBLE);
                    }
                    result = sysCustomizations.getIsSSOActive();
                    // SSO value 0, or the app running under that one package name, hides the
                    // single-use password link; onCreate hides the same link for that package
                    // name.
                    if (result == 0 || EEPApp.getInstance().getPackageName().equalsIgnoreCase("com.jaltero.vakifakademi")) {
                        EEPApp.getInstance().setSsoActive(false);
                        forget_pass_btn.setVisibility(View.GONE);
                    } else {
                        EEPApp.getInstance().setSsoActive(true);
                        forget_pass_btn.setVisibility(View.VISIBLE);
                    }
                    result = sysCustomizations.getIsSMSActive();
                    // SMS value 1 shows the phone fields of the reset form and switches both
                    // explanatory texts to their SMS wording; any other value hides the phone
                    // fields and uses the mail wording.
                    if (result == 1) {
                        EEPApp.getInstance().setSmsActive(true);
                        et_phone_forget_password.setVisibility(View.VISIBLE);
                        et_phone_text_forget_password.setVisibility(View.VISIBLE);
                        tv_forget_password_default_message.setText(R.string.press_reset_password_msg_with_sms);
                        tv_sso_default_message.setText(R.string.sso_view_description_with_sms);
                    } else {
                        EEPApp.getInstance().setSmsActive(false);
                        et_phone_forget_password.setVisibility(View.GONE);
                        et_phone_text_forget_password.setVisibility(View.GONE);
                        tv_forget_password_default_message.setText(R.string.press_reset_password_msg_with_mail);
                        tv_sso_default_message.setText(R.string.sso_view_description_with_mail);
                    }
                    // When both recovery links are gone, the "don't remember your password"
                    // heading above them is hidden too.
                    if (tv_reset_password.getVisibility() == View.GONE
                            && forget_pass_btn.getVisibility() == View.GONE)
                        findViewById(R.id.tv_not_remember_password).setVisibility(View.GONE);
                } else {
                    // A null body is handled like a network failure: all flags are cleared and the
                    // reset link is hidden.
                    EEPApp.getInstance().setSamlActive(false);
                    EEPApp.getInstance().setSsoActive(false);
                    EEPApp.getInstance().setResetPasswordActive(false);
                    EEPApp.getInstance().setSmsActive(false);
                    tv_reset_password.setVisibility(View.INVISIBLE);
                }
                if (savedToken != null) {
                    loginWithToken();
                } else if (EEPApp.getInstance().getCurrentUser() != null && EEPApp.getInstance().getCurrentUser().getHasTwoFactorValidation() == TwoFactorValidationType.NONE) {
                    requestWebApiToken();
                }
            }
        });
    }

    /**
     * Last optional step of the post-login chain. Offline it completes immediately. Online it
     * stores the parsed settings when the body is non-empty and calls completeLogin in every
     * outcome, so a bad body or a failed request never blocks the login.
     */
    private void loadPasswordSettings() {
        if (EEPApp.getInstance().isNetworkConnected()) {
            WebApi.getPasswordSettings(this, null, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String errorString) {
                    hideLoading();
                    completeLogin();
                }

                @Override
                public void onResponse(final String response) {
                    try {
                        if (response != null && !response.isEmpty()) {
                            PasswordSettings passwordSettings = new Gson().fromJson(response, PasswordSettings.class);
                            AppPreferences.savePasswordSettings(LoginActivity.this, passwordSettings);
                        }
                    } catch (Exception e) {
                        hideLoading();
                        e.printStackTrace();
                    }
                    completeLogin();
                }
            });
        } else {
            completeLogin();
        }
    }

    /**
     * Fetches text templates, stores them in AppPreferences, and then either completes the login
     * or, when no password settings are stored yet, fetches those first. On request failure, an
     * empty TextTemplates object is saved so later readers find a value. A parse error leaves the
     * stored templates unchanged but still continues.
     */
    private void loadTextTemplates() {
        final TextTemplates textTemplates = new TextTemplates();
        if (EEPApp.getInstance().isNetworkConnected()) {
            WebApi.getTextTemplates(this, null, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String errorString) {
                    hideLoading();
                    AppPreferences.saveTextTemplates(LoginActivity.this, textTemplates);
                    LoginActivity.this.completeLogin();
                }

                @Override
                public void onResponse(final String response) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        ArrayList<TextTemplate> t_list = new ArrayList<>();
                        for (int i = 0, j = jsonArray.length(); i < j; i++) {
                            TextTemplate t = new Gson().fromJson(String.valueOf(jsonArray.get(i)), TextTemplate.class);
                            t_list.add(t);
                        }
                        textTemplates.setTextTemplates(t_list);
                        AppPreferences.saveTextTemplates(LoginActivity.this, textTemplates);
                    } catch (Exception e) {
                        hideLoading();
                        e.printStackTrace();
                    }
                    if (AppPreferences.getPasswordSettings(LoginActivity.this) != null) {
                        showLoading();
                        LoginActivity.this.completeLogin();
                    } else {
                        LoginActivity.this.loadPasswordSettings();
                    }
                }
            });
        } else {
            completeLogin();
        }
    }

    /**
     * Asks the server to send a single-use password to the given user code, mail or digit-only
     * phone. Requests are throttled: after a successful request a new one is blocked for three
     * minutes, and pressing send in that time just reopens the code entry panel with the remaining
     * countdown.
     */
    private void submitRequestPassword() {
        String phone = et_rp_phone.getText().toString().replace("(", "").replace(")", "").replace(" ", "");
        // Re-enables requests once the stored expiry has passed. With the initial expiry of 0 this
        // is always true on the first call.
        if (System.currentTimeMillis() >= passwordRequestExpiry) {
            canRequestPassword = true;
        }
        if (canRequestPassword) {
            WebApi.requestOneTimePassword(getApplicationContext(), et_rp_user_code.getText().toString(), et_rp_email.getText().toString(), phone, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String errorString) {
                    hideLoading();
                    showErrorResource(R.string.forget_password_no_user_found);
                    AppHelper.logAnalyticsEvent("Login", "LoginWithoutPassword", "Failed", null, getApplication());
                }

                @Override
                public void onResponse(final String response) {
                    hideLoading();
                    if (response != null) {
                        // A body of "0" or a null body means no matching user. Any other body
                        // counts as sent, and the expiry is set before showSingleUsePasswordScreen
                        // runs because that method derives its countdown length from
                        // passwordRequestExpiry.
                        if (!response.equals("0")) {
                            AppHelper.logAnalyticsEvent("Login", "LoginWithoutPassword", "Success", null, getApplication());
                            passwordRequestExpiry = (System.currentTimeMillis() + (1000 * 60 * 3));
                            canRequestPassword = false;
                            LoginActivity.this.showSingleUsePasswordScreen();
                            if (EEPApp.getInstance().isSmsActive()) {
                                showSuccessResource(R.string.sso_mail_or_sms_sent_sms);
                            } else {
                                showSuccessResource(R.string.sso_mail_or_sms_sent_mail);
                            }
                        } else {
                            showErrorResource(R.string.forget_password_no_user_found);
                            AppHelper.logAnalyticsEvent("Login", "LoginWithoutPassword", "Failed", null, getApplication());
                        }
                    } else {
                        showErrorResource(R.string.forget_password_no_user_found);
                        AppHelper.logAnalyticsEvent("Login", "LoginWithoutPassword", "Failed", null, getApplication());
                    }
                }
            });
        } else {
            hideLoading();
            showSingleUsePasswordScreen();
        }
    }

    /**
     * Leaves for company code entry. The once-shown flag is reset first, so the next login screen
     * offers the app icon dialog again. For codes in the resource list, an AppIconDialog with an
     * empty code is shown and the switch happens only when that dialog is dismissed; its confirm
     * action does nothing. Other codes switch immediately.
     */
    private void confirmCompanyChange() {
        String code = AppPreferences.getActiveCompanyCode(EEPApp.getInstance());
        AppPreferences.setCompanyCodeShown(EEPApp.getInstance(), false);
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.company_codes_array));
        boolean list_item = list.contains(code.replaceAll("İ","I").toLowerCase(Locale.ENGLISH));
        Logger.wtf("++++++++++++++++++++++" + code.replaceAll("İ","I").toLowerCase(Locale.ENGLISH));

        if (list_item) {
            AppIconDialog dialog = new AppIconDialog(this, "");
            dialog.setListener(new AppIconDialog.AppIconDialogListener() {
                @Override
                public void onDismissed() {
                    goToCompanyCode();
                    dialog.dismiss();
                }

                @Override
                public void onConfirmed() {

                }
            });
            dialog.show();
        } else {
            goToCompanyCode();
        }

    }

    /**
     * Returns the intent's "token" extra, or null when there are no extras or the extra is missing
     * or empty, so savedToken is either null or non-empty.
     */
    private String getTokenExtra() {
        String s;
        if (this.getIntent().getExtras() != null) {
            s = this.getIntent().getStringExtra("token");
            if (s != null && !s.isEmpty()) {
                return s;
            }
        }
        return null;
    }

    /**
     * Starts the token login. The result comes back in TokenLoginTask.onPostExecute, which hides
     * the loading indicator in every case.
     */
    private void loginWithToken() {
        if (EEPApp.getInstance() != null)
            AppHelper.logAnalyticsEvent("Login", " LoginWithScheme", "", null, EEPApp.getInstance());
        showLoading();
        new TokenLoginTask().execute(savedToken);
    }

    /**
     * Second step of the post-login chain: fetches a fixed list of customization codes and saves
     * them through DatabaseHelper. After a response, the chain continues to loadTextTemplates even
     * if parsing failed. A network failure hides loading, reveals the login content and stops the
     * chain there. Offline, the login completes directly.
     */
    public void loadSystemCustomizations() {
        if (EEPApp.getInstance().isNetworkConnected()) {
            int[] cusInts = new int[]{5, 6, 17, 42, 124, 200, 213, 214, 256, 261, 262, 140, 16, 272};
            WebApi.getSystemCustomizations(this, cusInts, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String errorString) {
                    hideLoading();
                    rl_login_content.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(final String response) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        ArrayList<SystemCustomization> sc_list = new ArrayList<>();
                        for (int i = 0, j = jsonArray.length(); i < j; i++) {
                            SystemCustomization sc = new Gson().fromJson(String.valueOf(jsonArray.get(i)), SystemCustomization.class);
                            sc_list.add(sc);
                        }
                        SystemCustomizations systemCustomizations = new SystemCustomizations();
                        systemCustomizations.setSystemCustomizations(sc_list);
                        DatabaseHelper dbH = DatabaseHelper.getInstance();
                        dbH.saveSystemCustomizations(systemCustomizations);
                        new SystemCustomizations().setSystemCustomizations(dbH.getSystemCustomizations());
                    } catch (Exception e) {
                        hideLoading();
                        e.printStackTrace();
                    }
                    LoginActivity.this.loadTextTemplates();
                }
            });
        } else {
            completeLogin();
        }
    }

    /**
     * First step of the post-login chain: fetches a list of system variables, some by fixed code
     * and some by SystemVariables2 codes. A few values are applied straight to the application
     * object while scanning, then the whole list is saved to the database. A network failure
     * reveals the login form and stops; offline, the login completes directly.
     */
    public void loadSystemVariables() {
        if (EEPApp.getInstance().isNetworkConnected()) {
            int[] cusInts = new int[]{200, 17, 213, 214, 5, 6, 42, 124, 242, 243, 33, 34, 35,
                    SystemVariables2.SystemVariables_Company_Logo_URL.getCode(),
                    SystemVariables2.SystemVariables_Company_Background_Color_Code.getCode(),
                    SystemVariables2.SystemVariables_Company_Instruction_Color_Code.getCode(),
                    SystemVariables2.SystemVariables_Download_Context_Access.getCode(),
                    SystemVariables2.SystemVariables_SSO.getCode()
            };

            WebApi.getSystemVariables(this, cusInts, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String errorString) {
                    hideLoading();
                    rl_login_content.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(final String response) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        ArrayList<SystemVariable> sc_list = new ArrayList<>();
                        String evidServiceUrl = "";
                        String evidClientID = "";
                        for (int i = 0, j = jsonArray.length(); i < j; i++) {
                            SystemVariable sc = new Gson().fromJson(String.valueOf(jsonArray.get(i)),
                                    SystemVariable.class);
                            // Code "242" sets the base URL to its value plus "/api/", so a value V
                            // becomes V + "/api/"; the same string is kept for the user record
                            // below. Code "243" sets the client id.
                            if (sc.getCode().equals("242")) {
                                EEPApp.getInstance().setBaseUrl(sc.getValue() + "/api/");
                                evidServiceUrl = sc.getValue() + "/api/";
                            } else if (sc.getCode().equals("243")) {
                                EEPApp.getInstance().setClientId(sc.getValue());
                                evidClientID = sc.getValue();
                            } else if (sc.getCode().equals("33")) {
                                // Codes "33", "34" and "35" are parsed as integers. A non-numeric
                                // value throws, which the outer catch handles, and that skips the
                                // rest of the loop and the database save for this response.
                                EEPApp.getInstance().setMaxGapAnswerLength(Integer.parseInt(sc.getValue()));
                            } else if (sc.getCode().equals("34")) {
                                EEPApp.getInstance().setMaxCommentLength(Integer.parseInt(sc.getValue()));
                            } else if (sc.getCode().equals("35")) {
                                EEPApp.getInstance().setQuestionInfoFlag(Integer.parseInt(sc.getValue()));
                            } else if (String.valueOf(SystemVariables2.SystemVariables_SSO.getCode()).equals(sc.getCode())) {
                                AppPreferences.saveEncryptedValue(LoginActivity.this, String.valueOf(SystemVariables2.SystemVariables_SSO.getCode()),
                                        sc.getValue());
                            }
                            sc_list.add(sc);
                        }

                        // Only when both "242" and "243" arrived are the two values copied into
                        // the current user and saved, so a partial response leaves the stored user
                        // unchanged.
                        if (evidServiceUrl.length() > 0 && evidClientID.length() > 0) {
                            User user = EEPApp.getInstance().getCurrentUser();
                            user.setEvidServiceUrl(evidServiceUrl);
                            user.setEvidClientID(evidClientID);
                            DatabaseHelper dbH = DatabaseHelper.getInstance();
                            dbH.saveUser(user);
                        }

                        SystemVariables systemVariables = new SystemVariables();
                        systemVariables.setSystemVariables(sc_list);
                        DatabaseHelper dbH = DatabaseHelper.getInstance();
                        dbH.saveSystemVariables(systemVariables);
                    } catch (Exception e) {
                        hideLoading();
                        e.printStackTrace();
                    }
                    // Continues the chain and, separately, starts ConfigLoadTask, so offline data
                    // sync runs in the background while the remaining settings load.
                    LoginActivity.this.loadSystemCustomizations();
                    new ConfigLoadTask().execute();
                }
            });
            Logger.wtf("");

        } else {
            completeLogin();
        }
    }

    /**
     * Runs CourseWebService.syncOfflineData on a background thread; the string it returns is not
     * used when the task finishes.
     */
    private class ConfigLoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return CourseWebService.syncOfflineData(getApplicationContext());
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    /**
     * Hides all six panels with INVISIBLE and resets the cancel link through updateCancelButton.
     * Callers then show one panel and, for any panel other than normal login, overwrite the cancel
     * link with the back text, which must come after this call to take effect.
     */
    void hideAllLayouts() {
        lyNormalLogin.setVisibility(View.INVISIBLE);
        lyRequestPassword.setVisibility(View.INVISIBLE);
        updateCancelButton();
        layout_login_two_factor_authentication.setVisibility(View.INVISIBLE);
        layout_login_two_factor_authentication_request_again.setVisibility(View.INVISIBLE);
        layout_foget_password.setVisibility(View.INVISIBLE);
        layout_login_single_use_password_validation.setVisibility(View.INVISIBLE);
    }

    /**
     * Final step of every login path. It stores the user's language, opens the main screen through
     * goToMain, records the login state only when the user has no pending two-factor (null or
     * NONE), and finishes this activity.
     */
    public void completeLogin() {
        AppPreferences.setUserLang(this, EEPApp.getInstance().getCurrentUser().getUserLanguageCode());
        goToMain();
        if (EEPApp.getInstance().getCurrentUser().getHasTwoFactorValidation() == null || EEPApp.getInstance().getCurrentUser().getHasTwoFactorValidation() == TwoFactorValidationType.NONE) {
            EEPApp.getInstance().setLoginState(EEPApp.getInstance().isLoggedIn());
        }
        finish();
    }

    /**
     * Drops the current company entirely: its service URL, cached components, database record and
     * all four feature flags. It then starts CompanyCodeActivity with NEW_TASK and CLEAR_TASK, so
     * this activity's task is cleared rather than kept on the back stack.
     */
    void goToCompanyCode() {
        EEPApp.getInstance().setCompanyServiceUrl(null);
        EEPApp.getInstance().resetCompanyComponents();
        DatabaseHelper.getInstance().deleteCompany();
        EEPApp.getInstance().setSamlActive(false);
        EEPApp.getInstance().setSsoActive(false);
        EEPApp.getInstance().setResetPasswordActive(false);
        EEPApp.getInstance().setSmsActive(false);
        if (countDownTimer != null) countDownTimer.cancel();
        Intent intent = new Intent(this, CompanyCodeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Shows the two-factor code panel for the current user. It reuses a code that is still valid,
     * or requests a new one, and (re)starts the countdown. Previously recorded wrong attempts are
     * reloaded first, so reopening the screen does not reset the three-attempt limit.
     */
    void showTwoFactorScreen() {
        final User currentUser = EEPApp.getInstance().getCurrentUser();
        invalidAttempts = AppPreferences.getTwoFactorBlock(this, currentUser.getUserID());
        if (invalidAttempts >= 3) {
            attemptsExhausted = true;
        }
        et_verification_code_two_factor_authentication.setText("");
        if (currentUser.getHasTwoFactorValidation() == TwoFactorValidationType.SMS) {
            tv_verifiy_two_factor_authentication_alert.setText(getString(R.string.two_factor_authentication_sended_code_sms));
        } else if (currentUser.getHasTwoFactorValidation() == TwoFactorValidationType.EMAIL) {
            tv_verifiy_two_factor_authentication_alert.setText(getString(R.string.two_factor_authentication_sended_code_email));
        }
        // The user's timeout is in minutes, so 2 becomes 120000 ms; a null or non-positive timeout
        // falls back to 300000 ms.
        if (currentUser != null && currentUser.getTwoFactorValidationTimeoutMinute() != null && currentUser.getTwoFactorValidationTimeoutMinute() > 0) {
            validationTimeout = currentUser.getTwoFactorValidationTimeoutMinute() * 60 * 1000;
        } else {
            validationTimeout = 5 * 60 * 1000;
        }
        Date date = AppPreferences.getVerificationCodeRequestTime(this, currentUser.getUserID());
        Logger.wtf("Time: " + date.toString() + " time2: " + new Date().toString());
        // If the last request time lies in the past, the elapsed milliseconds decide whether that
        // code is still valid. Example: with a 300000 ms window and a request 60000 ms ago, the
        // window shrinks to 240000 ms and no new code is sent. A request time in the future goes
        // to the last branch, which starts the timer with the current window without sending.
        if (date.before(new Date())) {
            int remainingTime = (int) TimeUnit.MILLISECONDS.toMillis(new Date().getTime() - date.getTime());
            if (remainingTime > 0 && remainingTime < validationTimeout) {
                validationTimeout -= remainingTime;
                Logger.wtf("smsVerificationRemainingTime: " + validationTimeout);
                // With attempts exhausted, the request-again panel is shown instead of the entry
                // panel. The timer started below then shows the remaining wait on that panel.
                if (attemptsExhausted) {
                    showRequestAgainLayout();
                    attemptsExhausted = true;
                } else {
                    hideAllLayouts();
                    layout_login_two_factor_authentication.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.VISIBLE);
                    tvCancel.setText(R.string.native_player_error_page_back1);
                }
                createTwoFactorTimer();
                countDownTimer.start();
            } else {
                // Window expired (or request time reset to epoch 0): the wrong-attempt count and
                // the request time are reset, a fresh full-length timer starts, and a new code is
                // sent.
                AppPreferences.setTwoFactorBlock(this, 0, EEPApp.getInstance().getCurrentUser().getUserID());
                AppPreferences.setVerificationCodeRequestTime(this, currentUser.getUserID(), new Date());
                attemptsExhausted = false;
                createTwoFactorTimer();
                countDownTimer.start();
                showLoading();
                WebApi.sendTwoFactorCode(this, new ResponseCallback() {
                    @Override
                    public void onFailure(IOException e, String errorString) {
                        // A failed send shows a channel-specific error, stops the timer, and sets
                        // the request time to epoch 0 so the next attempt sends a fresh code. It
                        // also clears ready and returns to normal login.
                        LoginActivity.this.hideLoading();
                        if (currentUser != null) {
                            if (currentUser.getHasTwoFactorValidation() == TwoFactorValidationType.SMS) {
                                showErrorResource(R.string.verification_code_sms_send_fail_message);
                            } else if (currentUser.getHasTwoFactorValidation() == TwoFactorValidationType.EMAIL) {
                                showErrorResource(R.string.verification_code_email_send_fail_message);
                            }
                        } else if (errorString != null && errorString.length() > 0) {
                            showError(errorString);
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        AppPreferences.setVerificationCodeRequestTime(LoginActivity.this, currentUser.getUserID(), new Date(0));
                        EEPApp.getInstance().ready = false;
                        if (countDownTimer != null) countDownTimer.cancel();
                        hideAllLayouts();
                        lyNormalLogin.setVisibility(View.VISIBLE);
                        updateCancelButton();
                    }

                    @Override
                    public void onResponse(String response) {
                        LoginActivity.this.hideLoading();
                        // Only the literal body "true" (in any case) counts as sent; anything else
                        // goes through the failure handler above.
                        if (response != null && response.equalsIgnoreCase("true")) {
                            hideAllLayouts();
                            layout_login_two_factor_authentication.setVisibility(View.VISIBLE);
                            tvCancel.setVisibility(View.VISIBLE);
                            tvCancel.setText(R.string.native_player_error_page_back1);
                        } else {
                            onFailure(null, "");
                        }
                    }
                });
            }
        } else {
            createTwoFactorTimer();
            countDownTimer.start();
            hideAllLayouts();
            layout_login_two_factor_authentication.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(R.string.native_player_error_page_back1);
        }
        // The click listener is replaced on every call. An empty code only marks the field red;
        // otherwise the code goes to validateTwoFactorCode.
        btn_verifiy_two_factor_authentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String validationCode = et_verification_code_two_factor_authentication.getText().toString();
                if (validationCode.isEmpty()) {
                    et_verification_code_two_factor_authentication.setBackgroundResource(R.drawable.border_red);
                    showErrorResource(R.string.login_fill_all_message);
                } else {
                    et_verification_code_two_factor_authentication.setBackgroundResource(R.drawable.border_white);
                    showLoading();
                    validateTwoFactorCode(validationCode);
                }
            }
        });
    }

    /**
     * Shows the panel offered after too many wrong codes. Whether its button is enabled is set
     * separately by setRequestAgainButtonDisabled from the timer.
     */
    void showRequestAgainLayout() {
        hideAllLayouts();
        layout_login_two_factor_authentication_request_again.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setText(R.string.native_player_error_page_back1);
    }

    /**
     * The work is posted to the UI thread because it is reached from network callbacks. It cancels
     * any countdown, passes the per-user "openAbout" preference as an extra, starts MainActivity
     * and finishes this screen.
     */
    public void goToMain() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (countDownTimer != null) countDownTimer.cancel();
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("openAbout", AppPreferences.shouldOpenAboutPage(
                        LoginActivity.this, EEPApp.getInstance().getCurrentUser().getUserID()));
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Shows the single-use password entry panel with a countdown to passwordRequestExpiry. For
     * example, a request made 60 s ago gives a 120000 ms timer. When it runs out, the screen
     * returns to normal login and a new request is allowed.
     */
    void showSingleUsePasswordScreen() {
        hideAllLayouts();
        layout_login_single_use_password_validation.setVisibility(View.VISIBLE);
        if (EEPApp.getInstance().isSmsActive()) {
            et_single_use_password_description.setText(R.string.single_use_password_code_view_description_sms);
        } else {
            et_single_use_password_description.setText(R.string.single_use_password_code_view_description_mail);
        }
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setText(R.string.native_player_error_page_back1);
        et_single_use_password.setText("");
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(passwordRequestExpiry - System.currentTimeMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tv_verifiy_remaining_time_single_use_password != null) {
                    // The text is built from minutes and leftover seconds: 125000 ms gives Minutes
                    // 2 and Seconds 5, that is "2 <dakika>, 5 <saniye>". Below one minute, only
                    // the seconds part appears.
                    int Hours = (int) millisUntilFinished / 3600;
                    long Minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                    long Seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                    String time = "";
                    if (Minutes > 0) {
                        time += String.format("%d %s, ", Minutes, getString(R.string.dakika));
                    }
                    if (Seconds >= 0) {
                        time += String.format("%d %s", Seconds, getString(R.string.saniye));
                    }
                    // If the user has left the panel, the timer cancels itself on its next tick
                    // instead of updating hidden text.
                    if (layout_login_single_use_password_validation.getVisibility() == View.VISIBLE)
                        tv_verifiy_remaining_time_single_use_password.setText(time);
                    else
                        countDownTimer.cancel();
                }
            }

            @Override
            public void onFinish() {
                hideAllLayouts();
                lyNormalLogin.setVisibility(View.VISIBLE);
                canRequestPassword = true;
            }
        };
        countDownTimer.start();
        btn_verifiy_single_use_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = et_single_use_password.getText().toString();
                if (password.isEmpty()) {
                    et_single_use_password.setBackgroundResource(R.drawable.border_red);
                    showErrorResource(R.string.login_fill_all_message);
                } else {
                    et_single_use_password.setBackgroundResource(R.drawable.border_white);
                    showLoading();
                    // The typed single-use password goes through TokenLoginTask, the same server
                    // check as a launch token, so on success it also skips two-factor.
                    new TokenLoginTask().execute(password);
                }
            }
        });
    }

    /**
     * Called only on the onCreate path that shows the form. It shows any pending application
     * message once and clears its flag, and it binds the field watchers of both recovery forms.
     */
    public void initSetup() {
        if (EEPApp.getInstance().isCustomPackage()) {
            // Check to see if this device is rooted, and alert the user if so
            if (RootDetector.isDeviceRooted()) {
                AppHelper.showMessageDialog(this, getString(R.string.rooted_warning));
            }
        }

        if (EEPApp.getInstance().hasPendingMessage) {
            showSuccessMessage(EEPApp.getInstance().pendingMessage);
            EEPApp.getInstance().hasPendingMessage = false;
        }
        bindForgetPasswordWatchers();
        bindRequestPasswordWatchers();
    }

    /**
     * Gets a web API token for the restored user and then starts the post-login chain at
     * loadSystemVariables. A "NotUsedError" body shows the expired dialog with true. A failed
     * request or an unparsable body starts LaunchTask on the thread pool instead. Offline, the
     * login completes without a token.
     */
    public void requestWebApiToken() {
        if (EEPApp.getInstance().isNetworkConnected()) {
            WebApi.requestToken(this, new ResponseCallback() {

                @Override
                public void onFailure(IOException e, String errorString) {
                    new LaunchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                @Override
                public void onResponse(String response) {
                    try {
                        if (response.equals("NotUsedError")) {
                            showExpiredDialog(Boolean.valueOf(true));
                        } else {
                            JSONObject mainObject = new JSONObject(response);
                            EEPApp.getInstance().getCurrentUser().setUserWebApiToken(mainObject.optString("Token"));
                            LoginActivity.this.loadSystemVariables();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new LaunchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
        } else {
            completeLogin();
        }
    }

    /**
     * Builds (but does not start) the two-factor countdown for validationTimeout milliseconds,
     * replacing any running timer. Every caller calls start() right after.
     */
    void createTwoFactorTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(validationTimeout, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tv_verifiy_remaining_time_two_factor_authentication != null) {
                    int Hours = (int) millisUntilFinished / 3600;
                    long Minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                    long Seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                    String time = "";
                    if (Minutes > 0) {
                        time += String.format("%d %s, ", Minutes, getString(R.string.dakika));
                    }
                    if (Seconds >= 0) {
                        time += String.format("%d %s", Seconds, getString(R.string.saniye));
                    }
                    // On the entry panel, each tick shows the remaining time. On the request-again
                    // panel with attempts exhausted, the time is inserted into the message with a
                    // bold font and 1.3× size, and the button is kept disabled. If that panel is
                    // visible without exhaustion, the timer ends at once.
                    if (layout_login_two_factor_authentication.getVisibility() == View.VISIBLE) {
                        tv_verifiy_remaining_time_two_factor_authentication.setText(time);
                    } else if (layout_login_two_factor_authentication_request_again.getVisibility() == View.VISIBLE) {
                        if (attemptsExhausted) {
                            Typeface typeface = ResourcesCompat.getFont(EEPApp.getInstance(), R.font.lato_black);
                            ArrayList<SpanObject> spanObjects = new ArrayList<>();
                            spanObjects.add(new SpanObject(time, new CustomTypefaceSpan("", typeface)));
                            spanObjects.add(new SpanObject(time, new RelativeSizeSpan(1.3f)));
                            tv_validation_code_request_again_alert.setText(AppHelper.applySpans(getString(R.string.invalid_verification_code_remaining_time, time), spanObjects));
                            setRequestAgainButtonDisabled(true);
                        } else {
                            countDownTimer.onFinish();
                            countDownTimer.cancel();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // When the window runs out with attempts left, the user goes back to normal login,
                // because the code has expired. With attempts exhausted, the request-again panel
                // stays and its button is enabled, so a new code can only be requested after the
                // wait.
                if (!attemptsExhausted) {
                    onClickBackButton();
                } else {
                    showRequestAgainLayout();
                    if (layout_login_two_factor_authentication_request_again.getVisibility() == View.VISIBLE && attemptsExhausted)
                        setRequestAgainButtonDisabled(false);
                }
                attemptsExhausted = false;
            }
        };
    }

    private void enableButton(EncButton button) {
        button.setEnabled(true);
        button.setTextColor(ContextCompat.getColor(this, R.color.white));
        button.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
    }

    private void disableButton(EncButton button) {
        button.setEnabled(false);
        button.setTextColor(ContextCompat.getColor(this, R.color.button_passive_text_color));
        button.setBackgroundColor(ContextCompat.getColor(this, R.color.button_passive_background_color));
    }

    /**
     * With resetText true the field is cleared. That fires its watchers, which re-enable its
     * sibling fields. The border drawable replaces the flat background that disableEditText sets.
     */
    private void enableEditText(EncEditText editText, Boolean resetText) {
        editText.setEnabled(true);
        if (resetText) editText.setText("");
        editText.setTextColor(ContextCompat.getColor(this, R.color.white));
        editText.setBackgroundResource(R.drawable.border_white);
        editText.setHintTextColor(ContextCompat.getColor(this, R.color.lightGray));
    }

    /**
     * Greys the text only when the field has content, and swaps the border drawable for a flat
     * passive colour; enableEditText restores the border.
     */
    private void disableEditText(EncEditText editText) {
        editText.setEnabled(false);
        if (!editText.getText().toString().isEmpty()) {
            editText.setTextColor(ContextCompat.getColor(this, R.color.button_passive_text_color));
        }
        editText.setBackgroundColor(ContextCompat.getColor(this, R.color.button_passive_background_color));
        editText.setHintTextColor(ContextCompat.getColor(this, R.color.lightGrayWith_alpha));
    }

    /**
     * While a current user exists and ready is false, the activity context is wrapped in the
     * user's language. login_click sets ready to true, and proceedWithUser clears it after
     * requesting recreate(), so the recreated screen appears in the user's language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (EEPApp.getInstance().getCurrentUser() != null && !EEPApp.getInstance().ready)
            super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase, EEPApp.getInstance().getCurrentUser().getUserLanguageStringCode()));
        else
            super.attachBaseContext(newBase);
    }

    @OnClick(R.id.forget_pass_btn)
    public void forget_password_click(View view) {
        // While a single-use password is still pending, the link reopens the code entry panel with
        // its countdown instead of a fresh request form.
        if (canRequestPassword) {
            hideAllLayouts();
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(R.string.native_player_error_page_back1);
            lyRequestPassword.setVisibility(View.VISIBLE);
            if (!EEPApp.getInstance().isSmsActive()) {
                et_rp_phone.setVisibility(View.GONE);
                et_rp_phone_text.setVisibility(View.GONE);
            } else {
                et_rp_phone.setVisibility(View.VISIBLE);
                et_rp_phone_text.setVisibility(View.VISIBLE);
            }
            // The form is reset on every opening: the button is re-enabled and all three fields
            // are enabled and cleared.
            enableButton(sendPassword_btn);
            enableEditText(et_rp_user_code, true);
            enableEditText(et_rp_email, true);
            enableEditText(et_rp_phone, true);
        } else {
            showSingleUsePasswordScreen();
        }
    }

    @OnClick(R.id.btn_loginEmail)
    public void login_click(View view) {
        hideKeyboard();
        // ready marks a credential login started from this screen. proceedWithUser reads it to
        // recreate the activity before a two-factor step, and it is set even when validation below
        // stops the login.
        EEPApp.getInstance().ready = true;
        String user_code = et_user_code.getText().toString().trim();
        String pass = et_password.getText().toString().trim();
        if (!EEPApp.getInstance().isNetworkConnected()) {
            Toast.makeText(this, R.string.internet_connection_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both trimmed fields are required. LoginTask runs the check off the UI thread and handles
        // the result in onPostExecute.
        if (!user_code.isEmpty() && !pass.isEmpty()) {
            new LoginTask().execute(user_code, pass);
            showLoading();
        } else {
            showErrorResource(R.string.login_fill_all_message);
            if (user_code.isEmpty()) {
                et_user_code.setBackgroundResource(R.drawable.border_red);
            }
            if (pass.isEmpty()) {
                et_password.setBackgroundResource(R.drawable.border_red);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On the normal panel, custom non-SAML packages need a second press within two seconds.
        // After that, or for any other package, SAML returns to InitalLoginActivity as a new
        // cleared task, and otherwise confirmCompanyChange runs. On any other panel, back behaves
        // like the cancel link.
        if (lyNormalLogin.getVisibility() == View.VISIBLE) {
            if (backPressCount == 0 && !EEPApp.getInstance().isSamlActive() && EEPApp.getInstance().isCustomPackage()) {
                Toast.makeText(this, R.string.touch_back_again_to_exit, Toast.LENGTH_SHORT).show();
                backPressCount++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressCount = 0;
                    }
                }, 2000);
            } else {
                if (EEPApp.getInstance().isSamlActive()) {
                    if (countDownTimer != null) countDownTimer.cancel();
                    Intent intent = new Intent(this, InitalLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    confirmCompanyChange();
                }
            }
        } else {
            onClickBackButton();
        }
    }

    /**
     * Cancels any countdown, then acts by panel. On the normal panel with SAML, it sets ready and
     * delegates to onBackPressed, which opens the initial login screen. On the normal panel
     * without SAML, it offers the company change. On any other panel, it returns to normal login.
     */
    @OnClick(R.id.tv_cancel)
    public void onClickBackButton() {
        if (countDownTimer != null) countDownTimer.cancel();
        if (lyNormalLogin.getVisibility() == View.VISIBLE && EEPApp.getInstance().isSamlActive()) {
            EEPApp.getInstance().ready = true;
            onBackPressed();
        } else if (lyNormalLogin.getVisibility() == View.VISIBLE) {
            confirmCompanyChange();
        } else {
            hideAllLayouts();
            lyNormalLogin.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_validation_code_request_again)
    public void onClick_btn_validation_code_request_again() {
        // The counters and the stored block are cleared before showTwoFactorScreen runs. The
        // button is enabled only by the timer's onFinish, after the window has run out, so
        // showTwoFactorScreen normally finds the last request outside the window and sends a new
        // code.
        invalidAttempts = 0;
        attemptsExhausted = false;
        AppPreferences.setTwoFactorBlock(this, 0, EEPApp.getInstance().getCurrentUser().getUserID());
        showTwoFactorScreen();
    }

    @OnClick(R.id.tv_reset_password)
    public void onClick_tv_reset_password() {
        // Opens the password reset panel with the phone fields shown only when SMS is active. It
        // clears and re-enables the fields and button and restores the default message, undoing
        // the locked state left by a previous successful submit.
        hideAllLayouts();
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setText(R.string.native_player_error_page_back1);
        layout_foget_password.setVisibility(View.VISIBLE);
        if (!EEPApp.getInstance().isSmsActive()) {
            et_phone_forget_password.setVisibility(View.GONE);
            et_phone_text_forget_password.setVisibility(View.GONE);
        } else {
            et_phone_forget_password.setVisibility(View.VISIBLE);
            et_phone_text_forget_password.setVisibility(View.VISIBLE);
        }
        enableButton(btn_forget_password_submit);
        enableEditText(et_user_code_forget_password, true);
        enableEditText(et_mail_forget_password, true);
        enableEditText(et_phone_forget_password, true);
        tv_forget_password_default_message.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_reset_password_mail_send_message).setVisibility(View.GONE);
        btn_forget_password_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation order: connection first, then at least one identifier, then mail
                // format, then phone length (SMS only). Only when all pass does
                // submitForgetPassword run. Borders are reset to white only on enabled fields,
                // because disabled ones carry the passive background.
                if (!EEPApp.getInstance().isNetworkConnected()) {
                    showErrorResource(R.string.internet_connection_error);
                } else if (et_mail_forget_password.getText().toString().isEmpty() && et_user_code_forget_password.getText().toString().isEmpty() && et_phone_forget_password.getText().toString().isEmpty()) {
                    showErrorResource(R.string.login_fill_all_message);
                    et_mail_forget_password.setBackgroundResource(R.drawable.border_red);
                    et_user_code_forget_password.setBackgroundResource(R.drawable.border_red);
                    et_phone_forget_password.setBackgroundResource(R.drawable.border_red);
                } else {
                    if (et_mail_forget_password.isEnabled())
                        et_mail_forget_password.setBackgroundResource(R.drawable.border_white);
                    if (et_user_code_forget_password.isEnabled())
                        et_user_code_forget_password.setBackgroundResource(R.drawable.border_white);
                    if (et_phone_forget_password.isEnabled())
                        et_phone_forget_password.setBackgroundResource(R.drawable.border_white);
                    if (!et_mail_forget_password.getText().toString().isEmpty() && !EmailValidator.isValid(et_mail_forget_password.getText().toString())) {
                        et_mail_forget_password.setBackgroundResource(R.drawable.border_red);
                        showErrorResource(R.string.invalid_mail_alert);
                    } else {
                        // A fully masked phone number "(XXX) XXX XX XX" is 15 characters long
                        if (EEPApp.getInstance().isSmsActive()) {
                            String phone = et_phone_forget_password.getText().toString();
                            // A partly typed number such as "(555) 123 45" has 12 characters and
                            // is rejected; an empty phone passes because mail or user code is used
                            // instead.
                            if (!phone.isEmpty() && phone.length() != 15) {
                                et_phone_forget_password.setBackgroundResource(R.drawable.border_red);
                                showErrorResource(R.string.invalid_phone_alert);
                                return;
                            }
                        }
                        showLoading();
                        submitForgetPassword();
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Crash reporting keys are best-effort; any exception, for example when there is no
        // current user yet, is swallowed so the screen still opens.
        try {
            FirebaseCrashlytics.getInstance().setCustomKey("CompanyURL", EEPApp.getInstance().getServiceEndpoint());
            FirebaseCrashlytics.getInstance().setCustomKey("Company", AppHelper.base64Encode(EEPApp.getInstance().getCurrentUser().getUserCompanyName()));
        } catch (Exception e) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.topBarColorWithAlpha));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Phones are locked to portrait and tablets to landscape.
        this.setRequestedOrientation(!EEPApp.getInstance().isTablet() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        showCompanyDialogOnce();
        setCompanyLogo();
        TextView txt_versionName = findViewById(R.id.tv_versionName);
        txt_versionName.setText(String.format("v%s(%s)", "2.4.4", 179));

        if (EEPApp.getInstance().getPackageName().equalsIgnoreCase("com.jaltero.vakifakademi")) {
            forget_pass_btn.setVisibility(View.GONE);
        }

        // The stored user and the launch token pick the start path. A stored user without pending
        // two-factor hides the form and continues automatically through
        // loadCustomizationsBeforeLogin. Otherwise preferences are cleared and the form is
        // prepared.
        DatabaseHelper dbHelper = DatabaseHelper.getInstance();
        User user = dbHelper.getUser();
        savedToken = getTokenExtra();
        if (user != null && user.getHasTwoFactorValidation() == TwoFactorValidationType.NONE) {
            showLoading();
            rl_login_content.setVisibility(View.INVISIBLE);
            EEPApp.getInstance().setUser(user);
            loadCustomizationsBeforeLogin();
        } else {
            AppPreferences.clearAllPreferences(this);
            Logger.wtf("sharedPreferencesManager.clearPreferences");
            initSetup();
            // With no stored user, or when ready is set, only the pre-login settings are loaded
            // (and a launch token, if any, is used). A stored user with pending two-factor and
            // ready false, as on the recreated screen after a credential login, goes straight to
            // proceedWithUser and on to the two-factor step.
            if (user == null || user.getHasTwoFactorValidation() == TwoFactorValidationType.NONE || EEPApp.instance.ready) {
                showLoading();
                loadCustomizationsBeforeLogin();
            } else {
                proceedWithUser(user);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A loading indicator is never left on screen while the activity is paused.
        hideLoading();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered with the application object on every resume; focus is cleared so the login
        // fields do not start focused.
        EEPApp.getInstance().setLoggedIn(this);
        AppHelper.logViewItem("Login", this);
        et_user_code.clearFocus();
        et_password.clearFocus();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Validates the single-use password request with the same order of checks as the reset form
     * and then calls submitRequestPassword. The phone length check uses the untrimmed masked text,
     * where a complete number has 15 characters.
     */
    @OnClick(R.id.sendPassword_btn)
    public void requestPassword(View view) {
        String user_code = et_rp_user_code.getText().toString().trim();
        String mail = et_rp_email.getText().toString().trim();
        String phone = et_rp_phone.getText().toString().trim();
        if (!EEPApp.getInstance().isNetworkConnected()) {
            showErrorResource(R.string.internet_connection_error);
        } else if (user_code.isEmpty() && mail.isEmpty() && phone.isEmpty()) {
            showErrorResource(R.string.login_fill_all_message);
            et_rp_user_code.setBackgroundResource(R.drawable.border_red);
            et_rp_email.setBackgroundResource(R.drawable.border_red);
            et_rp_phone.setBackgroundResource(R.drawable.border_red);
        } else {
            if (et_rp_user_code.isEnabled())
                et_rp_user_code.setBackgroundResource(R.drawable.border_white);
            if (et_rp_email.isEnabled())
                et_rp_email.setBackgroundResource(R.drawable.border_white);
            if (et_rp_phone.isEnabled())
                et_rp_phone.setBackgroundResource(R.drawable.border_white);
            if (!mail.isEmpty() && !EmailValidator.isValid(mail)) {
                et_rp_email.setBackgroundResource(R.drawable.border_red);
                showErrorResource(R.string.invalid_mail_alert);
            } else {
                if (EEPApp.getInstance().isSmsActive()) {
                    String phone2 = et_rp_phone.getText().toString();
                    if (!phone2.isEmpty() && phone2.length() != 15) {
                        et_rp_phone.setBackgroundResource(R.drawable.border_red);
                        showErrorResource(R.string.invalid_phone_alert);
                        return;
                    }
                }
                showLoading();
                submitRequestPassword();
            }
        }
    }

    /**
     * Turns the server's user list into one user and passes it to proceedWithUser. When it cannot
     * decide, it asks the user for an email address. Dates are parsed in the
     * "yyyy-MM-dd'T'HH:mm:ss" format, and a null or empty list shows the account error.
     */
    private void handleUserList(String response) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        User[] user_array = (gsonBuilder.create()).fromJson(response, User[].class);

        if (user_array == null || user_array.length == 0) {
            tokenLogin = false;
            hideLoading();
            showErrorResource(R.string.account_login_error_message);
        } else {
            ArrayList<User> userList = new ArrayList<>();
            for (int i = 0; i < user_array.length; i++) {
                userList.add(user_array[i]);
            }
            if (userList.size() == 0) {
                tokenLogin = false;
                hideLoading();
                showErrorResource(R.string.account_login_error_message);
            } else if (userList.size() == 1) {
                // For a token or single-use password login, the only user's two-factor is switched
                // off here and the flag is cleared.
                if (tokenLogin) {
                    userList.get(0).setHasTwoFactorValidation(TwoFactorValidationType.NONE);
                    tokenLogin = false;
                }
                // A single user is accepted directly when a launch token exists, or when its mail
                // equals the request form's email (compared trimmed and case-insensitively), which
                // covers a single-use password requested by mail.
                if (savedToken != "" && savedToken != null) {
                    hideLoading();
                    proceedWithUser(userList.get(0));
                } else if (userList.get(0).getUserMail().toLowerCase().equals(et_rp_email.getText().toString().toLowerCase().trim())) {
                    hideLoading();
                    proceedWithUser(userList.get(0));
                } else {
                    showLoading();
                    // Otherwise the user's own customizations decide. Code "16" with value "1"
                    // sets the flag, and when several entries carry that code the last one wins.
                    // The user is accepted unless the user code and password are both non-empty,
                    // equal after trimming, and the flag is not set; only that case asks for an
                    // email.
                    fetchUserCustomizations(userList.get(0), new CustomizationsCallback() {

                        @Override
                        public void onCustomizationsReceived(SystemCustomizations systemCustomizations) {
                            List<SystemCustomization> list = systemCustomizations.getSystemCustomizations();
                            boolean isCode16 = false;
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getCode().equalsIgnoreCase("16")) {
                                    isCode16 = list.get(i).getValue().equalsIgnoreCase("1");
                                }
                            }
                            String mail = et_user_code.getText().toString();
                            String password = et_password.getText().toString();
                            if (mail.isEmpty() || password.isEmpty() || !mail.trim().equals(password.trim()) || isCode16) {
                                hideLoading();
                                proceedWithUser(userList.get(0));
                            } else {
                                showUserSelectDialog(userList, R.string.enter_your_email);
                            }
                        }
                    });
                }
            } else {
                // With several users, only those whose mail exactly equals the untrimmed,
                // case-sensitive user-code field are kept. Exactly one match is accepted;
                // otherwise the full list goes to the email dialog.
                ArrayList<User> filtered_userList = new ArrayList<>();
                for (int i = 0; i < userList.size(); i++) {
                    if (userList.get(i).getUserMail().equals(et_user_code.getText().toString())) {
                        filtered_userList.add(userList.get(i));
                    }
                }
                if (filtered_userList.size() == 1) {
                    hideLoading();
                    proceedWithUser(filtered_userList.get(0));
                } else {
                    showUserSelectDialog(userList, R.string.enter_your_email);
                }
            }
        }
    }

    /**
     * Checks a two-factor code with the server. A network failure counts as a wrong attempt in
     * memory only, while a rejected code is also persisted. Reaching three attempts switches to
     * the request-again panel. The running countdown is not restarted, so its ticks then show the
     * remaining wait.
     */
    void validateTwoFactorCode(final String code) {
        WebApi.validateTwoFactorCode(this, code, new ResponseCallback() {
            @Override
            public void onFailure(IOException e, String errorString) {
                invalidAttempts++;
                showErrorResource(R.string.invalid_validation_code);
                LoginActivity.this.hideLoading();
            }

            @Override
            public void onResponse(final String response) {
                LoginActivity.this.hideLoading();
                User currentUser = EEPApp.getInstance().getCurrentUser();
                // On "true" the user is marked as verified and saved, and the post-login chain
                // starts. The request time is reset to epoch 0, so any later two-factor step sends
                // a fresh code.
                if (response != null && response.equalsIgnoreCase("true")) {
                    currentUser.setHasTwoFactorValidation(TwoFactorValidationType.NONE);
                    saveUser(currentUser);
                    proceedWithUser(currentUser);
                    AppPreferences.setVerificationCodeRequestTime(LoginActivity.this, currentUser.getUserID(), new Date(0));
                } else {
                    showErrorResource(R.string.invalid_validation_code);
                    if (currentUser.getHasTwoFactorValidation() == TwoFactorValidationType.SMS) {
                        tv_verifiy_two_factor_authentication_alert.setText(getString(R.string.two_factor_authentication_invalid_code_sms));
                    } else if (currentUser.getHasTwoFactorValidation() == TwoFactorValidationType.EMAIL) {
                        tv_verifiy_two_factor_authentication_alert.setText(getString(R.string.two_factor_authentication_invalid_code_email));
                    }
                    // Example: two wrong attempts stored from before make the next wrong code the
                    // third, which reaches the limit checked below.
                    invalidAttempts++;
                    AppPreferences.setTwoFactorBlock(LoginActivity.this, invalidAttempts, currentUser.getUserID());
                }
                if (invalidAttempts >= 3) {
                    showRequestAgainLayout();
                    attemptsExhausted = true;
                }
            }
        });
    }

    /**
     * Keeps the in-memory user and the database copy in step; the two-factor flow and onCreate
     * read the database copy.
     */
    private void saveUser(User user) {
        EEPApp.getInstance().setUser(user);
        DatabaseHelper dbH = DatabaseHelper.getInstance();
        dbH.saveUser(user);
    }

    /**
     * Enabling also puts back the default request-new-code text, replacing the countdown message
     * that the timer writes while the button is disabled.
     */
    void setRequestAgainButtonDisabled(boolean disabled) {
        if (disabled) {
            btn_validation_code_request_again.setBackgroundColor(ContextCompat.getColor(this, R.color.button_passive_background_color));
            btn_validation_code_request_again.setTextColor(ContextCompat.getColor(this, R.color.button_passive_text_color));
            btn_validation_code_request_again.setEnabled(false);
        } else {
            tv_validation_code_request_again_alert.setText(getString(R.string.invalid_verification_code_request_new_code));
            btn_validation_code_request_again.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
            btn_validation_code_request_again.setTextColor(ContextCompat.getColor(this, R.color.white));
            btn_validation_code_request_again.setEnabled(true);
        }
    }

    /**
     * Credential check: the user code and password go to checkUserExists off the UI thread with an
     * empty third argument. The "12345Exception" result shows a toast, "NotUsedError" shows the
     * expired dialog with false, and any other body is treated as a user list with tokenLogin
     * cleared.
     */
    private class LoginTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return AuthServiceCalls.checkUserExists(EEPApp.getInstance(), params[0], params[1], "");
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("12345Exception")) {
                Toast.makeText(EEPApp.getInstance(), R.string.login_exception, Toast.LENGTH_SHORT).show();
                hideLoading();
            } else if (result.equals("NotUsedError")) {
                showExpiredDialog(Boolean.valueOf(false));
            } else {
                tokenLogin = false;
                handleUserList(result);
            }
        }
    }

    /**
     * Used both for the launch token and for a typed single-use password. The exception sentinel,
     * an empty array, an empty body and "NotUsedError" all count as failure; any other body is a
     * user list that is accepted without two-factor.
     */
    class TokenLoginTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return AuthServiceCalls.checkSsoToken(EEPApp.getInstance(), strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            hideLoading();
            if (result.equals("12345Exception") || result.equals("[]") || result.length() <= 0 || result.equals("NotUsedError")) {
                if (result.equals("NotUsedError")) {
                    showExpiredDialog(false);
                } else {
                    // The form, hidden in onCreate for the automatic path, is revealed so the user
                    // can sign in by hand after the token fails.
                    rl_login_content.setVisibility(View.VISIBLE);
                    AppHelper.logAnalyticsEvent("Login", "LoginWithToken", "Failed", null, getApplication());
                    if (EEPApp.getInstance().isSmsActive()) {
                        showErrorResource(R.string.sso_token_error_sms);
                    } else {
                        showErrorResource(R.string.sso_token_error_mail);
                    }
                    if (savedToken != null && !savedToken.equals("noToken")) {
                        if (savedToken.equals("invalidToken")) {
                        }
                    }
                }
            } else {
                // A success stops the single-use countdown before the user list is handled, so its
                // onFinish cannot send the screen back to normal login.
                if (countDownTimer != null) countDownTimer.cancel();
                tokenLogin = true;
                handleUserList(result);
                AppHelper.logAnalyticsEvent("Login", "LoginWithToken", "Success", null, getApplication());
            }
        }
    }

    /**
     * Asks for an email address and accepts a user only when exactly one listed mail matches the
     * trimmed, lower-cased entry. A wrong or ambiguous entry opens the dialog again with the
     * correct-mail message; Cancel just closes it. Nothing is shown if the activity is finishing.
     */
    private void showUserSelectDialog(ArrayList<User> s_userList, int messageId) {
        final ArrayList<User> userList = s_userList;
        EncEditText input = new EncEditText(LoginActivity.this);
        hideLoading();
        if (!LoginActivity.this.isFinishing()) {
            new AlertDialog.Builder(LoginActivity.this).setMessage(messageId)
                    .setView(input)
                    .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            String mail = input.getText().toString().trim().toLowerCase();
                            int userNum = -1;
                            int occurNum = 0;
                            for (int i = 0; i < userList.size(); i++) {
                                if (userList.get(i).getUserMail().toLowerCase().equals(mail)) {
                                    occurNum++;
                                    userNum = i;
                                }
                            }
                            if (userNum != -1 && occurNum == 1) {
                                proceedWithUser(userList.get(userNum));
                            } else {
                                showUserSelectDialog(userList, R.string.please_enter_correct_mail);
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
        }
    }

    /**
     * Continues the login with one chosen user. A user without two-factor is saved and goes
     * straight into the post-login chain at loadSystemVariables. Otherwise the user is saved and
     * the two-factor step follows.
     */
    private void proceedWithUser(User user) {
        EEPApp.getInstance().setLoginAttempted(true);
        if (tokenLogin) {
            user.setHasTwoFactorValidation(TwoFactorValidationType.NONE);
            tokenLogin = false;
        }
        if (user.getHasTwoFactorValidation() == TwoFactorValidationType.NONE) {
            saveUser(user);
            showLoading();
            loadSystemVariables();
        } else {
            saveUser(user);
            // With ready set (a credential login from this screen), the activity is recreated, and
            // the new instance reaches this method again from onCreate with ready false. Without
            // ready, the login data is sent and the two-factor screen opens whether that call
            // succeeds or fails.
            if (EEPApp.getInstance().ready) {
                this.recreate();
                EEPApp.getInstance().ready = false;
            } else {
                WebApi.sendLoginData(getApplicationContext(), true, new ResponseCallback() {

                    @Override
                    public void onFailure(IOException e, String errorString) {
                        showTwoFactorScreen();
                    }

                    @Override
                    public void onResponse(String response) {
                        LoginActivity.this.showTwoFactorScreen();
                    }
                });
            }
        }
    }

    /**
     * Fetches customization values for the given user, with the same code list as
     * loadSystemCustomizations minus its last code. The callback is invoked only after a
     * successful parse; failures show the login error instead. Offline, no request is made and the
     * callback is never invoked.
     */
    public void fetchUserCustomizations(final User user, final CustomizationsCallback callback) {
        if (EEPApp.getInstance().isNetworkConnected()) {
            int[] cusInts = new int[]{5, 6, 17, 42, 124, 200, 213, 214, 256, 261, 262, 140, 16};
            WebApi.getCustomizationsForUser(this, cusInts, user, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String errorString) {
                    hideLoading();
                    showErrorResource(R.string.login_exception);
                }

                @Override
                public void onResponse(String response) {
                    hideLoading();
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        ArrayList<SystemCustomization> sc_list = new ArrayList<>();
                        for (int i = 0, j = jsonArray.length(); i < j; i++) {
                            SystemCustomization sc = new Gson().fromJson(String.valueOf(jsonArray.get(i)),
                                    SystemCustomization.class);
                            sc_list.add(sc);
                        }
                        SystemCustomizations sysCustomizations = new SystemCustomizations();
                        sysCustomizations.setSystemCustomizations(sc_list);
                        callback.onCustomizationsReceived(sysCustomizations);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showErrorResource(R.string.login_exception);
                    }
                }
            });
        }
    }

    /**
     * Receives the parsed customizations from fetchUserCustomizations; handleUserList uses it to
     * read the value of code "16".
     */
    interface CustomizationsCallback {
        void onCustomizationsReceived(SystemCustomizations systemCustomizations);
    }

}
