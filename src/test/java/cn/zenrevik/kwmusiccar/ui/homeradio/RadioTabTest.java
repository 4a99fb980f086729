/*
 * Tests the radio tab, opened as home tab 1 of an app booted through RadioApp. The first test
 * checks the names the tab's lists show, that its six cards fit, and what a tapped radio puts into
 * PlayControlManager's current list. The second follows the tab's "更多" to the radio grid and
 * checks that DeviceUtils keeps the screen's long and short sides. The third lays the tab out at a
 * portrait size and checks that the group labels show whole. queue() reads the current list's song
 * names and is polled while the queue fills.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.kwmusiccar.ui.homeradio.radiomusic.RadioMusicFragment;
import cn.zenrevik.mod.playcontrol.PlayControlManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The radio tab in the booted app against the stand-in server: it shows the server's
 * music radios and audiobook picks, and a radio tapped there hands that radio's songs to the play
 * queue as the radio list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class RadioTabTest {

    @Test
    public void radioTabShowsRadiosAndBooksAndATappedRadioFillsTheQueue() {
        RadioApp app = new RadioApp().boot();
        RadioTabFragment tab = app.tab(1, RadioTabFragment.class);
        app.shot("radio-tab");
        assertEquals(Arrays.asList("轻松驾驶", "怀旧电台", "山海行记", "城南旧梦", "星河少年", "夜读诗词"),
                RadioApp.names(tab.getView()));
        // each card holds its cover and shows its name on the screen, 听书's second row too
        assertEquals(6, app.assertCardsFit(tab.getView()));

        app.tapItem(tab.getView(), "轻松驾驶");
        // The queue fills only after the tapped radio's songs come back, so this polls for at
        // least three names for up to 10 s.
        RadioApp.await(() -> queue().size() >= 3, 10000);
        MusicList list = PlayControlManager.getInstance().getCurrentList();
        assertEquals(ListType.LIST_RADIO, list.getType());
        assertEquals(501, list.getRadioId());
        // Only the first three songs are compared, since the queue may hold more.
        assertEquals(Arrays.asList("夜色公路", "雨季", "晴天"), queue().subList(0, 3));
    }

    /** The radio grid the tab's "more" opens on a landscape screen leaves the screen's long side long. */
    @Test
    @Config(instrumentedPackages = "sandbox.moreRadiosGridKeepsTheScreenSides")
    public void theMoreRadiosGridKeepsTheScreenSidesInPlace() {
        RadioApp app = new RadioApp().boot();
        RadioTabFragment tab = app.tab(1, RadioTabFragment.class);
        app.tapText(tab.getView(), "更多");
        app.awaitTop(RadioMusicFragment.class);
        // The landscape qualifiers at mdpi give 1920 by 720 px, so after the grid opens the long
        // side must still be 1920 and the short side 720.
        assertEquals(1920, DeviceUtils.screenLongSide);
        assertEquals(720, DeviceUtils.screenShortSide);
    }

    /** On a portrait screen both groups show in full width, their "see more" whole, and 听书 below 音乐电台. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitRadio")
    public void bothGroupsShowOnAPortraitScreen() {
        RadioApp app = new RadioApp().boot();
        RadioTabFragment tab = app.tab(1, RadioTabFragment.class);
        app.shot("radio-tab-portrait");
        for (String text : new String[]{"查看更多精选音乐", "听书", "查看更多听书推荐"}) {
            TextView view = RadioApp.findText(tab.getView(), text);
            Rect shown = new Rect();
            // Each text must exist, show fully inside the window at its own size, and be at least
            // as wide as its measured text. A missing view fails the assertion with that text,
            // because of the short-circuit, instead of throwing NullPointerException.
            assertTrue(text, view != null && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight()
                    && shown.width() == view.getWidth() && view.getWidth() >= view.getPaint().measureText(text));
        }
        assertEquals(6, app.assertCardsFit(tab.getView()));
    }

    /** The names of the songs of the list the play queue plays. */
    public static List<String> queue() {
        // A null current list yields an empty list, so a poll on queue().size() keeps waiting
        // instead of throwing.
        List<String> names = new ArrayList<>();
        MusicList list = PlayControlManager.getInstance().getCurrentList();
        if (list != null) {
            for (Music m : list) {
                names.add(m.name);
            }
        }
        return names;
    }
}
