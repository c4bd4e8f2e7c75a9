/*
 * Dagger-style factory that builds a RealmInitializer from an Application provider. Each get call
 * constructs a new initializer, which runs Realm.init again and replaces the default
 * configuration.
 */
package jaltero.lms.eep.di.realm;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RealmInitializerFactory implements Factory<RealmInitializer> {
    private final Provider<Application> applicationProvider;
    public RealmInitializerFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public RealmInitializer get() {
        return new RealmInitializer(applicationProvider.get());
    }

    public static RealmInitializerFactory create(Provider<Application> applicationProvider) {
        return new RealmInitializerFactory(applicationProvider);
    }
}
