/*
 * Supplies activity-level objects for DaggerPlayerComponent. The navigator and disposables methods
 * allocate a new EmptyListenerHolder and a new CompositeDisposable on every call, and the two
 * presenter methods are identity bindings that return concrete presenters under their interface
 * types.
 */
package jaltero.lms.eep.di.module;

import androidx.appcompat.app.AppCompatActivity;

import jaltero.lms.eep.MVPProject.ui.evidPlayer.EvidPlayerMvpPresenter;
import jaltero.lms.eep.MVPProject.ui.evidPlayer.EvidPlayerPresenter;
import jaltero.lms.eep.MVPProject.ui.evidPlayer.EvidPlayerView;
import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerPresenter;
import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerPresenterImpl;
import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerView;
import jaltero.lms.eep.shared.contract.EmptyListenerHolder;
import jaltero.lms.eep.shared.contract.ListenerContract;
import io.reactivex.disposables.CompositeDisposable;

public class AppModule {

    public AppModule(AppCompatActivity activity) {

    }

    CompositeDisposable provideDisposables() {
        return new CompositeDisposable();
    }

    ListenerContract provideNavigator() {
        return new EmptyListenerHolder();
    }

    /**
     * Returns its argument unchanged and changes only the static type, so how many presenters
     * exist depends on the provider feeding this method.
     */
    EvidPlayerMvpPresenter<EvidPlayerView> provideEvidPresenter(
            EvidPlayerPresenter<EvidPlayerView> presenter) {
        return presenter;
    }

    VideoPlayerPresenter<VideoPlayerView> provideVideoPresenter(
            VideoPlayerPresenterImpl<VideoPlayerView> presenter) {
        return presenter;
    }

}
