package jaltero.lms.eep.utils.helpers.topsnackbar;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jaltero.lms.eep.R;

/**
 * Stands in for the topsnackbar library (com.androidadvance:topsnackbar, not served here), which
 * the app carried in its own package. A message bar shown at the top of the screen,
 * with only what the app uses: a text view R.id.snackbar_text, an optional left icon and a display
 * time, after which the bar removes itself.
 */
public final class TSnackbar {

    private static final int SHORT_MS = 1500;
    private static final int LONG_MS = 2750;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final TextView textView;
    private int maxWidth = -1;
    private int duration;

    private TSnackbar(ViewGroup parent) {
        this.parent = parent;
        view = new LinearLayout(parent.getContext());
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(Color.DKGRAY);
        textView = new TextView(parent.getContext());
        textView.setId(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        view.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param duration milliseconds, or 0 (long) / -1 (short) / -2 (until dismissed)
     */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        TSnackbar snackbar = new TSnackbar(findSuitableParent(view));
        snackbar.textView.setText(text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    /**
     * The window's content frame above the view, else the outermost frame found, else the view
     * itself when it is a ViewGroup.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = view instanceof ViewGroup ? (ViewGroup) view : null;
        View current = view;
        while (current != null) {
            if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    return (ViewGroup) current;
                }
                fallback = (ViewGroup) current;
            }
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        return fallback;
    }

    private int dp(float value) {
        return Math.round(value * parent.getResources().getDisplayMetrics().density);
    }

    /**
     * Largest width in pixels; -1 for the full width.
     */
    public TSnackbar setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    /**
     * Shows the drawable left of the text, sized in dp.
     */
    public TSnackbar setIcon(int drawableRes, float sizeDp) {
        Drawable drawable = ContextCompat.getDrawable(parent.getContext(), drawableRes);
        if (drawable != null) {
            int size = dp(sizeDp);
            drawable.setBounds(0, 0, size, size);
        }
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(dp(8));
        return this;
    }

    public View getView() {
        return view;
    }

    public TSnackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Display time in milliseconds, scaled by the callers to the message length.
     */
    public TSnackbar setBufferSize(int durationMs) {
        return setDuration(durationMs);
    }

    public void show() {
        int width = maxWidth > 0 ? maxWidth : ViewGroup.LayoutParams.MATCH_PARENT;
        if (parent instanceof FrameLayout) {
            parent.addView(view, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        } else {
            parent.addView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (duration != -2) {
            int shownMs = duration == 0 ? LONG_MS : duration == -1 ? SHORT_MS : duration;
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, shownMs);
        }
    }

    private void dismiss() {
        if (view.getParent() == parent) {
            parent.removeView(view);
        }
    }
}
