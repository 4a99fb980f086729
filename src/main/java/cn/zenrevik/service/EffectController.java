/*
 * Declares write-only control of audio effects, spanning equalizer, reverb, an on/off switch and
 * per-channel volume; every method sets a value and returns nothing.
 */
package cn.zenrevik.service;

import cn.zenrevik.mod.audioeffect.EqualizerItem;
import cn.zenrevik.service.effect.IEffectBean;

public interface EffectController {
    void setBandLevel(short level);

    void setEffect(IEffectBean effect);

    void setEffectType(int type);

    void setEnabled(boolean enabled);

    void setEqualizer(EqualizerItem item);

    void setPresetIndex(short index);

    void setReverbPreset(int preset);

    void setVolume(float left, float right);
}
