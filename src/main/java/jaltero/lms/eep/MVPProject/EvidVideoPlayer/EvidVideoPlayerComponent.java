/*
 * Declares the single injection entry point that fills the activity's presenter.
 */
package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

public interface EvidVideoPlayerComponent {

    void inject(EvidVideoPlayer activity);
}
