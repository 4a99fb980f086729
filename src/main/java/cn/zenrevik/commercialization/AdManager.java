package cn.zenrevik.commercialization;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.WidgetRefresher;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ad.AdLogReporter;
import cn.zenrevik.kwmusiccar.ad.AdOpenActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.util.PaySwitchUtil;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.DataCallback;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import ad.AdApi;
import ad.AdInfo;
import admodel.FreeModeInfo;
import admodel.TokenStatus;
import app.ad.AdUrlUtils;
import decoder.StringDecoder;
import app.log2.AppLogger;
import app.base2.MessageDispatcher;
import observer.DailyTimeListener;
import pay2.PaySwitchInfo;
import playerdata.SongInfo;
import app.slots.Slots;

public class AdManager {
    private static final String TAG = "AdUtils";
    public static final String CACHE_KEY = "AD_CACHE";

    static {
        // Decoded values are not used
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    private static AdManager instance = new AdManager();
    public static FreeModeType freeModeType = FreeModeType.HIDDEN;
    public static long freeModeRemaining = 0;
    public static int freeModeQuota = 10;
    public static int freeModeCode = 0;
    public static int freeModeStart = 0;
    public static int freeModeEnd = 0;
    public static int freeModeFlags = 0;
    public static String accessToken = "";
    public static int adCount = 0;
    public static List<SongInfo> adList = null;

    private AdManager() {
        MessageDispatcher.getInstance().addTypedListener(Slots.DAILY_TIME, new DailyTimeListener() {
            @Override
            public void onDailyTime() {
               byte[] switches1 = SwordSwitches.switches1;
               if (switches1 != null && (switches1[106] >> 6 & 1) > 0
                       && SwordProxy.proxyOneArg(null, this, 855).isSupported) {
                   return;
               }
               if(freeModeType != FreeModeType.HIDDEN) {
                   // 刷新免费听歌券码
                   if (StringUtils.isNotEmpty(accessToken)) {
                       //非登陆状态才刷新
                       getInstance().fetchFreeModeTokenStatus();
                   }
                   getInstance().refreshFreeMode();
                   getInstance().fetchFreeModeQuota();
               }
            }
        });
    }

    public static AdManager getInstance() {
        return instance;
    }

    Dialog adDialog;


    public void dismissAdDialog() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[116] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 935).isSupported) {
            return;
        }
        DialogUtils.dismissDialog(adDialog);
        adDialog = null;
    }

    /**
     * 刷新免费听歌券码
     */
    public void refreshFreeMode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[113] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 909).isSupported) {
            return;
        }
        fetchFreeModeInfo(false);
    }

    public void fetchFreeModeInfo(boolean msgTips) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[114] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(msgTips, this, 920).isSupported) {
            return;
        }
        if (UserInfoManager.isVip()) {
            AdApi.fetchFreeModeSurplusTime(new DataCallback<FreeModeInfo>() {
                @Override
                public void onResult(ApiResponse<FreeModeInfo> response) {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[109] >> 5 & 1) > 0
                            && SwordProxy.proxyOneArg(response, this, 878).isSupported) {
                        return;
                    }
                    if (response != null && response.getData() != null) {
                        long endTime = response.getData().endTime;
                        freeModeRemaining = endTime > 0 ? ((endTime - System.currentTimeMillis()) / 1000) : 0;
                        updateFreeModeState();
                        if (msgTips && freeModeRemaining > 0) {
                            ToastUtil.postToast(
                                    StringUtils.format(KwApp.getInstance().getResources().getString(R.string.tips_free_mode_success), freeModeRemaining / 60 + 1 + ""));
                        }
                    }
                }
            });
        } else {
            KwLogManager.infoPlain(TAG, " fetchFreeModeInfo not login");
            freeModeRemaining = 0;
            updateFreeModeState();
        }
    }

    public void fetchFreeModeQuota() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[115] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 928).isSupported) {
            return;
        }
        AdApi.fetchFreeModeLastCount(new DataCallback<FreeModeInfo>() {
            @Override
            public void onResult(ApiResponse<FreeModeInfo> response) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[107] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(response, this, 859).isSupported) {
                    return;
                }
                if (response != null && response.getData() != null) {
                    freeModeQuota = response.getData().num;
                    updateFreeModeState();
                }
            }
        });
    }

    public void fetchFreeModeTokenStatus() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[116] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 931).isSupported) {
            return;
        }
        if (!UserInfoManager.isVip()) {
            AdApi.fetchFreeModeTokenStatus(new DataCallback<TokenStatus>() {
                @Override
                public void onResult(ApiResponse<TokenStatus> response) {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[108] >> 3 & 1) > 0
                            && SwordProxy.proxyOneArg(response, this, 868).isSupported) {
                        return;
                    }
                    if (response != null && response.getData() != null) {
                        int statusCode = response.getData().status;
                        if (statusCode == 4 && !UserInfoManager.isVip()) {
                            MessageDispatcher.getInstance().removeTypedListener(Slots.FREE_MODE, new MessageDispatcher.TypedListener<FreeModeListener>() {

                                @Override
                                public void onNotify() {
                                    byte[] switches1 = SwordSwitches.switches1;
                                    if (switches1 != null && (switches1[107] >> 0 & 1) > 0
                                            && SwordProxy.proxyOneArg(null, this, 857).isSupported) {
                                        return;
                                    }
                                    current.onFreeModeEnd();
                                }
                            });
                        }
                    }
                }
            });
        } else {
            KwLogManager.infoPlain(TAG, " fetchFreeModeTokenStatus already login ");
        }
    }


    /**
     * 更新免费听歌券码的状态
     */
    public void updateFreeModeState() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[109] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 874).isSupported) {
            return;
        }
        if (PaySwitchUtil.getInstance().isPayEnabled() && !UserInfoManager.isAvailable()) {
            freeModeType = freeModeRemaining > 0 ? FreeModeType.OPEN : FreeModeType.CLOSE;
        } else {
            freeModeType = FreeModeType.HIDDEN;
        }
        MessageDispatcher.getInstance().removeTypedListener(Slots.FREE_MODE, new MessageDispatcher.TypedListener<FreeModeListener>() {

            @Override
            public void onNotify() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[109] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 877).isSupported) {
                    return;
                }
                current.onFreeModeUpdate(freeModeType, freeModeRemaining);
            }
        });
    }


    /**
     * 切换支付开关更新免费听歌券码
     */
    public void applyFreeModeStatus(PaySwitchInfo info) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[111] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(info, this, 894).isSupported) {
            return;
        }
        updateFreeModeState();
        freeModeCode = info.getPayMusicVipSwitch();
        freeModeStart = info.getPayAlbumVipSwitch();
        freeModeEnd = info.getPayRecordSwitch();
        freeModeFlags = info.getPayChildVipSwitch();
        if (freeModeType != FreeModeType.HIDDEN) {
            //支付开关刷新额度与状态
            getInstance().fetchFreeModeQuota();
            getInstance().refreshFreeMode();
            WidgetRefresher.refreshWidgets(KwApp.getInstance());
        }

    }

    /**
     * 初始化广告轮播
     */
    public void setupFocusPicAds(final BannerRecyclerView bannerView, Context context, AdType adType, List<AdInfo> adInfoList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1891] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{bannerView, context, adType, adInfoList}, this, 15130).isSupported) {
            return;
        }

        bannerView.setOnPageScrollListener(new PageScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState, int oldState) {
            }
        });
        bannerView.setOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageChanged(int realPosition) {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[109] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(realPosition, this, 873).isSupported) {
                    return;
                }
                KwLogManager.infoPlain("kuwolog", "onPageChanged" + bannerView + "index:" + realPosition);
            }
        });
        KwLogManager.infoPlain(TAG,
                StringUtils.format(" fetchFocusPicAdInfo success adInfoList:%s size:%s", adInfoList, adInfoList != null ? adInfoList.size() : 0));
        if (adInfoList != null && adInfoList.size() > 0) {
            //初始化广告轮播
            bannerView.setItems(new AdBannerViewHolderFactory(context, adInfoList, adType), adInfoList);

            bannerView.setOnItemClickListener(new AdItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[109] >> 2 & 1) > 0
                            && SwordProxy.proxyOneArg(position, this, 875).isSupported) {
                        return;
                    }
                    Object adAd = bannerView.getAdapter().getItems().get(position);
                    if (adAd instanceof AdInfo) {
                        AdInfo adInfo = (AdInfo) adAd;
                        if (StringUtils.isNotEmpty(adInfo.skipUrl)) {
                            Intent intent = new Intent(KwApp.getInstance(), AdOpenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("url", adInfo.skipUrl);
                            KwApp.getInstance().startActivity(intent);

                            //上报广告点击
                            AdLogReporter.addLog(AdUrlUtils.buildAdLogUrl(adInfo, 1), "");
                        } else {
                            AppLogger.warn(TAG, " AdInfo skipUrl is null");
                        }
                    } else {
                        AppLogger.warn(TAG, " unknown ad type ");
                    }
                }
            });
            //上报第一个广告
            AdLogReporter.addLog(AdUrlUtils.buildAdLogUrl(adInfoList.get(0), 0), "");
        } else {
            KwLogManager.infoPlain(TAG, " fetchFocusPicAdInfo failed adInfoList is null");
        }
    }

    public boolean showAdDialog(AdType adType, Context context, AdInfo adInfo, DialogInterface.OnDismissListener onDismissListener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1890] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{adType, context, adInfo, onDismissListener}, this, 15128);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (adInfo != null && StringUtils.isNotEmpty(adInfo.adId) && StringUtils.isNotEmpty(adInfo.skipUrl)) {
            DialogUtils.dismissDialog(adDialog);
            adDialog = DialogUtils.showAdDialog(context, adInfo);
            adDialog.setOnDismissListener(onDismissListener);
            adDialog.setOnCancelListener(onDismissListener::onDismiss);
            //上报广告创建
            AdLogReporter.addLog(AdUrlUtils.buildAdLogUrl(adInfo, 0), "");

            CacheManager.getInstance().remove(CACHE_KEY, adType.toString());
            CacheManager.getInstance().saveString(CACHE_KEY, 3600, adType.getCacheType(), adType.toString(), adInfo.adId);
            return true;

        } else {
            KwLogManager.error(TAG, " showAdDialog adInfo is null");
            return false;
        }
    }
}
