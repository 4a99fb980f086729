package cn.zenrevik.service.kwplayer.core.tencent;

import cn.zenrevik.bean.ErrorExtraInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.service.ErrorInfoBuilder;
import cn.zenrevik.service.ErrorType;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.kwplayer.PlayerListener;

import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusic.mediaplayer.PlayerListenerCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TencentPlayerListener implements PlayerListenerCallback {
    private static final String TAG = "KwPlayerListenerCallback";
    private ErrorExtraInfo errorInfo;
    private int lastState = -1;
    private PlayerListener listener;

    public void setListener(PlayerListener playerListener) {
        this.listener = playerListener;
    }

    @Override // com.tencent.qqmusic.mediaplayer.PlayerListenerCallback
    public void onBufferingUpdate(BaseMediaPlayer baseMediaPlayer, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1586] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{baseMediaPlayer, i}, this, 12694).isSupported) {
            return;
        }
        PlayerListener playerListener = this.listener;
        if (playerListener != null) {
            playerListener.onBufferingUpdate(i);
        }
    }

    @Override // com.tencent.qqmusic.mediaplayer.PlayerListenerCallback
    public void onCompletion(BaseMediaPlayer baseMediaPlayer) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1587] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(baseMediaPlayer, this, 12702).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "playProcess -> onCompletion ");
        PlayerListener playerListener = this.listener;
        if (playerListener != null) {
            playerListener.onCompletion();
        }
    }

    @Override // com.tencent.qqmusic.mediaplayer.PlayerListenerCallback
    public void onError(BaseMediaPlayer baseMediaPlayer, int i, int i2, int i3) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1588] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{baseMediaPlayer, i, i2, i3}, this, 12710).isSupported) {
            return;
        }
        String errorText = i + "," + i2 + "," + i3;
        KwLogManager.infoPlain(TAG, "playProcess -> onError( " + errorText + ")");
        StringBuilder sb = new StringBuilder();
        sb.append("TPlayer");
        sb.append("->i0:");
        sb.append(i);
        sb.append("->i1:");
        sb.append(i2);
        sb.append("->i2:");
        sb.append(i3);
        if (this.errorInfo == null) {
            this.errorInfo = new ErrorExtraInfo();
        }
        this.errorInfo.nativeMpError = sb.toString();
        PlayerListener playerListener = this.listener;
        if (playerListener != null) {
            playerListener.onError2(new ErrorInfoBuilder(2).setArg1(PlayDelegate.ErrorCode.PLAYER_ERROR.ordinal()).setType(ErrorType.PLAYER).setExtraInfo(this.errorInfo).setMessage(errorText).setLevel(i).setPosition(i2).setDuration(i3));
        }
    }

    @Override // com.tencent.qqmusic.mediaplayer.PlayerListenerCallback
    public void onPrepared(BaseMediaPlayer baseMediaPlayer) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1589] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(baseMediaPlayer, this, 12719).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "playProcess ->onPrepared");
        baseMediaPlayer.start();
    }

    @Override // com.tencent.qqmusic.mediaplayer.PlayerListenerCallback
    public void onSeekComplete(BaseMediaPlayer baseMediaPlayer, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1588] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{baseMediaPlayer, i}, this, 12707).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "playProcess -> onSeekComplete: " + i);
        PlayerListener playerListener = this.listener;
        if (playerListener != null) {
            playerListener.onSeekComplete(i);
        }
    }

    @Override // com.tencent.qqmusic.mediaplayer.PlayerListenerCallback
    public void onStarted(BaseMediaPlayer baseMediaPlayer) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1590] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(baseMediaPlayer, this, 12722).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "playProcess ->onStarted");
        PlayerListener playerListener = this.listener;
        if (playerListener != null) {
            playerListener.onStarted(PlayDelegate.Status.PLAYING.ordinal(), baseMediaPlayer.getCurPlayTime());
        }
    }

    @Override // com.tencent.qqmusic.mediaplayer.PlayerListenerCallback
    public void onStateChanged(BaseMediaPlayer baseMediaPlayer, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1590] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{baseMediaPlayer, i}, this, 12728).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "playProcess -> baseMediaPlayer:" + baseMediaPlayer + " onStateChanged\uff1a " + this.lastState + " -> " + i);
        int previousState = this.lastState;
        if (previousState != i) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i == 5) {
                            PlayerListener playerListener = this.listener;
                            if (playerListener != null) {
                                playerListener.onPause(PlayDelegate.Status.PAUSE);
                            }
                        }
                    } else if (previousState == 5) {
                        PlayerListener playerListener2 = this.listener;
                        if (playerListener2 != null) {
                            playerListener2.onResume(PlayDelegate.Status.PLAYING.ordinal());
                        }
                    }
                } else {
                    PlayerListener playerListener3 = this.listener;
                    if (playerListener3 != null) {
                        playerListener3.onBufferingEnd();
                    }
                }
            } else {
                PlayerListener playerListener4 = this.listener;
                if (playerListener4 != null) {
                    playerListener4.onBufferingStart();
                }
            }
            this.lastState = i;
        }
    }

    public void notifyStopped() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1587] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 12698).isSupported) {
            return;
        }
        PlayerListener playerListener = this.listener;
        if (playerListener != null) {
            playerListener.onStopped();
        }
    }

    public void notifyPrepared() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1587] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 12699).isSupported) {
            return;
        }
        PlayerListener playerListener = this.listener;
        if (playerListener != null) {
            playerListener.onPrepared();
        }
    }
}
