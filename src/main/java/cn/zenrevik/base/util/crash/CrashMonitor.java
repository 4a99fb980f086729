package cn.zenrevik.base.util.crash;

import android.content.Context;

/**
 * 崩溃信息监控
 */
public interface CrashMonitor {

    /**
     * 启动收集信息
     *
     * @param context     上下文
     * @param processName 进程名称
     */
    void start(Context context, String processName);

    /**
     * 更新进程信息
     *
     * @param context     context
     * @param processName processName
     */
    void update(Context context, String processName);

    /**
     * @param context     context
     * @param processName processName
     */
    void stop(Context context, String processName);
}
