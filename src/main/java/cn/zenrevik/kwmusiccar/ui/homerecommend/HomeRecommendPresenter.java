/*
 * Presents the home recommend screen: it loads the home song lists, focus-picture and popup ads,
 * the spectrum ad list, a time-of-day personal recommendation topic and the daily recommend cover
 * images, and pushes each result to the HomeRecommendView returned by getView(), skipping the view
 * when it is null. Cover images come from two sources, the cached JSON read on a NET pool thread
 * and a fresh network fetch. Both replace coverList inside tasks handed to MessageDispatcher, and
 * getRecommendCover picks from that list by skin mode. A minute-tick receiver drives
 * refreshPersonRec, and a skin listener re-picks the cover when deep mode flips. Callers pair
 * registerTimeReceiver/unregisterTimeReceiver and registerSkinListener/unregisterSkinListener with
 * the screen's lifetime.
 */
package cn.zenrevik.kwmusiccar.ui.homerecommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.UrlUtils;
import cn.zenrevik.commercialization.AdManager;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.kwmusiccar.ad.AdLogReporter;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.TimePeriod;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.FetchSongLitMusicType;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.unkeep.base.http.HttpSupport;

import com.kuwo.kwmusiccar.alhs.R;

import ad.AdApi;
import ad.AdInfo;
import app.ad.AdUrlUtils;
import app.base2.MessageDispatcher;
import observer.SkinObserver;
import pay2.PersonalRecConfig;
import playerdata.SongInfo;
import app.slots.Slots;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeRecommendPresenter extends BaseRequestPresenter<HomeRecommendView> {

    private static final String TAG = "HomeRecommendPresenter";

    /**
     * Time period whose topic was last requested. UNKNOWN forces the next refreshPersonRec to
     * fetch, and it is reset to UNKNOWN after a failed fetch.
     */
    private TimePeriod currentPeriod = TimePeriod.UNKNOWN;
    private TimeTickReceiver timeTickReceiver;

    /**
     * Covers parsed from the cache or the network. The list is only mutated inside dispatcher
     * tasks, never directly on the NET thread that produced the data.
     */
    private final List<RecommendItemType> coverList = new ArrayList<RecommendItemType>();

    /**
     * True while a network cover fetch is in flight. It is cleared only in the task posted from
     * fetchRecommendImages' finally block, so at most one fetch runs at a time.
     */
    private boolean requesting = false;

    private final SkinObserver skinChangeListener = new SkinObserver() {
        @Override
        public void onSkinChanged() {

        }

        // Deep mode decides whether a TYPE_SINGLE or a TYPE_MULTI cover is shown, so a mode change
        // re-runs the selection against the current coverList.
        @Override
        public void onDeepModeChanged(boolean isNotifyByMySelf) {
            HomeRecommendView view = getView();
            if (view != null){
                view.showRecommendSection(getRecommendCover());
            }
        }
    };



    /**
     * ACTION_TIME_TICK is sent once a minute and only reaches receivers registered at runtime.
     * refreshPersonRec is cheap on most ticks because it returns early while the period is
     * unchanged.
     */
    public class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(Intent.ACTION_TIME_TICK.equals(action)){
                refreshPersonRec();
            }
        }
    }

    /**
     * Each call creates a new receiver and stores it in timeTickReceiver. That field is what
     * unregisterTimeReceiver later removes.
     */
    public void registerTimeReceiver(Context context){
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_TIME_TICK);
        timeTickReceiver = new TimeTickReceiver();
        KwLogManager.infoPlain(TAG, " registerTimeChangeReceiver ");
        context.registerReceiver(timeTickReceiver, iFilter);
    }

    public void unregisterTimeReceiver(Context context){
        if (timeTickReceiver == null){
            return;
        }
        // unregisterReceiver throws if the receiver is not registered with this context. The
        // exception is swallowed, and the field is cleared only when unregistering succeeds.
        try {
            KwLogManager.infoPlain(TAG, " unregisterTimeChangeReceiver ");
            context.unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        } catch (Exception e) { }
    }

    /**
     * Must be paired with unregisterSkinListener using the same skinChangeListener instance, since
     * removal is by reference.
     */
    public void registerSkinListener(){
        MessageDispatcher.getInstance().addTypedListener(Slots.SKIN_OBSERVER, skinChangeListener);
    }

    public void unregisterSkinListener(){
        MessageDispatcher.getInstance().removeListener(Slots.SKIN_OBSERVER, skinChangeListener);
    }

    /**
     * Returns the first config whose type equals the period's code. If the list is null or nothing
     * matches, it falls back to the locally built "today" config, so the result is never null.
     */
    @NonNull
    public PersonalRecConfig selectPersonRec(TimePeriod type, List<PersonalRecConfig> personRecConfigList){
        if (personRecConfigList != null){
            for (PersonalRecConfig item : personRecConfigList){
                if (item.getType() == type.getCode()){
                    return item;
                }
            }
        }
        KwLogManager.info(TAG, "loadPersonRec type error!!!");
        return getTodayRecommend();
    }

    public void loadInitialData(){
        // The empty state is shown first. It is replaced by the song lists when they arrive, or by
        // an error carrying the response code.
        super.showEmpty();

        KwOpenApi.fetchHomeClassifyList(new DataCallback<KwList<SongListInfo>>() {
            @Override
            public void onResult(ApiResponse<KwList<SongListInfo>> response) {
                if (response.isOk()){
                    onSongListLoaded(response.getData());
                } else {
                    HomeRecommendPresenter.super.showError(response.getCode());
                }
            }
        });

        AdApi.fetchSpectrumConfig(new DataCallback<List<SongInfo>>() {
            @Override
            public void onResult(ApiResponse<List<SongInfo>> response) {
                // AdManager.adList is overwritten only by a non-empty successful response. On
                // failure or an empty list, the previous value stays.
                if (response != null && response.isOk() && response.getData() != null && response.getData().size()>0) {
                    AdManager.adList = response.getData();
                }
            }
        });
    }

    public void loadFocusPicAd(AdType type){
        AdApi.fetchFocusPicAd(type.getValue(), response -> onFocusPicAdLoaded(type, response));
    }

    public void refreshPersonRec(){
        // The topic is keyed by the period of the current time, not by the minute. For example,
        // ticks within one period all hit the early return after the first fetch.
        TimePeriod type = TimePeriod.fromCalendar(Calendar.getInstance());
        if (type == currentPeriod){
            return;
        }

        HomeRecommendView homeRecommendView = getView();
        // With no view attached, currentPeriod stays unchanged, so the next tick after the view
        // returns still fetches.
        if (homeRecommendView == null){ return;}

        KwLogManager.infoPlain(TAG, " loadPersonRec " + type);

        // currentPeriod is set before the request, so ticks that arrive while it is in flight do
        // not start duplicate fetches. onPersonRecLoaded resets it on failure.
        currentPeriod = type;
        KwOpenApi.fetchPersonalRecConfig(response -> onPersonRecLoaded(type, response));
    }

    public void loadPopupAd(AdType type){
        AdApi.fetchPopupAd(type.getValue(), response -> onPopupAdLoaded(response));
    }

    public void refreshRecommendImages(){
        // On a cold start the cached covers are loaded in the background so something shows
        // quickly. The network request still always follows, and whichever dispatcher task runs
        // last decides coverList.
        if (coverList.isEmpty()) {
            KwThreadPool.executeWithType(KwThreadPool.JobType.NET, () -> loadLocalRecommendImage());
        }
        requestRecommendImage();
    }

    private void loadLocalRecommendImage() {
        final List<RecommendItemType> localList = readLocalCovers();
        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                coverList.clear();
                coverList.addAll(localList);
                KwLogManager.infoPlain(TAG, "loadRecommendImage - local:" + coverList.size());

                HomeRecommendView homeRecommendView = getView();
                if (homeRecommendView != null){
                    homeRecommendView.showRecommendSection(getRecommendCover());
                }
            }
        });
    }

    private void requestRecommendImage() {
        HomeRecommendView homeRecommendView = getView();
        // Without a view the fetch is skipped entirely and requesting stays false, so a later call
        // can start it.
        if (homeRecommendView == null) return;

        if (requesting) return;
        requesting = true;

        KwThreadPool.executeWithType(KwThreadPool.JobType.NET, ()->fetchRecommendImages());
    }

    private void fetchRecommendImages() {
        String result = "";
        final List<RecommendItemType> list = new ArrayList<>();
        final String url = AdUrlUtils.buildDayRecommendUrl();
        try {
            try {
                // If the GET throws, this return still runs the finally block, which posts an
                // empty list. A previously filled coverList is then cleared, and because the sizes
                // differ the view switches to the fallback cover.
                result = HttpSession.getString(url);
            } catch (Exception e) {
                KwLogManager.error(TAG, "http-error - url:" + url + " \r\n httpResult:" + result);
                return;
            }

            // The body is URL-decoded and then decrypted with the HttpSupport key. A null result
            // is logged raw and leaves list empty.
            String newResult = UrlUtils.decrypt(URLDecoder.decode(result), HttpSupport.getDecryptKey());
            if (newResult != null) {

                List<RecommendItemType> newList = parseRecommendImages(newResult, "net");
                list.addAll(newList);

                // The decrypted JSON is cached, not the raw body, so readLocalCovers can parse it
                // without decrypting.
                saveCoverConfig(newResult);

                KwLogManager.infoPlain(TAG, "net-loadRecommendImage - ok:" + list.size());
            } else {
                KwLogManager.infoPlain(TAG, "net-loadRecommendImage result:" + result);
            }
        } catch (Exception e){
            KwLogManager.error(TAG, "http-error - url:" + url + " \r\n httpResult:" + result);
        } finally {
            // always hand the fetched covers back, even when the request failed
            MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                @Override
                public void call() {
                    requesting = false;
                    // The view is refreshed only when the cover count changes. For example, 2
                    // cached covers replaced by 2 different network covers updates coverList but
                    // does not redraw until something else calls getRecommendCover.
                    boolean update = coverList.size() != list.size();
                    coverList.clear();
                    coverList.addAll(list);

                    if (update){
                        KwLogManager.infoPlain(TAG, "net-loadRecommendImage - 网络与本地不同-更新View");
                        HomeRecommendView view = getView();
                        if (view != null){
                            view.showRecommendSection(getRecommendCover());
                        }
                    }
                }
            });
        }
    }

    private void saveCoverConfig(@NonNull String coverConfig) {
        // The same key is passed both as the cache category and as the entry key, and
        // readLocalCovers reads it back with the identical pair.
        CacheManager.getInstance().saveString("key_car_day_recommend_cover_config", 31536000,
                1,
                "key_car_day_recommend_cover_config", coverConfig);
    }

    @NonNull
    private  List<RecommendItemType> readLocalCovers() {
        // Any failure reading or parsing the cache yields an immutable empty list. Callers only
        // copy from it with addAll.
        try {
            String coverConfig = CacheManager.getInstance().getString("key_car_day_recommend_cover_config",
                    "key_car_day_recommend_cover_config");
            KwLogManager.info(TAG, "readLocalCover:" + coverConfig);
            return parseRecommendImages(coverConfig, "local");
        } catch (Exception e) {
            KwLogManager.info(TAG, "readLocalCover-exception");
        }
        return Collections.emptyList();
    }

    /**
     * Only billboards and song lists are handled, each fetching the first 30 songs from offset 0.
     * Any other item type does nothing and reports nothing to the view.
     */
    public void loadItemMusic(BaseQukuItem transferItem, int pos, SourceType sourceType){
        if (transferItem instanceof BillboardInfo){
            KwOpenApi.fetchBillbroadMusic((BillboardInfo) transferItem, 0, 30,
                    new DataCallback<KwList<Music>>() {
                        @Override
                        public void onResult(ApiResponse<KwList<Music>> response) {
                            if (response.isOk()){
                                onMusicListLoaded(response.getData(), transferItem, sourceType);
                            } else {
                                HomeRecommendPresenter.super.showError(response.getCode());
                            }
                        }
                    });

        } else if (transferItem instanceof SongListInfo){
            KwOpenApi.fetchMusicBySongListId(transferItem.getId(), 0, 30, FetchSongLitMusicType.Filter,
                    new DataCallback<KwList<Music>>() {
                        @Override
                        public void onResult(ApiResponse<KwList<Music>> response) {
                            if (response.isOk()){
                                onMusicListLoaded(response.getData(), transferItem, sourceType);
                            } else {
                                HomeRecommendPresenter.super.showError(response.getCode());
                            }
                        }
                    });

        }
    }

    private void onSongListLoaded(KwList<SongListInfo> songLists){
        // Error code 3 is shown only when the total is zero and the list is null or empty. A
        // nonzero total with an empty list is still passed to the view.
        if (songLists.getTotal() == 0 && (songLists.getList() == null || songLists.getList().size() == 0)){
            this.showError(3);
            return;
        }
        if (getView() != null){
            getView().showSongLists(songLists);
        }
    }

    private void onMusicListLoaded(KwList<Music> songs, BaseQukuItem item, SourceType sourceType){
        // A zero total returns silently, with no error shown to the view.
        if (songs.getTotal() == 0){
            return;
        }

        if (getView() != null){
            if (sourceType != null) {
                // The source is applied to the songs before the view receives them, so playback
                // started from the view carries it.
                MusicOperationUtil.applyMusicSource(songs.getList(), sourceType, true);
            }
            getView().showSongsForItem(songs.getList(), item);
        }
    }

    private void onFocusPicAdLoaded(AdType adType , ApiResponse<List<AdInfo>> response){
        if (response.isOk()){
            List<AdInfo> adInfoList = response.getData();
            KwLogManager.infoPlain(TAG, StringUtils.format(" fetchFocusPicAdInfo success adInfoList:%s size:%s", adInfoList, (adInfoList != null ? adInfoList.size() : 0)));
            if (adInfoList != null && adInfoList.size() > 0){
                // An exposure log is reported only for the first ad, at index 0, even when several
                // are returned and shown.
                String log = AdUrlUtils.buildAdLogUrl(adInfoList.get(0), 0);
                AdLogReporter.addLog(log, "");

                HomeRecommendView view = getView();
                if (view != null){
                    view.showAds(adInfoList, adType);
                }
            } else {
                KwLogManager.infoPlain(TAG, " fetchFocusPicAdInfo failed adInfoList is null");
                HomeRecommendView view = getView();
                if (view != null){
                    view.showAd(adType);
                }
            }
        } else {
            KwLogManager.infoPlain(TAG, " fetchFocusPicAdInfo failed error:" + response.getReason());
            HomeRecommendView view = getView();
            if (view != null){
                view.showAd(adType);
            }
        }
    }

    private void onPersonRecLoaded(TimePeriod type, ApiResponse<List<PersonalRecConfig>> response){
        HomeRecommendView view = getView();
        if (response.isOk()){
            if (view != null){
                // The period captured when the request started is used, not currentPeriod, so a
                // late response still picks the config for its own period.
                PersonalRecConfig personRecConfig = selectPersonRec(type, response.getData());
                view.showSpecialTopic(personRecConfig);
            }
        } else {
            currentPeriod = TimePeriod.UNKNOWN;
            if (view != null){
                view.showSpecialTopic(getTodayRecommend());
            }
        }
    }

    private void onPopupAdLoaded(ApiResponse<AdInfo> response){
        if (response.isOk()){
            KwLogManager.infoPlain(TAG, " fetchPopupAdInfo success");
            HomeRecommendView view = getView();
            if (view != null){
                view.showBanners(response.getData());
            }
        } else {
            KwLogManager.infoPlain(TAG, " fetchPopupAdInfo failed error:" + response.getReason());
        }
    }

    @NonNull
    private PersonalRecConfig getTodayRecommend(){
        PersonalRecConfig config = new PersonalRecConfig();
        config.setTitle("今日为你推荐");

        // The subtitle is the current month and day as two-digit "MM/dd", formatted fresh on each
        // call.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd", Locale.CHINA);
        config.setSubTitle(sdf.format(new Date()));
        return config;
    }

    private RecommendItemType getRecommendCover(){

        // Deep mode takes the first TYPE_SINGLE cover and normal mode the first TYPE_MULTI cover.
        // The chosen item's coverResId is set in place inside coverList before it is returned.
        boolean hasDarkCover = SkinManager.getInstance().isDeepMode();
        for (RecommendItemType item : coverList) {
            if (hasDarkCover) {
                if (item.type == RecommendItemType.TYPE_SINGLE) {
                    KwLegacyLog.info(TAG, "推荐-获取深色封面图");
                    item.coverResId = R.drawable.daily_recommend_deep;
                    return item;
                }
            } else {
                if (item.type == RecommendItemType.TYPE_MULTI) {
                    KwLegacyLog.info(TAG, "推荐-获取浅色封面图");
                    item.coverResId = R.drawable.daily_recommend_shallow;
                    return item;
                }
            }
        }

        //兜底
        RecommendItemType recommendItemType = new RecommendItemType();
        // When no cover of the wanted type exists, for example when coverList is empty, a new item
        // carrying only the mode's drawable is returned.
        recommendItemType.coverResId = hasDarkCover ? R.drawable.daily_recommend_deep : R.drawable.daily_recommend_shallow;
        return recommendItemType;
    }

    @NonNull
    private List<RecommendItemType> parseRecommendImages(String json, String tag) {

        List<RecommendItemType> list = new ArrayList<>();
        // Empty or null input returns an empty mutable list without touching the JSON parser.
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Anything other than code 200 is logged with its tag ("net" or "local") and yields an
            // empty list.
            if (jsonObject.optInt("code") == 200) {
                JSONArray array = jsonObject.optJSONArray("data");
                if (array == null) {
                    return list;
                }
                for (int i = 0, len = array.length(); i < len; i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        // optInt returns 0 for a missing status, so entries without one are
                        // skipped just like status 0. For example, data
                        // [{status:1,...},{status:0,...}] yields one item.
                        int status = object.optInt("status");
                        if (status != 0) {
                            RecommendItemType item = new RecommendItemType();
                            item.type = object.optInt("type");
                            item.imageUrl = object.optString("img");
                            object.optString("text");
                            list.add(item);
                        }
                    }
                }
            } else {
                KwLogManager.infoPlain(TAG,tag+" loadRecommendImage json:" + json);
            }
        } catch (Exception e) {
            // A malformed document makes the JSONObject constructor throw, so the method returns
            // an empty list.
            KwLogManager.infoPlain(TAG,tag+"loadRecommendImage json exception:" + json);
        }
        return list;
    }
}
