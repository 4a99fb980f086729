package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.PrivacyPolicyDialog;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4, cold: another app starts the car app with an action, a page link and extras. The launcher
 * asks no consent of a launch from an app, and hands action, link and extras to MainActivity, which
 * opens the linked page once.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalLaunchTest {

    @Test
    public void aLaunchFromAnotherAppOpensTheLinkedPage() {
        AppDriver.serve();
        AppDriver d = new AppDriver();
        Intent link = AppDriver.launchIntent("cn.zenrevik.kwmusicauto.action.STARTAPP",
                Collections.singletonMap("kuwo_key", "voice"));
        link.setData(Uri.parse("content://cn.zenrevik.kwmusiccar.relaxFragment"));
        d.startWelcome(link);
        assertNull(AppDriver.shownDialog());
        assertFalse(PrivacyPolicyDialog.isPrivacyShow());

        MainActivity main = d.startMain(d.awaitMainIntent(15000));
        assertEquals(link.getAction(), main.getIntent().getAction());
        assertEquals(link.getData(), main.getIntent().getData());
        assertEquals("voice", main.getIntent().getStringExtra("kuwo_key"));
        NavController nav = main.navHostFragment.getNavController();
        assertEquals(R.id.relaxFragment, nav.getCurrentDestination().getId());
        nav.popBackStack();
        NavDestination under = nav.getCurrentDestination();
        assertNotEquals(R.id.relaxFragment, under == null ? 0 : under.getId());
    }
}
