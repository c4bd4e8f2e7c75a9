/*
 * Supplies the module's Application as a Context and rejects null. Each get() returns that one
 * object, so leaving this factory unmemoized costs only a method call.
 */
package jaltero.lms.eep.di.module;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    private final ApplicationModule module;

    public ContextFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ContextFactory create(ApplicationModule module) {
        return new ContextFactory(module);
    }

    /**
     * Throws NullPointerException carrying the message if the module yields null.
     */
    public static Context provideContext(ApplicationModule instance) {
        Context context = instance.provideContext();
        Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }

    @Override
    public Context get() {
        return provideContext(module);
    }
}
