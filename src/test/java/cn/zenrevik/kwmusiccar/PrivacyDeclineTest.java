package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.PrivacyPolicyDialog;
import cn.zenrevik.kwmusiccar.ui.WelcomeActivity;
import com.kuwo.kwmusiccar.alhs.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 2, declining: the user turns down the policy and both "are you sure" dialogs; the consent is
 * not stored, the SDK start-up stays off, the app still goes on to the home page, and the dialog
 * does not come back by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDeclineTest {

    @Test
    public void decliningKeepsTheSdkOffAndGoesOn() throws Exception {
        AppDriver.serve();
        AppDriver d = new AppDriver();
        WelcomeActivity welcome = d.startWelcome(AppDriver.launchIntent(null, null));
        int dialogs = 0;
        for (Dialog shown = AppDriver.shownDialog(); shown != null; shown = AppDriver.shownDialog()) {
            assertNotNull(shown.findViewById(R.id.btn_positive));
            AppDriver.press(R.id.btn_nagetive);
            dialogs++;
        }
        assertEquals(3, dialogs);
        assertFalse(PrivacyPolicyDialog.isPrivacyAgreed());
        assertTrue(PrivacyPolicyDialog.isPrivacyShow());
        assertFalse(sdkInitialized());

        MainActivity main = d.startMain(d.awaitMainIntent(15000));
        assertNotNull(d.mainFragment());
        assertTrue(welcome.isFinishing());
        assertFalse(PrivacyPolicyDialog.showPrivacyIfNeeded(main, null));
        assertNull(AppDriver.shownDialog());
    }

    static boolean sdkInitialized() throws ReflectiveOperationException {
        Field f = KwApp.class.getDeclaredField("sdkInitialized");
        f.setAccessible(true);
        return f.getBoolean(KwApp.getInstance());
    }
}
