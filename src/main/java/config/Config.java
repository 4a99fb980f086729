/*
 * Reads the device's first listed ABI once, in the constructor, and returns that same string to
 * every caller afterwards.
 */
package config;

import android.os.Build;

/**
 * Device facts read once when the reporter starts.
 */
public class Config {

    private final String abi;

    public Config() {
        this.abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /**
     * Primary ABI of the device, e.g. "arm64-v8a"; empty when the system lists none.
     */
    public String getAbi() {
        return abi;
    }
}
