/*
 * Assigns the given presenter straight to the activity's package-visible field.
 */
package jaltero.lms.eep.MVPProject.ui.videoPlayer;

public final class VideoPlayerActivity_MembersInjector {

  public static void injectPresenter(VideoPlayerActivity instance, VideoPlayerPresenter<VideoPlayerView> presenter) {
    instance.presenter = presenter;
  }
}
