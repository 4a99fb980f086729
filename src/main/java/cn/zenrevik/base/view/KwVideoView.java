/*
 * A VideoView that resolves its own play URL from a Video and records playback progress in a State
 * value. The constructors register internal MediaPlayer listeners on VideoView, while the public
 * listener setters only store the caller's listeners. The internal listeners update the state
 * first and then forward to the caller's listeners. start() branches on the state: from Init, Fail
 * or Stop it resolves a URL through urlPrepare(), which passes it to prepare() to load and start
 * playback. setVideo must come before start(), or the state becomes Fail. Most methods first test
 * a SwordSwitches bit and may let SwordProxy handle the call.
 */
package cn.zenrevik.base.view;

import request.HttpRequestBuilder;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.VideoView;

import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.util.UrlUtils;
import cn.zenrevik.unkeep.base.http.HttpSupport;
import cn.zenrevik.unkeep.base.http.ProtocolRequest;
import cn.zenrevik.unkeep.base.http.ResultCallback;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

/**
 * VideoView that resolves the play URL from a {@link Video} itself and keeps track of its playback state.
 */
public class KwVideoView extends VideoView {
    private static final String TAG = KwVideoView.class.getSimpleName();

    /**
     * Transitions in this class: prepare() sets UrlPrepare, onPrepared sets Playing, pause() sets
     * Paused, completion and stop() set Stop, and an error or a null video sets Fail.
     */
    public enum State {
        Init,
        UrlPrepare,
        Prepare,
        Playing,
        Paused,
        Stop,
        Fail
    }

    /**
     * Created on the thread that builds the view. urlPrepare hands it to the protocol request.
     */
    private Handler handler = new Handler();
    private Video video;
    private State state = State.Init;

    /**
     * Caller listeners stored by the overridden setters. Each may be null, and every internal
     * listener checks for null before forwarding.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;

    /**
     * The internal listener starts the player itself as soon as it is prepared, so a caller's
     * onPrepared does not need to call start.
     */
    private MediaPlayer.OnPreparedListener _preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            byte[] switches1 = SwordSwitches.switches1;
            // If this switch bit is set and the proxy reports support, the callback returns early
            // and leaves both state and player untouched. The other methods use the same guard
            // with their own bit and number.
            if (switches1 != null && (switches1[1222] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(mp, this, 9781).isSupported) {
                return;
            }
            KwLegacyLog.traceLegacy(TAG, "onPrepared");
            state = State.Playing;
            mp.start();
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
        }
    };


    private MediaPlayer.OnCompletionListener _completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1222] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(mp, this, 9782).isSupported) {
                return;
            }
            KwLegacyLog.traceLegacy(TAG, "onCompletion");
            state = State.Stop;
            if (onCompletionListener != null)
                onCompletionListener.onCompletion(mp);
        }
    };

    /**
     * Sets Fail and returns whatever the caller's listener returns. Without a caller listener it
     * returns false, which leaves the error to VideoView's default handling.
     */
    private MediaPlayer.OnErrorListener _errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1223] >> 0 & 1) > 0) {
                // A supported proxy result replaces the normal return value and skips the state
                // change.
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{mp, what, extra}, this, 9785);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            KwLegacyLog.traceLegacy(TAG, "onError (" + what + "," + extra + ")");
            state = State.Fail;
            if (onErrorListener != null)
                return onErrorListener.onError(mp, what, extra);
            return false;
        }
    };

    /**
     * Forwards info events unchanged and does not touch the state.
     */
    private MediaPlayer.OnInfoListener _infoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1223] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{mp, what, extra}, this, 9790);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            KwLegacyLog.traceLegacy(TAG, "onInfo (" + what + "," + extra + ")");
            if (onInfoListener != null) {
                return onInfoListener.onInfo(mp, what, extra);
            }
            return false;
        }
    };

    public KwVideoView(Context context) {
        super(context);
        initListener();
    }

    public KwVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public KwVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListener();
    }

    /**
     * Registers through super because this class's own setters only store listeners. Each
     * constructor calls it so the state tracking is always connected.
     */
    private void initListener() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1226] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9814).isSupported) {
            return;
        }
        super.setOnCompletionListener(_completionListener);
        super.setOnErrorListener(_errorListener);
        super.setOnPreparedListener(_preparedListener);
        // VideoView.setOnInfoListener exists only from API 17, so on older devices no info events
        // are delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            super.setOnInfoListener(_infoListener);
        }
    }

    /**
     * Loads a new source and starts it. super is used to avoid the warning-logging overrides
     * below.
     */
    private void prepare(String url) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1230] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(url, this, 9842).isSupported) {
            return;
        }
        // Releases any previous player before the new source is set, so a restart from Stop or
        // Fail begins fresh.
        stopPlayback();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            super.setVideoPath(url);
        } else {
            super.setVideoURI(Uri.parse(url));
        }
        state = State.UrlPrepare;
        // VideoView defers this start until preparation finishes. The internal prepared listener
        // then moves the state to Playing.
        super.start();
    }

    /**
     * Chooses how the play URL is obtained. A null video fails at once without any request.
     */
    private void urlPrepare() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1229] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9838).isSupported) {
            return;
        }
        if (video != null) {
            // For source "7", the video id itself is requested as a URL, and the play URL arrives
            // asynchronously in the callback.
            if ("7".equals(video.getSource())) {
                HttpRequestBuilder builder = new HttpRequestBuilder();
                builder.setUrl(video.getVideoId());
                ProtocolRequest<String> requetst = new ProtocolRequest<String>(builder);
                requetst.setHandler(handler);
                requetst.setCallback(new ResultCallback<String>() {

                    @Override
                    public void onResult(int state, String msg, String data, String requestId) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[1223] >> 4 & 1) > 0
                                && SwordProxy.proxyMoreArgs(new Object[]{state, msg, data, requestId}, this, 9789).isSupported) {
                            return;
                        }
                        if (!TextUtils.isEmpty(requestId)) {
                            prepare(requestId);
                        }

                    }
                });
                requetst.setStatBean(builder.build());
                requetst.execute();
            } else {
                // For other sources, the current cookies are combined with the video's URL, and
                // playback is prepared synchronously.
                String cookies = HttpSupport.getCookies();
                String url = UrlUtils.buildUrl(video.getUrl(), cookies);
                prepare(url);
            }
        } else {
            state = State.Fail;
        }
    }

    public State getState() {
        return state;
    }

    @Override
    public boolean isPlaying() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1228] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9830);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return super.isPlaying();
    }

    /**
     * Marks Paused even if the player was not playing, so a later start() resumes instead of
     * reloading.
     */
    @Override
    public void pause() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1229] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9833).isSupported) {
            return;
        }
        super.pause();
        state = State.Paused;
    }

    /**
     * Leaves the state unchanged.
     */
    @Override
    public void resume() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1229] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9836).isSupported) {
            return;
        }
        super.resume();
    }

    /**
     * Not passed to super, so the internal listener stays registered and can forward to l.
     */
    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        this.onCompletionListener = l;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        this.onErrorListener = l;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        this.onInfoListener = l;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        this.onPreparedListener = l;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    /**
     * The path still reaches VideoView, but the state is not changed. A following start() from
     * Init, Fail or Stop therefore replaces the path through urlPrepare.
     */
    @Override
    @Deprecated
    public void setVideoPath(String path) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1227] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(path, this, 9822).isSupported) {
            return;
        }
        super.setVideoPath(path);
        Log.w(TAG, "setVideoPath 设置无效");
    }

    @Override
    @Deprecated
    public void setVideoURI(Uri uri) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1227] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(uri, this, 9824).isSupported) {
            return;
        }
        super.setVideoURI(uri);
        Log.w(TAG, "setVideoURI 设置无效");
    }

    @Override
    @Deprecated
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1228] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{uri, headers}, this, 9826).isSupported) {
            return;
        }
        super.setVideoURI(uri, headers);
        Log.w(TAG, "setVideoURI 设置无效");
    }

    /**
     * Example: after completion the state is Stop, so start() resolves the URL again and plays
     * from the beginning. From Paused it resumes and sets Playing. In Playing it does nothing.
     */
    @Override
    public void start() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1228] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9828).isSupported) {
            return;
        }
        Log.i(TAG, "start");
        State state = getState();
        switch (state) {
            case Init:
            case Fail:
            case Stop:
                urlPrepare();
                break;
            // The URL is already set, so this just repeats VideoView's deferred start.
            case UrlPrepare:
                super.start();
                break;
            case Paused:
                super.start();
                this.state = State.Playing;
                break;
            default:
                break;
        }
    }

    /**
     * Pauses rather than releasing the player. Setting Stop makes the next start() reload through
     * urlPrepare, and prepare() then calls stopPlayback.
     */
    public void stop() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1229] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9835).isSupported) {
            return;
        }
        super.pause();
        state = State.Stop;
    }
}
