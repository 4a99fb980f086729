/*
 * Queues a song, restarts the app over the same files, and checks that the task comes back paused
 * in the 下载中 tab with its quality, then that a tap resumes it. MineApp.restart drops the in-memory
 * queue, so the row can only come from what was saved. An observer on the download channel then
 * records the states the tapped song passes through.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.download.model.DownloadItem;
import app.module.ModuleProvider;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.adapter.DownloadListAdapter;
import cn.zenrevik.mod.download.DownloadState;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.List;

import observer.DownloadObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The download states a song's download rests on: a queued song is kept in the app's database and comes
 * back after a restart as a paused task of 下载管理 → 未完成, with its quality; tapping it resumes it
 * (waiting, then handed to the download service).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class DownloadStatesTest {

    @Test
    public void queuedSongComesBackPausedAndResumes() throws Exception {
        MineApp app = new MineApp().boot();
        ModuleProvider.getDownloadManager().addMusic(MineApp.search("夜色公路").get(0), MusicQuality.FLUENT, true);
        // The queue is filled asynchronously, so the test waits for the unfinished list to hold id
        // 1001 before restarting; the restart needs the song already queued so there is a task to
        // bring back.
        assertTrue("queued", MineApp.waitFor(() -> ModuleProvider.getListManager()
                .getListByName("download.unfinish").indexOfId(1001) >= 0, 10000));

        app.restart();
        app.tapEntry(12);
        // its 下载中 tab
        MineApp.tapRow(app.child(DownloadMusicFragment.class).getView().findViewById(R.id.sliderBar), 1);
        RecyclerView rv = app.child(DownloadUnfinishedFragment.class).getView().findViewById(R.id.recycle);
        DownloadListAdapter adapter = (DownloadListAdapter) rv.getAdapter();
        // After the restart the adapter fills as the saved tasks load, so its count is awaited
        // rather than read at once.
        assertTrue("the task is back", MineApp.waitFor(() -> adapter.getItemCount() == 1, 20000));
        DownloadItem item = adapter.getItem(0);
        assertEquals("夜色公路", item.music.name);
        assertEquals(DownloadState.Paused, item.state);
        assertEquals(MusicQuality.FLUENT, item.quality);
        app.screen("download-paused");

        List<DownloadState> seen = new ArrayList<>();
        DownloadObserver states = new DownloadObserver() {
            @Override
            public void onStateChanged(DownloadItem changed) {
                // Only changes to the song with rid 1001 are kept, so other tasks' notifications
                // cannot shift the indices checked below.
                if (changed.music.rid == 1001) {
                    seen.add(changed.state);
                }
            }
        };
        // Registered before the tap, so the first change the tap causes is not missed.
        MessageDispatcher.getInstance().addTypedListener(MessageType.OBSERVER_DOWNLOAD, states);
        MineApp.tapRow(rv, 0);
        AppDriver.idle();
        // Waiting must come first and Preparing second; later states may follow, which is why the
        // check is at least 2 and not exactly 2. The list goes into the message, so a failure
        // shows the order that was seen.
        assertTrue("resumed: " + seen, seen.size() >= 2 && seen.get(0) == DownloadState.Waiting
                && seen.get(1) == DownloadState.Preparing);
        // Removing the listener stops it from receiving this song's later changes once the test is
        // over.
        MessageDispatcher.getInstance().removeListener(MessageType.OBSERVER_DOWNLOAD, states);
    }
}
