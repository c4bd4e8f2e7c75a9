package jaltero.lms.eep.di.module;

import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerPresenter;
import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerPresenterImpl;
import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerView;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes VideoPlayerPresenterImpl under the VideoPlayerPresenter interface. DaggerPlayerComponent
 * wraps this factory in DoubleCheck.provider but leaves the implementation provider it receives unwrapped.
 */
public final class VideoPlayerPresenterFactory implements Factory<VideoPlayerPresenter<VideoPlayerView>> {
    private final AppModule module;
    private final Provider<VideoPlayerPresenterImpl<VideoPlayerView>> presenterProvider;

    public VideoPlayerPresenterFactory(AppModule module, Provider<VideoPlayerPresenterImpl<VideoPlayerView>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    public static VideoPlayerPresenterFactory create(AppModule module, Provider<VideoPlayerPresenterImpl<VideoPlayerView>> presenterProvider) {
        return new VideoPlayerPresenterFactory(module, presenterProvider);
    }

    /**
     * AppModule returns the same object it is given; the result is passed with a message to
     * Preconditions.checkNotNull.
     */
    public static VideoPlayerPresenter<VideoPlayerView> provideVideoPresenter(AppModule instance, VideoPlayerPresenterImpl<VideoPlayerView> presenter) {
        VideoPlayerPresenter<VideoPlayerView> provided = instance.provideVideoPresenter(presenter);
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public VideoPlayerPresenter<VideoPlayerView> get() {
        // This class keeps no instance; each call reads presenterProvider again.
        return provideVideoPresenter(module, presenterProvider.get());
    }
}
