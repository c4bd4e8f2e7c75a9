/*
 * Supplies the Application held by ApplicationModule and rejects a null result through
 * Preconditions.checkNotNull. It is not memoized, but every call returns the same object the
 * module was built with.
 */
package jaltero.lms.eep.di.module;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
    private final ApplicationModule module;

    public ApplicationFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationFactory create(ApplicationModule module) {
        return new ApplicationFactory(module);
    }

    /**
     * Static, so the value can be obtained from a module without a factory instance.
     */
    public static Application provideApplication(ApplicationModule instance) {
        Application application = instance.provideApplication();
        Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
        return application;
    }

    @Override
    public Application get() {
        return provideApplication(module);
    }
}
