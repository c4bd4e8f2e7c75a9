/*
 * Supplies the preferences file name from ApplicationModule and rejects null. The module returns a
 * constant, so every get() gives an equal string.
 */
package jaltero.lms.eep.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PrefsNameFactory implements Factory<String> {
    private final ApplicationModule module;

    public PrefsNameFactory(ApplicationModule module) {
        this.module = module;
    }

    public static PrefsNameFactory create(ApplicationModule module) {
        return new PrefsNameFactory(module);
    }

    public static String providePrefsName(ApplicationModule instance) {
        String name = instance.providePrefsName();
        Preconditions.checkNotNull(name, "Cannot return null from a non-@Nullable @Provides method");
        return name;
    }

    @Override
    public String get() {
        // Left unmemoized in DaggerAppComponent; SharedPrefsStoreFactory reads it on each of its
        // own get() calls.
        return providePrefsName(module);
    }
}
