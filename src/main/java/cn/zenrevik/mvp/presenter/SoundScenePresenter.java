package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.SoundSceneInfo;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.inner.runnable.HttpRequestWorker;

import callbacks.SoundSceneCallback;
import app.cgi.EmptyCgiC;
import app.base2.MessageDispatcher;

public class SoundScenePresenter extends BaseRequestPresenter<SoundSceneCallback> implements DataCallback<KwList<SoundSceneInfo>> {

    //**************音景相关接口***************//
    //获取音景列表
    public void loadSoundScenes(){
        showEmpty();
        EmptyCgiC GetScenesCgi = new EmptyCgiC();
        HttpRequestWorker worker = new HttpRequestWorker<>(null,GetScenesCgi,this);
        KwThreadPool.executeWithType(KwThreadPool.JobType.NET,worker);
    }

    @Override
    public void onResult(final ApiResponse<KwList<SoundSceneInfo>> response) {

        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask(){
            @Override
            public void call() {
                if(response != null && response.isOk()){
                    if(getView() != null ){
                        getView().onSoundScenesLoaded(response);
                    }
                }else{
                    if (response != null){
                        showError(response.getCode());
                    }else{
                        // 没有返回结果时使用默认错误码
                        showError(1002);
                    }
                }
            }
        });
    }
}
