/*
 * Exercises list sync in both directions against the backend's per-account cloud lists. A cloud
 * list 车上歌单 holding song 1002 is placed on the server for the account before login, so logging in
 * must pull it into the list manager. A user-made 新建歌单 must then show in the server's titles and
 * get a positive cloud id locally. The final checks make sure the following sync treats it as the
 * same list rather than adding a copy.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.module.ModuleProvider;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.unkeep.mod.list.MusicListInner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Cloud sync with a login: the user's cloud list (kept by the stand-in's cloud list service) comes into
 * the app's list manager with its songs once the user logs in, and a list the user makes in the app
 * goes up to the service and gets its cloud id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class CloudSyncTest {

    @Test
    public void loggedInListsSyncBothWays() throws Exception {
        MineApp app = new MineApp().boot();
        // Added before login, so the first sync after login already finds it.
        backend.BackendServer.get().mine().addCloudList("13800000001", "车上歌单", 1002);
        app.login("13800000001");
        assertTrue("the cloud list and its song reach the list manager", MineApp.waitFor(() -> {
            MusicList l = ModuleProvider.getListManager().getListByName("车上歌单");
            return l != null && l.indexOfId(1002) >= 0;
        }, 10000));

        ModuleProvider.getListManager().insertList2(ListType.LIST_USER_CREATE, "新建歌单");
        assertTrue("the new list reaches the cloud", MineApp.waitFor(() ->
                backend.BackendServer.get().mine().cloudListTitles("13800000001").contains("新建歌单"), 10000));
        assertTrue("and gets its cloud id", MineApp.waitFor(() ->
                ((MusicListInner) ModuleProvider.getListManager().getListByName("新建歌单")).getCloudId() > 0, 20000));
        // A condition that never holds just lets 2000 ms pass, giving a following sync round time
        // to run.
        MineApp.waitFor(() -> false, 2000);
        // A duplicate is looked for two ways: locally under the name 新建歌单[1], and on the server by
        // counting the exact title, which must be 1.
        assertNull("the sync that follows finds it the same list, not a second one",
                ModuleProvider.getListManager().getListByName("新建歌单[1]"));
        assertEquals(1, backend.BackendServer.get().mine().cloudListTitles("13800000001").stream()
                .filter("新建歌单"::equals).count());
    }
}
