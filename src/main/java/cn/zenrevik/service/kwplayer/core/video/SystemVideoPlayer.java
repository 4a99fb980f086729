/*
 * Adapts the platform MediaPlayer to the IMediaPlayer interface so callers can drive system
 * playback through the same API as other players. Each setDataSource call clears the prepared
 * flag, builds a fresh platform player through createMediaPlayer, and then hands the source to it.
 * createMediaPlayer registers callbacks that log each event and forward it to the listener fields,
 * passing this wrapper rather than the platform player. The prepared flag, set only by the
 * prepared callback, gates position, duration, pause and stop. Most methods first test a bit of
 * SwordSwitches.switches1 and may hand the call to SwordProxy, returning early when the proxy
 * reports support. The required call order is setDataSource, then prepareAsync, then start.
 */
package cn.zenrevik.service.kwplayer.core.video;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import org.fenlato.IMediaPlayer;
import org.fenlato.MediaInfo;
import org.fenlato.misc.IMediaDataSource;
import org.fenlato.misc.ITrackInfo;

public class SystemVideoPlayer implements IMediaPlayer {
    private static final String TAG = "SystemVideoPlayer";

    /**
     * Null until the first setDataSource and again after release. It is replaced on every
     * setDataSource, so surface, display, volume, stream type and wake mode applied to an earlier
     * instance do not carry over to the next one and must be set again.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The listeners live here rather than on the platform player, so they survive the player being
     * replaced. Each callback reads its field when the event arrives, so a listener set after
     * setDataSource, or changed during playback, still receives later events.
     */
    private OnPreparedListener preparedListener = null;
    private OnCompletionListener completionListener = null;
    private OnBufferingUpdateListener bufferingUpdateListener = null;
    private OnSeekCompleteListener seekCompleteListener = null;
    private OnVideoSizeChangedListener videoSizeChangedListener = null;
    private OnErrorListener errorListener = null;
    private OnInfoListener infoListener = null;

    /**
     * Becomes true only in the onPrepared callback and false at the start of every setDataSource;
     * reset and release leave it unchanged. While it is false, getCurrentPosition and getDuration
     * return 0, and pause and stop return without touching the player.
     */
    private boolean prepared = false;

    /**
     * Each call releases the previous instance, if any, before replacing mediaPlayer. When the
     * switch bit is set
     * and the proxy supports it, no player is created and the following setDataSource call will
     * throw NullPointerException.
     */
    private void createMediaPlayer() {
        // Hot-patch hook: when the switch bit is set, a patch may take over this method.
        byte[] switches1 = SwordSwitches.switches1;
        // Because of short-circuit evaluation, the proxy is consulted only when the array exists
        // and the bit is set. If the proxy reports no support, the method carries on with the
        // normal path below.
        if (switches1 != null && (switches1[1594] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12759).isSupported) {
            return;
        }
        KwLogManager.info(TAG, "createMediaPlayer");
        // The old instance is released before the field is overwritten; otherwise its native
        // resources would stay held by an object that nothing references any more.
        MediaPlayer previous = getMediaPlayer();
        if (previous != null) {
            previous.release();
        }
        mediaPlayer = new MediaPlayer();
        MediaPlayer player = getMediaPlayer();
        // setAudioAttributes exists only from API 21. On older devices the player keeps its
        // default stream, which setAudioStreamType can change once the player exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
        }

        // Every callback below ignores mp for listener purposes and passes SystemVideoPlayer.this,
        // so listeners only ever see the IMediaPlayer wrapper.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1588] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(mp, this, 12711).isSupported) {
                    return;
                }
                // The flag is set before the listener runs, so a listener that calls getDuration
                // or getCurrentPosition inside onPrepared gets real values instead of 0.
                prepared = true;
                KwLogManager.infoPlain(TAG, "onPrepared");
                if (preparedListener != null) {
                    preparedListener.onPrepared(SystemVideoPlayer.this);
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1589] >> 1 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{mp, percent}, this, 12714).isSupported) {
                    return;
                }
                KwLogManager.infoPlain(TAG, "onBufferingUpdate: " + percent);
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onBufferingUpdate(SystemVideoPlayer.this, percent);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1589] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(mp, this, 12715).isSupported) {
                    return;
                }
                KwLogManager.infoPlain(TAG, "onCompletion");
                if (completionListener != null) {
                    completionListener.onCompletion(SystemVideoPlayer.this);
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1589] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(mp, this, 12718).isSupported) {
                    return;
                }
                KwLogManager.infoPlain(TAG, "onSeekComplete");
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(SystemVideoPlayer.this);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1590] >> 5 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{mp, width, height}, this, 12726).isSupported) {
                    return;
                }
                KwLogManager.infoPlain(TAG, "onVideoSizeChanged width: " + width + " height: " + height);
                if (videoSizeChangedListener != null) {
                    // The platform callback has no sample-aspect values, so 0 is passed for both,
                    // matching what getVideoSarNum and getVideoSarDen return.
                    videoSizeChangedListener.onVideoSizeChanged(SystemVideoPlayer.this, width, height, 0, 0);
                }
            }
        });
        // The returned boolean tells MediaPlayer whether the error was handled. With false, which
        // covers no listener and a listener that throws, the platform goes on to call the
        // completion callback, so completionListener fires after an unhandled error.
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1591] >> 2 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{mp, what, extra}, this, 12731);
                    if (proxyResult.isSupported) {
                        // A proxied result is unboxed as Boolean, so the proxy must supply a
                        // Boolean result for this handler.
                        return (Boolean) proxyResult.result;
                    }
                }
                KwLogManager.error(TAG, "onError what: " + what + " extra: " + extra);
                boolean result = false;
                if (errorListener != null) {
                    try {
                        result = errorListener.onError(SystemVideoPlayer.this, what, extra);
                    } catch (Exception e) {
                        // The exception is swallowed: fillInStackTrace only refreshes its trace
                        // and nothing is logged, so result stays false and the error counts as
                        // unhandled.
                        e.fillInStackTrace();
                    }
                }
                return result;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1591] >> 0 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{mp, what, extra}, this, 12729);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                }
                KwLogManager.infoPlain(TAG, "onInfo what: " + what + " extra: " + extra);
                // As with errors, false reports the info event as unhandled, both when no listener
                // is set and when the listener throws.
                boolean result = false;
                if (infoListener != null) {
                    try {
                        result = infoListener.onInfo(SystemVideoPlayer.this, what, extra);
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                }
                return result;
            }
        });
    }

    private MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public int getAudioSessionId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1608] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12867);
            if (result.isSupported) {
                // A proxied result must be an Integer. Otherwise 0 is returned when no player
                // exists; the session id is not gated by the prepared flag.
                return (Integer) result.result;
            }
        }
        MediaPlayer player = getMediaPlayer();
        if (player != null) {
            return player.getAudioSessionId();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1606] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12856);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        MediaPlayer player = getMediaPlayer();
        // Position is read only once the player has prepared. For example, right after
        // setDataSource and before onPrepared, this returns 0 even if seekTo has already been
        // called.
        if (player != null && prepared) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public String getDataSource() {
        return null;
    }

    @Override
    public long getDuration() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1607] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12858);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        MediaPlayer player = getMediaPlayer();
        if (player != null && prepared) {
            // The platform value is an int widened to long. MediaPlayer reports -1 when no
            // duration is available, such as for a live stream, and that value passes through
            // unchanged.
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return null;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    @Override
    public int getVideoHeight() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1606] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12850);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        MediaPlayer player = getMediaPlayer();
        // Not gated by prepared: the platform reports 0 until the video size is known, which
        // onVideoSizeChanged later announces.
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1603] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12828);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        MediaPlayer player = getMediaPlayer();
        // Same rule as getVideoHeight: 0 with no player, and the platform value otherwise, which
        // is 0 until the size is determined.
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1606] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12851);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        MediaPlayer player = getMediaPlayer();
        // Reads the platform state directly, without checking prepared; it is false with no
        // player.
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    @Override
    public void pause() throws IllegalStateException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1599] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12796).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "pause");
        // Before onPrepared a pause is logged and dropped rather than passed to MediaPlayer, so
        // pausing during loading has no effect on the later start.
        if (!prepared) {
            KwLogManager.infoPlain(TAG, "not playing  not pause");
            return;
        }
        MediaPlayer player = getMediaPlayer();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1597] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12782).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "prepareAsync");
        // There is no null check here. A setDataSource call must already have created the player,
        // so calling prepareAsync first, or after release, fails.
        getMediaPlayer().prepareAsync();
    }

    @Override
    public void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1607] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12860).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "release");
        // After release the field is null, so the null-checked setters and getters become no-ops
        // returning defaults, and only a new setDataSource builds a usable player. prepared keeps
        // its old value.
        MediaPlayer player = getMediaPlayer();
        if (player != null) {
            player.release();
        }
        mediaPlayer = null;
    }

    @Override
    public void reset() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1607] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12862).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "reset");
        // reset keeps the same instance with its callbacks registered and returns it to the idle
        // state, so a source must be set again before preparing.
        MediaPlayer player = getMediaPlayer();
        if (player != null) {
            player.reset();
        }
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1606] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(msec, this, 12853).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "seekTo: " + msec);
        MediaPlayer player = getMediaPlayer();
        if (player != null) {
            // The cast keeps only the low 32 bits. A msec above 2147483647, about 24.8 days,
            // wraps; for example 2147483648 becomes -2147483648.
            player.seekTo((int) msec);
        }
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1608] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(streamtype, this, 12871).isSupported) {
            return;
        }
        // Applies only to the current instance; when no player exists yet, the stream type is
        // dropped rather than stored for later.
        MediaPlayer player = getMediaPlayer();
        if (player != null) {
            player.setAudioStreamType(streamtype);
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1595] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, uri}, this, 12766).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "setDataSource: " + uri);
        // prepared is cleared before the new player is built, so position and duration read 0
        // while the new source loads.
        prepared = false;
        // createMediaPlayer releases any previous instance, so switching sources never leaves two
        // platform players alive.
        createMediaPlayer();
        getMediaPlayer().setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1596] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, uri, headers}, this, 12769).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "setDataSource: " + uri.toString() + " headers: " + headers);
        prepared = false;
        createMediaPlayer();
        // The context and headers are passed on, so the request carries the given headers.
        getMediaPlayer().setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException,
            IllegalStateException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1596] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(fd, this, 12775).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "setDataSource: " + fd);
        prepared = false;
        createMediaPlayer();
        // The descriptor goes straight to the platform player; this wrapper neither opens nor
        // closes it.
        getMediaPlayer().setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1597] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(path, this, 12778).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "setDataSource: " + path);
        prepared = false;
        createMediaPlayer();
        // The platform player resolves the path string, so any form MediaPlayer accepts for a path
        // works here.
        getMediaPlayer().setDataSource(path);
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {

    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1594] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(sh, this, 12756).isSupported) {
            return;
        }
        // The holder is logged before the null check, so the log line appears even when the call
        // is ignored.
        KwLogManager.infoPlain(TAG, "setDisplay: " + sh);
        // Like the other setters, this is ignored when no player exists.
        MediaPlayer player = getMediaPlayer();
        if (player != null) {
            player.setDisplay(sh);
        }
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {

    }

    @Override
    public void setLogEnabled(boolean enable) {

    }

    @Override
    public void setLooping(boolean looping) {

    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        // Each listener setter only stores the reference; null is allowed and turns off forwarding
        // for that event.
        bufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {

    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1599] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(screenOn, this, 12799).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "setScreenOnWhilePlaying: " + screenOn);
        MediaPlayer player = getMediaPlayer();
        if (player != null) {
            // Applies to the current instance only, so it has to be repeated after each
            // setDataSource replaces the player.
            player.setScreenOnWhilePlaying(screenOn);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1609] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(surface, this, 12880).isSupported) {
            return;
        }
        // Unlike most setters this one logs nothing. It is ignored when no player exists, and the
        // surface must be set again after every setDataSource.
        MediaPlayer player = getMediaPlayer();
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void setSurface(Surface surface, View holder) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1610] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{surface, holder}, this, 12885).isSupported) {
            return;
        }
        // The surface goes only to an existing player, but keep-screen-on is set on holder in
        // every case, so holder must not be null.
        MediaPlayer player = getMediaPlayer();
        if (player != null) {
            player.setSurface(surface);
        }
        holder.setKeepScreenOn(true);
    }

    @Override
    public void setVolume(float left, float right) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1607] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{left, right}, this, 12863).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "setVolume leftVolume: " + left + " rightVolume: " + right);
        MediaPlayer player = getMediaPlayer();
        if (player != null) {
            // The two values go unchanged to MediaPlayer, which expects each in the range 0.0 to
            // 1.0.
            player.setVolume(left, right);
        }
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1609] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, mode}, this, 12876).isSupported) {
            return;
        }
        MediaPlayer player = getMediaPlayer();
        if (player != null) {
            // The wake mode is lost when a later setDataSource creates a new player, so it must be
            // applied again after each source change.
            player.setWakeMode(context, mode);
        }
    }

    @Override
    public void start() throws IllegalStateException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1598] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12787).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "start");
        MediaPlayer player = getMediaPlayer();
        // Unlike pause and stop, start does not check prepared. Calling it before onPrepared
        // passes the call to MediaPlayer in whatever state it is in.
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1598] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12790).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "stop");
        // Stop follows the same rule as pause: before onPrepared it is logged and skipped, so an
        // unprepared player is never sent stop.
        if (!prepared) {
            KwLogManager.infoPlain(TAG, "no prepared  not stop");
            return;
        }
        MediaPlayer player = getMediaPlayer();
        if (player != null) {
            player.stop();
        }
    }
}
