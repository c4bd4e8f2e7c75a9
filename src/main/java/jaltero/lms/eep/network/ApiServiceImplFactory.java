package jaltero.lms.eep.network;

/**
 * Holds no state, so one shared factory serves all callers; each get() still creates a new
 * ApiServiceImpl.
 */
public final class ApiServiceImplFactory implements e.c.b_2<ApiServiceImpl> {
    private static final ApiServiceImplFactory INSTANCE = new ApiServiceImplFactory();

    public static ApiServiceImplFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public ApiServiceImpl get() {
        return new ApiServiceImpl();
    }

}
