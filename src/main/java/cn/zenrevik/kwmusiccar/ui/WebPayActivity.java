/*
 * Shows a web payment page with a skin-coloured background, an optional floating title bar, back
 * and error-state views, and an optional timed close. onCreate reads the title options and
 * "show_time" and schedules a timed handleBack. It also registers the pay-result and notice
 * listeners, enables DOM storage and sets itself as the JS callback. Every back path (the title
 * bar's back icon, handleBack and the "control_back" action) goes through goBack, which steps
 * through WebView history before finishing. openUrl starts a new instance of the same class for
 * each link, and onDestroy tears down the WebView and unregisters the listeners.
 */
package cn.zenrevik.kwmusiccar.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ActivityTracker;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.base.util.WindowUtils;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import customizer.CustomizerHolder;

import com.kuwo.kwmusiccar.alhs.R;

import org.json.JSONObject;

import observers.LoginObserver;
import observers.PayObserver;

/***
 *webView界面（按H5页面指示进行页面展示与链接跳转）
 */
public class WebPayActivity extends cn.zenrevik.unkeep.vip.web.WebPayActivity {

    private static final String TAG = "WebPayActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_pay;
    }

    /**
     * Filled from the "key_show_title" and "key_title" extras; together they decide whether the
     * floating title bar is shown and what text it carries.
     */
    private boolean showTitle;
    private String title2;
    /**
     * Shown when the WebView is ready and on error, and hidden once loading stops.
     */
    private View backButton;//返回按钮
    private View stateLayout;//异常加载时布局

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch events pass through the default navigator, which gets handleTouchEvent as the
        // normal dispatch path to call when it lets the event through.
        return CustomizerHolder.customizer.provideDefaultNavigator().dispatchTouchEvent(this, event, this::handleTouchEvent);
    }

    private Boolean handleTouchEvent(MotionEvent event) {
        // Calls the superclass directly, because calling the overridden dispatchTouchEvent here
        // would loop back into the navigator.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onWebViewReady() {
        super.onWebViewReady();
        stateLayout = findViewById(R.id.layout_state);
        // Tapping the error layout retries the load when the network is available.
        stateLayout.setOnClickListener(view -> {
            reloadIfNetworkAvailable();
        });

        backButton = findViewById(R.id.iv_back);
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }
        onClose();
    }

    @Override
    public void showError() {
        // After the base error handling, both the back button and the error layout are shown so
        // the user can retry or leave.
        super.showError();
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }
        if (stateLayout != null) {
            stateLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        super.setLoadingVisible(visible);
        // Any change in loading state hides the error layout, but the back button is hidden only
        // when loading ends.
        if (stateLayout != null) {
            stateLayout.setVisibility(View.GONE);
        }
        if (!visible && backButton != null) {
            backButton.setVisibility(View.GONE);
        }
    }

    public void goBack() {
        KwLogManager.infoPlain(TAG, "back");
        if (webView != null && webView.canGoBack()) //当前页面是否有跳转链接
        {
            // Walks back through the WebView's page history first and finishes the activity only
            // when there is none, or when the WebView is already gone.
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        KwLogManager.infoPlain(TAG, "callback json:" + jsonObject);
        // Only "control_back" is handled; every other action is just logged.
        if ("control_back".equals(jsonObject.optString("action"))) {
            handleBack();
        }
    }

    private void setFullscreen(boolean enable) {
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (enable) {
            // Only the FLAG_FULLSCREEN bit changes; setAttributes applies it.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.setAttributes(attrs);
    }

    PayObserver payUrlListener = new PayObserver() {
        @Override
        public void onPayUrl(String msg) {
            UserInfoManager.release();
            DialogUtils.showPayFinishedDialog(WebPayActivity.this, msg);
        }
    };

    LoginObserver payDoneListener = new LoginObserver() {
        @Override
        public void onNotice() {
            DialogUtils.showNoticeDialog(WebPayActivity.this);
        }
    };

    @Override
    public void openUrl(String url, String title, boolean issubpage) {
        // Using getClass() makes subclasses open their own type. Because "key_show_title" is not
        // passed, the opened page reads it as false and hides the title bar.
        Intent intent = new Intent(this, getClass());
        intent.putExtra("key_url", url);
        intent.putExtra("key_title", title);
        intent.putExtra("key_show_quesytion", issubpage);
        this.startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CustomizerHolder.customizer.provideSearchNavigator().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CustomizerHolder.customizer.provideSearchNavigator().beforeCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        CustomizerHolder.customizer.provideSearchNavigator().afterSuperCreate(this, savedInstanceState);
        Intent intent = getIntent();	//获取新的意图
        // A null intent leaves showTitle false and title2 null.
        if (intent != null) {
            showTitle = intent.getBooleanExtra("key_show_title", false);
            title2 = intent.getStringExtra("key_title");
        }
        WindowUtils.apply(this);

        int showSuperTime = 0;
        try {
            // Missing extras, a missing "show_time" (null unboxing) or a non-Integer value all
            // throw here, and the empty catch leaves the value at 0.
            showSuperTime = (Integer) getIntent().getExtras().get("show_time");
        } catch (Exception e) {
        }

        //页面展示时间上限为3分钟
        showSuperTime = Math.min(showSuperTime, 3 * 60);
        // Example: 240 is capped to 180, so handleBack runs after 180000 ms and goes back in
        // history or finishes.
        if (showSuperTime > 0) {
            MessageDispatcher.getInstance().sendMessage(showSuperTime * 1000, new MessageDispatcher.MessageTask() {
                @Override
                public void call() {
                    handleBack();
                }
            });
        }

        setFullscreen(DeviceUtil.isFullscreen());

        //支付结果弹窗
        MessageDispatcher.getInstance().addTypedListener(MessageType.PAY_OBSERVER, payUrlListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.LOGIN_OBSERVER, payDoneListener);

        UserInfoManager.release();
        // Relies on super.onCreate having created webView; DOM storage is turned on for pages that
        // use web storage.
        webView.getSettings().setDomStorageEnabled(true);
        setJsCallback(this);

        View topLayout = findViewById(R.id.activity_web_pay);
        // The background colour follows the skin's deep or shallow mode.
        if (SkinManager.getInstance().isDeepMode()) {
            ViewUtils.setSkinBackgrounds(R.color.kw_web_bg_deep, topLayout);
        } else {

            ViewUtils.setSkinBackgrounds(R.color.kw_web_bg_shallow, topLayout);
        }

        //可配置webview上悬浮title
        topLayout = findViewById(R.id.rl_top);
        final TextView titleView = (TextView) findViewById(R.id.tv_title_name1);
        View backView = findViewById(R.id.iv_back1);
        // With showTitle, the bar and back icon become visible, the title shows title2, and the
        // icon calls goBack; otherwise both stay hidden.
        if (showTitle) {
            ViewUtils.setVisibilities(View.VISIBLE, topLayout, backView);
            ViewUtils.setTexts(title2, titleView);
            backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        } else {
            ViewUtils.setVisibilities(View.GONE, topLayout, backView);
        }
        CustomizerHolder.customizer.provideSearchNavigator().afterCreate(this, savedInstanceState);
    }

    @Override
    public void handleBack() {
        // Routes the hardware back key and the "control_back" action through history navigation
        // instead of closing at once.
        goBack();
    }

    @Override
    public void onDestroy() {
        //清除js回调
        setJsCallback(null);
        // The WebView is detached from its parent, stopped, stripped of children and its client,
        // then destroyed; nulling the field makes the webView null checks in goBack skip it
        // afterwards.
        if (webView != null) {
            try {
                // Errors from resetting the layer type are ignored so the rest of the teardown
                // still runs.
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            } catch (Throwable tr) {
            }
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }

        //解除其他监听
        MessageDispatcher.getInstance().removeListener(MessageType.PAY_OBSERVER, payUrlListener);
        MessageDispatcher.getInstance().removeListener(MessageType.LOGIN_OBSERVER, payDoneListener);

        // The activity is removed from tracking and user info is released before super.onDestroy
        // runs last.
        ActivityTracker.remove(this);
        UserInfoManager.release();
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Forwards the multi-window change to the search navigator after the base handling.
        CustomizerHolder.customizer.provideSearchNavigator().onMultiWindowModeChanged(this, isInMultiWindowMode, newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The navigator is told about the start after super.onStart.
        CustomizerHolder.customizer.provideSearchNavigator().onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
