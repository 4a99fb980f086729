/*
 * Setter-only contract for audio effect state: an effect bean, mode, level, type, name, on/off
 * switch, equalizer item, ultimate-sound switch and a per-band gain setting chosen by index.
 */
package cn.zenrevik.unkeep.service.kwplayer;

import cn.zenrevik.mod.audioeffect.EqualizerItem;
import cn.zenrevik.service.effect.IEffectBean;

public interface EffectController {
    void setEffectBean(IEffectBean effectBean);

    void setEffectMode(int mode);

    void setEffectLevel(int level);

    void setEffectEnabled(boolean enabled);

    void setEffectType(int type);

    void setEffectName(String name);

    void setEqualizerItem(EqualizerItem item);

    void setUltimateSoundEnabled(boolean enabled);

    void setBandGain(int index, boolean loudly);

}
