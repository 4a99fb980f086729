/*
 * Plays a prompt audio to users who are not VIP. It is driven by a server config in MediaInfo2,
 * which is persisted under the "stronglogin" group of ConfigManager2. updateConfig stores the play
 * count, scope, audio URL and md5, recomputes canPlay, and downloads the audio into the directory
 * named by PathUtils.getDir(34); getAudioPath later picks that download or copies the bundled
 * default into the same directory. shouldPlay layers the scope over canPlayNow, and playAudio
 * starts a MediaPlayer asynchronously. Listeners registered in the constructor stop the audio when
 * music starts and recompute canPlay on each login or logout, and most methods first defer to
 * SwordProxy when a bit in SwordSwitches.switches1 is set and the proxy reports the call
 * supported.
 */
package cn.zenrevik.mod.stronglogin;

import app.listener.NoOpPlaybackListener;
import listener.NoOpUserInfoListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;

import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MediaInfo2;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.http.HttpCallback;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.mod.userinfo.UserManagerProvider;
import cn.zenrevik.unkeep.service.downloader.DownloadCacheManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StrongLoginPlayer implements StrongLoginStrategy {
    private static final String DEFAULT_AUDIO_NAME = "default_audio.mp3";
    private static final String TAG = "PlayStrongLogin";
    private String audioMd5;
    private String audioUrl;
    /**
     * Result of the last updateCanPlay. canPlayNow still rechecks VIP and login state, because
     * both can change after this was set.
     */
    private boolean canPlay;
    /**
     * Despite the name, this holds the updateTime of the last config applied; updateConfig
     * compares against it to detect an unchanged config.
     */
    private long lastPlayTimestamp = ConfigManager2.getLong("stronglogin", "sl_conf_play_timestamp", 0L);
    private MediaPlayer mediaPlayer;
    /**
     * Play count from the config; a value of 0 turns off both playback and downloads.
     */
    private int playFrequency = ConfigManager2.getInt("stronglogin", "sl_conf_play_frequency", 0);
    /**
     * Stored number of evaluations left before canPlay may turn true; see updateCanPlay.
     */
    private int playRemaining = ConfigManager2.getInt("stronglogin", "sl_play_remaining", 0);
    /**
     * Scope 1 lets the audio play even when isVipEnd is true; any other value does not.
     */
    private int playScope = ConfigManager2.getInt("stronglogin", "sl_conf_play_scope", 0);

    /**
     * The field initializers have already read the stored counters. updateCanPlay then counts this
     * construction against playRemaining, so each new instance lowers the stored count by one
     * while it is positive.
     */
    public StrongLoginPlayer() {
        this.audioUrl = ConfigManager2.getString("stronglogin", "sl_conf_play_audio_url", "");
        this.audioMd5 = ConfigManager2.getString("stronglogin", "sl_conf_play_audio_md5", "");
        updateCanPlay();
        registerListeners();
    }

    @Override
    public void reset() {
    }

    @Override
    public void updateConfig(MediaInfo2 info) {
        byte[] type1Switches = SwordSwitches.switches1;
        if (type1Switches == null || ((type1Switches[1462] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(info, this, 11698).isSupported) {
            // updateTime acts as the config timestamp; an unchanged value means the same config, so
            // only the audio download is retried and the counters are left alone.
            if (info.updateTime == this.lastPlayTimestamp) {
                downloadAudio(this.audioUrl, this.audioMd5);
                return;
            }
            // info.num becomes both the frequency and a fresh remaining count, so a new config
            // restarts the countdown.
            this.playFrequency = info.num;
            ConfigManager2.putInt("stronglogin", "sl_conf_play_frequency", this.playFrequency, false);
            this.playRemaining = this.playFrequency;
            ConfigManager2.putInt("stronglogin", "sl_play_remaining", this.playRemaining, false);
            this.lastPlayTimestamp = info.updateTime;
            ConfigManager2.putLong("stronglogin", "sl_conf_play_timestamp", this.lastPlayTimestamp, false);
            this.playScope = info.scope;
            ConfigManager2.putInt("stronglogin", "sl_conf_play_scope", this.playScope, false);
            // audioUrl and audioMd5 are stored below.
            this.audioUrl = info.audioUrl;
            ConfigManager2.putString("stronglogin", "sl_conf_play_audio_url", this.audioUrl, false);
            this.audioMd5 = info.audioMd5;
            ConfigManager2.putString("stronglogin", "sl_conf_play_audio_md5", this.audioMd5, false);
            // This runs after the reset, so with num 2 and a non-VIP user who is not logging in,
            // the stored count drops to 1 at once and canPlay is false.
            updateCanPlay();
            downloadAudio(this.audioUrl, this.audioMd5);
        }
    }

    /**
     * Returns null only when no cached download is found and the default audio cannot be copied;
     * playAudio checks for that null.
     */
    public String getAudioPath() {
        byte[] type1Switches = SwordSwitches.switches1;
        if (type1Switches != null && ((type1Switches[1463] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11711);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String cachedAudio = findCachedAudio();
        return cachedAudio == null ? copyDefaultAudio() : cachedAudio;
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * With scope 1, any play that canPlayNow allows goes ahead; otherwise audio plays only when
     * isVipEnd is false. For example, scope 0 with isVipEnd true gives false even when canPlayNow
     * is true.
     */
    public boolean shouldPlay(boolean isVipEnd) {
        byte[] type1Switches = SwordSwitches.switches1;
        if (type1Switches != null && ((type1Switches[1466] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(isVipEnd, this, 11736);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (!canPlayNow()) {
            return false;
        }
        if (this.playScope == 1) {
            return true;
        }
        if (!isVipEnd) {
            return true;
        }
        return false;
    }

    /**
     * A frequency of 0, VIP status or a login in progress each block playback now; otherwise the
     * precomputed canPlay decides.
     */
    public boolean canPlayNow() {
        byte[] type1Switches = SwordSwitches.switches1;
        if (type1Switches != null && ((type1Switches[1461] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11692);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (this.playFrequency == 0 || UserInfoManager.isVip()) {
            return false;
        }
        if (UserManagerProvider.getInstance().isLoggingIn()) {
            KwLogManager.info(TAG, "isDoing");
            return false;
        }
        return this.canPlay;
    }

    public void playAudio() {
        byte[] type1Switches = SwordSwitches.switches1;
        if (type1Switches == null || ((type1Switches[1467] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 11740).isSupported) {
            final String audioPath = getAudioPath();
            if (audioPath == null) {
                KwLogManager.error(TAG, "sl audio is null");
                return;
            }
            // Returning false marks the error as unhandled, so MediaPlayer then calls the
            // completion listener, which releases the player.
            final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    byte[] type1Switches = SwordSwitches.switches1;
                    if (type1Switches != null && ((type1Switches[1457] >> 7) & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{player, what, extra}, this, 11664);
                        if (result.isSupported) {
                            return ((Boolean) result.result).booleanValue();
                        }
                    }
                    KwLogManager.error(StrongLoginPlayer.TAG, "play media error " + what + ", extra");
                    return false;
                }
            };
            try {
                // stopAudio releases and clears any earlier player, so normally a new MediaPlayer
                // is built for each play.
                stopAudio();
                if (this.mediaPlayer == null) {
                    this.mediaPlayer = new MediaPlayer();
                }
                // prepareAsync returns before the player is ready, so playback starts only from
                // this callback.
                this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        byte[] type1Switches = SwordSwitches.switches1;
                        if (type1Switches == null || ((type1Switches[1458] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(mediaPlayer, this, 11666).isSupported) {
                            mediaPlayer.start();
                        }
                    }
                });
                this.mediaPlayer.setOnErrorListener(errorListener);
                // On completion, including after an unhandled error, the player is released and
                // the field cleared, so the next playAudio starts fresh.
                this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        byte[] type1Switches = SwordSwitches.switches1;
                        if ((type1Switches == null || ((type1Switches[1487] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(mediaPlayer, this, 11898).isSupported) && mediaPlayer != null) {
                            mediaPlayer.setOnCompletionListener(null);
                            StrongLoginPlayer.this.stopAudio();
                        }
                    }
                });
                this.mediaPlayer.setDataSource(audioPath);
                this.mediaPlayer.prepareAsync();
            } catch (Exception e) {
                String excp = e.toString();
                if (excp == null) {
                    excp = e.getClass().getName();
                }
                KwLogManager.error(TAG, "PlayerErrorExcp:" + excp);
            }
        }
    }

    /**
     * stop throws IllegalStateException in states such as Idle or Error; that is logged and
     * release still runs.
     */
    public void stopAudio() {
        byte[] type1Switches = SwordSwitches.switches1;
        if ((type1Switches == null || ((type1Switches[1468] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 11746).isSupported) && this.mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
            } catch (IllegalStateException e) {
                KwLogManager.error(TAG, "stop media error " + e.getMessage());
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    /**
     * Does nothing while frequency is 0, when the URL or md5 is empty, or when the file at the
     * cache path already matches the md5.
     */
    private void downloadAudio(String url, final String md5) {
        byte[] type1Switches = SwordSwitches.switches1;
        if ((type1Switches == null || ((type1Switches[1463] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{url, md5}, this, 11706).isSupported) && this.playFrequency != 0) {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
                return;
            }
            final String cachePath = buildCachePath(url);
            if (!FileUtils.verifyMd5(new File(cachePath), md5)) {
                int localBitrate = 0;
                // Downloads go to a ".dat" file that is moved to the cache path once its md5 matches
                final String tempPath = cachePath + ".dat";
                final File target = new File(tempPath);
                // If an info file for the temp path exists and its positive value equals
                // DownloadCacheManager.getFileBitrate(tempPath), no download is started. In that
                // case a temp file that matches the md5 is first handed to isSameFile together
                // with the cache path.
                File file = DownloadCacheManager.getInfoFile(tempPath);
                if (file != null) {
                    localBitrate = DownloadCacheManager.readBitrateFromFile(file);
                    if (localBitrate > 0 && localBitrate == DownloadCacheManager.getFileBitrate(tempPath)) {
                        if (FileUtils.verifyMd5(target, md5)) {
                            DownloadCacheManager.isSameFile(tempPath, cachePath);
                        }
                        return;
                    }
                }
                // Otherwise a download to the temp path starts, passing localBitrate: 0 when there
                // is no info file, otherwise the value read from it.
                HttpSession session = new HttpSession();
                session.setTimeout(10000L);
                session.download(url, localBitrate, tempPath, new HttpCallback() {
                    @Override
                    public void onData(HttpSession session, int totalLen, int curLen, byte[] data, int size) {
                    }

                    @Override
                    public void onFailed(HttpSession session, HttpResult result) {
                    }

                    @Override
                    public void onFinish(HttpSession session, HttpResult result) {
                        byte[] type1Switches = SwordSwitches.switches1;
                        // The temp file is checked and moved from onFinish as well, so data already
                        // complete on disk is not discarded.
                        if ((type1Switches == null || ((type1Switches[1457] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{session, result}, this, 11662).isSupported) && FileUtils.verifyMd5(target, md5)) {
                            DownloadCacheManager.isSameFile(tempPath, cachePath);
                        }
                    }

                    @Override
                    public void onResponse(HttpSession session, int totalLen, HttpResult result) {
                    }
                });
            }
        }
    }

    /**
     * Returns the cached file for the current audioUrl, or another cached file when that one is
     * absent, or null when nothing usable is found.
     */
    private String findCachedAudio() {
        byte[] type1Switches = SwordSwitches.switches1;
        if (type1Switches != null && ((type1Switches[1465] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11723);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        File dir = new File(PathUtils.getDir(34));
        if (dir.exists()) {
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    byte[] type1Switches = SwordSwitches.switches1;
                    if (type1Switches != null && ((type1Switches[1457] >> 2) & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{dir, name}, this, 11659);
                        if (result.isSupported) {
                            return ((Boolean) result.result).booleanValue();
                        }
                    }
                    // Excludes temp .dat files, names ending in info, and the copied default,
                    // leaving only candidate audio files.
                    return (name.endsWith(".dat") || name.endsWith("info") || name.equals(StrongLoginPlayer.DEFAULT_AUDIO_NAME)) ? false : true;
                }
            });
            if (files.length == 0) {
                return null;
            }
            String fileName = FileUtils.getFileName(this.audioUrl);
            if (TextUtils.isEmpty(fileName)) {
                return null;
            }
            File cacheAudio = new File(dir, fileName);
            // When the current file exists, every other candidate is deleted, which removes audio
            // left from earlier configs. Otherwise the first listed file is used, with listing
            // order not guaranteed, and nothing is deleted.
            if (cacheAudio.exists()) {
                for (File f : files) {
                    if (!f.getName().equals(fileName)) {
                        f.delete();
                    }
                }
            } else {
                cacheAudio = files[0];
            }
            return cacheAudio.getPath();
        }
        KwLogManager.infoPlain(TAG, "sl dir not exist");
        return null;
    }

    /**
     * Copies the bundled asset into the audio directory once and reuses that copy afterwards;
     * returns null when the directory is missing or the copy fails.
     */
    private String copyDefaultAudio() {
        byte[] type1Switches = SwordSwitches.switches1;
        if (type1Switches != null && ((type1Switches[1464] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11714);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String dirPath = PathUtils.getDir(34);
        if (!new File(dirPath).exists()) {
            KwLogManager.infoPlain(TAG, "sl dir not exist");
            return null;
        }
        File audio = new File(dirPath, DEFAULT_AUDIO_NAME);
        if (audio.exists()) {
            return audio.getPath();
        }
        AssetManager am = App.getInstance().getAssets();
        try {
            InputStream input = am.open("stronglogin/default_audio.mp3");
            OutputStream out = new FileOutputStream(audio);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                // read returns -1 at the end of the stream, which ends the loop.
                if (read <= 0) {
                    break;
                }
                out.write(buffer, 0, read);
            }
            input.close();
            out.close();
            return audio.getPath();
        } catch (IOException e) {
            KwLogManager.error(TAG, "copy default audio failed " + e.getMessage());
            // The partial file is deleted so a later call does not take it for an existing copy.
            audio.delete();
            return null;
        }
    }

    /**
     * No separator is inserted, so the result names the same file that findCachedAudio opens with
     * new File(dir, fileName) only when getDir returns a path ending in a separator.
     */
    public static String buildCachePath(String url) {
        byte[] type1Switches = SwordSwitches.switches1;
        if (type1Switches != null && ((type1Switches[1466] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(url, null, 11732);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String fileName = FileUtils.getFileName(url);
        return PathUtils.getDir(34) + fileName;
    }

    /**
     * While frequency is nonzero and the user is neither VIP nor logging in, a positive
     * playRemaining is lowered in storage and canPlay stays false; only at 0 does canPlay turn
     * true. For example, starting from a stored 2, the instances reading 2 and 1 get false, and
     * the one reading 0 gets true.
     */
    private void updateCanPlay() {
        byte[] type1Switches = SwordSwitches.switches1;
        if (type1Switches == null || ((type1Switches[1462] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 11704).isSupported) {
            if (this.playFrequency != 0 && !UserInfoManager.isVip() && !UserManagerProvider.getInstance().isLoggingIn()) {
                if (this.playRemaining > 0) {
                    // Only the stored count is lowered; the in-memory value stays for this session
                    ConfigManager2.putInt("stronglogin", "sl_play_remaining", this.playRemaining - 1, false);
                    this.canPlay = false;
                    return;
                }
                this.canPlay = true;
            } else {
                this.canPlay = false;
            }
        }
    }

    /**
     * Listeners are added on every construction. Music starting stops the prompt, and each login
     * or logout recomputes canPlay, which may lower the stored count again.
     */
    private void registerListeners() {
        byte[] type1Switches = SwordSwitches.switches1;
        if (type1Switches == null || ((type1Switches[1460] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 11687).isSupported) {
            MessageDispatcher.getInstance().addTypedListener(MessageType.PLAYBACK, new NoOpPlaybackListener() {
                @Override
                public void onPlay(Music music) {
                    byte[] type1Switches = SwordSwitches.switches1;
                    if (type1Switches == null || ((type1Switches[1457] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(music, this, 11657).isSupported) {
                        StrongLoginPlayer.this.stopAudio();
                    }
                }
            });
            MessageDispatcher.getInstance().addTypedListener(MessageType.USER_INFO, new NoOpUserInfoListener() {
                @Override
                public void onLogout(boolean fail, String cmd, String msg) {
                    byte[] type1Switches = SwordSwitches.switches1;
                    if (type1Switches == null || ((type1Switches[1457] >> 3) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{fail, cmd, msg}, this, 11660).isSupported) {
                        StrongLoginPlayer.this.updateCanPlay();
                    }
                }

                @Override
                public void onLogin(boolean fail, String cmd, int code) {
                    byte[] type1Switches = SwordSwitches.switches1;
                    if (type1Switches == null || ((type1Switches[1457] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{fail, cmd, code}, this, 11663).isSupported) {
                        StrongLoginPlayer.this.updateCanPlay();
                    }
                }
            });
        }
    }
}
