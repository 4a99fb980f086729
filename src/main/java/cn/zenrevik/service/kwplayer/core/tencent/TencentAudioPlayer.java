package cn.zenrevik.service.kwplayer.core.tencent;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.zenrevik.application.App;
import cn.zenrevik.audioeffect.KwAudioEffect;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ChannelVersion;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.NativeLibLoader;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.effect.AudioEffect;
import cn.zenrevik.service.effect.EffectFactory;
import cn.zenrevik.service.effect.IEffectBean;
import cn.zenrevik.service.effect.UltimateSoundEffect;
import cn.zenrevik.service.effect.supersound.SuperSoundEffectBean;
import cn.zenrevik.service.kwplayer.MusicPlayer;
import cn.zenrevik.service.kwplayer.PlayerListener;
import cn.zenrevik.service.remote.kwplayer.Spectrum;

import app.audio.effect.SpectrumEffect;
import app.module.ModuleProvider;
import util.StringDecoder;

import com.tencent.qqmusic.mediaplayer.AudioDataFormat;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.AudioPlayerConfigure;
import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusic.mediaplayer.BufferInfo;
import com.tencent.qqmusic.mediaplayer.CommonPlayer;
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo;
import com.tencent.qqmusic.mediaplayer.ILog;
import com.tencent.qqmusic.mediaplayer.ISoLibraryLoader;
import com.tencent.qqmusic.mediaplayer.QMThreadExecutor;
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusic.mediaplayer.network.DefaultMediaHTTPConnection;
import com.tencent.qqmusic.mediaplayer.network.IMediaHTTPConnection;
import com.tencent.qqmusic.mediaplayer.network.IMediaHTTPService;
import com.tencent.qqmusic.mediaplayer.upstream.CacheDataSource;

import java.io.IOException;

public class TencentAudioPlayer implements MusicPlayer {
    private static final String TAG;
    private TencentPlayerListener playerListener;

    private final CommonPlayer player;

    private int retryCount;

    private int continuePosition = 0;

    private int soundMode;

    private boolean spectrumEnabled;

    private boolean ultimateSoundEnabled;

    private IEffectBean effectBean = null;

    private AudioEffect defaultEffect;

    private AudioEffect currentEffect;

    static {
        TAG = "TencentPlayer";
        StringDecoder.decode("", "");
    }

    public TencentAudioPlayer(PlayerListener listener) {
        playerListener = new TencentPlayerListener() {
            @Override
            public void onStarted(BaseMediaPlayer mediaPlayer) {
                super.onStarted(mediaPlayer);
                KwLogManager.infoPlain(TAG, "onStarted continuePos: " + continuePosition+" getDuration"+mediaPlayer.getDuration());

                if (continuePosition > 0 && continuePosition < mediaPlayer.getDuration()) {
                    KwLogManager.infoPlain(TAG, "恢复退出之前播放的进度");
                    mediaPlayer.seekTo(continuePosition);
                    continuePosition = 0;
                }
            }
        };
        KwLogManager.infoPlain(TAG, "create TencentPlayer");
        playerListener.setListener(listener);
        player = new CommonPlayer(playerListener);
        initPlayer();
    }

    public TencentAudioPlayer(PlayerListener listener , @Nullable Looper looper, boolean preferMediaCodecDecode, @NonNull QMThreadExecutor threadExecutor) {
        playerListener = new TencentPlayerListener() {
            @Override
            public void onStarted(BaseMediaPlayer mediaPlayer) {
                super.onStarted(mediaPlayer);
                KwLogManager.infoPlain(TAG, "onStarted continuePos: " + continuePosition+" getDuration"+mediaPlayer.getDuration());

                if (continuePosition > 0 && continuePosition < mediaPlayer.getDuration()) {
                    KwLogManager.infoPlain(TAG, "恢复退出之前播放的进度");
                    mediaPlayer.seekTo(continuePosition);
                    continuePosition = 0;
                }
            }
        };
        KwLogManager.infoPlain(TAG, "create TencentPlayer with preferMediaCodecDecode");
        playerListener.setListener(listener);
        player = new CommonPlayer(playerListener , null , preferMediaCodecDecode  , new QMThreadExecutor() {
            @Override
            public void execute(Runnable runnable, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
                Thread t = new Thread(runnable, "decoder");
                t.setUncaughtExceptionHandler(uncaughtExceptionHandler);
                t.start();
            }
        });
        initPlayer();
    }

    private CommonPlayer getPlayer() {
        return player;
    }

    private void initPlayer() {
        ultimateSoundEnabled = ModuleProvider.getSuperSoundManager().isUltimateSoundEnabled();
        AudioPlayerConfigure.setSoLibraryLoader(new ISoLibraryLoader() {
            @Override
            public String findLibPath(String s) {
                String defaultLibPath = App.getContext().getApplicationInfo().nativeLibraryDir + "/lib" + s + ".so";
                String lib64Path = "/system/lib64/lib" + s + ".so";
                String lib32Path = "/system/lib/lib" + s + ".so";
                if (FileUtils.pathExists(defaultLibPath)) {
                    KwLogManager.infoPlain(TAG, " findLibPath defaultLibPath:" + defaultLibPath);
                } else if (FileUtils.pathExists(lib64Path)) {
                    KwLogManager.infoPlain(TAG, " findLibPath lib64Path:" + lib64Path);
                    defaultLibPath = lib64Path;
                } else if (FileUtils.pathExists(lib32Path)) {
                    KwLogManager.infoPlain(TAG, " findLibPath lib32Path:" + lib32Path);
                    defaultLibPath = lib32Path;
                } else {
                    defaultLibPath = com.getkeepsafe.relinker.d_2.c().d(App.getContext(), s);
                    KwLogManager.infoPlain(TAG, " findLibPath RelinkerPath:" + defaultLibPath);
                }
                return defaultLibPath;
            }

            @Override
            public boolean load(String libName) {
                KwLogManager.infoPlain(TAG, "load libName" + libName);
                return NativeLibLoader.loadLibrary(libName);
            }
        });

        retryCount = 0;
        AudioPlayerConfigure.enableNativeLog(null);
        AudioPlayerConfigure.setLog(new ILog() {
            @Override
            public void d(String s, String s1) {
                KwLogManager.info(s, s1);
            }

            @Override
            public void w(String s, String s1) {
                KwLogManager.warn(s, s1);
            }

            @Override
            public void e(String s, String s1) {
                KwLogManager.error(s, s1);
            }

            @Override
            public void e(String s, String s1, Throwable throwable) {

            }

            @Override
            public void e(String s, Throwable throwable) {

            }

            @Override
            public void e(String s, String s1, Object... objects) {

            }

            @Override
            public void i(String s, String s1) {
                KwLogManager.infoPlain(s, s1);
            }

            @Override
            public void i(String s, String s1, Throwable throwable) {

            }
        });
        player.setOnlinePlayCacheDir(PathUtils.getPathByType(27));
        player.addAudioListener(new IAudioListener() {
            AudioDataFormat outputFormat = null;

            @Override
            public boolean isEnabled() {
                return getEffect() != null || (defaultEffect != null && spectrumEnabled);
            }

            @Override
            public long getActualTime(long l) {
                return l;
            }

            @Override
            public boolean isTerminal() {
                return false;
            }

            @Override
            public boolean onPcm(FloatBufferInfo floatBufferInfo, FloatBufferInfo floatBufferInfo1, long l) {
                return false;
            }

            @Override
            public boolean onPcm(BufferInfo bufferInfo, BufferInfo outputBufferInfo, long l) {
                int[] len = new int[1];
                AudioEffect effect = getEffect();
                if (effect == null && !spectrumEnabled){
                    return false;
                }
                int ret = 1;
                byte[] output = null;
                // 频谱效果先处理输入数据，其输出不写回
                if (spectrumEnabled && defaultEffect != null) {
                    defaultEffect.process(bufferInfo.byteBuffer, bufferInfo.bufferSize, len);
                }
                if (effect != null) {
                    output = effect.process(bufferInfo.byteBuffer, bufferInfo.bufferSize, len);
                }
                if (output != null) {
                    outputBufferInfo.byteBuffer = output;
                    outputBufferInfo.bufferSize = len[0];
                    ret = 0;
                }
                if (ultimateSoundEnabled){
                    return true;
                }
                return ret == 0;
            }

            @Override
            public long onPlayerReady(AudioInformation audioInfo, long duration) {
                int sampleRate = (int) audioInfo.getSampleRate();
                int channels = audioInfo.getChannels();
                int bitDepth = audioInfo.getBitDepth();
                int bitrate = audioInfo.getBitrate();
                KwLogManager.info(TAG, "onPlayerReady sampleRate: " + sampleRate + " channel: " + channels + " bit: " + bitDepth + " duration: " + audioInfo.getDuration()+" bitrate:"+bitrate);
                defaultEffect = new SpectrumEffect();
                defaultEffect.init(sampleRate, channels, bitDepth, soundMode,bitrate);
                outputFormat = new AudioDataFormat();
                outputFormat.sampleRate = sampleRate;
                outputFormat.channels = channels;
                AudioEffect audioEffect = getEffect();
                if (audioEffect == null) {
                    KwLogManager.infoPlain(TAG, "effect is null");
                    return -1;
                }
                if (!ultimateSoundEnabled && soundMode != 20201) {
                    soundMode = 0;
                }
                audioEffect.init(sampleRate, channels, bitDepth, soundMode,bitrate);
                audioEffect.setEffect(effectBean);
                return 0;
            }

            @Override
            @NonNull
            public String getKey() {
                return TAG;
            }

            @Override
            public AudioDataFormat getOutputAudioDataFormat() {
                return outputFormat;
            }

            @Override
            public void onPlayerSeekComplete(long l) {

            }

            @Override
            public void onPlayerStopped() {
                AudioEffect audioEffect = getEffect();
                if (audioEffect != null) {
                    audioEffect.release();
                }
            }
        });

        TencentLogger.setLogger(TencentLogger.getLogger());
    }

    private void updateEffect(IEffectBean oldEffect, IEffectBean effectBean) {

        if (currentEffect == null || oldEffect == null || !oldEffect.isSameType(effectBean)){
            currentEffect = EffectFactory.create(effectBean);

            if (currentEffect != null) {
                AudioInformation info = getPlayer().getCurrentAudioInformation();
                if (info != null){
                    int sampleRate = (int) info.getSampleRate();
                    int channels = info.getChannels();
                    int bitDepth = info.getBitDepth();
                    int bitrate = info.getBitrate();
                    KwLogManager.error("","effect.init 1111111111111111111111");
                    currentEffect.init(sampleRate, channels, bitDepth, soundMode,bitrate);
                }
            }
        }
        if (currentEffect != null){
            currentEffect.setEffect(effectBean);
        }
    }

    @Override
    public void setEffect(IEffectBean effect) {
        KwLogManager.infoPlain(TAG, "setEffect: " + effect);
        IEffectBean oldEffect = effectBean;
        effectBean = effect;
        if (ultimateSoundEnabled){
            if (effectBean instanceof SuperSoundEffectBean){
                if (((SuperSoundEffectBean)effectBean).getId() == 0 && ((SuperSoundEffectBean)effectBean).getType() == 0){
                    KwLogManager.infoPlain(TAG, "至臻音效 -- 关闭汽车音效时不需要往下执行了");
                    return;
                }
            }
        }

        if (oldEffect == null || !oldEffect.equals(effect)){
            updateEffect(oldEffect,effect);
        }
    }

    @Override
    public void setLoopRange(long start, long end, int loopCnt) {
    }

    @Override
    public int prepareCache(String url, int continuePos, int mode) {
        KwLogManager.infoPlain(TAG, "playProcess -> play: " + url + " continuePos: " + continuePos);
        soundMode = mode;
        if (url.startsWith("http:") || url.startsWith("https:")) {
            player.setDataSource(new IMediaHTTPService() {
                @Override
                public IMediaHTTPConnection makeHTTPConnection() {
                    return new DefaultMediaHTTPConnection();
                }
            }, Uri.parse(url), new CacheDataSource.Listener() {
                @Override
                public void onTransferStart() {

                }

                @Override
                public void onUpStreamTransfer(long l, long l1) {

                }

                @Override
                public void onBytesTransferError(long l, long l1, long l2) {

                }

                @Override
                public void onTransferEnd() {

                }

                @Override
                public void onBufferStarted(long l) {
                    KwLogManager.infoPlain(TAG, "onBufferStarted");
                    playerListener.notifyStopped();
                }

                @Override
                public void onBufferEnded() {
                    KwLogManager.infoPlain(TAG, "onBufferEnded");
                    playerListener.notifyPrepared();
                }

                @Override
                public long onStreamingError(IOException e) {
                    return 0;
                }

                @Override
                public void onStreamingFinished() {

                }

                @Override
                public void onBytesTransferring(long l, long l1) {

                }

                @Override
                public void onBytesTransferred(long l, long l1) {

                }
            });
        } else {
            player.setDataSource(url);
        }
        player.prepare();
        this.continuePosition = continuePos;
        return 0;
    }


    @Override
    public void closeUltimateSound() {
        ultimateSoundEnabled = ModuleProvider.getSuperSoundManager().isUltimateSoundEnabled();
        KwLogManager.infoPlain(TAG, "至臻音效：closeZpSuperSound");
        if (currentEffect != null && currentEffect instanceof UltimateSoundEffect) {
            currentEffect.release();
        }
    }

    @Override
    public boolean setEffectEnabled(int code, boolean enable) {
        if (10001 == code) {
            return false;
        } else {
            return enable;
        }
    }

    @Override
    public void setPreparingBuffer(int size) {

    }

    @Override
    public int getCacheSize() {
        if (player != null){
            return PlayStatusMapper.toStatus(player.getPlayerState()).ordinal();
        }
        return PlayProxy.Status.INIT.ordinal();
    }

    @Override
    public void setPitch(float pitch) {

    }

    @Override
    public int getAudioSessionId() {
        if (player != null) {
            return player.getSessionId();
        }
        return 0;
    }

    @Override
    public int getBufferPos() {
        return (int) ((long) getPreparingPercent() * getDuration() / 100);
    }

    @Override
    public int getCurrentPosition() {
        if (player != null) {
            int currentPos = (int) player.getCurrentPosition();
            // 位置为负时最多重试三次
            if (currentPos < 0 && retryCount < 3) {
                KwLogManager.infoPlain(TAG, "getCurrentPosition retryTime:" + retryCount + "currentPos:" + currentPos);
                retryCount += 1;
                return getCurrentPosition();
            }
            retryCount = 0;
            return currentPos;
        }
        retryCount = 0;
        return 0;
    }

    @Override
    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public int getPreparingPercent() {
        if (player != null) {
            return player.getBufferedPercentage();
        }
        return 0;
    }

    @Override
    public float getSpeed() {
        if (player != null) {
            return player.getSpeed();
        }
        return 0f;
    }

    @Override
    public void setSpectrumEnabled(boolean enableReceive, Spectrum spectrum) {
        spectrumEnabled = enableReceive;
        // the spectrum is computed by the effect library; without it there is none
        if (KwAudioEffect.isLoaded()) {
            KwAudioEffect.setSpectrum(enableReceive, spectrum);
        }
        KwLogManager.infoPlain(TAG, " setSpectrum enableReceive:" + spectrumEnabled);
    }

    @Override
    public void setDataSourceOffset(String url, long pos) {
        if (!StringUtils.isNullOrBlank(url)) {
            KwLogManager.infoPlain(TAG, "playProcess -> playRestart -> restartAuto do it path:" + url);
            player.reset();
            initPlayer();
            player.setDataSource(App.getAppContext(), Uri.parse(url));
            continuePosition = (int) pos;
            player.prepare();
        } else {
            KwLogManager.error(TAG, "playProcess -> playRestart -> commonPlayer: " + player + " playRestart pos:" + pos);
        }
    }

    @Override
    public void openUltimateSound() {
        KwLogManager.infoPlain(TAG, "至臻音效：openUltimateSound");
        ultimateSoundEnabled = ModuleProvider.getSuperSoundManager().isUltimateSoundEnabled();

        currentEffect = getEffect();
        if (currentEffect!=null && currentEffect instanceof UltimateSoundEffect){
            AudioInformation info = getPlayer().getCurrentAudioInformation();
            if (info != null){
                int sampleRate = (int) info.getSampleRate();
                int channels = info.getChannels();
                int bitDepth = info.getBitDepth();
                int bitrate = info.getBitrate();
                KwLogManager.error(TAG,"至臻音效： openUltimateSound effect.init");
                currentEffect.init(sampleRate, channels, bitDepth, soundMode,bitrate);
            }
        }
    }

    @Override
    public boolean pause() {
        KwLogManager.infoPlain(TAG, "commonPlayer: " + player + " pause");
        if (player != null) {
            int state = getCacheSize();
            if (state == PlayProxy.Status.INIT.ordinal() || state == PlayProxy.Status.BUFFERING.ordinal()) {
                KwLogManager.info(TAG, "暂停失败:" + state);
                return false;
            }
            if (state == PlayProxy.Status.PLAYING.ordinal()) {
                player.pause();
            }
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        KwLogManager.infoPlain(TAG, "commonPlayer: " + player + " release");
        if (player != null) {
            player.release();
        }
        if (playerListener != null) {
            playerListener.setListener(null);
        }
        if (defaultEffect != null) {
            defaultEffect.release();
        }
    }

    @Override
    public void seekTo(int pos) {
        KwLogManager.infoPlain(TAG, "commonPlayer: " + player + " seek: " + pos);
        if (player != null) {
            player.seekTo(pos);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setAudioAttributes(AudioAttributes audioAttributes) {
        KwLogManager.infoPlain(TAG, "setAudioAttributes: " + audioAttributes);
        if (player != null && audioAttributes != null) {
            int usage = audioAttributes.getUsage();
            int stream = AudioManager.STREAM_MUSIC;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stream = audioAttributes.getVolumeControlStream();
            }
            KwLogManager.infoPlain(TAG, "usage: " + usage + " streamType: " + stream);
            player.setAudioUsage(usage);
            player.setAudioStreamType(stream);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    @Override
    public void setStreamType(int streamType) {
        KwLogManager.infoPlain(TAG, "commonPlayer: " + player + "setStreamType: " + streamType);
        player.setAudioStreamType(streamType);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        KwLogManager.infoPlain(TAG, "commonPlayer: " + player + " setVolume(" + leftVolume + "," + rightVolume + ")");
        if (player != null) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void start() {
        KwLogManager.infoPlain(TAG, "commonPlayer: " + player + " resume");
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void stop() {
        KwLogManager.infoPlain(TAG, "commonPlayer: " + player + " stop");
        if (player != null) {
            player.stop();
        }
        if (currentEffect != null) {
            currentEffect.release();
            currentEffect = null;
        }
        if (defaultEffect != null) {
            defaultEffect.release();
            defaultEffect = null;
        }
    }

    public AudioEffect getEffect() {
        // 至臻音效开启或当前音质需要时，使用至臻音效对象
        if (ultimateSoundEnabled || ChannelVersion.getInstance().isVersionCode(soundMode)) {
            if (currentEffect == null) {
                currentEffect = new UltimateSoundEffect();
                KwLogManager.infoPlain(TAG, "");
            } else {
                if (!(currentEffect instanceof UltimateSoundEffect)) {
                    currentEffect.release();
                    currentEffect = new UltimateSoundEffect();
                    KwLogManager.infoPlain(TAG, "测试音效 创建至臻音效对象 存在官方音效");
                }
            }
        }
        if (!(ultimateSoundEnabled || ChannelVersion.getInstance().isVersionCode(soundMode))) {
            if (currentEffect != null) {
                if (currentEffect instanceof UltimateSoundEffect) {
                    currentEffect = null;
                }
            }
        }
        return currentEffect;
    }
}
