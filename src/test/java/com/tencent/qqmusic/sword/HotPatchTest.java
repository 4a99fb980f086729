/*
 * Builds a patch archive at run time and hands it to the install receiver by broadcast. It checks
 * that ConfigManager2.getServerInt answers from the patch while the patch is installed, and from
 * its own body again after the clean broadcast. The archive holds a config entry naming the
 * current sword id and mapping method id 7925 to ServerIntPatch, plus a jar containing that
 * class's bytecode taken from the test classpath. Broadcasts are delivered on the main looper, so
 * the looper is idled before each set of assertions.
 */
package com.tencent.qqmusic.sword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import cn.zenrevik.base.config.ConfigManager2;
import com.tencent.qqmusic.sword.cmd.CmdManager;
import com.tencent.qqmusic.sword.cmd.ReplaceCmd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Hot patch: a patch command sent to InstallCmdReceiver is installed by CmdManager, sets
 * the switch bit of the method it replaces (ConfigManager2.getServerInt, method id 7925: byte 990,
 * bit 4) and takes over that method; the clean command removes it, the switches are null again and
 * every local body runs.
 */
@RunWith(RobolectricTestRunner.class)
public class HotPatchTest {

    /**
     * The method id written into the replace-command line of the config.
     */
    private static final int SERVER_INT = 7925;

    /** The patch command: getServerInt answers 42. */
    public static final class ServerIntPatch implements ReplaceCmd {
        /**
         * Ignores the arguments and the original object, so every patched call answers 42.
         */
        @Override
        public Object execute(Object[] args, Object accessOriginObject, int methodHashCode) {
            return 42;
        }
    }

    @Test
    public void installedPatchReplacesTheMethodAndCleanRestoresIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Baseline: with no switches present, getServerInt returns the default of 7 it was given.
        assertNull(SwordSwitches.switches1);
        assertEquals(7, ConfigManager2.getServerInt("hotfix_probe", 7));

        // Uses CmdManager's own sword id, so the command names the running build.
        File cmd = patchFile(app, CmdManager.getInstance().getSwordId());
        // An explicit broadcast limited to this package, carrying the archive's absolute path as
        // an extra.
        app.sendBroadcast(new Intent(Constants.INSTALL_SWORD_CMD_ACTION).setPackage(app.getPackageName())
                .putExtra(Constants.INSTALL_SWORD_CMD_PATH, cmd.getAbsolutePath()));
        ShadowLooper.idleMainLooper();

        // Exactly one local debug command is installed after the broadcast is processed.
        assertEquals(1, CmdManager.getInstance().getAllInstalledLocalDebugCmd().size());
        byte[] switches = SwordSwitches.switches1;
        assertNotNull(switches);
        assertTrue((switches[990] >> 4 & 1) > 0);
        // The next byte stays zero.
        assertEquals(0, switches[991]);
        assertEquals(42, ConfigManager2.getServerInt("hotfix_probe", 7));

        // The clean action takes no path; it removes what was installed.
        app.sendBroadcast(new Intent(Constants.INSTALL_SWORD_CMD_CLEAN_ACTION).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();

        assertTrue(CmdManager.getInstance().getAllInstalledCmdVersion().isEmpty());
        assertNull(SwordSwitches.switches1);
        assertEquals(7, ConfigManager2.getServerInt("hotfix_probe", 7));
    }

    /** A command file: sword.config naming the build and the replace command, and sword.jar with its class. */
    private static File patchFile(Application app, String swordId) throws Exception {
        // The class is read as a resource under its package path, with dots turned into slashes.
        String className = ServerIntPatch.class.getName();
        ByteArrayOutputStream jar = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(jar);
             InputStream in = HotPatchTest.class.getResourceAsStream("/" + className.replace('.', '/') + ".class")) {
            z.putNextEntry(new ZipEntry(className.replace('.', '/') + ".class"));
            // Copies the class bytes into the in-memory zip, which then serves as the archive's
            // jar entry.
            in.transferTo(z);
            z.closeEntry();
        }
        // A fixed name in the cache directory, so every run overwrites the same file.
        File file = new File(app.getCacheDir(), "patch.zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(file))) {
            z.putNextEntry(new ZipEntry(Constants.SWORD_CONFIG));
            // Two key=value lines in UTF-8: the sword id, then the replace command as
            // methodId:className.
            z.write((Constants.SWORD_ID + "=" + swordId + "\n" + Constants.REPLACE_CMD_IMPL + "=" + SERVER_INT + ":"
                    + className + "\n").getBytes("UTF-8"));
            z.closeEntry();
            z.putNextEntry(new ZipEntry(Constants.SWORD_JAR_FILE));
            z.write(jar.toByteArray());
            z.closeEntry();
        }
        return file;
    }
}
