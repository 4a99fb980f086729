/*
 * Plays a Video into a TextureView placed inside this FrameLayout, building a new KwMediaPlayer on
 * each load. The texture callback drives startup: once the texture is available it wraps it in a
 * Surface, marks the surface created and calls load, which replaces any old player, attaches the
 * listeners, binds surface and video and prepares asynchronously; onPrepared then sizes the
 * texture and starts playback. currentpos keeps the paused position, or -1 when there is nothing
 * to resume, and start uses it to choose between resuming and reloading. Most methods first check
 * a SwordSwitches bit and let SwordProxy skip or replace their body.
 */
package cn.zenrevik.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.service.kwplayer.KwMediaPlayer;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

public class KwTextureVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private String TAG;
    /**
     * View bounds from setStyle, read only by changeVideoSize; while either is 0 the texture keeps
     * its match-parent layout.
     */
    private int Height;
    private int Width;
    private Handler handler;
    private boolean isVertical;
    /**
     * Set when onSurfaceTextureAvailable runs; start does nothing until then.
     */
    private boolean issurfaceCreated;
    /**
     * Position saved by pause; -1 means nothing to resume, and load, stop, completion and errors
     * all set it back to -1.
     */
    private long currentpos = -1;
    private KwMediaPlayer mMediaPlayer = null;
    private Context mContext = null;
    /**
     * Wraps the current SurfaceTexture; null before it is available and after
     * onSurfaceTextureDestroyed releases it.
     */
    private Surface surface = null;
    private String mPath = null;
    private Map<String, String> mHeader = null;
    private TextureView mSurfaceView = null;
    private Video video = null;
    private VideoListener mvideoListener = null;
    /**
     * Last percent reported by the player's buffering callback.
     */
    private int mCurrentBufferPercentage = 0;
    /**
     * When true, changeVideoSize applies the video's own pixel size instead of fitting it into the
     * view bounds.
     */
    private boolean useVideoSize = false;

    /**
     * Receives the player's events forwarded by setListener, plus onSurfaceCreated from the
     * texture callback; each call happens only while a listener is set.
     */
    public interface VideoListener {
        void onBufferingUpdate(int i);

        void onCompletion();

        void onError(MediaPlayer mediaPlayer, int i, int i2);

        void onInfo(MediaPlayer mediaPlayer, int i, int i2);

        void onPrepared();

        void onSurfaceCreated();
    }

    public KwTextureVideoView(@NonNull Context context) {
        this(context, null);
    }

    public KwTextureVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the texture at construction, so it is in place before the view is attached and its
     * surface can become available.
     */
    public KwTextureVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.TAG = "KwTextureVideoView";
        this.handler = new Handler();
        init(context);
    }

    private void init(Context context) {
        // When this bit is set and SwordProxy reports the call supported, the body is skipped; the
        // same guard pattern recurs in most methods below.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1218] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(context, this, 9745).isSupported) {
            return;
        }
        this.mContext = context;
        // Black background, shown around a letterboxed texture.
        setBackgroundColor(Color.BLACK);
        createSurfaceView();
        AudioManager audioManager = (AudioManager) this.mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private void createSurfaceView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1218] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9748).isSupported) {
            return;
        }
        this.mSurfaceView = new TextureView(this.mContext);
        this.mSurfaceView.setSurfaceTextureListener(this);
        // Match-parent in both directions and centered (gravity 17); changeVideoSize later swaps
        // in exact sizes with the same gravity.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1, 17);
        // Index 0 keeps the texture below any child added later.
        addView(this.mSurfaceView, 0, params);
    }

    /**
     * Fits the texture inside the setStyle bounds while keeping the video's aspect ratio, or with
     * useVideoSize applies the video size as is; called only from onPrepared, once the player
     * knows the dimensions.
     */
    private void changeVideoSize(int videoWidth, int videoHeight) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1220] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{videoWidth, videoHeight}, this, 9763).isSupported) {
            return;
        }
        // Without bounds from setStyle there is nothing to fit into, so the match-parent layout
        // stays.
        if (this.Width == 0 || this.Height == 0) {
            return;
        }
        int width = videoWidth;
        int height = videoHeight;
        Log.e(this.TAG, "changeVideoSize useVideoSize:" + this.useVideoSize + "isVertical:" + this.isVertical + "Width:" + this.Width + "Height" + this.Height);
        if (!this.useVideoSize) {
            // A video size of 0 (not yet known) leaves the layout alone, since the ratio would be
            // zero, infinite or NaN.
            if (width == 0 || height == 0) {
                return;
            }
            float videoProportion = (float) width / height;
            // In vertical mode the stored bounds are swapped, so Height serves as the available
            // width and Width as the available height.
            if (this.isVertical) {
                int vw = this.Height;
                int vh = this.Width;
                float viewProportion = (float) vw / vh;
                // A video at least as wide in ratio as the view fills the width and gets bars
                // above and below; a narrower one fills the height and gets bars at the sides.
                if (videoProportion >= viewProportion) {
                    width = vw;
                    height = (int) (vw / videoProportion);
                } else {
                    width = (int) (vh * videoProportion);
                    height = vh;
                }
            } else {
                int vw2 = this.Width;
                int vh2 = this.Height;
                float viewProportion2 = (float) vw2 / vh2;
                // Example: Width 1080 and Height 600 give a view ratio of 1.8; a 1920x1080 video
                // has 1.78, which is smaller, so height stays 600 and width becomes (int)(600 *
                // 1.78) = 1066.
                if (videoProportion >= viewProportion2) {
                    width = vw2;
                    height = (int) (vw2 / videoProportion);
                } else {
                    width = (int) (vh2 * videoProportion);
                    height = vh2;
                }
            }
        }
        // With useVideoSize true, the player's reported width and height are applied unchanged.
        this.mSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(width, height, 17));
    }

    /**
     * Each load gets a fresh KwMediaPlayer unless the proxy supplies one.
     */
    private KwMediaPlayer createPlayer() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1218] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9752);
            if (result.isSupported) {
                return (KwMediaPlayer) result.result;
            }
        }
        return new KwMediaPlayer();
    }

    /**
     * Resets before releasing, then nulls the field so pause, stop, seekTo and the getters see no
     * player; mContext is cleared too, and the shown code reads it only during construction.
     */
    public void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1231] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9850).isSupported) {
            return;
        }
        KwMediaPlayer kwMediaPlayer = this.mMediaPlayer;
        if (kwMediaPlayer != null) {
            kwMediaPlayer.reset();
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
        }
        this.mContext = null;
    }

    /**
     * Delegates with null headers.
     */
    public void setPath(String path) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1221] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(path, this, 9769).isSupported) {
            return;
        }
        setPath(path, null);
    }

    public void setPath(String path, Map<String, String> headers) {
        this.mPath = path;
        this.mHeader = headers;
    }

    /**
     * Kept for the next load; a player that is already prepared keeps the Video it was given.
     */
    public void setVideo(Video video) {
        this.video = video;
    }

    public void setVideoListener(VideoListener mvideoListener) {
        this.mvideoListener = mvideoListener;
    }

    /**
     * Starts the current player if there is one; reached from onPrepared and, when resuming, from
     * continuePlay.
     */
    private void videoStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1219] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9759).isSupported) {
            return;
        }
        Log.e(this.TAG, "VideoStart");
        KwMediaPlayer kwMediaPlayer = this.mMediaPlayer;
        if (kwMediaPlayer != null) {
            kwMediaPlayer.start();
        }
    }

    /**
     * Attaches every callback to the new player; each handler reads mvideoListener when the event
     * fires, so a listener set after load still receives events.
     */
    private void setListener(final MediaPlayer player) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1219] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(player, this, 9755).isSupported) {
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override // android.media.MediaPlayer.OnPreparedListener
            public void onPrepared(MediaPlayer mp) {
                byte[] switches12 = SwordSwitches.switches1;
                if (switches12 != null && (switches12[1213] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(mp, this, 9708).isSupported) {
                    return;
                }
                Log.e(KwTextureVideoView.this.TAG, "onPrepared");
                // The video's dimensions are known only after preparation, so sizing happens here,
                // before the listener is told and playback starts.
                KwTextureVideoView.this.changeVideoSize(player.getVideoWidth(), player.getVideoHeight());
                if (KwTextureVideoView.this.mvideoListener != null) {
                    KwTextureVideoView.this.mvideoListener.onPrepared();
                }
                // Playback starts as soon as preparation finishes; nothing here waits for a
                // separate start call.
                KwTextureVideoView.this.videoStart();
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override // android.media.MediaPlayer.OnBufferingUpdateListener
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                byte[] switches12 = SwordSwitches.switches1;
                if (switches12 != null && (switches12[1213] >> 6 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{mp, percent}, this, 9711).isSupported) {
                    return;
                }
                // Stored even with no listener, so getBufferPercentage can report it.
                KwTextureVideoView.this.mCurrentBufferPercentage = percent;
                if (KwTextureVideoView.this.mvideoListener != null) {
                    KwTextureVideoView.this.mvideoListener.onBufferingUpdate(percent);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override // android.media.MediaPlayer.OnCompletionListener
            public void onCompletion(MediaPlayer mp) {
                byte[] switches12 = SwordSwitches.switches1;
                if (switches12 != null && (switches12[1214] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(mp, this, 9714).isSupported) {
                    return;
                }
                // Clearing the position makes the next start reload from the beginning instead of
                // resuming.
                KwTextureVideoView.this.currentpos = -1L;
                if (KwTextureVideoView.this.mvideoListener != null) {
                    KwTextureVideoView.this.mvideoListener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override // android.media.MediaPlayer.OnErrorListener
            public boolean onError(MediaPlayer mp, int what, int extra) {
                byte[] switches12 = SwordSwitches.switches1;
                if (switches12 != null && (switches12[1214] >> 5 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{mp, what, extra}, this, 9718);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                Log.e(KwTextureVideoView.this.TAG, "onError");
                KwTextureVideoView.this.currentpos = -1L;
                if (KwTextureVideoView.this.mvideoListener != null) {
                    KwTextureVideoView.this.mvideoListener.onError(mp, what, extra);
                }
                // Returning true marks the error handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override // android.media.MediaPlayer.OnInfoListener
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                byte[] switches12 = SwordSwitches.switches1;
                if (switches12 != null && (switches12[1214] >> 2 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{mp, what, extra}, this, 9715);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                if (KwTextureVideoView.this.mvideoListener != null) {
                    KwTextureVideoView.this.mvideoListener.onInfo(mp, what, extra);
                }
                return true;
            }
        });
    }

    /**
     * Does nothing before the surface exists. With a player and a saved position it resumes that
     * player; otherwise it builds and prepares a new one.
     */
    public void start() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1221] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9774).isSupported) {
            return;
        }
        Log.e(this.TAG, "issurfaceCreated:" + this.issurfaceCreated);
        if (!this.issurfaceCreated) {
            return;
        }
        // Example: pause at position 42000 stores currentpos 42000, so start calls continuePlay;
        // after stop or completion currentpos is -1, so start calls load.
        if (this.mMediaPlayer != null && this.currentpos != -1) {
            continuePlay();
        } else {
            load();
        }
    }

    /**
     * Replaces any previous player with a new one prepared on the current surface; called by
     * onSurfaceTextureAvailable and by start.
     */
    public void load() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1221] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9771).isSupported) {
            return;
        }
        Log.e(this.TAG, "load");
        // A new player starts from the beginning, so any saved pause position is dropped.
        this.currentpos = -1L;
        KwMediaPlayer kwMediaPlayer = this.mMediaPlayer;
        if (kwMediaPlayer != null) {
            // The old player is stopped and released before the field is overwritten, so at most
            // one player holds the surface.
            kwMediaPlayer.stop();
            this.mMediaPlayer.release();
        }
        this.mMediaPlayer = createPlayer();
        setListener(this.mMediaPlayer);
        // Expects the Surface from onSurfaceTextureAvailable; start checks issurfaceCreated before
        // calling here.
        this.mMediaPlayer.setSurface(this.surface);
        this.mMediaPlayer.setVideo(this.video);
        // Returns before preparation completes; onPrepared finishes the sizing and starts
        // playback.
        this.mMediaPlayer.prepareAsync();
    }

    /**
     * Resumes the existing player without preparing again; currentpos keeps its saved value.
     */
    private void continuePlay() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1222] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9779).isSupported) {
            return;
        }
        videoStart();
    }

    public void pause() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1232] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9857).isSupported) {
            return;
        }
        KwMediaPlayer kwMediaPlayer = this.mMediaPlayer;
        if (kwMediaPlayer != null) {
            // The saved position is what start later uses to tell a paused player from a stopped
            // one.
            this.currentpos = kwMediaPlayer.getCurrentPosition();
            this.mMediaPlayer.pause();
        }
    }

    /**
     * Clears the saved position and stops the player without releasing it; the next start goes
     * through load, which releases and replaces it.
     */
    public void stop() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1234] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9879).isSupported) {
            return;
        }
        this.currentpos = -1L;
        KwMediaPlayer kwMediaPlayer = this.mMediaPlayer;
        if (kwMediaPlayer != null) {
            kwMediaPlayer.stop();
        }
    }

    /**
     * A ready texture triggers load straight away, whether or not start was called.
     */
    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1251] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{surface, width, height}, this, 10011).isSupported) {
            return;
        }
        Log.e("KwVideoPlayer", "onSurfaceTextureAvailable");
        this.surface = new Surface(surface);
        VideoListener videoListener = this.mvideoListener;
        if (videoListener != null) {
            videoListener.onSurfaceCreated();
        }
        // The listener hears onSurfaceCreated before this flag is set, so a start call made from
        // inside it returns early; load runs right after in any case.
        this.issurfaceCreated = true;
        load();
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1258] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{surface, width, height}, this, 10069).isSupported) {
            return;
        }
        Log.e("KwVideoPlayer", "onSurfaceTextureSizeChanged");
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1276] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(surface, this, 10210);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        Log.e("KwVideoPlayer", "onSurfaceTextureDestroyed");
        // Returning true lets the TextureView release the SurfaceTexture; the Surface wrapping it
        // is released here.
        stop();
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    /**
     * Called for each new frame; nothing to do here.
     */
    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * False when there is no player.
     */
    public boolean isPlaying() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1241] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9931);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        KwMediaPlayer kwMediaPlayer = this.mMediaPlayer;
        if (kwMediaPlayer != null) {
            return kwMediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Only stores the values; they take effect at the next onPrepared, not on the current layout.
     */
    public void setStyle(boolean useVideoSize, boolean isVertical, int Width, int Height) {
        this.useVideoSize = useVideoSize;
        this.isVertical = isVertical;
        this.Width = Width;
        this.Height = Height;
    }

    /**
     * Ignored without a player; currentpos is not touched, since it only serves start as the
     * resume flag.
     */
    public void seekTo(int pos) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1239] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(pos, this, 9919).isSupported) {
            return;
        }
        KwMediaPlayer kwMediaPlayer = this.mMediaPlayer;
        if (kwMediaPlayer != null) {
            kwMediaPlayer.seekTo(pos);
        }
    }

    /**
     * Reports the last buffering percent only while a player exists, otherwise 0.
     */
    public int getBufferPercentage() {
        if (this.mMediaPlayer != null) {
            return this.mCurrentBufferPercentage;
        }
        return 0;
    }

    /**
     * 0 when there is no player.
     */
    public long getDuration() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1237] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9900);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        KwMediaPlayer kwMediaPlayer = this.mMediaPlayer;
        if (kwMediaPlayer != null) {
            return kwMediaPlayer.getDuration();
        }
        return 0L;
    }

    /**
     * 0 when there is no player; pause stores this same value in currentpos.
     */
    public long getCurrentPosition() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1238] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9908);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        KwMediaPlayer kwMediaPlayer = this.mMediaPlayer;
        if (kwMediaPlayer != null) {
            return kwMediaPlayer.getCurrentPosition();
        }
        return 0L;
    }

    /**
     * Resets the existing player without releasing it or clearing the field, and leaves currentpos
     * unchanged.
     */
    public void reset() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1236] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9894).isSupported) {
            return;
        }
        KwMediaPlayer kwMediaPlayer = this.mMediaPlayer;
        if (kwMediaPlayer != null) {
            kwMediaPlayer.reset();
        }
    }
}
