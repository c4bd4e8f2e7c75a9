/*
 * Starts the asynchronous video lookup and reports failures through its nested callback.
 */
package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

public interface VideoInteractor {
    void getVideoData(String videoUri, VideoInteractorCallback callback, EvidVideoPlayerView view);

    interface VideoInteractorCallback {
        void onError();
    }
}
