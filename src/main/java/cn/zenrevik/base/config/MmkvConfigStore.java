/*
 * Stores typed key-value settings in one of two multi-process MMKV stores, chosen by the filename
 * argument, under a composite key built from the filename and key. Each getter looks first under
 * the composite key, then under the bare key, then in SharedPrefs under the composite key. A found
 * value that differs from the default is copied to the composite key, so later reads stop at the
 * first step. Setters write only under the composite key and call notifyChanged on success when
 * asked. One instance is created lazily, and its constructor initializes MMKV before either store
 * is opened.
 */
package cn.zenrevik.base.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.prefs2.SharedPrefs;
import moduleconfig.ModuleConfig;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

/**
 * 基于 MMKV 的存储器 存储键值对
 */
public class MmkvConfigStore implements ConfigSource {
    /**
     * Default store, used for every filename except "serverconfig".
     */
    private MMKV kwCarStore;
    private MMKV serverConfigStore;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that creation happen once even with concurrent callers.
     */
    private static class  InstanceHolder {
        private static MmkvConfigStore INSTANCE = new MmkvConfigStore();
    }

    /**
     * MMKV.initialize must run before mmkvWithID, so it comes first. The root is an mmkv folder
     * under the app files directory, so ModuleConfig must already supply the app context when
     * getInstance is first called.
     */
    private MmkvConfigStore() {
        MMKV.initialize(getAppContext().getFilesDir().getAbsolutePath() + "/mmkv", MMKVLogLevel.LevelNone);
        Log.i("kuwolog", "kuwolog MMKV.initialize");
        kwCarStore = MMKV.mmkvWithID("kwcar", MMKV.MULTI_PROCESS_MODE);
        serverConfigStore = MMKV.mmkvWithID("serverconfig", MMKV.MULTI_PROCESS_MODE);
    }

    public static MmkvConfigStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Context getAppContext() {
        return ModuleConfig.getAppContext();
    }

    /**
     * Matching is exact and case-sensitive, so "ServerConfig", null and "" all go to kwCarStore,
     * even though buildKey lowercases the filename.
     */
    private MMKV getMmkv(String filename) {
        if ("serverconfig".equals(filename)) {
            return serverConfigStore;
        }
        return kwCarStore;
    }

    private void notifyChanged(String filename, String key) {
    }

    /**
     * An empty filename returns the key with its case kept. Otherwise an empty key yields "", and
     * both parts are lowercased and joined by a fixed separator, so ("Player", "Vol") becomes
     * "player", the separator, then "vol". Keys that differ only in case therefore share one
     * entry.
     */
    @SuppressLint("DefaultLocale")
    public String buildKey(String filename, String key) {
        if (TextUtils.isEmpty(filename)) {
            return key;
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return filename.toLowerCase() + "@kuwo@" + key.toLowerCase();
    }

    @Override
    public boolean setBoolean(String filename, String key, boolean value, boolean notify) {
        String realKey = buildKey(filename, key);
        MMKV mmkv = getMmkv(filename);
        boolean result = mmkv.encode(realKey, value);
        mmkv.commit();
        if (result && notify) {
            notifyChanged(filename, key);
        }
        return result;
    }

    /**
     * A found value equal to defVal is returned but not copied, so a legacy entry holding the
     * default is looked up through the same fallbacks on every call.
     */
    @Override
    public boolean getBoolean(String filename, String key, boolean defVal) {
        String realKey = buildKey(filename, key);
        MMKV mmkv = getMmkv(filename);
        if (mmkv.contains(realKey)) {
            return mmkv.decodeBool(realKey, defVal);
        } else {
            // Falls back to the bare key, without the filename prefix. For example, a bare
            // "enabled" holding true with defVal false returns true and copies it under the
            // composite key.
            if (mmkv.containsKey(key)) {
                boolean v = mmkv.decodeBool(key, defVal);
                if (v != defVal) {
                    mmkv.encode(realKey, v);
                    mmkv.commit();
                }
                return v;
            } else {
                //说明没有旧值，要从 SharedPreferences 迁移过来
                boolean v = SharedPrefs.getBoolean(getAppContext(), realKey, defVal);
                if (v != defVal) {
                    mmkv.encode(realKey, v);
                    mmkv.commit();
                }
                return v;
            }
        }
    }

    @Override
    public int getInt(String filename, String key, int defVal) {
        String realKey = buildKey(filename, key);
        MMKV mmkv = getMmkv(filename);
        if (mmkv.containsKey(realKey)) {
            return mmkv.decodeInt(realKey, defVal);
        } else {
            if (mmkv.containsKey(key)) {
                int v = mmkv.decodeInt(key, defVal);
                if (v != defVal) {
                    mmkv.encode(realKey, v);
                    mmkv.commit();
                }
                return v;
            } else {
                //说明没有旧值，要从 SharedPreferences 迁移过来
                int v = SharedPrefs.getInt(getAppContext(), realKey, defVal);
                if (v != defVal) {
                    mmkv.encode(realKey, v);
                    mmkv.commit();
                }
                return v;
            }
        }
    }

    @Override
    public long getLong(String filename, String key, long defVal) {
        String realKey = buildKey(filename, key);
        MMKV mmkv = getMmkv(filename);
        if (mmkv.containsKey(realKey)) {
            return mmkv.decodeLong(realKey, defVal);
        } else {
            if (mmkv.containsKey(key)) {
                long v = mmkv.decodeLong(key, defVal);
                if (v != defVal) {
                    mmkv.encode(realKey, v);
                    mmkv.commit();
                }
                return v;
            } else {
                //说明没有旧值，要从 SharedPreferences 迁移过来
                long v = SharedPrefs.getLong(getAppContext(), realKey, defVal);
                if (v != defVal) {
                    mmkv.encode(realKey, v);
                    mmkv.commit();
                }
                return v;
            }
        }
    }

    @Override
    public float getFloat(String filename, String key, float defVal) {
        String realKey = buildKey(filename, key);
        MMKV mmkv = getMmkv(filename);
        if (mmkv.containsKey(realKey)) {
            return mmkv.decodeFloat(realKey, defVal);
        } else {
            if (mmkv.containsKey(key)) {
                float v = mmkv.decodeFloat(key, defVal);
                if (v != defVal) {
                    mmkv.encode(realKey, v);
                    mmkv.commit();
                }
                return v;
            } else {
                //说明没有旧值，要从 SharedPreferences 迁移过来
                float v = SharedPrefs.getFloat(getAppContext(), realKey, defVal);
                if (v != defVal) {
                    mmkv.encode(realKey, v);
                    mmkv.commit();
                }
                return v;
            }
        }
    }

    @Override
    public String getString(String filename, String key, String defVal) {
        String realKey = buildKey(filename, key);
        MMKV mmkv = getMmkv(filename);
        if (mmkv.containsKey(realKey)) {
            return mmkv.decodeString(realKey, defVal);
        } else {
            if (mmkv.containsKey(key)) {
                String v = mmkv.decodeString(key, defVal);
                if (v != null && !v.equals(defVal)) {
                    mmkv.encode(realKey, v);
                    mmkv.commit();
                }
                return v;
            } else {
                //说明没有旧值，要从 SharedPreferences 迁移过来
                String v = SharedPrefs.getString(getAppContext(), realKey, defVal);
                if (v != null && !v.equals(defVal)) {
                    mmkv.encode(realKey, v);
                    mmkv.commit();
                }
                return v;
            }
        }
    }

    @Override
    public boolean setInt(String filename, String key, int value, boolean notify) {
        String realKey = buildKey(filename, key);
        MMKV mmkv = getMmkv(filename);
        boolean result = mmkv.encode(realKey, value);
        mmkv.commit();
        if (result && notify) {
            notifyChanged(filename, key);
        }
        return result;
    }

    @Override
    public boolean setLong(String filename, String key, long value, boolean notify) {
        String realKey = buildKey(filename, key);
        MMKV mmkv = getMmkv(filename);
        boolean result = mmkv.encode(realKey, value);
        if (result && notify) {
            notifyChanged(filename, key);
        }
        return result;
    }

    @Override
    public boolean setFloat(String filename, String key, float value, boolean notify) {
        String realKey = buildKey(filename, key);
        MMKV mmkv = getMmkv(filename);
        boolean result = mmkv.encode(realKey, value);
        mmkv.commit();
        if (result && notify) {
            notifyChanged(filename, key);
        }
        return result;
    }

    @Override
    public boolean setString(String filename, String key, String value, boolean notify) {
        String realKey = buildKey(filename, key);
        MMKV mmkv = getMmkv(filename);
        boolean result = mmkv.encode(realKey, value);
        mmkv.commit();
        if (result && notify) {
            notifyChanged(filename, key);
        }
        return result;
    }

    @Override
    public void remove(String filename) {
        MMKV mmkv = getMmkv(filename);
        mmkv.clearAll();
    }
}
