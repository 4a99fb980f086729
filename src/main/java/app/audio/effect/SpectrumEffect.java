/*
 * Splits incoming audio bytes into whole blocks and runs KwAudioEffect on them. init creates the
 * effect and records channel count, sample rate and bits per sample, so process must follow init
 * and precede release. Bytes that do not fill a block wait in pendingBuffer and are put in front
 * of the next input. Each method first tests a SwordSwitches.switches1 bit and, when SwordProxy
 * reports the call supported, returns its result instead of running the body.
 */
package app.audio.effect;

import cn.zenrevik.audioeffect.KwAudioEffect;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.service.effect.IEffectBean;
import cn.zenrevik.service.effect.AudioEffect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SpectrumEffect implements AudioEffect {
    private IEffectBean effectBean;
    private KwAudioEffect audioEffect;
    /**
     * Holds the tail of the last input that did not fill a block; it is set only when that tail is
     * non-empty and cleared once merged.
     */
    private byte[] pendingBuffer = null;  // 残留缓冲区
    private int channelCount;
    private int sampleRate;
    private int bitsPerSample;

    private final static String TAG = "SupectrumEffect";

    @Override
    public int setEffect(IEffectBean iEffectBean) {
        // Hook: intercept spectrum setEffect
        {
            byte[] sSwitches = SwordSwitches.switches1;
            if (sSwitches != null && (sSwitches[1576] >> 0 & 0x1) > 0)
            {
                SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(iEffectBean, this, 12609);
                if (swordProxyResult.isSupported) {
                    return (int) swordProxyResult.result;
                }
            }
        }

        effectBean = iEffectBean;

        KwLogManager.infoPlain(TAG, "setEffect params down");
        return 0;
    }

    @Override
    public byte[] process(byte[] data, int length, int[] outLength) {
        // Hook: intercept spectrum effect data
        {
            byte[] sSwitches = SwordSwitches.switches1;
            if (sSwitches != null && (sSwitches[1576] >> 5 & 0x1) > 0)
            {
                SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{data, length, outLength}, this, 12614);
                if (swordProxyResult.isSupported) {
                    return (byte[]) swordProxyResult.result;
                }
            }
        }

        // The block size is 2048 times sampleRate, e.g. 4096 when sampleRate is 2; it stays
        // positive only while sampleRate is below 1048576, and a sampleRate of 0 makes the modulo
        // below throw ArithmeticException.
        int sizePerSecond = 1024 * 2 * sampleRate;
        byte[] tmpData = data;
        int tmpLen = length;

        // 1. 拼接上次残余数据
        if (pendingBuffer != null) {
            // Pending bytes go first so their order is kept; e.g. 1000 pending plus 5000 new bytes
            // give a 6000-byte array.
            byte[] merged = new byte[pendingBuffer.length + length];
            System.arraycopy(pendingBuffer, 0, merged, 0, pendingBuffer.length);
            System.arraycopy(data, 0, merged, pendingBuffer.length, length);
            pendingBuffer = null;

            tmpData = merged;
            tmpLen = merged.length;
        }

        // 2. 检查长度并处理
        if (tmpLen % sizePerSecond != 0) {
            // 向下对齐到 sizePerSecond 的倍数
            int alignedLength = tmpLen / sizePerSecond * sizePerSecond;
            // With a 4096-byte block, 6000 bytes align down to 4096 and the other 1904 become
            // pendingBuffer; outLength reports only the aligned part.
            byte[] alignedData = new byte[alignedLength];
            outLength[0] = alignedLength;
            // 剩余部分存入缓冲区
            int remain = tmpLen - alignedLength;
            if (remain > 0) {
                pendingBuffer = new byte[remain];
                System.arraycopy(tmpData, alignedLength, pendingBuffer, 0, remain);
            }
            // Input shorter than one block is buffered in full and an empty array is returned
            // without calling the effect.
            if (alignedLength == 0) {
                return alignedData;
            }
            // Here the effect works on a fresh copy, so neither the caller's array nor the merged
            // one is processed.
            System.arraycopy(tmpData, 0, alignedData, 0, alignedLength);
            // 处理对齐后的数据
            audioEffect.processRange(alignedData, 0, alignedData.length, bitsPerSample, sampleRate, channelCount);
            return alignedData;
        } else {
            // 长度已经对齐，直接处理
            outLength[0] = audioEffect.process(tmpData, 2, sampleRate, channelCount);
        }
        // In the already-aligned case the effect gets tmpData itself, which is the merged array
        // when bytes were pending and the caller's data otherwise.
        return tmpData;
    }

    @Override
    public int init(int i, int i2, int i3, int i4, int i5) {
        // Hook: intercept spectrum effect init
        {
            byte[] sSwitches = SwordSwitches.switches1;
            if (sSwitches != null && (sSwitches[1575] >> 2 & 0x1) > 0)
            {
                SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{i, i2, i3, i4, i5}, this, 12603);
                if (swordProxyResult.isSupported) {
                    return (int) swordProxyResult.result;
                }
            }
        }

        KwLogManager.infoPlain(TAG, "init: " + i + " " + i2);
        audioEffect = new KwAudioEffect();
        this.channelCount = i;
        this.sampleRate = i2;
        this.bitsPerSample = i3;
        return 0;
    }

    @Override
    public void release() {
        // Hook: intercept spectrum effect release
        {
            byte[] sSwitches = SwordSwitches.switches1;
            if (sSwitches != null && (sSwitches[1578] >> 0 & 0x1) > 0)
            {
                SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 12625);
                if (swordProxyResult.isSupported) {
                    return;
                }
            }
        }

        // The null check lets release run twice or before init; init must run again before
        // process.
        if (audioEffect != null) {
            audioEffect.release();
            audioEffect = null;
        }
        pendingBuffer = null;
    }

}
