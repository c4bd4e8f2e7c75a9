/*
 * Assigns the given presenter straight to the activity's presenter field.
 */
package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

public final class EvidVideoPlayerMembersInjector {
public static void injectPresenter(EvidVideoPlayer instance, VideoPresenter presenter) {
    instance.presenter = presenter;
  }
}
