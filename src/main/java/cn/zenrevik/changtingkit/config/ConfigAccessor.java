/*
 * Static entry point for reading and writing grouped configuration values, backed by one shared
 * ConfigManagerImpl. Every getter and setter first offers the call to SwordProxy when its bit in
 * SwordSwitches.switches1 is set, and otherwise forwards its arguments unchanged to the manager
 * returned by getManager. getManager runs the manager's initialize() on first access only, so
 * callers never need to initialize it themselves.
 */
package cn.zenrevik.changtingkit.config;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

/**
 * 用来获取配置参数；
 */
public final class ConfigAccessor {

    static {
        StringDecoder.decode("", "");
    }

    /**
     * Created when the class loads, but its config is only set up by the first getManager call.
     */
    private static ConfigManagerImpl manager = new ConfigManagerImpl();
    /**
     * Read and written only under getManager's lock; it becomes true once and is never reset.
     */
    private static boolean initialized = false;

    /**
     * Synchronized so two threads arriving first cannot both run initialize(); only this setup is
     * serialized, not the manager's reads and writes.
     */
    private static synchronized ConfigManagerImpl getManager() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1258] >> 5 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, null, 10070);
            if (proxy.isSupported) {
                return (ConfigManagerImpl)proxy.result;
            }
        }

        if (!initialized) {
            manager.initialize();
            initialized = true;
        }
        return manager;
    }

    /**
     * Returns def when the manager finds no value, or when the stored server text does not parse
     * as a float.
     */
    public static float getFloat(String group, String key, float def) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1257] >> 5 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[] { group, key, Float.valueOf(def) },
                    null, 10062);
            if (proxy.isSupported) {
                return ((Float)proxy.result).floatValue();
            }
        }

        return getManager().getFloat(group, key, def);
    }

    /**
     * Same lookup order as getFloat, with the text parsed as an int.
     */
    public static int getInt(String group, String key, int def) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1255] >> 3 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[] { group, key, Integer.valueOf(def) },
                    null, 10044);
            if (proxy.isSupported) {
                return ((Integer)proxy.result).intValue();
            }
        }
        return getManager().getInt(group, key, def);
    }

    /**
     * Returns the stored text as is, with no parsing.
     */
    public static String getString(String group, String key, String def) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1254] >> 7 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[] { group, key, def }, null, 10040);
            if (proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        return getManager().getString(group, key, def);
    }

    /**
     * condition is passed on as the manager's notify flag: when true, StatusListener receivers are
     * told about group and key after the value is written.
     */
    public static boolean setFloat(String group, String key, float value, boolean condition) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1258] >> 0 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[] { group, key, Float.valueOf(value),
                    Boolean.valueOf(condition) }, null, 10065);
            if (proxy.isSupported) {
                return ((Boolean)proxy.result).booleanValue();
            }
        }
        return getManager().setFloat(group, key, value, condition);
    }

    /**
     * Like setFloat; the value goes to shared preferences under the manager's buildKey name.
     */
    public static boolean setInt(String group, String key, int value, boolean condition) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1256] >> 0 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[] { group, key, Integer.valueOf(value),
                    Boolean.valueOf(condition) }, null, 10049);
            if (proxy.isSupported) {
                return ((Boolean)proxy.result).booleanValue();
            }
        }

        return getManager().setInt(group, key, value, condition);
    }

    /**
     * Like setFloat; the manager's body returns true after writing.
     */
    public static boolean setString(String group, String key, String value, boolean condition) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1255] >> 1 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[] { group, key, value,
                    Boolean.valueOf(condition) }, null, 10042);
            if (proxy.isSupported) {
                return ((Boolean)proxy.result).booleanValue();
            }
        }

        return getManager().setString(group, key, value, condition);
    }
}
