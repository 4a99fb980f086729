/*
 * Drives a splash advertisement: initialize starts the log reporter and posts an ad request, and
 * the response handler picks an ad whose time window, cached files and frequency limit allow it,
 * binds it to the shared SplashAdManager and shows its material through SplashAdController. While
 * checking candidates it starts downloads of their resource and material files into one cache
 * directory, so a later run can find them on disk. Outcome codes go through onProgress, which logs
 * a labelled event and forwards the code, like the other lifecycle callbacks, to the
 * PlaybackListener given at construction. resetState tears down the view and drops that listener,
 * after which forwarding stops.
 */
package cn.zenrevik.kwmusiccar.ad;

import android.app.Activity;
import android.text.TextUtils;

import admodel.AdItem;
import cn.zenrevik.kwmusiccar.ad.AdMaterial;
import cn.zenrevik.kwmusiccar.ad.AdResource;
import app.playback.PlaybackListener;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.EmptyHttpListener;
import cn.zenrevik.kwmusiccar.ad.base.AdControllerImpl;
import cn.zenrevik.unkeep.service.downloader.DownloadCacheManager;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class TencentAdController extends AdControllerImpl {

    private static final String LOG_TAG = "TencentAdController";

    private SplashAdController splashView;
    private PlaybackListener callback;
    /**
     * Shared singleton; the chosen ad and its log tag are stored there, not in this controller.
     */
    private final SplashAdManager adCache;
    /**
     * Replaced on every successful response by the freshly parsed list.
     */
    private List<AdItem> ads;
    /**
     * Taken from the response's "Error" field and used as the id of every event reported from
     * onProgress.
     */
    private String errorMessage = "";
    private String currentAdId = "";
    public TencentAdController(Activity activity,
                               PlaybackListener callback) {
        super("");
        this.callback = callback;
        this.splashView = new SplashAdController(activity, this);
        adCache = SplashAdManager.getInstance();
    }

    /**
     * After this, getCallback returns null, so every lifecycle method still runs its super call
     * but forwards nothing.
     */
    private void release() {//停止广告相关的界面UI Log回报等流程

        if (splashView != null) {
            splashView.release();
            splashView = null;
        }

        callback = null;
        AdRequestJson.onAdEvent(null);

    }

    /**
     * An empty adId falls back to errorMessage, so the logged id is never the empty adId itself.
     */
    private void reportEvent(String adId, String logTyoe) {

        AdLogReporter.addLog(TextUtils.isEmpty(adId) ? errorMessage : adId,
                "action=splashAd:" + logTyoe);
    }


    /**
     * Posts "Request=" plus the default request JSON; onSuccess and onError both end ad
     * initialisation on the controller before anything else.
     */
    private void requestAdConfig() {
        final String requestStr = AdRequestJson.getDefaultRequestJson();
        KwLogManager.infoPlain(LOG_TAG, "requestConfig " + requestStr);
        String json = "Request=" + requestStr;

        CachedRequest.request(AdUrlUtils.getAccessUrl(), String.valueOf(json).getBytes(),
                new CachedRequest.SimpleResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject obj) throws Exception {

                        if (getController() != null) {
                            getController().endAdInit();
                        }

                        errorMessage = obj.optString("Error");
                        // The server sends seconds; multiplying by 1000 gives milliseconds, e.g.
                        // 1000 becomes 1000000.
                        long serverTime = obj.optLong("CurrentTime") * 1000;

                        KwDate currentDate = new KwDate();
                        // The server time replaces the device time only when it is positive and
                        // ahead of it, so a slow device clock is corrected while a fast one is
                        // kept.
                        if (currentDate.getTime() < serverTime && serverTime > 0) {
                            currentDate = new KwDate();
                            currentDate.setTime(serverTime);
                        }

                        JSONArray adList = obj.optJSONArray("");
                        if (adList == null || adList.length() == 0) {
                            KwLogManager.warn(LOG_TAG, "adEntity: no add");
                            onProgress(-3);
                            return;
                        }
                        ads = AdRequestJson.parseAdList(adList);
                        if (ads == null) {
                            KwLogManager.warn(LOG_TAG, "adEntity: no add2");
                            onProgress(-3);
                            return;
                        }
                        boolean findValidAd = false;
                        // Each rejected ad overwrites this, so the last rejection in the list
                        // decides the code reported when nothing is shown.
                        int failCode = -4; // 没有找到可展示广告的原因

                        for (AdItem ad : ads) {
                            if (ad == null) {
                                continue;
                            }

                            Date startTimeDate = new KwDate();
                            startTimeDate.setTime(ad.startTime);
                            // An ad rejected here returns before cacheAdResources, so its files
                            // are never downloaded.
                            if (startTimeDate.before(currentDate)) {
                                failCode = -5;
                                KwLogManager.warn(LOG_TAG, "adEntity: " + ad.name + "");
                                continue;
                            }

                            // Downloads run asynchronously; the needsDownload checks below see
                            // only files already on disk at this moment.
                            cacheAdResources(ad);

                            Date endTimeDate = new KwDate();
                            endTimeDate.setTime(ad.endTime);
                            // Ads whose end time is not before the current date are skipped with
                            // -6.
                            if (!endTimeDate.before(currentDate)) {
                                failCode = -6;
                                KwLogManager.warn(LOG_TAG, "adEntity: " + ad.name + "");
                                continue;
                            }

                            if (ad.resource == null || ad.material == null
                                    || TextUtils.isEmpty(ad.resource.url)) {
                                KwLogManager.warn(LOG_TAG, "adEntity: " + ad.name + "");
                                failCode = -4;
                                continue;
                            }

                            // Both the resource and the material must already be cached; otherwise
                            // the ad is skipped with -7.
                            boolean autoNeedDownload = needsDownload(ad.resource.url);
                            boolean materialNeedDownload = needsDownload(ad.material.url);
                            if (autoNeedDownload || materialNeedDownload) {
                                KwLogManager.warn(LOG_TAG, "adEntity: " + ad.name + "");
                                failCode = -7;
                                continue;
                            }
                            // A limit ends the whole callback with -8, skipping later ads and
                            // clearExpiredCache. A passing check stores the current time, so a
                            // later ad in the same loop is compared against that fresh time.
                            boolean frequencyLimit = isFrequencyLimited(obj.optInt("FrequencyControlPeriod"), currentDate);
                            if (frequencyLimit) {
                                KwLogManager.warn(LOG_TAG, "adEntity: " + ad.name + " 今天已经播放了");
                                onProgress(-8);
                                return;
                            }
                            currentAdId = ad.adId;
                            adCache.setLogTag(currentAdId);
                            adCache.bindAd(ad, ad.resource);
                            if (splashView != null && ad.material != null) {
                                splashView.showSplash(ad.material);
                            }
                            findValidAd = true;

                        }

                        if (!findValidAd) {
                            // Only -5, -6 and -7 are reported as they are; any other last failure
                            // is reported as -4.
                            if (failCode == -7 || failCode == -6 || failCode == -5) {
                                onProgress(failCode);
                            } else {
                                onProgress(-4);
                            }
                        }
                        // Reached only when no early return happened above.
                        clearExpiredCache(currentDate);
                    }
                    @Override
                    public void onError(String result) {
                        if (getController() != null) {
                            getController().endAdInit();
                        }

                        KwLogManager.warn(LOG_TAG, "adEntity: result: " + result);
                        // Any request failure is reported as -9.
                        onProgress(-9);
                    }
                }, true, false);
    }


    /**
     * Starts a download for each non-null URL; downloadResource returns at once when the file is
     * already cached.
     */
    private void cacheAdResources(AdItem ad){
        final AdMaterial material = ad.material;
        final AdResource resource = ad.resource;
        if (resource != null && resource.url != null) {
            downloadResource(resource.url);
        }
        if (material != null && material.url != null) {
            downloadResource(material.url);
        }
    }

    private static final String CLEAR_CACHE_TIME_KEY = "";

    /**
     * The first call only records the date. Later, once the recorded date plus the duration added
     * below is before the current date, deletion of the cache directory is scheduled and the date
     * is recorded again.
     */
    private void clearExpiredCache(KwDate currentDate) {//每隔一段时间清空广告缓存目录
        if (currentDate == null) {
            return;
        }

        final String key = CLEAR_CACHE_TIME_KEY;
        final String timeStr = ConfigManager2.getString("", key, "");
        if (TextUtils.isEmpty(timeStr)) {
            ConfigManager2.putString("", key, currentDate.formatDate(),false);
            return;
        }

        KwDate dateStr = new KwDate(timeStr);
        dateStr.addDuration(2592000, 1);
        if (dateStr.before(currentDate)) {
            ThreadPoolExecutor executors = new ThreadPoolExecutor(1, 1, 0,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable runnable) {
                            return new Thread(runnable, "clearAdCacheRes");
                        }
                    });
            executors.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Deletion waits 300000 ms, five minutes, on its own thread.
                        Thread.sleep(300000);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // This is the directory getCachePath uses, so every cached ad file is removed.
                    FileUtils.deletePath(PathUtils.getDirectory(24));
                }
            });
            ConfigManager2.putString("", key, currentDate.formatDate(),false);
        }
    }

    /**
     * Skips URLs whose final file exists. Downloads go to a temporary path, and isSameFile is
     * called with the temporary and final paths once the download finishes.
     */
    private void downloadResource(String url) {
        String cachePath = getCachePath(url);
        if (new File(cachePath).exists()) {
            return;
        }
        HttpSession httpSession = new HttpSession();
        httpSession.setTimeout(15*1000);
        final String tempPath = cachePath + "";
        int bitrate = 0;
        File f = DownloadCacheManager.getInfoFile(tempPath);
        if (f != null) {
            // When the info file records a positive bitrate matching the temporary file's, no
            // request is sent and only isSameFile runs.
            bitrate = DownloadCacheManager.readBitrateFromFile(f);
            if (bitrate > 0
                    && bitrate == DownloadCacheManager
                    .getFileBitrate(tempPath)) {
                DownloadCacheManager.isSameFile(tempPath, cachePath);
                return;
            }
        }
        // The bitrate read above, or 0 when no info file exists, is passed to the download.
        httpSession.asyncDownload(url, bitrate, tempPath, new EmptyHttpListener() {

            @Override
            public void onFinish(HttpSession session, HttpResult result) {
                // Runs whatever the HttpResult holds.
                DownloadCacheManager.isSameFile(tempPath, cachePath);
            }
        });
    }

    /**
     * Only the URL's file name is kept, so two URLs with the same file name share one cache file.
     */
    public static String getCachePath(String url) {
        final String fileName = FileUtils.getFileName(url);
        return PathUtils.getDirectory(24) + fileName;
    }

    /**
     * True when the cache file for the URL is absent.
     */
    private boolean needsDownload(String url) {
        boolean downloadAuto = false;
        if (!new File(getCachePath(url)).exists()) {
            downloadAuto = true;
        }
        return downloadAuto;
    }

    private static final String LAST_SHOW_AD_PERIOD_KEY = "last_show_ad_period";

    /**
     * With no stored time it stores the current time and allows the ad. Otherwise it adds the
     * period to the stored time: a current date before that result means limited, with nothing
     * stored; otherwise the current time is stored and the ad is allowed.
     */
    private boolean isFrequencyLimited(int frequency, KwDate curDate) {//判断是否满足了频控限制

        final String key = LAST_SHOW_AD_PERIOD_KEY;
        final long periodMs = ConfigManager2.getLong("", key, 0);

        //没有播放过直接显示
        if (periodMs == 0) {
            ConfigManager2.putLong("", key, curDate.getTime(),false);
            return false;
        }

        //上次播放时间，加上频控周期
        KwDate lastShowAd = new KwDate();
        lastShowAd.setTime(periodMs);
        lastShowAd.addDuration(1, frequency);

        if (curDate.before(lastShowAd)) {
            return true;
        } else {
            ConfigManager2.putLong("", key, curDate.getTime(),false);
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        PlaybackListener callback = getCallback();
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * Codes without a label here, such as -5, are forwarded but produce no log event.
     */
    @Override
    public void onProgress(int code) {
        super.onProgress(code);
        String logTye = null;
        switch (code) {
            case -3:
                logTye = "JsonFailed";//广告数据为空或解析失败
                break;

            case -2:
                logTye = "ImgDownFailed";//图片下载失败
                break;

            case -4:
                logTye = "AdNull";//广告为空
                break;

            case -6:
                logTye = "NoStart";//广告未到开始时间
                break;

            case -7:
                logTye = "NullCache";//缓存文件不存在(还没下载下来)
                break;

            case -9:
                logTye = "Request";//网络请求失败
                break;

            case -8:
                logTye = "Frequency";//被频控控制
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(logTye)) {
            // errorMessage is passed as the id, so reportEvent logs it in every case.
            reportEvent(errorMessage, logTye);
        }

        PlaybackListener callback = getCallback();
        if (callback != null) {
            callback.onProgress(code);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        PlaybackListener callback = getCallback();
        if (callback != null) {
            callback.onPause();
        }
    }

    @Override
    public void onError(String bizType, String extra) {
        super.onError(bizType, extra);
        PlaybackListener callback = getCallback();
        if (callback != null) {
            callback.onError(bizType, extra);
        }
    }

    @Override
    public void onSeek(int seekToTime) {
        super.onSeek(seekToTime);
        PlaybackListener callback = getCallback();
        if (callback != null) {
            callback.onSeek(seekToTime);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        PlaybackListener callback = getCallback();
        if (callback != null) {
            callback.onStop();
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        release();
    }

    /**
     * The reporter starts before the request so events raised by the response handler can be
     * logged.
     */
    @Override
    public void initialize() {
        super.initialize();
        AdLogReporter.start();
        requestAdConfig();
    }

    public interface AdStateCallback{

    }

    /**
     * Null after resetState has run release.
     */
    public PlaybackListener getCallback() {
        return callback;
    }
}
