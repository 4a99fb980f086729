package cn.zenrevik.base.log.sevicelevel;

import android.os.Looper;
import android.os.Message;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.listener.NoOpPlayerListener;

import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.bean.LogItem;
import cn.zenrevik.base.log.sevicelevel.bean.TextLog;
import cn.zenrevik.base.util.NetworkStateUtil;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 日志上报实现
 */
public class ServiceLogWorker {

    /**
     * 上报线程，用来上报日志
     */
    static private LogThread worker = new LogThread();
    private static NoOpPlayerListener networkListener = new NoOpPlayerListener() {

        @Override
        public void onNetworkChanged(boolean wifi, boolean newDay) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr == null || ((bArr[1061] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{wifi, newDay}, this, 8495).isSupported) {
                super.onNetworkChanged(wifi, newDay);
                if (wifi && worker.handler != null) {
                    worker.handler.sendEmptyMessage(Task.is_trigger);
                }
            }
        }
    };

    static void triggerOfflineSend() {
        postOfflineLogs();
    }

    /***
     * 记得调用此方法，否则不会掉用线程
     */
    public static void start() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1064] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(null, null, 8519).isSupported) {
            try {
                worker.start();
            } catch (Exception e) {
            }
            MessageDispatcher.getInstance().addTypedListener(
                    MessageType.primaryType, networkListener);
        }
    }

    /**
     * 上报线程
     */
    private static class LogThread extends Thread {
        boolean running = false;
        private android.os.Handler handler = null;

        LogThread() {
            super("ServiceLogThread");
        }

        @Override
        public synchronized void start() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr == null || ((bArr[1062] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 8502).isSupported) {
                if (!worker.running) {
                    super.start();
                } else {
                    KwLegacyLog.traceLegacy("ServiceLogThread", "Thread is running");
                }
            }
        }

        @Override
        public void run() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr == null || ((bArr[1062] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 8504).isSupported) {
                running = true;
                Looper.prepare();
                handler = new android.os.Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        byte[] bArr = SwordSwitches.switches1;
                        if (bArr == null || ((bArr[1062] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(msg, this, 8501).isSupported) {
                            boolean isSend = false;
                            switch (msg.what) {
                                case Task.quit:
                                    KwLogManager.infoPlain("ServiceLog", "[" + Thread.currentThread().getName() + "] exit");
                                    removeMessages(Task.is_trigger);
                                    break;
                                case Task.is_startup:
                                    KwLogManager.infoPlain("ServiceLog", "[" + Thread.currentThread().getName() + "] send log");
                                    LogItem logItem = (LogItem) msg.obj;
                                    if (NetworkStateUtil.isAvailable()) {
                                        isSend = LogSender.sendLog(logItem);
                                    }
                                    KwLogManager.infoPlain("ServiceLog", "isSend: " + isSend);
                                    if (!isSend) {
                                        // 未发送的，先本地缓存，之后再发送
                                        LogFileStore.saveLog(logItem);
                                    }
                                    break;
                                case Task.is_trigger:
                                    KwLogManager.infoPlain("ServiceLog", "[" + Thread.currentThread().getName() + "] check");
                                    if (NetworkStateUtil.isAvailable()) {
                                        ServiceLogWorker.triggerOfflineSend();
                                    }
                                    removeMessages(Task.is_trigger);
                                    handler.sendEmptyMessageDelayed(Task.is_trigger, 10 * 60 * 1000L);
                                    break;
                                case Task.is_trigger_download:
                                    KwLogManager.infoPlain("ServiceLog", "[" + Thread.currentThread().getName() + "] send offline log");
                                    List<TextLog> logList = (List<TextLog>) msg.obj;
                                    if (logList != null) {
                                        for (TextLog logItem2 : logList) {
                                            isSend = false;
                                            if (NetworkStateUtil.isAvailable()) {
                                                isSend = LogSender.sendLog(logItem2);
                                            }
                                            KwLogManager.infoPlain("ServiceLog", "isOfflineSend: " + isSend);
                                            if (isSend) {
                                                LogFileStore.deleteOfflineLog(logItem2);
                                            }
                                        }
                                    }
                                    break;
                                case Task.is_startup_download:
                                    KwLogManager.infoPlain("ServiceLog", "[" + Thread.currentThread().getName() + "] clean");
                                    LogFileStore.clearExpiredFiles();
                                    break;
                                default:
                                    break;
                            }

                        }
                    }
                };
                handler.sendEmptyMessage(Task.is_trigger);
                handler.sendEmptyMessage(Task.is_startup_download);
                Looper.loop();
                running = false;
            }
        }
    }

    ;

    private final static class Task {
        final static int is_trigger = 3;
        final static int is_startup = 1;
        final static int is_trigger_download = 2;
        final static int quit = -1;
        final static int is_startup_download = 4;
    }

    /**
     * 日志安排上报
     */
    public static boolean enqueueLog(LogItem logItem) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1065] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(logItem, null, 8523);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (worker.handler != null) {
            Message m = worker.handler.obtainMessage();
            m.what = Task.is_startup;
            m.obj = logItem;
            worker.handler.sendMessage(m);
            return true;
        }
        return false;
    }

    /**
     * 调度离线日志上报
     */
    private static void postOfflineLogs() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1065] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, null, 8528).isSupported) {
            if (LogFileStore.hasOfflineLogs() && worker.handler != null) {
                List<TextLog> logList = LogFileStore.loadOfflineLogs();
                if (logList != null) {
                    Message m = worker.handler.obtainMessage();
                    m.what = Task.is_trigger_download;
                    m.obj = logList;
                    worker.handler.sendMessage(m);
                }
            }
        }
    }
}
