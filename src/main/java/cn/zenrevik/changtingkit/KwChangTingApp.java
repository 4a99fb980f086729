/*
 * Wraps another BaseKuwoApp, forwarding the app key, notification and Application lookups to it,
 * and on creation initialises AppContext according to which process is running. onCreate runs the
 * base setup first. It then checks for the main process, and only after that for a process whose
 * name ends in the :ct suffix. Each process therefore gets at most one of the two AppContext
 * initialisations, and any other process gets none. Every method first checks a bit in
 * SwordSwitches.switches1; when that bit is set and SwordProxy reports support, the proxy's result
 * is used and the normal body is skipped.
 */
package cn.zenrevik.changtingkit;

import android.app.Application;
import android.app.Notification;
import android.text.TextUtils;

import c0.AppContext;

import cn.zenrevik.base.BaseKuwoApp;
import cn.zenrevik.base.util.ProcessInfoUtil;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KwChangTingApp extends BaseKuwoApp {


    //长听进程名的后缀
    private static final String PROCESS_SUFFIX = ":ct";

    /**
     * The same object is also handed to the superclass constructor; the overrides below read it
     * from this field.
     */
    private BaseKuwoApp delegate;

    public KwChangTingApp(BaseKuwoApp delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public String getAppKey() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1242] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9944);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return delegate.getAppKey();
    }

    @Override
    public Notification createNotification() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1243] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9946);
            if (result.isSupported) {
                return (Notification) result.result;
            }
        }
        return delegate.createNotification();
    }

    @Override
    public Application getApplication() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1242] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9942);
            if (result.isSupported) {
                return (Application) result.result;
            }
        }
        return delegate.getApplication();
    }

    public boolean isMainProcess() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1244] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9954);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The app key is used as the expected main-process name. When it is null or empty, the
        // check falls back to ProcessInfoUtil.isMainProcess.
        String mainProcessName = getAppKey();
        boolean mainProcess = TextUtils.isEmpty(mainProcessName) ?
                ProcessInfoUtil.isMainProcess(getApplication()) :
                ProcessInfoUtil.isCurrentProcess(getApplication(), mainProcessName);

        return mainProcess;
    }

    public boolean isChangTingProcess() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1244] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9956);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String xusherProcessName =
                ProcessInfoUtil.getProcessName(getApplication(),
                        android.os.Process.myPid());
        // True only for a non-empty name ending in ":ct". For example, a process named app:ct
        // gives true, while app alone or an unknown (empty) name gives false.
        boolean isCarProcess =
                !TextUtils.isEmpty(xusherProcessName) &&
                        xusherProcessName.endsWith(PROCESS_SUFFIX);
        return isCarProcess;
    }


    @Override
    public void onCreate() {
        byte[] switches1 = SwordSwitches.switches1;
        // A supported proxy result skips the whole method, including super.onCreate and both
        // AppContext initialisations.
        if (switches1 != null && (switches1[1242] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 9938).isSupported) {
            return;
        }
        super.onCreate();
        // Main is tested first, so a process that also ends in :ct still takes the main
        // initialisation.
        if (isMainProcess()) {
            AppContext.init(delegate, false);
        } else if (isChangTingProcess()) {
            AppContext.initChangTingProcess(delegate);
        }

    }


}
