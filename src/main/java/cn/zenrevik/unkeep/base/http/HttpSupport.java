/*
 * Provides static helpers that read and replace the files, cache and temp paths kept by
 * StoragePaths. The three getters return those paths, and each log method stores its argument as
 * one of them, so logDebug changes what getUserAgent and getDecryptKey return. Every method except
 * getDecryptKey may instead be served by SwordProxy when its switch bit is set.
 */
package cn.zenrevik.unkeep.base.http;

import cn.zenrevik.base.util.StoragePaths;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HttpSupport {
	public static String getUserAgent(){
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1635] >> 0 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 13081);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// The value returned is the StoragePaths files path, the one logDebug replaces.
		return StoragePaths.getFilesPath();
	}

	/** Key of the protected bodies; the same one getUserAgent hands out. */
	public static String getDecryptKey() {
		return getUserAgent();
	}

	public static String getHostName(){
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1630] >> 1 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 13042);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// The value returned is the cache path, which logWarn replaces.
		return StoragePaths.getCachePath();
	}
	
	public static String getCookies(){
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1629] >> 5 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 13038);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// The value returned is the temp path, which logError replaces.
		return StoragePaths.getTempPath();
	}
	
	public static void logDebug(String msg) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1637] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(msg, null, 13100).isSupported) {
			return;
		}
		// msg becomes the new files path; no log entry is written.
		StoragePaths.setFilesPath(msg);
	}
	
	public static void logWarn(String msg) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1635] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(msg, null, 13087).isSupported) {
			return;
		}
		StoragePaths.setCachePath(msg);
	}
	
	public static void logError(String msg) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1637] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(msg, null, 13098).isSupported) {
			return;
		}
		StoragePaths.setTempPath(msg);
	}
}
