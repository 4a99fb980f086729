package cn.zenrevik.mod.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.account.AccountDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.ui.dialog.NoticeDialog;
import cn.zenrevik.kwmusiccar.ui.fragment.BrowseSession;
import cn.zenrevik.mod.skin.SkinManager;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Login: from the Mine tab by SMS code or by account and token, logout, and the refusals; at night its dialog reads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class LoginTest {

    @Test
    @Config(instrumentedPackages = "sandbox.codeLoginFromMineStoresAndShowsTheUserAndLogoutClearsIt")
    public void codeLoginFromMineStoresAndShowsTheUserAndLogoutClearsIt() throws Exception {
        // Row 0 of the Mine tab, read before any login, shows the logged-out prompt.
        AccountDriver d = new AccountDriver();
        d.boot();
        assertEquals("点击登录", d.mineText(0, R.id.tv_item_name));
        d.codeLogin("13800000001");
        assertTrue(UserInfoManager.isLogin());
        assertEquals(3001, UserInfoManager.getUserInfo().getUid());
        // The uid is stored as a string under the empty group, so 3001 reads back as "3001".
        assertEquals("3001", ConfigManager2.getString("", "login_uid", ""));
        assertNull("the login dialog closes", AccountDriver.shown(NoticeDialog.class));
        assertEquals("driver_wang", d.mineText(0, R.id.tv_item_name));
        assertEquals("未开通车载VIP", d.mineText(0, R.id.tv_item_detail));
        AppDriver.screenshot(d.main, "account-logged-in");

        // Tapping the logged-in row opens a dialog whose positive button logs out.
        d.tapMine(0);
        AppDriver.press(R.id.btn_positive);
        AppDriver.settle(500);
        assertFalse(UserInfoManager.isLogin());
        // After logout the stored uid is "0", not the empty default.
        assertEquals("0", ConfigManager2.getString("", "login_uid", ""));
        assertEquals("点击登录", d.mineText(0, R.id.tv_item_name));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.accountLoginWithTheUsersToken")
    public void accountLoginWithTheUsersToken() throws Exception {
        AccountDriver d = new AccountDriver();
        d.boot();
        // by day the dialog is light and its selected tab reads on it
        SkinManager.getInstance().setDeepMode(false, true);
        d.openLogin(1);
        NoticeDialog day = AccountDriver.shown(NoticeDialog.class);
        // The selected tab's text must reach a 4.5:1 contrast against what is behind it.
        assertTrue("账号登录 reads by day", AppDriver.contrast(BrowseSession.findText(day.getWindow().getDecorView(), "账号登录")) >= 4.5);
        // The day dialog is closed and the looper idled before the switch, so the next dialog is
        // built in deep mode.
        day.dismiss();
        AppDriver.idle();
        // at night (deep mode) the dialog is dark and its selected tab reads on it
        SkinManager.getInstance().setDeepMode(true, true);
        d.openLogin(1);
        NoticeDialog login = AccountDriver.shown(NoticeDialog.class);
        assertTrue("账号登录 reads", AppDriver.contrast(BrowseSession.findText(login.getWindow().getDecorView(), "账号登录")) >= 4.5);
        AccountDriver.type(R.id.loginName, "rider_li");
        AccountDriver.type(R.id.loginPsw, "token-3002");
        // The re-login check box is toggled by a click, the way a user sets it.
        AccountDriver.inLogin(R.id.check_re_login).performClick();
        AccountDriver.tap(R.id.btnLogin);
        // The login answer comes back asynchronously; waits up to 20 s of real time.
        assertTrue(PlayDriver.await(UserInfoManager::isLogin, 20000));
        assertEquals(3002, UserInfoManager.getUserInfo().getUid());
        assertEquals("rider_li", d.mineText(0, R.id.tv_item_name));
    }

    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitLoginShowsItsThreeTabsWhole")
    public void portraitLoginShowsItsThreeTabsWhole() throws Exception {
        AccountDriver d = new AccountDriver();
        d.boot();
        d.openLogin(2);
        AppDriver.screenshot(d.main, "account-login-portrait");
        android.view.View dialog = AccountDriver.shown(NoticeDialog.class).getWindow().getDecorView();
        for (String tab : new String[]{"扫码登录", "账号登录", "快捷登录"}) {
            android.widget.TextView title = BrowseSession.findText(dialog, tab);
            android.graphics.Rect shown = new android.graphics.Rect();
            // A clipped title has a visible rect narrower than its width, or none, so this fails
            // for it.
            assertTrue(tab + " shows whole", title.getGlobalVisibleRect(shown) && shown.width() == title.getWidth());
        }
    }

    @Test
    @Config(instrumentedPackages = "sandbox.aWrongOrReusedCodeIsRefused")
    public void aWrongOrReusedCodeIsRefused() throws Exception {
        AccountDriver d = new AccountDriver();
        d.boot();
        // Tab 2 of the login dialog is the SMS code login.
        d.openLogin(2);
        AccountDriver.type(R.id.phoneNum, "13800000002");
        AccountDriver.tap(R.id.btnGetCode);
        String code = AccountDriver.awaitSmsCode("13800000002");
        // A wrong code that is surely not the sent one: if the sent code is 000000, 111111 is
        // typed instead, else 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        AccountDriver.type(R.id.msgCode, wrong);
        AccountDriver.inLogin(R.id.checkAccept).performClick();
        // Taken before the tap so the answer to this sign-in lands in it.
        List<Boolean> results = AccountDriver.loginResults();
        AccountDriver.tap(R.id.btnRegist);
        // Exactly one answer and the refusal toast; a second answer would keep size from being 1.
        assertTrue("no refusal", PlayDriver.await(() -> results.size() == 1 && "账号或验证码错误".equals(AppDriver.lastToast()), 20000));
        assertFalse(UserInfoManager.isLogin());
        assertEquals("点击登录", d.mineText(0, R.id.tv_item_name));

        // the right code signs in once; after logout the same code is refused
        AccountDriver.type(R.id.msgCode, code);
        AccountDriver.tap(R.id.btnRegist);
        assertTrue(PlayDriver.await(UserInfoManager::isLogin, 20000));
        UserInfoManager.logout();
        AppDriver.settle(500);
        assertFalse(UserInfoManager.isLogin());
        // The dialog is opened fresh after logout, so the number, code and consent box are set
        // again.
        d.openLogin(2);
        AccountDriver.type(R.id.phoneNum, "13800000002");
        AccountDriver.type(R.id.msgCode, code);
        AccountDriver.inLogin(R.id.checkAccept).performClick();
        // Cleared so that the next wait counts only the answer to this sign-in.
        results.clear();
        AccountDriver.tap(R.id.btnRegist);
        // Only the answer is awaited here: the reused code must come back refused.
        assertTrue("no answer to the sign-in", PlayDriver.await(() -> results.size() == 1, 20000));
        assertFalse(UserInfoManager.isLogin());
    }

    @Test
    @Config(instrumentedPackages = "sandbox.anEndedSessionIsRefusedAtStart")
    public void anEndedSessionIsRefusedAtStart() throws Exception {
        AccountDriver d = new AccountDriver();
        d.boot();
        d.codeLogin("13800000001");
        // The session id of this login, kept to be put back after logout.
        String sid = ConfigManager2.getString("", "login_sid", "");
        // a start with the live session signs in again
        List<Boolean> results = AccountDriver.loginResults();
        // A start signs in again with the stored uid and sid; its answer comes in results.
        UserInfoManager.start();
        assertTrue("no answer to the sign-in", PlayDriver.await(() -> results.size() == 1, 20000));
        assertTrue(UserInfoManager.isLogin());
        assertEquals(sid, UserInfoManager.getUserInfo().getSid());

        // logout ends the session on the server; a start with what was saved is refused
        UserInfoManager.logout();
        AppDriver.settle(500);
        // Logout cleared the stored login, so uid and sid are written back to make the start try
        // the ended session.
        ConfigManager2.putString("", "login_uid", "3001", false);
        ConfigManager2.putString("", "login_sid", sid, false);
        results.clear();
        UserInfoManager.start();
        assertTrue("no answer to the sign-in", PlayDriver.await(() -> results.size() == 1, 20000));
        assertFalse(UserInfoManager.isLogin());
        assertEquals("点击登录", d.mineText(0, R.id.tv_item_name));
    }
}
