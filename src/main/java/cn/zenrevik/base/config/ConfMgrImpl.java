/*
 * Keeps app settings addressed by section and key, reading and writing them through a replaceable
 * ConfigSource delegate or, when none is set, through SharedPrefs under keys made by buildKey.
 * requestServerConfig fetches an encrypted JSON document over HTTP when the cache entry has
 * expired. ConfigHttpCallback then decrypts it and flattens it into typed put calls on a worker
 * thread, saves the decrypted text to CacheManager, and reports the outcome to ConfigObserver
 * listeners. When no fetch is needed, the cached document is reapplied if the local file is
 * missing or older. The httpSession field both marks a fetch as in flight and lets callbacks
 * discard results from sessions that are no longer current.
 */
package cn.zenrevik.base.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.prefs2.SharedPrefs;
import cn.zenrevik.application.App;
import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.LogGuard;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.NativeApi;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.StringUtils;
import moduleconfig.ModuleConfig;
import crypto.AesDecryptor;
import observers.ConfigObserver;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public final class ConfMgrImpl {

    /**
     * Each constant pairs a local file name with the CacheManager key its decrypted content is
     * saved under. SERVER's cache key equals SERVER_CONFIG_KEY, so saving, expiry checks and cache
     * reloads all use the same entry.
     */
    public enum OnlineConfig {

        SERVER("server.dat", "app_config_server");

        private final String fileName;
        private final String cacheKey;
        private final String keySuffix;

        OnlineConfig(String fileName, String cacheKey) {
            this.fileName = fileName;
            this.cacheKey = cacheKey;
            // Computed once when the constant is initialized; getFilePath prefixes it to fileName,
            // giving a relative path.
            this.keySuffix = PathUtils.randomString(32);
        }

        public String getCacheKey() {
            return cacheKey;
        }

        public String getFilePath() {
            return keySuffix + fileName;
        }
    }

    private class ConfigHttpCallback implements cn.zenrevik.base.http.HttpCallback {

        @Override
        public void onData(HttpSession httpSession, int totalLen, int nowSize, byte[] bytes, int ret) {
        }

        @Override
        public void onFinish(HttpSession httpSession, final HttpResult httpResult) {
            // ignore results of sessions that are no longer current
            if (httpSession != ConfMgrImpl.this.httpSession) {
                return;
            }
            // Decryption, parsing and the preference writes run on a NORMAL pool thread rather
            // than the HTTP callback thread. httpSession is cleared only after that work and the
            // observer notification, so shouldRequestServer keeps refusing new fetches until then.
            KwThreadPool.executeWithType(KwThreadPool.JobType.NORMAL, new Runnable() {

                @Override
                public void run() {
                    boolean result = false;
                    // A null or non-OK result skips parsing and leaves result false. Parse
                    // failures are logged with the reason parseOnlineConfig wrote into
                    // httpResult.errorDescribe.
                    if (httpResult != null && httpResult.isOk()) {
                        result = parseOnlineConfig(httpResult.getDataString(), OnlineConfig.SERVER, httpResult);
                        if (!result) {
                            LogGuard.filterLogEvent(LogDef.LogType.UPDATE_CONF_FAIL.name(),
                                    "IHttpNotifyFinish parseOnlineConfig error " + httpResult.errorDescribe, 0);
                        }
                    } else {
                        KwLegacyLog.infoLegacy(TAG, StringUtils.format(
                                "[IHttpNotifyFinish] update finish but failed:  %s", httpResult == null ? "re=null"
                                        : httpResult.errorDescribe));
                        LogGuard.filterLogEvent(LogDef.LogType.UPDATE_CONF_FAIL.name(),
                                "update finish result not OK " + (httpResult == null ? "re=null" : httpResult.errorDescribe), 0);
                    }
                    onRequestFinished(result);
                    ConfMgrImpl.this.httpSession = null;
                }
            });

        }

        @Override
        public void onResponse(HttpSession httpSession, int i, HttpResult httpResult) {

        }

        @Override
        public void onFailed(HttpSession httpSession, HttpResult httpResult) {
            // Logging happens before the session check, so failures of stale sessions are still
            // logged. They neither notify observers nor clear the current session.
            KwLogManager.info(TAG,
                    StringUtils.format("[IHttpNotifyFailed] update failed:  %s", httpResult == null ? "re=null"
                            : httpResult.errorDescribe));

            if (httpSession != ConfMgrImpl.this.httpSession) {
                return;
            }
            String msg = null;
            if (httpResult != null)
                msg = "IHttpNotifyFailed " + httpResult.code + "  " + httpResult.responseCode + "  "
                        + httpResult.errorDescribe;
            else
                msg = "IHttpNotifyFailed ";
            LogGuard.filterLogEvent(LogDef.LogType.UPDATE_CONF_FAIL.name(), msg, 0);
            onRequestFinished(false);
            // Clearing the session lets the next requestServerConfig call start a new fetch once
            // the cache has expired.
            ConfMgrImpl.this.httpSession = null;

        }
    }

    /**
     * When non-null, every typed getter and setter and remove go to this source instead of
     * SharedPrefs; the int and string ones first check the user-info keys.
     */
    private ConfigSource delegate;
    private static final String TAG = "ConfigMgrImpl";
    private static final String CACHE_NAME = "CONFIG_CACHE";

    private static final String SERVER_CONFIG_KEY = "app_config_server";
    private ConfigHttpCallback httpCallback;
    /**
     * Non-null only while a fetch is in flight; callbacks compare their session against it to drop
     * results that are not current.
     */
    private HttpSession httpSession;

    /**
     * Runs only once App reports ready and does its file work on a NET pool thread. A missing or
     * empty cache file makes loadFallbackConfig clear the stored server entries instead of
     * reloading them.
     */
    private void checkCachedConfig() {

        if (!App.getInstance().isReady()) {
            return;
        }
        KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new Runnable() {

            @Override
            public void run() {
                String cachePath = CacheManager.getInstance().getFilePath(CACHE_NAME, SERVER_CONFIG_KEY);
                KwLogManager.info(TAG, StringUtils.format("cache path: %s", cachePath));

                if (TextUtils.isEmpty(cachePath)) {
                    KwLogManager.info(TAG, "can not find cache");
                    loadFallbackConfig(OnlineConfig.SERVER);
                    return;
                }

                File file = new File(cachePath);
                if (file.length() <= 0) {
                    KwLogManager.info(TAG, StringUtils.format(" %s cache is empty", cachePath));
                    loadFallbackConfig(OnlineConfig.SERVER);
                    return;
                }

                OnlineConfig oc = OnlineConfig.SERVER;
                File ocf = new File(oc.getFilePath());
                // reload when the local config file is missing or older than the cache
                if (ocf.length() <= 0 || ocf.lastModified() < file.lastModified()) {
                    updateFromCache(oc, cachePath);
                }
            }
        });
    }

    private Context getContext() {
        return ModuleConfig.getAppContext();
    }

    /**
     * For SERVER, clears what is stored under the name serverconfig through remove; any other
     * constant does nothing.
     */
    private void loadFallbackConfig(OnlineConfig config) {
        switch (config) {
        case SERVER:
            remove("serverconfig");
            break;

        default:
            break;
        }
    }

    private void notifyChanged(String section, String key) {
    }

    /**
     * Hands onConfigLoaded(success) to MessageDispatcher.asyncNotify under OBSERVER_CONF. It is
     * called from the worker thread after a fetch and from the caller's thread in
     * requestServerConfig.
     */
    private void onRequestFinished(final boolean success) {
        MessageDispatcher.getInstance().asyncNotify(MessageType.OBSERVER_CONF,
                new MessageDispatcher.TypedListener<ConfigObserver>() {

            @Override
            public void onNotify() {
                observer.onConfigLoaded(success);
            }
        });
    }

    /**
     * Expects a two-level JSON object of sections holding key/value pairs and writes each pair
     * with notify false. Null or non-JSON input returns false. A section whose value isn't an
     * object makes optJSONObject return null, so keys() throws and the outer catch returns false;
     * pairs already written stay in place.
     */
    private boolean parseJsonConfig(String result) {
        if (result == null) {
            return false;
        }
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:parse " + e.getMessage() + " config not json format,result:" + result);
            return false;
        }

        try {
            Iterator keyIterator = json.keys();
            while (keyIterator.hasNext()) {
                String section = (String) keyIterator.next();
                JSONObject secJson = json.optJSONObject(section);
                Iterator sectionIterator = secJson.keys();
                while (sectionIterator.hasNext()) {
                    String key = (String) sectionIterator.next();
                    String value = secJson.optString(key);
                    // Types are inferred from the string form: "TRUE" or "false" in any letter
                    // case become booleans, and everything else goes on to the number check.
                    if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
                        putBoolean(section, key, Boolean.parseBoolean(value), false);
                        continue;
                    }

                    // Matches an optional minus followed by digits only: "42" and "-7" match,
                    // while "+5", "1.5" and "" don't and are stored as strings. "3000000000"
                    // matches but overflows int, so Integer.parseInt throws and the value is
                    // stored as a long. A value too large even for long is logged and skipped.
                    if (value.matches("^(-?)\\d+$")) {
                        try {
                            putInt(section, key, Integer.parseInt(value), false);
                        } catch (NumberFormatException e) {
                            KwLogManager.error(TAG, " m:parse1 " + e.getMessage());
                            try {
                                putLong(section, key, Long.parseLong(value), false);
                            } catch (NumberFormatException ex) {
                                KwLogManager.error(TAG, " m:parse2 " + ex.getMessage());
                            }
                        }
                    } else {
                        putString(section, key, value, false);
                    }
                }
            }
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:parse " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Decrypts, parses and caches one downloaded document in that order, so the cache receives
     * only text that parsed as config. Each failed step writes a reason into re.errorDescribe for
     * the caller's log and returns false. Any exception is caught and reported the same way.
     */
    private boolean parseOnlineConfig(String resultString, OnlineConfig config, HttpResult re) {
        try {
            String newString = "";
            if (TextUtils.isEmpty(resultString)) {
                if (re != null)
                    re.errorDescribe = "resultString empty";
                KwLogManager.info(TAG, "[parseResult]  resultString empty");
                return false;
            }

            switch (config) {
            case SERVER:
                // The decrypted text is what gets cached, which is why updateFromCache can pass
                // the cache file straight to parseJsonConfig.
                newString = AesDecryptor.decrypt(resultString, "gbk");
                break;

            default:
                break;
            }

            if (TextUtils.isEmpty(newString)) {
                if (re != null)
                    re.errorDescribe = "decode result empty";
                KwLogManager.info(TAG, "[parseResult] decode result empty");
                return false;
            }

            if (!parseJsonConfig(newString)) {
                if (re != null)
                    re.errorDescribe = "parse error";
                KwLogManager.info(TAG, "[parseResult] parse error");
                return false;
            }
            KwLogManager.info(TAG, "update config success");
            // Saved under config.getCacheKey(), the same entry that shouldRequestServer checks for
            // expiry and that checkCachedConfig reads back.
            CacheManager.getInstance().saveString(CACHE_NAME, 3600, 1, config.getCacheKey(), newString);
            return true;
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:parseOnlineConfig " + e.getMessage());
            if (re != null)
                re.errorDescribe = e.getMessage();
            KwLegacyLog.exceptionLegacy(TAG, e);
            return false;
        }
    }

    /**
     * Writes through the delegate if one is set and returns its result. Otherwise the value is
     * stored under buildKey(section, key) in SharedPrefs and the method returns true. Long,
     * boolean and float values skip the user-info routing that the int and string setters apply.
     */
    public boolean putLong(String section, String key, long value, boolean notify) {
        if (delegate != null) {
            return delegate.setLong(section, key, value, notify);
        }

        SharedPrefs.putLong(getContext(), buildKey(section, key), value);
        if (notify) {
            notifyChanged(section, key);
        }
        return true;
    }

    public boolean putString(String section, String key, String value, boolean notify) {
        // Keys recognized by SpUserInfoHelper are stored there whatever the section and whether or
        // not a delegate is set.
        if (SpUserInfoHelper.isUserInfoKey(key)) {
            SpUserInfoHelper.putString(key, value);
            return true;
        }

        if (delegate != null) {
            return delegate.setString(section, key, value, notify);
        }

        SharedPrefs.putString(getContext(), buildKey(section, key), value);
        if (notify) {
            notifyChanged(section, key);
        }
        return true;
    }

    /**
     * Takes a raw name, not a buildKey result; without a delegate it goes straight to
     * SharedPrefs.removeKeysFor.
     */
    public void remove(String key) {
        if (delegate != null) {
            delegate.remove(key);
        } else {
            SharedPrefs.removeKeysFor(getContext(), key);
        }
    }

    /**
     * Getters follow the same routing as the matching setters, so a value is read back from where
     * it was written.
     */
    public boolean getBoolean(String section, String key, boolean def) {
        if (delegate != null) {
            return delegate.getBoolean(section, key, def);
        }
        return SharedPrefs.getBoolean(getContext(), buildKey(section, key), def);
    }

    public float getFloat(String section, String key, float def) {
        if (delegate != null) {
            return delegate.getFloat(section, key, def);
        }
        return SharedPrefs.getFloat(getContext(), buildKey(section, key), def);
    }

    public int getInt(String section, String key, int def) {
        if (SpUserInfoHelper.isUserInfoKey(key)) {
            return SpUserInfoHelper.getInt(key, def);
        }

        if (delegate != null) {
            return delegate.getInt(section, key, def);
        }
        return SharedPrefs.getInt(getContext(), buildKey(section, key), def);
    }

    public long getLong(String section, String key, long def) {
        if (delegate != null) {
            return delegate.getLong(section, key, def);
        }
        return SharedPrefs.getLong(getContext(), buildKey(section, key), def);
    }

    public String getString(String section, String key, String def) {
        if (SpUserInfoHelper.isUserInfoKey(key)) {
            return SpUserInfoHelper.getString(key, def);
        }

        if (delegate != null) {
            return delegate.getString(section, key, def);
        }
        return SharedPrefs.getString(getContext(), buildKey(section, key), def);

    }

    /**
     * Must run before requestServerConfig, which passes httpCallback to asyncGet as it stands and
     * would otherwise pass null.
     */
    public void initHttpCallback() {
        httpCallback = new ConfigHttpCallback();
    }

    @SuppressLint("DefaultLocale")
    public String buildKey(String section, String key) {
        if (TextUtils.isEmpty(section)) {
            return key;
        }

        if (TextUtils.isEmpty(key)) {
            return "";
        }

        return section.toLowerCase() + "@kuwo@" + key.toLowerCase();
    }

    /**
     * When no fetch is needed, it schedules the cache check and reports success right away, even
     * while another fetch is still in flight. An empty URL returns without notifying observers. If
     * asyncGet refuses the request, the session is cleared at once and failure is reported.
     */
    public void requestServerConfig() {
        if (!shouldRequestServer()) {
            KwLogManager.info(TAG, "[requestServerConfig] not need request server config");
            checkCachedConfig();
            onRequestFinished(true);
            return;
        }

        String url = NativeApi.getConfigUrl();
        KwLogManager.info(TAG, StringUtils.format("[requestServerConfig] url: %s", url));

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Assigned before asyncGet so that callbacks for this session pass the identity check in
        // ConfigHttpCallback.
        httpSession = new HttpSession();
        boolean ok = httpSession.asyncGet(url, httpCallback);
        if (!ok) {
            KwLogManager.info(TAG, "[requestServerConfig] call failed");
            LogGuard.filterLogEvent(LogDef.LogType.UPDATE_CONF_FAIL.name(), "requestServerConfig url error:" + url, 0);
            httpSession = null;
            onRequestFinished(false);
        }
    }

    // request only when no request is running and the cached config has expired
    private boolean shouldRequestServer() {

        if (httpSession != null) {
            return false;
        }

        return CacheManager.getInstance().isExpired(CACHE_NAME, SERVER_CONFIG_KEY);
    }

    /**
     * The file text is applied as plain JSON. An empty result leaves stored values untouched, and
     * parseJsonConfig's return value is ignored.
     */
    private void updateFromCache(OnlineConfig sec, String cachePath) {
        String resultString = FileUtils.readTextFile(cachePath);

        if (TextUtils.isEmpty(resultString)) {
            KwLogManager.info(TAG, "[updateOnlineConfigFromCache]  resultString empty");
            return;
        }

        parseJsonConfig(resultString);
    }

    public boolean putBoolean(String section, String key, boolean value, boolean notify) {
        if (delegate != null) {
            return delegate.setBoolean(section, key, value, notify);
        }

        SharedPrefs.putBoolean(getContext(), buildKey(section, key), value);
        if (notify) {
            notifyChanged(section, key);
        }
        return true;
    }

    public boolean putFloat(String section, String key, float value, boolean notify) {
        if (delegate != null) {
            return delegate.setFloat(section, key, value, notify);
        }

        SharedPrefs.putFloat(getContext(), buildKey(section, key), value);
        if (notify) {
            notifyChanged(section, key);
        }
        return true;
    }

    public boolean putInt(String section, String key, int value, boolean notify) {
        // Same user-info routing as putString, so getInt reads these keys back from
        // SpUserInfoHelper.
        if (SpUserInfoHelper.isUserInfoKey(key)) {
            SpUserInfoHelper.putInt(key, value);
            return true;
        }

        if (delegate != null) {
            return delegate.setInt(section, key, value, notify);
        }

        SharedPrefs.putInt(getContext(), buildKey(section, key), value);
        if (notify) {
            notifyChanged(section, key);
        }
        return true;
    }

    /**
     * Existing values are not moved when the source changes; reads after the switch go to the new
     * source only.
     */
    public void setDelegate(ConfigSource newSource) {
        this.delegate = newSource;
    }
}
