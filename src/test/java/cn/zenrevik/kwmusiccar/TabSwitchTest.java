package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
                assertTrue("tab " + i + " label reads", contrast(label) >= 4.5);
            }
        }
        // on 推荐 the play card has room for the song's name, and its texts read on it
        View card = shownPage(d.mainFragment()).getView().findViewById(R.id.layout_play_big);
        TextView name = shown(card, R.id.tv_song_name, R.id.tv_song_name_small);
        name.setText("夜色公路");
        card.measure(View.MeasureSpec.makeMeasureSpec(card.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(card.getHeight(), View.MeasureSpec.EXACTLY));
        card.layout(card.getLeft(), card.getTop(), card.getRight(), card.getBottom());
        assertTrue("song name " + name.getWidth() + " px", name.getWidth() >= name.getPaint().measureText("夜色公路"));
        assertTrue("song name reads", contrast(name) >= 4.5);
        assertTrue("上一首 reads", contrast(card.findViewById(R.id.tv_pre)) >= 4.5);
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

    /** The contrast ratio (WCAG) of a label's text colour to the first opaque background behind it. */
    private static double contrast(TextView label) {
        int back = Color.BLACK;
        for (View v = label; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            Drawable bg = v.getBackground();
            if (bg != null && bg.getConstantState() != null) {
                Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                Drawable copy = bg.getConstantState().newDrawable().mutate();
                copy.setBounds(0, 0, 1, 1);
                copy.draw(new Canvas(b));
                if (Color.alpha(b.getPixel(0, 0)) == 255) {
                    back = b.getPixel(0, 0);
                    break;
                }
            }
        }
        double a = luminance(label.getCurrentTextColor()), c = luminance(back);
        return (Math.max(a, c) + 0.05) / (Math.min(a, c) + 0.05);
    }

    private static double luminance(int colour) {
        double[] rgb = {Color.red(colour) / 255.0, Color.green(colour) / 255.0, Color.blue(colour) / 255.0};
        for (int i = 0; i < 3; i++) {
            rgb[i] = rgb[i] <= 0.03928 ? rgb[i] / 12.92 : Math.pow((rgb[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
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
