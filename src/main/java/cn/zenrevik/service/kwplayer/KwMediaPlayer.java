package cn.zenrevik.service.kwplayer;

import request.HttpRequestBuilder;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.UrlUtils;
import cn.zenrevik.unkeep.base.http.ProtocolRequest;
import cn.zenrevik.unkeep.base.http.HttpSupport;
import cn.zenrevik.unkeep.base.http.ResultCallback;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;

public class KwMediaPlayer extends MediaPlayer {
    private Video video;

    private void prepareSource(String str, boolean z) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1581] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{str, Boolean.valueOf(z)}, this, 12651).isSupported) {
            return;
        }
        try {
            setDataSource(str);
            if (z) {
                super.prepareAsync();
            } else {
                super.prepare();
            }
        } catch (Throwable th) {
            String message = th.getMessage();
            KwLogManager.infoPlain("kuwolog", "kuwolog KwMediaPlayer exp: " + (message != null ? message : th.toString()));
        }
    }

    private void prepareVideoSource(final boolean z) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1581] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(Boolean.valueOf(z), this, 12652).isSupported) {
            return;
        }
        if (this.video == null) {
            throw new IllegalArgumentException("Video object is null, Must call setVideo method before prepare");
        }
        if ("7".equals(this.video.getSource())) {
            final HttpRequestBuilder httpRequestBuilder = new HttpRequestBuilder();
            httpRequestBuilder.setVideoId(this.video.getVideoId());
            ProtocolRequest<String> httpRequestTask = new ProtocolRequest<>(httpRequestBuilder);
            httpRequestTask.setCallback(new ResultCallback<String>() { // from class: cn.zenrevik.service.kwplayer.KwMediaPlayer.1
                @Override // cn.zenrevik.unkeep.base.http.ResultCallback
                public void onResult(int i, String str, String str2, String str3) {
                    byte[] callbackSwitches = SwordSwitches.switches1;
                    if (callbackSwitches != null && (callbackSwitches[1580] >> 3 & 1) > 0
                            && SwordProxy.proxyMoreArgs(new Object[]{i, str, str2, str3}, this, 12644).isSupported) {
                        return;
                    }
                    if (!TextUtils.isEmpty(str3)) {
                        KwMediaPlayer.this.prepareSource(str3, z);
                    }
                }
            });
            httpRequestTask.setUrl(httpRequestBuilder.getUrl());
            httpRequestTask.execute();
            return;
        }
        prepareSource(UrlUtils.buildUrl(this.video.getUrl(), HttpSupport.getCookies()), z);
    }

    public void setVideo(Video video) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1580] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(video, this, 12643).isSupported) {
            return;
        }
        this.video = video;
        Log.d("kuwolog", "KwMediaPlayer setVideo");
    }

    @Override // android.media.MediaPlayer
    public void prepare() throws IOException, IllegalStateException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1580] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 12648).isSupported) {
            return;
        }
        prepareVideoSource(false);
    }

    @Override // android.media.MediaPlayer
    public void prepareAsync() throws IllegalStateException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1581] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 12649).isSupported) {
            return;
        }
        prepareVideoSource(true);
    }
}
