package cn.zenrevik.kwmusiccar.ad;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.listener.NoOpPlayerListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.PathUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import util.StringDecoder;

/**
 * 上报广告日志，发送失败的日志写入文件后再次上报。
 */
public class AdLogReporter {

    private static AdLogThread logThread;

    private static NoOpPlayerListener networkListener;

    private static class AdLogThread extends Thread {
        private Handler handler = null;

        AdLogThread() {
            super("AdServiceLogThread");
        }

        /*
           处理消息
         */
        @Override
        @SuppressLint("HandlerLeak")
        public void run() {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[136] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 1092).isSupported) {
                return;
            }
            Looper.prepare();
            handler = new Handler() {
                //handleMessage为接收到消息时的处理方法
                @Override
                public void handleMessage(Message msg) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches != null && (switches[136] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg(msg, this, 1095).isSupported) {
                        return;
                    }
                    switch (msg.what) {
                        case 1: {
                            // 尝试发送新日志，失败则写入文件
                            LogEntry contents = (LogEntry) msg.obj;
                            if (contents != null && contents.content != null) {
                                // 无网络时需要写文件
                                boolean needWriteFile = true;
                                if (NetworkStateUtil.isAvailable()) {
                                    // 只有在有网的情况下上传成功才不需要写文件
                                    needWriteFile = !sendLog(contents.content, contents.lastLine);
                                }
                                if (needWriteFile) {
                                    writeLogFile(contents.content, contents.lastLine);
                                }
                            }
                            break;
                        }
                        case 2: {
                            // 发送文件中的日志
                            List<LogEntry> logFiles = null;
                            try {
                                logFiles = (List<LogEntry>) msg.obj;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (logFiles != null) {
                                for (LogEntry logFile : logFiles) {
                                    boolean success = false;
                                    if (NetworkStateUtil.isAvailable() && logFile != null && logFile.content != null) {
                                        success = sendLog(logFile.content, logFile.lastLine);
                                    }
                                    if (success) {
                                        // 只有在成功上传到服务器后才需要删除当前文件
                                        deleteLogEntry(logFile);
                                    }
                                }
                            }
                            break;
                        }
                        case 3: {
                            // 检测当前是否有网络
                            if (NetworkStateUtil.isAvailable()) {
                                // 有网则发送
                                flushLogs();
                            } else {
                                // 无网络，10分钟后再检查
                                handler.sendEmptyMessageDelayed(3, 10 * 60 * 1000);
                            }
                            break;
                        }
                        case 4: {
                            // 清理超过7天的日志
                            deleteExpiredLogFiles();
                            break;
                        }
                        case -1: {
                            removeMessages(3);
                        }
                    }
                }
            };
            handler.sendEmptyMessage(3);
            handler.sendEmptyMessage(4);
            Looper.loop();
        }
    }

    private static boolean sendLog(String log, String lastMonitor) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[141] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{log, lastMonitor}, null, 1130);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (log == null) {
            return false;
        }
        HttpSession httpSession = new HttpSession(3000);
        HttpResult res;
        if (lastMonitor != null && lastMonitor.length() > 0) {
            StringDecoder.decode("", "");
            StringBuilder logWithMonitor = new StringBuilder(log);
            if (log.contains("?")) {
                logWithMonitor.append("&").append(lastMonitor);
            } else {
                logWithMonitor.append("?").append(lastMonitor);
            }
            KwLegacyLog.errorLegacy("adLog_logSender", "adLog->" + logWithMonitor.toString());
            res = httpSession.get(logWithMonitor.toString());
        } else {
            res = httpSession.get(log);
        }
        if (res == null) {
            return false;
        }
        return res.isOk();
    }

    static void flushLogs() {
        collectLogsForUpload();
    }

    public static void start() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[139] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 1113).isSupported) {
            return;
        }
        if (logThread == null) {
            logThread = new AdLogThread();
            logThread.start();
            networkListener = new NoOpPlayerListener() {
                @Override
                public void onNetworkStateChanged(boolean networkAvailable, boolean atLogin) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches != null && (switches[136] >> 0 & 1) > 0
                            && SwordProxy.proxyMoreArgs(new Object[]{networkAvailable, atLogin}, this, 1089).isSupported) {
                        return;
                    }
                    if (networkAvailable && logThread.handler != null) {
                        logThread.handler.sendEmptyMessage(3);
                    }
                }
            };
            MessageDispatcher.getInstance().addTypedListener(MessageType.primaryType, networkListener);
        }
    }

    /**
     * @param log         日志内容
     * @param lastMonitor 上次的监控内容，可以为空
     * @return 只要日志已交给日志线程处理就返回true，不管最后有没有成功。
     */
    public static boolean addLog(String log, String lastMonitor) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[140] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{log, lastMonitor}, null, 1123);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (logThread != null && logThread.handler != null&&!TextUtils.isEmpty(log)) {
            Message todoAdd = logThread.handler.obtainMessage();
            todoAdd.what = 1;
            todoAdd.obj = new LogEntry("", log, lastMonitor);
            logThread.handler.sendMessage(todoAdd);
            return true;
        }
        return false;
    }

    public static void stop() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[139] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 1118).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().removeListener(MessageType.primaryType, networkListener);
        if (logThread == null || logThread.handler == null) {
            return;
        }
        logThread.handler.sendEmptyMessage(-1);
    }

    private static final String logDirectory = PathUtils.getDirectory(25);

    private static void writeLogFile(String logContent, String lastMonitor) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[142] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{logContent, lastMonitor}, null, 1137).isSupported) {
            return;
        }
        if (logContent == null) {
            return;
        }
        if (!TextUtils.isEmpty(lastMonitor)) {
            logContent += "\n" + lastMonitor;
        }
        String newFilePath = logDirectory + System.currentTimeMillis() + "_" + logContent.hashCode();
        BufferedOutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(newFilePath));
            outputStream.write(logContent.getBytes());
        } catch (Exception ignored) {
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    static class LogEntry {
        String fileName;
        String content;
        String lastLine;

        public LogEntry(String fileName, String content, String lastLine) {
            this.fileName = fileName;
            this.content = content;
            this.lastLine = lastLine;
        }
    }

    /**
     * 尝试一次性发送所有产生的日志。
     */
    private static void collectLogsForUpload() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[140] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 1127).isSupported) {
            return;
        }
        if (!hasValidLogFiles() || logThread.handler == null) {
            return;
        }
        List<LogEntry> logs = readLogEntries();
        if (logs != null) {
            Message message = logThread.handler.obtainMessage();
            message.what = 2;
            message.obj = logs;
            logThread.handler.sendMessage(message);
        }
    }

    private static boolean hasValidLogFiles() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[141] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 1135);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        File logRoot = new File(logDirectory);
        File[] logFiles = logRoot.listFiles(validFileFilter);
        return logFiles != null && logFiles.length > 0;
    }

    private static List<LogEntry> readLogEntries() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[143] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 1145);
            if (proxyResult.isSupported) {
                return (List<LogEntry>) proxyResult.result;
            }
        }
        List<File> files = listValidLogFiles();
        List<LogEntry> logs = new ArrayList<>();
        for (File file : files) {
            BufferedInputStream inputStream = null;
            try {
                inputStream = new BufferedInputStream(new FileInputStream(file));
                byte[] buf = new byte[256];
                ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    byteOutput.write(buf, 0, len);
                }
                String fileTotalContent = byteOutput.toString();
                String[] lines = fileTotalContent.split("\n");

                StringBuilder log = new StringBuilder();
                String lastLine = "";
                if (lines.length == 1) {
                    log.append(fileTotalContent);
                } else if (lines.length > 1) {
                    for (int i = 0; i < lines.length - 1; i++) {
                        log.append(lines[i]);
                    }
                    lastLine = lines[lines.length - 1];
                }
                logs.add(new LogEntry(file.getName(), log.toString(), lastLine));
            } catch (Exception ignored) {
                // 单个文件读取错误，忽略之并尝试读取后续文件
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        if (logs.size() > 0) {
            return logs;
        } else {
            return null;
        }
    }

    private static boolean deleteLogEntry(LogEntry logEntry) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[144] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(logEntry, null, 1155);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (logEntry == null || logEntry.fileName == null) {
            return false;
        }
        String path = logDirectory + logEntry.fileName;
        return FileUtils.deletePath(path);
    }

    private static List<File> listValidLogFiles() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[144] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 1153);
            if (proxyResult.isSupported) {
                return (List<File>) proxyResult.result;
            }
        }
        File logRoot = new File(logDirectory);
        File[] logFiles = logRoot.listFiles(validFileFilter);
        return Arrays.asList(logFiles);
    }

    private static FileFilter validFileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[135] >> 7 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(pathname, this, 1088);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            return !isExpired(pathname);
        }
    };

    private static FileFilter expiredFileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[142] >> 4 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(pathname, this, 1141);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            return isExpired(pathname);
        }
    };

    private static boolean isExpired(File file) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[145] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(file, null, 1165);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (file == null || !file.isFile()) {
            return true;
        }
        String fileName = file.getName();
        if (!fileName.contains("_")) {
            return true;
        }
        String timeString = fileName.split("_")[0];
        if (TextUtils.isDigitsOnly(timeString)) {
            long timestamp = Long.parseLong(timeString);
            // 是否超时
            long now = System.currentTimeMillis();
            // 防止出现某些时间数据错误
            if (timestamp > now) {
                return true;
            }
            Date today = new Date(now);
            // 仅保留7天内的日志
            // noinspection UnnecessaryLocalVariable
            long sevenDays = 7 * 24 * 60 * 60 * 1000;
            Date targetDate = new Date(timestamp + sevenDays);
            // 今日前的日志（例如，当前一般为第8天产生的日志发送时，第一天的日志到期）
            Calendar target = Calendar.getInstance();
            target.setTime(targetDate);
            Date tomorrow = new GregorianCalendar(
                    target.get(Calendar.YEAR),
                    target.get(Calendar.MONTH),
                    target.get(Calendar.DAY_OF_MONTH)
            ).getTime();
            return !today.before(tomorrow);
        }
        // 不以时间戳开头的日志内容，直接删除
        return true;
    }

    /**
     * 删除过期日志
     *
     * @return 若在“日志”文件夹中成功读取日志并尝试清理，则为true；文件夹未找到返回false。
     */
    private static boolean deleteExpiredLogFiles() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[145] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 1161);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        File logRoot = new File(logDirectory);
        File[] logFiles = logRoot.listFiles(expiredFileFilter);
        if (logFiles != null) {
            for (File expired : logFiles) {
                String filePath = expired.getAbsolutePath();
                FileUtils.deletePath(filePath);
            }
            return true;
        } else {
            return false;
        }
    }

}
