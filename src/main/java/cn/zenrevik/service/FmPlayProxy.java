/*
 * Radio player built on RemotePlayController. It converts an FMContent to play content before
 * calling the base play, and it reports failures to observers of the FM message type through
 * MessageDispatcher. Status queries and the pause flag go to the base class and its remote
 * interface. When a remote call fails, it is logged and passed to handleRemoteError instead of
 * being thrown.
 */
package cn.zenrevik.service;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.base2.ThreadMessageHandler;
import observer.FmEvent;
import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FmConverter;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class FmPlayProxy extends RemotePlayController {
    private static final String TAG = "FmPlayProxy";

    public FmPlayProxy(ThreadMessageHandler messageHandler) {
        super(messageHandler);
    }

    public enum ErrorCode {
        SUCCESS,
        NOCOPYRIGHT,
        TOOFAST,
    }

    /**
     * Returns the base class's getStatus2 unless the proxy supplies a status.
     */
    public PlayDelegate.Status getStatus3() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1551] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12410);
            if (result.isSupported) return (PlayDelegate.Status) result.result;
        }
        return super.getStatus2();
    }

    /**
     * 播放电台
     *
     * @param fm Radio
     */
    public ErrorCode play(FMContent fm) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1549] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(fm, this, 12400);
            if (result.isSupported) return (ErrorCode) result.result;
        }
        KwLogManager.infoPlain(TAG, "play " + fm);
        // A false result from the base play is reported as TOOFAST. Outside the proxy path this
        // method returns only SUCCESS or TOOFAST, never NOCOPYRIGHT.
        return super.play(FmConverter.toPlayContent(fm)) ? ErrorCode.SUCCESS : ErrorCode.TOOFAST;
    }

    /**
     * Tells the radio player whether the user paused it, as PlayProxy.setUserPaused does for
     * music; continuePlay clears it.
     */
    public void setAutoPlay(boolean paused) {
        try {
            getRemoteInterface().setPauseFailed(paused);
        } catch (Exception e) {
            // The exception is logged and handed to handleRemoteError, not rethrown, so the caller
            // cannot tell whether the flag reached the player.
            KwLogManager.logException(TAG, e);
            handleRemoteError(e);
        }
    }

    @Override
    public int getPlayerType2() {
        // This is the fixed value 5 for every instance, returned without a proxy check.
        return 5;
    }


    @Override
    public void onPlayError() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1551] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12415).isSupported) {
            return;
        }
        // The listener reports PLAYER_ERROR through onPlayFailed on the observer it is given for
        // the FM message type.
        MessageDispatcher.getInstance().notifyObservers(MessageType.FM, new MessageDispatcher.TypedListener<FmEvent>() {
            @Override
            public void call() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1547] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12384).isSupported)
                    return;
                observer.onPlayFailed(PlayDelegate.ErrorCode.PLAYER_ERROR);
            }
        });
    }

    @Override
    public void onPlayerNotConnected() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1552] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12418).isSupported) {
            return;
        }
        // Same notification as onPlayError, but it reports PLAYER_NOT_CONNECTED so observers can
        // tell the two failures apart.
        MessageDispatcher.getInstance().notifyObservers(MessageType.FM, new MessageDispatcher.TypedListener<FmEvent>() {
            @Override
            public void call() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1548] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12386).isSupported)
                    return;
                observer.onPlayFailed(PlayDelegate.ErrorCode.PLAYER_NOT_CONNECTED);
            }
        });
    }
}
