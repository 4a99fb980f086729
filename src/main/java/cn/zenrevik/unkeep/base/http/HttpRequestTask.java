/*
 * Runs a single HTTP request task. run checks login and URL, serves cached bytes when the device
 * reports no network, and otherwise does a GET or POST through a fresh HttpSession. It then parses
 * the body with the subclass Parser, reports statistics, caches successful bodies and hands the
 * outcome to sendResult. sendResult drops the outcome once the task is cancelled or the callback
 * is null, and posts it to the Handler when one is set. The session field doubles as the cancel
 * flag: run creates it and cancel clears it.
 */
package cn.zenrevik.unkeep.base.http;

import android.os.Handler;
import android.text.TextUtils;

import cn.zenrevik.base.cache.CacheCategoryNames;
import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;
import cn.zenrevik.base.util.CacheKeyUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.open.base.Cancelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class HttpRequestTask<T> implements Runnable, Cancelable{

	private static final String TAG=HttpRequestTask.class.getSimpleName();
	private static final String MSG_INVALID_URL="URL 为空";
	private static final String MSG_NETWORK_ERROR="网络请求错误";
	private static final String MSG_PARSE_ERROR="解析数据出错";
	private static final String MSG_NO_PARSER="没有解析器";
	private static final String MSG_REQUEST_EXCEPTION="网络请求异常";
	private static final String MSG_NOT_LOGGED_IN="用户未登录";
	private static final String MSG_SUCCESS="获取成功";

	/**
	 * Null means cancelled to isCancelled, so a task whose run has not started also counts as
	 * cancelled.
	 */
	private HttpSession session;

	private Handler handler;

	private ResultCallback<T> callback;

	/**
	 * 0 selects GET; any other value makes run POST getPostBody().
	 */
	private int method=0;

	private boolean needLogin=false;

	/**
	 * Starts from CacheKeyUtils.isCacheEnabled() rather than a network probe; it gates both cache
	 * reads and writes, and setNetworkAvailable overrides it.
	 */
	private boolean networkAvailable = CacheKeyUtils.isCacheEnabled();
	
	/**
	 * When true, loadFromCache reports a network error instead of reading the cache.
	 */
	private boolean forceFetch=false;
	
	private HttpResult result=null;
	
	/**
	 * This is the namespace passed to CacheManager for expiry checks, removal and reads.
	 */
	private CacheCategoryNames cacheCategory=CacheCategoryNames.CATEGORY_QUKU_TYPE;

    private void saveCache(String cacheKey, byte[] data) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1638] >> 3 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{cacheKey, data}, this, 13108).isSupported) {
			return;
		}
		if (!networkAvailable) {
			return;
		}
		CacheKeyUtils.cacheDefaultData(cacheKey,data);
    }
	
	private void loadFromCache() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1638] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13111).isSupported) {
			return;
		}
		String cacheKey;
		byte[] data;
		Parser<T> parser;
		// Every failure here is reported as the same -1004 network error: cache off, forced fetch,
		// no key, empty entry or a parse exception. The caller therefore sees only the offline
		// condition.
		if(!networkAvailable){
			notifyError(-1004, MSG_NETWORK_ERROR,null);
			KwLogManager.error(TAG,"no network");
			return;
		}

		if(forceFetch){
			notifyError(-1004, MSG_NETWORK_ERROR ,null);
			KwLogManager.infoPlain(TAG, "forceFetchData");
			return;
		}
		cacheKey = getCacheKey();
		if (TextUtils.isEmpty(cacheKey)) {
			notifyError(-1004, MSG_NETWORK_ERROR,null);
			KwLogManager.infoPlain(TAG, "cache key is null");
			return;
		}
		
		data = readCache(cacheKey);
		if (data == null || data.length == 0) {
			notifyError(-1004, MSG_NETWORK_ERROR,null);
			KwLogManager.infoPlain(TAG, "cache data is null");
			return;
		}

		// A null parser makes parse throw inside the try, and that is reported as -1004.
		parser = getParser();
		try {
			Parser.ParseResult<T> parseResult = parser.parse(data);
			// Unlike run, this does not check the parse code, so cached bytes that parse with a
			// non-zero code are still delivered as code 0.
			sendResult(0, MSG_SUCCESS, parseResult.getMessage(), parseResult.getData());
		} catch (Throwable e) {
			notifyError(-1004, MSG_NETWORK_ERROR,null);
		}
		KwLogManager.infoPlain(TAG, "get from cache");
	}
	
	private byte[] readCache(String cacheKey) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1639] >> 7 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(cacheKey, this, 13120);
			if (result.isSupported) {
				return (byte[]) result.result;
			}
		}
		if (TextUtils.isEmpty(cacheKey)) {
			return null;
		}
		// expired entries are dropped instead of served
		if (CacheManager.getInstance().isExpired(cacheCategory.getName(), cacheKey)) {
			CacheManager.getInstance().remove(cacheCategory.getName(), cacheKey);
			return null;
		}
		return CacheManager.getInstance().getBytes(cacheCategory.getName(), cacheKey);
	}

	private void notifyError(int resultCode, String resultMsg, String errorExtra) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1639] >> 2 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{resultCode, resultMsg, errorExtra}, this, 13115).isSupported) {
			return;
		}
		sendResult(resultCode, resultMsg, errorExtra, null);
	}

	private void sendResult(final int resultCode, final String resultMsg,final String errorExtra,final T data) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1639] >> 4 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{resultCode, resultMsg, errorExtra, data}, this, 13117).isSupported) {
			return;
		}
		KwLegacyLog.traceLegacy(TAG, "sendResult code:"+resultCode+" message: "+resultMsg+" extra:"+errorExtra);
		// Checked at delivery, so a cancel between request and callback suppresses the result.
		if(isCancelled()) {
			KwLegacyLog.traceLegacy(TAG, "user cancel");
			return;
		}
		final ResultCallback<T> callback=getCallback();
		if(callback==null){
			KwLegacyLog.infoLegacy(TAG,"callback is null，callback cancel");
			return;
		}

		if(handler==null){
			KwLegacyLog.infoLegacy(TAG, "handler is null,在当前线程回调");
			callback.onResult(resultCode, resultMsg, errorExtra, data);
		}else{
			// The posted Runnable captures callback and the values, so it still fires if cancel
			// comes after posting.
			handler.post(new Runnable() {

				@Override
				public void run() {
					byte[] switches11 = SwordSwitches.switches1;
					if (switches11 != null && (switches11[1627] >> 3 & 1) > 0
							&& SwordProxy.proxyOneArg(null, this, 13020).isSupported) {
						return;
					}
					KwLegacyLog.infoLegacy(TAG, "handler is "+handler+",在handler线程回调");
					callback.onResult(resultCode, resultMsg,errorExtra, data);
				}
			});
		}
	}

	@Override
	public void cancel() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1640] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13124).isSupported) {
			return;
		}
		// Clearing callback first stops any later delivery, even when cancel precedes run; the
		// session is cancelled only if run created one.
		callback = null;
		if (!isCancelled()) {
			session.cancel();
			session = null;
		}
	}

	/**
	 * Null by default, which disables both cache reads and cache writes.
	 */
	public String getCacheKey(){
		return null;
	}
	
	public ResultCallback<T> getCallback() {
		return callback;
	}

	public abstract CgiRequestLog.Builder getStatBean();

	public HttpResult getResult() {
		return result;
	}

	/**
	 * 获取解析器
	 */
	public abstract Parser<T> getParser();

	public byte[] getPostBody() {
		return null;
	}
	
	/**
	 * 获取请求的URL，return null表示不发起请求
	 *
	 */
	public abstract String getUrl();

	public boolean isCancelled() {
		return session == null;
	}
	/**
	 * The default reports logged out, so with needLogin set, run fails with -10003 unless a
	 * subclass overrides this.
	 */
	public boolean isLoggedIn() {
		return false;
	}
	public void setNetworkAvailable(boolean networkAvailable) {
		this.networkAvailable = networkAvailable;
	}

	public void setCallback(ResultCallback<T> callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1636] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13096).isSupported) {
			return;
		}
		// The new session must exist before any notifyError, or sendResult would see the task as
		// cancelled and drop the error; a re-run first cancels the old session.
		if (session != null) {
			session.cancel();
			session = null;
		}
		session = new HttpSession();
		if (needLogin && !isLoggedIn()) {
			notifyError(-10003, MSG_NOT_LOGGED_IN,null);
			return;
		}
		String url = getUrl();
		KwLogManager.infoPlain(TAG, "url:"+url);
		if (TextUtils.isEmpty(url)) {
			notifyError(-10001, MSG_INVALID_URL,null);
			return;
		}

		// When offline, the network is never contacted; loadFromCache either serves cached bytes
		// or reports -1004.
		if(!NetworkStateUtil.isAvailable()) {
			loadFromCache();
			return;
		}
		
		String constomizeMsg = null;
		// Reset so an earlier run's result is not reused; an exception leaves it null, and its
		// message becomes the error extra.
		result = null;
		try {
			if (method == 0) {
				result = session.get(url);
			} else {
				result = session.post(url,getPostBody());
			}
		} catch (Throwable e) {
			KwLogManager.warn(TAG, "e: " + e.getMessage());
			constomizeMsg = e.getMessage();
		}

		if (result == null) {
			notifyError(-1005, MSG_REQUEST_EXCEPTION, constomizeMsg);
			return;
		}
		// Statistics are reported for every response received, before the OK and parse checks.
		CgiRequestLog.Builder statBean = getStatBean();
		if (statBean != null) {
			CgiRequestLog.report(statBean.putHttpResult(result));
		}
		if(result.isOk()) {
			Parser<T> parser = getParser();
			if (parser == null) {
				notifyError(-10002, MSG_NO_PARSER,null);
				return;
			}
			// A cancel that arrived during the request stops processing here, before parsing.
			if(isCancelled()) {
				KwLegacyLog.traceLegacy(TAG, "user cancel");
				return;
			}
			Parser.ParseResult<T> parseResult = parser.parse(result.data);
			// The result is delivered before caching, and only a parse code of 0 with a cache key
			// leads to a save, which saveCache still gates on the cache flag.
			if (parseResult.getCode() == 0) {
				sendResult(0, MSG_SUCCESS, parseResult.getMessage(),parseResult.getData());
				if (result.data != null && getCacheKey() != null) {
					saveCache(getCacheKey(), result.data);
				}
			} else {
				notifyError(parseResult.getCode(), MSG_PARSE_ERROR, parseResult.getMessage());
			}
		} else {
			// A non-OK response passes the session's errorDescribe as the extra.
			notifyError(-1004, MSG_NETWORK_ERROR,result.errorDescribe);
		}
	}


	/** 设置Handler，请求结果将在Handler创建的线程回调,如果不调用该方法，请求结果将在当前线程回调 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public void setNeedLogin(boolean needLogin) {
		this.needLogin = needLogin;
	}

}
