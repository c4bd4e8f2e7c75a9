/*
 * Stateless factory with one shared instance; each get() constructs a new ApiServiceImpl, and
 * DaggerAppComponent memoizes the result.
 */
package jaltero.lms.eep.network;

import dagger.internal.Factory;

public final class ApiServiceImplFactory implements Factory<ApiServiceImpl> {
    private static final ApiServiceImplFactory INSTANCE = new ApiServiceImplFactory();

    public static ApiServiceImplFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public ApiServiceImpl get() {
        return new ApiServiceImpl();
    }

}
