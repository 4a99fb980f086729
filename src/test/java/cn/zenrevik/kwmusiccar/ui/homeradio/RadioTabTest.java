package cn.zenrevik.kwmusiccar.ui.homeradio;

import static org.junit.Assert.assertEquals;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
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
 * The radio tab (job 11) in the booted app against the stand-in server: it shows the server's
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

        app.tapItem(tab.getView(), "轻松驾驶");
        RadioApp.await(() -> queue().size() >= 3, 10000);
        MusicList list = PlayControlManager.getInstance().getCurrentList();
        assertEquals(ListType.LIST_RADIO, list.getType());
        assertEquals(501, list.getRadioId());
        assertEquals(Arrays.asList("夜色公路", "雨季", "晴天"), queue().subList(0, 3));
    }

    /** The names of the songs of the list the play queue plays. */
    public static List<String> queue() {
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
