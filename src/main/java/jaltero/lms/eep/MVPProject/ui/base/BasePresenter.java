/*
 * Holds the attached view and a CompositeDisposable for MVP presenters. attachView stores the view
 * that getView returns, and detachView disposes the subscriptions and clears the view, so getView
 * is only usable between those two calls.
 */
package jaltero.lms.eep.MVPProject.ui.base;

import jaltero.lms.eep.shared.contract.ListenerContract;
import jaltero.lms.eep.di.AppDependencies;

import javax.inject.Inject;
import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<V extends MvpView> implements   MvpPresenter<V>{


    private V view;
    /**
     * Of the constructor's three arguments, only this one is kept.
     */
    private final CompositeDisposable compositeDisposable;





    @Inject
    public BasePresenter(AppDependencies service, ListenerContract dataManager, CompositeDisposable compositeDisposable) {


        this.compositeDisposable = compositeDisposable;




    }


    @Override
    public void attachView(V view) {
        this.view=view;
    }

    public V getView(){
        return view;
    }

    @Override
    public void detachView() {
        // Calls dispose() on compositeDisposable before clearing the view. getView() returns null after
        // this.
        this.compositeDisposable.dispose();
        this.view=null;
    }
}
