/*
 * Boots the app with MineApp and opens the about page from the Mine grid. It checks the page's
 * labels, the privacy link's dialog, and the feedback-log flow end to end against BackendServer.
 * The steps run in order: a log file is written so the upload has something to send, and the
 * prompt dialog's positive button leads to FeedbackDialog. The test then waits for the server to
 * have one multipart upload, and for the dialog to show the server's log id, QR image and success
 * message.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.widget.FeedbackDialog;
import cn.zenrevik.kwmusiccar.ui.widget.SimplePromptDialog;
import com.kuwo.kwmusiccar.alhs.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Mine → 关于我们 shows the about page; its privacy link shows the policy's address, and
 * "feedback log" uploads the app's logs and shows the feedback QR code and the log id the server
 * gave.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class AboutFeedbackTest {

    @Test
    public void aboutPageLinksAndFeedbackLogUpload() throws Exception {
        MineApp app = new MineApp().boot();
        // the car's network sends the upload host's traffic through the stand-in server
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(BackendServer.get().port()));
        try {
            Files.write(new File(PathUtils.getDir(29), "app.xlog").toPath(), "log line".getBytes(StandardCharsets.UTF_8));
            app.tapEntry(9);
            // The cast fails the test if entry 9 opened some other page.
            CheckUpdateFragment about = (CheckUpdateFragment) app.page();
            app.screen("about");
            for (int label : new int[] {R.id.check_update, R.id.feed_back_log, R.id.tv_user_policy,
                    R.id.tv_privacy_policy, R.id.tv_service_policy, R.id.tv_record_number}) {
                TextView shown = about.getView().findViewById(label);
                assertTrue("label " + label + " has its word", shown.isShown() && shown.getText().length() > 0);
            }

            about.getView().findViewById(R.id.tv_privacy_policy).performClick();
            AppDriver.idle();
            assertNotNull("the privacy link shows its address", AppDriver.shownDialog());
            // Dismissed so the next shownDialog check finds the feedback prompt, not this dialog.
            AppDriver.shownDialog().dismiss();
            AppDriver.idle();

            about.getView().findViewById(R.id.feed_back_log).performClick();
            AppDriver.idle();
            assertTrue(AppDriver.shownDialog() instanceof SimplePromptDialog);
            AppDriver.press(R.id.btn_positive);
            assertTrue(AppDriver.shownDialog() instanceof FeedbackDialog);
            FeedbackDialog feedback = (FeedbackDialog) AppDriver.shownDialog();
            assertTrue("the log upload reached the server",
                    MineApp.waitFor(() -> BackendServer.get().mine().uploads().size() == 1, 10000));
            // name="file" is the multipart form part that carries the log file.
            assertTrue(BackendServer.get().mine().uploads().get(0).contains("name=\"file\""));
            TextView logId = feedback.findViewById(R.id.feed_back_log_id);
            // The log id comes from the server's answer; the wait allows up to 20 s for it.
            assertTrue(MineApp.waitFor(() -> "log1".contentEquals(logId.getText()), 20000));
            assertTrue("the log time reads", AppDriver.contrast((TextView) feedback.findViewById(R.id.feed_back_log_time)) >= 4.5);
            ImageView qr = feedback.findViewById(R.id.feed_back_qr_image);
            assertTrue("the QR code is the server's", MineApp.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable, 10000));
            // The bitmap's width of 32 ties the drawable to the image the server served.
            assertEquals(32, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
            // the upload bar's word reads on the bar
            TextView done = feedback.findViewById(R.id.upload_bar_message);
            assertTrue(MineApp.waitFor(() -> done.getText().toString().startsWith("上传成功"), 5000));
            // Contrast is measured between the text colour and the progress bar's colour, the
            // background the word sits on.
            assertTrue("上传成功 reads", AppDriver.contrast(done.getCurrentTextColor(), done.getContext().getColor(R.color.progressbar_color)) >= 4.5);
            app.screen("feedback");
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
