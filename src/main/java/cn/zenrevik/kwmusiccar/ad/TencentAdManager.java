package cn.zenrevik.kwmusiccar.ad;

import android.text.TextUtils;
import android.util.Log;

import admodel.AdExtraInfo;
import adbean.AdIconItem;
import admodel.AdItem;
import admodel.AdLandingInfo;
import admodel.PlayListSite;
import admodel.PlaySiteInfo;
import app.listener.NoOpLyricsListener;
import app.listener.NoOpPlaybackListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.module.ModuleProvider;
import app.module.ModuleRegistry;
import player.PlayerController;
import app.slots.Slots;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.EmptyHttpListener;
import cn.zenrevik.base.util.FeatureSwitch;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.lyric.LyricsContent;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.service.PlayDelegate;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.StringDecoder;
import observer.LyricListener;

public class TencentAdManager implements PlayerController {
    private static File coverCacheFile;
    private static TencentAdManager instance;
    private static String defaultFailTrackingUrl;
    private static String defaultHeapTrackingUrl;
    private List<AdItem> adList;
    private volatile boolean adPlaying;
    private volatile boolean coverDownloaded;
    private AdItem currentAd;
    private Music currentMusic;
    private String failTrackingUrl = defaultFailTrackingUrl;
    private boolean firstQuartileSent;
    private boolean midpointSent;
    private boolean thirdQuartileSent;
    private LinkedList<AdIconItem> iconQueue = new LinkedList<>();
    private int maxIconCount = 5;
    private int carouselIconPeriod = 3000;
    private int spreadIconPeriod = 3000;
    private int frequencyControlPeriod = 1800;
    private long lastAdTime = 0;
    private String trackingEvent = defaultHeapTrackingUrl;
    private volatile boolean iconsEnabled = true;
    private PlayListSite playListSite = new PlayListSite();
    private int recentPlayCount = 2;

    // The instance is created before the default tracking URLs are assigned,
    // so its tracking URLs start out null until a config is loaded.
    static {
        StringDecoder.decode("", "");
        instance = new TencentAdManager();
        defaultFailTrackingUrl = "http://tracking.example/track/getAdFail";
        defaultHeapTrackingUrl = "http://tracking.example/track/heap";
    }

    public MessageDispatcher.TypedListener<AdCallback> iconTicker = new MessageDispatcher.TypedListener<AdCallback>() {
        private int index = 0;

        @Override
        public void call() {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr == null || ((bArr[148] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1189).isSupported) {
                if (iconsEnabled) {
                    if (!iconQueue.isEmpty()) {
                        this.index = this.index + 1;
                        if (index >= iconQueue.size() || index < 0) {
                            this.index = 0;
                        }
                        AdIconItem iconItem = iconQueue.get(this.index);
                        if (iconItem != null) {
                            ((AdCallback) observer).onIconCarousel(iconItem);
                        }
                    }
                    if (iconsEnabled) {
                        MessageDispatcher.getInstance().addListener(Slots.AD_ICON, carouselIconPeriod, this);
                    }
                }
            }
        }
    };

    private NoOpLyricsListener lyricListener;
    private NoOpPlaybackListener playerListener;

    public static TencentAdManager getInstance() {
        return instance;
    }

    private TencentAdManager() {
        this.lyricListener = new NoOpLyricsListener() {
            @Override
            public void onLyricsDownload(LyricsDefine.DownloadStatus status, LyricsContent lyricsContent, LyricsContent lyricsContent2, boolean z) {
                byte[] bArr = SwordSwitches.switches1;
                if (bArr == null || ((bArr[149] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{status, lyricsContent, lyricsContent2, z}, this, 1199).isSupported) {
                    if (LyricsDefine.DownloadStatus.FAILED == status && TencentAdManager.isAdMusic(TencentAdManager.this.currentMusic) && TencentAdManager.this.adPlaying && TencentAdManager.this.currentAd != null) {
                        TencentAdManager.reportUrl(TencentAdManager.this.currentAd.errorTrackingUrl, "LyricError");
                    }
                }
            }
        };
        this.playerListener = new NoOpPlaybackListener() {
            @Override
            public void onProgress(int i, int i2) {
                byte[] bArr = SwordSwitches.switches1;
                if (bArr == null || ((bArr[146] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{i, i2}, this, 1176).isSupported) {
                    TencentAdManager.this.trackProgress(0, i, i2);
                }
            }

            @Override
            public void onPause() {
                byte[] bArr = SwordSwitches.switches1;
                if (bArr == null || ((bArr[148] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1185).isSupported) {
                    TencentAdManager.this.onAdPause();
                }
            }

            @Override
            public void onResume() {
                byte[] bArr = SwordSwitches.switches1;
                if (bArr == null || ((bArr[149] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1193).isSupported) {
                    TencentAdManager.this.onAdResume();
                }
            }
        };
        MessageDispatcher.getInstance().addTypedListener(Slots.LYRICS, this.lyricListener);
    }

    public static String describeError(PlayDelegate.ErrorCode errorCode) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[197] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(errorCode, null, 1578);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("vendorAd:");
        if (errorCode != null) {
            sb.append(errorCode.ordinal());
            sb.append(":");
            sb.append(errorCode.name());
        } else {
            sb.append("PlayerError");
        }
        return sb.toString();
    }

    private void showCurrentIcon() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[207] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1664).isSupported) {
            scheduleIcon(currentAd);
        }
    }

    private boolean hasIconData(AdItem adItem) {
        return (adItem == null || adItem.audio == null || adItem.audio.icon == null) ? false : true;
    }

    public static boolean isAdMusic(Music music) {
        return music != null && music.musicType == 2;
    }

    private void showCover(Music music) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[203] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(music, this, 1631).isSupported) {
            File coverFile = getCoverFile();
            if (!this.coverDownloaded || !coverFile.exists()) {
                notifyLyricStatus(LyricsDefine.DownloadStatus.NONE);
                return;
            }
            try {
                if (FileUtils.pathExists(coverFile.getAbsolutePath())) {
                    broadcastLyricStatus(LyricsDefine.DownloadStatus.SUCCESS, coverFile.getAbsolutePath());
                    if (!(this.currentAd == null || this.currentAd.cover == null)) {
                        reportUrl(this.currentAd.cover.viewTrackingUrl, "view");
                        reportUrl(this.currentAd.cover.impressionUrl, null);
                    }
                } else {
                    notifyLyricStatus(LyricsDefine.DownloadStatus.FAILED);
                }
            } catch (Throwable th) {
                th.printStackTrace();
                notifyLyricStatus(LyricsDefine.DownloadStatus.FAILED);
            }
        }
    }

    private boolean hasAdFile(AdItem adItem) {
        return (adItem == null || adItem.audio == null) ? false : true;
    }

    public static AdIconItem buildIconItem(AdItem adItem) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[206] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(adItem, null, 1653);
            if (proxyOneArg.isSupported) {
                return (AdIconItem) proxyOneArg.result;
            }
        }
        AdIconItem iconItem = new AdIconItem();
        iconItem.holder = null;
        iconItem.ad = adItem;
        iconItem.icon = adItem.audio.icon;
        iconItem.imageUrl = iconItem.icon.imageUrl;
        iconItem.createTime = System.currentTimeMillis();
        return iconItem;
    }

    private boolean prepareAd() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[192] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 1544);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        boolean z = false;
        if (this.adList == null || this.adList.isEmpty()) {
            return false;
        }
        this.currentAd = this.adList.get(0);
        if (this.currentAd == null || (this.currentAd.cover != null && this.currentAd.cover.isRequired() && (!this.coverDownloaded || !getCoverFile().exists()))) {
            return false;
        }
        if (!(this.currentAd.audio == null || TextUtils.isEmpty(this.currentAd.audio.url))) {
            this.currentMusic = new Music();
            this.currentMusic.rid = -1;
            this.currentMusic.musicType = 2;
            this.currentMusic.playUrl = this.currentAd.audio.url;
            this.currentMusic.duration = this.currentAd.audio.duration;
            this.currentMusic.name = this.currentAd.title;
            this.currentMusic.artist = this.currentAd.subTitle;
            z = true;
        }
        return z;
    }

    private void addIconFromCurrent() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[205] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1646).isSupported) {
            if (hasIconData(this.currentAd)) {
                addIcon(buildIconItem(this.currentAd));
            }
        }
    }

    public static void openAdPage(AdLandingInfo adLandingInfo) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[220] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(adLandingInfo, null, 1766).isSupported) {
            if (adLandingInfo != null) {
                MainActivity activity = MainActivity.getInstance();
                String clickTrackingUrl = "";
                if (activity != null) {
                    if (TextUtils.isEmpty(adLandingInfo.landingUrl)) {
                        if (!TextUtils.isEmpty(adLandingInfo.tipText)) {
                            DialogUtils.showTipDialog(activity, adLandingInfo.tipText);
                        }
                    } else {
                        activity.openWebPage(adLandingInfo.landingUrl);
                    }
                }
                if (adLandingInfo.clickTrackingUrl != null) {
                    reportUrl(adLandingInfo.clickTrackingUrl, null);
                    clickTrackingUrl = adLandingInfo.clickTrackingUrl;
                }
                if (adLandingInfo.extraClickTrackingUrl != null) {
                    reportUrl(adLandingInfo.extraClickTrackingUrl, null);
                }
                KwLegacyLog.infoLegacy("applog", "applog openAdPage: " + clickTrackingUrl);
            }
        }
    }

    public static void reportUrl(String str, String str2) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[218] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 1751).isSupported) {
            String str3 = null;
            if (!TextUtils.isEmpty(str2)) {
                str3 = "action=" + str2;
            }
            AdLogReporter.addLog(str, str3);
        }
    }

    private static File getCoverFile() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[168] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 1346);
            if (proxyOneArg.isSupported) {
                return (File) proxyOneArg.result;
            }
        }
        if (coverCacheFile == null) {
            coverCacheFile = new File(PathUtils.getDirectory(24), "tad_cover");
        }
        return coverCacheFile;
    }

    private void parseAdResponse(String str) throws JSONException {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[190] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(str, this, 1526).isSupported) {
            JSONObject jSONObject = new JSONObject(str);
            long optLong = jSONObject.optLong("CurrentTime") * 1000;
            Date kwDate = new KwDate();
            if (kwDate.getTime() < optLong && optLong > 0) {
                kwDate = new KwDate();
                kwDate.setTime(optLong);
            }
            String optString = jSONObject.optString("Error", "");
            int optInt = jSONObject.optInt("RetCode", -1);
            JSONArray optJSONArray = jSONObject.optJSONArray("Ad");
            if (optJSONArray == null || optJSONArray.length() == 0) {
                reportUrl(optString, "ResponseNoAdRetCode:" + optInt);
                return;
            }
            this.adList = AdRequestJson.parseAdList(optJSONArray);
            if (this.adList == null) {
                reportUrl(optString, "ResponseErrorRetCode:" + optInt);
                return;
            }
            for (AdItem adItem : this.adList) {
                Date kwDate2 = new KwDate();
                kwDate2.setTime(adItem.endTime);
                if (!kwDate2.before(kwDate)) {
                    Date kwDate3 = new KwDate();
                    kwDate3.setTime(adItem.startTime);
                    if (kwDate3.before(kwDate) && (adItem.audio == null || adItem.content == null)) {
                        reportUrl(optString, "ResponseErrorRetCode:" + optInt);
                    }
                }
            }
            if (this.adList != null && !this.adList.isEmpty()) {
                downloadCover(this.adList.get(0));
            }
        }
    }

    public static void reportAdEvent(String str, String str2) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[218] >> 3) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 1748).isSupported) {
            reportUrl(str, str2);
        }
    }

    private void downloadCover(final AdItem adItem) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[201] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(adItem, this, 1612).isSupported) {
            final File coverFile = getCoverFile();
            coverFile.delete();
            this.coverDownloaded = false;
            if (adItem != null && adItem.cover != null) {
                if (!TextUtils.isEmpty(adItem.cover.coverUrl)) {
                    new HttpSession(15000).download(adItem.cover.coverUrl, coverFile.getAbsolutePath(), new EmptyHttpListener() {
                        @Override
                        public void onFinish(HttpSession httpSession, HttpResult httpResult) {
                            byte[] bArr = SwordSwitches.switches1;
                            if (bArr == null || ((bArr[146] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{httpSession, httpResult}, this, 1174).isSupported) {
                                if (httpResult == null || !httpResult.isOk()) {
                                    if (adItem.cover.isRequired()) {
                                        TencentAdManager.this.resetAdState();
                                        coverFile.delete();
                                        return;
                                    }
                                    return;
                                }
                                TencentAdManager.this.coverDownloaded = true;
                            }
                        }

                        @Override
                        public void onFailed(HttpSession httpSession, HttpResult httpResult) {
                            byte[] bArr = SwordSwitches.switches1;
                            if (bArr == null || ((bArr[147] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{httpSession, httpResult}, this, 1183).isSupported) {
                                if (adItem.cover.isRequired()) {
                                    TencentAdManager.this.resetAdState();
                                    coverFile.delete();
                                }
                            }
                        }
                    });
                } else if (adItem.cover.isRequired()) {
                    resetAdState();
                }
            }
        }
    }

    private void resetAdState() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[193] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1550).isSupported) {
            this.adPlaying = false;
            this.adList = null;
            this.currentMusic = null;
            this.currentAd = null;
            MessageDispatcher.getInstance().removeListener(MessageType.PLAY_CONTROL, this.playerListener);
        }
    }

    private void refreshConfig() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[214] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1714).isSupported) {
            KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new Runnable() {
                @Override
                public void run() {
                    byte[] bArr = SwordSwitches.switches1;
                    if (bArr != null && ((bArr[147] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1178).isSupported) {
                        return;
                    }
                    try {
                        String globalConfigUrl = AdUrlUtils.getGlobalConfigUrl("C_APK_guanwang", "62610", DeviceUtils.getUniqueId());
                        HttpResult result = new HttpSession(15000).get(globalConfigUrl);
                        if (result == null || result.data == null) {
                            TencentAdManager.this.loadLocalGlobalConfig();
                            return;
                        }
                        JSONObject jSONObject = new JSONObject(new String(result.data));
                        String optString = jSONObject.optString("adDomain", "");
                        int optInt = jSONObject.optInt("period", 86400) * 1000;
                        JSONObject optJSONObject = jSONObject.optJSONObject("iconHeap");
                        if (optJSONObject != null) {
                            TencentAdManager.this.maxIconCount = optJSONObject.optInt("maxIconNb", 5);
                            TencentAdManager.this.carouselIconPeriod = optJSONObject.optInt("carouselPeriod", 3000);
                            TencentAdManager.this.spreadIconPeriod = optJSONObject.optInt("spreadPeriod", 3000);
                            TencentAdManager.this.trackingEvent = optJSONObject.optString("trackingEvent", TencentAdManager.defaultHeapTrackingUrl);
                        }
                        ConfigManager2.putLong("ad", "ad_gconfigtime", System.currentTimeMillis(), false);
                        ConfigManager2.putLong("ad", "ad_gconfigperiod", (long) optInt, false);
                        ConfigManager2.putString("ad", "ad_domain", optString, false);
                        ConfigManager2.putInt("ad", "ad_maxicon", TencentAdManager.this.maxIconCount, false);
                        ConfigManager2.putInt("ad", "ad_carouseliconperiod", TencentAdManager.this.carouselIconPeriod, false);
                        ConfigManager2.putInt("ad", "ad_spreadiconperiod", TencentAdManager.this.spreadIconPeriod, false);
                        ConfigManager2.putString("ad", "ad_icontrackingevent", TencentAdManager.this.trackingEvent, false);
                        KwLegacyLog.infoLegacy("applog", "applog netGlobalConf url: " + globalConfigUrl);
                    } catch (Throwable th) {
                        TencentAdManager.this.loadLocalGlobalConfig();
                        th.printStackTrace();
                    }
                }
            });
        }
    }

    private void loadLocalGlobalConfig() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[213] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1706).isSupported) {
            this.maxIconCount = ConfigManager2.getInt("ad", "ad_maxicon", 5);
            this.carouselIconPeriod = ConfigManager2.getInt("ad", "ad_carouseliconperiod", 3000);
            this.spreadIconPeriod = ConfigManager2.getInt("ad", "ad_spreadiconperiod", 3000);
            this.trackingEvent = ConfigManager2.getString("ad", "ad_icontrackingevent", defaultHeapTrackingUrl);
            String string = ConfigManager2.getString("ad", "ad_domain", "");
            if (!TextUtils.isEmpty(string)) {
                AdUrlUtils.setHost(string);
                KwLegacyLog.infoLegacy("applog", "applog adDomain: " + string);
            }
            KwLegacyLog.infoLegacy("applog", "applog localGlobalConf");
        }
    }

    private void requestPosConfig() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[215] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1724).isSupported) {
            KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new Runnable() {
                @Override
                public void run() {
                    byte[] bArr = SwordSwitches.switches1;
                    if (bArr != null && ((bArr[149] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1195).isSupported) {
                        return;
                    }
                    try {
                        String posConfigUrl = AdUrlUtils.getPosConfigUrl("1021000000", "C_APK_guanwang", "62610");
                        HttpResult result = new HttpSession(15000).get(posConfigUrl);
                        if (result == null || result.data == null) {
                            TencentAdManager.this.loadLocalPosConfig();
                            return;
                        }
                        JSONObject jSONObject2 = new JSONObject(new String(result.data));
                        int optInt = jSONObject2.optInt("period", 86400) * 1000;
                        JSONObject optJSONObject = jSONObject2.optJSONObject("pos");
                        if (optJSONObject != null) {
                            TencentAdManager.this.frequencyControlPeriod = optJSONObject.optInt("frequencyControlPeriod", 1800);
                            TencentAdManager.this.failTrackingUrl = optJSONObject.optString("getAdFailTracking", TencentAdManager.defaultFailTrackingUrl);
                        }
                        ConfigManager2.putLong("ad", "ad_posgonfigtime", System.currentTimeMillis(), false);
                        ConfigManager2.putLong("ad", "ad_posgonfigperiod", (long) optInt, false);
                        ConfigManager2.putInt("ad", "ad_frequencycontrolperiod", TencentAdManager.this.frequencyControlPeriod, false);
                        ConfigManager2.putString("ad", "ad_failtracking", TencentAdManager.this.failTrackingUrl, false);
                        KwLegacyLog.infoLegacy("applog", "applog netPosConf url: " + posConfigUrl);
                    } catch (Throwable th) {
                        TencentAdManager.this.loadLocalPosConfig();
                        th.printStackTrace();
                    }
                }
            });
        }
    }

    private void loadLocalPosConfig() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[214] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1718).isSupported) {
            this.frequencyControlPeriod = ConfigManager2.getInt("ad", "ad_frequencycontrolperiod", 1800);
            this.failTrackingUrl = ConfigManager2.getString("ad", "ad_failtracking", defaultFailTrackingUrl);
            KwLegacyLog.infoLegacy("applog", "applog localPosConfig");
        }
    }

    private static void notifyLyricStatus(LyricsDefine.DownloadStatus downloadStatus) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[202] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(downloadStatus, null, 1622).isSupported) {
            broadcastLyricStatus(downloadStatus, null);
        }
    }

    private static void broadcastLyricStatus(final LyricsDefine.DownloadStatus downloadStatus, final String str) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[203] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{downloadStatus, str}, null, 1626).isSupported) {
            ModuleRegistry.getLyricManager().formatStatus(downloadStatus, str);
            MessageDispatcher.getInstance().addDefaultListener(Slots.LYRICS, new MessageDispatcher.TypedListener<LyricListener>() {
                @Override
                public void call() {
                    byte[] bArr = SwordSwitches.switches1;
                    if (bArr == null || ((bArr[148] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1187).isSupported) {
                        observer.onLyricStatus(downloadStatus, str);
                    }
                }
            });
        }
    }

    private void registerIconTicker() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[209] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1680).isSupported) {
            this.iconsEnabled = true;
            MessageDispatcher.getInstance().addDefaultListener(Slots.AD_ICON, this.iconTicker);
        }
    }

    private void disableIcons() {
        this.iconsEnabled = false;
    }

    public void openCurrentAdPage() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[219] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1758).isSupported) {
            if (isAdMusic(this.currentMusic) && this.currentAd != null && this.currentAd.cover != null) {
                openAdPage(this.currentAd.cover);
            }
        }
    }

    public void closeAllIcons() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[210] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1687).isSupported) {
            disableIcons();
            if (!isAdMusic(this.currentMusic) || !this.adPlaying) {
                reportUrl(this.trackingEvent, "skip");
                KwLegacyLog.infoLegacy("applog", "applog closeAllIcons noAds: " + this.trackingEvent);
            } else if (this.currentAd != null && hasIconData(this.currentAd)) {
                reportUrl(this.currentAd.audio.icon.skipTrackingUrl, "skip");
                KwLegacyLog.infoLegacy("applog", "applog closeAllIcons nowpling: " + this.currentAd.audio.icon.skipTrackingUrl);
            }
        }
    }

    public void reportIconViews() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[222] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1781).isSupported) {
            for (int i = 0; i < this.iconQueue.size(); i++) {
                AdIconItem iconItem = this.iconQueue.get(i);
                if (iconItem != null && hasIconData(iconItem.ad)) {
                    reportUrl(iconItem.ad.audio.icon.viewTrackingUrl, "view");
                }
            }
        }
    }

    public void reportExposure(AdItem adItem) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[217] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(adItem, this, 1739).isSupported) {
            if (hasIconData(adItem)) {
                reportUrl(adItem.audio.icon.viewTrackingUrl, "view");
                reportUrl(adItem.audio.icon.impressionUrl, null);
                KwLegacyLog.infoLegacy("applog", "applog exposureIcon: " + adItem.audio.icon.viewTrackingUrl);
            }
        }
    }

    public void onAdPause() {
    }

    public void requestGlobalConfigIfNeeded() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[211] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1694).isSupported) {
            if (!NetworkStateUtil.isAvailable()) {
                loadLocalGlobalConfig();
                loadLocalPosConfig();
                return;
            }
            long configPeriod = ConfigManager2.getLong("ad", "ad_gconfigperiod", 86400000);
            long configTime = ConfigManager2.getLong("ad", "ad_gconfigtime", 0);
            if (Math.abs(System.currentTimeMillis() - configTime) < configPeriod) {
                loadLocalGlobalConfig();
            } else {
                refreshConfig();
            }
            long posConfigPeriod = ConfigManager2.getLong("ad", "ad_posgonfigperiod", 86400000);
            if (Math.abs(System.currentTimeMillis() - ConfigManager2.getLong("ad", "ad_posgonfigtime", 0)) < posConfigPeriod) {
                loadLocalPosConfig();
            } else {
                requestPosConfig();
            }
        }
    }

    public void showSkipHint() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[224] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1797).isSupported) {
            int skipSeconds = getSkipSeconds();
            ToastUtil.showToast("广告时间，" + ((skipSeconds * 1000) / 1000) + "秒后可跳过");
        }
    }

    public int getSkipSeconds() {
        if (this.currentAd == null || this.currentAd.audio == null) {
            return -1;
        }
        return this.currentAd.audio.skipSeconds;
    }

    public AdExtraInfo getCurrentAdInfo() {
        if (this.currentAd == null || this.currentAd.extraInfo == null) {
            return null;
        }
        return this.currentAd.extraInfo;
    }

    public int getIconCount() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[216] >> 2) & 1) <= 0) {
            return this.iconQueue.size();
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 1731);
        return proxyOneArg.isSupported ? (Integer) proxyOneArg.result : this.iconQueue.size();
    }

    public int getSpreadIconPeriod() {
        int i = this.spreadIconPeriod;
        if (i < 0) {
            return 3000;
        }
        return i;
    }

    public void scheduleIcon(final AdItem adItem) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[208] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(adItem, this, 1672).isSupported) {
            int i = 10000;
            if (hasIconData(adItem)) {
                i = adItem.audio.icon.showDelay * 1000;
            }
            MessageDispatcher.getInstance().addListener(Slots.AD_ICON, i, new MessageDispatcher.TypedListener<AdCallback>() {
                @Override
                public void call() {
                    byte[] bArr = SwordSwitches.switches1;
                    if (bArr == null || ((bArr[147] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1177).isSupported) {
                        if (TencentAdManager.this.hasIconData(adItem)) {
                            AdIconItem iconItem = new AdIconItem();
                            iconItem.icon = adItem.audio.icon;
                            iconItem.imageUrl = iconItem.icon.imageUrl;
                            iconItem.holder = null;
                            observer.onIconSpread(iconItem);
                            TencentAdManager.this.registerIconTicker();
                        }
                    }
                }
            });
        }
    }

    public boolean isBeforeSkipTime() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[223] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 1791);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        int skipMillis = getSkipSeconds() * 1000;
        int position = Math.abs(ModuleProvider.getPlayQueue().getCurrentPos());
        return isAdPlaying() && position < skipMillis;
    }

    public boolean isAdPlaying() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[223] >> 3) & 1) <= 0) {
            return this.adPlaying && isAdMusic(this.currentMusic);
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 1788);
        return proxyOneArg.isSupported ? (Boolean) proxyOneArg.result : this.adPlaying && isAdMusic(this.currentMusic);
    }

    @Override
    public Music getPlayingMusic() {
        return this.currentMusic;
    }

    public Music getAdMusic() {
        return this.currentMusic;
    }

    @Override
    public boolean onError(PlayDelegate.ErrorCode errorCode) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[196] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(errorCode, this, 1575);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        if (isAdPlaying()) {
            this.adPlaying = false;
            String describeError = describeError(errorCode);
            reportUrl(this.currentAd.errorTrackingUrl, describeError);
            resetAdState();
            Log.d("applog", describeError);
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[200] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1601).isSupported) {
            if (isAdPlaying() && hasAdFile(this.currentAd)) {
                reportAdEvent(this.currentAd.audio.trackingUrl, "skip");
                resetAdState();
                KwLegacyLog.infoLegacy("applog", "applog playAdSkip");
            }
        }
    }

    @Override
    public boolean setLooping(boolean z) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[197] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(z, this, 1580);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        if (this.adPlaying) {
            this.adPlaying = false;
            if (z && hasAdFile(this.currentAd)) {
                this.lastAdTime = System.currentTimeMillis();
                reportAdEvent(this.currentAd.audio.trackingUrl, "complete");
            }
            resetAdState();
            return true;
        }
        return false;
    }

    @Override
    public void playMusic(Music music) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[189] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(music, this, 1520).isSupported) {
            this.adList = null;
            this.adPlaying = false;
            this.coverDownloaded = false;
            long minInterval = ((long) this.frequencyControlPeriod) * 1000;
            long currentTimeMillis = System.currentTimeMillis();
            if (FeatureSwitch.isAdEnabled() && !UserInfoManager.isOnline()) {
                if (!NetworkStateUtil.isAvailable() || Math.abs(currentTimeMillis - this.lastAdTime) < minInterval) {
                    return;
                }
                KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new Runnable() {
                    @Override
                    public void run() {
                        byte[] bArr = SwordSwitches.switches1;
                        if (bArr != null && ((bArr[147] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1184).isSupported) {
                            return;
                        }
                        synchronized (TencentAdManager.this.playListSite) {
                            if (music != null) {
                                if (TencentAdManager.this.playListSite.siteInfo == null) {
                                    TencentAdManager.this.playListSite.siteInfo = new PlaySiteInfo();
                                }
                                if (TencentAdManager.this.playListSite.siteInfo.sourceType == 0 && TencentAdManager.this.playListSite.siteInfo.listId == 0) {
                                    TencentAdManager.this.playListSite.siteInfo.listType = 0;
                                    TencentAdManager.this.playListSite.siteInfo.sourceType = 99;
                                }
                                KwLegacyLog.infoLegacy("applog", "applog Site.playList: " + TencentAdManager.this.playListSite.siteInfo);
                            } else {
                                TencentAdManager.this.playListSite.siteInfo = null;
                                KwLegacyLog.infoLegacy("applog", "applog Site.playList null");
                            }
                        }
                        MusicList recentList = ModuleProvider.getListManager().getList("\u6700\u8fd1\u64ad\u653e");
                        if (TencentAdManager.this.playListSite.recentMusics == null) {
                            TencentAdManager.this.playListSite.recentMusics = new ArrayList<>();
                        } else {
                            TencentAdManager.this.playListSite.recentMusics.clear();
                        }
                        if (recentList != null && recentList.size() > 0) {
                            int min = Math.min(recentList.size(), TencentAdManager.this.recentPlayCount) - 1;
                            while (min >= 0) {
                                Music recentMusic = recentList.getMusic(min);
                                if (recentMusic.rid >= 0) {
                                    TencentAdManager.this.playListSite.recentMusics.add(recentMusic);
                                }
                                min--;
                            }
                        }
                        TencentAdManager.this.playListSite.recentMusics.add(music);
                        String requestJson = AdRequestJson.getRequestJson(TencentAdManager.this.playListSite);
                        KwLegacyLog.errorLegacy("TencentAudioAdMgr", requestJson);
                        try {
                            String encode = URLEncoder.encode(requestJson, "UTF-8");
                            StringBuilder sb = new StringBuilder(AdUrlUtils.getAccessUrl());
                            sb.append("?Request=");
                            sb.append(encode);
                            HttpResult result = new HttpSession(15000).get(sb.toString());
                            if (!(result == null || result.data == null)) {
                                TencentAdManager.this.parseAdResponse(new String(result.data));
                            }
                        } catch (JSONException e) {
                            TencentAdManager.this.resetAdState();
                            if (!TextUtils.isEmpty(TencentAdManager.this.failTrackingUrl)) {
                                StringBuilder sb2 = new StringBuilder(TencentAdManager.this.failTrackingUrl);
                                if (!TencentAdManager.this.failTrackingUrl.endsWith("?")) {
                                    sb2.append("?");
                                }
                                sb2.append("action=jsonError");
                                String message = e.getMessage();
                                if (message != null) {
                                    try {
                                        message = URLEncoder.encode(message, "UTF-8");
                                        sb2.append("&exception=");
                                        sb2.append(message);
                                    } catch (UnsupportedEncodingException unused) {
                                    }
                                }
                                TencentAdManager.reportUrl(sb2.toString(), null);
                            }
                            e.printStackTrace();
                        } catch (Throwable th) {
                            TencentAdManager.this.resetAdState();
                            th.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean isPlaying() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[194] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 1555);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        this.adPlaying = prepareAd();
        if (!this.adPlaying) {
            return false;
        }
        MessageDispatcher.getInstance().addTypedListener(MessageType.PLAY_CONTROL, this.playerListener);
        this.firstQuartileSent = false;
        this.midpointSent = false;
        this.thirdQuartileSent = false;
        return true;
    }

    @Override
    public boolean isPaused() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[195] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 1565);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        if (isAdPlaying()) {
            addIconFromCurrent();
            showCurrentIcon();
            showCover(this.currentMusic);
            if (hasAdFile(this.currentAd)) {
                reportAdEvent(this.currentAd.audio.trackingUrl, "start");
                reportUrl(this.currentAd.audio.impressionUrl, null);
            }
            return true;
        }
        return false;
    }

    public void onAdResume() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[198] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1589).isSupported) {
            if (isAdPlaying() && hasAdFile(this.currentAd)) {
                reportAdEvent(this.currentAd.audio.trackingUrl, "resume");
            }
        }
    }

    public void trackProgress(int i, int i2, int i3) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[197] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{i, i2, i3}, this, 1582).isSupported) {
            if (isAdPlaying()) {
                if (!this.firstQuartileSent && i2 >= (this.currentMusic.duration * 1000) / 4 && hasAdFile(this.currentAd)) {
                    reportAdEvent(this.currentAd.audio.trackingUrl, "firstQuartile");
                    this.firstQuartileSent = true;
                }
                if (!this.midpointSent && i2 >= (this.currentMusic.duration * 1000) / 2 && hasAdFile(this.currentAd)) {
                    reportAdEvent(this.currentAd.audio.trackingUrl, "midpoint");
                    this.midpointSent = true;
                }
                if (!this.thirdQuartileSent && i2 >= ((this.currentMusic.duration * 1000) * 3) / 4 && hasAdFile(this.currentAd)) {
                    reportAdEvent(this.currentAd.audio.trackingUrl, "thirdQuartile");
                    this.thirdQuartileSent = true;
                }
            }
        }
    }

    public void addIcon(final AdIconItem iconItem) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[204] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(iconItem, this, 1639).isSupported) {
            return;
        }
        if (iconItem != null) {
            disableIcons();
            MessageDispatcher.getInstance().addDefaultListener(Slots.AD_ICON, new MessageDispatcher.TypedListener<AdCallback>() {
                @Override
                public void call() {
                    byte[] bArr = SwordSwitches.switches1;
                    if (bArr == null || ((bArr[148] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 1186).isSupported) {
                        observer.onIconAdded(iconItem);
                        try {
                            TencentAdManager.this.iconQueue.addFirst(iconItem);
                            AdIconItem removed = null;
                            int i = -1;
                            if (TencentAdManager.this.iconQueue.size() > TencentAdManager.this.maxIconCount) {
                                i = TencentAdManager.this.iconQueue.size() - 1;
                                removed = (AdIconItem) TencentAdManager.this.iconQueue.removeLast();
                            }
                            observer.onIconsChanged(iconItem, 0, removed, i);
                            long currentTimeMillis = System.currentTimeMillis();
                            for (int size = TencentAdManager.this.iconQueue.size() - 1; size > 0; size--) {
                                AdIconItem item = (AdIconItem) TencentAdManager.this.iconQueue.get(size);
                                if (item != null) {
                                    if (!(item.icon == null || Math.abs(currentTimeMillis - item.createTime) <= item.icon.lifetime)) {
                                        TencentAdManager.this.iconQueue.remove(size);
                                        observer.onIconsChanged(null, -1, item, size);
                                    } else if (!(item.ad == null || iconItem.ad == null || item.ad.adId != iconItem.ad.adId)) {
                                        TencentAdManager.this.iconQueue.remove(size);
                                        observer.onIconsChanged(null, -1, item, size);
                                        KwLegacyLog.infoLegacy("applog", "applog del same heapIcon");
                                    }
                                }
                            }
                        } catch (Exception unused) {
                        }
                    }
                }
            });
        }
    }
}
