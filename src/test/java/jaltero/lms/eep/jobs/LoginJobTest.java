package jaltero.lms.eep.jobs;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jaltero.lms.eep.AppDriver;
import jaltero.lms.eep.R;
import jaltero.lms.eep.StubHost;
import jaltero.lms.eep.activities.LoginActivity;
import jaltero.lms.eep.activities.MainActivity;

import static org.junit.Assert.assertTrue;

/** Issue 10: company code and login, from the launcher, against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Before
    public void fresh() throws Exception {
        StubHost.startServer().reset();
    }

    @Test
    public void companyCodeThenPasswordOpensMainScreen() throws Exception {
        Activity code = AppDriver.launch();
        AppDriver.type(code, R.id.atv_companyCode, "DEMO");
        AppDriver.tap(code, R.id.btNext);
        Activity login = AppDriver.follow(code);
        assertTrue(login instanceof LoginActivity);
        AppDriver.type(login, R.id.et_user_code, "ayse");
        AppDriver.type(login, R.id.et_password, "Parola1");
        AppDriver.tap(login, R.id.btn_loginEmail);
        Activity main = AppDriver.follow(login);
        assertTrue(main instanceof MainActivity);
    }
}
