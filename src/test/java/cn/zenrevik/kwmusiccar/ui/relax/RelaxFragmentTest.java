package cn.zenrevik.kwmusiccar.ui.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioApp;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Relax / sound scenes (job 30): the top bar's relax button opens the server's sound scenes with
 * their names and lines; a free-marked scene asks a non-VIP user to sign in and stays on the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class RelaxFragmentTest {

    @Test
    public void relaxShowsTheScenesAndAFreeSceneAsksANonVipUserToSignIn() {
        RadioApp app = new RadioApp().boot();
        app.tap(app.main.getWindow().getDecorView(), R.id.iv_top_relax);
        RelaxFragment page = app.awaitTop(RelaxFragment.class);
        app.shot("relax");
        assertEquals(Arrays.asList("雨声", "海浪", "森林"), RadioApp.names(page.getView()));
        assertNotNull(RadioApp.findText(page.getView(), "窗外的细雨"));
        TextView title = page.getView().findViewById(R.id.relax_list_item_title);
        assertTrue(title.getText().toString(), title.getText().toString().endsWith("雨声"));

        app.tapItem(page.getView(), "雨声");
        assertNotNull("a non-VIP user is asked to sign in", AppDriver.shownDialog());
        app.shot("relax-free-scene");
        assertTrue(app.top() instanceof RelaxFragment);
    }
}
