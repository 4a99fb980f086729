package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.CollectStatusType;
import cn.zenrevik.open.base.Cancelable;

import callbacks.AlbumDetailCallback;
import pay2.AlbumInfo2;
import pay2.AlbumPayInfo;
import util.StringDecoder;

import java.util.List;

public class AlbumDetailPresenter extends BaseRequestPresenter<AlbumDetailCallback> {

    private Cancelable albumRequest;
    private Cancelable trackRequest;
    private Cancelable collectRequest;
    private Cancelable favoriteRequest;

    // 两个请求都返回后才展示详情
    private int loadedCount = 0;
    private boolean success = true;

    int errorCode;
    private AlbumPayInfo albumDetail;
    private List<AlbumInfo> albums;

    public AlbumDetailPresenter() {
        StringDecoder.decode("", "");
    }

    public void loadAlbumData(AlbumInfo album) {
        super.showEmpty();
        loadedCount = 0;
        success = true;
        KwOpenApi.fetchAlbumPayInfo(album, new DataCallback<AlbumPayInfo>() {
            @Override
            public void onResult(ApiResponse<AlbumPayInfo> response) {
                loadedCount++;
                if (response.getData() != null) {
                    albumDetail = response.getData();
                } else {
                    errorCode = response.getCode();
                    success = false;
                }
                tryShowDetail(albums, albumDetail);
            }
        });
        KwOpenApi.fetchAllPayAlbum(new DataCallback<List<AlbumInfo>>() {
            @Override
            public void onResult(ApiResponse<List<AlbumInfo>> response) {
                loadedCount++;
                if (response != null) {
                    albums = response.getData();
                    if (!response.isOk()) {
                        errorCode = response.getCode();
                        success = false;
                    }
                } else {
                    success = false;
                }
                tryShowDetail(albums, albumDetail);
            }
        });
    }

    public void loadAlbumDetail(AlbumInfo album) {
        KwOpenApi.fetchMoreAlbumInfoNew(album.getId(), new DataCallback<AlbumInfo>() {
            @Override
            public void onResult(ApiResponse<AlbumInfo> response) {
                if (response.getData() != null) {
                    if (getView() != null) {
                        response.getData().setId(String.valueOf(album.getId()));
                        getView().onAlbumInfo(response.getData());
                    }
                } else {
                    if (getView() != null) {
                        getView().onPageChanged(response.getCode());
                    }
                }
            }
        });
    }

    public void loadCollectStatus(AlbumInfo album) {
        collectRequest = KwOpenApi.fetchCollectStatus(CollectStatusType.Album, album.getId(), new DataCallback<AlbumInfo2>() {
            @Override
            public void onResult(ApiResponse<AlbumInfo2> response) {
                if (getView() != null && response != null && response.getData() != null) {
                    getView().onTagsLoaded(response.getData());
                }
            }
        });
    }

    private void tryShowDetail(List<AlbumInfo> albumList, AlbumPayInfo albumDetail) {
        if (loadedCount < 2) {
            return;
        }

        if (success) {
            if (getView() != null) {
                getView().onAlbumListLoaded(albumDetail, albumList);
            }
        } else {
            if (getView() != null) {
                getView().onCountChanged(errorCode);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (albumRequest != null) {
            albumRequest.cancel();
        }
        if (trackRequest != null) {
            trackRequest.cancel();
        }
        if (collectRequest != null) {
            collectRequest.cancel();
        }
        if (favoriteRequest != null) {
            favoriteRequest.cancel();
        }
    }

    public void updateFavoriteState(AlbumInfo album, int state) {
        favoriteRequest = KwOpenApi.collectAlbum("" + album.getId(), state,
                new DataCallback<Boolean>() {
                    @Override
                    public void onResult(ApiResponse<Boolean> response) {
                        if (getView() != null) {
                            if (state == 1) {
                                if (response != null && response.getData() != null && response.getData()) {
                                    getView().onSubscribeChanged(true);
                                } else {
                                    getView().onSubscribeChanged(false);
                                }
                            } else {
                                if (response != null && response.getData() != null && response.getData()) {
                                    getView().onFavoriteChanged(true);
                                } else {
                                    getView().onFavoriteChanged(false);
                                }
                            }

                        }
                    }
                }
        );
    }
}
