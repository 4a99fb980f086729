/*
 * Wraps one playback with two engines, chosen by whether mPlayerDelegate is set. Without a
 * delegate, prepareMediaPlayer builds a system MediaPlayer whose listeners turn its events into
 * states and callbacks. With one, the public control calls forward to it, and the package-private
 * Internal methods open an IDataSource, set up a BaseDecoder and publish the information and
 * output settings it reads. Every reported state goes through changeState, so mState and listeners
 * see one sequence: 1 after a source is set, 3 preparing, 2 prepared, 4 started, 5 paused, 6
 * stopped, 7 completed, 8 released, 9 error, 0 after reset.
 */
package com.tencent.qqmusic.mediaplayer;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.p2p.Logger;

import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusic.mediaplayer.codec.BaseDecoder;
import com.tencent.qqmusic.mediaplayer.network.IMediaHTTPService;
import com.tencent.qqmusic.mediaplayer.upstream.CacheDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.FileDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.ListPlayerListenerCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The library's player of one stream.
 * <p>
 * On its own it plays through the system {@link MediaPlayer}, which decodes and renders itself; the
 * audio listeners then get no PCM. Once a renderer ({@link NewPlayer}) takes it in through
 * {@link #setPlayerDelegate}, it decodes with the library's software decoder and the renderer pulls
 * PCM from {@link #getDecoder()}; control calls then go to the renderer.
 */
public class CommonPlayer extends BaseMediaPlayer {
    private static final String TAG = "CommonPlayer";
    /**
     * Shared by all instances and incremented before use, so ids start at 1 and are unique in the
     * process. The id appears in logs and in the online cache file name.
     */
    private static final AtomicInteger PLAYER_ID_CREATOR = new AtomicInteger(0);

    /** what code of errors raised while preparing. */
    public static final int ERROR_PREPARE = 91;
    /** extra code: the data source could not be opened. */
    public static final int EXTRA_DATA_SOURCE = 53;
    /** extra code: the decoder could not be set up (or its library is missing). */
    public static final int EXTRA_DECODER_INIT = 54;

    /**
     * Told when writing to the output falls behind the play time.
     */
    public interface PlayStuckCallback {
        void onPlayStuck(long writeCostTime, long playPcmTimeMs, boolean hasPlayStuck, int underrunCount);
    }

    final int mPlayerID = PLAYER_ID_CREATOR.addAndGet(1);

    private final ListPlayerListenerCallback mCallbacks = new ListPlayerListenerCallback();
    /**
     * Starts at 0 and changes through changeState, except for pause in renderer mode, which moves
     * it without telling listeners.
     */
    private final PlayerStateRunner mState = new PlayerStateRunner(0);
    /**
     * Copy-on-write, so notification loops are not disturbed by adds and removes from other
     * threads.
     */
    private final CopyOnWriteArrayList<IAudioListener> mAudioListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler;
    private final boolean mPreferMediaCodecDecode;
    @Nullable
    private final QMThreadExecutor mThreadExecutor;

    @Nullable
    private volatile PlayerDelegate mPlayerDelegate;

    // source
    private String mPath;
    private Uri mUri;
    private Context mContext;
    private IMediaHTTPService mHttpService;
    private CacheDataSource.Listener mCacheListener;
    private String mOnlineCacheDir;

    // system player (own mode)
    private MediaPlayer mMediaPlayer;
    private boolean mMediaBuffering;

    // software decoder (renderer mode)
    private IDataSource mDataSource;
    private BaseDecoder mDecoder;
    private CreateAudioTrackInfo mCreateAudioTrackInfo;
    private AudioDataFormat mAudioDataFormatAfterAE;

    private AudioInformation mInformation;
    private int mBufferedPercent;
    /**
     * -1 fails the positive checks, so the legacy stream type mStreamType, default 3, is used
     * instead.
     */
    private int mAudioUsage = -1;
    private int mAudioContentType = -1;
    private int mStreamType = 3;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private float mSpeed = 1f;
    private long mHeadSkipTime;
    private long mTailSkipTime;
    private volatile boolean mFadingIn;
    /**
     * Volatile, so a flag set by the fade methods is seen by a reader on another thread.
     */
    private volatile boolean mFadingOut;
    private PlayStuckCallback mPlayStuckCallback;

    public CommonPlayer(PlayerListenerCallback callback) {
        this(callback, null, false, null);
    }

    public CommonPlayer(PlayerListenerCallback callback, @Nullable Looper looper, boolean preferMediaCodecDecode,
                        @Nullable QMThreadExecutor threadExecutor) {
        if (callback != null) {
            mCallbacks.add(callback);
        }
        Looper eventLooper = looper;
        if (eventLooper == null) {
            // The looper is the given one, else the creating thread's, else the main looper, so a
            // thread without a looper still yields a valid Handler.
            eventLooper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        mHandler = new Handler(eventLooper);
        mPreferMediaCodecDecode = preferMediaCodecDecode;
        mThreadExecutor = threadExecutor;
        Logger.i(TAG, "create player " + mPlayerID + " preferMediaCodec " + preferMediaCodecDecode);
    }

    // ---------------------------------------------------------------- listeners

    public void addPlayerListenerCallback(PlayerListenerCallback callback) {
        mCallbacks.add(callback);
    }

    /**
     * Replaces all player listeners by {@code callback} (the listeners it holds when it is a list).
     */
    public void setPlayerListenerCallback(PlayerListenerCallback callback) {
        // Clearing first makes this a replace. A list callback has its entries copied in, rather
        // than being kept as one entry.
        mCallbacks.clear();
        if (callback instanceof ListPlayerListenerCallback) {
            mCallbacks.addAll(((ListPlayerListenerCallback) callback).toCollection());
        } else if (callback != null) {
            mCallbacks.add(callback);
        }
    }

    public ListPlayerListenerCallback getPlayerListenerCallbacks() {
        return mCallbacks;
    }

    public void addAudioListener(IAudioListener listener) {
        if (listener != null && !mAudioListeners.contains(listener)) {
            mAudioListeners.add(listener);
            AudioInformation information = mInformation;
            // A listener added after a software prepare gets onPlayerReady at once. In system
            // player mode mDecoder is null, so it is not told.
            if (information != null && mDecoder != null) {
                listener.onPlayerReady(information, information.getDuration());
            }
        }
    }

    public void removeAudioListener(IAudioListener listener) {
        mAudioListeners.remove(listener);
    }

    /**
     * The audio listeners that are ({@code terminal} true) or are not terminal.
     */
    public List<IAudioListener> getAudioListener(boolean terminal) {
        List<IAudioListener> result = new ArrayList<>();
        for (IAudioListener listener : mAudioListeners) {
            if (listener.isTerminal() == terminal) {
                result.add(listener);
            }
        }
        return result;
    }

    public void setPlayStuckCallback(PlayStuckCallback callback) {
        mPlayStuckCallback = callback;
    }

    public PlayStuckCallback getPlayStuckCallback() {
        return mPlayStuckCallback;
    }

    // ---------------------------------------------------------------- renderer link

    public void setPlayerDelegate(@Nullable PlayerDelegate delegate) {
        // Volatile, so control calls on any thread see the current mode. Setting or clearing it
        // switches later calls between the renderer and the system player.
        mPlayerDelegate = delegate;
    }

    @Nullable
    public PlayerDelegate getPlayerDelegate() {
        return mPlayerDelegate;
    }

    public BaseDecoder getDecoder() {
        return mDecoder;
    }

    public CreateAudioTrackInfo getCreateAudioTrackInfo() {
        return mCreateAudioTrackInfo;
    }

    public AudioDataFormat getAudioDataFormatAfterAE() {
        return mAudioDataFormatAfterAE;
    }

    public void setAudioDataFormatAfterAE(AudioDataFormat format) {
        // prepareInternal starts it as the decoder's rate and channels; a caller may replace it
        // later.
        mAudioDataFormatAfterAE = format;
    }

    public AudioInformation getCurrentAudioInformation() {
        return mInformation;
    }

    public void setHeadSkipTime(long headSkipTime) {
        mHeadSkipTime = headSkipTime;
    }

    public long getHeadSkipTime() {
        return mHeadSkipTime;
    }

    public void setTailSkipTime(long tailSkipTime) {
        mTailSkipTime = tailSkipTime;
    }

    public long getTailSkipTime() {
        return mTailSkipTime;
    }

    public void startFadeIn() {
        mFadingIn = true;
    }

    public void endFadeIn() {
        mFadingIn = false;
    }

    public void startFadeOut() {
        mFadingOut = true;
    }

    public boolean isFadingIn() {
        return mFadingIn;
    }

    public boolean isFadingOut() {
        return mFadingOut;
    }

    /**
     * The renderer started putting out this player's audio.
     */
    public void notifyStartPlaySong() {
        mCallbacks.onStarted(this);
    }

    private void changeState(int state) {
        // The state is updated before listeners run, so getPlayerState inside onStateChanged
        // already returns the new value.
        mState.transfer(state);
        mCallbacks.onStateChanged(this, state);
    }

    private void notifyError(int what, int extra, int errorCode) {
        Logger.e(TAG, "player " + mPlayerID + " error what " + what + " extra " + extra + " code " + errorCode);
        // State 9 is set before onError, and the completion listener checks it to ignore a later
        // completion.
        changeState(9);
        mCallbacks.onError(this, what, extra, errorCode);
    }

    /**
     * Opens the source and sets up the software decoder; called by the renderer.
     */
    void prepareInternal() {
        // Listeners see state 3 even when opening fails right after and moves the state to 9.
        changeState(3);
        IDataSource dataSource;
        try {
            dataSource = createDataSource();
            // Any failure here, including createDataSource finding no source, ends as
            // ERROR_PREPARE with EXTRA_DATA_SOURCE and code 0.
            dataSource.open();
        } catch (Throwable e) {
            Logger.e(TAG, "open data source failed", e);
            notifyError(ERROR_PREPARE, EXTRA_DATA_SOURCE, 0);
            return;
        }
        // Stored before the decoder is set up, so when a later step fails, releaseDecoder still
        // closes it on reset or release.
        mDataSource = dataSource;
        BaseDecoder decoder = SoftDecoderManager.getInstance().createDecoder(dataSource);
        int ret;
        try {
            ret = decoder.init(dataSource);
        } catch (SoNotFindException e) {
            Logger.e(TAG, "decoder library missing: " + e.getMessage());
            notifyError(ERROR_PREPARE, EXTRA_DECODER_INIT, 0);
            return;
        } catch (Throwable e) {
            Logger.e(TAG, "decoder init failed", e);
            notifyError(ERROR_PREPARE, EXTRA_DECODER_INIT, 0);
            return;
        }
        // 0 means the decoder is ready; any other value is passed on as the error code.
        if (ret != 0) {
            notifyError(ERROR_PREPARE, EXTRA_DECODER_INIT, ret);
            return;
        }
        mDecoder = decoder;
        AudioInformation information = decoder.getAudioInformation();
        if (information == null) {
            // A decoder that initialised but gives no information is reported with code -1.
            // mDecoder is already set, so releaseDecoder frees it later.
            notifyError(ERROR_PREPARE, EXTRA_DECODER_INIT, -1);
            return;
        }
        mInformation = information;
        mAudioDataFormatAfterAE = new AudioDataFormat((int) information.getSampleRate(), information.getChannels());
        // A depth of 0 means the decoder did not say, and 2 bytes is assumed, the same default
        // calcBitDept uses.
        int bytesPerSample = information.getBitDepth() > 0 ? information.getBitDepth() : 2;
        BaseOutputHandler handler = OutputDeviceManager.getOutputDeviceHandler(false);
        // Output settings combine the decoder's rate, channels, byte depth and minimum buffer size
        // with this player's stream type, usage and content type, in MODE_STREAM.
        mCreateAudioTrackInfo = handler.getCreateOutputDeviceInfo((int) information.getSampleRate(),
                information.getChannels(), bytesPerSample, false, 1, (int) decoder.getMinBufferSize(), mStreamType,
                android.media.AudioTrack.MODE_STREAM, mAudioUsage, mAudioContentType, information.getEnumDataType());
        // Audio listeners hear onPlayerReady before the state becomes 2 and before onPrepared.
        for (IAudioListener listener : mAudioListeners) {
            listener.onPlayerReady(information, information.getDuration());
        }
        changeState(2);
        mCallbacks.onPrepared(this);
    }

    private IDataSource createDataSource() {
        // The online branch comes first; setDataSource(path) and setDataSource(context, uri) clear
        // mHttpService, so they never take it.
        if (mHttpService != null && mUri != null) {
            File dir = new File(mOnlineCacheDir != null ? mOnlineCacheDir : System.getProperty("java.io.tmpdir"));
            // Each player gets its own cache file: player 7 with no cache dir set uses play_7.tmp
            // under java.io.tmpdir.
            File cache = new File(dir, "play_" + mPlayerID + ".tmp");
            return new CacheDataSource(mHttpService.makeHTTPConnection(), mUri, cache, mCacheListener);
        }
        if (mPath != null) {
            return new FileDataSource(mPath);
        }
        // Only the path part of the Uri is used.
        if (mUri != null && mUri.getPath() != null) {
            return new FileDataSource(mUri.getPath());
        }
        throw new IllegalStateException("no data source");
    }

    void startInternal() {
        changeState(4);
    }

    void stopInternal() {
        changeState(6);
        // Audio listeners learn of the stop after the state is already 6.
        for (IAudioListener listener : mAudioListeners) {
            listener.onPlayerStopped();
        }
    }

    void resetInternal() {
        // mContext, mOnlineCacheDir, volume, speed, usage and skip times survive a reset. Only the
        // source and what was built from it are dropped.
        releaseDecoder();
        mPath = null;
        mUri = null;
        mHttpService = null;
        mCacheListener = null;
        mInformation = null;
        changeState(0);
    }

    private void releaseDecoder() {
        if (mDecoder != null) {
            // Each release is wrapped, so a failing decoder release still lets the data source
            // close, and both fields are nulled either way.
            try {
                mDecoder.release();
            } catch (Throwable e) {
                Logger.e(TAG, "release decoder", e);
            }
            mDecoder = null;
        }
        if (mDataSource != null) {
            try {
                mDataSource.close();
            } catch (Throwable e) {
                Logger.e(TAG, "close data source", e);
            }
            mDataSource = null;
        }
        mCreateAudioTrackInfo = null;
    }

    // ---------------------------------------------------------------- sources

    public void setOnlinePlayCacheDir(String dir) {
        mOnlineCacheDir = dir;
    }

    @Override
    public void setDataSource(String path) {
        mPath = path;
        // Each setDataSource clears the other kinds of source, so createDataSource and
        // prepareMediaPlayer act on the latest call.
        mUri = null;
        mHttpService = null;
        changeState(1);
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        mContext = context;
        mUri = uri;
        mPath = null;
        mHttpService = null;
        changeState(1);
    }

    /**
     * An online stream read through {@code service}; {@code listener} hears about its transfer and
     * buffering.
     */
    public void setDataSource(IMediaHTTPService service, Uri uri, CacheDataSource.Listener listener) {
        mHttpService = service;
        mUri = uri;
        mPath = null;
        // Used by CacheDataSource in renderer mode, and fed buffering start and end from the
        // system player's info events in its own mode.
        mCacheListener = listener;
        changeState(1);
    }

    public void setAudioUsage(int usage) {
        mAudioUsage = usage;
    }

    public void setAudioStreamType(int streamType) {
        mStreamType = streamType;
    }

    // ---------------------------------------------------------------- control

    @Override
    public void prepare() {
        PlayerDelegate delegate = mPlayerDelegate;
        if (delegate != null) {
            delegate.prepare(this);
            // With a renderer, preparing is left to delegate.prepare, and nothing is built here.
            return;
        }
        prepareMediaPlayer();
    }

    @Override
    public void start() {
        PlayerDelegate delegate = mPlayerDelegate;
        if (delegate != null) {
            // State 4 is set and reported before the renderer is asked.
            startInternal();
            delegate.startIfWorking(this);
            return;
        }
        MediaPlayer mediaPlayer = mMediaPlayer;
        // Allowed states are 2, 4, 5 and 7. From any other state the call is only logged, with no
        // error callback.
        if (mediaPlayer == null || !mState.isEqual(2, 4, 5, 7)) {
            Logger.e(TAG, "start in state " + mState.get());
            return;
        }
        mediaPlayer.start();
        changeState(4);
        // applySpeed runs after the state becomes 4, because it only acts in that state; onStarted
        // comes last.
        applySpeed();
        mCallbacks.onStarted(this);
    }

    @Override
    public void pause() {
        PlayerDelegate delegate = mPlayerDelegate;
        if (delegate != null) {
            delegate.pauseIfWorking(this);
            // Calls mState.transfer directly, so player listeners get no onStateChanged for this
            // pause.
            mState.transfer(5, 2, 4);
            return;
        }
        MediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null && mState.isEqual(4)) {
            mediaPlayer.pause();
            changeState(5);
        }
    }

    @Override
    public void stop() {
        PlayerDelegate delegate = mPlayerDelegate;
        if (delegate != null) {
            delegate.stopIfWorking(this);
            // In renderer mode, state and audio listeners are left to the renderer.
            return;
        }
        MediaPlayer mediaPlayer = mMediaPlayer;
        // State 3 is included, so a stop while prepareAsync runs also stops the system player; a
        // stop error is logged and ignored.
        if (mediaPlayer != null && mState.isEqual(2, 3, 4, 5, 7)) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Logger.e(TAG, "stop", e);
            }
        }
        // Runs in every own-mode case, even with no MediaPlayer, so the state becomes 6 and audio
        // listeners get onPlayerStopped.
        stopInternal();
    }

    @Override
    public void reset() {
        PlayerDelegate delegate = mPlayerDelegate;
        if (delegate != null) {
            delegate.resetIfWorking(this);
            return;
        }
        releaseMediaPlayer();
        resetInternal();
    }

    @Override
    public void release() {
        // Release is not delegated: both engines are torn down, audio listeners are dropped, and
        // player listeners still receive state 8. Pending work on mHandler is removed last.
        releaseMediaPlayer();
        releaseDecoder();
        mAudioListeners.clear();
        changeState(8);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void seekTo(int msec) {
        PlayerDelegate delegate = mPlayerDelegate;
        if (delegate != null) {
            delegate.seekIfWorking(this, msec);
            return;
        }
        MediaPlayer mediaPlayer = mMediaPlayer;
        // Same allowed states as start; the result arrives through the seek-complete listener set
        // in prepareMediaPlayer.
        if (mediaPlayer != null && mState.isEqual(2, 4, 5, 7)) {
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public long getCurrentPosition() {
        PlayerDelegate delegate = mPlayerDelegate;
        if (delegate != null) {
            return delegate.getCurPosition(this);
        }
        MediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null && mState.isEqual(2, 4, 5, 7)) {
            return mediaPlayer.getCurrentPosition();
        }
        // Outside those states, or with no MediaPlayer, the position reads 0.
        return 0;
    }

    @Override
    public int getDuration() {
        AudioInformation information = mInformation;
        // 0 until prepared; the long duration in ms is cast to int.
        return information != null ? (int) information.getDuration() : 0;
    }

    @Override
    public int getPlayerState() {
        return mState.get();
    }

    @Override
    public int getBufferedPercentage() {
        return mBufferedPercent;
    }

    @Override
    public int getSessionId() {
        MediaPlayer mediaPlayer = mMediaPlayer;
        // Only the system player has a session here, so renderer mode and an unprepared player
        // give 0.
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        // Stored even when not applied now, so prepareMediaPlayer gives a new MediaPlayer the
        // latest volume.
        mRightVolume = rightVolume;
        PlayerDelegate delegate = mPlayerDelegate;
        if (delegate != null) {
            delegate.setVolumeIfWorking(this, leftVolume, rightVolume);
            return;
        }
        MediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        // Zero and negative speeds are ignored, and the previous speed is kept.
        if (speed <= 0) {
            return;
        }
        mSpeed = speed;
        applySpeed();
    }

    private void applySpeed() {
        MediaPlayer mediaPlayer = mMediaPlayer;
        // Speed is pushed only on Android 6 or later and only in state 4. Otherwise it waits in
        // mSpeed for the next start.
        if (mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mState.isEqual(4)) {
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams().setSpeed(mSpeed);
                mediaPlayer.setPlaybackParams(params);
            } catch (Throwable e) {
                Logger.e(TAG, "setSpeed", e);
            }
        }
    }

    // ---------------------------------------------------------------- system player

    private void prepareMediaPlayer() {
        // Any earlier MediaPlayer is released first, and mMediaPlayer is set before the listeners
        // are attached, so their identity checks pass for this instance.
        releaseMediaPlayer();
        MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        mBufferedPercent = 0;
        try {
            // Usage-based attributes use mAudioContentType when it is positive and
            // CONTENT_TYPE_MUSIC otherwise. Without a usage, the legacy stream type is set.
            if (mAudioUsage > 0) {
                mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(mAudioUsage)
                        .setContentType(mAudioContentType > 0 ? mAudioContentType : AudioAttributes.CONTENT_TYPE_MUSIC).build());
            } else {
                mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(mStreamType).build());
            }
            // Source order: file path, then Uri with a Context, then the Uri's string form. No
            // source at all is reported as a data source error.
            if (mPath != null) {
                mediaPlayer.setDataSource(mPath);
            } else if (mUri != null && mContext != null) {
                mediaPlayer.setDataSource(mContext, mUri);
            } else if (mUri != null) {
                mediaPlayer.setDataSource(mUri.toString());
            } else {
                throw new IllegalStateException("no data source");
            }
        } catch (Throwable e) {
            Logger.e(TAG, "setDataSource failed", e);
            notifyError(ERROR_PREPARE, EXTRA_DATA_SOURCE, 0);
            return;
        }
        mediaPlayer.setVolume(mLeftVolume, mRightVolume);
        mediaPlayer.setOnPreparedListener(mp -> {
            // Each listener compares mp with mMediaPlayer, so events from an instance already
            // released or replaced are dropped.
            if (mp != mMediaPlayer) {
                return;
            }
            AudioInformation information = new AudioInformation();
            information.setDuration(mp.getDuration());
            // Only duration and a type guessed from the path or Uri string are filled; sample
            // rate, channels and depth stay 0.
            information.setAudioType(AudioFormat.guessAudioType(mPath != null ? mPath : String.valueOf(mUri)));
            mInformation = information;
            changeState(2);
            applySpeed();
            mCallbacks.onPrepared(this);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            // A completion after an error is ignored, so 9 stays the final state.
            if (mp != mMediaPlayer || mState.isEqual(9)) {
                return;
            }
            changeState(7);
            mCallbacks.onCompletion(this);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mp == mMediaPlayer) {
                notifyError(what, extra, 0);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (mp == mMediaPlayer) {
                mCallbacks.onSeekComplete(this, mp.getCurrentPosition());
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (mp == mMediaPlayer) {
                mBufferedPercent = percent;
                mCallbacks.onBufferingUpdate(this, percent);
            }
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            CacheDataSource.Listener listener = mCacheListener;
            if (mp != mMediaPlayer || listener == null) {
                return false;
            }
            // mMediaBuffering turns repeated start or end events into one onBufferStarted and one
            // onBufferEnded per stall. Events are only passed on when a cache listener is set, and
            // returning false leaves them unhandled.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && !mMediaBuffering) {
                mMediaBuffering = true;
                listener.onBufferStarted(mp.getCurrentPosition());
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mMediaBuffering) {
                mMediaBuffering = false;
                listener.onBufferEnded();
            }
            return false;
        });
        // State 3 is set before prepareAsync, so the prepared callback's move to 2 always follows
        // it. A prepareAsync failure becomes a data source error.
        changeState(3);
        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            Logger.e(TAG, "prepareAsync failed", e);
            notifyError(ERROR_PREPARE, EXTRA_DATA_SOURCE, 0);
        }
    }

    private void releaseMediaPlayer() {
        MediaPlayer mediaPlayer = mMediaPlayer;
        // The field is cleared before release, so any callback still coming from the old instance
        // fails the identity check.
        mMediaPlayer = null;
        mMediaBuffering = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Throwable e) {
                Logger.e(TAG, "release", e);
            }
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "CommonPlayer{id=" + mPlayerID + ", state=" + mState.get() + "}";
    }
}
