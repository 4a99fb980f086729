/*
 * Checks the sound effect screen on a device without the SuperSound engine. Each test boots
 * through one shared PlayDriver, opens the screen from the iv_sound_efftct button, and waits for
 * SoundEffectFragment before reading its views. The first test expects an empty effect grid, and a
 * panel tap that shows device_not_galaxy and leaves the stored galaxy switch off. The others check
 * the contrast of the 原声 mark and the portrait player's effect button in both looks.
 */
package cn.zenrevik.kwmusiccar.ui.soundeffect;

import static cn.zenrevik.kwmusiccar.playback.PlayDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.tingshu.fragment.BookApp;
import com.kuwo.kwmusiccar.alhs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The sound effect screen. The galaxy effects are the SuperSound engine's, a native
 * library a head unit without it lacks (as here): the screen lists none and its effect panel
 * answers that the device does not support the effect, leaving the effect off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class SoundEffectFragmentTest {

    private final PlayDriver d = new PlayDriver();

    @After
    public void close() {
        d.close();
    }

    @Test
    public void theTopBarOpensTheEffectsWhichTheDeviceCannotPlay() throws Exception {
        d.boot();
        PlayDriver.find(d.main.getWindow().getDecorView(), R.id.iv_sound_efftct, View.class).performClick();
        assertTrue("no sound effect screen", await(() -> d.page() instanceof SoundEffectFragment, 20000));
        View[] panel = new View[1];
        // The panel is looked up inside the poll, because the screen's view can exist before the
        // panel is added.
        assertTrue(await(() -> (panel[0] = PlayDriver.find(d.page().getView(), R.id.rl_effect, View.class)) != null, 20000));
        RecyclerView grid = PlayDriver.find(d.page().getView(), R.id.rv_content, RecyclerView.class);
        // Without the engine the adapter holds no effects, so the grid stays empty.
        assertEquals("effects listed without the engine", 0, grid.getAdapter().getItemCount());
        panel[0].performClick();
        AppDriver.settle(300);
        // lastToast returns the text of the latest toast, compared with the resource string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.device_not_galaxy), AppDriver.lastToast());
        // The default passed in is false, so this check also passes when the key was never
        // written.
        assertFalse(ConfigManager2.getBoolean("appconfig", "key_galaxy_effect_switcher", false));
        AppDriver.screenshot(d.main, "playback-sound-effect");
    }

    /** 原声, the mark of the panel while no effect is on, reads on its cake. */
    @Test
    @Config(instrumentedPackages = "sandbox.theNoEffectMarkReadsOnItsCake")
    public void theNoEffectMarkReadsOnItsCake() throws Exception {
        d.boot();
        PlayDriver.find(d.main.getWindow().getDecorView(), R.id.iv_sound_efftct, View.class).performClick();
        TextView[] mark = new TextView[1];
        // The poll needs both the screen and its 原声 view, and keeps the view in mark[0].
        assertTrue("no 原声", await(() -> d.page() instanceof SoundEffectFragment
                && (mark[0] = PlayDriver.find(d.page().getView(), R.id.def_item_icon, TextView.class)) != null, 20000));
        AppDriver.screenshot(d.main, "playback-sound-effect-mark");
        // The mark must reach a 4.5:1 contrast ratio as measured on the screen.
        assertTrue("原声 reads", AppDriver.contrastOnScreen(mark[0]) >= 4.5);
    }

    /** On a portrait screen the window's player shows its 音效 button in both looks, and a tap on it opens 音效. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitPlayerShowsItsEffectButton")
    public void portraitPlayerShowsItsEffectButton() throws Exception {
        d.boot();
        // The button is found inside iv_next's parent, so it is the player row's button and not
        // another view with the same id.
        ImageView effect = ((View) d.main.findViewById(R.id.iv_next).getParent()).findViewById(R.id.iv_sound_efftct);
        // The day look is checked first, then deep; each setDeepMode call changes the look of the
        // screen already shown.
        for (boolean deep : new boolean[] {false, true}) {
            SkinManager.getInstance().setDeepMode(deep, true);
            AppDriver.screenshot(d.main, "playback-portrait-effect-button-" + (deep ? "deep" : "day"));
            assertTrue("音效 shows no picture" + (deep ? " in deep" : " by day"), effect.isShown() && effect.getDrawable() != null);
        }
        // The tap happens after the loop, so the button is tapped in the deep look.
        effect.performClick();
        assertTrue("no sound effect screen", await(() -> d.page() instanceof SoundEffectFragment, 20000));
    }
}
