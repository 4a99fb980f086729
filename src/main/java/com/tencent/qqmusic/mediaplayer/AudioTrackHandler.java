/*
 * Wraps an Android AudioTrack as the PCM output device. getCreateOutputDeviceInfo chooses the
 * sample rate, channel mask, encoding and buffer sizes and stores them in a CreateAudioTrackInfo.
 * createOutputDevice then builds the track from that info, retrying with smaller buffers if
 * creation fails. The write methods push data and count the samples written; that count and the
 * playback head give the remaining time and play position. Base fields keep position, frame and
 * underrun counts across track rebuilds, seeks and player changes, so reported time continues
 * instead of restarting. play, isPlaying and both write methods dereference mAudioTrack unchecked,
 * so a successful createOutputDevice must come first.
 */
package com.tencent.qqmusic.mediaplayer;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.tencent.qqmusic.mediaplayer.util.AudioDataType;
import cn.zenrevik.p2p.Logger;
import com.tencent.qqmusic.mediaplayer.utils.AudioUtil;

import java.lang.reflect.Field;

public class AudioTrackHandler extends BaseOutputHandler {
    private static final String TAG = "AudioTrackHandler";

    private static final int MAX_AUDIO_TRACK_BUFFER_TIME = 1; //最大的播放Buffer等于1个Buffer的大小

    /**
     * Lower bound for the buffer multiplier loop in createOutputDevice; the loop stops once the
     * multiplier drops below it.
     */
    private static final int MIN_AUDIO_TRACK_BUFFER_TIMES = 1;

    private static final String[] XIAOMI_MODELS_FORBID_5POINT1_HIRES =
            new String[]{"2109119BC", "2106118C", "M2102K1C", "M2102K1AC", "M2011K2C", "M2012K11C", "M2011J18C"};

    /**
     * Process-wide cache for getMaxSupportSampleRate; 0 means no value has been read by reflection
     * yet.
     */
    private static int MAX_PLAY_SAMPLE_RATE = 0;

    private AudioTrack mAudioTrack;

    /**
     * 写入声音文件采样点的总数量
     */
    private long mWriteSampleCount = 0;
    /**
     * Underrun count of the current track at the last onPlayerChanged, subtracted in
     * getUnderrunCount so only later underruns are reported.
     */
    private int mLastPlayUnderrunCount = 0;

    //切换格式前累计的underrun次数
    private int mUnderrunCountBeforeFormatChange = 0;
    //切换格式前的播放位置(ms)，用于补偿切换后的播放时间
    private long mPositionBeforeFormatChange = 0;
    //切换format或者层级之后，增量计算当前时间的基数
    private long mCurrentFrameCount = 0;
    //切换层级时已写入的帧数，增量计算当前时间的基数
    private long mLastPlayWriteFrameCount = 0;

    //连续写入0字节的次数
    int continuousWriteZeroCount = 0;

    public AudioTrackHandler() {
    }

    /**
     * Stream tracks are ready at STATE_INITIALIZED, but static tracks report STATE_NO_STATIC_DATA
     * until their first write, so the expected state depends on the transfer mode; a null track is
     * never ready.
     */
    private boolean isAudioTrackInited(AudioTrack audioTrack, int transferMode) {
        if (audioTrack == null) {
            return false;
        }
        int audioTrackState = audioTrack.getState();
        if ((AudioTrack.MODE_STREAM == transferMode && audioTrackState == AudioTrack.STATE_INITIALIZED)
                || (transferMode == AudioTrack.MODE_STATIC && audioTrackState == AudioTrack.STATE_NO_STATIC_DATA)) {
            return true;
        }
        return false;
    }

    /**
     * Must run before release() in createOutputDevice, because it reads the old track's underrun
     * count, remaining time and play position. For a format change or write failure, the new
     * position base is the old position plus the buffered audio still to play, clamped to [0,
     * buffer length]. For example, a position of 10000 ms with 80 ms left gives 10080. A source
     * change zeroes both bases; any other type keeps them. All write and frame counters restart in
     * every case.
     */
    private void preHandleAudioTrackChange(CreateType type) {
        //切换格式或者Write失败，需要增量计算位置
        if (CreateType.Type_FormatChange == type || CreateType.Type_WriteFailed == type) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mAudioTrack != null) {
                mUnderrunCountBeforeFormatChange = getUnderrunCount(); //保存上次播放最后的状态
            }
            //切格式，基于上次成功写入buffer时的位置进行播放，考虑到audioTrack中本身会有一些剩余buffer，所以计算出将播完的时候加上目前的播放位置
            long bufferLeftTimeMs = Math.max(Math.min(getRemainTimeMs(), getSetBufferTimeMs()), 0);
            mPositionBeforeFormatChange = bufferLeftTimeMs + getPlayPosition();

            Logger.i(TAG, "preHandleAudioTrackChange mUnderrunCountBeforeFormatChange = " + mUnderrunCountBeforeFormatChange
                    + " mPositionBeforeFormatChange = " + mPositionBeforeFormatChange);

        } else if (CreateType.Type_SourceChange == type) {
            mUnderrunCountBeforeFormatChange = 0;
            mPositionBeforeFormatChange = 0;
        }
        mWriteSampleCount = 0;
        mCurrentFrameCount = 0;
        mLastPlayWriteFrameCount = 0;
        mLastPlayUnderrunCount = 0;
    }

    @Override
    public boolean createOutputDevice(AudioInformation audioInformation, @NonNull CreateAudioTrackInfo createAudioTrackInfo, CreateType type) {
        if (!createAudioTrackInfo.isValid()) {
            Logger.e(TAG, "createAudioTrack createAudioTrackInfo is invalid!");
            return false;
        }

        Logger.i(TAG, "[createAudioTrack] createAudioTrackInfo = " + createAudioTrackInfo + " type = " + type);

        preHandleAudioTrackChange(type);

        // 释放之前的AudioTrack
        this.release();
        // mBuffSize is set before creation is tried, so it changes even if creation then fails.
        mBuffSize = createAudioTrackInfo.minPcmBufferSize;

        int trackBufferSizeInByte = 0;
        AudioTrack audioTrack = null;
        // A value of 1 is AudioTrack.MODE_STREAM.
        if (1 == createAudioTrackInfo.transferMode) { // stream模式
            // The multiplier is about one second of audio, measured in units of the minimum
            // buffer, always assuming 2 bytes per sample. For example, 44100 Hz stereo gives
            // 176400 bytes; with a 14144-byte minimum, 176400 / 14144 = 12, plus 1 = 13.
            int minBufferTimes = (int) ((1L * createAudioTrackInfo.sampleRate * createAudioTrackInfo.channelCount * 2L) /
                    createAudioTrackInfo.minPlayBackBufferSize + 1);
            int times = Math.max(minBufferTimes, MIN_AUDIO_TRACK_BUFFER_TIMES); //倍数至少为MIN_AUDIO_TRACK_BUFFER_TIMES
            Logger.i(TAG, "[createAudioTrack] times: " + times + ", MIN_AUDIO_TRACK_BUFFER_TIMES: " + MIN_AUDIO_TRACK_BUFFER_TIMES);
            // Tries multipliers 13, 11, 9 … 1 (or 12, 10 … 2 for an even start), so each failure
            // retries with a smaller buffer. A creation exception leaves audioTrack null and also
            // moves on to the next size.
            while (times >= MIN_AUDIO_TRACK_BUFFER_TIMES) {
                try {
                    trackBufferSizeInByte = createAudioTrackInfo.minPlayBackBufferSize * times;
                    audioTrack = BaseDecodeDataComponent.instantiateAudioTrackCompat(createAudioTrackInfo.streamType,
                            createAudioTrackInfo.sampleRate,
                            createAudioTrackInfo.channelConfiguration,
                            createAudioTrackInfo.pcmEncoding,
                            trackBufferSizeInByte,
                            createAudioTrackInfo.transferMode,
                            createAudioTrackInfo.audioUsage,
                            createAudioTrackInfo.audioContentType);


                    Logger.i(TAG, "[createAudioTrack] new AudioTrack, bufferSizeInByte = "
                            + trackBufferSizeInByte + " times = " + times);
                    int state = audioTrack.getState();
                    if (state != AudioTrack.STATE_INITIALIZED) {
                        Logger.e(TAG, "[createAudioTrack] audioTrack create fail!!! state = " + state);
                        audioTrack.release();
                        audioTrack = null;
                    } else {
                        break;
                    }
                } catch (Throwable e) {
                    Logger.e(TAG, "createAudioTrack stream mode exception!", e);
                }
                times = times - 2;
            }
        } else if (createAudioTrackInfo.transferMode == AudioTrack.MODE_STATIC) { // static模式
            try {
                // Static mode uses exactly the minimum playback buffer and does not retry.
                trackBufferSizeInByte = createAudioTrackInfo.minPlayBackBufferSize;// 数据写入后播完
                audioTrack = BaseDecodeDataComponent.instantiateAudioTrackCompat(createAudioTrackInfo.streamType,
                        createAudioTrackInfo.sampleRate,
                        createAudioTrackInfo.channelConfiguration,
                        createAudioTrackInfo.pcmEncoding,
                        trackBufferSizeInByte,
                        createAudioTrackInfo.transferMode,
                        createAudioTrackInfo.audioUsage,
                        createAudioTrackInfo.audioContentType);

                if (audioTrack.getState() != AudioTrack.STATE_NO_STATIC_DATA) {
                    audioTrack.release();
                    audioTrack = null;
                }
            } catch (Throwable e) {
                Logger.e(TAG, "createAudioTrack static mode exception!", e);
            }
        }

        // Only a track in the state that matches its mode is kept; on failure the fields still
        // point to nothing, because release() already cleared mAudioTrack.
        if (isAudioTrackInited(audioTrack, createAudioTrackInfo.transferMode)) {
            Logger.i(TAG, "[createAudioTrack] create audioTrack success createAudioTrackInfo = " + createAudioTrackInfo);
            mAudioTrack = audioTrack;
            mAudioOutputInfo = createAudioTrackInfo;
            mTrackBufferSizeInByte = trackBufferSizeInByte;
            return true;
        } else {
            Logger.e(TAG, "[createAudioTrack] create audioTrack failed! createAudioTrackInfo = " + createAudioTrackInfo);
            onError(92, 66);
            return false;
        }
    }

    AudioTrack getAudioTrack() {
        return mAudioTrack;
    }

    /**
     * mWriteSampleCount counts samples across all channels, so dividing by channelCount gives
     * frames. For example, 176400 samples in stereo is 88200 frames; with the head at 66150, 22050
     * frames remain. The result is never negative.
     */
    long getAudioTrackRemainFrameCount() {
        int headPosition = AudioUtil.getPlaybackHeadPositionSafely(mAudioTrack);
        return Math.max(mWriteSampleCount / mAudioOutputInfo.channelCount - headPosition, 0L);
    }

    /**
     * The buffered time is the byte size of the track buffer divided by the byte rate of the
     * source. For example, 14144 bytes at 2 ch × 2 bytes × 44100 Hz = 176400 B/s gives 80 ms. A
     * zero byte rate returns 0.
     */
    long getBufferedTime(AudioInformation audioInformation) {
        //缓冲数据大小
        long bytePerSecond = audioInformation.getChannels()
                * mAudioOutputInfo.bytesPerSample
                * audioInformation.getPlaySample();
        //缓冲时间
        return bytePerSecond > 0 ? (mTrackBufferSizeInByte * 1000L) / bytePerSecond : 0;
    }

    @Override
    CreateAudioTrackInfo getCreateOutputDeviceInfo(int sampleRate, int channelCount, int bytesPerSample, boolean isPriorityFloatOutput, int lcm, int queueBufferSize, int streamType, int transferMode, int audioUsage, int audioContentType, AudioDataType audioDataType) {
        // Counts other than 1, 2, 6 and 8 fall back to the stereo mask, while channelCount itself
        // is stored unchanged in the info.
        int nativeChannel;
        if (channelCount == 1) {//1单声道
            nativeChannel = AudioFormat.CHANNEL_OUT_MONO;
        } else if (channelCount == 2) {//2立体声道
            nativeChannel = AudioFormat.CHANNEL_OUT_STEREO;
        } else if (channelCount == 6) {//6 5.1声道
            nativeChannel = AudioFormat.CHANNEL_OUT_5POINT1;
        } else if (channelCount == 8) {//8 7.1声道
            nativeChannel = AudioFormat.CHANNEL_OUT_7POINT1;
        } else {
            nativeChannel = AudioFormat.CHANNEL_OUT_STEREO;
        }

        int playSampleRate = sampleRate;
        // Halves the rate until the system maximum is no longer exceeded. For example, 384000
        // becomes 192000, and 352800 becomes 176400 under a 192000 maximum.
        while (playSampleRate > getMaxSupportSampleRate()) {// 避免采样率超过系统支持的最大值
            playSampleRate = playSampleRate / 2;
        }
        boolean isSupportHighBitDepth = isSupportHighBitDepth(channelCount);
        boolean isUseFloatForHighBitDepth;
        int sampleFmt;
        // Float output needs high bit depth support and either a request for float or 24-bit and
        // deeper input. Deep input on a device without that support is reduced to 16-bit, and
        // bytesPerSample is rewritten to 2 so later buffer sizes match. Any other input uses 8-bit
        // only when bytesPerSample is 1, and 16-bit otherwise.
        if (isSupportHighBitDepth && (isPriorityFloatOutput || bytesPerSample >= 3)) {//优先float输出或位深是24及以上并且支持高位深，使用float模式
            sampleFmt = AudioFormat.ENCODING_PCM_FLOAT;
            isUseFloatForHighBitDepth = true;
        } else if (!isSupportHighBitDepth && bytesPerSample >= 3) {
            sampleFmt = AudioFormat.ENCODING_PCM_16BIT;
            bytesPerSample = 2;
            isUseFloatForHighBitDepth = false;
        } else {//使用bytePerSample的值来，1->8位，2->16位
            sampleFmt = bytesPerSample == 1 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
            isUseFloatForHighBitDepth = false;
        }
        //通过采样率，声道和、位深来获取最小的输出buffer
        int miniOutputBuffer = getMinBufferSize(playSampleRate, nativeChannel, sampleFmt, channelCount, bytesPerSample);
        // Taking the least common multiple makes the output buffer a whole multiple of the decode
        // block. For example, a block of 4096 and a minimum of 14144 give 904192 bytes.
        if (lcm > 1) {//如果解码buffer外露，需要取最小buffer和解码buffer的最小公倍数
            miniOutputBuffer = AudioUtil.getLcm(lcm, miniOutputBuffer);
        }
        int minPcmBufferSize = Math.max(miniOutputBuffer, queueBufferSize);
        CreateAudioTrackInfo createAudioTrackInfo = new CreateAudioTrackInfo();
        createAudioTrackInfo.sampleRate = playSampleRate;//采样率
        createAudioTrackInfo.channelCount = channelCount;//声道(采用码流的声道)
        createAudioTrackInfo.bytesPerSample = bytesPerSample;//位深度(实际输出的位深)
        createAudioTrackInfo.channelConfiguration = nativeChannel;//真实的通道
        createAudioTrackInfo.pcmEncoding = sampleFmt;//PCM_8BIT，PCM_16BIT或PCM_FLOAT
        createAudioTrackInfo.minPcmBufferSize = minPcmBufferSize;//最小的输出buffer和解码buffer中的较大值
        createAudioTrackInfo.minPlayBackBufferSize = miniOutputBuffer;//audiotrack 最小buffer
        createAudioTrackInfo.isUseFloatForHighDepth = isUseFloatForHighBitDepth;
        createAudioTrackInfo.leastCommonMultiple = lcm;
        createAudioTrackInfo.decodeBufferSize = queueBufferSize;
        createAudioTrackInfo.streamType = streamType;
        createAudioTrackInfo.audioUsage = audioUsage;
        createAudioTrackInfo.audioContentType = audioContentType;
        createAudioTrackInfo.transferMode = transferMode;
        createAudioTrackInfo.isPriorityFloatOutput = isPriorityFloatOutput;
        createAudioTrackInfo.audioDataType = audioDataType;

        return createAudioTrackInfo;
    }

    @Override
    DecodeDetailInfo getDecodeDetailInfo(int bufferSize, int playBackChannelNum) {
        if (mAudioTrack == null) {
            return null;
        }
        int encoding = 0;
        // Formats other than the three listed leave encoding at 0.
        switch (mAudioTrack.getAudioFormat()) {
            case AudioFormat.ENCODING_PCM_FLOAT:
                encoding = 3; //AUDIO_FORMAT_FLOAT
                break;
            case AudioFormat.ENCODING_PCM_16BIT:
                encoding = 2; //AUDIO_FORMAT_S16LE
                break;
            case AudioFormat.ENCODING_PCM_8BIT:
                encoding = 1; //AUDIO_FORMAT_U8
                break;
        }
        return new DecodeDetailInfo(
                bufferSize,
                mAudioOutputInfo.sampleRate,
                playBackChannelNum,
                mAudioOutputInfo.bytesPerSample,
                encoding);
    }

    /**
     * Reads the hidden SAMPLE_RATE_HZ_MAX constant by reflection, first from AudioFormat and then
     * from AudioTrack, and caches the first success. If both fail, it returns 48000 below API 21,
     * 96000 on API 21, and 192000 from API 22. This fallback is not cached, so each call tries
     * reflection again.
     */
    static int getMaxSupportSampleRate() {
        if (MAX_PLAY_SAMPLE_RATE > 0) {
            return MAX_PLAY_SAMPLE_RATE;
        }

        int maxRate = MAX_PLAY_SAMPLE_RATE;
        try {
            Field field = AudioFormat.class.getDeclaredField("SAMPLE_RATE_HZ_MAX");
            field.setAccessible(true);
            maxRate = field.getInt(null);
            MAX_PLAY_SAMPLE_RATE = maxRate;
            Logger.i(TAG, "get the max sample rate support by system from AudioFormat = " + maxRate);
            return MAX_PLAY_SAMPLE_RATE;
        } catch (Throwable ex) {
            //ignore: 尝试从AudioTrack中读取
        }
        try {
            Field field = AudioTrack.class.getDeclaredField("SAMPLE_RATE_HZ_MAX");
            field.setAccessible(true);
            maxRate = field.getInt(null);
            MAX_PLAY_SAMPLE_RATE = maxRate;
            Logger.i(TAG, "get the max sample rate support by system from AudioTrack = " + maxRate);
            return MAX_PLAY_SAMPLE_RATE;
        } catch (Throwable e) {
            //ignore: no need to print the error
        }
        Logger.i(TAG, "can't reflect max sample rate, use default sample rate");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return 48000;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return 96000;
        } else {
            return 192000;
        }
    }

    int getMinBufferSize(long mTargetPlaySample, int channelConfiguration,
                         int pcmEncoding, int channels, int bytesPerSample) {
        int minBufferSize = AudioTrack.getMinBufferSize((int) mTargetPlaySample,
                channelConfiguration, pcmEncoding);

        // AudioTrack.getMinBufferSize returns a negative error code for unsupported parameters. In
        // that case the size becomes 3536 frames of the given layout, for example 3536 × 2
        // channels × 2 bytes = 14144 bytes.
        if (minBufferSize < 0) {
            Logger.i(TAG, "minBufferSize = " + minBufferSize + " mTargetPlaySample = " + mTargetPlaySample + "  channelConfiguration = " + channelConfiguration + "   pcmEncoding = " + pcmEncoding);
            minBufferSize = 3536 * channels * bytesPerSample;
        }
        return minBufferSize;
    }

    @Override
    int getPlayPosition() {
        long position = -1;
        // Returns -1 when there is no usable track.
        if (mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            position = 0;
            try {
                // The frame position is the seek or rebase frame count plus the head's progress
                // beyond the frames already written before the last player change. Progress is
                // clamped at 0, so a head behind that base adds nothing. For example, 88200 frames
                // at 44100 Hz gives 2000 ms, to which the base from the format change is added.
                double currentFrameCount = mCurrentFrameCount + Math.max(mAudioTrack.getPlaybackHeadPosition() - mLastPlayWriteFrameCount, 0L);
                position = Math.round(currentFrameCount / mAudioTrack.getSampleRate() * 1000);
            } catch (Exception e) {
                Logger.e(TAG, "getAudioTrackPosition", e);
            }
            position += mPositionBeforeFormatChange;
        }
        return (int) position;
    }

    @Override
    int getPlayState() {
        if (mAudioTrack != null) {
            return mAudioTrack.getPlayState();
        } else {
            return AudioTrack.PLAYSTATE_STOPPED;
        }
    }

    int getPlaybackHeadPosition() {
        return AudioUtil.getPlaybackHeadPositionSafely(mAudioTrack);
    }

    /**
     * ms, 停止输入声音数据后，还要经过多长时间能够放完
     */
    @Override
    long getRemainTimeMs() {
        // frameCount / sampleRate == time(s), time*1000，延时时间转成(ms)
        return Math.round(getAudioTrackRemainFrameCount() / (double) mAudioOutputInfo.sampleRate * 1000);
    }

    int getSessionId() {
        return mAudioTrack != null ? mAudioTrack.getAudioSessionId() : 0;
    }

    /**
     * 获取AudioTrack的buffer大小对应的帧数
     */
    @Override
    int getSetBufferFrameCount() {
        // 计算总共占用字节个数 / 每个采样占用字节个数 / 声道数，得到总共占用帧数
        return mTrackBufferSizeInByte / mAudioOutputInfo.bytesPerSample / mAudioOutputInfo.channelCount;
    }

    /**
     * 计算对应帧数的播放时长(单位：ms)
     */
    @Override
    long getSetBufferTimeMs() {
        // 除以采样率，最后转成(ms)
        return Math.round((long) getSetBufferFrameCount() / (double) mAudioOutputInfo.sampleRate * 1000);
    }

    @Override
    @RequiresApi(23)
    float getSpeed() {
        return mAudioTrack != null ? mAudioTrack.getPlaybackParams().getSpeed() : 1.f;
    }

    @Override
    int getUnderrunCount() {
        int nativeUnderrunCount = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mAudioTrack != null) {
            nativeUnderrunCount = mAudioTrack.getUnderrunCount();
        }
        //换格式的时候原始的Underrun要补齐，上次写到头建立了新的audioTrack之后产生的Underrun需要减去
        return mUnderrunCountBeforeFormatChange + nativeUnderrunCount - mLastPlayUnderrunCount;
    }

    @Override
    void handleSeek(long playTimeMs) {
        if (mAudioTrack != null) {
            //人工update一下mCurrentFrameCount
            mCurrentFrameCount = Math.round(playTimeMs / 1000.0 * mAudioTrack.getSampleRate());
            // AudioTrack.flush only discards data on a paused or stopped track, so a playing track
            // is paused, flushed and then restarted.
            if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                mAudioTrack.pause();
                mAudioTrack.flush();
                mAudioTrack.play();
            } else {
                mAudioTrack.flush();
            }
            // Buffered data was discarded, so counting restarts at zero; remaining time then
            // covers only data written after the seek.
            mWriteSampleCount = 0;
            mLastPlayWriteFrameCount = 0;
        }
    }

    @Override
    boolean hasOutputInited() {
        return isAudioTrackInited(mAudioTrack, mAudioOutputInfo.transferMode);
    }

    @Override
    boolean isOutputParamsChanged(@NonNull CreateAudioTrackInfo createAudioTrackInfo) {
        if (mAudioTrack == null) {
            return true;
        }
        return mAudioOutputInfo.isFormatChanged(createAudioTrackInfo);
    }

    @Override
    boolean isPlaying() {
        return mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    /**
     * 系统是否支持高位深
     *
     * @param channel 通道
     */
    boolean isSupportHighBitDepth(int channel) {
        // For six or more channels, devices whose lowercased manufacturer string matches one of
        // the two checked words and whose model is in the model list get no high bit depth. Any
        // other device needs API 23 or later.
        if (channel >= 6 && (Build.MANUFACTURER.toLowerCase().contains("xiaomi")
                || Build.MANUFACTURER.toLowerCase().contains("redmi"))) {
            for (String model : XIAOMI_MODELS_FORBID_5POINT1_HIRES) {
                if (model.equalsIgnoreCase(Build.MODEL)) {
                    return false;//以上XIAOMI系列产品不支持
                }
            }
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M; //Build.VERSION_CODES.M是6.0
    }

    @Override
    boolean isUsingFloatForHighBitDepth() {
        // Float writes need API 21, so the stored flag alone is not enough.
        return mAudioOutputInfo.isUseFloatForHighDepth && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    void onPlayerChanged() {
        //切换层级之后，以当前已写入的帧数作为计算播放时间的基数
        if (mAudioTrack != null) {
            // The frames written so far become the baseline, so the head's progress beyond it
            // counts from zero. The position and frame bases are cleared, and the current underrun
            // count becomes the value to subtract.
            mLastPlayWriteFrameCount = mWriteSampleCount / mAudioOutputInfo.channelCount;
            mPositionBeforeFormatChange = 0;
            mCurrentFrameCount = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mLastPlayUnderrunCount = mAudioTrack.getUnderrunCount();
                Logger.i(TAG, "onPlayerChanged mLastPlayUnderrunCount = " + mLastPlayUnderrunCount);
            }
        }
    }

    @Override
    void pause() {
        if (mAudioTrack != null && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
            mAudioTrack.pause();
        }
    }

    @Override
    void pauseRealTime() {
        try {
            // Also requires an initialized track, and ignores IllegalStateException, so it can be
            // called on a track in any state.
            if (mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
                mAudioTrack.pause();
            }
        } catch (IllegalStateException e) {
            // 忽略暂停时的状态异常
        }
    }

    @Override
    void play() {
        if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            mAudioTrack.play();
        }
    }

    @Override
    void release() {
        // Stop, flush and release each run in their own try block, so a failure in one still lets
        // the others run, and mAudioTrack is always cleared.
        if (mAudioTrack != null) {
            try {
                mAudioTrack.stop();
            } catch (Throwable e) {
                Logger.e(TAG, "[releaseAudioTrack]", e);
            }

            // flush缓存区中的待播放数据
            try {
                mAudioTrack.flush();
            } catch (Throwable e) {
                Logger.e(TAG, "[releaseAudioTrack]", e);
            }
            try {
                mAudioTrack.release();
            } catch (Throwable e) {
                Logger.e(TAG, "[releaseAudioTrack]", e);
            }
            mAudioTrack = null;
        }
    }

    int reloadStaticData() {
        // Returns -6 when there is no track.
        return mAudioTrack != null ? mAudioTrack.reloadStaticData() : -6;
    }

    @Override
    @RequiresApi(23)
    void setSpeed(float speed) {
        if (mAudioTrack != null) {
            // Changes only the speed, keeping the other parameters the track already has.
            PlaybackParams playbackParams = mAudioTrack.getPlaybackParams();
            playbackParams.setSpeed(speed);
            mAudioTrack.setPlaybackParams(playbackParams);
        }
    }

    @Override
    void setStereoVolume(float leftVolume, float rightVolume) {
        if (mAudioTrack != null) {
            try {
                Logger.d(TAG, "setStereoVolume mAudioTrack = " + mAudioTrack + " leftVolume = " + leftVolume);
                mAudioTrack.setStereoVolume(leftVolume, rightVolume);
            } catch (IllegalStateException e) {
                Logger.e(TAG, "setVolume", e);
            }
        }
    }

    @Override
    void stop() {
        if (mAudioTrack != null && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            mAudioTrack.stop();
        }
    }

    /**
     * 在AudioTrack输出完成后才能返回，返回必须相对快速
     */
    @Override
    void waitForOutputCompleted() throws InterruptedException {
        // 先计算要等待的时间：剩余播放时间和buffer时长中的较小值
        long endWaitTimeMs = Math.min(getRemainTimeMs(), getSetBufferTimeMs());

        int minAudioTrackWaitTimeMs = AudioPlayerConfigure.minAudioTrackWaitTimeMs;

        Logger.i(TAG, "[waitForAudioTrackCompleted] writeShortCount: " + mWriteSampleCount
                + ", remainTimeMs: " + endWaitTimeMs + ", minAudioTrackWaitTimeMs: " + minAudioTrackWaitTimeMs);

        if (endWaitTimeMs > 0) {
            synchronized (this) {
                wait(Math.max(minAudioTrackWaitTimeMs, endWaitTimeMs));
            }
        }
    }

    @Override
    int writeBuffer(BufferInfo bufferInfo) {
        // bufferSize is in bytes for this call, and a negative result is an AudioTrack error code.
        int writeSize = mAudioTrack.write(bufferInfo.byteBuffer, 0, bufferInfo.bufferSize);
        if (writeSize < 0) {
            // A failure is reported only in static mode or while playing; a failed write on a
            // paused or stopped stream track is just logged.
            if (mAudioOutputInfo.transferMode == AudioTrack.MODE_STATIC || mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                Logger.e(TAG, "mAudioTrack write bytes failed: " + writeSize + ", expect: " + bufferInfo.bufferSize);
                onError(92, 102);
            } else {
                Logger.i(TAG, "write data to audiotrack failed, but it's OK");
            }
        } else {
            if (writeSize != bufferInfo.bufferSize) {//写入的数据和播放的数据不相同，标志异常
                Logger.w(TAG, "mAudioTrack write bytes not equal: " + writeSize + ", expect: " + bufferInfo.bufferSize);
                // Five zero-byte writes in a row raise an error. Any write of at least one byte,
                // partial or full, resets the counter.
                if (writeSize == 0) {
                    continuousWriteZeroCount++;
                    // 连续写5次0，认为异常
                    if (continuousWriteZeroCount >= 5) {
                        Logger.w(TAG, "continuous write zero");
                        onError(92, 105);
                    }
                } else {
                    continuousWriteZeroCount = 0;
                }
            } else {//写入的数据和播放的数据相同，说明正常播放，清空错误
                continuousWriteZeroCount = 0;
            }
            // Samples are counted as 2-byte units, so 4096 bytes add 2048 samples.
            mWriteSampleCount += writeSize / 2;//记录当前写入的数据，短整型，所以要除2，用于计算写入的总时长
        }
        return writeSize;
    }

    @Override
    @RequiresApi(21)
    int writeFloatBuffer(FloatBufferInfo bufferInfo) {
        // In float mode, bufferSize and the returned value count floats, not bytes. The call
        // blocks until the data is taken or the write fails.
        int writeSize = mAudioTrack.write(bufferInfo.floatBuffer, 0, bufferInfo.bufferSize, AudioTrack.WRITE_BLOCKING);
        if (writeSize < 0) {
            if (mAudioOutputInfo.transferMode == AudioTrack.MODE_STATIC || mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                Logger.w(TAG, "mAudioTrack write float failed: " + writeSize + ", expect: " + bufferInfo.bufferSize);
                onError(92, 102);
            } else {
                Logger.i(TAG, "write data to audiotrack failed, but it's OK");
            }
        } else {
            if (writeSize != bufferInfo.bufferSize) {
                Logger.e(TAG, "mAudioTrack write float not equal: " + writeSize + ", expect: " + bufferInfo.bufferSize);
                if (writeSize == 0) {
                    continuousWriteZeroCount++;
                    // 连续写5次0，认为异常
                    if (continuousWriteZeroCount >= 5) {
                        Logger.w(TAG, "continuous write zero");
                        onError(92, 105);
                    }
                } else {
                    continuousWriteZeroCount = 0;
                }
            } else {
                continuousWriteZeroCount = 0;
            }
            // Each float is one sample, so the returned count is added directly.
            mWriteSampleCount += writeSize; //float写入大小除以1
        }
        return writeSize;
    }
}
