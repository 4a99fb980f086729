package cn.zenrevik.base.cache;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Process-wide facade over one FileCache. Its methods lock on this instance, so file writes from
 * different threads run one at a time.
 */
public class CacheManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CacheManager instance = new CacheManager();

    private FileCache fileCache = new FileCache();

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static CacheManager getInstance() {
        return instance;
    }


    /**
     * Save.
     *
     * @param category the category
     * @param key      the key
     * @param value    the value
     */
    public synchronized void save(CacheCategoryNames category, String key, String value) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[989] >> 3 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{category, key, value}, this, 7916).isSupported) {
            return;
        }
        // Takes the directory name and lifetime from the category, so entries of one category
        // share their expiry rule.
        saveString(category.getName(), category.getTimeAmount(), category.getTimeUnit(), key, value);
    }

    /**
     * Save string.
     *
     * @param category   the category
     * @param timeAmount the time amount
     * @param timeUnit   the time unit
     * @param key        the key
     * @param value      the value
     */
    public synchronized void saveString(String category, int timeAmount, int timeUnit, String key, String value) {
        byte[] switches1 = SwordSwitches.switches1;
        // When bit 5 of switches1[989] is set and SwordProxy supports the call, nothing is
        // written.
        if (switches1 != null && (switches1[989] >> 5 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{category, Integer.valueOf(timeAmount), Integer.valueOf(timeUnit), key, value}, this, 7918).isSupported) {
            return;
        }
        // timeAmount and timeUnit set the expiry, counted from now, that is stored in the file
        // name.
        fileCache.putString(category, timeAmount, timeUnit, key, value);
    }

    /**
     * Save bytes.
     *
     * @param category   the category
     * @param timeAmount the time amount
     * @param timeUnit   the time unit
     * @param key        the key
     * @param value      the value
     */
    public synchronized void saveBytes(String category, int timeAmount, int timeUnit, String key, byte[] value) {
        byte[] switches1 = SwordSwitches.switches1;
        // When bit 1 of switches1[990] is set and SwordProxy supports the call, nothing is
        // written.
        if (switches1 != null && (switches1[990] >> 1 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{category, Integer.valueOf(timeAmount), Integer.valueOf(timeUnit), key, value}, this, 7922).isSupported) {
            return;
        }
        fileCache.putBytes(category, timeAmount, timeUnit, key, value);
    }

    /**
     * Clear directory.
     *
     * @param category the category
     */
    public synchronized void clearDirectory(String category) {
        byte[] switches1 = SwordSwitches.switches1;
        // A null or empty category clears the whole base directory, not a single category.
        if (switches1 != null && (switches1[994] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(category, this, 7959).isSupported) {
            return;
        }
        fileCache.clearDirectory(category);
    }

    /**
     * Remove.
     *
     * @param category the category
     * @param key      the key
     */
    public synchronized void remove(String category, String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[993] >> 5 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{category, key}, this, 7950).isSupported) {
            return;
        }
        fileCache.remove(category, key);
    }

    /**
     * Gets last modified.
     *
     * @param category the category
     * @return the last modified
     */
    public long getLastModified(String category) {
        // Unlike the other methods, this one does not lock, so it can run while a write is in
        // progress.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[995] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(category, this, 7962);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        return fileCache.getLastModified(category);
    }

    /**
     * Gets file path.
     *
     * @param category the category
     * @param key      the key
     * @return the file path
     */
    public synchronized String getFilePath(String category, String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[991] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{category, key}, this, 7934);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns null when there is no cache file for the key.
        return fileCache.getFilePath(category, key);
    }

    /**
     * Is expired boolean.
     *
     * @param category the category
     * @param key      the key
     * @return the boolean
     */
    public synchronized boolean isExpired(String category, String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[992] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{category, key}, this, 7941);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A missing entry counts as expired, so callers can use this test before reading.
        return fileCache.isExpired(category, key);
    }

    /**
     * Gets string.
     *
     * @param category the category
     * @param key      the key
     * @return the string
     */
    public synchronized String getString(String category, String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[991] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{category, key}, this, 7931);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns the content even after it has expired; check isExpired first when that matters.
        return fileCache.readString(category, key);
    }

    /**
     * Gets bytes.
     *
     * @param category the category
     * @param key      the key
     * @return the bytes
     */
    public synchronized byte[] getBytes(String category, String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[992] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{category, key}, this, 7937);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        // Returns null when the entry is missing or cannot be read.
        return fileCache.readBytes(category, key);
    }
}
