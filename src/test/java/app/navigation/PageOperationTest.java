package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import android.view.View;

import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.playback.PlaybackHost;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dailyrecommendsublist.DailyRecommendDetailFragment;
import cn.zenrevik.service.PlayProxy;
import com.kuwo.kwmusiccar.alhs.R;

import app.module.ModuleProvider;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Job 5: another app starts the car app with a page operation; the page it names opens over the
 * home page (daily_recommend: the stand-in server's daily songs, the first of them playing).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class PageOperationTest {

    private final AppDriver d = new AppDriver();

    @After
    public void close() {
        if (d.main != null) {
            d.main.pause().stop().destroy();
        }
    }

    @Test
    public void dailyRecommendOperationOpensAndPlaysTheDailySongs() {
        AppDriver.serve();
        d.startWelcome(AppDriver.launchIntent("cn.zenrevik.kwmusicauto.action.PAGE_OPERATION",
                Collections.singletonMap("key_page", "daily_recommend")));
        PlaybackHost.install();
        MainActivity main = d.startMain(d.awaitMainIntent(15000));
        assertTrue(PlayDriver.await(() -> main.getCurrentDestinationId() == R.id.dailyRecommendFragment, 20000));

        DailyRecommendDetailFragment first = null;
        for (Fragment f : main.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getFragments()) {
            if (f instanceof DailyRecommendDetailFragment && first == null) {
                first = (DailyRecommendDetailFragment) f;
            }
        }
        assertNotNull(first);
        DailyRecommendDetailFragment page = first;
        RecyclerView list = PlayDriver.find(page.getView(), R.id.rv_content, RecyclerView.class);
        assertTrue("the first daily song does not play", PlayDriver.await(() -> PlayDriver.current() != null
                && PlayDriver.status() == PlayProxy.Status.PLAYING, 20000));
        assertEquals(list.getAdapter().getItemCount(), ModuleProvider.getPlayQueue().getCurrentList().size());
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 720);
        String firstRow = AppDriver.tree(list.getLayoutManager().findViewByPosition(0));
        assertTrue(firstRow, firstRow.contains("\"" + PlayDriver.current().name + "\""));
    }
}
