/*
 * Each test signs a user in by code, starts the local server and then runs nextStart, which
 * replays the start of the app after the head unit has handed over its account. In the first test
 * the head unit carries only its own token and gateway; the app then binds the signed-in account
 * to it, and the one bind the gateway records carries the sid saved at sign-in. In the second test
 * the head unit also carries an account token and a gift offer; the app signs in with that token,
 * shows the gift dialog, and accepting it records a gift for the head unit's params. The gateway
 * address points at the local server's port, so both tests read their effects back through
 * CarRoutes.
 */
package cn.zenrevik.autosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import app.list.ListMgrProvider;
import backend.CarRoutes;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.account.AccountDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.mod.userinfo.UserInfoManagerImpl;
import cn.zenrevik.unkeep.mod.userinfo.UserManagerProvider;
import com.kuwo.kwmusiccar.alhs.R;

import java.lang.reflect.Field;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * At a start of the app, the head unit binds the auto SDK service and hands over its
 * account; once the list module has loaded the lists of the user signed in before, the app takes
 * that account up, and the user's sign-in binds the app account to it at the car gateway; a head
 * unit already bound to an account signs in with it and offers the first-login VIP gift.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class HeadUnitLoginTest {

    /**
     * The next start of the app: the head unit, bound to the app, hands over its account (json)
     * while neither the list module nor the saved login has run yet; then the start's own order
     * (AppDelegate, then KwApp): the list module, then the saved login.
     */
    private static void nextStart(JSONObject json) throws Exception {
        // Binding first creates the service, so it is ready to take the account before the list
        // module and the login run again.
        IAutoSdkService sdk = SdkClient.bind();
        // ListMgrProvider keeps the list manager in a static field; it is released and set to null
        // so that getListMgr() below builds and loads it anew, as at a fresh start.
        Field lists = ListMgrProvider.class.getDeclaredField("listMgr");
        lists.setAccessible(true);
        ((IListMgr) lists.get(null)).release();
        lists.set(null, null);
        // A blank UserInfo as the current user means nothing is signed in until
        // UserInfoManager.start() restores the saved login.
        Field user = UserInfoManagerImpl.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(UserManagerProvider.getInstance(), new UserInfo());
        // The account is handed over through search(), carrying the head unit's JSON as its
        // argument.
        sdk.search(json.toString());
        ListMgrProvider.getListMgr();
        // Gives the list module's load 500 ms to finish before the saved login starts.
        AppDriver.settle(500);
        UserInfoManager.start();
    }

    @Test
    @Config(instrumentedPackages = "sandbox.aSignedInUsersAccountIsBoundToTheHeadUnitsAtTheNextStart")
    public void aSignedInUsersAccountIsBoundToTheHeadUnitsAtTheNextStart() throws Exception {
        AccountDriver d = new AccountDriver();
        d.boot();
        d.codeLogin("13800000001");
        // The sid the code sign-in saved; the bind must carry this same value.
        String sid = ConfigManager2.getString("", "login_sid", "");
        int port = AppDriver.serve();

        nextStart(new JSONObject().put("pateoToken", "car-token").put("pateoParams", "vin=1")
                .put("pateoGateway", "http://127.0.0.1:" + port));

        // the sign-in and the bind are requests to the servers
        assertTrue(PlayDriver.await(() -> !CarRoutes.binds().isEmpty()
                && SdkLoginController.getInstance().isBinding != null, 20000));
        // Exactly one bind reached the gateway, and isBinding ends up TRUE.
        assertEquals(Collections.singletonList("3001/" + sid), CarRoutes.binds());
        assertEquals(Boolean.TRUE, SdkLoginController.getInstance().isBinding);
    }

    /** The first-login gift: a head unit already bound to the user's account signs in by its token and offers the first-login VIP. */
    @Test
    @Config(instrumentedPackages = "sandbox.theHeadUnitsBoundAccountSignsInByTokenAndTakesTheFirstLoginGift")
    public void theHeadUnitsBoundAccountSignsInByTokenAndTakesTheFirstLoginGift() throws Exception {
        AccountDriver d = new AccountDriver();
        d.boot();
        d.codeLogin("13800000001");
        int port = AppDriver.serve();

        // Beyond the gateway fields, kwToken and kuwoUid name the account the head unit is already
        // bound to, and giveMembers with giveTime asks for the gift.
        nextStart(new JSONObject().put("pateoToken", "car-token").put("pateoParams", "vin=2")
                .put("pateoGateway", "http://127.0.0.1:" + port).put("kwToken", "token-3001").put("kuwoUid", 3001)
                .put("giveMembers", true).put("giveTime", 90));
        // the token sign-in is a request to the server; the offer follows its answer
        assertTrue("no gift offered", PlayDriver.await(() -> AppDriver.shownDialog() != null
                && AppDriver.shownDialog().findViewById(R.id.tv_dialog_message) != null, 20000));
        // The bind type equals the kuwoUid handed over, 3001, showing that the token sign-in took
        // the head unit's account.
        assertEquals(3001, UserInfoManager.getUserInfo().getBindType());
        Dialog offer = AppDriver.shownDialog();
        assertEquals("是否接受赠送的会员", ((TextView) offer.findViewById(R.id.tv_dialog_message)).getText().toString());
        AppDriver.press(R.id.btn_positive);
        assertTrue("no gift toast", PlayDriver.await(() -> !CarRoutes.gifts().isEmpty()
                && "会员赠送成功，恭喜您获得3月会员权益。".equals(AppDriver.lastToast()), 20000));

        // The gift is recorded under the head unit's pateoParams, "vin=2".
        assertEquals(Collections.singletonList("vin=2"), CarRoutes.gifts());
        assertTrue("the gift is not a VIP the app reads", !UserInfoManager.isAvailable() && !UserInfoManager.isCarVip());
    }
}
