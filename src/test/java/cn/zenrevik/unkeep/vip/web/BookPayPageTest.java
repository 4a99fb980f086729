/*
 * Boots the audiobook app with the super-VIP pay switch on, opens an album, taps its super-VIP
 * button, and captures the started intent. That intent must target TranslucentWebPayActivity, with
 * a payPopup URL tagged with the audiobook source. The activity is then built from the same intent
 * to check what its WebView loaded and that the KuwoInterface bridge is registered, while the user
 * stays non-VIP.
 */
package cn.zenrevik.unkeep.vip.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.BackendServer;
import cn.zenrevik.kwmusiccar.account.AccountDriver;
import cn.zenrevik.kwmusiccar.ui.TranslucentWebPayActivity;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.tingshu.fragment.BookApp;
import cn.zenrevik.tingshu.fragment.TingShuAlbumDetailFragment;
import com.kuwo.kwmusiccar.alhs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The audiobook VIP page: the book page's super-VIP button opens the pay page in the WebView, with the app's JS bridge; nothing is paid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class BookPayPageTest {

    @Test
    public void theBookVipButtonOpensThePayPageWithTheBridge() throws Exception {
        // The switch is set before boot, so the book page is built with the switch already on.
        AccountDriver.accounts().setPaySwitch("payVipSuperSwitch", 1);
        BookApp app = new BookApp().boot();
        app.openBook("怀旧", "城南旧梦");
        assertTrue(app.page() instanceof TingShuAlbumDetailFragment);
        // Clears earlier launches, so the next intent read is the one from the button.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        app.main.findViewById(R.id.img_tingshu_svip_btn).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the audiobook VIP page did not open", intent);
        assertEquals(TranslucentWebPayActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("key_url");
        assertTrue(url, url.contains("payPopup.html?source=svip&fromsrc=svipcontent_vipaudiobook_play"));

        // Built from the captured intent, so key_url reaches the activity just as a real launch
        // would pass it.
        WebPayActivity page = Robolectric.buildActivity(TranslucentWebPayActivity.class, intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) page.getWebView().getView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Compares only up to the '?', since the loaded query may differ; the earlier contains
        // check guarantees there is a '?', and the source tag must still be present.
        assertTrue(loaded, loaded.startsWith(url.substring(0, url.indexOf('?'))) && loaded.contains("fromsrc=svipcontent_vipaudiobook_play"));
        assertTrue(shadowOf(web).getJavascriptInterface("KuwoInterface") instanceof KwJavaScriptInterfaceEx);
        // The server's base URL serves as the failure message; tapping through must not make the
        // user VIP.
        assertFalse(BackendServer.get().base(), UserInfoManager.isVip());
    }
}
