/*
 * Singleton manager that plays PlayContent items through an FmPlayer controller built by
 * createPlayCtrl. play records the item in currentContent, then startPlay stops earlier playback,
 * refreshes the controller and reports any failure code through notifyError. setDelegate wraps the
 * caller's delegate, and getCallback later hands that wrapper to a new PlayManagerCallback.
 * onPlayerChanged replays currentContent from its last position. Apart from getInstance, every
 * method with a body first checks a SwordSwitches bit and lets SwordProxy take the call when it
 * reports support.
 */
package cn.zenrevik.unkeep.service.kwplayer;

import androidx.annotation.NonNull;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FmConverter;
import cn.zenrevik.bean.ContentPlayInfo;
import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.service.ContentPlayer;
import cn.zenrevik.service.FmPlayer;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.remote.ContentPlayDelegate;
import cn.zenrevik.service.remote.kwplayer.PlayLogInfo;
import cn.zenrevik.service.remote.kwplayer.Spectrum;
import cn.zenrevik.service.remote.manager.IContentPlayManager;

import app.player.callback.ContentPlayDelegate2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class FmPlayManager extends AbstractPlayManager implements IContentPlayManager {

    private static final String LOG_TAG = "FmPlayManager";
    /**
     * Built eagerly in the static block; with the constructor private, getInstance is the only way
     * to reach it.
     */
    private static final FmPlayManager INSTANCE;

    static {
        INSTANCE = new FmPlayManager();
    }

    /**
     * Last item passed to play; getPlayLogInfo reports it and onPlayerChanged replays it.
     */
    private PlayContent currentContent;
    /**
     * Null until setDelegate runs; getCallback wraps whatever is held here at the moment it is
     * called.
     */
    private ContentPlayDelegate contentPlayDelegate;

    private FmPlayManager() {

    }

    public static FmPlayManager getInstance() {

        return INSTANCE;
    }

    private void startPlay(PlayContent content) {
        byte[] switches1 = SwordSwitches.switches1;
        // When this switch bit is set and the proxy reports the call supported, the proxy handles
        // it and this method does nothing more.
        if (switches1 != null && (switches1[1792] >> 4 & 1) > 0) {
            if (SwordProxy.proxyOneArg(content, this, 14341).isSupported) {
                return;
            }
        }
        // stop runs before the check below, so it happens even when that error path returns early.
        stop();
        if (FmConverter.isPlayable(FmConverter.fromPlayContent(content))) {
            notifyError(PlayDelegate.ErrorCode.NOCOPYRIGHT.ordinal());
            return;
        }
        updatePlayer();
        setPreStartDisabled(false);
        PlayDelegate.ErrorCode ret = ((ContentPlayer) getPlayCtrl()).play(content);
        // Any code other than SUCCESS is forwarded as its ordinal; SUCCESS reports nothing.
        if (ret != PlayDelegate.ErrorCode.SUCCESS) {
            notifyError(ret.ordinal());
        }
    }

    @Override
    public void play(PlayContent content) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1792] >> 1 & 1) > 0) {
            if (SwordProxy.proxyOneArg(content, this, 14338).isSupported) {
                return;
            }
        }
        // Stored before startPlay, so a later onPlayerChanged or getPlayLogInfo sees this item
        // even if starting fails.
        currentContent = content;
        startPlay(content);
    }

    @Override
    public void closeUltimateSound() {

    }

    @Override
    public void openUltimateSound() {

    }

    @Override
    public ContentPlayInfo getPlayLogInfo() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1790] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 14325);
            if (proxyResult.isSupported) {
                return (ContentPlayInfo) proxyResult.result;
            }
        }
        PlayLogInfo logInfo = new PlayLogInfo();
        final ContentPlayer player = (ContentPlayer) getPlayCtrl();
        // Returns null when no controller exists or fillLogInfo reports false; otherwise four
        // fields are copied and currentContent is attached.
        if (player != null && player.fillLogInfo(logInfo)) {
            ContentPlayInfo info = new ContentPlayInfo();
            info.format = logInfo.format;
            info.averageSpeed = logInfo.averageSpeed;
            info.bitrate = logInfo.bitrate;
            info.content = currentContent;
            info.errorExtraInfo = logInfo.errorExtraInfo;
            return info;
        }
        return null;
    }

    @Override
    public void setDelegate(ContentPlayDelegate2 delegate) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1789] >> 2 & 1) > 0) {
            if (SwordProxy.proxyOneArg(delegate, this, 14315).isSupported) {
                return;
            }
        }
        KwLogManager.infoPlain(LOG_TAG, "setDelegate delegate=" + delegate);
        // A fresh wrapper replaces the previous one on each call and is kept even when no
        // controller exists yet, so getCallback can still pass it on.
        contentPlayDelegate = new ContentPlayDelegate(5);
        contentPlayDelegate.setPlayDelegate(delegate);
        if (getPlayCtrl() == null) {
            return;
        }
        final ContentPlayer player = (ContentPlayer) getPlayCtrl();
        if (player != null) {
            player.setDelegate(contentPlayDelegate);
        }
    }

    @Override
    public void setPauseFailed(boolean pauseFailed) {

    }

    @Override
    public void setFFTDataEnable(boolean enable) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1794] >> 6 & 1) > 0) {
            if (SwordProxy.proxyOneArg(enable, this, 14359).isSupported) {
                return;
            }
        }
        ContentPlayer player = (ContentPlayer) getPlayCtrl();
        // Only controllers that also implement Spectrum receive the flag; for any other controller
        // the call does nothing.
        if (getPlayCtrl() instanceof Spectrum) {
            ((Spectrum) player).setFFTDataEnableReceive(enable);
        }
    }

    @Override
    public void onPlayerChanged() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1793] >> 0 & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 14345).isSupported) {
                return;
            }
        }
        // Nothing to replay before play has been called, or while the status is INIT or STOP.
        if (currentContent == null) {
            return;
        }
        int status = getStatus();
        if (status == PlayProxy.Status.INIT.ordinal() || status == PlayProxy.Status.STOP.ordinal()) {
            return;
        }
        int pos = getCurrentPos();
        // A position of 0 or less keeps the earlier continuePos; for example, pos 4500 becomes
        // continuePos before the item is played again.
        if (pos > 0) {
            currentContent.continuePos = pos;
        }
        // Goes through play, so currentContent is reassigned and startPlay stops, refreshes the
        // controller and starts again.
        play(currentContent);
    }

    @NonNull
    @Override
    public PlayerListener getCallback() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1790] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 14321);
            if (proxyResult.isSupported) {
                return (PlayerListener) proxyResult.result;
            }
        }
        // A new callback object is built on each call, holding null if setDelegate has not run.
        return new PlayManagerCallback(contentPlayDelegate);
    }

    @Override
    public ContentPlayer createPlayCtrl(int playerType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1791] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playerType, this, 14336);
            if (proxyResult.isSupported) {
                return (ContentPlayer) proxyResult.result;
            }
        }
        // The player type is passed unchanged to the new FmPlayer.
        return new FmPlayer(playerType);
    }

}
