package cn.zenrevik.mod.audioeffect.supersound;

import cn.zenrevik.mod.audioeffect.supersound.bean.KwSuperSoundItem;

import java.util.List;

/**
 * Contract for the galaxy ("super sound") engine used by SoundEffectManager.
 */
public interface SuperSoundService {
    void disable();

    void enable();

    List<KwSuperSoundItem> getItems();

    boolean isEnabled();

    /**
     * Applies effect effectId within type typeId.
     */
    void setBandGain(int typeId, int effectId);
}
