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

    /**
     * Whether the ultimate ("zp") sound is on; that is the flag {@link #isEnabled()} reads.
     */
    default boolean isUltimateSoundEnabled() {
        return isEnabled();
    }

    /**
     * Gets the engine ready: its data extracted and the native side set up ({@link #disable()} does both).
     */
    default void init() {
        disable();
    }

    default void start() {
        disable();
    }

    /**
     * The engine's data directories moved: set it up again on the new paths.
     */
    default void onCacheDirChanged() {
        disable();
    }
}
