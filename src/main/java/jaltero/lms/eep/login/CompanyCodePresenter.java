/*
 * Drives the company-code step before login. It asks CompanyFetcher to look up the company, then
 * the API URL, then the pre-login customizations, and each result returns through a
 * CompanyListener callback that starts the next step. Successful results are written to the
 * DatabaseHelper store and to app-wide state on EEPApp. The customization flags decide which login
 * options are enabled. Failed lookups raise an attempt counter that the view keeps; the third
 * failure clears the input and starts a 180-second countdown, which resets the counter to zero
 * when it ends.
 */
package jaltero.lms.eep.login;

import android.os.CountDownTimer;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.GetCustomizationListBeforeLogin.GetCustomizationListBeforeLogin;
import jaltero.lms.eep.datamodels.company.Company;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.util.ArrayList;
import java.util.Date;


public class CompanyCodePresenter implements CompanyListener {

    private DatabaseHelper companyStore;
    private CompanyFetcher companyFetcher;

    private CompanyView view;
    /**
     * Code from the last submitCompanyCode call. The lookup answers asynchronously, so
     * onCompanyFound reads it from here, treats null as a failed lookup and copies it into the
     * fetched company.
     */
    private String companyCode;
    /**
     * Set by onCompanyFound or loadSavedCompany. onApiUrlFound dereferences it, so the API URL
     * step must follow a successful company lookup.
     */
    private Company company;

    private CountDownTimer countDownTimer;
    /**
     * Seconds left in the current lock, decremented on each timer tick. A negative value means the
     * lock has already expired.
     */
    private int remainingSeconds;
    /**
     * Length of the lock, and also the total length of every CountDownTimer, whatever
     * remainingSeconds holds.
     */
    private int lockDurationSeconds = 180;


    public CompanyCodePresenter(CompanyView view) {
        this.view = view;
        companyFetcher = new CompanyFetcher(this);
        companyStore = DatabaseHelper.getInstance();
    }


    /**
     * Resumes the step. An attempt count above 2 keeps the input locked and backs out of the
     * screen. Otherwise any timer is cancelled without touching the count, and the stored company,
     * if there is one, is applied to EEPApp.
     */
    public void loadSavedCompany() {

        // Daha önce maksimum deneme hakkı aşılmış mı?
        if (view.getAttemptCount() > 2) {
            // When lockUntil is null or not yet in the past, remainingSeconds keeps its current
            // value.
            Date lockUntil = view.getLockUntil();
            if (lockUntil != null) {
                Date now = new Date();
                if (lockUntil.before(now)) {
                    // Example: a lock stamped 60 s ago leaves 180 - 60 = 120 s. One stamped 200 s
                    // ago gives -20, which checkLockState treats as expired, so it resets the
                    // attempt count.
                    long diff = now.getTime() - lockUntil.getTime();
                    int secondsSince = (int) (diff / 1000);
                    remainingSeconds = lockDurationSeconds - secondsSince;
                }
            }
            // Kilit süresi bitene kadar işlem engellenir
            lockCompanyInput();
            view.navigateBack();
        } else {
            // true keeps the attempt count. Only the timer is cancelled and the lock view
            // refreshed.
            stopCountdown(true);
            Company savedCompany = DatabaseHelper.getInstance().getCompany();
            if (savedCompany == null) {
                view.navigateBack();
                return;
            }
            this.company = savedCompany;
            // Restores the service URL, the code and the API endpoint from the stored record, so
            // later calls target this company without a new lookup.
            EEPApp.getInstance().setCompanyServiceUrl(savedCompany.getCompanyServiceURL());
            saveCompanyCode(savedCompany.getCompanyCode());
            EEPApp.getInstance().setServiceEndpoint(savedCompany.getApiURL());
            String linkToken = view.getLinkToken();


            // Token varsa login sayfasını aç, yoksa önce görselleri çek
            if (linkToken != null && !linkToken.isEmpty()) {
                view.navigateToLogin();
            } else {
                view.showProgress();
                companyFetcher.fetchCustomizations(view.getContext());
            }
        }
    }


    /**
     * Connectivity is checked before the field, so an offline user sees the network error even
     * when the field is empty. code must be non-null.
     */
    public void submitCompanyCode(String code) {

        if (!EEPApp.getInstance().isNetworkConnected()) {
            String message = view.getString2(R.string.internet_connection_error);
            view.showError2(message);
            return;
        }
        if (code.isEmpty()) {
            String message = view.getString2(R.string.please_enter_company_code);
            view.showError2(message);
            return;
        }


        view.showProgress();
        companyCode = code;
        companyFetcher.fetchCompany(code);
    }

    /**
     * Pushes the code to app-wide state only; storeCompanyCode writes it to the database.
     */
    private void saveCompanyCode(String code) {
        EEPApp.getInstance().applyCompanyCode(code);
    }


    private void storeCompanyCode() {
        companyStore.saveCompanyCode(companyCode);
    }

    /**
     * Persists the current company, including the API URL that onApiUrlFound sets just before this
     * call.
     */
    private void storeCompany() {
        companyStore.saveCompany(company);
    }


    private void setServiceUrl() {
        EEPApp.getInstance().setCompanyServiceUrl(company.getCompanyServiceURL());

    }


    /**
     * Clears the field and hides progress, then lets remainingSeconds decide whether to count down
     * or end the lock.
     */
    private void lockCompanyInput() {
        view.hideProgress();
        view.clearInput();

        rescheduleLockCheck();
    }

    private void rescheduleLockCheck() {
        checkLockState();
    }

    /**
     * Zero still starts a countdown. Only a negative value ends the lock at once and resets the
     * attempt count to 0.
     */
    private void checkLockState() {
        if (remainingSeconds < 0) {
            stopCountdown(false);

        } else {
            startCountdown();
        }
    }

    /**
     * Cancelling the previous timer keeps only one countdown running. The timer always spans
     * lockDurationSeconds, but onTick stops it once remainingSeconds reaches zero, so a resumed
     * lock with 120 s left ends after about 120 ticks.
     */
    private void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(lockDurationSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Decrements before formatting, so the first tick already shows one second less
                // than the starting value.
                remainingSeconds--;
                String timeText = formatRemainingTime();
                // kalan süreyi ekrana yaz
                view.showLockMessage(timeText);
                if (remainingSeconds <= 0) {
                    stopCountdown(false);
                }
            }

            @Override
            public void onFinish() {
                stopCountdown(false);
            }
        }.start();
    }

    /**
     * false resets the attempt count to 0, which is how an expired lock unlocks input. true keeps
     * the count. updateLockView runs in both cases.
     */
    private void stopCountdown(Boolean saveStatus) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (!saveStatus) {
            view.setAttemptCount(0);
        }
        view.updateLockView();
    }


    /**
     * Splits remainingSeconds into minutes and seconds and uses the dakika and saniye strings as
     * units. 125 gives "2 dakika, 5 saniye", 120 gives only minutes, 5 gives only seconds, and
     * zero or a negative value gives an empty string.
     */
    private String formatRemainingTime() {
        int minutes = remainingSeconds / 60;
        int seconds = remainingSeconds % 60;

        String dakika = view.getString2(R.string.dakika);
        String saniye = view.getString2(R.string.saniye);
        String timeText = "";
        if (minutes > 0) {
            timeText = String.format("%d %s",minutes,dakika);
        }
        // Replaces the minutes-only text whenever seconds are non-zero. With 0 minutes this would
        // read "0 dakika, 5 saniye", which the next check replaces.
        if (seconds > 0) {
            timeText = String.format("%d %s, %d %s",minutes,dakika,seconds,saniye);
        }

        if (minutes == 0 && seconds > 0) {
            timeText = String.format("%d %s",seconds,saniye);
        }

        return timeText;
    }


    /**
     * Called when the company lookup finishes. A null company, or no submitted code, counts as a
     * failed attempt.
     */
    @Override
    public void onCompanyFound(Company company) {

        // Şirket bilgisi yoksa doğrulama başarısız
        if (company == null || companyCode == null) {
            handleInvalidCompany();
            view.hideProgress();
            return;
        }

        this.company = company;
        // The fetched company is stored under the code the user typed.
        this.company.setCompanyCode(companyCode);


        if (this.company.getCompanyCode() != null) {
            saveCompanyCode(this.company.getCompanyCode());
        }

        // Servis adresi varsa kaydet, yoksa sıfırla
        if (this.company.getCompanyServiceURL() != null) {
            setServiceUrl();
        } else {
            EEPApp.getInstance().setCompanyServiceUrl(null);
            EEPApp.getInstance().resetCompanyComponents();
            EEPApp.getInstance().setServiceEndpoint(null);
            String message = view.getString2(R.string.invalid_company_code);
            view.showError2(message);
            view.hideProgress();
        }


        // Runs in both branches above; the API URL result then decides the final outcome in
        // onApiUrlFound.
        companyFetcher.fetchApiUrl();

    }


    /**
     * Last step of a successful lookup. It persists the code and the company, applies the app-wide
     * URLs again, resets the attempt counter and starts the customization fetch. A null URL clears
     * the app-wide company settings and shows the invalid-code error without counting an attempt.
     */
    @Override
    public void onApiUrlFound(String apiUrl) {
        if (apiUrl != null) {
            // Set before storeCompany so that the saved record includes the URL that
            // loadSavedCompany later reads back.
            company.setApiURL(apiUrl);
            storeCompanyCode();
            storeCompany();
            EEPApp.getInstance().setCompanyServiceUrl(company.getCompanyServiceURL());
            saveCompanyCode(company.getCompanyCode());
            EEPApp.getInstance().setServiceEndpoint(apiUrl);
            view.setAttemptCount(0);
            view.hideProgress();
            companyFetcher.fetchCustomizations(view.getContext());
        } else {
            EEPApp.getInstance().setCompanyServiceUrl(null);
            EEPApp.getInstance().resetCompanyComponents();
            EEPApp.getInstance().setServiceEndpoint(null);
            String message = view.getString2(R.string.invalid_company_code);
            view.showError2(message);
            view.hideProgress();
        }
    }


    /**
     * null means the request failed, and then all four login options are turned off. Either way
     * the flow moves on to the next step.
     */
    @Override
    public void onCustomizationFound(String resultString) {
        view.hideProgress();
        // Görsel bilgileri geldiyse ayarları uygula
        if (resultString != null) {
            Gson gson = new Gson();
            // Each apply method below reads one integer flag from this response and sets the
            // matching EEPApp switch.
            GetCustomizationListBeforeLogin response = gson.fromJson(resultString, GetCustomizationListBeforeLogin.class);

            applySamlSetting(response);
            applySsoSetting(response);
            applyLoginSetting(response);
            applyResetPasswordSetting(response);

        } else {
            EEPApp.getInstance().setSamlActive(false);
            EEPApp.getInstance().setSsoActive(false);
            EEPApp.getInstance().setResetPasswordActive(false);
            EEPApp.getInstance().setSmsActive(false);
        }
        view.hideProgress();
        view.showNextStep();
    }


    /**
     * 1 turns SMS on. 0 and any other value turn it off.
     */
    private void applyResetPasswordSetting(GetCustomizationListBeforeLogin data) {
        switch (data.getIsSMSActive()) {
            case 0:
                EEPApp.getInstance().setSmsActive(false);
                break;
            case 1:
                EEPApp.getInstance().setSmsActive(true);
                break;
            default:
                EEPApp.getInstance().setSmsActive(false);
                break;
        }
    }

    /**
     * Reads the reset-password flag: 0 offers password reset, 1 and any other value do not.
     */
    private void applyLoginSetting(GetCustomizationListBeforeLogin profile) {
        switch (profile.getIsCanResetPasswordActive()) {
            case 0:
                EEPApp.getInstance().setResetPasswordActive(true);
                break;
            case 1:
                EEPApp.getInstance().setResetPasswordActive(false);
                break;
            default:
                EEPApp.getInstance().setResetPasswordActive(false);
                break;
        }
    }

    /**
     * 1 turns SAML login on. 0 and any other value turn it off.
     */
    private void applySamlSetting(GetCustomizationListBeforeLogin data) {
        switch (data.getIsSamlActive()) {
            case 0:
                EEPApp.getInstance().setSamlActive(false);
                break;
            case 1:
                EEPApp.getInstance().setSamlActive(true);
                break;
            default:
                EEPApp.getInstance().setSamlActive(false);
                break;
        }
    }

    /**
     * 1 turns SSO login on. 0 and any other value turn it off.
     */
    private void applySsoSetting(GetCustomizationListBeforeLogin data) {
        switch (data.getIsSSOActive()) {
            case 0:
                EEPApp.getInstance().setSsoActive(false);
                break;
            case 1:
                EEPApp.getInstance().setSsoActive(true);
                break;
            default:
                EEPApp.getInstance().setSsoActive(false);
                break;
        }
    }

    /**
     * Counts failed lookups through the view. Counts 0 and 1 become 1 and 2 and show the try-again
     * message. At 2 the count becomes 3, the lock start is stamped now and a full 180-second
     * countdown begins. Counts above 2 lock again without changing the count.
     */
    private void handleInvalidCompany() {
        int count = view.getAttemptCount();
        if (count > 1) {
            if (count == 2) {
                view.setAttemptCount(count + 1);
            }
            String message = view.getString2(R.string.invalid_company_code);
            view.showError2(message);
            // Stored so loadSavedCompany can later work out how much of the lock is left.
            view.setLockUntil(new Date());
            remainingSeconds = lockDurationSeconds;
            lockCompanyInput();
        } else {
            view.setAttemptCount(count + 1);
            String message = view.getString2(R.string.invalid_company_code_try_again);
            view.showError2(message);

        }
    }

    /**
     * Copies the stored company codes into an array; an empty store gives an empty array.
     */
    public String[] getCompanyList() {
        ArrayList<String> codes = DatabaseHelper.getInstance().getCompanyCodes();
        String[] array = new String[codes.size()];
        codes.toArray(array);
        return array;
    }

}
