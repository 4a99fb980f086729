/*
 * Activity that hosts a WebView and loads one of two pages, chosen by an int request type in the
 * Intent. 1000 loads the VIP user info URL. 1002, the default, loads the audiobook player URL for
 * a ChapterBean extra. Both paths first require UserVipManager's VIP switch to be on. Otherwise
 * the activity finishes with result 2, and a missing chapter finishes it with result 3. Links load
 * in the same WebView, while downloads and unsupported schemes go to other apps through
 * ACTION_VIEW.
 */
package cn.zenrevik.base.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.log2.AppLogger;
import app.user.UserVipManager;
import cn.zenrevik.base.util.ChangtingUrlBuilder;
import cn.zenrevik.base.util.ResourceIds;
import cn.zenrevik.bean.ChapterBean;
import util.StringDecoder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KwWebActivity extends Activity implements WebCallback {
	private static final String TAG = KwWebActivity.class.getSimpleName();

	/**
	 * Int extra read in onCreate. Only 1000 and 1002 lead to a URL; any other value leaves the
	 * WebView empty.
	 */
	public static final String KEY_REQUEST_TYPE = "key_request_type";
	/**
	 * Parcelable ChapterBean extra, read only when the request type is 1002.
	 */
	public static final String KEY_CHAPTER = "key_chapter";

	static {
		// result is unused
		StringDecoder.decode("", "");
	}

	private KuwoJsBridge jsBridge;
	private WebView webView = null;

	/**
	 * -1 means use the default ResourceIds layout. Any other value is used as the layout, which
	 * must contain the ResourceIds webView id.
	 */
	public int getLayoutId() {
		return -1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1228] >> 2 & 1) > 0
				&& SwordProxy.proxyOneArg(savedInstanceState, this, 9827).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);

		int layoutId = getLayoutId();
		if (layoutId != -1) {
			setContentView(layoutId);
		} else {
			setContentView(ResourceIds.ids.layout());
		}

		// Must follow setContentView, because initWebView looks up the WebView by id in the layout
		// just set.
		initWebView();

		int requestType;
		String url = null;
		Intent intent = getIntent();
		// An Intent without this extra is treated as 1002, the audiobook request.
		requestType = intent.getIntExtra(KEY_REQUEST_TYPE, 1002);

		if (requestType == 1000) {
			// On false, ensureNetwork has already called finish(), and url stays null so nothing
			// is loaded.
			if (ensureNetwork()) {
				url = ChangtingUrlBuilder.getVipUserInfoUrl();
			}
		} else if (requestType == 1002) {
			if (ensureNetwork()) {
				ChapterBean chapterBean = intent.getParcelableExtra(KEY_CHAPTER);
				if (chapterBean != null) {
					url = ChangtingUrlBuilder.getAudioBookPlayerUrl(chapterBean.mBookId, chapterBean.mRid, true);
				} else {
					// finish() does not end onCreate here; url stays null, so the load below is
					// skipped.
					setResult(3);//activity的结果
					finish();
				}
			}
		}

		if (!TextUtils.isEmpty(url)) {
			AppLogger.warn(TAG, "url:" + url);
			webView.loadUrl(url);
		}
	}


	/**
	 * Returns the VIP switch state and, when it is off, finishes the activity with result code 2
	 * before returning false.
	 */
	private boolean ensureNetwork() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1228] >> 7 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9832);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		boolean bOpenKWSwitch = UserVipManager.isVipSwitchOn();
		if (!bOpenKWSwitch) {
			setResult(2);
			finish();
			return false;
		}
		return true;
	}

	private void initWebView() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1229] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9834).isSupported) {
			return;
		}

		// The layout must contain a WebView with this id; otherwise the calls below throw a
		// NullPointerException.
		webView = (WebView) findViewById(ResourceIds.ids.webView());
		// Colour 0 is fully transparent, so the activity background shows until the page draws.
		webView.setBackgroundColor(0);
		webView.setWebViewClient(new KwWebViewClient());

		// Consuming every long click suppresses the WebView's default long-press handling.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		String uaString = webView.getSettings().getUserAgentString();
		// Keeps the default user agent and appends a marker the served pages can test for.
		webView.getSettings().setUserAgentString(uaString + "/ kuwopage");
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		// Fixes text at 100% so the system font size does not rescale the pages.
		webView.getSettings().setTextZoom(100);
		webView.getSettings().setAppCacheEnabled(false);

		// ----- js
		webView.getSettings().setJavaScriptEnabled(true);
		// Downloads are not handled in the WebView; the URL is handed to whatever app handles
		// ACTION_VIEW.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
										long contentLength) {
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[1225] >> 3 & 1) > 0
						&& SwordProxy.proxyMoreArgs(new Object[]{url, userAgent, contentDisposition, mimetype, contentLength}, this, 9804).isSupported) {
					return;
				}
				// Catches failures such as having no app that can handle the URL, so a download
				// link cannot crash the activity.
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
		// The bridge needs the WebView to exist, so it is created at the end of setup and then
		// exposed to page scripts.
		jsBridge = new KuwoJsBridge(webView);
		jsBridge.setCallback(this);
		webView.addJavascriptInterface(jsBridge, "KuwoInterface");
	}

	@Override
	public void onBackPressed() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1229] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9837).isSupported) {
			return;
		}
		// Walks back through the WebView's history first and leaves the activity only when there
		// is none.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	class KwWebViewClient extends WebViewClient {
		static {
			// result is unused
			StringDecoder.decode("", "");
		}

		/**
		 * Loads every link in this same WebView and returns true, so the default handler does not
		 * see it.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[1225] >> 7 & 1) > 0) {
				SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{view, url}, this, 9808);
				if (result.isSupported) {
					return (Boolean) result.result;
				}
			}
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[1226] >> 1 & 1) > 0
					&& SwordProxy.proxyMoreArgs(new Object[]{view, errorCode, description, failingUrl}, this, 9810).isSupported) {
				return;
			}
			setLoading(false);
			// When the external app opens, this returns before logging. If startActivity throws,
			// control falls through to the log line, and onLoadError is not called for this code.
			if (errorCode == -10) { // unsupported URL scheme
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(failingUrl));
					startActivity(intent);
					return;
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else {
				onLoadError();
			}

			AppLogger.info(TAG, "网页加载错误：" + "错误码：" + errorCode + "错误描述：" + description + "错误网址：" + failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[1226] >> 3 & 1) > 0
					&& SwordProxy.proxyMoreArgs(new Object[]{view, url, favicon}, this, 9812).isSupported) {
				return;
			}
			AppLogger.info(TAG, "onPageStarted:" + url);
			setLoading(true);
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[1226] >> 7 & 1) > 0
					&& SwordProxy.proxyMoreArgs(new Object[]{view, url}, this, 9816).isSupported) {
				return;
			}
			AppLogger.info(TAG, "onPageFinished:" + url);
			setLoading(false);
			super.onPageFinished(view, url);
		}
	}

	/**
	 * 设置是否加载中
	 * @param loading
	 */
	private void setLoading(boolean loading) {
	}

	private void onLoadError() {
	}
}
