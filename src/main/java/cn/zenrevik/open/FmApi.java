/*
 * Static facade over one FmOpenApi implementation for FM data: channel categories, locations,
 * paged and per-channel content lists, program detail, and three calls that take a string id and
 * return a Boolean. Each method maps directly onto an implementation method with a different name
 * and returns its Cancelable, and the ResponseCallback receives a code, a message and a payload.
 * Before delegating, each method tests its own bit in SwordSwitches.switches1; if that bit is set
 * and SwordProxy reports the call as supported, the proxy's result is returned and the
 * implementation is not reached. registerHandler hands an Android Handler to the same shared
 * implementation.
 */
package cn.zenrevik.open;

import android.os.Handler;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.bean.fm.FmProgramInfo;
import cn.zenrevik.base.bean.fm.Location;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.unkeep.open.FmApiImpl;
import cn.zenrevik.unkeep.open.FmOpenApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.fm.FmCategory;

public class FmApi {
	private static final FmOpenApi impl;
	static {
		// Created once when FmApi loads, and every method here uses this one instance.
		impl = new FmApiImpl();
	}
	/**
	 * Passes the id and callback to impl.checkStatus, and the callback receives a Boolean payload.
	 */
	public static Cancelable fetchFmFlag(String pId, ResponseCallback<Boolean> callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1476] >> 7 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyMoreArgs(new Object[]{pId,
					callback}, null, 11816);
			if (invoke.isSupported) {
				return (Cancelable) invoke.result;
			}
		}
		return impl.checkStatus(pId, callback);
	}
	
	/**
	 * Takes the same parameters and result type as fetchFmFlag but forwards to
	 * impl.removeFavorite.
	 */
	public static Cancelable fetchFmStatus(String pId, ResponseCallback<Boolean> callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1477] >> 2 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyMoreArgs(new Object[]{pId,
					callback}, null, 11819);
			if (invoke.isSupported) {
				return (Cancelable) invoke.result;
			}
		}
		return impl.removeFavorite(pId, callback);
	}
	
	/**
	 * Forwards to impl.addFavorite with the id string and the Boolean callback unchanged.
	 */
	public static Cancelable fetchFmRecommend(String pId, ResponseCallback<Boolean> callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1476] >> 5 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyMoreArgs(new Object[]{pId,
					callback}, null, 11814);
			if (invoke.isSupported) {
				return (Cancelable) invoke.result;
			}
		}
		return impl.addFavorite(pId, callback);
	}
	
	public static Cancelable fetchFmLocations(ResponseCallback<List<Location>> callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1475] >> 1 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyOneArg(callback, null, 11802);
			if (invoke.isSupported) {
				return (Cancelable) invoke.result;
			}
		}
		return impl.getLocations(callback);
	}
	
	/**
	 * pId is boxed to Long only for the proxy's argument array, while impl.getContentsByChannel
	 * receives the primitive value.
	 */
	public static Cancelable fetchFmContents(long pId, ResponseCallback<List<FMContent>> callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1474] >> 6 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyMoreArgs(new Object[]{
					Long.valueOf(pId), callback}, null, 11799);
			if (invoke.isSupported) {
				return (Cancelable) invoke.result;
			}
		}
		return impl.getContentsByChannel(pId, callback);
	}
	
	/**
	 * Takes the same long id and list type as fetchFmContents but is served by impl.getRecommend.
	 */
	public static Cancelable fetchFmPlaylist(long pId, ResponseCallback<List<FMContent>> callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1475] >> 5 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyMoreArgs(new Object[]{
					Long.valueOf(pId), callback}, null, 11806);
			if (invoke.isSupported) {
				return (Cancelable) invoke.result;
			}
		}
		return impl.getRecommend(pId, callback);
	}
	
	public static Cancelable fetchFmCategories(ResponseCallback<List<FmCategory>> callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1474] >> 3 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyOneArg(callback, null, 11796);
			if (invoke.isSupported) {
				return (Cancelable) invoke.result;
			}
		}
		return impl.getChannels(callback);
	}
	
	/**
	 * pPage and pNum reach impl.getContents without any range check here, so their meaning and
	 * bounds are set by the implementation.
	 */
	public static Cancelable fetchFmPage(int pPage, int pNum, ResponseCallback<List<FMContent>> callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1477] >> 5 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(pPage),
					Integer.valueOf(pNum), callback}, null, 11822);
			if (invoke.isSupported) {
				return (Cancelable) invoke.result;
			}
		}
		return impl.getContents(pPage, pNum, callback);
	}
	
	public static Cancelable fetchFmInfo(String pId, ResponseCallback<FmProgramInfo> callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1478] >> 0 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyMoreArgs(new Object[]{
					pId, callback}, null, 11825);
			if (invoke.isSupported) {
				return (Cancelable) invoke.result;
			}
		}
		return impl.getDetail(pId, callback);
	}
	
	/**
	 * This method returns nothing, so a supported proxy call simply ends here and the Handler
	 * never reaches impl.
	 */
	public static void registerHandler(Handler handler) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1474] >> 1 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyOneArg(handler, null, 11794);
			if (invoke.isSupported) {
				return;
			}
		}
		impl.setHandler(handler);
	}

}
