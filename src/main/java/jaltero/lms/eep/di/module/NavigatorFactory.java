/*
 * Supplies the ListenerContract from AppModule and rejects null. AppModule builds a new
 * EmptyListenerHolder each time, and DaggerPlayerComponent does not memoize this factory, so every
 * get() yields a new navigator.
 */
package jaltero.lms.eep.di.module;

import jaltero.lms.eep.shared.contract.ListenerContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigatorFactory implements Factory<ListenerContract> {
    private final AppModule module;

    public NavigatorFactory(AppModule module) {
        this.module = module;
    }

    public static NavigatorFactory create(AppModule module) {
        return new NavigatorFactory(module);
    }

    /**
     * Static, so it works without a factory instance.
     */
    public static ListenerContract provideNavigator(AppModule instance) {
        ListenerContract navigator = instance.provideNavigator();
        Preconditions.checkNotNull(navigator, "Cannot return null from a non-@Nullable @Provides method");
        return navigator;
    }

    @Override
    public ListenerContract get() {
        return provideNavigator(module);
    }
}
