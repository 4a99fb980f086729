/*
 * Keeps one shared, eagerly created map from string keys to string values and answers lookups from
 * it. A set switch bit can hand a lookup to SwordProxy instead. KuwoUrl$UrlDef asks this cache for
 * a host before it falls back to ConfigManager2.
 */
package cn.zenrevik.base.config;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

import v2.StringDecoder;

public class ConfigCache {
    private static ConfigCache instance;

    private HashMap<String, String> entries;

    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        // Because the instance is created in the static initializer, getInstance needs no lock and
        // never returns null once the class has loaded.
        instance = new ConfigCache();
    }

    private ConfigCache() {
        entries = new HashMap<String, String>();
    }

    public static ConfigCache getInstance() {
        return instance;
    }

    public String get(String key) {
		byte[] switches1 = SwordSwitches.switches1;
		// When bit 5 of switches1[7] is set and the proxy reports support, its result is returned
		// and the map is not read.
		if (switches1 != null && (switches1[7] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 62);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
		
        // An absent key and a key stored with a null value both give null, so callers can't tell
        // the two apart.
        if (entries.containsKey(key))
            return entries.get(key);
        return null;
    }
}
