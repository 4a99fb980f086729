/*
 * Wraps a native audio-effect library: the static initializer loads it, and the Java methods check
 * PCM buffers and forward them to native code. processAudio covers a whole array through
 * processBytes, which validates offset and size before calling the private native process with
 * channels*bits*sampleRate as its last argument. stopEffect calls the native stop. Each of these
 * Java methods first reads a bit from SwordSwitches.switches1; when that bit is set and SwordProxy
 * reports the call as supported, the proxy's result is returned and the method's own body is
 * skipped.
 */
package cn.zenrevik.audioeffect;

import cn.zenrevik.base.util.NativeLibLoader;
import cn.zenrevik.service.remote.kwplayer.Spectrum;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class KwAudioEffect {

    static {
        // Runs once, when the class is first initialized, so the library is loaded before any
        // native method here can be reached.
        NativeLibLoader.loadLibrary("kwaudioeffect");
    }

    /** Whether the effect library loaded (the class's first use loads it). */
    public static boolean isLoaded() {
        return NativeLibLoader.isLoaded("kwaudioeffect");
    }

    public native void stop();

    public native void setEffectType(int effectType);

    static public native void setSpectrum (boolean update, Spectrum spectrum);

    public native boolean setCarEffxParam(int[] trs, int repark, int comp, int roomgain, int disperse, int delay, int preamp,int lngain);

    /**
     * 对pcm数据进行后处理的接口，处理整个buffer
     * @param buffer    bytes pcm
     * @param channels  声道数
     * @param bits      采样位数
     * @param sampleRate 采样率
     */
    public int processAudio(byte[] buffer, int channels, int bits, int sampleRate) {

        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            // Bit 5 of entry 968 decides whether the proxy is asked; a null switches array skips
            // the check and falls through to the normal body.
            if (((switches[968] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {buffer, channels, bits, sampleRate }, this, 7750);
                if (result.isSupported) {
                    // The proxy result is cast and unboxed to int, so it must be an Integer.
                    return (int)result.result;
                }
            }
        }
        // A null buffer throws; otherwise the whole array, offset 0 to buffer.length, goes through
        // processBytes and its checks.
        if (buffer == null)
            throw new NullPointerException("buffer not null");
        else
            return processBytes(buffer, 0, buffer.length, channels, bits, sampleRate);
    }

    /**
     * 对pcm数据进行后处理的接口
     * sizeInBytes 不能大于 buffer.length，offsetInBytes 须小于 sizeInBytes，否则会抛出异常
     * @param buffer        bytes pcm
     * @param offsetInBytes 要处理的pcm第一个字节在buffer中的位置
     * @param sizeInBytes   要处理的pcm长度(bytes)
     * @param channels      声道数
     * @param bits          采样位数
     * @param sampleRate    采样率
     */
    public int processBytes(byte[] buffer, int offsetInBytes, int sizeInBytes, int channels, int bits, int sampleRate) {

        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[977] >> 6) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {buffer, offsetInBytes, sizeInBytes, channels, bits, sampleRate }, this, 7823);
                if (result.isSupported) {
                    return (int)result.result;
                }
            }
        }

        if (buffer == null) {
            throw new NullPointerException("buffer not null");
        }
        // Size must lie in 1..buffer.length, so an empty array or a size of 0 is rejected before
        // native code is reached.
        if (sizeInBytes <= 0 || sizeInBytes > buffer.length) {
            throw new ArrayIndexOutOfBoundsException("sizeInBytes OutOfBounds");
        }
        // The offset is checked against sizeInBytes, not buffer.length: with a 4096-byte buffer
        // and size 1024, offset 1023 passes and offset 1024 throws.
        if (offsetInBytes < 0 || offsetInBytes >= sizeInBytes) {
            throw new ArrayIndexOutOfBoundsException("offsetInBytes OutOfBounds");
        }
        // The last argument is the product of the format values, e.g. 2 channels * 16 bits * 44100
        // Hz gives 1411200.
        return process(buffer, offsetInBytes, sizeInBytes, channels, bits, sampleRate, channels * bits * sampleRate);
    }

    /**
     * 停止音效处理
     */
    public void stopEffect() {

        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[979] >> 0) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7833);
                if (result.isSupported) {
                    return;
                }
            }
        }
        
        stop();
    }

    /**
     * @param audioBuffer 数据缓存
     * @param sizeInBytes buff中pcm数据的长度
     * @param channels   声道数
     * @param bits        采样位数
     * @param sampleRate  采样率
     * @param bufSize     即(channels*bits*sampleRate)
     */
    private native int process(byte[] audioBuffer,int offset,int sizeInBytes, int channels, int bits, int sampleRate, int bufSize);

    /**
     * 处理整段 pcm（长度为 2048*blockCount 的整数倍），返回处理后的长度
     * @param buffer         bytes pcm
     * @param bytesPerSample 每个采样的字节数
     * @param blockCount     每批的块数
     * @param channels       声道数
     */
    public native int process(byte[] buffer, int bytesPerSample, int blockCount, int channels);

    /**
     * 处理 buffer 中从 offset 起 size 字节的 pcm
     */
    public native int processRange(byte[] buffer, int offset, int size, int bits, int blockCount, int channels);

    /**
     * 释放音效实例
     */
    public native void release();
}
