package cn.zenrevik.kwmusiccar.ui.homeradio.radiofm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.util.ElapsedTimer;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioApp;
import cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmcategory.RadioFmCategoryFragment;
import cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmlocation.RadioFmLocationFragment;
import cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmsublist.RadioFmCategoryDetailFragment;
import cn.zenrevik.kwmusiccar.ui.nowplayingfm.FmProgramFragment;
import cn.zenrevik.kwmusiccar.ui.nowplayingfm.NowPlayingFmFragment;
import cn.zenrevik.mod.skin.SkinManager;
import app.module.ModuleProvider;
import com.google.android.material.tabs.TabLayout;
import com.kuwo.kwmusiccar.alhs.R;

import androidx.fragment.app.Fragment;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * FM broadcast radio: the category page has a tab per server category listing only that
 * category's channels, the location page a tab per place listing only that place's channels, and
 * a channel tapped hands its page's channel list to the FM player, starting at that channel; the
 * play bar names it and opens now-playing FM, which shows its controls, with the program on air marked in
 * its program list, whose 返回 reads after a switch to the day look.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class RadioFmTest {

    @Test
    public void fmByCategoryAndByLocationAndAChannelTappedPlaysItsList() {
        RadioApp app = new RadioApp().boot();
        RadioFmCategoryFragment byCategory = app.open(R.id.action_mainFragment_to_radioFmCategoryFragment, "分类",
                RadioFmCategoryFragment.class);
        app.shot("fm-category");
        assertEquals(Arrays.asList("新闻", "音乐", "交通", "体育"), tabs(byCategory));
        assertEquals(Arrays.asList("城市新闻广播", "东方新闻台"), shownChannels(byCategory));
        TextView channel = RadioApp.findText(RadioApp.shownChild(byCategory, RadioFmCategoryDetailFragment.class).getView(), "城市新闻广播");
        assertTrue("the channel's name " + channel.getHeight() + " px", channel.getHeight() >= channel.getLineHeight()
                && channel.getBottom() <= ((View) channel.getParent()).getHeight());
        select(app, byCategory, 2);
        assertEquals(Arrays.asList("交通广播"), shownChannels(byCategory));
        select(app, byCategory, 0);

        app.tapItem(RadioApp.shownChild(byCategory, RadioFmCategoryDetailFragment.class).getView(), "东方新闻台");
        RadioApp.await(() -> ModuleProvider.getPlayControl().getCurrentFm() != null
                && "东方新闻台".equals(ModuleProvider.getPlayControl().getCurrentFm().getName()), 20000);
        List<String> played = new ArrayList<>();
        for (FMContent c : ModuleProvider.getPlayControl().getPlayList()) {
            played.add(c.getName());
        }
        assertEquals(Arrays.asList("城市新闻广播", "东方新闻台"), played);
        // the player state follows the FM player, and the play bar names the channel
        RadioApp.await(() -> PlayerStateManager.getInstance().getPlayerState().getPlayMode2() == 5, 20000);
        app.layout();
        TextView barName = app.main.findViewById(R.id.layout_play_control_vertical).findViewById(R.id.tv_song_name);
        assertEquals("东方新闻台", barName.getText().toString());

        // the bar opens now-playing FM, which names the program on air and whose program list marks
        // it; the channel's programs are 00:00-12:00 and 12:00-24:00, and in the minute the last one
        // starts the app marks none (FmProgramPresenter.findCurrentIndex)
        while (LocalTime.now().getHour() == 12 && LocalTime.now().getMinute() == 0) {
            AppDriver.settle(1000);
        }
        String before = LocalTime.now().getHour() < 12 ? "新闻早知道" : "新闻夜话";
        app.tap(app.main.getWindow().getDecorView(), R.id.layout_play_control_vertical);
        NowPlayingFmFragment page = app.awaitTop(NowPlayingFmFragment.class);
        app.shot("fm-now-playing");
        assertEquals("东方新闻台", ((TextView) page.getView().findViewById(R.id.tv_title)).getText().toString());
        // collect, play/pause and the program list are there to tap
        for (int control : new int[] {R.id.iv_collect, R.id.fl_play_pause, R.id.iv_fm_program}) {
            View v = page.getView().findViewById(control);
            assertTrue("control " + control + " " + v.getWidth() + "x" + v.getHeight(),
                    v.isShown() && v.getWidth() >= 48 && v.getHeight() >= 48);
        }
        String onAir = ((TextView) page.getView().findViewById(R.id.tv_current_program)).getText().toString();
        app.tap(page.getView(), R.id.iv_fm_program);
        FmProgramFragment programs = app.awaitTop(FmProgramFragment.class);
        app.shot("fm-programs");
        String after = LocalTime.now().getHour() < 12 ? "新闻早知道" : "新闻夜话";
        assertTrue(onAir, onAir.equals(before) || onAir.equals(after));
        assertEquals(Arrays.asList("新闻早知道", "新闻夜话"), RadioApp.names(programs.getView()));
        TextView back = programs.getView().findViewById(R.id.tv_icon_back);
        assertEquals("返回", back.getText().toString());
        int[] at = new int[2];
        back.getLocationOnScreen(at);
        assertTrue("back in the top bar at " + at[1] + ", " + back.getTextSize() + " px", at[1] < 72 && back.getTextSize() >= 22);
        RecyclerView rows = programs.getView().findViewById(R.id.rv_content);
        List<String> marked = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (rows.findViewHolderForAdapterPosition(i).itemView.getBackground() != null) {
                marked.add(RadioApp.name(RadioApp.items(rows).get(i)));
            }
        }
        assertEquals(1, marked.size());
        assertTrue(marked.get(0), marked.get(0).equals(before) || marked.get(0).equals(after));
        SkinManager.getInstance().setDeepMode(false, true);
        app.shot("fm-programs-day");
        assertTrue("返回", AppDriver.contrast(back) >= 4.5);

        app.main.navHostFragment.getNavController().popBackStack(R.id.mainFragment, false);
        AppDriver.settle(500);
        RadioFmLocationFragment byPlace = app.open(R.id.action_mainFragment_to_radioFmLocationFragment, "地区",
                RadioFmLocationFragment.class);
        app.shot("fm-location");
        assertEquals(Arrays.asList("北京", "上海"), tabs(byPlace));
        assertEquals(Arrays.asList("城市新闻广播", "经典音乐台"), shownChannels(byPlace));
        select(app, byPlace, 1);
        assertEquals(Arrays.asList("交通广播", "东方新闻台"), shownChannels(byPlace));
    }

    /**
     * The FM buffering watchdog's timer (60 s, FmProgramManagerImpl) on a head unit up for minutes
     * first ticks after its period, not on the scheduler's first 50 ms step.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.aTimerFirstTicksAfterItsPeriod")
    public void aSixtySecondTimerFirstTicksAfterSixtySeconds() {
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        int[] ticks = new int[1];
        new ElapsedTimer(timer -> ticks[0]++).start(60000);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("ticks in the first 200 ms", 0, ticks[0]);
        ShadowLooper.idleMainLooper(60000, TimeUnit.MILLISECONDS);
        assertEquals("ticks by 60.2 s", 1, ticks[0]);
    }

    /** A category with no channels (体育) says 没有数据, which reads after each look is picked while it shows. */
    @Test
    @Config(instrumentedPackages = "sandbox.noChannelsReadsAfterALookSwitch")
    public void aCategoryWithNoChannelsReadsAfterEachLookSwitch() {
        SkinManager.getInstance().setDeepMode(true, true);
        RadioApp app = new RadioApp().boot();
        RadioFmCategoryFragment byCategory = app.open(R.id.action_mainFragment_to_radioFmCategoryFragment, "分类",
                RadioFmCategoryFragment.class);
        assertEquals("体育", tabs(byCategory).get(3));
        select(app, byCategory, 3);
        View page = RadioApp.shownChild(byCategory, RadioFmCategoryDetailFragment.class).getView();
        assertTrue("no 没有数据", PlayDriver.await(() -> RadioApp.findText(page, "没有数据") != null, 20000));
        for (boolean deep : new boolean[] {false, true}) {
            SkinManager.getInstance().setDeepMode(deep, true);
            app.shot("fm-category-empty-" + (deep ? "deep" : "day"));
            assertTrue("没有数据" + (deep ? " in deep" : " by day"), AppDriver.contrastOnScreen(RadioApp.findText(page, "没有数据")) >= 4.5);
        }
    }

    /** Turned to portrait, the category page is made again and shows its first category's channels. */
    @Test
    @Config(instrumentedPackages = "sandbox.categoryPageTurned")
    public void theCategoryPageTurnedShowsItsChannels() {
        RadioApp app = new RadioApp().boot();
        app.open(R.id.action_mainFragment_to_radioFmCategoryFragment, "分类", RadioFmCategoryFragment.class);
        RuntimeEnvironment.setQualifiers("w720dp-h1920dp-port");
        app.driver.main.recreate();
        app.main = app.driver.main.get();
        RadioFmCategoryFragment turned = app.awaitTop(RadioFmCategoryFragment.class);
        app.shot("fm-category-portrait");
        assertEquals(Arrays.asList("城市新闻广播", "东方新闻台"), shownChannels(turned));
    }

    /** By day the selected category's tab reads on the page and keeps a colour of its own. */
    @Test
    @Config(instrumentedPackages = "sandbox.selectedCategoryReadsByDay")
    public void theSelectedCategoryReadsByDay() {
        SkinManager.getInstance().setDeepMode(false, true);
        RadioApp app = new RadioApp().boot();
        RadioFmCategoryFragment byCategory = app.open(R.id.action_mainFragment_to_radioFmCategoryFragment, "分类",
                RadioFmCategoryFragment.class);
        tabs(byCategory);
        app.shot("fm-category-day");
        TabLayout tabs = byCategory.getView().findViewById(R.id.tab_layout);
        TextView selected = (TextView) tabs.getTabAt(0).getCustomView();
        TextView other = (TextView) tabs.getTabAt(1).getCustomView();
        assertTrue("selected tab", AppDriver.contrastOnScreen(selected) >= 4.5);
        assertTrue("told apart", selected.getCurrentTextColor() != other.getCurrentTextColor());
    }

    private static List<String> tabs(Fragment page) {
        TabLayout tabs = page.getView().findViewById(R.id.tab_layout);
        // the tabs are the server's answer
        PlayDriver.await(() -> tabs.getTabCount() > 0, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        return out;
    }

    private static void select(RadioApp app, Fragment page, int tab) {
        ((TabLayout) page.getView().findViewById(R.id.tab_layout)).getTabAt(tab).select();
        AppDriver.settle(1500);
        app.layout();
        assertEquals(tab, ((ViewPager2) page.getView().findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** The channels of the tab shown, once its request has come back. */
    private static List<String> shownChannels(Fragment page) {
        PlayDriver.await(() -> {
            try {
                return !RadioApp.names(RadioApp.shownChild(page, RadioFmCategoryDetailFragment.class).getView()).isEmpty();
            } catch (AssertionError e) {
                return false;
            }
        }, 20000);
        return RadioApp.names(RadioApp.shownChild(page, RadioFmCategoryDetailFragment.class).getView());
    }
}
