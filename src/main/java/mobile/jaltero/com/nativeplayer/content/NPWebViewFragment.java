/*
 * Shows one course page, held in the inherited item, in a WebView and links it with the player.
 * onCreateView configures the WebView and loads the page only if it is the activity's current one;
 * otherwise loadPage loads it later, and cleanUp blanks it when left. Listeners the page registers
 * live in the activity's shared apiFunctions list, which loadPage clears; invokeListener runs each
 * match as JavaScript and drops one-time ones after their call. Audio and video are MediaView
 * children of mediaContainer, and their callbacks are relayed both to the page's listeners and to
 * the activity's mediaEventHandler.
 */
package mobile.jaltero.com.nativeplayer.content;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import mobile.jaltero.com.nativeplayer.DataModels.NPApiFunction;
import mobile.jaltero.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;
import mobile.jaltero.com.nativeplayer.NPMainActivity;
import mobile.jaltero.com.nativeplayer.UIObjects.Views.MediaView;
import mobile.jaltero.com.nativeplayer.UIObjects.Views.NPVideoView;
import mobile.jaltero.com.nativeplayer.fragments.dialogs.ErrorDialog;

/**
 * An html page of the course in a WebView. The page's script talks to the player through JsBridge
 * (window.Android): it completes the page, registers listeners for player events (NPApiFunction
 * names), plays audio and video in the page, records interactions and moves between pages.
 */
public class NPWebViewFragment extends BasePageFragment implements MediaView.MediaListener {
    public static final String BRIDGE_NAME = "Android";

    private WebView npWebView;
    private RelativeLayout mediaContainer;
    private MediaView audioView;
    /**
     * Set by setSuspendData and passed to pageLoad listeners each time the page finishes loading;
     * while null they are called with no argument.
     */
    private String contentData;

    public static NPWebViewFragment newInstance(NPTableOfContentsItem pageItem) {
        NPWebViewFragment fragment = new NPWebViewFragment();
        // The page item is stored on the instance only; the attached Bundle stays empty.
        fragment.item = pageItem;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public NPWebViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to NPMainActivity; every later use of activity relies on it
        // being set here before onCreateView.
        activity = (NPMainActivity) getActivity();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.fragment_npweb_view, container, false);
        findLoadingView();
        mediaContainer = (RelativeLayout) rootView.findViewById(IdResources.npAudioContainer);
        npWebView = (WebView) rootView.findViewById(IdResources.npWebView);
        WebSettings settings = npWebView.getSettings();
        // Script and DOM storage let the page run its code and keep data; disabling the gesture
        // rule lets page media start without a tap.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Without margin settings the WebView keeps the layout parameters from its xml.
        if (activity.config.marginParams != null) {
            npWebView.setLayoutParams(new RelativeLayout.LayoutParams(activity.config.marginParams));
        }
        npWebView.setInitialScale(activity.config.scaleForWeb);
        // An interface added with addJavascriptInterface is only visible to pages loaded
        // afterwards, so it is added before any loadUrl; the bridge holds this fragment so page
        // calls reach the public methods below.
        npWebView.addJavascriptInterface(new JsBridge(getActivity(), this, activity.screenWidth), BRIDGE_NAME);
        npWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // cleanUp loads about:blank to stop a page; that load also finishes here and must
                // neither hide the loader nor fire pageLoad.
                if (!"about:blank".equals(url)) {
                    loadingView.setVisibility(View.GONE);
                    invokeListener(NPApiFunction.pageLoad, contentData);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of images or scripts inside the page are ignored; only a failed main
                // document, while the fragment is still attached, opens the error dialog.
                if (request.isForMainFrame() && isAdded()) {
                    showLoadError();
                }
            }
        });
        // A fragment whose page is not current keeps its WebView empty until loadPage is called.
        if (item.pageID.equals(activity.currentPageId)) {
            loadPage();
        }
        return rootView;
    }

    private void showLoadError() {
        // Try again reloads the same page and then closes the dialog; exit ends the activity
        // directly.
        final ErrorDialog dialog = activity.showErrorDialog();
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == IdResources.exitCourse) {
                    activity.finish();
                } else if (v.getId() == IdResources.try_again) {
                    loadPage();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens the page when it becomes the current one. Unless the content completes the page
     * itself, it is completed after three seconds on screen.
     */
    public void loadPage() {
        if (npWebView == null) {
            return;
        }
        // Listeners belong to the page that registered them; clearing first keeps the previous
        // page's callbacks from firing for this one.
        activity.apiFunctions.clear();
        loadingView.setVisibility(View.VISIBLE);
        // The token goes in as a query parameter, joined with & when the href already has a query:
        // page.html?a=1 becomes page.html?a=1&mobileToken=..., page.html becomes
        // page.html?mobileToken=....
        npWebView.loadUrl(item.href + (item.href.contains("?") ? "&" : "?") + "mobileToken=" + activity.userToken);
        // Any earlier visit timer is cancelled before a new one may start.
        cancelVisitTimer();
        if (!item.isInSetByContentPagesList) {
            startVisitTimer();
        }
        // getPageStatusCode must not return null here, since equals is called on its result.
        if (!activity.config.npNavigationEnable && !getPageStatusCode().equals("c")) {
            activity.scrollToPage(1, false);
        }
    }

    /**
     * Stops the page when it is left: its media, its timer and the page itself.
     */
    public void cleanUp() {
        // The timer is stopped first so a page left early is not completed by it, then video and
        // audio are released, then the page is unloaded.
        cancelVisitTimer();
        releaseVideo();
        releaseAudio();
        if (npWebView != null) {
            npWebView.stopLoading();
            npWebView.loadUrl("about:blank");
        }
    }

    // --- player events sent to the page

    public void invokeListener(String name, String param) {
        if (npWebView == null) {
            return;
        }
        // Looping over a copy lets one-time listeners be removed from activity.apiFunctions
        // without a ConcurrentModificationException.
        ArrayList<NPApiFunction> functions = new ArrayList<>(activity.apiFunctions);
        for (NPApiFunction function : functions) {
            if (function.name.equals(name)) {
                // The value becomes a single-quoted JS string literal; backslashes are escaped
                // first so the escapes added after them are not doubled, e.g. it's becomes
                // 'it\'s'. A null value calls the function with no argument.
                String argument = param == null ? "" : "'" + param.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") + "'";
                // function.function is JavaScript source sent by the page, wrapped in parentheses
                // and called in place; its result is discarded.
                npWebView.evaluateJavascript("(" + function.function + ")(" + argument + ");", null);
                // One-time listeners are removed after this call, so each registration runs at
                // most once.
                if (!function.isPersistent) {
                    activity.apiFunctions.remove(function);
                }
            }
        }
    }

    public void addListener(String name, String function, boolean persistent) {
        NPApiFunction apiFunction = new NPApiFunction();
        apiFunction.name = name;
        apiFunction.function = function;
        apiFunction.isPersistent = persistent;
        // Duplicates are kept: registering the same name twice makes invokeListener run both.
        activity.apiFunctions.add(apiFunction);
    }

    public void registerOneTimeListener(String name, String function) {
        addListener(name, function, false);
    }

    public void removeListener(String name) {
        // Rebuilding the list removes every listener of that name, persistent or not, and keeps
        // the others in order.
        ArrayList<NPApiFunction> remaining = new ArrayList<>();
        for (NPApiFunction function : activity.apiFunctions) {
            if (!function.name.equals(name)) {
                remaining.add(function);
            }
        }
        activity.apiFunctions.clear();
        activity.apiFunctions.addAll(remaining);
    }

    // --- calls from the page

    public void onAnimationLoaded() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The page's own data, given back to it with the pageLoad event while the course is open.
     */
    public void setSuspendData(String value) {
        contentData = value;
    }

    /**
     * The page handles every page change itself through this function.
     */
    public void setPendingPageChange(String function) {
        // Persistent, so it survives each invocation until loadPage clears the list or
        // removeListener removes it.
        addListener(NPApiFunction.allNavigationActions, function, true);
    }

    public void markPageVisited() {
        // Status and visited flag are set together, keeping didVisited true exactly when the
        // status is "c", as updatePageStatus also does.
        item.pageStatus = "c";
        item.didVisited = true;
        activity.markPageByLabel(item.label, true);
    }

    public void setPageStatus(String status) {
        if ("c".equals(status)) {
            markPageVisited();
        } else {
            // Any other status, null included, marks the page not visited.
            item.pageStatus = status;
            item.didVisited = false;
            activity.markPageByLabel(item.label, false);
        }
    }

    public void updatePageStatus(String label, String status) {
        // The loop does not stop at a match, so every page with this label is updated.
        for (NPTableOfContentsItem page : activity.config.npContents) {
            if (page.label.equals(label)) {
                page.pageStatus = status;
                page.didVisited = "c".equals(status);
                activity.markPageByLabel(label, page.didVisited);
            }
        }
    }

    public void playAudioByName(String name) {
        for (String file : activity.config.npFileList) {
            // The query is dropped and the last path part kept: media/intro.mp3?v=2 gives
            // intro.mp3, which matches the name intro.mp3 or intro.
            String path = file.split("\\?")[0];
            String fileName = path.substring(path.lastIndexOf('/') + 1);
            if (fileName.equals(name) || fileName.substring(0, Math.max(fileName.lastIndexOf('.'), 0)).equals(name)) {
                playAudio(file);
                // The first match in npFileList plays; with none, nothing plays.
                return;
            }
        }
    }

    /**
     * Plays the audio of the page with this label, or else the package file of that name.
     */
    public void playAudioForLabel(String label) {
        for (NPTableOfContentsItem page : activity.config.npContents) {
            // A page whose audio url is null or empty is passed over, and the label is then tried
            // as a file name.
            if (label.equals(page.label) && page.sourceAudioUrl != null && page.sourceAudioUrl.length() > 0) {
                playAudio(page.sourceAudioUrl);
                return;
            }
        }
        playAudioByName(label);
    }

    private void playAudio(String url) {
        // One audio at a time: the previous one is released before the new view is made.
        releaseAudio();
        // Source type 3 marks audio; the MediaListener callbacks below use that number to tell
        // audio from video.
        audioView = new MediaView(getActivity(), url, "", 3, item.pageID, item.videoSeek);
        audioView.setDelegate(this);
        mediaContainer.addView(audioView);
        // Audio starts at once, whereas video waits for onReady.
        audioView.videoView.start();
    }

    private void releaseAudio() {
        if (audioView != null) {
            audioView.release();
            mediaContainer.removeView(audioView);
            audioView = null;
        }
    }

    /**
     * A url plays directly, anything else is an Evid video id.
     */
    public void loadVideo(String url) {
        releaseVideo();
        // Any string starting with http, https included, takes the url constructor.
        if (url.startsWith("http")) {
            videoView = new MediaView(getActivity(), url, "", 2, item.pageID, item.videoSeek);
        } else {
            videoView = new MediaView(getActivity(), url, 2, item.pageID, item.videoSeek);
        }
        videoView.setDelegate(this);
        // The video fills mediaContainer and is not started here; onReady starts it once it is
        // prepared, if this page is still current.
        videoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mediaContainer.addView(videoView);
    }

    public void releaseVideo() {
        if (videoView != null) {
            videoView.release();
            mediaContainer.removeView(videoView);
            videoView = null;
        }
    }

    /**
     * Takes the video off the page, keeping where it was for the next time.
     */
    public void detachVideo() {
        // Only a prepared video has its position saved; an unprepared one is just released.
        if (videoView != null && videoView.prepared) {
            activity.saveVideoPosition(videoView.getCurrentPosition(), videoView.getMax());
        }
        releaseVideo();
    }

    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
        if (audioView != null) {
            audioView.pause();
        }
    }

    public void startVideo() {
        if (videoView != null) {
            videoView.start();
        }
        if (audioView != null) {
            audioView.start();
        }
    }

    public void togglePlayback() {
        // Video takes precedence: with both present only the video is toggled.
        MediaView media = videoView != null ? videoView : audioView;
        if (media != null) {
            if (media.isPlaying()) {
                media.pause();
            } else if (media.isCompleted()) {
                // A finished medium is not restarted in place; the activity refreshes the whole
                // page.
                activity.refreshCurrentPage();
            } else {
                media.start();
            }
        }
    }

    /**
     * The position chosen on the tree view's seek bar, in milliseconds.
     */
    public void setVolume(int position) {
        // Same precedence as togglePlayback: audio is sought only when there is no video.
        if (videoView != null) {
            videoView.seekToPosition(position);
        } else if (audioView != null) {
            audioView.seekToPosition(position);
        }
    }

    public void goToPreviousPage() {
        activity.onPreviousPage();
    }

    public void goToNextPage() {
        activity.onNextPage();
    }

    /**
     * True hides the page numbers of the tree view.
     */
    public void setNavigationEnabled(boolean hideNumbers) {
        activity.treeView.setPageNumberHidden(hideNumbers);
    }

    /**
     * type 1 opens a document through the Google Docs viewer, type 0 the page itself.
     */
    public void openUrl(String url, int type) {
        String target = url;
        // Any type other than 1 opens the url unchanged.
        if (type == 1) {
            try {
                target = "https://docs.google.com/viewer?url=" + URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If encoding fails the url opens as given.
                target = url;
            }
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        } catch (ActivityNotFoundException e) {
            // With no app to show the url nothing opens and only a warning is logged.
            Log.w("NPApi", "No app to open " + target, e);
        }
    }

    /**
     * soundCursor allows seeking, togglePlay pausing, navigation free page changes.
     */
    public void setControlFlag(String control, boolean enabled) {
        if ("soundCursor".equals(control)) {
            // Stored on the activity and applied at once to the current video; audioView is left
            // as it is, as it is for togglePlay below.
            activity.soundCursorEnabled = enabled;
            if (videoView != null) {
                videoView.setEnableSoundCursor(enabled);
            }
        } else if ("togglePlay".equals(control)) {
            activity.togglePlayEnabled = enabled;
            if (videoView != null) {
                videoView.setEnableTogglePlay(enabled);
            }
        } else if ("navigation".equals(control)) {
            // Changes the config that loadPage reads, so it counts from the next page load.
            activity.config.npNavigationEnable = enabled;
        }
    }

    // --- interactions; values come url-encoded from the page. AICC data keeps no interactions.

    public void recordInteractionById(String id, String type, String result, String correctResponse, String studentResponse) throws UnsupportedEncodingException {
        // Without points the SCORM record gets null for them.
        recordInteraction(id, type, result, correctResponse, studentResponse, null);
    }

    public void recordInteractionWithId(String id, String type, String result, String correctResponse, String studentResponse, String points) throws UnsupportedEncodingException {
        recordInteraction(id, type, result, correctResponse, studentResponse, points);
    }

    public void recordInteractionScore(String type, String result, String correctResponse, String studentResponse, String points) throws UnsupportedEncodingException {
        // The page id serves as the interaction id here and still passes through URL decoding.
        recordInteraction(item.pageID, type, result, correctResponse, studentResponse, points);
    }

    private void recordInteraction(String id, String type, String result, String correctResponse, String studentResponse, String points) throws UnsupportedEncodingException {
        // With no SCORM object the interaction is dropped and nothing is sent.
        if (activity.getScorm() == null) {
            return;
        }
        // URLDecoder also turns + into a space, e.g. a+b%3Dc becomes a b=c; a malformed escape
        // throws IllegalArgumentException.
        activity.getScorm().setInteraction(URLDecoder.decode(id, "UTF-8"), URLDecoder.decode(type, "UTF-8"),
                URLDecoder.decode(result, "UTF-8"), URLDecoder.decode(correctResponse, "UTF-8"),
                URLDecoder.decode(studentResponse, "UTF-8"), points == null ? null : URLDecoder.decode(points, "UTF-8"));
        // The interaction is sent with its decoded id only after it has been stored.
        activity.sendInteraction(URLDecoder.decode(id, "UTF-8"));
    }

    public void logApiCall(String name) {
        Log.d("NPApi", name);
    }

    // --- MediaView events of the page's video and audio

    @Override
    public void onFinished(int sourceType) {
        // sourceType 3 is the audio view; any other value reports the video's end.
        invokeListener(sourceType == 3 ? NPApiFunction.audioEnd : NPApiFunction.videoEnd, null);
    }

    @Override
    public void onReady(int sourceType) {
        // A video prepared after the fragment was detached or its page stopped being current is
        // not started.
        if (isAdded() && item.pageID.equals(activity.currentPageId) && videoView != null) {
            videoView.videoView.start();
        }
    }

    @Override
    public void onStarted(int sourceType) {
        invokeListener(NPApiFunction.mediaResume, null);
        // A callback from a view already released finds null here, and only the page's listeners
        // hear of it.
        MediaView media = sourceType == 3 ? audioView : videoView;
        if (media != null) {
            activity.mediaEventHandler.mediaStarted(media.videoView);
        }
    }

    @Override
    public void onPaused(int sourceType) {
        invokeListener(NPApiFunction.mediaPause, null);
        // A pause reaches both the page and the activity, whether it came from audio or video.
        activity.mediaEventHandler.mediaPaused();
    }

    @Override
    public void onProgressTick(NPVideoView npVideoView) {
        activity.mediaEventHandler.mediaProgress(npVideoView);
    }

    @Override
    public void onMediaPrepared(int sourceType) {
        invokeListener(sourceType == 3 ? NPApiFunction.audioLoad : NPApiFunction.videoLoad, null);
        MediaView media = sourceType == 3 ? audioView : videoView;
        if (media != null) {
            activity.mediaEventHandler.mediaPrepared(sourceType, media.videoView);
        }
    }
}
