/*
 * Initialises Realm with the application context and registers a default configuration whose
 * database is deleted and recreated, not migrated, whenever a migration would be needed.
 */
package jaltero.lms.eep.di.realm;

import android.app.Application;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import javax.inject.Inject;

public class RealmInitializer implements RealmModule<Realm> {

    @Inject
    public RealmInitializer(Application application) {

        Realm.init(application.getApplicationContext());

        RealmConfiguration.Builder config = new RealmConfiguration.Builder();
        config.name("cars.realm");
        config.deleteRealmIfMigrationNeeded();
        config.schemaVersion(1L);


        Realm.setDefaultConfiguration(config.build());
    }
}
