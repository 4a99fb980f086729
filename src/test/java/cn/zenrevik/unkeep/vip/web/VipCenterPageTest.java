/*
 * Logs a user in, taps the VIP store on the login header of Mine, and captures the started
 * WebPayActivity intent. It checks that the URL starts at the fake server's base and carries the
 * vipcenter_open tag. It then builds that activity to confirm what the WebView loaded and that the
 * KuwoInterface bridge is registered. Finally it calls the bridge's get_dev_info as the page would
 * and checks the device id.
 */
package cn.zenrevik.unkeep.vip.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.BackendServer;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.kwmusiccar.account.AccountDriver;
import com.kuwo.kwmusiccar.alhs.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The VIP centre: the VIP store on Mine's login header opens the car VIP pay page from the server in the WebView, with the app's JS bridge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class VipCenterPageTest {

    @Test
    public void theVipCentreOpensThePayPageWithTheBridge() throws Exception {
        AccountDriver d = new AccountDriver();
        d.boot();
        d.codeLogin("13800000001");
        // Clears earlier launches, so the intent read next is the one from the VIP store tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Adapter position 0 is the login header that holds the VIP store view.
        d.openMine().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vip_store).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the VIP centre did not open", intent);
        assertEquals(cn.zenrevik.kwmusiccar.ui.WebPayActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("key_url");
        assertTrue(url, url.startsWith(BackendServer.get().base()));
        // The tag may arrive either as fromsrc or as token, and either form is accepted.
        assertTrue(url, url.contains("fromsrc=vipcenter_open") || url.contains("token=vipcenter_open"));

        WebPayActivity page = Robolectric.buildActivity(cn.zenrevik.kwmusiccar.ui.WebPayActivity.class, intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) page.getWebView().getView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Only the part before the query is compared; the startsWith check above implies a full
        // URL from the server.
        assertTrue(loaded, loaded.startsWith(url.substring(0, url.indexOf('?'))));
        Object bridge = shadowOf(web).getJavascriptInterface("KuwoInterface");
        assertTrue(bridge instanceof KwJavaScriptInterfaceEx);
        // the page asks the bridge for the device
        JSONObject dev = new JSONObject(((KwJavaScriptInterface) bridge).get_dev_info());
        assertEquals(DeviceUtils.getDeviceId(), dev.getString("dev_id"));
    }
}
