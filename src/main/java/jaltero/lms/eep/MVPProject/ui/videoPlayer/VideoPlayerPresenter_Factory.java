/*
 * Creates VideoPlayerPresenterImpl instances from three providers. Each get call asks every
 * provider once and passes the results to the constructor in order, so each call yields a new
 * presenter.
 */
package jaltero.lms.eep.MVPProject.ui.videoPlayer;

import jaltero.lms.eep.di.AppDependencies;
import jaltero.lms.eep.shared.contract.ListenerContract;

import javax.inject.Provider;
import dagger.internal.Factory;
import io.reactivex.disposables.CompositeDisposable;

public final class VideoPlayerPresenter_Factory<V extends VideoPlayerView>  implements Factory<VideoPlayerPresenterImpl<V>> {
  private final Provider<AppDependencies> dataManagerProvider;

  /**
   * Despite its name, this provider supplies the ListenerContract argument, the constructor's
   * second parameter.
   */
  private final Provider<ListenerContract> networkHelperProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public VideoPlayerPresenter_Factory(
      Provider<AppDependencies> dataManagerProvider,
      Provider<ListenerContract> networkHelperProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  /**
   * Static counterpart of the constructor that lets the caller's context fix V.
   */
  public static <V extends VideoPlayerView> VideoPlayerPresenter_Factory<V> create(
      Provider<AppDependencies> dataManagerProvider,
      Provider<ListenerContract> networkHelperProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new VideoPlayerPresenter_Factory<V>(dataManagerProvider, networkHelperProvider, compositeDisposableProvider);
  }



  @Override
  public VideoPlayerPresenterImpl<V> get() {
    // The argument order must match the presenter constructor: data manager, listener contract,
    // disposable container.
    return new VideoPlayerPresenterImpl<V>(dataManagerProvider.get(), networkHelperProvider.get(), compositeDisposableProvider.get());
  }
}
