/*
 * Holds the pay and trial-listening settings fetched from the server and answers queries about
 * them for playback and UI code. requestPaySwitch starts two fetches. One fills the switch flags
 * through parseSwitchInfo and records success or failure in requestState; the other stores the
 * trial config and its first guide. The count getters parse numeric strings from that config, and
 * shouldShowSuperPayWeb combines them with counters kept by ConfigManager2 under "AD_CACHE", which
 * increaseAuditionCount and increaseSuperVipShowCount update. Every public and private method here
 * is fronted by the SwordSwitches bit test that lets SwordProxy take over the call.
 */
package cn.zenrevik.kwmusiccar.util;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateUtils;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.commercialization.AdManager;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.unkeep.vip.charge.MusicChargeManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.MessageDispatcher;
import app.module.ModuleProvider;
import observer.PayListener;
import pay2.PaySwitchInfo;
import pay2.PaySwitchPayBarInfo;
import pay2.PaySwitchTryInfo;
import pay2.PayTryInfo;
import app.slots.Slots;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PaySwitchUtil {
    private static String TAG = PaySwitchUtil.class.getSimpleName();
    /**
     * Eagerly created single instance returned by getInstance; all fields below are shared through
     * it.
     */
    private static PaySwitchUtil INSTANCE = new PaySwitchUtil();
    //收费切换特权
    private boolean isSupportSVip = false;
    /**
     * Progress of the switch fetch: -1 never requested, 0 started, 1 succeeded, 2 failed.
     * isSupportSVip and isSupportPayContentDigestAlbum start a new fetch when they see 2.
     */
    private int requestState = -1;

    /**
     * Trial config from the second fetch; while it is null, every count getter returns 0.
     */
    private PayTryInfo switchConfig;
    /**
     * First guide of the trial config, or null when the last successful response had no guides.
     */
    private PaySwitchTryInfo vipInfo;

    private boolean isSupportPayContentDigestAlbumSwitch;

    private boolean isPayEnabled = false;
    private boolean isVipEnabled = false;
    /**
     * Pay bar entries matched by their tip string through findPayItem.
     */
    private List<PaySwitchPayBarInfo> payItems = new ArrayList<>();

    public static PaySwitchUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Copies the server switch values into the flags, where only a value of exactly 1 counts as
     * on, e.g. 0 or 2 both give false. A null info leaves every flag unchanged and registers
     * nothing.
     */
    private void parseSwitchInfo(PaySwitchInfo info) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[671] >> 1 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(info, this, 5370);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (info != null) {
            isSupportSVip = info.getPayVipSuperSwitch() == 1;
            isSupportPayContentDigestAlbumSwitch = info.getPayContentDigestAlbumSwitch() == 1;
            KwLogManager.infoPlain(TAG, "parseSwitchInfo isSupportSVip :" + isSupportSVip
                    + " value:" + info.getPayVipSuperSwitch() + " :" + isSupportSVip
                    + ",isSupportPayContentDigestAlbumSwitch:" + isSupportPayContentDigestAlbumSwitch
                    + " value:" + info.getPayContentDigestAlbumSwitch());
            // Registers a default PAY_SWITCH listener with MessageDispatcher whose call invokes
            // onPaySwitchInfoSuccess on the typed observer.
            MessageDispatcher.getInstance().addDefaultListener(Slots.PAY_SWITCH,
                    new MessageDispatcher.TypedListener<PayListener>() {
                        @Override
                        public void call() {
                            if (SwordSwitches.switches1 != null &&
                                    (SwordSwitches.switches1[667] >> 7 & 1) > 0) {
                                final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5344);
                                if (proxyResult.isSupported) {
                                    return;
                                }
                            }
                            KwLogManager.infoPlain(TAG, "send IPaySwitchInfoOb_Success");
                            observer.onPaySwitchInfoSuccess();
                        }
                    });
            isPayEnabled = (info.getPayVipCatalogSwitch() == 1);
            isVipEnabled = (info.getPayAlbumVipSwitch() == 1);
            // Hands the whole switch info to AdManager as well, after the local flags are set.
            AdManager.getInstance().applyFreeModeStatus(info);
        }
    }

    /**
     * Null is ignored. Duplicates are detected through findPayItem by tip, and findPayItem never
     * matches when the tip fails StringUtils.isNotEmpty, so such items are added on every call.
     */
    public void addPayItem(final PaySwitchPayBarInfo info) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[676] >> 6 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(info, this, 5415);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (info != null) {
            if (findPayItem(info.getTip()) == null) {
                payItems.add(info);
            }
        }
    }

    /**
     * Linear search returning the first stored item whose tip equals id, or null; null entries in
     * the list are skipped.
     */
    public PaySwitchPayBarInfo findPayItem(String id) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[675] >> 7 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(id, this, 5408);
            if (proxyResult.isSupported) {
                return (PaySwitchPayBarInfo) proxyResult.result;
            }
        }
        for (int i = 0; i < payItems.size(); i++) {
            PaySwitchPayBarInfo one = payItems.get(i);
            if (one != null && StringUtils.isNotEmpty(id)) {
                if (id.equals(one.getTip())) {
                    return one;
                }
            }
        }
        return null;
    }

    public PaySwitchTryInfo getVipInfo() {
        return vipInfo;
    }

    public PayTryInfo getSwitchConfig() {
        return switchConfig;
    }

    /**
     * 获取播放大会员的频率
     */
    public int getShowSuperFrequency() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[675] >> 4 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5405);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        PayTryInfo info = getSwitchConfig();
        int count = 0;
        try {
            // playPause is a numeric string. A missing config or text that Integer.parseInt
            // rejects, e.g. "3x", yields 0, which shouldShowSuperPayWeb treats as no frequency
            // limit.
            count = info != null ? Integer.parseInt(info.getPlayPause()) : 0;
        } catch (Exception exception) {
        }
        return count;
    }

    /**
     * Parses playEnd the same way, 0 on missing or bad input; shouldShowSuperPayWeb uses it as the
     * cap on super VIP page shows, with 0 meaning no cap.
     */
    public int getShowSuperSumCount() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[675] >> 1 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5402);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        PayTryInfo info = getSwitchConfig();
        int count = 0;
        try {
            count = info != null ? Integer.parseInt(info.getPlayEnd()) : 0;
        } catch (Exception exception) {
        }
        return count;
    }

    /**
     * Parses playSuperStart; shouldShowSuperPayWeb only allows the page when this is above 0. A
     * parse failure prints its stack trace and returns 0.
     */
    public int getShowSuperCount() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[674] >> 7 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5400);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        PayTryInfo info = getSwitchConfig();
        int count = 0;
        try {
            count = info != null ? Integer.parseInt(info.getPlaySuperStart()) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Parses tryEndPause, 0 on missing or bad input; the trial-config callback passes it to
     * setRepeatMode only when positive.
     */
    public int getPlayAuditionSumCount() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[673] >> 2 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5387);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        PayTryInfo info = getSwitchConfig();
        int count = 0;
        try {
            count = info != null ? Integer.parseInt(info.getTryEndPause()) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 请求服务器，获取收费开关及试听配置
     */
    public void requestPaySwitch() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[670] >> 4 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5365);
            if (proxyResult.isSupported) {
                return;
            }
        }
        KwLogManager.infoPlain(TAG, "init requestState" + requestState);
        // Marked as started before either request; only the switch callback later moves it to 1 or
        // 2, and the trial fetch never touches requestState.
        requestState = 0;
        KwOpenApi.fetchPaySwitchInfo(new DataCallback<PaySwitchInfo>() {
            @Override
            public void onResult(ApiResponse<PaySwitchInfo> result) {
                if (SwordSwitches.switches1 != null &&
                        (SwordSwitches.switches1[667] >> 4 & 1) > 0) {
                    final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(result, this, 5341);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                // A failed response sets state 2 so the next isSupportSVip or
                // isSupportPayContentDigestAlbum call retries; the flags keep their earlier
                // values.
                if (result.isOk()) {
                    requestState = 1;
                    PaySwitchInfo info = result.getData();
                    parseSwitchInfo(info);
                } else {
                    requestState = 2;
                    KwLogManager.infoPlain(TAG,
                            "result:" + result.getCode() + " message:" + result.getReason());
                }
            }
        });

        KwOpenApi.fetchPaySwitchTryInfo(new DataCallback<PayTryInfo>() {
            @Override
            public void onResult(ApiResponse<PayTryInfo> result) {
                if (SwordSwitches.switches1 != null &&
                        (SwordSwitches.switches1[667] >> 6 & 1) > 0) {
                    final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(result, this, 5343);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                if (result.isOk() && result.getData() != null) {
                    // Stored before getPlayAuditionSumCount runs because that getter reads
                    // switchConfig.
                    switchConfig = result.getData();
                    int sumCount = getPlayAuditionSumCount();
                    // A count of 0, from a missing or unparseable value, leaves the queue's repeat
                    // mode unchanged.
                    if (sumCount > 0) {
                        ModuleProvider.getPlayQueue().setRepeatMode(sumCount);
                    }
                    if (result.getData().getGuides() != null && result.getData().getGuides().size() > 0) {
                        // Only the first guide is used; its try duration is passed to
                        // MusicChargeManager.setPoints.
                        vipInfo = result.getData().getGuides().get(0);
                        MusicChargeManager.setPoints(vipInfo.getTryDuration());
                    } else {
                        vipInfo = null;
                    }
                } else {
                    // A failed fetch clears switchConfig so every count getter returns 0, while
                    // vipInfo keeps any earlier value.
                    switchConfig = null;
                }
            }
        });
    }

    public boolean shouldShowSuperPayWeb() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[673] >> 6 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5391);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
        int showCount = getShowSuperSumCount();
        //试听时否播放大会员频率
        int count = getShowSuperFrequency();
        //获取大会员开通页已展示的次数
        int superCount = ConfigManager2.getInt("AD_CACHE", "super_vip_show_count", 0);
        //获取播放的试听音乐的数目
        int playAuditionCount = ConfigManager2.getInt("AD_CACHE", "play_audition_count", 0);

        KwLogManager.info(TAG, StringUtils.format(" isShowSuperPayWeb showSuperSumCount:%s showSuperFrequency:%s showSuperCount:%s playAuditionCount:%s",
                showCount, count, superCount, playAuditionCount));

        // Frequency check, e.g. with count 3: audition counts 1, 4 and 7 give (n-1)%3 == 0 and
        // pass, while 2 gives 1 and fails. A counter of 0 gives -1 % count, which is nonzero
        // unless count is 1.
        return (!UserInfoManager.isAvailable()
                && getShowSuperCount() > 0
                && (showCount == 0 || superCount < showCount)
                && (count == 0 || ((playAuditionCount - 1) % count) == 0))
                && music != null && music.isChargeable() && !music.isCopyrightLimited();
    }

    public boolean isPayEnabled() {
        return isPayEnabled;
    }

    /**
     * Album VIP pay switch (payAlbumVipSwitch == 1).
     */
    public boolean isVipEnabled() {
        return isVipEnabled;
    }

    /**
     * 判断是否支持数字专辑付费内容
     */
    public boolean isSupportPayContentDigestAlbum() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[672] >> 7 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5384);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // A failed earlier fetch (state 2) starts requestPaySwitch again before the stored flag is
        // returned.
        if (requestState == 2) {
            requestPaySwitch();
        }
        return isSupportPayContentDigestAlbumSwitch;
    }

    public boolean isSupportSVip() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[672] >> 3 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5380);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Same retry rule as isSupportPayContentDigestAlbum: state 2 restarts both fetches, while
        // states -1, 0 and 1 just return the flag.
        if (requestState == 2) {
            requestPaySwitch();
        }
        return isSupportSVip;
    }

    /**
     * 获取播放的试听音乐的数目+1
     */
    public void increaseAuditionCount() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[674] >> 6 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5399);
            if (proxyResult.isSupported) {
                return;
            }
        }
        int playAuditionCount = ConfigManager2.getInt("AD_CACHE", "play_audition_count", 0);
        // A stored value above 1000 restarts the counter: 1001 is saved as 1, while 1000 is saved
        // as 1001.
        if (playAuditionCount > 1000) {
            playAuditionCount = 0;
        }
        playAuditionCount = playAuditionCount + 1;
        ConfigManager2.putInt("AD_CACHE", "play_audition_count", playAuditionCount, false);
    }

    /**
     * Counts super VIP page shows per calendar day, and saves the current time after each
     * increment so the next call compares against it.
     */
    public void increaseSuperVipShowCount() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[674] >> 3 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5396);
            if (proxyResult.isSupported) {
                return;
            }
        }

        int i = ConfigManager2.getInt("AD_CACHE", "super_vip_show_count", 0);
        long oldTime = ConfigManager2.getLong("AD_CACHE", "super_vip_show_time", 0);
        // A saved time from an earlier day restarts the count, e.g. stored 4 from yesterday
        // becomes 1. A saved time of 0 means no earlier show and keeps the stored count.
        i = oldTime > 0 && !DateUtils.isToday(oldTime) ? 0 : i;
        i = i + 1;
        ConfigManager2.putInt("AD_CACHE", "super_vip_show_count", i, false);
        ConfigManager2.putLong("AD_CACHE", "super_vip_show_time", System.currentTimeMillis(), false);
    }

    /**
     * Offers to switch playback quality to HIRES at most once per user id per day. It is skipped
     * when quality is already HIRES or the current list is empty. The date and the ids that have
     * seen it that day are kept in "appconfig".
     */
    public void showHiresDialog(String title, String content) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[677] >> 1 & 1) > 0) {
            final Object[] params = new Object[] { title, content };
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, this, 5418);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (ModuleProvider.getSettingManager().getQuality() == MusicQuality.HIRES.ordinal()) {
            return;
        }
        MusicList musicList = ModuleProvider.getPlayQueue().getCurrentMusicList();
        if (musicList == null || musicList.getMusics().size() == 0) {
            return;
        }

        // Dates are compared as yyyy-MM-dd strings in the default time zone; a new day replaces
        // the saved date and resets the id list to just this user.
        String data = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String saveData = ConfigManager2.getString("appconfig", "key_is_show_hires", "");
        String saveUid = ConfigManager2.getString("appconfig", "key_is_show_hires_uid", "");
        String uid = "" + UserInfoManager.getUserInfo().getUid();
        KwLogManager.infoPlain(TAG, "showHiresDialog data:" + data + "  saveData:" + saveData + "  --uid" + uid
                + "  saveUid:" + saveUid);

        if (data.equals(saveData)) {
            if (!TextUtils.isEmpty(saveUid)) {
                // A user already in today's list returns without a dialog; otherwise the id is
                // appended, e.g. "5" becomes "5,9".
                if (saveUid.contains(uid)) {
                    return;
                }
                saveUid = saveUid + "," + uid;
            } else {
                saveUid = uid;
            }
            ConfigManager2.putString("appconfig", "key_is_show_hires_uid", saveUid, false);
        } else {
            ConfigManager2.putString("appconfig", "key_is_show_hires", data, false);
            ConfigManager2.putString("appconfig", "key_is_show_hires_uid", uid, false);
        }
        // The record is saved before the dialog appears, so cancelling it still counts as that
        // day's showing.
        DialogUtils.showTwoButtonDialog(MainActivity.getInstance(), title, content, "好的", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (SwordSwitches.switches1 != null &&
                                (SwordSwitches.switches1[668] >> 0 & 1) > 0) {
                            final Object[] params = new Object[] { dialog, which };
                            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, this, 5345);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        // Both buttons dismiss the dialog; only the positive button changes
                        // anything.
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();

                                break;
                            case DialogInterface.BUTTON_POSITIVE:

                                // Saves HIRES as the quality, then replays the list captured when
                                // the dialog was built, starting at the queue's current play
                                // index, through KwPlayController.
                                ModuleProvider.getSettingManager().setQuality(MusicQuality.HIRES.ordinal());
                                int index = ModuleProvider.getPlayQueue().getPlayIndex();
                                KwPlayController.getInstance().replaceAndPlayTouch(musicList.getMusics(), index);
                                break;
                        }
                    }
                });
    }

}
