/*
 * Fetches strong-login config from the server and hands each entry to the registered strategies,
 * matching them by type. init runs the first fetch only once per process, through the static
 * checkedOnce flag. A failed fetch resets every strategy, and a response code of 1000 sets
 * loginValid so that the next login event fetches again. A successful fetch clears that flag and
 * removes the login listener. Callers then reach the strategies through needStrongLogin,
 * addLoginCallback, resetSecondaryLogin and onAppBackground.
 */
package cn.zenrevik.mod.stronglogin;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.MediaInfo2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.NoticeDialog;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.inner.runnable.HttpRequestWorker;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.EmptyCgiD;
import app.base2.MessageDispatcher;
import message.MessageID;
import app.listener.NoOpPlayerListener;

import java.util.ArrayList;
import java.util.List;

public class StrongLoginManager {
    private static final String TAG = "StrongLoginMgr";
    /**
     * The strategies, visited in this order on every fetch result.
     */
    private final List<StrongLoginStrategy> listeners = new ArrayList<>();
    /**
     * Static, so init fetches only once however many times it is called.
     */
    public static boolean checkedOnce = false;
    /**
     * Set true only by a failed fetch with code 1000, and the login listener fetches again only
     * while it is true. It is volatile so that the write from the response callback is visible
     * where the listener runs.
     */
    private volatile boolean loginValid = false;
    private final StartupStrongLogin startupLogin;
    private final StrongLoginPlayer secondaryLogin;
    private final NoOpPlayerListener loginListener;

    private StrongLoginManager() {
        startupLogin = new StartupStrongLogin();
        listeners.add(startupLogin);
        secondaryLogin = new StrongLoginPlayer();
        listeners.add(secondaryLogin);
        loginListener = new NoOpPlayerListener() {
            @Override
            public void onLoginStateChanged(boolean userLoggedIn, boolean loginValid) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1458] >> 6 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{userLoggedIn, loginValid}, this, 11671).isSupported) {
                    return;
                }
                // Needs both a logged-in user and an earlier code-1000 failure; any other login
                // change is ignored.
                if (userLoggedIn && StrongLoginManager.this.loginValid) {
                    checkLoginConfig();
                }
            }
        };
        MessageDispatcher.getInstance().addTypedListener(MessageID.primaryType, loginListener);
    }

    private void checkLoginConfig() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1461] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 11689).isSupported) {
            return;
        }
        KwLogManager.info(TAG, "check login config");
        // The request gives up after 3000 ms, as set by getTimeout below, and runs on the NET
        // thread pool.
        HttpRequestWorker<List<MediaInfo2>> worker = new HttpRequestWorker<List<MediaInfo2>>(new EmptyCgiD(), new DataCallback<List<MediaInfo2>>() {
            @Override
            public void onResult(ApiResponse<List<MediaInfo2>> result) {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1459] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(result, this, 11674).isSupported) {
                    return;
                }
                if (!result.isOk()) {
                    // Any failure resets every strategy; StartupStrongLogin then rechecks its
                    // cycle against the device clock using its persisted settings.
                    loginValid = result.getCode() == 1000;
                    for (StrongLoginStrategy listener : listeners) {
                        listener.reset();
                    }
                    return;
                }
                // After a good result no further login-triggered fetches are needed, so the flag
                // is cleared and the listener is removed through a dispatcher task.
                loginValid = false;
                MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                    @Override
                    public void call() {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[1458] >> 7 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 11672).isSupported) {
                            return;
                        }
                        MessageDispatcher.getInstance().removeListener(MessageID.primaryType, loginListener);
                    }
                });
                List<MediaInfo2> data = result.getData();
                for (StrongLoginStrategy listener : listeners) {
                    boolean found = false;
                    if (data != null && data.size() != 0) {
                        for (MediaInfo2 info2 : data) {
                            // Entries are matched by type against getType; the first match wins
                            // and later duplicates are ignored.
                            if (info2.type == listener.getType()) {
                                listener.updateConfig(info2);
                                found = true;
                                break;
                            }
                        }
                    }
                    // A strategy with no matching entry still gets updateConfig, with an object
                    // carrying only its type, so its config step and any pending callback still
                    // run.
                    if (!found) {
                        MediaInfo2 fallback = new MediaInfo2();
                        fallback.type = listener.getType();
                        listener.updateConfig(fallback);
                    }
                }
            }
        }) {
            @Override
            public int getTimeout() {
                return 3000;
            }
        };
        KwThreadPool.executeWithType(KwThreadPool.JobType.NET, worker);
    }

    public static StrongLoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Decided entirely by the secondary strategy's shouldPlay; the startup strategy is not
     * consulted.
     */
    public boolean needStrongLogin(boolean isAudioPlaying) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1461] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(isAudioPlaying, this, 11695);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return secondaryLogin.shouldPlay(isAudioPlaying);
    }

    /**
     * Opens the login dialog on the main page when it is not already showing.
     */
    public void showLogin() {
        MainActivity mainActivity = MainActivity.getInstance();
        if (!NoticeDialog.showing && mainActivity != null) {
            new NoticeDialog(mainActivity).show();
        }
    }

    public void addLoginCallback(LoginStateListener callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1462] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(callback, this, 11702).isSupported) {
            return;
        }
        // The listener is answered at once if the startup config has already loaded, otherwise
        // when a fetch completes.
        startupLogin.checkStartupNeedLogin(callback);
    }

    public void resetSecondaryLogin() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1462] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 11697).isSupported) {
            return;
        }
        secondaryLogin.playAudio();
    }

    public void init() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1460] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 11685).isSupported) {
            return;
        }
        if (checkedOnce) {
            return;
        }
        checkedOnce = true;
        checkLoginConfig();
    }

    public void onAppBackground() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1462] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 11700).isSupported) {
            return;
        }
        secondaryLogin.stopAudio();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and the constructor
     * registers the login listener at that point.
     */
    private static class SingletonHolder {
        public static final StrongLoginManager INSTANCE = new StrongLoginManager();
    }
}
