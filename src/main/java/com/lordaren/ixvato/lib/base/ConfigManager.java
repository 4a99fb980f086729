/*
 * Holds the plugin configuration as one process-wide singleton. The setter swaps the whole object,
 * and the volatile field lets readers on any thread see the latest reference, with no copy or
 * merge.
 */
package com.lordaren.ixvato.lib.base;

import org.json.JSONObject;

/**
 * Per-plugin configuration of IxvaTo: a JSON object with one entry per plugin key. Null until configs are set, in
 * which case every plugin starts with a null config.
 */
public final class ConfigManager {

    public static final ConfigManager INSTANCE = new ConfigManager();

    private volatile JSONObject pluginConfigs;

    private ConfigManager() {
    }

    public JSONObject getPluginConfigs() {
        return pluginConfigs;
    }

    public void setPluginConfigs(JSONObject pluginConfigs) {
        this.pluginConfigs = pluginConfigs;
    }
}
