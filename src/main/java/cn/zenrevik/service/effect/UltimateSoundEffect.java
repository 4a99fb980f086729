/*
 * Runs the super sound native engine over each 16 bit PCM block and applies the most recently set
 * super sound effect on top. The chosen bean outlives the native instance, so setEffect may come
 * before or after init. init, and likewise release, removes the old effect, and init reapplies it.
 * process feeds a block in, reads the engine's output back out, and trims it to the count the
 * engine reports. A zero nativeInstance means no engine, and the audio then passes through
 * unchanged.
 */
package cn.zenrevik.service.effect;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ByteStreamUtils;
import cn.zenrevik.base.util.NativeLibLoader;
import cn.zenrevik.service.effect.supersound.SuperSoundEffectBean;

import com.tencent.qqmusic.supersound.SuperSoundJni;

import java.util.Arrays;

/**
 * The ultimate ("zp") sound: the super sound engine run over the whole stream, with the super sound
 * effect chosen last applied on top. Without the engine's library it leaves the audio unchanged.
 */
public class UltimateSoundEffect implements AudioEffect {
    private static final String TAG = "UltimateSoundEffect";
    /**
     * Loaded once when the class is first used; if it fails, every init returns -2 and process
     * passes audio through.
     */
    private static final boolean libraryLoaded = NativeLibLoader.loadLibrary("SuperSound3");

    /**
     * Holds the native handle; 0 means none, and any value of 0 or less is treated as none
     * throughout.
     */
    private long nativeInstance;
    /**
     * Kept across release and init so a reinitialized engine gets the same effect again.
     */
    private SuperSoundEffectBean effectBean;

    /**
     * Arguments as the player passes them: sample rate, channels, bit depth, sound mode, bit rate.
     */
    @Override
    public int init(int sampleRate, int channels, int bitDepth, int soundMode, int bitrate) {
        // Drops any earlier instance first, so calling init twice does not leave an old native
        // instance alive.
        release();
        if (!libraryLoaded) {
            KwLogManager.error(TAG, "init: SuperSound3 not loaded");
            return -2;
        }
        nativeInstance = SuperSoundJni.supersound_create_inst(sampleRate, channels);
        KwLogManager.infoPlain(TAG, "init sampleRate " + sampleRate + " channels " + channels + " mode " + soundMode + " inst " + nativeInstance);
        // A non-positive handle is reset to 0 so that process and release skip the native calls.
        if (nativeInstance <= 0) {
            nativeInstance = 0;
            return -1;
        }
        if (effectBean != null) {
            applyBean(effectBean);
        }
        return 0;
    }

    @Override
    public int setEffect(IEffectBean bean) {
        if (!(bean instanceof SuperSoundEffectBean)) {
            // Beans of other kinds are ignored and still report success.
            return 0;
        }
        SuperSoundEffectBean old = effectBean;
        // Stored before the instance check, so an effect set before init returns -1 now but is
        // applied by the next init.
        effectBean = (SuperSoundEffectBean) bean;
        if (nativeInstance <= 0) {
            return -1;
        }
        if (old != null) {
            // The old effect is removed by its type before the new one is set, so two effects
            // never stack.
            SuperSoundJni.supersound_remove_effect(nativeInstance, old.getType());
        }
        return applyBean(effectBean);
    }

    private int applyBean(SuperSoundEffectBean bean) {
        // A bean with type or id of 0 or less skips the set call but still commits, which leaves
        // the instance with no effect after a removal.
        if (bean.getType() > 0 && bean.getId() > 0) {
            int ret = SuperSoundJni.supersound_set_effect(nativeInstance, bean.getType(), bean.getId());
            if (ret != 0) {
                KwLogManager.error(TAG, "set effect failed " + ret + " " + bean);
                return -3;
            }
        }
        return SuperSoundJni.supersound_effect_modify_complete(nativeInstance) == 0 ? 0 : -4;
    }

    @Override
    public byte[] process(byte[] data, int length, int[] outLength) {
        if (nativeInstance <= 0 || data == null || length <= 0) {
            return null;
        }
        short[] in = ByteStreamUtils.bytesToShorts(data, length);
        int[] size = new int[1];
        // size[0] after the input call gives the output buffer length; the output call then
        // overwrites it with the count actually written.
        if (SuperSoundJni.supersound_process_in(nativeInstance, in, in.length, size) != 0) {
            return null;
        }
        short[] out = new short[size[0]];
        if (SuperSoundJni.supersound_process_out(nativeInstance, out, size[0], size) != 0) {
            return null;
        }
        // Trims to the written count; for example 4096 bytes in become 2048 samples, and if the
        // engine writes 2000 the result is 4000 bytes, with outLength[0] = 4000.
        byte[] bytes = ByteStreamUtils.shortsToBytes(size[0] < out.length ? Arrays.copyOf(out, size[0]) : out);
        outLength[0] = bytes.length;
        return bytes;
    }

    @Override
    public void release() {
        if (nativeInstance > 0) {
            // The effect is removed and committed before the instance is destroyed; the bean
            // itself is kept for a later init.
            if (effectBean != null) {
                SuperSoundJni.supersound_remove_effect(nativeInstance, effectBean.getType());
                SuperSoundJni.supersound_effect_modify_complete(nativeInstance);
            }
            SuperSoundJni.supersound_destory_inst(nativeInstance);
        }
        nativeInstance = 0;
    }
}
