/*
 * Builds the presenter through the module from the given interactor and view, throwing a
 * NullPointerException with a fixed message on a null result.
 */
package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

import dagger.internal.Preconditions;

public final class VideoPresenterFactory {
public static VideoPresenter provideVideoPresenter(EvidVideoPlayerModule module, VideoInteractor interactor, EvidVideoPlayerView view) {
    VideoPresenter videopresenter = module.providePresenter(interactor, view);
    Preconditions.checkNotNull(videopresenter, "Cannot return null from a non-@Nullable @Provides method");
    return videopresenter;
  }
}
