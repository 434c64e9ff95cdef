package net.brasalia.emidapos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import net.brasalia.emidapos.activities.DefaultInitActivity;
import net.brasalia.emidapos.activities.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAndRegistrationTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void registersATerminalAndOpensTheHomeScreen() {
        Activity login = run.start();
        assertTrue(login instanceof LoginActivity);
        Activity home = AppRun.register(login, "T0001", "1234", "RC-1001-ALPHA");
        assertTrue(home instanceof DefaultInitActivity);
        SharedPreferences prefs = home.getSharedPreferences("net.brasalia.emidapost", 0);
        assertEquals("RC-1001-ALPHA", prefs.getString("net.brasalia.emidapost.KEY_REG_CODE", ""));
        assertEquals("$500.00", prefs.getString("KEY_CREDIT", ""));
    }
}
