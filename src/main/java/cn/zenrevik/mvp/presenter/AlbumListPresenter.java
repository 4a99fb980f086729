package cn.zenrevik.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.kwmusiccar.ad.AdLogReporter;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.FavoriteType;
import cn.zenrevik.open.KwApi;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.Cancelable;

import ad.AdApi;
import ad.AdInfo;
import app.ad.AdUrlUtils;
import callbacks.AlbumListCallback;
import app.module.ModuleProvider;
import app.online.OnlineRootInfo;

import java.util.ArrayList;
import java.util.List;

public class AlbumListPresenter extends BaseRequestPresenter<AlbumListCallback> {

    private Cancelable request;

    public void loadAlbums(int source, String key, int pn, int count) {
        super.showEmpty();

        switch(source){
            case -1: // 按关键字搜索
                loadArtistAlbums(key, pn, count);
                break;
            case 16: // 在线收藏
                loadOnlineAlbums(pn, count);
                break;
            default:
                break;
        }
    }

    public void loadAd(AdType adType){
        AdApi.fetchFocusPicAd(adType.getValue(), response -> onAdLoaded(adType, response));
    }

    private void loadArtistAlbums(String key, int pn, int count){
        request = KwOpenApi.searchAlbumByKey(key, pn, count, new DataCallback<KwList<AlbumInfo>>() {
            @Override
            public void onResult(ApiResponse<KwList<AlbumInfo>> response) {
                if(response.isOk()){
                    KwList<AlbumInfo> albumKwList = response.getData();
                    onAlbumListLoaded(albumKwList);
                }else{
                    showError(response.getCode());
                }
            }
        });
    }

    private void loadOnlineAlbums(int pn, int count){
        ModuleProvider.getUserInfoManager().queryFavorites(FavoriteType.Album, pn, count, new KwApi.ItemCallback(){
            @Override
            public void onItems(QukuRequestState qukuRequestState, String msg, OnlineRootInfo root) {
                if (qukuRequestState == QukuRequestState.SUCCESS && root != null) {
                    KwList<AlbumInfo> dataKwList = new KwList<>();
                    List<BaseOnlineSection> sections = root.getSections();
                    StringBuffer sectionTitle = new StringBuffer();
                    List<AlbumInfo> tempItems = new ArrayList<>();
                    for(BaseOnlineSection section: sections){
                        sectionTitle.delete(0, sectionTitle.length() );
                        String id = section.getId();
                        if(TextUtils.isEmpty(id) )
                            sectionTitle.append(section.getTitle());
                        else
                            sectionTitle.append(id);

                        tempItems.clear();
                        for(BaseQukuItem album: section.getItems()){
                            if( album instanceof AlbumInfo){
                                tempItems.add( (AlbumInfo) album);
                            }
                        }
                        dataKwList.setCount(section.getSectionType());
                        dataKwList.setItems(tempItems);
                    }
                    onAlbumListLoaded(dataKwList);
                } else {
                    Log.e("艾迦号", msg);
                    switch (qukuRequestState) {
                        case NET_UNAVAILABLE:
                            showError(2);
                            break;
                        default:
                            if ("未登录".equals(msg))
                                showError(6);
                            else
                                showError(4);
                            break;
                    }
                }
            }
        });
    }

    private void onAlbumListLoaded(KwList<AlbumInfo> dataList) {
        if(dataList.getCount() == 0){
            showError(3);
        }else{
            showAlbumList(dataList);
        }
    }

    private void showAlbumList(KwList<AlbumInfo> musicList){
        if(getView() != null){
            getView().onListLoaded(musicList);
        }
    }

    private void onAdLoaded(AdType adType, ApiResponse response){
        if(response.isOk()){
            List<AdInfo> adInfos = (List<AdInfo>) response.getData();
            if(adInfos != null && adInfos.size() > 0){
                String adLogUrl = AdUrlUtils.buildAdLogUrl(adInfos.get(0), 0);
                AdLogReporter.addLog(adLogUrl, "");

                if(getView() != null){
                    getView().onAdsLoaded(adInfos, adType);
                }
            }else{
                if (getView() != null) {
                    getView().onAdTypeChanged(adType);
                }
            }
        }else{
            if (getView() != null) {
                getView().onAdTypeChanged(adType);
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(request != null){
            request.cancel();
        }
    }
}
