package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

/**
 * Static provider for the module's interactor. The message states the rule that the module must
 * not return null.
 */
public final class VideoInteractorFactory implements e.c.b_2<VideoInteractor> {
public static VideoInteractor provideVideoInteractor(EvidVideoPlayerModule module) {
    VideoInteractor videointeractor = module.provideVideoInteractor();
    e.c.c_2.a(videointeractor, "Cannot return null from a non-@Nullable @Provides method");
    return videointeractor;
  }
}
