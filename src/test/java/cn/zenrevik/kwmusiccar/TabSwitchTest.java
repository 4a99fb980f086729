package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
import com.kuwo.kwmusiccar.alhs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 6: tapping a home tab shows that tab's page and underlines only that tab's label. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class TabSwitchTest {

    private static final int[] LABELS = {R.id.tv_item_recomment, R.id.tv_item_radio, R.id.tv_item_zhenxuan,
            R.id.tv_item_music_lib, R.id.tv_item_mine};
    private static final Class<?>[] PAGES = {HomeRecommendFragment.class, RadioTabFragment.class,
            HomeZhenxuanFragment.class, MusicLibFragment.class, MineFragment.class};

    @Test
    public void aTabClickShowsThatTab() {
        AppDriver.serve();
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
            }
        }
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
