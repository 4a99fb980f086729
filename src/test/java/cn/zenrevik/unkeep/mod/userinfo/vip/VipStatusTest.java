/*
 * Checks under Robolectric, on a landscape car-screen configuration, that VIP information arrives
 * after a code login and that a user whose VIP has ended is treated as non-VIP. Each test boots
 * the app through AccountDriver, logs in, then polls VipMgrHolder until its list is non-null. It
 * checks every entry, then runs assertNoVip to confirm that the user-info flags and the Mine
 * page's VIP label agree.
 */
package cn.zenrevik.unkeep.mod.userinfo.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.base.bean.VipUserInfo;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.account.AccountDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** VIP status: loaded from the server at login; a user whose VIP has ended is not VIP. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class VipStatusTest {

    /**
     * Shared final check: the availability, online and cache-valid flags of UserInfoManager are
     * all false, and the detail text of the first Mine item is the no-VIP label.
     */
    private static void assertNoVip(AccountDriver d) {
        assertFalse(UserInfoManager.isAvailable());
        assertFalse(UserInfoManager.isOnline());
        assertFalse(UserInfoManager.isCacheValid());
        assertEquals("未开通车载VIP", d.mineText(0, R.id.tv_item_detail));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.vipStatusLoadsAtLogin")
    public void vipStatusLoadsAtLogin() throws Exception {
        AccountDriver d = new AccountDriver();
        d.boot();
        // Before login nothing has been fetched, so the list is null; without this baseline the
        // later poll could pass on stale data.
        assertEquals(null, VipMgrHolder.getInstance().getVipUserInfos());
        d.codeLogin("13800000001");
        // The fetch finishes asynchronously after login, so the test polls for up to 20000 ms
        // instead of reading at once.
        PlayDriver.await(() -> VipMgrHolder.getInstance().getVipUserInfos() != null, 20000);
        List<VipUserInfo> infos = VipMgrHolder.getInstance().getVipUserInfos();
        assertNotNull("the VIP status did not load", infos);
        assertEquals(4, infos.size());
        for (VipUserInfo info : infos) {
            // A positive expiry shows that each entry carries a time from the server, yet isValid
            // is still false for every one of the four.
            assertTrue("the server's clock", info.expireTime > 0);
            assertFalse(info.nickName, info.isValid());
        }
        assertNoVip(d);
    }

    @Test
    @Config(instrumentedPackages = "sandbox.anEndedVipIsNotVip")
    public void anEndedVipIsNotVip() throws Exception {
        AccountDriver d = new AccountDriver();
        d.boot();
        // every kind of VIP of the user ended a minute ago
        AccountDriver.accounts().setVipEnded(3001, System.currentTimeMillis() / 1000 - 60);
        d.codeLogin("13800000001");
        PlayDriver.await(() -> VipMgrHolder.getInstance().getVipUserInfos() != null, 20000);
        List<VipUserInfo> infos = VipMgrHolder.getInstance().getVipUserInfos();
        assertNotNull(infos);
        // A userId above zero shows that each entry was filled from the response even though none
        // is valid.
        for (VipUserInfo info : infos) {
            assertTrue(info.userId > 0);
            assertFalse(info.nickName, info.isValid());
        }
        assertNoVip(d);
    }
}
