/*
 * Forwards playback commands to the AIDL play service, adding the stored playerType to every
 * service call that takes one, so callers deal with a single player. Most methods are one remote
 * call and pass any RemoteException on. play and prepareContent hand the service only the content,
 * and setMute and isMute pass no player type. Some operations have no service call; they always
 * throw a RemoteException built here, so callers handle them like a failed remote call.
 */
package u2;

import android.os.RemoteException;

import cn.zenrevik.bean.ContentPlayInfo;
import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.service.effect.IEffectBean;
import cn.zenrevik.service.effect.car.PeldeFenBean;
import cn.zenrevik.service.remote.AIDLPlayContentInterface;

/**
 * The play service interface bound to one player type, so a controller calls it without naming the
 * player each time. A new one is made for every call (RemotePlayController.getRemoteInterface).
 */
public class RemoteInterfaceWrapper {

    /**
     * Both fields are fixed at construction. The wrapper keeps no playback state of its own, so
     * each getter asks the service again.
     */
    private final AIDLPlayContentInterface playService;
    private final int playerType;

    public RemoteInterfaceWrapper(AIDLPlayContentInterface playService, int playerType) {
        this.playService = playService;
        this.playerType = playerType;
    }

    public AIDLPlayContentInterface getPlayService() {
        return playService;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void play(PlayContent content) throws RemoteException {
        // No player type is passed here; the content alone goes to the service.
        playService.play(content);
    }

    /**
     * Prepares the content ahead of its play (the service's prefetch).
     */
    public void prepareContent(PlayContent content) throws RemoteException {
        playService.prefetch(content);
    }

    public void cancelPrepare() throws RemoteException {
        playService.cancelPrefetch(playerType);
    }

    /**
     * Starts the prepared or paused content.
     */
    public void start() throws RemoteException {
        // start and resume send the same resume call, so starting prepared content and resuming
        // paused content are one service operation.
        playService.resume(playerType);
    }

    public void pause() throws RemoteException {
        playService.pause(playerType);
    }

    public void resume() throws RemoteException {
        playService.resume(playerType);
    }

    public void stop() throws RemoteException {
        playService.stop(playerType);
    }

    public void seek(int pos) throws RemoteException {
        playService.seek(playerType, pos);
    }

    public int getStatus() throws RemoteException {
        return playService.getStatus(playerType);
    }

    public int getDuration() throws RemoteException {
        return playService.getDuration(playerType);
    }

    public int getPosition() throws RemoteException {
        return playService.getCurrentPos(playerType);
    }

    public int getBufferPos() throws RemoteException {
        return playService.getBufferPos(playerType);
    }

    /**
     * Percent of the current content prepared so far.
     */
    public int getBufferProgress() throws RemoteException {
        return playService.getPreparingPercent(playerType);
    }

    public ContentPlayInfo getPlayContentInfo() throws RemoteException {
        return playService.getPlayLogInfo(playerType);
    }

    public int getAudioSessionId() throws RemoteException {
        return playService.getAudioSessionId(playerType);
    }

    public int getTryBeginTime() throws RemoteException {
        // The service method is spelled getTryBegainTime; this wrapper exposes it as
        // getTryBeginTime.
        return playService.getTryBegainTime(playerType);
    }

    public int getTryEndTime() throws RemoteException {
        return playService.getTryEndTime(playerType);
    }

    public void setSpeed(float speed) throws RemoteException {
        playService.setSpeed(playerType, speed);
    }

    public float getSpeed() throws RemoteException {
        return playService.getSpeed(playerType);
    }

    /**
     * Volume of this player relative to the stream volume, 0..1.
     */
    public void setVolume(float rate) throws RemoteException {
        playService.setPlayerVolumeRate(playerType, rate);
    }

    public void setMute(boolean mute) throws RemoteException {
        // Mute is not tied to playerType, because the service call takes no player argument.
        playService.setMute(mute);
    }

    public boolean isMute() throws RemoteException {
        return playService.isMute();
    }

    public void setFFTDataEnable(boolean enable) throws RemoteException {
        playService.setFFTDataEnable(playerType, enable);
    }

    public void setPauseFailed(boolean failed) throws RemoteException {
        playService.setPauseFailed(playerType, failed);
    }

    public int setEffectBean(IEffectBean effectBean) throws RemoteException {
        // Returns the service's result code for the effect unchanged.
        return playService.setEffect(playerType, effectBean);
    }

    /**
     * Applies the car effect of that id; 0 clears the effect.
     */
    public void setEffectId(int effectId) throws RemoteException {
        // With effectId 5, a PeldeFenBean with id 5 is sent; with effectId 0, null is sent. Unlike
        // setEffectBean, this method discards the service's result.
        PeldeFenBean bean = null;
        if (effectId != 0) {
            bean = new PeldeFenBean();
            bean.setId(effectId);
        }
        playService.setEffect(playerType, bean);
    }

    public void openUltimateSound() throws RemoteException {
        playService.openUltimateSound(playerType);
    }

    public void closeUltimateSound() throws RemoteException {
        playService.closeUltimateSound(playerType);
    }

    // The play service carries no call for the operations below; each one reports that to the
    // controller, which logs it.

    public int getEffectType() throws RemoteException {
        // Always throws, so callers must catch RemoteException here even though no remote call is
        // made.
        throw unsupported("getEffectType");
    }

    public void playPrevious() throws RemoteException {
        throw unsupported("playPrevious");
    }

    public void setLoop(boolean loop) throws RemoteException {
        throw unsupported("setLoop");
    }

    public void setRepeat(boolean repeat) throws RemoteException {
        throw unsupported("setRepeat");
    }

    public void setShuffle(boolean shuffle) throws RemoteException {
        throw unsupported("setShuffle");
    }

    public void setEqualizerBand(int index, int value) throws RemoteException {
        throw unsupported("setEqualizerBand");
    }

    private RemoteException unsupported(String call) {
        // The message names the call and the player, for example "play service has no setLoop for
        // player 2". The exception is returned rather than thrown, so each caller writes throw,
        // which lets the compiler see that the method ends there even where a value is due.
        return new RemoteException("play service has no " + call + " for player " + playerType);
    }
}
