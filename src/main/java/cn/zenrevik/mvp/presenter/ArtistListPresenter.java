package cn.zenrevik.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.kwmusiccar.util.LocalMusicScanUtils;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.FavoriteType;
import cn.zenrevik.open.KwApi;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.unkeep.base.bean.MusicListMem;

import callbacks.ArtistPageCallback;
import app.module.ModuleProvider;
import app.online.OnlineRootInfo;

import java.util.ArrayList;
import java.util.List;

public class ArtistListPresenter extends BaseRequestPresenter<ArtistPageCallback> {

    private Cancelable request;

    public void loadArtists(int source, String key, int pn, int count) {
        super.showEmpty();
        switch (source){
            case -1: // 按关键字搜索
                loadArtitstByKey(key, pn, count);
                break;
            case 16: // 在线收藏
                loadOnlineArtists(pn, count);
                break;
            case 19: // 本地歌手
                loadLocalArtists(pn, count);
                break;
            default:
                break;
        }
    }

    private void loadArtitstByKey(String key, int pn, int count){
        request = KwOpenApi.searchArtistByKey(key, pn, count, new DataCallback<KwList<ArtistInfo>>() {
            @Override
            public void onResult(ApiResponse<KwList<ArtistInfo>> response) {
                if(response.isOk()){
                    KwList<ArtistInfo> artistKwList = response.getData();
                    onArtistListLoaded(artistKwList);
                }else{
                    showError(response.getCode());
                }
            }
        });
    }
    private void loadOnlineArtists(int pn, int count){
        ModuleProvider.getUserInfoManager().queryFavorites(FavoriteType.Artist, pn, count, new KwApi.ItemCallback() {
            @Override
            public void onItems(QukuRequestState qukuRequestState, String msg, OnlineRootInfo root) {
                if (qukuRequestState == QukuRequestState.SUCCESS && root != null) {
                    KwList<ArtistInfo> dataKwList = new KwList<>();
                    List<BaseOnlineSection> sections = root.getSections();
                    StringBuffer sectionTitle = new StringBuffer();
                    List<ArtistInfo> tempItems = new ArrayList<>();
                    for(BaseOnlineSection section: sections){
                        sectionTitle.delete(0, sectionTitle.length() );
                        String id = section.getId();
                        if(TextUtils.isEmpty(id) )
                            sectionTitle.append(section.getTitle());
                        else
                            sectionTitle.append(id);

                        for(BaseQukuItem arstist: section.getItems()){
                            if( arstist instanceof ArtistInfo){
                                tempItems.add( (ArtistInfo) arstist);
                            }
                        }
                        dataKwList.setCount(section.getSectionType());
                        dataKwList.setItems(tempItems);
                    }
                    onArtistListLoaded(dataKwList);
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

    private void loadLocalArtists(int pn, int count){
        List<MusicListMem> artists = LocalMusicScanUtils.getInstance().getArtistLists();

        if (artists != null && artists.size() > 0) {
            List<ArtistInfo> items = new ArrayList<>();
            KwList<ArtistInfo> dataKwList = new KwList<>();
            for(MusicList item : artists){
                ArtistInfo artistInfo = new ArtistInfo();
                artistInfo.setName(item.getDisplayName());
                artistInfo.setCover(item.getId());
                items.add(artistInfo);
            }
            dataKwList.setItems(items);
            dataKwList.setCount(items.size());
            onArtistListLoaded(dataKwList);
        } else {
            showError(3);
        }
    }

    private void onArtistListLoaded(KwList<ArtistInfo> dataList) {
        if(dataList.getCount() == 0){
            showError(3);
        }else{
            showArtistList(dataList);
        }
    }

    private void showArtistList(KwList<ArtistInfo> dataList){
        if(getView() != null){
            getView().onListLoaded(dataList);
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
