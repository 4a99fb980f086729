/*
 * Stand-in for MMKV (com.tencent:mmkv), whose key-value core is a native library that can't load on the JVM: the
 * members the app calls, over one properties file per store id under the folder given to initialize(). Values keep
 * their type through a one-letter prefix.
 */
package com.tencent.mmkv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {

    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static String rootDir;
    private static final Map<String, MMKV> STORES = new HashMap<>();

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException ignored) {
                // an unreadable store starts empty, as a fresh one
            }
        }
    }

    /**
     * logLevel is ignored, and nothing is logged.
     */
    public static String initialize(String root, MMKVLogLevel logLevel) {
        rootDir = root;
        new File(root).mkdirs();
        return root;
    }

    /**
     * The mode is ignored: each id maps to one in-memory object per process, with none of the
     * cross-process locking that MMKV's MULTI_PROCESS_MODE gives.
     */
    public static synchronized MMKV mmkvWithID(String mmapID, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        MMKV store = STORES.get(mmapID);
        if (store == null) {
            store = new MMKV(new File(rootDir, mmapID));
            STORES.put(mmapID, store);
        }
        return store;
    }

    private boolean put(String key, char type, String value) {
        synchronized (values) {
            values.setProperty(key, type + value);
        }
        // MMKV keeps a value as soon as it is set, commit or not
        commit();
        return true;
    }

    private String get(String key, char type) {
        String raw = values.getProperty(key);
        // as in MMKV, an int and a long are one varint: either reads the other
        boolean integral = (type == 'i' || type == 'l') && raw != null && !raw.isEmpty()
                && (raw.charAt(0) == 'i' || raw.charAt(0) == 'l');
        if (integral && type == 'i') {
            return String.valueOf((int) Long.parseLong(raw.substring(1)));
        }
        // A value stored as another type gives null, hence the caller's default; MMKV keeps no
        // type tag and would decode the stored bytes as the asked type.
        return raw != null && !raw.isEmpty() && (raw.charAt(0) == type || integral) ? raw.substring(1) : null;
    }

    public boolean encode(String key, boolean value) {
        return put(key, 'b', String.valueOf(value));
    }

    public boolean encode(String key, int value) {
        return put(key, 'i', String.valueOf(value));
    }

    public boolean encode(String key, long value) {
        return put(key, 'l', String.valueOf(value));
    }

    public boolean encode(String key, float value) {
        return put(key, 'f', String.valueOf(value));
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            synchronized (values) {
                values.remove(key);
            }
            commit();
            return true;
        }
        return put(key, 's', value);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String v = get(key, 'b');
        return v == null ? defaultValue : Boolean.parseBoolean(v);
    }

    public int decodeInt(String key, int defaultValue) {
        String v = get(key, 'i');
        return v == null ? defaultValue : Integer.parseInt(v);
    }

    public long decodeLong(String key, long defaultValue) {
        String v = get(key, 'l');
        return v == null ? defaultValue : Long.parseLong(v);
    }

    public float decodeFloat(String key, float defaultValue) {
        String v = get(key, 'f');
        return v == null ? defaultValue : Float.parseFloat(v);
    }

    public String decodeString(String key, String defaultValue) {
        String v = get(key, 's');
        return v == null ? defaultValue : v;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public void clearAll() {
        synchronized (values) {
            values.clear();
        }
        commit();
    }

    /** Writes the store to its file. */
    public boolean commit() {
        synchronized (values) {
            try (OutputStream out = new FileOutputStream(file)) {
                values.store(out, null);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
