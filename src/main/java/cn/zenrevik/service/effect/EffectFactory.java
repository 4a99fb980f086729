/*
 * Picks a new engine instance for an effect bean by its class; each call returns a fresh engine
 * that the caller must init and later release.
 */
package cn.zenrevik.service.effect;

import app.audio.effect2.SuperSoundEffect;
import app.effect2.ViperSoundEffect;

import cn.zenrevik.service.effect.car.AIEffectBean;
import cn.zenrevik.service.effect.car.PeldeFenBean;
import cn.zenrevik.service.effect.supersound.SuperSoundEffectBean;
import cn.zenrevik.service.effect.vipersound.ViperSoundEffectBean;

import peldefen.PeldeFen;

/**
 * The engine for an effect bean: super sound, viper, or the car tuning engine (car presets and AI by
 * artist). Null for no bean or an unknown kind.
 */
public class EffectFactory {

    public static AudioEffect create(IEffectBean effectBean) {
        if (effectBean instanceof SuperSoundEffectBean) {
            return new SuperSoundEffect();
        }
        if (effectBean instanceof ViperSoundEffectBean) {
            return new ViperSoundEffect();
        }
        // Car presets and AI by artist share one engine class, so switching between these two
        // kinds can keep the same engine.
        if (effectBean instanceof PeldeFenBean || effectBean instanceof AIEffectBean) {
            return new PeldeFen();
        }
        // A null bean fails every instanceof check and ends here as well.
        return null;
    }
}
