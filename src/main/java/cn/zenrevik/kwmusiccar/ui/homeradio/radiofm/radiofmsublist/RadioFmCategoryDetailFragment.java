/*
 * Shows the FM items of one category as a grid and plays the list from the tapped item. onCreate
 * reads type and categoryId back from the arguments, onViewCreated builds the adapter, the grid
 * and the skin colors, and restoreViewState creates the StateView, attaches the presenter and
 * starts the load. Type 1 asks the presenter for the latest list and any other type for the
 * hottest; results come back through onRequestStart, onRequestFailed and onItemsLoaded.
 * onItemsLoaded uses the adapter without a null check, so initAdapter must have run before results
 * arrive. Every method except the constructors first tests a bit of SwordSwitches.switches1 and,
 * when SwordProxy reports the call as supported, returns early with the proxy's result.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmsublist;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.ItemDecorations;
import cn.zenrevik.kwmusiccar.ui.LayoutManagers;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedList;
import java.util.List;

public class RadioFmCategoryDetailFragment extends BaseMvpFragment<RadioFmCategoryDetailView, RadioFmCategoryDetailPresenter> implements RadioFmCategoryDetailView {

    /**
     * Category handed unchanged to the presenter on every load; stays 0 when the page has no
     * arguments.
     */
    private long categoryId;
    private RecyclerView recyclerView;
    private RadioFmSubListAdapter adapter;
    /**
     * 1 selects the latest list in loadData; 0 (no arguments) or any other value selects the
     * hottest.
     */
    private int type;
    private View rootLayout;
    /**
     * Built only in restoreViewState and only when a root view exists, so every callback that uses
     * it checks for null first.
     */
    private StateView stateView;

    /**
     * The constructor the system calls when it makes the page again; onCreate reads the type and
     * category back from the arguments.
     */
    public RadioFmCategoryDetailFragment() {
        setLayoutRes(R.layout.fragment_radio_fm_category_detail);
    }

    /**
     * The type and category are also kept in the arguments, so a page made again by the system
     * has them.
     */
    public RadioFmCategoryDetailFragment(int type, long categoryId) {
        this.type = type;
        this.categoryId = categoryId;
        setLayoutRes(R.layout.fragment_radio_fm_category_detail);
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putLong("categoryId", categoryId);
        setArguments(args);
    }

    /**
     * When the switch bit is set and the proxy supports the call, the proxy's object is returned
     * in place of a new presenter.
     */
    @Override
    public RadioFmCategoryDetailPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[436] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 3489);
            if (result.isSupported) {
                return (RadioFmCategoryDetailPresenter) result.result;
            }
        }
        return new RadioFmCategoryDetailPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[435] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(savedInstanceState, this, 3484).isSupported) {
            return;
        }
        // Read before super.onCreate so a page rebuilt by the system gets the same type and
        // category; without arguments both fields keep their defaults.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            categoryId = getArguments().getLong("categoryId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[436] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 3494).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before setAdapter below, and rootLayout must be found before
        // onSkinChanged paints it.
        initAdapter();
        rootLayout = view.findViewById(R.id.root_layout);
        recyclerView = initRecyclerView(view, R.id.rv_content);
        recyclerView.setAdapter(adapter);
        // Paints the current skin once at creation; later skin changes arrive through
        // onSkinChanged itself.
        onSkinChanged(SkinManager.getInstance().isDeepMode());
    }

    @Override
    public void onSkinChanged(boolean deepMode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[437] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(Boolean.valueOf(deepMode), this, 3497).isSupported) {
            return;
        }
        super.onSkinChanged(deepMode);
        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(deepMode ? R.color.deep_background : R.color.main_background_color), rootLayout);
        if (stateView != null) {
            // Skips the state text while the StateView is not built yet; the adapter is likewise
            // skipped before initAdapter.
            stateView.refreshTextColor();
        }
        if (adapter != null) {
            adapter.setDeepMode(deepMode);
        }
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[438] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(savedInstanceState, this, 3510).isSupported) {
            return;
        }
        super.restoreViewState(savedInstanceState);
        final View view = getRootView();
        if (view != null) {
            // The retry action of the StateView runs reload, which loads the same type and
            // category again.
            stateView = new StateView(view, () -> reload());
        }
        // Attached before loadData so the presenter can reach this page when its fetch completes.
        presenter.attachView(this);
        loadData();
    }

    private void reload() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[441] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 3532).isSupported) {
            return;
        }
        loadData();
    }

    private void initAdapter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[438] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 3506).isSupported) {
            return;
        }
        adapter = new RadioFmSubListAdapter(this);
        adapter.setOnItemClickListener((baseRecyclerAdapter, i) -> onItemClick(baseRecyclerAdapter, i));
    }

    private void onItemClick(BaseRecyclerAdapter baseRecyclerAdapter, int po) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[442] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{baseRecyclerAdapter, Integer.valueOf(po)}, this, 3537).isSupported) {
            return;
        }
        // Passes the adapter's own list and the tapped index, so playback starts at that item and
        // can go on through the rest of the category.
        LinkedList<FMContent> items = adapter.getItems();
        KwPlayController.getInstance().playFmList(items, po);
    }

    private void loadData() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[439] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 3515).isSupported) {
            return;
        }
        // type 1 loads the latest list, any other type the hottest
        if (type == 1) {
            presenter.loadLatest(categoryId);
        } else {
            presenter.loadHottest(categoryId);
        }
    }

    @Override
    public void onRequestStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[439] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 3520).isSupported) {
            return;
        }
        if (stateView != null) {
            stateView.showLoading();
        }
    }

    @Override
    public void onRequestFailed(int errCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[440] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(Integer.valueOf(errCode), this, 3523).isSupported) {
            return;
        }
        // Failures arriving before the StateView exists are dropped, leaving the screen as it is.
        if (stateView == null) {
            return;
        }
        stateView.hideState();
        // Code 3 shows the empty state; it is also the code the presenter hands to showError for a
        // null or empty result. Code 2 shows a network error, and any other code, for example 5,
        // shows a server error.
        if (errCode == 3) {
            stateView.showEmpty();
        } else if (errCode == 2) {
            stateView.showNetworkError();
        } else {
            stateView.showServerError();
        }
    }

    @Override
    public void onItemsLoaded(List<FMContent> items) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[440] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(items, this, 3527).isSupported) {
            return;
        }
        if (stateView != null) {
            stateView.hideState();
        }
        // New items are appended to whatever the adapter already holds.
        adapter.addItems(items);
    }

    @Override
    public RecyclerView initRecyclerView(View view, int id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[437] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{view, Integer.valueOf(id)}, this, 3502);
            if (result.isSupported) {
                return (RecyclerView) result.result;
            }
        }
        RecyclerView recyclerView2 = (RecyclerView) view.findViewById(id);
        boolean landscape = DeviceUtil.isLandscape(true, KwApp.getInstance());
        // The grid layout and the divider below use the same landscape flag, so columns and
        // spacing match the screen orientation.
        recyclerView2.setLayoutManager(LayoutManagers.createGridLayoutManager(getActivity(), landscape));
        // Runs between setting the layout manager and adding the divider.
        onRecyclerViewReady(recyclerView2);
        recyclerView2.addItemDecoration(ItemDecorations.createDoubleColumnDivider(landscape));
        return recyclerView2;
    }
}
