/*
 * Two abstract callbacks, so every implementer must handle both effect kinds even if only one
 * matters to it.
 */
package observers;

import app.base2.MessageCallback;

import cn.zenrevik.mod.audioeffect.PeldeFen;
import cn.zenrevik.mod.audioeffect.supersound.bean.KwSuperSoundItem;

/**
 * Told on the audio-effect channel when the car effect or the galaxy (super sound) effect is
 * switched: the effect chosen (null when switched off) and whether it is now on.
 */
public interface EffectEvent extends MessageCallback {

    void onPeldeFenChanged(PeldeFen peldeFen, boolean isOn);

    void onSuperSoundChanged(KwSuperSoundItem item, boolean isOn);
}
