/*
 * Supplies the ApiService binding by passing an ApiServiceImpl from its provider through
 * ApplicationModule.bindApiService. The static method does the work, so it can be called without a
 * factory instance; get() only pulls the implementation and delegates.
 */
package jaltero.lms.eep.di.module;

import jaltero.lms.eep.network.ApiService;
import jaltero.lms.eep.network.ApiServiceImpl;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiServiceFactory implements Factory<ApiService> {
    private final ApplicationModule module;
    private final Provider<ApiServiceImpl> presenterProvider;

    public ApiServiceFactory(ApplicationModule module, Provider<ApiServiceImpl> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    public static ApiServiceFactory create(ApplicationModule module, Provider<ApiServiceImpl> presenterProvider) {
        return new ApiServiceFactory(module, presenterProvider);
    }

    /**
     * bindApiService returns the implementation unchanged; the result is passed with a message to
     * Preconditions.checkNotNull.
     */
    public static ApiService provideApiService(ApplicationModule instance, ApiServiceImpl apiServiceImpl) {
        ApiService apiService = instance.bindApiService(apiServiceImpl);
        Preconditions.checkNotNull(apiService, "Cannot return null from a non-@Nullable @Provides method");
        return apiService;
    }

    @Override
    public ApiService get() {
        // Each call reads presenterProvider again; in DaggerAppComponent that provider is
        // memoized, so repeated calls yield the same implementation object.
        return provideApiService(module, presenterProvider.get());
    }
}
