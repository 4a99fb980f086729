/*
 * Plays a Video through an IMediaPlayer that draws onto a child TextureView, fitting that texture
 * to the view, and records timing statistics that go out as one log record per play. playVideo and
 * changeQuality release the old player and, once a surface exists, call urlPrepare; if the surface
 * is not yet available, onSurfaceTextureAvailable calls urlPrepare later. urlPrepare picks the
 * address: a downloaded local file, a ProtocolRequest for sources "7" and VIDEO_TYPE_BY_VID, or
 * the cover URL combined with the HttpSupport cookies. prepare and load then build a player,
 * attach listeners and prepare it asynchronously, and onPrepared resizes the texture and starts
 * playback. The timing fields are shared by all listeners: clear() zeroes them, and sendLog
 * reports them at most once per load, guarded by haveSenLog.
 */
package cn.zenrevik.base.view;

import request.HttpRequestBuilder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpUtil;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.LogGuard;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.SafeMath;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.UrlUtils;
import cn.zenrevik.mod.download.video.VideoDownloadMgrHolder;
import cn.zenrevik.mod.download.video.VideoDownloadMgrImp;
import cn.zenrevik.mod.download.video.VideoTaskUtils;
import cn.zenrevik.unkeep.base.http.HttpSupport;
import cn.zenrevik.unkeep.base.http.ProtocolRequest;
import cn.zenrevik.unkeep.base.http.ResultCallback;
import cn.zenrevik.unkeep.mod.playcontrol.MVAntistealing;

import java.io.IOException;
import java.util.Map;

import org.fenlato.IMediaPlayer;

public class KwVideoPlayer extends FrameLayout
        implements TextureView.SurfaceTextureListener, IKwVideoPlayer {

    private static final String TAG = "KwVideoPlayer";
    private Context mContext;
    private TextureView mSurfaceView;
    private Surface surface;
    /**
     * Null whenever no player is loaded; release() resets it, and the getters return 0 or false in
     * that state.
     */
    private IMediaPlayer mMediaPlayer = null;
    private String mPath;
    private Map<String, String> mHeader;
    /**
     * Set when the texture's surface becomes available and cleared when it is destroyed; the
     * private playVideo and onPrepared do nothing while it is false.
     */
    private boolean issurfaceCreated;
    private Video video;

    /**
     * Set from setStyle's isBehind; when true, changeVideoSize uses the raw video pixel size
     * instead of fitting the video into the view.
     */
    private boolean useVideoSize;
    private boolean isVertical;


    /**
     * Sent as the quality of the address request; playVideo initialises it from
     * video.getThumbnail(), and changeQuality sets it from the chosen format.
     */
    private String currentQuality;
    /**
     * Together with changePos, this is read once in videoStart, which seeks back to the old
     * position after a quality switch reloads the video.
     */
    private boolean isChangeQuality;
    private long changePos;

    /**
     * Read on every createPlayer call, so a change takes effect at the next load.
     */
    private boolean mEnableMediaCodec;
    private String httpUrl;

    public KwVideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public KwVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KwVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        KwLogManager.infoPlain(TAG, "init");
        mContext = context;
        // The black background fills the space around the texture when changeVideoSize makes it
        // smaller than the view.
        setBackgroundColor(Color.BLACK);
        createSurfaceView();
    }


    private void createSurfaceView() {
        KwLogManager.infoPlain(TAG, "createSurfaceView");
        mSurfaceView = new TextureView(mContext);
        mSurfaceView.setSurfaceTextureListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        // Index 0 places the texture beneath any other children of this layout.
        this.addView(mSurfaceView, 0, params);
    }

    /**
     * Fits the video's aspect ratio into the view's long and short sides; the view's own
     * orientation is ignored, and isVertical decides which side counts as width. Example, not
     * vertical, view 1080x1920, video 640x480: ratio 1.333 < 1920/1080 = 1.778, so the texture is
     * 1440x1080. Vertical, video 1280x720: ratio 1.778 >= 1080/1920, so the texture is 1080x607.
     */
    private void changeVideoSize(int videoWidth, int videoHeight) {

        int width = this.getWidth();
        int height = this.getHeight();
        int mWidth = Math.max(width, height);
        int mHeight = Math.min(width, height);

        // Returns before the view has been laid out, leaving the texture at MATCH_PARENT.
        if (mWidth == 0 || mHeight == 0)
            return;

        KwLogManager.infoPlain(TAG, "changeVideoSize videoWidth :" + videoWidth + ", videoHeight : " + videoHeight);
        KwLogManager.infoPlain(TAG,
                "changeVideoSize useVideoSize: " + useVideoSize + ", isVertical: " + isVertical + ", width : " + mWidth
                        + ", height : " + mHeight);


        if (!useVideoSize) {
            float vWidth = videoWidth;
            float vHeight = videoHeight;
            float videoRatio = vWidth / vHeight;
            if (isVertical) {
                float pWidth = mHeight;
                float pHeight = mWidth;
                if (videoRatio >= pWidth / pHeight) {
                    mHeight = (int) (pWidth / videoRatio);
                    mWidth = (int) pWidth;
                } else {
                    mWidth = (int) (videoRatio * pHeight);
                    mHeight = (int) pHeight;
                }

            } else {
                //   视频宽 高比   将要裁剪的视频尺寸 宽高
                float pWidth = mWidth;
                float pHeight = mHeight;
                if (videoRatio >= pWidth / pHeight) {
                    mHeight = (int) SafeMath.divideFloat(pWidth, videoRatio);
                    mWidth = (int) pWidth;
                } else {
                    mWidth = (int) (videoRatio * pHeight);
                    mHeight = (int) pHeight;
                }
            }
        } else {
            mWidth = videoWidth;
            mHeight = videoHeight;
        }

        KwLogManager.infoPlain(TAG, "changeVideoSize videoWidth :" + mWidth + ", videoHeight : " + mHeight);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(mWidth, mHeight, Gravity.CENTER);
        // Gravity.CENTER centres the fitted texture, which leaves equal black bars on either side.
        mSurfaceView.setLayoutParams(layoutParams);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        KwLogManager.infoPlain(TAG, "onSurfaceTextureAvailable");
        // Releasing first unbinds any player that still draws to the previous Surface, and it also
        // flushes that play's pending log.
        release();
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(surfaceTexture);
        if (mvideoListener != null) {
            mvideoListener.onSurfaceCreated();
        }
        // The flag is set before loading starts, so that onPrepared for the load started below is
        // not ignored; when no video is set, urlPrepare only resets the statistics.
        issurfaceCreated = true;
        urlPrepare();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        KwLogManager.infoPlain(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        KwLogManager.infoPlain(TAG, "onSurfaceTextureDestroyed");
        // While the flag is false, playVideo waits for the next onSurfaceTextureAvailable, and any
        // preparation still pending is not started.
        issurfaceCreated = false;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }


    private IMediaPlayer createPlayer() {
        KwLogManager.infoPlain(TAG, "createPlayer");
        return VideoPlayerFactory.createPlayer(mEnableMediaCodec);
    }

    /**
     * Each callback forwards to mvideoListener when one is set and updates the shared timing
     * fields; the callbacks capture tempMediaPlayer, not the mMediaPlayer field.
     */
    private void setListener(IMediaPlayer tempMediaPlayer) {
        tempMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                KwLogManager.infoPlain(TAG, "onPrepared" + issurfaceCreated);
                // A preparation that finishes after the surface has been destroyed neither resizes
                // nor starts playback.
                if (!issurfaceCreated) {
                    return;
                }
                // Opens a real-play interval, which pause, completion or release later add into
                // playRealTime.
                mRealPlayStartTime = System.currentTimeMillis();
                mRealPlayedTime = 0;

                // startFirstPreparedTime is stamped in load, so firstPreparedTime measures the
                // time from prepareAsync to this callback.
                if(startFirstPreparedTime>0){
                    //加载耗时
                    firstPreparedTime = System.currentTimeMillis()-startFirstPreparedTime;
                }

                changeVideoSize(tempMediaPlayer.getVideoWidth(), tempMediaPlayer.getVideoHeight());
                if (mvideoListener != null) {
                    mvideoListener.onPrepared();
                }
                videoStart();
            }
        });

        tempMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                mCurrentBufferPercentage = percent;
                // Above 98 percent counts as fully buffered; every later update that stays above
                // 98 recomputes fullBufferTime from the load stamp.
                if(mCurrentBufferPercentage>98 && startFullBufferTime>0){
                //缓冲完整时间
                    fullBufferTime = System.currentTimeMillis()-startFullBufferTime;
                }
                if (mvideoListener != null) {
                    mvideoListener.onBufferingUpdate(percent);
                }
            }
        });

        tempMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (mvideoListener != null) {
                    mvideoListener.onCompletion();
                }
                // Completion closes the open interval before the log is sent, so RPT and PT
                // include the final stretch of playback.
                if (mRealPlayStartTime > 0) {
                    mRealPlayedTime = System.currentTimeMillis() - mRealPlayStartTime;
                    playRealTime += mRealPlayedTime;
                }
                KwLogManager.infoPlain(TAG, "播放完成 sendPlayLog");
                sendLog();
                mRealPlayedTime = 0;

            }
        });

        tempMediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                Log.e(TAG, "IMediaPlayer: onSeekComplete");
                if (mvideoListener != null) {
                    mvideoListener.onSeekComplete();
                }
                // Buffering that occurs after the seek has finished is counted again.
                misUserSeek = false;
            }
        });

        tempMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                KwLogManager.infoPlain(TAG, "onError");
                if (mvideoListener != null) {
                    mvideoListener.onError(mp, what, extra);
                }
                // what becomes SUBCODE in the record, and a non-zero code turns ERROR_CODE into
                // -1.
                errorCode = what;
                errorDesc = "播放器加载失败";
                sendLog();
                return true;
            }
        });

        tempMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                if (mvideoListener != null) {
                    mvideoListener.onInfo(iMediaPlayer, what, extra);
                }
                KwLogManager.infoPlain(TAG, "IMediaPlayer:" + what + "--" + (what == 3));
                // 3: 开始渲染, 701: 缓冲开始, 702: 缓冲结束
                if (what == 3) {
                    if (mvideoListener != null) {
                        mvideoListener.onStartPlaying();
                    }
                    // 记录装载总耗时之一 -- 缓冲总时长
                    mStartBuffTotalTime = System.currentTimeMillis() - mStartRequestUrlTime;
                } else if (what == 701) {
                    if (mvideoListener != null) {
                        mvideoListener.onBufferStart();
                    }
                    // Buffering caused by seekTo is neither counted nor timed.
                    if (misUserSeek) {
                        KwLogManager.infoPlain(TAG, "第" + mBufferCount + "次缓冲是用户手动拖动引发，不开始记录");
                    } else {
                        mBufferCount++;
                        mBufferStartTime = System.currentTimeMillis();
                        KwLogManager.infoPlain(TAG, "第" + mBufferCount + "次缓冲开始于：" + mBufferStartTime);
                    }
                } else if (what == 702) {
                    if (mvideoListener != null) {
                        mvideoListener.onBufferEnd();
                    }
                    if (misUserSeek) {
                        KwLogManager.infoPlain(TAG, "第" + mBufferCount + "次缓冲是用户手动拖动引发，不记录到日志中");
                    } else if (mBufferStartTime > 0) {
                        long cacheTime = System.currentTimeMillis() - mBufferStartTime;
                        mBufferTotalTime += cacheTime;
                        mBufferStartTime = 0;
                        KwLogManager
                                .infoPlain(TAG, mBufferCount + "次缓冲时间：" + cacheTime + "毫秒，总缓冲时间：" + mBufferTotalTime + "毫秒");
                    }
                }
                return true;
            }
        });

    }

    /**
     * The order is: new player, listeners, data source from mPath and mHeader, the current
     * Surface, then prepareAsync. setDataSource may throw the IOException that prepare catches,
     * and resetting haveSenLog lets this load report its own log.
     */
    private void load() throws IOException {
        KwLogManager.infoPlain(TAG, "load");
        haveSenLog = false;
        mMediaPlayer = createPlayer();
        setListener(mMediaPlayer);
        mMediaPlayer.setDataSource(mContext, Uri.parse(mPath), mHeader);
        mMediaPlayer.setSurface(surface);
        startFullBufferTime = System.currentTimeMillis();
        startFirstPreparedTime = System.currentTimeMillis();
        KwLogManager.infoPlain(TAG, "prepareAsync" + video.getTitle() + " id:" + video.getVideoId());
        mMediaPlayer.prepareAsync();
    }

    private void setPath(String path) {
        setPath(path, null);
    }

    private void setPath(String path, Map<String, String> header) {
        mPath = path;
        mHeader = header;
    }


    @Override
    public void setStyle(boolean isBehind, boolean isVertical, int width, int height) {
        // isBehind is stored as useVideoSize and isVertical for changeVideoSize, which runs at the
        // next onPrepared.
        this.useVideoSize = isBehind;
        this.isVertical = isVertical;
    }


    private VideoListener mvideoListener;

    @Override
    public void setVideoListener(VideoListener videoListener) {
        this.mvideoListener = videoListener;
    }


    /**
     * onSurfaceCreated fires before loading starts, and onStartPlaying, onBufferStart and
     * onBufferEnd fire for info codes 3, 701 and 702 respectively.
     */
    public interface VideoListener {

        void onPrepared();

        void onBufferingUpdate(int percent);

        void onCompletion();

        void onSeekComplete();

        void onError(IMediaPlayer mp, int what, int extra);

        void onInfo(IMediaPlayer iMediaPlayer, int what, int extra);

        void onSurfaceCreated();

        void onStartPlaying();

        void onBufferStart();

        void onBufferEnd();

    }


    @Override
    public void playVideo(Video video) {
        KwLogManager.infoPlain(TAG, "playVideo----------------------");
        if (video != null) {
            release();
            this.video = video;
            // The update time is sent with the address request and compared against the timestamp
            // in the response, which lets responses to an earlier call be told apart.
            video.setUpdateTime(System.currentTimeMillis());
            currentQuality = video.getThumbnail();
            playVideo(video, currentQuality);
        }
    }


    private void playVideo(Video video, String quality) {
        KwLogManager.infoPlain(TAG, "playVideo video:" + video.getTitle() + " id:" + video.getVideoId());
        // When no surface is available this only releases; onSurfaceTextureAvailable later loads
        // this.video.
        release();
        if (!issurfaceCreated) {
            return;
        }
        urlPrepare();
    }


    @Override
    public void pause() {
        KwLogManager.infoPlain(TAG, "pause");
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        // Closes the real-play interval; continuePlay opens a new one when playback resumes.
        if (mRealPlayStartTime > 0) {
            mRealPlayedTime = System.currentTimeMillis() - mRealPlayStartTime;
            mRealPlayStartTime = 0;
            playRealTime += mRealPlayedTime;
        }
    }


    /**
     * 切换清晰度并重新播放
     *
     * @param quality 切换清晰度
     * @param pos     跳转到清晰前视频播放的位置(毫秒)
     */
    @Override
    public void changeQuality(MVAntistealing.Quality quality, long pos) {
        // A pos of zero or less takes the current position, which is read before playVideo
        // releases the player, since after release it would read 0.
        if (pos > 0) {
            changePos = pos;
        } else {
            changePos = getCurrentPosition();
        }
        isChangeQuality = true;
        currentQuality = quality.getFormat();
        playVideo(video, currentQuality);
    }

    /**
     * Also runs on resume through continuePlay; the quality-switch seek happens only once, because
     * the flag is cleared before seeking.
     */
    private void videoStart() {
        KwLogManager.infoPlain(TAG, "VideoStart " + (mMediaPlayer != null));
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            if (isChangeQuality) {
                isChangeQuality = false;
                seekTo(changePos);
            }
        }
    }

    @Override
    public long getCurrentPosition() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void seekTo(long pos) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(pos);
            // Marks the buffering events caused by this seek so they are not counted;
            // onSeekComplete clears the mark. The seek after a quality switch is marked the same
            // way.
            misUserSeek = true;
        }
    }

    @Override
    public void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    @Override
    public void stop() {
        KwLogManager.infoPlain(TAG, "stop" + (mMediaPlayer != null));
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    @Override
    public void release() {
        KwLogManager.infoPlain(TAG, "release 释放资源");
        // The log is sent before the player is released, because sendLog reads getDuration and
        // getCurrentPosition from it; both would return 0 once mMediaPlayer is null.
        if (mRealPlayStartTime > 0) {
            mRealPlayedTime = System.currentTimeMillis() - mRealPlayStartTime;
            mRealPlayStartTime = 0;
            playRealTime += mRealPlayedTime;
        }
        sendLog();
        IMediaPlayer tempPlayer = mMediaPlayer;
        if (tempPlayer != null) {
            KwLogManager.infoPlain(TAG, "tempMediaPlayer 释放资源");
            tempPlayer.stop();
            tempPlayer.release();
            mMediaPlayer = null;
        }
        // Drops the pending address request, so a later sendLog reports no HTTP result for it.
        if (dataFetcher != null) {
            dataFetcher.cancel();
            dataFetcher = null;
        }
    }


    @Override
    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public int getBufferPercentage() {
        if (mMediaPlayer != null) {
            // Returns the last value from onBufferingUpdate; it is not reset between loads.
            return mCurrentBufferPercentage;
        }
        return 0;
    }

    @Override
    public void continuePlay() {
        mRealPlayStartTime = System.currentTimeMillis();
        mRealPlayedTime = 0;
        videoStart();
    }

    /**
     * Bound to the looper of the thread that constructs the view, and handed to each
     * ProtocolRequest.
     */
    private final Handler handler = new Handler();
    /**
     * Holds the latest address request; sendLog reads its result for the HTTP fields.
     */
    private ProtocolRequest<String> dataFetcher;

    private void urlPrepare() {
        KwLogManager.infoPlain(TAG, "urlPrepare");
        // Zeroing the statistics here makes each log record cover a single address lookup and
        // load.
        clear();
        haveSenLog = false;
        clickStartPlayTime = System.currentTimeMillis();
        if (video != null) {
            mStartRequestUrlTime = System.currentTimeMillis();
            VideoDownloadMgrImp videoDownloadMgrImp = (VideoDownloadMgrImp) VideoDownloadMgrHolder.getInstance();
            String taskurl = videoDownloadMgrImp.getDownloadUrl(VideoTaskUtils.taskFromVideo(video));
            // A downloaded copy takes priority over every network source.
            if (FileUtils.pathExists(taskurl)) {
                //如果有本地文件，则直接播放本地文件
                KwLogManager.infoPlain(TAG, "找到本地文件: " + video);
                // Marks the play as local, which is reported in both the CACHE and SONGTYPE
                // fields.
                onlinePlay = 1;
                prepare(taskurl);
            } else if ("7".equals(video.getSource()) || VIDEO_TYPE_BY_VID.equals(video.getSource())) {
                KwLogManager.infoPlain(TAG, "开始请求视频链接");
                HttpRequestBuilder builder = new HttpRequestBuilder();
                builder.setVideoId(video.getVideoId());
                builder.setQuality(currentQuality);
                builder.setSource(video.getSource());
                builder.setUpdateTime(video.getUpdateTime());

                dataFetcher = new ProtocolRequest<>(builder);
                dataFetcher.setHandler(handler);
                dataFetcher.setCallback(new ResultCallback<String>() {
                    @Override
                    public void onResult(int code, String message, String response, String requestUrl) {
                        if (code == 0 && !TextUtils.isEmpty(requestUrl)) {
                            KwLogManager.infoPlain(TAG, "prepare 视频链接 请求成功");
                            long lastPlayTime = video.getUpdateTime();
                            // The response may look like "u,42": the URL becomes "u" and
                            // lastPlayTime becomes 42. Without a comma, lastPlayTime keeps the
                            // video's own update time, so the staleness check below passes.
                            if (!TextUtils.isEmpty(requestUrl) && requestUrl
                                    .contains(",")) {
                                String url = requestUrl.substring(0, requestUrl.indexOf(","));
                                lastPlayTime = StringUtils.toLong(requestUrl.substring(
                                        requestUrl.indexOf(",") + 1, requestUrl.length()));
                                KwLogManager.infoPlain(TAG, "prepare 视频链接 url:" + url + " lastPlayTime:" + lastPlayTime);
                                requestUrl = url;
                            }

                            // A mismatched timestamp means this response answers an earlier
                            // playVideo call, so it is dropped and the current video is left
                            // untouched.
                            if (lastPlayTime != video.getUpdateTime()) {
                                KwLogManager.infoPlain(TAG, "请求返回链接和当前不是同一个 不执行");
                                return;
                            }

                            prepare(requestUrl);
                        } else {
                            // On failure nothing is loaded, and the request's code and message are
                            // logged at once.
                            errorCode = code;
                            errorDesc = message;
                            sendLog();
                        }
                    }
                });
                dataFetcher.setStatBean(builder.getStatBean());
                dataFetcher.execute();
            } else {
                KwLogManager.infoPlain(TAG, "prepare 视频链接");
                String newUrl = UrlUtils.buildUrl(video.getCoverUrl(), HttpSupport.getCookies());
                prepare(newUrl);
            }
        }
    }

    /**
     * Compared with video.getSource(), alongside "7", to choose the request path in urlPrepare.
     */
    public static final String VIDEO_TYPE_BY_VID = "8";

    private void prepare(String url) {
        KwLogManager.infoPlain(TAG, "设置播放地址" + video.getTitle() + " id:" + video.getVideoId());
        // Measured only once per urlPrepare, because clear() zeroes it. A value under 1 ms, such
        // as for an immediately found local file, is stored as 50.
        if (clickStartPlayTime > 0 && mGetPlayUrlTime <= 0) {//获取地址耗时
            mGetPlayUrlTime = System.currentTimeMillis() - clickStartPlayTime;
            if (mGetPlayUrlTime < 1) {
                mGetPlayUrlTime = 50;
            }
            KwLogManager.infoPlain(TAG, "播放地址获取耗时:" + mGetPlayUrlTime + " ms");
        }

        this.httpUrl = url;
        KwLogManager.infoPlain(TAG, "prepare url:" + httpUrl);
        setPath(this.httpUrl);
        // An IOException from setDataSource is only printed; the new player stays in mMediaPlayer
        // but is never prepared.
        try {
            load();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean misUserSeek;
    /**
     * Starts as true so that sendLog does nothing before the first load; load and urlPrepare set
     * it to false, and sendLog sets it back to true after one send.
     */
    private boolean haveSenLog = true;

    /**
     * Before sending, clamps the stored play times to the player's values; for example,
     * mRealPlayedTime 12000 with duration 10000 and position 9000 becomes 9000. It then writes a
     * readable line and a pipe-separated record for LogGuard under PLAY_MUSIC.
     */
    private void sendLog() {
        if (haveSenLog) {
            KwLogManager.error("videoPlayLog", "已经发送过一次了");
            return;
        }
        if (video == null) {
            KwLogManager.error("videoPlayLog", "video == null");
            return;
        }

        if (mRealPlayedTime > getDuration()) {
            mRealPlayedTime = getDuration();
        }

        if (mRealPlayedTime > getCurrentPosition()) {
            mRealPlayedTime = getCurrentPosition();
        }

        if (playRealTime > getCurrentPosition()) {
            playRealTime = getCurrentPosition();
        }

        haveSenLog = true;

        KwLogManager.error("videoPlayLog",
                "片段启动播放时间:" + mStartBuffTotalTime +
                        ",歌曲地址:" + httpUrl +
                        ",缓冲次数:" + mBufferCount +
                        ",缓冲时长和:" + mBufferTotalTime +
                        ",一次真实播放时长:" + mRealPlayedTime +
                        "，请求防盗链时间：" + mGetPlayUrlTime +
                        "，最后播放位置" + getCurrentPosition() +
                        "，ERROR_CODE" + errorCode +
                        ",真实播放时长:" + playRealTime +
                        "首次preparetime：" + firstPreparedTime +
                        "缓冲完整时间：" + fullBufferTime);

        lastSendTime = System.currentTimeMillis();

        // 获取异常HTTP包(如果有的话)
        HttpResult requestBean = null != dataFetcher ? dataFetcher.getResult() : null;

        // 日志内容赋值
        StringBuilder logBuilder = new StringBuilder(2048);
        logBuilder.append("T:").append("2");// 请求类型
        logBuilder.append("|SUBTYPE:").append(video.getSource());// SUBTYPE, 歌曲属性类型
        logBuilder.append("|DELAY:").append(mStartBuffTotalTime);// 请求开始到开始播放耗时(毫秒)
        logBuilder.append("|RPT:").append(mRealPlayedTime);// 真实播放时长
        logBuilder.append("|BLKCNT:").append(mBufferCount);//缓冲次数
        logBuilder.append("|BLKTIME:").append(mBufferTotalTime);// 缓冲总时长

        // 播放地址耗时(毫秒)
        logBuilder.append("|GET_URL_TIME:").append(mGetPlayUrlTime);

        // 歌名 + 歌手 + 专辑 + 资源ID
        logBuilder.append("|NA:").append(video.getTitle());
        logBuilder.append("|AR:").append(video.getAlbum() != null ? video.getAlbum() : "");
        logBuilder.append("|AL:").append(video.getTitle());
        logBuilder.append("|RID:").append(video.getVideoId());

        // 播放时长
        logBuilder.append("|DUR:").append(video.getQuality());
        // 播放时长
        logBuilder.append("|PT:").append(mRealPlayedTime);
        // 最后的播放位置
        logBuilder.append("|END_POSITION:").append(getCurrentPosition());

        logBuilder.append("|CACHE:").append(onlinePlay);// 是否播放本地文件，0表示没有，1表示有
        logBuilder.append("|SONGTYPE:").append(onlinePlay);

        logBuilder.append("|DOWNTIME:").append(fullBufferTime);// 缓冲完整耗时,毫秒
        logBuilder.append("|FIRST_BLKTIME:").append(firstPreparedTime);// 首次准备完成耗时,毫秒

        logBuilder.append("|DOWNLOAD:").append("2");

        logBuilder.append("|CTYPE:").append("song2");

        // HTTP details appear only when an address request was made; other paths report zero HTTP
        // codes and the played URL when there is one.
        if (null != requestBean) {
            logBuilder.append("|ERROR_CODE:").append(errorCode == 0 ? 0 : -1);
            logBuilder.append("|SUBCODE:").append(errorCode);
            logBuilder.append("|ERROR_DESC:").append(errorDesc);

            logBuilder.append("|EXCEPTION_TYPE:").append(requestBean.exception);
            String host = HttpUtil.getHost(requestBean.url);
            logBuilder.append("|HTTPHOST:").append(host);
            logBuilder.append("|HTTPCODE:").append(requestBean.code);
            logBuilder.append("|RESPONSE_CODE:").append(requestBean.responseCode);

            logBuilder.append("|CONTENT_TYPE:").append(requestBean.sessionId);
            logBuilder.append("|COMPONENT_TYPE:").append(requestBean.sourceType);

            // 加上域名及真实IP日志
            logBuilder.append("|HOSTIP:").append(requestBean.targetIP);
            // When both IPs are empty, the server IP is derived from the request URL and written
            // back into the result object.
            if (TextUtils.isEmpty(requestBean.serverIP) && TextUtils.isEmpty(requestBean.targetIP)) {
                requestBean.serverIP = HttpUtil.getIpFromUrl(requestBean.url);
            }
            logBuilder.append("|SERVERIP:")
                    .append(!TextUtils.isEmpty(requestBean.serverIP) ?
                            requestBean.serverIP : requestBean.targetIP);
            logBuilder.append("|HTTPURL:").append(requestBean.url);
            logBuilder.append("|VIDEOUrl:").append(httpUrl);
        } else {
            logBuilder.append("|ERROR_CODE:").append(errorCode == 0 ? 0 : -1);
            logBuilder.append("|SUBCODE:").append(errorCode);

            logBuilder.append("|HTTPCODE:").append(0);
            logBuilder.append("|RESPONSE_CODE:").append(0);
            if (!TextUtils.isEmpty(httpUrl)) {
                logBuilder.append("|HTTPURL:").append(httpUrl);
            }
        }
        logBuilder.append("|1:").append("1");
        LogGuard.filterLogEvent(LogDef.LogType.PLAY_MUSIC.name(), logBuilder.toString(), 0);
    }

    private void clear() {
        clickStartPlayTime = 0;
        mStartRequestUrlTime = 0;
        mStartBuffTotalTime = 0;
        mGetPlayUrlTime = 0;
        mRealPlayStartTime = 0;
        mRealPlayedTime = 0;
        mBufferCount = 0;
        mBufferStartTime = 0;
        mBufferTotalTime = 0;
        mFirstPreparedTime = 0;
        mBufferDownFullTime = 0;
        errorCode = 0;
        errorDesc = "";
        playRealTime = 0;
        misUserSeek = false;
    }

    /**
     * 播放实时时间（意思就是一首歌去播放真正播放了多少总时间）
     */
    private long playRealTime;
    /**
     * 错误码
     */
    private int errorCode;
    /**
     * 错误描述
     */
    private String errorDesc;

    /**
     * 开始准备播放的时间戳
     */
    private long clickStartPlayTime = 0;
    /**
     * 请求播放地址开始时间
     */
    protected long mStartRequestUrlTime = 0;
    /**
     * 从请求开始到准备完成开始播放总时长
     */
    protected long mStartBuffTotalTime = 0;
    /**
     * 获取播放地址耗时
     */
    protected long mGetPlayUrlTime = 0;
    /**
     * 真实播放收到准备完成回调时间戳
     */
    protected long mRealPlayStartTime = 0;
    /**
     * 真实播放总时长
     */
    protected long mRealPlayedTime = 0;
    /**
     * 缓冲次数
     */
    protected int mBufferCount = 0;
    /**
     * 缓冲开始时间
     */
    protected long mBufferStartTime = 0;
    /**
     * 缓冲总时长
     */
    protected long mBufferTotalTime = 0;
    protected long mFirstPreparedTime = 0;
    protected long mBufferDownFullTime = 0;
    private long lastSendTime;
    /**
     * 缓冲百分比
     */
    private int mCurrentBufferPercentage;

    private int onlinePlay = 0; //1表示播放本地mv，0为在线播放
    //缓存耗时
    private long firstPreparedTime;
    /**
     * Time from prepareAsync to the latest buffering update above 98 percent.
     */
    private long fullBufferTime;
    private long startFirstPreparedTime;
    private long startFullBufferTime;


    /**
     * Takes effect the next time load creates a player.
     */
    public void setEnableMediaCodec(boolean enable) {
        mEnableMediaCodec = enable;
    }

}
