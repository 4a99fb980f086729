/*
 * Drives the vertical playback bar inside MainActivity. The constructor looks up its views, skins
 * them, routes clicks and seek-bar drags to this object, and registers two listeners with
 * PlayerStateManager. State callbacks go to updatePlayerState, which sets the titles, play/pause
 * icon, loading view and cover, then refreshes the favorite button and progress; progress-only
 * callbacks go straight to updateProgress. The Glide request manager and cover options are static
 * and shared through a live-instance count, so every constructed controller must be paired with
 * exactly one release(). Most methods begin with a SwordSwitches/SwordProxy check that can return
 * before their own body runs.
 */
package cn.zenrevik.mod.playcontrol;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.navigation.NavController;

import app.base2.MessageDispatcher;
import app.module.ModuleProvider;
import cn.zenrevik.base.bean.Music;
import glide.GlideUtils;
import cn.zenrevik.base.imageloader.glide.KwRequestManager;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import glide.RoundedCorners;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.uilib.loadview.LoadView;
import cn.zenrevik.base.util.ClickGuard;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeCallbacks;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeManager;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.nowplaying.NowPlayingFragment;
import cn.zenrevik.kwmusiccar.ui.nowplayingfm.NowPlayingFmFragment;
import cn.zenrevik.kwmusiccar.ui.soundeffect.SoundEffectFragment;
import cn.zenrevik.kwmusiccar.util.CircleImageUtils;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinAnimator;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.tingshu.fragment.TSNowPlayingFragment;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VerticalPlayController implements SeekBar.OnSeekBarChangeListener {
    private MainActivity activity;
    /**
     * True from the start of a seek-bar drag until the task posted in onStopTrackingTouch runs.
     * While it is true, updateProgress leaves the elapsed text and bar position alone, and
     * onProgressChanged writes the elapsed text from the drag position instead.
     */
    private boolean isSeeking;
    /**
     * Last value applied by setLoading; a repeated call with the same value returns without
     * touching the views.
     */
    private boolean isLoading;
    /**
     * Combined with the skin's deep mode in isDeepMode, so either one being true selects the deep
     * resources.
     */
    private boolean isDeepStyle;

    /**
     * The Glide request manager is static and shared by every instance. Only the first constructor
     * creates it, and the release() of the last live instance clears it.
     */
    private static KwRequestManager requestManager;
    /**
     * Raised by each constructor and lowered by each release(); the shared statics are nulled when
     * it reaches zero.
     */
    private static int liveInstanceCount;

    /**
     * Reassigned by every constructor, unlike coverOptions, which is built only while it is null.
     */
    private static KwRequestOptions defaultOptions;
    /**
     * Rounded-corner, reduced-quality cover options with a loading placeholder for fallback and
     * error; built by the first constructor and rebuilt only after the last release() has cleared
     * them.
     */
    private static KwRequestOptions coverOptions;
    private static final String logTag = "VerticalPlayController";

    private ImageView coverImage;
    private ImageView playPauseButton;
    private ImageView nextButton;
    private SeekBar progressBar;
    private LoadView loadingView;
    private AnimationDrawable loadingAnimation;
    private ImageView previousButton;
    private TextView favoriteText;
    private ImageView soundEffectButton;

    private TextView progressText;
    private TextView durationText;
    private TextView songNameText;
    private TextView artistText;

    private View rootView;

    /**
     * The listeners are kept in final fields so that release() passes the same objects to the
     * remove calls that the constructor passed to the add calls.
     */
    private final PlayerStateManager.PlayerStateListener stateListener = state -> {
        onPlayerStateChanged(state);
    };
    private final PlayerStateManager.ProgressListener progressListener = state -> {
        onProgressStateChanged(state);
    };
    /**
     * One click listener serves every clickable view; onViewClick picks the action by view id.
     */
    private View.OnClickListener clickListener = view -> {
        onViewClick(view);
    };

    public VerticalPlayController(MainActivity activity) {
        this(activity, false);
    }


    public VerticalPlayController(MainActivity activity, boolean isDeepStyle) {
        // Defaults to the deep background resource when only the style flag is given.
        this(activity, isDeepStyle, R.drawable.background_playcontroller_deep);
    }

    public VerticalPlayController(MainActivity activity, boolean isDeepStyle, int bgRes) {
        this.activity = activity;
        this.isDeepStyle = isDeepStyle;

        // Clicking anywhere on the bar outside the child buttons opens the now-playing page for
        // the current play type.
        rootView = activity.findViewById(R.id.layout_play_control_vertical);
        rootView.setOnClickListener(clickListener);

        coverImage = activity.findViewById(R.id.iv_song_cover);

        // Corner radius in pixels for the cover transform, taken from the x16 dimension.
        int radius = activity.getResources().getDimensionPixelOffset(R.dimen.x16);
        if (coverOptions == null) {
            coverOptions = GlideUtils.getDefaultOptions()
                    .setQuality(50)
                    .setFallbackRes(R.drawable.lyric_cover_loading)
                    .setErrorRes(R.drawable.lyric_cover_loading)
                    .setTransform(new RoundedCorners(activity, radius))
                    .disableTransition();
        }

        defaultOptions = GlideUtils.getDefaultOptions().disableTransition();
        if (requestManager == null) {
            requestManager = GlideUtils.getRequestManager(activity);
        }
        // Must stay after the shared statics are set up, so the count only covers instances that
        // can use them.
        liveInstanceCount++;


        playPauseButton = activity.findViewById(R.id.iv_play_pause);
        nextButton = activity.findViewById(R.id.iv_next);
        progressBar = activity.findViewById(R.id.seekbar_play_progress);
        // The seek bar may be missing from the layout; when it is null, updateProgress and
        // setDeepStyle skip all progress work.
        if (progressBar != null) {
            progressBar.setProgressDrawable(SkinManager.getInstance()
                    .getDrawable(isDeepMode() ? R.drawable.player_seekbar_deep_style : R.drawable.player_seekbar_style));
            progressBar.setThumb(SkinManager.getInstance().getDrawable(R.drawable.seekbar_thumb_new));
            progressBar.setOnSeekBarChangeListener(this);
        }

        loadingView = activity.findViewById(R.id.lv_loading);
        // The animation is kept only when the loading view's drawable is an AnimationDrawable;
        // otherwise setLoading just shows or hides the view with no animation or tint.
        if (loadingView != null && loadingView.getDrawable() != null && loadingView.getDrawable() instanceof AnimationDrawable) {
            loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        }

        previousButton = activity.findViewById(R.id.iv_pre);

        favoriteText = activity.findViewById(R.id.tv_do_favorite);
        favoriteText.setOnClickListener(clickListener);

        soundEffectButton = activity.findViewById(R.id.iv_sound_efftct);
        soundEffectButton.setOnClickListener(clickListener);

        progressText = activity.findViewById(R.id.tv_progress);
        durationText = activity.findViewById(R.id.tv_duration);

        nextButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.btn_next));

        songNameText = activity.findViewById(R.id.tv_song_name);
        songNameText.setFocusable(true);
        songNameText.setTextColor(SkinManager.getInstance().getColor(R.color.bar_home_name_color));

        artistText = activity.findViewById(R.id.tv_artist);
        artistText.setTextColor(SkinManager.getInstance().getColor(R.color.bar_home_artist_color));

        playPauseButton.setOnClickListener(clickListener);
        previousButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);

        ViewUtils.setOnClickListeners(clickListener,
                activity.findViewById(R.id.seekbar_play_progress));

        // From here the manager can call back into this instance, so release() must remove both
        // listeners before the controller is dropped.
        PlayerStateManager.getInstance().addPlayerStateListener(stateListener);
        PlayerStateManager.getInstance().addProgressListener(progressListener);

        // Applies the initial style and, through updatePlayerState, pulls the current player state
        // into the views.
        setDeepStyle(isDeepMode());
    }

    /**
     * ClickGuard.canClick receives this same key for favorite, play/pause, next and previous.
     */
    private final static String clickGuardKey = "click_can_excute";


    /**
     * 收藏歌曲
     */
    private void playCurrentMusic() {
        // When this bit is set in the switch table and SwordProxy reports the call supported, the
        // method returns before its own body; the same guard pattern opens most methods below.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[776] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6209).isSupported) {
            return;
        }
        // With nothing in the play queue a toast is posted and nothing is toggled; otherwise the
        // favorite state of the current track is toggled with code 15.
        Music currentMusic = ModuleProvider.getPlayQueue().getCurrentMusic();
        if (null == currentMusic) {
            ToastUtil.postToast(activity.getString(R.string.unplay_music_tips));
            return;
        }

        MusicOperationUtil.toggleFavorite(currentMusic, 15);
    }

    /**
     * 收藏有声书专辑
     */
    private void collectBook() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[775] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6203).isSupported) {
            return;
        }
        // Users who are not VIP get the notice dialog on the current MainActivity instance, if one
        // exists, and nothing is subscribed.
        if (!UserInfoManager.isVip()) {
            MainActivity activity = MainActivity.getInstance();
            if (activity != null) {
                DialogUtils.showNoticeDialog(activity);
            }
            return;
        }
        BookBean bookBean = TingShuPlayHelper.getInstance().getBook();
        // If no book is loaded in the audiobook helper, the method returns without any toast.
        if (bookBean == null) {
            return;
        }

        // The result is reported only by a toast. onSuccess shows the same message whatever
        // isSubscribeUpdated is, and that value is used only by the proxy check.
        SubscribeManager.getInstance().subscribe(bookBean, new SubscribeCallbacks.SubscribeCallback() {
            @Override
            public void onFailed() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[752] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 6023).isSupported) {
                    return;
                }
                ToastUtil.postToast("收藏失败");
            }

            @Override
            public void onSuccess(boolean isSubscribeUpdated) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[752] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(isSubscribeUpdated, this, 6022).isSupported) {
                    return;
                }
                ToastUtil.postToast("收藏成功");
            }
        });
    }

    /**
     * Unless the proxy supplies the answer, this returns true when either this controller's own
     * flag or the skin's deep mode is set. For example, isDeepStyle false with the skin in deep
     * mode still gives true.
     */
    private boolean isDeepMode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[766] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 6132);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        return isDeepStyle || SkinManager.getInstance().isDeepMode();
    }

    private void openNowPlaying(NavController navController) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[774] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(navController, this, 6199).isSupported) {
            return;
        }
        // Picks the destination from the player's play mode; any value other than 1, 4 or 5
        // navigates nowhere.
        int playType = PlayerStateManager.getInstance().getPlayerState().getPlayMode2();
        // 1: music, 4: audiobook, 5: radio
        switch (playType) {
            case 1:
                NowPlayingFragment.navigateToNowPlaying(navController);
                break;
            case 5:
                NowPlayingFmFragment.openNowPlayingWith(navController);
                break;
            case 4:
                TSNowPlayingFragment.openNowPlayingFromController(navController);
                break;
        }
    }


    /**
     * Callback for full state changes; logs and then redraws everything through updatePlayerState.
     */
    private void onPlayerStateChanged(PlayerState state) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[780] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(state, this, 6242).isSupported) {
            return;
        }
        KwLogManager.info(logTag, "PlayerStateChangeListener");
        updatePlayerState(state);
    }

    /**
     * Callback for progress ticks; only the progress views are updated.
     */
    private void onProgressStateChanged(PlayerState state) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[779] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(state, this, 6236).isSupported) {
            return;
        }
        updateProgress(state);
    }


    private void onViewClick(View v) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[778] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 6227).isSupported) {
            return;
        }
        // Dispatches by view id. Ids not listed here, including the seek bar's own click, do
        // nothing.
        switch (v.getId()) {
            case R.id.layout_play_control_vertical:
                openNowPlaying(activity.navHostFragment.getNavController());
                break;
            case R.id.tv_do_favorite:
                // Throttled through the shared click-guard key; a rejected click returns before
                // the play mode is read.
                if (!ClickGuard.canClick(clickGuardKey)) return;
                int playType = PlayerStateManager.getInstance().getPlayerState().getPlayMode2();
                // 1: music, 4: audiobook, 5: radio
                switch (playType) {
                    case 1:
                        playCurrentMusic();
                        break;
                    case 4:
                        collectBook();
                        break;
                    case 5:
                        // Radio favoriting requires VIP, as collectBook does; non-VIP users get
                        // the notice dialog and the favorite is not toggled.
                        if (!UserInfoManager.isVip()) {
                            MainActivity activity = MainActivity.getInstance();
                            if (activity != null) {
                                DialogUtils.showNoticeDialog(activity);
                            }
                            return;
                        }
                        PlayerStateManager.getInstance().toggleFmFav();
                        break;
                }
                break;
            case R.id.iv_play_pause:
                if (!ClickGuard.canClick(clickGuardKey)) return;
                // The play source is recorded as touchscreen before each transport command, so the
                // command runs with that source set.
                KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                KwPlayController.getInstance().togglePlayPause();
                break;
            case R.id.iv_next:
                if (!ClickGuard.canClick(clickGuardKey)) return;
                KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                KwPlayController.getInstance().playNext(PlayFrom.TOUCHSCREEN.getValue());
                break;
            case R.id.iv_pre:
                if (!ClickGuard.canClick(clickGuardKey)) return;
                KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                KwPlayController.getInstance().playPrevious(PlayFrom.TOUCHSCREEN.getValue());
                break;
            // The sound-effect page opens without the click guard, with a SourceType built from
            // the root type's name.
            case R.id.iv_sound_efftct:
                SoundEffectFragment.navigateWithPath(activity.navHostFragment.getNavController(),
                        new SourceType(SourceType.ROOT.getTypeName()));
                break;
        }
    }


    private void showBufferingAnim() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[767] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6139).isSupported) {
            return;
        }
        // Loads the buffering drawable into the play/pause button through the shared request
        // manager, then tints the loading animation with the skin's buffer color. setLoading calls
        // this only when loadingAnimation is non-null.
        if (playPauseButton != null) {
            requestManager.loadResource(R.drawable.play_buffer).apply(defaultOptions)
                    .into(playPauseButton);
        }

        if (loadingAnimation != null) {
            int color = SkinManager.getInstance().getColor(R.color.player_buffer_amin_color);
            SkinAnimator.getInstance().setAnimationColor(loadingAnimation, color);
        }
    }

    private void updateFavoriteButton() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[763] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6108).isSupported) {
            return;
        }
        // When the player is not ready, the button is made INVISIBLE, which keeps its layout
        // space, and its text and color are left as they were.
        if (favoriteText != null) {
            PlayerState state = PlayerStateManager.getInstance().getPlayerState();
            boolean playerReady = state.isReady();
            favoriteText.setVisibility(playerReady ? View.VISIBLE : View.INVISIBLE);
            if (!playerReady) return;

            // The flag chooses the label and color: true gives the unfavorite text and color,
            // false gives the favorite text with the deep or shallow color from isDeepMode().
            boolean isFavorite = state.isLoading();
            favoriteText.setText(activity.getString(isFavorite ? R.string.unfavorite : R.string.favorite));
            favoriteText.setTextColor(SkinManager.getInstance().getColor(isFavorite ?
                    R.color.unfavorite : (isDeepMode() ? R.color.favorite_deep : R.color.favorite_shallow)));


        }
    }

    /**
     * Runs on every full state change and at the end of setDeepStyle, so the views always match
     * the latest state and style.
     */
    private void updatePlayerState(PlayerState state) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[765] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(state, this, 6122).isSupported) {
            return;
        }
        KwLogManager.info(logTag, "updatePlayerState:" + state.getState());
        // The song-name view shows getAppName(), and the artist view shows getSlogan() with a " -
        // " prefix.
        ViewUtils.setTexts(state.getAppName(), songNameText);
        ViewUtils.setTexts(" - " + state.getSlogan(), artistText);

        // BUFFERING only turns the loading view on. PAUSE and INIT show the play icon and PLAYING
        // the pause icon, each picking its deep variant from isDeepMode(). Any other state leaves
        // the icon unchanged.
        switch (state.getState()) {
            case BUFFERING:
                setLoading(true);
                break;
            case PAUSE:
            case INIT:
                setLoading(false);
                if (playPauseButton != null) {
                    requestManager.loadResource(isDeepMode() ? R.drawable.btn_play_ver_deep : R.drawable.btn_play_ver)
                            .apply(defaultOptions).into(playPauseButton);
                }
                break;
            case PLAYING:
                setLoading(false);
                if (playPauseButton != null) {
                    requestManager.loadResource(isDeepMode() ? R.drawable.btn_pause_ver_deep : R.drawable.btn_pause_ver)
                            .apply(defaultOptions).into(playPauseButton);
                }
                break;
        }

        if (coverImage != null) {
            // The cover is reloaded on every state change, using the value of getArtist() as the
            // URL, with the shared rounded cover options.
            requestManager.loadUrl(state.getArtist()).apply(coverOptions).into(coverImage);
        }

        // Favorite and progress are refreshed last, so they read the state after the loading view
        // and icons have been updated.
        updateFavoriteButton();
        updateProgress(state);
    }

    /**
     * Called on every progress tick and at the end of each full state update.
     */
    private void updateProgress(PlayerState state) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[764] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(state, this, 6114).isSupported) {
            return;
        }
        if (progressBar != null) {
            // radio has no seekable progress
            if (state.getPlayMode2() == 5) {
                ViewUtils.setVisibilities(View.GONE, progressBar);
            } else {
                ViewUtils.setVisibilities(View.VISIBLE, progressBar);
                // The bar's max is the duration, and its secondary progress comes from
                // getBitrate().
                progressBar.setMax(state.getDuration());
                progressBar.setSecondaryProgress(state.getBitrate());

                durationText.setText(" / " + state.getTotalText());
                // During a drag the bar and elapsed text are not overwritten, so the thumb stays
                // where the user holds it; the duration text is still updated.
                if (!isSeeking) {
                    progressText.setText(state.getElapsedText());
                    progressBar.setProgress(state.getProgress());
                }
            }


        }
    }


    /**
     * Undoes the constructor's registration; calling it more than once lowers the shared count
     * again.
     */
    public void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[763] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6106).isSupported) {
            return;
        }
        PlayerStateManager.getInstance().removePlayerStateListener(stateListener);
        PlayerStateManager.getInstance().removeProgressListener(progressListener);

        // Detaches the cover view from CircleImageUtils before the activity reference is dropped.
        CircleImageUtils.removeCircleImage(coverImage);

        activity = null;
        // These statics are shared by every instance, so they are cleared only when no other
        // controller is still live.
        if (--liveInstanceCount <= 0) {
            liveInstanceCount = 0;
            requestManager = null;
            coverOptions = null;
        }
    }

    /**
     * Passes the visibility straight to the sound-effect button when it exists.
     */
    public void setSoundEffectVisibility(int visibility) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[777] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(visibility), this, 6224).isSupported) {
            return;
        }
        if (soundEffectButton != null) {
            soundEffectButton.setVisibility(visibility);
        }
    }

    /**
     * Shows or hides the whole bar.
     */
    public void setRootVisibility(int visibility) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[762] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(visibility), this, 6103).isSupported) {
            return;
        }
        rootView.setVisibility(visibility);
    }

    /**
     * The progress is read as milliseconds and shown only during a drag. For example, 125000 gives
     * sec 125, so minute 2 and second 5, formatted through text_song_time.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[776] >> 5 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{seekBar, Integer.valueOf(progress), Boolean.valueOf(fromUser)}, this, 6214).isSupported) {
            return;
        }
        if (isSeeking) {
            int sec = progress / 1000;
            int second = sec % 60;
            int minute = sec / 60;
            progressText.setText(StringUtils.format(activity.getString(R.string.text_song_time), minute, second));
        }
    }

    /**
     * Unlike the other callbacks, this one has no proxy guard and always sets the flag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[777] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(seekBar, this, 6219).isSupported) {
            return;
        }
        // Play mode 4 seeks through the audiobook helper; every other mode seeks the shared play
        // queue to the bar's position.
        int playType = PlayerStateManager.getInstance().getPlayerState().getPlayMode2();
        // audiobooks seek through their own player
        if (playType == 4) {
            TingShuPlayHelper.getInstance().seekTo(seekBar.getProgress());
        } else {
            ModuleProvider.getPlayQueue().seek(seekBar.getProgress());
        }
        // isSeeking stays true until this dispatched task runs, so progress ticks that arrive just
        // after the release do not move the thumb back.
        MessageDispatcher.getInstance().sendMessage(600, new MessageDispatcher.MessageTask() {
            @Override
            public void execute() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[753] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 6025).isSupported) {
                    return;
                }
                isSeeking = false;
            }
        });
    }


    /**
     * Does nothing without a loading view or when the value is unchanged, so repeated BUFFERING
     * states do not restart the animation.
     */
    public void setLoading(boolean isLoading) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[767] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(isLoading), this, 6137).isSupported) {
            return;
        }
        if (loadingView == null || this.isLoading == isLoading) {
            return;
        }
        this.isLoading = isLoading;

        // Showing the view tints the animation and then starts it; hiding uses GONE and stops it.
        // Neither step runs if no AnimationDrawable was found.
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
            if (loadingAnimation != null) {
                showBufferingAnim();
                loadingAnimation.start();
            }
        } else {
            loadingView.setVisibility(View.GONE);
            if (loadingAnimation != null) {
                loadingAnimation.stop();
            }

        }

    }

    /**
     * Stores the flag, then recolors the texts and swaps icons, the seek-bar drawable and the
     * background between deep and shallow resources.
     */
    public void setDeepStyle(boolean isDeep) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[767] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(isDeep), this, 6144).isSupported) {
            return;
        }
        isDeepStyle = isDeep;
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(isDeep
                        ? R.color.icon_color : R.color.bar_home_name_color),
                songNameText,
                progressText);

        ViewUtils.setImageResources(isDeep ? R.drawable.play_pre_deep
                        : R.drawable.play_pre,
                previousButton);

        ViewUtils.setImageResources(isDeep ? R.drawable.play_next_deep
                        : R.drawable.play_next_ver,
                nextButton);

        ViewUtils.setImageResources(!isDeep ? R.drawable.play_pre : R.drawable.play_pre_deep,
                previousButton);

        ViewUtils.setTextColors(SkinManager.getInstance().getColor(isDeep
                        ? R.color.kw_color_white6 : R.color.kw_color_black5),
                durationText);

        ViewUtils.setTextColors(SkinManager.getInstance().getColor(isDeep
                ? R.color.text_color_down : R.color.bar_home_artist_color), artistText);

        if (progressBar != null) {
            progressBar.setProgressDrawable(SkinManager.getInstance()
                    .getDrawable(isDeep ? R.drawable.player_seekbar_deep_style : R.drawable.player_seekbar_style));
            progressBar.setThumb(SkinManager.getInstance().getDrawable(R.drawable.seekbar_thumb_new));

        }

        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(isDeep
                        ? R.color.play_ctrl_bg_deep : R.color.play_ctrl_bg),
                rootView);

        // The favorite button and the full player state are redrawn afterwards, so the play/pause
        // icon and favorite color pick up the new style.
        updateFavoriteButton();
        updatePlayerState(PlayerStateManager.getInstance().getPlayerState());
    }
}
