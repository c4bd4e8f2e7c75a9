/*
 * Dagger factory for EvidPlayerPresenter. It keeps three providers and calls each of them inside
 * get(). So every get() returns a new presenter whose dependencies are fetched at that moment, not
 * when the factory was built. create is a static shortcut for the constructor that carries the
 * type parameter V.
 */
package jaltero.lms.eep.MVPProject.ui.evidPlayer;

import jaltero.lms.eep.shared.contract.ListenerContract;
import jaltero.lms.eep.di.AppDependencies;

import javax.inject.Provider;
import dagger.internal.Factory;
import io.reactivex.disposables.CompositeDisposable;

public final class EvidPlayerPresenter_Factory<V extends EvidPlayerView> implements Factory<EvidPlayerPresenter<V>> {
    private final Provider<AppDependencies> serviceProvider;

    private final Provider<ListenerContract> dataManagerProvider;
    private final Provider<CompositeDisposable> disposableProvider;

    public EvidPlayerPresenter_Factory(Provider<AppDependencies> serviceProvider,
                                       Provider<ListenerContract> dataManagerProvider,
                                       Provider<CompositeDisposable> disposableProvider) {
        this.serviceProvider = serviceProvider;

        this.dataManagerProvider = dataManagerProvider;
        this.disposableProvider = disposableProvider;
    }

    public static <V extends EvidPlayerView> EvidPlayerPresenter_Factory<V> create(
            Provider<AppDependencies> serviceProvider,
            Provider<ListenerContract> dataManagerProvider,
            Provider<CompositeDisposable> disposableProvider) {
        return new EvidPlayerPresenter_Factory<V>(serviceProvider, dataManagerProvider, disposableProvider);
    }

    @Override
    public EvidPlayerPresenter<V> get() {
        // No instance is cached here; each call constructs a new presenter.
        return new EvidPlayerPresenter<V>(serviceProvider.get(),

                dataManagerProvider.get(), disposableProvider.get());
    }
}
