/*
 * Static video entry points that forward to one shared VideoOpenApi instance: videos for a numeric
 * id, the URL string for a numeric id, and paged keyword search returning a VideoList. Each fetch
 * returns the implementation's Cancelable and reports through a VideoResponseCallback with a code,
 * a message and a payload. registerHandler hands an Android Handler to the same implementation.
 * Each method first tests its own SwordSwitches bit, and when SwordProxy handles the call, the
 * proxy's result is returned instead.
 */
package cn.zenrevik.open;

import android.os.Handler;

import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.base.bean.video.VideoList;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.unkeep.open.MvApiImpl;
import cn.zenrevik.unkeep.open.VideoOpenApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class VideoApi {
	private static final VideoOpenApi impl = new MvApiImpl();
	
	public static Cancelable fetchVideos(long pId, VideoResponseCallback<List<Video>> callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1479] >> 0 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyMoreArgs(new Object[]{
					Long.valueOf(pId), callback}, null, 11833);
			if (invoke.isSupported) {
				return (Cancelable) invoke.result;
			}
		}
		return impl.getVideosByAlbum(pId, callback);
	}
	
	public static Cancelable fetchVideoUrl(long pId, VideoResponseCallback<String> callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1479] >> 1 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyMoreArgs(new Object[]{
					Long.valueOf(pId), callback}, null, 11834);
			if (invoke.isSupported) {
				return (Cancelable) invoke.result;
			}
		}
		return impl.getVideoUrl(pId, callback);
	}
	/**
	 * resetResult is forwarded unchanged along with the key, page and count; this class keeps no
	 * paging state of its own, so any reset happens in the implementation.
	 */
	public static Cancelable searchVideos(String pKey, int pPage,
			int pNum,boolean resetResult,VideoResponseCallback<VideoList> callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1477] >> 3 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyMoreArgs(new Object[]{pKey,
					Integer.valueOf(pPage), Integer.valueOf(pNum),Boolean.valueOf(resetResult),
					callback}, null, 11820);
			if (invoke.isSupported) {
				return (Cancelable) invoke.result;
			}
		}
		return impl.searchVideos(pKey, pPage, pNum,resetResult, callback);
	}

	public static void registerHandler(Handler mHandler) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1475] >> 4 & 1) > 0) {
			SwordProxyResult invoke = SwordProxy.proxyOneArg(mHandler, null, 11805);
			if (invoke.isSupported) {
				return;
			}
		}
		impl.setHandler(mHandler);
	}

}
