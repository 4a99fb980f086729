/*
 * Plays a queue of audio players back to back through one shared output device, using a single
 * decode thread per instance. Players are appended with addPlayer and taken in FIFO order by the
 * loop in newPlayerLoop. For each one the loop waits until it reports a ready state and creates or
 * reuses the output device. It then repeatedly decodes a chunk, converts bit depth, trims leading
 * or trailing silence, applies effects and resampling, and writes the chunk out. Control calls
 * (pause, seek, stop, reset, volume, fades) come from other threads and only set volatile fields,
 * the seek stack, the state runner or the WaitNotify, which the decode thread reads on each
 * iteration. Listener events and the owner's prepare-next, cross-fade and auto-mix hooks are
 * posted to an event Handler, so they run off the decode thread.
 */
package com.tencent.qqmusic.mediaplayer;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusic.mediaplayer.codec.BaseDecoder;
import com.tencent.qqmusic.mediaplayer.upstream.ListPlayerListenerCallback;
import com.tencent.qqmusic.mediaplayer.usb.UsbAudioDeviceManager;
import com.tencent.qqmusic.mediaplayer.util.AudioDataType;
import cn.zenrevik.p2p.Logger;
import com.tencent.qqmusic.mediaplayer.util.Util4Phone;
import com.tencent.qqmusic.mediaplayer.util.WaitNotify;
import com.tencent.qqmusic.mediaplayer.utils.AudioUtil;

import java.util.List;
import java.util.Stack;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * run() is the body of the decode thread that the constructor starts, so each instance owns
 * exactly one such thread, which lasts until the loop exits.
 */
public class NewPlayer extends NewPlayerBase implements PlayerDelegate, INewPlayer, Runnable {
    private static final String TAG = "NewPlayer";

    /**
     * Shared by all instances; each new NewPlayer takes the next value through addAndGet, so ids
     * start at 1 and increase.
     */
    private static final AtomicInteger PLAYER_ID_CREATOR = new AtomicInteger(0);
    /**
     * Used by getCurrentPosition: when the output-device position and the decoder-based estimate
     * differ by 5000 ms or more, the decoder-based estimate is reported instead.
     */
    private static final int USE_AUDIO_TRACK_TIME_THRESHOLD = 5000;
    /**
     * Passed as the first argument of mSignalControl.doWait when the first player waits after
     * being prepared and before playback is requested.
     */
    private static final int CALL_PREPARED_DELAY_TIME = 20;

    /**
     * Set to null by releaseEventLooper; after that both postRunnable overloads silently drop
     * their runnables.
     */
    @Nullable
    private Handler mEventHandler;
    @Nullable
    private Looper mEventLooper;
    /**
     * Instance id taken from PLAYER_ID_CREATOR; it appears in log lines only.
     */
    int mPlayerID = PLAYER_ID_CREATOR.addAndGet(1);
    /**
     * Blocks the decode thread while it is paused or while the first player waits to start;
     * startInternal, refreshTimeAndNotify and exitDecoderThread wake it with doNotify.
     */
    @NonNull
    private final WaitNotify mSignalControl = new WaitNotify();
    /**
     * The loop awaits mPlayerPreparedCondition until the working player reaches state 2, 4 or 5;
     * onPrepared, onError and exitDecoderThread signal it under this lock.
     */
    private final ReentrantLock mPlayerPreparedLock = new ReentrantLock();
    private final Condition mPlayerPreparedCondition = mPlayerPreparedLock.newCondition();
    /**
     * 当前播放进度
     */
    private long mCurPosition = 0L;
    /**
     * Byte count requested from the decoder per chunk; it is taken from the output handler each
     * time createOutputDeviceIfNeed rebuilds the device.
     */
    private int mDecodeBuffSize;
    /**
     * Reset for each song; the first non-empty chunk sets it, moves the state to 4 and posts
     * onStarted. If it is still false when decoding ends, decodeEndOrFailed treats the song as
     * failed.
     */
    private boolean mHasDecodeSuccess = false;
    /**
     * Working byte buffer for the current chunk; every processing step reads and rewrites it in
     * place.
     */
    private final BufferInfo mDecodeBufferInfo = new BufferInfo();
    /**
     * Scratch destination for the effect, bit-depth and resample conversions; the result is copied
     * back into mDecodeBufferInfo afterwards.
     */
    final BufferInfo mTempDecodeBufferInfo = new BufferInfo();
    /**
     * Float copy of the chunk, used only when the output handler reports
     * isUsingFloatForHighBitDepth.
     */
    private final FloatBufferInfo mFloatBufferInfo = new FloatBufferInfo();
    final FloatBufferInfo mTempFloatBufferInfo = new FloatBufferInfo();
    /**
     * One chunk decoded ahead from the next player by preDecodeWhenNextPrepared; decodeData uses
     * it once, in place of a fresh decode, and then drops it.
     */
    private BufferInfo mPreDecodeBufferInfo = null;
    /**
     * Set in the per-song setup when mPreDecodeBufferInfo holds bytes; volatile because it is read
     * and written across the handoff.
     */
    private volatile boolean usePreDecodeData = false;
    /**
     * Counts output-device rebuilds after write errors, capped by mWriteFailedMaxRecreateCount in
     * onError.
     */
    protected int mWriteFailedRecreateCount = 0;
    /**
     * 记录播放中用户执行的seek操作，只保留最后出现的seek，将之前的seek抛弃
     */
    private final Stack<Integer> mSeekRecord = new Stack<>();
    /**
     * Last value returned by the decoder; when a chunk comes back empty it is passed to
     * decodeEndOrFailed as the error code.
     */
    private int mDecodeDataResult = 0;
    /**
     * Zero until the first decoded chunk lets the output handler settle a bit depth. It is private
     * and assigned only in decodeData, so the probe runs once per NewPlayer, not once per song.
     */
    private int mPlayBitDept = 0;
    /**
     * Running count of decoded PCM bytes, passed to correctTargetBitDepth when the source reports
     * bit depth 0.
     */
    private long mTotalPcm = 0;
    /**
     * Set by the audio-listener pass; when true, the current chunk is not written.
     */
    private boolean mHasTerminal = false;
    /**
     * Set by flushIfWorking; handleSeekAction clears it when no seek is pending.
     */
    private boolean mNeedFlush = false;
    /**
     * Ends both the outer loop and the inner loop. It is volatile because release() sets it from
     * another thread; exitNotCallback sets it from the decode thread itself.
     */
    private volatile boolean mIsExitLoop = false;
    /**
     * The trailing-silence scan is turned on near the end of a song. The before-decode part is the
     * silence cut from the last chunk, and the after-decode part is the duration still left in the
     * file; getEndEmptyFrameTime returns their sum.
     */
    private boolean mEndEmptyFrameDetectStarted = false;
    private long mEndEmptyFrameDurationBeforeDecodeTime = 0L;
    private long mEndEmptyFrameDurationAfterDecodeTime = 0L;
    /**
     * Enables the leading-silence strip; it is only turned on for a song reached by a seamless
     * change.
     */
    private boolean mStartEmptyFrameDetectStarted = false;
    /**
     * Set when a song ends through decodeEndOrFailed returning true or through trailing silence;
     * the next song's setup reads it to decide on leading-silence stripping and passes it to
     * onPlayerPrepared.
     */
    private boolean mIsSeamlessChangeToNext = false;
    /**
     * Milliseconds of leading silence that were dropped; getCurrentPosition adds it to the output
     * position so reported time matches the file.
     */
    private long mStartSkipTime = 0L;
    private long mStartEmptyFrameTime = 0L;
    /**
     * Makes askPrepareNextPlayerIfNeeded fire at most once per song; it is reset in the per-song
     * setup.
     */
    private boolean mHasAskPrepareNext = false;
    /**
     * 将player顺序插入进播放列表，取出时先入先出，保证playerList的有序性
     */
    private final LinkedBlockingDeque<CommonPlayer> mPlayersList = new LinkedBlockingDeque<>();
    /**
     * Keeps each added player's original listeners; they are handed back to the player when it
     * leaves this NewPlayer.
     */
    private final SeamlessPlayersListenerCallback mSeamlessPlayersListenerCallback = new SeamlessPlayersListenerCallback();
    @NonNull
    private final NewPlayerCallback mNewPlayerCallback;
    /**
     * Written only by the decode thread; control methods compare their argument against it to
     * decide whether to act now or to defer.
     */
    @Nullable
    private volatile CommonPlayer mWorkingPlayer = null;
    @Nullable
    protected AudioInformation mInformation = null;
    @Nullable
    protected CreateAudioTrackInfo mCreateAudioTrackInfo = null;
    /**
     * Holds this instance's state as an int; isIdle, isPlaying, isPaused, isStopped, isCompleted,
     * isEnd and isError compare it with 0, 4, 5, 6, 7, 8 and 9.
     */
    @NonNull
    private final PlayerStateRunner mStateRunner;

    /**
     * Chosen once at construction according to whether USB output can be used; several processing
     * steps branch on instanceof UsbAudioDeviceHandler.
     */
    @NonNull
    private BaseOutputHandler mOutputDeviceHandler = OutputDeviceManager
            .getOutputDeviceHandler(UsbAudioDeviceManager.getInstance().canUseUsbOutput());
    /**
     * While true, an empty queue makes the loop sleep and poll; after the first handoff, an empty
     * queue ends the loop.
     */
    private boolean mIsFirstPlayer = true;
    private volatile boolean mNeedSetVolume = false;
    /**
     * Base volumes that fades multiply and that stopFadeIn and stopFadeOut restore; only the async
     * path of setVolumeIfWorking updates them.
     */
    private volatile float mLeftVolume = 1.0f;
    private volatile float mRightVolume = 1.0f;
    /**
     * Result of a device check taken at construction; when true, volume changes are applied on the
     * decode thread through mNeedSetVolume.
     */
    private boolean mIsMatchSetVolumeAsync;
    private volatile int prePlayerPlayStuckTimes = 0;


    /**
     * Last cumulative underrun count seen from the output handler; it is reset per song so that
     * only increases are reported as stutters.
     */
    private volatile int mAudioTrackUnderrunCount = 0;
    /**
     * Excludes the first write of each song from the pre-N stutter heuristic.
     */
    private volatile boolean isFirstDecode = true;
    /**
     * Handoff slots for reset and stop requests aimed at the working player; the decode thread
     * consumes them, so the player is reset or stopped between chunks.
     */
    @Nullable
    private volatile CommonPlayer mNeedToResetPlayer = null;
    @Nullable
    private volatile CommonPlayer mNeedToStopPlayer = null;
    /**
     * Wall-clock time of the first cross-fade request for this instance; set on the event thread
     * and exposed through a getter.
     */
    private long mFirstAskStartCrossFadeTime = 0L;
    private boolean mHasStartCrossFade = false;
    /**
     * The fade flags and modulators are set by startFadeIn and startFadeOut, read in
     * handleVolumeSet on the decode thread and cleared by stopFadeIn and stopFadeOut.
     */
    private volatile boolean mIsFadingOut = false;
    private CrossFadeModulatorBase mFadeOutModulator = null;
    private volatile boolean mIsFadingIn = false;
    private CrossFadeModulatorBase mFadeInModulator = null;
    /**
     * Request flag from pauseIfWorking and seekIfWorking; handleVolumeSet consumes it and ends any
     * fade-in.
     */
    private volatile boolean mStopFadeInFadeOut = false;
    private long mFirstAskStartAutoMixTime = 0L;
    private boolean mHasStartAutoMix = false;

    /**
     * Installed on every added player in place of its own listeners. It filters events by whether
     * they come from the working player and then forwards them to the saved original listeners.
     */
    private final PlayerListenerCallback playerListenerCallback = new PlayerListenerCallback() {
        @Override
        public void onBufferingUpdate(BaseMediaPlayer player, int percent) {
            mSeamlessPlayersListenerCallback.onBufferingUpdate(player, percent);
        }

        @Override
        public void onCompletion(BaseMediaPlayer player) {
            Logger.i(TAG, "playerListenerCallback.onCompletion bmp = " + player);
            mSeamlessPlayersListenerCallback.onCompletion(player);
        }

        @Override
        public void onError(BaseMediaPlayer player, int what, int extra, int errorCode) {
            Logger.e(TAG, "playerListenerCallback.onError bmp = " + player + " what = " + what + ", extra = " + extra);
            // Only the working player's errors change this instance's state; other players' errors
            // are forwarded unchanged.
            if (player == mWorkingPlayer) {
                // 写入失败时尝试重建输出设备
                if (what == 92 && (extra == 102 || extra == 105)) {
                    // The rebuild is tried only up to mWriteFailedMaxRecreateCount times. Playback
                    // is resumed only if the output was playing before the rebuild, and the error
                    // is swallowed, so listeners never see a write error that a rebuild absorbed.
                    if (mWriteFailedRecreateCount < mWriteFailedMaxRecreateCount) {
                        mWriteFailedRecreateCount++;
                        boolean isPlaying = mOutputDeviceHandler.isPlaying();
                        if (createOutputDeviceIfNeed(BaseOutputHandler.CreateType.Type_WriteFailed) && isPlaying) {
                            mOutputDeviceHandler.play();
                        }
                        return;
                    }
                }
                // The state must become 9 and the condition must be signalled under the lock, so
                // that a decode thread blocked in await wakes up, finds the player not ready and
                // leaves the loop.
                try {
                    mPlayerPreparedLock.lock();
                    mStateRunner.transfer(9);
                    mPlayerPreparedCondition.signalAll();
                } finally {
                    mPlayerPreparedLock.unlock();
                }
                mSeamlessPlayersListenerCallback.onError(player, what, extra, errorCode);
            } else {
                mSeamlessPlayersListenerCallback.onError(player, what, extra, errorCode);
            }
        }

        @Override
        public void onPrepared(BaseMediaPlayer player) {
            Logger.i(TAG, "playerListenerCallback.onPrepared bmp = " + player);
            // Only the working player's prepare moves this instance to state 2 and wakes the loop;
            // queued players that prepare early are ignored here.
            if (player == mWorkingPlayer) {
                try {
                    mPlayerPreparedLock.lock();
                    mStateRunner.transfer(2, 0, 1, 3);
                    mPlayerPreparedCondition.signalAll();
                } finally {
                    mPlayerPreparedLock.unlock();
                }
            }
        }

        @Override
        public void onSeekComplete(BaseMediaPlayer player, int seekPosition) {
            Logger.i(TAG, "playerListenerCallback.onSeekComplete bmp = " + player + " seekPosition = " + seekPosition);
            mSeamlessPlayersListenerCallback.onSeekComplete(player, seekPosition);
        }

        @Override
        public void onStarted(BaseMediaPlayer player) {
            mSeamlessPlayersListenerCallback.onStarted(player);
        }

        @Override
        public void onStateChanged(BaseMediaPlayer player, int state) {
            // The working player's state changes are mirrored into mStateRunner; every player's
            // change is still forwarded to its original listeners.
            if (player == mWorkingPlayer) {
                mStateRunner.transfer(state);
            }
            mSeamlessPlayersListenerCallback.onStateChanged(player, state);
        }
    };

    /**
     * Each execute call starts a new named thread; the constructor calls it exactly once through
     * startDecodeLoopThread.
     */
    private final QMThreadExecutor decodeLoopThreadExecutor = new QMThreadExecutor() {
        @Override
        public void execute(Runnable runnable, Thread.UncaughtExceptionHandler handler) {
            Thread thread = new Thread(runnable, "NewPlayer_Decode");
            thread.setUncaughtExceptionHandler(handler);
            thread.start();
        }
    };

    /**
     * Hooks for the owner. onPlayerPrepared and onSeamlessChanged are called on the decode thread.
     * onStartPrepareNext, onStartCrossFade and onStartAutoMix are posted to the event handler.
     * onStartPlay runs on the thread that calls startIfWorking.
     */
    public interface NewPlayerCallback {

        /**
         * 播放器资源已经初始化准备就绪
         * @param player2Start      已经准备好，可开始播放的播放器
         * @param isSeamlessChanged 是否是seamless切歌
         * @param startTime         开始播放的时间戳
         */
        void onPlayerPrepared(NewPlayer player, CommonPlayer player2Start, boolean isSeamlessChanged, long startTime);

        /**
         * 开始播放
         */
        void onStartPlay(NewPlayer player);

        /**
         * seamless切换时回调
         **/
        void onSeamlessChanged(NewPlayer player, CommonPlayer player2Start, long changeTime, long preAudioTrackRemainTimeMs);

        /**
         * 轮询线程，提前prepare下一首歌的回调
         */
        void onStartPrepareNext(NewPlayer player);

        /**
         * 开始交叉淡化
         *
         * @return 返回true代表 调用完成
         */
        boolean onStartCrossFade(NewPlayer startCrossPlayer, CommonPlayer needPrepareCrossFadePlayer);

        /**
         * 开始智能匀速
         */
        boolean onStartAutoMix(NewPlayer toStartAutoMixPlayer, CommonPlayer needPrepareCrossFadePlayer, long startAutoMixTime);
    }

    /**
     * The order is required: the state runner must exist before initStates transfers it, and the
     * event handler must exist before the decode thread starts, because the loop posts to it. The
     * thread starts last so that it sees every field initialised.
     */
    public NewPlayer(@NonNull NewPlayerCallback newPlayerCallback) {
        mStateRunner = new PlayerStateRunner(0);
        Logger.i(TAG, "NewPlayer mPlayerID = " + mPlayerID);
        mNewPlayerCallback = newPlayerCallback;
        mIsMatchSetVolumeAsync = Util4Phone.isMatchHuaweiAboveAndroidO();
        initStates();
        initEventLooper();
        startDecodeLoopThread();
    }

    /**
     * Synchronized on the stack itself because callers run on other threads while handleSeekAction
     * pops it on the decode thread.
     */
    private void addSeekRecord(int extra) {
        synchronized (mSeekRecord) {
            Logger.i(TAG, "add seek: " + extra);
            mSeekRecord.push(extra);
        }
    }

    /**
     * Posts onStartPrepareNext at most once per song, on the first iteration that falls inside the
     * strategy window computed by isNeedPrepareNextPlayer.
     */
    private void askPrepareNextPlayerIfNeeded() {
        if (isNeedPrepareNextPlayer() && !mHasAskPrepareNext) {
            Logger.i(TAG, "askPrepareNextPlayerIfNeeded onStartPrepareNext, interval = " + (getDuration() - getCurPositionByDecoder()));
            mHasAskPrepareNext = true;
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    mNewPlayerCallback.onStartPrepareNext(NewPlayer.this);
                }
            }, 0);
        }
    }

    /**
     * Runs on every decode iteration. Under the auto-mix strategy, once the next player has been
     * asked for and an out time is set, it posts the hook again on each iteration until a call
     * returns true and mHasStartAutoMix is set on the event thread. Unlike cross-fade, the
     * remaining interval is not compared with any threshold; it is only passed to the hook.
     */
    private void askStartAutoMix() {
        final long interval = getDuration() - getCurPositionByDecoder();
        if (mHasAskPrepareNext && PlayStrategy.PLAY_STRATEGY_AUTO_MIX == mCurPlayStrategy && mAutoMixOutTimMs > 0
                && !mHasStartAutoMix) {
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (mNewPlayerCallback.onStartAutoMix(NewPlayer.this, mWorkingPlayer, interval)) {
                        mHasStartAutoMix = true;
                    }
                    if (mFirstAskStartAutoMixTime == 0) {
                        mFirstAskStartAutoMixTime = System.currentTimeMillis();
                        Logger.i(TAG, "askStartAutoMix, first interval = " + interval);
                    }
                }
            });
        }
    }

    /**
     * Example: duration 200000 ms, decoder at 195000 ms, so the interval is 5000. With
     * mCrossFadeTimeInMs 6000 the hook is posted, and it keeps being posted on each iteration
     * until it returns true.
     */
    private void askStartCrossFade() {
        final long interval = getDuration() - getCurPositionByDecoder();
        if (mHasAskPrepareNext && PlayStrategy.PLAY_STRATEGY_CROSS_FADE == mCurPlayStrategy && mCrossFadeTimeInMs > 0
                && interval <= mCrossFadeTimeInMs && !mHasStartCrossFade) {
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (mNewPlayerCallback.onStartCrossFade(NewPlayer.this, mWorkingPlayer)) {
                        mHasStartCrossFade = true;
                    }
                    if (mFirstAskStartCrossFadeTime == 0) {
                        mFirstAskStartCrossFadeTime = System.currentTimeMillis();
                        Logger.i(TAG, "askStartCrossFade, first interval = " + interval);
                    }
                }
            }, 0);
        }
    }

    /**
     * Audio listeners get the final chunk just before it is written, with the same buffer as input
     * and output; a true result from AudioUtil sets mHasTerminal, and the write loop then skips
     * the chunk.
     */
    private void callbackAudioListener() {
        if (mOutputDeviceHandler.isUsingFloatForHighBitDepth()) {
            List<IAudioListener> floatListeners = mWorkingPlayer.getAudioListener(true);
            mHasTerminal = AudioUtil.processFloatAudioListeners(floatListeners, mFloatBufferInfo, mFloatBufferInfo,
                    getCurPositionByDecoder(), true);
        } else {
            List<IAudioListener> byteListeners = mWorkingPlayer.getAudioListener(true);
            mHasTerminal = AudioUtil.processAudioListeners(byteListeners, mDecodeBufferInfo, mDecodeBufferInfo,
                    getCurPositionByDecoder(), true);
        }
    }

    /**
     * Peeks at the queue head without removing it. Seamless continuation needs the next player in
     * state 2 with output parameters equal to the current device's, so the device can keep playing
     * without being rebuilt.
     */
    private boolean canSeamlessChangeToNextPlayer() {
        final CommonPlayer nextPlayer = mPlayersList.peek();
        if (nextPlayer != null && nextPlayer.getPlayerState() == 2) {
            CreateAudioTrackInfo nextPlayerTrackInfo = nextPlayer.getCreateAudioTrackInfo();
            if (null != nextPlayerTrackInfo) {
                return !mOutputDeviceHandler.isOutputParamsChanged(nextPlayerTrackInfo);
            }
        }
        return false;
    }

    /**
     * Returns true when nothing needs doing, which happens when there is no track info or the
     * parameters are unchanged and the request is not a write-failure rebuild. After a rebuild the
     * chunk size is refreshed and the trailing-silence durations are cleared, since they were
     * measured for the old device.
     */
    private boolean createOutputDeviceIfNeed(BaseOutputHandler.CreateType createType) {
        if (mCreateAudioTrackInfo != null) {
            if (mOutputDeviceHandler.isOutputParamsChanged(mCreateAudioTrackInfo)
                    || createType == BaseOutputHandler.CreateType.Type_WriteFailed) {
                boolean createOutputDevice = mOutputDeviceHandler.createOutputDevice(mInformation, mCreateAudioTrackInfo, createType);
                mDecodeBuffSize = mOutputDeviceHandler.getDecoderBufferSize();
                mDecodeBufferInfo.setByteBufferCapacity(mDecodeBuffSize);
                mEndEmptyFrameDurationBeforeDecodeTime = 0;
                mEndEmptyFrameDurationAfterDecodeTime = 0;
                return createOutputDevice;
            }
        }
        return true;
    }

    /**
     * Fills mDecodeBufferInfo with the next chunk, either from the one-shot pre-decoded data or
     * from the decoder. A zero or negative decoder result is stored as bufferSize and left for the
     * loop, which then calls decodeEndOrFailed. It returns false only when there is no player, no
     * decoder, or a SoNotFindException, which is reported as error 92/62.
     */
    private boolean decodeData() {
        if (mWorkingPlayer == null) {
            Logger.e(TAG, wrapLog(null, "[decodeData] mWorkingPlayer is null"));
            return false;
        }
        final BaseDecoder baseDecoder = mWorkingPlayer.getDecoder();
        if (baseDecoder == null) {
            Logger.e(TAG, wrapLog(mWorkingPlayer, "[decodeData] decoder is null"));
            return false;
        }

        try {
            if (mPreDecodeBufferInfo != null && mPreDecodeBufferInfo.bufferSize > 0 && usePreDecodeData) {
                Logger.i(TAG, wrapLog(mWorkingPlayer, "[decodeData] use pre decode data"));
                mPreDecodeBufferInfo.copyTo(mDecodeBufferInfo);
                mDecodeDataResult = mPreDecodeBufferInfo.bufferSize;
                mPreDecodeBufferInfo = null;
                usePreDecodeData = false;
            } else {
                // The capacity is reset on every decode because the previous step may have left a
                // buffer of another size in place.
                mDecodeBufferInfo.setByteBufferCapacity(mDecodeBuffSize);
                mDecodeDataResult = baseDecoder.decodeData(mDecodeBuffSize, mDecodeBufferInfo.byteBuffer);
                mDecodeBufferInfo.bufferSize = mDecodeDataResult;
                // The decoder writes only bytes, so the sample rate and channel count are stamped
                // from mInformation, which must be non-null here.
                mDecodeBufferInfo.setDataFormat((int) mInformation.getSampleRate(), mInformation.getChannels());
            }

            mTotalPcm += mDecodeBufferInfo.bufferSize;
            // Runs only until mPlayBitDept is known. Chunks are concatenated until at least
            // getCalcBitMinSize bytes exist, with tryCount running from 10 down to 0, which allows
            // up to 11 extra reads. The output handler can then settle a bit depth from a big
            // enough sample.
            if (mPlayBitDept == 0) {
                int tryCount = 10;
                long minSize = AudioUtil.getCalcBitMinSize(mInformation);
                Logger.i(TAG, wrapLog(mWorkingPlayer, "minSize: " + minSize + ", mDecodeBufferInfo.bufferSize: " + mDecodeBufferInfo.bufferSize));
                int tmpSize;
                while (minSize > 0 && mDecodeBufferInfo.bufferSize < minSize && tryCount >= 0) {
                    mDecodeBufferInfo.setTempByteBufferCapacity(mDecodeBuffSize);
                    tmpSize = baseDecoder.decodeData(mDecodeBuffSize, mDecodeBufferInfo.tempByteBuffer);
                    mDecodeDataResult = tmpSize;
                    if (tmpSize > 0) {
                        mDecodeBufferInfo.appendByte(mDecodeBufferInfo.tempByteBuffer, 0, tmpSize);
                        mDecodeBufferInfo.bufferSize += mDecodeDataResult;
                        mTotalPcm += mDecodeDataResult;
                    }
                    tryCount--;
                    Logger.d(TAG, wrapLog(mWorkingPlayer, "decode tmpSize: " + mDecodeDataResult + ", mDecodeBufferInfo.bufferSize: " + mDecodeBufferInfo.bufferSize));
                }

                // A source bit depth of 0 means it is unknown, so the handler estimates it from
                // the total PCM bytes and the decoder position.
                if (mInformation != null && mInformation.getBitDepth() == 0) {
                    mOutputDeviceHandler.correctTargetBitDepth(mTotalPcm, getCurPositionByDecoder(), mInformation);
                }
                mPlayBitDept = mOutputDeviceHandler.getOutputBitDepth();
                Logger.w(TAG, wrapLog(mWorkingPlayer, "mPlayBitDept: " + mPlayBitDept));
            }
        } catch (SoNotFindException e) {
            Logger.e(TAG, e);
            onError(mWorkingPlayer, 92, 62);
            return false;
        }
        return true;
    }

    /**
     * Decides how a song ends when a chunk comes back empty. If the loop is exiting or nothing was
     * ever decoded, the song fails. If the decoder is within 5 s of the duration, the state
     * becomes 7. Anything else is a decode failure. Example: duration 180000 and position 176000
     * is at or past 175000, so it counts as completion.
     */
    private boolean decodeEndOrFailed(int errorCode) {
        Logger.d(TAG, wrapLog(mWorkingPlayer, "decodeEndOrFailed"));
        try {
            if (mInformation != null && mWorkingPlayer != null && mWorkingPlayer.getDecoder() != null) {
                final String decodeResultInfo = String.format("current: %d, duration: %d, isExitDecodeLoop: %b, decodeSucc: %b",
                        mWorkingPlayer.getDecoder().getCurrentTime(), mInformation.getDuration(), mIsExitLoop, mHasDecodeSuccess);
                Logger.i(TAG, wrapLog(mWorkingPlayer, "[decodeEndOrFailed] " + decodeResultInfo));
                // The raw decoder result is narrowed by the decoder's own mask before it is
                // reported.
                errorCode &= mWorkingPlayer.getDecoder().getErrorCodeMask();
            }
            if (mIsExitLoop || !mHasDecodeSuccess) {
                Logger.i(TAG, wrapLog(mWorkingPlayer, "不留痕迹的退出 时机：解码时退出  step = 4"));
                // exitNotCallback only sets the exit flag; onError then runs the normal error
                // path, which sets state 9 and notifies the listeners.
                exitNotCallback();
                onError(mWorkingPlayer, 92, 67, errorCode);
                return false;
            } else {
                if (getCurPositionByDecoder() >= getDuration() - 5 * 1000) {
                    mStateRunner.transfer(7);
                    Logger.i(TAG, wrapLog(mWorkingPlayer, "[decodeEndOrFailed] All Decode ended! Exiting."));
                    // True makes the loop mark a seamless change and break at once. False leaves
                    // state 7 in place, so the next iteration drains the output through
                    // isCompleted before leaving.
                    return canSeamlessChangeToNextPlayer();
                } else {
                    Logger.e(TAG, wrapLog(mWorkingPlayer, "[decodeEndOrFailed] Decode failed! Exiting."));
                    exitNotCallback();
                    onError(mWorkingPlayer, 92, 67, errorCode);
                    return false;
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, e);
        }
        return false;
    }


    /**
     * Looks for a run of silence at least frameChannelCnt samples long, compared against
     * mSeamlessEmptyFrameThr. The chunk is cut to the audio before the run, and the cut part is
     * converted into mEndEmptyFrameDurationBeforeDecodeTime. It returns true when such a run is
     * found.
     */
    private boolean detectContEmptySamplePos(int frameChannelCnt) {
        if (mOutputDeviceHandler.isUsingFloatForHighBitDepth()) {
            int emptySampleNum = EmptySampleDetector.detectContEmptySamplePos(mFloatBufferInfo.floatBuffer, mFloatBufferInfo.bufferSize, mCreateAudioTrackInfo.channelCount
                    , frameChannelCnt, mSeamlessEmptyFrameThr);
            if (emptySampleNum >= 0) {
                mEndEmptyFrameDurationBeforeDecodeTime = parseEmptyFrameDurationBeforeDecodeTime(mFloatBufferInfo.bufferSize - emptySampleNum, true);
                mFloatBufferInfo.bufferSize = emptySampleNum;
                return true;
            }
            return false;
        } else {
            short[] samples = EmptySampleDetector.bytesToShort(mDecodeBufferInfo.byteBuffer, mDecodeBufferInfo.bufferSize);
            if (samples != null) {
                int emptySampleNum = EmptySampleDetector.detectContEmptySamplePos(samples, samples.length, mCreateAudioTrackInfo.channelCount
                        , frameChannelCnt, mSeamlessEmptyFrameThr);
                if (emptySampleNum >= 0) {
                    // 获取连续空帧的byte大小
                    emptySampleNum = emptySampleNum * 2;
                    mEndEmptyFrameDurationBeforeDecodeTime = parseEmptyFrameDurationBeforeDecodeTime(mDecodeBufferInfo.bufferSize - emptySampleNum, false);
                    mDecodeBufferInfo.bufferSize = emptySampleNum;
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Strips leading silence: it finds the first non-silent sample, shifts the rest to the front
     * and reports the dropped count in samplesDiscard[0], in interleaved samples. It returns false
     * when the whole chunk is silent; the float path then counts the full buffer as discarded and
     * the caller skips writing the chunk.
     */
    private boolean detectContNotEmptySamplePos(int minEmptySampleCount, @NonNull long[] samplesDiscard) {
        if (mOutputDeviceHandler.isUsingFloatForHighBitDepth()) {
            int emptyPos = EmptySampleDetector.detectContNotEmptySamplePos(mFloatBufferInfo.floatBuffer, mFloatBufferInfo.bufferSize, mCreateAudioTrackInfo.channelCount,
                    minEmptySampleCount, mSeamlessEmptyFrameThr);
            if (emptyPos >= 0) {
                if (emptyPos != 0) {
                    // 去掉前端连续空帧
                    samplesDiscard[0] = emptyPos;
                    int len = mFloatBufferInfo.bufferSize - emptyPos;
                    float[] temp = new float[len];
                    System.arraycopy(mFloatBufferInfo.floatBuffer, emptyPos, temp, 0, len);
                    System.arraycopy(temp, 0, mFloatBufferInfo.floatBuffer, 0, len);
                    mFloatBufferInfo.bufferSize = len;
                }
                return true;
            } else {
                samplesDiscard[0] = mFloatBufferInfo.bufferSize;
            }
        } else {
            short[] samples = EmptySampleDetector.bytesToShort(mDecodeBufferInfo.byteBuffer, mDecodeBufferInfo.bufferSize);
            if (samples != null) {
                int emptyPos = EmptySampleDetector.detectContNotEmptySamplePos(samples, samples.length, mCreateAudioTrackInfo.channelCount,
                        minEmptySampleCount, mSeamlessEmptyFrameThr);
                if (emptyPos >= 0) {
                    // 去掉前端连续空帧
                    emptyPos = emptyPos * 2;
                    samplesDiscard[0] = emptyPos / 2;
                    int len = mDecodeBufferInfo.bufferSize - emptyPos;
                    byte[] temp = new byte[len];
                    System.arraycopy(mDecodeBufferInfo.byteBuffer, emptyPos, temp, 0, len);
                    System.arraycopy(temp, 0, mDecodeBufferInfo.byteBuffer, 0, len);
                    mDecodeBufferInfo.bufferSize = len;
                    return true;
                } else {
                    samplesDiscard[0] = samples.length;
                }
            }
        }
        return false;
    }

    //外部调用
    private void exitDecoderThread() {
        mIsExitLoop = true;
        if (mSignalControl.isWaiting()) {
            Logger.i(TAG, wrapLog(mWorkingPlayer, "mSignalControl lock is Waiting, event: release, doNotify"));
            mSignalControl.doNotify();
        }
        try {
            mPlayerPreparedLock.lock();
            mPlayerPreparedCondition.signalAll();
        } finally {
            mPlayerPreparedLock.unlock();
        }
        mStateRunner.transfer(8);
    }

    /**
     * Used from the decode thread itself, so no waiter needs waking and the state is left for the
     * caller to set.
     */
    private void exitNotCallback() {
        Logger.i(TAG, wrapLog(mWorkingPlayer, "exitNotCallback"));
        mIsExitLoop = true;
    }

    /**
     * Any failure reading the decoder, including a missing decoder, yields 0, so the
     * duration-based windows then treat the song as being at its start.
     */
    private long getCurPositionByDecoder() {
        if (mWorkingPlayer != null && mWorkingPlayer.getDecoder() != null) {
            try {
                return mWorkingPlayer.getDecoder().getCurrentTime();
            } catch (SoNotFindException e) {
                Logger.e(TAG, e);
            } catch (Throwable e) {
                Logger.e(TAG, "Strange Exception!", e);
            }
        }
        return 0;
    }

    /**
     * Combines two clocks: the output position plus skipped leading silence, mapped through each
     * audio listener in turn, and the decoder position minus the output buffer time. Example:
     * output 60000, decoder 60500, buffer 400 gives an estimate of 60100; they differ by 100, so
     * 60000 is returned. An output value of -1 or missing info returns the cached position.
     */
    private long getCurrentPosition() throws IllegalStateException {
        long internalPosition = mOutputDeviceHandler.getPlayPosition();
        if (internalPosition == -1) {
            return mCurPosition;
        }
        long realPlayPosition = internalPosition + mStartSkipTime;
        if (mInformation == null) {
            return mCurPosition;
        }
        for (IAudioListener listener : mWorkingPlayer.getAudioListener(false)) {
            realPlayPosition = listener.getActualTime(realPlayPosition);
        }

        // 获取设置的audiotrack缓冲时长
        long bufferDuration = mOutputDeviceHandler.getSetBufferTimeMs();
        // 获取decoder的current position
        long decoderCurrentPosition = getCurPositionByDecoder();
        // 解码位置扣除缓冲时长，作为估算的播放位置
        long realTime = decoderCurrentPosition - Math.max(0, bufferDuration);

        // A negative estimate, as at a song's start where 3000 decoded minus 4000 buffered is
        // negative, trusts the output clock. A non-positive output clock or a gap of 5000 ms or
        // more trusts the estimate.
        if (realTime < 0) {
            mCurPosition = realPlayPosition;
        } else if (realPlayPosition <= 0 || Math.abs(realPlayPosition - realTime) >= USE_AUDIO_TRACK_TIME_THRESHOLD) {
            mCurPosition = realTime;
        } else {
            mCurPosition = realPlayPosition;
        }

        return mCurPosition;
    }

    /**
     * The duration is truncated to int and is 0 when info is missing or throws; callers' windows
     * then evaluate against 0.
     */
    private int getDuration() {
        if (mInformation != null) {
            try {
                return (int) mInformation.getDuration();
            } catch (Throwable e) {
                Logger.e(TAG, e);
                return 0;
            }
        }
        return 0;
    }

    /**
     * 音效处理
     */
    private void handleAudioEffect() {
        // Runs the non-terminal audio listeners as effects from the working chunk into a scratch
        // buffer and copies the result back. When the resulting sample rate or channel count
        // differs from the stored post-effect format, output parameters are recomputed and the
        // device is rebuilt if they changed, resuming play if it was playing.
        final AudioDataFormat currentFormat = new AudioDataFormat();

        List<IAudioListener> audioListeners = mWorkingPlayer.getAudioListener(false);
        if (mOutputDeviceHandler.isUsingFloatForHighBitDepth()) {
            if (audioListeners != null && !audioListeners.isEmpty()) {
                mTempFloatBufferInfo.setFloatBufferCapacity(mFloatBufferInfo.bufferSize);
                mTempFloatBufferInfo.setDataFormat(mFloatBufferInfo.sampleRate, mFloatBufferInfo.channels);
                mTempFloatBufferInfo.bufferSize = 0;
                AudioUtil.processFloatAudioListeners(audioListeners, mFloatBufferInfo, mTempFloatBufferInfo,
                        getCurPositionByDecoder(), false);
                if (mOutputDeviceHandler instanceof UsbAudioDeviceHandler) {
                    mTempFloatBufferInfo.deepCopyTo(mFloatBufferInfo);
                } else {
                    mTempFloatBufferInfo.copyTo(mFloatBufferInfo);
                }
            }
            currentFormat.sampleRate = mFloatBufferInfo.sampleRate;
            currentFormat.channels = mFloatBufferInfo.channels;
        } else {
            if (audioListeners != null && !audioListeners.isEmpty()) {
                mTempDecodeBufferInfo.setByteBufferCapacity(mDecodeBuffSize);
                mTempDecodeBufferInfo.setDataFormat(mDecodeBufferInfo.getSampleRate(), mDecodeBufferInfo.getChannels());
                mTempDecodeBufferInfo.bufferSize = 0;
                if (mOutputDeviceHandler instanceof UsbAudioDeviceHandler) {
                    // On USB with a byte path, effects run only when the output bit depth is 2.
                    if (mOutputDeviceHandler.getOutputBitDepth() == 2) {
                        // 有效数据都在bufferinfo的byte上
                        AudioUtil.processAudioListeners(audioListeners, mDecodeBufferInfo,
                                mTempDecodeBufferInfo, getCurPositionByDecoder(), false);
                        mTempDecodeBufferInfo.deepCopyTo(mDecodeBufferInfo);
                    }
                } else {
                    AudioUtil.processAudioListeners(audioListeners, mDecodeBufferInfo, mTempDecodeBufferInfo,
                            getCurPositionByDecoder(), false);
                    mTempDecodeBufferInfo.copyTo(mDecodeBufferInfo);
                }
            }
            currentFormat.sampleRate = mDecodeBufferInfo.sampleRate;
            currentFormat.channels = mDecodeBufferInfo.channels;
        }
        final AudioDataFormat previousFormat = mWorkingPlayer.getAudioDataFormatAfterAE();
        // A null stored format skips the comparison, so this method never sets the first
        // post-effect format itself.
        if (previousFormat != null && !previousFormat.equals(currentFormat)) {
            mWorkingPlayer.setAudioDataFormatAfterAE(currentFormat);
            CreateAudioTrackInfo createAudioTrackInfo = mOutputDeviceHandler.getCreateOutputDeviceInfo(
                    currentFormat.sampleRate, currentFormat.channels, mCreateAudioTrackInfo.bytesPerSample,
                    mCreateAudioTrackInfo.isPriorityFloatOutput, mCreateAudioTrackInfo.leastCommonMultiple,
                    mCreateAudioTrackInfo.decodeBufferSize, mCreateAudioTrackInfo.streamType,
                    mCreateAudioTrackInfo.transferMode, mCreateAudioTrackInfo.audioUsage, mCreateAudioTrackInfo.audioContentType,
                    mInformation.getEnumDataType());
            if (mOutputDeviceHandler.isOutputParamsChanged(createAudioTrackInfo)) {
                boolean isPlaying = mOutputDeviceHandler.isPlaying();
                mCreateAudioTrackInfo = createAudioTrackInfo;
                if (createOutputDeviceIfNeed(BaseOutputHandler.CreateType.Type_FormatChange) && isPlaying) {
                    mOutputDeviceHandler.play();
                }
            }
        }
    }

    /**
     * Must run before silence detection, effects and resampling, which all read the converted
     * data. Without float output, a source bit depth that differs from the output's is converted:
     * USB converts to the output depth and other handlers convert to 16-bit. With float output,
     * the bytes are converted into mFloatBufferInfo.
     */
    private void handleBitDepth() {
        if (mInformation != null && mOutputDeviceHandler.getOutputBitDepth() != mInformation.getBitDepth()
                && !mOutputDeviceHandler.isUsingFloatForHighBitDepth()) {
            if (mOutputDeviceHandler instanceof UsbAudioDeviceHandler) {
                // 有效数据都在bufferinfo的byte上
                BufferInfo byteBufferInfo = new BufferInfo();
                byteBufferInfo.setByteBufferCapacity(mDecodeBuffSize);
                byteBufferInfo.bufferSize = 0;
                AudioUtil.convertBitDepth(mDecodeBufferInfo, byteBufferInfo, mInformation.getBitDepth(), mOutputDeviceHandler.getOutputBitDepth());
                byteBufferInfo.deepCopyTo(mDecodeBufferInfo);
            } else {
                mTempDecodeBufferInfo.setByteBufferCapacity(mDecodeBuffSize);
                mTempDecodeBufferInfo.bufferSize = 0;
                AudioUtil.convertBitDepthTo16(mDecodeBufferInfo, mTempDecodeBufferInfo, mInformation.getBitDepth());
                mTempDecodeBufferInfo.copyTo(mDecodeBufferInfo);
            }
        }

        if (mOutputDeviceHandler.isUsingFloatForHighBitDepth()) {
            AudioUtil.convertBytePcmToFloatPcm(mDecodeBufferInfo, mFloatBufferInfo, mInformation.getBitDepth());
        }
    }

    /**
     * The slot is read and cleared before acting, so each request is applied at most once and on
     * the decode thread.
     */
    private void handleNeedToResetPlayer() {
        final CommonPlayer needToResetPlayer = mNeedToResetPlayer;
        mNeedToResetPlayer = null;
        if (needToResetPlayer != null) {
            needToResetPlayer.resetInternal();
        }
    }

    private void handleNeedToStopPlayer() {
        final CommonPlayer needToStopPlayer = mNeedToStopPlayer;
        mNeedToStopPlayer = null;
        if (needToStopPlayer != null) {
            needToStopPlayer.stopInternal();
        }
    }

    /**
     * Resamples when the output device rate differs from the post-effect rate recorded by
     * handleAudioEffect; nothing happens while that format is null.
     */
    private void handleSampleRate() {
        final AudioDataFormat format = mWorkingPlayer.getAudioDataFormatAfterAE();
        // 重采样
        if (format != null && mInformation != null) {
            if (mOutputDeviceHandler.getOutputSampleRate() != format.sampleRate) {
                if (mOutputDeviceHandler.isUsingFloatForHighBitDepth()) {
                    mTempFloatBufferInfo.setFloatBufferCapacity(mFloatBufferInfo.bufferSize);
                    mTempFloatBufferInfo.bufferSize = 0;
                    AudioUtil.handleHighSample(mFloatBufferInfo, mTempFloatBufferInfo,
                            format.sampleRate, mOutputDeviceHandler.getOutputSampleRate());
                    if (mOutputDeviceHandler instanceof UsbAudioDeviceHandler) {
                        mTempFloatBufferInfo.deepCopyTo(mFloatBufferInfo);
                    } else {
                        mTempFloatBufferInfo.copyTo(mFloatBufferInfo);
                    }
                } else {
                    mTempDecodeBufferInfo.setByteBufferCapacity(mDecodeBuffSize);
                    mTempDecodeBufferInfo.bufferSize = 0;
                    AudioUtil.handleHighSample(mDecodeBufferInfo, mTempDecodeBufferInfo,
                            format.sampleRate, mOutputDeviceHandler.getOutputSampleRate(), 
                            mOutputDeviceHandler.getOutputBitDepth());
                    if (mOutputDeviceHandler instanceof UsbAudioDeviceHandler) {
                        // 有效数据都在bufferinfo的byte上
                        mTempDecodeBufferInfo.deepCopyTo(mDecodeBufferInfo);
                    } else {
                        mTempDecodeBufferInfo.copyTo(mDecodeBufferInfo);
                    }
                }
            }
        }
    }

    /**
     * 处理AudioTrack的seek操作
     */
    private boolean handleSeekAction() {
        int seekPos = -1;
        int seekRet = -1;

        synchronized (mSeekRecord) {
            if (!mSeekRecord.empty()) {
                seekPos = mSeekRecord.pop();
                mSeekRecord.clear();
                Logger.i(TAG, wrapLog(mWorkingPlayer, "execute seek: " + seekPos + ", abandon the others"));
            }
        }

        // With no decoder, seekRet stays -1, so this case goes down the failure branch.
        if (seekPos >= 0) {
            if (mWorkingPlayer.getDecoder() != null) {
                seekRet = mWorkingPlayer.getDecoder().seekTo(seekPos);
            } else {
                Logger.e(TAG, wrapLog(mWorkingPlayer, "[handleSeekAction] decoder is null"));
            }
            if (seekRet >= 0) {
                mOutputDeviceHandler.handleSeek(seekPos);
                // 直接设置播放进度为seek到的位置
                mCurPosition = seekPos;
                // 重置头部空帧跳过时长
                mStartSkipTime = 0;
                mEndEmptyFrameDetectStarted = false;
                notifySeekCompleteForAudioListeners(seekPos);
                mSeamlessPlayersListenerCallback.onSeekComplete(mWorkingPlayer, seekPos);
            } else {
                Logger.e(TAG, wrapLog(mWorkingPlayer, "[handleSeekAction] seekTo failed: " + seekRet));
                onError(mWorkingPlayer, 95, 74);
                return false;
            }
        } else if (mNeedFlush) {
            final int position = mOutputDeviceHandler.getPlayPosition();
            Logger.e(TAG, wrapLog(mWorkingPlayer, "[handleSeekAction] flashback to " + position));
            mNeedFlush = false;
        }
        return true;
    }

    /**
     * Runs once per loop iteration on the decode thread. It applies a pending async volume, then
     * either ends a fade-in on a stop request or advances the active fade by scaling the base
     * volumes by the modulator factor at the current decoder position.
     */
    private void handleVolumeSet() {
        // set volume if needed
        if (mNeedSetVolume) {
            mOutputDeviceHandler.setStereoVolume(mLeftVolume, mRightVolume);
            mNeedSetVolume = false;
        }

        if (mStopFadeInFadeOut) {
            Logger.i(TAG, "handleVolumeSet mStopFadeInFadeOut mIsFadingOut = " + mIsFadingOut + " mIsFadingIn = " + mIsFadingIn);
            if (mIsFadingIn) {
                stopFadeIn();
            }
            mStopFadeInFadeOut = false;
        } else {
            if (mIsFadingOut && mFadeOutModulator != null) {
                // In auto-mix, reaching the modulator end pushes a seek to the duration, which
                // finishes the song, and records the time still left as tail skip. Example:
                // duration 240000 and end reached at 230000 give a tail skip of 10000.
                if (PlayStrategy.PLAY_STRATEGY_AUTO_MIX == mCurPlayStrategy) {
                    if (getCurPositionByDecoder() >= mFadeOutModulator.end) {
                        addSeekRecord((int) getDuration());
                        if (null != mWorkingPlayer) {
                            mWorkingPlayer.setTailSkipTime(Math.max(getDuration() - getCurPositionByDecoder(), 0));
                        }
                        mIsFadingOut = false;
                        mFadeOutModulator = null;
                    } else if (getCurPositionByDecoder() >= mFadeOutModulator.start) {
                        float fadeOutFactor = mFadeOutModulator.getFadeOutFactor(getCurPositionByDecoder());
                        Logger.d(TAG, "handleVolumeSet working player = "
                                + mWorkingPlayer + " fadeOutFactor = " + fadeOutFactor
                                + " decoder position = " + getCurPositionByDecoder());
                        mOutputDeviceHandler.setStereoVolume(mLeftVolume * fadeOutFactor, mRightVolume * fadeOutFactor);
                    }
                } else {
                    // Outside auto-mix the fade starts at the position where startFadeOut was
                    // called; if a backward seek lands before that start, the fade-out is
                    // cancelled and the base volume is restored.
                    if (getCurPositionByDecoder() >= mFadeOutModulator.start) {
                        float fadeOutFactor = mFadeOutModulator.getFadeOutFactor(getCurPositionByDecoder());
                        Logger.d(TAG, "handleVolumeSet working player = "
                                + mWorkingPlayer + " fadeOutFactor = " + fadeOutFactor
                                + " decoder position = " + getCurPositionByDecoder());
                        mOutputDeviceHandler.setStereoVolume(mLeftVolume * fadeOutFactor, mRightVolume * fadeOutFactor);
                    } else {
                        stopFadeOut();
                    }
                }
            } else if (mIsFadingIn && mFadeInModulator != null) {
                if (getCurPositionByDecoder() > mFadeInModulator.end) {
                    stopFadeIn();
                } else {
                    float fadeInFactor = mFadeInModulator.getFadeInFactor(getCurPositionByDecoder());
                    Logger.d(TAG, "handleVolumeSet working player = "
                            + mWorkingPlayer + " fadeInFactor = " + fadeInFactor
                            + " decoder position = " + getCurPositionByDecoder());
                    mOutputDeviceHandler.setStereoVolume(mLeftVolume * fadeInFactor, mRightVolume * fadeInFactor);
                }
            }
        }
    }

    /**
     * Uses the looper shared through EventLoopHandler; releaseEventLooper never quits that shared
     * looper.
     */
    private void initEventLooper() {
        mEventLooper = EventLoopHandler.getEventLooper();
        mEventHandler = new Handler(mEventLooper);
    }

    /**
     * Routes output-device errors into onError against the current working player, so they follow
     * the same rebuild and state rules as player errors.
     */
    private void initStates() {
        transferStateTo(0);
        {
            final ErrorCallback errorCallback = new ErrorCallback() {
                @Override
                public void onError(int what, int extra) {
                    NewPlayer.this.onError(NewPlayer.this.mWorkingPlayer, what, extra);
                }
            };
            mOutputDeviceHandler.setErrorCallback(errorCallback);
        }
    }

    /**
     * The state queries are synchronized on this instance; mStateRunner is also changed from
     * listener and control threads.
     */
    private synchronized boolean isCompleted() {
        return mStateRunner.isEqual(7);
    }

    private synchronized boolean isEnd() {
        return mStateRunner.isEqual(8);
    }

    private synchronized boolean isError() {
        return mStateRunner.isEqual(9);
    }

    private synchronized boolean isIdle() {
        return mStateRunner.isEqual(0);
    }

    /**
     * 是否需要prepare下一个 CommonPlayer
     */
    private boolean isNeedPrepareNextPlayer() {
        final long interval = getDuration() - getCurPositionByDecoder();
        boolean result = false;
        switch (mCurPlayStrategy) {
            case PLAY_STRATEGY_SEAMLESS:
                result = mSeamlessPreLoadMaxGapInMs > 0 && interval <= mSeamlessPreLoadMaxGapInMs
                        && interval >= mSeamlessPreLoadMinGapInMs;
                break;
            case PLAY_STRATEGY_CROSS_FADE:
                result = mCrossFadePreLoadTimeInMs > 0 && mCrossFadeTimeInMs > 0
                        && interval <= mCrossFadePreLoadTimeInMs + mCrossFadeTimeInMs
                        && interval > mCrossFadePrepareNextMinTimeInMs;
                break;
            case PLAY_STRATEGY_AUTO_MIX:
                result = mAutoMixPreLoadTimeMs > 0 && mAutoMixOutTimMs > 0
                        && interval <= mAutoMixPreLoadTimeMs + getDuration() - mAutoMixOutTimMs
                        && interval > mAutoMixPrepareNextMinTimeMs;
                break;
            default:
        }
        return result;
    }

    private synchronized boolean isPaused() {
        return mStateRunner.isEqual(5);
    }

    private synchronized boolean isStopped() {
        return mStateRunner.isEqual(6);
    }

    /**
     * Outer loop: one pass per song, from setup through the chunk loop to handoff. Inner loop: one
     * chunk per pass. It leaves on the exit flag, a bad player state, missing track info, a failed
     * device creation, an error state, or an empty queue after the first song.
     */
    private void newPlayerLoop() throws InterruptedException {
        Logger.i(TAG, "NewPlayerLoop start, mPlayerID = " + mPlayerID + " Thread name = " + Thread.currentThread().getName());
        while (!mIsExitLoop) {
            //If the play queue is empty and this is the first player, wait here.
            if (mWorkingPlayer == null) {
                if (!mPlayersList.isEmpty()) {
                    prepareNextPlayer();
                    continue;
                } else if (mIsFirstPlayer) {
                    Thread.sleep(10);
                    continue;
                } else {
                    Logger.i(TAG, "seamlessPlayerLoop player list is empty, not first play, exit!");
                    break;
                }
            }

            // States 6 to 9 end the loop. Otherwise the thread waits once for a ready state (2, 4
            // or 5), and the state is checked again after waking because an error or release may
            // have signalled instead.
            final int preparedState = mWorkingPlayer.getPlayerState();
            // Acceptable states here to do seamless works
            if (preparedState != 7 && preparedState != 8
                    && preparedState != 9 && preparedState != 6) {
                try {
                    mPlayerPreparedLock.lock();
                    final int curPlayerState = mWorkingPlayer.getPlayerState();
                    if (curPlayerState != 2
                            && curPlayerState != 4 && curPlayerState != 5) {
                        Logger.i(TAG, wrapLog(mWorkingPlayer, "seamlessPlayerLoop wait for working player prepared..."));
                        mPlayerPreparedCondition.await();
                    }
                } finally {
                    mPlayerPreparedLock.unlock();
                }
            } else {
                Logger.e(TAG, wrapLog(mWorkingPlayer, "seamlessPlayerLoop player state is wrong, playerState = " + preparedState));
                break;
            }

            final int readyState = mWorkingPlayer.getPlayerState();
            if (readyState != 2 && readyState != 4 && readyState != 5) {
                Logger.e(TAG, wrapLog(mWorkingPlayer, "seamlessPlayerLoop working player is not prepared, exit!"));
                break;
            }

            // 重置为初始值
            mHasDecodeSuccess = false;
            mHasAskPrepareNext = false;
            isFirstDecode = true;
            mAudioTrackUnderrunCount = 0;
            if (mPreDecodeBufferInfo != null && mPreDecodeBufferInfo.bufferSize > 0) {
                usePreDecodeData = true;
            }

            mInformation = mWorkingPlayer.getCurrentAudioInformation();
            mCreateAudioTrackInfo = mWorkingPlayer.getCreateAudioTrackInfo();
            if (mCreateAudioTrackInfo == null) {
                Logger.e(TAG, wrapLog(mWorkingPlayer, "seamlessPlayerLoop create audio track info is null, exit!"));
                break;
            }

            // Reuses the existing device when parameters match, which is what lets consecutive
            // songs play without a rebuild.
            if (!createOutputDeviceIfNeed(BaseOutputHandler.CreateType.Type_SourceChange)) {
                // createAudioTrackIfNeed failed, exit
                Logger.e(TAG, wrapLog(mWorkingPlayer, "seamlessPlayerLoop createAudioTrackIfNeed failed!"));
                break;
            }

            // Interleaved sample count for mSeamlessEndEmptyCheckTime ms. Example: 44100 Hz, 100
            // ms, stereo give 44100*100*2/1000 = 8820 samples.
            final int endEmptyFrameDetectSampleCnt = mCreateAudioTrackInfo.sampleRate
                    * mSeamlessEndEmptyCheckTime * mCreateAudioTrackInfo.channelCount / 1000;
            final long callTime = System.currentTimeMillis();
            {
                final CommonPlayer tempWorkingPlayer = mWorkingPlayer;
                // The owner hook runs synchronously on the decode thread; the listener's
                // onPrepared is posted and skipped if the state has become 8 by then.
                mNewPlayerCallback.onPlayerPrepared(this,
                        tempWorkingPlayer, mIsSeamlessChangeToNext, callTime);
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (getPlayerState() != 8) {
                            mSeamlessPlayersListenerCallback.onPrepared(mWorkingPlayer);
                        } else {
                            Logger.w(TAG, "[run] state changed to END during postRunnable!");
                        }
                    }
                });
            }

            boolean isEndEmptyFrameDetected = false;

            // Only the first song waits here for playback to be requested. Later songs start at
            // once because the output is already running.
            if (mIsFirstPlayer && !isPlaying() && !mIsExitLoop) {
                Logger.i(TAG, wrapLog(mWorkingPlayer, "prepared. waiting..."));
                mSignalControl.doWait(CALL_PREPARED_DELAY_TIME, 100, new WaitNotify.WaitListener() {
                    @Override
                    public boolean keepWaiting() {
                        return !NewPlayer.this.isPlaying() && !NewPlayer.this.mIsExitLoop;
                    }
                });
                Logger.i(TAG, wrapLog(mWorkingPlayer, "woke after preparing"));
            }
            mWorkingPlayer.notifyStartPlaySong();

            // 检测文件头的空帧
            mEndEmptyFrameDetectStarted = false;
            if (mSeamlessStartEmptyFrameRemoveTime > 0 && getDuration() > mSeamlessStartEmptyFrameRemoveTime
                    + mSeamlessEndEmptyFrameRemoveTime && mIsSeamlessChangeToNext) {
                Logger.i(TAG, wrapLog(mWorkingPlayer, "start detect start empty frame"));
                mStartEmptyFrameDetectStarted = true;
            } else {
                mStartEmptyFrameDetectStarted = false;
            }
            mIsSeamlessChangeToNext = false;
            mStartSkipTime = 0;
            mStartEmptyFrameTime = 0;
            mEndEmptyFrameDurationBeforeDecodeTime = 0;
            mEndEmptyFrameDurationAfterDecodeTime = 0;
            long startEmptySampleSkipCount = 0;
            // Value 1 means the last write took the whole chunk, so a new one is decoded and
            // processed. Value 0 means bytes are left over, so decoding and processing are skipped
            // and the remainder is written again.
            int needToWriteBytesCount;
            // 播放卡顿信息统计
            long writeBeginTime = 0;
            long writeCostTime = 0;
            long playPcmTimeMs = 0;
            boolean hasPlayStuck = false;
            int incrementUnderruns = 0;
            long audioTrackRemainTime = 0;
            //first write
            needToWriteBytesCount = 1;

            while (!mIsExitLoop) {
                // Pending stop or reset requests are checked first, so they take effect before any
                // more audio is decoded.
                if (mWorkingPlayer == mNeedToStopPlayer) {
                    handleNeedToStopPlayer();
                    break;
                }

                if (mWorkingPlayer == mNeedToResetPlayer) {
                    handleNeedToResetPlayer();
                    break;
                }

                // 这里的处理会影响到playPosition，需要注意直接seek的 结果
                if (handleSeekAction() != true) {
                    break;
                }

                handleVolumeSet();

                // After the wait, continue re-runs the stop, seek and state checks before any
                // decoding.
                if (isPaused()) {
                    pausedAndWait();
                    continue;
                }

                if (isIdle() || isError() || isStopped() || isEnd()) {
                    break;
                }

                // Completion drains the queued output before the loop moves on.
                if (isCompleted()) {
                    mOutputDeviceHandler.waitForOutputCompleted();
                    break;
                }

                // Start play if needed.
                if (isPlaying()) {
                    // play() is called on every iteration while the state is 4.
                    mOutputDeviceHandler.play();
                }

                writeCostTime = 0;
                writeBeginTime = System.currentTimeMillis();

                // A false result from decodeData (no player, no decoder, missing library) ends the
                // song without going through decodeEndOrFailed.
                if (needToWriteBytesCount != 0) {
                    if (!decodeData()) {
                        break;
                    }
                }

                // If decoded data is available, write it out; otherwise handle decode end or failure.
                if (mDecodeBufferInfo.bufferSize > 0) {
                    if (!mHasDecodeSuccess) {
                        transferStateTo(4);
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                playerListenerCallback.onStarted(mWorkingPlayer);
                            }
                        });
                        mHasDecodeSuccess = true;
                    }
                    playPcmTimeMs = 0;
                    // Conversion, silence trimming, effects and resampling run only for a fresh
                    // chunk and PCM output; other output types write the decoded bytes as they
                    // are.
                    if (needToWriteBytesCount != 0 && mOutputDeviceHandler.getOutputDataType() == AudioDataType.TYPE_PCM) {
                        // handle bit depth
                        handleBitDepth();

                        // Below API 24 there is no underrun count, so the chunk's playback length
                        // is computed for the timing-based stutter check.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            if (mOutputDeviceHandler.isUsingFloatForHighBitDepth()) {
                                playPcmTimeMs = AudioUtil.calculatePcmPlayTime(mFloatBufferInfo.floatBuffer, 
                                        mFloatBufferInfo.bufferSize, mFloatBufferInfo.getChannels(), 
                                        mFloatBufferInfo.getSampleRate());
                            } else {
                                playPcmTimeMs = AudioUtil.calculatePcmPlayTime(mDecodeBufferInfo.byteBuffer,
                                        mDecodeBufferInfo.bufferSize,
                                        mDecodeBufferInfo.getChannels(), mDecodeBufferInfo.getSampleRate(), 2);
                            }
                        }

                        //检测文件尾的空帧
                        if (!mEndEmptyFrameDetectStarted && mSeamlessEndEmptyFrameRemoveTime > 0 && getDuration() > mSeamlessEndEmptyFrameRemoveTime
                                + mSeamlessStartEmptyFrameRemoveTime && getDuration() - getCurPositionByDecoder() < mSeamlessEndEmptyFrameRemoveTime
                                && canSeamlessChangeToNextPlayer()) {
                            Logger.i(TAG, wrapLog(mWorkingPlayer, "start detect end empty frame"));
                            mEndEmptyFrameDetectStarted = true;
                        }
                        if (mEndEmptyFrameDetectStarted) {
                            isEndEmptyFrameDetected = detectContEmptySamplePos(endEmptyFrameDetectSampleCnt);
                            if (isEndEmptyFrameDetected) {
                                // Time not yet decoded after the silent cut is added to the
                                // tail-skip total; it is clamped at 0.
                                mEndEmptyFrameDurationAfterDecodeTime = getDuration() - getCurPositionByDecoder();
                                if (mEndEmptyFrameDurationAfterDecodeTime <= 0) {
                                    mEndEmptyFrameDurationAfterDecodeTime = 0;
                                }
                                Logger.i(TAG, wrapLog(mWorkingPlayer, "needExitCurPlayForEmptyData, mEndEmptyFrameDurationAfterDecodeTime = " + mEndEmptyFrameDurationAfterDecodeTime));
                            }
                        }
                        // 头部空帧去除
                        if (mStartEmptyFrameDetectStarted && getCurPositionByDecoder() > mSeamlessStartEmptyFrameRemoveTime) {
                            mStartEmptyFrameDetectStarted = false;
                        }
                        // An all-silent chunk is dropped through continue with the decode flag
                        // still 1. Once sound appears, the accumulated samples become ms. Example:
                        // 88200 stereo samples at 44100 Hz give 1000*88200/2/44100 = 1000 ms.
                        if (mStartEmptyFrameDetectStarted) {
                            long[] samplesDiscard = new long[1];
                            if (!detectContNotEmptySamplePos(1, samplesDiscard)) {
                                startEmptySampleSkipCount += samplesDiscard[0];
                                continue;
                            } else {
                                startEmptySampleSkipCount += samplesDiscard[0];
                                mStartSkipTime = 1000 * startEmptySampleSkipCount / mCreateAudioTrackInfo.channelCount / mCreateAudioTrackInfo.sampleRate;
                                mStartEmptyFrameTime = mStartSkipTime;
                                mStartEmptyFrameDetectStarted = false;
                                // 这里只设置头部空帧，尾部空帧在播放结束回调时处理
                                mWorkingPlayer.setHeadSkipTime(mStartEmptyFrameTime);
                                if (mStartSkipTime > 0) {
                                    notifySeekCompleteForAudioListeners(mStartSkipTime);
                                }
                                Logger.i(TAG, wrapLog(mWorkingPlayer, "detectContNotEmptySamplePos, mStartSkipTime = " + mStartSkipTime));
                            }
                        }
                        // Effects run before resampling because handleSampleRate compares against
                        // the format that handleAudioEffect records.
                        handleAudioEffect();

                        handleSampleRate();
                    }

                    // Nothing is written until the output exists and the state is 4.
                    if (mOutputDeviceHandler.hasOutputInited() && isPlaying()) {
                        // 音频数据回调
                        mHasTerminal = false;
                        if (needToWriteBytesCount != 0) {
                            callbackAudioListener();
                        }
                        if (!mHasTerminal) {
                            if (needToWriteBytesCount != 0) {
                                // Needed only for USB float output, whose handler receives bytes.
                                handleBitDepthBeforeWrite();
                            }

                            // writeBeginTime is taken before decoding, so this interval covers
                            // decode and processing, measured before the write call.
                            long needToWriteBytesCountTemp = System.currentTimeMillis() - writeBeginTime;
                            writeCostTime = needToWriteBytesCountTemp;
                            if (mOutputDeviceHandler instanceof UsbAudioDeviceHandler
                                    || !mOutputDeviceHandler.isUsingFloatForHighBitDepth()) {
                                BufferInfo bufferInfo = mDecodeBufferInfo;
                                int writeBytes = mOutputDeviceHandler.writeBuffer(bufferInfo);
                                // A short write keeps the remainder. Example: 8192 bytes with 3000
                                // written moves 5192 to the front and sets the flag to 0, so the
                                // next pass writes them without decoding. A write of 0 or less
                                // keeps the whole chunk for a retry.
                                needToWriteBytesCount = writeBytes == bufferInfo.bufferSize ? 1 : 0;
                                if (writeBytes > 0 && writeBytes < bufferInfo.bufferSize) {
                                    // 没有写完的进行数组拷贝
                                    byte[] bytes = bufferInfo.byteBuffer;
                                    System.arraycopy(bytes, writeBytes, bytes, 0, bufferInfo.bufferSize - writeBytes);
                                    mDecodeBufferInfo.bufferSize -= writeBytes;
                                }
                            } else {
                                FloatBufferInfo floatBufferInfo = mFloatBufferInfo;
                                int writeBytes = mOutputDeviceHandler.writeFloatBuffer(floatBufferInfo);
                                // In this branch both writeBytes and bufferSize count floats, not
                                // bytes.
                                needToWriteBytesCount = writeBytes == floatBufferInfo.bufferSize ? 1 : 0;
                                if (writeBytes > 0 && writeBytes < floatBufferInfo.bufferSize) {
                                    // 没有写完的进行数组拷贝
                                    float[] floatTemp = floatBufferInfo.floatBuffer;
                                    System.arraycopy(floatTemp, writeBytes, floatTemp, 0, floatBufferInfo.bufferSize - writeBytes);
                                    mFloatBufferInfo.bufferSize -= writeBytes;
                                }
                            }
                            // 统计卡顿：API 24及以上使用underrun计数，以下比较写入耗时与PCM播放时长
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                int currentUnderruns = mOutputDeviceHandler.getUnderrunCount();
                                if (currentUnderruns > 0 && currentUnderruns > mAudioTrackUnderrunCount) {
                                    Logger.i(TAG, "get underrun, totalUnderrunCount = " + currentUnderruns);
                                    incrementUnderruns = currentUnderruns - mAudioTrackUnderrunCount;
                                    updatePlayStuckInfo(writeCostTime, playPcmTimeMs, hasPlayStuck, incrementUnderruns);
                                    mAudioTrackUnderrunCount = currentUnderruns;
                                    hasPlayStuck = true;
                                } else {
                                    hasPlayStuck = false;
                                }
                            } else if (playPcmTimeMs > 0 && writeCostTime > playPcmTimeMs && !isFirstDecode) {
                                updatePlayStuckInfo(writeCostTime, playPcmTimeMs, hasPlayStuck, 1);
                                hasPlayStuck = true;
                            } else {
                                hasPlayStuck = false;
                            }
                            isFirstDecode = false;

                            // The song ends only after the trimmed final chunk has been fully
                            // written.
                            if (isEndEmptyFrameDetected && needToWriteBytesCount != 0) {
                                Logger.i(TAG, wrapLog(mWorkingPlayer, "continuous empty samples, exit current play!"));
                                mStateRunner.transfer(7);
                                mIsSeamlessChangeToNext = true;
                                break;
                            }
                        }
                    }
                    // 检查是否达到预加载、交叉淡化和智能匀速的开始阈值
                    askPrepareNextPlayerIfNeeded();
                    askStartCrossFade();
                    askStartAutoMix();
                } else {
                    boolean ended = decodeEndOrFailed(mDecodeDataResult);
                    Logger.i(TAG, wrapLog(mWorkingPlayer, "seamlessPlayerLoop decode end, change player = " + ended));
                    if (ended) {
                        mIsSeamlessChangeToNext = true;
                        break;
                    }
                }
            }

            // Recorded for every song, including zero when no tail silence was found.
            mWorkingPlayer.setTailSkipTime(getEndEmptyFrameTime());

            if (isError()) {
                break;
            }

            // Handoff: the finished player and its completion flag are captured first, because
            // prepareNextPlayer moves the state to the next player's. Pending stop and reset
            // requests are consumed so they cannot hit the next song. The completion callbacks are
            // delayed by the output's remaining buffered time, capped at the buffer size. Example:
            // 350 remaining and 500 buffered give 350 ms.
            if (!mIsExitLoop) {
                // 切换到下一个播放器
                final CommonPlayer workingPlayer = mWorkingPlayer;
                final boolean isCompleted = isCompleted();
                handleNeedToStopPlayer();
                handleNeedToResetPlayer();
                mWorkingPlayer = null;
                mIsFirstPlayer = false;

                prepareNextPlayer();
                audioTrackRemainTime = Math.min(mOutputDeviceHandler.getRemainTimeMs(),
                        mOutputDeviceHandler.getSetBufferTimeMs());
                // 保证不为负数
                audioTrackRemainTime = Math.max(audioTrackRemainTime, 0);

                Logger.i(TAG, "seamlessPlayerLoop audioTrackRemainTime = " + audioTrackRemainTime + " ms");
                // mWorkingPlayer may be null here when the queue was empty; the outer loop then
                // ends on its next pass because mIsFirstPlayer is now false.
                mNewPlayerCallback.onSeamlessChanged(this, mWorkingPlayer, System.currentTimeMillis(), audioTrackRemainTime);
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i(TAG, "seamlessPlayerLoop player complete workingPlayer = " + workingPlayer);
                        // The player gets its original listeners back and loses this delegate
                        // before the completion events are sent, so they reach its listeners
                        // directly.
                        final ListPlayerListenerCallback listenerCallback = mSeamlessPlayersListenerCallback.remove(workingPlayer);
                        workingPlayer.setPlayerDelegate(null);
                        workingPlayer.setPlayerListenerCallback(listenerCallback);
                        if (isCompleted) {
                            listenerCallback.onStateChanged(workingPlayer, 7);
                            listenerCallback.onCompletion(workingPlayer);
                        }
                    }
                }, (int) audioTrackRemainTime);
            }
        }
        Logger.i(TAG, "seamlessPlayerLoop end, thread: " + Thread.currentThread().getName());
    }

    /**
     * Both the byte and float listener lists are told, since a seek or a skip of leading silence
     * changes the timeline for both.
     */
    private void notifySeekCompleteForAudioListeners(long seekPos) {
        List<IAudioListener> byteList = mWorkingPlayer.getAudioListener(false);
        if (byteList != null) {
            for (IAudioListener listener : byteList) {
                listener.onPlayerSeekComplete(seekPos);
            }
        }
        List<IAudioListener> floatList = mWorkingPlayer.getAudioListener(true);
        if (floatList != null) {
            for (IAudioListener listener : floatList) {
                listener.onPlayerSeekComplete(seekPos);
            }
        }
    }

    /**
     * Internal errors go through the same listener path, so write-error rebuilding, state 9 and
     * the condition signal also apply to them.
     */
    private void onError(CommonPlayer player, int what, int extra) {
        onError(player, what, extra, 0);
    }

    private void onError(CommonPlayer player, int what, int extra, int errorCode) {
        playerListenerCallback.onError(player, what, extra, errorCode);
    }

    /**
     * The argument is a float count on the float path and a byte count on the 16-bit path, hence
     * the halving. Example: 6192 bytes, stereo, 44100 Hz give 35 ms. Zero or less gives 0.
     */
    private long parseEmptyFrameDurationBeforeDecodeTime(long emptyFrameByteCount, boolean isFloatOut) {
        if (emptyFrameByteCount <= 0) {
            return 0;
        }
        long curDuration = 0L;
        if (isFloatOut) {
            curDuration = (1000 * emptyFrameByteCount / mCreateAudioTrackInfo.channelCount / mCreateAudioTrackInfo.sampleRate);
        } else {
            curDuration = (1000 * (emptyFrameByteCount / 2) / mCreateAudioTrackInfo.channelCount / mCreateAudioTrackInfo.sampleRate);
        }
        return curDuration;
    }

    /**
     * The output is paused here on the decode thread. The wait lasts while the state stays 5, and
     * startInternal ends it through doNotify.
     */
    private void pausedAndWait() {
        mOutputDeviceHandler.pause();
        Logger.i(TAG, wrapLog(mWorkingPlayer, "paused. waiting..."));
        mSignalControl.doWait(2000, 5, new WaitNotify.WaitListener() {
            @Override
            public boolean keepWaiting() {
                return isPaused();
            }
        });
        Logger.i(TAG, wrapLog(mWorkingPlayer, "woke after pausing"));
    }

    /**
     * Both overloads drop the runnable after release has cleared the handler.
     */
    private void postRunnable(Runnable runnable) {
        if (mEventHandler != null) {
            mEventHandler.post(runnable);
        }
    }

    private void postRunnable(Runnable runnable, int delayMs) {
        if (mEventHandler != null) {
            mEventHandler.postDelayed(runnable, delayMs);
        }
    }

    /**
     * Decodes one chunk of the next player's stream with the current chunk size. Only a positive
     * result sets bufferSize, so an empty or failed pre-decode is never used.
     */
    private void preDecodeWhenNextPrepared(CommonPlayer nextPlayer) {
        final BaseDecoder nextDecoder = nextPlayer.getDecoder();
        if (nextDecoder != null) {
            final AudioInformation audioInformation = nextPlayer.getCurrentAudioInformation();
            mPreDecodeBufferInfo = new BufferInfo();
            mPreDecodeBufferInfo.setDataFormat((int) audioInformation.getSampleRate(),
                    audioInformation.getChannels());
            mPreDecodeBufferInfo.setByteBufferCapacity(mDecodeBuffSize);
            final int preDecodeResult = nextDecoder.decodeData(mDecodeBuffSize, mPreDecodeBufferInfo.byteBuffer);
            if (preDecodeResult > 0) {
                Logger.i(TAG, wrapLog(nextPlayer, "[preDecodeWhenNextPrepared] decode success"));
                mPreDecodeBufferInfo.bufferSize = preDecodeResult;
            } else if (preDecodeResult < 0) {
                Logger.i(TAG, wrapLog(nextPlayer, "[preDecodeWhenNextPrepared] decode error, preDecodeResult: " + preDecodeResult));
            } else {
                Logger.i(TAG, wrapLog(nextPlayer, "[preDecodeWhenNextPrepared] decode return end"));
            }
        } else {
            Logger.e(TAG, wrapLog(nextPlayer, "[preDecodeWhenNextPrepared] decoder is null"));
        }
    }

    /**
     * Does nothing while a working player exists. Otherwise it takes the queue head, mirrors that
     * player's state into this instance before making it the working player, and signals a player
     * change to an AudioTrack handler. A failed pop is logged and ignored.
     */
    private void prepareNextPlayer() {
        if (mWorkingPlayer != null) {
            Logger.i(TAG, "prepareNextPlayer mWorkingPlayer is exist!");
            return;
        } else {
            if (!mPlayersList.isEmpty()) {
                try {
                    CommonPlayer nextPlayer = mPlayersList.pop();
                    if (nextPlayer != null) {
                        transferStateTo(nextPlayer.getPlayerState());
                        if (mOutputDeviceHandler instanceof AudioTrackHandler) {
                            ((AudioTrackHandler) mOutputDeviceHandler).onPlayerChanged();
                        }
                        mWorkingPlayer = nextPlayer;
                        Logger.i(TAG, "prepareNextPlayer change to next player = " + nextPlayer);
                    }
                } catch (Exception e) {
                    Logger.i(TAG, "prepareNextPlayer exception = " + e);
                }
            }
        }
    }

    /**
     * Each queued player gets its original listeners back and is released; the queue is then
     * emptied.
     */
    private void releaseAllPlayers() {
        if (!mPlayersList.isEmpty()) {
            for (CommonPlayer player : mPlayersList) {
                releasePlayer(player);
            }
            mPlayersList.clear();
        }
    }

    /**
     * Removing the callbacks also drops delayed completion notices that are still pending. The
     * looper is quit only if it is neither the main looper nor the shared event looper.
     */
    private void releaseEventLooper() {
        if (this.mEventHandler != null) {
            this.mEventHandler.removeCallbacksAndMessages(null); // 移除之前的回调
            this.mEventHandler = null;
        }
        final Looper sharedEventLooper = EventLoopHandler.getEventLooper();
        if (this.mEventLooper != null && this.mEventLooper != Looper.getMainLooper()) {
            if (this.mEventLooper != sharedEventLooper) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    this.mEventLooper.quitSafely();
                } else {
                    this.mEventLooper.quit();
                }
                this.mEventLooper = null;
            }
        }
    }

    /**
     * Runs in run()'s finally. The output device is released, and completion is reported only when
     * the loop ended by itself in state 7, not through the exit flag.
     */
    private void releaseLoopResource() {
        Logger.i(TAG, wrapLog(mWorkingPlayer, "finally release audioTrack"));
        mOutputDeviceHandler.release();
        if (!mIsExitLoop) {
            if (mStateRunner.isEqual(7)) {
                mSeamlessPlayersListenerCallback.onCompletion(mWorkingPlayer);
                transferStateTo(7);
            } else {
                Logger.e(TAG, wrapLog(mWorkingPlayer, "[releaseAudioTrack] release without complete state"));
            }
        }
    }

    /**
     * Listeners are restored before release so that events raised during release reach the
     * player's own listeners.
     */
    private void releasePlayer(CommonPlayer player) {
        if (player != null) {
            final ListPlayerListenerCallback listenerCallback = mSeamlessPlayersListenerCallback.remove(player);
            player.setPlayerDelegate(null);
            player.setPlayerListenerCallback(listenerCallback);
            player.release();
        }
    }

    /**
     * The field is cleared before release so that control calls made meanwhile no longer match
     * this player.
     */
    private void releaseWorkingPlayer() {
        final CommonPlayer tempWorkingPlayer = mWorkingPlayer;
        mWorkingPlayer = null;
        releasePlayer(tempWorkingPlayer);
    }

    /**
     * No uncaught-exception handler is passed; run() catches Throwable itself.
     */
    private void startDecodeLoopThread() {
        decodeLoopThreadExecutor.execute(NewPlayer.this, null);
    }

    /**
     * Restores the base volume; the caller must ensure a working player exists.
     */
    private void stopFadeIn() {
        mWorkingPlayer.endFadeIn();
        mIsFadingIn = false;
        mFadeInModulator = null;
        mOutputDeviceHandler.setStereoVolume(mLeftVolume, mRightVolume);
    }

    /**
     * Only raises the flag; the decode thread ends the fade in handleVolumeSet.
     */
    private void stopFadeInFadeOut() {
        // 如果已经停止的状态则跳过流程
        if (!mStopFadeInFadeOut) {
            mStopFadeInFadeOut = true;
        }
    }

    private void stopFadeOut() {
        mIsFadingOut = false;
        mFadeOutModulator = null;
        mOutputDeviceHandler.setStereoVolume(mLeftVolume, mRightVolume);
    }

    /**
     * Unlike a direct mStateRunner.transfer, this also notifies the listeners with the current
     * working player.
     */
    private void transferStateTo(int state) {
        mStateRunner.transfer(state);
        mSeamlessPlayersListenerCallback.onStateChanged(mWorkingPlayer, state);
    }

    private void updatePlayStuckInfo(long writeCostTime, long playPcmTimeMs, boolean hasPlayStuck, int underrunCount) {
        if (mWorkingPlayer != null && mWorkingPlayer.getPlayStuckCallback() != null) {
            mWorkingPlayer.getPlayStuckCallback().onPlayStuck(writeCostTime, playPcmTimeMs, hasPlayStuck, underrunCount);
        }
    }

    /**
     * Uses -1 as the id when no player is given.
     */
    private String wrapLog(CommonPlayer player, String msg) {
        return "[playerID: " + (player != null ? player.mPlayerID : -1) + "] " + msg;
    }

    @Override
    public boolean addPlayer(@NonNull CommonPlayer commonPlayer) {
        return addPlayer(commonPlayer, 0, 0, 0, 0);
    }

    @Override
    public boolean addPlayer(@NonNull CommonPlayer commonPlayer, long autoMixInTimeMs, int autoMixInCrossTimeMs, long autoMixOutTimeMs, int autoMixOutCrossTimeMs) {
        Logger.i(TAG, "addPlayer mPlayerID = " + mPlayerID + " CommonPlayer Id = "
                + commonPlayer.mPlayerID + "autoMixInTimeMs = " + autoMixInTimeMs + " autoMixInCrossTimeMs = "
                + autoMixInCrossTimeMs + " autoMixOutTimeMs = " + autoMixOutTimeMs + " autoMixOutCrossTimeMs = " + autoMixOutCrossTimeMs);
        mAutoMixInTimeMs = autoMixInTimeMs;
        mAutoMixInCrossTimeMs = autoMixInCrossTimeMs;
        mAutoMixOutTimMs = autoMixOutTimeMs;
        mAutoMixOutCrossTimMs = autoMixOutCrossTimeMs;
        if (!mStateRunner.isEqual(7, 9, 8)) {
            commonPlayer.setPlayerDelegate(this);
            final ListPlayerListenerCallback listenerCallback = new ListPlayerListenerCallback();
            listenerCallback.addAll(commonPlayer.getPlayerListenerCallbacks().toCollection());
            commonPlayer.setPlayerListenerCallback(playerListenerCallback);
            mPlayersList.add(commonPlayer);
            mSeamlessPlayersListenerCallback.put(commonPlayer, listenerCallback);
            return true;
        } else {
            Logger.e(TAG, wrapLog(commonPlayer, "[addPlayer] cannot add player in invalid state, State: " + mStateRunner.get()));
            return false;
        }
    }

    @Override
    public void flushIfWorking(CommonPlayer renderPlayer) {
        if (mWorkingPlayer != null && mWorkingPlayer == renderPlayer) {
            mNeedFlush = true;
        }
    }

    @Override
    public long getCurPosition(CommonPlayer renderPlayer) {
        if (mWorkingPlayer != null && mWorkingPlayer == renderPlayer) {
            return getCurrentPosition();
        }
        return -1;
    }

    /**
     * 获取decoder解析出来的尾部连续空帧时长
     */
    @Override
    public long getEndEmptyFrameTime() {
        return mEndEmptyFrameDurationBeforeDecodeTime + mEndEmptyFrameDurationAfterDecodeTime;
    }

    public long getFirstAskStartAutoMixTime() {
        return mFirstAskStartAutoMixTime;
    }

    public long getFirstAskStartCrossFadeTime() {
        return mFirstAskStartCrossFadeTime;
    }

    /**
     * 获得当前的播放状态
     */
    public int getPlayerState() {
        return mStateRunner.get();
    }

    @Override
    public int getPlayerState(CommonPlayer renderPlayer) {
        if (mWorkingPlayer != null && mWorkingPlayer == renderPlayer) {
            return getPlayerState();
        }
        return 0;
    }

    /**
     * Clamped at 0 so that a decoder position past the duration never gives negative time.
     */
    public long getRemainTime() {
        return Math.max(getDuration() - getCurPositionByDecoder(), 0);
    }

    /**
     * 获取decoder解析出来的头部空帧时长
     */
    @Override
    public long getStartEmptyFrameTime() {
        return mStartEmptyFrameTime;
    }

    public CommonPlayer getWorkingPlayer() {
        return mWorkingPlayer;
    }


    /**
     * Turns the float chunk into bytes at the output bit depth for USB output, since the write
     * branch for USB sends mDecodeBufferInfo.
     */
    void handleBitDepthBeforeWrite() {
        // USB输出使用float时，把float buffer转成byte数组
        if (mOutputDeviceHandler.isUsingFloatForHighBitDepth()
                && mOutputDeviceHandler instanceof UsbAudioDeviceHandler) {
            mTempDecodeBufferInfo.setByteBufferCapacity(mDecodeBuffSize);
            mTempDecodeBufferInfo.bufferSize = 0;
            AudioUtil.convertFloatPcmToBytePcm(mFloatBufferInfo, mTempDecodeBufferInfo,
                    mOutputDeviceHandler.getOutputBitDepth());
            mTempDecodeBufferInfo.deepCopyTo(mDecodeBufferInfo);
        }
    }

    public synchronized boolean isPlaying() throws IllegalStateException {
        return mStateRunner.isEqual(4);
    }

    @Override
    public void pauseIfWorking(CommonPlayer renderPlayer) {
        if (mWorkingPlayer != null && mWorkingPlayer == renderPlayer) {
            if (mStateRunner.transfer(5, 2, 4)) {
                if (mOutputDeviceHandler instanceof UsbAudioDeviceHandler) {
                    mOutputDeviceHandler.pause();
                }
                mSeamlessPlayersListenerCallback.onStateChanged(mWorkingPlayer, 5);
                stopFadeInFadeOut();
            }
        } else {
            Logger.e(TAG, wrapLog(renderPlayer, "[pauseIfWorking] player is not working now"));
        }
    }

    @Override
    public void pauseRealTimeIfWorking(CommonPlayer renderPlayer) {
        if (mWorkingPlayer != null && mWorkingPlayer == renderPlayer) {
            transferStateTo(5);
            mOutputDeviceHandler.pauseRealTime();
        } else {
            Logger.e(TAG, wrapLog(renderPlayer, "[pauseIfWorking] player is not working now"));
        }
    }

    @Override
    public void prepare(CommonPlayer commonPlayer) {
        commonPlayer.prepareInternal();
    }


    /**
     * Wakes the decode thread only when it is waiting while playing, so a queued seek is handled
     * without waiting for the wait to time out.
     */
    void refreshTimeAndNotify() {
        if (mSignalControl.isWaiting() && isPlaying()) {
            Logger.d(TAG, wrapLog(mWorkingPlayer, "lock is Waiting, event: seek, doNotify"));
            mSignalControl.doNotify();
        }
    }


    @Override
    public void release() {
        Logger.i(TAG, "release mPlayerID = " + mPlayerID);
        releaseEventLooper();
        exitDecoderThread();
    }

    @Override
    public boolean removePlayer(@NonNull CommonPlayer player) {
        Logger.i(TAG, "[removePlayer] mPlayerID = " + mPlayerID + "CommonPlayer Id = " + player.mPlayerID);
        if (mWorkingPlayer == null || mWorkingPlayer != player) {
            if (mPlayersList.contains(player)) {
                mPlayersList.remove(player);
                final ListPlayerListenerCallback listenerCallback = mSeamlessPlayersListenerCallback.remove(player);
                player.setPlayerDelegate(null);
                player.setPlayerListenerCallback(listenerCallback);
                Logger.i(TAG, wrapLog(player, "[removePlayer] successfully remove player, playerId: " + player.mPlayerID));
            } else {
                Logger.e(TAG, wrapLog(player, "[removePlayer] not contain this player"));
            }
            return true;
        } else {
            Logger.e(TAG, wrapLog(player, "[removePlayer] cannot remove current working player!!"));
            return false;
        }
    }

    @Override
    public void resetIfWorking(CommonPlayer commonPlayer) {
        if (mWorkingPlayer != null && mWorkingPlayer == commonPlayer) {
            Logger.i(TAG, "resetIfWorking player is working player, player = " + commonPlayer);
            mNeedToResetPlayer = commonPlayer;
        } else {
            commonPlayer.resetInternal();
        }
    }

    @Override
    public void run() {
        try {
            newPlayerLoop();
        } catch (Throwable e) {
            Logger.e(TAG, "run exception e = " + e);
        } finally {
            releaseLoopResource();
            releaseAllPlayers();
            releaseWorkingPlayer();
            Logger.i(TAG, "run exit, mPlayerID = " + mPlayerID + " Thread name = " + Thread.currentThread().getName());
        }
    }

    @Override
    public void seekIfWorking(CommonPlayer commonPlayer, int position) {
        if (mWorkingPlayer != null && mWorkingPlayer == commonPlayer) {
            addSeekRecord(position);
            refreshTimeAndNotify();
            stopFadeInFadeOut();
        } else {
            Logger.e(TAG, wrapLog(commonPlayer, "[seekIfWorkong] player is not working now"));
        }
    }

    public void setEmptyFrameThrDb(float thrDb) {
        mSeamlessEmptyFrameThr = thrDb;
    }

    @Override
    public void setVolumeIfWorking(CommonPlayer commonPlayer, float leftVolume, float rightVolume) {
        if (mWorkingPlayer != null && mWorkingPlayer == commonPlayer) {
            if (mIsMatchSetVolumeAsync) {
                // 需要放在线程去设置
                Logger.i(TAG, "setVolumeIfWorking async");
                mNeedSetVolume = true;
                mLeftVolume = leftVolume;
                mRightVolume = rightVolume;
            } else {
                mOutputDeviceHandler.setStereoVolume(leftVolume, rightVolume);
            }

        } else {
            Logger.e(TAG, wrapLog(commonPlayer, "[setVolumeIfWorking] player is not working now"));
        }
    }

    /**
     * 交叉渐变-开始渐强
     *
     * @param durationMs 交叉淡化时间
     */
    public void startFadeIn(long durationMs) {
        Logger.d(TAG, "startFadeIn enter, working player = " + mWorkingPlayer);
        mIsFadingIn = true;
        if (PlayStrategy.PLAY_STRATEGY_AUTO_MIX == mCurPlayStrategy) {
            long start = mAutoMixInTimeMs;
            long end = mAutoMixInTimeMs + mAutoMixInCrossTimeMs;
            Logger.d(TAG, "startFadeIn PLAY_STRATEGY_AUTO_MIX start = " + start + " end = " + end);
            mFadeInModulator = CrossFadeModulatorFactory.createModulator(
                    CrossFadeModulatorType.MODULATOR_TYPE_HAN_NING, start, end);
            addSeekRecord((int) mAutoMixInTimeMs);
            if (null != mWorkingPlayer) {
                mWorkingPlayer.setHeadSkipTime(mAutoMixInTimeMs);
            }
        } else {
            long start = getCurPositionByDecoder();
            long end = Math.min((start + durationMs), mCrossFadeTimeInMs);
            mFadeInModulator = CrossFadeModulatorFactory.createModulator(mCrossFadeModulatorType, start, end);
        }
        if (mWorkingPlayer != null) {
            mWorkingPlayer.startFadeIn();
        }
        startInternal();
    }

    /**
     * 开始交叉渐变
     *
     * @param durationMs 交叉淡化时间
     */
    public void startFadeOut(long durationMs) {
        Logger.d(TAG, "startFadeOut enter, working player = " + mWorkingPlayer);
        mIsFadingOut = true;
        if (PlayStrategy.PLAY_STRATEGY_AUTO_MIX == mCurPlayStrategy) {
            long start = Math.min(getDuration(), mAutoMixOutTimMs);
            long end = Math.min(getDuration(), mAutoMixOutTimMs + mAutoMixOutCrossTimMs);
            Logger.d(TAG, "startFadeOut PLAY_STRATEGY_AUTO_MIX start = " + start + " end = "
                    + end + " decoder position = " + getCurPositionByDecoder());
            mFadeOutModulator = CrossFadeModulatorFactory.createModulator(
                    CrossFadeModulatorType.MODULATOR_TYPE_HAN_NING, start, end);
        } else {
            long start = getCurPositionByDecoder();
            long end = Math.min((start + durationMs), getDuration());
            mFadeOutModulator = CrossFadeModulatorFactory.createModulator(mCrossFadeModulatorType, start, end);
        }
        if (null != mWorkingPlayer) {
            mWorkingPlayer.startFadeOut();
        }
    }

    @Override
    public void startIfWorking(CommonPlayer renderPlayer) {
        if (mWorkingPlayer != null && mWorkingPlayer == renderPlayer) {
            mNewPlayerCallback.onStartPlay(this);
            renderPlayer.notifyStartPlaySong();
        } else {
            Logger.e(TAG, wrapLog(renderPlayer, "[startIfWorking] player is not working now"));
        }
    }

    /**
     * The state change must succeed before listeners are told of state 4 and a waiting decode
     * thread is woken.
     */
    void startInternal() {
        if (mStateRunner.transfer(4, 5, 2, 6, 4)) {
            mSeamlessPlayersListenerCallback.onStateChanged(mWorkingPlayer, 4);

            if (mSignalControl.isWaiting()) {
                Logger.d(TAG, wrapLog(mWorkingPlayer, "lock is Waiting, event: play, doNotify"));
                mSignalControl.doNotify();
            }
        }
    }

    @Override
    public void stopIfWorking(CommonPlayer commonPlayer) {
        if (mWorkingPlayer != null && mWorkingPlayer == commonPlayer) {
            Logger.i(TAG, "stopIfWorking player is working player, player = " + commonPlayer);
            mNeedToStopPlayer = commonPlayer;
        } else {
            commonPlayer.stopInternal();
        }
    }
}
