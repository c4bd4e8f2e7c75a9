package jaltero.lms.eep.di.module;

import jaltero.lms.eep.network.ApiService;
import jaltero.lms.eep.network.ApiServiceImpl;

import javax.inject.Provider;

/**
 * Exposes ApiServiceImpl as ApiService. presenterProvider supplies the ApiServiceImpl, and
 * DaggerAppComponent passes in an already wrapped provider.
 */
public final class ApiServiceFactory implements e.c.b_2<ApiService> {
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
     * e.c.c_2.a.
     */
    public static ApiService provideApiService(ApplicationModule instance, ApiServiceImpl apiServiceImpl) {
        ApiService apiService = instance.bindApiService(apiServiceImpl);
        e.c.c_2.a(apiService, "Cannot return null from a non-@Nullable @Provides method");
        return apiService;
    }

    @Override
    public ApiService get() {
        return provideApiService(module, presenterProvider.get());
    }
}
