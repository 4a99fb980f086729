package app.module;

import core.BaseComponent;
import app.lifecycle.Lifecycle2;
import app.lifecycle.NoOpLifecycle;
import cn.zenrevik.mod.fm.FmProgramManager;
import cn.zenrevik.mod.fm.FmProgramManagerImpl;
import cn.zenrevik.mod.lyric.LyricsManager;
import cn.zenrevik.mod.lyric.LyricsManagerImpl;
import cn.zenrevik.mod.shield.ShieldManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedList;

public final class ModuleRegistry {
    private static FmProgramManagerImpl fmManager;
    private static Lifecycle2 configManager;
    private static LinkedList<BaseComponent> pendingReleases = new LinkedList<>();
    private static ShieldManager shieldManager = null;
    private static LyricsManager lyricManager = null;

    private static void register(BaseComponent baseComponent) {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[684] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(baseComponent, null, 5478).isSupported) {
            baseComponent.init();
            if (pendingReleases == null) {
                pendingReleases = new LinkedList<>();
            }
            pendingReleases.add(baseComponent);
        }
    }

    public static Lifecycle2 getConfigManager() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[687] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, (Object) null, 5497);
            if (proxyOneArg.isSupported) {
                return (Lifecycle2) proxyOneArg.result;
            }
        }
        if (configManager == null) {
            configManager = new NoOpLifecycle();
            register(configManager);
        }
        return configManager;
    }

    public static FmProgramManager getFmManager() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[686] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, (Object) null, 5493);
            if (proxyOneArg.isSupported) {
                return (FmProgramManager) proxyOneArg.result;
            }
        }
        if (fmManager == null) {
            fmManager = new FmProgramManagerImpl();
            register(fmManager);
        }
        return fmManager;
    }

    public static LyricsManager getLyricManager() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[686] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, (Object) null, 5490);
            if (proxyOneArg.isSupported) {
                return (LyricsManager) proxyOneArg.result;
            }
        }
        if (lyricManager == null) {
            lyricManager = new LyricsManagerImpl();
            register(lyricManager);
        }
        return lyricManager;
    }

    public static ShieldManager getShieldManager() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[685] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, (Object) null, 5486);
            if (proxyOneArg.isSupported) {
                return (ShieldManager) proxyOneArg.result;
            }
        }
        if (shieldManager == null) {
            shieldManager = new ShieldManager();
            register(shieldManager);
        }
        return shieldManager;
    }

    public static void releaseAll() {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[685] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, (Object) null, 5481).isSupported) {
            LinkedList<BaseComponent> linkedList = pendingReleases;
            if (linkedList != null) {
                for (BaseComponent next : linkedList) {
                    try {
                        next.release();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                pendingReleases.clear();
                pendingReleases = null;
            }
        }
    }
}
