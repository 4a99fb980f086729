/*
 * Wraps a KwAudioEffect as an AudioEffect whose processing runs only while a ViperSoundEffectBean
 * with a positive effect id is set. init must run first: it creates the engine and stores sample
 * rate, channel count and frame size, which process passes to every processBytes call. setEffect
 * then switches the engine to the bean's effect id. For a null bean, or an id of 0 or less, it
 * falls back to closeEffect instead. release frees the engine. Each method first checks its own
 * switch bit and may return SwordProxy's result instead.
 */
package app.effect2;

import cn.zenrevik.audioeffect.KwAudioEffect;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.service.effect.IEffectBean;
import cn.zenrevik.service.effect.AudioEffect;
import cn.zenrevik.service.effect.vipersound.ViperSoundEffectBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ViperSoundEffect implements AudioEffect {
    private static final String TAG = "ViperSoundEffect";

    private int frameSize;
    private int sampleRate;
    private int channelCount;
    /**
     * Null means no effect is active, and process checks this on every buffer.
     */
    private ViperSoundEffectBean bean = null;
    private KwAudioEffect effect;

    @Override
    public int setEffect(IEffectBean effectBean) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1579] >> 0 & 1) > 0) {
            SwordProxyResult replace = SwordProxy.proxyOneArg(effectBean, this, 12633);
            if (replace.isSupported) {
                return (Integer) replace.result;
            }
        }
        KwLogManager.infoPlain(TAG, "setEffect: " + effectBean);
        // The cast throws ClassCastException for any other IEffectBean type; a null bean casts
        // fine and leads to closeEffect.
        this.bean = (ViperSoundEffectBean) effectBean;
        if (effectBean != null && bean.getEffectId() > 0) {
            // effect is used without a null check, so setEffect requires init to have run and must
            // not follow release.
            effect.setEffectType(bean.getEffectId());
            return 0;
        }
        return closeEffect();
    }

    @Override
    public byte[] process(byte[] bytes, int len, int[] out) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1579] >> 6 & 1) > 0) {
            SwordProxyResult replace = SwordProxy.proxyMoreArgs(new Object[]{bytes, len, out}, this, 12639);
            if (replace.isSupported) {
                return (byte[]) replace.result;
            }
        }
        if (bean != null && bean.getEffectId() > 0 && effect != null) {
            int length = bytes.length;
            // out[0] receives the int returned by processBytes over bytes[0..len), and the same
            // array object is returned.
            out[0] = effect.processBytes(bytes, 0, len, frameSize, channelCount, sampleRate);
            return bytes;
        }
        // Returns null whenever no effect is active or the engine is gone, so callers must handle
        // a null array.
        return null;
    }

    @Override
    public int init(int sampleRate, int channelCount, int frameSize, int sampleBits, int bufferSize) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1578] >> 3 & 1) > 0) {
            SwordProxyResult replace = SwordProxy.proxyMoreArgs(new Object[]{sampleRate, channelCount, frameSize, sampleBits, bufferSize}, this, 12628);
            if (replace.isSupported) {
                return (Integer) replace.result;
            }
        }
        this.effect = new KwAudioEffect();
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.frameSize = frameSize;
        return 0;
    }

    public int closeEffect() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1579] >> 2 & 1) > 0) {
            SwordProxyResult replace = SwordProxy.proxyOneArg(null, this, 12635);
            if (replace.isSupported) {
                return (Integer) replace.result;
            }
        }
        KwLogManager.infoPlain(TAG, "close");
        bean = null;
        // Type 0 falls inside the range that setEffect treats as off.
        effect.setEffectType(0);
        effect.stop();
        return 0;
    }

    @Override
    public void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1580] >> 0 & 1) > 0) {
            SwordProxyResult replace = SwordProxy.proxyOneArg(null, this, 12641);
            if (replace.isSupported) {
                return;
            }
        }
        this.bean = null;
        // The null check makes a second release harmless.
        if (this.effect != null) {
            effect.release();
            effect = null;
        }
    }
}
