/*
 * Returns a new interactor from the module, throwing a NullPointerException with a fixed message
 * if the module returns null.
 */
package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

import dagger.internal.Preconditions;

public final class VideoInteractorFactory {
public static VideoInteractor provideVideoInteractor(EvidVideoPlayerModule module) {
    VideoInteractor videointeractor = module.provideVideoInteractor();
    Preconditions.checkNotNull(videointeractor, "Cannot return null from a non-@Nullable @Provides method");
    return videointeractor;
  }
}
