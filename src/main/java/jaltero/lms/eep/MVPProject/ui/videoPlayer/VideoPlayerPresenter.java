/*
 * Presenter contract for the video player view, adding the onViewStart callback.
 */
package jaltero.lms.eep.MVPProject.ui.videoPlayer;

import jaltero.lms.eep.MVPProject.ui.base.MvpPresenter;

public interface VideoPlayerPresenter<V extends VideoPlayerView> extends MvpPresenter<V> {
    void onViewStart();
}
