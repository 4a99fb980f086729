/*
 * Shows the ranking-list screen: a RecyclerView grid of billboard entries, with one ad entry built
 * from loaded banners placed first when banners exist. onCreate resolves the NavController, and
 * onViewCreated attaches the presenter, builds the views, requests ads and billboards, then
 * installs the adapter and final layout manager. The presenter answers through the
 * BillboardListCallback methods, which switch the StateView and feed the adapter. billboardList
 * and adList are shared: whichever of the banner or billboard callbacks runs second merges the two
 * with the ad entry first. Most methods open with a guard that returns early when a bit of
 * SwordSwitches.switches1 is set and SwordProxy reports the call as supported.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import callbacks.BillboardListCallback;
import app.xpm.XpmManager;
import ad.AdInfo;
import app.spacing.TopSpacingDecoration;

import cn.zenrevik.base.bean.quku.BaseQukuItemList;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.BillboardInfoV2;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.uilib.AutoSplitTextView;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.commercialization.api.entity.AdQukuItem;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.ItemDecorations;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.BillboardAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mvp.presenter.BillboardListPresenter;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜列表
 */
public class BillBoardFragment extends BaseMvpFragment<BillboardListCallback, BillboardListPresenter> implements BillboardListCallback, StateView.OnStateRetryListener {
    /**
     * Resolved in onCreate and used only by the item-click handler to open the detail screen.
     */
    private NavController navController;
    private RecyclerView recyclerView;
    private BillboardAdapter adapter;
    /**
     * The list last handed to the adapter; when ads are known it already holds the ad entry at
     * position 0.
     */
    private List<BaseQukuItemList> billboardList;
    private View smallPlayControlLayout;
    private HorizontalScrollView scrollView;
    private StateView stateView;
    private View rootView;
    /**
     * Either null or a single AdQukuItem that wraps every banner from onBannersLoaded; it stays
     * null while banners are absent or empty.
     */
    private List<AdQukuItem> adList;
    /**
     * Starts true so the first view creation requests ads; onBannersLoaded sets it false, so a
     * view rebuilt on the same fragment instance skips loadAds and reuses adList.
     */
    private boolean needsReload = true;


    /**
     * The content layout is picked once, at construction, from the screen orientation; a later
     * orientation change does not swap it.
     */
    public BillBoardFragment() {
        setTopLayoutRes(R.layout.fragment_title);
        setContentLayoutRes(DeviceUtil.isVerticalScreen() ? R.layout.fragment_bill_board_vertical : R.layout.fragment_bill_board);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initViews(View rootView) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[292] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(rootView, this, 2343).isSupported) {
            return;
        }
        stateView = new StateView(rootView, this);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        RelativeLayout controlLayout = rootView.findViewById(R.id.rl_content);
        scrollView = rootView.findViewById(R.id.scroll_view);
        recyclerView.setNestedScrollingEnabled(false);
        StaggeredGridLayoutManager layoutManager;

        // This manager is provisional, because onViewCreated replaces it with a 3-column vertical
        // or a 2-row horizontal grid right after initViews returns.
        if (DeviceUtil.isPortrait(true, KwApp.getInstance()))
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        else {
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        }

        recyclerView.setLayoutManager(layoutManager);
        smallPlayControlLayout = rootView.findViewById(R.id.layout_small_playcontrol);
        AutoSplitTextView textView = rootView.findViewById(R.id.text_title);
        textView.setText("排行榜");

        // Only some layouts contain scroll_view, so findViewById can return null and the listener
        // is then skipped.
        if (scrollView != null)
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[279] >> 5 & 1) > 0
                            && SwordProxy.proxyMoreArgs(new Object[]{v, scrollX, scrollY, oldScrollX, oldScrollY}, this, 2238).isSupported) {
                        return;
                    }
                    // Show the small play control once the list has scrolled far enough
                    if (scrollX > 375) {
                        smallPlayControlLayout.setVisibility(View.VISIBLE);
                    } else {
                        smallPlayControlLayout.setVisibility(View.GONE);
                    }
                }
            });

        // Applies the background for the current skin at start-up; isDeepMode is passed as the
        // flag, so deep mode selects deep_background. It runs before the adapter exists, which is
        // why onPlayingChanged null-checks adapter.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());
    }

    /**
     * Rebuilds the adapter data with the ad entry first; for example, 1 ad entry plus 10
     * billboards gives 11 rows with the ad at position 0.
     */
    private void setBillboardList(List<BaseQukuItemList> billboardList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[300] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(billboardList, this, 2407).isSupported) {
            return;
        }
        this.billboardList = billboardList;
        if (adList != null) {
            // A fresh list is built because onBannersLoaded passes the current field itself, and
            // appending that list into itself would be unsafe.
            List<BaseQukuItemList> adhomeList = new ArrayList<>();
            adhomeList.addAll(adList);
            adhomeList.addAll(this.billboardList);
            this.billboardList = adhomeList;
        }

        // Requires the adapter created in onViewCreated.
        adapter.setData(this.billboardList);
    }

    @Override
    public void onRetry() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[298] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2386).isSupported) {
            return;
        }
        stateView.showLoading();
        presenter.loadBillboards();
    }


    @Override
    public void onPlayingChanged(boolean playing) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[298] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(playing, this, 2392).isSupported) {
            return;
        }
        super.onPlayingChanged(playing);
        if (playing) {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), getRootView());
        } else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color), getRootView());
        }

        if (stateView != null) {
            stateView.refreshTextColor();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRequestStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[296] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2376).isSupported) {
            return;
        }
        // Loading is shown as soon as a request starts; onBillboardV2Loaded hides it again.
        stateView.showLoading();
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void restoreViewState(Bundle bundle) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[294] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(bundle, this, 2358).isSupported) {
            return;
        }
        super.restoreViewState(bundle);

    }

    @Override
    public void onRequestFailed(int code) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[297] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(code, this, 2378).isSupported) {
            return;
        }
        if (code == 2) {
            stateView.showNetworkError();
        } else if (code == 3) {
            stateView.showEmpty();
        } else {
            stateView.showServerError();
        }

    }

    @Override
    public void onBillboardV2Loaded(List<BillboardInfoV2> billboardTypeList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[295] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(billboardTypeList, this, 2364).isSupported) {
            return;
        }
        stateView.hideState();
        if (null != billboardTypeList && billboardTypeList.size() > 0) {
            // Flattens the groups in order after the ad entry; for example, one ad entry plus
            // groups of 4 and 6 billboards gives 11 rows.
            billboardList = new ArrayList<>();
            if (adList != null && adList.size() > 0) {
                billboardList.addAll(adList);
            }
            for (int i = 0; i < billboardTypeList.size(); i++) {
                billboardList.addAll(billboardTypeList.get(i).getBillboards());
            }

            adapter.setData(billboardList);
        }
    }

    @Override
    public BillboardListPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[294] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2357);
            if (proxyResult.isSupported) {
                return (BillboardListPresenter) proxyResult.result;
            }
        }
        return new BillboardListPresenter();
    }

    @Override
    public void onBannersLoaded(List<AdInfo> adInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[301] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(adInfo, this, 2414).isSupported) {
            return;
        }
        if (adInfo != null && adInfo.size() > 0) {
            adList = new ArrayList<>();
            AdQukuItem itemList = new AdQukuItem();
            itemList.setItems2(adInfo);
            adList.add(itemList);

            // If billboards arrived first, they are re-set so the ad appears on top; otherwise
            // onBillboardV2Loaded picks up adList later.
            if (billboardList != null && billboardList.size() > 0) {
                setBillboardList(billboardList);
            }
            needsReload = false;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[289] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2315).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
        rootView = getRootView();
        initViews(rootView);
        if (needsReload) {
            presenter.loadAds();
        }
        presenter.loadBillboards();

        adapter = new BillboardAdapter(this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[279] >> 1 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 2234).isSupported) {
                    return;
                }
                // Only BillboardInfo rows navigate, so tapping the ad entry does nothing here.
                if (adapter.getItem(position) instanceof BillboardInfo) {
                    BaseQukuItemList item = (BillboardInfo) adapter.getItem(position);
                    String itemName = "unknown";
                    // The statistics path is this screen's source type with the item name
                    // appended; "unknown" is used when the item is null.
                    SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
                    if (item != null) {
                        itemName = SourceType.makeNoEmptyStr(item.getName());
                    }
                    sourceType.appendChild(itemName);

                    // The detail screen gets the title, the source type and the serialized
                    // BillboardInfo under "billboardInfo".
                    Bundle bundle = BaseFragment.createArguments(itemName, sourceType);
                    bundle.putSerializable("billboardInfo", item);
                    NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_billBoardFragment_to_billBoardDetailFragment, bundle, R.id.billBoardFragment);
                    // Logs OPEN_PAGE under the path just built, after the navigation call.
                    LogReporter.logKeyValue(sourceType.generatePath(), "OPEN_PAGE");

                }

            }
        });
        // Vertical-screen devices get a 3-column vertical grid that replaces the one from
        // initViews. Other devices get the mini play control and a 2-row horizontal grid with two
        // x15-based spacing decorations.
        if (DeviceUtil.isVerticalScreen()) {
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            if (!DeviceUtil.isVerticalScreen()) {
                initPlayControl(view);
                getPlayControl().setSourceType(getSourceType());
            }
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
            TopSpacingDecoration itemDecoration = new TopSpacingDecoration(2, (int) getResources().getDimension(R.dimen.x15), true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(ItemDecorations.createSpacingDecoration(R.dimen.x15, R.dimen.x1));
            recyclerView.addItemDecoration(itemDecoration);
        }

        // The adapter is attached only after the layout manager and decorations are final.
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[278] >> 7 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, newState}, this, 2232).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Reports every scroll-state change under the BILLBOARD_LIST key.
                XpmManager.INSTANCE.reportSimple(2, "BILLBOARD_LIST", newState);
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[288] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 2308).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Resolved here, before the view exists, so the click handler can navigate as soon as rows
        // appear.
        navController = NavHostFragment.findNavController(this);
    }


    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[289] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2313).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[292] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2338).isSupported) {
            return;
        }
        super.onDestroyView();
    }
}
