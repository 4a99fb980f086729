/*
 * Hosts the music video player screen: it builds a playlist from the launch arguments, resolves
 * each entry to a video and a stream format through chained VideoApi requests, and hands the
 * result to KwVideoPlayer. User taps, broadcast media-button commands, audio-focus changes and
 * lifecycle callbacks all lead into a few shared methods (playMusic, play, pausePlayback,
 * resumeVideo), which share currentMusic, pendingVideo and playingVideo. The player reports back
 * through the VideoListener callbacks, which advance, retry or re-pause. A repeating ElapsedTimer
 * calls updateProgress to redraw the time, seek bar, titles and quality label and to auto-hide the
 * controls. The views and the player are only looked up in onViewCreated, so that must run before
 * anything plays or the timer starts.
 */
package cn.zenrevik.kwmusiccar.ui.mv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import customizer.CustomizerHolder;
import app.image.ImageHelper;
import app.listener.NoOpPlaybackListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.spacing.SpaceItemDecoration;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.bean.PlayLog;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ElapsedTimer;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.base.view.KwVideoPlayer;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.adapter.QualityAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.bean.KwMusic;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.mediaSession.KwMediaSessionService;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.open.VideoApi;
import cn.zenrevik.open.VideoResponseCallback;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.unkeep.base.http.ProtocolRequest;
import cn.zenrevik.unkeep.mod.playcontrol.MVAntistealing;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;

import org.fenlato.IMediaPlayer;

/**
 * Implements KwVideoPlayer.VideoListener so prepare, completion, error and buffering events from
 * the player come back here; the fragment registers itself on the player in onViewCreated.
 */
public class MvFragment extends BaseFragment implements KwVideoPlayer.VideoListener {
    private static final String TAG = MvFragment.class.getSimpleName();
    public static final String BACK_SHOW_KEY = "BACK_SHOW_PLAY_CONTROLLER";
    /**
     * Entries stepped through by playNext, playPrevious and the playlist panel; currentIndex
     * points into it. It is filled once in onCreate and never changed afterwards.
     */
    public List<KwMusic> playlist = new ArrayList<>();
    private KwVideoPlayer videoPlayer = null;
    private TextView songNameText;
    private TextView artistNameText;
    private View playControlLayout;
    private View playlistLayout;
    private View titleBar;
    private RecyclerView playlistView;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar progressBar;
    private ProgressBar loadingBar;
    private TextView tipText;
    private View tipLayout;
    private TextView qualityText;
    private ImageView playPauseButton;
    private TextView highQualityText;
    private TextView lowQualityText;
    private TextView bdQualityText;
    /**
     * Built in the constructor, started in onResume and stopped in onPause and onDestroyView, so
     * progress only redraws while the screen is resumed.
     */
    private ElapsedTimer progressTimer = null;
    private NowPlayingAdapter playlistAdapter = null;
    private int currentIndex;
    private View qualityLayout;
    /**
     * Type of the last video copied in onCreate; a value of "8" hides the quality selector in
     * onViewCreated.
     */
    private String videoType;
    /**
     * Kind of tip last shown. It starts at 1, the same value as MESSAGE_TYPE_LOADING, and a tap on
     * the tip only reloads when it holds MESSAGE_TYPE_FAILED.
     */
    private int tipState = 1;
    /**
     * Set by pausePlayback and cleared by resumeVideo; showPlaylist reads it to choose the status
     * passed to the playlist adapter.
     */
    private boolean paused = false;
    private AudioManager audioManager = null;

    // status: -1 initial, 0 completed, 1 switched by the user, 2 playback error
    static class PlayState {
        int status = -1;
        Music lastMusic;
    }

    /**
     * Read from the launch arguments (default true); when set, onDestroyView shows the main
     * activity's play controller again.
     */
    private boolean backShowController;

    PlayState playState = new PlayState();
    /**
     * Time in milliseconds of the last touch, click or scroll; updateProgress hides the controls
     * once it is more than 5000 ms old.
     */
    private AtomicLong lastUserActionTime = new AtomicLong(0);
    private long lastPosition = -1;
    /**
     * Last buffering percent from the player, used to scale the seek bar's secondary progress.
     */
    private int bufferPercent = 0;
    /**
     * Allows one automatic reload after a playback error; onStartPlaying clears it, so each new
     * successful start earns one more retry.
     */
    private boolean retried;
    /**
     * True while the seek bar thumb is dragged and until the player reports the seek done, which
     * keeps updateProgress from moving the thumb under the finger.
     */
    private boolean seeking;
    /**
     * Links the load steps to the UI: playMusic reports loading, loadMvUrl reports a resolved
     * video, and both request callbacks report failures.
     */
    private PlaybackListener playbackListener = new PlaybackListener() {
        public void onVideoReady(Video video) {
            // Stored before the deferred post so resumeVideo can still start this video later,
            // even when the post below skips it outside car mode.
            pendingVideo = video;
            CustomizerHolder.customizer.getTaskRunner().post(() -> playVideoDeferred(video), 1);
        }

        // Returns null because only the side effect matters to the task runner; the video starts
        // only in car mode.
        private Unit playVideoDeferred(Video video) {
            if (KwApp.isCarMode()) {
                playVideo(video);
            }

            return null;
        }

        public void onLoadFailed(KwMusic music) {
            showTip("加载失败", MvFragment.MESSAGE_TYPE_FAILED);
        }

        public void onLoading(KwMusic music) {
            showTip(KwApp.getInstance().getString(R.string.alert_loading), MESSAGE_TYPE_LOADING);
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Every click counts as user activity, which restarts the auto-hide countdown checked
            // in updateProgress.
            lastUserActionTime.set(System.currentTimeMillis());
            switch (v.getId()) {
                case R.id.iv_back:
                case R.id.iv_back_2:
                    navigateBack();
                    break;
                case R.id.iv_play_pause:
                    if (videoPlayer.isPlaying()) {
                        pausePlayback();
                    } else {
                        play();
                    }
                    break;
                case R.id.iv_play_pre:
                    // A status of 2 (playback error) is kept rather than replaced by the
                    // user-switch value, so recordPlayLog still sees the error.
                    if (playState.status != 2) {
                        playState.status = 1;
                    }

                    playPrevious();
                    break;
                case R.id.iv_play_next:
                    if (playState.status != 2) {
                        playState.status = 1;
                    }

                    playNext(true);
                    break;
                case R.id.iv_play_list:
                    showPlaylist();
                    break;
                case R.id.layout_play_control:
                case R.id.layout_title_bar:
                    // A tap on the control or title area only closes an open quality menu;
                    // otherwise it does nothing.
                    if (qualityMenuShown) {
                        hideQualityMenu();
                    }
                    break;
                case R.id.layout_playlist:
                    hidePlaylist();
                    break;
                case R.id.tv_high_quaity:
                    changeQuality(MVAntistealing.Quality.HIGH);
                    hideQualityMenu();
                    break;
                case R.id.tv_low_quaity:
                    changeQuality(MVAntistealing.Quality.LOW);
                    hideQualityMenu();
                    break;
                case R.id.tv_bd_quaity:
                    changeQuality(MVAntistealing.Quality.BD);
                    hideQualityMenu();
                    break;
                case R.id.layout_tip:
                    // Only a failure tip reacts to taps. Passing continued=true makes playMusic
                    // reload even when isCurrentMusic would match the same entry and quality.
                    if (tipState == MESSAGE_TYPE_FAILED) {
                        recordPlayLog(null, true);
                        playMusic(currentMusic, userQuality, true);
                    }
                    break;
                case R.id.ll_quality:
                case R.id.tv_quality:
                    showQualityMenu();
                    break;
                case R.id.rootview:
                case R.id.videoview:
                    // With the quality menu open the first tap only closes it; the next tap
                    // toggles the controls.
                    if (qualityMenuShown) {
                        hideQualityMenu();
                    } else {
                        setControlsVisible(!controlsVisible);
                    }
                    break;

            }
        }
    };

    private void navigateBack() {
        // The play log is recorded before leaving, while currentMusic still names the entry that
        // was playing.
        recordPlayLog(null, true);
        NavController navController = Navigation.findNavController(getView());
        navController.navigateUp();
    }

    private boolean qualityMenuShown = false;

    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            KwLogManager.infoPlain(TAG, "focusChange:" + focusChange);
            switch (focusChange) {
                // On any focus gain, pauseForFocusLoss resumes the video, but only if onFocusLost
                // was what paused it.
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    pauseForFocusLoss();
                    KwCarPlay.notifyAudioFocus(App.getInstance(), 2, true);
                    lostFocus = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // On loss the video pauses and is marked so a later gain can resume it.
                    onFocusLost();
                    KwCarPlay.notifyAudioFocus(App.getInstance(), 1, true);
                    lostFocus = true;
                    break;
            }
        }
    };


    private boolean lostFocus;
    private boolean pausedByFocusLoss = false;
    private View rootView;
    private boolean controlsVisible = true;

    /**
     * Picks the layout by screen orientation. The timer built here calls updateProgress on each
     * tick, which reads views and currentMusic, so it must not run before onViewCreated.
     */
    public MvFragment() {
        if (DeviceUtil.isVertical())
            setContentLayoutRes(R.layout.fragment_mv_vertical);
        else
            setContentLayoutRes(R.layout.fragment_mv);

        progressTimer = new ElapsedTimer(new ElapsedTimer.TickListener() {
            @Override
            public void onTick(ElapsedTimer elapsedTimer) {
                updateProgress();
            }
        });
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; unregisterMediaButton nulls this
     * field.
     */
    private MediaButtonReceiver mediaButtonReceiver = new MediaButtonReceiver();

    /**
     * Kept so onDestroy can remove the same listener instance from the PLAYBACK channel.
     */
    private NoOpPlaybackListener musicListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset to 0 here; only a type 3 argument overrides it with its own index.
        currentIndex = 0;
        KwMusic music = (KwMusic) getArguments().getSerializable("kwmusic");
        backShowController = getArguments().getBoolean(BACK_SHOW_KEY, true);

        // With no music the playlist stays empty, and onViewCreated leaves the screen once the
        // view exists.
        if (null == music) {
            KwLogManager.infoPlain(TAG, "onCreate without music");
        } else
        if (music.getType() == 3) {
            List<Video> videos = music.getVideoList();
            if (!videos.isEmpty()) {
                for (Video video : videos) {
                    KwMusic m = new KwMusic();
                    m.setType(2);
                    m.setVideo(video);
                    // Overwritten on each pass, so the last video's type decides whether the
                    // quality selector shows.
                    videoType = video.getType();
                    playlist.add(m);
                }
            }
            currentIndex = music.getIndex();
        } else {
            // Any other type is played as given; a type 1 entry has its video looked up by rid
            // later in playMusic.
            playlist.add(music);
        }

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        registerMediaButton(getContext());

        // While this fragment lives, any music playback start reported on the PLAYBACK channel
        // pauses the video through onFocusLost, which also marks it for resume on the next focus
        // gain.
        MessageDispatcher.getInstance().addTypedListener(MessageType.PLAYBACK, musicListener = new NoOpPlaybackListener() {
            @Override
            public void onPlayStarted(Music music) {
                onFocusLost();
                KwLegacyLog.traceLegacy(TAG, "音乐开始播放");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterMediaButton(getContext());

        MessageDispatcher.getInstance().removeListener(MessageType.PLAYBACK, musicListener);

        // Cancelling the outstanding requests stops their callbacks from touching a destroyed
        // fragment; those callbacks also return early when hasContext() fails.
        if (null != loadTask) {
            loadTask.cancel();
        }

        if (null != songVideoRequest) {
            songVideoRequest.cancel();
        }

        if (null != mvRequest) {
            mvRequest.cancel();
        }
        KwCarPlay.notifyPlayStatus(getContext(), 1, currentMusic);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KwLogManager.infoPlain(TAG, "onDestroyView backShowPlayController:" + backShowController);
        MainActivity main = MainActivity.getInstance();
        // Controlled by the BACK_SHOW_KEY argument, so the caller decides whether the main play
        // controller returns when this screen goes away.
        if (null != main && backShowController) {
            main.showPlayController(true);
        }
        // The timer is stopped before the player is released, so no tick reads a released player.
        progressTimer.stop();
        if (null != videoPlayer) {
            videoPlayer.release();
        }
        releaseAudioFocus();
        PlayerState.Status status = PlayerState.Status.INIT;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KwMusic music;

        // Throws when the playlist is empty or the index from the arguments is out of range; in
        // both cases the screen is left at once and no view is bound.
        try {
            music = playlist.get(currentIndex);
        } catch (Exception e) {
            navigateBack();
            return;
        }

        rootView = view.findViewById(R.id.rootview);
        ViewUtils.setOnClickListeners(clickListener, rootView);
        currentTimeText = view.findViewById(R.id.tv_current_time);
        totalTimeText = view.findViewById(R.id.tv_total_time);
        playControlLayout = view.findViewById(R.id.layout_play_control);
        playlistLayout = view.findViewById(R.id.layout_playlist);
        playlistLayout.setOnClickListener(clickListener);

        playlistView = view.findViewById(R.id.rv_playlist);
        playlistView.setLayoutManager(new KwLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        if (!DeviceUtil.isVertical()) {
            playlistView.addItemDecoration(new SpaceItemDecoration(0, 2));
        }
        // Scrolling the playlist counts as user activity so the controls stay up while browsing.
        playlistView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                lastUserActionTime.set(System.currentTimeMillis());
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }
        });

        playlistAdapter = new NowPlayingAdapter(getContext());
        playlistAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                KwMusic m = ((NowPlayingAdapter) adapter).getItem(position);
                // Tapping the entry already playing does not reload it but still hides the panel;
                // currentIndex changes only when a different entry is picked.
                if (currentMusic != null && !currentMusic.isSameAs(m)) {
                    currentIndex = position;

                    if (playState.status != 2) {
                        playState.status = 1;
                    }

                    recordPlayLog(null, true);
                    playMusic(m, userQuality, true);
                }
                lastUserActionTime.set(System.currentTimeMillis());
                hidePlaylist();
            }
        });
        playlistAdapter.setItems(playlist);
        playlistView.setAdapter(playlistAdapter);

        songNameText = view.findViewById(R.id.tv_song_name);
        artistNameText = view.findViewById(R.id.tv_artist_name);
        videoPlayer = view.findViewById(R.id.videoview);
        // In the vertical layout the player gets no click listener, so tapping the video there
        // does not toggle the controls.
        if (DeviceUtil.isVertical())
            videoPlayer.setStyle(false, true, DeviceUtils.screenLongSide, DeviceUtils.screenShortSide);
        else {
            videoPlayer.setStyle(false, false, DeviceUtils.screenLongSide, DeviceUtils.screenShortSide);
            videoPlayer.setOnClickListener(clickListener);
        }
        videoPlayer.setVideoListener(this);

        tipLayout = view.findViewById(R.id.layout_tip);
        loadingBar = view.findViewById(R.id.pb_loading);
        tipText = view.findViewById(R.id.tv_tip);
        playPauseButton = view.findViewById(R.id.iv_play_pause);
        playPauseButton.setOnClickListener(clickListener);
        qualityLayout = view.findViewById(R.id.layout_quality_select);
        view.findViewById(R.id.iv_back).setOnClickListener(clickListener);
        view.findViewById(R.id.iv_back_2).setOnClickListener(clickListener);
        view.findViewById(R.id.iv_play_pre).setOnClickListener(clickListener);
        view.findViewById(R.id.iv_play_next).setOnClickListener(clickListener);
        view.findViewById(R.id.iv_play_list).setOnClickListener(clickListener);
        view.findViewById(R.id.layout_play_control).setOnClickListener(clickListener);
        titleBar = view.findViewById(R.id.layout_title_bar);
        titleBar.setOnClickListener(clickListener);
        highQualityText = view.findViewById(R.id.tv_high_quaity);
        lowQualityText = view.findViewById(R.id.tv_low_quaity);
        bdQualityText = view.findViewById(R.id.tv_bd_quaity);
        ViewUtils.setOnClickListeners(clickListener, lowQualityText, highQualityText, bdQualityText);
        progressBar = view.findViewById(R.id.seekbar_play_progress);
        tipLayout.setOnClickListener(clickListener);

        // This local ll_quality view shadows the qualityLayout field, which refers to
        // layout_quality_select, the inline quality menu.
        View qualityLayout = view.findViewById(R.id.ll_quality);
        qualityText = view.findViewById(R.id.tv_quality);
        // 0 is View.VISIBLE; a videoType of "8" hides both quality views.
        int v = 0;
        if ("8".equals(videoType)) {
            v = View.GONE;
        }
        ViewUtils.setVisibilities(v, qualityText, qualityLayout);
        qualityText.setOnClickListener(clickListener);

        // Dragging sets seeking so updateProgress leaves the bar alone; the seek is sent only on
        // release, and onSeekComplete clears the flag.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (videoPlayer != null) {
                    videoPlayer.seekTo(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });

        // The first load always asks for LOW with continued=false, so it is skipped only when the
        // player already has this entry prepared at LOW quality.
        playMusic(music, MVAntistealing.Quality.LOW, false);
        // Runs after playMusic has set currentMusic, which updateProgress dereferences for the
        // titles.
        updateProgress();
        KwCarPlay.notifyPlayStatus(getContext(), 0, music);
    }

    private ProtocolRequest<String> loadTask;
    private Cancelable songVideoRequest;
    /**
     * realQuality is the format actually in use after pickQuality; userQuality is the one the user
     * asked for. Both start at LOW.
     */
    private MVAntistealing.Quality realQuality;
    private MVAntistealing.Quality userQuality = realQuality = MVAntistealing.Quality.LOW;
    /**
     * Formats the server offers for the current video, split from the |-separated response; null
     * until the first URL request succeeds, which keeps the quality menu from opening.
     */
    private List<String> qualityList;
    /**
     * Video most recently resolved by loadMvUrl; resumeVideo starts it when it differs from
     * playingVideo.
     */
    private Video pendingVideo;
    private Video playingVideo;
    private Cancelable mvRequest;
    /**
     * Its identity is compared in the request callbacks to drop answers for entries the user has
     * already left.
     */
    private KwMusic currentMusic = null;

    /**
     * Reports whether the player already holds this entry at this quality. A non-positive
     * duration, as before anything is prepared, counts as not loaded, so a load is never skipped
     * then.
     */
    private boolean isCurrentMusic(KwMusic music, MVAntistealing.Quality quality) {
        long duration = videoPlayer.getDuration();
        if (currentMusic == null || realQuality == null) {
            return false;
        } else if (duration <= 0) {
            return false;
        } else if (currentMusic.isSameAs(music) && realQuality.equals(quality)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Starts loading an entry: cancels both outstanding requests, makes the entry current and
     * shows the loading tip. Type 1 entries first need their video looked up by rid, taking the
     * first result; others go straight to loadMvUrl. With continued=false the call does nothing
     * when isCurrentMusic already matches.
     */
    public void playMusic(KwMusic music, MVAntistealing.Quality quality, boolean continued) {
        if (isCurrentMusic(music, quality) && !continued) {
            return;
        }

        if (null != songVideoRequest) {
            songVideoRequest.cancel();
        }

        if (null != mvRequest) {
            mvRequest.cancel();
        }

        currentMusic = music;
        playbackListener.onLoading(music);

        KwLogManager.infoPlain(TAG, "loadMv currentKwMusic:" + currentMusic.getType() + "quality" + quality.getFormat());

        if (music.getType() == 1) {
            songVideoRequest = VideoApi.fetchVideos(music.getMusic().rid, new VideoResponseCallback<List<Video>>() {
                @Override
                public void onResponse(int errno, String msg, List<Video> data) {
                    // Compares by reference: if another entry became current while this request
                    // was in flight, the late answer is ignored.
                    if(!hasContext() || currentMusic != music) {
                        return;
                    }
                    if (errno == 0 && data != null && data.size() > 0) {
                        Video video = data.get(0);
                        currentMusic.setVideo(video);
                        loadMvUrl();
                    } else {
                        ToastUtil.postToast("请求歌曲视频失败");
                        playbackListener.onLoadFailed(currentMusic);
                    }
                }
            });
        } else {
            loadMvUrl();
        }
    }

    /**
     * Asks for the formats of the current entry's video. The response is split on "|", so
     * "MP4|MP4UL" becomes ["MP4", "MP4UL"], and pickQuality chooses the one nearest userQuality.
     * When the entry has no video no request is made and the loading tip stays up.
     */
    private void loadMvUrl() {
        KwLogManager.infoPlain(TAG, "loadMv requestQuality:" + currentMusic.getType() + "quality" + userQuality.getFormat());
        Video video = currentMusic.getVideo();
        // Captured now because currentMusic may change before the callback runs; the callback
        // checks against this value.
        final KwMusic requestedMusic = currentMusic;

        if (video != null) {
            mvRequest = VideoApi.fetchVideoUrl(video.getId(), new VideoResponseCallback<String>() {
                @Override
                public void onResponse(int errno, String msg, String data) {
                    if(!hasContext() || currentMusic != requestedMusic) {
                        return;
                    }
                    if (errno == 0) {
                        qualityList = Arrays.asList(data.split("\\|"));
                        // userQuality is left unchanged, so the next entry again asks for what the
                        // user chose even if this video falls back to another format.
                        realQuality = pickQuality(qualityList, userQuality);

                        KwLogManager.info(TAG, "qualityList is " + data
                                + ", user selected quality is " + userQuality.getFormat()
                                + ", real quality is " + realQuality.getFormat());

                        updateProgress();
                        video.setThumbnail(realQuality.getFormat());
                        playbackListener.onVideoReady(video);
                    } else {
                        ToastUtil.postToast("请求视频码率失败");
                        playbackListener.onLoadFailed(currentMusic);
                    }
                }
            });
        }
    }

    /**
     * Returns the requested quality if offered, else the nearest lower ordinal, else the nearest
     * higher one, else the request itself. Example: request ordinal 2 with only ordinals 0 and 3
     * offered; the downward loop tries 1 (absent), then 0 (present) and returns it before ordinal
     * 3 is tried. An empty list falls through both loops and returns the request.
     */
    private static MVAntistealing.Quality pickQuality(List<String> qualityList, MVAntistealing.Quality quality) {
        if (qualityList.contains(quality.getFormat())) {
            return quality;
        }

        int ordinal = quality.ordinal();

        for (int i = ordinal - 1; i >= 0; i--) {
            MVAntistealing.Quality alt = MVAntistealing.Quality.values()[i];
            if (qualityList.contains(alt.getFormat())) {
                return alt;
            }
        }

        for (int i = ordinal + 1; i < MVAntistealing.Quality.values().length; i++) {
            MVAntistealing.Quality alt = MVAntistealing.Quality.values()[i];
            if (qualityList.contains(alt.getFormat())) {
                return alt;
            }
        }

        return quality;
    }

    /**
     * Switches the running player's quality without a new URL request; choosing the quality
     * already in use does nothing. userQuality also changes, so later entries ask for this
     * quality.
     */
    private void changeQuality(MVAntistealing.Quality quality) {
        if (quality != realQuality) {
            userQuality = quality;
            realQuality = quality;

            recordPlayLog(null, true);

            KwLogManager.info(TAG, "changeQuality " + quality.getFormat());

            videoPlayer.changeQuality(realQuality, -1);
        }
    }


    /**
     * Pauses only if the video is playing and only then sets pausedByFocusLoss, so a video the
     * user had already paused is not resumed on the next focus gain.
     */
    public void onFocusLost() {
        if (null != videoPlayer) {
            if (videoPlayer.isPlaying()) {
                pausePlayback();
                hideTip();
                pausedByFocusLoss = true;
            }
        }
    }

    public void clearFocusLoss() {
        pausedByFocusLoss = false;
    }

    /**
     * Showing refreshes lastUserActionTime, restarting the 5000 ms auto-hide countdown; hiding
     * also closes the playlist panel and the quality menu.
     */
    private void setControlsVisible(boolean visible) {
        if (visible) {
            lastUserActionTime.set(System.currentTimeMillis());
        } else {
            hidePlaylist();
            hideQualityMenu();
        }

        controlsVisible = visible;

        int v = visible ? View.VISIBLE : View.GONE;

        if (null != playControlLayout) {
            playControlLayout.setVisibility(v);
        }

        if (titleBar != null) {
            titleBar.setVisibility(v);
        }

        if (progressBar != null) {
            progressBar.setVisibility(v);
        }
    }

    /**
     * Clears the focus-loss flag and posts a resume only when the video is stopped and the stop
     * came from onFocusLost; playAfterDelay then resumes it only in car mode.
     */
    private void pauseForFocusLoss() {
        if (videoPlayer != null && !videoPlayer.isPlaying() && pausedByFocusLoss) {
            clearFocusLoss();
            CustomizerHolder.customizer.getTaskRunner().post(() -> playAfterDelay(), 4);
        }
    }

    private Unit playAfterDelay() {
        if (KwApp.isCarMode()) {
            resumeVideo();
        }
        return null;
    }

    /**
     * Handles the app's own media-button broadcast. A broadcast not marked as hardware must carry
     * a kuwo_key that KwApp.isNotPaused accepts, and outside car mode every command is ignored.
     * EXTRA names the command; MEDIA_MUTE is accepted but does nothing.
     */
    private class MediaButtonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "action:" + action);
            if (action != null && action.equals("cn.zenrevik.kwmusicauto.action.MEDIA_BUTTON")) {
                boolean bHardwareMediaButton = intent.getBooleanExtra("Hardware_MediaButton", false);
                String sKuwoKey = intent.getStringExtra("kuwo_key");
                if (!bHardwareMediaButton && !(KwApp.isNotPaused(sKuwoKey))) {
                    return;
                }
                if (!KwApp.isCarMode()) {
                    return;
                }
                String command = intent.getStringExtra("EXTRA");
                if ("MEDIA_PRE".equals(command)) {
                    playPrevious();
                } else if ("MEDIA_NEXT".equals(command)) {
                    playNext(true);
                } else if ("MEDIA_PLAY".equals(command)) {
                    play();
                } else if ("MEDIA_PAUSE".equals(command)) {
                    pausePlayback();
                } else if ("MEDIA_MUTE".equals(command)) {
                } else if ("MEDIA_PLAY_PAUSE".equals(command)) {
                    if (videoPlayer.isPlaying()) {
                        videoPlayer.pause();
                    } else {
                        play();
                    }
                }
            }
        }
    }

    private void registerMediaButton(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.zenrevik.kwmusicauto.action.MEDIA_BUTTON");
        context.registerReceiver(mediaButtonReceiver, intentFilter);
    }

    private void unregisterMediaButton(Context context) {
        // Nulling the field after unregistering makes a second call a no-op; unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered.
        if (mediaButtonReceiver != null) {
            context.unregisterReceiver(mediaButtonReceiver);
            mediaButtonReceiver = null;
        }
    }

    /**
     * Wraps around: with 3 entries and currentIndex 2, (2 + 1) % 3 gives 0. The playlist must not
     * be empty, since the modulo by zero throws ArithmeticException. byUser is false when called
     * from onCompletion.
     */
    private void playNext(boolean byUser) {
        KwLogManager.infoPlain(TAG, " playNext");
        currentIndex = (currentIndex + 1) % playlist.size();
        KwMusic music = playlist.get(currentIndex);
        recordPlayLog(null, byUser);
        playMusic(music, userQuality, true);
    }

    /**
     * Adds size - 1 instead of subtracting 1 so the value never goes negative before the modulo:
     * with 3 entries and currentIndex 0, (0 + 2) % 3 gives 2, the last entry.
     */
    private void playPrevious() {
        KwLogManager.infoPlain(TAG, " playPre");
        int i = currentIndex;
        i += playlist.size() - 1;
        i %= playlist.size();
        currentIndex = i;
        KwMusic music = playlist.get(currentIndex);
        recordPlayLog(null, true);
        playMusic(music, userQuality, true);
    }

    /**
     * Snapshots the current song into playState.lastMusic with a clone and returns early when
     * there is none. The result starts as End and becomes User only for a user action when no
     * playback error (status 2) has been recorded.
     */
    private void recordPlayLog(String reason, boolean userAction) {
        if (currentMusic != null && currentMusic.getMusic() != null) {
            playState.lastMusic = currentMusic.getMusic().clone();
        }

        try {
            if (playState == null || playState.lastMusic == null) {
                return;
            }

            PlayLog.Result result = PlayLog.Result.End;

            if (playState.status != 2) {
                if (userAction) {
                    result = PlayLog.Result.User;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void hidePlaylist() {
        playlistLayout.setVisibility(View.GONE);
    }

    /**
     * Scrolls before showing so the current entry is in view when the panel appears.
     */
    private void showPlaylist() {
        playlistView.scrollToPosition(currentIndex);
        playlistLayout.setVisibility(View.VISIBLE);
        if (playlistAdapter != null) {
            playlistAdapter.setStatus(paused ? PlayProxy.Status.PAUSE : PlayProxy.Status.PLAYING);
        }
    }

    private void hideTip() {
        tipLayout.setVisibility(View.GONE);
    }

    /**
     * tipState is stored even when the views are not bound yet, so a tap handled later still sees
     * the right kind. The loading kind hides the text as INVISIBLE (keeping its space) and shows
     * the spinner; any other kind shows the text.
     */
    public void showTip(String tip, int type) {
        tipState = type;

        if (tipLayout != null && tipText != null && loadingBar != null) {
            tipLayout.setVisibility(View.VISIBLE);
            tipText.setText(tip);

            if (type == MESSAGE_TYPE_LOADING) {
                tipText.setVisibility(View.INVISIBLE);
                loadingBar.setVisibility(View.VISIBLE);
            } else {
                loadingBar.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            }
        }

        PlayerState.Status status;

        if (type == MESSAGE_TYPE_LOADING) {
            status = PlayerState.Status.BUFFERING;
        } else if (type == MESSAGE_TYPE_FAILED) {
            status = PlayerState.Status.FAILED;
        }
    }

    /**
     * A true argument means playing, so the pause drawable is shown; orientation picks the
     * vertical or regular drawable set, resolved through SkinManager.
     */
    private void updatePlayIcon(boolean start) {
        boolean vertical = DeviceUtil.isVertical();
        int icon;

        if (start) {
            if (vertical) {
                icon = (R.drawable.vertical_lyric_btn_suspend);
            } else {
                icon = (R.drawable.btn_pause);
            }
        } else {
            if (vertical) {
                icon = (R.drawable.vertical_lyric_btn_play);
            } else {
                icon = (R.drawable.btn_play);
            }
        }

        playPauseButton.setImageDrawable(SkinManager.getInstance().getDrawable(icon));
    }

    /**
     * Called by each timer tick and after loads. Needs currentMusic set and the views bound; it
     * also applies the auto-hide rule to the controls.
     */
    private void updateProgress() {
        if (videoPlayer != null) {
            lastPosition = videoPlayer.getCurrentPosition();
            updatePlayIcon(videoPlayer.isPlaying());
            long duration = videoPlayer.getDuration();
            long elapsedTime = lastPosition;
            // The buffer percent scales the duration: 200000 ms at 40 percent gives a secondary
            // progress of 80000.
            int secondaryProgress = (int) (duration * bufferPercent / 100);
            if (artistNameText != null) {
                songNameText.setText(currentMusic.getArtist());
                artistNameText.setText(currentMusic.getTitle());
            } else {
                songNameText.setText(currentMusic.getArtist() + "-" + currentMusic.getTitle());
            }
            playlistAdapter.setPlayingPosition(currentIndex);
            if (!seeking) {
                progressBar.setMax((int) duration);
                progressBar.setProgress((int) elapsedTime);
                progressBar.setSecondaryProgress(secondaryProgress);
                // Millisecond values become mm:ss, e.g. 125000 ms gives minute 2 and second 5,
                // shown as "02:05".
                long index = elapsedTime;
                long second = (index / 1000) % 60;
                long minute = index / (1000 * 60);
                String lTime = StringUtils.format("%02d:%02d", minute, second);
                index = duration;
                second = (index / 1000) % 60;
                minute = index / (1000 * 60);
                String tTime = StringUtils.format("%02d:%02d", minute, second);
                currentTimeText.setText(lTime);
                totalTimeText.setText(tTime);
            }
        }

        if (realQuality == MVAntistealing.Quality.LOW) {
            qualityText.setText("标清");
        } else if (realQuality == MVAntistealing.Quality.HIGH) {
            qualityText.setText("超清");
        } else if (realQuality == MVAntistealing.Quality.BD) {
            qualityText.setText("蓝光");
        }

        // Auto-hide applies only to the horizontal layout; five seconds without user activity
        // hides the controls.
        if (System.currentTimeMillis() - lastUserActionTime.get() > 5000 && !DeviceUtil.isVertical()) {
            setControlsVisible(false);
        }
        qualityText.setEnabled(true);
    }

    private void hideQualityMenu() {
        qualityMenuShown = false;

        if (qualityLayout != null) {
            qualityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requests lasting focus on the music stream; when granted it notifies car play and activates
     * the media session. Any Throwable is caught, shown as a toast and reported as false, so
     * callers only branch on the result.
     */
    private boolean requestAudioFocus() {
        KwLogManager.infoPlain(TAG, "requestAudioFocus");
        try {
            int request = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (request == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                KwCarPlay.notifyAudioFocus(App.getInstance(), 2, true);

                if (KwMediaSessionService.getInstance() != null) {
                    KwMediaSessionService.getInstance().setActive(true);
                }
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            ToastUtil.postToast("获取音频焦点失败");
            return false;
        }
    }

    /**
     * Nulls the listener after abandoning focus, so a second call does nothing and the media
     * session is deactivated once.
     */
    private void releaseAudioFocus() {
        if (null != focusListener) {
            audioManager.abandonAudioFocus(focusListener);
            focusListener = null;

            if (KwMediaSessionService.getInstance() != null) {
                KwMediaSessionService.getInstance().setActive(false);
            }
        }
    }

    /**
     * Playback starts only after focus is granted; on refusal the video is paused and a toast
     * explains why.
     */
    public void play() {
        if (requestAudioFocus()) {
            CustomizerHolder.customizer.getTaskRunner().post(() -> startPlayback(), 3);
        } else {
            pausePlayback();
            ToastUtil.postToast(getString(R.string.req_audio_focus_fail));
        }
    }

    private Unit startPlayback() {
        resumeVideo();
        return null;
    }

    private boolean resumeAfterPause;

    /**
     * Acts only when the player is playing, so calling it repeatedly is harmless; the adapter is
     * refreshed so the list shows the paused state.
     */
    private void pausePlayback() {
        if (videoPlayer != null) {
            KwLogManager.infoPlain(TAG, "videoPause isPlaying:" + videoPlayer.isPlaying());

            if (videoPlayer.isPlaying()) {
                paused = true;
                videoPlayer.pause();
                updatePlayIcon(false);
                playlistAdapter.notifyDataSetChanged();
                KwCarPlay.notifyPlayStatus(getContext(), 3, currentMusic);
            }
        }
    }

    /**
     * Each new video start requests focus again. playingVideo is updated only when the player
     * exists, and resumeVideo relies on it to tell a resume from a new start.
     */
    private void playVideo(Video video) {
        if (requestAudioFocus()) {
            if (null != videoPlayer) {
                videoPlayer.playVideo(video);
                playingVideo = video;
            }
        } else {
            ToastUtil.postToast("获取音频焦点失败");
        }
    }

    private void resumePlayback() {
        if (videoPlayer != null) {
            videoPlayer.continuePlay();
            PlayerState.Status status = PlayerState.Status.PLAYING;
        }
    }

    /**
     * Pauses the app's music player first if it is playing or buffering, then either continues the
     * current video or starts pendingVideo when it differs from playingVideo. Car-play status, the
     * list and the icon are updated only when something actually played.
     */
    private void resumeVideo() {
        KwLogManager.infoPlain(TAG, "videoStart isPlaying:" + videoPlayer.isPlaying());

        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        if ((playerState.getState() == PlayerState.Status.PLAYING)
                || (playerState.getState() == PlayerState.Status.BUFFERING)) {
            KwPlayController.getInstance().pauseCurrent();
        }

        paused = false;

        boolean changed = false;

        // Both null counts as no change: continuePlay is called but nothing is notified.
        if (pendingVideo == playingVideo) {
            changed = playingVideo != null;
            videoPlayer.continuePlay();
        } else if (pendingVideo != null) {
            playVideo(pendingVideo);
            changed = true;
        }

        if (changed) {
            KwCarPlay.notifyPlayStatus(getContext(), 2, currentMusic);
            playlistAdapter.notifyDataSetChanged();
            updatePlayIcon(true);
        }
    }

    private Unit resumeIfPaused() {
        resumeAfterPause = false;
        resumeVideo();
        return null;
    }

    private Unit resumeAfterFocus() {
        resumePlayback();
        return null;
    }

    /**
     * Hides the main play controller while this screen is up. After gaining focus, an already
     * resolved video is simply continued; otherwise resumeAfterPause decides whether to resume a
     * video that onPause stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        KwLogManager.infoPlain(TAG, " onResume ");
        MainActivity main = MainActivity.getInstance();
        if (null != main) {
            main.showPlayController(false);
        }
        progressTimer.start(500);
        if (requestAudioFocus()) {
            if (pendingVideo != null) {
                CustomizerHolder.customizer.getTaskRunner().post(() -> resumeAfterFocus(), 2);
            } else {
                if (null != videoPlayer && !videoPlayer.isPlaying() && resumeAfterPause) {
                    CustomizerHolder.customizer.getTaskRunner().post(() -> resumeIfPaused(), 2);
                }
            }
        } else {
            ToastUtil.postToast("获取音频焦点失败");
        }
    }

    private boolean isPlaylistShown() {
        if (playlistLayout != null) {
            return playlistLayout.getVisibility() == View.VISIBLE ? true : false;
        }
        return false;
    }

    /**
     * resumeAfterPause must be captured before pausePlayback, because once paused isPlaying is
     * false and the resume in onResume would be lost.
     */
    @Override
    public void onPause() {
        super.onPause();
        KwLogManager.infoPlain(TAG, "onPause");
        progressTimer.stop();
        if (null != videoPlayer && videoPlayer.isPlaying()) {
            resumeAfterPause = true;
        }
        pausePlayback();
    }

    @Override
    public void onPrepared() {
        KwLogManager.infoPlain(TAG, StringUtils.format(" onPrepared isPlaying:%s",
                videoPlayer == null ? "" : videoPlayer.isPlaying()));
        // Pause again after 500 ms unless the app is in car mode
        MessageDispatcher.getInstance().sendMessage(500, new MessageDispatcher.MessageTask() {
            @Override
            public void execute() {
                // pausePlayback does nothing if the player is not playing by then.
                if (!KwApp.isCarMode()) {
                    pausePlayback();
                }
            }
        });
    }

    @Override
    public void onSeekComplete() {
        seeking = false;
    }

    @Override
    public void onSurfaceCreated() {

    }

    /**
     * Marks normal completion and advances without a user action; after the last entry playNext
     * wraps to the first.
     */
    @Override
    public void onCompletion() {
        KwCarPlay.notifyPlayStatus(getContext(), 4, currentMusic);
        playState.status = 0;
        playNext(false);
    }

    /**
     * The first error reloads the current entry once with continued=true; a second error before
     * any successful start shows the failure tip, which can be tapped to reload.
     */
    @Override
    public void onError(IMediaPlayer mp, int what, int extra) {
        PlayerState.Status status = PlayerState.Status.FAILED;
        playState.status = 2;
        KwCarPlay.notifyPlayStatus(getContext(), 5, currentMusic);

        if (retried) {
            showTip("播放错误", MESSAGE_TYPE_FAILED);
        } else {
            retried = true;
            playMusic(currentMusic, userQuality, true);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        bufferPercent = percent;
    }

    @Override
    public void onInfo(IMediaPlayer mp, int what, int extra) {

    }

    /**
     * A successful start re-arms the single automatic retry and removes any loading or failure
     * tip.
     */
    @Override
    public void onStartPlaying() {
        retried = false;
        hideTip();
        PlayerState.Status status = PlayerState.Status.PLAYING;
    }

    @Override
    public void onBufferStart() {
        PlayerState.Status status = PlayerState.Status.BUFFERING;
    }

    @Override
    public void onBufferEnd() {
        PlayerState.Status status = PlayerState.Status.PLAYING;
    }

    /**
     * Tip kinds passed to showTip and stored in tipState.
     */
    static final int MESSAGE_TYPE_LOADING = 1;
    static final int MESSAGE_TYPE_FAILED = 2;

    /**
     * Back first closes the quality menu, then the playlist panel, and consumes the key in those
     * cases; only otherwise is the play log recorded and the key passed on.
     */
    @Override
    public boolean onPageKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (qualityMenuShown) {
                hideQualityMenu();
                return true;
            } else if (isPlaylistShown()) {
                hidePlaylist();
                return true;
            } else {
                recordPlayLog(null, true);
            }
        }
        return super.onPageKeyDown(keyCode, event);
    }

    /**
     * Builds one item per offered format, shows the matching inline views and highlights the one
     * in use. With an inline menu it is shown; without one a list dialog opens preselecting
     * realQuality. Nothing happens before a format list has arrived.
     */
    private void showQualityMenu() {
        if (qualityList != null && !qualityList.isEmpty()) {
            List<QualityAdapter.QualityItem> qualities = new ArrayList<>();
            for (int i = 0; i < qualityList.size(); i++) {
                // The same three checks run for every element of qualityList; duplicates are kept
                // out by contains on the item list.
                if (qualityList.contains("MP4")) { //标清
                    ImageHelper.setViewVisible(lowQualityText);

                    QualityAdapter.QualityItem item = new QualityAdapter.QualityItem();
                    item.setName(getString(R.string.mv_low_quaity));
                    item.setId(MVAntistealing.Quality.LOW.ordinal());
                    if (!qualities.contains(item))
                        qualities.add(item);
                } else {
                    ImageHelper.setViewGone(lowQualityText);
                }

                if (qualityList.contains("MP4UL")) { //超清
                    ImageHelper.setViewVisible(highQualityText);

                    QualityAdapter.QualityItem item = new QualityAdapter.QualityItem();
                    item.setName(getString(R.string.mv_high_quaity));
                    item.setId(MVAntistealing.Quality.HIGH.ordinal());
                    if (!qualities.contains(item))
                        qualities.add(item);
                } else {
                    ImageHelper.setViewGone(highQualityText);
                }

                if (qualityList.contains("MP4BD")) { //蓝光
                    ImageHelper.setViewVisible(bdQualityText);

                    QualityAdapter.QualityItem item = new QualityAdapter.QualityItem();
                    item.setName(getString(R.string.mv_bd_quaity));
                    item.setId(MVAntistealing.Quality.BD.ordinal());
                    if (!qualities.contains(item))
                        qualities.add(item);
                } else {
                    ImageHelper.setViewGone(bdQualityText);
                }

                // The format in use gets text_color and the other two get text_color_down.
                if (realQuality.getFormat().equals("MP4")) {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.text_color), lowQualityText);
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.text_color_down), highQualityText, bdQualityText);
                } else if (realQuality.getFormat().equals("MP4UL")) {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.text_color), highQualityText);
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.text_color_down), bdQualityText, lowQualityText);
                } else if (realQuality.getFormat().equals("MP4BD")) {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.text_color), bdQualityText);
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.text_color_down), highQualityText, lowQualityText);
                }
            }
            qualityMenuShown = true;

            if (qualityLayout != null) {
                qualityLayout.setVisibility(View.VISIBLE);
            } else {
                // Finds the index of the item whose id equals realQuality's ordinal; if none
                // matches, the dialog preselects the first item.
                int i = 0;
                int position = 0;
                for (QualityAdapter.QualityItem key : qualities) {
                    if (null != key && key.getId() == realQuality.ordinal()) {
                        position = i;
                    }

                    i++;
                }
                DialogUtils.showListSelectDialog(getContext(), qualities, position, new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                        QualityAdapter.QualityItem key = (QualityAdapter.QualityItem) adapter.getItem(position);
                        if (null != key) {
                            // Item ids are Quality ordinals, so values()[id] turns the picked item
                            // back into the quality to switch to.
                            changeQuality(MVAntistealing.Quality.values()[key.getId()]);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }


    /**
     * Callbacks the load steps use to report progress; implemented only by the playbackListener
     * field above.
     */
    public interface PlaybackListener {
        void onVideoReady(Video video);

        void onLoadFailed(KwMusic kwMusic);

        void onLoading(KwMusic kwMusic);
    }

}
