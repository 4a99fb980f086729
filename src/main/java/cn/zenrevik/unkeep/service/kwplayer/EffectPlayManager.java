/*
 * Adds audio-effect control on top of the base manager for controls that also implement
 * cn.zenrevik.service.EffectController. Most setters first call isEffectUnsupported(true), then
 * cast playCtrl to that interface and forward the value, recording some values in effectParams
 * along the way. updatePlayer runs the base rebuild and then applies the effect preset from
 * ModuleProvider to the resulting control.
 */
package cn.zenrevik.unkeep.service.kwplayer;

import android.text.TextUtils;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.mod.audioeffect.EffectSettings;
import cn.zenrevik.mod.audioeffect.EqualizerItem;
import cn.zenrevik.service.PlayerControl;
import cn.zenrevik.service.effect.IEffectBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.module.ModuleProvider;

abstract class EffectPlayManager extends AbstractPlayManager
  implements EffectController
{
  private static final String TAG;
  /**
   * Seven on/off flags filled by setEffectName.
   */
  private boolean[] bandFlags = new boolean[7];
  private int peldeFen = 0;
  /**
   * Holds the last mode, level, equalizer and balance values passed to the setters.
   */
  private EffectSettings effectParams = new EffectSettings();

  static
  {
    TAG = "EffectPlayManager";
  }

  private cn.zenrevik.service.EffectController getEffectCtrl()
  {
    // Unchecked cast: callers must pass isEffectUnsupported(true) first, or a control without the
    // effect interface throws ClassCastException here.
    return (cn.zenrevik.service.EffectController)this.playCtrl;
  }

  /**
   * Returns true when there is no control and, if the argument is true, also when the control
   * lacks the effect interface; with false only the null check applies. Every caller in this class
   * passes true.
   */
  private boolean isEffectUnsupported(boolean paramBoolean)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1851] >> 5 & 0x1) > 0)
    {
      SwordProxyResult result = SwordProxy.proxyOneArg(paramBoolean, this, 14814);
      if (result.isSupported)
        return ((Boolean)result.result).booleanValue();
    }
    PlayerControl playCtrl = this.playCtrl;
    if (playCtrl == null)
    {
      KwLogManager.error(TAG, "currentPlayCtrl is null");
      return true;
    }
    if ((paramBoolean) && (!(playCtrl instanceof cn.zenrevik.service.EffectController)))
    {
      KwLogManager.infoPlain(TAG, "暂不支持此方法");
      return true;
    }
    return false;
  }

  @Override
  public void setEffectBean(IEffectBean paramIEffectBean)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1850] >> 1 & 0x1) > 0 && SwordProxy.proxyOneArg(paramIEffectBean, this, 14802).isSupported)
      return;
    if (isEffectUnsupported(true))
      return;
    getEffectCtrl().setEffect(paramIEffectBean);
  }

  @Override
  public void setEffectMode(int paramInt)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1791] >> 4 & 0x1) > 0 && SwordProxy.proxyOneArg(paramInt, this, 14333).isSupported)
      return;
    if (isEffectUnsupported(true))
      return;
    // The full int is recorded, but the short cast keeps only the low 16 bits, so 70000 reaches
    // the control as 4464.
    this.effectParams.lowFreqMode = paramInt;
    getEffectCtrl().setPresetIndex((short)paramInt);
  }

  @Override
  public void setEffectLevel(int paramInt)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1849] >> 4 & 0x1) > 0 && SwordProxy.proxyOneArg(paramInt, this, 14797).isSupported)
      return;
    if (isEffectUnsupported(true))
      return;
    this.effectParams.highFreqMode = paramInt;
    // Same pattern as setEffectMode: store highFreqMode, then send the value narrowed to short.
    getEffectCtrl().setBandLevel((short)paramInt);
  }

  @Override
  public void setEffectEnabled(boolean paramBoolean)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1790] >> 1 & 0x1) > 0 && SwordProxy.proxyOneArg(paramBoolean, this, 14322).isSupported)
      return;
    if (isEffectUnsupported(true))
      return;
    getEffectCtrl().setEnabled(paramBoolean);
  }

  @Override
  public void setEffectName(String paramString)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1790] >> 7 & 0x1) > 0 && SwordProxy.proxyOneArg(paramString, this, 14328).isSupported)
      return;
    if (isEffectUnsupported(true))
      return;
    // a 7-character string of '0'/'1' flags; anything else clears all flags
    if ((!TextUtils.isEmpty(paramString)) && (paramString.length() == 7))
    {
      // For example, "1100000" sets entries 0 and 1, and any character other than '1' reads as
      // false. The flags stay in this class and are not sent to the control.
      for (int i = 0; i < 7; i++)
        this.bandFlags[i] = ('1' == paramString.charAt(i));
    }
    else
    {
      for (int i = 0; i < 7; i++)
        this.bandFlags[i] = false;
    }
  }

  @Override
  public void setEffectType(int paramInt)
  {
  }

  @Override
  public void setEqualizerItem(EqualizerItem paramEqualizerItem)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1789] >> 4 & 0x1) > 0 && SwordProxy.proxyOneArg(paramEqualizerItem, this, 14317).isSupported)
      return;
    if (isEffectUnsupported(true))
      return;
    this.effectParams.equalizer = paramEqualizerItem;
    getEffectCtrl().setEqualizer(paramEqualizerItem);
  }

  @Override
  public void setUltimateSoundEnabled(boolean paramBoolean)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1850] >> 4 & 0x1) > 0 && SwordProxy.proxyOneArg(paramBoolean, this, 14805).isSupported)
      return;
    isEffectUnsupported(true);
  }

  @Override
  public void setBandGain(int paramInt, boolean paramBoolean)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1790] >> 5 & 0x1) > 0
        && SwordProxy.proxyMoreArgs(new Object[] { paramInt, paramBoolean }, this, 14326).isSupported)
      return;
    if (isEffectUnsupported(true))
      return;
    // The flag chooses the target: true sends the value as a reverb preset, false as an effect
    // type.
    if (paramBoolean)
    {
      getEffectCtrl().setReverbPreset(paramInt);
      return;
    }
    getEffectCtrl().setEffectType(paramInt);
  }

  @Override
  public void setVoiceBalance(int paramInt1, int paramInt2)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1851] >> 2 & 0x1) > 0
        && SwordProxy.proxyMoreArgs(new Object[] { paramInt1, paramInt2 }, this, 14811).isSupported)
      return;
    if (isEffectUnsupported(true))
      return;
    // Overrides the base version, which needed only a control: here the control must support
    // effects, and both values are recorded in effectParams before they are forwarded.
    this.effectParams.speakerCount = paramInt1;
    this.effectParams.bassGain = paramInt2;
    getEffectCtrl().setVolume(paramInt1, paramInt2);
  }

  @Override
  public void updatePlayer()
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1850] >> 7 & 0x1) > 0 && SwordProxy.proxyOneArg(null, this, 14808).isSupported)
      return;
    super.updatePlayer();
    // Runs after the base rebuild, so a newly created control gets the current preset;
    // setEffectBean still skips it if the control has no effect support.
    setEffectBean(ModuleProvider.getEffectPreset().getEffectBean());
    KwLogManager.infoPlain(TAG, "usePlayCtrl setPeldeFen:" + this.peldeFen);
  }
}
