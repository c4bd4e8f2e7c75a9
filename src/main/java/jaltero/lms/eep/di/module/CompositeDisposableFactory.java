package jaltero.lms.eep.di.module;

/**
 * Keeps no instance; every get() calls provideDisposables on the module, which creates a new one
 * each time.
 */
public final class CompositeDisposableFactory implements e.c.b_2<g.a.o.a> {
    private final AppModule module;

    public CompositeDisposableFactory(AppModule module) {
        this.module = module;
    }

    public static CompositeDisposableFactory create(AppModule module) {
        return new CompositeDisposableFactory(module);
    }

    public static g.a.o.a provideDisposables(AppModule instance) {
        g.a.o.a disposables = instance.provideDisposables();
        e.c.c_2.a(disposables, "Cannot return null from a non-@Nullable @Provides method");
        return disposables;
    }

    @Override
    public g.a.o.a get() {
        return provideDisposables(module);
    }
}
