/*
 * Checks that launching the app to its home screen sends one realtime log with ACT:APP_START to
 * BackendServer's log collector, in the app's log line format.
 */
package cn.zenrevik.base.log;

import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import cn.zenrevik.kwmusiccar.AppDriver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Logging and metrics: a launch sends the launch-time log (APP_START) to the log collector
 * as a realtime log in the app's log format.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchLogTest {

    @Test
    public void launchSendsTheLaunchTimeLog() {
        AppDriver.serve();
        // serve is called before the launch so that the app's requests, including the log upload,
        // reach BackendServer.
        new AppDriver().launchToHome(AppDriver.launchIntent(null, null), true);

        String log = null;
        // Polls for up to 100 rounds of 100 ms each, because the log is sent asynchronously after
        // the launch.
        for (int i = 0; i < 100 && log == null; i++) {
            AppDriver.settle(100);
            List<String> sent = BackendServer.get().background().logs("realtime");
            for (String s : sent) {
                if (s.contains("|ACT:APP_START|")) {
                    log = s;
                }
            }
        }
        assertTrue("no launch-time log reached the collector", log != null);
        // The line must start with the prefix 2%09<SRC: and end with >, with the launch time in
        // digits and the product field inside.
        assertTrue(log, log.startsWith("2%09<SRC:") && log.endsWith(">"));
        assertTrue(log, log.matches(".*\\|LAUNCH_TIME:\\d+\\|LAUNCH_TYPE:.*"));
        assertTrue(log, log.contains("|PROD:kwcar|"));
    }
}
