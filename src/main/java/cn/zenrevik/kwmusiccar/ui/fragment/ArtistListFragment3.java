/*
 * Shows a grid of artists that the presenter loads page by page, with pull-to-refresh and
 * load-more both routed through loadData. loadData asks ArtistListPresenter for a page using
 * sourceMode, searchKey, the page index and pageSize, and the presenter answers through
 * onListLoaded or onRequestFailed. artistList is the single accumulated list that paging and the
 * dispatcher events (favorite toggles, music-list changes) all edit, and every edit is pushed out
 * through showArtists. onCreate reads the search key, onViewCreated builds the views before
 * attaching the presenter and registering listeners, and onDestroyView unregisters them.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.MessageCallback;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.listener.NoOpMusicListListener;
import app.metrics.SearchLogHelper;
import app.slots.Slots;
import app.xpm.XpmManager;

import callbacks.ArtistPageCallback;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.ArtistAdapter3;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseListFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mvp.presenter.ArtistListPresenter;
import cn.zenrevik.open.KwSettingsApi;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.spacing.TopSpacingDecoration;

import observer.ItemCheckListener;

public class ArtistListFragment3
        extends BaseListFragment<ArtistPageCallback, ArtistListPresenter, ArtistInfo>
        implements ArtistPageCallback, StateView.OnStateRetryListener {
    private MessageCallback favoriteListener;
    private NoOpMusicListListener downloadListener;
    /**
     * Defaults to -1 and chooses the grid column count, the navigation target on click, and which
     * dispatcher events cause a reload.
     */
    private int sourceMode = -1;

    private RecyclerView recyclerView;
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    private String searchKey;

    private StateView stateView;
    private ArtistAdapter3 artistAdapter;

    /**
     * Number of artists requested per page; used with the page index in loadData.
     */
    private int pageSize = 24;

    /**
     * Grows across load-more pages and is cleared on refresh, so the adapter always receives every
     * artist loaded so far.
     */
    private List<ArtistInfo> artistList = new ArrayList<ArtistInfo>();

    public ArtistListFragment3() {
        // Forwards every collect-state change; updateFavoriteState ignores it unless the item is
        // an ArtistInfo and sourceMode is 16.
        favoriteListener = (ItemCheckListener) (item, isChecked) -> {
            updateFavoriteState(item, isChecked);
        };
        
        downloadListener = new NoOpMusicListListener() {
            @Override
            public void onMusicListChanged(String listName, List<Music> changedList, List<Music> deletedList) {
                
                // Only modes 16, 19 and 12 react, and each reload starts again from the first
                // page; any other mode ignores the event.
                switch (sourceMode) {
                    case 16:
                        if (listName.equals("我喜欢听")){
                            loadData(true);
                        }
                        break;
                    case 19:
                        // Mode 19 reloads only when the event carries neither a changed nor a
                        // deleted list.
                        if (changedList == null && deletedList == null) {
                            loadData(true);
                        }
                        break;
                    case 12:
                        if (listName.equals("download.finish")){
                            loadData(true);
                        }
                        break;
                    default:
                }
            }
        };

        // The layout must contain the refreshLayout, scrollBar and recycle ids that initViews
        // looks up.
        setContentLayoutRes(R.layout.only_recycleview);
    }

    /**
     * Scans artistList by id so a repeated collect event cannot add the same artist twice; the
     * cast relies on updateFavoriteState having checked the type. With ids 5 and 7 present, an
     * item with id 7 changes nothing and skips showArtists.
     */
    private void addArtist(BaseQukuItem item) {
        boolean exists = false;
        for (ArtistInfo info : artistList) {
            if (info.getId() == item.getId()) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            artistList.add((ArtistInfo) item);
            showArtists(artistList);
        }
    }

    private void setupRefresh() {
        // Shows the refresh indicator right away, matching the loading state set just before in
        // initViews.
        refreshLayout.startRefresh();
        refreshLayout.setScrollBar(scrollBar);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

    }

    /**
     * Removes every entry with a matching id, not just the first, and always redisplays, so
     * removing the last artist switches to the empty state.
     */
    private void removeArtist(BaseQukuItem item) {
        Iterator<ArtistInfo> iterator = artistList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId() == item.getId()) {
                iterator.remove();
            }
        }

        showArtists(artistList);
    }

    @Override
    public ArtistListPresenter createPresenter() {
        return new ArtistListPresenter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Attached after initViews so the views used by presenter callbacks already exist.
        presenter.attachView(this);
        // The listeners are registered for each view and removed in onDestroyView, so a view
        // recreated without a new onCreate still receives these events.
        MessageDispatcher.getInstance().addTypedListener(MessageType.MUSIC_LIST_CHANGED, downloadListener);
        MessageDispatcher.getInstance().addTypedListener(Slots.ITEM_COLLECT_CHANGED, favoriteListener);
    }
    
    private void initViews(View view) {
        // onViewCreated can run again for the same fragment instance. Once this view is bound, its
        // views, listeners and decorations already exist, so a second pass would add a
        // duplicate scroll listener and item decoration.
        if (stateView != null && recyclerView == view.findViewById(R.id.recycle)) {
            return;
        }
        // A freshly bound view starts empty; the next load refills the list.
        artistList.clear();
        stateView = new StateView(view, this);
        stateView.showLoading();

        refreshLayout = view.findViewById(R.id.refreshLayout);
        scrollBar = view.findViewById(R.id.scrollBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports each scroll state change before passing it to the page listener.
                XpmManager.INSTANCE.reportSimple(2, "ARTIST_LIST", newState);
                if (pageListener != null) {
                    pageListener.onPageChanged(newState);
                }
            }
        });

        artistAdapter = new ArtistAdapter3(this);
        // Pads use fewer columns than phones, and mode 19 uses more. Examples: pad with mode 19
        // gives 4, phone with another mode gives 4, phone with mode 19 gives 6.
        int spanCount = 0;
        if (DeviceUtil.isPad()) {
            spanCount = sourceMode != 19 ? 3 : 4;
        } else {
            spanCount = sourceMode != 19 ? 4 : 6;
        }
        KwGridLayoutManager gridLayoutManager = new KwGridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        TopSpacingDecoration itemDecoration = new TopSpacingDecoration(4 , (int)getResources().getDimension(R.dimen.x35), true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        // Base-class hook, run after the layout manager and decoration are set and before the
        // adapter is attached.
        onRecyclerViewReady(recyclerView);

        recyclerView.setAdapter(artistAdapter);
        artistAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                // The clicked artist's name goes into the source path. Mode -1 navigates from the
                // search screen, mode 16 from the collection screen, and any other mode from the
                // local home screen with sourceMode and position.
                ArtistInfo item = (ArtistInfo) adapter.getItem(position);
                String name = SourceType.makeNoEmptyStr(item.getName());
                Bundle args = BaseFragment.createArguments(name,
                        SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(name));
                args.putSerializable("artistInfo", item);
                if (sourceMode == -1) {
                    NavControllerUtils.navigateByIdWithArgs(
                            Navigation.findNavController(view),
                            R.id.action_searchFragment_to_artistMusicFragment,
                            args,
                            R.id.searchFragment);
                } else if (sourceMode == 16) {
                    NavControllerUtils.navigateByIdWithArgs(
                            Navigation.findNavController(view),
                            R.id.action_myCollectionFragment_to_artistMusicFragment,
                            args,
                            R.id.MyCollectionFragment);
                } else {
                    // Stores the clicked artist's name in the inherited pageName field before
                    // building the directions for the local-home branch.
                    pageName = SourceType.makeNoEmptyStr(item.getName());
                    SourceType type = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(pageName);
                    MainFragmentDirections.ActionLocalHomeFragmentToMusicListFragment action = MainFragmentDirections.actionLocalHomeFragmentToMusicListFragment(
                            sourceMode,
                            position,
                            pageName,
                            pageName,
                            type
                    );

                    NavControllerUtils.navigateByDirectionChecked(
                            NavHostFragment.findNavController(ArtistListFragment3.this),
                            action,
                            R.id.LocalHomeFragment);
                }


            }
        });

        // 处理刷新
        setupRefresh();
    }

    @Override
    public void onRetry() {
        // Puts the loading state back over the error view until the reload answers.
        stateView.showLoading();
        loadData(true);
    }

    @Override
    public void loadData(boolean refresh) {
        super.loadData(refresh);
        // Read after super.loadData(refresh), so it reflects whatever paging state the base class
        // sets for this request.
        int currentPageIndex = getPage();
        if (refresh) {
            // Cleared before the request so a refreshed first page replaces old data instead of
            // being appended to it.
            artistList.clear();
        }
        // Records getPageName() as the source before each request.
        KwSettingsApi.setSource(getPageName());
        SearchLogHelper.reportSearchFrom(getArguments());
        presenter.loadArtists(sourceMode,searchKey, currentPageIndex, pageSize);
    }

    @Override
    public void onRequestFailed(int errorCode) {
        // A failure on the first page replaces the content with a full-screen state: code 2 shows
        // the network error, code 3 is shown as an empty result, and any other code shows the
        // server error. A failure on a later page keeps the loaded artists and only shows a toast.
        if (getPage() == 0) {
            refreshLayout.setRefreshing(false);
            if (errorCode == 2) {
                stateView.showNetworkError();
            } else if (errorCode == 3) {
                artistList.clear();
                showArtists(artistList);
            } else {
                stateView.showServerError();
            }
        } else {
            refreshLayout.setLoadingMore(false);
            ToastUtil.postToast("网络异常");
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onListLoaded(KwList<ArtistInfo> list) {
        super.onListLoaded(list);
        refreshLayout.setLoadingMore(true);
        refreshLayout.setRefreshing(true);
        stateView.hideState();

        List<ArtistInfo> artists = list.getItems();
        artistList.addAll(artists);

        // The footer hides once the accumulated size equals the total count. With a total of 30
        // and a pageSize of 24, the first page leaves 24 and keeps the footer, and the second adds
        // 6, reaches 30 and hides it.
        if (artistList.size() == list.getCount()) {
            refreshLayout.setFooterVisible(false);
        } else {
            refreshLayout.setFooterVisible(true);
        }
        showArtists(artistList);
    }

    /**
     * The adapter is null until initViews runs, so early calls still update the page callback and
     * the state view. The page callback receives the current count, and zero artists shows the
     * empty state.
     */
    private void showArtists(List<ArtistInfo> artists) {
        if (artistAdapter != null) {
            artistAdapter.setData(artists);
        }

        if (pageCallback != null) {
            pageCallback.onPageChanged(artists.size());
        }

        if (artists.size() <= 0) {
            stateView.showEmpty();
        } else {
            stateView.hideState();
        }
    }

    private void updateFavoriteState(BaseQukuItem item, boolean isChecked) {
        // Collection changes only edit the list in mode 16; checked adds the artist and unchecked
        // removes it.
        if (item instanceof ArtistInfo && sourceMode == 16) {
            if (isChecked) {
                addArtist(item);
            } else {
                removeArtist(item);
            }
        }
    }

    @Override
    public String getPageName() {
        // Passed to KwSettingsApi.setSource on every load.
        return "SearchResultAuthor";
    }

    @Override
    public void onPlayingChanged(boolean visible) {
        super.onPlayingChanged(visible);
        if (stateView != null) {
            // Refreshes the state view's text color and rebinds every item when the playing state
            // changes.
            stateView.refreshTextColor();
        }
        if (artistAdapter != null) {
            artistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Read once per instance; it stays null without arguments and is passed as is to the
            // presenter on every load.
            searchKey = args.getString("key");
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the refresh layout and adapter before the base class tears down the view, then
        // removes the two listeners registered in onViewCreated so no events reach a destroyed
        // view.
        if (refreshLayout != null) {
            refreshLayout.release();
        }
        if (artistAdapter != null) {
            artistAdapter.release();
        }
        MessageDispatcher.getInstance().removeListener(MessageType.MUSIC_LIST_CHANGED, downloadListener);
        MessageDispatcher.getInstance().removeListener(Slots.ITEM_COLLECT_CHANGED, favoriteListener);
        super.onDestroyView();
    }
}
