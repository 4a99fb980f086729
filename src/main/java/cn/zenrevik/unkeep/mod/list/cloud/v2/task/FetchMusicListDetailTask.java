/*
 * Downloads all songs of one cloud music list in pages of 100 and replaces the songs of the local
 * list with the same title. run calls fetchPage, which sends one page request with this task as
 * the callback. handleResult appends each page and asks for the next while more remain. After the
 * last page it clears the local list's pending flag and writes the collected songs into it.
 */
package cn.zenrevik.unkeep.mod.list.cloud.v2.task;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.mod.list.cloud.bean.CloudMusicList;
import cn.zenrevik.unkeep.mod.list.MusicListInner;
import cn.zenrevik.unkeep.mod.list.MusicListManagerImpl;

import cloudfetch.CloudSongFetcher;
import app.list.ListMgrProvider;

import java.util.ArrayList;
import java.util.List;

public class FetchMusicListDetailTask extends BaseCloudTask<KwList<Music>> {
    private static final String TAG = "FetchMusicListDetailTask";

    private CloudMusicList cloudMusicList;
    /**
     * Zero-based page index, advanced only in handleResult. run resets neither page nor
     * loadedMusics, so running the same instance again continues from the last page and keeps the
     * earlier songs.
     */
    private int page = 0;
    private int pageSize = 100;
    private List<Music> loadedMusics = new ArrayList<>();


    public FetchMusicListDetailTask(long userId) {
        super(userId);
    }

    @Override
    public void run() {
        fetchPage();
    }

    private void fetchPage() {
        // When the isVip check fails or no list was set, nothing is requested and no result is
        // reported.
        if (checkLoggedIn(TAG, "用户未登录，获取用户歌单歌曲不执行") && cloudMusicList != null) {
            KwLogManager.infoPlain(TAG, StringUtils.format("cloudMusicListName:%s 开始获取  page:%s count:%s", cloudMusicList.getTitle(), page, pageSize));
            if (isInactive()) {
                KwLogManager.infoPlain(TAG, "登录用户改变或者用户取消，操作抛弃1");
                return;
            }
            KwLogManager.warn(TAG, cloudMusicList.getTitle() + "   id:" + cloudMusicList.getListId());
            CloudSongFetcher.fetchSongs( cloudMusicList, page, pageSize, this);
        }
    }

    @Override
    public void handleResult(ApiResponse<KwList<Music>> response) {
        // Responses that arrive after a cancel or user change are dropped here, so no further page
        // is requested and the local list is left unchanged.
        if (isInactive()) {
            KwLogManager.infoPlain(TAG, "登录用户改变或者用户取消，操作抛弃2");
            return;
        }
        KwList<Music> resultList = response.getData();
        KwLogManager.warn(TAG, cloudMusicList.getTitle() + "   spage:" + page +" result：" + response);
        // A failed response or missing data ends paging without touching the local list, which
        // keeps its pending flag.
        if (response.isOk() && resultList != null) {
            if (resultList.size() > 0) {
                loadedMusics.addAll(resultList.getItems());
            }
            // Keeps paging while the collected songs are fewer than the server's total: with a
            // count of 250, pages 0, 1 and 2 are fetched. An empty page stops at once.
            if (resultList.size() > 0 && loadedMusics.size() < resultList.getCount()) {
                page++;
                fetchPage();
            } else {
                KwLogManager.infoPlain(TAG, cloudMusicList.getTitle() + " musics: " + loadedMusics.size());
                MusicListInner longMusicList = (MusicListInner) ListMgrProvider.getListMgr().getListByName(cloudMusicList.getTitle());
                // The local list is looked up by title, not by cloud id. Its old songs are removed
                // before the collected ones are inserted, so it ends up matching the cloud list
                // instead of merging with it.
                if (longMusicList != null) {
                    longMusicList.setPending(false);
                    ((MusicListManagerImpl)ListMgrProvider.getListMgr()).removeAllMusic(cloudMusicList.getTitle(), false);
                    ((MusicListManagerImpl)ListMgrProvider.getListMgr()).insertMusicsInternal(cloudMusicList.getTitle(), loadedMusics, false);
                } else {
                    KwLogManager.warn(TAG, cloudMusicList.getTitle() + cloudMusicList.getTitle() + " 被删除了，不处理");
                }
            }
        }
    }

    public CloudMusicList getMusicList() {
        return cloudMusicList;
    }

    public void setMusicList(CloudMusicList musicList) {
        this.cloudMusicList = musicList;
    }
}
