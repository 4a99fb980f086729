/*
 * Drives RadioApp through the relax screens: the top bar's button opens RelaxFragment, and a tap
 * on a row either shows a sign-in dialog or opens RelaxSubFragment for that scene. The first test
 * runs the whole flow in order, since the second tap opens the scene only once UserInfoManager
 * reports VIP: list, refused tap, SMS-code sign-in through AccountDriver, back, reopen, and play.
 * The portrait test checks that each row shows whole within the list. The last test signs in first
 * and checks the contrast of the scene's loading text by day.
 */
package cn.zenrevik.kwmusiccar.ui.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.account.AccountDriver;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioApp;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Relax / sound scenes: the top bar's relax button opens the server's sound scenes with
 * their names and lines; a free-marked scene asks a non-VIP user to sign in and stays on the list;
 * once signed in, relax opens again and the free scene plays its sound.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class RelaxFragmentTest {

    @Test
    public void relaxShowsTheScenesAndAFreeSceneAsksANonVipUserToSignInThenPlays() {
        RadioApp app = new RadioApp().boot();
        app.tap(app.main.getWindow().getDecorView(), R.id.iv_top_relax);
        RelaxFragment page = app.awaitTop(RelaxFragment.class);
        app.shot("relax");
        // names() returns the row names in the list's order, so the order is part of the check.
        assertEquals(Arrays.asList("雨声", "海浪", "森林"), RadioApp.names(page.getView()));
        assertNotNull(RadioApp.findText(page.getView(), "窗外的细雨"));
        TextView title = page.getView().findViewById(R.id.relax_list_item_title);
        // The title only has to end with the name, so text placed before it does not fail the
        // check.
        assertTrue(title.getText().toString(), title.getText().toString().endsWith("雨声"));

        app.tapItem(page.getView(), "雨声");
        // A non-null dialog is the sign-in prompt, and the next check shows that the tap did not
        // leave the list.
        assertNotNull("a non-VIP user is asked to sign in", AppDriver.shownDialog());
        app.shot("relax-free-scene");
        assertTrue(app.top() instanceof RelaxFragment);

        // signed in from the dialog, relax opened again from the top bar, the free scene plays
        AppDriver.press(R.id.btn_positive);
        ((ViewPager) AccountDriver.inLogin(R.id.viewPager)).setCurrentItem(2);
        // The pager is moved to page 2, whose phone number and code fields the next steps fill in,
        // and idle lets it settle.
        AppDriver.idle();
        AccountDriver.type(R.id.phoneNum, "13800000001");
        AccountDriver.tap(R.id.btnGetCode);
        // awaitSmsCode returns the code sent to that number, which is then typed into the code
        // field.
        AccountDriver.type(R.id.msgCode, AccountDriver.awaitSmsCode("13800000001"));
        // The agreement box is checked before registering, as registration follows it.
        AccountDriver.inLogin(R.id.checkAccept).performClick();
        AccountDriver.tap(R.id.btnRegist);
        // await's result is ignored here; the assertion below reports the failure with its own
        // message.
        RadioApp.await(UserInfoManager::isVip, 20000);
        assertTrue("signed in", UserInfoManager.isVip());
        // Popping the top destination leaves the sign-in screen, so the top bar's relax button can
        // be tapped again.
        app.main.navHostFragment.getNavController().popBackStack();
        AppDriver.settle(500);
        app.tap(app.main.getWindow().getDecorView(), R.id.iv_top_relax);
        page = app.awaitTop(RelaxFragment.class);
        app.tapItem(page.getView(), "雨声");
        RelaxSubFragment scene = app.awaitTop(RelaxSubFragment.class);
        app.shot("relax-scene");
        ImageView icon = scene.getView().findViewById(R.id.relax_play_pause);
        TextView back = scene.getView().findViewById(R.id.tv_icon_back);
        // The minimum sizes are 64 px for each side of the play control and 22 px for the back
        // text, all read after layout.
        assertTrue("play control " + icon.getWidth() + " px, back " + back.getTextSize() + " px",
                icon.getWidth() >= 64 && icon.getHeight() >= 64 && back.getTextSize() >= 22);
        // The icon's drawable must come from the first resource id in the scene's
        // PAY_PAUSE_RIDS_KEY argument; the shadow records the id each drawable was created from.
        assertEquals("the scene's sound plays", scene.getArguments().getIntArray(RelaxSubFragment.PAY_PAUSE_RIDS_KEY)[0],
                shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** On a portrait screen each scene's row shows its picture, name and detail whole in the list, the three rows on one screen. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitRelax")
    public void portraitRowsShowEachScenesPictureNameAndDetail() {
        RadioApp app = new RadioApp().boot();
        app.tap(app.main.getWindow().getDecorView(), R.id.iv_top_relax);
        RecyclerView list = app.awaitTop(RelaxFragment.class).getView().findViewById(R.id.rv_relax);
        app.shot("relax-portrait");
        List<String> names = Arrays.asList("雨声", "海浪", "森林");
        // A child count of three means every row is laid out at once, with none left off screen.
        assertEquals(names.size(), list.getChildCount());
        Rect in = new Rect();
        // in is the list's own visible area on screen, and every view checked below must fall
        // inside it.
        list.getGlobalVisibleRect(in);
        for (int i = 0; i < names.size(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.relax_list_item_title);
            TextView detail = row.findViewById(R.id.relax_list_item_detail);
            assertTrue(title.getText() + " / " + detail.getText(), title.getText().toString().endsWith(names.get(i)) && detail.length() > 0);
            for (View v : new View[] {row.findViewById(R.id.relax_list_item_img), title, detail}) {
                Rect shown = new Rect();
                // Each view must lie within the list and show its full size; for example, a title
                // 40 px high that shows only 30 px fails, and a height above zero rules out an
                // empty view.
                assertTrue(names.get(i) + ": " + shown + " in " + in, v.getGlobalVisibleRect(shown) && in.contains(shown)
                        && shown.width() == v.getWidth() && shown.height() == v.getHeight() && v.getHeight() > 0);
            }
        }
    }

    @Test
    @Config(instrumentedPackages = "sandbox.aSceneOpenedByDayReadsWhileItLoads")
    public void aSceneOpenedByDayReadsWhileItLoads() {
        RadioApp app = new RadioApp().boot();
        AccountDriver account = new AccountDriver();
        // The account driver is pointed at the same app and activity, so its sign-in acts on the
        // app already booted.
        account.app.main = app.driver.main;
        account.main = app.main;
        account.codeLogin("13800000001");
        SkinManager.getInstance().setDeepMode(false, true);
        app.tap(app.main.getWindow().getDecorView(), R.id.iv_top_relax);
        app.tapItem(app.awaitTop(RelaxFragment.class).getView(), "雨声");
        // The wait needs the scene fragment and its view, because the loading text is read from
        // that view.
        RadioApp.await(() -> app.top() instanceof RelaxSubFragment && app.top().getView() != null, 10000);
        app.shot("relax-scene-day");
        TextView loading = app.top().getView().findViewById(R.id.tv_loading);
        // isShown requires the loading text to still be on screen at the moment of the check.
        assertTrue("正在加载… reads by day", loading.isShown() && AppDriver.contrast(loading) >= 4.5);
    }
}
