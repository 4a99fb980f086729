package cn.zenrevik.unkeep.vinyl;

import android.text.TextUtils;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumDetailInfo;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.CacheKeyUtils;
import cn.zenrevik.base.util.SwordConfig;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.open.BaseQukuCallback;
import cn.zenrevik.open.CacheHolder;
import cn.zenrevik.open.QukuCallback;
import cn.zenrevik.open.QukuFailureCallback;
import cn.zenrevik.open.VinylAlbumDetailCallback;
import cn.zenrevik.open.VinylAlbumListCallback;
import cn.zenrevik.open.VinylAlbumPageCallback;
import cn.zenrevik.open.VinylCollectAction;
import cn.zenrevik.unkeep.mod.quku.OnlineRequest;
import cn.zenrevik.unkeep.mod.quku.OnlineType;
import cn.zenrevik.unkeep.mod.quku.OnlineUrls;
import cn.zenrevik.unkeep.vinyl.runnable.VinylRunnable;

import app.module.ToastHelper;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import codec.StringDecoder;

import java.util.List;

public class KwVinylPartApiImpl implements VinylPartApi {
	private static final String TAG = "KwVinylPartApiImpl";

	static {
		// 返回值未使用
		StringDecoder.decode("",
				"");
		StringDecoder.decode("", "");
		StringDecoder.decode("", "");
		StringDecoder.decode("", "");
	}

	private <T> CacheHolder executeRequest(RequestBuilder<T> requestBuilder) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1805] >> 7 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(requestBuilder, this, 14448);
			if (result.isSupported) {
				return (CacheHolder) result.result;
			}
		}
		checkValidity();
		CacheHolder<QukuCallback<T>> holder = newResultHolder();
		holder.setValue(requestBuilder.listener);
		VinylRunnable<T> runnable = new VinylRunnable<T>(requestBuilder.requestUrl, holder, requestBuilder.callback);
		runnable.setHandler(App.getInstance().getHandler());
		runnable.setSkipCache(requestBuilder.useCache);
		runnable.setUsePost(requestBuilder.forceRefresh);
		runnable.setServiceLog(requestBuilder.logBean);
		if (!TextUtils.isEmpty(requestBuilder.extraParam) && CacheKeyUtils.isCacheEnabled()) {
			runnable.setCacheable(true);
			runnable.setUrl(requestBuilder.extraParam);
		}
		KwThreadPool.executeWithType(KwThreadPool.JobType.NET, runnable);
		return holder;
	}

	public static class RequestBuilder<T> {
		public QukuCallback<T> listener;
		public String requestUrl;
		public String extraParam;
		public VinylRunnable.VinylExtra callback;
		public boolean useCache = false;
		public boolean forceRefresh = false;
		public CgiRequestLog.Builder logBean;

		public RequestBuilder<T> setExtraParam(String extraParam) {
			this.extraParam = extraParam;
			return this;
		}

		public RequestBuilder<T> setLogBean(CgiRequestLog.Builder logBean) {
			this.logBean = logBean;
			return this;
		}

		public RequestBuilder<T> setCallback(VinylRunnable.VinylExtra callback) {
			this.callback = callback;
			return this;
		}

		public RequestBuilder<T> setListener(QukuCallback<T> listener) {
			this.listener = listener;
			return this;
		}

		public RequestBuilder<T> setUseCache(boolean useCache) {
			this.useCache = useCache;
			return this;
		}

		public RequestBuilder<T> setRequestUrl(String requestUrl) {
			this.requestUrl = requestUrl;
			return this;
		}

		public RequestBuilder<T> setForceRefresh(boolean forceRefresh) {
			this.forceRefresh = forceRefresh;
			return this;
		}
	}

	private static void checkValidity() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1805] >> 5 & 1) > 0
				&& SwordProxy.proxyOneArg(null, null, 14446).isSupported) {
			return;
		}

		String note = "此版本在" + SwordConfig.getSwitchString() + "过期";
		if (SwordConfig.isNearExpiry()) {
			KwLogManager.infoPlain("KwApi checkValid", note);
			ToastHelper.showToast(note);
		} else if (SwordConfig.isNightMode()) {
			ToastHelper.showToast(testVersionNotice);
		} else if (SwordConfig.isOffline()) {
			ToastHelper.showToast(testVersionExpiryNotice);
		}
	}

	private String buildRequestUrl(String baseUrl, OnlineRequest request, String keys, int serial, int total) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1802] >> 1 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{baseUrl, request, keys, serial, total}, this, 14418);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (CacheKeyUtils.isCacheEnabled()) {
			return CacheKeyUtils.buildVinylKey(baseUrl, request, keys, serial, total);
		} else {
			return null;
		}
	}

	private CacheHolder newResultHolder() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1805] >> 2 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14443);
			if (result.isSupported) {
				return (CacheHolder) result.result;
			}
		}

		return isTestMode() ? new CacheHolder.SoftHolder<>() : new CacheHolder.StrongHolder<>();
	}

	@Override
	public CacheHolder fetchVinylAlbumList(VinylAlbumListCallback callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1801] >> 4 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(callback, this, 14413);
			if (result.isSupported) {
				return (CacheHolder) result.result;
			}
		}
		KwLogManager.infoPlain(TAG, "fetchVinylAlbumList");
		OnlineRequest request = OnlineRequest.create(0L, null, OnlineType.VINYL_ALBUM_FROM_KW_LIST);

		String requestUrl = OnlineUrls.buildVinylUrl(request, null, 0, 0);
		String extraKey = buildRequestUrl(requestUrl, request, null, 0, 0);
		BaseQukuCallback<List<VinylAlbumInfo>> listener = new BaseQukuCallback<List<VinylAlbumInfo>>(callback) {
			@Override
			public void onResult(QukuRequestState state, String tag, List<VinylAlbumInfo> data) {
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[1794] >> 2 & 1) > 0
						&& SwordProxy.proxyMoreArgs(new Object[]{state, tag, data}, this, 14355).isSupported) {
					return;
				}

				VinylAlbumListCallback albumListCallback = (VinylAlbumListCallback) getCallback();
				if (albumListCallback != null) {
					albumListCallback.onAlbumList(state, tag, data);
				}
			}
		};

		VinylCollectParam param = new VinylCollectParam();
		param.requestType = 1;
		return executeRequest(new RequestBuilder<List<VinylAlbumInfo>>()
				.setRequestUrl(requestUrl)
				.setExtraParam(extraKey)
				.setListener(listener)
				.setCallback(param)
				.setLogBean(new CgiRequestLog.Builder("ALBUM")
						.putAlbumMode("VINYL"))
		);
	}

	@Override
	public CacheHolder fetchVinylCollectAlbumList(VinylAlbumPageCallback callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1802] >> 4 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(callback, this, 14421);
			if (result.isSupported) {
				return (CacheHolder) result.result;
			}
		}
		KwLogManager.infoPlain(TAG, "fetchVinylCollectAlbumList");
		OnlineRequest request = OnlineRequest.create(0L, null, OnlineType.VINYL_ALBUM_COLLECTED_LIST);

		String requestUrl = OnlineUrls.buildVinylUrl(request, null, 0, 0);
		BaseQukuCallback<List<VinylAlbumInfo>> listener = new BaseQukuCallback<List<VinylAlbumInfo>>(callback) {
			@Override
			public void onResult(QukuRequestState state, String tag, List<VinylAlbumInfo> data) {
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[1796] >> 7 & 1) > 0
						&& SwordProxy.proxyMoreArgs(new Object[]{state, tag, data}, this, 14376).isSupported) {
					return;
				}

				VinylAlbumPageCallback albumListCallback = (VinylAlbumPageCallback) getCallback();
				if (albumListCallback != null) {
					albumListCallback.onAlbumPage(state, tag, data);
				}
			}
		};

		VinylCollectParam param = new VinylCollectParam();
		param.requestType = 2;
		return executeRequest(new RequestBuilder<List<VinylAlbumInfo>>()
				.setRequestUrl(requestUrl)
				.setCallback(param)
				.setListener(listener)
				.setUseCache(true)
		);
	}

	@Override
	public CacheHolder editVinylCollectAlbum(String albumId, VinylCollectAction action, QukuFailureCallback callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1802] >> 7 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{albumId, action, callback}, this, 14424);
			if (result.isSupported) {
				return (CacheHolder) result.result;
			}
		}
		KwLogManager.infoPlain(TAG, "editVinylCollectAlbum albumId: " + albumId + " action: " + action);

		OnlineRequest request = OnlineRequest.createByKey(null, action.label(), OnlineType.VINYL_ALBUM_EDIT_COLLECT);
		String requestUrl = OnlineUrls.buildVinylUrl(request, albumId, 0, 0);
		BaseQukuCallback<Long> listener = new BaseQukuCallback<Long>(callback) {
			@Override
			public void onResult(QukuRequestState state, String tag, Long data) {
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[1796] >> 2 & 1) > 0
						&& SwordProxy.proxyMoreArgs(new Object[]{state, tag, data}, this, 14371).isSupported) {
					return;
				}

				QukuFailureCallback albumListCallback = (QukuFailureCallback) getCallback();
				if (albumListCallback != null) {
					if (state == QukuRequestState.SUCCESS) {
						if (data == 10009) {
							albumListCallback.onFailure(QukuRequestState.VINYL_UNCOLLECTED, "该黑胶专辑未收藏");
						} else if (data == 10008) {
							albumListCallback.onFailure(QukuRequestState.VINYL_COLLECTED, "该黑胶专辑已收藏");
						} else if (data == 200) {
							albumListCallback.onFailure(QukuRequestState.SUCCESS, "操作成功");
						} else {
							albumListCallback.onFailure(QukuRequestState.FAILURE, "code is: " + data);
						}
					} else {
						albumListCallback.onFailure(state, tag);
					}
				}
			}
		};

		VinylCollectParam param = new VinylCollectParam();
		param.requestType = 3;
		return executeRequest(new RequestBuilder<Long>()
				.setRequestUrl(requestUrl)
				.setCallback(param)
				.setListener(listener)
				.setUseCache(true)
				.setForceRefresh(true)
		);
	}

	public CacheHolder fetchAlbumDetailInfo(VinylAlbumInfo item, VinylAlbumDetailCallback callback) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1804] >> 4 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{item, callback}, this, 14437);
			if (result.isSupported) {
				return (CacheHolder) result.result;
			}
		}
		KwLogManager.infoPlain(TAG, "fetchAlbumDetailInfo item: " + item);
		OnlineRequest request = OnlineRequest.create(item.getId(), null, OnlineType.VINYL_ALBUM_DETAIL);

		String requestUrl = OnlineUrls.buildVinylUrl(request, null, 0, 0);
		String extraKey = buildRequestUrl(requestUrl, request, null, 0, 0);
		BaseQukuCallback<VinylAlbumDetailInfo> listener = new BaseQukuCallback<VinylAlbumDetailInfo>(callback) {
			@Override
			public void onResult(QukuRequestState state, String tag, VinylAlbumDetailInfo data) {
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[1798] >> 0 & 1) > 0
						&& SwordProxy.proxyMoreArgs(new Object[]{state, tag, data}, this, 14385).isSupported) {
					return;
				}

				VinylAlbumDetailCallback albumListCallback = (VinylAlbumDetailCallback) getCallback();
				if (albumListCallback != null) {
					albumListCallback.onAlbumDetail(state, tag, data);
				}
			}
		};

		VinylCollectParam param = new VinylCollectParam();
		param.requestType = 5;
		param.extraData = item.getPicUrl();
		return executeRequest(new RequestBuilder<VinylAlbumDetailInfo>()
				.setRequestUrl(requestUrl)
				.setExtraParam(extraKey)
				.setListener(listener)
				.setCallback(param)
				.setLogBean(new CgiRequestLog.Builder("ALBUM")
						.putAlbumMode("VINYL_ALBUM_DETAIL"))
		);
	}

	private static boolean testMode = false;

	public boolean isTestMode() {
		return testMode;
	}

	private static final String testVersionNotice = "此版本为测试版，如需发布正式版本，请联系商务获取正式版";

	private static final String testVersionExpiryNotice = "此版本为测试版，将于" + SwordConfig.getSwitchValue()
			+ "到期，请及时联系商务获取正式版";
}
