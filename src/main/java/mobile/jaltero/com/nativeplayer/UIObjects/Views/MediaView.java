/*
 * Wraps an NPVideoView in a RelativeLayout that plays a video from a direct URL, or resolves an id
 * through a token-protected HTTP service first. For a non-http value, getEvidData fetches and
 * caches a token, then getMediaUrl reads the media description, sets videoUri and calls
 * setupPlayer. MediaPlayer callbacks drive the rest: onPrepared restores saved positions and may
 * start polling, and onCompletion marks the view completed. A Handler-posted task ticks every 100
 * ms, raising maxPosition and notifying the delegate. seekToPosition can use that maximum to
 * refuse seeks ahead of what has been watched.
 */
package mobile.jaltero.com.nativeplayer.UIObjects.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import okhttp3.HttpUrl;

import java.security.SecureRandom;

import mobile.jaltero.com.nativeplayer.DataModels.ServiceResponse;
import mobile.jaltero.com.nativeplayer.Drawables;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;
import mobile.jaltero.com.nativeplayer.NPMainActivity;
import mobile.jaltero.com.nativeplayer.callbacks.ResponseCallback;
import mobile.jaltero.com.nativeplayer.fragments.dialogs.ErrorDialog;
import mobile.jaltero.com.nativeplayer.utils.network.HttpClient;

import org.json.JSONObject;

/**
 * Serves as its own MediaPlayer listener for prepared, completion and error events, and as the
 * control target for a MediaController. canPause reports enableTogglePlay, and both seek checks
 * report enableSoundCursor.
 */
public class MediaView extends RelativeLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaController.MediaPlayerControl {

    /**
     * Callbacks to the owner. Each int argument is the view's sourceType, so one listener can
     * serve several views; onProgressTick receives the NPVideoView itself on every poll tick.
     */
    public interface MediaListener {
        void onFinished(int sourceType);

        void onReady(int sourceType);

        void onStarted(int sourceType);

        void onPaused(int sourceType);

        void onProgressTick(NPVideoView videoView);

        void onMediaPrepared(int sourceType);
    }

    private NPMainActivity activity;
    private Context context;
    /**
     * Set by onCompletion and cleared in onPrepared. While it is true, a tap on the video calls
     * refreshCurrentPage instead of start.
     */
    private boolean completed;
    private boolean enableTogglePlay;
    private boolean enableSoundCursor;
    /**
     * When true, seekToPosition refuses any target beyond maxPosition.
     */
    private boolean seekLimited = false;
    private ImageView thumbImage;
    private ImageButton playButton;
    /**
     * Left null when sourceType is 3, since only other types look up the loading, play/pause and
     * button views.
     */
    private RelativeLayout loadingLayout;
    private RelativeLayout playPauseLayout;
    /**
     * Comes from the constructor argument or, for id lookups, from the service reply; setupPlayer
     * parses it, so it must be set before that call.
     */
    public String videoUri;
    /**
     * Holds the id passed in place of a URL; getMediaUrl appends it to the service path.
     */
    public String videoId;
    /**
     * Key into the saved last-location and max-location maps read in onPrepared.
     */
    private String videoKey;
    /**
     * Regenerated by each getTokenUrl call and sent as the nonce query parameter.
     */
    public String nonce;
    /**
     * Only the second constructor sets this. When it is true, onPrepared starts playback at
     * resumePosition instead of starting the poll.
     */
    private boolean startOnPrepare;
    public NPVideoView videoView;
    public MediaListener delegate;
    public String thumbnail;
    public int sourceType;
    /**
     * Initialised false and not changed in this class. When true, onCompletion skips stopping the
     * poll and skips the onFinished call.
     */
    private boolean suppressCompletion;
    /**
     * True when the activity's interactionType is "1". It makes onPrepared read positions from the
     * getAicc stores instead of the getScorm stores.
     */
    private boolean useFirstSource;

    /**
     * Furthest position reached, in milliseconds. The poll task raises it, and onPrepared seeds it
     * from the saved max location.
     */
    private int maxPosition;
    /**
     * Millisecond position that onPrepared seeks to after starting, used only when startOnPrepare
     * is set.
     */
    public int resumePosition;

    /**
     * Bound to the looper of the thread that constructs the view, so progressTask runs on that
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * Set true at the end of onPrepared, once all start-up steps have finished without throwing.
     */
    public boolean prepared = false;

    private Runnable progressTask = new Runnable() {
        public void run() {
            // Keeps maxPosition from going down. With max 30000 and position 31200, max becomes
            // 31200; a backward seek to 10000 then leaves it at 31200.
            if (videoView.getCurrentPosition() > getMax()) {
                setMax(videoView.getCurrentPosition());
            }
            // The task reschedules itself every 100 ms until removeCallbacks is called;
            // startPolling clears any pending run first, so the ticks never double.
            handler.postDelayed(this, 100);
            if (delegate != null) {
                delegate.onProgressTick(videoView);
            }
        }
    };

    /**
     * Direct-URL constructor for a seek-limited video with saved positions. startOnPrepare stays
     * false.
     */
    public MediaView(Context context, String uri, String thumb, int sourceType, String videoKey, boolean seekLimited) {
        super(context);

        this.enableTogglePlay = true;
        this.enableSoundCursor = true;
        this.suppressCompletion = false;
        this.completed = false;

        this.context = context;
        videoUri = uri;
        thumbnail = thumb;
        this.sourceType = sourceType;
        this.videoKey = videoKey;
        this.seekLimited = seekLimited;
        // The context must be an NPMainActivity, or the cast throws ClassCastException. Its
        // interactionType must also be non-null for the equals call.
        this.activity = (NPMainActivity) context;
        useFirstSource = activity.interactionType.equals("1");

        initLayout();
    }

    /**
     * Constructor for playback that starts as soon as the player is prepared; videoKey stays null
     * and seekLimited stays false.
     */
    public MediaView(Context context, String uri, String thumb, int sourceType, boolean startOnPrepare) {
        super(context);

        this.enableTogglePlay = true;
        this.enableSoundCursor = true;
        this.suppressCompletion = false;
        this.completed = false;

        this.context = context;
        videoUri = uri;
        thumbnail = thumb;
        this.sourceType = sourceType;
        this.startOnPrepare = startOnPrepare;
        this.activity = (NPMainActivity) context;
        useFirstSource = activity.interactionType.equals("1");

        initLayout();
    }

    /**
     * Accepts either a URL or a media id. A value starting with http is played directly; anything
     * else is resolved through the token and media services before the player is set up.
     */
    public MediaView(Context context, String uri, int sourceType, String videoKey, boolean seekLimited) {
        super(context);

        this.enableTogglePlay = true;
        this.enableSoundCursor = true;
        this.suppressCompletion = false;
        this.completed = false;

        this.context = context;
        this.sourceType = sourceType;
        this.videoKey = videoKey;
        this.seekLimited = seekLimited;
        this.activity = (NPMainActivity) context;
        useFirstSource = activity.interactionType.equals("1");

        if (uri.startsWith("http")) {
            videoUri = uri;
            initViews(true);
            // The loading overlay stays visible until onPrepared calls hideLoading.
            loadingLayout.setVisibility(VISIBLE);
        } else {
            // The player is not set up here because videoUri is still unknown; getMediaUrl calls
            // setupPlayer once the reply supplies it.
            initViews(false);
            videoId = uri;
            getEvidData();
        }
    }

    /**
     * Does the same inflation and lookups as initLayout, but setupPlayer runs only when takeUri is
     * true.
     */
    private void initViews(boolean takeUri) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(LayoutRes.np_media_view_layout, this);

        videoView = (NPVideoView) findViewById(IdResources.npVideoView);

        // A type-3 view is made invisible by setupPlayer, so its overlay and button references are
        // not looked up.
        if (sourceType != 3) {
            loadingLayout = (RelativeLayout) findViewById(IdResources.npVideoLoadingLayout);
            playPauseLayout = (RelativeLayout) findViewById(IdResources.videoPlayPauseLayout);
            playButton = (ImageButton) findViewById(IdResources.imageButtonPlay);
        }

        WebView tokenWebView = (WebView) findViewById(IdResources.tokenWebView);

        // Copies the activity's switches that gate pausing and seeking.
        setEnableSoundCursor(((NPMainActivity) context).soundCursorEnabled);
        setEnableTogglePlay(((NPMainActivity) context).togglePlayEnabled);

        if (takeUri) {
            setupPlayer();
        }
    }

    /**
     * Used by the constructors that already have videoUri, so it always ends by wiring the player.
     */
    private void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(LayoutRes.np_media_view_layout, this);

        videoView = (NPVideoView) findViewById(IdResources.npVideoView);

        if (sourceType != 3) {
            loadingLayout = (RelativeLayout) findViewById(IdResources.npVideoLoadingLayout);
            playPauseLayout = (RelativeLayout) findViewById(IdResources.videoPlayPauseLayout);
            playButton = (ImageButton) findViewById(IdResources.imageButtonPlay);
        }

        WebView tokenWebView = (WebView) findViewById(IdResources.tokenWebView);

        setEnableSoundCursor(((NPMainActivity) context).soundCursorEnabled);
        setEnableTogglePlay(((NPMainActivity) context).togglePlayEnabled);

        setupPlayer();
    }

    @Override
    public boolean canPause() {
        return enableTogglePlay;
    }

    @Override
    public boolean canSeekBackward() {
        return this.enableSoundCursor;
    }

    @Override
    public boolean canSeekForward() {
        return this.enableSoundCursor;
    }

    /**
     * Cancels any pending progress tick. Polling stays stopped until startPolling posts the task
     * again.
     */
    public void stopPolling() {
        handler.removeCallbacks(progressTask);
    }

    @Override
    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return videoView.getDuration();
    }

    /**
     * Entry point for id lookups. Without a cached token on the activity it requests one and
     * re-enters; with a token it goes straight to getMediaUrl. The token lives on the activity, so
     * later views reuse it.
     */
    public void getEvidData() {
        loadingLayout.setVisibility(VISIBLE);
        if (activity.evidToken == null) {
            final String tokenUrl = getTokenUrl();
            HttpClient.get(tokenUrl, new ResponseCallback() {
                @Override
                public void onResponse(ServiceResponse response) {
                    if (response.isError()) {
                        response.getStatusCode();
                        // Any error status ends in the dialog, and its retry button calls this
                        // method again.
                        showLookupErrorDialog();
                    } else {
                        try {
                            JSONObject json = new JSONObject(response.getResponseString());
                            // After the token is stored, the re-entry takes the else branch. A
                            // parse failure shows the error dialog with a retry.
                            activity.evidToken = json.getString("Token");
                            getEvidData();
                        } catch (Exception e) {
                            showLookupErrorDialog();
                        }
                    }
                }
            });
        } else {
            getMediaUrl();
        }
    }

    /**
     * Returns the position in whole seconds as a string, reset to 0 near the end. With a 120 s
     * duration, 114 s gives "114", but 116 s gives "0" because 116 + 5 > 120.
     */
    public String getLastLocation() {
        int res = videoView.getCurrentPosition() / 1000;

        if (res + 5 > (videoView.getDuration() / 1000)) {
            res = 0;
        }

        return String.valueOf(res);
    }

    public int getMax() {
        return this.maxPosition;
    }

    /**
     * Truncates both values to whole seconds, then divides as floats and caps the result at 100.
     * For example, 45500 ms of 90000 ms gives 45 / 90 * 100 = 50.
     */
    public int getMediaScore() {
        int percentProgress = (int) ((float) (videoView.getCurrentPosition() / 1000) / (videoView.getDuration() / 1000) * 100);

        if (percentProgress > 100) {
            percentProgress = 100;
        }

        return percentProgress;
    }

    /**
     * Reports "C" only for scores above 95 and "I" otherwise, so a score of exactly 95 gives "I".
     */
    public String getMediaStatus() {
        if (getMediaScore() > 95) {
            return "C";
        } else {
            return "I";
        }
    }

    /**
     * Requests the media description for videoId, passing the cached token as a query parameter,
     * and handles the reply in the callback.
     */
    public void getMediaUrl() {
        activity = (NPMainActivity) this.context;
        // HttpUrl.parse returns null for a malformed base URL, which throws here before any
        // request is made.
        HttpUrl.Builder builder = HttpUrl.parse(activity.evidServiceUrl + "video/" + videoId).newBuilder();
        builder.addQueryParameter("token", activity.evidToken);

        final String url = builder.build().toString();
        HttpClient.get(url, new ResponseCallback() {
            @Override
            public void onResponse(ServiceResponse response) {
                if (response.isError()) {
                    int statusCode = response.getStatusCode();
                    if (statusCode == 401) {
                        // A 401 drops the cached token so a fresh one is fetched and the media
                        // request is retried. Any other error status shows the error dialog.
                        activity.evidToken = null;
                        getEvidData();
                    } else {
                        showLookupErrorDialog();
                    }
                } else {
                    try {
                        JSONObject json = new JSONObject(response.getResponseString());
                        videoUri = json.getString("VideoUri");

                        // The adaptive stream URL replaces VideoUri only when it is non-empty, is
                        // not the text "null", and the device runs API level 21 or higher.
                        String adaptiveUri = json.getString("AdaptiveStreamUrl");

                        if (!adaptiveUri.isEmpty() && adaptiveUri != "" && adaptiveUri != null && !adaptiveUri.equals("null")) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                videoUri = adaptiveUri;
                            }
                        }

                        String framUrl = json.getString("FrameUri");

                        // The frame page is only shown when there is no playable video
                        if (framUrl.isEmpty() || framUrl.equals("") || (videoUri != null && !videoUri.equals("null"))) {
                            // delegate.onReady fires only on this path, after the player has been
                            // given its URI.
                            setupPlayer();
                            if (delegate != null) {
                                delegate.onReady(sourceType);
                            }
                        } else {
                            // Otherwise the frame URL is loaded into the error WebView, and the
                            // player is never set up.
                            showErrorPage(framUrl);
                        }
                    } catch (Exception e) {
                        System.out.print("" + e);
                        showLookupErrorDialog();
                    }
                }

            }
        });
    }

    public int getSourceType() {
        return this.sourceType;
    }

    /**
     * Builds the token request from the client id, a fresh 8-character nonce and a fixed
     * redirectUri. HttpUrl's builder encodes each parameter.
     */
    public String getTokenUrl() {
        nonce = generateToken(8);
        HttpUrl.Builder builder = HttpUrl.parse(activity.evidServiceUrl + "auth/token").newBuilder();
        builder.addQueryParameter("clientId", activity.evidClientId);
        builder.addQueryParameter("nonce", nonce);
        builder.addQueryParameter("redirectUri", "http://npevid");

        return builder.build().toString();
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (delegate != null && !suppressCompletion) {
            handler.removeCallbacks(progressTask);
            delegate.onFinished(sourceType);
        }
        completed = true;

        if (playPauseLayout != null) {
            playButton.setImageResource(Drawables.refresh_big);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

        if (videoUri.endsWith(".mp3")) {
            Log.wtf(MediaView.class.getName(), "onError: MP3 dosyası yüzünden hata what: " + what + " extra: " + extra);
        } else {
            Log.wtf(MediaView.class.getName(), "onError: : " + what + " extra: " + extra);
            final ErrorDialog dialog = activity.showErrorDialog();
            dialog.setClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();

                    if (id == IdResources.exitCourse) {
                        activity.finish();
                    } else if (id == IdResources.try_again) {
                        activity.refreshCurrentPage();
                        dialog.dismiss();
                    }
                }
            });
            return true;
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            videoView.requestFocus();
            hideLoading();
            int seekPos = 0;
            completed = false;

            if (sourceType == 2) {

                thumbImage.setVisibility(View.GONE);

                videoView.setVisibility(VISIBLE);

                if (useFirstSource) {
                    if (activity.getAicc().getVideoLastLocations().containsKey(videoKey)) {
                        // Saved locations are strings in seconds and are converted to
                        // milliseconds, so "12.5" becomes 12500. The seek is skipped when the
                        // activity is finished, but maxPosition is still restored.
                        seekPos = (int) (Double.parseDouble(activity.getAicc().getVideoLastLocations().get(videoKey)) * 1000);
                        if (!activity.finished) {
                            videoView.seekTo(seekPos);
                        }
                    }
                    if (activity.getAicc().getVideoMaxLocations().containsKey(videoKey)) {
                        maxPosition = (int) (Double.parseDouble(activity.getAicc().getVideoMaxLocations().get(videoKey)) * 1000);
                    }
                } else {
                    if (activity.getScorm().getVideoLastLocations().containsKey(videoKey)) {
                        seekPos = (int) (Double.parseDouble(activity.getScorm().getVideoLastLocations().get(videoKey)) * 1000);
                        if (!activity.finished) {
                            videoView.seekTo(seekPos);
                        }
                    }
                    if (activity.getScorm().getVideoMaxLocations().containsKey(videoKey)) {
                        maxPosition = (int) (Double.parseDouble(activity.getScorm().getVideoMaxLocations().get(videoKey)) * 1000);
                    }
                }
                videoView.start();
            }

            if (delegate != null) {
                delegate.onMediaPrepared(sourceType);
            }

            // When startOnPrepare is set, progress ticks are not posted on this path.
            if (startOnPrepare) {
                videoView.start();
                videoView.seekTo(resumePosition);
            } else {
                startPolling();
            }
            // An exception anywhere above skips this line and leaves prepared false.
            prepared = true;
        } catch (Exception e) {
        }
    }

    @Override
    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            stopPolling();
        }
        if (delegate != null) {
            delegate.onPaused(sourceType);
            setVideoPlayPauseLayout(false);
        }
    }

    @Override
    public void seekTo(int i) {
        if (this.enableSoundCursor) {
            videoView.seekTo(i);
        }
    }

    public void setDelegate(MediaListener delegate) {
        this.delegate = delegate;
    }

    public void setEnableSoundCursor(boolean value) {
        this.enableSoundCursor = value;
    }

    public void setEnableTogglePlay(boolean value) {
        this.enableTogglePlay = value;
    }

    /**
     * Overwrites the value without comparing, so it can lower the limit that seekToPosition
     * enforces.
     */
    public void setMax(int pos) {
        maxPosition = pos;
    }

    /**
     * Does nothing for views without the overlay, such as sourceType 3.
     */
    public void setVideoPlayPauseLayout(boolean playing) {
        if (playPauseLayout != null) {
            if (playing) {
                playPauseLayout.setVisibility(GONE);
            } else {
                playPauseLayout.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void start() {
        if (!videoView.isPlaying()) {
            videoView.start();
            startPolling();
            if (delegate != null) {
                delegate.onStarted(sourceType);
                setVideoPlayPauseLayout(true);
            }
        }
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    public boolean isCompleted() {
        return completed;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupPlayer() {
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setVideoURI(Uri.parse(videoUri));

        // A type-3 view is kept invisible. It still loads and reports through the listeners, but
        // gets no touch handling or play icon.
        if (sourceType == 3) {
            setVisibility(INVISIBLE);
        } else {
            if (sourceType == 2) {
                thumbImage = (ImageView) findViewById(IdResources.thumbImage);
                if (thumbnail != null && thumbnail.length() > 0) {

                }
            }

            playButton.setImageResource(Drawables.play_big);
            // A tap pauses when playing, reloads the page after completion, and otherwise starts
            // playback. Returning false leaves the event to other handlers.
            videoView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (isPlaying()) {
                            playButton.setImageResource(Drawables.play_big);
                            pause();
                            setVideoPlayPauseLayout(false);
                        } else {
                            if (completed) {
                                activity.refreshCurrentPage();
                            } else {
                                start();
                                setVideoPlayPauseLayout(true);
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The first tick arrives 100 ms after this call, not immediately.
     */
    public void startPolling() {
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, 100);
    }

    /**
     * Stops polling and playback, hides the view and detaches the prepared listener, so onPrepared
     * is no longer called on this view. The completion and error listeners stay registered.
     */
    public void release() {
        stopPolling();
        videoView.stopPlayback();
        setVisibility(GONE);
        videoView.seekTo(0);
        videoView.setOnPreparedListener(null);
    }

    /**
     * Builds length characters, each drawn by SecureRandom from 36 digits and lowercase letters;
     * nextInt(36) matches that string's length.
     */
    private static String generateToken(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append("0123456789qwertyuiopasdfghjklzxcvbnm".charAt(random.nextInt(36)));
        }
        return sb.toString();
    }

    /**
     * With seekLimited on, a target beyond maxPosition is ignored, not clamped. With max 40000, a
     * seek to 35000 goes through but 45000 does nothing. This method ignores enableSoundCursor.
     */
    public void seekToPosition(int position) {
        if (seekLimited) {
            if (getMax() >= position) {
                videoView.seekTo(position);
            }
        } else {
            videoView.seekTo(position);
        }
    }

    /**
     * Shows the service's frame page in the dedicated WebView in place of playback.
     */
    private void showErrorPage(String url) {
        WebView webView = (WebView) findViewById(IdResources.ivmeErrorWebView);
        webView.loadUrl(url);
        webView.setVisibility(VISIBLE);
    }

    /**
     * Retry restarts the whole lookup through getEvidData, which reuses a cached token if one is
     * set, and exit finishes the activity. The dialog stays open when the clicked view matches
     * neither id.
     */
    private void showLookupErrorDialog() {
        final ErrorDialog dialog = activity.showErrorDialog();
        dialog.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();

                if (id == IdResources.exitCourse) {
                    activity.finish();
                } else if (id == IdResources.try_again) {
                    getEvidData();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Looks the overlay up again, since the field is never assigned for sourceType 3, and skips
     * the call when the layout has no such view.
     */
    public void hideLoading() {
        loadingLayout = (RelativeLayout) findViewById(IdResources.npVideoLoadingLayout);
        if(loadingLayout!=null){
            loadingLayout.setVisibility(GONE);
        }
    }

}
