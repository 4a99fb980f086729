/*
 * Drives the app through its audiobook pages in Robolectric, on a 1920x720 dp landscape screen
 * unless a test asks for portrait. Each test boots a BookApp, moves on by tapping shown text, and
 * waits up to 20 s for a page or a text with BookApp.await. Legibility checks read a view's text
 * colour against the pixel drawn under it through AppDriver.contrast and need at least 4.5. The
 * look is switched with SkinManager.setDeepMode, in both looks.
 */
package cn.zenrevik.tingshu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeManager;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.account.AccountDriver;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.tingshu.adapter.RankBookAdapter;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Audiobook browse: from the radio tab's 听书 entry the classify page shows the stand-in
 * server's categories, sub-categories and books; a category tab shows its own books; a book opens
 * its album page with the server's chapters and rank, and the rank opens the rank page; back on
 * the album page its chapters show again; the book page follows a look picked while it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class TingShuBrowseTest {

    /**
     * Walks the view tree depth first and collects item names from each RecyclerView whose adapter
     * is a RankBookAdapter and which has some on-screen area. Names come from the adapter, not
     * from bound rows, so items scrolled out of view still count. A matching list that is not
     * visible is only descended into like any ViewGroup. A leaf view adds nothing.
     */
    private static List<String> rankBooks(View v) {
        List<String> names = new ArrayList<>();
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof RankBookAdapter && v.getGlobalVisibleRect(new Rect())) {
            RankBookAdapter adapter = (RankBookAdapter) ((RecyclerView) v).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                names.add(adapter.getItem(i).mName);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                names.addAll(rankBooks(((ViewGroup) v).getChildAt(i)));
            }
        }
        return names;
    }

    @Test
    public void radioTabToClassifyAlbumAndRank() {
        // boot returns the started BookApp, so openClassify can go straight to the classify page.
        BookApp app = new BookApp().boot();
        app.openClassify();
        assertTrue(app.page() instanceof TingShuClassifyFragment);
        // The first category, its sub-categories and a book under them must all appear.
        for (String shown : new String[] {"有声小说", "儿童", "人文", "旅行", "怀旧", "山海行记"}) {
            assertTrue(shown, BookApp.await(() -> app.shows(shown), 20000));
        }
        // Checked with no wait right after the awaits, while the first sub-category's books are
        // shown.
        assertFalse("a book of another sub-category", app.shows("城南旧梦"));
        app.tapText("怀旧");
        assertTrue(BookApp.await(() -> app.shows("城南旧梦"), 20000));
        // Switching sub-category replaces the books, so 城南旧梦 from 怀旧 is gone once 星河少年 shows.
        app.tapText("儿童");
        assertTrue(BookApp.await(() -> app.shows("星河少年"), 20000));
        assertFalse(app.shows("城南旧梦"));
        app.shot("ts-classify");

        app.tapText("有声小说");
        assertTrue(BookApp.await(() -> app.shows("旅行"), 20000));
        app.tapText("旅行");
        assertTrue(BookApp.await(() -> app.shows("山海行记"), 20000));
        app.tapText("山海行记");
        // Both in one await: the album fragment must be the page and the third chapter loaded, so
        // the chapters have arrived, not only the header.
        assertTrue(BookApp.await(() -> app.page() instanceof TingShuAlbumDetailFragment && app.shows("第三章 归来"), 20000));
        for (String shown : new String[] {"第一章 出发", "第二章 雪山", "张播", "一路向西的旅行故事", "畅听榜第2名"}) {
            assertTrue(shown, BookApp.await(() -> app.shows(shown), 20000));
        }
        app.shot("ts-album");

        app.tapText("畅听榜第2名");
        assertTrue(BookApp.await(() -> app.page() instanceof TSRankFragment && app.shows("畅听榜"), 20000));
        app.shot("ts-rank");
        // Counts only shown views with this id, so the rank page may not put a second visible play
        // bar over the main one.
        assertEquals("one play bar", 1, AppDriver.shownCount(app.main.getWindow().getDecorView(), R.id.fl_play_control));
        // the 畅听榜 books, most listened first, scrolled to the album's place
        BookApp.await(() -> rankBooks(app.page().getView()).size() == 3, 20000);
        assertEquals(Arrays.asList("星河少年", "山海行记", "城南旧梦"), rankBooks(app.page().getView()));
        assertTrue(app.shows("山海行记"));

        // back on the album page its chapter list shows again
        app.main.onBackPressed();
        // The chapter list must come back after the page is returned to, not stay empty.
        assertTrue(BookApp.await(() -> app.page() instanceof TingShuAlbumDetailFragment && app.shows("第三章 归来"), 20000));
    }

    /** On a portrait screen the book's narrator and description read on its header, opened in either look. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitAlbumHeader")
    public void portraitAlbumHeaderReadsInEitherLook() {
        BookApp app = new BookApp().boot();
        app.openClassify();
        // Deep first, then day, each time from the classify page. After the check, back is pressed
        // and the album page must be gone, so the next tap opens a new page in the new look.
        for (boolean deep : new boolean[] {true, false}) {
            SkinManager.getInstance().setDeepMode(deep, true);
            app.tapText("山海行记");
            assertTrue(BookApp.await(() -> app.shows("一路向西的旅行故事"), 20000));
            for (int id : new int[] {R.id.text_artist, R.id.tv_content}) {
                TextView text = app.page().getView().findViewById(id);
                assertTrue(text.getText() + (deep ? " in deep" : " by day"),
                        AppDriver.contrast(text.getCurrentTextColor(), app.pixelUnder(text)) >= 4.5);
            }
            app.main.onBackPressed();
            BookApp.await(() -> !(app.page() instanceof TingShuAlbumDetailFragment), 20000);
        }
    }

    /** On a portrait screen a drag up the chapter list folds the book's header away, so the list ends with the page. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitChaptersEndWithThePage")
    public void portraitChapterListEndsWithThePageOnceDragged() {
        BookApp app = new BookApp().boot();
        app.openBook(null, "山海行记");
        assertTrue(BookApp.await(() -> app.shows("第三章 归来"), 20000));
        // Searched under the viewpager, so only a recycle_view inside it is taken as the chapter
        // list.
        View list = app.page().getView().findViewById(R.id.viewpager).findViewById(R.id.recycle_view);
        app.dragUp(list, 400);
        // A layout pass after the drag, so the positions read below reflect the folded header.
        app.layout();
        app.shot("ts-album-portrait-dragged");
        Rect page = new Rect();
        app.page().getView().getGlobalVisibleRect(page);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The list's bottom in window coordinates may not pass the page's visible bottom.
        // getGlobalVisibleRect clips to the screen, so a list running past the screen edge fails.
        assertTrue("the list ends at " + (at[1] + list.getHeight()) + ", the page at " + page.bottom, at[1] + list.getHeight() <= page.bottom);
    }

    /** The book page's 返回, name and selected tab read after each look is picked while it shows. */
    @Test
    @Config(instrumentedPackages = "sandbox.albumReadsAfterALookSwitch")
    public void albumPageReadsAfterEachLookIsPickedOnIt() {
        BookApp app = new BookApp().boot();
        app.openBook(null, "山海行记");
        assertTrue(BookApp.await(() -> app.shows("第三章 归来"), 20000));
        // The look changes while the album page stays open, day then deep, so its views must
        // follow the switch without being reopened.
        for (boolean deep : new boolean[] {false, true}) {
            SkinManager.getInstance().setDeepMode(deep, true);
            for (String shown : new String[] {"返回", "山海行记", "节目"}) {
                // findText searches the whole window, so 返回 and the title are found wherever they
                // sit.
                TextView text = BookApp.findText(app.main.getWindow().getDecorView(), shown);
                assertTrue(shown + (deep ? " in deep" : " by day"), AppDriver.contrast(text.getCurrentTextColor(), app.pixelUnder(text)) >= 4.5);
            }
        }
    }

    /** A logged-in user's 喜欢 on a book's album page collects the book: the button reads 已收藏 and the book is on the shelf. */
    @Test
    @Config(instrumentedPackages = "sandbox.loggedInUserCollectsABook")
    public void loggedInUserCollectsABookOnItsAlbumPage() {
        // Boots the app and logs in by code. clickTab(1) switches to the tab whose 听书 entry is
        // tapped next.
        AccountDriver user = new AccountDriver();
        user.boot();
        user.codeLogin("13800000001");
        user.app.clickTab(1);
        BookApp app = new BookApp();
        // This BookApp is never booted; it borrows the logged-in activity so its taps act on the
        // same session.
        app.main = user.main;
        app.tapText("听书");
        app.tapText("山海行记");
        assertTrue(BookApp.await(() -> app.page() instanceof TingShuAlbumDetailFragment && app.shows("第三章 归来"), 20000));
        TextView collect = app.page().getView().findViewById(R.id.iv_collect);
        assertEquals("喜欢", collect.getText().toString());

        // a tap before the page has the book's state only asks to wait (toast 收藏): the user taps again then
        int[] toasts = {ShadowToast.shownToastCount()};
        collect.performClick();
        assertTrue("the button reads " + collect.getText(), BookApp.await(() -> {
            // A new 收藏 toast means the tap came too early. The button is tapped again, and the
            // count moves on so the same toast is not answered twice. The wait ends once the
            // button reads 已收藏.
            if (ShadowToast.shownToastCount() > toasts[0] && "收藏".equals(AppDriver.lastToast())) {
                toasts[0] = ShadowToast.shownToastCount();
                collect.performClick();
            }
            return "已收藏".contentEquals(collect.getText());
        }, 20000));
        // The collection must reach SubscribeManager's shelf as well as the button text.
        assertTrue(SubscribeManager.getInstance().getSubscribedBooks().stream().anyMatch(b -> "山海行记".equals(b.mName)));
    }
}
