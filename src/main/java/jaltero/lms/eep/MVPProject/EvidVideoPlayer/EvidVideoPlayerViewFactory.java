package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

/**
 * Static provider for the module's view. The module must not return null here.
 */
public final class EvidVideoPlayerViewFactory implements e.c.b_2<EvidVideoPlayerView> {
public static EvidVideoPlayerView provideView(EvidVideoPlayerModule module) {
    EvidVideoPlayerView evidvideoplayerview = module.provideView();
    e.c.c_2.a(evidvideoplayerview, "Cannot return null from a non-@Nullable @Provides method");
    return evidvideoplayerview;
  }
}
