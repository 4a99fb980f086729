/*
 * Shows a translucent web payment page that can go fullscreen and reacts to JSON actions sent by
 * the page script to manage the ad-supported free mode. onCreate registers the pay-result and
 * notice dialog listeners and reads the "show_time" and "pay_vip_type" extras. It then schedules
 * countdownTask to close the page after the requested delay. onDestroy unregisters the listeners
 * and cancels the pending task. handleBack finishes the page, marks it finished so the countdown
 * will not close it again, and tells the play queue when a timed "super_vip" page closes.
 */
package cn.zenrevik.kwmusiccar.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.module.ModuleProvider;
import app.slots.Slots;
import ad.AdApi;
import admodel.TitleStatus;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ActivityTracker;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.commercialization.AdManager;
import cn.zenrevik.commercialization.FreeModeListener;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.DataCallback;
import customizer.CustomizerHolder;

import com.kuwo.kwmusiccar.alhs.R;

import org.json.JSONObject;

import observers.LoginObserver;
import observers.PayObserver;

//透明背景的WebView支付页
public class TranslucentWebPayActivity extends cn.zenrevik.unkeep.vip.web.WebPayActivity {

    private static final String TAG = "TranslucentWebPayActivity";

    /**
     * Set true by handleBack and reset in onCreate; countdownTask checks it so a page the user
     * already closed is not closed a second time.
     */
    private boolean payFinished = false; //标记页面已关闭
    /**
     * Read from the "show_time" extra and capped at 180; zero or less means no timed close and no
     * play-queue notification in handleBack.
     */
    private int showSeconds = 0; //页面显示时间(秒)
    /**
     * Only compared against "super_vip" in handleBack; stays null when the extra is absent.
     */
    private String payVipType; //支付的vip类型(用于判断是否是超级vip)

    //定时关闭页面
    private MessageDispatcher.MessageTask countdownTask = new MessageDispatcher.MessageTask() {
        @Override
        public void call() {
            // Skips handleBack if the page was already closed before the delay ran out.
            if (!payFinished) {
                handleBack();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_pay_nobg;
    }

    /**
     * 控制fullscreen
     *
     * @param enable true:全屏
     */
    private void setFullscreen(boolean enable) {
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Only the FLAG_FULLSCREEN bit is set or cleared, leaving the other window flags as they
        // were; setAttributes is needed for the change to take effect.
        if (enable) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.setAttributes(attrs);
    }

    @Override
    public void showError() {
        ToastUtil.postToast("h5加载失败");
        // After the toast, steps back through WebView history when possible and finishes only when
        // there is nothing to go back to.
        goBackOrFinish();
    }

    public void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        // optString returns an empty string for missing keys, so a message without "action"
        // matches no case and does nothing, and a missing token becomes "".
        String action = jsonObject.optString("action");
        String token = jsonObject.optString("token");
        KwLogManager.infoPlain(TAG, " onJsCall json:" + jsonObject);
        switch (action) {
            case "open_free_mode":
                // Free-mode info and quota are refreshed only when a token was stored earlier by
                // "get_free_mode_token" or "exit_free_mode".
                if(StringUtils.isNotEmpty(AdManager.accessToken)){
                    AdManager.getInstance().fetchFreeModeInfo(true);
                    AdManager.getInstance().fetchFreeModeQuota();
                }
                break;
            case "exit_free_mode":
                // The token is stored even when empty, then mode 0 is requested; only a response
                // with status 0 zeroes the remaining time, refreshes the free-mode state and shows
                // the toast, while a null response or any other status changes nothing.
                AdManager.accessToken = token;
                AdApi.switchFreeMode(0, token, new DataCallback<TitleStatus>() {
                    @Override
                    public void onResult(ApiResponse<TitleStatus> response) {
                        if(response != null && response.getData() != null){
                            if(response.getData().status == 0){
                                AdManager.freeModeRemaining = 0;
                                AdManager.getInstance().updateFreeModeState();
                                AdManager.getInstance().refreshFreeMode();
                                ToastUtil.postToast(getString(R.string.free_mode_close));
                            }
                        }
                    }
                });
                break;
            case "get_free_mode_token":
                // An empty token keeps the previously stored one.
                if(StringUtils.isNotEmpty(token)){
                    AdManager.accessToken = token;
                }
                break;
            case "free_mode_login":
                MessageDispatcher.getInstance().removeTypedListener(Slots.FREE_MODE, new MessageDispatcher.TypedListener<FreeModeListener>() {
                    @Override
                    public void call() {
                        listener.onFreeModeEnd();
                    }
                });
                // Closes the page through handleBack, so payFinished and the play-queue rule apply
                // here too.
                handleBack();
                break;
        }
    }

    PayObserver payUrlListener = new PayObserver() {
        @Override
        public void onPayUrl(String msg) {
            // User info is released before the dialog shows the message sent with the pay event.
            UserInfoManager.release();
            DialogUtils.showPayFinishedDialog(TranslucentWebPayActivity.this, msg);
        }
    };

    LoginObserver payDoneListener = new LoginObserver() {
        @Override
        public void onNotice() {
            DialogUtils.showNoticeDialog(TranslucentWebPayActivity.this);
        }
    };

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CustomizerHolder.customizer.provideSearchNavigator().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The navigator hooks run before super.onCreate, right after it, and at the very end of
        // setup.
        CustomizerHolder.customizer.provideSearchNavigator().beforeCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        CustomizerHolder.customizer.provideSearchNavigator().afterSuperCreate(this, savedInstanceState);
        payFinished = false;
        setFullscreen(DeviceUtil.isFullscreen());

        //支付结果弹窗
        MessageDispatcher.getInstance().addTypedListener(MessageType.PAY_OBSERVER, payUrlListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.LOGIN_OBSERVER, payDoneListener);

        UserInfoManager.release();
        // Routes the page's JSON calls to onJsonResult; onDestroy clears this first so no call
        // lands on a destroyed page.
        setJsCallback(this);

        try {
            // Missing extras leave showSeconds at 0 and payVipType null.
            showSeconds = getIntent().getIntExtra("show_time", 0);
            payVipType = getIntent().getStringExtra("pay_vip_type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //页面展示时间上限为3分钟
        showSeconds = Math.min(showSeconds, 3 * 60);
        KwLogManager.infoPlain(TAG, StringUtils.format(" onCreate  showSuperTime:%s payVipType:%s", showSeconds, payVipType));
        // Example: show_time 300 is capped to 180 and closes the page after 180000 ms; show_time 0
        // schedules nothing.
        if (showSeconds > 0) {
            MessageDispatcher.getInstance().sendMessage(showSeconds * 1000, countdownTask);
        }
        CustomizerHolder.customizer.provideSearchNavigator().afterCreate(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        //清除js回调
        setJsCallback(null);

        //解除其他监听
        MessageDispatcher.getInstance().removeListener(MessageType.PAY_OBSERVER, payUrlListener);
        MessageDispatcher.getInstance().removeListener(MessageType.LOGIN_OBSERVER, payDoneListener);
        // Cancels a countdown still pending, so handleBack cannot run after the page is destroyed.
        MessageDispatcher.getInstance().removeMessages(countdownTask);

        ActivityTracker.remove(this);
        UserInfoManager.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleBack() {
        // Example: with show_time 60 and "super_vip" the play queue is told the pay page closed;
        // the same type without show_time does not notify it.
        finish();
        payFinished = true;
        if (showSeconds > 0 && "super_vip".equals(payVipType)) {
            ModuleProvider.getPlayQueue().onPayPageClosed();
        }
    }
}
