/*
 * Base player manager that owns one PlayerControl, forwards playback queries and commands to it,
 * and drives the system music-stream volume through AudioManager. Most methods first test a bit of
 * the shared SwordSwitches.switches1 array; when that bit is set and SwordProxy reports the call
 * as supported, they return the proxy's result and skip their own body. setListener has to run
 * before the volume and handler methods, because it supplies the listener and the AudioManager
 * they use. Subclasses build the control in createPlayCtrl and supply the callback that receives
 * errors, mute and volume changes. updatePlayer creates or rebuilds the control and copies the
 * stored stream type, listener and attributes onto it.
 */
package cn.zenrevik.unkeep.service.kwplayer;

import android.media.AudioAttributes;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import androidx.annotation.NonNull;

import cn.zenrevik.application.App;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.bean.ErrorExtraInfo;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.PlayerControl;
import cn.zenrevik.service.remote.manager.IBasePlayManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.ThreadMessageHandler;

public abstract class AbstractPlayManager implements IBasePlayManager
{
  private static final String TAG;

  /**
   * Assigned only in setListener and cleared by release; getVolume, isMute, setMute and setVolume
   * read it directly, so they rely on setListener having succeeded and release not having run
   * since.
   */
  private AudioManager audioManager;

  /**
   * Type requested through changePlayer; while it is 0 (the initial value) or negative,
   * getCurrentPlayerType falls back to DeviceUtils.getTwoValue().
   */
  private int currentPlayerType = 0;

  /**
   * Last attributes given to setAudioAttributes, kept so updatePlayer can apply them to a newly
   * created control.
   */
  private AudioAttributes audioAttributes;

  protected PlayerControl playCtrl;

  /**
   * Set by setListener, handed to the control on each updatePlayer call, and the source of
   * getHandler's Handler.
   */
  private ThreadMessageHandler playerListener;

  /**
   * Type the current control was built with; updatePlayer compares it with getCurrentPlayerType to
   * decide whether to rebuild.
   */
  private int playerType;

  /**
   * Music-stream level to restore on unmute, written by setMute(true) and by setVolume.
   */
  private int savedVolume;

  /**
   * 3 is AudioManager.STREAM_MUSIC; setStreamType replaces it and updatePlayer pushes it onto the
   * control on every call.
   */
  private int streamType = 3;

  /**
   * Maximum of STREAM_MUSIC read in setListener; if that lookup fails it stays 0, and setVolume
   * then accepts only 0.
   */
  private int maxVolume;

  static
  {
    TAG = "AbsPlayManager";
  }

  @Override
  public void changePlayer(int paramInt)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1844] >> 5 & 0x1) > 0 && SwordProxy.proxyOneArg(paramInt, this, 14758).isSupported)
      return;
    KwLogManager.infoPlain(TAG, "changePlayer: " + paramInt);
    // Only records the type and fires the subclass hook; the control itself is swapped on the next
    // updatePlayer call, which sees this type differ from playerType.
    this.currentPlayerType = paramInt;
    onPlayerChanged();
  }

  @Override
  public int getAudioSessionId()
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1844] >> 4 & 0x1) > 0)
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14757);
      if (result.isSupported)
        return ((Integer)result.result).intValue();
    }
    // Returns -1 while no control exists.
    if (this.playCtrl != null)
      return this.playCtrl.getAudioSessionId();
    return -1;
  }

  @Override
  public int getBufferPos()
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1789] >> 7 & 0x1) > 0)
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14320);
      if (result.isSupported)
        return ((Integer)result.result).intValue();
    }
    // Buffer position, current position, duration and preparing percent all report 0 when no
    // control exists.
    if (getPlayCtrl() == null)
      return 0;
    return getPlayCtrl().getBufferPos();
  }

  @Override
  public int getCurrentPlayerType()
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1844] >> 7 & 0x1) > 0)
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14760);
      if (result.isSupported)
        return ((Integer)result.result).intValue();
    }
    if (this.currentPlayerType > 0)
      return this.currentPlayerType;
    return DeviceUtils.getTwoValue();
  }

  @Override
  public int getCurrentPos()
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1789] >> 5 & 0x1) > 0)
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14318);
      if (result.isSupported)
        return ((Integer)result.result).intValue();
    }
    if (getPlayCtrl() == null)
      return 0;
    return getPlayCtrl().getCurrentPos();
  }

  @Override
  public int getDuration()
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1789] >> 3 & 0x1) > 0)
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14316);
      if (result.isSupported)
        return ((Integer)result.result).intValue();
    }
    if (getPlayCtrl() == null)
      return 0;
    return getPlayCtrl().getDuration();
  }

  @Override
  public int getMaxVolume()
  {
    return this.maxVolume;
  }

  @Override
  public int getPreparingPercent()
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1790] >> 2 & 0x1) > 0)
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14323);
      if (result.isSupported)
        return ((Integer)result.result).intValue();
    }
    if (getPlayCtrl() == null)
      return 0;
    return getPlayCtrl().getPreparingPercent();
  }

  @Override
  public float getSpeed()
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1845] >> 5 & 0x1) > 0)
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14766);
      if (result.isSupported)
        return ((Float)result.result).floatValue();
    }
    if (this.playCtrl != null)
      return this.playCtrl.getSpeed();
    return 0.0F;
  }

  @Override
  public int getStatus()
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1788] >> 7 & 0x1) > 0)
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14312);
      if (result.isSupported)
        return ((Integer)result.result).intValue();
    }
    // With no control the status reads as the INIT ordinal; statuses travel as PlayProxy.Status
    // ordinals, which resume also compares against.
    if (getPlayCtrl() == null)
      return PlayProxy.Status.INIT.ordinal();
    return getPlayCtrl().getStatus();
  }

  @Override
  public int getVolume()
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1791] >> 2 & 0x1) > 0)
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14331);
      if (result.isSupported)
        return ((Integer)result.result).intValue();
    }
    // Reads the system music stream rather than the control, so the value is device-wide and
    // reflects changes made outside this class.
    return this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
  }

  @Override
  public boolean isMute()
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1792] >> 3 & 0x1) > 0)
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14340);
      if (result.isSupported)
        return ((Boolean)result.result).booleanValue();
    }
    // Mute is inferred from a zero stream volume rather than a stored flag, so a volume of 0 set
    // by any means counts as muted.
    return this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
  }

  /**
   * Called by updatePlayer with the resolved player type; the returned control becomes playCtrl
   * and this class later releases it.
   */
  public abstract PlayerControl createPlayCtrl(int paramInt);

  public Handler getHandler()
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1844] >> 2 & 0x1) > 0)
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14755);
      if (result.isSupported)
        return (Handler)result.result;
    }
    // Needs setListener to have run, since playerListener starts out null.
    return this.playerListener.getHandler();
  }

  /**
   * Receives the error, pre-start, mute and volume notifications; the call sites here use it
   * without a null check.
   */
  @NonNull
  public abstract PlayerListener getCallback();

  public void setListener(ThreadMessageHandler paramPlayStateListener)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1788] >> 0 & 0x1) > 0 && SwordProxy.proxyOneArg(paramPlayStateListener, this, 14305).isSupported)
      return;
    // The listener is stored before the AudioManager lookup, so it stays set even if the lookup
    // throws; a failure is only printed, which can leave audioManager or maxVolume unset.
    this.playerListener = paramPlayStateListener;
    try
    {
      this.audioManager = ((AudioManager)App.getInstance().getSystemService(Context.AUDIO_SERVICE));
      this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  public void pause()
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1789] >> 0 & 0x1) > 0 && SwordProxy.proxyOneArg(null, this, 14313).isSupported)
      return;
    if (getPlayCtrl() == null)
    {
      KwLogManager.infoPlain(TAG, "playerPlayCtrl == null");
      return;
    }
    getPlayCtrl().setLooping(true);
  }

  public void notifyError(int paramInt)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1795] >> 3 & 0x1) > 0 && SwordProxy.proxyOneArg(paramInt, this, 14364).isSupported)
      return;
    // Same as reportError with no extra info.
    reportError(paramInt, null);
  }

  public void reportError(int paramInt, ErrorExtraInfo paramErrorExtraInfo)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1795] >> 6 & 0x1) > 0
        && SwordProxy.proxyMoreArgs(new Object[] { paramInt, paramErrorExtraInfo }, this, 14367).isSupported)
      return;
    getCallback().onError(paramInt, paramErrorExtraInfo);
  }

  @Override
  public void release()
  {
    // The control is released and dropped; updatePlayer will build a new one on its next call.
    if (this.playCtrl != null)
      this.playCtrl.release();
    this.playCtrl = null;
    // With the AudioManager dropped, the volume and mute methods need setListener to run again
    // before use.
    this.audioManager = null;
  }

  @Override
  public void resume()
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1788] >> 4 & 0x1) > 0 && SwordProxy.proxyOneArg(null, this, 14309).isSupported)
      return;
    // Only a control whose status ordinal equals PAUSE is resumed; in any other status, or with no
    // control, the call does nothing.
    if ((getPlayCtrl() != null) && (getPlayCtrl().getStatus() == PlayProxy.Status.PAUSE.ordinal()))
      getPlayCtrl().resume();
  }

  public void setPreStartDisabled(boolean paramBoolean)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1795] >> 0 & 0x1) > 0 && SwordProxy.proxyOneArg(paramBoolean, this, 14361).isSupported)
      return;
    // The flag is inverted: disabling pre-start (true) sends setPreStart(false).
    getCallback().setPreStart(!paramBoolean);
  }

  @Override
  public void seek(int paramInt)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1790] >> 6 & 0x1) > 0 && SwordProxy.proxyOneArg(paramInt, this, 14327).isSupported)
      return;
    if (getPlayCtrl() != null)
      getPlayCtrl().seek(paramInt);
  }

  @Override
  public void setAudioAttributes(AudioAttributes paramAudioAttributes)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1842] >> 7 & 0x1) > 0 && SwordProxy.proxyOneArg(paramAudioAttributes, this, 14744).isSupported)
      return;
    // Stored first, so the value is kept even when no control exists yet.
    this.audioAttributes = paramAudioAttributes;
    if (this.playCtrl != null)
      this.playCtrl.setAudioAttributes(paramAudioAttributes);
  }

  @Override
  public void setAudioFadeout(long paramLong1, long paramLong2, int paramInt)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1843] >> 6 & 0x1) > 0
        && SwordProxy.proxyMoreArgs(new Object[] { paramLong1, paramLong2, paramInt }, this, 14751).isSupported)
      return;
    if (this.playCtrl != null)
      this.playCtrl.setLoopRange(paramLong1, paramLong2, paramInt);
  }

  @Override
  public void setMute(boolean paramBoolean)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1792] >> 6 & 0x1) > 0 && SwordProxy.proxyOneArg(paramBoolean, this, 14343).isSupported)
      return;
    boolean bool = isMute();
    // Nothing happens, and the callback is not told, when the stream is already in the requested
    // state. Example: at volume 7, setMute(true) stores 7 and sets 0; a later setMute(false)
    // restores 7.
    if (paramBoolean != bool)
    {
      if (paramBoolean)
      {
        // remember the volume so that unmuting can restore it
        this.savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
      }
      else
      {
        // Lifts any stream mute on STREAM_MUSIC (3) first, then writes savedVolume back.
        this.audioManager.setStreamMute(3, false);
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, 0);
      }
      // Passes the new mute state, so muting reports true and unmuting reports false.
      getCallback().setPlaying(paramBoolean);
    }
  }

  @Override
  public void setPlayerVolumeRate(float paramFloat)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1812] >> 7 & 0x1) > 0 && SwordProxy.proxyOneArg(paramFloat, this, 14504).isSupported)
      return;
    try
    {
      // The rate is scaled by 100 for both channels, so 0.5 becomes 50; any exception, including
      // the NullPointerException thrown when playCtrl is null, is swallowed.
      this.playCtrl.setVolume(100.0F * paramFloat, 100.0F * paramFloat);
    }
    catch (Exception localException)
    {
    }
  }

  @Override
  public void setSpeed(float paramFloat)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1845] >> 3 & 0x1) > 0 && SwordProxy.proxyOneArg(paramFloat, this, 14764).isSupported)
      return;
    if (this.playCtrl != null)
      this.playCtrl.setSpeed(paramFloat);
  }

  @Override
  public void setStreamType(int paramInt)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1809] >> 2 & 0x1) > 0 && SwordProxy.proxyOneArg(paramInt, this, 14475).isSupported)
      return;
    this.streamType = paramInt;
    if (this.playCtrl != null)
      this.playCtrl.setStreamType(paramInt);
  }

  @Override
  public void setVoiceBalance(int paramInt1, int paramInt2)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1844] >> 0 & 0x1) > 0
        && SwordProxy.proxyMoreArgs(new Object[] { paramInt1, paramInt2 }, this, 14753).isSupported)
      return;
    if (this.playCtrl != null)
      this.playCtrl.setVolume(paramInt1, paramInt2);
  }

  @Override
  public void setVolume(int paramInt)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1791] >> 6 & 0x1) > 0 && SwordProxy.proxyOneArg(paramInt, this, 14335).isSupported)
      return;
    // Values outside 0..maxVolume, and values equal to the current volume, are ignored without
    // notifying the callback.
    if ((paramInt >= 0) && (paramInt <= this.maxVolume))
    {
      if (paramInt == getVolume())
        return;
      boolean bool = isMute();
      // savedVolume is set before setMute, so an unmute restores this new level. Trace from volume
      // 5 to setVolume(0): not muted, and 0 > 0 is false, which equals false, so setMute(true)
      // runs and overwrites savedVolume with the old 5 before zeroing; a later unmute returns to
      // 5.
      this.savedVolume = paramInt;
      // a non-zero volume unmutes, a zero volume mutes
      if (paramInt > 0 == bool)
        setMute(!bool);
      // FLAG_PLAY_SOUND asks the system to play its volume-change sound; the callback then
      // receives the new level.
      this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, paramInt, AudioManager.FLAG_PLAY_SOUND);
      getCallback().onStatusChanged(paramInt);
    }
  }

  @Override
  public void stop()
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1788] >> 2 & 0x1) > 0 && SwordProxy.proxyOneArg(null, this, 14307).isSupported)
      return;
    KwLogManager.infoPlain(TAG, "stop");
    if (getPlayCtrl() != null)
      getPlayCtrl().setPreparing(false);
  }

  public abstract void onPlayerChanged();

  /**
   * In this class the control is set only by updatePlayer and cleared by release, so callers must
   * allow for null.
   */
  public PlayerControl getPlayCtrl()
  {
    return this.playCtrl;
  }

  @Override
  public void updateVolume()
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1793] >> 1 & 0x1) > 0 && SwordProxy.proxyOneArg(null, this, 14346).isSupported)
      return;
    // Re-reports the mute flag and the system volume without changing either.
    getCallback().setPlaying(isMute());
    getCallback().onStatusChanged(getVolume());
  }

  public void updatePlayer()
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1793] >> 5 & 0x1) > 0 && SwordProxy.proxyOneArg(null, this, 14350).isSupported)
      return;
    // recreate the play control when the player type has changed
    if (this.playerType != getCurrentPlayerType())
    {
      if (this.playCtrl != null)
      {
        this.playCtrl.release();
        this.playCtrl = null;
      }
    }
    // Reached with no control on first use, after release, or after the type check above discarded
    // the old control; playerType is updated only here.
    if (this.playCtrl == null)
    {
      this.playerType = getCurrentPlayerType();
      this.playCtrl = createPlayCtrl(this.playerType);
    }
    // Stream type, listener and attributes are reapplied on every call, so settings stored on this
    // manager also reach a newly created control.
    this.playCtrl.setStreamType(this.streamType);
    this.playCtrl.setPlayStateListener(this.playerListener);
    if (this.audioAttributes != null)
      setAudioAttributes(this.audioAttributes);
  }
}
