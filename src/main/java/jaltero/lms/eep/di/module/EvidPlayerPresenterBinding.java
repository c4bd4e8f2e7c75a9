package jaltero.lms.eep.di.module;

import jaltero.lms.eep.MVPProject.ui.evidPlayer.EvidPlayerMvpPresenter;
import jaltero.lms.eep.MVPProject.ui.evidPlayer.EvidPlayerPresenter;
import jaltero.lms.eep.MVPProject.ui.evidPlayer.EvidPlayerView;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes the concrete Evid presenter under its interface type. Each get() pulls a new value from
 * presenterProvider, and DaggerPlayerComponent wraps this factory in DoubleCheck.provider.
 */
public final class EvidPlayerPresenterBinding implements Factory<EvidPlayerMvpPresenter<EvidPlayerView>> {
    private final AppModule module;
    private final Provider<EvidPlayerPresenter<EvidPlayerView>> presenterProvider;

    public EvidPlayerPresenterBinding(AppModule module, Provider<EvidPlayerPresenter<EvidPlayerView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    public static EvidPlayerPresenterBinding create(AppModule module, Provider<EvidPlayerPresenter<EvidPlayerView>> presenterProvider) {
        return new EvidPlayerPresenterBinding(module, presenterProvider);
    }

    /**
     * AppModule returns the presenter unchanged. The result is passed with a message to Preconditions.checkNotNull
     * before it is returned.
     */
    public static EvidPlayerMvpPresenter<EvidPlayerView> provideEvidPresenter(AppModule instance, EvidPlayerPresenter<EvidPlayerView> presenter) {
        EvidPlayerMvpPresenter<EvidPlayerView> provided = instance.provideEvidPresenter(presenter);
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public EvidPlayerMvpPresenter<EvidPlayerView> get() {
        return provideEvidPresenter(module, presenterProvider.get());
    }
}
