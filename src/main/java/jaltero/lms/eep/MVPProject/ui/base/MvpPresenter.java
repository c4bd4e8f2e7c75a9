/*
 * Presenter side of MVP: binds to a view, then releases it.
 */
package jaltero.lms.eep.MVPProject.ui.base;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);


    void detachView();
}
