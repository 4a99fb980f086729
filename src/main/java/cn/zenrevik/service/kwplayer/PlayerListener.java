package cn.zenrevik.service.kwplayer;

import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.ErrorInfoBuilder;

public interface PlayerListener {
    void onBufferingEnd();

    void onBufferingStart();

    void onBufferingUpdate(float f);

    void onCompletion();

    void onError2(ErrorInfoBuilder errorInfoBuilder);

    void onPause(PlayDelegate.Status status);

    void onPrepared();

    void onResume(int i);

    void onSeekComplete(int i);

    void onStarted(int i, long j);

    void onStopped();

    void onStatusChanged(int status);
}
