package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

/**
 * Passes the given interactor and view through to the module without creating either. The module
 * must not return null.
 */
public final class VideoPresenterFactory implements e.c.b_2<VideoPresenter> {
public static VideoPresenter provideVideoPresenter(EvidVideoPlayerModule module, VideoInteractor interactor, EvidVideoPlayerView view) {
    VideoPresenter videopresenter = module.providePresenter(interactor, view);
    e.c.c_2.a(videopresenter, "Cannot return null from a non-@Nullable @Provides method");
    return videopresenter;
  }
}
