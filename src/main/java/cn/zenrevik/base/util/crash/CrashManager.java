package cn.zenrevik.base.util.crash;

import android.content.Context;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CrashManager {

    private static volatile CrashMonitor delegate = null;


    /**
     * 初始化崩溃等信息
     *
     * @param context      context
     * @param processName  进程名称
     * @param monitorOpt   监控选择
     */
    public synchronized static void init(Context context, String processName, int monitorOpt) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[80] >> 6) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[] {context, processName, monitorOpt}, null,
                    647);
            if (sp.isSupported) {
                return;
            }
        }
        if (delegate != null) {
            return;
        }
        if (monitorOpt == 1) {
            delegate = new CrashMonitorImpl();
        }
        if (delegate != null) {
            delegate.start(context, processName);
        }
    }

    /**
     * 更新进程名称
     * @param context context
     * @param processName 进程名称
     */
    public static void update(Context context, String processName) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[82] >> 0) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[] {context, processName}, null,
                    657);
            if (sp.isSupported) {
                return;
            }
        }
        if (delegate != null) {
            delegate.update(context, processName);
        }
    }


    /**
     * 交给监控实现的 stop 处理
     *
     * @param context     context
     * @param processName processName
     */
    public static void stop(Context context, String processName) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[82] >> 5) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[] {context, processName}, null,
                    662);
            if (sp.isSupported) {
                return;
            }
        }
        if (delegate != null) {
            delegate.stop(context, processName);
        }
    }
}
