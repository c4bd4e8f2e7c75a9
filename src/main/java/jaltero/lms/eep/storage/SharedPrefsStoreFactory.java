package jaltero.lms.eep.storage;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Both providers are read on every get(), so each call builds a new store; DaggerAppComponent
 * wraps this factory in DoubleCheck.provider.
 */
public final class SharedPrefsStoreFactory implements Factory<SharedPrefsStore> {
    private final Provider<Context> contextProvider;
    private final Provider<String> nameProvider;

    public SharedPrefsStoreFactory(Provider<Context> contextProvider, Provider<String> nameProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
    }

    public static SharedPrefsStoreFactory create(Provider<Context> contextProvider, Provider<String> nameProvider) {
        return new SharedPrefsStoreFactory(contextProvider, nameProvider);
    }

    @Override
    public SharedPrefsStore get() {
        // Context comes first and the name second, matching the constructor's parameter order.
        return new SharedPrefsStore(this.contextProvider.get(), this.nameProvider.get());
    }
}
