/*
 * Drives the skin picker page through a booted RadioApp and checks each choice three ways:
 * SkinManager's deep-mode flag, the value kept under "key_skin_deep_mode" in "appconfig", and the
 * colour of the page's root background. A second test lays the page out at a portrait size. It
 * checks that every choice row fits the window, with its picture, label and check mark shown. Each
 * check follows RadioApp.tap, which clicks and then lets the app run 500 ms, so the state is read
 * after the click's work has run.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioApp;
import cn.zenrevik.mod.skin.SkinManager;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Skin: the skin page's deep and light choices switch deep mode, keep the choice, and
 * repaint the page in the skin's deep or light background; "follow time" hands the choice back to
 * the clock (deep from 18:00 to 6:00).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class SkinPickerFragmentTest {

    @Test
    public void deepLightAndFollowTimeSwitchTheSkin() {
        RadioApp app = new RadioApp().boot();
        SkinPickerFragment page = app.open(R.id.action_mainFragment_to_skinPickerFragment, "换肤", SkinPickerFragment.class);

        app.tap(page.getView(), R.id.rl_deep_switch);
        app.shot("skin-deep");
        assertTrue(SkinManager.getInstance().isDeepMode());
        // The default of -1 makes a missing key fail here instead of passing as a stored value;
        // the deep choice stores 1 and the light choice stores 0.
        assertEquals(1, ConfigManager2.getInt("appconfig", "key_skin_deep_mode", -1));
        assertEquals(SkinManager.getInstance().getColor(R.color.deep_background), background(page));

        app.tap(page.getView(), R.id.rl_shallow_switch);
        app.shot("skin-light");
        assertFalse(SkinManager.getInstance().isDeepMode());
        assertEquals(0, ConfigManager2.getInt("appconfig", "key_skin_deep_mode", -1));
        assertEquals(SkinManager.getInstance().getColor(R.color.shallow_background), background(page));
        // The title must reach a contrast of at least 4.5 as measured by AppDriver.contrast,
        // checked in the light look only.
        assertTrue("换肤 reads by day", AppDriver.contrast((TextView) page.getView().findViewById(R.id.text_title)) >= 4.5);

        app.tap(page.getView(), R.id.rl_auto_switch);
        // The hour is read once, after the tap, and decides which mode the clock should give.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Here the default is 0, so a missing key cannot pass for the -1 that the follow-time
        // choice stores.
        assertEquals(-1, ConfigManager2.getInt("appconfig", "key_skin_deep_mode", 0));
        // Deep covers the hours 18 to 23 and 0 to 5: at hour 5 deep is expected, at 6 and 17
        // light, and at 18 deep again.
        assertEquals(hour < 6 || hour >= 18, SkinManager.getInstance().isDeepMode());
    }

    /** On a portrait screen each choice shows whole with its picture, label and check mark, and a tap on it picks its look. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitSkin")
    public void aLookIsPickedOnAPortraitScreen() {
        RadioApp app = new RadioApp().boot();
        SkinPickerFragment page = app.open(R.id.action_mainFragment_to_skinPickerFragment, "换肤", SkinPickerFragment.class);
        // The same checks run once with the deep look and once with the light look, since the row
        // layout may differ between looks.
        for (boolean deep : new boolean[]{true, false}) {
            app.tap(page.getView(), deep ? R.id.rl_deep_switch : R.id.rl_shallow_switch);
            app.shot(deep ? "skin-portrait-deep" : "skin-portrait-light");
            assertEquals(deep, SkinManager.getInstance().isDeepMode());
            // Each row of ids lists the choice's container, then its picture, label and check
            // mark; index 0 is looked up under the page and the other three under that container.
            int[][] choices = {{R.id.rl_auto_switch, R.id.iv_auto, R.id.tv_auto, R.id.iv_auto_check},
                    {R.id.rl_shallow_switch, R.id.iv_shallow, R.id.tv_shallow, R.id.iv_shallow_check},
                    {R.id.rl_deep_switch, R.id.iv_deep, R.id.tv_deep, R.id.iv_deep_check}};
            for (int[] ids : choices) {
                View row = page.getView().findViewById(ids[0]);
                TextView label = row.findViewById(ids[2]);
                Rect shown = new Rect();
                // A row passes only if its visible rectangle equals its full size (nothing clipped
                // by the window), AppDriver.shownCount gives a total of 3 for its picture, label
                // and check mark, and the label is at least as wide as its measured text, so the
                // text is not cut.
                assertTrue(label.getText() + " shows whole", row.getGlobalVisibleRect(shown) && shown.width() == row.getWidth()
                        && shown.height() == row.getHeight() && AppDriver.shownCount(row, ids[1]) + AppDriver.shownCount(row, ids[2])
                        + AppDriver.shownCount(row, ids[3]) == 3 && label.getWidth() >= label.getPaint().measureText(label.getText().toString()));
            }
        }
    }

    /**
     * The page's root background must be a ColorDrawable, or the cast throws ClassCastException;
     * the colour is compared with SkinManager's colour for the look.
     */
    private static int background(SkinPickerFragment page) {
        return ((ColorDrawable) page.getRootView().getBackground()).getColor();
    }
}
