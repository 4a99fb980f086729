/*
 * Builds the Config that load returns; each call gives a new, default-constructed Config.
 */
package device;

import android.content.Context;

import config.Config;

/**
 * Reads the device facts IxvaTo keeps for its reports.
 */
public final class DeviceConfig {

    private DeviceConfig() {
    }

    public static Config load(Context context) {
        return new Config();
    }
}
