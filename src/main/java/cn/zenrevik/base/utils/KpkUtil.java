/*
 * Wraps a native library that provides fetch, isKpk and kpk, loading it once when the class
 * initializes and keeping whether the load worked. fetchInBackground queues fetch as an immediate
 * pool job, and isNewKpkEnabled asks isKpk only while an app config flag allows it. Both Java
 * helpers first check a bit in SwordSwitches.switches1; when it is set and SwordProxy reports the
 * call supported, their own body is skipped or replaced.
 */
package cn.zenrevik.base.utils;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.natives.NativeLibLoadHelper;
import cn.zenrevik.base.thread.KwThreadPool;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KpkUtil {
    private static final boolean loaded;

    static {
        // Runs once at class initialization, and its result is the only record of whether the
        // native methods below can be called.
        loaded = NativeLibLoadHelper.simpleLoad("kpk");
    }

    /** Whether the native library loaded; without it none of the native methods here can run. */
    public static boolean isLoaded() {
        return loaded;
    }

    public static native void fetch();

    public static native boolean isKpk();

    public static native String kpk(String str);

    /**
     * 在后台线程中异步调用 fetch
     */
    public static void fetchInBackground(){
        byte[] switches1 = SwordSwitches.switches1;
        // When this guard fires no job is queued at all; the job then repeats a guard of its own
        // before it calls fetch.
        if (switches1 != null && (switches1[1210] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 9684).isSupported) {
            return;
        }
        KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1209] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 9678).isSupported) {
                    return;
                }
                KpkUtil.fetch();
            }
        });
    }

    /**
     * 配置开关开启时返回 isKpk() 的结果
     *
     * @return 开关默认开启；关闭时返回 false
     */
    public static boolean isNewKpkEnabled() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1210] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 9688);
            if (result.isSupported) {
                // A proxy result replaces the whole answer, so the config flag is not consulted.
                return (Boolean) result.result;
            }
        }
        // With the key unset, the default true lets isKpk's native answer decide.
        if (ConfigManager2.getBoolean("appconfig", "key_isnew_kpk", true)) {
            return isKpk();
        }
        return false;
    }

}
