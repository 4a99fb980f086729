/*
 * Loads a song list page by page for a MusicListCallback view and keeps every loaded song in one
 * growing list. refresh either resets or advances a zero-based page counter, then calls the
 * subclass's createRequest. That request's callback passes each returned page to handleMusicList,
 * which shows error 3 for an empty page and otherwise tags the songs with the source type, appends
 * them and hands the page to the view. Each nested subclass supplies one data source (album,
 * artist, billboard or song list), and some also override the list origin saved by
 * savePrePlayListFrom. Most methods first test a bit in SwordSwitches.switches1 and return early
 * when SwordProxy reports that it handles the call.
 */
package cn.zenrevik.mvp.presenter;

import callbacks.MusicListCallback;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.PaySwitchUtil;
import cn.zenrevik.open.FiveOneVoiceApi;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.open.base.FetchSongLitMusicType;
import cn.zenrevik.open.base.SortArtistAlbumType;
import cn.zenrevik.statistics.SourceType;
import pay2.PaySwitchPayBarInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 播放列表界面Presenter
 */
public abstract class BaseMusicListPresenter extends BaseRequestPresenter<MusicListCallback> {
    private static final String TAG = "BaseMusicListPresenter";

    /**
     * Handle of the latest request started by refresh. Each refresh overwrites it, so onDestroy
     * can cancel only the most recent one.
     */
    private Cancelable currentRequest;
    /**
     * Every song appended across pages since the last refresh(true), which is the only place it is
     * cleared. It grows only while a view is attached (see appendMusicList). getMusicList returns
     * this same list, so callers see later appends.
     */
    private final List<Music> musicList = new ArrayList<>();
    /**
     * Zero-based page number passed to createRequest. It starts at 0, goes up with each load-more
     * and goes down with rollBackPage.
     */
    private int pageIndex = 0;

    /**
     * Fixed at 30 songs per request; nothing in this class changes it.
     */
    private int pageSize = 30;

    /**
     * Set by the screen through setSourceType and read by markSourceType; it stays null until
     * then.
     */
    private SourceType sourceType;

    /**
     * 分页加载
     *
     * @param isRefresh 是否是刷新
     */
    public void refresh(boolean isRefresh) {
        // When the switch bit is set and SwordProxy reports the call as supported, the proxy
        // handles it and the method body is skipped. The same guard, with its own bit and id,
        // opens most methods below.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[802] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(isRefresh, this, 6419).isSupported) {
            return;
        }
        super.showEmpty();
        // A refresh restarts at page 0 and drops the old songs, so pages from an earlier result
        // set never mix with new ones. Trace: refresh(true) sends page 0, then two refresh(false)
        // calls send pages 1 and 2.
        if (isRefresh) {
            pageIndex = 0;
            musicList.clear();
        } else {
            // The index advances before the request; the view calls rollBackPage when that page
            // fails, so the next load-more asks for it again.
            pageIndex++;
        }
        // The subclass starts the request and returns its handle. Results come back through that
        // subclass's callback into handleMusicList.
        currentRequest = createRequest(pageIndex, pageSize);
    }

    /**
     * 缓存中没有对应付费信息时，请求付费栏信息
     *
     * @param payId
     */
    public void requestPayBarInfo(String payId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[802] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(payId, this, 6417).isSupported) {
            return;
        }
        // Fetches only when the pay item for this id is not already cached; otherwise nothing
        // happens.
        if (PaySwitchUtil.getInstance().findPayItem(payId) == null) {
            // The static method reference keeps no reference to this presenter, and its result
            // goes only into the PaySwitchUtil cache.
            KwOpenApi.fetchPaySwitchPayBarInfo(payId, BaseMusicListPresenter::handlePayBarInfo);
        }
    }

    private static void handlePayBarInfo(ApiResponse<List<PaySwitchPayBarInfo>> response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[806] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(response, null, 6450).isSupported) {
            return;
        }
        // Only the first entry of a non-empty list is cached. A failed or empty response is only
        // logged, so a later call for the same id fetches again.
        if (response.isOk() && response.getData() != null && response.getData().size() > 0) {
            PaySwitchUtil.getInstance().addPayItem(response.getData().get(0));
        } else {
            KwLogManager.info(TAG, "fetchPaySwitchPayBarInfo error");
        }
    }

    public void savePrePlayListFrom() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[805] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6446).isSupported) {
            return;
        }
        // The base class stores an empty origin; subclasses that have an id override this to store
        // that id instead.
        ConfigManager2.putString("appconfig", "key_pre_play_list_from", "", true);
    }

    /**
     * Shared success path for the callback of every subclass.
     */
    private void handleMusicList(KwList<Music> response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[803] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 6426).isSupported) {
            return;
        }
        // An empty page is reported as error 3 and nothing is appended, so musicList keeps only
        // the songs it already had.
        if (response.getCount() == 0) {
            showError(3);
            return;
        }
        appendMusicList(response);
    }

    public void appendMusicList(KwList<Music> data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[803] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(data, this, 6430).isSupported) {
            return;
        }
        // With no view attached, the page is dropped entirely: it is neither tagged nor added to
        // musicList.
        if (getView() != null) {
            // A null page skips tagging and appending, but it still reaches the view as null.
            if (data != null) {
                List<Music> itmes = data.getItems();
                // Tagging happens before addAll, so musicList holds the same marked Music objects
                // that the view receives.
                markSourceType(itmes);
                musicList.addAll(itmes);
                data.setItems(itmes);
            }
            getView().onMusicListLoaded(data);
        }
    }

    /**
     * 设置来源类型
     *
     * @param sourceType
     */
    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[804] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6440).isSupported) {
            return;
        }
        // super.onDestroy runs first, then the latest refresh request is cancelled. Requests for
        // earlier pages are not tracked here.
        super.onDestroy();
        if (currentRequest != null) {
            currentRequest.cancel();
        }
    }

    /**
     * 创建请求
     *
     * @param pageIndex 分页索引
     * @param pageSize  分页大小
     */
    public abstract Cancelable createRequest(int pageIndex, int pageSize);

    /**
     * 设置sourceTyep
     *
     * @param songList
     */
    public void markSourceType(List<Music> songList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[804] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(songList, this, 6436).isSupported) {
            return;
        }
        // Base tagging is delegated to MusicOperationUtil with the current source type, which is
        // still null if setSourceType was never called.
        MusicOperationUtil.applyMusicSource(songList, getSourceType(), true);
    }

    public List<Music> getMusicList() {
        return musicList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void rollBackPage() {
        // Undoes one load-more step. Example: refresh(true) and then refresh(false) send page 1;
        // after a failure, rollBackPage returns the index to 0, and the next refresh(false) sends
        // page 1 again.
        pageIndex--;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    /**
     * 列表类型，默认为“播放列表”
     */
    public String getMusicListType() {
        byte[] switches1 = SwordSwitches.switches1;
        // Returns the fixed type MUSICLIST unless the proxy supplies a value. None of the nested
        // subclasses override it.
        if (switches1 != null && (switches1[1894] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15159);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "MUSICLIST";
    }

    /**
     * 专辑歌曲列表
     */
    public static class AlbumMusicPresenter extends BaseMusicListPresenter {
        private final AlbumInfo albumInfo;

        public AlbumMusicPresenter(AlbumInfo albumInfo) {
            this.albumInfo = albumInfo;
        }

        @Override
        public Cancelable createRequest(int pageIndex, int pageSize) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[798] >> 6 & 1) > 0) {
                // In the proxied form, the proxy's result is returned as the Cancelable in place
                // of a real fetch.
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{pageIndex, pageSize}, this, 6391);
                if (result.isSupported) {
                    return (Cancelable) result.result;
                }
            }
            // pageIndex and pageSize are not passed on, so each refresh or load-more issues the
            // same request for this album through FiveOneVoiceApi.
            return FiveOneVoiceApi.fetchVoiceMusic(albumInfo, this::handleResponse);
        }

        private void handleResponse(ApiResponse<KwList<Music>> response) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[800] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 6402).isSupported) {
                return;
            }
            // A successful response goes to the shared handleMusicList; any failure passes the
            // response's own code to showError.
            if (response.isOk()) {
                super.handleMusicList(response.getData());
            } else {
                showError(response.getCode());
            }
        }

        @Override
        public void savePrePlayListFrom() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[799] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 6396).isSupported) {
                return;
            }
            // Stores the album id as text, or an empty string when no album was given.
            ConfigManager2.putString("appconfig", "key_pre_play_list_from",
                    albumInfo == null ? "" : (albumInfo.getId() + ""), true);
        }
    }

    /**
     * 专辑分页歌曲
     */
    public static class AlbumPagedPresenter extends BaseMusicListPresenter {
        private final AlbumInfo albumInfo;

        public AlbumPagedPresenter(AlbumInfo albumInfo) {
            this.albumInfo = albumInfo;
        }

        @Override
        public Cancelable createRequest(int pageIndex, int pageSize) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[796] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{pageIndex, pageSize}, this, 6372);
                if (result.isSupported) {
                    return (Cancelable) result.result;
                }
            }
            // Unlike AlbumMusicPresenter, this passes the page index and size, so each load-more
            // asks for the next page.
            return KwOpenApi.fetchAlbumMusic(albumInfo, pageIndex, pageSize, this::handleResponse);
        }

        private void handleResponse(ApiResponse<KwList<Music>> response) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[797] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 6382).isSupported) {
                return;
            }
            // Same success and failure split as AlbumMusicPresenter.
            if (response.isOk()) {
                super.handleMusicList(response.getData());
            } else {
                showError(response.getCode());
            }
        }

        @Override
        public void savePrePlayListFrom() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[797] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 6378).isSupported) {
                return;
            }
            // Same origin value as AlbumMusicPresenter: the album id, or an empty string for a
            // null album.
            ConfigManager2.putString("appconfig", "key_pre_play_list_from",
                    albumInfo != null ? ("" + albumInfo.getId()) : "", true);
        }
    }

    /**
     * 歌手的分页歌曲
     */
    public static class ArtistMusicPresenter extends BaseMusicListPresenter {
        private final ArtistInfo artistInfo;

        public ArtistMusicPresenter(ArtistInfo artistInfo) {
            this.artistInfo = artistInfo;
        }

        @Override
        public Cancelable createRequest(int pageIndex, int pageSize) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[798] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{pageIndex, pageSize}, this, 6388);
                if (result.isSupported) {
                    return (Cancelable) result.result;
                }
            }
            // Artist songs are requested sorted by SortArtistAlbumType.Hot. There is no origin
            // override, so savePrePlayListFrom stores the base empty string.
            return KwOpenApi.fetchArtistMusic(artistInfo, SortArtistAlbumType.Hot,
                    pageIndex, pageSize, this::handleResponse);
        }

        private void handleResponse(ApiResponse<KwList<Music>> response) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[799] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 6394).isSupported) {
                return;
            }
            if (response.isOk()) {
                super.handleMusicList(response.getData());
            } else {
                showError(response.getCode());
            }
        }
    }

    /**
     * 获取排行榜的列表
     *
     * @see BillboardInfo
     */
    public static class BillboardMusicPresenter extends BaseMusicListPresenter {
        private final BillboardInfo billboardInfo;

        public BillboardMusicPresenter(BillboardInfo billboardInfo) {
            this.billboardInfo = billboardInfo;
        }

        @Override
        public Cancelable createRequest(int pageIndex, int pageSize) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[798] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{pageIndex, pageSize}, this, 6390);
                if (result.isSupported) {
                    return (Cancelable) result.result;
                }
            }
            // Requests by billboard id, so billboardInfo must be non-null here. This class also
            // keeps the base empty origin.
            return KwOpenApi.fetchBandListInfo(billboardInfo.getId(),
                    pageIndex, pageSize, this::handleResponse);
        }

        private void handleResponse(ApiResponse<KwList<Music>> response) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[799] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 6395).isSupported) {
                return;
            }
            if (response.isOk()) {
                super.handleMusicList(response.getData());
            } else {
                showError(response.getCode());
            }
        }
    }

    /**
     * 歌单歌曲列表
     *
     * @see SongListInfo
     */
    public static class SongListMusicPresenter extends BaseMusicListPresenter {
        private final SongListInfo songListInfo;

        public SongListMusicPresenter(SongListInfo songListInfo) {
            this.songListInfo = songListInfo;
        }

        @Override
        public Cancelable createRequest(int pageIndex, int pageSize) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[799] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{pageIndex, pageSize}, this, 6398);
                if (result.isSupported) {
                    return (Cancelable) result.result;
                }
            }
            // Fetches the song list with FetchSongLitMusicType.Filter. songListInfo must be
            // non-null here, although savePrePlayListFrom accepts null.
            return KwOpenApi.fetchMusicBySongListId(songListInfo.getId(),
                    pageIndex, pageSize, FetchSongLitMusicType.Filter, this::handleResponse);
        }

        private void handleResponse(ApiResponse<KwList<Music>> response) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[800] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 6408).isSupported) {
                return;
            }
            if (response.isOk()) {
                super.handleMusicList(response.getData());
            } else {
                showError(response.getCode());
            }
        }

        @Override
        public void savePrePlayListFrom() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[800] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 6403).isSupported) {
                return;
            }
            // Stores the song list id as text, or an empty string when songListInfo is null.
            ConfigManager2.putString("appconfig", "key_pre_play_list_from",
                    songListInfo == null ? "" : (songListInfo.getId() + ""), true);
        }
    }


    /**
     * 歌单歌曲列表，歌曲来源路径由sourceType生成
     *
     * @see SongListInfo
     */
    public static class SongListFilterPresenter extends BaseMusicListPresenter {
        private final SongListInfo songListInfo;

        public SongListFilterPresenter(SongListInfo songListInfo) {
            this.songListInfo = songListInfo;
        }

        @Override
        public Cancelable createRequest(int pageIndex, int pageSize) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[799] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{pageIndex, pageSize}, this, 6400);
                if (result.isSupported) {
                    return (Cancelable) result.result;
                }
            }
            // Same request as SongListMusicPresenter; this class differs only in how
            // markSourceType tags the songs.
            return KwOpenApi.fetchMusicBySongListId(songListInfo.getId(),
                    pageIndex, pageSize, FetchSongLitMusicType.Filter, this::handleResponse);
        }

        private void handleResponse(ApiResponse<KwList<Music>> response) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[801] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 6415).isSupported) {
                return;
            }
            if (response.isOk()) {
                super.handleMusicList(response.getData());
            } else {
                showError(response.getCode());
            }
        }

        @Override
        public void savePrePlayListFrom() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[801] >> 0 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 6409).isSupported) {
                return;
            }
            ConfigManager2.putString("appconfig", "key_pre_play_list_from",
                    songListInfo == null ? "" : (songListInfo.getId() + ""), true);
        }


        @Override
        public void markSourceType(List<Music> songList) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[800] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(songList, this, 6405).isSupported) {
                return;
            }
            // Replaces the base tagging entirely, so MusicOperationUtil is not called for this
            // presenter. A null or empty list is left untouched.
            if (songList != null && songList.size() > 0) {
                // The path is built once, from a SourceType rooted at the current source type, and
                // shared by every song in the page.
                SourceType type = SourceType.makeSourceTypeWithRoot(getSourceType());
                String psrc = type.generatePath();
                for (Music music : songList) {
                    // Null entries are skipped; every other song gets the same path in both psrc
                    // and albumArtist.
                    if (music != null) {
                        music.psrc = psrc;
                        music.albumArtist = psrc;
                    }
                }
            }
        }
    }


}
