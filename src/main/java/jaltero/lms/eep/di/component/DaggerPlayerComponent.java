/*
 * Injects presenters into the two player activities. It takes AppDependencies from an
 * AppComponent, and the navigator, disposables and presenter bindings from an AppModule. The
 * builder requires both inputs. initialize wires factories into providers, and the inject methods
 * call get() on the presenter providers and pass the results to the members injectors. Both
 * interface-typed presenter providers are memoized, so every activity injected through one
 * component receives the same video presenter, and every Evid activity receives the same Evid
 * presenter.
 */
package jaltero.lms.eep.di.component;

import jaltero.lms.eep.MVPProject.ui.evidPlayer.EvidPlayerActivity;
import jaltero.lms.eep.MVPProject.ui.evidPlayer.EvidPlayerActivityMembersInjector;
import jaltero.lms.eep.MVPProject.ui.evidPlayer.EvidPlayerMvpPresenter;
import jaltero.lms.eep.MVPProject.ui.evidPlayer.EvidPlayerPresenter;
import jaltero.lms.eep.MVPProject.ui.evidPlayer.EvidPlayerPresenter_Factory;
import jaltero.lms.eep.MVPProject.ui.evidPlayer.EvidPlayerView;
import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerActivity;
import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerActivity_MembersInjector;
import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerPresenter;
import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerPresenterImpl;
import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerPresenter_Factory;
import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerView;
import jaltero.lms.eep.di.AppDependencies;
import jaltero.lms.eep.di.module.AppModule;
import jaltero.lms.eep.di.module.CompositeDisposableFactory;
import jaltero.lms.eep.di.module.EvidPlayerPresenterBinding;
import jaltero.lms.eep.di.module.NavigatorFactory;
import jaltero.lms.eep.di.module.VideoPlayerPresenterFactory;
import jaltero.lms.eep.shared.contract.ListenerContract;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;

public final class DaggerPlayerComponent implements PlayerInjector {
    /**
     * These are set once by initialize. The Impl and concrete presenter providers feed the
     * interface-typed ones, which are the only providers the inject methods read.
     */
    private Provider<AppDependencies> repositoryProvider;
    private Provider<ListenerContract> navigatorProvider;
    private Provider<CompositeDisposable> disposablesProvider;
    private Provider<VideoPlayerPresenterImpl<VideoPlayerView>> videoPresenterProvider;
    private Provider<VideoPlayerPresenter<VideoPlayerView>> videoPlayerProvider;
    private Provider<EvidPlayerPresenter<EvidPlayerView>> evidPresenterProvider;
    private Provider<EvidPlayerMvpPresenter<EvidPlayerView>> evidPlayerProvider;

    private VideoPlayerActivity injectVideoPlayerActivity(VideoPlayerActivity instance) {
        VideoPlayerActivity_MembersInjector.injectPresenter(instance, this.videoPlayerProvider.get());
        return instance;
    }

    public static PlayerComponentBuilder builder() {
        return new PlayerComponentBuilder();
    }

    /**
     * This constructor is reached only through the builder, which has already checked both
     * arguments.
     */
    private DaggerPlayerComponent(AppModule appModuleParam, AppComponent appComponentParam) {
        initialize(appModuleParam, appComponentParam);

    }

    /**
     * Collects the two inputs. Each setter passes its argument to Preconditions.checkNotNull, and build() passes
     * each field with its class before constructing the component.
     */
    public static final class PlayerComponentBuilder {
        private AppModule module;
        private AppComponent component;

        private PlayerComponentBuilder() {
        }

        public PlayerComponentBuilder setModule(AppModule module) {
            Preconditions.checkNotNull(module);
            this.module = module;
            return this;
        }

        public PlayerComponentBuilder setComponent(AppComponent component) {
            Preconditions.checkNotNull(component);
            this.component = component;
            return this;
        }

        /**
         * The component is returned as PlayerInjector, so callers see only the two inject methods.
         */
        public PlayerInjector build() {
            Preconditions.checkBuilderRequirement(this.module, AppModule.class);
            Preconditions.checkBuilderRequirement(this.component, AppComponent.class);
            return new DaggerPlayerComponent(this.module, this.component);
        }
    }

    private void initialize(AppModule appModuleParam, AppComponent appComponentParam) {
        // Adapts AppComponent.getRepository to a Provider, so the presenter factories can take the
        // repository like any other dependency.
        this.repositoryProvider = new AppComponentProvider(appComponentParam);
        // navigatorProvider and disposablesProvider stay unmemoized, and AppModule allocates a new
        // object on every call, so each get() on them returns a new object.
        this.navigatorProvider = NavigatorFactory.create(appModuleParam);
        this.disposablesProvider = CompositeDisposableFactory.create(appModuleParam);
        this.videoPresenterProvider = VideoPlayerPresenter_Factory.create(this.repositoryProvider, this.navigatorProvider, this.disposablesProvider);
        // Only the interface-typed provider is wrapped in DoubleCheck.provider. videoPresenterProvider, the
        // implementation provider, is used unwrapped.
        this.videoPlayerProvider = DoubleCheck.provider(VideoPlayerPresenterFactory.create(appModuleParam, this.videoPresenterProvider));
        // The Evid pair mirrors the video pair: the concrete factory receives the same three
        // providers, and only the interface binding on the next line is memoized.
        this.evidPresenterProvider = EvidPlayerPresenter_Factory.create(this.repositoryProvider, this.navigatorProvider, this.disposablesProvider);
        this.evidPlayerProvider = DoubleCheck.provider(EvidPlayerPresenterBinding.create(appModuleParam, this.evidPresenterProvider));
    }

    /**
     * Evid activities get both presenters, the video one first. The video presenter here is the
     * same cached instance a video activity receives from this component.
     */
    private EvidPlayerActivity injectEvidPlayerActivity(EvidPlayerActivity instance) {
        VideoPlayerActivity_MembersInjector.injectPresenter(instance, this.videoPlayerProvider.get());
        EvidPlayerActivityMembersInjector.injectPresenter(instance, this.evidPlayerProvider.get());
        return instance;
    }

    /**
     * The presenter is fetched from the memoized provider at this call, so the first injection
     * through this component is when the video presenter is obtained.
     */
    @Override
    public void injectVideoPlayer(VideoPlayerActivity videoPlayerActivity) {
        this.injectVideoPlayerActivity(videoPlayerActivity);
    }

    @Override
    public void injectEvidPlayer(EvidPlayerActivity evidPlayerActivity) {
        this.injectEvidPlayerActivity(evidPlayerActivity);
    }

    /**
     * Calls getRepository on the stored component each time and caches nothing; with
     * DaggerAppComponent the result is its single memoized repository.
     */
    private static class AppComponentProvider implements Provider<AppDependencies> {
        private final AppComponent component;

        AppComponentProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public AppDependencies get() {
            AppDependencies repository = this.component.getRepository();
            // The result is passed with a message to Preconditions.checkNotNull before it is returned.
            Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable component method");
            return repository;
        }
    }
}
