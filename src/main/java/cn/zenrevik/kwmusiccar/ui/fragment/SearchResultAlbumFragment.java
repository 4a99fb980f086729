package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ad.AdInfo;

import callbacks.AlbumListCallback;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.AlbumAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseListFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mvp.presenter.AlbumListPresenter;
import cn.zenrevik.open.KwSettingsApi;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import observer.ItemCheckListener;

import app.base2.MessageCallback;
import app.base2.MessageDispatcher;

import app.metrics.SearchLogHelper;

import app.slots.Slots;

import util.StringDecoder;

import app.spacing.TopSpacingDecoration;

import app.xpm.XpmManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchResultAlbumFragment extends BaseListFragment<AlbumListCallback, AlbumListPresenter, AlbumInfo> implements AlbumListCallback, StateView.OnStateRetryListener {
    private String keyword;
    private RecyclerView recyclerView;
    private AlbumAdapter adapter;
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    private StateView statusHelper;
    private List<AlbumInfo> albums = new ArrayList();
    private int listType = -1;
    private int pageSize = 24;
    private boolean hasHeader = false;

    private MessageCallback selectionListener = (ItemCheckListener) (item, selected) -> onItemSelected(item, selected);

    static {
        StringDecoder.decode("", "");
    }

    public SearchResultAlbumFragment() {
        setContentLayoutRes(R.layout.only_recycleview);
    }

    private void addSelectedItem(BaseQukuItem baseQukuItem) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[383] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(baseQukuItem, this, 3071).isSupported) {
            boolean found = false;
            Iterator<AlbumInfo> it = this.albums.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().getId() == baseQukuItem.getId()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                this.albums.add((AlbumInfo) baseQukuItem);
                refreshAdapter(this.albums);
            }
        }
    }

    private void setupRefresh() {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[400] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 3201).isSupported) {
            this.refreshLayout.startRefresh();
            this.refreshLayout.setScrollBar(this.scrollBar);
            this.refreshLayout.setRefreshListener(new RefreshListener() {
                @Override
                public void onLoadMore() {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches == null || ((switches[374] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 2993).isSupported) {
                        SearchResultAlbumFragment.this.loadData(false);
                    }
                }

                @Override
                public void onRefresh() {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches == null || ((switches[373] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 2986).isSupported) {
                        SearchResultAlbumFragment.this.loadData(true);
                    }
                }
            });
        }
    }

    private void initViews(View view) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[394] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(view, this, 3157).isSupported) {
            if (this.statusHelper == null) {
                this.albums.clear();
                StateView stateView = new StateView(view, this);
                this.statusHelper = stateView;
                stateView.showLoading();
                this.refreshLayout = (CommonRefreshLayout) view.findViewById(R.id.refreshLayout);
                this.scrollBar = (CommonScrollBar) view.findViewById(R.id.scrollBar);
                this.recyclerView = (RecyclerView) view.findViewById(R.id.recycle);
                this.adapter = new AlbumAdapter(this);
                int spanCount = DeviceUtil.isPortrait() ? 3 : 4;
                KwGridLayoutManager kwGridLayoutManager = new KwGridLayoutManager(getContext(), spanCount, 1, false);
                TopSpacingDecoration topSpacingDecoration = new TopSpacingDecoration(spanCount, (int) getResources().getDimension(R.dimen.x15), true);
                // The header item takes two columns.
                kwGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        byte[] switches = SwordSwitches.switches1;
                        if (switches == null || ((switches[369] >> 5) & 1) <= 0) {
                            return (position == 0 && SearchResultAlbumFragment.this.hasHeader) ? 2 : 1;
                        }
                        SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 2958);
                        return result.isSupported ? ((Integer) result.result).intValue() : (position == 0 && SearchResultAlbumFragment.this.hasHeader) ? 2 : 1;
                    }
                });
                this.recyclerView.setLayoutManager(kwGridLayoutManager);
                this.recyclerView.addItemDecoration(topSpacingDecoration);
                onRecyclerViewReady(this.recyclerView);
                this.recyclerView.setAdapter(this.adapter);
                this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        byte[] switches = SwordSwitches.switches1;
                        if (switches == null || ((switches[383] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{recyclerView, Integer.valueOf(newState)}, this, 3072).isSupported) {
                            super.onScrollStateChanged(recyclerView, newState);
                            XpmManager.INSTANCE.reportSimple(2, "ALBUM_LIST", newState);
                            if (SearchResultAlbumFragment.this.pageListener != null) {
                                SearchResultAlbumFragment.this.pageListener.onPageChanged(newState);
                            }
                        }
                    }
                });
                this.adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                        int actionId;
                        int popUpToId;
                        byte[] switches = SwordSwitches.switches1;
                        if (switches == null || ((switches[373] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{adapter, Integer.valueOf(position)}, this, 2990).isSupported) {
                            AlbumInfo albumInfo = (AlbumInfo) adapter.getItem(position);
                            String name = SourceType.makeNoEmptyStr(albumInfo.getName());
                            Bundle arguments = BaseFragment.createArguments(name, SourceType.makeSourceTypeWithRoot(SearchResultAlbumFragment.this.getSourceType()).appendChild(name));
                            arguments.putSerializable("album", albumInfo);
                            if (SearchResultAlbumFragment.this.listType == -1) {
                                actionId = R.id.action_searchFragment_to_albumMusicFragment;
                                popUpToId = R.id.searchFragment;
                            } else {
                                actionId = R.id.action_myCollectionFragment_to_albumMusicFragment;
                                popUpToId = R.id.MyCollectionFragment;
                            }
                            NavControllerUtils.navigateByIdWithArgs(Navigation.findNavController(view), actionId, arguments, popUpToId);
                        }
                    }
                });
                this.adapter.setAdListener((source, position, headerVisible) -> onHeaderChanged(source, position, headerVisible));
                setupRefresh();
            }
        }
    }

    private void onHeaderChanged(BaseRecyclerAdapter adapter, int position, boolean hasHeader) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[411] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{adapter, Integer.valueOf(position), Boolean.valueOf(hasHeader)}, this, 3293).isSupported) {
            if (hasHeader != this.hasHeader) {
                this.hasHeader = hasHeader;
                refreshAdapter(this.albums);
            }
        }
    }

    private void onItemSelected(BaseQukuItem baseQukuItem, boolean selected) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[412] >> 3) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{baseQukuItem, Boolean.valueOf(selected)}, this, 3300).isSupported) {
            if ((baseQukuItem instanceof AlbumInfo) && this.listType == 16) {
                if (selected) {
                    addSelectedItem(baseQukuItem);
                } else {
                    removeSelectedItem(baseQukuItem);
                }
            }
        }
    }

    private void refreshAdapter(List<AlbumInfo> list) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[409] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(list, this, 3277).isSupported) {
            AlbumAdapter albumAdapter = this.adapter;
            if (albumAdapter != null) {
                albumAdapter.setAlbums(list, this.hasHeader);
                LazyLoadFragment.PageCallback pageCallback = this.pageCallback;
                if (pageCallback != null) {
                    pageCallback.onPageChanged(list.size());
                }
                if (list.size() <= 0) {
                    this.statusHelper.showEmpty();
                } else {
                    this.statusHelper.hideState();
                }
            }
        }
    }

    private void removeSelectedItem(BaseQukuItem baseQukuItem) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[384] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(baseQukuItem, this, 3077).isSupported) {
            Iterator<AlbumInfo> it = this.albums.iterator();
            while (it.hasNext()) {
                if (it.next().getId() == baseQukuItem.getId()) {
                    it.remove();
                }
            }
            refreshAdapter(this.albums);
        }
    }

    @Override
    public void reportPageIn() {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[405] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 3246).isSupported) {
            super.reportPageIn();
            AlbumAdapter albumAdapter = this.adapter;
            if (albumAdapter != null) {
                albumAdapter.setBannerEnabled(true);
            }
        }
    }

    @Override
    public void reportPageOut() {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[406] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 3250).isSupported) {
            super.reportPageOut();
            AlbumAdapter albumAdapter = this.adapter;
            if (albumAdapter != null) {
                albumAdapter.setBannerEnabled(false);
            }
        }
    }

    @Override
    public void onRetry() {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[410] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 3282).isSupported) {
            this.statusHelper.showLoading();
            loadData(true);
        }
    }

    @Override
    public void onAdTypeChanged(AdType adType) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[409] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(adType, this, 3274).isSupported) {
            this.adapter.setAdType(adType);
        }
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[410] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(isPlaying), this, 3285).isSupported) {
            super.onPlayingChanged(isPlaying);
            StateView stateView = this.statusHelper;
            if (stateView != null) {
                stateView.refreshTextColor();
            }
            RecyclerView.Adapter adapter = this.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public String getTabName() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1893] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 15145);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "SearchResultAlbum";
    }

    @Override
    public void loadData(boolean refresh) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[404] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(refresh), this, 3238).isSupported) {
            super.loadData(refresh);
            int page = getPage();
            if (refresh) {
                this.albums.clear();
            }
            KwSettingsApi.setSource(getTabName());
            SearchLogHelper.reportSearchFrom(getArguments());
            this.presenter.loadAlbums(this.listType, this.keyword, page, this.pageSize);
            if (this.hasHeader) {
                this.presenter.loadAd(AdType.SEARCH_ALBUM_BANNER);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[380] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(savedInstanceState, this, 3046).isSupported) {
            super.onCreate(savedInstanceState);
            NavHostFragment.findNavController(this);
            Bundle arguments = getArguments();
            if (arguments != null) {
                this.keyword = arguments.getString("key");
            }
        }
    }

    @Override
    public void onDestroyView() {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[382] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, this, 3064).isSupported) {
            BaseRecyclerAdapter baseRecyclerAdapter = this.adapter;
            if (baseRecyclerAdapter != null) {
                baseRecyclerAdapter.release();
            }
            CommonRefreshLayout commonRefreshLayout = this.refreshLayout;
            if (commonRefreshLayout != null) {
                commonRefreshLayout.release();
            }
            MessageDispatcher.getInstance().removeListener(Slots.ITEM_SELECTION, this.selectionListener);
            this.statusHelper = null;
            super.onDestroyView();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[382] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 3061).isSupported) {
            super.onViewCreated(view, savedInstanceState);
            initViews(view);
            MessageDispatcher.getInstance().addTypedListener(Slots.ITEM_SELECTION, this.selectionListener);
            this.presenter.attachView(this);
        }
    }

    @Override
    public void onListLoaded(KwList<AlbumInfo> list) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[407] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(list, this, 3264).isSupported) {
            super.onListLoaded(list);
            this.statusHelper.hideState();
            this.refreshLayout.setLoadingMore(true);
            this.refreshLayout.setRefreshing(true);
            List<AlbumInfo> items = list.getItems();
            this.albums.addAll(items);
            if (this.albums.size() == list.getCount()) {
                this.refreshLayout.setFooterVisible(false);
            } else {
                this.refreshLayout.setFooterVisible(true);
            }
            refreshAdapter(this.albums);
        }
    }

    @Override
    public void onRequestFailed(int errorCode) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[407] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(errorCode, this, 3257).isSupported) {
            if (getPage() == 0) {
                this.refreshLayout.setRefreshing(false);
                if (errorCode == 2) {
                    this.statusHelper.showNetworkError();
                } else if (errorCode == 3) {
                    this.statusHelper.showEmpty();
                } else {
                    this.statusHelper.showServerError();
                }
            } else {
                this.refreshLayout.setLoadingMore(false);
                ToastUtil.postToast("\u7f51\u7edc\u5f02\u5e38");
            }
        }
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onAdsLoaded(List<AdInfo> list, AdType adType) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[408] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{list, adType}, this, 3271).isSupported) {
            this.adapter.setAdData(list, adType);
        }
    }

    @Override
    public AlbumListPresenter createPresenter() {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[406] >> 5) & 1) <= 0) {
            return new AlbumListPresenter();
        }
        SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 3254);
        return result.isSupported ? (AlbumListPresenter) result.result : new AlbumListPresenter();
    }
}
