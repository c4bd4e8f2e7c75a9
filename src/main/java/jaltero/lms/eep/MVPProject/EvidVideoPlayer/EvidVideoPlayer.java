/*
 * Plays one video chosen by id: onCreate binds the VideoView, injects the presenter and asks it to
 * load the id. The presenter and the network callbacks then drive this screen through
 * showProgress, playVideo and showError. MediaPlayer buffering events reuse the same progress
 * dialog, and any player error closes the activity.
 */
package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.ButterKnife;

import jaltero.lms.eep.R;

import javax.inject.Inject;

public class EvidVideoPlayer extends Activity implements EvidVideoPlayerView, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener{
    private String videoId;
    @Inject
    VideoPresenter presenter;
    /**
     * Filled by ButterKnife.bind in onCreate; it is null until then.
     */
    VideoView evidVideoPlayer;
    /**
     * Created on the first showProgress and reused after that, so loading and buffering share one
     * dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    public void playVideo(String videoUri) {
        // A call while the video is playing is ignored, so the video is not restarted or given a
        // second controller.
        if (!evidVideoPlayer.isPlaying()) {
            evidVideoPlayer.setMediaController(new MediaController(this));
            evidVideoPlayer.setVideoURI(Uri.parse(videoUri));
            evidVideoPlayer.start();
        }
    }

    public void requestVideo(String videoId){
        presenter.loadVideo(videoId);
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        // The message is reset on each call; the isShowing check avoids showing a dialog that is
        // already visible.
        progressDialog.setMessage(getString(R.string.native_player_video_loading));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void showError() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.hata)
                .setMessage(R.string.video_cannot_loaded)
                .setPositiveButton(R.string.close_label,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                .create()
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evid_video_player);
        // Binding must come before the listener calls below, which need evidVideoPlayer, and
        // injection before requestVideo, which needs presenter.
        ButterKnife.bind(this);
        injectDependencies();
        // A fresh start reads "videoID" from the intent extras, and a restored one reads the same
        // key from the state that onSaveInstanceState stored. With no extras the id stays null and
        // is still requested.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                videoId = null;
            } else videoId = extras.getString("videoID");
        } else videoId= (String) savedInstanceState.getSerializable("videoID");

        evidVideoPlayer.setOnInfoListener(this);
        evidVideoPlayer.setOnErrorListener(this);
        requestVideo(videoId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("videoID", videoId);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Closes the screen without a dialog; returning true marks the error as handled, so
        // MediaPlayer does not go on to call an OnCompletionListener.
        finish();
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        // Rendering start and buffering end both hide the dialog and buffering start shows it;
        // other codes return false as unhandled.
        switch (i) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                hideProgress();
                return true;
            }
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                showProgress();
                return true;
            }
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                hideProgress();
                return true;
            }
        }
        return false;
    }

    /**
     * The module wraps this activity as the view, so the injected presenter calls back into this
     * same instance.
     */
    public void injectDependencies(){
        EvidVideoPlayerComponent component = DaggerEvidVideoPlayerComponent.builder()
                .module( new EvidVideoPlayerModule(this) ).build();
        component.inject(this);
    }

}
