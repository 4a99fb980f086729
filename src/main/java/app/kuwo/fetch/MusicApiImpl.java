package app.kuwo.fetch;

import android.os.Handler;

import app.cgi.BaseCgiRequest;
import app.cgi.CollectCgi;
import app.cgi.FiveOneRequest;
import app.cgi.KeywordOffsetRequest;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.http.runnable.HttpTaskRunnable;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.open.KwListCallback;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.open.inner.runnable.HttpRequestWorker;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MusicApiImpl implements AlbumApi{

    private Handler handler = new Handler();

    private <T> Cancelable execute(BaseCgiRequest request, KwListCallback<T> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1508] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{request, listener}, this, 12068);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        HttpTaskRunnable requestWorker = new HttpRequestWorker<>(handler, request, listener);
        if(request instanceof CollectCgi){

            requestWorker.setUsePost(true);
        }
        KwThreadPool.executeWithType(KwThreadPool.JobType.NET, requestWorker);
        return requestWorker;
    }

    @Override
    public Cancelable fetchAlbumSongs(AlbumInfo data, KwListCallback<KwList<Music>> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1507] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{data, listener}, this, 12058);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        KeywordOffsetRequest request=new KeywordOffsetRequest();
        request.setOffset(data.getId());
        request.setKeyword(data.getName());
        request.setSortOrder(data.getArtistName());
        return execute(request,listener);
    }

    @Override
    public Cancelable fetchAlbums(KwListCallback<KwList<AlbumInfo>> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1506] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(listener, this, 12055);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        return execute(new FiveOneRequest(),listener);
    }
}
