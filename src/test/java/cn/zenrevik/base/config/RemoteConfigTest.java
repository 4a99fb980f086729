/*
 * Checks that a server-side config change travels through ConfigManager2.refresh into the send
 * interval LogDef reads, and from there into KwLegacyLog's send gate. AppDriver.serve starts the
 * app against BackendServer, so the defaults are checked first: an interval of 5 and the log sent.
 * The server values are then changed, and the test refreshes until both new keys are stored before
 * checking that the same log is refused.
 */
package cn.zenrevik.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.kwmusiccar.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Remote config: ConfigManager2.refresh fetches the config from the server and its values
 * reach their readers; here the server switches the launch-time log off (appconfig/APP_START, the
 * send interval LogDef reads), and the log is no longer sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void refreshedValueReachesTheLogGate() {
        AppDriver.serve();
        // Before any refresh, the built-in interval is 5 and the launch-time message passes the
        // gate.
        assertEquals(5L, LogDef.getSendInterval("APP_START"));
        assertTrue(KwLegacyLog.sendLogWithLevel("APP_START", "LAUNCH_TIME:1", 0));

        // Both keys are changed so that the loop below can wait on one value from each group,
        // appconfig and serverconfig, since the worker thread writes them one at a time.
        BackendServer.get().setConfig("appconfig", "APP_START", "1");
        BackendServer.get().setConfig("serverconfig", "key_cgi_send_percent", "100");
        // a refresh asked while the start's own request (to the host named before the stand-in
        // was set) is still out is skipped, as the app skips it; ask until one goes out and its keys
        // (written one by one on a worker thread) are in
        for (int i = 0; i < 300 && (ConfigManager2.getServerInt("key_cgi_send_percent", 10) != 100
                || LogDef.getSendInterval("APP_START") != 1L); i++) {
            ConfigManager2.refresh();
            // Each round gives the worker thread 100 ms, so the loop waits for at most about 30
            // seconds.
            AppDriver.settle(100);
        }
        assertEquals(100, ConfigManager2.getServerInt("key_cgi_send_percent", 10));
        assertEquals(1L, LogDef.getSendInterval("APP_START"));
        // An interval of 1 makes canSendLog refuse, so sendLogWithLevel now returns false for the
        // exact message it sent at the start.
        assertFalse(LogDef.canSendLog("APP_START"));
        assertFalse(KwLegacyLog.sendLogWithLevel("APP_START", "LAUNCH_TIME:1", 0));
    }
}
