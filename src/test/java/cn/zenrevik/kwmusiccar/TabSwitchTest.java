package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.MainFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.MineFragment;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioTabFragment;
import cn.zenrevik.kwmusiccar.ui.homerecommend.HomeRecommendFragment;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.HomeZhenxuanFragment;
import cn.zenrevik.kwmusiccar.ui.musiclib.MusicLibFragment;
import cn.zenrevik.mod.skin.SkinManager;
import com.kuwo.kwmusiccar.alhs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 6: tapping a home tab shows that tab's page and underlines only that tab's label; the labels
 * and the recommend page's play card read on their backgrounds in the day theme.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class TabSwitchTest {

    private static final int[] LABELS = {R.id.tv_item_recomment, R.id.tv_item_radio, R.id.tv_item_zhenxuan,
            R.id.tv_item_music_lib, R.id.tv_item_mine};
    private static final Class<?>[] PAGES = {HomeRecommendFragment.class, RadioTabFragment.class,
            HomeZhenxuanFragment.class, MusicLibFragment.class, MineFragment.class};

    @Test
    public void aTabClickShowsThatTab() {
        AppDriver.serve();
        // the day theme whatever the hour
        SkinManager.getInstance().setDeepMode(false, true);
        AppDriver d = new AppDriver();
        MainActivity main = d.launchToHome(AppDriver.launchIntent(null, null), true);
        for (int tab : new int[] {2, 4, 1, 3, 0}) {
            d.clickTab(tab);
            MainFragment home = d.mainFragment();
            assertEquals(tab, home.getCurrentPage());
            assertEquals(PAGES[tab], shownPage(home).getClass());
            for (int i = 0; i < LABELS.length; i++) {
                TextView label = main.findViewById(LABELS[i]);
                boolean marked = label.getCompoundDrawables()[3] != null;
                assertEquals("tab " + i + " after a click on " + tab, i == tab, marked);
                assertTrue("tab " + i + " label reads", AppDriver.contrast(label) >= 4.5);
            }
        }
        // beside the pages the play controller's column, coloured by the look, fills the window's height
        assertEquals(main.findViewById(R.id.root_view).getHeight(),
                main.findViewById(R.id.layout_play_control_vertical).getHeight());
        // on 推荐 the play card has room for the song's name, and its texts read on it
        View card = shownPage(d.mainFragment()).getView().findViewById(R.id.layout_play_big);
        TextView name = shown(card, R.id.tv_song_name, R.id.tv_song_name_small);
        name.setText("夜色公路");
        card.measure(View.MeasureSpec.makeMeasureSpec(card.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(card.getHeight(), View.MeasureSpec.EXACTLY));
        card.layout(card.getLeft(), card.getTop(), card.getRight(), card.getBottom());
        assertTrue("song name " + name.getWidth() + " px", name.getWidth() >= name.getPaint().measureText("夜色公路"));
        assertTrue("song name reads", AppDriver.contrast(name) >= 4.5);
        assertTrue("上一首 reads", AppDriver.contrast(card.findViewById(R.id.tv_pre)) >= 4.5);
    }

    /** The first view of the ids that shows under root. */
    private static TextView shown(View root, int... ids) {
        for (int id : ids) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) {
                return (TextView) v;
            }
        }
        throw new AssertionError("none shows");
    }

    /** The page the pager shows: the child whose view sits where the pager has scrolled to. */
    private static Fragment shownPage(MainFragment home) {
        View pager = home.getView().findViewById(R.id.viewpager);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().getParent() == pager && f.getView().getLeft() == pager.getScrollX()) {
                return f;
            }
        }
        assertNotNull("no page shown", null);
        return null;
    }
}
