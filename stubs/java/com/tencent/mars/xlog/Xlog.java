/*
 * Stand-in for Tencent Mars xlog's native appender (libmarsxlog cannot load on the JVM): open() chooses the level,
 * the mode (0 buffered, 1 written at once), the directory and the file name prefix; lines are appended in plain
 * text to <logDir>/<prefix>_<yyyyMMdd>.xlog, one file a day. The public key of the native format is not used: the
 * files are not encrypted or compressed. With the console open, lines also go to android.util.Log.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog {

    private static final int BUFFER_LIMIT = 16 * 1024;
    private static final char[] LEVEL_CHARS = {'V', 'D', 'I', 'W', 'E'};

    private static final Object LOCK = new Object();
    private static int level = Log.LEVEL_INFO;
    private static boolean sync = false;
    private static String logDir;
    private static String namePrefix = "xlog";
    private static boolean opened = false;
    private static final StringBuilder buffer = new StringBuilder();

    private volatile boolean consoleOpen = false;

    public Xlog() {
    }

    /**
     * @param isLoadLib whether to load the native library (nothing to load here)
     * @param level     lowest level written
     * @param mode      0 buffered, 1 written at once
     * @param cacheDir  directory for the buffer (not used: the buffer is in memory)
     * @param logDir    directory of the log files
     * @param nameprefix file name prefix
     * @param pubkey    key of the native encrypted format (not used)
     */
    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir, String nameprefix,
                            String pubkey) {
        synchronized (LOCK) {
            Xlog.level = level;
            Xlog.sync = mode == 1;
            Xlog.logDir = logDir;
            if (nameprefix != null && nameprefix.length() > 0) {
                Xlog.namePrefix = nameprefix;
            }
            if (logDir != null) {
                new File(logDir).mkdirs();
            }
            opened = true;
        }
    }

    void logWrite(int lvl, String tag, String msg) {
        if (consoleOpen) {
            android.util.Log.println(android.util.Log.VERBOSE + Math.max(0, Math.min(lvl, 4)), tag, String.valueOf(msg));
        }
        synchronized (LOCK) {
            if (!opened || lvl < level) {
                return;
            }
            buffer.append('[').append(LEVEL_CHARS[Math.max(0, Math.min(lvl, 4))]).append("][")
                    .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                    .append("][").append(android.os.Process.myPid()).append(", ").append(Thread.currentThread().getId())
                    .append("][").append(tag).append("] ").append(msg).append('\n');
            if (sync || buffer.length() >= BUFFER_LIMIT) {
                writeBuffer();
            }
        }
    }

    /**
     * isSync is ignored and the buffer is always written before returning, whereas Mars's
     * appenderFlush(false) does not wait for the write.
     */
    void appenderFlush(boolean isSync) {
        synchronized (LOCK) {
            writeBuffer();
        }
    }

    void appenderClose() {
        synchronized (LOCK) {
            writeBuffer();
            opened = false;
        }
    }

    void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    /**
     * The file the lines of today go to, or null before open().
     */
    static File currentFile() {
        if (logDir == null) {
            return null;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return new File(logDir, namePrefix + "_" + day + ".xlog");
    }

    private static void writeBuffer() {
        if (buffer.length() == 0) {
            return;
        }
        File file = currentFile();
        if (file == null) {
            return;
        }
        OutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file, true);
            out.write(buffer.toString().getBytes(StandardCharsets.UTF_8));
            buffer.setLength(0);
        } catch (IOException e) {
            android.util.Log.e("Xlog", "write " + file + " failed: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
