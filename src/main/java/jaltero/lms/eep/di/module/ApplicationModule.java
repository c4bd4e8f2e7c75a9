/*
 * Holds the Application and supplies it as both Application and Context. It also supplies a fixed
 * preferences file name and four bindings that each return a concrete object under its interface
 * type.
 */
package jaltero.lms.eep.di.module;

import android.app.Application;
import android.content.Context;

import jaltero.lms.eep.di.AppDependencies;
import jaltero.lms.eep.di.AppComponent;
import jaltero.lms.eep.di.realm.RealmInitializer;
import jaltero.lms.eep.di.realm.RealmModule;
import jaltero.lms.eep.network.ApiService;
import jaltero.lms.eep.network.ApiServiceImpl;
import jaltero.lms.eep.storage.PrefsStore;
import jaltero.lms.eep.storage.SharedPrefsStore;

import javax.inject.Singleton;

public class ApplicationModule {
    /**
     * Set once in the constructor; provideApplication and provideContext both return this same
     * object.
     */
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    Application provideApplication() {
        return application;
    }

    Context provideContext() {
        return application;
    }

    @Singleton
    AppDependencies bindRepository(AppComponent repository) {
        return repository;
    }

    @Singleton
    RealmModule bindDataSource(RealmInitializer dataSource) {
        return dataSource;
    }

    @Singleton
    ApiService bindApiService(ApiServiceImpl apiService) {
        return apiService;
    }

    @Singleton
    PrefsStore bindPrefsStore(SharedPrefsStore appPrefsHelper) {
        return appPrefsHelper;
    }

    /**
     * This name reaches SharedPrefsStore through PrefsNameFactory; changing it points the store at
     * a different preferences file, so values saved under the old name would not be found.
     */
    String providePrefsName() {
        return "mindorks_pref";
    }

}
