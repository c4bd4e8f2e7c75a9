/*
 * Page fragment that plays a video through MediaView and forwards the player's events to the
 * activity's mediaEventHandler. onCreateView only inflates the layout. setupVideoView, called
 * later, builds the player, puts it at index 0 of mediaLayout and, for the current page, may start
 * the visit timer. Because the fragment is the player's delegate, onReady starts playback only
 * while the fragment is attached and showing the current page. onFinished completes pages that are
 * finished by watching rather than by time, and resetPage cancels the timer and releases the
 * player.
 */
package mobile.jaltero.com.nativeplayer.content;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import mobile.jaltero.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;
import mobile.jaltero.com.nativeplayer.NPMainActivity;
import mobile.jaltero.com.nativeplayer.UIObjects.Views.MediaView;
import mobile.jaltero.com.nativeplayer.UIObjects.Views.NPVideoView;

public class MediaPageFragment extends BasePageFragment implements MediaView.MediaListener {
    private RelativeLayout mediaLayout;

    public static MediaPageFragment newInstance(NPTableOfContentsItem pageItem) {
        MediaPageFragment npif = new MediaPageFragment();
        npif.item = pageItem;
        npif.setArguments(new Bundle());
        return npif;
    }

    public MediaPageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        activity = (NPMainActivity) getActivity();
        Log.wtf("NPMediaFragment", "onCreate: loaded");
    }

    @Override
    public void onPaused(int current) {
        activity.mediaEventHandler.mediaPaused();
    }

    @Override
    public void onStarted(int videoDuration) {
        activity.mediaEventHandler.mediaStarted(videoView.videoView);
    }

    @Override
    public void onFinished(int total) {
        // Pages in the content-pages set are completed when the media finishes instead of by the
        // timer. The status check stops a repeated finish from marking the same label again.
        if (item.isInSetByContentPagesList)
        {
            if (!"c".equals(item.pageStatus))
            {
                item.pageStatus = "c";
                item.didVisited = true;
                activity.markPageByLabel(item.label, item.didVisited);
            }
        }

        if (videoView != null) {
            videoView.setVideoPlayPauseLayout(false);
        }
    }

    @Override
    public void onMediaPrepared(int videoDuration) {
        activity.mediaEventHandler.mediaPrepared(videoDuration, videoView.videoView);
    }

    /**
     * videoView is created only by setupVideoView, so seekTo must come after it.
     */
    public void seekTo(int seekTime) {
        videoView.seekToPosition(seekTime);
    }

    public void togglePlayback() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                // A finished video is not restarted in place; the activity is asked to refresh the
                // current page instead.
                if (videoView.isCompleted()) {
                    ((NPMainActivity) getActivity()).refreshCurrentPage();
                } else {
                    videoView.start();
                }
            }
        }
    }

    /**
     * Releases the player and detaches it from its parent; exceptions are logged and swallowed.
     */
    public void releaseVideoView()
    {
        try{
            if (videoView != null)
            {
                videoView.release();
                ViewGroup vg = (ViewGroup) videoView.getParent();
                if (vg != null)
                    vg.removeView(videoView);
            }}
        catch (Exception ex)
        {
            Log.e("CRASH", "adfafsfsg");
        }
    }

    public void setupVideoView()
    {
        // An evidId starting with "http" is used as a direct URL with an empty image URL; any
        // other value goes to the constructor without an image argument.
        if(item.evidId.startsWith("http"))
            videoView = new MediaView(rootView.getContext(), item.evidId, "", 2, item.pageID, item.videoSeek);
        else {
            videoView = new MediaView(rootView.getContext(), item.evidId, 2, item.pageID, item.videoSeek);
            videoView.setDelegate(this);
        }

        videoView.setDelegate(this);

        videoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Whatever view is at index 0 is removed before the new player takes that slot, so
        // repeating setup replaces the player instead of stacking one on top.
        if (mediaLayout.getChildAt(0) != null) {
            mediaLayout.removeViewAt(0);
        }
        mediaLayout.addView(videoView, 0);
        videoView.setVisibility(View.VISIBLE);

        // Content-set pages get no visit timer, because onFinished completes them.
        if (item.pageID.equals(activity.currentPageId) && !item.isInSetByContentPagesList)
            startVisitTimer();
    }

    public void resetPage()
    {
        cancelVisitTimer();
        releaseVideoView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.fragment_npmedia, container,
                false);

        mediaLayout = (RelativeLayout) rootView.findViewById(IdResources.npMediaLayout);

        return rootView;
    }

    @Override
    public void onReady(int videoDuration) {
        // The player can become ready after the fragment is detached; isAdded skips playback in
        // that case.
        if (isAdded())
        {
            if (activity.currentPageId.equals(item.pageID))
                videoView.videoView.start();
        }
    }

    @Override
    public void onProgressTick(NPVideoView videoView) {
        // Forwards the view supplied by the callback, not the videoView field.
        activity.mediaEventHandler.mediaProgress(videoView);
    }

}
