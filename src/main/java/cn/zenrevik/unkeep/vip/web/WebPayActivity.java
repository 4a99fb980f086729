/*
 * Hosts a payment web page in an SDK WebView with a JavaScript bridge, and keeps the page in step
 * with app-wide login, VIP-login, payment and deep-mode events. onCreate reads the intent extras,
 * registers four dispatcher listeners and calls initView, which builds the WebView and the
 * KwJavaScriptInterfaceEx bridge and starts the first load. MyWebViewClient times each load,
 * toggles the loading view and reports the timings through reportFirstMeaningfulPaint. Back
 * presses, the back button, the bridge's "control_back" action and payment completion all go
 * through the same rule: step back in web history while the bridge says payment is unfinished,
 * otherwise finish. onDestroy undoes the listener registrations and releases the bridge and
 * WebView.
 */
package cn.zenrevik.unkeep.vip.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.listener.NoOpResultListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.module.ToastHelper;
import app.report.ReportConfig;

import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.LogGuard;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.NativeApi;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.SwordFeatureConfig;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.out.R;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

import observer.DeepModeListener;
import observer.PayStateListener;
import observer.VipLoginListener;

public class WebPayActivity extends Activity implements WebWindow, PageEventListener, JsonResultListener {
   private static final String TAG = "WebPayActivity";
   /**
    * Points at the activity that last ran onCreate or onStart and is set to null in onDestroy;
    * payStateListener reaches the activity through this field rather than through its enclosing
    * instance.
    */
   @SuppressLint("StaticFieldLeak")
   private static WebPayActivity instance = null;
   /**
    * Replaced on every initView and null after onDestroy, so every use of it checks for null
    * first.
    */
   public KwWebView webView = null;
   private KwJavaScriptInterfaceEx jsInterface;
   private View backView;
   private TextView titleView;
   private View loadingView = null;
   /**
    * Working URL after onCreate has added the nightMode parameter; loadPayUrl overwrites it, and
    * reloadPage falls back to it when the WebView has no URL yet.
    */
   private String url = null;
   private String originalUrl = null;
   /**
    * Set only by reloadPage and read once by onPageStarted, which turns it into initTime and
    * resets it to 0, so only the first page start after a reload counts.
    */
   private long loadStartTime = 0L;
   /**
    * Set by onPageStarted and reset to 0 by reportFirstMeaningfulPaint, which limits the timing
    * report to one per page start.
    */
   private long pageStartTime = 0L;
   private long pageFinishTime = 0L;
   private long initTime = 0L;
   private long loadDuration = 0L;
   /**
    * Default title, kept unless the intent carries a non-empty key_title extra.
    */
   private String title = "车载VIP";
   /**
    * Any non-zero value from the "type" extra hides the back arrow in initView.
    */
   private int pageType = 0;
   private boolean showQuestion = false;
   private boolean showH5Back = true;
   /**
    * Tells the page about login changes: a true flag is sent as "1" and false as "0", and nothing
    * is sent once the bridge is gone.
    */
   private NoOpResultListener loginListener = new NoOpResultListener() {
      @Override
      public void onLoginStateChanged(boolean prevStatus, String userName, String sid) {
         // Every guarded body in this class follows this pattern: when the switch array exists,
         // the tested bit of the indexed entry is set and SwordProxy reports the call as
         // supported, the local code is skipped; otherwise the local code runs.
         if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1840] >> 1 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(prevStatus), userName, sid}, this, 14722).isSupported) {
            ;
         } else {
            if(WebPayActivity.this.jsInterface != null) {
               if(prevStatus) {
                  WebPayActivity.this.jsInterface.refreshWebLoginMsg("1");
               } else {
                  WebPayActivity.this.jsInterface.refreshWebLoginMsg("0");
               }
            }

         }
      }
   };
   /**
    * Only payment completion acts. It backs out of the page the same way the back button does.
    */
   private PayStateListener payStateListener = new PayStateListener() {
      @Override
      public void onPayInfo(long payType, int costMoney, int vipType) {
      }

      @Override
      public void onPayError(String exception) {
      }

      @Override
      public void onPayFinished() {
         if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1840] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14724).isSupported) {
            ;
         } else {
            // Acts on the activity held in the static field, which can be a different
            // WebPayActivity from the enclosing one when several are open.
            if(WebPayActivity.getInstance() != null) {
               WebPayActivity.getInstance().handleBack();
            }

         }
      }
   };
   /**
    * A VIP login always reports the logged-in state "1" to the page.
    */
   private VipLoginListener vipLoginListener = new VipLoginListener() {
      @Override
      public void onVipLogin() {
         if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1840] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14726).isSupported) {
            ;
         } else {
            if(WebPayActivity.this.jsInterface != null) {
               WebPayActivity.this.jsInterface.refreshWebLoginMsg("1");
            }

         }
      }
   };
   /**
    * Passes the mode to the page as 1 for true and 0 for false.
    */
   private DeepModeListener deepModeListener = new DeepModeListener() {
      @Override
      public void onDeepModeChanged(boolean isDeepMode) {
         if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1840] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(isDeepMode), this, 14727).isSupported) {
            ;
         } else {
            if(WebPayActivity.this.jsInterface != null) {
               WebPayActivity.this.jsInterface.refreshWebDeepMode(isDeepMode?1:0);
            }

         }
      }
   };
   /**
    * Page path handed to the bridge through setPsrc; onCreate falls back to the report session id
    * when the extra is empty.
    */
   private String pagePath;
   /**
    * Hides both the WebView and the loading view (8 is View.GONE). reloadPage and loadPayUrl make
    * the WebView visible again.
    */
   public void showError() {
      if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1854] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14837).isSupported) {
         ;
      } else {
         KwLogManager.error(TAG, "showError");
         if(this.webView != null) {
            this.webView.setVisibility(8);
         }
         if(this.loadingView != null) {
            this.loadingView.setVisibility(8);
         }

      }
   }

   /**
    * 0 is View.VISIBLE and 8 is View.GONE. This does nothing before initView has found the view or
    * after onDestroy has cleared it.
    */
   public void setLoadingVisible(final boolean isVisible) {
      if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1854] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(isVisible), this, 14836).isSupported) {
         ;
      } else if(this.loadingView != null) {
         this.loadingView.setVisibility(isVisible?0:8);
      }
   }

   /**
    * Needs setContentView to have run first, because every view is looked up here. The bridge is
    * created here, so setJsCallback must come after this call.
    */
   private void initView() {
      if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1849] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14794).isSupported) {
         ;
      } else {
         // On a repeat call the old WebView is torn down first. Layer type 0 is LAYER_TYPE_NONE,
         // and a failure to set it is logged rather than stopping the teardown.
         if(this.webView != null) {
            try {
               this.webView.setLayerType(0, null);
            } catch (Throwable e) {
               KwLogManager.error(TAG, " m:initView " + e.getMessage());
            }

            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView.destroy();
            this.webView = null;
         }

         this.backView = this.findViewById(R.id.iv_back);
         if(this.pageType != 0) {
            this.backView.setVisibility(8);
         }

         if(this.backView != null) {
            this.backView.setOnClickListener(this.clickListener);
         }

         this.titleView = (TextView)this.findViewById(R.id.tv_title_name);
         if(this.titleView != null) {
            this.titleView.setText(this.title);
         }

         // The text button and the icon share clickListener, and both open the question page.
         if(this.showQuestion) {
            TextView questionButton = (TextView)this.findViewById(R.id.btn_common_question);
            ImageView questionIcon = (ImageView)this.findViewById(R.id.iv_common_questions);
            if(questionButton != null) {
               questionButton.setVisibility(0);
               questionButton.setOnClickListener(this.clickListener);
            }

            if(questionIcon != null) {
               questionIcon.setVisibility(0);
               questionIcon.setOnClickListener(this.clickListener);
            }
         }

         if(SwordFeatureConfig.shouldHideTopBar()) {
            View topBar = this.findViewById(R.id.rl_top_bar);
            if(topBar != null) {
               topBar.setVisibility(8);
            }
         }

         // The layout from getLayoutId must contain a KwWebView with id webView, because the
         // result is cast and used with no null check.
         this.webView = (KwWebView)this.findViewById(R.id.webView);
         this.webView.setBackgroundColor(0);
         this.webView.setWebViewClient(new MyWebViewClient());
         String userAgent = this.webView.getSettings().getUserAgentString();
         // The suffix is added to the existing agent string, so every request the page makes
         // carries it, and the load report later includes the full string.
         this.webView.getSettings().setUserAgentString(userAgent + "/ kuwopage");
         this.webView.getSettings().setUseWideViewPort(true);
         this.webView.getSettings().setSupportZoom(true);
         this.webView.getSettings().setTextZoom(100);
         this.webView.getSettings().setAppCacheEnabled(false);
         // JavaScript must stay enabled for the bridge registered below and for the script
         // injected in onPageFinished.
         this.webView.getSettings().setJavaScriptEnabled(true);
         Log.e("kuwolog", "webView.getX5WebViewExtension():" + this.webView.getX5WebViewExtension());
         // Downloads are not handled inside the app: the URL goes to the system as an ACTION_VIEW
         // intent, and a failure such as a missing handler is logged.
         this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
               if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1840] >> 2 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{url, userAgent, contentDisposition, mimetype, Long.valueOf(contentLength)}, this, 14723).isSupported) {
                  ;
               } else {
                  KwLegacyLog.infoLegacy("WebPayActivity", "onDownloadStart:" + url);

                  try {
                     Uri uri = Uri.parse(url);
                     Intent intent = new Intent("android.intent.action.VIEW", uri);
                     WebPayActivity.this.startActivity(intent);
                  } catch (Throwable e) {
                     KwLogManager.error("WebPayActivity", " m:onDownloadStart " + e.getMessage());
                  }

               }
            }
         });
         // The bridge gets this activity, the page path, this activity as load observer and the
         // H5-back flag. It is registered before the first loadUrl, so the first page can already
         // call it.
         this.jsInterface = new KwJavaScriptInterfaceEx(this);
         this.jsInterface.setPsrc(this.pagePath);
         this.jsInterface.setLoadObserver(this);
         this.jsInterface.setUseH5Back(this.showH5Back);
         this.webView.addJavascriptInterface(this.jsInterface, "KuwoInterface");
         this.loadingView = this.findViewById(R.id.web_loading);
         // Empty hook for subclasses, called after the WebView and bridge are set up but before
         // the first load.
         this.onWebViewReady();
         // With no network the error state is shown instead of loading, and nothing retries
         // automatically; reloadIfNetworkAvailable can be called later.
         if(!NetworkStateUtil.isAvailable()) {
            this.showError();
         } else {
            this.reloadPage();
         }
      }
   }

   public void onWebViewReady() {
   }

   /**
    * Also stamps loadStartTime, which onPageStarted uses to compute initTime.
    */
   private void reloadPage() {
      if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1852] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 14818).isSupported) {
         this.loadStartTime = System.currentTimeMillis();
         // Prefers the page already showing, so a reload after in-page navigation keeps the
         // current page; for a fresh WebView getUrl is empty and the intent URL is used.
         String pageUrl = this.webView != null?this.webView.getUrl():null;
         if(TextUtils.isEmpty(pageUrl)) {
            pageUrl = this.url;
         }

         if(this.webView != null) {
            this.webView.setVisibility(0);
            // onClose shows the loading view before the new load starts.
            this.onClose();
            this.webView.loadUrl(pageUrl);
            this.webView.requestFocus();
         }

      }
   }

   @Override
   public void onStart() {
      if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1850] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14807).isSupported) {
         ;
      } else {
         super.onStart();
         // Set again here so that returning to this activity from another instance makes it the
         // current one.
         instance = this;
      }
   }

   @Override
   public void onResume() {
      if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1852] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14824).isSupported) {
         ;
      } else {
         super.onResume();

         try {
            // The WebView's onResume is called by reflection. A missing method, or a null webView
            // (the NullPointerException is also an Exception), is logged instead of crashing the
            // lifecycle call.
            this.webView.getClass().getMethod("onResume").invoke(this.webView, (Object[])null);
         } catch (Exception e) {
            KwLogManager.error(TAG, " m:onResume " + e.getMessage());
         }

      }
   }

   @Override
   public void onPause() {
      if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1853] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14825).isSupported) {
         ;
      } else {
         super.onPause();

         // Mirrors onResume: reflective onPause, with any failure logged.
         try {
            this.webView.getClass().getMethod("onPause").invoke(this.webView, (Object[])null);
         } catch (Exception e) {
            KwLogManager.error(TAG, " m:onPause " + e.getMessage());
         }

      }
   }

   @Override
   public void onStop() {
      if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1851] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14810).isSupported) {
         ;
      } else {
         super.onStop();
      }
   }

   @Override
   public void onDestroy() {
      if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1853] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14827).isSupported) {
         ;
      } else {
         // Undoes the four registrations made in onCreate, so the listeners stop calling into a
         // destroyed activity.
         MessageDispatcher.getInstance().removeListener(MessageType.fallbackType, this.loginListener);
         MessageDispatcher.getInstance().removeListener(MessageType.vipLoginType, this.vipLoginListener);
         MessageDispatcher.getInstance().removeListener(MessageType.payStateType, this.payStateListener);
         MessageDispatcher.getInstance().removeListener(MessageType.deepModeType, this.deepModeListener);
         this.loadingView = null;
         instance = null;
         if(this.jsInterface != null) {
            // The bridge is released and its observer and window references are cleared before the
            // field is dropped.
            this.jsInterface.Releace();
            this.jsInterface.setLoadObserver(null);
            this.jsInterface.setWebWindow(null);
            this.jsInterface = null;
         }

         if(this.webView != null) {
            try {
               this.webView.setLayerType(0, null);
            } catch (Throwable e) {
               ;
            }

            // Child views are removed before destroy. Clearing the field makes later calls such as
            // reloadPage and handleBack see a null WebView.
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
         }

         super.onDestroy();
      }
   }

   /**
    * Field initializers run when the object is constructed, so this listener already exists when
    * onCreate reaches initView.
    */
   private View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1840] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(v, this, 14728).isSupported) {
            int viewId = v.getId();
            if(viewId == R.id.iv_back) {
               WebPayActivity.this.handleBack();
            } else if(viewId == R.id.btn_common_question || viewId == R.id.iv_common_questions) {
               WebPayActivity.this.openQuestionPage();
            }

         }
      }
   };

   @Override
   public void onLoadError() {
      if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1853] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 14832).isSupported) {
         MessageDispatcher.getInstance().clearMessages(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
               if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1841] >> 0 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 14729).isSupported) {
                  WebPayActivity.this.showError();
               }
            }
         });
      }
   }

   @Override
   public void onReload() {
      if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1856] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 14850).isSupported) {
         this.setLoadingVisible(false);
      }
   }

   @Override
   public void onClose() {
      if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1856] >> 0 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 14849).isSupported) {
         this.setLoadingVisible(true);
      }
   }

   /**
    * Does nothing, so a reload-on-resume request from the page has no effect.
    */
   @Override
   public void setReloadOnResume(boolean isReload) {
   }

   @Override
   public void onJsonResult(JSONObject json) {
      if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1856] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(json, this, 14853).isSupported) {
         KwLogManager.infoPlain(TAG, "callback json:" + json);
         String action = json.optString("action");
         if("control_back".equals(action)) {
            this.handleBack();
         }
      }
   }

   @Override
   public void handleCommand(String command) {
      if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1854] >> 0 & 1) <= 0 || !SwordProxy.proxyOneArg(command, this, 14833).isSupported) {
         if(TextUtils.isEmpty(command)) {
            ;
         } else {
            if("hideloading".equals(command)) {
               MessageDispatcher.getInstance().clearMessages(new MessageDispatcher.MessageTask() {
                  @Override
                  public void call() {
                     if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1841] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 14731).isSupported) {
                        WebPayActivity.this.setLoadingVisible(false);
                     }
                  }
               });
            }

         }
      }
   }

   /**
    * Public entry for retrying: reloads when the network is up and otherwise shows the error state
    * again.
    */
   public void reloadIfNetworkAvailable() {
      if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1852] >> 0 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 14817).isSupported) {
         if(NetworkStateUtil.isAvailable()) {
            this.reloadPage();
         } else {
            this.showError();
         }
      }
   }

   @Override
   public KwWebView getWebView() {
      return this.webView;
   }

   /**
    * With no network it shows the error state and a toast, and the URL is not stored, so a later
    * reloadPage still uses the previous URL.
    */
   public void loadUrlWithNetworkCheck(String targetUrl) {
      if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1852] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(targetUrl, this, 14821).isSupported) {
         if(NetworkStateUtil.isAvailable()) {
            this.loadPayUrl(targetUrl);
         } else {
            this.showError();
            ToastHelper.showToast("网络不可得");
         }

      }
   }

   /**
    * Stores the URL so later reloads fall back to it. Unlike reloadPage it does not set
    * loadStartTime, so initTime keeps its old value.
    */
   private void loadPayUrl(String targetUrl) {
      if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1852] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(targetUrl, this, 14819).isSupported) {
         if(this.webView != null) {
            this.webView.setVisibility(0);
            this.url = targetUrl;
            this.onClose();
            this.webView.loadUrl(targetUrl);
            this.webView.requestFocus();
         }

      }
   }

   /**
    * Sends at most one H5_START event per page start, because pageStartTime is cleared here and
    * only onPageStarted sets it again.
    */
   public void reportFirstMeaningfulPaint(String url, long fmpTime) {
      if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1854] >> 2 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{url, Long.valueOf(fmpTime)}, this, 14835).isSupported) {
         if(this.pageStartTime > 0L) {
            this.pageStartTime = 0L;
            StringBuilder builder = new StringBuilder();
            // Example result:
            // TAG:WebActivityINIT_TIME:250|FMP_TIME:800|ORIGINAL_URL:u0|URL:u1|UA:agent|1:1. There
            // is no separator after the tag, and the UA part is left out when the WebView or its
            // settings are missing.
            builder.append("TAG:");
            builder.append("WebActivity");
            builder.append("INIT_TIME:");
            builder.append(this.initTime);
            builder.append("|FMP_TIME:");
            builder.append(fmpTime);
            builder.append("|ORIGINAL_URL:");
            builder.append(this.originalUrl);
            builder.append("|URL:");
            builder.append(url);
            if(this.webView != null && this.webView.getSettings() != null) {
               builder.append("|UA:");
               builder.append(this.webView.getSettings().getUserAgentString());
            }

            builder.append("|1:1");
            LogGuard.filterLogEvent(LogDef.LogType.H5_START.name(), builder.toString(), 0);
         }

      }
   }

   /**
    * Returns null before any onCreate and after the latest activity's onDestroy.
    */
   public static WebPayActivity getInstance() {
      return instance;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1848] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(savedInstanceState, this, 14786).isSupported) {
         super.onCreate(savedInstanceState);
         this.setContentView(this.getLayoutId());
         Intent intent = this.getIntent();
         instance = this;
         if(intent != null) {
            this.url = intent.getStringExtra("key_url");
            // Adds nightMode only when the URL has none. For example, "h/p?a=1" becomes
            // "h/p?nightMode=N&a=1" and "h/p" becomes "h/p?nightMode=N", where N is
            // DeviceUtils.reservedInt.
            if(!TextUtils.isEmpty(this.url) && !this.url.contains("nightMode=")) {
               if(this.url.contains("?")) {
                  this.url = this.url.replace("?", "?nightMode=" + DeviceUtils.reservedInt + "&");
               } else {
                  this.url = this.url + "?nightMode=" + DeviceUtils.reservedInt;
               }
            }

            String titleExtra = intent.getStringExtra("key_title");
            this.pageType = intent.getIntExtra("type", 0);
            // Taken after the nightMode change, so the report shows the URL as first loaded, not
            // the intent's raw value.
            this.originalUrl = this.url;
            if(!TextUtils.isEmpty(titleExtra)) {
               this.title = titleExtra;
            }

            this.showH5Back = intent.getBooleanExtra("key_show_h5_back", true);
            this.showQuestion = intent.getBooleanExtra("key_show_quesytion", false);
            this.pagePath = intent.getStringExtra("key_page_path");
         }

         if(TextUtils.isEmpty(this.pagePath)) {
            this.pagePath = ReportConfig.getInstance().getSessionId();
         }

         MessageDispatcher.getInstance().addTypedListener(MessageType.fallbackType, this.loginListener);
         MessageDispatcher.getInstance().addTypedListener(MessageType.vipLoginType, this.vipLoginListener);
         MessageDispatcher.getInstance().addTypedListener(MessageType.payStateType, this.payStateListener);
         MessageDispatcher.getInstance().addTypedListener(MessageType.deepModeType, this.deepModeListener);
         this.initView();
         this.setJsCallback(this);
      }
   }

   /**
    * A logged-in user gets the question URL in this same WebView. Otherwise a new instance of the
    * running class is started, with the question controls turned off.
    */
   private void openQuestionPage() {
      if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1851] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 14812).isSupported) {
         if(UserInfoManager.isLoggedIn()) {
            this.openUrl(NativeApi.getCommonQuestionUrl(), "常见问题", false);
         } else {
            Intent intent = new Intent(this, this.getClass());
            intent.putExtra("key_url", NativeApi.getCommonQuestionUrl());
            intent.putExtra("key_title", "常见问题");
            intent.putExtra("key_show_quesytion", false);
            this.startActivity(intent);
         }

      }
   }

   /**
    * Does nothing while jsInterface is null, so it only takes effect after initView.
    */
   public void setJsCallback(JsonResultListener callback) {
      if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1856] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(callback, this, 14851).isSupported) {
         if(this.jsInterface != null) {
            this.jsInterface.setOnJsCallback(callback);
         }

      }
   }

   @Override
   public void openUrl(String url, String title, boolean showQuestion) {
      if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1854] >> 1 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{url, title, Boolean.valueOf(showQuestion)}, this, 14834).isSupported) {
         this.loadUrlWithNetworkCheck(url);
      }
   }

   class MyWebViewClient extends WebViewClient {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
         return false;
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
         if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1842] >> 0 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{view, url, favicon}, this, 14737).isSupported) {
            KwLegacyLog.infoLegacy("WebPayActivity", "onPageStarted:" + url);
            WebPayActivity.this.pageStartTime = System.currentTimeMillis();
            if(WebPayActivity.this.loadStartTime > 0L) {
               WebPayActivity.this.initTime = WebPayActivity.this.pageStartTime - WebPayActivity.this.loadStartTime;
               WebPayActivity.this.loadStartTime = 0L;
            }

            WebPayActivity.this.setLoadingVisible(true);
            super.onPageStarted(view, url, favicon);
         }
      }

      @Override
      public void onPageFinished(WebView view, String url) {
         if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1842] >> 6 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{view, url}, this, 14743).isSupported) {
            KwLegacyLog.infoLegacy("WebPayActivity", "onPageFinished:" + url);
            WebPayActivity.this.pageFinishTime = System.currentTimeMillis();
            // Measured from the latest onPageStarted. If a finish arrives after the report has
            // already cleared pageStartTime, the value is the raw clock time, but the report skips
            // it.
            WebPayActivity.this.loadDuration = WebPayActivity.this.pageFinishTime - WebPayActivity.this.pageStartTime;
            WebPayActivity.this.reportFirstMeaningfulPaint(url, WebPayActivity.this.loadDuration);
            WebPayActivity.this.setLoadingVisible(false);
            // On API 16 the default handler is skipped when the URL's query cannot be parsed
            boolean parseFailed = false;
            if(Build.VERSION.SDK_INT == 16) {
               try {
                  URLEncodedUtils.parse(new URI(url), (String) null);
               } catch (URISyntaxException e) {
                  e.printStackTrace();
               } catch (IllegalArgumentException e) {
                  parseFailed = true;
               }
            }

            if(parseFailed) {
               ;
            } else {
               super.onPageFinished(view, url);
            }

            if(view != null) {
               // Passes the first h1 heading's inner HTML to the bridge's webSource. The
               // script-level try/catch keeps pages without an h1 from raising an error. It runs
               // even when the default handler was skipped.
               String script = "javascript:try{" + "window.KuwoInterface.webSource(document.getElementsByTagName('h1')[0].innerHTML);" + "}catch(e){}";
               view.loadUrl(script);
            }

         }
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
         if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1841] >> 7 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{view, Integer.valueOf(errorCode), description, failingUrl}, this, 14736).isSupported) {
            WebPayActivity.this.setLoadingVisible(false);
            if(errorCode == -10) {
               try {
                  Uri uri = Uri.parse(failingUrl);
                  Intent intent = new Intent("android.intent.action.VIEW", uri);
                  WebPayActivity.this.startActivity(intent);
                  return;
               } catch (Throwable e) {
                  e.printStackTrace();
               }
            } else {
               WebPayActivity.this.showError();
            }

            KwLegacyLog.infoLegacy("WebPayActivity", "网页加载错误：错误码：" + errorCode + "错误描述：" + description + "错误网址：" + failingUrl);
         }
      }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1855] >> 6 & 1) > 0) {
         SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(keyCode), event}, this, 14847);
         if(result.isSupported) {
            return ((Boolean)result.result).booleanValue();
         }
      }

      boolean handled = keyCode == 82;
      if(keyCode == 4 && this.jsInterface != null && !this.jsInterface.isVipPayFinished() && this.webView != null && this.webView.canGoBack()) {
         this.webView.goBack();
         handled = true;
      }

      boolean consumed;
      if(!handled) {
         consumed = super.onKeyDown(keyCode, event);
      } else {
         consumed = handled;
      }

      return consumed;
   }

   /**
    * Subclasses can swap the layout, but it must keep the view ids that initView looks up.
    */
   public int getLayoutId() {
      return R.layout.activity_web_pay;
   }

   public void finishPage() {
      this.finish();
   }

   /**
    * Same rule as the back key: go back in web history while the bridge reports payment unfinished
    * and history exists, otherwise finish. Once the bridge or the WebView is gone, it always
    * finishes.
    */
   public void handleBack() {
      if(SwordSwitches.switches1 == null || (SwordSwitches.switches1[1851] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 14815).isSupported) {
         if(this.jsInterface != null && !this.jsInterface.isVipPayFinished() && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
         } else {
            this.finish();
         }

      }
   }
}
