package cn.zenrevik.service.kwplayer.core.tencent;

import cn.zenrevik.service.PlayProxy;

public class PlayStatusMapper {
    public static PlayProxy.Status toStatus(int i) {
        PlayProxy.Status status = PlayProxy.Status.INIT;
        switch (i) {
            case 1:
                return PlayProxy.Status.INIT;
            case 2:
            case 3:
                return PlayProxy.Status.BUFFERING;
            case 4:
                return PlayProxy.Status.PLAYING;
            case 5:
                return PlayProxy.Status.PAUSE;
            case 6:
            case 7:
            case 9:
                return PlayProxy.Status.STOP;
            case 8:
            default:
                return status;
        }
    }
}
