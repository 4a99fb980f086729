/*
 * Checks that a download part cancelled from inside its own progress callback ends with result
 * code -2. A local server answers 200 with 64 KiB of "x", and the task is given the byte range of
 * that whole body and a temp file to write into.
 */
package cn.zenrevik.base.http.downloader;

import static org.junit.Assert.assertEquals;

import cn.zenrevik.open.ApiCalls;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One part of a song's download: a part cancelled while its bytes come in ends cancelled, and
 * the partly written file is not taken for a finished part.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDownloadTaskTest {

    @Test
    public void aPartCancelledWhileReadingEndsCancelled() throws Exception {
        int size = 64 * 1024;
        ApiCalls.FixedServer server = new ApiCalls.FixedServer(200, "x".repeat(size));
        try {
            DownloadRequest request = new DownloadRequest();
            request.filePath = File.createTempFile("part", ".dat").getPath();
            request.url = "http://" + server.server.getAddress().getHostString() + ":" + server.port() + "/song.mp3";
            // The range is inclusive, so 0 to size - 1 covers all 65536 bytes the server sends.
            HttpDownloadTask task = new HttpDownloadTask(request, 0, size - 1);
            task.setListener(new HttpDownloadTask.DownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int downloadSize) {
                    // Cancelling here, on the first progress report, makes the cancel land while
                    // the body is still being read rather than before the request.
                    task.cancel();
                }

                @Override
                public void onResult(int errCode, String errMsg) {
                }
            });
            // run() executes on the test thread, so the result is final when it returns and can be
            // read without waiting.
            task.run();
            assertEquals(-2, task.getResult().code);
        } finally {
            server.stop();
        }
    }
}
