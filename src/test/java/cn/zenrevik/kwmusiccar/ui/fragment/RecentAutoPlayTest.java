/*
 * Writes three mp3 files under external storage's Music folder with LocalMusicTest.tone, scans
 * them, and plays them in the order 蓝月高架, 绿灯巷口, 橙色隧道, 绿灯巷口. The test then checks that 最近播放 lists
 * them newest first with no duplicate, even though all local songs share rid 0. Next it pauses
 * from the play bar and sends the PAGE_OPERATION launch intent with key_page play_record_list. It
 * expects RecentListFragment on top and the last song played, 绿灯巷口, playing again.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.service.PlayProxy;
import com.kuwo.kwmusiccar.alhs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Local songs (all of rid 0) come first in 最近播放 when played again too, and play_record_list
 * opens 最近播放 and plays the last song played.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class RecentAutoPlayTest {

    @Test
    public void localSongPlayedAgainComesFirstAndAutoPlayStartsIt() throws Exception {
        MineApp app = new MineApp().boot();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        for (String name : new String[]{"蓝月高架", "绿灯巷口", "橙色隧道"}) {
            LocalMusicTest.tone(new File(music, name + ".mp3"), 60);
        }
        // The 3 matches the number of files written just above.
        RecyclerView local = LocalMusicTest.scan(app, 3);
        // Trace: after 蓝月高架, 绿灯巷口, 橙色隧道 and 绿灯巷口 again, the list must read 绿灯巷口, 橙色隧道, 蓝月高架. The
        // replay moves the song to the front and is not listed twice.
        for (String name : new String[]{"蓝月高架", "绿灯巷口", "橙色隧道", "绿灯巷口"}) {
            // The row is looked up by name on every tap, so the test does not depend on the order
            // the scan lists the songs in.
            MineApp.tapRow(local, LocalMusicTest.names(local).indexOf(name));
            // Each song must reach PLAYING before the next tap, so every play is recorded in the
            // given order.
            assertTrue(name + " plays", MineApp.waitFor(() -> PlayDriver.current() != null
                    && name.equals(PlayDriver.current().name) && PlayDriver.status() == PlayProxy.Status.PLAYING, 20000));
        }
        app.back();
        List<String> shown = new ArrayList<>();
        for (Music m : RecentPlaysTest.recentShown(app)) {
            shown.add(m.name);
        }
        assertEquals(List.of("绿灯巷口", "橙色隧道", "蓝月高架"), shown);

        // paused on the play bar, then the head unit asks for the recent plays
        app.back();
        app.shown(R.id.tv_play_pause_small).performClick();
        // Pausing first means the later PLAYING status can only come from the launch intent.
        assertTrue(MineApp.waitFor(() -> PlayDriver.status() == PlayProxy.Status.PAUSE, 20000));
        app.driver.startWelcome(AppDriver.launchIntent("cn.zenrevik.kwmusicauto.action.PAGE_OPERATION",
                Map.of("key_page", "play_record_list")));
        assertTrue("the last song played plays", MineApp.waitFor(() -> PlayDriver.current() != null
                && "绿灯巷口".equals(PlayDriver.current().name) && PlayDriver.status() == PlayProxy.Status.PLAYING, 20000));
        assertTrue(app.page() instanceof RecentListFragment);
        app.screen("recent-auto-play");
    }
}
