/*
 * Wraps a native sound-effect engine as an AudioEffect. init creates a native instance for the
 * sample rate and channel count, and setEffect applies the type/id pair from a
 * SuperSoundEffectBean to it. process runs PCM bytes through the instance, and release tears it
 * down. The native handle and the current bean are the shared state: init must succeed before
 * setEffect or process can do anything, and after release both are cleared, so process returns
 * null until init and setEffect run again. Each public method first tests a bit in
 * SwordSwitches.switches1 and, when it is set and the proxy reports support, returns the proxy's
 * result instead of running its own body.
 */
package app.audio.effect2;

import cn.zenrevik.base.log.LogManager;
import cn.zenrevik.base.util.ByteStreamUtils;
import cn.zenrevik.base.util.NativeLibLoader;
import cn.zenrevik.service.effect.AudioEffect;
import cn.zenrevik.service.effect.IEffectBean;
import cn.zenrevik.service.effect.supersound.SuperSoundEffectBean;

import com.tencent.qqmusic.supersound.SuperSoundJni;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;

/** 音效：银河音效 */
public class SuperSoundEffect implements AudioEffect {

  private static final String TAG = "SuperSoundEffect";
  /**
   * Static, so release calls from every instance are serialized against each other, not only calls
   * on one object.
   */
  private static final Object lock = new Object();
  private static boolean libraryLoaded = false;

  static {
    // Set once when the class loads; if this load failed, init refuses to create an instance and
    // returns -2.
    libraryLoaded = NativeLibLoader.loadLibrary("SuperSound3");
  }

  /**
   * Handle from supersound_create_inst; any value of zero or below is treated as no instance, and
   * release resets it to 0.
   */
  private long nativeInstance;

  private SuperSoundEffectBean effectBean;

  private boolean isBypassed() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1579] >> 7 & 1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 12640);
      if (swordProxyResult.isSupported) {
        return (Boolean) swordProxyResult.result;
      }
    }

    // Bypassed when there is no bean or its type or id is not positive; process then returns null
    // without touching the native instance.
    return effectBean == null || effectBean.getType() <= 0 || effectBean.getId() <= 0;
  }

  @Override
  public int setEffect(IEffectBean effect) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1577] >> 6 & 1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(effect, this, 12623);
      if (swordProxyResult.isSupported) {
        return (Integer) swordProxyResult.result;
      }
    }

    LogManager.infoPlain(TAG, "setEffect: " + effect);

    int result = 0;
    effectBean = (SuperSoundEffectBean) effect;
    // The bean is recorded before this check, so even when this returns -1 the new bean decides
    // isBypassed for later process calls.
    if (nativeInstance <= 0) {
      LogManager.error(TAG, "银河音效：setEffect superSoundInst is null");
      return -1;
    }
    if (!(effect instanceof SuperSoundEffectBean)) {
      LogManager.error(TAG, "s银河音效： etEffect effectBean is not instanceof SuperSoundEffectBean");
      return -2;
    }
    if (effectBean != null) {
      int removeRet = SuperSoundJni.supersound_remove_effect(nativeInstance, effectBean.getType());
      LogManager.infoPlain(TAG, "银河音效：setEffect supersound_remove_effect: " + removeRet + " " + effectBean);
    }
    // A type or id of zero or below skips setting, so the call only removes the effect of that
    // type and commits; for example, type 3 with id 0 clears type 3.
    if (effectBean.getType() > 0 && effectBean.getId() > 0) {
      result =
          SuperSoundJni.supersound_set_effect(
              nativeInstance, effectBean.getType(), effectBean.getId());
      if (result != 0) {
        LogManager.error(TAG, "银河音效：setEffect supersound_set_effect fail: " + result);
        return -3;
      }
    }
    // Commits the removal and setting above; a non-zero result maps to -4, after -1 for no
    // instance, -2 for the wrong bean class and -3 for a set failure.
    result = SuperSoundJni.supersound_effect_modify_complete(nativeInstance);
    if (result != 0) {
      LogManager.error(TAG, "银河音效：setEffect supersound_effect_modify_complete " + "fail: " + result);
      return -4;
    }
    LogManager.infoPlain(TAG, "银河音效：setEffect success: " + result);
    return result;
  }

  @Override
  public int init(int sampleRate, int channelCount, int encoding, int bufferSize, int bitWidth) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1577] >> 0 & 1) > 0) {
      SwordProxyResult swordProxyResult =
          SwordProxy.proxyMoreArgs(
              new Object[] {
                Integer.valueOf(sampleRate),
                Integer.valueOf(channelCount),
                Integer.valueOf(encoding),
                Integer.valueOf(bufferSize),
                Integer.valueOf(bitWidth)
              },
              this,
              12617);
      if (swordProxyResult.isSupported) {
        return (Integer) swordProxyResult.result;
      }
    }

    if (!libraryLoaded) {
      LogManager.error(TAG, "银河音效：银河音效没加载");
      return -2;
    }
    // Only sample rate and channel count reach the native engine; encoding, buffer size and bit
    // width are not used on this path.
    nativeInstance = SuperSoundJni.supersound_create_inst(sampleRate, channelCount);
    LogManager.infoPlain(
        TAG,
        "银河音效："
            + "init sampleRate: "
            + sampleRate
            + " channelCount: "
            + channelCount
            + ",superSoundInst:"
            + nativeInstance);
    if (nativeInstance <= 0) {
      return -1;
    }
    return 0;
  }

  @Override
  public byte[] process(byte[] inSamples, int inSamplesSize, int[] outSamplesSize) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1579] >> 3 & 1) > 0) {
      SwordProxyResult swordProxyResult =
          SwordProxy.proxyMoreArgs(
              new Object[] {
                inSamples, Integer.valueOf(inSamplesSize), outSamplesSize
              },
              this,
              12636);
      if (swordProxyResult.isSupported) {
        return (byte[]) swordProxyResult.result;
      }
    }

    if (isBypassed()) {
      return null;
    }
    // Input bytes become 16-bit samples, so inDataSize counts samples rather than bytes.
    short[] data = ByteStreamUtils.bytesToShorts(inSamples, inSamplesSize);
    int inDataSize = data.length;
    // process_in receives outSamplesSize, and its value after the call sizes outData, so the array
    // must have a slot at index 0.
    int inRet = SuperSoundJni.supersound_process_in(nativeInstance, data, inDataSize, outSamplesSize);
    short[] outData = new short[outSamplesSize[0]];
    if (inRet == 0) {
      int outRet =
          SuperSoundJni.supersound_process_out(nativeInstance, outData, outSamplesSize[0], outSamplesSize);
      // process_out may lower outSamplesSize[0]; on success a shorter count trims outData, so 1024
      // slots with 1000 written keeps the first 1000 samples.
      byte[] bytes = ByteStreamUtils.shortsToBytes(
          outRet == 0 && outSamplesSize[0] < outData.length ? Arrays.copyOf(outData, outSamplesSize[0]) : outData);
      // The caller gets the byte length back in outSamplesSize[0] even when outRet is non-zero and
      // null is returned.
      outSamplesSize[0] = bytes.length;
      if (outRet == 0) {
        return bytes;
      }
    }
    return null;
  }

  @Override
  public void release() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1580] >> 6 & 1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 12647);
      if (swordProxyResult.isSupported) {
        return;
      }
    }

    // Fields are read into locals under the lock, the effect is removed and committed before the
    // instance is destroyed, then both fields are cleared so a second release skips the native
    // calls.
    synchronized (lock) {
      LogManager.infoPlain(TAG, "银河音效：" + "sync release: " + nativeInstance + " effectBean: " + effectBean);
      SuperSoundEffectBean effectBean = this.effectBean;
      long superSoundInst = this.nativeInstance;
      if (superSoundInst > 0) {
        if (effectBean != null) {
          SuperSoundJni.supersound_remove_effect(superSoundInst, effectBean.getType());
          SuperSoundJni.supersound_effect_modify_complete(superSoundInst);
        }
        SuperSoundJni.supersound_destory_inst(superSoundInst);
      }
      this.effectBean = null;
      this.nativeInstance = 0;
    }
  }
}
