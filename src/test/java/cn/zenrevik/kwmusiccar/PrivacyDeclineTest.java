/*
 * Presses the negative button on every dialog the launcher shows until none is left, and expects
 * three: the policy and two follow-ups. On each follow-up it saves a screenshot and checks that
 * the question text is visible and that the button label stays on one line. Afterwards consent is
 * not stored, the SDK flag is still false, MainActivity starts and the launcher finishes.
 * sdkInitialized is shared with PrivacyAgreeTest.
 */
package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.PrivacyPolicyDialog;
import cn.zenrevik.kwmusiccar.ui.WelcomeActivity;
import com.kuwo.kwmusiccar.alhs.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Privacy consent, declining: the user turns down the policy and both "are you sure" dialogs; the consent is
 * not stored, the SDK start-up stays off, the app still goes on to the home page, and the dialog
 * does not come back by itself. The two "are you sure" dialogs show their questions as text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class PrivacyDeclineTest {

    @Test
    public void decliningKeepsTheSdkOffAndGoesOn() throws Exception {
        AppDriver.serve();
        AppDriver d = new AppDriver();
        WelcomeActivity welcome = d.startWelcome(AppDriver.launchIntent(null, null));
        // Counts the dialogs pressed; the first (count 0) is the policy itself.
        int dialogs = 0;
        // Each press may open the next dialog, so the loop reads shownDialog again after every
        // press and stops when it returns null.
        for (Dialog shown = AppDriver.shownDialog(); shown != null; shown = AppDriver.shownDialog()) {
            assertNotNull(shown.findViewById(R.id.btn_positive));
            // Only the follow-up dialogs are checked for question text and button width.
            if (dialogs > 0) {
                // the "are you sure" dialogs ask their question in the text above the buttons,
                // and the 不同意 button's own word fits on it
                AppDriver.screenshot(welcome, "privacy-disagree-" + dialogs);
                TextView question = shown.findViewById(R.id.tv_dialog_intro);
                // The question has to be visible and contain "同意"; its text is the failure
                // message.
                assertTrue(question.getText().toString(), question.isShown() && question.getText().toString().contains("同意"));
                // A line count of 1 means the negative button's label does not wrap.
                assertEquals(1, ((TextView) shown.findViewById(R.id.btn_nagetive)).getLineCount());
            }
            AppDriver.press(R.id.btn_nagetive);
            dialogs++;
        }
        // Exactly three dialogs: one more or one fewer fails.
        assertEquals(3, dialogs);
        assertFalse(PrivacyPolicyDialog.isPrivacyAgreed());
        // The shown flag is set although consent is not, and this is what keeps the dialog from
        // returning by itself.
        assertTrue(PrivacyPolicyDialog.isPrivacyShow());
        assertFalse(sdkInitialized());

        MainActivity main = d.startMain(d.awaitMainIntent(15000));
        assertNotNull(d.mainFragment());
        assertTrue(welcome.isFinishing());
        // After declining, showPrivacyIfNeeded still returns false and shows nothing.
        assertFalse(PrivacyPolicyDialog.showPrivacyIfNeeded(main, null));
        assertNull(AppDriver.shownDialog());
    }

    /**
     * Reads KwApp's private "sdkInitialized" field through reflection. It throws if the field is
     * renamed or removed.
     */
    static boolean sdkInitialized() throws ReflectiveOperationException {
        Field f = KwApp.class.getDeclaredField("sdkInitialized");
        f.setAccessible(true);
        return f.getBoolean(KwApp.getInstance());
    }
}
