/*
 * Builds the music library home screen: category playlists, billboards, artists and digital albums
 * in four sections, plus an ad banner, all filled by MusicLibPresenter through the MusicLibView
 * callbacks. onCreate gets the navigation controller and requests the pay switch. onViewCreated
 * then wires the views (initViews), attaches the presenter, builds the adapters (initAdapters),
 * binds them, and registers the play-state and pay-switch listeners that onDestroy removes. A tap
 * either opens a detail fragment, passing the serialized item and a SourceType path, or toggles
 * play/pause by comparing the tapped position with a remembered selected index. Most methods start
 * with a guard that returns early, or returns the proxy's result, when a SwordSwitches bit is set
 * and SwordProxy reports the call as supported.
 */
package cn.zenrevik.kwmusiccar.ui.musiclib;

import app.listener.NoOpPlaybackListener;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.AdUrlUtils;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.module.ModuleProvider;
import app.slots.Slots;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistCategoryInfo;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.BillboardInfoV2;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.uilib.AutoSplitTextView;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.DimenUtils;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.commercialization.AdBannerViewHolderFactory;
import cn.zenrevik.commercialization.AdItemClickListener;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.commercialization.BannerRecyclerView;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ad.AdLogReporter;
import cn.zenrevik.kwmusiccar.ad.AdOpenActivity;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.AlbumAdapter6;
import cn.zenrevik.kwmusiccar.ui.adapter.ArtistAdapter2;
import cn.zenrevik.kwmusiccar.ui.adapter.SongSheetAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.bean.SongListTypeDetailData;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.LoadStateRecycleView;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.PaySwitchUtil;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.playcontrol.PlayControlPanel;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import ad.AdInfo;
import app.spacing.EdgeModeSpacingDecoration;
import observer.PayListener;

/**
 * Implements MusicLibView so the presenter can push data and errors back. OnClickListener serves
 * the section headers, the "more" links and the album button. OnStateRetryListener routes the
 * full-page StateView's retry to onRetry.
 */
public class MusicLibFragment extends BaseMvpFragment
        <MusicLibView, MusicLibPresenter>
        implements MusicLibView, View.OnClickListener, StateView.OnStateRetryListener {

    private static final String TAG = "MusicLibFragment";
    /**
     * Static, so the pad value of 4 set by any constructor stays for every later instance in the
     * process. It caps how many items the playlist and billboard adapters show: 2 on phones, 4 on
     * pads. On pads it is also the grid column count.
     */
    private static int spanCount = 2;
    private NavController navController;
    private CategoryListAdapter songListAdapter;
    private SongSheetAdapter billBoardAdapter;
    private AlbumAdapter6 numAlbumAdapter;
    private ArtistAdapter2 artistAdapter;

    private RecyclerView songListRecyclerView;
    private RecyclerView billBoardRecyclerView;
    private LoadStateRecycleView numAlbumRecycleView;
    private RecyclerView artistRecyclerView;

    /**
     * Flat list of the items of every category group. showHomeData appends to it and
     * refreshAdapters hands it whole to songListAdapter.
     */
    private List<CategoryListInfo> songListData = new ArrayList<>();
    private List<BillboardInfoV2> billBoardData = new ArrayList<>();
    /**
     * Artist categories from showHomeData. refreshAdapters reads its items whenever artistAdapter
     * exists, so showHomeData must set it first.
     */
    private KwList<ArtistCategoryInfo> artistList;

    private BillboardInfo currentBillBoard;
    /**
     * Tracks last started from a billboard through showMusicList. onMusicChanged checks whether
     * the new track is in this list to keep or drop the billboard highlight.
     */
    private List<Music> billBoardSongs;

    private AlbumInfo currentAlbum;
    /**
     * Album tracks from showAlbumMusic. onMusicChanged uses them the same way for the album
     * highlight.
     */
    private List<Music> albumSongs;

    private CategoryListInfo currentSongList;
    /**
     * Category playlist tracks from showSongListMusic. onMusicChanged uses them the same way for
     * the playlist highlight.
     */
    private List<Music> songListSongs;
    private RelativeLayout billBoardLayout;
    private RelativeLayout songListLayout;
    private View artistLayout;
    private TextView billBoardTitle;
    private TextView songListTitle;
    private TextView artistTitle;
    private TextView numAlbumTitle;
    /**
     * Covers the whole page for the loading, network-error and server-error states. Its retry
     * comes back to onRetry.
     */
    private StateView statusView;

    private IconFontTextView moreBillBoardIcon;
    private IconFontTextView moreSongListIcon;
    private IconFontTextView moreNumAlbumIcon;
    private AutoSplitTextView moreBillBoardText;
    private AutoSplitTextView moreSongListText;
    private AutoSplitTextView moreNumAlbumText;

    /**
     * Shown by showAds and hidden by showAdEmpty. It may be missing from a layout, so initViews
     * only requests ads when it was found.
     */
    private BannerRecyclerView adBanner;
    private RelativeLayout numAlbumLayout;

    /**
     * Optional in the layout. updateAlbumButton sets its visibility from
     * PaySwitchUtil.isSupportSVip.
     */
    private ImageView numAlbumButton;

    /**
     * The layout is chosen at construction, before any view exists. Pads get the vertical layout
     * and a span count of 4. Phones get the default layout and keep the current static span count.
     */
    public MusicLibFragment() {
        if (DeviceUtil.isPad()) {
            spanCount = 4;
            setLayoutRes(R.layout.fragment_musiclib_vertical);
        } else {
            setLayoutRes(R.layout.fragment_musiclib);
        }
    }

    private void initViews(View rootView) {
        // When the switch table exists, the selected bit is set and the proxy reports the call as
        // supported, the whole body is skipped. The same pattern opens the other guarded methods
        // in this class.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[580] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(rootView, this, 4641).isSupported) {
            return;
        }
        statusView = new StateView(rootView, this);

        // On pads the playlist and billboard rows go through this class's initGridRecyclerView
        // override with spanCount columns. On phones the base class's version is called with one
        // column, so each item takes a full row. Example: pad gives 4 columns with at most 4
        // items; phone gives 1 column with at most 2 items (the caps are set in initAdapters).
        if (DeviceUtil.isPad()) {
            songListRecyclerView = initGridRecyclerView(rootView, R.id.rv_song_list, spanCount, -1);
            billBoardRecyclerView = initGridRecyclerView(rootView, R.id.rv_bill_board, spanCount, -1);
        } else {
            songListRecyclerView = super.initGridRecyclerView(rootView, R.id.rv_song_list, 1, -1);
            billBoardRecyclerView = super.initGridRecyclerView(rootView, R.id.rv_bill_board, 1, -1);
        }
        numAlbumRecycleView = rootView.findViewById(R.id.rv_num_album);
        // The album list keeps its own load states. Its retry reloads only the digital albums, not
        // the whole page.
        numAlbumRecycleView.initView(new LoadStateRecycleView.RetryListener() {
            @Override
            public void onRetry() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[550] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 4402).isSupported) {
                    return;
                }
                // The null check keeps a retry that fires while no presenter is set from throwing.
                if (presenter != null) {
                    presenter.loadDigitalAlbums();
                }
            }
        });
        // Artists always use four columns, which matches the display count of 4 that initAdapters
        // sets on artistAdapter.
        artistRecyclerView = initGridRecyclerView(rootView, R.id.rv_artist, 4, -1);


        adBanner = rootView.findViewById(R.id.music_lib_ad);
        moreNumAlbumIcon = rootView.findViewById(R.id.itv_more_num_album);
        moreNumAlbumText = rootView.findViewById(R.id.text_more_num_album);
        numAlbumLayout = rootView.findViewById(R.id.rl_num_album);
        numAlbumTitle = rootView.findViewById(R.id.text_num_album_title);


        // The content root takes focus when the view is built, so no child holds the initial
        // focus. onPageHidden hands focus back to the root view too.
        View rootContent = rootView.findViewById(R.id.ll_content);
        rootContent.setFocusable(true);
        rootContent.setFocusableInTouchMode(true);
        rootContent.requestFocus();

        moreBillBoardIcon = rootView.findViewById(R.id.itv_more_bill);
        moreSongListIcon = rootView.findViewById(R.id.itv_more_songlist);
        moreBillBoardText = rootView.findViewById(R.id.text_more_bill_board);
        moreSongListText = rootView.findViewById(R.id.text_more_song_list);
        billBoardLayout = rootView.findViewById(R.id.rl_bill_bord);
        songListLayout = rootView.findViewById(R.id.rl_song_list);
        artistLayout = rootView.findViewById(R.id.ll_artist);

        billBoardTitle = rootView.findViewById(R.id.text_bill_board_title);
        songListTitle = rootView.findViewById(R.id.text_song_list_title);
        artistTitle = rootView.findViewById(R.id.text_artist_title);

        // The four header views share onClick. The album "more" icon, "more" text and button are
        // wired one by one with null checks, since a layout may lack them.
        ViewUtils.setOnClickListeners(this, moreBillBoardText, moreSongListText, billBoardTitle, songListTitle);
        numAlbumButton = rootView.findViewById(R.id.img_num_album_btn);
        if (numAlbumButton != null) {
            numAlbumButton.setOnClickListener(this);
        }
        if (moreNumAlbumIcon != null) {
            moreNumAlbumIcon.setOnClickListener(this);
        }
        if (moreNumAlbumText != null) {
            moreNumAlbumText.setOnClickListener(this);
        }
        // Applies the palette that matches the skin's deep-mode flag before any data arrives. The
        // album adapter is still null at this point, so that part of onPlayingChanged is skipped.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());
        updateAlbumButton();

        // Widens the artist section by a dimension resource when its width is not -1, the value of
        // ViewGroup.LayoutParams.MATCH_PARENT. Example: a fixed 600 px width with a 40 px extra
        // becomes 640 px.
        ViewGroup.LayoutParams params = artistLayout.getLayoutParams();
        int width = params.width;
        if (width != -1 && width != -1) {
            params.width = width + DimenUtils.getDimensionOffset(getContext(), R.dimen.musiclib_artist_width_extra);
            artistLayout.setLayoutParams(params);
        }
        // Ads are only requested when the banner exists. This is what lets showAds and showAdEmpty
        // use adBanner without a null check.
        if (adBanner != null) {
            presenter.loadAds(AdType.LIB_VER_BANNER);
        }

    }

    /**
     * Item click of songListAdapter. Builds the source path root > song sheet label > item name,
     * puts the item under "categoryListInfo", navigates from the main fragment to the song sheet
     * page, and logs OPEN_PAGE with the same path.
     */
    private void openSongSheet(BaseRecyclerAdapter adapter, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[673] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 5389).isSupported) {
            return;
        }
        CategoryListInfo item = (CategoryListInfo) adapter.getItem(position);
        String title = SourceType.makeNoEmptyStr(item.getName());
        SourceType currentSourcePath = SourceType.makeSourceTypeWithRoot(getSourceType());
        currentSourcePath.appendChild(getString(R.string.song_sheet)).appendChild(title);
        Bundle args = BaseFragment.createArguments(title, currentSourcePath);
        args.putSerializable("categoryListInfo", item);
        NavControllerUtils.navigateByIdWithArgs(navController,
                R.id.action_mainFragment_to_songSheetFragment,
                args, R.id.mainFragment);
        LogReporter.logKeyValue(currentSourcePath.generatePath(), "OPEN_PAGE");
    }

    /**
     * Stores the billboard tracks first, because onMusicChanged compares against them. Then it
     * hands them to KwPlayController.replaceAndPlayTouch with start index 0.
     */
    @Override
    public void showMusicList(KwList<Music> songList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[600] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(songList, this, 4802).isSupported) {
            return;
        }
        billBoardSongs = songList.getItems();
        KwPlayController.getInstance().replaceAndPlayTouch(billBoardSongs, 0);
    }


    /**
     * Called from the full-page StateView. Shows loading, reloads the home sections and restarts
     * the page log. Digital albums are not reloaded here; the album list has its own retry.
     */
    @Override
    public void onRetry() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[673] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5386).isSupported) {
            return;
        }
        statusView.showLoading();
        presenter.loadHomeData();
        startPageLog();
    }

    /**
     * Only touches the album section; the other sections keep their state.
     */
    @Override
    public void onDigitalAlbumError(int errCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[634] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(errCode, this, 5078).isSupported) {
            return;
        }
        // Error code 1000 shows the album list's error state, which has a retry. Any other code
        // shows its empty state.
        if (numAlbumRecycleView != null) {
            // 1000: network error
            if (errCode == 1000) {
                numAlbumRecycleView.showError();
            } else {
                numAlbumRecycleView.showEmpty();
            }
        }
    }

    /**
     * Stores the category playlist tracks for the highlight check in onMusicChanged. Then it
     * replaces the play queue with them, starting at index 0.
     */
    @Override
    public void showSongListMusic(KwList<Music> songList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[601] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(songList, this, 4813).isSupported) {
            return;
        }
        songListSongs = songList.getItems();
        KwPlayController.getInstance().replaceAndPlayTouch(songListSongs, 0);
    }


    /**
     * A supported proxy result supplies the presenter. Otherwise a new MusicLibPresenter is
     * created.
     */
    @Override
    public MusicLibPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[576] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4610);
            if (result.isSupported) {
                return (MusicLibPresenter) result.result;
            }
        }
        return new MusicLibPresenter();
    }

    /**
     * Only shows a toast saying the category playlist's tracks failed to load. No view state
     * changes.
     */
    @Override
    public void onSongListError(int errCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[628] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(errCode, this, 5030).isSupported) {
            return;
        }
        ToastUtil.postToast("请求分类歌单下歌曲失败");
    }

    /**
     * true selects the white section backgrounds and deep text colours; false selects the night
     * backgrounds and shallow colours. initViews passes the skin's deep-mode flag.
     */
    @Override
    public void onPlayingChanged(boolean playing) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[582] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(playing, this, 4663).isSupported) {
            return;
        }
        super.onPlayingChanged(playing);
        if (playing) {
            // Section backgrounds change only on phones, where pads keep the layout's backgrounds.
            // Title and link colours change on both.
            if (!DeviceUtil.isPad()) {
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_white), songListLayout, billBoardLayout);
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_white), artistLayout);
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_white), numAlbumLayout);
            }
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), billBoardTitle, songListTitle, artistTitle, numAlbumTitle);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2), moreBillBoardIcon, moreSongListIcon,
                    moreSongListText, moreBillBoardText, moreNumAlbumIcon, moreNumAlbumText);
        } else {
            if (!DeviceUtil.isPad()) {
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_night), songListLayout, billBoardLayout);
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_night), artistLayout);
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_night), numAlbumLayout);
            }
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), billBoardTitle, songListTitle, artistTitle, numAlbumTitle);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2), moreBillBoardIcon, moreSongListIcon,
                    moreSongListText, moreBillBoardText, moreNumAlbumIcon, moreNumAlbumText);
        }

        // The first call comes from initViews, before onViewCreated calls initPlayControl. On pads
        // initPlayControl is never called. The null check covers both cases.
        PlayControlPanel playControl = getPlayControl();
        if (playControl != null) {
            playControl.applyTheme(playing);
        }

        if (statusView != null) {
            statusView.refreshTextColor();
        }
        // Rebinds the album items so they pick up the new colours. The adapter is null during the
        // first call from initViews, because initAdapters runs later.
        if (numAlbumAdapter != null) {
            numAlbumAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Success callback for the home sections. Hides the page state and shows the four sections. It
     * keeps the category groups as they are for the "more" page and flattens them for the playlist
     * row. Then it replaces the billboard and artist data, refreshes the adapters and sends the
     * page log.
     */
    @Override
    public void showHomeData(List<KwList<CategoryListInfo>> categories,
                             List<BillboardInfoV2> billBoards,
                             KwList<ArtistCategoryInfo> categoryArtist) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[599] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{categories, billBoards, categoryArtist}, this, 4797).isSupported) {
            return;
        }
        statusView.hideState();
        ViewUtils.setVisibilities(View.VISIBLE, billBoardLayout, songListLayout, artistLayout, numAlbumLayout);
        songListGroups = categories;
        // Example: groups [[a, b], [c]] append a, b and c to songListData. The adapter then shows
        // at most spanCount of them.
        for (int i = 0; i < categories.size(); i++) {
            KwList<CategoryListInfo> curGroup = categories.get(i);
            for (int j = 0; j < curGroup.getItems().size(); j++) {
                CategoryListInfo curItem = curGroup.getItems().get(j);
                songListData.add(curItem);
            }
        }
        // Only the first BillboardInfoV2 group of this list is shown; refreshAdapters does the
        // selection.
        billBoardData = billBoards;
        artistList = categoryArtist;
        refreshAdapters();
        sendPageLog("MAIN_MUSICLIB");
    }

    /**
     * Shows the full-page loading state while the home request runs.
     */
    @Override
    public void onRequestStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[598] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4791).isSupported) {
            return;
        }
        statusView.showLoading();
    }

    /**
     * Only shows a toast saying the digital album's tracks failed to load.
     */
    @Override
    public void onAlbumMusicError(int errCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[663] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(errCode, this, 5310).isSupported) {
            return;
        }
        ToastUtil.postToast("请求数字专辑歌曲失败");
    }

    /**
     * After the base restore, requests both the home sections and the digital albums. No other
     * method in this class requests both.
     */
    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[589] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 4719).isSupported) {
            return;
        }
        super.restoreViewState(savedInstanceState);
        presenter.loadHomeData();
        presenter.loadDigitalAlbums();
    }

    /**
     * Finds the RecyclerView and gives it a vertical KwGridLayoutManager with firstSpanCount
     * columns. An EdgeModeSpacingDecoration is added only when spacing is positive; every call in
     * this class passes -1, so none is added. The base onRecyclerViewReady hook runs before the
     * view is returned.
     */
    @Override
    public RecyclerView initGridRecyclerView(View rootView, int resId, int firstSpanCount, int spacing) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[581] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{rootView, resId, firstSpanCount, spacing}, this, 4656);
            if (result.isSupported) {
                return (RecyclerView) result.result;
            }
        }
        RecyclerView rv = rootView.findViewById(resId);
        KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), firstSpanCount, RecyclerView.VERTICAL, false);
        if (spacing > 0) {
            EdgeModeSpacingDecoration itemDecoration = new EdgeModeSpacingDecoration(4, spacing, false);
            rv.addItemDecoration(itemDecoration);
        }
        rv.setLayoutManager(layoutManager);
        onRecyclerViewReady(rv);
        return rv;
    }

    /**
     * Shows the banner and fills it through AdBannerViewHolderFactory with the given ads. Each
     * call installs a fresh click listener.
     */
    @Override
    public void showAds(List<AdInfo> adInfo, AdType adType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[664] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{adInfo, adType}, this, 5313).isSupported) {
            return;
        }
        adBanner.setVisibility(View.VISIBLE);

        AdBannerViewHolderFactory viewHolderFactory = new AdBannerViewHolderFactory(getContext(), adInfo, adType);
        adBanner.setItems(viewHolderFactory, adInfo);
        adBanner.setItemClickListener(new AdItemClickListener() {
            @Override
            public void onItemClick(int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[547] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(position, this, 4380).isSupported) {
                    return;
                }
                // Reads the clicked item from the banner adapter's own data, not the adInfo
                // argument, so it matches the list the banner holds when clicked. Items that are
                // not AdInfo, and ads with an empty skipUrl, are only logged.
                Object adData = adBanner.getAdapter().getData().get(position);
                if (adData instanceof AdInfo) {
                    AdInfo ad = (AdInfo) adData;
                    if (StringUtils.isNotEmpty(ad.skipUrl)) {
                        // The activity is started from the application context, which Android
                        // allows only with FLAG_ACTIVITY_NEW_TASK. The click is then reported
                        // through AdLogReporter.
                        Intent intent = new Intent(KwApp.getInstance(), AdOpenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", ad.skipUrl);
                        KwApp.getInstance().startActivity(intent);
                        AdLogReporter.addLog(AdUrlUtils.buildAdLogUrl(ad, 1), "");
                    } else {
                        KwLogManager.infoPlain(TAG," AdInfo skipUrl is null");
                    }
                } else {
                    KwLogManager.infoPlain(TAG," unknown ad type ");
                }
            }
        });

    }

    /**
     * Only shows a toast saying the billboard's tracks failed to load.
     */
    @Override
    public void onMusicListError(int errCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[600] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(errCode, this, 4803).isSupported) {
            return;
        }
        ToastUtil.postToast("请求排行榜歌曲失败");
    }

    /**
     * Stores the album tracks for the highlight check in onMusicChanged. Then it replaces the play
     * queue with them from index 0.
     */
    @Override
    public void showAlbumMusic(KwList<Music> songList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[647] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(songList, this, 5182).isSupported) {
            return;
        }
        albumSongs = songList.getItems();
        KwPlayController.getInstance().replaceAndPlayTouch(albumSongs, 0);
    }

    /**
     * No ads for the banner: it is removed from the layout.
     */
    @Override
    public void showAdEmpty(AdType adType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[664] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(adType, this, 5318).isSupported) {
            return;
        }
        adBanner.setVisibility(View.GONE);
    }

    /**
     * A supported proxy result overrides the tab name. Otherwise the fixed name is returned.
     */
    @Override
    public String getTabName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1894] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15155);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "MusicLibraryTab";
    }


    /**
     * Albums go to numAlbumAdapter, which only exists when the album list was found in the layout.
     */
    @Override
    public void showDigitalAlbums(List<AlbumInfo> albums) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[630] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(albums, this, 5043).isSupported) {
            return;
        }
        if (numAlbumRecycleView != null) {
            numAlbumRecycleView.showLoading();
        }
        if (numAlbumAdapter != null) {
            numAlbumAdapter.setItems(albums);
        }
    }

    /**
     * Dispatches by view id. The album "more" icon and text open the record store. The album
     * button opens the super VIP page. The billboard header and "more" text open the billboard
     * list. The playlist header and "more" text open the category overview.
     */
    @Override
    public void onClick(View v) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[585] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 4688).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.itv_more_num_album:
            case R.id.text_more_num_album:
                JumpUtils.jumpToRecordStore(MainActivity.getInstance());
                break;
            case R.id.img_num_album_btn:
                JumpUtils.jumpToSuperVipDefault(MainActivity.getInstance(), "svipcontent_digitalalbum_play", false);
                break;
            case R.id.text_bill_board_title:
            case R.id.text_more_bill_board:
                // Source path is root > billboard label. The same path titles the page and is
                // logged with OPEN_PAGE.
                String title = getString(R.string.text_bill_board);
                SourceType currentSourcePath = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(title);
                Bundle args = BaseFragment.createArguments(title, currentSourcePath);
                NavControllerUtils.navigateByIdWithArgs(navController,
                        R.id.action_mainFragment_to_billBoardFragment,
                        args, R.id.mainFragment);
                LogReporter.logKeyValue(currentSourcePath.generatePath(), "OPEN_PAGE");
                break;
            case R.id.text_song_list_title:
            case R.id.text_more_song_list:
                // The category page needs the groups from showHomeData. Before they arrive, or if
                // the list came back empty, the tap does nothing.
                if (songListGroups != null && songListGroups.size() > 0) {
                    SongListTypeDetailData data = new SongListTypeDetailData();
                    data.setCategories(songListGroups);
                    String categoryTitle = getString(R.string.song_sheet);
                    SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(categoryTitle);
                    Bundle categoryArgs = BaseFragment.createArguments(categoryTitle, sourceType);
                    categoryArgs.putSerializable("categoryList", data);
                    NavControllerUtils.navigateByIdWithArgs(navController,
                            R.id.action_mainFragment_to_songListTypeDetailFragment,
                            categoryArgs, R.id.mainFragment);
                    LogReporter.logKeyValue(sourceType.generatePath(), "OPEN_PAGE");
                }
                break;
        }
    }

    /**
     * Category groups from showHomeData, kept unflattened. onClick passes them whole to the
     * category detail page inside SongListTypeDetailData.
     */
    private List<KwList<CategoryListInfo>> songListGroups;

    /**
     * Must run after initViews, since the album adapter is only built when the album list view was
     * found. It must also run before onViewCreated binds the adapters and registers the play-state
     * listener. Play taps call the presenter, which onViewCreated has already attached.
     */
    private void initAdapters() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[587] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4703).isSupported) {
            return;
        }
        songListAdapter = new CategoryListAdapter(this);
        // Limits the playlist and billboard rows to spanCount items: 2 on phones, 4 on pads.
        songListAdapter.setMaxCount(spanCount);
        songListAdapter.setOnItemClickListener((adapter, position) -> openSongSheet(adapter, position));

        billBoardAdapter = new SongSheetAdapter(this, 1);
        billBoardAdapter.setMaxCount(spanCount);

        artistAdapter = new ArtistAdapter2(this);
        artistAdapter.setDisplayCount(4);
        // Opens the artist page. The title falls back to "unknown" when the item is null. The page
        // gets root > artist label as its path, while the logged path adds the artist name.
        artistAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[552] >> 6 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 4423).isSupported) {
                    return;
                }
                final ArtistCategoryInfo artist = (ArtistCategoryInfo) adapter.getItem(position);
                String title = "unknown";
                if (artist != null) {
                    title = SourceType.makeNoEmptyStr(artist.getName());
                }
                SourceType currentSourcePath = SourceType.makeSourceTypeWithRoot(getSourceType());
                currentSourcePath.appendChild(getString(R.string.text_artist));
                Bundle args = BaseFragment.createArguments(title, currentSourcePath);
                args.putSerializable("artistcategory", artist);
                NavControllerUtils.navigateByIdWithArgs(
                        navController, R.id.action_mainFragment_to_artistFragment, args, R.id.mainFragment);
                LogReporter.logKeyValue(SourceType.makeSourceTypeWithRoot(currentSourcePath).appendChild(title).generatePath(), "OPEN_PAGE");
            }
        });
        // Long press plays or pauses a billboard. Pressing the selected position pauses the queue.
        // Any other position becomes selected and its tracks are requested with the source path.
        billBoardAdapter.setLongClickListener(new SongSheetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SongSheetAdapter adapter, View view, int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[552] >> 4 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{adapter, view, position}, this, 4421).isSupported) {
                    return;
                }
                BillboardInfo curBillBoard = (BillboardInfo) adapter.getItem(position);
                String bill_board = getString(R.string.text_bill_board);
                SourceType currentSourcePath = SourceType.makeSourceTypeWithRoot(getSourceType());
                currentSourcePath.appendChild(bill_board);
                if (curBillBoard != null) {
                    currentSourcePath.appendChild(SourceType.makeNoEmptyStr(curBillBoard.getName()));
                } else {
                    currentSourcePath.appendChild("unknown");
                }
                // Example: with nothing selected, a long press on position 2 sets the index to 2,
                // requests that billboard's music and logs PLAY. A second long press on 2 pauses
                // the queue and logs PAUSE.
                if (selectedBillBoardIndex == position) {
                    ModuleProvider.getPlayQueue().pause();
                    LogReporter.logKeyValue(currentSourcePath.generatePath(), "PAUSE");
                } else {
                    selectedBillBoardIndex = position;
                    currentBillBoard = (BillboardInfo) adapter.getItem(position);
                    String sourcePath = currentSourcePath.generatePath();
                    presenter.loadBillboardMusic(currentBillBoard, sourcePath);
                    LogReporter.logKeyValue(sourcePath, "PLAY");
                }
            }
        });

        // Same play/pause toggle for category playlists, tracked by selectedSongListIndex. The
        // source path adds the song sheet label and the playlist name.
        songListAdapter.setPlayClickListener(new CategoryListAdapter.OnPlayClickListener() {
            @Override
            public void onPlayClick(CategoryListAdapter adapter, View view, int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[555] >> 3 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{adapter, view, position}, this, 4444).isSupported) {
                    return;
                }
                final CategoryListInfo item = (CategoryListInfo) adapter.getItem(position);
                String title = SourceType.makeNoEmptyStr(item.getName());
                SourceType currentSourcePath = SourceType.makeSourceTypeWithRoot(getSourceType());
                currentSourcePath.appendChild(getString(R.string.song_sheet)).appendChild(title);
                if (selectedSongListIndex == position) {
                    ModuleProvider.getPlayQueue().pause();
                    LogReporter.logKeyValue(currentSourcePath.generatePath(), "PAUSE");
                } else {
                    selectedSongListIndex = position;
                    currentSongList = (CategoryListInfo) adapter.getItem(position);
                    String sourcePath = currentSourcePath.generatePath();
                    presenter.loadCategoryMusic(currentSongList, sourcePath);
                    LogReporter.logKeyValue(sourcePath, "PLAY");
                }
            }
        });
        // A plain tap on a billboard opens its detail page with the item under "billboardInfo". A
        // null item gets "unknown" in the path.
        billBoardAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[555] >> 6 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 4447).isSupported) {
                    return;
                }
                final BillboardInfo item = (BillboardInfo) adapter.getItem(position);
                String bill_board = getString(R.string.text_bill_board);
                SourceType currentSourcePath = SourceType.makeSourceTypeWithRoot(getSourceType());
                currentSourcePath.appendChild(bill_board);
                if (item != null) {
                    currentSourcePath.appendChild(SourceType.makeNoEmptyStr(item.getName()));
                } else {
                    currentSourcePath.appendChild("unknown");
                }
                Bundle args = BaseFragment.createArguments(bill_board, currentSourcePath);
                args.putSerializable("billboardInfo", item);
                NavControllerUtils.navigateByIdWithArgs(navController,
                        R.id.action_mainFragment_to_billboardDetailFragment,
                        args, R.id.mainFragment);
                LogReporter.logKeyValue(currentSourcePath.generatePath(), "OPEN_PAGE");
            }
        });

        // The album adapter and its listeners exist only when the album list view exists. This is
        // why other code checks numAlbumAdapter for null.
        if (numAlbumRecycleView != null) {
            numAlbumAdapter = new AlbumAdapter6(this);
            numAlbumAdapter.setClickListener(new AlbumAdapter6.AlbumClickListener() {
                @Override
                public void onItemClick(AlbumAdapter6 adapter, View view, int position) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[557] >> 4 & 1) > 0
                            && SwordProxy.proxyMoreArgs(new Object[]{adapter, view, position}, this, 4461).isSupported) {
                        return;
                    }
                    String title = SourceType.makeNoEmptyStr(numAlbumAdapter.getItem(position).getName());
                    SourceType currentSourcePath = SourceType.makeSourceTypeWithRoot(getSourceType());
                    currentSourcePath.appendChild(getString(R.string.num_album)).appendChild(title);
                    // Same toggle as for billboards, tracked by selectedNumAlbumIndex. Here the
                    // generated path is only logged; loadAlbumMusic does not receive it.
                    if (selectedNumAlbumIndex == position) {
                        ModuleProvider.getPlayQueue().pause();
                        LogReporter.logKeyValue(currentSourcePath.generatePath(), "PAUSE");
                    } else {
                        selectedNumAlbumIndex = position;
                        currentAlbum = adapter.getItem(position);
                        String sourcePath = currentSourcePath.generatePath();
                        presenter.loadAlbumMusic(currentAlbum, 0, 10);
                        LogReporter.logKeyValue(sourcePath, "PLAY");
                    }
                }
            });
            // A plain tap opens the album music page with the album under "album" and "type" set
            // to 1. Its path is root > album name, without a section label.
            numAlbumAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[556] >> 3 & 1) > 0
                            && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 4452).isSupported) {
                        return;
                    }
                    AlbumInfo item = (AlbumInfo) adapter.getItem(position);
                    String title = SourceType.makeNoEmptyStr(item.getName());
                    SourceType currentSourcePath = SourceType.makeSourceTypeWithRoot(getSourceType());
                    currentSourcePath.appendChild(title);
                    Bundle args = BaseFragment.createArguments(title, currentSourcePath);
                    args.putSerializable("album", item);
                    args.putInt("type", 1);
                    NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_mainFragment_to_albumMusicFragment,
                            args, R.id.mainFragment);
                }
            });
        }
    }

    /**
     * Positions whose play/pause toggle is active, with -1 meaning none. Play taps set them;
     * onMusicChanged and onPlaybackReset clear them.
     */
    private int selectedBillBoardIndex = -1;
    private int selectedSongListIndex = -1;
    private int selectedNumAlbumIndex = -1;

    /**
     * When the pay switch info arrives, re-evaluates the album button and rebinds the album items,
     * which may depend on the same switch.
     */
    private PayListener payStateListener = new PayListener() {
        @Override
        public void onSwitchInfoSuccess() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[544] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 4357).isSupported) {
                return;
            }
            KwLogManager.infoPlain("Tag", "PaySwitchUtil IPaySwitchInfoOb_Success");
            updateAlbumButton();
            if (numAlbumAdapter != null) {
                numAlbumAdapter.notifyDataSetChanged();
            }
        }

        // Errors are ignored, so the button keeps its last visibility.
        @Override
        public void onSwitchInfoError(int errCode) {

        }
    };

    /**
     * Keeps the three play highlights in step with the play queue. Registered in onViewCreated and
     * removed in onDestroy.
     */
    private NoOpPlaybackListener playStateListener = new NoOpPlaybackListener() {


        @Override
        public void onMusicChanged(Music music) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[551] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(music, this, 4412).isSupported) {
                return;
            }
            // 在音乐切换后高亮对应序号
            if (selectedBillBoardIndex != -1 && billBoardSongs != null && !billBoardSongs.isEmpty()) {
                if (!billBoardSongs.contains(music)) {
                    selectedBillBoardIndex = -1;
                }
            }
            // The position is pushed on every track change, even when unchanged, so a cleared
            // index reaches the adapter at once.
            billBoardAdapter.setPlayingPosition(selectedBillBoardIndex);
            if (selectedSongListIndex != -1 && songListSongs != null && !songListSongs.isEmpty()) {
                if (!songListSongs.contains(music)) {
                    selectedSongListIndex = -1;
                }
            }
            songListAdapter.setPlayingPosition(selectedSongListIndex);
            if (selectedNumAlbumIndex != -1 && albumSongs != null && !albumSongs.isEmpty()) {
                if (!albumSongs.contains(music)) {
                    selectedNumAlbumIndex = -1;
                }
            }
            if (numAlbumAdapter != null) {
                numAlbumAdapter.setPlayingPosition(selectedNumAlbumIndex);
            }
        }

        @Override
        public void onPlaybackReset() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[553] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 4431).isSupported) {
                return;
            }
            // 在播放队列被重置的时候清空高亮序号
            selectedBillBoardIndex = -1;
            // Each adapter gets -1, so no row in any section stays highlighted after a reset.
            billBoardAdapter.setPlayingPosition(selectedBillBoardIndex);
            selectedSongListIndex = -1;
            songListAdapter.setPlayingPosition(selectedSongListIndex);
            selectedNumAlbumIndex = -1;
            numAlbumAdapter.setPlayingPosition(selectedNumAlbumIndex);
        }


    };

    /**
     * Pushes the stored home data into the adapters. The billboard row takes only the first
     * group's billboards, and it is left untouched when there is no group or the first group has
     * no billboards.
     */
    private void refreshAdapters() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[665] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5322).isSupported) {
            return;
        }
        if (songListAdapter != null) {
            songListAdapter.setItems(songListData);
        }
        if (billBoardData != null && billBoardData.size() > 0) {
            BillboardInfoV2 billboards = billBoardData.get(0);
            List<BillboardInfo> bills = billboards.getBillboards();
            if (bills != null && bills.size() > 0) {
                billBoardAdapter.setItems(bills);
            }

        }
        if (artistAdapter != null) {
            artistAdapter.setArtists(artistList.getItems());
        }

    }

    /**
     * The NavController is read here and reused by every navigation in this class. The pay switch
     * request starts before any view exists; updateAlbumButton reads its result later.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[576] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 4613).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
        PaySwitchUtil.getInstance().requestPaySwitch();
    }

    /**
     * Listeners are removed when the fragment is destroyed, not when its view is. Until then they
     * keep updating the adapters.
     */
    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[577] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4618).isSupported) {
            return;
        }
        super.onDestroy();
        MessageDispatcher.getInstance().removeListener(MessageType.PLAY_STATE, playStateListener);
        MessageDispatcher.getInstance().removeListener(Slots.PAY_SWITCH, payStateListener);
    }

    /**
     * The order matters. Views must exist before the adapters that check them, adapters must exist
     * before they are bound, and listeners must be registered last.
     */
    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[578] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{rootView, savedInstanceState}, this, 4629).isSupported) {
            return;
        }
        super.onViewCreated(rootView, savedInstanceState);
        initViews(rootView);
        presenter.attachView(this);
        initAdapters();
        if (numAlbumRecycleView != null) {
            numAlbumRecycleView.setNestedScrollingEnabled(false);
            numAlbumRecycleView.setAdapter(numAlbumAdapter);
        }
        songListRecyclerView.setAdapter(songListAdapter);
        billBoardRecyclerView.setAdapter(billBoardAdapter);
        artistRecyclerView.setAdapter(artistAdapter);
        // The play control panel is built only on phones. This is why onPlayingChanged checks it
        // for null.
        if (!DeviceUtil.isPad()) {
            initPlayControl(rootView);
            getPlayControl().setSourceType(getSourceType());
        }
        // Registered after the adapters exist, since onMusicChanged and onPlaybackReset use
        // billBoardAdapter and songListAdapter without null checks.
        MessageDispatcher.getInstance().addTypedListener(MessageType.PLAY_STATE, playStateListener);
        MessageDispatcher.getInstance().addTypedListener(Slots.PAY_SWITCH, payStateListener);
    }

    /**
     * Hides all four sections and shows the full-page error. Code 1000 shows the network error and
     * any other code shows the server error. Retrying from there calls onRetry.
     */
    @Override
    public void onRequestFailed(int errCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[599] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(errCode, this, 4793).isSupported) {
            return;
        }
        ViewUtils.setVisibilities(View.GONE, billBoardLayout, songListLayout, artistLayout, numAlbumLayout);
        // 1000: network error
        if (errCode == 1000) {
            statusView.showNetworkError();
        } else {
            statusView.showServerError();
        }
    }


    /**
     * Only logs the new visibility hint after the base class handles it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[578] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(isVisibleToUser, this, 4625).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("kuwolog", " MusicLibFragment setUserVisibleHint" + isVisibleToUser);
    }

    /**
     * Hands focus back to the fragment's root view before the base class pauses the page, then
     * logs the pause with the page tag.
     */
    @Override
    public void onPageHidden() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[597] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4783).isSupported) {
            return;
        }
        if (getView() != null) {
            getView().requestFocus();
        }
        super.onPageHidden();
        KwLogManager.infoPlain(TAG, getClass().getSimpleName() + "@" + getPageTag() + " onFragmentPause");
    }

    /**
     * Logs the resume with the page tag after the base class handles it.
     */
    @Override
    public void onPageShown() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[590] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4727).isSupported) {
            return;
        }
        super.onPageShown();
        KwLogManager.infoPlain(TAG, getClass().getSimpleName() + "@" + getPageTag() + " onFragmentResume");

    }

    /**
     * Called from initViews and after the pay switch info arrives. It shows the album button when
     * PaySwitchUtil reports super VIP support and hides it otherwise.
     */
    private void updateAlbumButton() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[581] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4652).isSupported) {
            return;
        }
        if (PaySwitchUtil.getInstance().isSupportSVip()) {
            ViewUtils.setVisibilities(View.VISIBLE, numAlbumButton);
        } else {
            ViewUtils.setVisibilities(View.GONE, numAlbumButton);
        }

    }
}
