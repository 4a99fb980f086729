package cn.zenrevik.tingshu.fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.zenrevik.kwmusiccar.AppDriver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class TingShuBrowseTest {

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        BookApp app = new BookApp().boot();
        app.driver.clickTab(1);
        AppDriver.settle(2000);
        app.shot("ts-radio");
        app.tapText("听书");
        AppDriver.settle(3000);
        System.out.println("TOP=" + app.page());
        app.shot("ts-classify");
        app.tapText("城南旧梦".equals("") ? "" : "山海行记");
        AppDriver.settle(3000);
        System.out.println("TOP=" + app.page());
        app.shot("ts-album");
        BookHost.install();
        android.view.View row = BookApp.findText(app.main.getWindow().getDecorView(), "第二章 雪山");
        while (row.findViewById(com.kuwo.kwmusiccar.alhs.R.id.iv_download) == null) row = (android.view.View) row.getParent();
        row.findViewById(com.kuwo.kwmusiccar.alhs.R.id.iv_download).performClick();
        AppDriver.settle(5000);
        System.out.println("TOAST=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (app.download.db.DownloadTask t : manager.Managers.getDownloadManager().getAllTasks()) {
            System.out.println("TASK=" + t.chapterId + " " + t.state + " " + t.filePath);
        }
        app.shot("ts-download");
        java.io.File f = new java.io.File(manager.Managers.getDownloadManager().getAllTasks().get(0).filePath == null ? "/nonexistent" : manager.Managers.getDownloadManager().getAllTasks().get(0).filePath);
        System.out.println("FILE=" + f + " exists=" + f.exists() + " len=" + f.length());
        app.tapText("第一章 出发");
        AppDriver.settle(1500);
        cn.zenrevik.mod.playcontrol.TingShuPlayHelper h = cn.zenrevik.mod.playcontrol.TingShuPlayHelper.getInstance();
        System.out.println("STATUS=" + h.getStatus() + " pos=" + h.getPosition() + " ch=" + (h.getCurrentChapter() == null ? null : h.getCurrentChapter().mName));
        app.shot("ts-play");
        app.main.findViewById(com.kuwo.kwmusiccar.alhs.R.id.iv_play_pause).performClick();
        AppDriver.settle(1000);
        System.out.println("STATUS2=" + h.getStatus() + " pos=" + h.getPosition());
        for (cn.zenrevik.bean.RecentBean r : cn.zenrevik.changtingkit.db.DbServiceHolder.getRecentService().getRecentsForDisplay()) {
            System.out.println("RECENT=" + r.bookName + " " + r.chapterName + " " + r.progress + " idx=" + r.index);
        }
        System.out.println("NOWPLAYING=" + cn.zenrevik.changtingkit.db.DbServiceHolder.getRecentService().getNowPlaying().size());
        app.main.findViewById(com.kuwo.kwmusiccar.alhs.R.id.layout_play_control_vertical).performClick();
        AppDriver.settle(2000);
        System.out.println("TOP=" + app.page());
        app.shot("ts-nowplaying");
        app.main.navHostFragment.getNavController().popBackStack(com.kuwo.kwmusiccar.alhs.R.id.mainFragment, false);
        AppDriver.settle(1000);
        app.driver.clickTab(4);
        app.tapText("下载管理");
        AppDriver.settle(2000);
        System.out.println("TOP=" + app.page());
        app.shot("ts-downloaded");
    }
}
