/*
 * Connects the activity's view fields to its layout and clears them again. The constructor finds
 * each view by id inside source and stores it in the matching activity field, failing if a view is
 * missing or has the wrong type. unbind nulls every one of those fields and can succeed only once.
 */
package jaltero.lms.eep.MVPProject.ui.videoPlayer;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;

import jaltero.lms.eep.R;
import jaltero.lms.eep.uiobjects.LoadingView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  /**
   * source must already hold the activity layout, so binding has to follow setContentView.
   */
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", LoadingView.class);
    target.videoLoading = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'videoLoading'", LoadingView.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", PlayerView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    target.exitButton = Utils.findRequiredViewAsType(source, R.id.exit_button, "field 'exitButton'", ImageButton.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'playButton'", ImageButton.class);
    target.pauseButton = Utils.findRequiredViewAsType(source, R.id.pause_button, "field 'pauseButton'", ImageButton.class);
    target.refreshButton = Utils.findRequiredViewAsType(source, R.id.refresh_button, "field 'refreshButton'", ImageButton.class);
    target.exoPlay = Utils.findRequiredViewAsType(source, R.id.exo_play, "field 'exoPlay'", ImageButton.class);
    target.exoPause = Utils.findRequiredViewAsType(source, R.id.exo_pause, "field 'exoPause'", ImageButton.class);
    target.frameUriErrorWebView = Utils.findRequiredViewAsType(source, R.id.frameUriErrorWebView, "field 'frameUriErrorWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second unbind throws, because target is cleared just below before the fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no view references; any use of these fields afterwards meets
    // null.
    target.progressBar = null;
    target.videoLoading = null;
    target.playerView = null;
    target.root = null;
    target.exitButton = null;
    target.playButton = null;
    target.pauseButton = null;
    target.refreshButton = null;
    target.exoPlay = null;
    target.exoPause = null;
    target.frameUriErrorWebView = null;
  }
}
