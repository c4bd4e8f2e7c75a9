/*
 * Gives JavaScript running in a WebView a set of entry points, marked with @JavascriptInterface,
 * and forwards each call to the NPWebViewFragment controller or to the NPMainActivity that hosts
 * it. Most methods wrap their call in a Runnable posted with runOnUiThread, because WebView
 * delivers JavaScript interface calls on a background thread while views must be touched on the UI
 * thread. The stored context is cast to Activity for that posting, so the bridge must be built
 * with an Activity context. apiStopSound and apiResumeSound call the controller directly on the
 * calling thread. Page movement, labels, course exit, navigation and pagination go through
 * controller.getActivity() cast to NPMainActivity.
 */
package mobile.jaltero.com.nativeplayer.content;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import java.io.UnsupportedEncodingException;

import mobile.jaltero.com.nativeplayer.NPMainActivity;

public class JsBridge {

    /**
     * Must be an Activity, because nearly every entry point casts it to Activity to call
     * runOnUiThread.
     */
    private Context context;
    /**
     * Receives most forwarded calls; its getActivity() result is also cast to NPMainActivity for
     * the navigation calls.
     */
    private NPWebViewFragment controller;

    /**
     * Package-private, so only code in this package can create the bridge; only context and
     * controller are kept.
     */
    JsBridge(Context context, NPWebViewFragment controller, int width) {
        this.context = context;
        this.controller = controller;
    }

    /**
     * The value argument is ignored; the call only tells the controller that the animation has
     * loaded. Posted Runnables run in the order they are queued, so calls from one script keep
     * their order on the UI thread.
     */
    @JavascriptInterface
    public void loadCompleted(String value){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.onAnimationLoaded();
            }
        });

    }

    /**
     * Hands the string unchanged to the controller as suspend data; value is effectively final,
     * which the anonymous Runnable needs in order to capture it.
     */
    @JavascriptInterface
    public void apiSetStringData(String value){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.setSuspendData(value);
            }
        });
    }

    /**
     * Stores the string as the controller's pending page change.
     */
    @JavascriptInterface
    public void apiSetPageChangeHandler(String value){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.setPendingPageChange(value);

            }
        });
    }

    /**
     * Parameters are final so the Runnable can capture them; the boolean goes to the controller as
     * the listener type.
     */
    @JavascriptInterface
    public void apiAddListener(final String name, final String element, final boolean listenerType) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.addListener(name, element,listenerType);

            }
        });
    }

    @JavascriptInterface
    public void processHTML(final String html) {
        String value = "";
        value += html;


    }

    /**
     * Only name is used; the second argument is ignored and the lookup is by name.
     */
    @JavascriptInterface
    public void apiSenkronSes(final String name, String asdasd) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.playAudioByName(name);
            }
        });
    }

    /**
     * Same shape as apiSenkronSes, but the name goes to playAudioForLabel instead of
     * playAudioByName.
     */
    @JavascriptInterface
    public void sesYukleVeCal(final String name, String asdasd) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.playAudioForLabel(name);
            }
        });
    }


    /**
     * Takes no arguments; the controller marks its current page as visited.
     */
    @JavascriptInterface
    public void apicompletePage(){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.markPageVisited();
            }
        });

    }

    @JavascriptInterface
    public void getCurrentPageID(){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * The status string is passed unchanged to the controller's setPageStatus.
     */
    @JavascriptInterface
    public void apisetCurrentPageStatus(final String status){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.setPageStatus(status);
            }
        });
    }


    // Direction 1 is forward, 2 is backward.
    @JavascriptInterface
    public void apistartForward() {
        ((Activity)context).runOnUiThread(new Runnable() {
            // The start and stop pairs differ only in the boolean: start passes true and stop
            // passes false, with the same direction number.
            @Override
            public void run() {
                ((NPMainActivity)controller.getActivity()).scrollToPage(1, true);
            }
        });
    }

    /**
     * Direction 1 with false, the stop counterpart of apistartForward.
     */
    @JavascriptInterface
    public void apistopForward() {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity)controller.getActivity()).scrollToPage(1, false);

            }
        });
    }

    /**
     * Direction 2, the backward case, with true.
     */
    @JavascriptInterface
    public void apistartBackward() {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity)controller.getActivity()).scrollToPage(2, true);
            }
        });
    }

    /**
     * Direction 2 with false, the stop counterpart of apistartBackward.
     */
    @JavascriptInterface
    public void apistopBackward() {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity)controller.getActivity()).scrollToPage(2, false);

            }
        });
    }

    @JavascriptInterface
    public void showToast(String toast) {

    }

    /**
     * Synchronized on the bridge instance, which guards only the posting. left, top and width are
     * not used. The URL is trimmed inside the Runnable, so surrounding whitespace is dropped, and
     * a null URL would throw there on the UI thread.
     */
    @JavascriptInterface
    public synchronized void apiLoadVideo(final String left, final String top, final String width, final String videoURL){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.loadVideo(videoURL.trim());
            }
        });
    }

    /**
     * Asks the controller to release the video.
     */
    @JavascriptInterface
    public void apiDeleteMediaSource(){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.releaseVideo();
            }
        });
    }

    /**
     * Not posted: pauseVideo runs on the thread that delivered the JavaScript call.
     */
    @JavascriptInterface
    public void apiStopSound() {
        controller.pauseVideo();
    }

    /**
     * Moves the controller one page back on the UI thread.
     */
    @JavascriptInterface
    public void apiPrevPage() {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.goToPreviousPage();
            }
        });
    }

    /**
     * Moves the controller one page forward on the UI thread.
     */
    @JavascriptInterface
    public void apiNextPage() {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.goToNextPage();
            }
        });
    }

    /**
     * Not posted either: startVideo runs on the calling thread, like apiStopSound.
     */
    @JavascriptInterface
    public void apiResumeSound() {
        controller.startVideo();
    }

    /**
     * The label lookup and page change happen in the activity, not in the controller.
     */
    @JavascriptInterface
    public void apiGotoPageByLabel(final String label) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity) controller.getActivity()).goToPageByLabel(label);
            }
        });
    }

    /**
     * Passes 0 to the activity's finishCourse.
     */
    @JavascriptInterface
    public void apiExitCourse() {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity) controller.getActivity()).finishCourse(0);
            }
        });
    }

    /**
     * listener is effectively final, so the Runnable can capture it without the final keyword.
     */
    @JavascriptInterface
    public void apiRemoveListener(String listener) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.removeListener((listener));
            }
        });
    }

    /**
     * Updates the status of the page named by label rather than the current page, which
     * apisetCurrentPageStatus targets.
     */
    @JavascriptInterface
    public void apisetPageStatusByLabel(final String label, final String status) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.updatePageStatus(label, status);
            }
        });
    }

    /**
     * Passes pageID to the activity's findPageIndex on the UI thread.
     */
    @JavascriptInterface
    public void apiGotoPage(final String pageID) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity) controller.getActivity()).findPageIndex(pageID);

            }
        });
    }

    /**
     * The hideNumbers flag is handed unchanged to the controller's setNavigationEnabled, so true
     * from script arrives as true.
     */
    @JavascriptInterface
    public void apiHidePageNumbersUI(boolean hideNumbers) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.setNavigationEnabled(hideNumbers);

            }
        });
    }

    /**
     * Uses mode 1 of openUrl; apiOpenWebPage differs only in passing 0.
     */
    @JavascriptInterface
    public void apiOpenGoogleDocsDocument(final String url) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.openUrl(url, 1);
            }
        });
    }

    /**
     * The one entry point that checks context and controller for null first; if either is null the
     * call does nothing.
     */
    @JavascriptInterface
    public void apiOkIleri() {
        if (context != null && controller != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((NPMainActivity) controller.getActivity()).showSwipeHint();
                }
            });
        }
    }

    /**
     * Same as apiOpenGoogleDocsDocument but with mode 0.
     */
    @JavascriptInterface
    public void apiOpenWebPage(final String url) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.openUrl(url, 0);
            }
        });
    }

    /**
     * The parameter is copied into a final local so the anonymous Runnable can capture it; the
     * flag goes to the activity, not the controller.
     */
    @JavascriptInterface
    public void apiTreeNavigation(boolean treeEnable) {
        final boolean isTreeEnable = treeEnable;
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity) controller.getActivity()).setNavigationEnabled(isTreeEnable);
            }
        });
    }



    /**
     * Records an interaction without points; an UnsupportedEncodingException from the controller
     * is caught inside the Runnable and not passed back to the script.
     */
    @JavascriptInterface
    public void apiSetInteractionByNameWithNoPoint(final String id, final String type, final String result, final String correctResponse, final String studentResponse) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    controller.recordInteractionById(id, type, result, correctResponse, studentResponse);
                } catch (UnsupportedEncodingException e) {

                }
            }
        });
    }

    /**
     * Like the no-point variant but passes points as a sixth string, through
     * recordInteractionWithId.
     */
    @JavascriptInterface
    public void apiSetInteractionPointByName(final String id, final String type, final String result, final String correctResponse, final String studentResponse, final String points){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    controller.recordInteractionWithId(id, type, result, correctResponse, studentResponse, points);
                } catch (UnsupportedEncodingException e) {

                }
            }
        });
    }


    /**
     * Same as apiSetInteractionPointByName without an id, through recordInteractionScore.
     */
    @JavascriptInterface
    public void apiSetInteractionPoint(final String type, final String result, final String correctResponse, final String studentResponse, final String points){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    controller.recordInteractionScore(type, result, correctResponse, studentResponse, points);
                } catch (UnsupportedEncodingException e) {

                }
            }
        });
    }

    /**
     * The controls string and the flag go unchanged to setControlFlag.
     */
    @JavascriptInterface
    public void apiSetEnable(final String controls, final boolean enableFlag) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.setControlFlag(controls, enableFlag);
            }
        });
    }

    /**
     * Forwards controls and textArea to the controller's registerOneTimeListener.
     */
    @JavascriptInterface
    public void apiSetButtonAction(final String controls, final String textArea) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.registerOneTimeListener(controls, textArea);

            }
        });
    }

    /**
     * Passes the API name to the controller's logApiCall.
     */
    @JavascriptInterface
    public void apiCalled(final String nameOfApi) {

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.logApiCall(nameOfApi);
            }
        });
    }

    /**
     * Sets the activity's pagination-reversed flag to true; apiDisableTouchEvents sets it to
     * false.
     */
    @JavascriptInterface
    public void apiEnableTouchEvents(){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity)controller.getActivity()).setPaginationReversed(true);

            }
        });
    }


    /**
     * Detaches the video through the controller; apiDeleteMediaSource calls releaseVideo instead.
     */
    @JavascriptInterface
    public void apiRemoveVideo() {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.detachVideo();

            }
        });
    }

    /**
     * The counterpart of apiEnableTouchEvents, passing false.
     */
    @JavascriptInterface
    public void apiDisableTouchEvents(){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NPMainActivity)controller.getActivity()).setPaginationReversed(false);
            }
        });
    }


}
