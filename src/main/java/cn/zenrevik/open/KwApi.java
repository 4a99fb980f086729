/*
 * Static song-library entry points that log each request and delegate to one shared SongOpenApi
 * implementation. They cover item lists with start/max paging, songs looked up by a list of ids, a
 * hot song page, a lookup that takes a phone string, and a play report. Results come back through
 * the callbacks declared here (ItemCallback and ResultCallback) or through MusicListCallback, and
 * the methods return whatever CacheHolder the implementation gives back. Each method first checks
 * its SwordSwitches bit; if SwordProxy handles the call, the proxy's result replaces the
 * implementation's and no log line is written.
 */
package cn.zenrevik.open;

import cn.zenrevik.base.bean.quku.BaseQukuItemList;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.open.base.PhoneCodeResult;
import cn.zenrevik.unkeep.open.KwApiImpl;
import cn.zenrevik.unkeep.open.SongOpenApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.log.LogUtils;
import app.online.OnlineRootInfo;

public class KwApi {
	/**
	 * The field is not final but is assigned only here, so every call goes to this one instance.
	 */
	private static SongOpenApi impl = new KwApiImpl();

	/**
	 * Receives the outcome of list fetches as a request state, a message and an OnlineRootInfo.
	 */
	public interface ItemCallback extends OpenCallback {
		void onItems(QukuRequestState state, String msg, OnlineRootInfo item);
	}

	/**
	 * Receives the PhoneCodeResult produced for fetchLyric.
	 */
	public interface ResultCallback extends OpenCallback {
		void onResult(PhoneCodeResult result);
	}

	public static CacheHolder fetchItemList(BaseQukuItemList itemInfo, int start, int max, ItemCallback callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1482] >> 5 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyMoreArgs(new Object[]{itemInfo,
					Integer.valueOf(start), Integer.valueOf(max), callback}, null, 11862);
			if (invoke.isSupported) {
				return (CacheHolder) invoke.result;
			}
		}
		// The log line is written before delegating, so each call the proxy does not handle leaves
		// an info line even if the fetch later fails.
		KwLogManager.infoPlain("KwApi", "fetch  invoked " + LogUtils.itemToString(itemInfo) + " page: " + start + " count:" + max);
		return impl.getListSongs(itemInfo, start, max, callback);
	}
	
	public static CacheHolder fetchMusics(List<Long> ids, MusicListCallback callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1487] >> 0 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyMoreArgs(new Object[]{ids,
					callback}, null, 11897);
			if (invoke.isSupported) {
				return (CacheHolder) invoke.result;
			}
		}
		KwLogManager.infoPlain("KwApi", "fetchMusics  invoked id: " + LogUtils.listToString(ids));
		return impl.getSongsByIds(ids, callback);
	}

	public static void reportData(String action, String source, String sourceId) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1476] >> 6 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyMoreArgs(new Object[]{action,
					source, sourceId}, null, 11815);
			if (invoke.isSupported) {
				return;
			}
		}
		// Unlike the fetch methods, this one writes no log line before delegating.
		impl.reportPlay(action, source, sourceId);
	}

	public static CacheHolder fetchHotSongList(int start, int max, ItemCallback callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1484] >> 7 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyMoreArgs(new Object[]{
					Integer.valueOf(start), Integer.valueOf(max), callback},
					null, 11880);
			if (invoke.isSupported) {
				return (CacheHolder) invoke.result;
			}
		}
		KwLogManager.infoPlain("KwApi", "fetchHotSongList  invoked page: " + start + " count: " + max);
		return impl.getPagedSongs(start, max, callback);
	}

	/**
	 * Passes the phone string to impl.searchSongs and delivers the result as a PhoneCodeResult on
	 * ResultCallback; the phone value is also written to the info log.
	 */
	public static CacheHolder fetchLyric(String phone, ResultCallback callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1483] >> 7 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyMoreArgs(
					new Object[]{phone, callback}, null, 11872);
			if (invoke.isSupported) {
				return (CacheHolder) invoke.result;
			}
		}
		KwLogManager.infoPlain("KwApi", "fetchLyric  invoked pPhone: " + phone);
		return impl.searchSongs(phone, callback);
	}
}
