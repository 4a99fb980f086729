/*
 * Shows the modules of one hi-res zone as a grid and handles two kinds of tap on them. The zone
 * arrives in the arguments under ZONE_ARG_KEY. Tapping an item opens a song-list or album detail
 * page through the NavController, with a SourceType path built from the page root. Tapping its
 * play button either toggles the queue, when the stored last-played id matches the item, or asks
 * the presenter to load and play the item's tracks. showSongs replaces the queue and records that
 * id. onCreate reads the zone, onViewCreated builds the grid and its listeners, and onDestroyView
 * releases them again.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresalbum;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.module.ModuleProvider;
import app.xpm.XpmManager;
import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.ActivityTracker;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.ItemDecorations;
import cn.zenrevik.kwmusiccar.ui.LayoutManagers;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshController;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mvp.presenter.BasePresenter;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class HiResAlbumFragment extends BaseMvpFragment<HiresAlbumView, HiresAlbumPresenter> implements HiresAlbumView {
    private static final String TAG = HiResAlbumFragment.class.getSimpleName();
    /**
     * Argument key under which the caller passes the HiResZone to show. Without it the title is
     * not set and the grid stays empty.
     */
    public static final String ZONE_ARG_KEY = "key_page_hi_res_zone";
    private HiresAlbumAdapter adapter;
    private NavController navController;
    private RecyclerView recyclerView;
    private RefreshController refreshLayout;
    private RefreshListener refreshHeader;
    private StateView.OnStateRetryListener pageListener;
    /**
     * Mini play control from the layout. The scroll listener shows it only while the list is idle.
     */
    private View smallPlayControl;
    /**
     * Zone read from the arguments in onCreate; null when the key is absent.
     */
    private HiResZone zone;
    /**
     * Created with the fragment and again in onViewCreated, because onDestroyView sets it to null
     * and a recreated view needs a listener.
     */
    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = (baseAdapter, i) -> openItem(baseAdapter, i);
    private HiresAlbumAdapter.OnItemPlayListener onPlayClick;

    /**
     * The layouts are fixed at construction time, so the orientation DeviceUtil reports when the
     * fragment is created decides between the portrait and landscape content layout.
     */
    public HiResAlbumFragment() {
        setTopLayoutRes(R.layout.fragment_title_deep);
        if (DeviceUtil.isVertical()) {
            setContentLayoutRes(R.layout.fragment_five_one_album_vertical);
        } else {
            setContentLayoutRes(R.layout.fragment_five_one_album);
        }
    }

    /**
     * Handles a tap on grid item i. The module's name is its type code, getUrl() gives the title
     * and the SourceType child, getCover() fills the second field, and getSize() gives the id. For
     * example, a module with name "13" and size 42 opens the album page for id "42".
     */
    private void openItem(BaseRecyclerAdapter baseRecyclerAdapter, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[476] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{baseRecyclerAdapter, i}, this, 3815).isSupported) {
            return;
        }
        HiResZone.HiResModule hiResModule = (HiResZone.HiResModule) baseRecyclerAdapter.getItem(i);
        String type = hiResModule.getName();
        // "8" opens a song list, "13" opens an album
        char c = 65535;
        // The hash codes are checked first and equals() confirms the match. Any type other than
        // "8" or "13" leads to no action below.
        int hashCode = type.hashCode();
        if (hashCode != 56) {
            if (hashCode != 1570) {
                if (hashCode == 1572 && type.equals("15")) {
                    c = 2;
                }
            } else if (type.equals("13")) {
                c = 1;
            }
        } else if (type.equals("8")) {
            c = 0;
        }
        if (c == 0) {
            SongListInfo songListInfo = new SongListInfo();
            songListInfo.setName(hiResModule.getUrl());
            songListInfo.setUrl(hiResModule.getCover());
            songListInfo.setId(String.valueOf(hiResModule.getSize()));
            SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
            // Navigation needs the title, so a module without one is only logged. The OPEN_PAGE
            // event below is still reported in that case, with the root path alone.
            if (hiResModule.getUrl() != null) {
                sourceType.appendChild(hiResModule.getUrl());
                Bundle args = BaseFragment.createArguments(hiResModule.getUrl(), sourceType);
                args.putBoolean("key_always_deep", true);
                args.putSerializable("key_songlist_info", songListInfo);
                NavControllerUtils.navigateByIdWithArgs(this.navController, R.id.action_hiResAlbumFragment_to_songListDetailFragment, args, R.id.hiResAlbumFragment);
            } else {
                KwLogManager.warn(TAG, StringUtils.format(" onItemClick item:%s ", hiResModule));
            }
            LogReporter.logKeyValue(sourceType.generatePath(true), "OPEN_PAGE");
        } else if (c == 1) {
            AlbumInfo albumInfo = new AlbumInfo();
            albumInfo.setName(hiResModule.getUrl());
            albumInfo.setArtistName(hiResModule.getCover());
            albumInfo.setId(String.valueOf(hiResModule.getSize()));
            SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
            if (hiResModule.getUrl() != null) {
                sourceType.appendChild(hiResModule.getUrl());
                Bundle args = BaseFragment.createArguments(hiResModule.getUrl(), sourceType);
                args.putBoolean("key_always_deep", true);
                // The album info goes under the same key_songlist_info key that the song-list case
                // uses.
                args.putSerializable("key_songlist_info", albumInfo);
                NavControllerUtils.navigateByIdWithArgs(this.navController, R.id.action_hiResAlbumFragment_to_albumMusicFragment, args, R.id.hiResAlbumFragment);
            } else {
                KwLogManager.warn(TAG, StringUtils.format(" onItemClick item:%s ", hiResModule));
            }
            LogReporter.logKeyValue(sourceType.generatePath(true), "OPEN_PAGE");
        }
    }

    /**
     * Handles the play button of item i, and acts only for types "8" and "13". The stored id
     * decides what happens. If item 57 is tapped while "57" is stored, a playing or buffering
     * queue is paused and any other state is resumed with continuePlay2(1), each with a log entry.
     * Otherwise the presenter loads page 0 of that song list or album, and the tracks come back
     * through showSongs.
     */
    private void playOrToggle(int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[475] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(i, this, 3806).isSupported) {
            return;
        }
        HiResZone.HiResModule item = this.adapter.getItem(i);
        if ("8".equals(item.getName()) || "13".equals(item.getName())) {
            SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
            if (item.getUrl() != null) {
                sourceType.appendChild(item.getUrl());
            }
            // the same list is already queued: toggle play / pause instead of reloading it
            if (ConfigManager2.getString("appconfig", "key_pre_play_list_from", "").equals("" + item.getSize())) {
                KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                if (ModuleProvider.getPlayQueue().getStatus() == PlayProxy.Status.PLAYING || ModuleProvider.getPlayQueue().getStatus() == PlayProxy.Status.BUFFERING) {
                    ModuleProvider.getPlayQueue().pause();
                    LogReporter.logKeyValue(sourceType.generatePath(true), "PAUSE");
                    return;
                }
                KwPlayController.getInstance().continuePlay2(1);
                LogReporter.logKeyValue(sourceType.generatePath(true), "PLAY");
                return;
            } else if ("8".equals(item.getName())) {
                this.presenter.loadSongs(item.getSize(), 0, sourceType);
                return;
            } else if ("13".equals(item.getName())) {
                this.presenter.loadAlbum(item.getSize(), 0, sourceType);
                return;
            } else {
                return;
            }
        }
        return;
    }

    /**
     * Left empty: this page shows no progress state for the start of a request.
     */
    @Override
    public void onRequestStart() {
    }

    /**
     * Left empty: failures reach the user as toasts through showError.
     */
    @Override
    public void onRequestFailed(int i) {
    }

    /**
     * Reattaches this fragment to the presenter after the base class restores state, so later load
     * results have a view to go to.
     */
    @Override
    public void restoreViewState(Bundle bundle) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[474] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(bundle, this, 3795).isSupported) {
            return;
        }
        super.restoreViewState(bundle);
        this.presenter.attachView(this);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(boolean z) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[472] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(z, this, 3783);
            if (proxyOneArg.isSupported) {
                return (RecyclerView.ItemDecoration) proxyOneArg.result;
            }
        }
        return ItemDecorations.createCardSpacing(z);
    }

    @Override
    @NonNull
    public GridLayoutManager createLayoutManager(boolean z) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[472] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(z, this, 3781);
            if (proxyOneArg.isSupported) {
                return (GridLayoutManager) proxyOneArg.result;
            }
        }
        return LayoutManagers.createGridLayoutManager(getActivity(), z);
    }

    /**
     * Replaces the queue with the loaded tracks and plays from index 0, then saves j as
     * key_pre_play_list_from. playOrToggle compares against this value, so the next tap on the
     * same item toggles instead of reloading. A failed load never reaches this method, so the
     * previous id stays in place.
     */
    @Override
    public void showSongs(List<Music> list, long j) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[474] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{list, j}, this, 3797).isSupported) {
            return;
        }
        KwPlayController.getInstance().replaceAndPlayTouch(list, 0);
        ConfigManager2.putString("appconfig", "key_pre_play_list_from", "" + j, true);
    }

    @Override
    public HiresAlbumPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[470] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 3762);
            if (proxyOneArg.isSupported) {
                return (HiresAlbumPresenter) proxyOneArg.result;
            }
        }
        return new HiresAlbumPresenter();
    }

    /**
     * Maps codes to toasts: 3, which the presenter sends for an empty page, shows data_empty; 2
     * shows network_no_available; and any other value shows server_error.
     */
    @Override
    public void showError(int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[475] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(i, this, 3803).isSupported) {
            return;
        }
        if (i == 3) {
            ToastUtil.postToast(KwApp.getInstance().getString(R.string.data_empty));
        } else if (i == 2) {
            ToastUtil.postToast(KwApp.getInstance().getString(R.string.network_no_available));
        } else {
            ToastUtil.postToast(KwApp.getInstance().getString(R.string.server_error));
        }
    }

    /**
     * The NavController is looked up here, before any view exists, because openItem needs it. The
     * zone is read only when the arguments contain ZONE_ARG_KEY.
     */
    @Override
    public void onCreate(Bundle bundle) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[469] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(bundle, this, 3758).isSupported) {
            return;
        }
        super.onCreate(bundle);
        this.navController = NavHostFragment.findNavController(this);
        if (getArguments() != null && getArguments().containsKey(ZONE_ARG_KEY)) {
            this.zone = (HiResZone) getArguments().getSerializable(ZONE_ARG_KEY);
        }
    }

    /**
     * Undoes onViewCreated. The presenter cancels its pending requests, the refresh controller and
     * adapter are released, and the click and play listeners are removed from the adapter and set
     * to null, so the released adapter no longer calls back into this fragment.
     */
    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[473] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3786).isSupported) {
            return;
        }
        super.onDestroyView();
        BasePresenter basePresenter = this.presenter;
        if (basePresenter != null) {
            ((HiresAlbumPresenter) basePresenter).onDestroy();
        }
        if (this.pageListener != null) {
            this.pageListener = null;
        }
        if (this.refreshHeader != null) {
            this.refreshHeader = null;
        }
        RefreshController refreshController = this.refreshLayout;
        if (refreshController != null) {
            refreshController.release();
            this.refreshLayout = null;
        }
        HiresAlbumAdapter hiresAlbumAdapter = this.adapter;
        if (hiresAlbumAdapter != null) {
            // The adapter is released before its listeners are detached and the field is cleared.
            // onViewCreated builds a new adapter and new listeners if the view comes back.
            hiresAlbumAdapter.release();
            this.adapter.setOnItemClickListener(null);
            this.itemClickListener = null;
            this.adapter.setPlayListener(null);
            this.onPlayClick = null;
            this.adapter = null;
        }
        ActivityTracker.onViewDestroyed(getContext());
    }

    /**
     * Builds the page in order: background, title, hidden search button, grid and adapter, scroll
     * listener, click and play listeners, the landscape play control, and last the zone's modules
     * as data.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[470] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, bundle}, this, 3766).isSupported) {
            return;
        }
        super.onViewCreated(view, bundle);
        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), getRootView());
        TextView textView = (TextView) view.findViewById(R.id.text_title_deep);
        HiResZone hiResZone = this.zone;
        if (hiResZone != null) {
            // Without a zone the title keeps whatever text the layout gives it.
            textView.setText(hiResZone.getTitle());
        }
        ((LinearLayout) view.findViewById(R.id.iv_search_deep)).setVisibility(View.GONE);
        this.smallPlayControl = view.findViewById(R.id.layout_small_playcontrol);
        this.refreshLayout = (RefreshController) view.findViewById(R.id.refreshLayout);
        this.recyclerView = super.initRecyclerView(view, R.id.recycle_view);
        this.adapter = new HiresAlbumAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[464] >> 4 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, i}, this, 3717).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, i);
                // Every scroll-state change is reported, the idle state included, before the
                // visibility update.
                XpmManager.INSTANCE.reportSimple(2, "FIVEONE_LIST", i);
                // the mini play control is only shown while the list is idle
                if (HiResAlbumFragment.this.smallPlayControl != null) {
                    // 0 is RecyclerView.SCROLL_STATE_IDLE. Any drag or fling hides the mini player
                    // with GONE.
                    if (i == 0) {
                        HiResAlbumFragment.this.smallPlayControl.setVisibility(View.VISIBLE);
                    } else {
                        HiResAlbumFragment.this.smallPlayControl.setVisibility(View.GONE);
                    }
                }
            }
        });
        this.itemClickListener = (baseAdapter, i) -> openItem(baseAdapter, i);
        this.adapter.setOnItemClickListener(this.itemClickListener);
        this.onPlayClick = this::playOrToggle;
        this.adapter.setPlayListener(this.onPlayClick);
        // The small play control is set up only in landscape, as the page's own (BaseFragment
        // resumes and releases it); the portrait layout has none.
        if (!DeviceUtil.isVertical()) {
            initPlayControlWithFlag(view, true);
            getPlayControl().setSourceType(getSourceType());
        }
        HiResZone hiResZone2 = this.zone;
        // Without a zone the adapter gets no data and the grid stays empty.
        if (hiResZone2 != null) {
            this.adapter.setData(hiResZone2.getModules());
        }
    }
}
