/*
 * Two rules checked in one run. A launch carrying an action and extras shows no dialog and does
 * not grant consent. Once a login uid is stored, showPrivacyIfNeeded returns false and consent
 * counts as given.
 */
package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.kwmusiccar.ui.PrivacyPolicyDialog;
import cn.zenrevik.kwmusiccar.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the consent rests on: a signed-in user counts as having agreed, and a launch by another
 * app (an intent with extras) skips the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyRulesTest {

    @Test
    public void signedInUserAndOutsideLaunchSkipTheDialog() {
        AppDriver.serve();
        Intent fromApi = AppDriver.launchIntent("cn.zenrevik.kwmusicauto.action.STARTAPP",
                java.util.Collections.singletonMap("kuwo_key", "car"));
        WelcomeActivity welcome = new AppDriver().startWelcome(fromApi);
        // Skipping the dialog for a launch from another app does not record consent.
        assertNull(AppDriver.shownDialog());
        assertFalse(PrivacyPolicyDialog.isPrivacyAgreed());

        // Storing a login uid makes the user count as signed in for the next check.
        ConfigManager2.putString("", "login_uid", "10001", false);
        assertFalse(PrivacyPolicyDialog.showPrivacyIfNeeded(welcome, null));
        assertNull(AppDriver.shownDialog());
        // Consent is reported true once a user is signed in, although no dialog was answered.
        assertTrue(PrivacyPolicyDialog.isPrivacyAgreed());
    }
}
