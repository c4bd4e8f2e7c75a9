package jaltero.lms.eep.di.module;

import jaltero.lms.eep.di.AppDependencies;
import jaltero.lms.eep.core.data.AppRepository;

import javax.inject.Provider;

/**
 * Re-types the AppRepository from provider as AppDependencies. It reads provider on every get()
 * and holds no instance itself.
 */
public final class RepositoryProviderFactory implements e.c.b_2<AppDependencies> {
    private final ApplicationModule module;
    private final Provider<AppRepository> provider;

    public RepositoryProviderFactory(ApplicationModule module, Provider<AppRepository> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static RepositoryProviderFactory create(ApplicationModule module, Provider<AppRepository> provider) {
        return new RepositoryProviderFactory(module, provider);
    }

    /**
     * The module method returns its argument unchanged; the result is passed with a message to
     * e.c.c_2.a.
     */
    public static AppDependencies bindRepository(ApplicationModule instance, AppRepository repository) {
        AppDependencies dependencies = instance.bindRepository(repository);
        e.c.c_2.a(dependencies, "Cannot return null from a non-@Nullable @Provides method");
        return dependencies;
    }

    @Override
    public AppDependencies get() {
        return bindRepository(module, provider.get());
    }
}
