package jaltero.lms.eep.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.HashMap;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * At most one listener per callback. Entries stay, keeping the content view reachable, until
     * unregister is called.
     */
    private static HashMap<KeyboardVisibilityCallback, KeyboardVisibilityListener> listeners = new HashMap<>();
    /**
     * null means nothing reported yet, so the first layout pass always calls the callback.
     */
    private Boolean lastVisible = null;
    private KeyboardVisibilityCallback callback;
    private View contentView;
    private float density;

    private KeyboardVisibilityListener(final Activity activity, final KeyboardVisibilityCallback callback) {
        this.callback = callback;

        // Obtain the content view
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        // Needs setContentView to have run already; without a child this is null and the next line
        // throws.
        this.contentView = rootView.getChildAt(0);

        // Register the global listener
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Get the pixel density of the device
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    public static void register(final Activity activity, final KeyboardVisibilityCallback callback) {
        // Re-registering the same callback first detaches its old listener, so it is never
        // attached twice.
        KeyboardVisibilityListener.unregister(callback);
        listeners.put(callback, new KeyboardVisibilityListener(activity, callback));
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();

        this.contentView.getWindowVisibleDisplayFrame(rect);

        // Get the visible height and the content view total height
        int visibleHeight  = rect.bottom - rect.top;
        // Example: root 1920 px, visible 1080 px, density 3 gives (1920-1080)/3 = 280 dp, which
        // counts as visible. A 72 px status bar alone gives 24 dp.
        int rootViewHeight = this.contentView.getRootView().getHeight();

        // Calculate the hidden height in dp
        float hiddenHeightDp = (rootViewHeight - visibleHeight) / this.density;

        // Define if the keyboard is visible or not (almost 200dp on the screen)
        boolean visible = hiddenHeightDp > 200;

        // The callback will be called only if the visibility changes (or firstly is called), to prevent multiple calls
        if (this.callback != null && (this.lastVisible == null || visible != this.lastVisible)) {
            // Stored before notifying, so a layout triggered inside the callback does not report
            // the same state again.
            this.lastVisible = visible;
            this.callback.onVisibilityChanged(visible);
        }
    }

    public static void unregister(final KeyboardVisibilityCallback callback) {
        // Unknown callbacks are ignored.
        if (listeners.containsKey(callback)) {
            listeners.get(callback).detach();
            listeners.remove(callback);
        }
    }

    private void detach() {
        // Cleared so a layout pass already queued after detach delivers nothing.
        this.callback = null;
        this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public interface KeyboardVisibilityCallback {
        void onVisibilityChanged(boolean visible);
    }
}
