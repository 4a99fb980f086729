/*
 * Checks that a free chapter's download runs to the end, lands in the audiobook folder and is
 * recorded only once. The test opens 山海行记, installs the audiobook services, taps the row's
 * download icon and polls the download manager through task(), which finds a task by chapter id.
 */
package cn.zenrevik.tingshu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.download.db.DownloadTask;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.kwmusiccar.AppDriver;
import com.kuwo.kwmusiccar.alhs.R;
import manager.Managers;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Audiobook download: 下载 on a free chapter of the album page fetches the chapter's audio
 * into the audiobook download folder, its task ends Finished and the book shows in the downloaded
 * list; asking again for the same chapter adds no second task.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class TingShuDownloadTest {

    @Test
    public void chapterDownloadLandsInFolder() {
        BookApp app = new BookApp().boot();
        app.openBook(null, "山海行记");
        BookHost.install();

        app.tapInRow("第二章 雪山", R.id.iv_download);
        // The state is compared as a string, so this passes only once it prints as Finished.
        assertTrue("finished", BookApp.await(() -> task(60102) != null && task(60102).state.toString().equals("Finished"), 20000));
        List<BookBean> books = Managers.getDownloadManager().getAllBooks();
        assertEquals("downloaded books", 1, books.size());
        assertEquals("山海行记", books.get(0).mName);
        DownloadTask task = task(60102);
        File file = new File(task.filePath);
        // The file must be a regular file of more than 44 bytes, in a folder whose path ends
        // tingshu/download/601.
        assertTrue(file.getPath(), file.isFile() && file.length() > 44);
        assertTrue(file.getPath(), file.getParentFile().getPath().endsWith("tingshu/download/601"));
        assertEquals(601, task.bookId);
        app.shot("ts-download");

        // A second tap on the finished chapter. Two seconds of settled time let any new task
        // appear before the count must still be one.
        app.tapInRow("第二章 雪山", R.id.iv_download);
        AppDriver.settle(2000);
        assertEquals("one task per chapter", 1, Managers.getDownloadManager().getAllTasks().size());
    }

    /**
     * Scans all tasks and returns the first whose chapterId matches. It returns null while none
     * has been added, which the await above reads as not finished.
     */
    private static DownloadTask task(long chapterId) {
        List<DownloadTask> all = Managers.getDownloadManager().getAllTasks();
        for (DownloadTask t : all) {
            if (t.chapterId == chapterId) {
                return t;
            }
        }
        return null;
    }
}
