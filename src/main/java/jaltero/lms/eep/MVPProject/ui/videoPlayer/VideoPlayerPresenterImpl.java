/*
 * Presenter for the video player that hands its three dependencies to BasePresenter and adds no
 * behaviour of its own.
 */
package jaltero.lms.eep.MVPProject.ui.videoPlayer;

import jaltero.lms.eep.MVPProject.ui.base.BasePresenter;
import jaltero.lms.eep.di.AppDependencies;
import jaltero.lms.eep.shared.contract.ListenerContract;

import javax.inject.Inject;
import io.reactivex.disposables.CompositeDisposable;

public class VideoPlayerPresenterImpl<V extends VideoPlayerView> extends BasePresenter<V>
        implements VideoPlayerPresenter<V> {

    @Inject
    public VideoPlayerPresenterImpl(AppDependencies dataManager, ListenerContract listenerContract, CompositeDisposable compositeDisposable) {
        super(dataManager, listenerContract, compositeDisposable);
    }

    /**
     * The activity calls this from onStart right after building the player; the body is empty.
     */
    @Override
    public void onViewStart() {
    }
}
