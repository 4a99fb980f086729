/*
 * Wraps the Mars xlog Log facade as a process-wide singleton. mount derives a subdirectory from
 * the process name, then loads the native libraries and opens the file appender on a KwThreadPool
 * thread. It also starts a timer whose onTick forces a synchronous flush. release stops that
 * timer, flushes, and closes the appender, again on a pool thread. Most methods first check their
 * own SwordSwitches bit and return, or return the SwordProxy result, when that result is
 * supported.
 */
package cn.zenrevik.base.log.xlog;

import android.text.TextUtils;

import cn.zenrevik.application.App;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.ElapsedTimer;
import cn.zenrevik.base.util.NativeLibLoader;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

public class XLogManager implements ElapsedTimer.TickListener {

    private static final String TAG = "XLogBoost";

    static {
        StringDecoder.decode("ml5dpw==\n", "4jIywJtJjsQ=\n");
        StringDecoder.decode("AExPwYeF1hEHFxHMgoXRSFVOTcjShYURBhkQzoCNhBgDGU3L1YqMHwNNSJ3W2dEYARgeyofZhkwB\nSRGZ1NyGHg5MGsHTjoAeAhwfzYKLjUpUFx/Khd6GTQMdTMrRjoYeVUwZnoTZ0B1TTBybh4XSHQJO\nG8vYjoZLA0tIzYKPjUg=\n",
                "Ny8p+OG9tCk=\n");
    }

    /**
     * Static, but it is assigned in the constructor and cleared in release(). After release(), a
     * later mount() call on the same singleton creates a new timer.
     */
    private static ElapsedTimer timer;

    /**
     * Runs once, when SingletonHolder is first initialized, so the first timer is created on the
     * first getInstance call, not on mount.
     */
    private XLogManager() {
        timer = new ElapsedTimer(this);
    }

    /**
     * The JVM initializes this holder class, and so builds INSTANCE, only on first access and only
     * once, even when several threads call getInstance together.
     */
    private static final class SingletonHolder {
        private static final XLogManager INSTANCE = new XLogManager();
    }

    public static XLogManager getInstance() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1083] >> 7 & 1) > 0) {
            SwordProxyResult pres = SwordProxy.proxyOneArg(null, null, 8672);
            if (pres.isSupported)
                return (XLogManager) pres.result;
        }
        return SingletonHolder.INSTANCE;
    }

    public void flush() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1085] >> 5 & 1) > 0) {
            SwordProxyResult pres = SwordProxy.proxyOneArg(null, this, 8686);
            if (pres.isSupported)
                return;
        }
        // Uses the plain appenderFlush call, unlike onTick, which calls appenderFlushSync(true).
        Log.appenderFlush();
    }

    public String getLogDir() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1087] >> 5 & 1) > 0) {
            SwordProxyResult pres = SwordProxy.proxyOneArg(null, this, 8702);
            if (pres.isSupported)
                return (String) pres.result;
        }
        // mount uses this same base directory and appends the process namespace to it.
        return PathUtils.getDir(29);
    }

    /**
     * Returns the base directory, not a file path. It has no SwordSwitches check of its own and
     * relies on the one in getLogDir.
     */
    public String getLogPath() {
        return getLogDir();
    }

    /**
     * @param progress the process name
     */
    public void mount(String progress) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1084] >> 0 & 1) > 0) {
            SwordProxyResult pres = SwordProxy.proxyOneArg(progress, this, 8673);
            if (pres.isSupported)
                return;
        }
        // This local shadows the static NAME_SPACE constant below; it holds the extracted
        // namespace, such as "service" or "app".
        String NAME_SPACE = extractNameSpace(progress);
        // The namespace is appended directly, with no separator inserted. This cacheDir is later
        // passed to Xlog.open as both the cache and the log directory.
        String cacheDir = PathUtils.getDir(29) + NAME_SPACE;
        // Library loading and the open run on a pool thread, so mount returns before logging
        // reaches the file.
        KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
            @Override
            public void run() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1082] >> 7 & 1) > 0) {
                    SwordProxyResult pres = SwordProxy.proxyOneArg(null, this, 8664);
                    if (pres.isSupported)
                        return;
                }
                Log.i(TAG, "mount loadLibrary start");
                // c++_shared is loaded before kwmarsxlog, and both are loaded before Xlog.open,
                // which calls into that native code.
                NativeLibLoader.load("c++_shared");
                NativeLibLoader.load("kwmarsxlog");
                Xlog.open(false, 1, 0, cacheDir, cacheDir, "xlog",
                        "7cf9f8b80884c8eabad038181696a00146d347864bae7de16772fd2e6f8a5a279c3923475365c69cc862dc2d42e20327bc0fedd4dc5cf8f45a23932b4da5c29a");
                // Installed after open, so the Log facade's calls are routed into the appender
                // that was just opened.
                Log.setLogImp(new Xlog());
                // Runs last so the console setting reaches the newly installed implementation. The
                // console is opened unless App reports it disabled.
                setConsoleLogOpen(!App.getInstance().isConsoleLogDisabled());
            }
        });
        // Logs through android.util.Log because at this point the pool thread may not yet have
        // opened the xlog appender.
        android.util.Log.i(TAG, StringUtils.format("mount progress:%s cacheDir:%s namespace:%s", progress, cacheDir, NAME_SPACE));
        if (timer == null) {
            timer = new ElapsedTimer(this);
        }
        // Passes 180000 ms (3 × 60 × 1000) to the timer whose ticks call onTick. A second mount
        // calls start again on the same timer.
        timer.start(3 * 60 * 1000);
    }


    public void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1086] >> 6 & 1) > 0) {
            SwordProxyResult pres = SwordProxy.proxyOneArg(null, this, 8695);
            if (pres.isSupported)
                return;
        }
        // Stopped and cleared first, so no further tick flushes after this point and a later mount
        // builds a fresh timer.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        // flush is called before closeAppender so buffered lines are handed on first; the close
        // itself still runs later on a pool thread.
        flush();
        closeAppender();
    }

    public void setConsoleLogOpen(boolean open) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1085] >> 3 & 1) > 0) {
            SwordProxyResult pres = SwordProxy.proxyOneArg(open, this, 8684);
            if (pres.isSupported)
                return;
        }
        android.util.Log.i(TAG, "setConsoleLogOpen open:" + open);
        Log.setConsoleLogOpen(open);
    }

    public void closeAppender() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1086] >> 3 & 1) > 0) {
            SwordProxyResult pres = SwordProxy.proxyOneArg(null, this, 8692);
            if (pres.isSupported)
                return;
        }
        // The close runs on a pool thread, so this method, and release, return before the appender
        // is closed.
        KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
            @Override
            public void run() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1083] >> 1 & 1) > 0) {
                    SwordProxyResult pres = SwordProxy.proxyOneArg(null, this, 8666);
                    if (pres.isSupported)
                        return;
                }
                Log.appenderClose();
            }
        });
    }

    private static final String NAME_SPACE = "unknown";

    /**
     * For example, "cn.zenrevik:service" gives "service", and "cn.zenrevik" gives "app". A null or empty
     * progress gives "unknown", and any exception gives "exception".
     */
    private String extractNameSpace(String progress) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1084] >> 5 & 1) > 0) {
            SwordProxyResult pres = SwordProxy.proxyOneArg(progress, this, 8678);
            if (pres.isSupported)
                return (String) pres.result;
        }
        if (TextUtils.isEmpty(progress)) {
            return NAME_SPACE;
        }
        String nameSpace;
        try {
            // split drops trailing empty strings, so "cn.zenrevik:" yields one part and the
            // namespace "app", while "a:b:c" yields "c".
            String[] subStrs = progress.split(":");

            //主进程的命名空间为app
            nameSpace = subStrs.length > 1 ? subStrs[subStrs.length - 1] : "app";

        } catch (Exception e) {
            KwLogManager.error(TAG, " m:extractNameSpace " + e.getMessage());
            nameSpace = "exception";
        }
        return nameSpace;
    }

    @Override
    public void onTick(ElapsedTimer timer) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1087] >> 2 & 1) > 0) {
            SwordProxyResult pres = SwordProxy.proxyOneArg(timer, this, 8699);
            if (pres.isSupported)
                return;
        }
        // A blocking flush on each tick, so buffered lines are written out without waiting for an
        // explicit flush. The timer parameter shadows the static field of the same name.
        Log.appenderFlushSync(true);
    }
}
