package cn.zenrevik.commercialization;

import android.app.Activity;
import android.text.TextUtils;

import ad.AdApi;
import ad.AdInfo;

import app.metrics.StartLogRecorder;
import app.playback.PlaybackListener;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccar.ad.AdLogReporter;
import cn.zenrevik.kwmusiccar.ad.AdRequestJson;
import cn.zenrevik.kwmusiccar.ad.SplashAdController;
import cn.zenrevik.kwmusiccar.ad.base.AdControllerImpl;
import cn.zenrevik.open.DataCallback;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

public class KaiPingAdController extends AdControllerImpl {
    private static final String TAG = "KwAdController";
    private SplashAdController kaiPingAdManager;
    private String defaultUrl = "";
    private String adUrl = "";
    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    private PlaybackListener listener;

    public KaiPingAdController(Activity activity, PlaybackListener listener) {
        super("kw");
        this.listener = listener;
        this.kaiPingAdManager = new SplashAdController(activity, this);
    }

    private void reportAction(String url, String action) {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[122] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{url, action}, this, 979).isSupported) {
            AdLogReporter.addLog(TextUtils.isEmpty(url) ? defaultUrl : url, "action=splashAd:" + action);
        }
    }

    @Override
    public void onStart() {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[132] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1060).isSupported) {
            super.onStart();
            PlaybackListener listener = getListener();
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    @Override
    public void onProgress(int position) {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[130] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(position), this, 1042).isSupported) {
            super.onProgress(position);
            PlaybackListener listener = getListener();
            if (listener != null) {
                listener.onProgress(position);
            }
            if (-2 == position) {
                reportAction(adUrl, "ImgDownFailed");
            }
        }
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[130] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1045).isSupported) {
            super.onPause();
            KwLogManager.infoPlain(TAG, "finish");
            PlaybackListener listener = getListener();
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    @Override
    public void onError(String type, String error) {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[128] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{type, error}, this, 1026).isSupported) {
            super.onError(type, error);
            PlaybackListener listener = getListener();
            if (listener != null) {
                listener.onError(type, error);
            }
        }
    }

    @Override
    public void onSeek(int pos) {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[124] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(pos), this, 1000).isSupported) {
            PlaybackListener listener = getListener();
            if (listener != null) {
                listener.onSeek(pos);
            }
        }
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[126] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1012).isSupported) {
            super.onStop();
            PlaybackListener listener = getListener();
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    @Override
    public void resetState() {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[133] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1069).isSupported) {
            release();
        }
    }

    @Override
    public void initialize() {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[121] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 976).isSupported) {
            super.initialize();

            AdApi.fetchKaipingAd(new DataCallback<AdInfo>() {
                @Override
                public void onResult(final ApiResponse<AdInfo> response) {
                    if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[121] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(response, this, 971).isSupported) {
                        final StartLogRecorder controller = KaiPingAdController.this.getController();
                        if (controller != null) {
                            controller.endAdInit();
                        }
                        if (response == null) {
                            return;
                        }
                        if (response.isOk()) {
                            KwLogManager.infoPlain("KwAdController", " fetchKaiPingAdInfo success");
                            AdInfo adInfo = response.getData();
                            if (adInfo == null || StringUtils.isNullOrBlank(adInfo.skipUrl) || StringUtils.isNullOrBlank(adInfo.pic)) {
                                KaiPingAdController.this.onProgress(-4);
                            } else if (kaiPingAdManager != null) {
                                kaiPingAdManager.showSplashImage(response.getData());
                            }
                        } else {
                            KwLogManager.infoPlain("KwAdController", StringUtils.format(" fetchKaiPingAdInfo failed code:%s message:%s ", response.getCode(), response.getReason()));
                            KaiPingAdController.this.onProgress(-9);
                        }
                    }
                }
            });
        }
    }

    public PlaybackListener getListener() {
        return listener;
    }

    public void release() {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[123] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 989).isSupported) {
            if (kaiPingAdManager != null) {
                kaiPingAdManager.release();
                kaiPingAdManager = null;
            }
            listener = null;
            AdRequestJson.onAdEvent(null);
        }
    }
}
