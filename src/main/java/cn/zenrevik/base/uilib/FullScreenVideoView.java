/*
 * Wraps VideoView so the picture always takes the full size its parent offers, and gives callers
 * simple calls to load one url, start, pause and stop it. Looping is kept in a field and handed to
 * the media player each time it is prepared, so setLooping must come before the video is prepared
 * to affect it.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A video view that fills the whole space its parent gives it (the picture is stretched rather
 * than letterboxed), and plays one url, looping when asked.
 */
public class FullScreenVideoView extends VideoView {
    private boolean looping;

    public FullScreenVideoView(Context context) {
        this(context, null);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Looping is read when the player is prepared, not when setLooping is called; a later
        // setOnPreparedListener call replaces this listener, and looping is then no longer
        // applied.
        setOnPreparedListener(mp -> mp.setLooping(looping));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec's size for EXACTLY and AT_MOST and ignores the video's
        // aspect ratio, e.g. AT_MOST 1920 by 720 gives 1920 by 720; under UNSPECIFIED it returns
        // 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setInfoListener(MediaPlayer.OnInfoListener listener) {
        setOnInfoListener(listener);
    }

    public void setErrorListener(MediaPlayer.OnErrorListener listener) {
        setOnErrorListener(listener);
    }

    /**
     * A path of a local file or a stream url; an empty one is ignored.
     */
    public void setVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        setVideoURI(Uri.parse(url));
    }

    public void startVideo() {
        start();
    }

    public void pauseVideo() {
        // Pausing is skipped when nothing plays, so this can be called in any state.
        if (isPlaying()) {
            pause();
        }
    }

    public void stopVideo() {
        // Releases the media player; to play again, load the url again with setVideoUrl before
        // startVideo.
        stopPlayback();
    }
}
