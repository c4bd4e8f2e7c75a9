/*
 * Binds the RealmInitializer from its provider to the RealmModule type through
 * ApplicationModule.bindDataSource, rejecting a null result.
 */
package jaltero.lms.eep.di.module;

import jaltero.lms.eep.di.realm.RealmInitializer;
import jaltero.lms.eep.di.realm.RealmModule;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes the RealmInitializer as RealmModule. Each get() reads provider again, and
 * DaggerAppComponent wraps this factory in DoubleCheck.provider.
 */
public final class DataSourceProviderFactory implements Factory<RealmModule> {
    private final ApplicationModule module;
    /**
     * Read only inside get(); in DaggerAppComponent this is the unmemoized RealmInitializer
     * provider.
     */
    private final Provider<RealmInitializer> provider;

    public DataSourceProviderFactory(ApplicationModule module, Provider<RealmInitializer> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static DataSourceProviderFactory create(ApplicationModule module, Provider<RealmInitializer> provider) {
        return new DataSourceProviderFactory(module, provider);
    }

    /**
     * Takes an already-resolved RealmInitializer and does no provider lookup. The module's
     * bindDataSource returns its argument as is, so the result is that very object.
     */
    public static RealmModule bindDataSource(ApplicationModule instance, RealmInitializer dataSource) {
        RealmModule bound = instance.bindDataSource(dataSource);
        Preconditions.checkNotNull(bound, "Cannot return null from a non-@Nullable @Provides method");
        return bound;
    }

    @Override
    public RealmModule get() {
        return bindDataSource(module, provider.get());
    }
}
