/*
 * Loads the content blocks of this section and sends each result to ZhenxuanView: Hi-Res zones,
 * VIP song lists and their tracks, a tag-filtered album list with its tracks, album and song-list
 * songs, and vinyl albums. Most request methods show a loading state, start an asynchronous fetch
 * and store the returned Cancelable. The callback runs a handler that returns early if the view is
 * gone, then calls the matching data method or an error method. onDestroy cancels the stored
 * fetches. Every method, including the anonymous callbacks, can be taken over by SwordProxy when
 * its bit in SwordSwitches.switches1 is set.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.VipSongListInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.FiveOneAlbumInfo;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.FiveOneVoiceApi;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.VinylAlbumListCallback;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.open.base.FetchSongLitMusicType;
import cn.zenrevik.statistics.SourceType;

import app.vinyl2.AlbumInfoProvider;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class ZhenxuanPresenter extends BaseRequestPresenter<ZhenxuanView> {

    /**
     * Gets an entry for every fetch except the vinyl one, and is emptied only in onDestroy.
     */
    private List<Cancelable> pendingRequests = new ArrayList<>();

    /**
     * Code 0 counts as success. A null or empty list is still reported as an error with
     * mapErrorCode(3), and any other code is mapped and reported through showTrackError.
     */
    private void handleHiResZoneResult(ApiResponse response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[498] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(response, this, 3987).isSupported) {
            return;
        }
        // Responses arrive after the request, possibly once the view has detached. Returning here
        // keeps the calls below off a null view.
        if (getView() == null) return;
        if (response.getCode() == 0) {
            List<HiResZone> hiResZones = (List<HiResZone>) response.getData();
            if (hiResZones == null || hiResZones.size() == 0) {
                // 无数据
                getView().showTrackError(mapErrorCode(3));
            } else {
                getView().showHiResZones(hiResZones);
            }
        } else {
            // 出错
            getView().showTrackError(mapErrorCode(response.getCode()));
        }
    }

    /**
     * Code 0 with no items goes to showSongListError(mapErrorCode(3)). Otherwise the whole KwList
     * is passed to showVipSongLists.
     */
    private void handleSongListResult(ApiResponse response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[497] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(response, this, 3984).isSupported) {
            return;
        }
        if (getView() == null) return;
        if (response.getCode() == 0) {
            KwList songListList = (KwList) response.getData();
            if (songListList.size() == 0) {
                // 无数据
                getView().showSongListError(mapErrorCode(3));
            } else {
                getView().showVipSongLists(songListList);
            }
        } else {
            // 出错
            getView().showSongListError(mapErrorCode(response.getCode()));
        }
    }

    /**
     * Uses isOk() rather than the raw code. An empty or null list reports a plain 3, not passed
     * through mapErrorCode. A non-empty list is tagged with sourceType and shown under albumId.
     */
    private void handleAlbumSongsResult(SourceType type, long albumId, ApiResponse response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[495] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{type, albumId, response}, this, 3968).isSupported) {
            return;
        }
        if (getView() == null) return;
        if (response.isOk()) { //成功
            KwList list = (KwList) response.getData();
            if (list == null || list.size() == 0) { //没有数据
                getView().showSongError(3);
            } else {
                // Tags the songs before showSongs, so the view receives songs already marked with
                // sourceType.
                MusicOperationUtil.applyMusicSource((List<Music>)list.getItems(), type, true);
                getView().showSongs((List<Music>)list.getItems(), albumId);
            }
        } else {
            getView().showSongError(mapErrorCode(response.getCode()));
        }
    }

    private void handleAlbumListResult(ApiResponse response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[498] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(response, this, 3992).isSupported) {
            return;
        }
        if (getView() == null) return;
        if (response.getCode() == 0) {
            KwList<AlbumInfo> list = (KwList<AlbumInfo>) response.getData();
            if (list.size() == 0) {
                // 无数据
                getView().showAlbumListError(mapErrorCode(3));
            } else {
                // When target equals "ALL", every album is shown in shuffled order. Otherwise
                // target is read as tags separated by '|'.
                String target = "\u7cbe\u9009";
                if ("ALL".equals(target)) {
                    if (getView() != null) {
                        Collections.shuffle(list.getItems());
                        getView().showAlbums(list);
                    }
                } else {
                    // 只保留标签匹配的专辑
                    List<AlbumInfo> pendingDisplayItems = new ArrayList<>();
                    // The pipe is escaped because split takes a regex, in which a bare | means
                    // alternation. For example, "a|b" gives ["a","b"], and an album tagged " b "
                    // trims to "b" and is kept. An album that is not a FiveOneAlbumInfo is always
                    // dropped.
                    final String[] splitTags = target.split("\\|");
                    List<AlbumInfo> albumInfoList = list.getItems();
                    for (AlbumInfo albumInfo : albumInfoList) {
                        if (albumInfo instanceof FiveOneAlbumInfo) {
                            String tag = ((FiveOneAlbumInfo) albumInfo).getTag().trim();
                            for (String splitTag : splitTags) {
                                if (splitTag.trim().equals(tag)) {
                                    pendingDisplayItems.add(albumInfo);
                                }
                            }
                        }
                    }
                    // The filtered list replaces the response items. An empty result after
                    // filtering still goes to showAlbums, not to the error method.
                    Collections.shuffle(pendingDisplayItems);
                    list.setItems(pendingDisplayItems);
                    if (getView() != null) {
                        getView().showAlbums(list);
                    }
                }
            }
        } else {
            if (getView() != null) {
                getView().showAlbumListError(mapErrorCode(response.getCode()));
            }
        }
    }

    /**
     * Writes psrc into both psrc and albumArtist of every returned Music, modifying the response
     * objects in place. It then shows the songs under albumInfo.getId(). A count of 0 reports a
     * plain 3, and a failed response reports its mapped code.
     */
    private void handleTracksResult(String psrc, AlbumInfo albumInfo, ApiResponse response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[497] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{psrc, albumInfo, response}, this, 3977).isSupported) {
            return;
        }
        if (getView() == null) return;
        if (response.isOk()) { //成功
            KwList<Music> list = (KwList<Music>) response.getData();
            if (list.getCount() == 0) { //没有数据
                if (getView() != null) {
                    getView().showSongError(3);
                }
            } else {
                // A fresh list is filled and set back on the KwList, so list.getItems() passed to
                // showSongs is that new list.
                List<Music> musicList = new ArrayList<>();
                List<Music> musics = list.getItems();
                for (int i = 0; i < musics.size(); i++) {
                    Music music = musics.get(i);
                    music.psrc = psrc;
                    music.albumArtist = psrc;
                    musicList.add(music);
                }
                list.setItems(musicList);
                if (getView() != null) {
                    getView().showSongs(list.getItems(), albumInfo.getId());
                }
            }
        } else if (getView() != null) {
            int code = mapErrorCode(response.getCode());
            getView().showSongError(code);
        }
    }

    /**
     * 获取歌曲
     *
     * @param sourceType 用于标记歌曲来源
     */
    public void requestAlbumSongs(long albumId, int offset, SourceType sourceType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[494] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{albumId, offset, sourceType}, this, 3959).isSupported) {
            return;
        }
        // fetchAlbumMusic takes an AlbumInfo, so a bare one carrying only the id is built. No
        // loading state is shown, and sourceType and albumId are captured for
        // handleAlbumSongsResult.
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setAlbumId(albumId);
        Cancelable cancelable = KwOpenApi.fetchAlbumMusic(albumInfo, offset, 30, response -> handleAlbumSongsResult(sourceType, albumId, response));
        pendingRequests.add(cancelable);
    }

    /**
     * 获取五一专辑
     */
    public void requestAlbumList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[491] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 3932).isSupported) {
            return;
        }
        // Without a view, nothing is fetched or tracked.
        if (getView() == null) return;
        getView().showAlbumLoading();
        Cancelable cancelable = FiveOneVoiceApi.fetchVoiceAlbums(response -> handleAlbumListResult(response));
        pendingRequests.add(cancelable);
    }

    /**
     * 获取专辑歌曲
     *
     * @param albumInfo 专辑信息
     */
    public void requestAlbumTracks(AlbumInfo albumInfo, String psrc) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[493] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{albumInfo, psrc}, this, 3946).isSupported) {
            return;
        }
        // Needs no view check before fetching, because handleTracksResult checks the view when the
        // response arrives.
        Cancelable cancelable = FiveOneVoiceApi.fetchVoiceMusic(albumInfo, response -> handleTracksResult(psrc, albumInfo, response));
        pendingRequests.add(cancelable);
    }

    /**
     * 获取Hi-Res专区数据
     */
    public void requestHiResZones() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[491] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 3936).isSupported) {
            return;
        }
        if (getView() == null) return;
        getView().showLoading();
        Cancelable cancelable = KwOpenApi.fetchHiResZone(response -> handleHiResZoneResult(response));
        pendingRequests.add(cancelable);
    }

    /**
     * 获取歌单歌曲
     *
     * @param songsListId 歌单Id
     * @param offset      偏移值
     */
    public void requestSongs(long songsListId, int offset, SourceType sourceType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[494] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songsListId, offset, sourceType}, this, 3955).isSupported) {
            return;
        }
        // Requests with FetchSongLitMusicType.Filter and a fixed 30. The callback follows
        // handleAlbumSongsResult: empty or null reports a plain 3, otherwise the songs are tagged
        // with sourceType and shown under songsListId.
        Cancelable cancelable = KwOpenApi.fetchMusicBySongListId(songsListId, offset, 30, FetchSongLitMusicType.Filter, new DataCallback<KwList<Music>>() {
            @Override
            public void onResult(ApiResponse<KwList<Music>> response) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[489] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(response, this, 3918).isSupported) {
                    return;
                }
                if (getView() == null) return;
                if (response.isOk()) { //成功
                    KwList<Music> list = response.getData();
                    if (list == null || list.size() == 0) { //没有数据
                        getView().showSongError(3);
                    } else {
                        MusicOperationUtil.applyMusicSource(list.getItems(), sourceType, true);
                        getView().showSongs(list.getItems(), songsListId);
                    }
                } else {
                    getView().showSongError(mapErrorCode(response.getCode()));
                }
            }
        });
        pendingRequests.add(cancelable);
    }

    /**
     * The callback can report LOADING more than once, and each report shows the loading state
     * again. SUCCESS with data shuffles and shows it, SUCCESS with an empty list reports
     * mapErrorCode(3), and any other state is converted with toErrorCode. Nothing from this fetch
     * enters pendingRequests, so the view check in the callback is what keeps a late result away
     * from a detached view.
     */
    public void requestVinylAlbums() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[491] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 3930).isSupported) {
            return;
        }
        if (getView() == null) return;
        getView().showVinylLoading();
        AlbumInfoProvider.fetchAlbumInfo(new VinylAlbumListCallback() {
            @Override
            public void onAlbumList(QukuRequestState state, String msg, List<VinylAlbumInfo> data) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[486] >> 5 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{state, msg, data}, this, 3894).isSupported) {
                    return;
                }
                if (getView() == null) return;
                switch (state) {
                    case LOADING:
                        getView().showVinylLoading();
                        break;
                    case SUCCESS: //成功
                        if (data.size() == 0) {
                            getView().showVinylError(mapErrorCode(3));
                        } else {
                            // Shuffles the provider's list in place and hands that same list to
                            // the view.
                            Collections.shuffle(data);
                            List<VinylAlbumInfo> vinylAlbums = data;
                            getView().showVinylAlbums(vinylAlbums);
                        }
                        break;
                    default:
                        getView().showVinylError(toErrorCode(state));
                        break;
                }
            }
        });
    }

    /**
     * 获取VIP歌单
     */
    public void requestVipSongLists() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[492] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 3941).isSupported) {
            return;
        }
        if (getView() == null) return;
        // The loading state is shown before the fetch, so the view has a state until
        // handleSongListResult runs.
        getView().showSongListLoading();
        Cancelable cancelable = KwOpenApi.fetchVipSongList(101L, 0, 30, response -> handleSongListResult(response));
        pendingRequests.add(cancelable);
    }

    /**
     * 获取VIP歌单音乐
     *
     * @param songListInfo 歌单信息
     */
    public void requestVipSongTracks(VipSongListInfo songListInfo, int pn, String pSrc) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[493] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songListInfo, pn, pSrc}, this, 3951).isSupported) {
            return;
        }
        // Fetches page pn of the list with a fixed 30. The callback stamps pSrc into psrc and
        // albumArtist the same way handleTracksResult does, then shows the songs under
        // songListInfo.getSongListId().
        Cancelable cancelable = KwOpenApi.fetchMusicBySongListId(songListInfo.getSongListId(), pn, 30, FetchSongLitMusicType.Filter, new DataCallback<KwList<Music>>() {
            @Override
            public void onResult(ApiResponse<KwList<Music>> response) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[487] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(response, this, 3899).isSupported) {
                    return;
                }
                if (getView() == null) return;
                if (response.isOk()) { //成功
                    KwList<Music> list = response.getData();
                    if (list.getCount() == 0) { //没有数据
                        if (getView() != null) {
                            getView().showSongError(3);
                        }
                    } else {
                        List<Music> musicList = new ArrayList<Music>();
                        List<Music> musics = list.getItems();
                        for (int i = 0; i < musics.size(); i++) {
                            Music music = musics.get(i);
                            music.psrc = pSrc;
                            music.albumArtist = pSrc;
                            musicList.add(music);
                        }
                        list.setItems(musicList);
                        if (getView() != null) {
                            getView().showSongs(list.getItems(), songListInfo.getSongListId());
                        }
                    }
                } else {
                    if (getView() != null) {
                        int code = mapErrorCode(response.getCode());
                        getView().showSongError(code);
                    }
                }
            }
        });
        pendingRequests.add(cancelable);
    }


    /**
     * Runs super.onDestroy() first, then cancels and removes each non-null entry. A null entry is
     * skipped and stays in the list.
     */
    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[495] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 3963).isSupported) {
            return;
        }
        super.onDestroy();
        // Removes through the iterator, because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<Cancelable> iterator = pendingRequests.iterator();
        while (iterator.hasNext()) {
            Cancelable cancelable = iterator.next();
            if (cancelable != null) {
                cancelable.cancel();
                iterator.remove();
            }
        }
    }
}
