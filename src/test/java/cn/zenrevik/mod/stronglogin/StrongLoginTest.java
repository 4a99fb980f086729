package cn.zenrevik.mod.stronglogin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.account.AccountDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.ui.dialog.NoticeDialog;
import cn.zenrevik.mod.userinfo.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Strong login: the server's config asks a user who is not logged in to log in, at start and on
 * play once the config's count of starts has run out; a logged-in user is not asked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi", application = ServedApp.class)
public class StrongLoginTest {

    /**
     * One driver per test instance; JUnit makes a new instance for each test.
     */
    private final AccountDriver d = new AccountDriver();

    @Test
    @Config(instrumentedPackages = "sandbox.aNewUserIsAskedToLogInAtStart")
    public void aNewUserIsAskedToLogInAtStart() throws Exception {
        d.boot();
        // the prompt follows the home page's popup request to the server; the app's clock runs no
        // faster than the real one, so the request's own 3 s timeout is not reached early
        PlayDriver.await(() -> AccountDriver.shown(NoticeDialog.class) != null, 20000);
        assertNotNull("no login prompt at start", AccountDriver.shown(NoticeDialog.class));
        AppDriver.screenshot(d.main, "stronglogin-start");
    }

    @Test
    @Config(instrumentedPackages = "sandbox.aPlayAsksForLoginOnceTheStartsRunOut")
    public void aPlayAsksForLoginOnceTheStartsRunOut() {
        d.boot();
        awaitConfig();
        // the start that took the config still plays: one start is left
        assertFalse(StrongLoginManager.getInstance().needStrongLogin(false));
        // the next start (a new player on the stored count): none left, so a play asks for login
        assertTrue(new StrongLoginPlayer().shouldPlay(false));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.aLoggedInUserIsNotAsked")
    public void aLoggedInUserIsNotAsked() {
        d.boot();
        awaitConfig();
        // One player is kept so the same object is asked before and after the login, and only the
        // login changes its answer.
        StrongLoginPlayer nextStart = new StrongLoginPlayer();
        assertTrue(nextStart.shouldPlay(false));
        d.codeLogin("13800000001");
        assertTrue(UserInfoManager.isLoggedIn());
        assertFalse("a logged-in user asked to log in", nextStart.shouldPlay(false));
    }

    /**
     * Waits for the start's config request (NET thread) to answer: its play counts are stored, the
     * start's own one counted off last. The request gives up after 3 s, which a loaded machine's
     * start can take; then the fetch is asked again as the next start of the app asks it.
     */
    private static void awaitConfig() {
        // Stored means both the version matches ServedApp's and the remaining plays have been
        // counted down to 0.
        java.util.function.BooleanSupplier stored = () -> ConfigManager2.getLong("stronglogin", "sl_conf_play_timestamp", 0L)
                == ServedApp.CONFIG_VERSION && ConfigManager2.getInt("stronglogin", "sl_play_remaining", -1) == 0;
        // Up to three waits of 10 s each; after each failed wait the fetch is asked again.
        for (int i = 0; i < 3 && !PlayDriver.await(stored, 10000); i++) {
            // Cleared before init so that init fetches again, as a new start would.
            StrongLoginManager.checkedOnce = false;
            StrongLoginManager.getInstance().init();
        }
        // Checked once more after the loop: the third fetch has no wait of its own, so this is
        // where its answer counts.
        assertTrue("the strong-login config never came", stored.getAsBoolean());
    }
}
