/*
 * Empty marker interface; BaseActivity implements it alongside MvpView.
 */
package jaltero.lms.eep.MVPProject.ui.base;

public interface ActivityContract {
}
