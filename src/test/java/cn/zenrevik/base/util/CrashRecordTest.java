/*
 * Checks the app's default uncaught exception handler. An exception thrown on a plain thread must
 * end up in the crash log file and in a file under the offline log directory, and the handler must
 * try to exit with status 1. A SecurityManager that allows everything except exit records the
 * status and refuses it, so the JVM keeps running. The main looper is drained while the crashing
 * thread runs, because the handler waits on work it posts there.
 */
package cn.zenrevik.base.util;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Crash monitoring: an exception no code catches, thrown on a thread of the started app,
 * reaches the app's crash handler, which writes the crash log (device fields and the stack) and
 * keeps a crash record among the offline service-level logs, then ends the process (here refused,
 * so the test's process lives on).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashRecordTest {

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashLogAndTheOfflineLogs() throws Exception {
        // The app's start has already installed CrashHandler as the default handler; if it had
        // not, the crash would go elsewhere and the checks below would be meaningless.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // Starts at -1 so that an exit that never happened is different from any status the
        // handler passes.
        int[] exitStatus = {-1};
        SecurityManager previous = System.getSecurityManager();
        // Grants every permission, so only the exit call is affected by this manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                // Throwing here prevents System.exit and unwinds the handler; the status has
                // already been recorded.
                throw new SecurityException("the test keeps its process");
            }
        });
        try {
            Thread t = new Thread(() -> {
                throw new IllegalStateException("crash probe 4711");
            }, "crash-probe");
            t.start();
            // the handler saves the play queue through the main thread: keep it running
            for (int i = 0; i < 200 && t.isAlive(); i++) {
                ShadowLooper.idleMainLooper();
                t.join(50);
            }
        } finally {
            // The previous manager is restored even if the wait fails, so later tests can exit
            // normally.
            System.setSecurityManager(previous);
        }
        assertTrue("the handler did not end the process", exitStatus[0] == 1);

        // The crash log has a fixed file name inside the directory PathUtils returns for 8; it
        // must contain the exception line and the MAX_MEM device field.
        String crashLog = read(new File(PathUtils.getDirectory(8) + CrashHandler.crashLogFileName));
        assertTrue(crashLog, crashLog.contains("\nEXCEPTION:\njava.lang.IllegalStateException: crash probe 4711"));
        assertTrue(crashLog, crashLog.contains("MAX_MEM:" + Runtime.getRuntime().maxMemory()));

        StringBuilder offline = new StringBuilder();
        File[] files = new File(PathUtils.getDirPath(12)).listFiles();
        // listFiles returns null when the directory is missing, which is treated as no files, so
        // the check below fails with an empty message.
        for (File f : files == null ? new File[0] : files) {
            offline.append(read(f));
        }
        assertTrue(offline.toString(), offline.indexOf("crash probe 4711") >= 0);
    }

    private static String read(File f) throws Exception {
        // A path that is not a regular file reads as an empty string instead of throwing.
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }
}
