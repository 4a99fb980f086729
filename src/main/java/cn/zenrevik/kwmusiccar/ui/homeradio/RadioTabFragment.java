/*
 * Builds the home radio tab as one RecyclerView. Its ConcatAdapter stacks a play-control panel
 * (landscape only) above a music-radio tab and an audiobook album tab, each sized to fit beside
 * the big player. The presenter fetches radios, albums and chapters and answers through the show*
 * callbacks. Those callbacks fill the tabs and cache the lists in KwList fields, so the lists
 * survive saved state and view recreation. Taps either navigate through the NavController obtained
 * in onCreate or start, pause and resume playback through KwPlayController and TingShuPlayHelper.
 * Player-state and skin changes are pushed to every tab, and the shared player-state listener is
 * registered only while the page is shown.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DimenUtils;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.online.ChapterListInfo;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.LayoutManagers;
import cn.zenrevik.kwmusiccar.ui.adapter.PlayControlAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.playcontrol.TingShuPlayHelper;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.unkeep.base.bean.PlayFrom;
import com.kuwo.kwmusiccar.alhs.R;
import glide.CircleTransform;
import app.module.ModuleProvider;
import app.spacing.BottomSpacingDecoration;
import app.spacing.SpacingDecoration;
import app.spacing.TopHorizontalDecoration;

import java.util.ArrayList;
import java.util.List;

public class RadioTabFragment extends BaseMvpFragment<HomeRadioView, HomeRadioPresenter> implements HomeRadioView {
    /**
     * Bundle keys under which onSaveInstanceState stores the three cached lists and
     * onViewStateRestored reads them back; each list must be written and read under the same key.
     */
    private static final String MUSIC_RADIOS_KEY = "music_radios";
    private static final String AUDIO_RADIOS_KEY = "audio_radios";
    private static final String TINGSHU_ALBUM_KEY = "tingshu_album";

    private static final String TAG = RadioTabFragment.class.getSimpleName();

    /**
     * Set once in onCreate from the hosting NavHostFragment and used by every navigation handler
     * below.
     */
    private NavController navController;
    private RecyclerView recyclerView;

    private ConcatAdapter concatAdapter;

    /**
     * Play-control panel placed first in the concat adapter; it is created only when the screen is
     * not vertical, so it stays null in the vertical layout and every use is null-checked.
     */
    private PlayControlAdapter verticalRadioAdapter;

    /**
     * Music-radio tab built in createConcatAdapter, filled by showRadios and refreshed or
     * reskinned on player and skin changes.
     */
    private TabEntityView<RadioInfo> radioPager;

    private TabEntityView<RadioInfo> secondRadioPager;

    private TabEntityView<AlbumInfo> albumPager;

    /**
     * Last lists shown, wrapped in KwList so they can go into a Bundle as Serializable; null until
     * the first load or restore, and restoreViewState reuses a non-empty one instead of fetching
     * again.
     */
    private KwList<RadioInfo> radioList = null;
    private KwList<RadioInfo> savedRadioList = null;
    private KwList<AlbumInfo> albumList = null;

    /**
     * Book whose chapters were last requested from an album play button; a second tap on the same
     * book id pauses the listening player while it is playing instead of reloading chapters.
     */
    private BookBean lastChapterBook;

    /**
     * Picks the layout from screen orientation before the view is inflated, so the choice is fixed
     * for the life of this instance.
     */
    public RadioTabFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            setLayoutRes(R.layout.fragment_home_radio_vertical);
        } else {
            setLayoutRes(R.layout.fragment_home_radio);
        }
    }

    /**
     * Added in onPageShown and removed in onPageHidden; on each state it redraws every adapter in
     * the concat adapter, and does nothing before onViewCreated has built that adapter.
     */
    private PlayerStateManager.PlayerStateListener playerStateListener = new PlayerStateManager.PlayerStateListener() {
        @Override
        public void onPlayerState(PlayerState state) {
            if (concatAdapter != null) {
                concatAdapter.notifyDataSetChanged();
            }
        }

    };

    /**
     * Opens the audiobook category page with the tab title as page title and a source path of this
     * page's root plus that title, navigating from the main fragment destination.
     */
    private void onAudioTingshuClick(View v) {
        String title = getResources().getString(R.string.audio_tingshu);
        Bundle bt = BaseFragment.createArguments(title,
                SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(title)
        );
        NavControllerUtils.navigateByIdWithArgs(navController,
                R.id.action_mainFragment_to_tingShuClassifyFragment,
                bt,
                R.id.mainFragment);
    }

    /**
     * Style callback of the album tab: records a page-start log and asks the presenter to fetch
     * albums again, which ends in showAlbums or showAlbumsError.
     */
    private void onTingshuMoreClick() {
        startPageLog();
        presenter.loadAlbums();
    }

    /**
     * Installed through setPlayerStateListener in onViewCreated; redraws each tab and the panel so
     * their playing markers follow the player.
     */
    private void onPlayerStateChanged(PlayerState state) {
        if (radioPager != null) {
            radioPager.refresh();
        }
        if (secondRadioPager != null) {
            secondRadioPager.refresh();
        }
        if (verticalRadioAdapter != null) {
            verticalRadioAdapter.notifyDataSetChanged();
        }
        if (albumPager != null) {
            albumPager.refresh();
        }
    }

    /**
     * The pool name is captured in the listener so the log path built in onRadioItemClicked names
     * the pool the tapped item came from.
     */
    private BaseRecyclerAdapter.OnItemClickListener createRadioItemClickListener(String poolName) {
        return (adapter, position) -> {
            onRadioItemClicked(poolName, adapter, position);
        };
    }

    private BaseRecyclerAdapter.OnItemClickListener createAlbumItemClickListener() {
        return (adapter, position) -> {
            onAlbumItemClicked(adapter, position);
        };
    }

    private BaseRecyclerAdapter.OnItemClickListener createAlbumPlayClickListener() {
        return (adapter, position) -> {
            onAlbumItemPlayClicked(adapter, position);
        };
    }

    /**
     * Play button on an album card. Without network it only shows a toast. Otherwise it builds a
     * BookBean from the album and switches the play mode, then takes one of three cases keyed on
     * the remembered book.
     */
    private void onAlbumItemPlayClicked(BaseRecyclerAdapter adapter, int position) {
        if (!NetworkStateUtil.isAvailable()) {
            ToastUtil.postToast(getString(R.string.network_error));
            return;
        }

        AlbumInfo album = (AlbumInfo) adapter.getItem(position);
        BookBean bookBean = new BookBean();
        bookBean.mBookId = album.getId();
        bookBean.mImgUrl = album.getCover();
        bookBean.mName = album.getName();
        bookBean.mArtist = album.getDescription();
        bookBean.mArtistId = String.valueOf(album.getAlbumId());
        // The summary goes into the title here only; the detail-page BookBean in
        // onAlbumItemClicked leaves the title unset.
        bookBean.mTitle = String.valueOf(album.getSummary());

        // play type 4 is TYPE_CHANGTING
        PlayerStateManager.getInstance().getPlayerState().setPlayMode(4);
        // First play tap: remember the book and fetch chapters from offset 0, 20 at a time;
        // showChapters then starts playback from the first one returned.
        if (lastChapterBook == null) {
            lastChapterBook = bookBean;
            presenter.loadChapters(bookBean, 0, 20);
        } else if (lastChapterBook.mBookId == bookBean.mBookId) {
            if (TingShuPlayHelper.getInstance().getStatus() == cn.zenrevik.changtingkit.core.play.PlayProxy.Status.PLAYING) {
                KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                TingShuPlayHelper.getInstance().pause();
            } else {
                presenter.loadChapters(bookBean, 0, 20);
            }
        } else {
            // A different book: fetch its chapters and make it the remembered one, so a later tap
            // on it can pause.
            presenter.loadChapters(bookBean, 0, 20);
            lastChapterBook = bookBean;
        }
    }

    /**
     * Opens the music radio list page, titled and given a source path the same way as the
     * audiobook category page.
     */
    private void onMusicRadioClick(View v) {
        String title = getResources().getString(R.string.music_radio);
        Bundle bt = BaseFragment.createArguments(title,
                SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(title)
        );

        NavControllerUtils.navigateByIdWithArgs(navController,
                R.id.action_mainFragment_to_radioMusicFragment,
                bt,
                R.id.mainFragment);
    }

    /**
     * Style callback of the radio tab: records a page-start log and fetches local radios again,
     * ending in showRadios or showRadiosError.
     */
    private void onRadioMoreClick() {
        startPageLog();
        presenter.loadLocalRadios();
    }

    /**
     * Also called from onViewCreated with the deep-skin flag, so tab skins and the panel's
     * selected state follow that flag too; each target may still be null before
     * createConcatAdapter runs.
     */
    @Override
    public void onPlayingChanged(boolean playing) {
        super.onPlayingChanged(playing);
        if (radioPager != null) {
            radioPager.applySkin(playing);
        }
        if (secondRadioPager != null) {
            secondRadioPager.applySkin(playing);
        }
        if (verticalRadioAdapter != null) {
            verticalRadioAdapter.setSelected(playing);
        }
        if (albumPager != null) {
            albumPager.applySkin(playing);
        }
    }

    /**
     * Re-attaches the presenter, then for radios and albums separately shows the cached copy if it
     * has items, or fetches afresh when the cache is null or empty.
     */
    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        super.restoreViewState(savedInstanceState);
        presenter.attachView(this);

        if (radioList != null && radioList.size() > 0) {
            showRadios(radioList.getItems());
        } else {
            presenter.loadLocalRadios();
        }

        if (albumList != null && albumList.size() > 0) {
            showAlbums(albumList.getItems());
        } else {
            presenter.loadAlbums();
        }
    }

    @Override
    public HomeRadioPresenter createPresenter() {
        return new HomeRadioPresenter();
    }

    /**
     * Spacing of x18 horizontally and y16 vertically, read from the application's resources; the
     * flag is passed through unchanged.
     */
    @Override
    public RecyclerView.ItemDecoration createItemDecoration(boolean v) {
        return new SpacingDecoration((int) KwApp.getInstance().getResources().getDimension(R.dimen.x18),
                (int) KwApp.getInstance().getResources().getDimension(R.dimen.y16), v
        );
    }

    @Override
    public GridLayoutManager createLayoutManager(boolean b) {
        return LayoutManagers.createOrientedGridManager(getActivity(), b);
    }

    @Override
    public void onRequestStart() {

    }


    private PlayControlAdapter getVerticalRadioAdapter() {
        return verticalRadioAdapter;
    }

    @Override
    public String getTabName() {
        return "RadioTab";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
    }

    /**
     * Releases each tab and the panel after super; the fields keep their references, and the next
     * onViewCreated builds fresh ones through createConcatAdapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (verticalRadioAdapter != null) {
            verticalRadioAdapter.release();
        }
        if (radioPager != null) {
            radioPager.release();
        }
        if (secondRadioPager != null) {
            secondRadioPager.release();
        }
        if (albumPager != null) {
            albumPager.release();
        }
    }

    /**
     * Stores the lists as Serializable; a null field is stored as null and comes back as null,
     * which restoreViewState treats as a reason to fetch.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(MUSIC_RADIOS_KEY, radioList);
        outState.putSerializable(AUDIO_RADIOS_KEY, savedRadioList);
        outState.putSerializable(TINGSHU_ALBUM_KEY, albumList);
    }

    /**
     * Order matters: the recycler first, then the concat adapter (which creates the tabs), then
     * onPlayingChanged. Skin state reaches the tabs only once they exist.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = initRecyclerView(view, R.id.recycle_view);
        concatAdapter = createConcatAdapter();
        recyclerView.setAdapter(concatAdapter);
        onPlayingChanged(SkinManager.getInstance().isDeepSkin());
        setPlayerStateListener(state -> {
            onPlayerStateChanged(state);
        });

    }

    /**
     * Restores the cached lists; the unchecked casts hold only because these keys are written with
     * KwList values in onSaveInstanceState.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            radioList = (KwList<RadioInfo>) savedInstanceState.getSerializable(MUSIC_RADIOS_KEY);
            savedRadioList = (KwList<RadioInfo>) savedInstanceState.getSerializable(AUDIO_RADIOS_KEY);
            albumList = (KwList<AlbumInfo>) savedInstanceState.getSerializable(TINGSHU_ALBUM_KEY);
        }
    }

    @Override
    public void onRequestFailed(int requestId) {

    }

    /**
     * Fills the radio tab if built, then replaces the cache with a new KwList over these items and
     * logs the page as MAIN_RADIO; the cache is updated even when no tab exists yet.
     */
    @Override
    public void showRadios(List<RadioInfo> items) {
        if (radioPager != null) {
            radioPager.setData(items);
        }

        radioList = new KwList<>();
        radioList.setItems(items);
        sendPageLog("MAIN_RADIO");
    }

    /**
     * Loading only resets the tab's style; no placeholder is added here.
     */
    @Override
    public void showRadiosLoading() {
        if (radioPager != null) {
            radioPager.releaseStyle();
        }

    }

    /**
     * Marks the tab indicator for the failed request id with false.
     */
    @Override
    public void showRadiosError(int requestId) {
        if (radioPager != null) {
            radioPager.setIndicatorState(requestId, false);
        }
    }

    @Override
    public void showAlbums(List<AlbumInfo> items) {
        if (albumPager != null) {
            albumPager.setData(items);
        }

        albumList = new KwList<>();
        albumList.setItems(items);
        sendPageLog("MAIN_RADIO");
    }

    @Override
    public void showAlbumsLoading() {
        if (albumPager != null) {
            albumPager.releaseStyle();
        }
    }

    @Override
    public void showAlbumsError(int requestId) {
        if (albumPager != null) {
            albumPager.setIndicatorState(requestId, false);
        }
    }

    /**
     * Plays only while the play mode is still 4, as set by an album play tap; if something else
     * changed the mode before chapters arrived, the result is only logged. A null chapter list is
     * ignored; otherwise playback starts at index 0.
     */
    @Override
    public void showChapters(BookBean book, ChapterListInfo chapterListInfo) {
        if (PlayerStateManager.getInstance().getPlayerState().getPlayMode2() == 4) {
            if (chapterListInfo != null) {
                KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                KwPlayController.getInstance().playBook(book, chapterListInfo.getChapterBeans(), 0);
            }
        } else {
            KwLogManager.infoPlain(TAG, " onLoadChapterSuccess PlayType is not TYPE_CHANGTING");
        }
    }

    @Override
    public void showChaptersError(int requestId) {
        ToastUtil.postToast("获取听书列表失败");
    }

    /**
     * Removes the listener first so no redraw targets a hidden page, then moves focus to the root
     * view, if there is one, before the base class hides the page.
     */
    @Override
    public void onPageHidden() {
        PlayerStateManager.getInstance().removePlayerStateListener(playerStateListener);
        KwLogManager.infoPlain(TAG, getClass().getSimpleName() + "@" + getPageTag() + " onFragmentPause");
        if (getView() != null) {
            getView().requestFocus();
        }
        super.onPageHidden();
        // PlayControlAdapter.play() removes the panel's listeners and pause() adds them back, so
        // play() is called on hide and pause() on show.
        PlayControlAdapter playAdapter = getVerticalRadioAdapter();
        if (playAdapter != null) {
            playAdapter.play();
        }
    }

    /**
     * Reverse of onPageHidden: panel first, then the base class, with the player-state listener
     * registered last.
     */
    @Override
    public void onPageShown() {
        PlayControlAdapter playAdapter = getVerticalRadioAdapter();
        if (playAdapter != null) {
            playAdapter.pause();
        }
        KwLogManager.infoPlain(TAG, getClass().getSimpleName() + "@" + getPageTag() + " onFragmentResume");

        super.onPageShown();
        PlayerStateManager.getInstance().addPlayerStateListener(playerStateListener);
    }

    /**
     * getCount2 supplies the playlist id used both to test whether this radio is loaded and to
     * start it. The log path is root, pool name, then the radio name passed through
     * makeNoEmptyStr. The touchscreen play source is set before either branch runs.
     */
    private void onRadioItemClicked(String poolName, BaseRecyclerAdapter adapter, int position) {
        RadioInfo radio = (RadioInfo) adapter.getItem(position);

        int playListId = radio.getCount2();
        SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
        sourceType.appendChild(poolName);
        sourceType.appendChild(SourceType.makeNoEmptyStr(radio.getName()));
        String logId = sourceType.generatePath(true);
        KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
        // tapping the radio that is already loaded toggles pause/play
        if (PlayerStateManager.getInstance().isPlayingPlaylist(playListId)) {
            // Buffering counts as playing, so a tap while a stream is still loading pauses it
            // rather than resuming.
            if (ModuleProvider.getPlayQueue().getStatus() == PlayProxy.Status.PLAYING ||
                    ModuleProvider.getPlayQueue().getStatus() == PlayProxy.Status.BUFFERING) {
                KwPlayController.getInstance().pauseByType(1);
                LogReporter.logKeyValue(logId, "PAUSE");
            } else {
                KwPlayController.getInstance().continuePlay2(1);
                LogReporter.logKeyValue(logId, "PLAY");
            }
        } else {
            // Not the loaded playlist: start this radio by id and name, passing the log path and
            // the touchscreen code as the play source.
            KwPlayController.getInstance().playMusicSource(radio.getCount2(), radio.getName(), logId,
                    PlayFrom.TOUCHSCREEN.getCode()
            );
            LogReporter.logKeyValue(logId, "PLAY");
        }
    }

    /**
     * A card tap opens the album detail page, passing a BookBean built from the album under the
     * "bookBean" argument.
     */
    private void onAlbumItemClicked(BaseRecyclerAdapter adapter, int position) {
        AlbumInfo album = (AlbumInfo) adapter.getItem(position);

        String title = getResources().getString(R.string.audio_radio);
        Bundle bt = BaseFragment.createArguments(title,
                SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(title)
        );
        BookBean bookBean = new BookBean();
        bookBean.mBookId = album.getId();
        bookBean.mImgUrl = album.getCover();
        bookBean.mName = album.getName();
        bookBean.mArtist = album.getDescription();
        bookBean.mArtistId = String.valueOf(album.getAlbumId());

        bt.putParcelable("bookBean", bookBean);

        // Single-top plus popping up to and including the detail destination, so an existing
        // detail page is removed before the new one opens instead of stacking.
        NavOptions fragmentNavOptions = new NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.tingShuAlbumDetailFragment, true).build();
        NavControllerUtils.navigateByIdChecked(navController,
                R.id.action_mainFragment_to_tsAlbumDetailFragment,
                bt,
                fragmentNavOptions,
                R.id.mainFragment);
    }

    /**
     * Widens tabs when the screen has room beside the big player. Example with spanCount 2, margin
     * 36, default width 400, player 600 and screen 1920: totalMargin = 3*36 = 108, default total =
     * 908, freeWidth = 1920 - 636 = 1284 > 908, so width = (1284 - 108) / 2 = 588. If freeWidth is
     * not larger, the default width is returned.
     */
    private int calcRadioTabWidth(Context context, int spanCount) {
        int bigPlayPanelWith = DimenUtils.getDimensionOffset(context, R.dimen.big_player_width);
        int audioTabWidth = DimenUtils.getDimensionOffset(context, R.dimen.home_radio_audio_layout_width);
        int audioTabMargin = DimenUtils.getDimensionOffset(context, R.dimen.x36);
        int totalMargin = (spanCount + 1) * audioTabMargin;
        int totalAudioTabWidth = spanCount * audioTabWidth + totalMargin;
        int freeWidth = DeviceUtils.screenLongSide - (audioTabMargin + bigPlayPanelWith);
        KwLogManager.info(TAG, "screen width=" + DeviceUtils.screenLongSide + ",bigPlayerWidth " + bigPlayPanelWith + ",defaultWidth " + totalAudioTabWidth + ",freeWidth " + freeWidth);
        if (freeWidth > totalAudioTabWidth) {
            audioTabWidth = (freeWidth - totalMargin) / spanCount;
        }
        KwLogManager.info(TAG, "tabWidth " + audioTabWidth);
        return audioTabWidth;
    }

    /**
     * Adapter order is display order: panel (not in the vertical layout), radio tab, album tab.
     * Both tabs get the same width, computed for two columns.
     */
    @NonNull
    private ConcatAdapter createConcatAdapter() {
        List<RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> adapters = new ArrayList<>();
        if (!DeviceUtil.isVerticalScreen()) {
            verticalRadioAdapter = new PlayControlAdapter();
            verticalRadioAdapter.setSourceType(getSourceType());
            adapters.add(verticalRadioAdapter);
        }
        int tabWidth = calcRadioTabWidth(getContext(), 2);
        radioPager = createRadioTab();
        adapters.add(new HomeRadioTabAdapter(radioPager, tabWidth));

        albumPager = createAlbumTab();
        adapters.add(new HomeRadioTabAdapter(albumPager, tabWidth));

        return new ConcatAdapter(adapters);
    }

    /**
     * Album tab with 4 columns in the vertical layout and 2 otherwise. A card tap opens the detail
     * page, the item event plays the book, and "more" opens the category page; the vertical layout
     * adds its own tab layout and a more text.
     */
    private TabEntityView<AlbumInfo> createAlbumTab() {
        TabEntityView.TabEntityBuilder<AlbumInfo> albumBuilder = new TabEntityView
                .TabEntityBuilder<AlbumInfo>(getActivity())
                .setTitleVisible(true)
                .setTitle(KwApp.getInstance().getResources().getString(R.string.audio_tingshu))
                .setItemLayout(DeviceUtil.isVerticalScreen() ? R.layout.item_tab_entity_radio_vertical : R.layout.item_tab_entity_radio)
                .setItemDecoration(DeviceUtil.isVerticalScreen() ? new BottomSpacingDecoration() :
                        new TopHorizontalDecoration((int) getResources().getDimension(R.dimen.x13),
                                (int) getResources().getDimension(R.dimen.y8)
                        )
                )
                .setAdapterPadding(1)
                .setItemSpace(4)
                .setSpanCount(DeviceUtil.isVerticalScreen() ? 4 : 2)
                .setMoreClickListener(this::onAudioTingshuClick)
                .setItemClickListener(createAlbumItemClickListener())
                .setItemEventListener(createAlbumPlayClickListener())
                .setStyleCallback(this::onTingshuMoreClick)
                .setTabHeight(R.drawable.background_tab)
                .setDeepBackground(R.drawable.home_radio_tab_background_deep);
        if (DeviceUtil.isVerticalScreen()) {
            albumBuilder.setTabLayout(R.layout.layout_tab_radio_vertical);
            albumBuilder.setMoreTextEnabled(true);
            albumBuilder.setMoreText("查看更多听书推荐");
        }
        return albumBuilder.build();
    }

    /**
     * Radio tab with circular images; the item click and item event share one listener behaviour,
     * so both toggle or start the radio.
     */
    private TabEntityView<RadioInfo> createRadioTab() {
        TabEntityView.TabEntityBuilder<RadioInfo> radioBuilder = new TabEntityView.TabEntityBuilder<RadioInfo>(getActivity())
                .setTitleVisible(true)
                .setTitle(KwApp.getInstance().getResources().getString(R.string.music_radio))
                .setItemLayout(DeviceUtil.isVerticalScreen() ? R.layout.item_tab_entity_radio_vertical : R.layout.item_tab_entity_radio)
                .setItemDecoration(DeviceUtil.isVerticalScreen() ? new BottomSpacingDecoration() :
                        new TopHorizontalDecoration((int) getResources().getDimension(R.dimen.x13),
                                (int) getResources().getDimension(R.dimen.y2)
                        )
                )
                .setAdapterPadding(2)
                .setImageTransformation(new CircleTransform(KwApp.getInstance()))
                .setItemSpace(4)
                .setSpanCount(DeviceUtil.isVerticalScreen() ? 4 : 2)
                .setMoreClickListener(this::onMusicRadioClick)
                .setItemClickListener(createRadioItemClickListener(getString(R.string.music_radio)))
                .setItemEventListener(createRadioItemClickListener(getString(R.string.music_radio)))
                .setStyleCallback(this::onRadioMoreClick)
                .setTabHeight(R.drawable.background_tab)
                .setDeepBackground(R.drawable.home_radio_tab_background_deep);
        if (DeviceUtil.isVerticalScreen()) {
            radioBuilder.setTabLayout(R.layout.layout_tab_radio_vertical);
            radioBuilder.setMoreTextEnabled(true);
            radioBuilder.setMoreText("查看更多精选音乐");
        }
        return radioBuilder.build();
    }
}
