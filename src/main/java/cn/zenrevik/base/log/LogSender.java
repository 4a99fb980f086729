package cn.zenrevik.base.log;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.listener2.Cancellable;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.NativeApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import crypto.AesDecryptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.Deflater;

/**
 * 日志发送：实时日志在独立的日志线程中发送，客户端日志在线程池中压缩后发送<br/>
 */
public class LogSender {

    public static final String TAG = "LogSender";

    private LogThread logThread = null;

    public synchronized void ensureThreadStarted() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1054] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 8438).isSupported) {
            return;
        }
        if (logThread == null) {
            logThread = new LogThread();
        }
        if (!logThread.isAlive()) {
            logThread.start();
        }
    }

    public boolean postRealtimeLog(String content, boolean shouldDirectSend) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1055] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{content, shouldDirectSend}, this, 8441);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (logThread != null && logThread.getHandler() != null) {
            try {
                Message msg = Message.obtain();
                if (shouldDirectSend) {
                    msg.what = 1;
                } else {
                    msg.what = 2;
                }
                msg.obj = content;
                logThread.getHandler().sendMessage(msg);
                return true;
            } catch (Exception e) {
                KwLegacyLog.recordException(e);
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean sendClientLogAsync(final File clientLogFile) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1055] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(clientLogFile, this, 8445);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1049] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 8394).isSupported) {
                    return;
                }
                final boolean ret = sendClientLogFile(clientLogFile);
                MessageDispatcher.getInstance().addDefaultListener(MessageType.LOG_SENDER, new MessageDispatcher.TypedListener<Cancellable>() {
                    @Override
                    public void call() {
                        byte[] switches12 = SwordSwitches.switches1;
                        if (switches12 != null && (switches12[1048] >> 0 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 8385).isSupported) {
                            return;
                        }
                        listener.setCancelled(ret);
                    }
                });
            }
        });
        return true;
    }

    /**
     * 同步发送日志，需要在子线程中调用
     */
    private static boolean sendClientLogFile(File fileToSend) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1057] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(fileToSend, null, 8457);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (!fileToSend.exists() || fileToSend.length() == 0) {
            return false;
        }
        final int MAX_LOG_SIZE = 5 * 1024 * 1024;
        int size = (int) Math.min((int) fileToSend.length(), MAX_LOG_SIZE);
        KwLegacyLog.infoLegacy(TAG, "[synSendClientLog] read size = " + size);

        Deflater compresser = new Deflater(Deflater.DEFAULT_COMPRESSION);
        FileInputStream fis = null;
        byte[] result;
        try {

            fis = new FileInputStream(fileToSend);
            byte[] buffer = new byte[size];
            fis.read(buffer);

            compresser.setInput(buffer);
            compresser.finish();
            size = compresser.deflate(buffer);
            KwLegacyLog.infoLegacy(TAG, "[synSendClientLog] after compress = " + size);
            if (size <= 0)
                return false;

            result = new byte[size];
            System.arraycopy(buffer, 0, result, 0, size);

        } catch (Exception e) {
            KwLegacyLog.recordException(e);

            return false;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        String url = NativeApi.getClientLogUrl();
        KwLegacyLog.infoLegacy(TAG, "[synSendClientLog] url: " + url);

        HttpSession session = new HttpSession();
        final int CLIENT_LOG_TIMEOUT = 10 * 1000; // 10s
        session.setTimeout(CLIENT_LOG_TIMEOUT);
        session.setNoCache(true);
        HttpResult hr = session.post(url, result);
        if (hr == null) {
            KwLegacyLog.infoLegacy(TAG, "[synSendRealtimeLog] send realtime log failed! ret null");
            return false;
        } else if (!hr.isOk()) {
            KwLegacyLog.infoLegacy(TAG, "[synSendClientLog] send client log failed! desc = " + hr.errorDescribe);
        } else {
            KwLegacyLog.infoLegacy(TAG, "[synSendClientLog] send client log success! data = " + hr.getDataString());
        }

        return hr.isOk();
    }

    /**
     * 同步发送日志，需要在子线程中调用
     */
    private static boolean sendRealtimeLog(String content, boolean shouldDirectSend) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1056] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{content, shouldDirectSend}, null, 8451);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        String url = NativeApi.getRealtimeLogUrl(shouldDirectSend);
        String log = AesDecryptor.encrypt(content, "utf-8", null);

        HttpSession session = new HttpSession();
        final int REALTIME_LOG_TIMEOUT = 10 * 1000;
        session.setTimeout(REALTIME_LOG_TIMEOUT);
        session.setNoCache(true);
        HttpResult hr = session.post(url, log.getBytes());
        if (hr == null) {
            KwLegacyLog.infoLegacy(TAG, "[synSendRealtimeLog] send realtime log failed! ret null");
            return false;
        } else if (!hr.isOk()) {
            KwLogManager.error(TAG, "[synSendRealtimeLog] send realtime log failed! desc = " + hr.errorDescribe);
        } else {
            KwLogManager.info(TAG, "[实时日志] send success data = " + content);
        }
        return hr.isOk();
    }

    @SuppressLint("HandlerLeak")
    private static class LogThread extends Thread {

        private volatile Handler handler = null;

        private volatile boolean prepared = false;

        public LogThread() {
            setName("LogThread");
        }

        public Handler getHandler() {
            return handler;
        }

        @Override
        public void run() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1052] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 8420).isSupported) {
                return;
            }
            Looper.prepare();
            handler = new Handler() {
                @Override
                public void handleMessage(final Message msg) {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1051] >> 3 & 1) > 0
                            && SwordProxy.proxyOneArg(msg, this, 8412).isSupported) {
                        return;
                    }
                    int what = msg.what;
                    if (what == 1 || what == 2) {
                        try {
                            final String content = (String) msg.obj;
                            final boolean ret = sendRealtimeLog(content, what == 1);
                            final String logError = LogDef.parseActValue(content);
                            MessageDispatcher.getInstance().addDefaultListener(MessageType.LOG_SENDER, new MessageDispatcher.TypedListener<Cancellable>() {
                                @Override
                                public void call() {
                                    byte[] switches12 = SwordSwitches.switches1;
                                    if (switches12 != null && (switches12[1050] >> 3 & 1) > 0
                                            && SwordProxy.proxyOneArg(null, this, 8404).isSupported) {
                                        return;
                                    }
                                    listener.setCancelledWithReason(ret, logError);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

            };
            prepared = true;
            Looper.loop();
        }

        @Override
        public synchronized void start() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1052] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 8418).isSupported) {
                return;
            }
            super.start();
            while (!prepared) {
                try {
                    sleep(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
