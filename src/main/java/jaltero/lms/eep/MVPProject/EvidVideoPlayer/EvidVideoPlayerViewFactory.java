/*
 * Returns the view held by the module, throwing a NullPointerException with a fixed message if the
 * module returns null.
 */
package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

import dagger.internal.Preconditions;

public final class EvidVideoPlayerViewFactory {
public static EvidVideoPlayerView provideView(EvidVideoPlayerModule module) {
    EvidVideoPlayerView evidvideoplayerview = module.provideView();
    Preconditions.checkNotNull(evidvideoplayerview, "Cannot return null from a non-@Nullable @Provides method");
    return evidvideoplayerview;
  }
}
