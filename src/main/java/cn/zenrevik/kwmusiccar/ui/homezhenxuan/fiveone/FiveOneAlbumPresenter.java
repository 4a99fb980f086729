/*
 * Loads album categories and the tracks of a single album for the view, and turns each network
 * reply into a view call. loadAlbums shows the empty state, then starts the album fetch; its reply
 * is filtered down to albums carrying a fixed tag before showAlbums. loadMusics fetches one
 * album's tracks and stamps each track with the caller's source before showMusics. Both requests
 * are stored so onDestroy can cancel any still pending.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.fiveone;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.FiveOneAlbumInfo;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.open.FiveOneVoiceApi;

import java.util.ArrayList;
import java.util.List;

class FiveOneAlbumPresenter extends BaseRequestPresenter<FiveOneAlbumView> {
    /**
     * Request handles kept only so onDestroy can cancel them.
     */
    private Cancelable albumsCall;
    private Cancelable musicsCall;



    // 处理分类数据
    private void handleAlbums(ApiResponse<KwList<AlbumInfo>> response) {
        // An empty reply is reported as error code 3, the same code handleMusics uses for no
        // tracks.
        KwList<AlbumInfo> items = response.getData();
        if (items.size() == 0) {
            showError(3);
            return;
        }
        // 是否需要过滤tags
        String filterTags = "\u7cbe\u9009";
        // A literal ALL would skip filtering; otherwise the string is a list of tags separated by
        // |.
        if ("ALL".equals(filterTags)) {
            showAlbums(items);
            return;
        }
        // 过滤数据
        String[] tags = filterTags.split("\\|");
        List<AlbumInfo> albums = new ArrayList<>();
        for (AlbumInfo album : items.getItems()) {
            // Items that are not FiveOneAlbumInfo carry no tag and are dropped.
            if (album instanceof FiveOneAlbumInfo) {
                String albumTag = ((FiveOneAlbumInfo) album).getTag().trim();
                for (String tag : tags) {
                    // There is no break, so an album matching two entries, as with a repeated tag
                    // in the string, is added twice.
                    if (tag.trim().equals(albumTag)) {
                        albums.add(album);
                    }
                }
            }
        }
        // The filtered list replaces the items inside the same KwList, so the list's other fields
        // travel on unchanged.
        items.setItems(albums);
        showAlbums(items);
    }

    // 处理某个分类数据
    private void handleMusics(ApiResponse<KwList<Music>> response
            , AlbumInfo album, String source) {
        KwList<Music> items = response.getData();
        // No tracks means error 3 and no call to showMusics.
        if (items.getCount() == 0) {
            if (getView() != null) {
                getView().showError(3);
            }
            return;
        }
        List<Music> musics = new ArrayList<>();
        List<Music> datas = items.getItems();
        Music music;
        for (int i = 0; i < datas.size(); i++) {
            music = datas.get(i);
            // The received Music objects are changed in place: psrc and albumArtist both become
            // the source passed to loadMusics.
            music.psrc = source;
            music.albumArtist = source;
            musics.add(music);
        }
        items.setItems(musics);
        if (getView() != null) {
            getView().showMusics(items, album);
        }
    }



    /****************************************************************************
     *                                处理网络异步请求
     ****************************************************************************/
    private void onAlbumsResponse(ApiResponse response) {
        // Only code 0 counts as success; any other code reaches the view unchanged.
        if (response.getCode() == 0) {
            handleAlbums(response);
        } else {
            showError(response.getCode());
        }
    }

    private void onMusicsResponse(AlbumInfo album, String source, ApiResponse response) {
        if (response.isOk()) {
            handleMusics(response, album, source);
        } else {
            if (getView() != null) {
                // Music errors go through mapErrorCode before reaching the view, unlike album
                // errors.
                int code = mapErrorCode(response.getCode());
                getView().showError(code);
            }
        }
    }

    /****************************************************************************
     *                                公开方法
     ****************************************************************************/


    // 显示/加载分类
    public void showAlbums(KwList<AlbumInfo> albums) {
        // The view can be detached by the time a reply arrives, so a null view drops the result.
        if (getView() != null) {
            getView().showAlbums(albums);
        }
    }

    @Override
    public void onDestroy() {
        // Fields are nulled after cancelling so a second onDestroy does not cancel again.
        super.onDestroy();
        if (albumsCall != null) {
            albumsCall.cancel();
            albumsCall = null;
        }
        if (musicsCall != null) {
            musicsCall.cancel();
            musicsCall = null;
        }
    }

    /**
     * 请求5.1分类数据
     */
    public void loadAlbums() {

        // The empty state is shown before the request starts, so the screen is cleared while the
        // reply is pending.
        super.showEmpty();

        // The handle is stored so onDestroy can cancel the request.
        albumsCall = FiveOneVoiceApi.fetchVoiceAlbums(response -> onAlbumsResponse(response));
    }

    /**
     * 请求某个分类下的音乐数据
     */
    public void loadMusics(AlbumInfo album, String source) {

        // Each call replaces the stored handle, so onDestroy cancels only the latest music
        // request.
        musicsCall = FiveOneVoiceApi.fetchVoiceMusic(album, response -> onMusicsResponse(album, source, response));
    }
}
