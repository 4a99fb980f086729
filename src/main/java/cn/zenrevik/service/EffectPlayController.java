/*
 * Wraps the inherited player with audio-effect controls. setEffect records the latest effect bean
 * before forwarding it, so reapplyEffect can send the same bean again later. Each effect method
 * first runs the switch/proxy check. It then calls shouldSkipEffect, which stops the call when
 * there is no player. For the calls that cast the player to EffectController, shouldSkipEffect
 * also stops the call when the player does not implement that interface.
 */
package cn.zenrevik.service;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.mod.audioeffect.EqualizerItem;
import cn.zenrevik.service.effect.IEffectBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 具有效果播放的类
 */
public abstract class EffectPlayController extends AbstractPlayController implements EffectController {

    private static final String TAG = "EffectPlayCtrl";

    /**
     * Holds the last bean passed to setEffect, kept even if the player was missing at that moment,
     * so reapplyEffect can resend it. It stays null until the first setEffect call.
     */
    private IEffectBean effectBean;

    public EffectPlayController(int playerType) {
        super(playerType);
    }

    /**
     * 如果为空，或者未实现效果播放接口，效果类设置将被跳过
     * @return 若返回true，则应跳过效果类设置
     */
    private boolean shouldSkipEffect(boolean needCheckInstance) {
        // When the switch bit is set and the proxy reports support, the proxy's result replaces
        // the checks below. The same pattern opens every method in this class.
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1554] >> 5 & 1) > 0) {
            SwordProxyResult retObj = SwordProxy.proxyOneArg(needCheckInstance, this, 12438);
            if (retObj.isSupported) return (boolean) retObj.result;
        }
        // A missing player skips every call. The instance check runs only when asked, because
        // setEffect calls player.setEffect without a cast.
        if (player == null) {
            KwLogManager.error(TAG, "player is null");
            return true;
        } else if (needCheckInstance && !(player instanceof EffectController)) {
            KwLogManager.infoPlain(TAG, "暂不支持此方法");
            return true;
        }
        return false;
    }

    public void reapplyEffect() {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1554] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 12434).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "reSetEffect: " + effectBean);
        // Does nothing until setEffect has stored a bean. Otherwise it repeats setEffect with that
        // bean, which stores it again and forwards it if a player now exists.
        if (effectBean != null) setEffect(effectBean);
    }

    @Override
    public void setEffect(IEffectBean effectBean) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1553] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(effectBean, this, 12430).isSupported) {
            return;
        }
        // The bean is stored before the skip check, so a bean set while the player is null is not
        // lost and reapplyEffect can deliver it later.
        this.effectBean = effectBean;
        if (shouldSkipEffect(false)) return;
        player.setEffect(effectBean);
    }

    @Override
    public void setEnabled(boolean enable) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1550] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(enable, this, 12404).isSupported) {
            return;
        }
        // Passing true guards the cast on the next line: a player that is not an EffectController
        // is skipped with a log line instead of raising ClassCastException. setPresetIndex,
        // setBandLevel, setEffectType, setReverbPreset and setEqualizer follow the same steps.
        // Unlike setEffect, they do not remember their value, so reapplyEffect cannot restore
        // them.
        if (shouldSkipEffect(true)) return;
        ((EffectController) player).setEnabled(enable);
    }

    @Override
    public void setPresetIndex(short index) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1551] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(index, this, 12416).isSupported) {
            return;
        }
        if (shouldSkipEffect(true)) return;
        ((EffectController) player).setPresetIndex(index);
    }

    @Override
    public void setBandLevel(short val) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1552] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(val, this, 12420).isSupported) {
            return;
        }
        if (shouldSkipEffect(true)) return;
        ((EffectController) player).setBandLevel(val);
    }

    @Override
    public void setEffectType(int type) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1551] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(type, this, 12413).isSupported) {
            return;
        }
        if (shouldSkipEffect(true)) return;
        ((EffectController) player).setEffectType(type);
    }

    @Override
    public void setReverbPreset(int presetIndex) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1551] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(presetIndex, this, 12409).isSupported) {
            return;
        }
        if (shouldSkipEffect(true)) return;
        ((EffectController) player).setReverbPreset(presetIndex);
    }

    @Override
    public void setEqualizer(EqualizerItem item) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[1553] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(item, this, 12426).isSupported) {
            return;
        }
        if (shouldSkipEffect(true)) return;
        ((EffectController) player).setEqualizer(item);
    }
}
