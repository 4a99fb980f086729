/*
 * Checks that the audiobook player refuses a paid chapter and still plays a free one, on 城南旧梦
 * reached through its 怀旧 sub-category. BookHost.install runs after the album page opens, so the
 * services exist before the first chapter tap. Refusals are read from toasts, the player's status
 * and the download manager's task list.
 */
package cn.zenrevik.tingshu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import backend.BackendServer;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.mod.playcontrol.TingShuPlayHelper;
import com.kuwo.kwmusiccar.alhs.R;
import manager.Managers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Audiobook charge check (verifier side): with ChargeVerifier's native library absent, a
 * paid chapter is refused for play and for download, even when the server holds it as paid for;
 * the book's free chapters still play.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class TingShuChargeTest {

    @Test
    public void paidChapterRefusedFreeOnePlays() {
        BookApp app = new BookApp().boot();
        app.openBook("怀旧", "城南旧梦");
        BookHost.install();
        TingShuPlayHelper player = TingShuPlayHelper.getInstance();

        app.tapText("第三回 戏台");
        assertTrue("refused", BookApp.await(() -> "该章节需要购买".equals(AppDriver.lastToast()), 20000));
        app.shot("ts-paid");
        TextView buy = BookApp.findText(app.main.getWindow().getDecorView(), "购买后下载");
        // 购买后下载 must fit its view: the width minus both total paddings must be at least the text's
        // width measured with the view's own paint.
        assertTrue("购买后下载 in " + buy.getWidth() + " px", buy.getWidth() - buy.getTotalPaddingLeft()
                - buy.getTotalPaddingRight() >= buy.getPaint().measureText("购买后下载"));
        assertNotEquals(PlayProxy.Status.PLAYING, player.getStatus());

        int toasts = ShadowToast.shownToastCount();
        app.tapInRow("第四回 离别", R.id.iv_download);
        // Any new toast counts as the refusal. The settle gives a task that would be added time to
        // appear before zero tasks is asserted.
        assertTrue("download refused", BookApp.await(() -> ShadowToast.shownToastCount() > toasts, 20000));
        AppDriver.settle(500);
        assertEquals(0, Managers.getDownloadManager().getAllTasks().size());

        // the server's word that it is paid for does not pass the check: the verifier decides
        BackendServer.get().setPaid(60203, true);
        int before = ShadowToast.shownToastCount();
        app.tapText("第三回 戏台");
        assertTrue(BookApp.await(() -> ShadowToast.shownToastCount() > before, 20000));
        assertEquals("该章节需要购买", AppDriver.lastToast());
        assertNotEquals(PlayProxy.Status.PLAYING, player.getStatus());

        // The first chapter on the same player must play and become current, so the refusals leave
        // the player usable.
        app.tapText("第一回 老街");
        assertTrue(BookApp.await(() -> player.getStatus() == PlayProxy.Status.PLAYING
                && "第一回 老街".equals(player.getCurrentChapter().mName), 20000));
    }
}
