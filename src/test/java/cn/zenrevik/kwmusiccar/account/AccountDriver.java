/*
 * Boots the app through its launcher to MainActivity, then acts as a signed-out user on the Mine
 * tab and the login dialog. It uses AppDriver for taps and settling, and the BackendServer's
 * account routes to read what the server sent. The calls build on each other: tapMine reopens the
 * Mine tab each time, and openLogin taps the tab's header and picks a page of the dialog's
 * ViewPager. codeLogin runs the whole phone-code sign-in through type, tap and awaitSmsCode.
 * Dialog lookups go through shown, which picks the newest dialog of a type still on screen.
 */
package cn.zenrevik.kwmusiccar.account;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import backend.AccountRoutes;
import backend.BackendServer;
import cn.zenrevik.kwmusiccar.ui.dialog.NoticeDialog;
import org.robolectric.shadows.ShadowDialog;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import com.kuwo.kwmusiccar.alhs.R;
import observer.UserInfoMgrObserver;

/**
 * The account tests' way into the booted app: the stand-in server, the launcher with consent, the
 * hand-over to MainActivity, and the Mine tab's entries.
 */
public final class AccountDriver {

    public final AppDriver app = new AppDriver();
    /**
     * Null until boot sets it; openMine and everything built on it need boot first.
     */
    public MainActivity main;

    public static AccountRoutes accounts() {
        return BackendServer.get().accounts();
    }

    /** Boots the app as a user starts it: launcher, agree, splash, MainActivity. */
    public MainActivity boot() {
        AppDriver.serve();
        app.startWelcome(AppDriver.launchIntent(null, null));
        // The consent dialog may not be up, so agree is pressed only when some dialog shows.
        if (AppDriver.shownDialog() != null) {
            AppDriver.agree();
        }
        // Waits up to 15 s for the launcher to ask for MainActivity; that same intent is then
        // handed to startMain.
        Intent toMain = app.awaitMainIntent(15000);
        assertNotNull("the launcher never started MainActivity", toMain);
        main = app.startMain(toMain);
        return main;
    }

    /** Opens the Mine tab and returns its grid. */
    public RecyclerView openMine() {
        app.clickTab(4);
        RecyclerView grid = main.findViewById(R.id.rv_content);
        assertNotNull("the Mine tab shows no grid", grid);
        return grid;
    }

    /** Taps the Mine grid's entry at the position (0 is the login header). */
    public void tapMine(int position) {
        RecyclerView grid = openMine();
        // findViewHolderForAdapterPosition only finds items that are laid out, so an entry out of
        // view fails the assertion instead of being scrolled to.
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        assertNotNull("no Mine entry at " + position, holder);
        // The 300 ms settle lets the click's page change or dialog appear before the caller looks.
        holder.itemView.performClick();
        AppDriver.settle(300);
    }

    /** The text of a view of the Mine grid's entry at the position. */
    public String mineText(int position, int viewId) {
        RecyclerView grid = openMine();
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        assertNotNull("no Mine entry at " + position, holder);
        return String.valueOf(((android.widget.TextView) holder.itemView.findViewById(viewId)).getText());
    }

    /** Opens the login dialog from the Mine tab's login header and shows its page (0 scan, 1 account, 2 phone code). */
    public void openLogin(int page) {
        tapMine(0);
        ((androidx.viewpager.widget.ViewPager) inLogin(R.id.viewPager)).setCurrentItem(page);
        AppDriver.idle();
    }

    /** Types into an input of the login dialog. */
    public static void type(int id, String text) {
        ((android.widget.EditText) inLogin(id)).setText(text);
    }

    /** Taps a view of the login dialog and lets the request it starts come back. */
    public static void tap(int id) {
        inLogin(id).performClick();
        AppDriver.settle(1500);
    }

    /**
     * Signs in on the phone-code page with the code the server sent, and waits until the sign-in's
     * answer has closed the login dialog; returns that code.
     */
    public String codeLogin(String mobile) {
        // Order matters: the code is requested and read back from the server before it is typed,
        // and the accept box is ticked before the register button is tapped.
        openLogin(2);
        type(R.id.phoneNum, mobile);
        tap(R.id.btnGetCode);
        String code = awaitSmsCode(mobile);
        type(R.id.msgCode, code);
        inLogin(R.id.checkAccept).performClick();
        tap(R.id.btnRegist);
        // Finished only when the user manager reports a login and no NoticeDialog is showing,
        // waiting up to 20 s for both.
        PlayDriver.await(() -> UserInfoManager.isLogin() && shown(NoticeDialog.class) == null, 20000);
        return code;
    }

    /** The app's login results from now on, as its user channel tells them (true: signed in). */
    public static java.util.List<Boolean> loginResults() {
        // A copy-on-write list lets the test read results while the listener appends them from the
        // dispatcher.
        java.util.List<Boolean> results = new java.util.concurrent.CopyOnWriteArrayList<>();
        MessageDispatcher.getInstance().addTypedListener(MessageType.fallbackType, new UserInfoMgrObserver() {
            @Override
            public void onLogin(boolean result, String userName, String uid) {
                results.add(result);
            }
        });
        return results;
    }

    /** The SMS code the server sends to the mobile, once its answer to the request is in. */
    public static String awaitSmsCode(String mobile) {
        PlayDriver.await(() -> accounts().lastSmsCode(mobile) != null, 20000);
        String code = accounts().lastSmsCode(mobile);
        assertNotNull("no SMS code was sent to " + mobile, code);
        return code;
    }

    /** The newest dialog of the type on screen, or null. */
    public static <T extends Dialog> T shown(Class<T> type) {
        java.util.List<Dialog> all = ShadowDialog.getShownDialogs();
        // ShadowDialog keeps every dialog shown in the test, dismissed ones included, so the scan
        // runs from the newest back and also checks isShowing.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i)) && all.get(i).isShowing()) {
                return type.cast(all.get(i));
            }
        }
        return null;
    }

    /** A view of the login dialog on screen. */
    public static View inLogin(int id) {
        Dialog d = shown(NoticeDialog.class);
        assertNotNull("no login dialog on screen", d);
        View v = d.findViewById(id);
        assertNotNull("the dialog has no view " + id, v);
        return v;
    }
}
