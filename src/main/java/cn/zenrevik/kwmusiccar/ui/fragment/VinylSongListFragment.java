/*
 * Shows the user's collected vinyl albums in a grid; the album list itself is held by
 * VinylCollectManager, not by this fragment. restoreViewState subscribes to the manager's token,
 * shows loading and asks the manager to fetch. When the manager signals a refresh, refreshList
 * reads its albums, gives them to the adapter and chooses between the empty state and the list.
 * Retry repeats the fetch, a tap opens the album's song screen, and onDestroy unsubscribes. Most
 * methods first check SwordSwitches and may return early when SwordProxy reports the call as
 * supported.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.vinyl.VinylAdapter;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.mod.Vinyl.VinylCollectManager;
import cn.zenrevik.mod.Vinyl.VinylRefreshListener;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.MessageDispatcher;
import app.xpm.XpmManager;
import app.spacing.TopSpacingDecoration;

import java.util.List;

public class VinylSongListFragment extends LazyLoadFragment implements StateView.OnStateRetryListener {

    private RecyclerView recyclerView;
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    private VinylAdapter vinylAdapter;
    private StateView statusView;
    /**
     * Every refresh signal from VinylCollectManager rebuilds the grid from the manager's current
     * albums. The same instance is used to subscribe and to unsubscribe.
     */
    private VinylRefreshListener vinylChangeListener = new VinylRefreshListener() {

        @Override
        public void onRefresh() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[330] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 2646).isSupported) {
                return;
            }
            refreshList();
        }
    };

    public VinylSongListFragment() {
        super();
        // The layout must provide the refreshLayout, scrollBar and recycle views that initViews
        // looks up.
        setContentLayoutRes(R.layout.local_only_recycleview);
    }

    private void initViews(View root) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[340] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(root, this, 2721).isSupported) {
            return;
        }
        statusView = new StateView(root, this);
        refreshLayout =  root.findViewById(R.id.refreshLayout);
        scrollBar = root.findViewById(R.id.scrollBar);
        recyclerView = root.findViewById(R.id.recycle);
        // The adapter is also told the orientation. The grid uses 3 columns in portrait and 6 in
        // landscape, and the spacing decoration gets the same count.
        vinylAdapter = new VinylAdapter(this, false, DeviceUtil.isPortrait());
        int spanCount = DeviceUtil.isPortrait() ? 3 : 6;
        KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL,false);
        TopSpacingDecoration decoration = new TopSpacingDecoration(spanCount,(int) getResources().getDimension(R.dimen.x9), true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(vinylAdapter);
        // Called only after the layout manager, decoration and adapter are set, so this step sees
        // a fully configured RecyclerView.
        onRecyclerViewReady(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[328] >> 6 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, newState}, this, 2631).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);

                // Scroll-state changes reach pageListener only when one is set, and every change
                // is also reported together with its new state.
                if (pageListener != null) {
                    pageListener.onPageChanged(newState);
                }

                XpmManager.INSTANCE.reportSimple(2, "VINYLSONGLIST", newState);
            }
        });
        vinylAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[329] >> 7 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 2640).isSupported) {
                    return;
                }

                VinylAlbumInfo albumInfo = (VinylAlbumInfo) adapter.getItem(position);
                // The album name, made non-empty, labels the target screen and is appended as the
                // last node of this fragment's source path.
                String sourceName = SourceType.makeNoEmptyStr(albumInfo.getAlbumName());
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType())
                        .appendChild(sourceName);

                // The checked navigation is tied to MyCollectionFragment and passes the album, its
                // name and the source path through the generated directions.
                NavControllerUtils.navigateByDirectionChecked(Navigation.findNavController(root),
                        MyCollectionFragmentDirections.actionToVinylMusicFragment(albumInfo, sourceName, sourceType),
                        R.id.MyCollectionFragment);
            }
        });
        // Only the scroll bar is linked here; no refresh listener is set on this layout, so list
        // updates come from the manager's signal.
        refreshLayout.setScrollBar(scrollBar);
    }

    private void refreshList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[341] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2736).isSupported) {
            return;
        }
        // Does nothing until initViews has created the adapter.
        if (vinylAdapter == null) {
            return;
        }
        List<VinylAlbumInfo> albumInfoList = VinylCollectManager.getInstance().getAlbums();
        vinylAdapter.setData(albumInfoList);
        // The state follows the list the manager holds. No albums shows the empty state and one or
        // more hides it; either way the count goes to pageCallback, so 12 albums reports 12.
        if (albumInfoList.isEmpty()) {
            statusView.showEmpty();
        } else {
            statusView.hideState();
        }
        if (pageCallback != null) {
            pageCallback.onPageChanged(albumInfoList.size());
        }
    }

    @Override
    public void onRetry() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[342] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2740).isSupported) {
            return;
        }
        // Retry does not read the list itself; it restarts the fetch, and the grid changes only
        // when vinylChangeListener next receives a refresh.
        statusView.showLoading();
        VinylCollectManager.getInstance().fetchCollectedAlbums();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[342] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(isVisibleToUser, this, 2742).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);

        // Rebinds all items when visibility changes, once the adapter exists.
        if (vinylAdapter != null) {
            vinylAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void restoreViewState(Bundle saveInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[339] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(saveInstanceState, this, 2715).isSupported) {
            return;
        }
        super.restoreViewState(saveInstanceState);
        // The listener is registered before the fetch starts so its completion is not missed.
        // statusView must already exist, which relies on onViewCreated running before restoreViewState.
        MessageDispatcher.getInstance().addTypedListener(VinylCollectManager.token, vinylChangeListener);

        statusView.showLoading();
        VinylCollectManager.getInstance().fetchCollectedAlbums();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[335] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 2686).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[336] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2692).isSupported) {
            return;
        }
        super.onDestroy();
        // Guarded because the view may never have been created. Unsubscribing here pairs with the
        // registration in restoreViewState.
        if (refreshLayout != null) {
            refreshLayout.release();
        }
        MessageDispatcher.getInstance().removeTypedListener(VinylCollectManager.token, vinylChangeListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[337] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2701).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, so the throttled cloud sync starts only when
        // the arguments carry a type of 16. It runs before the views are built.
        if (getArguments() != null && getArguments().getInt("key_musiclist_type") == 16) {
            MusicOperationUtil.syncCloudListThrottled();
        }
        initViews(view);
    }
}
