/*
 * Keeps the shared radio play list topped up while a radio plays. processRadioEntry binds the
 * radio list to a radio id, starts playback and calls checkNowPlayingRadios. When fewer than three
 * songs remain and no fetch for that id is marked in requestingRadios, that method starts a
 * background fetch on the network pool or, for one special id, a five-song API request. Both
 * routes end in onRadioMusicsRequested, which runs as a dispatcher task, clears the in-flight
 * mark, appends the songs and restarts playback at index 0 if the list had been empty and stopped.
 * The play listener, attached by init and detached by release, trims already-played songs and
 * re-checks the stock after each play start or failure.
 */
package cn.zenrevik.mod.radio;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.LogGuard;
import cn.zenrevik.base.log.ServiceLevelTracker;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.mod.playcontrol.PlayControlManager;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwApi;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.unkeep.base.bean.BytesResult;
import cn.zenrevik.unkeep.base.bean.online.OnlineMusic;
import cn.zenrevik.unkeep.mod.playcontrol.PlayControlImpl;

import app.listener.NoOpPlaybackListener;
import app.list.ListMgrProvider;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.module.ModuleProvider;
import app.online.OnlineRootInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import observer.PlayEventListener;

/**
 * 电台相关逻辑实现
 */
public class RadioMgrImpl implements IRadioCallback {

    private static final String TAG = "RadioMgrImpl";
    /**
     * Source of the last radio entry, kept so removePlayedRadios can pass it to
     * checkNowPlayingRadios when a play event arrives without a source of its own.
     */
    protected String currentSource;
    /**
     * In-flight marks per radio id. An entry set to true means a fetch was started and not yet
     * handled; checkNowPlayingRadios sets it and onRadioMusicsRequested removes it, so a second
     * check for the same id is skipped meanwhile. An entry set to false makes
     * onRadioMusicsRequested drop the result.
     */
    protected @SuppressLint("UseSparseArrays") HashMap<Integer, Boolean> requestingRadios = new HashMap<>();
    /**
     * Per-id marks for section-mode requests; the request thread removes an id only when its value
     * is true.
     */
    protected HashMap<Integer, Boolean> sectionRequesting = new HashMap<>();
    /**
     * Attached to PLAY_CONTROL messages by init; both callbacks react the same way, by pruning
     * played songs and refilling the list.
     */
    private NoOpPlaybackListener playListener = new NoOpPlaybackListener() {
        @Override
        public void onPlayStarted(Music curMusic) {
            // When the switch bit is set and the proxy reports the call as supported, the proxy
            // takes over and the method returns without running its own body; the same guard opens
            // the other methods here.
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1445] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(curMusic, this, 11567).isSupported) {
                return;
            }
            removePlayedRadios();
        }

        @Override
        public void onPlayFailed(PlayDelegate.ErrorCode error) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1446] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(error, this, 11573).isSupported) {
                return;
            }
            removePlayedRadios();
        }
    };

    /**
     * Fetches songs for one radio id on a pool thread. Callers fill requestId, radioName, source
     * and, for sectionMode, callback before submitting it. In normal mode the parsed songs go to
     * onRadioMusicsRequested; in section mode they are wrapped in one online section and handed to
     * callback.
     */
    protected class RequestMoreMusicsThread extends Thread {
        private final static String TAG = "RqstMoreMusicsThread";

        public int requestId = 0;
        public String radioName = null;
        /**
         * Number of songs asked for per request; checkNowPlayingRadios leaves it at 20.
         */
        public int requestCount = 20;
        public boolean sectionMode = false;
        public String source;
        public KwApi.ItemCallback callback;

        @Override
        public void run() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1447] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 11583).isSupported) {
                return;
            }

            // requestRadio takes an array of ids, so the single id is wrapped in a one-element
            // array.
            int[] ids = new int[1];
            ids[0] = requestId;
            IRadioAccessor radioAccessor = new RadioAccessorImpl();
            Collection<Music> musics = null;
            KwLegacyLog.infoLegacy(TAG, "[run] run in. mRqstId = " + requestId);

            // Opens a service-level event keyed by thread id; below it is removed on total failure
            // and ended on success, so every path closes it.
            ServiceLevelTracker.getInstance().beginEvent(LogDef.LogType.RADIO.name(), null,
                    ServiceLevelTracker.shortTimeoutMs, Thread.currentThread().getId());

            List<MusicInfo> sectionMusics = null;
            // Up to three attempts. A null or none-typed result retries, while any other result is
            // parsed once and ends the loop, even if parsing yields null. Example: two failures
            // followed by data means the third attempt is parsed.
            for (int i = 0; i < 3; i++) {
                BytesResult br = radioAccessor
                        .requestRadio(ids, requestCount);
                if (br == null || br.type == BytesResult.ResultType.none) {
                    KwLegacyLog.errorLegacy(TAG, "[run] synRequestRadioMusics failed");
                    continue;
                }
                if (sectionMode) {
                    sectionMusics = RadioJsonParser.parseMusicInfos(br.data, requestId);
                } else {
                    musics = RadioJsonParser.parseMusics(br.data, requestId, source);
                }
                break;
            }

            // Both lists stay null when all three attempts fail or the parser returns null; this
            // is reported as a radio failure with the id and name, and the open event is dropped
            // rather than ended.
            if (musics == null && sectionMusics == null) {
                LogGuard.filterLogEvent(
                        LogDef.LogType.RADIO.name(),
                        "RADIOID:" + requestId + "|RADIONA:" +
                                (radioName == null ? "" : radioName),
                        1);
                ServiceLevelTracker.getInstance().removeEvent(LogDef.LogType.RADIO.name(), Thread.currentThread().getId());
            } else {
                ServiceLevelTracker.getInstance().endEvent(LogDef.LogType.RADIO.name(), Thread.currentThread().getId());
            }

            // In section mode a null or empty list is reported to the callback as FAILURE, so
            // callback must be set whenever sectionMode is true.
            if (sectionMode) {
                if (sectionMusics != null && sectionMusics.size() > 0) {
                    OnlineRootInfo rootInfo = new OnlineRootInfo();
                    BaseOnlineSection section = new OnlineMusic();
                    section.setId(radioName);
                    section.addItems(sectionMusics);
                    rootInfo.addSection(section);
                    callback.onItems(QukuRequestState.SUCCESS, "请求成功",
                            rootInfo);
                } else {
                    callback.onItems(QukuRequestState.FAILURE,
                            "请求数据为空", null);
                }

                // Reading into a Boolean and checking for null avoids unboxing a missing value;
                // only an id marked true is cleared.
                Boolean state = sectionRequesting.get(requestId);
                if (state != null && state) {
                    sectionRequesting.remove(requestId);
                }
            } else {
                // Normal mode always reports back, even with null musics, so the in-flight mark in
                // requestingRadios is cleared after a failed fetch too.
                onRadioMusicsRequested(requestId, musics);
                KwLegacyLog.infoLegacy(TAG, "[run] run out. mRqstId = " + requestId);
            }
        }
    }

    /**
     * just request 5 songs
     */
    private void requestLimitedFreeRadios(final  int radioId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1453] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(radioId, this, 11625).isSupported) {
            return;
        }
        // Asks for five songs starting at offset 0. The callback passes the data on success and
        // null on failure, so onRadioMusicsRequested clears the in-flight mark either way.
        KwOpenApi.fetchLikeRadioMusic(0, 5, new DataCallback<List<Music>>() {
            @Override
            public void onResult(ApiResponse<List<Music>> response) {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1444] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(response, this, 11558).isSupported) {
                    return;
                }
                if (response.isOk()) {
                    onRadioMusicsRequested(radioId, response.getData());
                } else {
                    KwLogManager.infoPlain(TAG, "请求限免电台数据失败：" + response.getReason());
                    onRadioMusicsRequested(radioId, null);
                }
            }
        });
    }

    /* * * * * * * * * * * * * * * * * * * * * * public methods start * * * * * * * * * * * * * * * * * * * * * */

    // 注册监听器
    @Override
    public void init() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1454] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 11640).isSupported) {
            return;
        }
        // Without this attachment, played songs are never trimmed automatically; release must
        // detach this same listener instance.
        MessageDispatcher.getInstance().attach(MessageType.PLAY_CONTROL, playListener);
    }

    @Override
    public void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1455] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 11643).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().detach(MessageType.PLAY_CONTROL, playListener);
    }

    /* * * * * * * * * * * * * * * * * * * * * * public methods end * * * * * * * * * * * * * * * * * * * * * */

    /**
     * 处理电台入口
     *
     * @param id       电台ID
     * @param showName 电台显示名称
     * @param source   来源
     * @return 是否成功开始播放
     */
    @Override
    public boolean processRadioEntry(final int id, final String showName, final String source) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1450] >> 0 & 1) > 0) {
            // Unlike the other guards, this one returns the proxy's Boolean result as the method's
            // answer.
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{id, showName, source}, this, 11601);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Debug builds throw here, so in them none of the later steps run.
        if (DeviceUtils.isDebugBuild()) {
            throw new RuntimeException("此版本不支持电台播放");
        }
        // Stored before the name check, so even a rejected entry updates the source that
        // removePlayedRadios later uses.
        currentSource = source;
        if (TextUtils.isEmpty(showName)) {
            KwLegacyLog.warnLegacy(TAG, "[playRadio] showName is empty");
            return false;
        }
        KwLegacyLog.infoLegacy(TAG, "[playRadio] id = " + id + ", name = " + showName);

        // 重复点击电台应直接return
        MusicList nowPlayingList = PlayControlManager.getInstance().getCurrentList();
        // If the same radio is already playing, the list is not reset; only a top-up check runs,
        // and the entry counts as success.
        if (nowPlayingList != null
                && (ListType.LIST_RADIO == nowPlayingList.getType())
                && nowPlayingList.getRadioId() == id
                && PlayControlManager.getInstance().getStatus() == PlayProxy.Status.PLAYING) {
            KwLegacyLog.infoLegacy(TAG, "[playRadio] requested radio is playing already");
            // 对于已经在播放的条目，也应当检查剩余电台歌曲数量并且在必要的时候补充歌曲
            checkNowPlayingRadios(source);
            return true;
        }

        // The single shared radio list is fetched by type and loaded before its radio id is
        // compared.
        MusicList radioList = ListMgrProvider.getListMgr().getListByType(ListType.LIST_RADIO);
        if (radioList == null) {
            KwLegacyLog.errorLegacy(TAG, "[playRadio] get radio list failed");
            return false;
        }
        ListMgrProvider.getListMgr().loadList(radioList.getName());

        // Switching radios clears the old radio's songs from position 0 through its size before
        // the new id is set; a failed removal is logged, but the id is changed anyway.
        if (radioList.getRadioId() != id) {
            KwLegacyLog.infoLegacy(TAG, "[playRadio] reset radio list");
            if (radioList.size() > 0 &&
                    !ListMgrProvider.getListMgr().removeMusics(ListType.LIST_RADIO.getTypeName(), 0, radioList.size())) {
                KwLegacyLog.errorLegacy(TAG, "[playRadio] remove songs failed, size = " + radioList.size());
            }
            radioList.setRadioId(id);
        }

        // The display name is set on every entry, including when the radio id did not change.
        ListMgrProvider.getListMgr().setShowName(radioList.getName(), showName);  // 在线歌单名称

        // Playback starts before the network check. If the network is down, NETWORK_ERROR is
        // posted asynchronously to PLAY_CONTROL listeners and the method returns false without
        // starting a fetch.
        if (!PlayControlManager.getInstance().playList(radioList)) {
            KwLegacyLog.errorLegacy(TAG, "[playRadio] call playControl.playRadio failed");
            return false;
        }

        if (!NetworkStateUtil.isAvailable()) {
            MessageDispatcher.getInstance().asyncNotify(MessageType.PLAY_CONTROL, new MessageDispatcher.TypedListener<PlayEventListener>() {
                @Override
                public void call() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[1443] >> 7 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 11552).isSupported) {
                        return;
                    }
                    observer.onPlayFailed(PlayDelegate.ErrorCode.NETWORK_ERROR);
                }
            });
            return false;
        }

        // A freshly emptied list has fewer than three songs, so this check starts a fetch unless
        // one for the id is already in flight.
        checkNowPlayingRadios(source);
        return true;
    }

    /**
     * 检查正在播放的电台列表，并在必要的时候补充歌曲
     *
     * @param source 报表相关参数
     */
    public void checkNowPlayingRadios(String source) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1451] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(source, this, 11615).isSupported) {
            return;
        }
        MusicList nowPlayingList = PlayControlManager.getInstance().getCurrentList();
        if (nowPlayingList == null) {
            KwLegacyLog.infoLegacy(TAG, "[checkNowPlayingRadioMusics] nowPlayingList is null");
            return;
        }

        if (ListType.LIST_RADIO != nowPlayingList.getType()) {
            KwLegacyLog.infoLegacy(TAG, "[checkNowPlayingRadioMusics] is not playing radio");
            return;
        }

        int id = nowPlayingList.getRadioId();
        String name = nowPlayingList.getShowName();

        KwLegacyLog.infoLegacy(TAG, "[checkNowPlayingRadioMusics] nowPlayingList.size():" + nowPlayingList.size());
        boolean bNeedRequestMore = false;
        // Refill threshold: size 2 triggers a request, while size 3 returns without one.
        if (nowPlayingList.size() < 3) {
            bNeedRequestMore = true;
        }

        if (!bNeedRequestMore) {
            KwLegacyLog.infoLegacy(TAG, "[checkNowPlayingRadioMusics] fid = " + id
                    + ", bNeedRequestMore = " + bNeedRequestMore);
            return;
        }

        Boolean bRequesting = requestingRadios.get(id);
        if (bRequesting != null && bRequesting == true) {
            KwLegacyLog
                    .infoLegacy(
                            TAG,
                            "[checkNowPlayingRadioMusics] already has thread requesting musics for the radio");
            return;
        }

        // Marked before dispatch, so repeated play events cannot start a second fetch for this id
        // until onRadioMusicsRequested removes the mark.
        requestingRadios.put(id, true);

        // Radio id 999999 is served by requestLimitedFreeRadios instead of the request thread.
        if (id == 999999) {
            // 限免电台
            requestLimitedFreeRadios(id);
            return;
        }

        // The thread runs on the NET job pool with its defaults of 20 songs and sectionMode false.
        RequestMoreMusicsThread rt = new RequestMoreMusicsThread();
        rt.requestId = id;
        rt.radioName = name;
        rt.source = source;
        KwThreadPool.executeWithType(KwThreadPool.JobType.NET, rt);
    }

    public void onRadioMusicsRequested(final int radioId, final Collection<Music> musics) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1453] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{radioId, musics}, this, 11630).isSupported) {
            return;
        }
        // All list changes run inside a dispatcher task, so results from the pool thread or the
        // API callback are applied there rather than on the calling thread.
        MessageDispatcher.getInstance().asyncRun(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1446] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 11572).isSupported) {
                    return;
                }
                // A missing mark means no matching request is known, and the result is ignored.
                // Otherwise the mark is removed before any other check, so a later check can
                // request again.
                Boolean bRequesting = requestingRadios.get(radioId);
                if (bRequesting == null) {
                    KwLegacyLog.warnLegacy(TAG, "[onRequestMusicsFinish] cannot find the task");
                    return;
                }

                requestingRadios.remove(radioId);
                if (bRequesting == false) {
                    KwLegacyLog.warnLegacy(TAG, "[onRequestMusicsFinish] the task is already stopped");
                    return;
                }

                // Null or empty results end here; the mark is already cleared, so the next play
                // event retries.
                if (musics == null || musics.size() < 1) {
                    KwLegacyLog.infoLegacy(TAG, "[onRequestMusicsFinish] music list is empty");
                    return;
                }
                KwLegacyLog.infoLegacy(TAG, "[onRequestMusicsFinish] musics.size() = " + musics.size());

                MusicList nowPlayingList = PlayControlManager.getInstance().getCurrentList();
                boolean bNeedNotifyPlayCtrl = false;
                // Playback is restarted only when the current list is still this radio, was empty
                // before adding, and the player is stopped or only initialised. This covers a
                // radio whose list was started with no songs.
                if (nowPlayingList != null
                        && ListType.LIST_RADIO == nowPlayingList.getType()
                        && nowPlayingList.getRadioId() == radioId
                        && nowPlayingList.size() < 1
                        && (PlayControlManager.getInstance().getStatus() == PlayProxy.Status.STOP
                        || PlayControlManager.getInstance().getStatus() == PlayProxy.Status.INIT)) {
                    bNeedNotifyPlayCtrl = true;
                }

                // Null songs are skipped; each remaining song is appended to the radio list by its
                // type name.
                for (Music ms : musics) {
                    if (ms == null)
                        continue;

                    KwLegacyLog.verboseLegacy(
                            TAG,
                            StringUtils.format("歌曲名:%s 歌手:%s Rid:%s 时长:%s",
                                    ms.name,
                                    ms.artist,
                                    ms.rid,
                                    ms.duration));
                    ListMgrProvider.getListMgr().addMusic(ListType.LIST_RADIO.getTypeName(), ms);
                }
                KwLegacyLog.infoLegacy(TAG, "[onRequestMusicsFinish] bNeedNotifyPlayCtrl = " + bNeedNotifyPlayCtrl);
                if (bNeedNotifyPlayCtrl) {
                    // 向播控层补歌
                    if (nowPlayingList.size() > 0) {
                        PlayControlImpl playControl = (PlayControlImpl) ModuleProvider.getPlayQueue();
                        PlayControlManager.getInstance().playMusicListAt(nowPlayingList, 0);
                    }
                }
            }
        });
    }

    public void removePlayedRadios() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1454] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 11633).isSupported) {
            return;
        }
        // Refills first, using the source saved by processRadioEntry; the check itself ignores
        // lists that are not radio lists.
        checkNowPlayingRadios(currentSource);
        MusicList nowPlayingList = PlayControlManager.getInstance().getCurrentList();
        if (nowPlayingList == null || nowPlayingList.getType() != ListType.LIST_RADIO) {
            KwLegacyLog.infoLegacy(TAG, "[removePlayedRadios] is not playing radio");
            return;
        }
        // The play index is the number of songs before the current one, so removing that many from
        // position 0 leaves the current song first. Example: index 4 removes four songs, and index
        // 0 removes nothing.
        int nSelectIndex = PlayControlManager.getInstance().getPlayIndex();
        KwLegacyLog.infoLegacy(TAG, "[removePlayedRadios] should delete " + nSelectIndex + " radios");
        if (nSelectIndex > 0) {
            // A failing removal is logged and swallowed, so handling of the play event carries on.
            try {
                ListMgrProvider.getListMgr().removeMusics(ListType.LIST_RADIO.getTypeName(), 0, nSelectIndex);
            } catch (Exception e) {
                KwLogManager.errorWithCause(TAG, " m:removePlayedRadios ", e);
            }
        }
    }
}
