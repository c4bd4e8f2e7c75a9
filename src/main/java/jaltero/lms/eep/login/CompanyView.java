/*
 * Screen contract that the presenter drives: progress, errors, navigation and lock display. It
 * also stores the attempt count and the lock start time, which the presenter reads back.
 */
package jaltero.lms.eep.login;

import android.content.Context;

import java.util.Date;

public interface CompanyView {

    String getLinkToken();

    void hideProgress();

    void showProgress();

    void navigateToLogin();

    void clearInput();

    int getAttemptCount();

    void setAttemptCount(int count);

    Date getLockUntil();

    void setLockUntil(Date date);

    void updateLockView();

    void showError2(String message);

    void showNextStep();

    void navigateBack();

    void showLockMessage(String message);

    Context getContext();

    String getString2(int resId);
}
