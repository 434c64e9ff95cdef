package net.brasalia.emidapos;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in its host (Robolectric) against the replacement server and prints
 * which screen opened and what it shows. `mvn -B -q test -Dtest=AppStart`
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRun run = new AppRun();
        try {
            Activity screen = run.start();
            System.out.println("Server: " + run.server.url());
            System.out.println("Screen: " + screen.getClass().getName());
            System.out.println(AppRun.texts(screen.getWindow().getDecorView()));
        } finally {
            run.stop();
        }
    }
}
