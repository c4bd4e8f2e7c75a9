/*
 * Loading and error callbacks that every view in this layer offers.
 */
package jaltero.lms.eep.MVPProject.ui.base;

public interface MvpView {

    void showError(String message);

    void hideLoading();

    void showLoading();

}
