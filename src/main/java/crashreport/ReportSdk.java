/*
 * Keeps all state in static fields, so every caller in the process shares one reporter. init must
 * run first: it stores the callback and config, decides enabled, and installs a chaining
 * uncaught-exception handler only once. startAnrWatchdog depends on the enabled flag that init
 * sets. Crashes go through reportCrash and hangs through reportHang; each filters by text, then
 * calls writeReport. writeReport consults the callback, builds one line per field, writes the file
 * and trims the directory. Setters such as setUserId ignore their Context and only change what
 * later reports carry.
 */
package crashreport;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import crashevent.EventListener;

/**
 * Crash report SDK: when its callback enables it, it catches uncaught Java exceptions and, with the watchdog started
 * by {@link sdkinit.SdkInitializer}, main-thread hangs. Each kept report is written as a text file into the report
 * directory ({@link #setTombstoneDir}), holding the app and device fields set here, the user data, the callback's
 * extra text and custom bytes, and the stack; at most {@link ReportConfig#getMaxCount()} reports are kept. Reports
 * whose text holds a filter string, or that the callback's filterProcess refuses, are dropped.
 */
public final class ReportSdk {

    private static final String TAG = "ReportSdk";
    /** SIGQUIT, the signal the system sends a process that does not respond. */
    private static final int SIGNAL_ANR = 3;

    /**
     * Insertion-ordered, so USER_DATA lines follow the order keys were first put, and a repeated
     * key keeps its place but takes the new value. Every access locks on the map itself.
     */
    private static final Map<String, String> userData = new LinkedHashMap<>();
    /**
     * Copy-on-write lists let a report iterate the filters while another thread adds one, without
     * ConcurrentModificationException.
     */
    private static final List<String> crashFilters = new CopyOnWriteArrayList<>();
    private static final List<String> anrFilters = new CopyOnWriteArrayList<>();

    /**
     * Holds the application context, so this static field does not keep an Activity alive. It is
     * used for the fallback report directory and, before Android P, the process name.
     */
    private static volatile Context appContext;
    private static volatile String appKey;
    private static volatile String userId;
    private static volatile String appVersion;
    private static volatile String deviceId;
    private static volatile String deviceModel;
    private static volatile String appChannel;
    private static volatile String installChannel;
    private static volatile boolean debugMode;
    private static volatile boolean nativeCrashEnabled;
    private static volatile boolean leakCheckEnabled;
    /**
     * Set by setTombstoneDir; while it is null, writeReport falls back to crashreport under the
     * app's files directory.
     */
    private static volatile File reportDir;
    private static volatile ReportCallback callback;
    private static volatile EventListener eventListener;
    /**
     * Replaced only when init gets a non-null config; otherwise the default instance stays.
     */
    private static volatile ReportConfig config = new ReportConfig();
    /**
     * Recomputed on every init. reportCrash returns at once while it is false, and
     * startAnrWatchdog will not start.
     */
    private static volatile boolean enabled;
    /**
     * Makes repeated init calls install the handler only once, so the handler chain never wraps
     * itself.
     */
    private static volatile boolean handlerInstalled;
    /**
     * Set once the watchdog starts and never cleared, so at most one watchdog runs per process.
     */
    private static volatile Thread watchdog;

    private ReportSdk() {
    }

    /**
     * The Context is unused. A null key or value is stored as is and printed as "null" in the
     * report.
     */
    public static void putUserData(Context context, String key, String value) {
        synchronized (userData) {
            userData.put(key, value);
        }
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void setAppVersion(Context context, String version) {
        appVersion = version;
    }

    public static void setDebugMode(Context context, boolean debug) {
        debugMode = debug;
    }

    public static void setDeviceId(Context context, String id) {
        deviceId = id;
    }

    public static void setDeviceModel(Context context, String model) {
        deviceModel = model;
    }

    public static void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }

    public static void setInstallChannel(Context context, String channel) {
        installChannel = channel;
    }

    /**
     * Crash reports whose text contains {@code filter} are dropped.
     */
    public static void addCrashFilter(String filter) {
        // Null and empty filters are skipped, because an empty string is contained in every stack
        // and would drop every crash.
        if (filter != null && !filter.isEmpty()) {
            crashFilters.add(filter);
        }
    }

    /**
     * Hang events whose main-thread stack contains {@code filter} are dropped.
     */
    public static void addAnrFilter(String filter) {
        if (filter != null && !filter.isEmpty()) {
            anrFilters.add(filter);
        }
    }

    /**
     * Native crash capture and leak checking: recorded in each report header (neither runs without the native
     * library).
     */
    public static void setFlags(boolean nativeCrash, boolean leakCheck) {
        nativeCrashEnabled = nativeCrash;
        leakCheckEnabled = leakCheck;
    }

    /**
     * Directory the reports are written to; {@code clear} deletes the reports already there.
     */
    public static void setTombstoneDir(Context context, String dir, boolean clear) {
        // The result of mkdirs is ignored. If the directory cannot be made, later writes fail and
        // are only logged.
        File f = new File(dir);
        f.mkdirs();
        if (clear) {
            // Deletes every entry, not only reports; File.delete cannot remove a subdirectory that
            // still has contents.
            File[] old = f.listFiles();
            if (old != null) {
                for (File o : old) {
                    o.delete();
                }
            }
        }
        reportDir = f;
    }

    /**
     * Asks the callback whether the SDK is enabled in this process; when it is, uncaught exceptions of every thread
     * are reported before the previous handler runs.
     */
    public static synchronized void init(Context context, String key, ReportCallback reportCallback,
                                         EventListener listener, boolean debug, ReportConfig reportConfig) {
        // A null context is allowed: appContext stays null, and isMainProcess then treats the
        // process as main.
        appContext = context == null ? null : context.getApplicationContext();
        appKey = key;
        callback = reportCallback;
        eventListener = listener;
        debugMode = debug;
        if (reportConfig != null) {
            // A null config keeps the previous one, which on the first call is the default.
            config = reportConfig;
        }
        boolean main = isMainProcess(context);
        // Without a callback the SDK stays disabled and isEnabled is never asked.
        enabled = reportCallback != null && reportCallback.isEnabled(main);
        if (reportCallback != null) {
            reportCallback.onChanged(enabled);
        }
        // A later init can turn enabled off, but the installed handler stays and reportCrash then
        // returns early.
        if (enabled && !handlerInstalled) {
            // The handler present now is captured and called after the report, so any earlier
            // handler still gets the exception.
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    // Any failure while reporting is swallowed, so it cannot stop the previous
                    // handler from running.
                    try {
                        reportCrash(t, e);
                    } catch (Throwable ignored) {
                    }
                    if (previous != null) {
                        previous.uncaughtException(t, e);
                    }
                }
            });
            handlerInstalled = true;
        }
        if (debugMode) {
            Log.i(TAG, "init enabled:" + enabled + " main:" + main);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Starts the main-thread watchdog when the SDK is enabled and hang reports are on in the config.
     */
    public static synchronized void startAnrWatchdog() {
        // Read once. The thread keeps this instance even if a later init replaces config, though
        // setters on it still take effect each round.
        final ReportConfig cfg = config;
        if (!enabled || !cfg.isAnrEnabled() || watchdog != null) {
            return;
        }
        // A task posted to the main looper runs only when the main thread gets back to its message
        // queue.
        final Handler main = new Handler(Looper.getMainLooper());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    // A fresh flag each round serves as both value holder and lock; the posted
                    // task sets it once the main thread runs it.
                    final boolean[] answered = {false};
                    long start = System.currentTimeMillis();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (answered) {
                                answered[0] = true;
                            }
                        }
                    });
                    try {
                        // Gives the main thread timeoutMs to run the task. With the default 5000,
                        // a hang is reported when the task has not run within 5 s.
                        Thread.sleep(Math.max(1L, cfg.getTimeoutMs()));
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop for good, because the watchdog field stays
                        // set and no new thread starts.
                        return;
                    }
                    boolean ok;
                    synchronized (answered) {
                        ok = answered[0];
                    }
                    if (!ok) {
                        // elapse is measured from the post, so it is about timeoutMs plus
                        // scheduling delay. A long hang is reported again every round, since each
                        // round's new task also stays unrun.
                        reportHang(System.currentTimeMillis() - start);
                    }
                    try {
                        Thread.sleep(Math.max(1L, cfg.getCheckIntervalMs()));
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "ReportSdk-watchdog");
        // A daemon thread never keeps the process alive on its own.
        t.setDaemon(true);
        watchdog = t;
        t.start();
    }

    static void reportCrash(Thread thread, Throwable e) {
        if (!enabled) {
            return;
        }
        StringWriter sw = new StringWriter();
        // The full printStackTrace text, causes included, is what the filters, the callback and
        // the STACK section all see.
        e.printStackTrace(new PrintWriter(sw));
        String stack = sw.toString();
        for (String filter : crashFilters) {
            if (stack.contains(filter)) {
                return;
            }
        }
        String errorType = e.getClass().getName();
        // String.valueOf turns a null message into "null". Appending the stack means the
        // callback's errorMsg carries it too.
        String errorMsg = String.valueOf(e.getMessage()) + "\n" + stack;
        writeReport(true, "java", errorType, errorMsg, thread.getName(), stack);
    }

    /**
     * Runs on the watchdog thread while the main thread is still blocked, so the frames show where
     * it is stuck.
     */
    static void reportHang(long elapse) {
        Thread mainThread = Looper.getMainLooper().getThread();
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement el : mainThread.getStackTrace()) {
            // Each frame becomes a tab-indented "at" line, the form printStackTrace uses.
            sb.append("\tat ").append(el).append('\n');
        }
        String trace = sb.toString();
        // A filtered hang reaches neither the listener nor the disk.
        for (String filter : anrFilters) {
            if (trace.contains(filter)) {
                return;
            }
        }
        int pid = Process.myPid();
        long now = System.currentTimeMillis();
        EventListener l = eventListener;
        // The listener hears every unfiltered hang, even one that filterProcess later drops from
        // disk.
        if (l != null) {
            l.onEvent(pid);
            l.onEventDetail(pid, SIGNAL_ANR, now, elapse, true, trace);
        }
        writeReport(false, "anr", "ANR", "main thread blocked " + elapse + "ms", mainThread.getName(), trace);
    }

    private static void writeReport(boolean crash, String logType, String errorType, String errorMsg,
                                    String threadName, String stack) {
        // The explicit directory wins, then the app's private fallback. With neither, the report
        // is silently dropped.
        File dir = reportDir;
        if (dir == null && appContext != null) {
            dir = new File(appContext.getFilesDir(), "crashreport");
        }
        if (dir == null) {
            return;
        }
        int pid = Process.myPid();
        long timestamp = System.currentTimeMillis();
        String processName = currentProcessName();
        ReportCallback cb = callback;
        String extra = null;
        byte[] custom = null;
        if (cb != null) {
            // filterProcess decides first, so the extra-data callbacks run only for kept reports.
            // leakDump and fpsInfo are always passed as null here.
            if (!cb.filterProcess(crash, logType, errorType, errorMsg, pid, timestamp, processName, threadName,
                    null, null)) {
                return;
            }
            extra = cb.getExtraInfo(crash, logType, errorType, errorMsg, pid, timestamp);
            custom = cb.getCustomBytes(crash, logType, errorType, errorMsg, pid, timestamp);
        }
        StringBuilder sb = new StringBuilder();
        // Unset fields print as "null".
        sb.append("APP_KEY:").append(appKey).append('\n');
        sb.append("APP_VERSION:").append(appVersion).append('\n');
        sb.append("APP_CHANNEL:").append(appChannel).append('\n');
        sb.append("INSTALL_CHANNEL:").append(installChannel).append('\n');
        sb.append("DEVICE_ID:").append(deviceId).append('\n');
        sb.append("DEVICE_MODEL:").append(deviceModel != null ? deviceModel : Build.MODEL).append('\n');
        sb.append("USER_ID:").append(userId).append('\n');
        sb.append("DEBUG:").append(debugMode).append('\n');
        sb.append("NATIVE_CRASH:").append(nativeCrashEnabled).append('\n');
        sb.append("LEAK_CHECK:").append(leakCheckEnabled).append('\n');
        // Locks the same map as putUserData, so the loop never sees it change mid-iteration.
        synchronized (userData) {
            for (Map.Entry<String, String> e : userData.entrySet()) {
                sb.append("USER_DATA:").append(e.getKey()).append('=').append(e.getValue()).append('\n');
            }
        }
        sb.append("TYPE:").append(logType).append('\n');
        sb.append("ERROR_TYPE:").append(errorType).append('\n');
        sb.append("PROCESS:").append(processName).append('\n');
        sb.append("PID:").append(pid).append('\n');
        sb.append("THREAD:").append(threadName).append('\n');
        // SimpleDateFormat is not thread-safe, so each report makes its own. The time is in the
        // device's time zone.
        sb.append("TIME:").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(timestamp))
                .append('\n');
        if (extra != null) {
            sb.append("EXTRA:").append(extra).append('\n');
        }
        if (custom != null) {
            // NO_WRAP keeps the Base64 on the single CUSTOM line.
            sb.append("CUSTOM:").append(Base64.encodeToString(custom, Base64.NO_WRAP)).append('\n');
        }
        // STACK comes last, as the only section that spans many lines.
        sb.append("STACK:\n").append(stack);
        // Created here again for the fallback directory, which nothing else creates.
        dir.mkdirs();
        // The name is type_millis_pid.txt, so it is unique only per type, millisecond and process.
        File file = new File(dir, logType + "_" + timestamp + "_" + pid + ".txt");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // A failed write is only logged, and trimming still runs.
            Log.e(TAG, "write report failed: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        trimReports(dir);
    }

    private static void trimReports(File dir) {
        File[] files = dir.listFiles();
        // At least one file is kept, whatever maxCount says. Every file in the directory counts,
        // not only reports.
        int max = Math.max(1, config.getMaxCount());
        if (files == null || files.length <= max) {
            return;
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        // Sorts newest first by modification time, so deletion starts at index max. Example:
        // maxCount 10 with 12 files deletes the two oldest.
        list.sort(new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (int i = max; i < list.size(); i++) {
            list.get(i).delete();
        }
    }

    private static String currentProcessName() {
        // Before P the package name is returned, which makes isMainProcess true whenever a context
        // exists; without a context the name is "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        Context c = appContext;
        return c == null ? "" : c.getPackageName();
    }

    private static boolean isMainProcess(Context context) {
        if (context == null) {
            return true;
        }
        String name = currentProcessName();
        // An unknown (null or empty) name counts as main. Otherwise the name must equal the
        // package name, which is the default process's name.
        return name == null || name.isEmpty() || name.equals(context.getPackageName());
    }
}
