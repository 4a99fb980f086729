/*
 * Boots the whole app through RadioApp, opens the "更多" list from the radio tab at index 1, and
 * checks what the list shows and what tapping a radio does to playback. The steps run in order.
 * The tab fragment is fetched, the list fragment is awaited as the top page, and then a tap hands
 * a radio to PlayControlManager. The current list is read back through PlayControlManager and
 * RadioTabTest.queue().
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiomusic;

import static org.junit.Assert.assertEquals;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioApp;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioTabFragment;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioTabTest;
import cn.zenrevik.mod.playcontrol.PlayControlManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The music radio list: the radio tab's "more" opens the list of the server's radios, and
 * a radio tapped there plays: its songs, fetched from the radio feed, become the radio list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class RadioMusicFragmentTest {

    @Test
    public void moreOpensTheRadioListAndARadioThereFillsTheQueue() {
        RadioApp app = new RadioApp().boot();
        RadioTabFragment tab = app.tab(1, RadioTabFragment.class);
        app.tapText(tab.getView(), "更多");
        RadioMusicFragment radios = app.awaitTop(RadioMusicFragment.class);
        app.shot("radio-music-list");
        assertEquals(Arrays.asList("轻松驾驶", "怀旧电台"), RadioApp.names(radios.getView()));
        // in the grid's three rows each card holds its cover and shows the radio's name
        assertEquals(2, app.assertCardsFit(radios.getView()));

        app.tapItem(radios.getView(), "怀旧电台");
        // Filling the queue happens asynchronously, so the test polls for up to 10000 ms until at
        // least three songs are there; the subList(0, 3) below relies on that size.
        RadioApp.await(() -> RadioTabTest.queue().size() >= 3, 10000);
        assertEquals(ListType.LIST_RADIO, PlayControlManager.getInstance().getCurrentList().getType());
        // The current list must carry the id of the tapped radio, 502, not just the radio list
        // type.
        assertEquals(502, PlayControlManager.getInstance().getCurrentList().getRadioId());
        assertEquals(Arrays.asList("远方的路", "风起时", "草原"), RadioTabTest.queue().subList(0, 3));
    }
}
