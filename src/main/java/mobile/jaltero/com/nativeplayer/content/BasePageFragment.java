/*
 * Shared base for course page fragments. It holds the owning activity, the page's
 * table-of-contents item and the page views, and runs a visit timer that marks the page complete.
 * Subclasses must set activity and item before calling any of these methods. startVisitTimer
 * replaces any running timer, and cancelVisitTimer stops it when a page is reset.
 */
package mobile.jaltero.com.nativeplayer.content;

import android.os.CountDownTimer;
import android.view.View;

import androidx.fragment.app.Fragment;

import mobile.jaltero.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.NPMainActivity;
import mobile.jaltero.com.nativeplayer.UIObjects.Views.MediaView;
import mobile.jaltero.com.nativeplayer.UIObjects.Views.NPPageLoading;

abstract class BasePageFragment extends Fragment {

    public NPMainActivity activity;
    public View rootView;
    public MediaView videoView;
    public NPPageLoading loadingView;
    public NPTableOfContentsItem item;
    private CountDownTimer visitTimer;

    public BasePageFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Clears the activity's finished flag every time a page returns to the foreground.
        activity.finished = false;
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reports "c" once the item has been visited and "i" otherwise; subclasses compare the result
     * against "c".
     */
    public String getPageStatusCode() {
        if (item.didVisited)
            return "c";
        return "i";
    }

    public void findLoadingView() {
        loadingView = (NPPageLoading) rootView.findViewById(IdResources.npPageLoading);
    }

    public void startVisitTimer() {
        // Cancelling first keeps at most one timer per fragment, so restarting never lets an
        // earlier onFinish fire as well.
        cancelVisitTimer();
        // The timer runs for 3000 ms with a 2000 ms tick; onTick does nothing, so only the finish
        // after three seconds has an effect.
        visitTimer = new CountDownTimer(3000, 2000) {

            public void onTick(long millisUntilFinished) {
            }

            // After three seconds on the page, the item becomes complete and visited, the activity
            // marks its label, and scrollToPage is called for 1, then 2, then 0.
            public void onFinish() {
                item.pageStatus = "c";
                item.didVisited = true;
                activity.markPageByLabel(item.label, item.didVisited);
                activity.scrollToPage(1, true);
                activity.scrollToPage(2, true);
                activity.scrollToPage(0, true);
            }
        }.start();
    }

    public void cancelVisitTimer() {
        if (visitTimer != null) {
            visitTimer.cancel();
        }
    }
}
