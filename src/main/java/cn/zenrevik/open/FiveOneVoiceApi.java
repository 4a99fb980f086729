/*
 * Static entry points that load voice albums and the songs of one album, both forwarded to a
 * single shared AlbumApi instance created when the class loads. Each call writes a plain info log
 * line and returns the Cancelable from the implementation. When the method's SwordSwitches bit is
 * set and SwordProxy handles the call, the proxy's Cancelable is returned instead and nothing is
 * logged.
 */
package cn.zenrevik.open;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.open.base.Cancelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.kuwo.fetch.AlbumApi;
import app.kuwo.fetch.MusicApiImpl;

public class FiveOneVoiceApi {
	private static final String TAG = "KwFiveOneApi";
	private final static AlbumApi api;
	static {
		// Built once in the static initializer and shared by every call on every thread.
		api = new MusicApiImpl();
	}
	public static Cancelable fetchVoiceAlbums(final KwListCallback<KwList<AlbumInfo>> callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1472] >> 2 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyOneArg(callback,
					null, 11779);
			if (invoke.isSupported) {
				return (Cancelable) invoke.result;
			}
		}
		KwLogManager.infoPlain(TAG, "fetchFiveOneVoiceAlbum");
		return api.fetchAlbums(callback);
	}


	public static Cancelable fetchVoiceMusic(final AlbumInfo albumInfo, final KwListCallback<KwList<Music>> callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1472] >> 5 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyMoreArgs(new Object[]{albumInfo,
					callback}, null, 11782);
			if (invoke.isSupported) {
				return (Cancelable) invoke.result;
			}
		}
		KwLogManager.infoPlain(TAG, "fetchFiveOneVoiceMusic");
		return api.fetchAlbumSongs(albumInfo,callback);
	}
}
