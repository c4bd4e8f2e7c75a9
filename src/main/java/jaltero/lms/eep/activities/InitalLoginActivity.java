package jaltero.lms.eep.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.MVPProject.ui.CompanyCode.CompanyCodeActivity;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.datamodels.enums.TwoFactorValidationType;
import jaltero.lms.eep.ui.BaseActivity;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

/**
 * First screen of a company that signs in through SAML, and of white-label packages. A "token"
 * extra (from the link the company's web sign-in returns to) or a signed-in user goes straight on to
 * LoginActivity, which logs in with it. Otherwise the user picks the company's web sign-in or the
 * user-code login.
 */
public class InitalLoginActivity extends BaseActivity {

    private int backPressCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A user signed in before (no two-factor step pending) is logged in again by LoginActivity.
        String token = getIntent().getStringExtra("token");
        User user = DatabaseHelper.getInstance().getUser();
        if ((token != null && !token.isEmpty()) || (user != null && user.getHasTwoFactorValidation() == TwoFactorValidationType.NONE)) {
            goToLogin(token);
            return;
        }

        setContentView(R.layout.activity_inital_login);
        setRequestedOrientation(EEPApp.getInstance().isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        TextView tvVersionName = findViewById(R.id.tv_versionName);
        tvVersionName.setText(String.format("v%s(%s)", "2.4.4", 179));

        EncButton btnSsoLogin = findViewById(R.id.btn_sso_login);
        // The web sign-in needs the company's site, so it is offered only when a company is set.
        final String companyServiceUrl = EEPApp.getInstance().getCompanyServiceUrl();
        if (EEPApp.getInstance().isSamlActive() && companyServiceUrl != null) {
            btnSsoLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The site root is the service URL without the mobile service path, as in
                    // AppHelper.getServiceBaseUrl.
                    String siteUrl = companyServiceUrl.replace("kurumsal60_service/LMS_MobileService.asmx", "")
                            .replace("kurumsal50_service/LMS_MobileService.asmx", "");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(siteUrl + "login.aspx"));
                    startActivity(intent);
                }
            });
        } else {
            btnSsoLogin.setVisibility(View.GONE);
        }

        EncButton btnUserLogin = findViewById(R.id.btn_user_login);
        btnUserLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLogin(null);
            }
        });

        // A white-label package has no company code to change.
        EncTextView tvChangeCompany = findViewById(R.id.tv_change_company);
        if (EEPApp.getInstance().isCustomPackage()) {
            tvChangeCompany.setVisibility(View.GONE);
        } else {
            tvChangeCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToCompanyCode();
                }
            });
        }
    }

    private void goToLogin(String token) {
        Intent intent = new Intent(this, LoginActivity.class);
        if (token != null)
            intent.putExtra("token", token);
        startActivity(intent);
        finish();
    }

    /**
     * Same as LoginActivity.goToCompanyCode: the company and its pre-login flags are dropped.
     */
    private void goToCompanyCode() {
        EEPApp.getInstance().setCompanyServiceUrl(null);
        EEPApp.getInstance().resetCompanyComponents();
        DatabaseHelper.getInstance().deleteCompany();
        EEPApp.getInstance().setSamlActive(false);
        EEPApp.getInstance().setSsoActive(false);
        EEPApp.getInstance().setResetPasswordActive(false);
        EEPApp.getInstance().setSmsActive(false);
        Intent intent = new Intent(this, CompanyCodeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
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
            finish();
        }
    }
}
