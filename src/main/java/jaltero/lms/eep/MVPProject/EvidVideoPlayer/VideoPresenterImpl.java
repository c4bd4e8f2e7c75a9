/*
 * Connects the view to the interactor: loadVideo shows progress and starts the fetch with itself
 * as the error callback, and onError hides progress and shows the error dialog.
 */
package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

import javax.inject.Inject;

public class VideoPresenterImpl implements VideoPresenter, VideoInteractor.VideoInteractorCallback {
    @Inject
    VideoInteractor interactor;
    @Inject
    EvidVideoPlayerView view;
    @Inject
    VideoPresenterImpl(VideoInteractor interactor, EvidVideoPlayerView view) {
        this.interactor = interactor;
        this.view = view;
    }

    @Override
    public void loadVideo(String videoUri) {
        if (view != null) {
            view.showProgress();
        }
        // The view is passed on so the network callbacks can call playVideo directly, without
        // going back through the presenter.
        interactor.getVideoData(videoUri, this,view);
    }

    @Override
    public void onError() {
        view.hideProgress();
        view.showError();
    }
}
