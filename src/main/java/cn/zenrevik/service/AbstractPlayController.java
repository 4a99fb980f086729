/*
 * Wraps one MusicPlayer that play2 creates lazily and setPreparing stops and discards, forwarding
 * playback, seek, volume, speed and spectrum calls to it while it exists. Settings made while no
 * player exists (stream type, preload size, spectrum flag, audio attributes, pending speed,
 * volumes) are kept in fields and applied by play2 to the next player it creates, so callers may
 * configure before playing. Most methods first test a bit of SwordSwitches.switches1 and, when it
 * is set and the SwordProxy call reports isSupported, return early or return the proxy's result
 * instead of running their own body. Subclasses supply the PlayerListener delegate and may
 * override onFFTData to receive the log magnitudes computed in onFFXData.
 */
package cn.zenrevik.service;

import android.media.AudioAttributes;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.service.kwplayer.MusicPlayer;
import cn.zenrevik.service.kwplayer.PlayerFactory;
import cn.zenrevik.service.kwplayer.PlayerListener;
import cn.zenrevik.service.remote.kwplayer.Spectrum;

import app.base2.ThreadMessageHandler;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;

/**
 * Base controller that forwards playback calls to a {@link MusicPlayer}.
 */
public abstract class AbstractPlayController implements PlayerControl, Spectrum {

    private static final String logTag = "AbsPlayCtrl";

    /**
     * Selects volume scaling and delegate callbacks: type 1 gets volumes as passed and the
     * pause/playing callbacks, any other type gets volumes divided by 100 and no callbacks.
     */
    private final int playerType;
    private ThreadMessageHandler messageHandler;

    /**
     * Null until play2 creates a player and null again after setPreparing; every forwarding method
     * checks it except setVolume.
     */
    protected MusicPlayer player;
    private boolean fftReceiveEnabled;
    private int streamType;
    /**
     * Only read when play2 creates a player, so a change here does not reach a player that already
     * exists.
     */
    private int preloadSize;
    /**
     * A negative value means no speed is pending; applySpeed stores a speed here only while there
     * is no player, and play2 applies it through setPitch once one is created.
     */
    private float pendingSpeed = -1.0f;

    private AudioAttributes audioAttributes;

    /**
     * Default 100 reaches a type-1 player unchanged and any other player as 1.0f.
     */
    private float rightVolume = 100;
    private float leftVolume = 100;

    /**
     * True after setLooping when there was no player or pause() returned false; left for
     * subclasses to read.
     */
    protected boolean pauseFailed = false;;

    public AbstractPlayController(int playerType) {
        this.playerType = playerType;
    }

    /**
     * Takes effect on the next player created by play2, which passes it to setPreparingBuffer.
     */
    public void setPreloadSize(int preloadSize) {
        this.preloadSize = preloadSize;
    }

    public abstract PlayerListener getDelegate();

    @Override
    public void setPlayStateListener(ThreadMessageHandler messageHandler) {
        // When this bit is set and the proxy reports the call supported, the method returns
        // without doing its own work; the same guard, with its own bit and id, opens most methods
        // below.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1539] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(messageHandler, this, 12313).isSupported) {
            return;
        }
        KwLogManager.infoPlain(logTag,"setMessageHandler");
        // Only stored and exposed through getMessageHandler; it is not passed to the player here.
        this.messageHandler = messageHandler;
    }

    public ThreadMessageHandler getMessageHandler() {
        return this.messageHandler;
    }

    @Override
    public void closeUltimateSound() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1549] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12399).isSupported) {
            return;
        }
        if (player != null) {
            player.closeUltimateSound();
        }
    }

    @Override
    public void openUltimateSound() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1550] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12407).isSupported) {
            return;
        }
        if (player != null) {
            player.openUltimateSound();
        }
    }

    @Override
    public void seek(int pos) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1538] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(pos, this, 12312).isSupported) {
            return;
        }
        if (player != null) {
            player.seekTo(pos);
        }
    }

    @Override
    public void setFFTDataEnableReceive(boolean enableReceive) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1547] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(enableReceive, this, 12380).isSupported) {
            return;
        }
        KwLogManager.infoPlain(logTag,"setFFTDataEnableReceive enableReceive:" + enableReceive);
        // The flag is stored before forwarding so that a player created later in play2 enables the
        // spectrum too, and so that onFFXData drops data once it is false.
        fftReceiveEnabled = enableReceive;
        if (player != null) {
            player.setSpectrumEnabled(enableReceive, this);
        }
    }

    @Override
    public void setLoopRange(long loopStart, long loopEnd, int loopCount) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1540] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{loopStart, loopEnd, loopCount}, this, 12326).isSupported) {
            return;
        }
        if (player != null) {
            player.setLoopRange(loopStart, loopEnd, loopCount);
        }
    }

    @Override
    public void setLooping(boolean loop) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1537] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(loop, this, 12299).isSupported) {
            return;
        }
        if (player != null) {
            // Pauses the player whatever the value of loop; pauseFailed records the inverse of
            // pause()'s result.
            pauseFailed = !player.pause();
            // The delegate hears about the pause only when loop is true and the player type is 1.
            if (loop && getDelegate() != null && getPlayerType() == 1) {
                getDelegate().onPause(PlayDelegate.Status.PAUSE);
            }
        } else {
            // With no player there is nothing to pause, so the call counts as failed.
            pauseFailed = true;
        }
        KwLogManager.info(logTag,"pause kwPlayer is " + player + " pauseFailed: " + pauseFailed);
    }

    @Override
    public void resume() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1537] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12302).isSupported) {
            return;
        }
        if (player != null) {
            // Starts the player and, for type 1 only, reports PLAYING to the delegate by the
            // Status ordinal; with no player nothing happens and nothing is reported.
            player.start();
            if (getDelegate() != null && getPlayerType() == 1) {
                getDelegate().onStatusChanged(PlayDelegate.Status.PLAYING.ordinal());
            }
        }
    }

    public boolean switchBitrate(int bitrate, boolean setEffect) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1544] >> 3 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[]{bitrate, setEffect}, this, 12356);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // With no player the call counts as successful; otherwise the result is that of
        // setEffectEnabled with the given bitrate and flag.
        boolean success = true;
        if (player != null) {
            success = player.setEffectEnabled(bitrate, setEffect);
        }
        return success;
    }

    @Override
    public void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1541] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12333).isSupported) {
            return;
        }
        KwLogManager.infoPlain(logTag,"release: player: " + player);
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void setVolume(float left, float right) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1539] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{left, right}, this, 12318).isSupported) {
            return;
        }
        // Values are stored before forwarding so play2 can apply them to a later player; any
        // exception from the forwarding call, including when no player exists yet, is only logged.
        // Example: setVolume(50, 80) sends 50 and 80 to a type-1 player and 0.5 and 0.8 to any
        // other.
        this.leftVolume = left;
        this.rightVolume = right;
        try {
            if (this.playerType == 1) {
                player.setVolume(left, right);
            } else {
                player.setVolume(left / 100.0f, right / 100.0f);
            }
        } catch (Exception e) {
            KwLogManager.errorWithCause(logTag," m:setVolume ",  e);
        }
    }

    /**
     * Returns true on every path outside the proxy; errors surface only as exceptions from the
     * player calls.
     */
    public boolean play2(String path, int pos, int musicBitrate) throws IOException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1539] >> 2 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[]{path, pos, musicBitrate}, this, 12315);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        KwLogManager.infoPlain(AbstractPlayController.logTag,"playProcess -> play ->  path: " + path + " position:" + pos + " musicBitrate:" + musicBitrate);
        if (player != null) {
            KwLogManager.infoPlain(AbstractPlayController.logTag,"playProcess -> play -> kwPlayer playRestart:" + path + " pos:" + pos);
            // An existing player is reused and only pointed at the new path and start position;
            // the stored settings are not re-applied on this path.
            player.setDataSourceOffset(path, pos);
        } else {
            // A new player gets every setting recorded while none existed, all before
            // prepareCache, so preparation starts with them in place.
            this.player = createPlayer(musicBitrate);
            player.setPreparingBuffer(preloadSize);
            player.setStreamType(streamType);
            if (fftReceiveEnabled) {
                player.setSpectrumEnabled(true, this);
            }
            if(audioAttributes != null) {
                // Calling the setter rather than the player stores the same attributes again and
                // forwards them now that player is non-null.
                setAudioAttributes(audioAttributes);
            }
            if(pendingSpeed >= 0.0f) {
                // Any non-negative pending speed is passed to setPitch; the -1 default skips this
                // step.
                player.setPitch(pendingSpeed);
            }
            player.prepareCache(path, pos, musicBitrate);
            // The stored volumes are scaled the same way setVolume scales them for each player type.
            player.setVolume(playerType == 1 ? leftVolume : leftVolume / 100.0f, playerType == 1 ? rightVolume : rightVolume / 100.0f);
        }
        return true;
    }

    @Override
    public void setStreamType(int streamType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1541] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(streamType, this, 12331).isSupported) {
            return;
        }
        if(player != null) {
            player.setStreamType(streamType);
        }
        // Stored even when forwarded, so the next player created by play2 gets the same stream
        // type.
        this.streamType = streamType;
    }

    @Override
    public void setPreparing(boolean preparing) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1537] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(preparing, this, 12304).isSupported) {
            return;
        }
        if (player != null) {
            // The field is cleared before stop and release, so hasPlayer returns false from then
            // on and the next play2 builds a new player instead of reusing this one.
            MusicPlayer player = this.player;
            this.player = null;

            KwLogManager.infoPlain(logTag,"STOP");
            player.stop();
            player.release();
            KwLogManager.infoPlain(logTag,"real STOP");
        }
    }

    public boolean hasPlayer() {
        return player != null;
    }

    @Override
    public void setSpeed(float speed) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1546] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(speed, this, 12375).isSupported) {
            return;
        }
        // Calls setSpeed on the player and stores nothing, so a speed set with no player is lost;
        // applySpeed is the path that keeps a pending value.
        if(player != null) {
            player.setSpeed(speed);
        }
    }

    @Override
    public void setAudioAttributes(AudioAttributes audioAttributes) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1540] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(audioAttributes, this, 12324).isSupported) {
            return;
        }
        // Kept so play2 can pass the attributes to a player created later.
        this.audioAttributes = audioAttributes;
        if(player != null) {
            player.setAudioAttributes(audioAttributes);
        }
    }

    @Override
    public int getAudioSessionId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1540] >> 0 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 12321);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        if (player != null) {
            return player.getAudioSessionId();
        }
        KwLogManager.infoPlain(logTag,"暂不支持");
        // With no player the session id is reported as -1.
        return -1;
    }

    @Override
    public int getBufferPos() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1538] >> 5 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 12310);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        if (player == null) {
            return 0;
        }
        // Position queries return 0 with no player or when getStatus matches the INIT or STOP
        // ordinal; the same check appears in getCurrentPos and getDuration.
        if (getStatus() == PlayDelegate.Status.INIT.ordinal()
                || getStatus() == PlayDelegate.Status.STOP.ordinal()) {
            return 0;
        }
        return player.getBufferPos();
    }

    @Override
    public int getCurrentPos() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1538] >> 4 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 12309);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        if (player == null) {
            return 0;
        }
        if (getStatus() == PlayDelegate.Status.INIT.ordinal()
                || getStatus() == PlayDelegate.Status.STOP.ordinal()) {
            return 0;
        }
        return player.getCurrentPosition();
    }


    @Override
    public int getDuration() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1538] >> 3 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 12308);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        if (player == null) {
            return 0;
        }
        if (getStatus() == PlayDelegate.Status.INIT.ordinal()
                || getStatus() == PlayDelegate.Status.STOP.ordinal()) {
            return 0;
        }

        return player.getDuration();
    }

    @Override
    public float getSpeed() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1547] >> 0 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 12377);
            if (proxy.isSupported) {
                return (Float) proxy.result;
            }
        }
        if(player != null) {
            return player.getSpeed();
        }
        // With no player the speed is reported as normal, 1.0f.
        return 1.0f;
    }

    @Override
    public int getPreparingPercent() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1538] >> 6 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 12311);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        if (player == null) {
            return 0;
        }
        // With no player the preparing percent is 0.
        return player.getPreparingPercent();
    }

    @Override
    public int getStatus() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1538] >> 2 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 12307);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        if (player == null) {
            // Returns the INIT ordinal with no player; with a player the result is the player's
            // getCacheSize value, which the position getters compare with Status ordinals.
            return PlayDelegate.Status.INIT.ordinal();
        }
        return player.getCacheSize();
    }

    public MusicPlayer getPlayer() {
        return player;
    }

    @Override
    public void onFFXData(double[] reXY, double[] imXY) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1548] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{reXY, imXY}, this, 12387).isSupported) {
            return;
        }
        // Data is dropped while receiving is off, even if the player still delivers it.
        if(!fftReceiveEnabled){
            return;
        }
        // log-scaled magnitude of each interleaved pair of values
        int fftIndex = 0;
        // Each array is folded into half as many values as its length, each log10 of the length of
        // one pair plus 1, so a zero pair gives 0 and no value is negative. Example: the pair (3,
        // 4) has length 5, giving log10(6), about 0.778. An odd final element is ignored because
        // length / 2 rounds down, and an empty array gives an empty result.
        double[] magnitudeSpectrumResult = new double[reXY.length / 2];
        for (int i = 0; i<reXY.length/2; i++) {
            magnitudeSpectrumResult[i] = Math.log10(Math.hypot(reXY[fftIndex],reXY[fftIndex+1]) + 1);
            fftIndex += 2;
        }

        double[] magnitudeSpectrumResult2 = new double[imXY.length / 2];
        fftIndex = 0;
        for(int i=0; i<imXY.length/2; i++) {
            magnitudeSpectrumResult2[i] = Math.log10(Math.hypot(imXY[fftIndex],imXY[fftIndex+1]) + 1);
            fftIndex += 2;
        }
        onFFTData(magnitudeSpectrumResult, magnitudeSpectrumResult2);
    }

    /**
     * Empty hook that onFFXData calls with both magnitude arrays; subclasses override it to
     * consume spectrum data.
     */
    public void onFFTData(double[] magnitudeSpectrumResult, double[] magnitudeSpectrumResult2) {

    }

    public void applySpeed(float speed) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1546] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(speed, this, 12370).isSupported) {
            return;
        }
        // With a player the speed goes straight to setPitch and pendingSpeed is left unchanged;
        // without one it is kept for play2 to apply.
        if(player != null) {
            player.setPitch(speed);
        }else{
            pendingSpeed = speed;
        }
    }

    public int getPlayerType() {
        return playerType;
    }

    /**
     * Unless the proxy supplies a player, PlayerFactory builds one from the player type, the
     * subclass's delegate and the bitrate; play2 calls this only when the field is null.
     */
    private MusicPlayer createPlayer(int musicBitrate) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1539] >> 1) & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(musicBitrate, (Object)this, 12314);
            if (proxyResult.isSupported) {
                return (MusicPlayer)proxyResult.result;
            }
        }
        return PlayerFactory.createPlayer(playerType, getDelegate(), musicBitrate);
    }
}
