package cn.zenrevik.base.log.sevicelevel;

import android.text.TextUtils;

import cn.zenrevik.base.log.sevicelevel.bean.LogItem;
import cn.zenrevik.base.log.sevicelevel.bean.TextLog;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 离线缓存文件的管理
 */
class LogFileStore {
    /**
     * 离线日志缓存文件后缀
     */
    private static final String FILE_SUFFIX = ".dat";

    //未过期的日志文件过滤
    private static FileFilter validFileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[1060] >> 5) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(pathname, this, 8486);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }
            return isExpired(pathname) == false;
        }
    };

    //过期的日志文件过滤
    private static FileFilter expiredFileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr != null && ((bArr[1061] >> 2) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(pathname, this, 8491);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }
            return isExpired(pathname);
        }
    };

    /**
     * 清除过期的离线日志文件
     */
    public static boolean clearExpiredFiles() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1066] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 8533);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        File[] files = new File(PathUtils.getDirPath(12)).listFiles(expiredFileFilter);
        if (files != null) {
            for (File f : files) {
                FileUtils.deletePath(f.getAbsolutePath());
            }
            return true;
        }
        return false;
    }

    /**
     * 删除从文件中读取的离线日志
     */
    public static boolean deleteOfflineLog(TextLog log) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1065] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(log, null, 8526);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return FileUtils.deletePath(log.getText());
    }

    /**
     * 加载离线缓存日志文件
     *
     * @return 日志列表
     */
    public static List<TextLog> loadOfflineLogs() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1063] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 8507);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        List<File> logFiles = listLogFiles();
        if (logFiles == null)
            return null;
        List<TextLog> offlineLogs = new ArrayList<TextLog>();
        for (File f : logFiles) {
            TextLog offlineLog = new TextLog(f.getAbsolutePath());
            offlineLogs.add(offlineLog);
        }
        if (offlineLogs.size() > 0) {
            return offlineLogs;
        } else {
            return null;
        }
    }

    /**
     * 查找日志文件
     */
    private static List<File> listLogFiles() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1066] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 8531);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        File[] files = new File(PathUtils.getDirPath(12)).listFiles(validFileFilter);
        return files == null ? null : Arrays.asList(files);
    }

    /**
     * 是否存在离线缓存的日志
     */
    public static boolean hasOfflineLogs() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1066] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 8535);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        File[] files = new File(PathUtils.getDirPath(12)).listFiles(validFileFilter);
        return files != null && files.length > 0 ? true : false;
    }

    /**
     * 判断文件是否过期
     */
    private static boolean isExpired(File pathname) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1066] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(pathname, null, 8536);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (pathname != null && pathname.isFile()) {
            String fileName = pathname.getName();
            if (!fileName.endsWith(FILE_SUFFIX) || !fileName.contains("_")) {
                return true;
            }
            fileName = fileName.replace(FILE_SUFFIX, "");
            String[] items = fileName.split("_");
            if (!TextUtils.isDigitsOnly(items[0])) {
                return true;
            }
            long time = StringUtils.toLong(items[0]);
            long now = System.currentTimeMillis();
            Date nowDate = new Date(now);
            Date validDate = new Date(time + 7 * 24 * 60 * 60 * 1000);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(validDate);
            calendar = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            validDate = calendar.getTime();
            if (nowDate.after(validDate) || now < time) {
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * 将日志保存到缓存文件
     */
    public static void saveLog(LogItem item) {
        BufferedOutputStream bos = null;
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1064] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(item, null, 8514).isSupported) {
            String filePath = PathUtils.getDirPath(12) + System.currentTimeMillis() + "_" + item.toLogString().hashCode() + FILE_SUFFIX;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(filePath));
                bos.write(item.toLogString().getBytes());
            } catch (Exception ignore) {
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }
}
