/*
 * Stores string and byte values as files, one per key, under baseDir plus a category directory,
 * and writes each entry's expiry time into its file name. The put methods first delete any earlier
 * file for the key. They then write a new file named from the key's hash code, the expiry time and
 * the .tmp suffix. The read, lookup, remove and expiry methods find that file again through
 * findCacheFile's name pattern, and the expiry check parses the time back out of the name. init
 * must run first, since paths are built from the static baseDir. Files that survive deletion are
 * renamed with a .delay suffix, dropping the .tmp ending that the lookup pattern requires.
 */
package cn.zenrevik.base.cache;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.KwDate;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class FileCache {
    private static final String TAG = FileCache.class.getSimpleName();
    /**
     * Shared by all instances and set only by init. Paths append the category straight onto it
     * with no separator, so the value given to init needs its own trailing separator for
     * categories to become subdirectories.
     */
    private static String baseDir;
    /**
     * A fixed-width pattern appended to file names. parseFileDate cuts the date back out using its
     * 20-character length, so the pattern and the parse must change together.
     */
    private static String timeFormat = "_yyyy_MM_dd_HH_mm_ss";
    private static String tmpSuffix = ".tmp";
    /**
     * Suffix given to files that markDelete could not delete and renamed instead; without .tmp
     * they fall outside findCacheFile's pattern.
     */
    private static String delaySuffix = ".delay";
    private static String[] tmpFilters = new String[]{tmpSuffix};
    /**
     * Seeded from the clock and used only by markDelete to pick rename targets.
     */
    private Random random = new Random(System.currentTimeMillis());

    public static void init(String cacheDir) {
        // Each method here first tests one bit of SwordSwitches.switches1. When that bit is set
        // and SwordProxy reports isSupported, the method returns the proxy's result, or returns
        // early, instead of running the body below.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[992] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(cacheDir, (Object) null, 7942).isSupported) {
            return;
        }
        // A later call replaces the directory for every instance; files under the old directory
        // are not moved.
        baseDir = cacheDir;
        KwLogManager.infoPlain(TAG, "init : " + cacheDir);
    }

    private String buildFilePath(String category, String key, int timeAmount, int timeUnit) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1000] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{category, key, Integer.valueOf(timeAmount), Integer.valueOf(timeUnit)}, this, 8005);
            if (proxyResult.isSupported) {
                // proxyMoreArgs
                return (String) proxyResult.result;
            }
        }
        // The expiry is now plus timeAmount in timeUnit, as KwDate.addDuration applies them, and
        // it is kept in the file name rather than in file metadata. For a key whose hashCode is
        // 12345, the name is 12345, then the expiry in the _yyyy_MM_dd_HH_mm_ss pattern, then
        // .tmp.
        KwDate date = new KwDate();
        date.addDuration(timeAmount, timeUnit);
        String extentionName = key.hashCode()
                + date.formatWithPattern(timeFormat)
                + tmpSuffix;
        String fullPath = baseDir + category + File.separator + extentionName;
        return fullPath;
    }

    private File findCacheFile(String category, String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1001] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{category, key}, this, 8009);
            if (proxyResult.isSupported) {
                // proxyMoreArgs
                return (File) proxyResult.result;
            }
        }
        // Matches the key's hash code, an underscore, four year digits, anything, then .tmp, which
        // is the shape buildFilePath produces; a negative hash code keeps its minus sign in both.
        File[] filePaths = FileUtils.listFilesMatchingRegex(baseDir + category,
                key.hashCode() + "_" + "\\d{4}" + ".+" + "\\.tmp", null);
        if (filePaths != null && filePaths.length > 0) {
            // If several files match, the first in listing order wins. The put methods delete the
            // earlier match before writing, so a key keeps one file when that delete succeeds.
            return filePaths[0];
        }
        return null;
    }

    private KwDate parseFileDate(String name) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1001] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(name, this, 8011);
            if (proxyResult.isSupported) {
                // proxyOneArg
                return (KwDate) proxyResult.result;
            }
        }
        // Takes the 20 characters before the 4-character .tmp suffix, leading underscore included,
        // so the text lines up with timeFormat. Only the tail is read, so a full path works as
        // well as a bare name.
        String dateString = name.substring((name.length() - timeFormat.length() - tmpSuffix.length()), name.length() - tmpSuffix.length());
        KwDate date = new KwDate();
        date.parseWithPattern(dateString, timeFormat);
        return date;
    }

    private void markDelete(String path) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1001] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(path, this, 8012).isSupported) {
            return;
        }
        // A plain delete comes first; the steps below run only if the path still exists
        // afterwards.
        FileUtils.deletePath(path);
        File file = new File(path);
        if (file != null && file.exists()) {
            // If a directory survives the delete, its remaining .tmp files are handled one by one;
            // the directory itself and any other files are left.
            if (file.isDirectory()) {
                File[] files = FileUtils.listFilesWithSuffixes(path, tmpFilters);
                if (files != null) {
                    for (File file2 : files) {
                        markDelete(file2.getPath());
                    }
                    return;
                }
                return;
            }
            // The rename target stays in the same directory and drops the .tmp suffix, so lookups
            // no longer find the entry.
            String outDir = FileUtils.getParentPath(path) + File.separator;
            String outFileName = random.nextInt() + delaySuffix;
            while (FileUtils.pathExists(outDir + outFileName)) {
                // On a clash another random int is put in front: if 42.delay exists, a draw of 73
                // gives 7342.delay. This repeats until the name is free.
                outFileName = random.nextInt() + outFileName;
            }
            file.renameTo(new File(outDir + outFileName));
        }
    }

    public void putString(String category, int timeAmount, int timeUnit, String key, String value) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[993] >> 2 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{category, Integer.valueOf(timeAmount), Integer.valueOf(timeUnit), key, value}, this, 7947).isSupported) {
            return;
        }
        // Creates the category directory so the new file can be created inside it.
        FileUtils.createDirectory(baseDir + category);
        File oldCache = findCacheFile(category, key);
        // The old entry is deleted before writing because the new name carries a new expiry time.
        // Left in place, it would sit beside the new file and give findCacheFile two matches.
        if (oldCache != null && FileUtils.pathExists(oldCache.getPath())) {
            FileUtils.deletePath(oldCache.getPath());
        }
        String path = buildFilePath(category, key, timeAmount, timeUnit);
        File cacheFile = new File(path);
        try {
            cacheFile.createNewFile();
            FileOutputStream out = new FileOutputStream(cacheFile);
            // String.getBytes uses the platform default charset, the same one readString decodes
            // with.
            out.write(value.getBytes());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void putBytes(String category, int timeAmount, int timeUnit, String key, byte[] value) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[994] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{category, Integer.valueOf(timeAmount), Integer.valueOf(timeUnit), key, value}, this, 7957).isSupported) {
            return;
        }
        FileUtils.createDirectory(baseDir + category);
        File oldCache = findCacheFile(category, key);
        if (oldCache != null && FileUtils.pathExists(oldCache.getPath())) {
            // Unlike putString, this path moves an old file that cannot be deleted aside through
            // markDelete.
            markDelete(oldCache.getPath());
        }
        String fileName = buildFilePath(category, key, timeAmount, timeUnit);
        File cacheFile = new File(fileName);
        try {
            cacheFile.createNewFile();
            FileOutputStream out = new FileOutputStream(cacheFile);
            try {
                out.write(value);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write removes the partial file so a later lookup does not read incomplete
            // data.
            markDelete(fileName);
        }
    }

    public void clearDirectory(String category) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1000] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(category, this, 8004).isSupported) {
            return;
        }
        String path = baseDir;
        // With a null or empty category, the whole baseDir is deleted and every category with it.
        if (category != null && !category.isEmpty()) {
            path = path + category;
        }
        FileUtils.deletePath(path);
    }

    public void remove(String category, String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[998] >> 0 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{category, key}, this, 7985).isSupported) {
            return;
        }
        File path = findCacheFile(category, key);
        if (path == null) {
            return;
        }
        if (FileUtils.pathExists(path.getPath())) {
            FileUtils.deletePath(path.getPath());
        }
    }

    public long getLastModified(String category) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1002] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(category, this, 8019);
            if (proxyResult.isSupported) {
                // proxyOneArg
                return ((Long) proxyResult.result).longValue();
            }
        }
        // Returns whatever FileUtils.getPathSize gives for the category directory; no file time is
        // read here.
        return FileUtils.getPathSize(baseDir + category);
    }

    public String getFilePath(String category, String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[997] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{category, key}, this, 7978);
            if (proxyResult.isSupported) {
                // proxyMoreArgs
                return (String) proxyResult.result;
            }
        }
        File cacheFile = findCacheFile(category, key);
        // Null when no file matches. Expiry is not checked, so the path of an expired entry is
        // still returned.
        if (cacheFile == null || !FileUtils.pathExists(cacheFile.getPath())) {
            return null;
        }
        return cacheFile.getPath();
    }

    public boolean isExpired(String category, String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[997] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{category, key}, this, 7980);
            if (proxyResult.isSupported) {
                // proxyMoreArgs
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        File cacheFile = findCacheFile(category, key);
        if (cacheFile == null || !FileUtils.pathExists(cacheFile.getPath())) {
            // A missing entry counts as expired, so true covers both "absent" and "stale".
            return true;
        }
        KwDate date = parseFileDate(cacheFile.getPath());
        // The entry is expired once the time parsed from its name is earlier than now.
        return date.before(new KwDate());
    }

    public String readString(String category, String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[996] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{category, key}, this, 7974);
            if (proxyResult.isSupported) {
                // proxyMoreArgs
                return (String) proxyResult.result;
            }
        }
        File cacheFile = findCacheFile(category, key);
        if (cacheFile == null || !FileUtils.pathExists(cacheFile.getPath())) {
            return null;
        }
        String buf = null;
        try {
            byte[] tmp;
            FileInputStream fin = new FileInputStream(cacheFile.getPath());
            // available() sizes the buffer and a single read fills it, so the whole file is taken
            // in one call.
            int length = fin.available();
            tmp = new byte[length];
            fin.read(tmp);
            // Decodes with the platform default charset. If an IOException comes before this line,
            // buf stays null and null is returned.
            buf = new String(tmp);
            fin.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buf;
    }

    public byte[] readBytes(String category, String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[996] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{category, key}, this, 7971);
            if (proxyResult.isSupported) {
                // proxyMoreArgs
                return (byte[]) proxyResult.result;
            }
        }
        File cacheFile = findCacheFile(category, key);
        if (cacheFile == null || !FileUtils.pathExists(cacheFile.getPath())) {
            return null;
        }
        try {
            byte[] tmp;
            FileInputStream fin = new FileInputStream(cacheFile.getPath());
            try {
                // Same one-read approach as readString, but the stream is closed in finally.
                int length = fin.available();
                tmp = new byte[length];
                fin.read(tmp);
            } finally {
                fin.close();
            }
            return tmp;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
