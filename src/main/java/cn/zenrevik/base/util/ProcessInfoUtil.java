/*
 * Finds the name of a process by pid and tells whether the running process is the main one.
 * getCurrentProcessName tries three sources in turn and caches the first non-empty answer in
 * currentProcessName. getProcessName(context, pid) reuses that cache for its own pid and otherwise
 * searches ActivityManager's list of running processes. isCurrentProcess and isMainProcess build
 * on getProcessName, so once the name has been found every check compares against the same cached
 * value.
 */
package cn.zenrevik.base.util;

import app.AppContext;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.util.List;

/**
 * Names of the app's processes. The main process is the one named after the package; others
 * carry a suffix such as ":ct".
 */
public class ProcessInfoUtil {
    /**
     * Cached name of this process, written only with a non-empty value, so an empty result is
     * looked up again on the next call.
     */
    private static String currentProcessName;

    /**
     * Name of the running process with this pid, or "" when it is not found.
     */
    public static String getProcessName(Context context, int pid) {
        // The own pid is answered first from the cache or the three-source lookup. The
        // ActivityManager search below runs only when that yields "", and it then needs a context.
        if (pid == Process.myPid()) {
            String current = getCurrentProcessName();
            if (!TextUtils.isEmpty(current)) {
                return current;
            }
        }
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid && info.processName != null) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    /**
     * Name of this process, or "" when it cannot be read.
     */
    public static synchronized String getCurrentProcessName() {
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }
        String name = null;
        // Application.getProcessName exists only from API 28, so older systems go straight to
        // /proc.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name)) {
            name = readCmdline();
        }
        if (TextUtils.isEmpty(name)) {
            Context context = AppContext.getContext();
            if (context != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
                if (processes != null) {
                    int pid = Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info.pid == pid) {
                            name = info.processName;
                            break;
                        }
                    }
                }
            }
        }
        // Nothing is cached on failure, so a later call tries all sources again, for example once
        // AppContext holds a context.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        currentProcessName = name;
        return name;
    }

    public static String getProcessName() {
        return getCurrentProcessName();
    }

    private static String readCmdline() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            // /proc/self/cmdline holds the command line as NUL-separated arguments, the first
            // being the process name; bytes past 256 are not read.
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            // Stops at the first NUL, so "com.x:ct\0" gives end 8 and the name "com.x:ct". When
            // read returns -1 on an empty file, end stays 0 and null is returned.
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end, "UTF-8").trim() : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Whether this process carries the given name.
     */
    public static boolean isCurrentProcess(Context context, String processName) {
        String current = getProcessName(context, Process.myPid());
        // An empty processName never matches, even when the current name is also "".
        return !TextUtils.isEmpty(processName) && processName.equals(current);
    }

    /**
     * Whether this is the main process, the one named after the package.
     */
    public static boolean isMainProcess(Context context) {
        // Example: with package "com.x", the process "com.x" is main while "com.x:ct" is not,
        // since the names are compared whole.
        return context != null && isCurrentProcess(context, context.getPackageName());
    }
}
