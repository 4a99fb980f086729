package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.WelcomeActivity;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 4, running: a launch intent that comes while the app runs goes to the running MainActivity
 * (the launcher closes at once): a page operation switches the home tab, a page link opens that page
 * over the home page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class RunningIntentTest {

    @Test
    public void intentsWhileRunningGoToTheRunningMainActivity() {
        AppDriver.serve();
        AppDriver d = new AppDriver();
        MainActivity main = d.launchToHome(AppDriver.launchIntent(null, null), true);

        WelcomeActivity again = new AppDriver().startWelcome(AppDriver.launchIntent(
                "cn.zenrevik.kwmusicauto.action.PAGE_OPERATION", Collections.singletonMap("jump_type", "1004")));
        assertTrue(again.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppDriver.settle(1000);
        assertSame(main, MainActivity.getActiveInstance());
        assertEquals(3, d.mainFragment().getCurrentPage());

        Intent link = AppDriver.launchIntent("cn.zenrevik.kwmusicauto.action.STARTAPP",
                Collections.singletonMap("kuwo_key", "voice"));
        link.setData(Uri.parse("content://cn.zenrevik.kwmusiccar.relaxFragment"));
        new AppDriver().startWelcome(link);
        AppDriver.settle(300);
        assertEquals(R.id.relaxFragment, main.getCurrentDestinationId());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.settle(300);
        assertEquals(R.id.mainFragment, main.getCurrentDestinationId());
    }
}
