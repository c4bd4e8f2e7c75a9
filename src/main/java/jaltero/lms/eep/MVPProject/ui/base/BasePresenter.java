package jaltero.lms.eep.MVPProject.ui.base;

import jaltero.lms.eep.shared.contract.ListenerContract;
import jaltero.lms.eep.di.AppDependencies;

import javax.inject.Inject;

/**
 * Holds the attached view. Of the constructor arguments, only compositeDisposable is kept.
 */
public class BasePresenter<V extends MvpView> implements   MvpPresenter<V>{


    private V view;
    private final g.a.o.a compositeDisposable;





    @Inject
    public BasePresenter(AppDependencies service, ListenerContract dataManager, g.a.o.a compositeDisposable) {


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
        // Calls a() on compositeDisposable before clearing the view. getView() returns null after
        // this.
        this.compositeDisposable.a();
        this.view=null;
    }
}
