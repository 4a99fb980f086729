/*
 * Keeps the set of installed patch versions and turns it into what patched methods read: three
 * lookup maps from method id to commands, and the global switch array. Every change to the
 * installed set, the directory or the switch array runs under the CmdManager.class lock. Each
 * change ends in rebuild, which builds fresh maps and publishes them by assignment; lookups read
 * those volatile maps without locking. Listener callbacks are made after the lock is released.
 * init must run first, because it sets the directory and sword id that adding, removing and
 * loading depend on.
 */
package com.tencent.qqmusic.sword.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.Constants;
import com.tencent.qqmusic.sword.SwordLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.sword.Util4Common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Installs, restores and removes patch commands and answers which method ids they cover.
 * <p>
 * A command file is a zip holding {@link Constants#SWORD_CONFIG} and the command classes ({@link Constants#SWORD_CLASS_DEX},
 * or {@link Constants#SWORD_JAR_FILE} with class files where the runtime is not Dalvik). The config is a properties
 * file: {@link Constants#SWORD_ID} names the build the patch was made for, and {@link Constants#BEFORE_CMD_IMPL},
 * {@link Constants#REPLACE_CMD_IMPL} and {@link Constants#AFTER_CMD_IMPL} each list {@code methodId:className}
 * entries separated by commas. Each installed version lives unpacked in {@code files/sword/<version>/}.
 * <p>
 * Every change rebuilds {@link SwordSwitches#switches1}: bit {@code (id - 1) % 8} of byte {@code (id - 1) / 8} is set
 * for each covered method id; with no command installed the array is null again.
 */
public class CmdManager {

    private static final String TAG = Constants.TAG_PREFIX + "CmdManager";

    /**
     * Bytes of the switch array: enough for every guarded method id of this build (ids 1..15432).
     */
    private static final int SWITCH_BYTES = 1929;

    /**
     * Volatile, so the double-checked getInstance never hands out a partly built object.
     */
    private static volatile CmdManager mInstance = null;

    /**
     * Told about every command added, removed or restored, and about commands dropped after an upgrade.
     */
    public interface CmdListener {
        void notifyAddCmd(String version, int cmdId);

        void notifyRemoveCmd(String version, int cmdId);

        void notifyRestore(List<String> versions);

        void notifyUpgrade();
    }

    /**
     * One installed version's commands, keyed by method id; the linked maps keep the order of the
     * config entries.
     */
    private static class InstalledCmd {
        final String version;
        final Map<Integer, BeforeCmd> before = new LinkedHashMap<>();
        final Map<Integer, ReplaceCmd> replace = new LinkedHashMap<>();
        final Map<Integer, AfterCmd> after = new LinkedHashMap<>();

        InstalledCmd(String version) {
            this.version = version;
        }

        /**
         * Returns the union of the ids in before, replace, after order, with each id once.
         */
        List<Integer> methodIds() {
            ArrayList<Integer> ids = new ArrayList<>();
            for (Integer id : before.keySet()) {
                if (!ids.contains(id)) ids.add(id);
            }
            for (Integer id : replace.keySet()) {
                if (!ids.contains(id)) ids.add(id);
            }
            for (Integer id : after.keySet()) {
                if (!ids.contains(id)) ids.add(id);
            }
            return ids;
        }
    }

    /**
     * Null until init; addCmdFile and removeCmdFile return false while it is null.
     */
    private File swordDir;
    private String swordId;
    private CmdListener listener;
    /** Installed versions in install order. Guarded by CmdManager.class. */
    private final LinkedHashMap<String, InstalledCmd> installed = new LinkedHashMap<>();

    /**
     * Replaced as whole maps in rebuild and never edited afterwards by this class, so lock-free
     * readers see one complete map. They are empty before init.
     */
    private volatile Map<Integer, ArrayList<BeforeCmd>> beforeCmds = Collections.emptyMap();
    private volatile Map<Integer, ReplaceCmd> replaceCmds = Collections.emptyMap();
    private volatile Map<Integer, ArrayList<AfterCmd>> afterCmds = Collections.emptyMap();

    private CmdManager() {
    }

    public static CmdManager getInstance() {
        if (mInstance == null) {
            synchronized (CmdManager.class) {
                if (mInstance == null) {
                    mInstance = new CmdManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Registers the command extension with {@link SwordProxy} and restores the commands installed for this build;
     * commands left by another build (another sword id) are removed.
     */
    public void init(Context context, String swordId) {
        // An empty id falls back to the id SwordProxy already holds, and the chosen id is then
        // written back to it.
        String id = TextUtils.isEmpty(swordId) ? SwordProxy.SWORD_ID : swordId;
        List<String> restored = new ArrayList<>();
        boolean upgraded = false;
        synchronized (CmdManager.class) {
            this.swordId = id;
            SwordProxy.SWORD_ID = id;
            swordDir = new File(context.getFilesDir(), Constants.SWORD_DIR);
            Util4Common.mkdirs(swordDir);
            File idFile = new File(swordDir, Constants.SWORD_ID);
            // Holds the id stored by the previous start. It is null on a first start or when the
            // file can't be read, and null is not treated as a change.
            String lastId = readText(idFile);
            if (lastId != null && !lastId.equals(id)) {
                SwordLog.getInstance().logI(TAG, "init sword id changed " + lastId + " -> " + id + ", drop all cmds");
                // When the build id differs, for example stored A and current B, every version
                // directory is deleted and notifyUpgrade follows later.
                for (String version : listVersionDirs()) {
                    Util4Common.deleteDirectory(new File(swordDir, version));
                }
                upgraded = true;
            }
            writeText(idFile, id);
            SwordProxy.register(CmdExtension.getInstance());
            // Cleared so that a repeated init reloads from disk instead of keeping stale entries.
            installed.clear();
            for (String version : listVersionDirs()) {
                // Versions are loaded in name order; a version that fails to load is deleted from
                // disk, so it is not retried.
                InstalledCmd cmd = load(version);
                if (cmd != null) {
                    installed.put(version, cmd);
                    restored.add(version);
                } else {
                    Util4Common.deleteDirectory(new File(swordDir, version));
                }
            }
            rebuild();
        }
        // Read once into a local, so the null check and the calls use the same listener.
        // notifyUpgrade comes before notifyRestore, which may receive an empty list.
        CmdListener l = listener;
        if (l != null) {
            if (upgraded) {
                l.notifyUpgrade();
            }
            l.notifyRestore(restored);
        }
    }

    public void setListener(CmdListener listener) {
        this.listener = listener;
    }

    public String getSwordId() {
        return swordId;
    }

    /**
     * Installs the command file at {@code path} under {@code version}, replacing a command of the same version.
     *
     * @return whether the command was installed
     */
    public boolean addCmdFile(String path, String version) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(version)) {
            return false;
        }
        InstalledCmd cmd;
        List<Integer> removedIds = null;
        synchronized (CmdManager.class) {
            // Before init there is no directory to unpack into.
            if (swordDir == null) {
                SwordLog.getInstance().logE(TAG, "addCmdFile sword not init");
                return false;
            }
            // The old entry of this version is dropped before unpacking. If the new file then
            // fails, nothing stays installed under this version, and rebuild clears its switches.
            InstalledCmd old = installed.remove(version);
            if (old != null) {
                removedIds = old.methodIds();
            }
            File dir = new File(swordDir, version);
            // The directory is wiped and recreated so that files of an earlier copy of this
            // version can't mix with the new ones.
            Util4Common.deleteDirectory(dir);
            Util4Common.mkdirs(dir);
            boolean unzipped = false;
            InputStream in = null;
            try {
                in = new FileInputStream(path);
                unzipped = Util4Common.unzip(in, dir);
            } catch (Throwable t) {
                SwordLog.getInstance().logE(TAG, "addCmdFile read " + path, t);
            } finally {
                Util4Common.closeDataObject(in);
            }
            // load also runs the sword id check and the class instantiation; any failure deletes
            // the directory.
            cmd = unzipped ? load(version) : null;
            if (cmd == null) {
                Util4Common.deleteDirectory(dir);
            } else {
                installed.put(version, cmd);
            }
            rebuild();
        }
        CmdListener l = listener;
        if (l != null) {
            // Replacing a version reports every old id as removed and then every new id as added,
            // even ids present in both.
            if (removedIds != null) {
                for (Integer id : removedIds) {
                    l.notifyRemoveCmd(version, id);
                }
            }
            if (cmd != null) {
                for (Integer id : cmd.methodIds()) {
                    l.notifyAddCmd(version, id);
                }
            }
        }
        SwordLog.getInstance().logI(TAG, "addCmdFile version = " + version + ", ok = " + (cmd != null));
        return cmd != null;
    }

    /**
     * Removes the command installed under {@code version} and its files.
     */
    public boolean removeCmdFile(String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        InstalledCmd old;
        synchronized (CmdManager.class) {
            if (swordDir == null) {
                return false;
            }
            // The directory is deleted even when no entry was installed; the return value tells
            // whether one was.
            old = installed.remove(version);
            Util4Common.deleteDirectory(new File(swordDir, version));
            rebuild();
        }
        CmdListener l = listener;
        if (old != null && l != null) {
            for (Integer id : old.methodIds()) {
                l.notifyRemoveCmd(version, id);
            }
        }
        return old != null;
    }

    public List<String> getAllInstalledCmdVersion() {
        synchronized (CmdManager.class) {
            // Returns a copy in install order: name order for restored versions, then the order of
            // later adds, with a re-added version moved to the end.
            return new ArrayList<>(installed.keySet());
        }
    }

    public List<String> getAllInstalledLocalDebugCmd() {
        ArrayList<String> result = new ArrayList<>();
        for (String version : getAllInstalledCmdVersion()) {
            if (version.startsWith(Constants.LOCAL_DEBUG_CMD)) {
                result.add(version);
            }
        }
        return result;
    }

    /**
     * Lock-free check against the published maps; true when any kind of command covers the id.
     */
    public boolean isSupport(int methodHashCode) {
        return replaceCmds.containsKey(methodHashCode) || beforeCmds.containsKey(methodHashCode)
                || afterCmds.containsKey(methodHashCode);
    }

    /**
     * Returns the stored list itself, in the install order of versions, or null when no version
     * has a before command for the id.
     */
    public ArrayList<BeforeCmd> getBeforeCmd(int methodHashCode) {
        return beforeCmds.get(methodHashCode);
    }

    /**
     * The replace command of the latest installed version that covers the id, or null.
     */
    public ReplaceCmd getReplaceCmd(int methodHashCode) {
        return replaceCmds.get(methodHashCode);
    }

    public ArrayList<AfterCmd> getAfterCmd(int methodHashCode) {
        return afterCmds.get(methodHashCode);
    }

    /**
     * Rebuilds the lookup maps and the switch array from the installed commands; a later version's replace command
     * wins over an earlier one's. Called with CmdManager.class held.
     */
    private void rebuild() {
        // Before and after commands of all versions run together, listed in install order.
        Map<Integer, ArrayList<BeforeCmd>> before = new HashMap<>();
        Map<Integer, ReplaceCmd> replace = new HashMap<>();
        Map<Integer, ArrayList<AfterCmd>> after = new HashMap<>();
        int maxId = 0;
        for (InstalledCmd cmd : installed.values()) {
            for (Map.Entry<Integer, BeforeCmd> e : cmd.before.entrySet()) {
                ArrayList<BeforeCmd> list = before.get(e.getKey());
                if (list == null) {
                    list = new ArrayList<>();
                    before.put(e.getKey(), list);
                }
                list.add(e.getValue());
            }
            replace.putAll(cmd.replace);
            for (Map.Entry<Integer, AfterCmd> e : cmd.after.entrySet()) {
                ArrayList<AfterCmd> list = after.get(e.getKey());
                if (list == null) {
                    list = new ArrayList<>();
                    after.put(e.getKey(), list);
                }
                list.add(e.getValue());
            }
            for (Integer id : cmd.methodIds()) {
                maxId = Math.max(maxId, id);
            }
        }
        // The maps are assigned before the switch array, so by the time a switch is set, the maps
        // already hold its command.
        beforeCmds = before;
        replaceCmds = replace;
        afterCmds = after;
        // Ids are always positive after instantiate, so a maxId of 0 means no command is
        // installed.
        if (maxId <= 0) {
            SwordSwitches.switches1 = null;
            return;
        }
        // At least SWITCH_BYTES, and larger when an id needs it: id 15433 needs byte index 1929
        // and so 1930 bytes.
        byte[] switches = new byte[Math.max(SWITCH_BYTES, ((maxId - 1) >> 3) + 1)];
        for (InstalledCmd cmd : installed.values()) {
            for (Integer id : cmd.methodIds()) {
                // Worked: id 10 sets byte (9 >> 3) = 1, bit (9 & 7) = 1, that is value 0x02; id 1
                // sets bit 0 of byte 0.
                switches[(id - 1) >> 3] |= (byte) (1 << ((id - 1) & 7));
            }
        }
        // A new array is assigned each time, so guards never see a half-filled one.
        SwordSwitches.switches1 = switches;
    }

    /**
     * Reads the unpacked command of {@code version}: checks its sword id and instantiates its command classes.
     */
    private InstalledCmd load(String version) {
        File dir = new File(swordDir, version);
        Properties config = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(new File(dir, Constants.SWORD_CONFIG));
            config.load(in);
        } catch (Throwable t) {
            SwordLog.getInstance().logE(TAG, "load no config in " + dir, t);
            return null;
        } finally {
            Util4Common.closeDataObject(in);
        }
        String cmdSwordId = config.getProperty(Constants.SWORD_ID);
        // TextUtils.equals treats two nulls as equal and null against a value as different, so a
        // config without an id is rejected once swordId is set.
        if (!TextUtils.equals(cmdSwordId, swordId)) {
            SwordLog.getInstance().logE(TAG, "load version = " + version + " made for sword " + cmdSwordId
                    + ", not " + swordId);
            return null;
        }
        try {
            ClassLoader loader = createClassLoader(dir);
            if (loader == null) {
                SwordLog.getInstance().logE(TAG, "load no classes in " + dir);
                return null;
            }
            InstalledCmd cmd = new InstalledCmd(version);
            // Shared across the three lists, so a class named under both before and after is one
            // object.
            Map<String, Object> instances = new HashMap<>();
            for (Map.Entry<Integer, Object> e : instantiate(config.getProperty(Constants.BEFORE_CMD_IMPL), loader, instances).entrySet()) {
                // A class that doesn't implement the expected interface throws ClassCastException
                // here, and the catch below rejects the whole version.
                cmd.before.put(e.getKey(), (BeforeCmd) e.getValue());
            }
            for (Map.Entry<Integer, Object> e : instantiate(config.getProperty(Constants.REPLACE_CMD_IMPL), loader, instances).entrySet()) {
                cmd.replace.put(e.getKey(), (ReplaceCmd) e.getValue());
            }
            for (Map.Entry<Integer, Object> e : instantiate(config.getProperty(Constants.AFTER_CMD_IMPL), loader, instances).entrySet()) {
                cmd.after.put(e.getKey(), (AfterCmd) e.getValue());
            }
            if (cmd.methodIds().isEmpty()) {
                SwordLog.getInstance().logE(TAG, "load version = " + version + " has no cmd");
                return null;
            }
            return cmd;
        } catch (Throwable t) {
            SwordLog.getInstance().logE(TAG, "load version = " + version + " failed", t);
            return null;
        }
    }

    private static Map<Integer, Object> instantiate(String entries, ClassLoader loader, Map<String, Object> instances)
            throws Exception {
        Map<Integer, Object> result = new LinkedHashMap<>();
        if (TextUtils.isEmpty(entries)) {
            return result;
        }
        // Each entry has the form methodId:className, for example 12:a.B. Entries without a colon,
        // or starting with one, are skipped.
        for (String entry : entries.split(",")) {
            entry = entry.trim();
            int colon = entry.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            // A non-numeric id throws NumberFormatException out to load, which rejects the whole
            // version.
            int methodId = Integer.parseInt(entry.substring(0, colon).trim());
            String className = entry.substring(colon + 1).trim();
            if (methodId <= 0 || className.isEmpty()) {
                continue;
            }
            // Instances are cached by class name. A repeated id keeps its first position in the
            // map but takes the later entry's instance.
            Object instance = instances.get(className);
            if (instance == null) {
                java.lang.reflect.Constructor<?> constructor = Class.forName(className, true, loader).getDeclaredConstructor();
                // Lets a private no-argument constructor be used.
                constructor.setAccessible(true);
                instance = constructor.newInstance();
                instances.put(className, instance);
            }
            result.put(methodId, instance);
        }
        return result;
    }

    private static ClassLoader createClassLoader(File dir) throws Exception {
        // This class's loader is the parent, so command classes resolve BeforeCmd, ReplaceCmd and
        // AfterCmd to the same types, and the casts in load succeed.
        ClassLoader parent = CmdManager.class.getClassLoader();
        File dex = new File(dir, Constants.SWORD_CLASS_DEX);
        File jar = new File(dir, Constants.SWORD_JAR_FILE);
        // The VM name decides between a dex-capable loader and a plain jar loader; a missing
        // property counts as not Dalvik.
        boolean dalvik = System.getProperty("java.vm.name", "").startsWith("Dalvik");
        if (dalvik) {
            File source = dex.exists() ? dex : jar;
            if (!source.exists()) {
                return null;
            }
            // Optimized dex output goes under the version directory, so deleting the version also
            // deletes it.
            File optDir = new File(dir, "opt");
            Util4Common.mkdirs(optDir);
            return new dalvik.system.DexClassLoader(source.getAbsolutePath(), optDir.getAbsolutePath(), null, parent);
        }
        if (!jar.exists()) {
            return null;
        }
        return new URLClassLoader(new URL[]{jar.toURI().toURL()}, parent);
    }

    private List<String> listVersionDirs() {
        ArrayList<String> versions = new ArrayList<>();
        File[] files = swordDir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Only directories count, so the id file kept beside them is skipped.
                if (f.isDirectory()) {
                    versions.add(f.getName());
                }
            }
        }
        // Sorting by name sets the restore order and therefore which replace command wins; for
        // example, "10" sorts before "9".
        Collections.sort(versions);
        return versions;
    }

    private static String readText(File file) {
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Reads the whole file; an early end keeps the bytes read so far.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
            // Trimmed, so a trailing newline does not count as a different id.
            return new String(data, 0, off, "UTF-8").trim();
        } catch (Throwable t) {
            // Any read error is treated like a missing file.
            return null;
        } finally {
            Util4Common.closeDataObject(in);
        }
    }

    private static void writeText(File file, String text) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
        } catch (Throwable t) {
            // A failed write is only logged.
            SwordLog.getInstance().logE(TAG, "write " + file, t);
        } finally {
            Util4Common.closeDataObject(out);
        }
    }
}
