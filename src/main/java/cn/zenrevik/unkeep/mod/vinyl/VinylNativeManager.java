/*
 * Starts and stops the native vinyl library through JniManager, on one process-wide instance,
 * running both native calls as IMMEDIATELY jobs on a worker thread. init() checks device support
 * and the inited and initing flags before it queues work, and the worker records success only when
 * kwInit returns 0. release() queues kwunInit and clears inited. init, release and each queued
 * Runnable first let SwordProxy take over the call, and run their own body only when it does not.
 */
package cn.zenrevik.unkeep.mod.vinyl;

import android.os.Build;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.CpuAbi;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.tv.service.remote.downloader.kw.JniManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VinylNativeManager {
    private static final String TAG = "VinlyNativeMgr";
    private static final VinylNativeManager INSTANCE = new VinylNativeManager();
    /**
     * Written only by the worker jobs: true after kwInit returned 0, false after a failed init or
     * after release().
     */
    private boolean inited = false;
    /**
     * True while a worker is inside kwInit, so an init() call made in that time only logs and
     * returns instead of queueing another job.
     */
    private boolean initing = false;

    public static VinylNativeManager getInstance() {
        return INSTANCE;
    }

    private VinylNativeManager() {
    }

    public void init() {
        // Hotfix hook: a patch may take over this call
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1727] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13823).isSupported) {
            // Native vinyl support is only set up on CPU ABI type 4 with its libraries loaded; other
            // devices just log and return.
            if (!CpuAbi.isSupportedType(4) || !JniManager.isLoaded()) {
                KwLogManager.infoPlain(TAG, "不支持黑胶");
            } else if (this.inited) {
                KwLogManager.infoPlain(TAG, "inited");
            } else if (this.initing) {
                KwLogManager.infoPlain(TAG, "initing");
            } else {
                // Native initialisation runs on a worker thread
                KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        byte[] bArr2 = SwordSwitches.switches1;
                        if (bArr2 == null || ((bArr2[1727] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13820).isSupported) {
                            // Checked again on the worker thread, because two init() calls can
                            // both queue a job before either one sets initing; a job that finds
                            // inited already true does nothing.
                            if (!VinylNativeManager.this.inited) {
                                VinylNativeManager.this.initing = true;
                                KwLogManager.error(VinylNativeManager.TAG, "start init");
                                int kwInit = JniManager.kwInit("0", DeviceUtils.getUniqueId(), Build.VERSION.RELEASE, "kwcm", "");
                                KwLogManager.error(VinylNativeManager.TAG, "init ret = " + kwInit);
                                // Any non-zero return leaves inited false, so a later init() call
                                // tries again.
                                VinylNativeManager.this.inited = kwInit == 0;
                                VinylNativeManager.this.initing = false;
                            }
                        }
                    }
                });
            }
        }
    }

    public void release() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1728] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13825).isSupported) {
            KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    byte[] bArr2 = SwordSwitches.switches1;
                    if (bArr2 == null || ((bArr2[1727] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13819).isSupported) {
                        // Runs whatever the value of inited, so it is still called after a failed
                        // init; clearing inited afterwards lets init() set up the native side
                        // again.
                        JniManager.kwunInit("0", DeviceUtils.getUniqueId(), Build.VERSION.RELEASE);
                        KwLogManager.error(VinylNativeManager.TAG, "release");
                        VinylNativeManager.this.inited = false;
                    }
                }
            });
        }
    }
}
