/*
 * Callbacks that the presenter and the network callbacks use to drive the player screen.
 */
package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

public interface EvidVideoPlayerView{
    void playVideo(String videoUri);
    void hideProgress();
    void showProgress();
    void showError();
}
