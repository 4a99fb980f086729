/*
 * Configures the reporting library and starts its plugins. Builder gathers plugins with unique
 * keys, build adds CommCfgPlugin and DefaultPlugin, and the private constructor fills Globals and
 * initializes ProcessUILifecycleOwner. init keeps the first instance for getInstance, and the
 * static setters copy caller values into Globals.store. startPlugins starts each enabled plugin
 * not flagged by PluginSafeMode.isInSafeMode with its JSON config, then starts ReportMachine with
 * the collected types and skipped keys.
 */
package com.lordaren.ixvato.lib.base;

import android.app.Application;
import android.text.TextUtils;

import com.lordaren.ixvato.lib.base.lifecycle.ProcessUILifecycleOwner;
import com.lordaren.ixvato.lib.base.plugin.safemode.PluginSafeMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import builtin.DefaultPlugin;
import device.DeviceConfig;
import app.ixvato.ReportBase;
import dns.callback.ReportMachine;
import storage.StorageUtil;

public class IxvaTo {
    private final Application application;
    private final HashSet<ReportBase> plugins;
    private boolean debugMode;
    private static volatile IxvaTo instance;
    public static final String TAG = "IxvaTo";

    /**
     * Private, so Builder.build is the only way to create an instance; appId is only logged and
     * handed to Globals.store, not kept in a field.
     */
    private IxvaTo(Application application,
                    String appId,
                    HashSet<ReportBase> plugins,
                    boolean debugMode) {
        IxvaToLog.debug(TAG, "appId = " + appId);
        this.application = application;
        this.plugins = plugins;
        this.debugMode = debugMode;
        // Globals are filled in the constructor, so building a second IxvaTo overwrites them even
        // though init keeps the first instance.
        Globals.application = application;
        Globals.store.setAppId(appId);
        Globals.config = DeviceConfig.load(application);
        Globals.storageDir = StorageUtil.getStorageDir(application);
        ProcessUILifecycleOwner.INSTANCE.init(application);
    }

    /**
     * The first non-null argument wins: init(a) then init(b) both return a, and b is ignored. A
     * null argument throws even after an instance exists, because the check runs before the lock.
     */
    public static IxvaTo init(IxvaTo ixvaTo) {
        if (ixvaTo == null) {
            throw new RuntimeException("[init] param 'ixvaTo' cannot be null");
        }
        synchronized (IxvaTo.class) {
            if (instance == null) {
                instance = ixvaTo;
            }
        }
        return instance;
    }


    /**
     * Null or empty input is ignored, leaving any earlier value in Globals.store; setDeviceId,
     * setChannel and setOpenId below follow the same rule.
     */
    public static void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            Globals.store.setUserId(userId);
        }

    }

    public static void setDeviceId(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            Globals.store.setDeviceId(deviceId);
        }

    }

    public static void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            Globals.store.setChannel(channel);
        }

    }

    public static void setOpenId(String openId) {
        if (!TextUtils.isEmpty(openId)) {
            Globals.store.setOpenId(openId);
        }

    }

    /**
     * Unlike the other setters, only null is ignored, so an empty string is stored. Passing the
     * version already held returns early, so setting the same string twice clears the cache once.
     */
    public static void setAppVersion(String appVersion) {
        if (appVersion != null) {
            if (appVersion.equals(Globals.store.getAppVersion())) {
                return;
            }

            Globals.store.setAppVersion(appVersion);
            // Cached reports are cleared through ReportMachine keyed by the new version string.
            ReportMachine.INSTANCE.removeCache(appVersion);
        }

    }

    public static IxvaTo getInstance() {
        if (instance == null) {
            throw new RuntimeException("IxvaTo has not init.");
        }

        return instance;
    }


    public boolean isDebugMode() {
        return this.debugMode;
    }

    /**
     * With no plugins the method returns without starting ReportMachine at all.
     */
    public void startPlugins() {
        if (this.plugins != null && this.plugins.size() > 0) {
            // One timestamp for the whole pass, so recordStart and recordFinish receive the same
            // value for every plugin rather than a per-plugin time.
            long startTime = System.currentTimeMillis();
            List enabledTypes = new ArrayList();
            List<String> safeModePlugins = new ArrayList<>();
            JSONObject pluginConfigs = ConfigManager.INSTANCE.getPluginConfigs();
            Iterable pluginIterable = this.plugins;
            Iterator iterator = pluginIterable.iterator();

            while (true) {
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    ReportBase plugin = (ReportBase) next;
                    String key = plugin.getKey();

                    // Disabled plugins are only logged; they are not started and their key goes to
                    // neither list.
                    if (!plugin.isEnabled()) {
                        IxvaToLog.info(TAG, "[start] '" + key + "' is not support");
                    } else {
                        try {
                            PluginSafeMode safeMode = PluginSafeMode.INSTANCE;
                            // A plugin in safe mode is skipped and passed to ReportMachine so it
                            // can be reported separately.
                            if (safeMode.isInSafeMode(key)) {
                                IxvaToLog.error(TAG, "[start] '" + key + "' in safe mode, cannot init");
                                safeModePlugins.add(key);
                            } else {
                                // Start is recorded before any plugin code runs and finish only
                                // after enable returns, so a plugin that throws in fillJson, init
                                // or enable is left with a start and no finish.
                                safeMode.recordStart(key, startTime);
                                JSONObject cfg = null;
                                // cfg stays null when no configs were loaded or none exists for
                                // this key; a value under the key that is not a JSON object makes
                                // getJSONObject throw into the catch below.
                                if (pluginConfigs != null && pluginConfigs.has(key)) {
                                    cfg = pluginConfigs.getJSONObject(key);
                                }

                                IxvaToLog.info(TAG, "[start] " + key + "`s cfg = " + cfg);
                                plugin.fillJson(cfg);
                                plugin.init(application);
                                List types = plugin.enable();
                                IxvaToLog.info(TAG, "[start] " + key + " enable type = " + types);
                                // A null or empty list adds nothing; types from different plugins
                                // are concatenated as they come, with no duplicate removal.
                                if (types != null && types.size() > 0) {
                                    enabledTypes.addAll(types);
                                }

                                safeMode.recordFinish(key, startTime);
                            }
                        } catch (Throwable e) {
                            IxvaToLog.errorWithThrowable(TAG, "[start] " + key + ", err=", e);
                        }
                    }
                }

                // Called once, after every plugin has been tried, with the combined enable types
                // and the keys skipped by isInSafeMode.
                ReportMachine.INSTANCE.start(enabledTypes, safeModePlugins);
                return;
            }
        }

    }

    public static class Builder {
        private final Application application;
        private final String appId;
        private final HashSet<ReportBase> plugins = new HashSet<>();
        private boolean debugMode;

        /**
         * A null application or appId fails here rather than later inside the IxvaTo constructor.
         */
        public Builder(Application application, String appId) {
            if (application == null) {
                throw new RuntimeException("[Builder] param 'application' cannot be null");
            } else if (appId == null) {
                throw new RuntimeException("[Builder] param 'appId' cannot be null");
            } else {
                this.application = application;
                this.appId = appId;
            }
        }

        /**
         * Scans the set for a plugin with the same getKey and throws if one exists, otherwise adds
         * it and returns this for chaining; two plugins keyed x make the second call throw. A null
         * plugin fails on getKey.
         */
        public IxvaTo.Builder addPlugin(ReportBase plugin) {
            String key = plugin.getKey();
            Iterator iterator = this.plugins.iterator();

            ReportBase existing;
            do {
                if (!iterator.hasNext()) {
                    this.plugins.add(plugin);
                    return this;
                }

                Object next = iterator.next();
                existing = (ReportBase) next;
            } while (!key.equals(existing.getKey()));

            String message = String.format("[addPlugin] plugin with name %s already exist", key);
            throw new RuntimeException(message);
        }

        /**
         * The two built-in plugins go through addPlugin, so a caller plugin sharing either key
         * makes build throw.
         */
        public IxvaTo build() {
            this.addPlugin(new CommCfgPlugin());
            this.addPlugin(new DefaultPlugin());
            return new IxvaTo(this.application, this.appId, this.plugins, this.debugMode);
        }
    }

}
