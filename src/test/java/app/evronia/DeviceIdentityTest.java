/*
 * Starts the app without consent and checks that no identity state exists. It then accepts the
 * privacy dialog and starts the app again, checking that exactly one identity request was made and
 * that its answer was stored.
 */
package app.evronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.prefs2.MultiProcessPrefs;
import backend.BackendServer;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.PrivacyPolicyDialog;
import cn.zenrevik.unkeep.application.AppDelegate;
import com.ixtatix.tme.star.sdk.EvroniaSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Device identity: a start without privacy consent starts no device-id SDK and asks for no
 * id (the logs carry the fixed default q36); once the user has agreed, the app's start asks the
 * identity service and keeps the q16/q36 it answers, which the logs then carry.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {

    /**
     * The value EvroniaManager must report before any identity has been fetched.
     */
    private static final String DEFAULT_Q36 = "f2ce3c2ef68ddfd1b2bea7ed00001f314716";

    @Test
    public void deviceIdIsAskedOnlyAfterConsent() {
        AppDriver.serve();
        AppDriver.settle(500);
        // An empty INSTANCE_MAP shows that no EvroniaSDK instance was created before consent.
        assertTrue(EvroniaSDK.INSTANCE_MAP.isEmpty());
        assertEquals("", MultiProcessPrefs.getString("appconfig", "key_evronia_q16", ""));
        assertEquals(DEFAULT_Q36, EvroniaManager.getQ36());

        new AppDriver().startWelcome(AppDriver.launchIntent(null, null));
        assertNotNull("no privacy dialog", AppDriver.shownDialog());
        AppDriver.agree();
        assertTrue(PrivacyPolicyDialog.isPrivacyAgreed());

        // the next start of the app
        Application app = RuntimeEnvironment.getApplication();
        // initApp(true) stands for the next app start, now with consent recorded.
        new AppDelegate(app).initApp(true);
        // Polls up to 100 rounds of settle(100) until q16 is stored, so a slow answer does not
        // fail the test.
        for (int i = 0; i < 100 && MultiProcessPrefs.getString("appconfig", "key_evronia_q16", "").isEmpty(); i++) {
            AppDriver.settle(100);
        }
        assertEquals(1, BackendServer.get().background().identityRequests());
        String q16 = MultiProcessPrefs.getString("appconfig", "key_evronia_q16", "");
        String q36 = EvroniaManager.getQ36();
        // The stored q16 must be 16 characters, q36 must be 36, and q36 must begin with the whole
        // q16.
        assertEquals(16, q16.length());
        assertEquals(36, q36.length());
        assertTrue(q36, q36.startsWith(q16));
    }
}
