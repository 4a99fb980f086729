/*
 * Gives the rest of the code static typed get and put calls over one shared ConfMgrImpl. Every
 * call first tests its own bit in SwordSwitches.switches1. If that bit is set and SwordProxy
 * reports support, the proxy's result is returned and the normal path is skipped. Otherwise the
 * call goes through getInstance, which runs ConfMgrImpl.initHttpCallback once, on first use.
 * setConfigSource is the exception: it reaches the shared object directly, so choosing a store
 * never triggers that initialization. The getServer variants are the plain getters with the group
 * fixed to "serverconfig".
 */
package cn.zenrevik.base.config;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class ConfigManager2 {
    private static final String logTag = "ConfMgr";

    /**
     * There is one instance for the whole process, built at class load. Only its HTTP callback
     * setup is deferred until getInstance first runs.
     */
    private static ConfMgrImpl config = new ConfMgrImpl();
    /**
     * This flag is read and written only inside the synchronized getInstance, so the class lock
     * guards it.
     */
    private static boolean initialized = false;

    
    /**
     * The proxy result is cast and unboxed, so on that path it must be a non-null Boolean. The
     * same rule holds for the Float, Integer and Long results below.
     */
    public static boolean getBoolean(String group, String key, boolean defaultValue) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[991] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{group, key, Boolean.valueOf(defaultValue)}, null, 7933);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
		
        return getInstance().getBoolean(group, key, defaultValue);
    }

    
    /**
     * Being synchronized stops two first callers from both running initHttpCallback. The flag is
     * set only after that call returns, so if it throws, the next call tries again.
     */
    private synchronized static ConfMgrImpl getInstance() {
    	byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[995] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 7966);
            if (result.isSupported) {
                return (ConfMgrImpl) result.result;
            }
        }
    	
        if (!initialized) {
            config.initHttpCallback();
            initialized = true;
        }
        return config;
    }

    
    public static float getFloat(String group, String key, float defaultValue) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[994] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{group, key, Float.valueOf(defaultValue)}, null, 7958);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
		
        return getInstance().getFloat(group, key, defaultValue);
    }

    
    public static int getInt(String group, String key, int defaultValue) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[992] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{group, key, Integer.valueOf(defaultValue)}, null, 7943);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
		
        return getInstance().getInt(group, key, defaultValue);
    }

    
    /**
     * This is getInt with the group fixed. For example, getServerInt("k", 3) reads key k from the
     * "serverconfig" group and yields 3 when the store returns its default.
     */
    public static int getServerInt(String key, int defaultValue) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[990] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, Integer.valueOf(defaultValue)}, null, 7925);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
		
        return getInstance().getInt("serverconfig", key, defaultValue);
    }

    
    public static long getLong(String group, String key, long defaultValue) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[993] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{group, key, Long.valueOf(defaultValue)}, null, 7952);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
		
        return getInstance().getLong(group, key, defaultValue);
    }

    
    public static String getString(String group, String key, String defaultValue) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[992] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{group, key, defaultValue}, null, 7939);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
		
        return getInstance().getString(group, key, defaultValue);
    }

    
    /**
     * This shares the "serverconfig" group with getServerInt, so a string and an int can sit side
     * by side in that group.
     */
    public static String getServerString(String key, String defaultValue) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[990] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, defaultValue}, null, 7923);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
		
        return getInstance().getString("serverconfig", key, defaultValue);
    }

    
    /**
     * The sync flag and the boolean success result pass straight through to and from ConfMgrImpl.
     * The put methods below follow the same pattern.
     */
    public static boolean putBoolean(String group, String key, boolean value, boolean sync) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[991] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{group, key, Boolean.valueOf(value), Boolean.valueOf(sync)}, null, 7935);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
		
        return getInstance().putBoolean(group, key, value, sync);
    }

    
    public static boolean putFloat(String group, String key, float value, boolean sync) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[994] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{group, key, Float.valueOf(value), Boolean.valueOf(sync)}, null, 7960);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
		
        return getInstance().putFloat(group, key, value, sync);
    }

    
    public static boolean putInt(String group, String key, int value, boolean sync) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[993] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{group, key, Integer.valueOf(value), Boolean.valueOf(sync)}, null, 7948);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
		
        return getInstance().putInt(group, key, value, sync);
    }

    
    /**
     * The store is swapped without calling getInstance, so it can be set before any read and
     * without starting initialization. A null source is logged differently but is still handed to
     * setDelegate.
     */
    public static void setConfigSource(ConfigSource config) {
		byte[] switches1 = SwordSwitches.switches1;
		// On this path, the proxy's support alone decides the outcome: when supported, the method
		// returns without changing the delegate.
		if (switches1 != null && (switches1[989] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(config, null, 7917).isSupported) {
            return;
        }
		
        if (null == config) {
            Log.i(logTag, "config is null ,use sp");
        } else {
            Log.i(logTag, "use config: " + config);
        }
        ConfigManager2.config.setDelegate(config);
    }

    
    public static boolean putLong(String group, String key, long value, boolean sync) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[994] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{group, key, Long.valueOf(value), Boolean.valueOf(sync)}, null, 7955);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
		
        return getInstance().putLong(group, key, value, sync);
    }

    
    public static boolean putString(String group, String key, String value, boolean sync) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[992] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{group, key, value, Boolean.valueOf(sync)}, null, 7940);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
		
        return getInstance().putString(group, key, value, sync);
    }

    
    /**
     * This goes through getInstance, so a first refresh also runs the one-time initHttpCallback
     * before requestServerConfig.
     */
    public static void refresh() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[995] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 7963).isSupported) {
            return;
        }
		
        getInstance().requestServerConfig();
    }

    /**
     * This is a plain alias for putString, with the same arguments and result.
     */
    public static boolean setString(String group, String key, String value, boolean sync) {
        return putString(group, key, value, sync);
    }

    /**
     * This is an alias for setConfigSource, so the null handling and logging there apply here too.
     */
    public static void setStore(ConfigSource store) {
        setConfigSource(store);
    }
}
