/*
 * Cold launch with no action and no extras, so the consent dialog appears. After agreeing, the
 * test checks the stored flag, KwApp's flag and the SDK start, the last through
 * PrivacyDeclineTest's reflection helper. A later showPrivacyIfNeeded on MainActivity then shows
 * nothing.
 */
package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.PrivacyPolicyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Privacy consent, agreeing: the first launch asks, the answer is stored and starts the SDKs, and is not asked again. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreeTest {

    @Test
    public void agreeingIsStoredAndStartsTheSdk() throws Exception {
        // Checks first that nothing has been agreed or started, so the later asserts show what
        // agreeing changed.
        assertFalse(PrivacyPolicyDialog.isPrivacyAgreed());
        assertFalse(PrivacyDeclineTest.sdkInitialized());
        AppDriver.serve();
        AppDriver d = new AppDriver();
        // No action and no extras, unlike a launch from another app, so the dialog is expected.
        d.startWelcome(AppDriver.launchIntent(null, null));
        assertNotNull(AppDriver.shownDialog());
        AppDriver.agree();
        assertNull(AppDriver.shownDialog());
        // The consent is stored under group "appconfig", key "app_init_privacy_agreed"; false is
        // the default when it is unset.
        assertTrue(ConfigManager2.getBoolean("appconfig", "app_init_privacy_agreed", false));
        assertTrue(KwApp.getInstance().isPrivacyAgreed());
        assertTrue(PrivacyDeclineTest.sdkInitialized());

        MainActivity main = d.startMain(d.awaitMainIntent(15000));
        // Once agreed, showPrivacyIfNeeded returns false and opens no dialog.
        assertFalse(PrivacyPolicyDialog.showPrivacyIfNeeded(main, null));
        assertNull(AppDriver.shownDialog());
    }
}
