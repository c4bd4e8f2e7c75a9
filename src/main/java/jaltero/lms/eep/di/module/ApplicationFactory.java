package jaltero.lms.eep.di.module;

import android.app.Application;

/**
 * Every get() returns the module's stored Application, so repeated calls yield the same object and
 * none is created.
 */
public final class ApplicationFactory implements e.c.b_2<Application> {
    private final ApplicationModule module;

    public ApplicationFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationFactory create(ApplicationModule module) {
        return new ApplicationFactory(module);
    }

    public static Application provideApplication(ApplicationModule instance) {
        Application application = instance.provideApplication();
        e.c.c_2.a(application, "Cannot return null from a non-@Nullable @Provides method");
        return application;
    }

    @Override
    public Application get() {
        return provideApplication(module);
    }
}
