/*
 * Registers a listener for CACHE_DIR messages that rebuilds the file cache and notifies the super
 * sound manager when the cache directory really changes. initialize is the entry point and
 * forwards to observeCacheDirChange. At each of the three steps, a set SwordSwitches bit together
 * with a supported SwordProxy call replaces that step's body.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.application.App;
import cn.zenrevik.base.cache.FileCache;
import cn.zenrevik.base.log.KwLogManager;
import app.module.ModuleProvider;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import observer.DownloadPathEvent;
import util.StringDecoder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CacheDirInitializer {
	static {
		StringDecoder.decode("", "");
	}

	public static void initialize() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1164] >> 6 & 1) > 0
				&& SwordProxy.proxyOneArg(null, null,9319).isSupported) {
			return;
		}
		observeCacheDirChange();
	}

	private static void observeCacheDirChange() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1164] >> 7 & 1) > 0
				&& (SwordProxy.proxyOneArg(null, null,9320).isSupported)) {
			return;
		}

		// If the App is not yet initialized, no listener is registered and later directory changes
		// are not seen.
		if (App.getInstance().isInitialized()) {
			MessageDispatcher.getInstance().addTypedListener(MessageType.CACHE_DIR, new DownloadPathEvent(){

				@Override
				public void onChanged(String oldValue, String newValue) {
					byte[] switches1 = SwordSwitches.switches1;
					if (switches1 != null && (switches1[1164] >> 5 & 1) > 0
							&& (SwordProxy.proxyMoreArgs(new Object[]{oldValue,newValue}, this,9318).isSupported)) {
						return;
					}
					KwLogManager.infoPlain("ObserverUtils","ICacheDirChangedObserver_changed : " + newValue);
					// A null new directory is logged but ignored, and an unchanged one skips the
					// cache rebuild.
					if (newValue == null) {
						return;
					}
					if (!newValue.equals(oldValue)) {
						FileCache.init(PathUtils.getDirectory(3));
						ModuleProvider.getSuperSoundManager().onCacheDirChanged();
					}
				}
			});


		}
	}
}
