/*
 * Dagger-style factory for AppComponent built from four providers. The static create method only
 * wraps the providers. Each get call asks every provider for a value and passes the values, in the
 * constructor's order of context, Realm module, preference store and API service, to a new
 * AppComponent. The factory itself caches nothing, so two get calls produce two instances.
 */
package jaltero.lms.eep.di;

import android.content.Context;

import dagger.internal.Factory;
import jaltero.lms.eep.network.ApiService;
import jaltero.lms.eep.di.realm.RealmModule;
import jaltero.lms.eep.storage.PrefsStore;

import javax.inject.Provider;

public final class AppComponentFactory implements Factory<AppComponent> {
    private final Provider<Context> contextProvider;
    private final Provider<RealmModule> realmProvider;
    private final Provider<PrefsStore> repositoryProvider;
    private final Provider<ApiService> networkProvider;
    public AppComponentFactory(Provider<Context> contextProvider, Provider<RealmModule> realmProvider, Provider<PrefsStore> repositoryProvider, Provider<ApiService> networkProvider) {
        this.contextProvider = contextProvider;
        this.realmProvider = realmProvider;
        this.repositoryProvider = repositoryProvider;
        this.networkProvider = networkProvider;
    }

    @Override
    public AppComponent get() {
        return new AppComponent(contextProvider.get(), realmProvider.get(), repositoryProvider.get(), networkProvider.get());
    }

    public static AppComponentFactory create(Provider<Context> contextProvider, Provider<RealmModule> realmProvider, Provider<PrefsStore> repositoryProvider, Provider<ApiService> networkProvider) {
        return new AppComponentFactory(contextProvider, realmProvider, repositoryProvider, networkProvider);
    }


}
