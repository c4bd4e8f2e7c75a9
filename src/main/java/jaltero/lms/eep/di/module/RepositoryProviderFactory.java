package jaltero.lms.eep.di.module;

import jaltero.lms.eep.di.AppDependencies;
import jaltero.lms.eep.di.AppComponent;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Re-types the AppComponent from provider as AppDependencies. It reads provider on every get()
 * and holds no instance itself.
 */
public final class RepositoryProviderFactory implements Factory<AppDependencies> {
    private final ApplicationModule module;
    private final Provider<AppComponent> provider;

    public RepositoryProviderFactory(ApplicationModule module, Provider<AppComponent> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static RepositoryProviderFactory create(ApplicationModule module, Provider<AppComponent> provider) {
        return new RepositoryProviderFactory(module, provider);
    }

    /**
     * The module method returns its argument unchanged; the result is passed with a message to
     * Preconditions.checkNotNull.
     */
    public static AppDependencies bindRepository(ApplicationModule instance, AppComponent repository) {
        AppDependencies dependencies = instance.bindRepository(repository);
        Preconditions.checkNotNull(dependencies, "Cannot return null from a non-@Nullable @Provides method");
        return dependencies;
    }

    @Override
    public AppDependencies get() {
        return bindRepository(module, provider.get());
    }
}
