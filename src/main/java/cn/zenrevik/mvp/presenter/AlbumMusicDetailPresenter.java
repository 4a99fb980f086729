package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.kwmusiccar.util.PaySwitchUtil;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.Cancelable;

import callbacks.MusicCallback;
import pay2.PaySwitchPayBarInfo;

import java.util.List;

public class AlbumMusicDetailPresenter extends BaseRequestPresenter<MusicCallback> {

    public static final String TAG = "AlbumMusicDetailPresenter";
    private Cancelable request;

    public void loadAlbumMusic(AlbumInfo albumInfo, int page, int count){
        super.showEmpty();
        if(PaySwitchUtil.getInstance().findPayItem("ALBUM") == null){
            KwOpenApi.fetchPaySwitchPayBarInfo("ALBUM", response ->
                    handlePayBarInfo(response));
        }
        request = KwOpenApi.fetchAlbumMusic(albumInfo, page, count, new DataCallback<KwList<Music>>() {
            @Override
            public void onResult(ApiResponse<KwList<Music>> response) {
               if(response.isOk()){
                   KwList<Music> musicKwList = response.getData();
                   onMusicListLoaded(musicKwList);
               }else{
                   showError(response.getCode());
               }
            }
        });
    }

    private void onMusicListLoaded(KwList<Music> dataList) {
        if(dataList.getCount() == 0){
            showError(3);
        }else{
            showMusicList(dataList);
        }
    }

    private void showMusicList(KwList<Music> dataList){
        if(getView() != null){
            getView().onMusicLoaded(dataList);
        }
    }

    private static void handlePayBarInfo(ApiResponse response) {
        if (response.isOk() && response.getData() != null && ((List) response.getData()).size() > 0) {
            PaySwitchPayBarInfo info = (PaySwitchPayBarInfo) ((List) response.getData()).get(0);
            PaySwitchUtil.getInstance().addPayItem(info);
        } else {
            KwLogManager.infoPlain(TAG, "fetchPaySwitchPayBarInfo info is null");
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
