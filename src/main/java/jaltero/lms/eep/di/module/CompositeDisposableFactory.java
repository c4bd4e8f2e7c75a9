/*
 * Supplies a CompositeDisposable from AppModule on each get() and rejects null.
 * DaggerPlayerComponent leaves this factory unwrapped, and AppModule allocates a new container per
 * call, so no two gets share one.
 */
package jaltero.lms.eep.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;

public final class CompositeDisposableFactory implements Factory<CompositeDisposable> {
    private final AppModule module;

    public CompositeDisposableFactory(AppModule module) {
        this.module = module;
    }

    public static CompositeDisposableFactory create(AppModule module) {
        return new CompositeDisposableFactory(module);
    }

    /**
     * Static, so the module method can be called without building a factory.
     */
    public static CompositeDisposable provideDisposables(AppModule instance) {
        CompositeDisposable disposables = instance.provideDisposables();
        Preconditions.checkNotNull(disposables, "Cannot return null from a non-@Nullable @Provides method");
        return disposables;
    }

    @Override
    public CompositeDisposable get() {
        return provideDisposables(module);
    }
}
