/*
 * Shows a paged grid of albums: search results by default, or the user's collected albums when the
 * list type argument is 16, kept in step with collection-change messages. Refresh and load-more
 * callbacks ask the presenter for a page; results come back through onListLoaded and are appended
 * to albumList. showAlbums then pushes the whole list to the adapter and switches the empty state.
 * pageIndex is the shared paging cursor: it is reset on refresh, advanced only while more items
 * remain, and read by onRequestFailed to tell a first-page failure from a load-more failure.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.MessageCallback;
import app.base2.MessageDispatcher;
import app.slots.Slots;
import app.spacing.TopSpacingDecoration;
import app.xpm.XpmManager;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.AlbumAdapter5;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.mvp.presenter.AlbumListPresenter;
import cn.zenrevik.statistics.SourceType;

import callbacks.AlbumListCallback;

import com.kuwo.kwmusiccar.alhs.R;

import observer.ItemCheckListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The fragment is its own presenter callback and its own retry target for the state view.
 */
public class AlbumListFragment extends BaseMvpFragment<AlbumListCallback, AlbumListPresenter> implements AlbumListCallback, StateView.OnStateRetryListener {

    private StateView statusView;
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    private RecyclerView recyclerView;

    private AlbumAdapter5 albumAdapter;
    /**
     * Holds every page loaded so far plus collection edits, and is the list handed to the adapter
     * on each redraw.
     */
    private List<AlbumInfo> albumList = new ArrayList<>();
    /**
     * Stays -1 unless the arguments carry a type; -1 routes clicks through the search flow, and 16
     * turns on collection syncing.
     */
    private int musicListType = -1;
    private int pageIndex = 0;
    private int pageSize = 24;
    private String queryParam;

    /**
     * Kept in a field so that the same instance registered in onCreate can be removed in
     * onDestroy.
     */
    private MessageCallback mediaListener = (ItemCheckListener) (item, favorite) -> onCollectionChanged(item, favorite);

    public AlbumListFragment() {
        setContentLayoutRes(R.layout.local_only_recycleview);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavHostFragment.findNavController(this);
        // Registered before any views exist, so collection messages may arrive before the adapter
        // is built; showAlbums guards for that.
        MessageDispatcher.getInstance().addTypedListener(Slots.COLLECTION_CHANGED, mediaListener);
        Bundle bundle = getArguments();
        if (bundle != null) {
            musicListType = bundle.getInt("key_musiclist_type", -1);
        }
        // Only the collection list asks for a throttled cloud sync when it is created.
        if (musicListType == 16) {
            MusicOperationUtil.syncCloudListThrottled();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshLayout != null) {
            refreshLayout.release();
        }
        MessageDispatcher.getInstance().removeListener(Slots.COLLECTION_CHANGED, mediaListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(@NonNull View view) {
        statusView = new StateView(view, this);
        statusView.showLoading();
        refreshLayout = view.findViewById(R.id.refreshLayout);
        scrollBar = view.findViewById(R.id.scrollBar);
        recyclerView = view.findViewById(R.id.recycle);
        int spanCount;
        // Three columns in portrait and six in landscape; the same count goes to the spacing
        // decoration so gaps line up with the columns.
        if (DeviceUtil.isPortrait()) {
            spanCount = 3;
        } else {
            spanCount = 6;
        }
        albumAdapter = new AlbumAdapter5(this);
        KwGridLayoutManager gridLayoutManager = new KwGridLayoutManager(getContext(), spanCount, 1, false);
        TopSpacingDecoration spacingDecoration = new TopSpacingDecoration(spanCount, (int) getResources().getDimension(R.dimen.x9), true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.setAdapter(albumAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                XpmManager.INSTANCE.reportSimple(2, "ALBUM_LIST", newState);
                // Scroll state changes are also forwarded to the page listener when one is set.
                if (pageListener != null) {
                    pageListener.onPageChanged(newState);
                }
            }
        });

        albumAdapter.setOnItemClickListener((adapter, position) -> {
            AlbumInfo albumInfo = (AlbumInfo) adapter.getItem(position);
            String tag = SourceType.makeNoEmptyStr(albumInfo.getName());
            Bundle bundle = BaseFragment.createArguments(tag, SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(tag));
            bundle.putSerializable("album", albumInfo);
            int actionId;
            int backToId;
            // A list type of -1 means the screen was opened from search, so the action and back
            // target go to search; any other type goes through the collection screen.
            if (musicListType == -1) {
                actionId = R.id.action_searchFragment_to_albumMusicFragment;
                backToId = R.id.searchFragment;
            } else {
                actionId = R.id.action_myCollectionFragment_to_albumMusicFragment;
                backToId = R.id.MyCollectionFragment;
            }
            NavControllerUtils.navigateByIdWithArgs(Navigation.findNavController(view), actionId, bundle, backToId);
        });
        setupRefreshLayout();
    }

    private void onCollectionChanged(BaseQukuItem item, boolean favorite) {
        // Items that are not albums, and lists other than the collection list, ignore the message.
        if (!(item instanceof AlbumInfo)) {
            return;
        }
        if (musicListType != 16) {
            return;
        }
        if (favorite) {
            addAlbum(item);
        } else {
            removeAlbum(item);
        }
    }

    /**
     * Adds the album only if no entry has the same id, appending it at the end; a duplicate id
     * leaves the list and the adapter untouched.
     */
    private void addAlbum(BaseQukuItem item) {
        boolean has = false;
        for (AlbumInfo albumInfo : albumList) {
            if (albumInfo.getId() == item.getId()) {
                has = true;
                break;
            }
        }
        if (!has) {
            albumList.add((AlbumInfo) item);
            showAlbums(albumList);
        }
    }

    /**
     * Removes every entry with a matching id, then redraws even if nothing matched.
     */
    private void removeAlbum(BaseQukuItem item) {
        Iterator<AlbumInfo> iterator = albumList.iterator();
        while (iterator.hasNext()) {
            AlbumInfo albumInfo = iterator.next();
            if (albumInfo.getId() == item.getId()) {
                iterator.remove();
            }
        }
        showAlbums(albumList);
    }

    private void setupRefreshLayout() {
        refreshLayout.startRefresh();
        refreshLayout.setScrollBar(scrollBar);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                loadAlbums(true);
            }

            @Override
            public void onLoadMore() {
                loadAlbums(false);
            }
        });
    }

    /**
     * A refresh clears the list and restarts at page 0; load-more keeps the list and asks for the
     * current pageIndex, which onListLoaded has already advanced.
     */
    private void loadAlbums(boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 0;
            albumList.clear();
        }
        presenter.loadAlbums(musicListType, queryParam, pageIndex, pageSize);
    }

    private void showAlbums(List<AlbumInfo> albums) {
        // The adapter is null until onViewCreated, so an early collection message only updates
        // albumList.
        if (albumAdapter == null) {
            return;
        }
        albumAdapter.setAlbums(albums);
        if (pageCallback != null) {
            pageCallback.onPageChanged(albums.size());
        }
        // An empty list, whether after a removal or a load, shows the empty state instead of the
        // grid.
        if (albums.size() <= 0) {
            statusView.showEmpty();
        } else {
            statusView.hideState();
        }
    }

    @Override
    public void onRetry() {
        statusView.showLoading();
        loadAlbums(true);
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        super.onPlayingChanged(isPlaying);
        if (statusView != null) {
            statusView.refreshTextColor();
        }
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRequestStart() {

    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        // The presenter is attached before the first load so that its results reach this callback.
        super.restoreViewState(savedInstanceState);
        presenter.attachView(this);
        loadAlbums(true);
    }

    @Override
    public void onListLoaded(KwList<AlbumInfo> albums) {
        statusView.hideState();
        refreshLayout.setLoadingMore(true);
        refreshLayout.setRefreshing(true);
        List<AlbumInfo> albumInfos = albums.getItems();
        this.albumList.addAll(albumInfos);
        // With a server total of 30 and a page size of 24, the first page leaves 24 of 30 loaded,
        // so pageIndex becomes 1 and the footer shows; the next 6 bring the list to 30, which
        // equals the total, so the footer hides and pageIndex stays put.
        if (this.albumList.size() == albums.getCount()) {
            refreshLayout.setFooterVisible(false);
        } else {
            pageIndex++;
            refreshLayout.setFooterVisible(true);
        }
        showAlbums(this.albumList);
    }

    @Override
    public void onAdsLoaded(List<ad.AdInfo> ads, AdType adType) {

    }

    @Override
    public void onAdTypeChanged(AdType adType) {

    }

    @Override
    public AlbumListPresenter createPresenter() {
        return new AlbumListPresenter();
    }

    @Override
    public void onRequestFailed(int error) {
        // pageIndex 0 means nothing has been loaded yet, so the whole page shows a state: code 2
        // gives a network error, code 3 the empty view, and any other code a server error.
        if (pageIndex == 0) {
            refreshLayout.setRefreshing(false);
            if (error == 2) {
                statusView.showNetworkError();
            } else if (error == 3) {
                statusView.showEmpty();
            } else {
                statusView.showServerError();
            }
        } else {
            // A failed load-more keeps the albums already shown and only reports the error.
            refreshLayout.setLoadingMore(false);
            showError(error);
        }
    }
}
