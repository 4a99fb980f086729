/*
 * Drives playback through a remote player interface that the RemotePlayController base supplies
 * via getRemoteInterface(). Play requests convert a Music into a PlayContent before handing it to
 * the base class, and the remote getters and setters log any exception, pass it to
 * handleRemoteError and fall back to a default value. Several methods first test one bit in
 * SwordSwitches.switches1 and, when SwordProxy reports the call as supported, skip their own body.
 * Player failures are turned into listener callbacks queued on MessageDispatcher under
 * TYPE_PLAY_MODEL.
 */
package cn.zenrevik.service;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ObfuscatedSwordGate;
import cn.zenrevik.bean.PlayContent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.log.LogUtils;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.base2.ThreadMessageHandler;
import observer.PlayEventListener;

public final class PlayProxy extends RemotePlayController {
    private static final String TAG = "PlayProxy";

    public PlayProxy(ThreadMessageHandler threadHandler) {
        super(threadHandler);
    }

    /**
     * Results of playMusic: DATAERROR for a song with neither an id nor a file path, otherwise
     * SUCCESS or TOOFAST depending on whether super.play accepted the content.
     */
    public enum ErrorCode {
        SUCCESS,
        NOCOPYRIGHT,
        TOOFAST,
        DATAERROR
    }

    /**
     * getStatus indexes values() by the base status code, so the constant order must match those
     * codes: 0 gives INIT and 4 gives STOP, while any code outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    public enum Status {
        INIT,
        PLAYING,
        BUFFERING,
        PAUSE,
        STOP
    }

    public Status getStatus() {
        // Hot-patch hook: when the switch bit is set, SwordProxy may supply the result instead
        byte[] switches1 = SwordSwitches.switches1;
        // Shifting right by 5 and masking with 1 isolates bit 5 of that byte; a null switch array
        // always falls through to the normal path.
        if (switches1 != null && (switches1[1567] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12542);
            if (proxyResult.isSupported) {
                return (Status) proxyResult.result;
            }
        }
        return Status.values()[super.getStatusCode()];
    }

    public ErrorCode playMusic(Music music, boolean isRadio, int continuePos) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1565] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{music, isRadio, continuePos}, this, 12527);
            if (proxyResult.isSupported) {
                return (ErrorCode) proxyResult.result;
            }
        }
        // A song is playable when it has a nonzero rid or a nonempty filePath; for example, rid 0
        // with a null or empty path returns DATAERROR. The music argument must be non-null because
        // its fields are read directly.
        if (music.rid == 0L && TextUtils.isEmpty(music.filePath)) {
            KwLogManager.error(TAG, "playProcess -> play -> play music invalid " + music.rid + "&" + music.filePath);
            return ErrorCode.DATAERROR;
        }
        KwLogManager.infoPlain(TAG, "playProcess -> play ->" + LogUtils.musicToString(music) + " isRadio: " + isRadio + " continuePos: " + continuePos);
        PlayContent content = ObfuscatedSwordGate.toPlayContent(music);
        content.useType = 1;
        content.continuePos = continuePos;
        // A false result from the base play call is reported as TOOFAST.
        return super.play(content) ? ErrorCode.SUCCESS : ErrorCode.TOOFAST;
    }

    public void playMusicNow(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        // Unlike playMusic, there is no rid or path check here, and the hook only decides whether
        // to return early.
        if (switches1 != null && (switches1[1567] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(music, this, 12540).isSupported) {
            return;
        }
        // The content goes to prepareContent rather than play, with no useType or continuePos set.
        super.prepareContent(ObfuscatedSwordGate.toPlayContent(music));
    }

    /**
     * Returns 0 when the remote call throws, so a failure looks the same as an empty buffer
     * position.
     */
    public int getBufferPos() {
        try {
            return getRemoteInterface().getBufferPos();
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
        return 0;
    }

    /**
     * Start of the trial part of the current song in seconds (0 when the whole song plays).
     */
    public int getStartTime() {
        try {
            return getRemoteInterface().getTryBeginTime();
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
        return 0;
    }

    /**
     * End of the trial part of the current song in seconds (0 when the whole song plays).
     */
    public int getEndTime() {
        try {
            return getRemoteInterface().getTryEndTime();
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
        return 0;
    }

    /**
     * A failed remote call reads as not muted.
     */
    public boolean isMute() {
        try {
            return getRemoteInterface().isMute();
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
        return false;
    }

    /**
     * A failed call is logged and handled but not reported to the caller, so the mute state may
     * not have changed.
     */
    public void setMute(boolean mute) {
        try {
            getRemoteInterface().setMute(mute);
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
    }

    public void setFFTDataEnable(boolean enable) {
        try {
            getRemoteInterface().setFFTDataEnable(enable);
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
    }

    /**
     * The rate is forwarded unchanged to the remote setVolume.
     */
    public void setVolumeRate(float rate) {
        try {
            getRemoteInterface().setVolume(rate);
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
    }

    /**
     * Tells the player whether the user paused while the song was still being prepared, so the
     * pause is replayed once it is ready.
     */
    public void setUserPaused(boolean paused) {
        try {
            // The flag is forwarded to the remote setPauseFailed.
            getRemoteInterface().setPauseFailed(paused);
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
    }

    /**
     * Drops the song the player prepared ahead, once the play order no longer leads to it.
     */
    public void releaseDecoder() {
        try {
            getRemoteInterface().cancelPrepare();
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
    }

    @Override
    public int getPlayerType2() {
        // Constant player type for this controller.
        return 1;
    }

    @Override
    public void onPlayError() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1566] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12534).isSupported) {
            return;
        }
        // The listener is queued on the dispatcher rather than called here; inside call, this
        // refers to the anonymous listener, so that is the object the hook receives.
        MessageDispatcher.getInstance().addDefaultListener(MessageType.TYPE_PLAY_MODEL, new MessageDispatcher.TypedListener<PlayEventListener>() {
            @Override
            public void call() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1562] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12497).isSupported) {
                    return;
                }
                // Reports PlayDelegate.ErrorCode.PLAYER_ERROR, which is a different enum from this
                // class's ErrorCode.
                listener.onPlayError(PlayDelegate.ErrorCode.PLAYER_ERROR);
            }
        });
    }

    @Override
    public void onPlayerNotConnected() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1567] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12537).isSupported) {
            return;
        }
        // Queues a PLAYER_NOT_CONNECTED error for play-model listeners.
        MessageDispatcher.getInstance().addDefaultListener(MessageType.TYPE_PLAY_MODEL, new MessageDispatcher.TypedListener<PlayEventListener>() {
            @Override
            public void call() {
                byte[] switches1 = SwordSwitches.switches1;
                // The same hook pattern, applied inside the queued listener with its own switch
                // bit.
                if (switches1 != null && (switches1[1563] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12505).isSupported) {
                    return;
                }
                // Listeners see PLAYER_NOT_CONNECTED, which lets them tell a missing player
                // connection apart from a playback failure.
                listener.onPlayError(PlayDelegate.ErrorCode.PLAYER_NOT_CONNECTED);
            }
        });
    }
}
