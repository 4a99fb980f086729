/*
 * Plays an FM stream. It converts a PlayContent to an FMContent and hands its URL, with two zero
 * arguments, to the inherited play2. Status reporting goes through a single PlayStateNotifier,
 * which receives the ContentPlayDelegate from setDelegate; every getDelegate call wraps that
 * notifier in a fresh PlayStateDispatcher. Every method except the constructor first tests one bit
 * of SwordSwitches.switches1. If that bit is set and SwordProxy reports the call supported, the
 * method returns the proxy's result in place of its own body.
 */
package cn.zenrevik.service;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FmConverter;
import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.service.remote.ContentPlayDelegate;
import cn.zenrevik.service.remote.kwplayer.PlayLogInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;

public class FmPlayer extends AbstractPlayController implements ContentPlayer {
    private static final String TAG = "d";
    /**
     * Shared by every dispatcher that getDelegate returns, so all of them work on the same
     * notifier and the delegate handed to it in setDelegate.
     */
    private final PlayStateNotifier playStateNotifier = new PlayStateNotifier();

    @Override
    public PlayStateDispatcher getDelegate() {
        // Hotfix hook: a patched implementation may take over this call
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1548] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12391);
            if (result.isSupported) {
                return (PlayStateDispatcher) result.result;
            }
        }
        // Each call builds a new PlayStateDispatcher, but all of them share the single playStateNotifier.
        return new PlayStateDispatcher(this.playStateNotifier);
    }

    public FmPlayer(int i) {
        super(i);
    }

    @Override
    public void setDelegate(ContentPlayDelegate delegate) {
        byte[] switches1 = SwordSwitches.switches1;
        // The method returns nothing, so only isSupported is checked here; a supported proxy call
        // skips the local body.
        if (switches1 != null && (switches1[1549] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(delegate, this, 12393).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "setDelegate");
        if (this.playStateNotifier != null) {
            this.playStateNotifier.setDelegate(delegate);
        } else {
            KwLogManager.error(TAG, "mPlayStateNotify is null");
        }
    }

    @Override
    public PlayDelegate.ErrorCode play(PlayContent content) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1550] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(content, this, 12401);
            if (result.isSupported) {
                return (PlayDelegate.ErrorCode) result.result;
            }
        }
        // FmConverter builds the FMContent, and playFm does the logging, the prepare notice and
        // the call to play2.
        return playFm(FmConverter.fromPlayContent(content));
    }

    @Override
    public boolean fillLogInfo(PlayLogInfo info) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1550] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(info, this, 12405);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // While the status still equals the INIT ordinal, info is left untouched and false is
        // returned.
        if (getStatus() == PlayDelegate.Status.INIT.ordinal()) {
            return false;
        }
        // These three fields are set to zero and not left at whatever values info already held.
        info.bitrate = 0;
        info.download = false;
        info.averageSpeed = 0;
        return true;
    }

    public PlayDelegate.ErrorCode playFm(FMContent fmContent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1551] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(fmContent, this, 12412);
            if (result.isSupported) {
                return (PlayDelegate.ErrorCode) result.result;
            }
        }
        KwLogManager.infoPlain(TAG, "play" + fmContent.getName() + " play " + System.currentTimeMillis());
        setPreparing(false);
        // getDelegate builds a new dispatcher just for this call, and it reaches the same shared
        // notifier as every other one.
        getDelegate().prepare();
        try {
            KwLegacyLog.infoLegacy(TAG, "playctrl play fm " + fmContent.getName());
            play2(fmContent.getUrl(), 0, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException from play2 is only printed, so this method returns SUCCESS whether or not
        // play2 threw.
        return PlayDelegate.ErrorCode.SUCCESS;
    }
}
