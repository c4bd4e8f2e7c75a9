/*
 * Base for screens that applies the user's language and builds a Dagger component.
 * attachBaseContext wraps the incoming context with the current user's language code, or "en" when
 * no user is set. onCreate then builds the PlayerInjector that subclasses read through
 * getActivityComponent. onDestroy releases an Unbinder handed in through setUnbinder.
 */
package jaltero.lms.eep.MVPProject.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.Unbinder;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.di.component.DaggerPlayerComponent;
import jaltero.lms.eep.di.component.PlayerInjector;
import jaltero.lms.eep.di.module.AppModule;
import jaltero.lms.eep.utils.helpers.LocaleContextWrapper;

public abstract class BaseActivity extends AppCompatActivity implements MvpView, ActivityContract {

    //control variables

    private PlayerInjector activityComponent;
    //utility variables
    private Unbinder unbinder;

    /**
     * Null until BaseActivity.onCreate has run.
     */
    public PlayerInjector getActivityComponent() {
        return activityComponent;
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @Override
    protected void attachBaseContext(Context newBase) {


        // attachBaseContext runs before onCreate, so the locale is in place before any resources
        // are loaded.
        if (EEPApp.getInstance().getCurrentUser() != null) {


            super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase, EEPApp.getInstance().getCurrentUser().getUserLanguageStringCode()));


        } else {
            super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase, "en"));

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Built from an AppModule for this activity plus the application's component, so
        // subclasses must call super.onCreate before they inject.
        activityComponent = DaggerPlayerComponent.builder()
                .setModule(new AppModule(this))
                .setComponent(((EEPApp) getApplication()).getComponent()).build();

    }


    @Override
    protected void onDestroy() {
        // Skipped when setUnbinder was never called.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
