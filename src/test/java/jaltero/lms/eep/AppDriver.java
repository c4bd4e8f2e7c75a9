package jaltero.lms.eep;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jaltero.lms.eep.activities.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app the way a user would under Robolectric: opens the launcher activity from the
 * manifest, follows the activities the app starts, types, taps, waits for the stubs/ server's
 * answers (they arrive on background threads and are posted to the main looper) and reads the screen.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the stub server and opens the activity the manifest names as launcher. */
    public static Activity launch() throws Exception {
        StubHost.startServer();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** On the company-code screen: types the code, taps on, and opens the screen it leads to. */
    public static Activity companyCode(Activity code, String company) throws Exception {
        type(code, R.id.atv_companyCode, company);
        tap(code, R.id.btNext);
        return follow(code);
    }

    /** On the login screen: types the user code and password and taps log in; returns the login screen. */
    public static Activity logIn(Activity login, String user, String password) {
        type(login, R.id.et_user_code, user);
        type(login, R.id.et_password, password);
        tap(login, R.id.btn_loginEmail);
        return login;
    }

    /** From the launcher: the company code, then the user and password; returns the screen the login opens. */
    public static Activity logIn(String company, String user, String password) throws Exception {
        return follow(logIn(companyCode(launch(), company), user, password));
    }

    /** The first text view under root (itself included) that shows exactly this text, or null. */
    public static View viewWithText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the activity starts another one, then opens that one. */
    public static Activity follow(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return open(next[0]);
    }

    /** Runs the main looper and waits for background work until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the app's AsyncTasks queued so far (they run one after another), then runs what they posted. */
    public static void finishQueuedTasks() throws InterruptedException {
        CountDownLatch drained = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        drained.await(20, TimeUnit.SECONDS);
        idle();
    }

    /** Records what the app's threads throw and leave uncaught: on a device, the app would crash. */
    public static List<Throwable> recordCrashes() {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        return crashes;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * Taps the view as a finger could: once it is shown, has a size and lies inside the window (a
     * user waits for the screen to show it; 20 s at most).
     */
    public static void tap(View view) {
        try {
            waitFor(() -> tappable(view));
        } catch (AssertionError timedOut) {
            throw new AssertionError("a user cannot tap " + view);
        }
        view.performClick();
        idle();
    }

    /** Scrolls the screen, as a user's swipe would, until the whole view is in the window; returns the view. */
    public static View scrollTo(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return view;
    }

    /** The screen the main activity's current tab shows (its TabFragment's child), or null. */
    public static Fragment shown(MainActivity main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(main.tabHost.getCurrentTabTag());
        return tab == null ? null : tab.getChildFragmentManager().findFragmentById(R.id.tab_fragment_container);
    }

    /** Lets the pager slide to its current page: it scrolls as frames are drawn, and Robolectric draws none. */
    public static void slid(ViewPager pager) {
        waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            pager.computeScroll();
            return pager.getWidth() > 0 && pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
    }

    /** Taps a row of a list the way a finger does: the row on screen, scrolled to if need be. */
    public static void tapRow(AbsListView list, int position) {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            idle();
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (!tappable(row)) {
            throw new AssertionError("a user cannot tap row " + position + " of " + list);
        }
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
    }

    private static boolean tappable(View view) {
        Rect visible = new Rect();
        return view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(visible);
    }

    /** Draws the window into target/<name>.png (the test class needs @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** The visible text of the view tree, one piece a line (hints in brackets). */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
