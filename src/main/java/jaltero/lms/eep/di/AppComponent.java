/*
 * Injectable singleton that implements the combined dependency interface; its constructor receives
 * a context, Realm setup, preference store and API service, and keeps none of them.
 */
package jaltero.lms.eep.di;

import android.content.Context;

import jaltero.lms.eep.network.ApiService;
import jaltero.lms.eep.di.realm.RealmModule;
import jaltero.lms.eep.storage.PrefsStore;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AppComponent implements AppDependencies {

     @Inject
     public AppComponent(Context context, RealmModule realmInitializer, PrefsStore repository, ApiService apiService) {

     }


}
