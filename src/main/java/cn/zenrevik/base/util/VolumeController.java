/*
 * Singleton, created when the class loads, that controls the music stream volume through the
 * AudioManager taken from the app context. It remembers the volume in force before a mute so that
 * unmuting can restore it. setMute and setVolume both read getCurrentVolume, and setVolume clears
 * the saved volume, which fixes the order of steps in setMute. Most methods first let a set
 * SwordSwitches bit with a supported SwordProxy call replace their body.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.media.AudioManager;

import cn.zenrevik.application.App;
import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VolumeController {
  private static final String TAG = "";
  private static final VolumeController INSTANCE = new VolumeController();
  private AudioManager audioManager;
  /**
   * Read once at construction; setVolume rejects values above it.
   */
  private int maxVolume;
  /**
   * Volume to restore on unmute; -1 means no mute made through setMute is pending.
   */
  private int savedVolume = -1;

  private VolumeController() {
    initAudioManager(App.getAppContext());
  }

  public static VolumeController getInstance() {
    return INSTANCE;
  }

  private void initAudioManager(Context paramContext) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1200] >> 2 & 1) > 0 &&
      (SwordProxy.proxyOneArg(paramContext, this, 9603).isSupported)) {
      return;
    }
    this.audioManager = ((AudioManager)paramContext.getSystemService(Context.AUDIO_SERVICE));
    this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
  }

  public int getMaxVolume() {
    return this.maxVolume;
  }

  public int getCurrentVolume() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1200] >> 6 & 1) > 0) {

      SwordProxyResult localObject = SwordProxy.proxyOneArg(null, this, 9607);
      if (localObject.isSupported) {
        return ((Integer) localObject.result).intValue();
      }
    }

    return this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
  }

  public boolean isMute() {
    SwordProxyResult localObject;
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1201] >> 2 & 1) > 0) {

      localObject = SwordProxy.proxyOneArg(null, this, 9611);
      if (localObject.isSupported) {
        return ((Boolean) localObject.result).booleanValue();
      }
    }

    // A zero volume counts as muted however it was reached, not only through setMute.
    return getCurrentVolume() == 0;
  }

  public void setMute(boolean mute) {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[1201] >> 3 & 1) > 0 &&
          (SwordProxy.proxyOneArg(Boolean.valueOf(mute),this,  9612).isSupported)) {
          return;
      }
    int i = getCurrentVolume();
    if (mute) {
      if (i == 0) {
        KwLogManager.infoPlain(TAG, "已经是静音了，无操作。");
        return;
      }
      // setVolume resets savedVolume, so the old level is stored only after it returns. For
      // example, at volume 7 muting sets 0 and then saves 7, and setMute(false) restores 7 and
      // clears the saved value.
      setVolume(0);
      this.savedVolume = i;
    } else {
      if (this.savedVolume < 0) {
          KwLogManager.infoPlain(TAG, "之前未调用setMute设置静音，无需处理");
        return;
      }
      setVolume(this.savedVolume);
      this.savedVolume = -1;
    }
  }

  public void setVolume(int paramInt) {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[1202] >> 0 & 1) > 0 &&
          (SwordProxy.proxyOneArg(paramInt, this, 9617).isSupported)) {
          return;
      }

      KwLogManager.infoPlain(TAG, "setVolume: " + paramInt);
    // Any direct volume change drops a pending mute, so a later setMute(false) does nothing.
    this.savedVolume = -1;
    int i = getMaxVolume();
    if ((paramInt < 0) || (paramInt > i)) {
        KwLogManager.infoPlain(TAG, "volume invalid: " + paramInt + " maxVolume: " + i);
      return;
    }
    if (paramInt == getCurrentVolume()) {
        KwLogManager.infoPlain(TAG, "old volume is " + paramInt + " do nothing");
      return;
    }
    // Flag 0 asks for no volume UI or sound with the change.
    this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, paramInt, 0);
  }
}
