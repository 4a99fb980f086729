/*
 * Holds configuration values in two layers: a ConfigFile downloaded from a server, decrypted and
 * parsed, and shared preferences written by the setters. Reads check the ConfigFile first and fall
 * back to shared preferences under a name built by buildKey, so a server value hides any locally
 * set value for the same group and key. Server updates arrive through the HttpCallback methods,
 * which act only on the session held in pendingSession; onFinish parses the body on a pool thread,
 * swaps in the new ConfigFile and caches its text, then reports success or failure to
 * StatusListener receivers via EventBus. initialize() must run before any getter, since config
 * starts null. Each method first lets SwordProxy handle the call when its bit in
 * SwordSwitches.switches1 is set.
 */
package cn.zenrevik.changtingkit.config;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.zenrevik.base.cache.CacheCategoryNames;
import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.base.http.HttpCallback;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.StringUtils;

import app.config.ConfigFile;
import app.config.SharedPrefsHelper;
import app.log2.AppLogger;
import app.playback.callback.StatusListener;
import app.AppContext;
import eventbus.EventBus;
import eventbus.EventType;
import crypto.AesDecryptor;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@SuppressLint("DefaultLocale")
public final class ConfigManagerImpl implements HttpCallback {

    private static final String TAG = "ConfigMgrImpl";

    /**
     * Cache category name under which the parsed server config is saved.
     */
    private static final String CACHE_NAME = "CONFIG_CACHE";
    /**
     * Key of that entry within CACHE_NAME.
     */
    private static final String SERVER_CONFIG_KEY = "app_config_server";

    /**
     * Null until initialize() or a successful parseUpdateResult assigns it; it is replaced whole,
     * never edited in place.
     */
    private ConfigFile config;
    /**
     * Identifies the update request whose callbacks are honored; callbacks for any other session
     * are dropped, and it is cleared once the result is handled.
     */
    private HttpSession pendingSession;

    public ConfigManagerImpl() {

    }

    /**
     * 解析服务器返回的配置数据，返回配置是否保存成功
     */
    private boolean parseUpdateResult(String resultData) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1270] >> 5 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(resultData, this, 10166);
            if (proxy.isSupported) {
                return ((Boolean)proxy.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(resultData)) {
            AppLogger.debug(TAG, "[analysisUpdateResult] emtpy param");
            return false;
        }

        boolean success = false;
        ByteArrayOutputStream bos = null;
        ByteArrayInputStream bis = null;

        try {

            // Decryption and decoding failures throw into the catch below, where they are logged
            // and success stays false.
            byte[] decrypted = AesDecryptor.decrypt(resultData);
            String u8Text = new String(decrypted, "");

            if (TextUtils.isEmpty(u8Text)) {
                AppLogger.debug(TAG, "[analysisUpdateResult] emtpy string after decode");
                return false;
            }

            // Re-encoded as UTF-8 so ConfigFile.load can read it from a byte stream.
            bis = new ByteArrayInputStream(u8Text.getBytes("utf-8"));
            ConfigFile temp = new ConfigFile();

            // A separate ConfigFile is filled first so a failed load leaves the current config
            // untouched.
            boolean loaded = temp.load(bis);
            if (!loaded) {
                AppLogger.debug(TAG, "[analysisUpdateResult] load config failed");
            } else {
                // Swapped in before saving, so readers see the new values even if the save step
                // below fails.
                config = temp;
                AppLogger.info(TAG, String.format("[analysisUpdateResult] load config success, group num = %d",
                        temp.getSectionCount()));

                bos = new ByteArrayOutputStream();
                // The return value reflects this save, not the load: a config that loads but fails
                // to serialize is in use yet reported as false.
                success = temp.save(bos);
                if (success) {
                    // 如果成功读取配置文件，保存一下；
                    CacheManager.getInstance().saveString(CACHE_NAME, CacheCategoryNames.CATEGORY_CONFIG_TYPE.getTimeUnit(),
                            CacheCategoryNames.CATEGORY_CONFIG_TYPE.getTimeValue(),
                            SERVER_CONFIG_KEY, bos.toString());
                }
                AppLogger.info(TAG, "[analysisUpdateResult] save config ret = " + success);
            }

        } catch (Exception e) {
            AppLogger.error(TAG, e);
        } finally {
            // Close errors are swallowed so they cannot change the returned result.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ee) {
                    // ignore
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception ee) {
                    // ignore
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ee) {
                    // ignore
                }
            }
        }

        return success;
    }

    /**
     * Tells StatusListener receivers that a value changed, passing the caller's raw group and key
     * rather than the buildKey name.
     */
    private void notifyConfigChanged(final String section, final String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1274] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { section, key }, this, 10198).isSupported) {
            return;
        }

        EventBus.getInstance().subscribe(EventType.NORMAL, new EventBus.Receiver<StatusListener>() {
            @Override
            public void call() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1255] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 10047).isSupported) {
                    return;
                }
                observer.onTextChanged(section, key);
            }
        });
    }

    /**
     * Reports whether a server update succeeded to StatusListener receivers through
     * onStateChanged.
     */
    private void postUpdateState(final boolean state) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1275] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(state, this, 10203).isSupported) {
            return;
        }

        EventBus.getInstance().subscribe(EventType.NORMAL, new EventBus.Receiver<StatusListener>() {
            @Override
            public void call() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1257] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 10059).isSupported) {
                    return;
                }
                observer.onStateChanged(state);
            }
        });
    }

    /**
     * Streaming progress is not used; only onFailed and onFinish act on the request.
     */
    @Override
    public void onData(HttpSession session, int done, int total, byte[] data,
            int length) {

    }

    @Override
    public void onResponse(HttpSession session, int progress, HttpResult result) {

    }

    /**
     * Acts only for the pending session: reports failure and clears pendingSession so later
     * callbacks for it are ignored.
     */
    @Override
    public void onFailed(HttpSession session, HttpResult result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1267] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { session, result }, this, 10141).isSupported) {
            return;
        }
        if (session != pendingSession) {
            return;
        }

        AppLogger.debug(TAG, String.format("[IHttpNotifyFailed] update failed:  %s", result.errorDescribe));
        postUpdateState(false);
        pendingSession = null;
    }

    @Override
    public void onFinish(HttpSession session, final HttpResult result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1267] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { session, result }, this, 10140).isSupported) {
            return;
        }
        if (session != pendingSession) {
            return;
        }

        // Parsing, decryption and the cache write run as a NORMAL pool job rather than on the
        // callback thread.
        KwThreadPool.executeWithType(KwThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1256] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 10051).isSupported) {
                    return;
                }
                boolean success = false;
                // A non-ok result skips parsing and is reported as false.
                if (result.isOk()) {
                    success = parseUpdateResult(result.getDataString());
                } else {
                    AppLogger.debug(TAG, String.format("[IHttpNotifyFinish] update finish but failed:  %s", result.errorDescribe));
                }

                postUpdateState(success);
                // Cleared only after the job runs, so until then the session still counts as
                // pending.
                pendingSession = null;
            }
        });
    }

    /**
     * Text in the server config wins and is parsed with default_value as the fallback for
     * unparsable text.
     */
    public float getFloat(String group, String key, float default_value) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1265] >> 6 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[] { group, key,
                    Float.valueOf(default_value) }, this, 10127);
            if (proxy.isSupported) {
                return ((Float)proxy.result).floatValue();
            }
        }
        // Passing null as the default lets a missing entry be told apart from a stored value.
        String value = config.getValue(group, key, null);
        if (value != null) {
            return StringUtils.toFloatOr(value, default_value);
        } else {
            // The fallback name is buildKey(group, key), the same name setFloat writes, so local
            // values are found only when the server config has no entry.
            String name = buildKey(group, key);
            return SharedPrefsHelper.getFloat(AppContext.getContext().getApplicationContext(),
                    name, default_value);
        }
    }

    /**
     * Same lookup as getFloat, parsing with parseIntOrDefault.
     */
    public int getInt(String group, String key, int default_value) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1263] >> 6 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[] { group, key,
                    Integer.valueOf(default_value) }, this, 10111);
            if (proxy.isSupported) {
                return ((Integer)proxy.result).intValue();
            }
        }
        String value = config.getValue(group, key, null);
        if (value != null) {
            return StringUtils.parseIntOrDefault(value, default_value);
        } else {
            String name = buildKey(group, key);
            return SharedPrefsHelper.getInt(AppContext.getContext().getApplicationContext(),
                    name, default_value);
        }
    }

    /**
     * Returns server text unchanged when present; default_value is used only by the
     * shared-preferences lookup.
     */
    public String getString(String group, String key, String default_value) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1262] >> 6 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[] { group, key, default_value },
                    this, 10103);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        String value = config.getValue(group, key, null);
        if (value != null) {
            return value;
        } else {
            String name = buildKey(group, key);
            return SharedPrefsHelper.getString(AppContext.getContext().getApplicationContext(),
                    name, default_value);
        }
    }

    /**
     * Assigns a new ConfigFile to config; every getter dereferences config, so this must run
     * first, which ConfigAccessor.getManager does on first access.
     */
    public void initialize() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1261] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 10093).isSupported) {
            return;
        }
        this.config = new ConfigFile();
        ConfigFile localConfig = new ConfigFile();
    }

    /**
     * Builds the shared-preferences name: an empty group returns key unchanged with its case kept,
     * an empty key returns an empty string, otherwise both are lowercased and joined with no
     * separator, e.g. group "Player" and key "Volume" give "playervolume".
     */
    @SuppressLint("DefaultLocale")
    public String buildKey(String group, String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1268] >> 2 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[] { group, key }, this, 10147);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        if (TextUtils.isEmpty(group)) {
            return key;
        } else if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            return String.format("%s%s", group.toLowerCase(), key.toLowerCase());
        }
    }

    /**
     * Writes only to shared preferences, never to the server config, so the value reads back only
     * while the server config lacks this group and key; the body always returns true.
     */
    public boolean setFloat(String group, String key, float value, boolean notify) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1266] >> 3 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[] { group, key,
                    Float.valueOf(value), Boolean.valueOf(notify) }, this, 10132);
            if (proxy.isSupported) {
                return ((Boolean)proxy.result).booleanValue();
            }
        }
        String name = buildKey(group, key);
        SharedPrefsHelper.putFloat(AppContext.getContext().getApplicationContext(),
                name, value);

        // Observers get the original group and key, not the built name.
        if (notify) {
            notifyConfigChanged(group, key);
        }

        return true;
    }

    /**
     * Same as setFloat for an int value.
     */
    public boolean setInt(String group, String key, int value, boolean notify) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1264] >> 3 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[] { group, key,
                    Integer.valueOf(value), Boolean.valueOf(notify) }, this, 10116);
            if (proxy.isSupported) {
                return ((Boolean)proxy.result).booleanValue();
            }
        }
        String name = buildKey(group, key);
        SharedPrefsHelper.putInt(AppContext.getContext().getApplicationContext(),
                name, value);

        if (notify) {
            notifyConfigChanged(group, key);
        }

        return true;
    }

    /**
     * Same as setFloat for a String value.
     */
    public boolean setString(String group, String key, String value, boolean notify) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1263] >> 1 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[] { group, key, value,
                    Boolean.valueOf(notify) }, this, 10106);
            if (proxy.isSupported) {
                return ((Boolean)proxy.result).booleanValue();
            }
        }
        String name = buildKey(group, key);
        SharedPrefsHelper.putString(AppContext.getContext().getApplicationContext(),
                name, value);

        if (notify) {
            notifyConfigChanged(group, key);
        }

        return true;
    }
}
