/*
 * Checks guest cloud-sync behaviour in one test. After booting without a login, it waits for the
 * list manager to finish loading and expects CloudManager to still be CLOUD_IDLE. It then calls
 * getCloudMusicLists with a callback that stores the response in a one-element array. Because the
 * array is read straight after the call, a result there shows that the callback ran before the
 * call returned.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import app.cloudlist.CloudMusicListManager;
import app.module.ModuleProvider;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.mod.list.ICloudMgr;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.mod.list.cloud.v2.CloudManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Cloud sync's rule with no login: the lists load without a cloud sync starting, and the cloud list
 * service is not asked at all: the request is answered "用户未登录" (3006) on the spot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class CloudSyncRulesTest {

    @Test
    public void guestListsDoNotSync() throws Exception {
        new MineApp().boot();
        assertFalse(UserInfoManager.isLogin());
        // waitFor's result is not asserted: if the lists never load, the status check still runs
        // after 20000 ms.
        MineApp.waitFor(() -> ModuleProvider.getListManager().isLoaded(), 20000);
        assertEquals("no sync starts when a guest's lists load",
                ICloudMgr.CloudStatus.CLOUD_IDLE, CloudManager.getInstance().getCloudStatus());

        // A one-element array, because a lambda can only capture effectively final locals, so the
        // callback writes into its slot.
        ApiResponse<?>[] answer = new ApiResponse<?>[1];
        new CloudMusicListManager().getCloudMusicLists(r -> answer[0] = r);
        assertNotNull("answered at once, without a request", answer[0]);
        assertFalse(answer[0].isOk());
        assertEquals(3006, answer[0].getCode());
        assertEquals("用户未登录", answer[0].getReason());
    }
}
