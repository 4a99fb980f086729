package com.tencent.qqmusic.mediaplayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.mediaplayer.util.AudioDataType;
import cn.zenrevik.p2p.Logger;

/**
 * 播放器输出抽象（例如 AudioTrack / OpenSL）。
 * 定义输出设备创建、写入、播放控制与状态查询的统一接口。
 */
public abstract class BaseOutputHandler {
    /**
     * 创建输出设备的触发原因。
     */
    public enum CreateType {
        /**
         * Each value names why the device is being created, so subclasses can tell a first open
         * from a reopen after a format change or a failed write.
         */
        Type_SourceChange,//init
        Type_FormatChange,//对比格式是否改变
        Type_WriteFailed//onWriteFailed
    }

    /**
     * 是否已初始化输出设备。
     * @return true 表示已初始化
     */
    boolean hasOutputInited() {
        // The base class never owns a device, so by default nothing counts as initialized;
        // subclasses that open one must override this.
        return false;
    }

    /**
     * 判断输出参数是否发生变化。
     * @param audioOutputInfo 输出参数
     * @return true 表示已变化
     */
    boolean isOutputParamsChanged(@NonNull CreateAudioTrackInfo audioOutputInfo) {
        // The default reports no change, so without an override a new format never forces the
        // device to be recreated.
        return false;
    }

    /**
     * 写入短整型 PCM 数据。
     * @param bufferInfo 输出数据
     * @return 写入结果
     */
    int writeBuffer(BufferInfo bufferInfo) {
        // The default writes nothing and returns 0, so a caller looping until all bytes are
        // written would make no progress on an output that does not override this.
        return 0;
    }

    /**
     * 写入 Float PCM 数据。
     * @param bufferInfo 输出数据
     * @return 写入结果
     */
    int writeFloatBuffer(FloatBufferInfo bufferInfo) {
        return 0;
    }

    /**
     * 获取输出播放进度（ms）。
     * @return 当前输出进度，单位 ms
     */
    int getPlayPosition() {
        return 0;
    }

    /**
     * 设置输出端音量（如支持）。
     * @param leftVolume 左声道
     * @param rightVolume 右声道
     */
    void setStereoVolume(float leftVolume, float rightVolume) {
    }

    /**
     * 停止播放。
     */
    abstract void stop();

    /**
     * 等待输出缓冲播放完成并返回。
     * @throws InterruptedException 等待被中断
     */
    void waitForOutputCompleted() throws InterruptedException {
    }

    /**
     * 是否处于播放中。
     * @return true 表示正在播放
     */
    abstract boolean isPlaying();

    /**
     * 开始/恢复输出播放。
     */
    void play() {
    }

    /**
     * 获取输出采样率。
     * @return 输出采样率
     */
    int getOutputSampleRate() {
        // These getters read mAudioOutputInfo, which starts with every field at zero, so they
        // return 0 until a subclass fills in the real output format.
        return mAudioOutputInfo.sampleRate;
    }

    /**
     * 获取输出位深。
     * @return 输出位深
     */
    int getOutputBitDepth() {
        // Despite the "bit depth" wording, this returns bytesPerSample, so 16-bit output gives 2,
        // not 16.
        return mAudioOutputInfo.bytesPerSample;
    }

    /**
     * 获取输出 PCM 类型。
     * @return PCM 类型
     */
    AudioDataType getOutputDataType() {
        return mAudioOutputInfo.audioDataType;
    }

    /**
     * 是否使用 Float 作为高位深输出。
     * @return true 表示使用 Float 输出
     */
    boolean isUsingFloatForHighBitDepth() {
        return false;
    }

    /**
     * 设置输出速度（用于播放速度模式）。
     * @param speed 速度倍率
     */
    void setSpeed(float speed) {
    }

    /**
     * 获取当前输出速度。
     * @return 当前速度倍率
     */
    float getSpeed() {
        // A speed of 0 here means "not supported" rather than a stopped output; callers should not
        // divide by it.
        return 0;
    }

    /**
     * 创建输出设备（AudioTrack/OpenSL）。
     *
     * @param audioInformation 音频信息
     * @param audioOutputInfo 输出参数
     * @param createType 创建类型
     * @return 是否创建成功
     */
    public boolean createOutputDevice(AudioInformation audioInformation, CreateAudioTrackInfo audioOutputInfo, CreateType createType) {
        // Returning false by default means an output type that does not override this always fails
        // to create a device.
        return false;
    }

    /**
     * 获取输出 BufferQueue 的帧数量（用于缓冲时长估算）。
     * @return buffer 帧数
     */
    int getSetBufferFrameCount() {
        return 0;
    }

    /**
     * 获取输出 BufferQueue 的可播放时长（毫秒）。
     * @return buffer 时长
     */
    long getSetBufferTimeMs() {
        return 0;
    }

    /**
     * 获取输出剩余时长（毫秒）。
     * @return 剩余播放时长
     */
    long getRemainTimeMs() {
        return 0;
    }

    /**
     * 获取输出欠载次数（underrun）。
     * @return underrun 计数
     */
    int getUnderrunCount() {
        return 0;
    }

    /**
     * 获取输出播放状态。
     * @return 播放状态
     */
    int getPlayState() {
        return 0;
    }

    /**
     * 获取创建输出设备所用的参数信息。
     * @param sampleRate 采样率
     * @param channelCount 声道数
     * @param bytesPerSample 位深（字节）
     * @param isUseFloatForHighBitDepth 是否使用 float 直写
     * @param channelConfig 声道配置
     * @param encoding PCM 编码
     * @param minBufferSize 最小 PCM 缓冲
     * @param trackBufferSize 输出缓冲
     * @param streamType 输出流类型
     * @param transferMode 输出模式
     * @param audioDataType PCM 类型
     * @return 创建后的输出信息
     */
    abstract CreateAudioTrackInfo getCreateOutputDeviceInfo(int sampleRate, int channelCount, int bytesPerSample, boolean isUseFloatForHighBitDepth, int channelConfig, int encoding, int minBufferSize, int trackBufferSize, int streamType, int transferMode, AudioDataType audioDataType);

    /**
     * 设置错误回调。
     * @param callback 错误回调
     */
    public void setErrorCallback(ErrorCallback callback) {
        // Only one callback is kept; a later call replaces the earlier one, and passing null
        // silences errors.
        this.mErrorCallback = callback;
    }

    /**
     * 用于发送错误回调。
     * @param what 错误类型
     * @param extra 错误码
     */
    protected void onError(int what, int extra) {
        // Errors raised before a callback is set are dropped without any other trace.
        if (mErrorCallback != null) {
            mErrorCallback.onError(what, extra);
        }
    }

    /**
     * decoder设置的 输出buffer大小;
     * @return int
     */
    int getDecoderBufferSize() {
        // Stays at -1 until a subclass records the decoder's buffer size, so callers must treat a
        // negative value as unknown.
        return mBuffSize;
    }

    /**
     * 处理 Seek。
     * @param seekToMs seek 目标时间（ms）
     */
    abstract void handleSeek(long seekToMs);

    /**
     * 暂停输出。
     */
    abstract void pause();

    /**
     * 释放输出资源。
     */
    abstract void release();

    /**
     * 实时中断当前播放任务。
     */
    abstract void pauseRealTime();

    /**
     * 获取解码器输出的详细信息数据，如写入队列的耗时等
     *
     * @param fromPts 从哪一pts毫秒开始请求
     * @param msDuration 要哪固定毫秒段, 针对pts
     * @return 写入队列的耗时
     */
    @Nullable
    DecodeDetailInfo getDecodeDetailInfo(int fromPts, int msDuration) {
        return null;
    }

    protected ErrorCallback mErrorCallback = null;


    /**
     * Overwrites the output byte depth with the value AudioRecognition estimates from the
     * invalid-sample statistics, and copies it back into audioInformation so decoder and output
     * agree.
     */
    int correctTargetBitDepth(long maxInvalidValue, long numInvalidValue, AudioInformation audioInformation) {
        mAudioOutputInfo.bytesPerSample = AudioRecognition.calcBitDept(maxInvalidValue, numInvalidValue, audioInformation.getChannels(), audioInformation.getSampleRate());
        // audioInformation is mutated here; callers holding it see the corrected depth afterwards.
        audioInformation.setBitDept(mAudioOutputInfo.bytesPerSample);
        Logger.w(TAG, "[correctTargetBitDepth] create audiotrack with wrong bitDepth, there may cause some problem!! mTargetBitDepth:" + mAudioOutputInfo.bytesPerSample);
        return mAudioOutputInfo.bytesPerSample;
    }

    /**
     * -1 marks "not yet set by the decoder", so it can be told apart from a real size of 0.
     */
    protected int mBuffSize = -1;

    //播放器Track信息
    protected
    @NonNull
    CreateAudioTrackInfo mAudioOutputInfo = new CreateAudioTrackInfo();
    //AudioTrack缓冲区大小
    protected int mTrackBufferSizeInByte;

    private static final String TAG = "BaseOutputHandler";
}
