package cn.zenrevik.kwmusiccar.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import app.navigation.PageOperationHelper;
import cache.PlaybackCleaner;
import app.module.ModuleProvider;
import app.base2.MessageDispatcher;
import app.prefs2.MultiProcessPrefs;

import cn.zenrevik.application.App;
import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.permission.PermissionManager;
import cn.zenrevik.base.util.ActivityTracker;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.AppStartUtils;
import cn.zenrevik.base.util.CacheCleaner;
import cn.zenrevik.base.util.CoverInfo;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.crash.CrashManager;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.ad.AdListener;
import cn.zenrevik.mod.ad.AdManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.GlideUtils;
import codec.TextCodec;

/**
 * 欢迎页，用于展示广告及初始化逻辑
 */
public class WelcomeActivity extends BaseActivity {

    private static final String TAG = "WelcomeActivity";

    static {
        TextCodec.decode("", "");
        TextCodec.decode("", "");
    }

    private long adStartTime;
    private long privacyTime;
    private boolean clearingCache = false;
    private long launchStartTime = 0;

    // 标记是否已完成初始化
    public static volatile boolean initialized = false;

    private static WelcomeActivity instance;
    boolean navigating = false;

    private static int adTimeoutMs = 5000;

    private void handleCreate(Bundle savedInstanceState) {
        launchStartTime = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);

        instance = this;

        DeviceUtil.runWhenReady(() -> applyFullScreenSetting());

        if (initialized) {
            if (MainActivity.getActiveInstance() != null) {
                Intent intent = new Intent();
                copyIntentData(intent);
                MainActivity.getActiveInstance().onNewIntent(intent);
                finish();
            } else {
                navigateTo(MainActivity.class, "初始化已完成跳转");
            }
            return;
        }

        setContentView(R.layout.welcome_ad);

        ImageView bg = ((ImageView) findViewById(R.id.welcome_bg));
        ImageView logo = ((ImageView) findViewById(R.id.welcome_logo));
        GlideUtils.getOptionsForSize(1).setEnabled(true).apply();

        boolean formApi = getIntent() != null && getIntent().getExtras() != null && KwApp.isNotPaused(getIntent().getExtras().getString("kuwo_key"));
        KwLogManager.error(TAG, "formApi: " + formApi);

        PrivacyPolicyDialog.setSuppressed(false);
        boolean showPrivacyDialog = false;
        if (!formApi) {
            showPrivacyDialog = PrivacyPolicyDialog.showPrivacyIfNeeded(getInstance(), new PrivacyPolicyDialog.PrivacyCallback() {
                @Override
                public void onAgree() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[640] >> 7 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 5128).isSupported) {
                        return;
                    }
                    privacyTime = SystemClock.elapsedRealtime() - privacyTime;
                    KwApp.getInstance().setPrivacyAgreed(true);
                    initOnCreate();
                }

                @Override
                public void onDisagree() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[641] >> 1 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 5130).isSupported) {
                        return;
                    }
                    KwLogManager.info(TAG, "AppPrivacyPolicy onDisAgree");
                    privacyTime = SystemClock.elapsedRealtime() - privacyTime;
                    initOnCreate();
                }
            });
        } else {
            privacyTime = 0;
        }

        if (!showPrivacyDialog) {
            KwLogManager.info(TAG, "go initOnCreate");
            initOnCreate();
        } else {
            privacyTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[645] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(savedInstanceState, this, 5162);
            if (proxyResult.isSupported) {
                return;
            }
        }
        handleCreate(savedInstanceState);
    }

    private void initOnCreate() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[648] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5189);
            if (proxyResult.isSupported) {
                return;
            }
        }
        KwLogManager.info(TAG, "initOnCreate");
        // 记录广告开始时间，用于超时判断
        adStartTime = SystemClock.elapsedRealtime();

        if (!checkLaunchIntent()) {
            return;
        }

        ModuleProvider.getSuperSoundManager().init();

        DeviceUtils.readScreenMetrics(this);

        CrashManager.update(this, DeviceUtils.getUniqueId());

        CrashManager.stop(this, DeviceUtils.getUniqueId());

        // 展示广告，广告结束后跳转到主页
        AdManager.getInstance().show(this, new AdListener() {
            @Override
            public void onOpenUrl(String webUrl, String imgUrl, String adType) {
                byte[] switches1 = SwordSwitches.switches1;
                if ((switches1 == null || (switches1[641] >> 2 & 1) == 0)
                        || !SwordProxy.proxyMoreArgs(new Object[]{webUrl, imgUrl, adType}, this, 5131).isSupported) {
                    getIntent().putExtra("web_url", webUrl);
                    getIntent().putExtra("img_url", imgUrl);
                    getIntent().putExtra("ad_type", adType);
                    navigateTo(MainActivity.class, "跳过广告");
                }
            }

            @Override
            public void onFinished(boolean adShown) {
                byte[] switches1 = SwordSwitches.switches1;
                if ((switches1 != null && (switches1[641] >> 5 & 1) > 0)
                        && SwordProxy.proxyOneArg(adShown, this, 5134).isSupported) {
                    return;
                }
                navigateTo(MainActivity.class, "广告是否展示: " + adShown);
            }
        });

        // 若广告初始化时间过长，则通过超时轮询策略结束
        int delayMill = 500;
        if (initialized) {
            delayMill = 0;
        }
        MessageDispatcher.getInstance().sendMessage(delayMill, new MessageDispatcher.MessageTask() {
            @Override
            public void execute() {
                byte[] switches1 = SwordSwitches.switches1;
                if ((switches1 == null || (switches1[641] >> 3 & 1) == 0)
                        || !SwordProxy.proxyOneArg(null, this, 5132).isSupported) {
                    if (adStartTime == 0) {
                        adStartTime = SystemClock.elapsedRealtime();
                    }
                    long dt = Math.abs(SystemClock.elapsedRealtime() - adStartTime);
                    boolean adFinished = AdManager.getInstance().isAdFinished();

                    if (adFinished || dt >= adTimeoutMs) {
                        if (!adFinished) {
                            KwLogManager.warn(TAG, "广告初始化展示未完成");
                            AdManager.getInstance().forceStopShowing();
                        }
                        navigateTo(MainActivity.class, "循环判断后跳转：,广告初始完成:" + adFinished + ",dt:" + dt);
                    } else {
                        MessageDispatcher.getInstance().sendMessage(500, this);
                    }
                }
            }
        });
    }

    private void applyFullScreenSetting() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[656] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5256);
            if (proxyResult.isSupported) {
                return;
            }
        }
        setFullScreen(DeviceUtil.isFullScreenDevice());
    }

    /**
     * 校验启动Intent，无需继续初始化时返回false
     */
    private boolean checkLaunchIntent() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[654] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5235);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        String action = getIntent().getAction();
        if (!TextUtils.isEmpty(action)
                && (action.equals("cn.zenrevik.kwmusicauto.action.STARTAPP")
                || action.equals("cn.zenrevik.kwmusicauto.action.PLAY_MUSIC")
                || action.equals("cn.zenrevik.kwmusicauto.action.SEARCH_MUSIC")
                || action.equals("cn.zenrevik.kwmusicauto.action.vip.PLAY_ALL_MUSIC"))) {
            Bundle b = getIntent().getExtras();
            if (b == null) {
                // ignore
            } else {
                String kuwoKey = b.getString("kuwo_key");
                if (!KwApp.isNotPaused(kuwoKey)) {
                    finish();
                    return false;
                }
            }
        }
        if (initialized) {
            navigateTo(MainActivity.class, "初始化已完成，跳转");
            return false;
        }
        return true;
    }

    private void navigateTo(Class<?> cls, String logString) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[649] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{cls, logString}, this, 5198);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (navigating) {
            return;
        }
        navigating = true;
        if (clearingCache) {
            KwLogManager.info(TAG, "正在显示清除缓存弹框，不跳转主页");
            return;
        }
        KwCarPlay.onAppStart();

        initialized = true;
        Intent intent = new Intent(this, cls);
        copyIntentData(intent);

        // 页面操作类Action直接启动主页，其余延迟启动
        String action = getIntent().getAction();
        if (PageOperationHelper.isPageOperationAction(action)) {
            startActivity(intent);
            finish();
        } else {
            MessageDispatcher.getInstance().sendMessage(100, new MessageDispatcher.MessageTask() {
                @Override
                public void execute() {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches != null && (switches[641] >> 0 & 1) > 0) {
                        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5129);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    startActivity(intent);
                    finish();
                }
            });
        }

        KwLogManager.info(TAG, "sendAppStartLog: " + logString);
        sendAppStartLog();
    }

    /**
     * 收集启动时间，上报后台
     */
    private void sendAppStartLog() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[655] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5243);
            if (proxyResult.isSupported) {
                return;
            }
        }
        long startTime = launchStartTime;
        long appStartTime = KwApp.getInstance().getStartupTime();

        if (startTime > 0) {
            startTime = SystemClock.elapsedRealtime() - startTime;
            KwLogManager.info(TAG, "init time :  " + startTime);
            if (startTime > privacyTime) {
                KwLogManager.info(TAG, "隐私弹框展示时间" + privacyTime);
                startTime -= privacyTime;
            }

            // VIP状态
            boolean vipState = MultiProcessPrefs.getBoolean("vip", "key_is_vip", false);
            // 需要限制初始化过程的时长
            if (startTime > 0 && startTime < 15 * 1000) {
                long initAdTime = AdManager.getInstance().getInitTime();
                long showAdTime = AdManager.getInstance().getShowTime();
                String adFrom = AdManager.getInstance().getShowedAdSource();
                KwLogManager.info(TAG, "appStartTime: " + appStartTime + " startTime: " + startTime);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("LAUNCH_TIME").append(":").append(startTime + appStartTime).append("|");
                stringBuilder.append("LAUNCH_TYPE").append(":").append(getLaunchType()).append("|");
                stringBuilder.append("INITAD_TIME").append(":").append(initAdTime).append("|");
                stringBuilder.append("SHOWAD_TIME").append(":").append(showAdTime).append("|");
                stringBuilder.append("IS_VIP").append(":").append(vipState).append("|");
                stringBuilder.append("AD_FROM").append(":").append(adFrom);
                KwLogManager.info(TAG, stringBuilder.toString());
                KwLegacyLog.sendLogWithLevel(LogDef.LogType.APP_START.name(), stringBuilder.toString(),0);
            }
        }
    }

    private int getLaunchType() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[656] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5251);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        if (AppStartUtils.getStartTimes() <= 1) {
            if (DeviceUtils.firstInstall) {
                return 1;
            } else {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[652] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5218);
            if (proxyResult.isSupported) {
                return;
            }
        }
        PermissionManager.releaseActivity(this);

        instance = null;
        PrivacyPolicyDialog.reset();
        AdManager.getInstance().release();
        ActivityTracker.untrack(this);
        super.onDestroy();
    }

    private void setFullScreen(boolean b) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[653] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Boolean.valueOf(b), this, 5228);
            if (proxyResult.isSupported) {
                return;
            }
        }
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        if (b) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            );
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        win.setAttributes(params);
    }

    public static WelcomeActivity getInstance() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[644] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 5154);
            if (proxyResult.isSupported) {
                return (WelcomeActivity) proxyResult.result;
            }
        }
        WelcomeActivity activity = WelcomeActivity.instance;
        if (activity == null) {
            KwLogManager.error(TAG, "welcomeActivity holder is null");
            return null;
        }

        if (activity.isFinishing() || activity.isDestroyed()) {
            KwLogManager.error(TAG, StringUtils.format("welcomeActivity is %s,%s", activity.isFinishing(), activity.isDestroyed()));
            return null;
        }

        return activity;
    }

    /**
     * 复制当前Intent到目标Intent以便传递数据到主页
     */
    private void copyIntentData(Intent intent) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[651] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(intent, this, 5212);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (intent == null || getIntent() == null) {
            return;
        }
        intent.setData(getIntent().getData());
        intent.setAction(getIntent().getAction());
        Bundle b = getIntent().getExtras();
        if (b != null) {
            intent.putExtras(b);
        }
    }

    public void onClearCacheClick(View v) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[652] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(v, this, 5220);
            if (proxyResult.isSupported) {
                return;
            }
        }
        DialogUtils.showTwoButtonDialog(this, getString(R.string.dialog_title), "是否要清除缓存?",
                "清除缓存", getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        byte[] switches = SwordSwitches.switches1;
                        if (switches != null && (switches[641] >> 4 & 1) > 0) {
                            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{dialog, which}, this, 5133);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            //清除缓存
                            Toast toast = Toast.makeText(WelcomeActivity.this, "正在清理数据，清理完成后程序自动退出。", Toast.LENGTH_SHORT);
                            ToastUtil.showToastView(toast);
                            toast.show();
                            MessageDispatcher.getInstance().sendMessage(300, new MessageDispatcher.MessageTask() {
                                @Override
                                public void execute() {
                                    byte[] switches = SwordSwitches.switches1;
                                    if (switches != null && (switches[641] >> 6 & 1) > 0) {
                                        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5135);
                                        if (proxyResult.isSupported) {
                                            return;
                                        }
                                    }
                                    // 清理所有缓存：图片、歌词等
                                    // clear cached pics
                                    CacheManager.getInstance().clearDirectory("ARTISTPIC_CACHE");
                                    CacheManager.getInstance().clearDirectory("SMALLPIC_CACHE");
                                    CacheManager.getInstance().clearDirectory("MVPIC_CACHE");
                                    CacheManager.getInstance().clearDirectory("QUKU_CACHE");
                                    CoverInfo.resetCover(17);
                                    CoverInfo.resetCover(7);
                                    String coverDir = CoverInfo.getCoverPath(26);
                                    FileUtils.deletePath(coverDir);

                                    // clear cached lyrics
                                    CacheManager.getInstance().clearDirectory("LYRICS_CACHE");
                                    CacheCleaner.clear();
                                    GlideUtils.clearDiskCache(App.getInstance());

                                    PlaybackCleaner.clear();

                                    CoverInfo.resetCover(31);

                                    // 清理缓存完成后退出应用
                                    dialog.dismiss();
                                    clearingCache = false;
                                    exitApp();
                                }
                            });
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            //关闭弹框,关闭应用
                            dialog.dismiss();
                            clearingCache = false;
                            exitApp();
                        }
                    }
                }).setCancelable(false);
        clearingCache = true;
    }

    private void exitApp() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[653] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5225);
            if (proxyResult.isSupported) {
                return;
            }
        }
        finish();
        KwApp.getInstance().exit();
    }

    public void finishSilently() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[648] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5185);
            if (proxyResult.isSupported) {
                return;
            }
        }
        finish();
    }

}
