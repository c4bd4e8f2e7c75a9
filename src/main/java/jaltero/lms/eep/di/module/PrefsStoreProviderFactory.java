/*
 * Exposes the SharedPrefsStore from its provider as a PrefsStore through
 * ApplicationModule.bindPrefsStore. DaggerAppComponent memoizes both this factory and the
 * SharedPrefsStore provider it receives, so the graph holds one store that can be reached under
 * either type.
 */
package jaltero.lms.eep.di.module;

import jaltero.lms.eep.storage.PrefsStore;
import jaltero.lms.eep.storage.SharedPrefsStore;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PrefsStoreProviderFactory implements Factory<PrefsStore> {
    private final ApplicationModule module;
    private final Provider<SharedPrefsStore> provider;

    public PrefsStoreProviderFactory(ApplicationModule module, Provider<SharedPrefsStore> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static PrefsStoreProviderFactory create(ApplicationModule module, Provider<SharedPrefsStore> provider) {
        return new PrefsStoreProviderFactory(module, provider);
    }

    /**
     * bindPrefsStore returns its argument unchanged; the result is passed with a message to
     * Preconditions.checkNotNull.
     */
    public static PrefsStore bindPrefsStore(ApplicationModule instance, SharedPrefsStore appPrefsHelper) {
        PrefsStore prefsStore = instance.bindPrefsStore(appPrefsHelper);
        Preconditions.checkNotNull(prefsStore, "Cannot return null from a non-@Nullable @Provides method");
        return prefsStore;
    }

    @Override
    public PrefsStore get() {
        // Reads the provider on every call. Even without the outer memoization, each call would
        // return the one store that the memoized inner provider holds.
        return bindPrefsStore(module, provider.get());
    }
}
