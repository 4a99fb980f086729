package cn.zenrevik.mod.playcontrol;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.imageloader.glide.KwRequestManager;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.uilib.CircleImageView;
import cn.zenrevik.base.uilib.CircleProgressView;
import cn.zenrevik.base.uilib.loadview.LoadView;
import cn.zenrevik.base.util.ClickGuard;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeCallbacks;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeManager;
import cn.zenrevik.commercialization.AdManager;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ad.TencentAdManager;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.adapter.PlayingListAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.nowplaying.NowPlayingFragment;
import cn.zenrevik.kwmusiccar.ui.nowplayingfm.NowPlayingFmFragment;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.kwmusiccar.util.CircleImageUtils;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.MusicQualityUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinAnimator;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.tingshu.fragment.TSNowPlayingFragment;
import cn.zenrevik.unkeep.base.bean.PlayFrom;
import com.kuwo.kwmusiccar.alhs.R;
import glide.CircleCrop;
import glide.GlideUtils;
import app.image.ImageHelper;
import app.listener.NoOpMusicListListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.module.ModuleProvider;
import observer.SkinObserver;
import app.slots.Slots;
import util.StringDecoder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class PlayControlPanel implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private final PlayerStateManager.StateListener playerStateListener = playerState -> PlayControlPanel.this.applyPlayerState(playerState);
    private final PlayerStateManager.ProgressListener playerInfoListener = playerState -> PlayControlPanel.this.updateProgress(playerState);
    private static final String clickGuardKey;
    private static final KwRequestManager imageLoader;
    private static final KwRequestOptions bigCoverOptions;
    private static final KwRequestOptions bigCoverOptionsDeep;
    private static final KwRequestOptions smallCoverOptions;
    private static final KwRequestOptions smallCoverOptionsDeep;
    private static final KwRequestOptions playButtonOptions;
    private int defaultBackgroundRes;
    private boolean bigMode;
    private boolean deepTheme;
    private Context context;
    private View playControlLayout;
    private CircleImageView bigCover;
    private CircleProgressView smallCover;
    private ImageView playPauseButton;
    private ImageView vipIcon;
    private ImageView vipIconSmall;
    private TextView playPauseSmallText;
    private LoadView bigLoading;
    private AnimationDrawable bigLoadingAnim;
    private LoadView smallLoading;
    private AnimationDrawable smallLoadingAnim;
    private boolean bigLoadingShown;
    private boolean smallLoadingShown;
    private TextView tryListenBig;
    private TextView tryListenSmall;
    private TextView nextBig;
    private TextView nextSmall;
    private TextView prevButton;
    private TextView favoriteButton;
    private TextView songNameBig;
    private TextView songNameSmall;
    private TextView artistBig;
    private TextView artistSmall;
    private SeekBar progressSeekBar;
    private View progressLayout;
    private TextView progressText;
    private TextView durationText;
    private boolean seeking;
    private View smallPlayLayout;
    private ImageView playListButton;
    private View playListLayout;
    private TextView playListTitle;
    private TextView playListBackButton;
    private RecyclerView playListView;
    private PlayingListAdapter playlistAdapter;
    private SourceType sourceType;
    private String pageName;
    private NoOpMusicListListener playListChangeListener = new NoOpMusicListListener() {
        @Override
        public void onListChanged(String requestId, List<Music> providedList, List<Music> addedList) {
            // Sword hot-patch hook: a loaded patch may take over this method
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[737] >> 5 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{requestId, providedList, addedList}, this, 5902).isSupported) {
                return;
            }
            PlayControlPanel.this.updatePlaylist();
        }
    };
    private SkinObserver playerEventListener = new SkinObserver() {
        @Override
        public void onDeepModeChanged(boolean isDeepMode) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[738] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(isDeepMode, this, 5911).isSupported) {
                return;
            }
            PlayControlPanel.this.applyTheme(isDeepMode);
        }

        @Override
        public void onSkinUpdated() {
        }
    };

    static {
        StringDecoder.decode("", "");
        clickGuardKey = "click_can_excute";
        KwRequestOptions qualityOptions = GlideUtils.getDefaultOptions().setOverrideDimensions(500, 500);
        KwRequestOptions qualityOptions2 = qualityOptions.setCompressFormat(KwRequestOptions.CompressFormat.PNG).setDecodeFormat(KwRequestOptions.DecodeFormat.PREFER_ARGB_8888);
        int dimensionPixelOffset = R.drawable.music_default_big;
        bigCoverOptions = qualityOptions2.setFallbackRes(dimensionPixelOffset).setErrorRes(dimensionPixelOffset).setTransform(new CircleCrop(KwApp.getInstance()));
        KwRequestOptions qualityOptions3 = GlideUtils.getDefaultOptions().setOverrideDimensions(500, 500);
        KwRequestOptions qualityOptions4 = qualityOptions3.setCompressFormat(KwRequestOptions.CompressFormat.PNG).setDecodeFormat(KwRequestOptions.DecodeFormat.PREFER_ARGB_8888);
        int dimensionPixelOffset2 = R.drawable.music_default_big_deep;
        bigCoverOptionsDeep = qualityOptions4.setFallbackRes(dimensionPixelOffset2).setErrorRes(dimensionPixelOffset2).setTransform(new CircleCrop(KwApp.getInstance()));
        KwRequestOptions qualityOptions5 = GlideUtils.getOptionsForSize(4).setFallbackRes(R.drawable.music_default_small);
        int dimensionPixelOffset3 = R.drawable.music_default_small;
        smallCoverOptions = qualityOptions5.setErrorRes(dimensionPixelOffset3).setTransform(new CircleCrop(KwApp.getInstance()));
        smallCoverOptionsDeep = GlideUtils.getOptionsForSize(4).setFallbackRes(R.drawable.music_default_small_deep).setErrorRes(R.drawable.music_default_small_deep).setTransform(new CircleCrop(KwApp.getInstance()));
        playButtonOptions = GlideUtils.getOptionsForSize(3).setFallbackRes(R.drawable.btn_play).disableTransition();
        imageLoader = GlideUtils.getRequestManager(KwApp.getInstance());
    }

    public PlayControlPanel(View root) {
        this(root, false);
    }

    public PlayControlPanel(View root, boolean bigMode) {
        this(root, bigMode, R.drawable.background_playcontroller_deep);
    }

    public PlayControlPanel(View root, boolean bigMode, int defaultBackgroundRes) {
        this.defaultBackgroundRes = R.drawable.background_playcontroller_deep;
        if (DeviceUtil.isUiDisabled()) {
            return;
        }
        this.defaultBackgroundRes = defaultBackgroundRes;
        this.bigMode = bigMode;
        this.context = KwApp.getInstance();
        this.playControlLayout = root.findViewById(R.id.fl_play_control);
        this.bigCover = (CircleImageView) root.findViewById(R.id.iv_song_cover);
        this.smallCover = (CircleProgressView) root.findViewById(R.id.iv_song_cover_small);
        CircleImageView circleImageView = this.bigCover;
        if (circleImageView != null && DeviceUtils.screenShortSide / 3 < root.getResources().getDimensionPixelOffset(R.dimen.layout_big_play_cover_size_limit_in_code)) {
            ViewGroup.LayoutParams layoutParams = this.bigCover.getLayoutParams();
            int screenShortSide = DeviceUtils.screenShortSide;
            layoutParams.width = screenShortSide / 3;
            layoutParams.height = screenShortSide / 3;
            ViewUtils.setLayoutParamsAll(layoutParams, circleImageView);
        }
        this.playPauseButton = (ImageView) root.findViewById(R.id.iv_play_pause);
        this.vipIcon = (ImageView) root.findViewById(R.id.img_vip);
        this.vipIconSmall = (ImageView) root.findViewById(R.id.img_vip_small);
        this.playPauseSmallText = (TextView) root.findViewById(R.id.tv_play_pause_small);
        this.bigLoading = (LoadView) root.findViewById(R.id.lv_loading);
        LoadView loadView = this.bigLoading;
        if (loadView != null && loadView.getDrawable() != null && this.bigLoading.getDrawable() instanceof AnimationDrawable) {
            this.bigLoadingAnim = (AnimationDrawable) this.bigLoading.getDrawable();
        }
        this.smallLoading = (LoadView) root.findViewById(R.id.lv_loading_small);
        LoadView loadView2 = this.smallLoading;
        if (loadView2 != null && loadView2.getDrawable() != null && this.smallLoading.getDrawable() instanceof AnimationDrawable) {
            this.smallLoadingAnim = (AnimationDrawable) this.smallLoading.getDrawable();
        }
        this.tryListenBig = root.findViewById(R.id.layout_try_listen_control_big);
        this.tryListenSmall = root.findViewById(R.id.layout_try_listen_control_small);
        this.nextBig = (TextView) root.findViewById(R.id.tv_next);
        this.nextSmall = (TextView) root.findViewById(R.id.tv_next_small);
        this.prevButton = (TextView) root.findViewById(R.id.tv_pre);
        this.favoriteButton = (TextView) root.findViewById(R.id.tv_do_favorite);
        this.songNameBig = (TextView) root.findViewById(R.id.tv_song_name);
        this.songNameSmall = (TextView) root.findViewById(R.id.tv_song_name_small);
        this.artistBig = (TextView) root.findViewById(R.id.tv_artist);
        this.artistSmall = (TextView) root.findViewById(R.id.tv_artist_small);
        this.progressSeekBar = (SeekBar) root.findViewById(R.id.seekbar_play_progress);
        SeekBar seekBar = this.progressSeekBar;
        if (seekBar != null) {
            seekBar.setProgressDrawable(SkinManager.getInstance().isDeepMode() ? SkinManager.getInstance().getDrawable(R.drawable.player_seekbar_deep_style) : SkinManager.getInstance().getDrawable(R.drawable.player_seekbar_style));
            this.progressSeekBar.setThumb(SkinManager.getInstance().getDrawable(R.drawable.seekbar_thumb_new));
            this.progressSeekBar.setOnSeekBarChangeListener(this);
        }
        this.progressLayout = root.findViewById(R.id.rl_progress);
        this.progressText = (TextView) root.findViewById(R.id.tv_progress);
        this.durationText = (TextView) root.findViewById(R.id.tv_duration);
        this.smallPlayLayout = root.findViewById(R.id.ll_play_small);
        this.playListButton = (ImageView) root.findViewById(R.id.iv_player_play_list);
        ImageView imageView = this.playListButton;
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        this.playListLayout = root.findViewById(R.id.layout_big_player_list);
        this.playListTitle = (TextView) root.findViewById(R.id.big_player_list_title);
        this.playListBackButton = (TextView) root.findViewById(R.id.tv_big_playlist_back);
        TextView textView = this.playListBackButton;
        if (textView != null) {
            textView.setOnClickListener(this);
        }
        this.playListView = (RecyclerView) root.findViewById(R.id.rv_big_player_playlist);
        initPlaylist(root);
        ImageView imageView2 = this.playPauseButton;
        if (imageView2 != null) {
            imageLoader.loadResource(R.drawable.btn_play).apply(playButtonOptions).into(imageView2);
        }
        ViewUtils.setTextResources(R.string.home_pause, this.playPauseSmallText);
        applyTheme(SkinManager.getInstance().isDeepMode());
        ViewUtils.setOnClickListeners(this, this.bigCover, this.smallCover, this.playPauseButton, this.playPauseSmallText, this.nextBig, this.nextSmall, this.prevButton, this.favoriteButton, this.songNameSmall, this.artistSmall, this.smallPlayLayout, this.progressSeekBar, this.tryListenBig, this.tryListenSmall, this.playControlLayout);
        this.pageName = this.context.getString(R.string.play_controller_card_page_name);
    }

    private void updateTryListenVisibility() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[792] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6342).isSupported) {
            return;
        }
        Music current = ModuleProvider.getPlayQueue().getCurrentMusic();
        boolean isFcNoAd = AdManager.freeModeRemaining > 0 && cn.zenrevik.base.util.MusicQualityUtils.getListenQuality() == MusicQuality.FLUENT;
        if (MusicQualityUtils.needTryListen(current) && !UserInfoManager.isAvailable() && !isFcNoAd) {
            ImageHelper.setViewVisible(this.tryListenBig);
            ImageHelper.setViewVisible(this.tryListenSmall);
            return;
        }
        ImageHelper.setViewInvisible(this.tryListenBig);
        ImageHelper.setViewInvisible(this.tryListenSmall);
    }

    private void updateVipVisibility() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[784] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6276).isSupported) {
            return;
        }
        Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
        if (MusicQualityUtils.isVipMusic(music)) {
            ImageHelper.setViewVisible(this.vipIcon);
            ImageHelper.setViewVisible(this.vipIconSmall);
        } else {
            ImageHelper.setViewGone(this.vipIcon);
            ImageHelper.setViewGone(this.vipIconSmall);
        }
    }

    private void handleFavoriteAction(int playMode) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[791] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(playMode, this, 6335).isSupported) {
            return;
        }
        switch (playMode) {
            case 1:
                playCurrentMusic();
                return;
            case 4:
                favoriteBook();
                return;
            case 5:
                if (!UserInfoManager.isVip()) {
                    MainActivity mainActivity = MainActivity.getInstance();
                    if (mainActivity != null) {
                        DialogUtils.showNoticeDialog(mainActivity);
                        return;
                    }
                    return;
                }
                PlayerStateManager.getInstance().toggleFmFav();
                return;
            default:
                return;
        }
    }

    private void playCurrentMusic() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[793] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6352).isSupported) {
            return;
        }
        Music target = ModuleProvider.getPlayQueue().getCurrentMusic();
        if (target == null) {
            ToastUtil.postToast(this.context.getString(R.string.unplay_music_tips));
        } else {
            MusicOperationUtil.toggleFavorite(target, 15);
        }
    }

    private void favoriteBook() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[793] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6347).isSupported) {
            return;
        }
        if (!UserInfoManager.isVip()) {
            MainActivity mainActivity = MainActivity.getInstance();
            if (mainActivity != null) {
                DialogUtils.showNoticeDialog(mainActivity);
                return;
            }
            return;
        }
        BookBean book = TingShuPlayHelper.getInstance().getBook();
        if (book != null) {
            SubscribeManager.getInstance().subscribe(book, new SubscribeCallbacks.SubscribeCallback() {
                @Override
                public void onSuccess(boolean isSuccess) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches != null && (switches[739] >> 0 & 1) > 0
                            && SwordProxy.proxyOneArg(isSuccess, this, 5913).isSupported) {
                        return;
                    }
                    ToastUtil.postToast("收藏成功");
                }

                @Override
                public void onFailure() {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches != null && (switches[739] >> 2 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 5915).isSupported) {
                        return;
                    }
                    ToastUtil.postToast("收藏失败");
                }
            });
        }
    }

    private void openNowPlaying(View currentView, int mode) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[791] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{currentView, mode}, this, 6332).isSupported) {
            return;
        }
        switch (mode) {
            case 1:
                NowPlayingFragment.navigateToNowPlayingFromView(currentView);
                return;
            case 4:
                TSNowPlayingFragment.openNowPlaying(currentView);
                return;
            case 5:
                NowPlayingFmFragment.openNowPlaying(currentView);
                return;
            default:
                return;
        }
    }

    private void onPlayListItemClick(BaseRecyclerAdapter adapter, int pos) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[796] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{adapter, pos}, this, 6376).isSupported) {
            return;
        }
        if (PlayerStateManager.getInstance().getPlayerState().getPlayMode2() != this.playlistAdapter.getPlayType()) {
            updatePlaylist();
        }
        int type = this.playlistAdapter.getPlayType();
        if (type == 1) {
            playMusicAt(adapter, pos);
        } else if (type == 4) {
            playChapter(pos);
        }
    }

    private void scrollToChapter() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[778] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6231).isSupported) {
            return;
        }
        int position = TingShuPlayHelper.getInstance().getPlayPosition();
        PlayingListAdapter playingListAdapter = this.playlistAdapter;
        if (playingListAdapter != null && playingListAdapter.getItemCount() > position) {
            this.playListView.scrollToPosition(position);
        }
    }

    private void scrollToCurrentMusic() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[779] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6234).isSupported) {
            return;
        }
        Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
        MusicList list = ModuleProvider.getPlayQueue().getCurrentList();
        if (music == null || this.playlistAdapter == null || list == null) {
            return;
        }
        int currIdx = list.indexOf(music);
        if (currIdx >= 0) {
            RecyclerView recyclerView = this.playListView;
            if (recyclerView != null) {
                recyclerView.getLayoutManager().scrollToPosition(currIdx);
                this.playlistAdapter.notifyDataSetChanged();
            }
        }
    }

    private void updateBufferAnim() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[786] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6290).isSupported) {
            return;
        }
        if (this.playPauseButton != null) {
            imageLoader.loadResource(R.drawable.play_buffer).apply(playButtonOptions.setFallbackRes(R.drawable.play_buffer)).into(this.playPauseButton);
        }
        if (this.bigLoadingAnim != null) {
            int bufferAmin = SkinManager.getInstance().getColor(R.color.player_buffer_amin_color);
            SkinAnimator.getInstance().tintAnimation(this.bigLoadingAnim, bufferAmin);
        }
        if (this.smallLoadingAnim != null) {
            int bufferAmin2 = SkinManager.getInstance().getColor(R.color.player_buffer_amin_color);
            SkinAnimator.getInstance().tintAnimation(this.smallLoadingAnim, bufferAmin2);
        }
    }

    private void updateFavoriteState() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[786] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6295).isSupported) {
            return;
        }
        int colorRes;
        if (this.favoriteButton != null) {
            PlayerState state = PlayerStateManager.getInstance().getPlayerState();
            boolean isReady = state.isReady();
            this.favoriteButton.setVisibility(isReady ? View.VISIBLE : View.INVISIBLE);
            if (!isReady) {
                return;
            }
            boolean isFaved = state.isFavorite();
            TextView textView = this.favoriteButton;
            Context context = this.context;
            textView.setText(context.getString(isFaved ? R.string.unfavorite : R.string.favorite));
            TextView textView2 = this.favoriteButton;
            if (isFaved) {
                colorRes = R.color.unfavorite;
            } else {
                colorRes = this.deepTheme ? R.color.favorite_deep : R.color.favorite_shallow;
            }
            textView2.setTextColor(SkinManager.getInstance().getColor(colorRes));
        }
    }

    private void updatePlaylistVisibility(PlayerState playerState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[784] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(playerState, this, 6280).isSupported) {
            return;
        }
        MusicList playingList = ModuleProvider.getPlayQueue().getCurrentList();
        if (playerState.getPlayMode2() == 1 && playingList.getType() == ListType.LIST_RADIO) {
            ViewUtils.setVisibilities(8, this.playListLayout, this.playListButton);
        } else {
            ViewUtils.setVisibilities(0, this.playListButton);
        }
        if (this.playlistAdapter != null) {
            this.playlistAdapter.notifyDataSetChanged();
        }
    }

    private void applyPlayerState(PlayerState state) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[782] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(state, this, 6259).isSupported) {
            return;
        }
        ViewUtils.setTexts(state.getSongName(), this.songNameBig, this.songNameSmall);
        ViewUtils.setTexts(state.getSlogan(), this.artistBig, this.artistSmall);
        if (this.playlistAdapter != null) {
            updatePlaylist();
        }
        switch (state.getState()) {
            case PLAYING:
                updateLoading(false);
                if (this.playPauseButton != null) {
                    imageLoader.loadResource(R.drawable.btn_pause).apply(playButtonOptions.setFallbackRes(R.drawable.btn_pause)).into(this.playPauseButton);
                }
                ViewUtils.setTextResources(R.string.home_pause, this.playPauseSmallText);
                updatePlaylistVisibility(state);
                break;
            case INIT:
            case PAUSE:
                updateLoading(false);
                if (this.playPauseButton != null) {
                    imageLoader.loadResource(R.drawable.btn_play).apply(playButtonOptions).into(this.playPauseButton);
                }
                ViewUtils.setTextResources(R.string.home_play, this.playPauseSmallText);
                break;
            case BUFFERING:
                updateLoading(true);
                updatePlaylistVisibility(state);
                break;
            default:
                break;
        }
        if (state.getCoverUrl() == null) {
            CircleImageView circleImageView = this.bigCover;
            if (circleImageView != null) {
                imageLoader.loadResource(R.drawable.music_default_big).apply(SkinManager.getInstance().isDeepMode() ? bigCoverOptionsDeep : bigCoverOptions).into(circleImageView);
            }
            CircleProgressView circleProgressView = this.smallCover;
            if (circleProgressView != null) {
                imageLoader.loadResource(R.drawable.music_default_small).apply(SkinManager.getInstance().isDeepMode() ? smallCoverOptionsDeep : smallCoverOptions).into(circleProgressView);
            }
            CircleImageUtils.setAnimationEnabled(false);
        } else {
            boolean adPlaying = TencentAdManager.getInstance().isAdPlaying();
            CircleImageView circleImageView2 = this.bigCover;
            if (circleImageView2 != null) {
                imageLoader.loadUrl(state.getCoverUrl()).apply(SkinManager.getInstance().isDeepMode() ? bigCoverOptionsDeep : bigCoverOptions).into(circleImageView2);
                if (state.getState() == PlayerState.Status.PLAYING && !adPlaying) {
                    CircleImageUtils.setAnimationEnabled(true);
                } else {
                    if (adPlaying) {
                        CircleImageUtils.rotationAngle = 0.0f;
                        this.bigCover.postInvalidate();
                    }
                    CircleImageUtils.setAnimationEnabled(false);
                }
            }
            CircleProgressView circleProgressView2 = this.smallCover;
            if (circleProgressView2 != null) {
                imageLoader.loadUrl(state.getCoverUrl()).apply(SkinManager.getInstance().isDeepMode() ? smallCoverOptionsDeep : smallCoverOptions).into(circleProgressView2);
                if (this.smallCover.getVisibility() == View.VISIBLE) {
                    if (state.getState() == PlayerState.Status.PLAYING && !adPlaying) {
                        CircleImageUtils.setAnimationEnabled(true);
                    } else {
                        if (adPlaying) {
                            CircleImageUtils.rotationAngle = 0.0f;
                            this.smallCover.postInvalidate();
                        }
                        CircleImageUtils.setAnimationEnabled(false);
                    }
                }
            }
        }
        updateFavoriteState();
        updateProgress(state);
        updateTryListenVisibility();
        updateVipVisibility();
    }

    private void updateProgress(PlayerState state) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[787] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(state, this, 6303).isSupported) {
            return;
        }
        SeekBar seekBar = this.progressSeekBar;
        if (seekBar != null) {
            if (state.getPlayMode2() == 5) {
                ViewUtils.setVisibilities(8, this.progressLayout);
            } else {
                ViewUtils.setVisibilities(0, this.progressLayout);
                this.progressSeekBar.setMax(state.getDuration());
                this.progressSeekBar.setSecondaryProgress(state.getBufferProgress());
                this.durationText.setText(state.getTotalText());
                if (!this.seeking) {
                    this.progressText.setText(state.getElapsedText());
                    this.progressSeekBar.setProgress(state.getProgress());
                }
            }
        }
        boolean adPlaying = TencentAdManager.getInstance().isAdPlaying();
        int tempDuration = adPlaying ? TencentAdManager.getInstance().getSkipSeconds() * 1000 : 0;
        if (adPlaying && Math.abs(state.getProgress()) < tempDuration) {
            SeekBar seekBar2 = this.progressSeekBar;
            if (seekBar2 != null) {
                seekBar2.setEnabled(false);
            }
            ViewUtils.setVisibilities(4, this.prevButton, this.nextBig, this.nextSmall);
        } else {
            SeekBar seekBar3 = this.progressSeekBar;
            if (seekBar3 != null) {
                seekBar3.setEnabled(true);
            }
            ViewUtils.setVisibilities(0, this.prevButton, this.nextBig, this.nextSmall);
        }
        ImageView imageView = this.smallCover;
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            if (state.getPlayMode2() == 5) {
                this.smallCover.setProgress(0.0f);
            } else if (state.getDuration() > 0) {
                this.smallCover.setProgress((float) state.getProgress() / state.getDuration());
            }
        }
    }

    public void initPlaylist(View root) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[775] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(root, this, 6204).isSupported) {
            return;
        }
        if (this.playListView == null) {
            return;
        }
        this.playListView.setLayoutManager(new KwLinearLayoutManager(root.getContext(), 1, false));
        this.playlistAdapter = new PlayingListAdapter(root.getContext());
        this.playListView.setAdapter(this.playlistAdapter);
        this.playlistAdapter.setOnItemClickListener(new PlayingListAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseRecyclerAdapter baseRecyclerAdapter, int i) {
                PlayControlPanel.this.onPlayListItemClick(baseRecyclerAdapter, i);
            }
        });
        updatePlaylist();
    }

    public void playChapter(int pos) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[776] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(pos, this, 6213).isSupported) {
            return;
        }
        List<ChapterBean> chapterList = TingShuPlayHelper.getInstance().getChapterList();
        if (TingShuPlayHelper.getInstance().getBufferPosition() != pos) {
            if (chapterList == null || chapterList.size() <= pos) {
                return;
            }
            KwPlayController.getInstance().playBook(TingShuPlayHelper.getInstance().getBook(), chapterList, pos);
            return;
        }
        PlayProxy.Status currentStatus = TingShuPlayHelper.getInstance().getStatus();
        if (currentStatus != PlayProxy.Status.PLAYING && currentStatus != PlayProxy.Status.BUFFERING) {
            KwPlayController.getInstance().continuePlay2(4);
        }
    }

    public void playMusicAt(BaseRecyclerAdapter adapter, int pos) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[777] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{adapter, pos}, this, 6218).isSupported) {
            return;
        }
        int selectedIdx = ModuleProvider.getPlayQueue().getBufferedPos();
        MusicList playList = ModuleProvider.getPlayQueue().getCurrentList();
        if (selectedIdx != pos) {
            Music newMusic = playList.getMusic(pos);
            KwPlayController.getInstance().playSingle(newMusic);
        } else {
            cn.zenrevik.service.PlayProxy.Status status2 = ModuleProvider.getPlayQueue().getStatus();
            if (status2 != cn.zenrevik.service.PlayProxy.Status.PLAYING
                    && status2 != cn.zenrevik.service.PlayProxy.Status.BUFFERING) {
                KwPlayController.getInstance().continuePlay2(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void removeListeners() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[795] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6367).isSupported) {
            return;
        }
        PlayerStateManager.getInstance().removePlayerStateListener(this.playerStateListener);
        PlayerStateManager.getInstance().removeProgressListener(this.playerInfoListener);
        MessageDispatcher.getInstance().removeListener(Slots.SKIN, this.playerEventListener);
        MessageDispatcher.getInstance().removeListener(MessageType.MUSIC_LIST, this.playListChangeListener);
    }

    public void resume() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[796] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6371).isSupported) {
            return;
        }
        PlayerState state = PlayerStateManager.getInstance().getPlayerState();
        PlayerStateManager.getInstance().addPlayerStateListener(this.playerStateListener);
        PlayerStateManager.getInstance().addProgressListener(this.playerInfoListener);
        applyPlayerState(state);
        MessageDispatcher.getInstance().addTypedListener(Slots.SKIN, this.playerEventListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.MUSIC_LIST, this.playListChangeListener);
    }

    public void release() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[789] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6314).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().removeListener(MessageType.MUSIC_LIST, this.playListChangeListener);
        PlayerStateManager.getInstance().removePlayerStateListener(this.playerStateListener);
        PlayerStateManager.getInstance().removeProgressListener(this.playerInfoListener);
        MessageDispatcher.getInstance().removeListener(Slots.SKIN, this.playerEventListener);
        CircleImageUtils.removeCircleImage(this.bigCover);
        CircleImageUtils.removeCircleImage(this.smallCover);
    }

    @Override
    public void onClick(View v) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[790] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 6321).isSupported) {
            return;
        }
        PlayerState state = PlayerStateManager.getInstance().getPlayerState();
        int stateMode = state.getPlayMode2();
        int id = v.getId();
        switch (id) {
            case R.id.iv_play_pause:
            case R.id.tv_play_pause_small:
                if (!ClickGuard.canClick(clickGuardKey)) {
                    return;
                }
                KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                KwPlayController.getInstance().togglePlayPause();
                return;
            case R.id.iv_player_play_list:
                if (this.playListLayout == null) {
                    return;
                }
                updatePlaylist();
                ViewUtils.setVisibilities(0, this.playListLayout);
                return;
            case R.id.iv_song_cover:
            case R.id.iv_song_cover_small:
            case R.id.ll_play_small:
            case R.id.tv_artist_small:
            case R.id.tv_song_name_small:
                openNowPlaying(v, stateMode);
                LogReporter.logKeyValue(SourceType.makeSourceTypeWithRoot(this.sourceType).appendChild(this.pageName).generatePath(), "OPEN_PAGE");
                return;
            case R.id.layout_try_listen_control_big:
            case R.id.layout_try_listen_control_small:
                MainActivity mainActivity = MainActivity.getInstance();
                if (mainActivity != null) {
                    mainActivity.jumpToVipPage("vipcontent_vipsong_try", false);
                    return;
                }
                return;
            case R.id.tv_big_playlist_back:
                if (this.playListLayout == null) {
                    return;
                }
                ViewUtils.setVisibilities(8, this.playListLayout);
                return;
            case R.id.tv_do_favorite:
                handleFavoriteAction(stateMode);
                return;
            case R.id.tv_next:
            case R.id.tv_next_small:
                if (!ClickGuard.canClick(clickGuardKey)) {
                    return;
                }
                PlayFrom from = PlayFrom.TOUCHSCREEN;
                KwCarPlay.setPlayFrom(from);
                KwPlayController.getInstance().playNext(from.getCode());
                return;
            case R.id.tv_pre:
                if (!ClickGuard.canClick(clickGuardKey)) {
                    return;
                }
                PlayFrom from2 = PlayFrom.TOUCHSCREEN;
                KwCarPlay.setPlayFrom(from2);
                KwPlayController.getInstance().playPrevious(from2.getCode());
                return;
            default:
                return;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[794] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{seekBar, i, b}, this, 6357).isSupported) {
            return;
        }
        if (this.seeking) {
            int seconds = (i / 1000) % 60;
            int minusutes = i / 60000;
            String str = StringUtils.format(this.context.getString(R.string.text_song_time), minusutes, seconds);
            this.progressText.setText(str);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[794] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(seekBar, this, 6360).isSupported) {
            return;
        }
        if (PlayerStateManager.getInstance().getPlayerState().getPlayMode2() == 4) {
            TingShuPlayHelper.getInstance().seekTo(seekBar.getProgress());
        } else {
            ModuleProvider.getPlayQueue().seek(seekBar.getProgress());
        }
        MessageDispatcher.getInstance().sendMessage(600, new MessageDispatcher.MessageTask() {
            @Override
            public void execute() {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[739] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 5916).isSupported) {
                    return;
                }
                PlayControlPanel.this.seeking = false;
            }
        });
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void updateLoading(boolean show) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[785] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(show, this, 6284).isSupported) {
            return;
        }
        if (this.bigLoading != null && this.bigLoadingShown != show) {
            this.bigLoadingShown = show;
            if (show) {
                this.bigLoading.setVisibility(View.VISIBLE);
                if (this.bigLoadingAnim != null) {
                    updateBufferAnim();
                    this.bigLoadingAnim.start();
                }
            } else {
                this.bigLoading.setVisibility(View.GONE);
                if (this.bigLoadingAnim != null) {
                    this.bigLoadingAnim.stop();
                }
            }
        }
        if (this.smallLoading != null && this.smallLoadingShown != show) {
            this.smallLoadingShown = show;
            if (show) {
                this.smallLoading.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = this.smallLoadingAnim;
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
                TextView textView = this.playPauseSmallText;
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            this.smallLoading.setVisibility(View.GONE);
            AnimationDrawable animationDrawable2 = this.smallLoadingAnim;
            if (animationDrawable2 != null) {
                animationDrawable2.stop();
            }
            TextView textView2 = this.playPauseSmallText;
            if (textView2 != null) {
                textView2.setVisibility(View.VISIBLE);
            }
        }
    }

    public void applyTheme(boolean isDeepMode) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[780] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(isDeepMode, this, 6241).isSupported) {
            return;
        }
        Drawable background;
        int color;
        int color2;
        int color3;
        int color4;
        int progressDrawableRes;
        boolean isDeepTheme = true;
        if (!this.bigMode && !isDeepMode) {
            isDeepTheme = false;
        }
        this.deepTheme = isDeepTheme;
        if (isDeepTheme) {
            background = SkinManager.getInstance().getDrawable(this.defaultBackgroundRes);
        } else {
            background = SkinManager.getInstance().getDrawable(R.drawable.background_tab);
        }
        ViewUtils.setBackgroundDrawables(background, this.playControlLayout);
        Drawable smallPlayLowerBg = SkinManager.getInstance().getDrawable(isDeepTheme ? R.drawable.miniplayer_background_deep : R.drawable.miniplayer_background);
        ViewUtils.setBackgroundDrawables(smallPlayLowerBg, this.smallPlayLayout);
        TextView[] textViewArr = {this.songNameBig, this.playListTitle, this.playListBackButton};
        if (isDeepTheme) {
            color = R.color.icon_top_color_deep;
        } else {
            color = R.color.bar_home_name_color;
        }
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(color), textViewArr);
        TextView[] textViewArr2 = {this.progressText, this.durationText};
        if (isDeepTheme) {
            color2 = R.color.kw_color_white6;
        } else {
            color2 = R.color.kw_color_black5;
        }
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(color2), textViewArr2);
        TextView[] textViewArr3 = {this.artistBig, this.artistSmall};
        if (isDeepTheme) {
            color3 = R.color.text_color_down;
        } else {
            color3 = R.color.bar_home_artist_color;
        }
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(color3), textViewArr3);
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.icon_top_color_deep), this.playPauseSmallText);
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(isDeepTheme ? R.color.text_color_highlight : R.color.try_pay_bg), this.tryListenBig, this.tryListenSmall);
        TextView[] textViewArr4 = {this.nextBig, this.nextSmall, this.prevButton, this.songNameSmall};
        if (isDeepTheme) {
            color4 = R.color.icon_top_color_deep;
        } else {
            color4 = R.color.icon_top_color;
        }
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(color4), textViewArr4);
        SeekBar seekBar = this.progressSeekBar;
        if (seekBar != null) {
            if (isDeepTheme) {
                progressDrawableRes = R.drawable.player_seekbar_deep_style;
            } else {
                progressDrawableRes = R.drawable.player_seekbar_style;
            }
            seekBar.setProgressDrawable(SkinManager.getInstance().getDrawable(progressDrawableRes));
            this.progressSeekBar.setThumb(SkinManager.getInstance().getDrawable(R.drawable.seekbar_thumb_new));
        }
        Drawable listLayoutBgDrawable = SkinManager.getInstance().getDrawable(isDeepTheme ? R.drawable.playlist_background_deep : R.drawable.playlist_background);
        ViewUtils.setBackgroundDrawables(listLayoutBgDrawable, this.playListLayout);
        ViewUtils.setImageResources(isDeepTheme ? R.drawable.icon_play_list_deep : R.drawable.icon_play_list, this.playListButton);
        PlayingListAdapter playingListAdapter = this.playlistAdapter;
        if (playingListAdapter != null) {
            playingListAdapter.setNightMode(isDeepTheme);
        }
        updateFavoriteState();
    }

    public void updatePlaylist() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[778] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6226).isSupported) {
            return;
        }
        if (this.playListView == null) {
            return;
        }
        int mode = PlayerStateManager.getInstance().getPlayerState().getPlayMode2();
        if (mode == 1) {
            MusicList musicList = ModuleProvider.getPlayQueue().getCurrentList();
            if (musicList == null) {
                return;
            }
            this.playlistAdapter.setData(1, musicList.toList());
            scrollToCurrentMusic();
        } else if (mode == 4) {
            List<ChapterBean> chapterBeanList = TingShuPlayHelper.getInstance().getChapterList();
            this.playlistAdapter.setData(4, chapterBeanList);
            scrollToChapter();
        }
    }
}
