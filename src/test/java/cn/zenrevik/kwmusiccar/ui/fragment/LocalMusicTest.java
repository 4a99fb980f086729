/*
 * Robolectric UI tests of the local music page. Each test boots MineApp, writes song files under
 * the external storage, then runs the scan through the page's scan button via scan() and checks
 * the local.all list and the rows the 全部 tab shows. song writes a file that starts with an ID3
 * marker and is otherwise zeros. tone writes a real WAV so that the playback test has audio the
 * player can run.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.module.ModuleProvider;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.ui.adapter.MusicListAdapter;
import cn.zenrevik.service.PlayProxy;
import com.kuwo.kwmusiccar.alhs.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Mine → 本地音乐 → scan finds the songs on the storage; without the native tag reader the
 * code's fallback names them from the file name ("name-artist" in the download folder).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class LocalMusicTest {

    @Test
    public void scanFindsTheSongsOnTheStorage() throws Exception {
        MineApp app = new MineApp().boot();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        // Two .mp3 files and one .txt, so exactly two found songs show that the .txt is left out.
        song(new File(music, "晴天.mp3"), 200);
        song(new File(PathUtils.getDir(2), "海边-林远.mp3"), 200);
        song(new File(music, "notes.txt"), 200);

        RecyclerView rv = scan(app, 2);
        List<String> found = new ArrayList<>();
        for (Music m : ModuleProvider.getListManager().getListByName("local.all")) {
            found.add(m.name + "/" + m.artist);
        }
        // The scan order is not relied on, so names are sorted before comparing.
        found.sort(null);
        assertEquals(List.of("晴天/未知歌手", "海边/林远"), found);
        // Row 0's file path ends in .mp3, so the list shows a scanned song and not the text file.
        assertTrue(((MusicListAdapter) rv.getAdapter()).getItem(0).filePath.endsWith(".mp3"));
        app.screen("local-music");
    }

    @Test
    @Config(instrumentedPackages = "sandbox.artistCardAndPageShowTheArtistsName")
    public void artistCardAndPageShowTheArtistsName() throws Exception {
        MineApp app = new MineApp().boot();
        song(new File(Environment.getExternalStorageDirectory(), "Music/晴天.mp3"), 200);
        scan(app, 1);
        ((ViewPager) app.page().getView().findViewById(R.id.vp_local_page)).setCurrentItem(1);
        AppDriver.settle(300);
        RecyclerView cards = app.child(ArtistListFragment2.class).getView().findViewById(R.id.recycle);
        // One song makes exactly one artist card, so the wait is for a count of 1.
        assertTrue(MineApp.waitFor(() -> cards.getAdapter().getItemCount() == 1, 5000));
        app.screen("local-artists");
        // The file has no tag and no dash in its name, so the card carries the fallback artist
        // 未知歌手.
        assertEquals("未知歌手", ((TextView) cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_name)).getText().toString());
        MineApp.tapRow(cards, 0);
        app.screen("local-artist-page");
        assertEquals("未知歌手", ((TextView) app.page().getView().findViewById(R.id.text_title)).getText().toString());
    }

    /** 全部 → 删 on a song found by the scan → 删除: its row goes, and it is out of the local list. */
    @Test
    @Config(instrumentedPackages = "sandbox.aSongDeletedOnTheAllTabGoes")
    public void aSongDeletedOnTheAllTabGoes() throws Exception {
        MineApp app = new MineApp().boot();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        song(new File(music, "晴天.mp3"), 200);
        song(new File(music, "雨季.mp3"), 200);
        RecyclerView rv = scan(app, 2);
        // The name is read before the delete, because row 0 is then rebound to another song.
        String deleted = ((MusicListAdapter) rv.getAdapter()).getItem(0).name;
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_download).performClick();
        AppDriver.press(R.id.btn_positive);
        assertTrue("the deleted song's row stays", MineApp.waitFor(() -> rv.getAdapter().getItemCount() == 1, 5000));
        assertTrue(!names(rv).contains(deleted));
        // The local.all list must shrink as well, not only the shown rows.
        assertEquals(1, ModuleProvider.getListManager().getListByName("local.all").size());
    }

    /** 全部 → the second song plays → 删 on it → 删除: it leaves the play queue and the next song plays. */
    @Test
    @Config(instrumentedPackages = "sandbox.thePlayingSongDeletedGivesWayToTheNext")
    public void thePlayingSongDeletedGivesWayToTheNext() throws Exception {
        MineApp app = new MineApp().boot();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        for (String name : new String[]{"蓝月高架", "绿灯巷口", "橙色隧道"}) {
            // 60-second tones keep the tapped song playing long enough to still be current when it
            // is deleted.
            tone(new File(music, name + ".mp3"), 60);
        }
        RecyclerView rv = scan(app, 3);
        // The shown order is taken once, and the indexes below refer to this snapshot.
        List<String> shown = names(rv);
        MineApp.tapRow(rv, 1);
        // Waits up to 20 s until the second row's song is current and actually PLAYING, not only
        // loaded.
        assertTrue(MineApp.waitFor(() -> PlayDriver.current() != null && shown.get(1).equals(PlayDriver.current().name)
                && PlayDriver.status() == PlayProxy.Status.PLAYING, 20000));
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_download).performClick();
        AppDriver.press(R.id.btn_positive);
        // Deleting the playing song must move playback to the song after it, shown.get(2).
        assertTrue("the next song plays", MineApp.waitFor(() -> shown.get(2).equals(PlayDriver.current().name)
                && PlayDriver.status() == PlayProxy.Status.PLAYING, 20000));
        // The rows left keep their order, with the deleted middle song gone.
        assertEquals(List.of(shown.get(0), shown.get(2)), names(rv));
    }

    /** Mine → 本地音乐 → scan, as a user does; the 全部 tab once it shows the count of songs. */
    static RecyclerView scan(MineApp app, int count) {
        // The storage permission is granted before the scan is tapped, and each test calls this.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.tapEntry(15);
        LocalHomeFragment home = (LocalHomeFragment) app.page();
        home.getView().findViewById(R.id.img_scan).performClick();
        // isRunning alone is false before the scan starts, so the wait also needs the list to
        // reach the expected count, within 10 s.
        assertTrue("the scan ends", MineApp.waitFor(() -> !ModuleProvider.getScanner().isRunning()
                && ModuleProvider.getListManager().getListByName("local.all").size() == count, 10000));
        RecyclerView rv = app.listTab(15).getView().findViewById(R.id.recycle_view);
        // The tab's adapter can fill after the list changes, so it gets its own wait.
        assertTrue(MineApp.waitFor(() -> rv.getAdapter().getItemCount() == count, 20000));
        return rv;
    }

    /** The names of the songs a song list shows, in order. */
    static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((MusicListAdapter) rv.getAdapter()).getItem(i).name);
        }
        return names;
    }

    /** A song the media framework can play: seconds of 8 kHz 8-bit PCM, in a WAV under an .mp3 name. */
    static void tone(File f, int seconds) throws Exception {
        f.getParentFile().mkdirs();
        // 8000 one-byte samples per second: 60 seconds gives 480000 data bytes.
        int n = 8000 * seconds;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The 44-byte header holds RIFF size 36 + n, a 16-byte fmt chunk with PCM format 1, one
        // channel, 8000 Hz, byte rate 8000 (8000 × 1 channel × 1 byte), block align 1 and 8 bits,
        // then the data chunk of n bytes.
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        Files.write(f.toPath(), b.array());
    }

    static void song(File f, int kb) throws Exception {
        f.getParentFile().mkdirs();
        // kb KiB of zeros: 200 gives 204800 bytes, and only the first three bytes are set, to
        // "ID3".
        byte[] data = new byte[kb * 1024];
        data[0] = 'I';
        data[1] = 'D';
        data[2] = '3';
        Files.write(f.toPath(), data);
    }
}
