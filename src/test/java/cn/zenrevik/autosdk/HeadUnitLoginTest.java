package cn.zenrevik.autosdk;

import static org.junit.Assert.assertEquals;

import app.list.ListMgrProvider;
import backend.CarRoutes;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.account.AccountDriver;
import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.mod.userinfo.UserInfoManagerImpl;
import cn.zenrevik.unkeep.mod.userinfo.UserManagerProvider;

import java.lang.reflect.Field;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 44: at a start of the app, the head unit binds the auto SDK service and hands over its
 * account; once the list module has loaded the lists of the user signed in before, the app takes
 * that account up, and the user's sign-in binds the app account to it at the car gateway.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class HeadUnitLoginTest {

    @Test
    public void aSignedInUsersAccountIsBoundToTheHeadUnitsAtTheNextStart() throws Exception {
        AccountDriver d = new AccountDriver();
        d.boot();
        d.codeLogin("13800000001");
        String sid = ConfigManager2.getString("", "login_sid", "");
        int port = AppDriver.serve();

        // the next start: the head unit, bound to the app, hands over its account while neither the list module nor the saved login has run yet
        IAutoSdkService sdk = SdkClient.bind();
        Field lists = ListMgrProvider.class.getDeclaredField("listMgr");
        lists.setAccessible(true);
        ((IListMgr) lists.get(null)).release();
        lists.set(null, null);
        Field user = UserInfoManagerImpl.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(UserManagerProvider.getInstance(), new UserInfo());
        sdk.search(new JSONObject().put("pateoToken", "car-token").put("pateoParams", "vin=1")
                .put("pateoGateway", "http://127.0.0.1:" + port).toString());
        // the start's own order (AppDelegate, then KwApp): the list module, then the saved login
        ListMgrProvider.getListMgr();
        AppDriver.settle(500);
        UserInfoManager.start();
        AppDriver.settle(2000);

        assertEquals(Collections.singletonList("3001/" + sid), CarRoutes.binds());
        assertEquals(Boolean.TRUE, SdkLoginController.getInstance().isBinding);
    }
}
