/*
 * Builds a page of zones and wires their clicks to navigation, playback and the presenter. On view
 * restore it asks HiResAlbumPresenter for the zone list, and the results come back through the
 * HiResAlbumView callbacks. showZones stacks a header adapter and one container adapter per zone
 * in a ConcatAdapter, and keeps each zone's TabEntityView in tabHolders so player-state changes
 * can refresh them and onDestroyView can release them. The id of the list last started from
 * showSongs is stored in ConfigManager2 under key_pre_play_list_from, and onPlayItemClick reads it
 * back to choose between toggling playback and loading a list. Most methods first test a
 * SwordSwitches bit and, when it is set and SwordProxy reports the call as supported, return early
 * (or return the proxy's result) without running their own body.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.LayoutManagers;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.homeradio.TabEntityView;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.ZhenxuanContainerAdapter;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.ZhenxuanHeaderAdapter;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.ZhenxuanVerticalAdapter;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.PaySwitchUtil;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.module.ModuleProvider;
import app.spacing.BottomSpacingDecoration;
import app.spacing.SpacingDecoration;

public class HiResZoneFragment extends BaseMvpFragment<HiResAlbumView, HiResAlbumPresenter> implements HiResAlbumView {
    private static final String TAG = "HiResZoneFragment";
    private RecyclerView recyclerView;
    private StateView stateLayout;
    private NavController navController;
    /**
     * One holder per zone built in showZones, in zone order; onPlayerStateChanged refreshes them
     * and onDestroyView releases and clears them.
     */
    List<TabEntityView<HiResZone.HiResModule>> tabHolders = new ArrayList<>();

    public HiResZoneFragment() {
        setTopLayoutRes(R.layout.fragment_title_deep);
        // The content layout is picked once, at construction, from the orientation reported by
        // DeviceUtil; later orientation checks in this class make matching choices per call.
        if (DeviceUtil.isVertical()) {
            setContentLayoutRes(R.layout.fragment_hires_vertical);
        } else {
            setContentLayoutRes(R.layout.fragment_hires);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        // When the proxy handles this call the whole body is skipped, including super.onCreate, so
        // navController stays unset and later navigation calls would receive null.
        if (switches1 != null && (switches1[489] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 3915).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // navController is needed by openModuleItem and openZoneDetail, so the fragment must be
        // hosted by a NavHostFragment by the time onCreate runs.
        navController = NavHostFragment.findNavController(this);
        // pageStartTime is set here, after super.onCreate, so it records elapsed time since boot for
        // this fragment instance.
        pageStartTime = SystemClock.elapsedRealtime();
    }


    @Override
    public void restoreViewState(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[491] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 3935).isSupported) {
            return;
        }
        super.restoreViewState(savedInstanceState);
        // The view is attached before loading starts so the presenter's callbacks have a target;
        // each call here requests the zone list again.
        presenter.attachView(this);
        presenter.loadZoneList();
    }

    @Override
    public void onFragmentPause() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[492] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3942).isSupported) {
            return;
        }
        super.onFragmentPause();
        KwLogManager.infoPlain(TAG, this.getClass().getSimpleName() + "@" + getPageTag() + " onFragmentPause");
        // getView() can be null once the view is gone, so focus is moved to the root view only
        // while it still exists.
        if (getView() != null) {
            getView().requestFocus();
        }
    }

    @Override
    public void onPageShown() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[492] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3938).isSupported) {
            return;
        }
        super.onPageShown();
        KwLogManager.infoPlain(TAG, this.getClass().getSimpleName() + "@" + getPageTag() + " onFragmentResume");
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[491] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3931).isSupported) {
            return;
        }
        super.onDestroyView();
        // tabHolders is cleared here once its holders are released, so none stay in the list after
        // the view is destroyed.
        if (tabHolders.size() > 0) {
            for (TabEntityView<HiResZone.HiResModule> dataHolder : tabHolders) {
                dataHolder.release();
            }
            tabHolders.clear();
        }
        createPresenter().onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[489] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 3920).isSupported) {
            return;
        }
        // The deep background colour comes from the current skin and is applied to the root view
        // before the title and lists are set up.
        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), getRootView());
        TextView titleTv = view.findViewById(R.id.text_title_deep);
        titleTv.setText(KwApp.getInstance().getString(R.string.home_hires_title));

        LinearLayout ivSearch = view.findViewById(R.id.iv_search_deep);
        ivSearch.setVisibility(View.GONE);
        // The play-control bar is set up only in landscape, and only then does it get this page's
        // source type for reporting.
        if (!DeviceUtil.isVertical()) {
            initPlayControlWithFlag(view, true);
            getPlayControl().setSourceType(getSourceType());
        }

        recyclerView = initRecyclerView(view, R.id.recycle_view);

        // The retry action of the state view calls onRetryClick, which requests the zone list
        // again.
        stateLayout = new StateView(view, true, this::onRetryClick);
        // The dialog request runs each time the view is created, not once per fragment instance.
        PaySwitchUtil.getInstance()
                .showHiresDialog(getString(R.string.dialog_title),
                        getString(R.string.dialog_hires_tips));
        // Player-state changes are routed to onPlayerStateChanged, which refreshes every tab
        // holder so item play indicators follow the player.
        setPlayerStateListener(this::onPlayerStateChanged);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(boolean isVertical) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[490] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(isVertical, this, 3928);
            if (result.isSupported) {
                return (RecyclerView.ItemDecoration) result.result;
            }
        }
        // The x18 dimension is cast to int, so a fractional pixel size is truncated; for example
        // 18.6 px becomes 18 px of spacing.
        return new SpacingDecoration((int) KwApp.getInstance().getResources().getDimension(R.dimen.x18), 0, isVertical);
    }

    @Override
    public GridLayoutManager createLayoutManager(boolean isVertical) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[490] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(isVertical, this, 3925);
            if (result.isSupported) {
                return (GridLayoutManager) result.result;
            }
        }
        return LayoutManagers.createOrientedGridManager(getActivity(), isVertical);
    }

    @Override
    public HiResAlbumPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[489] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3919);
            if (result.isSupported) {
                return (HiResAlbumPresenter) result.result;
            }
        }
        // A new presenter instance is created on every call.
        return new HiResAlbumPresenter();
    }

    /**
     * In this class, loading and error states reach the UI through showLoading, showZoneError and
     * showError, so this request callback and the next do nothing.
     */
    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFailed(int type) {

    }

    @Override
    public void showLoading() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[493] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3948).isSupported) {
            return;
        }
        // stateLayout is assigned in onViewCreated, so calls arriving before that, or from a
        // presenter still attached afterwards, are ignored.
        if (stateLayout != null) {
            stateLayout.showLoading();
        }
    }

    @Override
    public void showZoneError(int code) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[502] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(code, this, 4024).isSupported) {
            return;
        }
        if (stateLayout == null) return;
        // The current state is hidden first so only one state shows; any code other than 3 or 2,
        // for example 1 or -1, shows the server error.
        stateLayout.hideState();
        if (code == 3) {
            // 空数据
            stateLayout.showEmpty();
        } else if (code == 2) {
            // 无网络
            stateLayout.showNetworkError();
        } else {
            stateLayout.showServerError();
        }
    }

    @Override
    public void showZones(List<HiResZone> zoneModules) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[493] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(zoneModules, this, 3952).isSupported) {
            return;
        }
        // Clearing the state view here lets the list show once data arrives, including after a
        // retry from an error screen.
        if (stateLayout != null) {
            stateLayout.hideState();
        }
        // The header adapter is added first so it sits at the top of the ConcatAdapter; with an
        // empty zone list only the header is shown.
        List<RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> adapters = new ArrayList<>();
        if (DeviceUtil.isVertical()) {
            ZhenxuanVerticalAdapter header = new ZhenxuanVerticalAdapter(R.drawable.icon_hires_vertical, R.string.home_hires_title);
            adapters.add(header);
        } else {
            ZhenxuanHeaderAdapter header = new ZhenxuanHeaderAdapter(R.drawable.icon_hires_left);
            adapters.add(header);
        }
        // zoneModules must not be null, since the loop dereferences it; each zone produces exactly
        // one container adapter.
        for (final HiResZone zoneModule : zoneModules) {
            String desId = zoneModule.getDesc();
            // Each builder's listeners capture this loop's zoneModule, so clicks in a tab are
            // routed with the zone that tab was built from.
            TabEntityView.TabEntityBuilder<HiResZone.HiResModule> builder = new TabEntityView.TabEntityBuilder<HiResZone.HiResModule>(getActivity())
                    .setTitleVisible(true)
                    .setTitle(zoneModule.getTitle())
                    .setTabLayout(DeviceUtil.isVertical() ? R.layout.layout_tab_entity_zhenxuan_vertical : R.layout.layout_tab_entity_zhenxuan)
                    .setSelected(true)
                    .setItemSpace(4)
                    .setMoreClickListener(v -> onZoneClick(zoneModule, v))
                    .setItemClickListener((adapter, position) -> onZoneItemClick(zoneModule, adapter, position))
                    .setItemEventListener((adapter, position) -> onZoneItemPlayClick(adapter, position));
            if (DeviceUtil.isVertical()) {
                builder.setItemDecoration(new BottomSpacingDecoration((int) KwApp.getInstance().getResources().getDimension(R.dimen.x16), 0))
                        .setShowBackground(true)
                        .setDeepTheme(false);
            } else {
                builder.setTabHeight(R.drawable.background_zhenxuan_tab)
                        .setDeepBackground(R.drawable.background_zhenxuan_tab)
                        .setDeepTheme(true);
            }
            TabEntityView<HiResZone.HiResModule> tabEntity;
            ZhenxuanContainerAdapter containerAdapter;
            // Zones whose desc is "15" get the music item layout with 4 columns in portrait and 1
            // in landscape; every other zone gets 4 columns in portrait and 2 in landscape.
            if ("15".equals(desId)) {
                // 音乐
                tabEntity = builder.setItemLayout(DeviceUtil.isVertical() ? R.layout.item_tab_hires_music_vertical : R.layout.item_tab_hires_music)
                        .setSpanCount(DeviceUtil.isVertical() ? 4 : 1)
                        .build();
                if (!DeviceUtil.isVertical()) {
                    // 横屏时进行标签的宽度适配
                    containerAdapter = new ZhenxuanContainerAdapter(tabEntity, getResources().getDimensionPixelOffset(R.dimen.hires_music_tab_width));
                } else {
                    containerAdapter = new ZhenxuanContainerAdapter(tabEntity);
                }
            } else {
                tabEntity = builder.setSpanCount(DeviceUtil.isVertical() ? 4 : 2)
                        .setItemLayout(DeviceUtil.isVertical() ? R.layout.item_tab_entity : R.layout.item_tab_hires)
                        .setAdapterPadding(1)
                        .build();
                containerAdapter = new ZhenxuanContainerAdapter(tabEntity);
            }
            // The tab receives the zone's modules in order, so an adapter position equals the
            // module's index in getModules(), which openModuleItem and buildMusicList rely on.
            tabEntity.setData(zoneModule.getModules());
            tabHolders.add(tabEntity);
            adapters.add(containerAdapter);
        }
        // ConcatAdapter shows the adapters in list order; for example, three zones give four
        // adapters: the header, then one container per zone.
        RecyclerView.Adapter adapter = new ConcatAdapter(adapters);
        recyclerView.setAdapter(adapter);
    }

    /**
     * zoneModule.getModules() must not be null.
     */
    private List<Music> buildMusicList(HiResZone zoneModule) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[500] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(zoneModule, this, 4008);
            if (result.isSupported) {
                return (List<Music>) result.result;
            }
        }
        List<Music> musicList = new ArrayList<>();
        // One Music is built per module in the same order, so the index passed to
        // replaceAndPlayTouch picks the module that was clicked; for example, position 2 starts at
        // the third module.
        for (HiResZone.HiResModule music : zoneModule.getModules()) {
            Music music1 = new Music();
            music1.rid = music.getSize();
            music1.artist = music.getFormat();
            music1.name = music.getUrl();
            music1.imageUrl = music.getCover();
            musicList.add(music1);
        }
        return musicList;
    }

    private void onZoneClick(HiResZone zone, View v) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[504] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{zone, v}, this, 4037).isSupported) {
            return;
        }
        openZoneDetail(zone);
    }

    /**
     * The adapter and position come from the tab's item-click listener, and the zone is the one
     * captured when that tab was built.
     */
    private void onZoneItemClick(HiResZone zone, BaseRecyclerAdapter adapter, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[504] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{zone, adapter, position}, this, 4035).isSupported) {
            return;
        }
        openModuleItem(adapter, zone, position);
    }

    /**
     * The adapter and position come from the tab's item-event listener; no zone is needed because
     * the stored list id and item size decide the action.
     */
    private void onZoneItemPlayClick(BaseRecyclerAdapter adapter, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[504] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 4033).isSupported) {
            return;
        }
        onPlayItemClick(adapter, position);
    }

    private void onRetryClick() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[505] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4041).isSupported) {
            return;
        }
        // Retry reloads the whole zone list, not only the part that failed.
        presenter.loadZoneList();
    }

    private void onPlayerStateChanged(PlayerState playerState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[504] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(playerState, this, 4039).isSupported) {
            return;
        }
        // Each holder is refreshed so item play indicators match the new player state.
        if (tabHolders.size() > 0) {
            for (TabEntityView<HiResZone.HiResModule> dataHolder : tabHolders) {
                dataHolder.refresh();
            }
        }
    }

    private void openModuleItem(BaseRecyclerAdapter adapter, HiResZone zone, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[499] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{adapter, zone, position}, this, 3995).isSupported) {
            return;
        }
        // Items must be HiResZone.HiResModule, and getName() must not be null because a switch on
        // a null String throws NullPointerException; names other than "8", "13" and "15" do
        // nothing.
        HiResZone.HiResModule item = (HiResZone.HiResModule) adapter.getItem(position);
        switch (item.getName()) {
            case "8":
                // 跳转歌单二级
                SongListInfo info = new SongListInfo();
                info.setName(item.getUrl());
                info.setUrl(item.getCover());
                // The id is the item's size turned into a string; for example, a size of 12345
                // gives the id "12345".
                info.setId(String.valueOf(item.getSize()));
                SourceType source = SourceType.makeSourceTypeWithRoot(getSourceType());
                // Navigation happens only when getUrl() is non-null; otherwise a warning is
                // logged.
                if (item.getUrl() != null) {
                    source.appendChild(item.getUrl());

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key_always_deep", true);
                    bundle.putSerializable("key_songlist_info", info);
                    NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_hiResFragment_to_songListDetailFragment, bundle, R.id.hiResFragment);
                } else {
                    KwLogManager.warn(TAG, StringUtils.format(" onItemClick item:%s ", item));
                }
                // The OPEN_PAGE event is logged even when navigation was skipped, and then the
                // path has no child segment for the item.
                LogReporter.logKeyValue(source.generatePath(true), "OPEN_PAGE");
                break;
            case "13":
                // 跳转专辑二级
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.setName(item.getUrl());
                albumInfo.setArtistName(item.getCover());
                albumInfo.setId(String.valueOf(item.getSize()));
                SourceType albumSource = SourceType.makeSourceTypeWithRoot(getSourceType());
                // Same rule as the song-list branch: navigation needs a non-null getUrl(), while
                // the OPEN_PAGE report below runs either way.
                if (item.getUrl() != null) {
                    albumSource.appendChild(item.getUrl());

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key_always_deep", true);
                    bundle.putSerializable("key_songlist_info", albumInfo);
                    NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_hiResFragment_to_albumMusicFragment, bundle, R.id.hiResFragment);
                } else {
                    KwLogManager.warn(TAG, StringUtils.format(" onItemClick item:%s ", item));
                }
                LogReporter.logKeyValue(albumSource.generatePath(true), "OPEN_PAGE");
                break;
            case "15":
                // 发烧音乐
                List<Music> musicList = buildMusicList(zone);
                // The whole zone is queued and playback starts at the clicked position.
                KwPlayController.getInstance().replaceAndPlayTouch(musicList, position);
                // The stored list id is reset to the empty string, so a later play-button click on
                // a song list or album no longer matches it and loads that list instead of
                // toggling this queue.
                ConfigManager2.putString("appconfig", "key_pre_play_list_from", "", true);
                LogReporter.logKeyValue(SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(item.getUrl()).generatePath(true), "PLAY");
                break;
        }
    }

    private void onPlayItemClick(BaseRecyclerAdapter adapter, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[498] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 3985).isSupported) {
            return;
        }
        HiResZone.HiResModule item = (HiResZone.HiResModule) adapter.getItem(position);
        // Only song-list and album items react to the play button; any other item name is ignored.
        if ("8".equals(item.getName()) || "13".equals(item.getName())) {
            SourceType source = SourceType.makeSourceTypeWithRoot(getSourceType());
            if (item.getUrl() != null) {
                source.appendChild(item.getUrl());
            }
            // The stored value is the id written by showSongs; for example, after showSongs(songs,
            // 42) it holds "42", so an item whose size is 42 toggles playback here instead of
            // reloading.
            String playMusicId = ConfigManager2.getString("appconfig", "key_pre_play_list_from", "");
            if (playMusicId.equals("" + item.getSize())) {
                KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                // Both PLAYING and BUFFERING count as active, so a click while buffering pauses
                // rather than restarting.
                if (ModuleProvider.getPlayQueue().getStatus() == PlayProxy.Status.PLAYING || ModuleProvider.getPlayQueue().getStatus() == PlayProxy.Status.BUFFERING) {
                    ModuleProvider.getPlayQueue().pause();
                    LogReporter.logKeyValue(source.generatePath(true), "PAUSE");
                } else {
                    // 播放
                    KwPlayController controller = KwPlayController.getInstance();
                    controller.continuePlay2(1);
                    LogReporter.logKeyValue(source.generatePath(true), "PLAY");
                }
                // Returning here keeps the list from being requested again when it is already the
                // current queue.
                return;
            }
            // A list that is not the current queue is requested from offset 0 with the built
            // source; showSongs is the view callback that starts the returned tracks and records
            // the id.
            if ("8".equals(item.getName())) {
                presenter.loadSongList(item.getSize(), 0, source);
            } else if ("13".equals(item.getName())) {
                presenter.loadAlbumList(item.getSize(), 0, source);
            }
        }
    }

    private void openZoneDetail(HiResZone zone) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[496] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(zone, this, 3976).isSupported) {
            return;
        }
        // The zone title serves as both the page title and the report path segment; makeNoEmptyStr
        // is used for the path segment so an empty title can still be appended.
        final String tableName = zone.getTitle();
        SourceType source = SourceType.makeSourceTypeWithRoot(getSourceType());
        source.appendChild(SourceType.makeNoEmptyStr(tableName));
        Bundle bundle = BaseFragment.createArguments(tableName, source);
        // The whole zone is passed to the detail page as a serializable argument.
        bundle.putSerializable("key_page_hi_res_zone", zone);

        String desId = zone.getDesc();
        // desc must not be null, since a switch on a String throws on null; "13" falls through to
        // "8", so album and song-list zones open the same destination, and any other value neither
        // navigates nor reports.
        switch (desId) {
            case "13":
                // 专辑
            case "8":
                // 歌单
                NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_hiResFragment_to_hiResAlbumFragment, bundle, R.id.hiResFragment);
                reportOpenPage(source);
                break;
            case "15":
                // 音乐
                NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_hiResFragment_to_hiResMusicFragment, bundle, R.id.hiResFragment);
                reportOpenPage(source);
                break;
        }
    }

    private void reportOpenPage(SourceType source) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[493] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(source, this, 3945).isSupported) {
            return;
        }
        LogReporter.logKeyValue(source.generatePath(), "OPEN_PAGE");
    }

    @Override
    public void showSongs(List<Music> songs, long id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[503] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songs, Long.valueOf(id)}, this, 4027).isSupported) {
            return;
        }
        // The queue is replaced by the returned songs and playback starts at the first track.
        KwPlayController.getInstance().replaceAndPlayTouch(songs, 0);
        // The id is stored as "" + id, the same string form onPlayItemClick builds from an item's
        // size, so the two can match on the next play-button click.
        ConfigManager2.putString("appconfig", "key_pre_play_list_from", "" + id, true);
    }

    @Override
    public void showError(int code) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[503] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(code, this, 4029).isSupported) {
            return;
        }
        // Errors from list loads are shown as toasts rather than in the state view, so the zone
        // page stays visible; codes 3 and 2 mean the same as in showZoneError, and any other code
        // shows the server error.
        if (code == 3) {
            // 空数据
            ToastUtil.postToast(KwApp.getInstance().getString(R.string.data_empty));
        } else if (code == 2) {
            // 无网络
            ToastUtil.postToast(KwApp.getInstance().getString(R.string.network_no_available));
        } else {
            ToastUtil.postToast(KwApp.getInstance().getString(R.string.server_error));
        }
    }
}
