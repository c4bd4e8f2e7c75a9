package jaltero.lms.eep;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: starts the stubs/ server, lets Robolectric create EEPApp and open the
 * launcher activity from the manifest as a device would, prints the screen's visible text and
 * writes a screenshot (target/start-screen.png). Run only by name (mvn test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppDriver.launch();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " ==");
        System.out.print(AppDriver.screenText(root));
        File png = AppDriver.screenshot(activity, "start-screen");
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
