/*
 * Plays a sound scene as a looping full-screen video with a separate audio track, preferring
 * cached files and falling back to online sources while asking the presenter to cache them.
 * onViewCreated reads the scene and icon resources from the arguments, picks cached or online
 * paths for the video and then the audio, starts both, and records whether other playback was
 * running. stopPlayback, reached from onDestroyView or after an audio error, releases both
 * players, gives up audio focus and restores that earlier state. A cached source that fails is
 * retried once online. Audio focus changes, the play/pause button and PlayCallback events keep
 * player, video and icon in step.
 */
package cn.zenrevik.kwmusiccar.ui.relax;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;

import app.image.ImageHelper;
import app.module.ModuleProvider;
import app.base2.MessageDispatcher;
import callbacks.BaseView;

import cn.zenrevik.base.bean.quku.SoundSceneInfo;
import cn.zenrevik.base.log.LogManager;
import cn.zenrevik.base.uilib.FullScreenVideoView;
import cn.zenrevik.base.util.DimenUtils;
import cn.zenrevik.base.util.SwordFeatureConfig;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.util.PlayController;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mvp.presenter.SoundSceneCache;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.ErrorInfoBuilder;
import cn.zenrevik.service.kwplayer.MusicPlayer;
import cn.zenrevik.service.kwplayer.PlayerFactory;
import cn.zenrevik.service.kwplayer.PlayerListener;

import com.kuwo.kwmusiccar.alhs.R;

public class RelaxSubFragment extends BaseMvpFragment<BaseView, SoundSceneCache> implements
        BaseView, View.OnClickListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Argument key for the Serializable SoundSceneInfo; the same string also serves as the log tag
     * throughout the class.
     */
    public static final String SCENE_INFO_KEY = "soundSceneInfo";
    /**
     * Argument key for an int array of drawable ids: index 0 is shown while playing, index 1 while
     * paused, so the array must hold at least two entries.
     */
    public static final String PAY_PAUSE_RIDS_KEY = "payPauseRids";

    private FullScreenVideoView videoView;
    private MusicPlayer mediaPlayer;
    private StateView loadingController;
    private ImageView playPauseView;
    private AudioManager audioManager;
    private SoundSceneInfo sceneInfo;
    /**
     * Set when a focus loss pauses playback, so only a later focus gain resumes it; a pause from
     * the button leaves it untouched.
     */
    private boolean pausedByFocus;
    /**
     * True when the app's queue or play control was playing or buffering as the scene opened;
     * stopPlayback then restores savedPlayState.
     */
    private boolean wasPlaying;
    private int savedPlayState;
    /**
     * Chooses the high-quality video source and cache variant and moves the play/pause button;
     * read once in onViewCreated.
     */
    private boolean preferHighQuality;
    /**
     * True while the audio comes from the cache; cleared on the first failure so a second failure
     * shows an error instead of retrying again.
     */
    private boolean audioCached;
    private boolean videoCached;
    /**
     * Last audio source handed to playUrl, replayed by PlayCallback.onCompletion to loop the
     * track.
     */
    private String audioUrl;
    private int[] iconResIds;

    public RelaxSubFragment() {
        setLayoutRes(R.layout.fragment_sub_relax);
    }

    /**
     * Creates the presenter lazily and then returns the same instance, so the many calls below all
     * share one cache.
     */
    @Override
    public SoundSceneCache createPresenter() {
        if (presenter == null) {
            presenter = new SoundSceneCache();
        }
        return presenter;
    }

    /**
     * Order matters: the video view is nulled here, which makes togglePlayPause a no-op
     * afterwards, and focus is given up before the earlier player state is restored. If
     * onViewCreated threw before the state capture, wasPlaying stays false and nothing is
     * restored.
     */
    private void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoView != null) {
            videoView.stopVideo();
            videoView.setInfoListener(null);
            videoView.setErrorListener(null);
            videoView = null;
        }
        abandonAudioFocus();

        if (wasPlaying) {
            PlayController.getInstance().restoreState(savedPlayState);
        }
    }

    /**
     * Returns false without a request when the AudioManager was never obtained; otherwise asks for
     * permanent music-stream focus with this fragment as listener.
     */
    private boolean requestAudioFocus() {
        if (audioManager == null) {
            LogManager.info(SCENE_INFO_KEY, "relax audioManager null");
            return false;
        }
        int result = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Only resumes when isPlayerActive reports true for the current player.
     */
    private void resumePlayback() {
        if (mediaPlayer != null && isPlayerActive(mediaPlayer)) {
            mediaPlayer.start();
            if (videoView != null) {
                videoView.startVideo();
            }
            updatePlayIcon(true);
        }
    }

    /**
     * Hands the icon change to MessageDispatcher.clearMessages as a task, choosing iconResIds[0]
     * for playing and iconResIds[1] for paused.
     */
    private void updatePlayIcon(boolean isPlay) {
        MessageDispatcher.getInstance().clearMessages(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                if (isPlay) {
                    playPauseView.setImageResource(iconResIds[0]);
                } else {
                    playPauseView.setImageResource(iconResIds[1]);
                }
            }
        });
    }

    /**
     * Any earlier player is released first, so an empty url leaves no player at all and later
     * toggles do nothing. The url is stored before focus is requested, so a refused focus still
     * keeps it for onCompletion.
     */
    private void playUrl(String url) throws Exception {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (TextUtils.isEmpty(url)) {
            LogManager.error(SCENE_INFO_KEY, "relax play err: url is null");
            return;
        }

        audioUrl = url;
        // The player is created only once focus is granted; on refusal the user gets a toast and
        // mediaPlayer stays null.
        if (requestAudioFocus()) {
            mediaPlayer = PlayerFactory.createPlayer(SwordFeatureConfig.getTwoValue(), new PlayCallback(), 1);
            mediaPlayer.setStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareCache(url, 0, 1);
        } else {
            ToastUtil.postToast(getString(R.string.req_audio_focus_fail));
        }
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        } else {
            LogManager.info(SCENE_INFO_KEY, "relax abound audioManager null");
        }
    }

    /**
     * Online audio source used when no cached audio exists or the cached copy fails.
     */
    private String getAudioUrl() {
        return SoundSceneCache.getDisplayName(sceneInfo);
    }

    private String getVideoUrl() {
        // High-quality mode takes the scene's url; otherwise its desc field is used as the video
        // source.
        return preferHighQuality ? sceneInfo.getUrl() : sceneInfo.getDesc();
    }

    /**
     * Compares the value from getCacheSize with the ordinals of PLAYING and BUFFERING; pause,
     * resume and toggle all branch on this.
     */
    private boolean isPlayerActive(MusicPlayer player) {
        return player.getCacheSize() == PlayProxy.Status.PLAYING.ordinal()
                || player.getCacheSize() == PlayProxy.Status.BUFFERING.ordinal();
    }

    /**
     * Example: a cached file fails, audioCached is true, so the online source plays and a fresh
     * download starts; if that online stream then fails, audioCached is false and showPlayError
     * runs.
     */
    private void onPlayError(int code, String msg) {
        if (audioCached) {
            // The cached audio failed: play the online source and cache it again
            audioCached = false;
            try {
                playUrl(getAudioUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
            createPresenter().download(sceneInfo, true, preferHighQuality);
            LogManager.info(SCENE_INFO_KEY, "relax play a err: " + code + ", " + msg);
        } else {
            showPlayError(code);
        }
    }

    private void pausePlayback() {
        if (mediaPlayer != null && isPlayerActive(mediaPlayer)) {
            mediaPlayer.pause();
            if (videoView != null) {
                videoView.pauseVideo();
            }
            updatePlayIcon(false);
        }
    }

    /**
     * Does nothing once stopPlayback has cleared the video view, or when playUrl never created a
     * player. Starting again requests focus first, since a focus loss or abandon may have
     * intervened.
     */
    private void togglePlayPause() {
        if (videoView == null) {
            return;
        }
        if (mediaPlayer != null) {
            if (isPlayerActive(mediaPlayer)) {
                mediaPlayer.pause();
                videoView.pauseVideo();
                updatePlayIcon(false);
            } else {
                if (requestAudioFocus()) {
                    mediaPlayer.start();
                    videoView.startVideo();
                    updatePlayIcon(true);
                } else {
                    ToastUtil.postToast(getString(R.string.req_audio_focus_fail));
                }
            }
        }
    }

    /**
     * Posts a toast task: -110 maps to the timeout message, 101 to the no-network message,
     * anything else to the generic play error. A second task passed to cancelMessage then stops
     * all playback and shows the paused icon.
     */
    private void showPlayError(int error) {
        MessageDispatcher.getInstance().clearMessages(new MessageDispatcher.MessageTask() {

            @Override
            public void call() {
                if (error == -110) {
                    ToastUtil.postToast(getString(R.string.network_timeout));
                } else if (error == 101) {
                    ToastUtil.postToast(getString(R.string.network_no_available));
                } else {
                    ToastUtil.postToast(getString(R.string.play_error));
                }
            }
        });
        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                stopPlayback();
                updatePlayIcon(false);
            }
        });
    }

    /**
     * Every loss type, including transient and duckable ones, pauses fully; the flag is set even
     * when nothing was playing, which is harmless because resumePlayback checks the player state
     * itself.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                if (pausedByFocus) {
                    resumePlayback();
                    pausedByFocus = false;
                }
                break;
            case AudioManager.AUDIOFOCUS_NONE:
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                pausePlayback();
                pausedByFocus = true;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.relax_play_pause) {
            togglePlayPause();
        } else if (id == R.id.tv_icon_back) {
            Navigation.findNavController(view).navigateUp();
        }
    }

    /**
     * Restores the activity bar hidden in onViewCreated, then tears down playback.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            mainActivity.setBarVisible(true);
        }
        stopPlayback();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before the views are set up because it decides both the button margins and which
        // sources are fetched.
        preferHighQuality = DeviceUtil.isHighQualityMode();

        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            mainActivity.setBarVisible(false);
        }
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Both arguments are required: a missing scene breaks the source lookups and a missing
        // icon array breaks updatePlayIcon.
        sceneInfo = (SoundSceneInfo) getArguments().getSerializable(SCENE_INFO_KEY);
        iconResIds = getArguments().getIntArray(PAY_PAUSE_RIDS_KEY);

        ImageHelper.setViewInvisible(view.findViewById(R.id.text_title));
        ImageHelper.setViewInvisible(view.findViewById(R.id.iv_search));
        ImageHelper.setViewInvisible(view.findViewById(R.id.iv_top_relax));
        ImageHelper.setViewInvisible(view.findViewById(R.id.iv_top_home));

        TextView icontextView = (TextView) view.findViewById(R.id.tv_icon_back);
        icontextView.setTextColor(getResources().getColor(R.color.white));
        icontextView.setOnClickListener(this);

        playPauseView = (ImageView) view.findViewById(R.id.relax_play_pause);
        if (preferHighQuality) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) playPauseView.getLayoutParams();
            mlp.leftMargin = DimenUtils.getDimensionOffset(getContext(), R.dimen.x58);
            mlp.bottomMargin = DimenUtils.getDimensionOffset(getContext(), R.dimen.y73);
            playPauseView.setLayoutParams(mlp);
        }
        playPauseView.setOnClickListener(this);

        loadingController = new StateView(view, true, null);
        loadingController.showLoading();
        // The paused icon is shown until a player callback reports playing.
        updatePlayIcon(false);
        videoView = (FullScreenVideoView) view.findViewById(R.id.video_view);
        videoView.setInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The loading state stays visible until the first video frame is rendered, and
                // only then is the play/pause button shown; returning false leaves the info
                // unhandled.
                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                    if (loadingController != null) {
                        loadingController.hideState();
                    }
                    ImageHelper.setViewVisible(playPauseView);
                }
                return false;
            }
        });
        videoView.setErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A failed cached video switches once to the online source and re-downloads; an
                // online failure only reports code -110 and silently ignores the rest. Returning
                // true marks the error as handled by this listener.
                if (videoCached) {
                    // The cached video failed: play the online source and cache it again
                    videoCached = false;
                    videoView.setVideoUrl(getVideoUrl());
                    videoView.startVideo();
                    createPresenter().download(sceneInfo, false, preferHighQuality);
                    // The literal tag equals SCENE_INFO_KEY.
                    LogManager.info("soundSceneInfo", "relax play v err: " + what + ", " + extra);
                } else {
                    if (what == -110) {
                        showPlayError(-110);
                    }
                }
                return true;
            }
        });
        // Video is resolved and started before the audio; an empty cached path means no cache, so
        // the online source plays while the presenter downloads a copy.
        String videoUrl = createPresenter().getCachedPath(sceneInfo, false, preferHighQuality);
        if (TextUtils.isEmpty(videoUrl)) {
            videoCached = false;
            videoUrl = getVideoUrl();
            createPresenter().download(sceneInfo, false, preferHighQuality);
            LogManager.info(SCENE_INFO_KEY, "relax no v cache");
        } else {
            videoCached = true;
        }
        LogManager.info(SCENE_INFO_KEY, "relax video:" + videoUrl);

        videoView.setLooping(true);
        videoView.setVideoUrl(videoUrl);
        videoView.startVideo();

        try {
            // This local shadows the audioUrl field; the field is set only inside playUrl.
            String audioUrl = createPresenter().getCachedPath(sceneInfo, true, preferHighQuality);
            if (TextUtils.isEmpty(audioUrl)) {
                audioCached = false;
                audioUrl = getAudioUrl();
                createPresenter().download(sceneInfo, true, preferHighQuality);
                LogManager.info(SCENE_INFO_KEY, "relax no a cache");
            } else {
                audioCached = true;
            }
            LogManager.info(SCENE_INFO_KEY, "relax audio:" + audioUrl);
            playUrl(audioUrl);

            // The previous state is captured after playUrl; an exception earlier in this block
            // skips the capture, leaving wasPlaying false.
            savedPlayState = PlayerStateManager.getInstance().getPlayerState().getStateValue();
            PlayProxy.Status qStatus = ModuleProvider.getPlayQueue().getStatus();
            PlayDelegate.Status cStatus = ModuleProvider.getPlayControl().getStatus();
            // Either the queue or the play control being in PLAYING or BUFFERING is enough to mark
            // earlier playback for restoration.
            if (qStatus != null && (qStatus == PlayProxy.Status.PLAYING || qStatus == PlayProxy.Status.BUFFERING)) {
                wasPlaying = true;
            }
            if (cStatus != null && (cStatus == PlayDelegate.Status.PLAYING
                    || cStatus == PlayDelegate.Status.BUFFERING)) {
                wasPlaying = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards player events to the fragment: most events refresh the icon, completion restarts
     * the same source and errors go to onPlayError.
     */
    private class PlayCallback implements PlayerListener {

        @Override
        public void onPrepared() {

        }

        @Override
        public void onStatusChanged(int status) {

        }

        @Override
        public void onCompletion() {
            // Restarts from audioUrl through playUrl, which builds a new player and requests focus
            // again, so the audio loops like the video.
            if (!TextUtils.isEmpty(audioUrl)) {
                try {
                    playUrl(audioUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onBufferingUpdate(float percent) {
            // Buffering progress counts as playing for the icon, as do the buffering start and end
            // callbacks below.
            updatePlayIcon(true);
        }

        @Override
        public void onError2(ErrorInfoBuilder builder) {
            // Only arg1 and message are passed on; arg1 is the code that showPlayError maps to a
            // toast when the source was not cached.
            onPlayError(builder.arg1, builder.message);
        }

        @Override
        public void onSeekComplete(int msec) {

        }

        @Override
        public void onBufferingStart() {
            updatePlayIcon(true);
        }

        @Override
        public void onBufferingEnd() {
            updatePlayIcon(true);
        }

        @Override
        public void onStarted(int playOffset, long startAt) {
            updatePlayIcon(true);
        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onPause(PlayDelegate.Status state) {
            // The only callback that shows the paused icon; the focus and button paths set it
            // directly as well.
            updatePlayIcon(false);
        }

        @Override
        public void onResume(int playOffset) {
            updatePlayIcon(true);
        }
    }
}
