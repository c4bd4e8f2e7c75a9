package jaltero.lms.eep;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import jaltero.lms.eep.utils.helpers.DatabaseHelper;
import jaltero.lms.eep.utils.helpers.LocalDbHelper;
import stubserver.StubServer;

/**
 * What every job test shares: each test is a fresh install against the stub server as data.json
 * has it. A device starts each process with new statics; in one test JVM the app's singletons
 * (its two database helpers) outlive a test's application, and calls a test left running
 * would answer into the next one. So each test ends by letting its calls settle, and the
 * singletons go before and after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startAsFreshInstall() throws Exception {
        StubHost.startServer().reset();
        forgetSingletons();
        EEPApp app = EEPApp.getInstance();
        app.setUser(null);
        app.setCompanyServiceUrl(null);
        app.setServiceEndpoint(null);
    }

    @After
    public void endWithCallsSettled() throws Exception {
        // the app's AsyncTasks run one after another: those still queued end in this test
        AppDriver.finishQueuedTasks();
        StubServer server = StubHost.startServer();
        int seen = -1;
        for (int i = 0; i < 25 && seen != server.log.size(); i++) {
            seen = server.log.size();
            Thread.sleep(200);
        }
        forgetSingletons();
    }

    private static void forgetSingletons() throws Exception {
        for (Class<?> helper : new Class<?>[]{DatabaseHelper.class, LocalDbHelper.class}) {
            Field instance = helper.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
