/*
 * Takes the video id from the view and starts loading it.
 */
package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

public interface VideoPresenter {
    void loadVideo(String videoUri);
}
