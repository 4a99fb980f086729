package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.module.ModuleProvider;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.adapter.MusicListAdapter;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 28: a logged-in user's 收藏 on the play bar puts the playing song under Mine → 我喜欢, and it is
 * there again after the app starts anew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class CollectionsTest {

    @Test
    public void favouredSongShowsInMyCollectionAndComesBackAfterRestart() throws Exception {
        MineApp app = new MineApp().boot();
        app.login("13800000001");
        MineApp.play(MineApp.search("霓虹"));
        app.shown(R.id.tv_do_favorite).performClick();
        assertTrue(MineApp.waitFor(() -> ModuleProvider.getListManager().getListByName("我喜欢听").indexOfId(1002) >= 0, 20000));

        assertEquals("霓虹", favourites(app).get(0).name);
        app.screen("collection-1");

        app.restart();
        assertTrue("still logged in", MineApp.waitFor(cn.zenrevik.mod.userinfo.UserInfoManager::isLogin, 10000));
        assertEquals("霓虹", favourites(app).get(0).name);
        app.screen("collection-2");
    }

    /** Mine → 我喜欢: the songs of its song tab. */
    private static List<Music> favourites(MineApp app) {
        app.tapEntry(16);
        assertTrue(app.page() instanceof MyCollectionFragment);
        MusicListFragment2 tab = app.listTab(16);
        RecyclerView rv = tab.getView().findViewById(R.id.recycle_view);
        MineApp.waitFor(() -> rv.getAdapter().getItemCount() > 0, 20000);
        MusicListAdapter adapter = (MusicListAdapter) rv.getAdapter();
        List<Music> shown = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            shown.add(adapter.getItem(i));
        }
        return shown;
    }
}
