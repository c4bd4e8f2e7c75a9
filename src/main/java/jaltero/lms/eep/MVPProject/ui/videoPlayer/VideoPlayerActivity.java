/*
 * Full-screen video player screen that plays HLS or progressive media with ExoPlayer, optionally
 * adding one subtitle track. onCreate binds the views, attaches the presenter and builds the
 * bandwidth meter and HTTP data source factory. onStart builds the player and then notifies the
 * presenter, and onStop releases the player, so a player normally exists only between those two
 * calls. The presenter drives playback through playVideo, pause, seekTo and the position getters.
 * A listener on the player switches the custom play and pause buttons and the loading views from
 * the playback state, and shows playback errors as toasts.
 */
package jaltero.lms.eep.MVPProject.ui.videoPlayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.MVPProject.data.network.model.Subtitle;
import jaltero.lms.eep.MVPProject.ui.base.BaseActivity;
import jaltero.lms.eep.R;
import jaltero.lms.eep.uiobjects.LoadingView;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class VideoPlayerActivity extends BaseActivity implements VideoPlayerView {

    /**
     * Initial loading indicator; hidden by the first ready state or by hideLoading.
     */
    LoadingView progressBar;

    /**
     * Rebuffering indicator; it is shown on buffering only after the first load has finished.
     */
    LoadingView videoLoading;

    PlayerView playerView;
    FrameLayout root;
    ImageButton exitButton;
    ImageButton playButton;
    ImageButton pauseButton;
    ImageButton refreshButton;
    /**
     * The controller's own play button; its icon switches between play and replay.
     */
    protected ImageButton exoPlay;
    ImageButton exoPause;
    WebView frameUriErrorWebView;



    @Inject
    VideoPlayerPresenter<VideoPlayerView> presenter;

    /**
     * Null before onStart and after onStop; created by initializePlayer and cleared by
     * releasePlayer.
     */
    protected ExoPlayer player;

    /**
     * True until the first ready state. It decides whether buffering shows videoLoading and
     * whether ready hides the initial progressBar.
     */
    private boolean firstLoad;
    /**
     * Built once in initPlayerSetup and reused for video and subtitle sources across player
     * rebuilds.
     */
    private DataSource.Factory dataSourceFactory;
    private BandwidthMeter bandwidthMeter;
    /**
     * Track selector of the current player; rebuilt with each player and nulled on release.
     */
    private DefaultTrackSelector cacheDataSource;
    /**
     * Set when the user confirms exit, so that playVideo calls arriving while the activity
     * finishes are ignored.
     */
    private boolean exiting = false;


    /**
     * initialize player
     */
    private void initializePlayer() {

        playerView.requestFocus();

        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // Adaptive selection uses the bandwidth estimate from bandwidthMeter, which the data
        // sources report their transfers to.
        cacheDataSource = new DefaultTrackSelector(this, trackSelectionFactory);


        // bandwidthMeter must already exist, so initPlayerSetup in onCreate has to run before
        // this.
        player = new ExoPlayer.Builder(this).setTrackSelector(cacheDataSource).setBandwidthMeter(bandwidthMeter).build();

        playerView.setPlayer(player);
        player.addListener(new PlayerEventListener());
        // Sets play-when-ready before any source is prepared, so playback starts as soon as
        // playVideo prepares media.
        startPlayback();

        Timber.d("initializePlayer");
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            // A null player is how getCurrentPosition and playVideo detect that there is no
            // player; playVideo builds a new one on demand.
            player = null;
            cacheDataSource = null;
        }
    }


    private class PlayerEventListener implements Player.Listener {


        /**
         * Maps play-when-ready and the state to the custom controls; states 1 to 4 are idle,
         * buffering, ready and ended, as the log messages show.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playWhenReady) {
                // Restores the play icon in case an earlier ended state switched it to the replay
                // icon.
                exoPlay.setImageResource(R.drawable.play_medium);
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
                Timber.d("playwhenreadytrue");
            } else {
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                Timber.d("playwhenreadyfalse");
            }


            switch (playbackState) {
                // Buffering hides both controller buttons until ready, and shows the rebuffer
                // indicator only after the first load.
                case 2:
                    if (!firstLoad) showVideoLoading();
                    exoPlay.setVisibility(View.GONE);
                    exoPause.setVisibility(View.GONE);
                    Timber.d("buffering");
                    break;
                // Ended offers the overlay play button again and gives the controller play button
                // a replay icon.
                case 4:
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    Timber.d("ended");
                    showReplayIcon();
                    break;
                case 1:
                    playerView.showController();
                    Timber.d("idle");
                    break;
                case 3:
                    Timber.d("ready");
                    // On the first ready state only the initial progressBar is dropped; later
                    // ready states restore the controller button that matches, e.g. while playing
                    // exoPause shows and exoPlay hides.
                    if (firstLoad) {
                        firstLoad = false;
                        hideProgressBar();
                    } else {
                        exoPlay.setVisibility(playWhenReady ? View.GONE : View.VISIBLE);
                        exoPause.setVisibility(playWhenReady ? View.VISIBLE : View.GONE);
                    }

                    hideVideoLoading();
                    break;
            }



        }



        @Override
        public void onPlayerError(PlaybackException playbackError) {
            ExoPlaybackException error = (ExoPlaybackException) playbackError;
            // The type selects which cause to read (0 source, 1 renderer, 2 unexpected, per the
            // log tags), and that cause's message becomes a toast; other types show nothing.
            switch (error.type) {
                case 0:
                    showError(error.getSourceException().getMessage());
                    Timber.d("TYPE_SOURCE: "+error.getSourceException().getMessage());
                    break;
                case 1:
                    showError(error.getRendererException().getMessage());
                    Timber.d("TYPE_RENDERER: "+error.getRendererException().getMessage());
                    break;
                case 2:
                    showError(error.getUnexpectedException().getMessage());
                    Timber.d("TYPE_UNEXPECTED: "+error.getUnexpectedException().getMessage());
                    break;
            }
        }
    }

    public void showExitDialog() {

        // Used by both the exit button and back; only the positive answer finishes the activity.
        new AlertDialog.Builder(this)
                .setMessage(R.string.exit_course_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        exitActivity();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing.
                    }
                }).show();
    }

    public void exitActivity() {
        // The flag is set before finish so that playVideo stops accepting new media.
        exiting = true;
        finish();
    }

    public void hideVideoLoading() {
        videoLoading.setVisibility(View.GONE);

    }

    public void showReplayIcon() {
        exoPlay.setImageResource(R.drawable.refresh_medium);
    }

    /**
     * hides the progress bar
     */
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }


    /**
     * start playback
     */
    public void startPlayback() {
        // Needs a live player, that is, a call between onStart and onStop.
        player.setPlayWhenReady(true);

    }

    protected void setClickListeners() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayback();
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
    }




    protected void initPlayerSetup() {
        // Called once from onCreate, it builds what outlives each player. The meter is cast to
        // TransferListener so it can count the bytes moved by the data sources.
        bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        dataSourceFactory = createDataSourceFactory(this, Util.getUserAgent(this, "example.learning.player"), (TransferListener) bandwidthMeter);
        // Reset so that the next ready state hides progressBar instead of videoLoading.
        firstLoad = true;
        setClickListeners();

        Timber.d("setup");
    }

    public void showVideoLoading() {
        videoLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorPage(String frameurl) {
        // Shows the web view over the player with the given page; onCreate hides it at the start.
        frameUriErrorWebView.setVisibility(View.VISIBLE);
        frameUriErrorWebView.loadUrl(frameurl);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public long getCurrentPosition() {

        // Returns -1 when there is no player, before onStart or after onStop.
        if (player != null) {
            return player.getCurrentPosition();
        } else {
            return -1;
        }


    }

    @Override
    public long getDuration() {
        // Unlike getCurrentPosition this has no null check, so it needs a live player.
        return player.getDuration();
    }


    @Override
    public void onBackPressed() {
        // Back does not finish directly; the confirmation dialog decides.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // Binding must follow setContentView so the ids resolve; it fills every view field used
        // below.
        setUnbinder(ButterKnife.bind(this));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Injection assigns presenter, so it must come before attachView.
        getActivityComponent().injectVideoPlayer(this);
        presenter.attachView(this);


        // Must come after binding, because setClickListeners uses the bound buttons.
        initPlayerSetup();

        Timber.d("onCreate");

        frameUriErrorWebView.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The player is rebuilt each time the activity starts, and the presenter is notified
        // afterwards so that a playVideo call from it finds a live player.
        initializePlayer();
        presenter.onViewStart();
        Timber.d("onStart");
    }


    @Override
    public void onStop() {
        super.onStop();
        // The player is released whenever the screen stops; onStart builds a fresh one.
        releasePlayer();
    }


    @Override
    public void pause() {
        // Only clears the flag while playing; the listener then swaps the buttons.
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void seekTo(int time) {
        // Widens the int position to the long the player takes.
        player.seekTo((long) time);
    }

    @Override
    public void showError(String s) {
        Toast.makeText(getBaseContext(), s, Toast.LENGTH_SHORT).show();
    }

    /**
     * @return a new DataSource factory.
     */
    private DefaultDataSource.Factory createDataSourceFactory(
            Context context, String userAgent, TransferListener bandwidthMeter) {
        // HTTP requests send the given user agent, wait at most 8 * 1000 = 8000 ms to connect and
        // to read, and follow redirects between http and https.
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent).setTransferListener(bandwidthMeter).setConnectTimeoutMs(8 * 1000)
                .setReadTimeoutMs(8 * 1000).setAllowCrossProtocolRedirects(true);
        // The wrapper also serves non-HTTP URIs, and the meter listens on both layers.
        return new DefaultDataSource.Factory(context, httpDataSourceFactory).setTransferListener(bandwidthMeter);
    }

    @Override
    public void playVideo(String url, List<Subtitle> subtitleList) {

        if (exiting) return;

        Uri uri = Uri.parse(url);

        MediaSource mediaSource;


        MergingMediaSource mergedSource = null;


        // Any URL containing m3u8 anywhere, such as a path ending in master.m3u8?x=1, is played as
        // HLS; everything else is played as a progressive file.
        if (url.contains("m3u8")) {
            HlsMediaSource.Factory videoSource = new HlsMediaSource.Factory(dataSourceFactory);
            mediaSource = videoSource.createMediaSource(MediaItem.fromUri(uri));

            // Subtitle template: WebVTT with no language set; the URI is filled in once a subtitle
            // is chosen.
            MediaItem.SubtitleConfiguration.Builder format = new MediaItem.SubtitleConfiguration.Builder(Uri.EMPTY)
                    .setMimeType("text/vtt").setSelectionFlags(1).setLanguage(null);


            // Subtitles are attached only for HLS and only when the list has entries.
            if (subtitleList != null && subtitleList.size() > 0) {
                String src = "";

                // prefer the subtitle in the user's language, else the first one
                for (int i = 0; i < subtitleList.size(); i++) {
                    // When several entries match the user's language, the last one wins.
                    if (subtitleList.get(i).getSubtitleLang().equals(EEPApp.getInstance().getCurrentUser().getUserLanguageStringCode())) {
                        src = subtitleList.get(i).getSubtitleSource();
                    }
                }

                // A matching entry whose source is empty also falls back to the first entry.
                if (src.equals("")) {
                    src = subtitleList.get(0).getSubtitleSource();
                }


                Uri subtitle = Uri.parse(src);

                // The chosen subtitle file becomes a single-sample source so it can be merged
                // beside the video.
                SingleSampleMediaSource textMediaSource
                        = new SingleSampleMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(format.setUri(subtitle).build(), -9223372036854775807L);

                mergedSource =
                        new MergingMediaSource(mediaSource, textMediaSource);
            }


        } else {

            ProgressiveMediaSource.Factory videoSource;
            videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory);
            mediaSource = videoSource.createMediaSource(MediaItem.fromUri(uri));
            // Progressive media gets a one-child merging source, so mergedSource is never null on
            // this branch.
            mergedSource = new MergingMediaSource(mediaSource);

        }




        if (!isDestroyed() && mediaSource != null) {
            // playVideo may arrive after onStop released the player, so a player is built here if
            // needed.
            if (player == null) initializePlayer();

            // The merged source is used for progressive media and for HLS with subtitles; only HLS
            // without subtitles prepares the bare source. Both calls reset the position but keep
            // the player state.
            if(mergedSource!=null) {
                player.prepare(mergedSource, true, false);
                return;
            } else {
                player.prepare(mediaSource, true, false);
            }

        } else if (!isDestroyed()) {
            showError(getString(R.string.native_player_error_title_msg));
        }

        Timber.d("playVideo");
    }



}
