/*
 * Runs the now-playing screen: cover or spectrum area, song and artist text, lyrics, progress bar,
 * transport and extra buttons, a slide-in list of the play queue, and a free-mode countdown, all
 * read from ModuleProvider's play queue. onViewCreated looks up the views, picks the icon layout
 * and the cover or spectrum mode from the current music type, and fills the UI once. It then
 * registers dispatcher and PlayerStateManager listeners whose callbacks re-run the same update
 * methods, and onDestroyView removes exactly those listeners and releases the animator, timer,
 * spectrum and bitmaps. Callbacks share activeCover, isSeeking, the loading flag and the lazily
 * built rotateAnimator.
 */
package cn.zenrevik.kwmusiccar.ui.nowplaying;

import observers.EffectEvent;
import app.image.ImageHelper;
import glide.GlideUtils;
import app.listener.NoOpLyricsListener;
import app.listener.NoOpMusicListListener;
import app.listener.NoOpPlaybackListener;
import app.base2.MessageDispatcher;
import app.base2.MessageCallback;
import app.base2.MessageType;
import app.module.ModuleProvider;
import app.module.ModuleRegistry;
import pay2.PaySwitchTryInfo;
import playerdata.SongInfo;
import app.slots.Slots;
import app.spacing.TopSpacingDecoration;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.imageloader.glide.KwTarget;
import cn.zenrevik.base.imageloader.glide.KwTransition;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.uilib.DrawLyricView;
import cn.zenrevik.base.uilib.KwPopupWindow;
import cn.zenrevik.base.uilib.KwRangeSeekBar;
import cn.zenrevik.base.uilib.loadview.LoadView;
import cn.zenrevik.base.util.ClickGuard;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DimenUtils;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.commercialization.AdManager;
import cn.zenrevik.commercialization.FreeModeType;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ad.TencentAdManager;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.MainTabFragment;
import cn.zenrevik.kwmusiccar.ui.adapter.SelectSpectrumAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.bean.KwMusic;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.soundeffect.SoundEffectFragment;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.kwmusiccar.util.CircleImageUtils;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.MusicQualityUtils;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.PaySwitchUtil;
import cn.zenrevik.kwmusiccar.util.PlayerEventAdapter;
import cn.zenrevik.kwmusiccar.util.StrongLoginUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.audioeffect.PeldeFen;
import cn.zenrevik.mod.audioeffect.supersound.bean.KwSuperSoundItem;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.skin.SkinAnimator;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.ui.spectrum.SpectrumController;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import com.enrique.stackblur.NativeBlurProcess;
import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * onClick is the single handler for every clickable view bound in this class, dispatching on view
 * id. onAnimationUpdate receives each frame of rotateAnimator and turns activeCover to that
 * frame's angle.
 */
public class NowPlayingFragment extends MainTabFragment implements View.OnClickListener, ValueAnimator.AnimatorUpdateListener {
    private static final String logTag = "NowPlayingFrg";
    /**
     * Fragment-argument key. When it is true, onViewCreated opens the playlist panel 100 ms after
     * the view is built.
     */
    public static final String openPlayingListKey = "key_open_playing_list";
    /**
     * Deep-link URI that navigateToNowPlaying navigates to. The navigation graph has to map it to
     * this destination for that call to land here.
     */
    public static final String nowPlayingUri = "content://cn.zenrevik.kwmusiccar.nowPlayingFrg";
    /**
     * One ClickGuard key shared by play/pause, previous, next, mode, download, sound effect,
     * quality, MV and like. Whatever throttling ClickGuard applies is therefore counted across all
     * of these actions together, not per button.
     */
    private static final String clickGuardKey = "click_can_excute";
    /**
     * Toast labels indexed by repeat mode 0 to 3. The order must match the cases in
     * updateModeButton and the modulo 4 step in switchPlayMode.
     */
    private static final String[] repeatModeNames = new String[] { "单曲循环", "顺序播放", "循环播放", "随机播放"};
    /**
     * Labels indexed by the value MusicQualityUtils.getMusicQuality returns. updateQualityText
     * reads an entry only when that index is below the length of 6.
     */
    private static final String[] qualityNames = new String[] { "自动", "流畅", "高品", "超品", "无损", "Hi-Res"};

    /**
     * These two colors are read once, when the fragment is constructed. A skin change after that
     * does not recolor the mode and MV buttons that use these fields.
     */
    private int activeColor = SkinManager.getInstance().getColor(R.color.lyric_icon_color);
    private int disabledColor = SkinManager.getInstance().getColor(R.color.disable_icon_color);

    // view
    private ImageView blurBackground;
    private View maskView;

    private ImageView coverImage;
    private View coverLayout;
    private View scrollView;

    private ImageView vinylCover;
    private View vinylCoverLayout;
    private SelectSpectrumAdapter spectrumAdapter;
    private SpectrumController spectrumHelper;
    /**
     * Set only in the vertical layout, and only when the cover and scroll views exist; otherwise
     * it stays 0. startRotation uses half of this value as the rotation pivot in vertical mode.
     */
    private int coverSize;

    // view vinylCover or coverImage
    private ImageView activeCover;

    /**
     * Built on the first loadCover call and reused for every later cover load.
     */
    private KwRequestOptions requestOptions;

    private TextView songNameText;
    private TextView artistNameText;
    private TextView artistMoreText;
    private TextView downloadButton;
    private TextView mvButton;
    private TextView likeButton;
    private View artistLayout;
    private TextView tryPayButtonText;
    private TextView tryPayNameText;
    private View qualityLayout;
    private View playLower;
    private View effectLayout;
    private TextView effectText;
    private View adLabel;
    private TextView qualityText;
    private DrawLyricView lyricView;
    private View playlistView;
    private KwRangeSeekBar progressSeekBar;

    private TextView progressText;
    private TextView durationText;
    private TextView modeButton;
    private TextView prevButton;
    private TextView nextButton;
    private TextView playlistSwitcher;
    private TextView pageBackButton;
    private ImageView playPauseButton;
    private RecyclerView playlistRecycler;
    private View playlistCloseView;
    private NowPlayingAdapter playlistAdapter;
    private LoadView loadView;
    private ImageView vipImage;
    private RelativeLayout tryRelativeLayout;
    private TextView tryNameText;
    private TextView spectrumButton;
    private View spectrumLayout;
    private RelativeLayout tryPayLayout;

    private View freeModeLayout;
    private View freeModeCloseLayout;
    private View freeModeOpenLayout;
    private TextView countDownText;

    // state
    private boolean isSeeking;
    /**
     * Created by the first startRotation call and set to null in onDestroyView. While it exists,
     * startRotation only starts or resumes it and never builds a new one.
     */
    private ValueAnimator rotateAnimator;
    /**
     * Mirrors whether loadView is currently shown, so setLoadingVisible acts only on real
     * show/hide transitions.
     */
    private boolean loading;
    private AnimationDrawable loadingAnimation;
    /**
     * Path last passed to loadCover. onMusicChanged restarts rotation only if this file still
     * exists, and that file may belong to the previous track.
     */
    private String coverUrl;
    /**
     * X position recorded at ACTION_DOWN on the cover scroll area; the swipe distance is measured
     * against it at ACTION_UP.
     */
    private float lastTouchX = 0;
    /**
     * Blurred bitmap currently shown in blurBackground. It is recycled when a new blur replaces it
     * and again in onDestroyView.
     */
    private Bitmap lastBlurBitmap;
    /**
     * Countdown for the OPEN free mode. cancelFreeModeTimer stops it but leaves the field set.
     */
    private CountDownTimer freeModeTimer;

    /**
     * Progress ticks from PlayerStateManager drive refreshProgress. These field instances are the
     * exact objects added in onViewCreated and removed in onDestroyView.
     */
    private final PlayerStateManager.ProgressListener playerStateRefreshListener = state -> onPlaybackStateUpdate(state);
    /**
     * Player state changes update the loading indicator and the like button through
     * onPlayerStateChanged.
     */
    private PlayerStateManager.StateListener playerStateUiListener = state -> onPlayStatusChanged(state);

    /**
     * Fixed in the constructor from the screen orientation. It selects the drawables, the cover
     * sizing, the playlist slide axis, and whether updateTryInfo runs at all.
     */
    private boolean isVertical;
    private View tryListenControl;

    private View doubleClickGuide;

    private View swipeGestureGuide;

    /**
     * Holds only the most recently scheduled guide-hide task. onDestroyView removes that one task
     * from MessageDispatcher.
     */
    private MessageDispatcher.MessageTask guideDismissListener = null;

    /**
     * Posted on tryRelativeLayout by updateTryListen, with a delay equal to the banner's show
     * duration, to hide the try banner. onDestroyView removes it.
     */
    private Runnable hideTryRunnable = new Runnable() {
        @Override
        public void run() {
            // Like most methods in this class, the body is skipped when the switch bit is set and
            // the SwordProxy call reports isSupported. Value-returning methods return the proxy
            // result in that case.
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[577] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4621).isSupported) {
                return;
            }
            ImageHelper.setViewGone(tryRelativeLayout);
        }
    };
    /**
     * Latest blur result. applyBlurBackground recycles it before computing the next blur.
     */
    private Bitmap blurredBitmap = null;
    /**
     * Runs when the play list changes: refreshes the buttons that depend on the current music and
     * reloads the adapter from the play queue.
     */
    private NoOpMusicListListener musicChangeListener = new NoOpMusicListListener() {
        @Override
        public void onMusicListChanged(String key, List<Music> playlist, List<Music> deleteList) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[577] >> 6 & 1) > 0) {
                SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{key, playlist, deleteList}, this, 4623);
                if (proxyMoreArgs.isSupported) {
                    return;
                }
            }
            Music currentMusic = ModuleProvider.getPlayQueue().getCurrentMusic();
            updateMusicInfo(currentMusic);
            // playlistAdapter is null until initPlaylist runs, so list changes arriving earlier
            // only refresh the music info.
            if (playlistAdapter != null) {
                MusicList newList = ModuleProvider.getPlayQueue().getPlayList();
                playlistAdapter.refreshList(newList);
            }
        }
    };

    /**
     * Lyric download events are used here only for their cover path, and only in car mode; in
     * other modes the event does nothing.
     */
    private NoOpLyricsListener lyricDownloadListener = new NoOpLyricsListener() {
        @Override
        public void onDownloadStatus(final LyricsDefine.DownloadStatus status, final String path) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[574] >> 1 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{status, path}, this, 4594).isSupported) {
                return;
            }
            if (KwApp.isCarMode()) {
                onCoverDownloadStatus(status, path);
            }
        }
    };
    /**
     * Play-control events from MessageDispatcher. Each callback re-runs the subset of update
     * methods that the event can change.
     */
    private NoOpPlaybackListener playbackListener = new NoOpPlaybackListener() {
        @Override
        public void onMusicUpdated(Music music) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[578] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(music, this, 4628).isSupported) {
                return;
            }
            // updateCoverImage runs first so that activeCover points at the correct view before
            // later steps rotate or load into it.
            updateCoverImage(music);
            scrollPlaylistToCurrent(music);
            updateSongInfo(music);
            updatePlayPauseButton();
            updateQualityText(music);
            updateMusicInfo(music);
            updateLyricView(music);
        }

        @Override
        public void onSeek(int progress, int bufPos) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[587] >> 1 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{progress, bufPos}, this, 4698).isSupported) {
                return;
            }
            // Recomputes control visibility on seek, so an ad that has passed its skip time
            // re-enables the seek bar and the previous/next buttons.
            updateControlVisibility(ModuleProvider.getPlayQueue().getCurrentMusic());
        }

        @Override
        public void onSeekComplete(int pos) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[587] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(pos, this, 4704).isSupported) {
                return;
            }
            // isSeeking is cleared here rather than when the finger lifts. This keeps
            // refreshProgress from snapping the thumb back to the old position between release and
            // seek completion.
            isSeeking = false;
        }

        @Override
        public void onMusicChanged(Music music) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[580] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(music, this, 4642).isSupported) {
                return;
            }
            // A new track resets the try banners, the cover target, the texts, the try range on
            // the seek bar, the buttons and the lyric visibility, then refreshes the playing
            // marker in the list.
            updateTryInfo();
            updateTryListen();
            updateCoverImage(music);
            updateSongInfo(music);
            updateTryListenControl(music);
            updatePlayPauseButton();
            updateControlVisibility(music);
            updateLyricView(music);
            // Rotation restarts only when the remembered cover file exists. When it does not, the
            // next successful loadCover starts rotation if the player is playing.
            if (FileUtils.pathExists(coverUrl)) {
                startRotation();
            }
            if (playlistAdapter != null) {
                playlistAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlay() {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[586] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4690).isSupported) {
                return;
            }
            // Swaps to the pause icon, starts or resumes the cover rotation, and redraws the list
            // so the playing item is marked.
            updatePlayPauseButton();
            startRotation();
            if (playlistAdapter != null) {
                playlistAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPause() {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[585] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4682).isSupported) {
                return;
            }
            // Mirrors onPlay: play icon, rotation paused, list redrawn.
            updatePlayPauseButton();
            pauseRotation();
            if (playlistAdapter != null) {
                playlistAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSpectrum(double[] fft, double[] wave) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[588] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{fft, wave}, this, 4709).isSupported) {
                return;
            }
            // FFT and waveform data reach the view only in spectrum mode, when spectrumHelper was
            // created in onViewCreated.
            if (spectrumHelper != null) {
                spectrumHelper.onFftData(fft, wave);
            }
        }

        @Override
        public void onModeChanged(int newMode) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[584] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(newMode, this, 4679).isSupported) {
                return;
            }
            updateModeButton();
        }

        @Override
        public void onError(PlayDelegate.ErrorCode errorCode) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[579] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(errorCode, this, 4634).isSupported) {
                return;
            }
            // On a playback error the progress, icon and rotation are brought back in line with
            // the stopped state. The try-listen range is refreshed only when a current track
            // exists.
            refreshProgress();
            updatePlayPauseButton();
            pauseRotation();
            Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
            if (music != null) {
                updateTryListenControl(music);
            }
        }

        @Override
        public void onBufferingChanged(boolean isBuffering) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[586] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(isBuffering, this, 4695).isSupported) {
                return;
            }
            // Rotation pauses whether buffering starts or ends. It resumes on the next onPlay or
            // startRotation call.
            updatePlayPauseButton();
            pauseRotation();
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onRelease() {
        }
    };

    /**
     * Sound-effect changes of either kind only rewrite the effect label.
     */
    private MessageCallback soundEffectListener = new EffectEvent() {
        @Override
        public void onPeldeFenChanged(PeldeFen peldeFen, boolean isOn) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[575] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{peldeFen, Boolean.valueOf(isOn)}, this, 4605).isSupported) {
                return;
            }
            updateEffectText();
        }

        @Override
        public void onSuperSoundChanged(KwSuperSoundItem item, boolean isOn) {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[576] >> 0 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{item, Boolean.valueOf(isOn)}, this, 4609).isSupported) {
                return;
            }
            updateEffectText();
        }
    };

    /**
     * Registered for PLAYER_EVENT in onViewCreated and removed in onDestroyView. No handlers are
     * overridden in this class.
     */
    private PlayerEventAdapter spectrumChangeListener = new PlayerEventAdapter();

    /**
     * The layout is chosen once, at construction, from the screen orientation. Rotating the device
     * does not switch it for an existing instance.
     */
    public NowPlayingFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            isVertical = true;
            setLayoutRes(R.layout.fragment_now_playing_vertical);
        } else {
            isVertical = false;
            setLayoutRes(R.layout.fragment_now_playing);
        }
    }

    @Override
    public String getTabName() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1894] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 15157);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return "MusicPlaying";
    }

    @Override
    public int getTabIndex() {
        return R.id.nowPlayingFragment;
    }

    @Override
    public String getPageName() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[744] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 5954);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Resolved from resources on the first call and cached in the inherited field.
        if (pageName == null) {
            pageName = getString(R.string.lyric_page_name);
        }
        return pageName;
    }

    @Override
    public SourceType getSourceType() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[744] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 5957);
            if (proxyOneArg.isSupported) {
                return (SourceType) proxyOneArg.result;
            }
        }
        // Built once as a ROOT source with this page's name as its child, then cached.
        if (sourceType == null) {
            sourceType = new SourceType(SourceType.ROOT)
                    .appendChild(getPageName());
        }
        return sourceType;
    }

    @Override
    public void onPlayIndex(int position) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[713] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(position), this, 5706).isSupported) {
            return;
        }
        // Out-of-range positions and a null list are ignored. Otherwise the whole list is handed
        // over with the chosen position to replace the queue and start playback.
        MusicList list = ModuleProvider.getPlayQueue().getPlayList();
        if (list != null && position >= 0 && position < list.size()) {
            KwPlayController.getInstance().replaceAndPlayTouch(list.toList(), position);
        }
    }

    public static void navigateToNowPlayingFromView(View view) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[687] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(view, null, 5502).isSupported) {
            return;
        }
        // Resolves the NavController that owns the view, then applies the same rules as
        // navigateToNowPlaying.
        NavController navController = Navigation.findNavController(view);
        navigateToNowPlaying(navController);
    }

    public static void navigateToNowPlaying(NavController navController) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[688] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(navController, null, 5505).isSupported) {
            return;
        }
        // Navigation is refused with a toast when nothing is queued, because this screen needs a
        // current track.
        Music mMusic = ModuleProvider.getPlayQueue().getCurrentMusic();
        if (mMusic == null) {
            ToastUtil.postToast("请选择歌曲播放");
            return;
        }
        // Pops up to and including any existing now-playing entry before navigating, and launches
        // single-top, so the back stack holds at most one copy of this screen.
        NavOptions options = new NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.nowPlayingFragment, true).build();
        navController.navigate(Uri.parse(nowPlayingUri), options);
    }

    @Override
    public boolean onPageKeyDown(int keyCode, KeyEvent event) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[729] >> 2 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(keyCode), event}, this, 5835);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        // For BACK, the result of handleBackKey is returned directly; super is not consulted. A
        // false result lets the caller handle the back press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackKey();
        }
        return super.onPageKeyDown(keyCode, event);
    }

    // Closes the topmost guide or the playlist; returns whether the back key was consumed
    private boolean handleBackKey() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[729] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 5840);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Closes one layer per back press, in this order: swipe guide, double-tap guide, then the
        // playlist panel (animated out).
        if (swipeGestureGuide != null && swipeGestureGuide.getVisibility() == View.VISIBLE) {
            swipeGestureGuide.setVisibility(View.GONE);
            return true;
        }
        if (doubleClickGuide != null && doubleClickGuide.getVisibility() == View.VISIBLE) {
            doubleClickGuide.setVisibility(View.GONE);
            return true;
        }
        if (playlistView.getVisibility() == View.VISIBLE) {
            animatePlaylist(false);
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[744] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5960).isSupported) {
            return;
        }
        super.onStart();
        // Reloads the cover on each start, using the lyric manager's keyword as the cover path,
        // with rotation allowed when playback is active.
        loadCover(ModuleRegistry.getLyricManager().getKeyword(), true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[689] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 5517).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        Music music = ModuleProvider.getPlayQueue().getCurrentMusic();

        // Picks the icon row by musicType (1 and 3 each have their own layout, anything else uses
        // the default). The icons must be inflated before initTitleBar binds them.
        ViewGroup iconContainer = view.findViewById(R.id.lyric_icons);
        if (iconContainer != null) {
            if (music != null && music.musicType == 1) {
                getLayoutInflater().inflate(
                        R.layout.vinyl_now_playing_icons,
                        iconContainer, true);
            } else if (music != null && music.musicType == 3) {
                getLayoutInflater().inflate(
                        R.layout.fiveone_now_playing_icons,
                        iconContainer, true);
            } else {
                getLayoutInflater().inflate(
                        R.layout.now_playing_icons,
                        iconContainer, true);
            }
            // The top bar was bound before these icons were added; it binds their free-mode entries here.
            initTitleBar(iconContainer);
        }

        pageBackButton = (TextView) view.findViewById(R.id.page_back);
        pageBackButton.setOnClickListener(this);

        blurBackground = view.findViewById(R.id.iv_blur_gb);

        // A double tap on the blurred background toggles the like state of the current track.
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[572] >> 7 & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(e, this, 4584);
                    if (proxyOneArg.isSupported) {
                        return ((Boolean) proxyOneArg.result).booleanValue();
                    }
                }
                KwLogManager.error("tracerFav", "onDoubleTap");
                toggleLike();
                // Returning false leaves the double-tap event unconsumed by the detector.
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Answering true to onDown lets the detector follow the rest of the gesture, which
                // it needs in order to recognize a double tap.
                return true;
            }
        });
        // Long press is turned off so a held finger does not interrupt double-tap detection.
        gestureDetector.setIsLongpressEnabled(false);
        blurBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[577] >> 3 & 1) > 0) {
                    SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{v, event}, this, 4620);
                    if (proxyMoreArgs.isSupported) {
                        return ((Boolean) proxyMoreArgs.result).booleanValue();
                    }
                }
                return gestureDetector.onTouchEvent(event);
            }
        });

        vipImage = (ImageView) view.findViewById(R.id.img_vip);

        spectrumButton = view.findViewById(R.id.iv_spectrum);
        spectrumLayout = view.findViewById(R.id.layout_spectrum);
        coverImage = (ImageView) view.findViewById(R.id.iv_cover);
        // Spectrum mode is used when a track exists and musicType is not 1. The spectrum button is
        // visible only in this case, so the spectrum dialog, which uses spectrumAdapter, is
        // reachable only once the adapter exists.
        if (music != null && music.musicType != 1) {
            spectrumAdapter = new SelectSpectrumAdapter(this);
            spectrumHelper = new SpectrumController(view);
            ViewUtils.setVisibilities(View.VISIBLE, spectrumButton);
            ViewUtils.setVisibilities(View.VISIBLE, spectrumLayout);
            ViewUtils.setVisibilities(View.GONE, coverImage);
        } else {
            ViewUtils.setVisibilities(View.GONE, spectrumButton);
            ViewUtils.setVisibilities(View.GONE, spectrumLayout);
            ViewUtils.setVisibilities(View.VISIBLE, coverImage);
        }

        maskView = view.findViewById(R.id.v_mask_gb);


        coverImage.setOnClickListener(this);

        vinylCoverLayout = view.findViewById(R.id.iv_vinyl_cover_layout);
        vinylCover = (ImageView) view.findViewById(R.id.iv_vinyl_cover);
        vinylCover.setOnClickListener(this);

        coverLayout = view.findViewById(R.id.iv_cover_layout);


        scrollView = view.findViewById(R.id.scroll_view);
        if (isVertical) {
            if (coverLayout != null && scrollView != null) {
                // In vertical layout the cover takes a quarter of the long screen side. Example: a
                // long side of 1920 gives 480, and the cover, spectrum and scroll views are
                // resized to 480 only when that is smaller than the x300 dimension.
                coverSize = DeviceUtils.screenLongSide / 4;
                if (coverSize < view.getResources().getDimensionPixelOffset(R.dimen.x300)) {
                    ViewGroup.LayoutParams coverLayoutParams = coverLayout.getLayoutParams();
                    coverLayoutParams.height = (coverSize);
                    coverLayoutParams.width = (coverSize);
                    ViewUtils.setLayoutParamsAll(coverLayoutParams, coverLayout);
                    ViewGroup.LayoutParams spectrumLayoutParams = spectrumLayout.getLayoutParams();
                    spectrumLayoutParams.height = (coverSize);
                    spectrumLayoutParams.width = (coverSize);
                    ViewUtils.setLayoutParamsAll(spectrumLayoutParams, spectrumLayout);
                    ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
                    layoutParams.height = (coverSize);
                    layoutParams.width = (coverSize);
                    ViewUtils.setLayoutParamsAll(layoutParams, coverImage);
                    ViewGroup.LayoutParams scLayoutParams = scrollView.getLayoutParams();
                    scLayoutParams.height = (coverSize);
                    scLayoutParams.width = (coverSize);
                    ViewUtils.setLayoutParamsAll(scLayoutParams, scrollView);
                }
            }
        }
        songNameText = (TextView) view.findViewById(R.id.tv_song_name);
        // A TextView marquee scrolls only while the view is selected, so long song names keep
        // scrolling.
        songNameText.setSelected(true);
        artistNameText = (TextView) view.findViewById(R.id.tv_artist_name);
        artistMoreText = (TextView) view.findViewById(R.id.tv_artist_more);
        artistLayout = view.findViewById(R.id.ll_artist);
        tryPayButtonText = (TextView) view.findViewById(R.id.text_try_pay_btn);
        tryPayNameText = (TextView) view.findViewById(R.id.text_try_pay_name);

        // The artist row is absent from some layouts, so it is bound only when found.
        // updateArtistView later toggles its listener.
        if (artistLayout != null) {
            artistLayout.setOnClickListener(this);
        }

        qualityLayout = view.findViewById(R.id.ll_quality);
        playLower = view.findViewById(R.id.play_lower);
        qualityLayout.setOnClickListener(this);
        qualityText = (TextView) view.findViewById(R.id.tv_quality);
        effectLayout = view.findViewById(R.id.ll_effect);
        if (effectLayout != null) {
            effectLayout.setOnClickListener(this);
        }
        effectText = (TextView) view.findViewById(R.id.tv_effect);

        lyricView = (DrawLyricView) view.findViewById(R.id.lyric_view);

        playlistView = view.findViewById(R.id.playing_list);

        playlistSwitcher = (TextView) view.findViewById(R.id.playlist_swither);
        playlistSwitcher.setOnClickListener(this);

        playlistCloseView = view.findViewById(R.id.playlist_close);
        playlistCloseView.setOnClickListener(this);

        adLabel = view.findViewById(R.id.ad_label);

        tryRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_now_playing_try);
        ImageView tryImage = (ImageView) view.findViewById(R.id.img_try);
        tryNameText = (TextView) view.findViewById(R.id.text_try_name);
        TextView tryButton = (TextView) view.findViewById(R.id.text_try_btn);
        tryPayLayout = (RelativeLayout) view.findViewById(R.id.try_listening_pay);


        // Both the try banner and the try-pay banner route their clicks through onClick.
        ViewUtils.setOnClickListeners(this, tryRelativeLayout, tryPayLayout);

        doubleClickGuide = view.findViewById(R.id.double_click_guide);

        swipeGestureGuide = view.findViewById(R.id.swipe_gesture_guide);

        // Tapping a guide overlay hides it via onClick. Otherwise scheduleGuideHide hides it after
        // 10 seconds.
        doubleClickGuide.setOnClickListener(this);
        swipeGestureGuide.setOnClickListener(this);

        countDownText = view.findViewById(R.id.iv_count_down);
        freeModeLayout = view.findViewById(R.id.layout_free_mode);
        freeModeCloseLayout = view.findViewById(R.id.rl_free_mode_close);
        freeModeOpenLayout = view.findViewById(R.id.rl_free_mode_open);
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_free_mode_text), countDownText);

        // These two calls assign playPauseButton, progressSeekBar, modeButton, playlistAdapter and
        // the other controls. They must run before the update calls below, which dereference those
        // fields.
        initPlaylist(view);
        initControls(view);

        scrollView.setOnTouchListener((v, event) -> onScrollViewTouch(v, event));

        // Initial fill of the whole UI from the current queue state. Later updates come from the
        // listeners registered below.
        updateCoverImage(music);
        updateSongInfo(music);
        updatePlayPauseButton();
        updateQualityText(music);
        updateMusicInfo(music);
        updateControlVisibility(music);
        updateEffectText();
        updateLyricView(music);
        // Applies the current player state immediately, so a view created mid-buffering shows the
        // loader right away.
        onPlayerStateChanged(PlayerStateManager.getInstance().getPlayerState());
        updateTryListenControl(music);
        refreshProgress();
        // Shows the free-mode banner or countdown from the state AdManager holds at this moment.
        onFreeModeChanged(AdManager.freeModeType, AdManager.freeModeRemaining);
        scrollPlaylistToCurrent(music);

        // Each of these registrations is undone in onDestroyView. Adding a listener here means
        // adding the matching removal there.
        MessageDispatcher.getInstance().addTypedListener(
                MessageType.MUSIC_LIST, musicChangeListener);
        MessageDispatcher.getInstance().addTypedListener(
                Slots.LYRICS, lyricDownloadListener);
        MessageDispatcher.getInstance().addTypedListener(
                MessageType.PLAY_CONTROL, playbackListener);
        MessageDispatcher.getInstance().addTypedListener(
                MessageType.PLAYER_EVENT, spectrumChangeListener);
        MessageDispatcher.getInstance().addTypedListener(
                Slots.AUDIO_EFFECT, soundEffectListener);

        PlayerStateManager.getInstance().addProgressListener(playerStateRefreshListener);
        PlayerStateManager.getInstance().addPlayerStateListener(playerStateUiListener);
        updateTryListen();
        updateTryInfo();
        Bundle arguments = getArguments();
        // The 100 ms delay lets the panel lay out first, so the hide/show translation uses
        // measured sizes.
        if (arguments != null &&
                arguments.getBoolean(openPlayingListKey)) {
            playlistSwitcher.postDelayed(() -> showPlaylist(), 100);
        }
    }

    // Horizontal swipe on the cover area switches to the previous or next song
    private boolean onScrollViewTouch(View v, MotionEvent event) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[750] >> 1 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{v, event}, this, 6002);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        // Swipe test on finger lift. Example: down at x=400 and up at 300 gives deltaX 100, which
        // plays the previous track; up at 480 gives -80, which plays the next track; moves within
        // 50 px do nothing.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float deltaX = lastTouchX - event.getX();
                lastTouchX = deltaX;
                if (deltaX > 50) {
                    playPrevious();
                } else if (deltaX < -50) {
                    playNext();
                }
                break;
        }
        // Returning true consumes every event, so the view's own touch handling does not run.
        return true;
    }

    private void showPlaylist() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[750] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6001).isSupported) {
            return;
        }
        animatePlaylist(true);
    }

    private void showBufferingIcon() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[719] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5755).isSupported) {
            return;
        }
        // Swaps in the buffering drawable and tints the loading animation with the skin's buffer
        // color. setLoadingVisible calls this only when the animation exists.
        Drawable playIcon = SkinManager.getInstance().getDrawable(R.drawable.play_buffer);
        playPauseButton.setImageDrawable(playIcon);
        if (loadingAnimation != null) {
            int animColor = SkinManager.getInstance().getColor(R.color.player_buffer_amin_color);
            SkinAnimator.getInstance().applyColor(loadingAnimation, animColor);
        }
    }

    public void initPlaylist(View view) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[714] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 5718).isSupported) {
            return;
        }
        playlistRecycler = view.findViewById(R.id.rv_playlist);
        playlistRecycler.setLayoutManager(new KwLinearLayoutManager(getContext(), 1, false));
        playlistAdapter = new NowPlayingAdapter(getContext());

        playlistRecycler.setAdapter(playlistAdapter);

        // Tapping a different row plays that track alone. Tapping the row at the buffered position
        // pauses it when it is playing or buffering, and otherwise continues playback.
        playlistAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[579] >> 3 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{adapter, Integer.valueOf(position)}, this, 4636).isSupported) {
                    return;
                }
                // The current row is found through getBufferedPos and compared with the tapped
                // position.
                int playingIndex = ModuleProvider.getPlayQueue().getBufferedPos();
                MusicList musicList = ModuleProvider.getPlayQueue().getPlayList();

                KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                if (playingIndex != position) {
                    KwPlayController.getInstance().playSingle(musicList.getMusic(position));
                } else {
                    PlayProxy.Status status = ModuleProvider.getPlayQueue().getStatus();
                    if (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING) {
                        KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                        ModuleProvider.getPlayQueue().pause();
                    } else {
                        KwPlayController.getInstance().continuePlay2(1);
                    }
                }
                // Redraws every row so the playing marker moves to the new state.
                adapter.notifyDataSetChanged();
            }
        });

        // The second listener, registered through setOnItemClickListener, opens the delete
        // confirmation for that row.
        playlistAdapter.setOnItemClickListener((NowPlayingAdapter adapter, int position) -> showDeleteDialog(adapter, position));

        MusicList list = ModuleProvider.getPlayQueue().getPlayList();
        playlistAdapter.refreshList(list);
    }

    private void showDeleteDialog(NowPlayingAdapter adapter, int position) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[749] >> 3 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{adapter, Integer.valueOf(position)}, this, 5996).isSupported) {
            return;
        }
        // Wraps the single selected track in a list for the shared delete confirmation, against
        // the live play list.
        MusicList list = ModuleProvider.getPlayQueue().getPlayList();
        List<Music> musics = new ArrayList<>();
        Music releated = adapter.getItem(position);
        musics.add(releated);
        MusicOperationUtil.confirmDeleteMusic(getActivity(), list, musics, new MusicOperationUtil.OperationCallback() {
            @Override
            public void onSuccess() {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[579] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4637).isSupported) {
                    return;
                }
                ToastUtil.postToast(getString(R.string.delete_success));
                MusicList mList = ModuleProvider.getPlayQueue().getPlayList();
                // If the deletion empties the queue, the screen navigates up because there is
                // nothing left to show. Otherwise only the song texts are refreshed.
                if (mList == null || mList.isEmpty()) {
                    navigateBack(playlistRecycler);
                } else {
                    Music mCurrentMusic = ModuleProvider.getPlayQueue().getCurrentMusic();
                    updateSongInfo(mCurrentMusic);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void initControls(View view) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[713] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 5709).isSupported) {
            return;
        }
        prevButton = (TextView) view.findViewById(R.id.iv_pre);
        prevButton.setOnClickListener(this);

        playPauseButton = (ImageView) view.findViewById(R.id.iv_play_pause);
        playPauseButton.setOnClickListener(this);

        loadView = (LoadView) view.findViewById(R.id.lv_loading);
        // loadingAnimation stays null unless the LoadView drawable is an AnimationDrawable. Every
        // later use checks for null.
        if (loadView.getDrawable() != null && loadView.getDrawable() instanceof AnimationDrawable) {
            loadingAnimation = (AnimationDrawable) loadView.getDrawable();
        }

        nextButton = (TextView) view.findViewById(R.id.iv_next);
        nextButton.setOnClickListener(this);
        likeButton = (TextView) view.findViewById(R.id.iv_like);

        modeButton = (TextView) view.findViewById(R.id.iv_mode);
        modeButton.setOnClickListener(this);

        downloadButton = (TextView) view.findViewById(R.id.iv_download);
        mvButton = (TextView) view.findViewById(R.id.iv_mv);

        // Like, download, MV and the spectrum button all dispatch through onClick. The spectrum
        // button may be GONE, but it is still bound.
        ViewUtils.setOnClickListeners(this, likeButton, downloadButton, mvButton, spectrumButton);
        tryListenControl = view.findViewById(R.id.layout_try_listen_control);
        view.findViewById(R.id.iv_try_listening).setOnClickListener(this);

        progressText = (TextView) view.findViewById(R.id.play_progress_txt);
        durationText = (TextView) view.findViewById(R.id.play_during_txt);
        progressSeekBar = (KwRangeSeekBar) view.findViewById(R.id.seekbar_play_progress);
        progressSeekBar.setThumb(SkinManager.getInstance().getDrawable(R.drawable.seekbar_thumb_new));
        // With a maximum of 1000, the bar's progress is a permille of the track duration,
        // converted with valueToPermille and permilleToValue.
        progressSeekBar.setMax(1000);
        int startColor = SkinManager.getInstance().getColor(R.color.seekbar_start_color);
        int endColor = SkinManager.getInstance().getColor(R.color.seekbar_end_color);
        progressSeekBar.setGradientColors(startColor, endColor);
        progressSeekBar.setSelectedColor(SkinManager.getInstance().getColor(R.color.progressbar_color));
        progressSeekBar.setLineWidth(DimenUtils.getDimensionOffset(getContext(), R.dimen.lyric_progress_bar_height));
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[579] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{seekBar, Integer.valueOf(progress), Boolean.valueOf(fromUser)}, this, 4639).isSupported) {
                    return;
                }
                // While dragging, the time text follows the thumb. Example: progress 500 on a
                // 200000 ms track gives 500/1000*200000/1000 = 100.0 s, formatted with minutes 1
                // and seconds 40.
                if (isSeeking) {
                    PlayControl control = ModuleProvider.getPlayQueue();
                    double progr = (double) progress / 1000 * control.getDuration() / 1000.0;
                    String strPlayPos = StringUtils.format(getResources().getString(R.string.text_song_time), (int) (progr / 60), (int) (progr % 60));
                    progressText.setText(strPlayPos);
                    KwLogManager.infoPlain(logTag, StringUtils.format(" onProgressChanged strPlayPos:%s playPos:%s", strPlayPos, progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar p1) {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[580] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(p1, this, 4645).isSupported) {
                    return;
                }
                // Setting this flag stops refreshProgress from overwriting the text and thumb
                // while the user drags.
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar p1) {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[580] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(p1, this, 4648).isSupported) {
                    return;
                }
                // The final permille is turned back into milliseconds of the current duration and
                // sent as a seek. isSeeking stays true until onSeekComplete.
                int total = ModuleProvider.getPlayQueue().getDuration();
                int playPos = KwRangeSeekBar.permilleToValue(p1.getProgress(), total);
                ModuleProvider.getPlayQueue().seek(playPos);
            }
        });
    }

    private void updateMusicInfo(Music music) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[715] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(music, this, 5727).isSupported) {
            return;
        }
        // The callees below all dereference music, so a null track leaves these buttons unchanged.
        if (music == null) {
            return;
        }

        updateLikeButton();
        updateDownloadButton(music);
        updateMvButton(music);
        updateArtistView(music);
        updateVipImage(music);

    }

    private void updateSongInfo(Music music) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[715] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(music, this, 5722).isSupported) {
            return;
        }
        // Defaults are used for a missing track or empty fields. While an ad is playing, its Music
        // replaces the given track, so the ad's name and artist are shown.
        String name = "未知歌曲", artist = "未知歌手";
        if (TencentAdManager.getInstance().isAdPlaying()) {
            music = TencentAdManager.getInstance().getAdMusic();
        }
        if (music != null) {
            if (!TextUtils.isEmpty(music.name)) {
                name = music.name;
            }
            if (!TextUtils.isEmpty(music.artist)) {
                artist = music.artist;
            }
        }

        songNameText.setText(name);
        artistNameText.setText(artist);
    }

    private void scheduleGuideHide(View guideView) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[747] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(guideView, this, 5977).isSupported) {
            return;
        }
        // The task hides the given guide 10000 ms later through MessageDispatcher. Calling this
        // again replaces the stored task reference.
        guideDismissListener = new MessageDispatcher.MessageTask() {
            @Override
            public void execute() {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[575] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4608).isSupported) {
                    return;
                }
                try {
                    requireContext();
                } catch (Throwable e) {
                    KwLogManager.info(logTag, "NowPlayingFragment not attached to a context");
                }
                ImageHelper.setViewGone(guideView);
            }
        };
        MessageDispatcher.getInstance().runDelayed(10000, guideDismissListener);
    }

    private void updatePlayPauseButton() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[731] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5856).isSupported) {
            return;
        }
        // res stays 0 for BUFFERING and any other status not listed, so the icon is left as is;
        // during buffering that is the icon set by showBufferingIcon.
        int res = 0;
        PlayProxy.Status status = ModuleProvider.getPlayQueue().getStatus();
        if (status == PlayProxy.Status.INIT || status == PlayProxy.Status.STOP || status == PlayProxy.Status.PAUSE) {
            if (isVertical) {
                res = R.drawable.vertical_lyric_btn_play;
            } else {
                res = R.drawable.lyric_btn_play;
            }
        } else if (status == PlayProxy.Status.PLAYING) {
            if (isVertical) {
                res = R.drawable.vertical_lyric_btn_suspend;
            } else {
                res = R.drawable.lyric_btn_pause;
            }
        }
        if (res != 0) {
            playPauseButton.setImageDrawable(
                    SkinManager.getInstance().getDrawable(res));
        }
        // The spectrum animation runs only while the status is PLAYING and pauses on every other
        // status.
        if (status == PlayProxy.Status.PLAYING) {
            if (spectrumHelper != null) {
                spectrumHelper.onPlay();
            }
        } else {
            if (spectrumHelper != null) {
                spectrumHelper.onPause();
            }
        }
    }

    private void updateTryListenControl(Music music) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[739] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(music, this, 5914).isSupported) {
            return;
        }
        // When online playback is allowed, the seek bar gets a range from the queue index, queue
        // size and duration, and the try-listen control is shown. Otherwise the range is reset and
        // the control becomes invisible, keeping its space.
        if (MusicQualityUtils.isOnlineMusicAllowed(music)) {
            PlayControl playQueue = ModuleProvider.getPlayQueue();
            int playQueuePos = playQueue.getPlayIndex();
            int playQueueSize = playQueue.getPlaylistSize();
            int musicDuration = playQueue.getDuration();
            progressSeekBar.setRange(playQueuePos, playQueueSize, musicDuration);
            ImageHelper.setViewVisible(tryListenControl);
        } else {
            progressSeekBar.resetRange();
            ImageHelper.setViewInvisible(tryListenControl);
        }
    }

    private void onPlayerStateChanged(PlayerState state) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[686] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(state, this, 5495).isSupported) {
            return;
        }
        // The like button is refreshed on every state change because its visibility depends on
        // PlayerState.isReady.
        updateLikeButton();
        // Only BUFFERING shows the loader. INIT, PAUSE and PLAYING hide it, and any other state
        // leaves it as it was.
        switch (state.getState()) {
            case BUFFERING:
                setLoadingVisible(true);
                break;
            case INIT:
            case PAUSE:
            case PLAYING:
                setLoadingVisible(false);
                break;
        }
    }

    private void handleTryQualityClick() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[712] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5697).isSupported) {
            return;
        }
        // VIP users switch to the offered try quality and restart the current queue at the
        // buffered position. Other users get the notice dialog.
        if (UserInfoManager.isVip()) {
            PaySwitchTryInfo paySwitchTryChildInfo = PaySwitchUtil.getInstance().getVipInfo();
            if (paySwitchTryChildInfo != null) {
                String tryType = paySwitchTryChildInfo.getTryType();
                ModuleProvider.getSettingManager().setTryListenQuality(tryType);
                // c keeps this initial value unless tryType matches one of the three names, found
                // by hash and then equals. In that case no quality is set, but the try quality is
                // still saved and playback still restarts.
                char c = 65535;
                switch (tryType.hashCode()) {
                    case -1805388772:
                        if (tryType.equals("TYR_HR")) {
                            c = 0;
                            break;
                        }
                        break;
                    case 188114426:
                        if (tryType.equals("TYR_FLAC")) {
                            c = 1;
                            break;
                        }
                        break;
                    case 450540969:
                        if (tryType.equals("TYR_SUPER_QUALITY")) {
                            c = 2;
                            break;
                        }
                        break;
                }

                // Maps the matched try type to the stored quality ordinal: 0 to HIRES, 1 to
                // LOSSLESS, 2 to PERFECT.
                switch (c) {
                    case 0:
                        ModuleProvider.getSettingManager().setQuality(MusicQuality.HIRES.ordinal());
                        break;
                    case 1:
                        ModuleProvider.getSettingManager().setQuality(MusicQuality.LOSSLESS.ordinal());
                        break;
                    case 2:
                        ModuleProvider.getSettingManager().setQuality(MusicQuality.PERFECT.ordinal());
                        break;
                }

                // Replaying the same list at the buffered position reloads the current track so
                // the new quality takes effect.
                MusicList playlist = ModuleProvider.getPlayQueue().getPlayList();
                int curPlayIndex = ModuleProvider.getPlayQueue().getBufferedPos();
                KwPlayController.getInstance().replaceAndPlayTouch(playlist.toList(), curPlayIndex);
            }
        } else {
            MainActivity context = MainActivity.getInstance();
            if (context != null) {
                DialogUtils.showNoticeDialog(context);
            }
        }
    }

    private void setLoadingVisible(boolean show) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[717] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(show), this, 5743).isSupported) {
            return;
        }
        // Calls can arrive before initControls has assigned these views; they are ignored in that
        // case.
        if (loadView == null || playPauseButton == null) {
            return;
        }

        // Acts only on a change. Hiding restores the normal play/pause icon through
        // updatePlayPauseButton after the buffering icon.
        if (loading != show) {
            loading = show;
            if (show) {
                loadView.setVisibility(View.VISIBLE);
                if (loadingAnimation != null) {
                    showBufferingIcon();
                    loadingAnimation.start();
                }
            } else {
                loadView.setVisibility(View.GONE);
                updatePlayPauseButton();
                if (loadingAnimation != null) {
                    loadingAnimation.stop();
                }
            }
        }
    }

    public void refreshProgress() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[716] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5730).isSupported) {
            return;
        }
        // Runs on every progress tick. It also refreshes the mode button and records the running
        // time for LogReporter.
        updateModeButton();
        LogReporter.saveRunningTime(SystemClock.elapsedRealtime());
        MusicList playlist = ModuleProvider.getPlayQueue().getPlayList();
        // With no play list there is nothing to switch to or to measure, so the switcher is hidden
        // and both bars are zeroed.
        if (playlist == null) {
            ImageHelper.setViewGone(playlistSwitcher);
            progressSeekBar.setProgress(0);
            progressSeekBar.setSecondaryProgress(0);
            return;
        }
        // Radio lists have no browsable queue, so the switcher and panel are hidden. Other lists
        // show the switcher only while the panel itself is not open.
        if (playlist.getType() == ListType.LIST_RADIO) {
            ImageHelper.setViewGone(playlistSwitcher);
            ViewUtils.setVisibilities(View.GONE, playlistView);
        } else {
            if (playlistView != null) {
                if (playlistView.getVisibility() != View.VISIBLE) {
                    ImageHelper.setViewVisible(playlistSwitcher);
                }
            }
        }

        PlayControl playQueue = ModuleProvider.getPlayQueue();
        int duration = playQueue.getDuration();
        // While an ad plays, the ad's duration, held in seconds, replaces the track duration in
        // milliseconds.
        if (TencentAdManager.getInstance().isAdPlaying()) {
            duration = TencentAdManager.getInstance().getAdMusic().duration * 1000;
        }
        // getDefaultType from KwPlayController is added to the position. The sum is capped at
        // duration so the text never passes the total.
        int playPos = playQueue.getCurrentPos() + KwPlayController.getInstance().getDefaultType();
        if (playPos > duration) {
            playPos = duration;
        }
        // Milliseconds to mm:ss. Example: a duration of 245000 gives 245 s, which is 4 minutes and
        // 5 seconds, shown as 04:05.
        int seconds = playPos / 1000 % 60;
        int minutes = playPos / 1000 / 60;
        int totalSeconds = duration / 1000 % 60;
        int totalMinutes = duration / 1000 / 60;
        String initPlayTime = StringUtils.format("%02d:%02d", minutes, seconds);
        String totalTime = StringUtils.format("%02d:%02d", totalMinutes, totalSeconds);
        durationText.setText(totalTime);
        // While the user drags, the position text and thumb are left to onProgressChanged.
        if (!isSeeking) {
            progressText.setText(initPlayTime);
            progressSeekBar.setProgress(KwRangeSeekBar.valueToPermille(playPos, duration));
        }
        // The buffer value from getBufferPercent is converted with the same duration-based
        // permille mapping as the position and shown as secondary progress.
        int bufp = playQueue.getBufferPercent();
        int si = KwRangeSeekBar.valueToPermille(bufp, duration);
        progressSeekBar.setSecondaryProgress(si);
    }

    private void updateEffectText() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[742] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5944).isSupported) {
            return;
        }
        final Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
        // Effects apply only to regular music. The label row is hidden for anything else, before
        // any config is read.
        if (!MusicOperationUtil.isRegularMusic(music)) {
            ImageHelper.setViewGone(effectLayout);
            return;
        } else {
            ImageHelper.setViewVisible(effectLayout);
        }

        String effectTxt = "音效";

        boolean galaxySelected = ConfigManager2.getBoolean(
                "appconfig", "key_galaxy_effect_switcher", false);

        boolean carSelected = ConfigManager2.getBoolean(
                "appconfig", "key_car_effect_switcher", false);

        // The galaxy label wins when its switch is on and the user is a logged-in VIP; an empty
        // stored name falls back to the default. The car label applies when its switch is on and
        // the user is online. Otherwise the default label is used.
        if ((galaxySelected && MusicQualityUtils.isLoggedInVip())) {
            if (galaxySelected) {
                effectTxt = ConfigManager2.getString(
                        "appconfig", "key_galaxy_effect_name", null);
                if (TextUtils.isEmpty(effectTxt)) {
                    effectTxt = "音效";
                }
            }
        } else if ((carSelected && UserInfoManager.isOnline())) {
            if (carSelected) {
                effectTxt = getString(R.string.car_sound_effect);
            }
        }

        if (effectText != null) {
            effectText.setText(effectTxt);
        }
    }

    private void updateQualityText(Music music) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[720] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(music, this, 5761).isSupported) {
            return;
        }
        if (music == null) {
            return;
        }
        // musicType 1 and 3 show fixed labels and hide the playLower row. Any other type shows the
        // row and looks up its quality name.
        if (music.musicType == 1) {
            qualityText.setText(getResources().getText(R.string.text_item_name_vinyl));
            ImageHelper.setViewGone(playLower);
        } else if (music.musicType == 3) {
            qualityText.setText(getResources().getText(R.string.text_item_name_51));
            ImageHelper.setViewGone(playLower);
        } else {
            ImageHelper.setViewVisible(playLower);
            int quality = MusicQualityUtils.getMusicQuality(music);
            // An index of 6 or more leaves the previous label in place.
            if (qualityNames.length > quality) {
                qualityText.setText(qualityNames[quality]);
            }
        }
    }

    private void togglePlayPause() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[725] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5806).isSupported) {
            return;
        }
        // A click rejected by ClickGuard for the shared key is dropped without feedback.
        if (!ClickGuard.canClick(clickGuardKey)) {
            return;
        }
        // The play source is tagged as touchscreen before the controller toggles, so the action is
        // attributed to the screen.
        KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
        KwPlayController.getInstance().togglePlayPause();
    }

    private void playPrevious() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[725] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5802).isSupported) {
            return;
        }
        if (!ClickGuard.canClick(clickGuardKey)) {
            return;
        }
        KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
        KwPlayController.getInstance().playPrevious(PlayFrom.TOUCHSCREEN.getValue());
    }

    private void playNext() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[726] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5810).isSupported) {
            return;
        }
        if (!ClickGuard.canClick(clickGuardKey)) {
            return;
        }
        KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
        KwPlayController.getInstance().playNext(PlayFrom.TOUCHSCREEN.getValue());
    }

    private void switchPlayMode() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[731] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5853).isSupported) {
            return;
        }
        if (!ClickGuard.canClick(clickGuardKey)) {
            return;
        }
        int repeatMode = ModuleProvider.getPlayQueue().getRepeatMode();
        // Cycles through the four modes. Example: 3 becomes (3+1)%4 = 0. The new value is written
        // with setCacheSize, and the toast text is taken from repeatModeNames at that index.
        repeatMode = (repeatMode + 1) % 4;
        ModuleProvider.getPlayQueue().setCacheSize(repeatMode);

        ToastUtil.showCustomToast(getActivity(), repeatModeNames[repeatMode]);
        updateModeButton();
    }

    private void downloadCurrentMusic() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[727] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5817).isSupported) {
            return;
        }
        if (!ClickGuard.canClick(clickGuardKey)) {
            return;
        }
        Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
        // Download needs a current track; without one only a toast is shown.
        if (music == null) {
            ToastUtil.postToast("请先播放歌曲");
            return;
        }
        MusicOperationUtil.showDownloadQualityDialog(getActivity(), music);
    }

    private void openSoundEffect(View view) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[724] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 5794).isSupported) {
            return;
        }
        if (!ClickGuard.canClick(clickGuardKey)) {
            return;
        }
        SoundEffectFragment.navigateFromView(view, getSourceType());
    }

    private void openQualityDialog(View view) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[724] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 5798).isSupported) {
            return;
        }
        if (!ClickGuard.canClick(clickGuardKey)) {
            return;
        }
        // Tracks that do not support quality selection ignore the click.
        // MusicQualityUtils.canSwitchQuality then decides whether the dialog opens.
        if (!MusicOperationUtil.supportsQuality(ModuleProvider.getPlayQueue().getCurrentMusic())) {
            return;
        }
        if (MusicQualityUtils.canSwitchQuality()) {
            DialogUtils.showQualityListDialog(view.getContext(), view);
        }
    }

    private void openMvFragment() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[727] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5821).isSupported) {
            return;
        }
        if (!ClickGuard.canClick(clickGuardKey)) {
            return;
        }
        Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
        if (music == null) {
            ToastUtil.postToast("请先播放歌曲");
            return;
        }
        // When tryStrongLogin returns true, the MV page is not opened.
        if (StrongLoginUtils.tryStrongLogin()) {
            return;
        }
        Bundle bundle = new Bundle();
        KwMusic kwMusic = new KwMusic();
        kwMusic.setType(1);
        kwMusic.setMusic(music);
        // The MV page receives the current track wrapped as a KwMusic of type 1, and is told not
        // to show the play controller on back.
        bundle.putSerializable("kwmusic", kwMusic);
        bundle.putBoolean("BACK_SHOW_PLAY_CONTROLLER", false);
        Navigation.findNavController(getView()).navigate(R.id.action_nowPlayingFragment_to_mvFragment, bundle);
    }

    private void openArtistDetail(View view) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[728] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 5829).isSupported) {
            return;
        }
        Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
        if (music == null) {
            return;
        }
        // The artist screen is opened with only the id, taken from the track's artistId.
        ArtistInfo currentArtistInfo = new ArtistInfo();
        currentArtistInfo.setId(String.valueOf(music.artistId));

        // Pops any existing artist screen, inclusive, and launches single-top, so repeated opens
        // do not stack artist pages.
        NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.artistMusicFragment, true).setLaunchSingleTop(true).build();
        NowPlayingDirections.ToArtistMusicAction action = NowPlayingDirections.toArtistMusic(currentArtistInfo);
        NavControllerUtils.navigateByDirectionWithOptions(Navigation.findNavController(view),
                action, navOptions, R.id.nowPlayingFragment);
    }

    private void navigateBack(View view) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[723] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 5790).isSupported) {
            return;
        }
        Navigation.findNavController(view).navigateUp();
    }

    private void updateTryListen() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[706] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5650).isSupported) {
            return;
        }
        // The banner is hidden first, so every early return below leaves it hidden.
        ImageHelper.setViewGone(tryRelativeLayout);
        if (UserInfoManager.isAvailable()) {
            return;
        }
        ImageHelper.setViewGone(tryRelativeLayout);
        Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
        PaySwitchTryInfo vipInfo = PaySwitchUtil.getInstance().getVipInfo();
        String tryListenQuality = ModuleProvider.getSettingManager().getTryListenQuality();
        KwLogManager.error(logTag, "  getTryListenQuality:" + tryListenQuality);
        // No banner without try info, or when the stored try-listen quality already equals the
        // offered type.
        if (vipInfo == null || vipInfo.getTryType().equals(tryListenQuality)) {
            return;
        }
        KwLogManager.infoPlain(logTag, "paySwitchTryChildInfo:" + vipInfo.toString());
        // The track must be free to play, have a best resource, and have a positive rid.
        if (music == null || !music.isPlayFree() || music.getBestResource() == null || music.rid <= 0) {
            return;
        }

        // The banner shows only when the track actually offers the try type's quality: for
        // TYR_FLAC, getResourceUpTo(LOSSLESS) must return LOSSLESS; SUPER_QUALITY and HR are
        // checked the same way.
        if (!"TYR_FLAC".equals(vipInfo.getTryType()) || music.getResourceUpTo(MusicQuality.LOSSLESS).quality != MusicQuality.LOSSLESS) {
            if (!"TYR_SUPER_QUALITY".equals(vipInfo.getTryType()) || music.getResourceUpTo(MusicQuality.PERFECT).quality != MusicQuality.PERFECT) {
                if (!"TYR_HR".equals(vipInfo.getTryType()) || music.getResourceUpTo(MusicQuality.HIRES).quality != MusicQuality.HIRES) {
                    return;
                }
            }
        }
        KwLogManager.infoPlain(logTag, "music.isPlayFree():" + music.isPlayFree() + "  quality:" + music.getBestResource().quality);
        if (tryRelativeLayout != null) {
            tryRelativeLayout.setVisibility(View.VISIBLE);
            tryNameText.setText(vipInfo.getTryText());
            // Shown for getTryShowDuration seconds. Example: 5 gives a 5000 ms delay before
            // hideTryRunnable hides it.
            tryRelativeLayout.postDelayed(hideTryRunnable, vipInfo.getTryShowDuration() * 1000L);
        }
    }

    private void updateTryInfo() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[745] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5963).isSupported) {
            return;
        }
        // The try-pay banner exists only in the landscape layout.
        if (isVertical) {
            return;
        }
        ImageHelper.setViewGone(tryPayLayout);

        Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
        PaySwitchTryInfo vipInfo = PaySwitchUtil.getInstance().getVipInfo();

        // Shown only for users who pass isVip but not isAvailable, and only when try info and a
        // track exist.
        if (!UserInfoManager.isVip() || UserInfoManager.isAvailable()) {
            return;
        }
        if (vipInfo == null || music == null) {
            return;
        }
        KwLogManager.infoPlain(logTag, "music ext9:" + music.ext9);
        // The music's ext9 flag alone decides whether the banner with the guide button and text
        // appears.
        if (music.ext9) {
            ImageHelper.setViewVisible(tryPayLayout);
            tryPayButtonText.setText(vipInfo.getGuideButton());
            tryPayNameText.setText(vipInfo.getGuideText());
        }
    }

    private void updateDownloadButton(Music music) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[736] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(music, this, 5893).isSupported) {
            return;
        }
        if (downloadButton == null) {
            return;
        }
        // Hidden for tracks not playable online. Otherwise it is shown, but enabled only for rid >
        // 0.
        if (!MusicOperationUtil.isPlayableOnline(music)) {
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setEnabled(music.rid > 0);
            if (MusicOperationUtil.isDownloaded(music)) {
                downloadButton.setText(R.string.play_download_success);
            } else if (music.isCopyrightLimited()) {
                downloadButton.setText(R.string.play_download_vip);
            } else if (!music.isDownloadFree()) {
                downloadButton.setText(R.string.play_download_pay);
            } else {
                downloadButton.setText(R.string.lyric_download);
            }
        }
    }

    private void updateLikeButton() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[733] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5868).isSupported) {
            return;
        }
        if (likeButton == null) {
            return;
        }
        // The like button is hidden until the player state reports ready.
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        boolean isReady = playerState.isReady();
        likeButton.setVisibility(isReady ? View.VISIBLE : View.GONE);
        if (!isReady) {
            return;
        }

        // When PlayerState.isLoading is true, the collected label and the unfavorite color are
        // shown. Otherwise the plain like label in the normal icon color is shown.
        if (playerState.isLoading()) {
            likeButton.setTextColor(SkinManager.getInstance().getColor(
                    R.color.unfavorite));
            likeButton.setText(getText(R.string.collected));
        } else {
            likeButton.setTextColor(SkinManager.getInstance().getColor(
                    R.color.lyric_icon_color));
            likeButton.setText(R.string.lyric_like);
        }
    }

    private void updateMvButton(Music music) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[737] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(music, this, 5898).isSupported) {
            return;
        }
        if (mvButton == null) {
            return;
        }
        // Visibility follows canDownloadMusic. Enabled state and color follow whether the track
        // has an MV.
        mvButton.setVisibility(MusicOperationUtil.canDownloadMusic(music) ? View.VISIBLE : View.GONE);

        if (music.hasMv) {
            mvButton.setEnabled(true);
            mvButton.setTextColor(activeColor);
        } else {
            mvButton.setEnabled(false);
            mvButton.setTextColor(disabledColor);
        }
    }

    private void updateModeButton() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[734] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5878).isSupported) {
            return;
        }
        MusicList playlist = ModuleProvider.getPlayQueue().getPlayList();
        // With no play list, the button is disabled and its previous text is kept.
        if (playlist == null) {
            modeButton.setEnabled(false);
            modeButton.setTextColor(disabledColor);
            return;
        }
        int strId = -1;
        // Radio lists keep this text with the button disabled. Other lists take the label for the
        // current repeat mode, matching the order of repeatModeNames.
        int textId = R.string.mode_all_random;
        if (playlist.getType() == ListType.LIST_RADIO) {
            modeButton.setEnabled(false);
            modeButton.setTextColor(disabledColor);
        } else {
            int repeatMode = ModuleProvider.getPlayQueue().getRepeatMode();
            switch (repeatMode) {
                case 0:
                    strId = R.string.mode_single_circle;
                    break;
                case 1:
                    strId = R.string.mode_all_order;
                    break;
                case 2:
                    strId = R.string.mode_all_circle;
                    break;
                case 3:
                    strId = R.string.mode_all_random;
                    break;
            }

            modeButton.setEnabled(true);
            modeButton.setTextColor(activeColor);
            textId = strId;
        }

        modeButton.setText(textId);
    }


    private void updateControlVisibility(Music music) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[737] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(music, this, 5903).isSupported) {
            return;
        }
        // While an ad plays, the ad label shows and all track actions are hidden.
        if (TencentAdManager.getInstance().isAdPlaying()) {
            ImageHelper.setViewVisible(adLabel);
            ImageHelper.setViewGone(effectLayout);
            ImageHelper.setViewGone(qualityLayout);
            ImageHelper.setViewGone(likeButton);
            ImageHelper.setViewGone(modeButton);
            ImageHelper.setViewGone(downloadButton);
            ImageHelper.setViewGone(mvButton);

            // Before the ad's skip time, seeking is disabled and previous/next become invisible,
            // keeping their space. After it, both are restored.
            if (TencentAdManager.getInstance().isBeforeSkipTime()) {
                if (progressSeekBar != null) {
                    progressSeekBar.setEnabled(false);
                }
                ImageHelper.setViewInvisible(prevButton);
                ImageHelper.setViewInvisible(nextButton);
            } else {
                if (progressSeekBar != null) {
                    progressSeekBar.setEnabled(true);
                }
                ImageHelper.setViewVisible(prevButton);
                ImageHelper.setViewVisible(nextButton);
            }

        } else {
            // Outside an ad this branch only makes views visible. Hiding for unsupported music is
            // left to the per-button update methods.
            ImageHelper.setViewGone(adLabel);
            if (progressSeekBar != null) {
                progressSeekBar.setEnabled(true);
            }
            ImageHelper.setViewVisible(prevButton);
            ImageHelper.setViewVisible(nextButton);

            if (MusicOperationUtil.isRegularMusic(music)) {
                ImageHelper.setViewVisible(effectLayout);
                ImageHelper.setViewVisible(qualityLayout);
            }

            if (MusicOperationUtil.canFavoriteMusic(music)) {
                ImageHelper.setViewVisible(likeButton);
            }

            ImageHelper.setViewVisible(modeButton);

            if (MusicOperationUtil.isPlayableOnline(music)) {
                ImageHelper.setViewVisible(downloadButton);
            }

            if (MusicOperationUtil.canDownloadMusic(music)) {
                ImageHelper.setViewVisible(mvButton);
            }
        }
    }

    private void updateVipImage(Music music) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[739] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(music, this, 5919).isSupported) {
            return;
        }
        if (music.rid > 0 && !TencentAdManager.getInstance().isAdPlaying()) {
            if (!music.isPlayFree() && !music.isLimitFree() && !music.isCopyrightLimited()) {
                ImageHelper.setViewVisible(vipImage);
            } else {
                ImageHelper.setViewGone(vipImage);
            }
        } else {
            ImageHelper.setViewGone(vipImage);
        }
    }

    private void updateArtistView(Music music) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[739] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(music, this, 5917).isSupported) {
            return;
        }
        // The artist row is clickable, with its "more" hint, only for a known artist outside ads.
        // Otherwise its listener is cleared.
        if (music.artistId != 0 && !TencentAdManager.getInstance().isAdPlaying()) {
            artistLayout.setOnClickListener(this);
            ImageHelper.setViewVisible(artistMoreText);
        } else {
            artistLayout.setOnClickListener(null);
            ImageHelper.setViewGone(artistMoreText);
        }
    }

    private void toggleLike() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[726] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5814).isSupported) {
            return;
        }
        if (!ClickGuard.canClick(clickGuardKey)) {
            return;
        }
        Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
        // Favoriting toggles through MusicOperationUtil with argument 1. A missing track is
        // ignored.
        if (music != null) {
            MusicOperationUtil.toggleFavorite(music, 1);
        }
    }

    private void updateLyricView(Music music) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[708] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(music, this, 5666).isSupported) {
            return;
        }
        // Lyrics are shown only for regular music types.
        ViewUtils.setVisibilities(MusicOperationUtil.isRegularMusicType(music) ? View.VISIBLE : View.GONE, lyricView);
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[708] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5671).isSupported) {
            return;
        }
        // Each removal matches a registration in onViewCreated; a registration added without its
        // removal here would keep this fragment reachable from the dispatcher.
        super.onDestroyView();
        MessageDispatcher.getInstance().removeListener(MessageType.MUSIC_LIST, musicChangeListener);
        MessageDispatcher.getInstance().removeListener(Slots.LYRICS, lyricDownloadListener);
        MessageDispatcher.getInstance().removeListener(MessageType.PLAY_CONTROL, playbackListener);
        MessageDispatcher.getInstance().removeListener(MessageType.PLAYER_EVENT, spectrumChangeListener);
        MessageDispatcher.getInstance().removeListener(Slots.AUDIO_EFFECT, soundEffectListener);

        // Cancels the pending guide-hide task and the try-banner hide, so neither runs against a
        // destroyed view.
        if (guideDismissListener != null) {
            MessageDispatcher.getInstance().removeMessages(guideDismissListener);
        }

        if (tryRelativeLayout != null) {
            tryRelativeLayout.removeCallbacks(hideTryRunnable);
        }

        if (spectrumHelper != null) {
            spectrumHelper.release();
        }

        PlayerStateManager.getInstance().removeProgressListener(playerStateRefreshListener);
        PlayerStateManager.getInstance().removePlayerStateListener(playerStateUiListener);

        // The listener fields are kept after removal, so a later onViewCreated on this same
        // instance registers them again.

        if (lyricView != null) {
            lyricView.release();
        }

        ImageHelper.recycleBitmap(lastBlurBitmap);

        // The animator is ended and dropped, so the next startRotation builds a fresh one for the
        // new views.
        if (rotateAnimator != null) {
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.end();
            rotateAnimator = null;
        }

        // Stops the free-mode countdown so its ticks no longer touch these views.
        cancelFreeModeTimer();
    }

    private void pauseRotation() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[741] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5935).isSupported) {
            return;
        }
        // In spectrum mode the cover does not rotate, so pause and start are both no-ops.
        if (spectrumHelper != null) {
            return;
        }
        if (rotateAnimator != null) {
            rotateAnimator.pause();
        }
    }

    private void startRotation() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[740] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5925).isSupported) {
            return;
        }
        if (spectrumHelper != null) {
            return;
        }
        // Built once: one full turn from the current rotationAngle of CircleImageUtils, linear,
        // repeating forever. Example: 21600 ms per 360 degrees is about 16.7 degrees per second.
        if (rotateAnimator == null) {
            float start = CircleImageUtils.rotationAngle;
            float end = start + 360;
            rotateAnimator = ValueAnimator.ofFloat(start, end);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setDuration(21600L);
            rotateAnimator.addUpdateListener(this);
            // activeCover must be chosen before the pivot is set on it.
            if (activeCover == null) {
                updateCoverImage(null);
            }
            int coverWidth;
            // The pivot is the centre of the active view. Example: a vertical coverSize of 480
            // gives a pivot of 240; landscape uses half of lyric_cover_size; vinyl uses half of
            // vinyl_cover.
            if (activeCover == coverImage) {
                if (isVertical) {
                    coverWidth = coverSize;
                } else {
                    coverWidth = DimenUtils.getDimensionOffset(KwApp.getInstance(),
                            R.dimen.lyric_cover_size);
                }
                coverWidth /= 2;
            } else {
                coverWidth = DimenUtils.getDimensionOffset(KwApp.getInstance(),
                        R.dimen.vinyl_cover) / 2;
            }
            activeCover.setPivotX(coverWidth);
            activeCover.setPivotY(coverWidth);
        }

        // During an ad the cover is held at 0 degrees. Otherwise the animator is started once and
        // resumed if it was paused.
        if (TencentAdManager.getInstance().isAdPlaying()) {
            if (activeCover != null) {
                activeCover.setRotation(0);
            }
        } else {
            if (!rotateAnimator.isStarted()) {
                rotateAnimator.start();
            }

            if (rotateAnimator.isPaused()) {
                rotateAnimator.resume();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void updateCoverImage(Music music) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[707] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(music, this, 5662).isSupported) {
            return;
        }
        // Chooses which view rotates and receives bitmaps: vinylCover for musicType 1, coverImage
        // otherwise or when there is no track. It loads no image itself.
        if (music == null) {
            music = ModuleProvider.getPlayQueue().getCurrentMusic();
        }

        if (music == null) {
            activeCover = coverImage;
        } else {
            if (music.musicType == 1) {
                activeCover = vinylCover;
            } else {
                activeCover = coverImage;
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[742] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(animation, this, 5940).isSupported) {
            return;
        }
        // The animated value is the absolute angle for this frame, applied to whichever cover is
        // active.
        float val = (Float) animation.getAnimatedValue();
        if (activeCover == null) {
            updateCoverImage(null);
        }
        if (activeCover != null) {
            activeCover.setRotation(val);
        }
    }

    @Override
    public void onClick(View v) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[709] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 5680).isSupported) {
            return;
        }
        MainActivity context = MainActivity.getInstance();
        switch (v.getId()) {
            case R.id.double_click_guide:
                ImageHelper.setViewGone(doubleClickGuide);
                break;
            case R.id.swipe_gesture_guide:
                ImageHelper.setViewGone(swipeGestureGuide);
                break;
            case R.id.rl_now_playing_try:
                handleTryQualityClick();
                break;
            case R.id.page_back:
                navigateBack(v);
                break;
            case R.id.ll_artist:
                openArtistDetail(v);
                break;
            case R.id.ll_quality:
                openQualityDialog(v);
                break;
            case R.id.ll_effect:
                openSoundEffect(v);
                break;
            case R.id.iv_download:
                downloadCurrentMusic();
                break;
            case R.id.iv_mv:
                openMvFragment();
                break;
            case R.id.iv_like:
                toggleLike();
                // After a like tap, the double-tap guide is shown the first time only.
                showLikeGuide();
                break;
            case R.id.iv_mode:
                switchPlayMode();
                break;
            case R.id.iv_play_pause:
                togglePlayPause();
                break;
            case R.id.iv_pre:
                playPrevious();
                // After previous/next taps, the swipe guide is shown the first time only.
                showSwipeGuide();
                break;
            case R.id.iv_next:
                playNext();
                showSwipeGuide();
                break;
            case R.id.playlist_swither:
                animatePlaylist(true);
                break;
            case R.id.iv_cover:
            case R.id.iv_vinyl_cover:
                // Tapping the cover opens the current ad page through TencentAdManager.
                TencentAdManager.getInstance().openCurrentAdPage();
                break;
            case R.id.iv_try_listening:
            case R.id.try_listening_pay:
                if (context != null) {
                    context.jumpToVipPage("vipcontent_vipsong_try", false);
                }
                break;
            case R.id.iv_spectrum:
                if (context != null) {
                    showSpectrumDialog(context);
                }
                break;
            case R.id.playlist_close:
                if (playlistView.getVisibility() == View.VISIBLE) {
                    animatePlaylist(false);
                }
                break;
        }
    }

    private void showSwipeGuide() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[746] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5971).isSupported) {
            return;
        }
        // The config flag makes this a one-time guide. It is written before the guide is scheduled
        // to hide, so it never shows again even if dismissed early.
        if (ConfigManager2.getBoolean("appconfig",
                "key_lyric_swipe_gesture_guide", false)) {
            return;
        }
        if (swipeGestureGuide != null) {
            swipeGestureGuide.setVisibility(View.VISIBLE);

            ConfigManager2.putBoolean("appconfig", "key_lyric_swipe_gesture_guide", true, false);
            scheduleGuideHide(swipeGestureGuide);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showSpectrumDialog(Activity mContext) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[711] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(mContext, this, 5692).isSupported) {
            return;
        }
        KwPopupWindow mPopupWindow = new KwPopupWindow(getActivity());
        View contentView = mContext.getLayoutInflater().inflate(R.layout.layout_select_spectrum, null);
        mPopupWindow.setPopupContent(contentView);
        // Popup width is the y800 dimension, capped at the relevant screen side minus 30 px.
        // Example: with a short side of 720 in portrait and a larger y800, the width becomes 690.
        int windowWidth = getResources().getDimensionPixelOffset(R.dimen.y800);
        if (DeviceUtil.isVerticalScreen()) {
            if (windowWidth > DeviceUtils.screenShortSide) {
                windowWidth = DeviceUtils.screenShortSide - 30;
            }
        } else {
            if (windowWidth > DeviceUtils.screenLongSide) {
                windowWidth = DeviceUtils.screenLongSide - 30;
            }
        }
        mPopupWindow.setWidth(windowWidth);
        // Anchored above the spectrum button. The last argument is 0 in portrait and 1 in
        // landscape.
        mPopupWindow.showAt(spectrumButton, Gravity.TOP, 0.0F, DeviceUtil.isVerticalScreen() ? 0 : 1);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_select_spectrum);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[577] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(p1, this, 4622).isSupported) {
                    return;
                }
                mPopupWindow.dismiss();
            }
        });
        KwLinearLayoutManager manager = new KwLinearLayoutManager(getContext(), 0, false);
        TopSpacingDecoration itemDecoration = new TopSpacingDecoration(1,
                (int) getResources().getDimension(R.dimen.x1));
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(itemDecoration);
        spectrumAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[579] >> 5 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{adapter, Integer.valueOf(position)}, this, 4638).isSupported) {
                    return;
                }
                Object select = adapter.getItem(position);
                if (select instanceof SongInfo) {
                    mPopupWindow.dismiss();
                    SongInfo songInfo = (SongInfo) select;
                    // Bitrate 1 styles need an online or cached user, and bitrate 2 styles need a
                    // valid cache. Otherwise the VIP page opens, titled by the item's song title.
                    if ((songInfo.getBitrate() == 1 && !UserInfoManager.isOnline() && !UserInfoManager.isCacheValid())
                            ||
                            (songInfo.getBitrate() == 2 && !UserInfoManager.isCacheValid())
                    ) {
                        MainActivity context = MainActivity.getInstance();
                        if (context != null) {
                            context.jumpToVipPage(songInfo.getSongTitle(), false);
                        }
                    } else {
                        // The choice is stored through SpectrumController's static setters. The
                        // view rebinds, the list reloads, and FFT data delivery is switched to
                        // match isSpectrumEnabled.
                        SpectrumController.setSpectrumId(songInfo.getCover());
                        SpectrumController.setSpectrumStyle(position);
                        if (spectrumHelper != null) {
                            spectrumHelper.bindSpectrumView();
                            songInfo.setVip(true);
                            spectrumAdapter.loadItems();
                            ModuleProvider.getPlayQueue().setFFTDataEnable(SpectrumController.isSpectrumEnabled());
                            String tips = getResources().getString(R.string.play_spectrum_set_success_tips);
                            // The success toast text depends on the style's bitrate tier: 1, 2, or
                            // any other value.
                            if (songInfo.getBitrate() == 1) {
                                tips = getResources().getString(R.string.play_spectrum_car_vip_set_success_tips);
                            } else if (songInfo.getBitrate() == 2) {
                                tips = getResources().getString(R.string.play_spectrum_super_vip_set_success_tips);
                            }
                            updatePlayPauseButton();
                            ToastUtil.postToast(tips);
                        }
                    }
                }
            }
        });
        // The list is scrolled to the stored style so the current choice is in view.
        recyclerView.setAdapter(spectrumAdapter);
        recyclerView.scrollToPosition(SpectrumController.getSpectrumStyle());
        spectrumAdapter.notifyDataSetChanged();
    }

    private void showLikeGuide() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[745] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5967).isSupported) {
            return;
        }
        if (ConfigManager2.getBoolean("appconfig",
                "key_lyric_double_click_guide", false)) {
            return;
        }
        if (doubleClickGuide != null) {
            doubleClickGuide.setVisibility(View.VISIBLE);

            ConfigManager2.putBoolean("appconfig", "key_lyric_double_click_guide", true, false);
            scheduleGuideHide(doubleClickGuide);
        }
    }

    private void onCoverDownloadStatus(LyricsDefine.DownloadStatus status, String bitmap) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[720] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{status, bitmap}, this, 5767).isSupported) {
        } else {
            KwLogManager.infoPlain(logTag, "setCover: status :" + status + " bitmap: " + bitmap);
            if (activeCover == null) {
                updateCoverImage(null);
            }
            // Here the string is a cover path. On success it loads without rotation; on failure
            // the spectrum redraws its default or the default image is set.
            if (status == LyricsDefine.DownloadStatus.SUCCESS) {
                loadCover(bitmap, false);
            } else {
                if (spectrumHelper != null) {
                    spectrumHelper.refreshCoverImage();
                } else {
                    // 使用默认背景图
                    Drawable dm = getResources().getDrawable(R.drawable.music_loacl_bg);
                    ViewUtils.setImageDrawables(dm, activeCover);
                }
            }
        }
    }


    private void loadCover(String coverItem, boolean animated) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[721] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{coverItem, Boolean.valueOf(animated)}, this, 5775).isSupported) {
            return;
        }
        final Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
        // The vinyl or plain cover layout is shown by musicType before any image loads. With no
        // track, nothing changes.
        if (music == null) {
            return;
        } else if (music.musicType == 1) {
            ViewUtils.setVisibilities(View.VISIBLE, vinylCoverLayout);
            ViewUtils.setVisibilities(View.GONE, coverLayout);
        } else {
            ViewUtils.setVisibilities(View.GONE, vinylCoverLayout);
            ViewUtils.setVisibilities(View.VISIBLE, coverLayout);
        }
        // Full-size, ARGB_8888, PNG options with the default background used as both fallback and
        // error image.
        if (requestOptions == null) {
            requestOptions = GlideUtils.getDefaultOptions()
                    .setOverrideSize(-1)
                    .setCompressFormat(KwRequestOptions.CompressFormat.PNG)
                    .setDecodeFormat(KwRequestOptions.DecodeFormat.PREFER_ARGB_8888)
                    .setFallbackRes(R.drawable.music_loacl_bg)
                    .setErrorRes(R.drawable.music_loacl_bg);
        }
        this.coverUrl = coverItem;
        // Only an existing local file is loaded. Any other value takes the default-image branch,
        // with rotation paused.
        if (FileUtils.pathExists(coverUrl)) {
            GlideUtils.getRequestManager(this).asBitmap()
                    .load(coverUrl)
                    .apply(requestOptions)
                    .into(new KwTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Drawable p1) {
                            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[580] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(p1, this, 4647).isSupported) {
                                return;
                            }
                            setTarget(null);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable KwTransition p2) {
                            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[580] >> 2 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{bitmap, p2}, this, 4643).isSupported) {
                                return;
                            }
                            try {
                                requireContext();
                            } catch (Throwable e) {
                                KwLogManager.info(logTag, "NowPlayingFragment not attached to a context");
                            }
                            // The callback may arrive after a track change, so activeCover is
                            // resolved here if still unset.
                            if (activeCover == null) {
                                updateCoverImage(music);
                            }
                            if (spectrumHelper != null) {
                                spectrumHelper.updateAlbumImage(bitmap);
                            } else {
                                ViewUtils.setImageBitmaps(bitmap, activeCover);
                            }
                            PlayProxy.Status playerStatus = ModuleProvider.getPlayQueue().getStatus();
                            // Rotation starts only for animated loads while playing; the
                            // lyric-callback path passes false.
                            if (animated && playerStatus == PlayProxy.Status.PLAYING) {
                                startRotation();
                            }
                            // The same bitmap also feeds the blurred background, and the target
                            // reference is dropped after use.
                            applyBlurBackground(bitmap);
                            setTarget(null);
                        }
                    });
        } else {
            // 使用默认背景图
            pauseRotation();
            // Without a cover file, activeCover is resolved before the default image is applied.
            if (activeCover == null) {
                updateCoverImage(music);
            }
            if (spectrumHelper != null) {
                spectrumHelper.refreshCoverImage();
            } else {
                ViewUtils.setImageResources(R.drawable.music_loacl_bg, activeCover);
            }
            applyBlurBackground(null);
        }
    }

    private void applyBlurBackground(final Bitmap bitmap) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[722] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(bitmap, this, 5784).isSupported) {
            return;
        }
        // When ImageHelper reports the bitmap recycled, only the mask color changes to the plain
        // background color and no blur is made.
        if (ImageHelper.isBitmapRecycled(bitmap)) {
            maskView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.bg_now_playing));
            return;
        } else {
            maskView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.mask_now_playing));
        }
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
        }
        // Blurs with radius 30 natively. If that yields null, the a_2 path is tried; an
        // OutOfMemoryError there leaves blurredBitmap null.
        blurredBitmap = NativeBlurProcess.blur(bitmap, 30);
        if (blurredBitmap == null) {
            com.enrique.stackblur.a_2 blurProcess = new com.enrique.stackblur.a_2();
            try {
                blurredBitmap = blurProcess.b(bitmap, 30.0F);
            } catch (OutOfMemoryError e) {
            }
        }

        blurBackground.setImageBitmap(blurredBitmap);

        // The previous shown blur is recycled only after the new one is set on the view.
        ImageHelper.recycleBitmap(lastBlurBitmap);
        lastBlurBitmap = blurredBitmap;

    }

    public boolean isPlaylistVisible() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[705] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 5645);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // False before the view is built.
        if (playlistView == null) {
            return false;
        }
        return playlistView.getVisibility() == View.VISIBLE;
    }

    public void animatePlaylist(boolean show) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[730] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(show), this, 5844).isSupported) {
            return;
        }
        // Slides over 500 ms: vertical layouts move on Y, landscape on X, where the switcher is
        // hidden while the panel is open.
        ViewPropertyAnimator animator = playlistView.animate();
        if (show) {
            Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
            scrollPlaylistToCurrent(music);
            if (isVertical) {
                animator.translationY(0);
            } else {
                ImageHelper.setViewGone(playlistSwitcher);
                animator.translationX(0);
            }
            animator.setDuration(500)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[571] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(animation, this, 4576).isSupported) {
                                return;
                            }
                            // The panel becomes visible at the start of the slide-in, so it is
                            // seen moving.
                            ViewUtils.setVisibilities(View.VISIBLE, playlistView);
                        }
                    })
                    .start();
        } else {
            if (isVertical) {
                // The panel slides out by its own height or width, so it ends just off-screen.
                animator.translationY(playlistView.getHeight());
            } else {
                ImageHelper.setViewVisible(playlistSwitcher);
                animator.translationX(playlistView.getWidth());
            }
            animator.setDuration(500)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[573] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(animation, this, 4586).isSupported) {
                                return;
                            }
                            // INVISIBLE rather than GONE keeps the panel measured, so the next
                            // slide uses real sizes.
                            ViewUtils.setVisibilities(View.INVISIBLE, playlistView);
                        }
                    })
                    .start();
        }
    }

    private void scrollPlaylistToCurrent(Music music) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[740] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(music, this, 5921).isSupported) {
            return;
        }
        MusicList list = ModuleProvider.getPlayQueue().getPlayList();
        if (music == null || playlistAdapter == null || list == null) {
            return;
        }
        // Scrolls only when the track is found in the current list. The redraw moves the playing
        // marker.
        int position = list.indexOf(music);
        if (position >= 0 && playlistRecycler != null) {
            playlistRecycler.getLayoutManager().scrollToPosition(position);
            playlistAdapter.notifyDataSetChanged();
        }
    }

    private void onPlaybackStateUpdate(PlayerState state) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[751] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(state, this, 6009).isSupported) {
            return;
        }
        // Each progress tick from PlayerStateManager refreshes the time texts and bars.
        refreshProgress();
    }

    private void onPlayStatusChanged(PlayerState state) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[750] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(state, this, 6007).isSupported) {
            return;
        }
        // Forwards state changes to the loader and like-button logic.
        onPlayerStateChanged(state);
    }

    @Override
    public void onFreeModeChanged(FreeModeType freeModeType, long leftTimeSeconds) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[747] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{freeModeType, Long.valueOf(leftTimeSeconds)}, this, 5981).isSupported) {
            return;
        }
        // Each case cancels any running countdown first, so at most one timer ticks.
        switch (freeModeType) {
            case HIDDEN:
                cancelFreeModeTimer();
                ViewUtils.setVisibilities(View.GONE, freeModeLayout);
                break;
            case CLOSE:
                cancelFreeModeTimer();
                ViewUtils.setVisibilities(View.VISIBLE, freeModeCloseLayout, freeModeLayout);
                ViewUtils.setVisibilities(View.GONE, freeModeOpenLayout);
                break;
            case OPEN:
                cancelFreeModeTimer();
                // Counts down leftTimeSeconds at 1 s steps. Example: 3725 s at the first tick
                // shows 01:02:05.
                freeModeTimer = new CountDownTimer(leftTimeSeconds * 1000, 1000) {
                    @Override
                    @SuppressLint({"DefaultLocale", "ResourceAsColor"})
                    public void onTick(long millisUntilFinished) {
                        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[578] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(millisUntilFinished), this, 4626).isSupported) {
                            return;
                        }
                        int sec = (int) (millisUntilFinished / 1000);
                        ViewUtils.setVisibilities(View.GONE, freeModeCloseLayout);
                        ViewUtils.setVisibilities(View.VISIBLE, freeModeOpenLayout, freeModeLayout);
                        ViewUtils.setTexts(StringUtils.format("%02d:%02d:%02d",
                                sec / 3600, sec / 60 % 60, sec % 60), countDownText);
                    }

                    @Override
                    public void onFinish() {
                        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[578] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4632).isSupported) {
                            return;
                        }
                        // On finish, the close layout replaces the countdown.
                        cancel();
                        ViewUtils.setVisibilities(View.VISIBLE, freeModeCloseLayout, freeModeLayout);
                        ViewUtils.setVisibilities(View.GONE, freeModeOpenLayout);
                    }
                };

                freeModeTimer.start();
                break;
        }
    }

    public void cancelFreeModeTimer() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[748] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5989).isSupported) {
            return;
        }
        // Cancelling is repeatable. The field keeps the old timer until OPEN replaces it.
        if (freeModeTimer != null) {
            freeModeTimer.cancel();
        }
    }
}
