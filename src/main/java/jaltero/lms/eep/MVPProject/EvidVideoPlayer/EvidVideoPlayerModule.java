/*
 * Supplies the activity as the view, a new interactor on each call, and a presenter built from
 * both; the factory classes call these methods and reject null results.
 */
package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

public class EvidVideoPlayerModule {
    private EvidVideoPlayerView view;
    public EvidVideoPlayerModule(EvidVideoPlayerView view){
        this.view=view;
    }
    VideoInteractor provideVideoInteractor() {
        return new VideoInteractorImpl();
    }
    EvidVideoPlayerView provideView() {
        return view;
    }
    VideoPresenter providePresenter(VideoInteractor interactor, EvidVideoPlayerView view) {
        VideoPresenter presenter = new VideoPresenterImpl(interactor, view);
        return presenter;
    }
}
