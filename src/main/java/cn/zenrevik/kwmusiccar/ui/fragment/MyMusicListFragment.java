/*
 * Shows the user's self-created song lists in a grid, and a tap opens the chosen list's detail
 * page. onCreate obtains the NavController. onViewCreated starts a cloud sync, builds the views in
 * initViews (which also loads the lists, applies the skin and may auto-play), and then registers a
 * login listener that onDestroyView removes again. loadUserLists refills musicLists from the list
 * manager, and refreshListState chooses between showing the grid and the empty state.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.image.ImageHelper;
import app.module.ModuleProvider;
import observer.LoginStateListener;
import app.xpm.XpmManager;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.SongListAdapter2;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class MyMusicListFragment extends LazyLoadFragment implements StateView.OnStateRetryListener {

    private RecyclerView recyclerView;
    private SongListAdapter2 adapter;
    /**
     * Owned by this fragment and refilled in place by loadUserLists. The same list is handed to
     * the adapter, and autoPlayIfSingle reads it.
     */
    private List<MusicList> musicLists = new ArrayList<>();
    private CommonRefreshLayout refreshLayout;

    private View emptyView;
    /**
     * Set in onCreate, before any view exists; the back and item-click handlers depend on it.
     */
    private NavController navController;
    /**
     * Created in initViews. Before that it is null, which is why onPlayingChanged checks it.
     */
    protected StateView stateView = null;

    private View playSmallLayout;
    private CommonScrollBar scrollBar;

    public MyMusicListFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            setTopLayoutRes(R.layout.fragment_title_vertical);
            setContentLayoutRes(R.layout.fragment_music_list_vertical);
        } else {
            setTopLayoutRes(R.layout.fragment_title);
            setContentLayoutRes(R.layout.fragment_music_list);
        }
    }

    /**
     * Must run after refreshLayout and scrollBar have been looked up, as initViews does.
     */
    private void bindScrollBar() {
        // Hot-patch hook: when enabled, a patched implementation may take over this call.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[353] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2830).isSupported) {
            return;
        }
        refreshLayout.setScrollBar(scrollBar);
    }

    @Override
    public void onRetry() {

    }

    /**
     * One-shot auto-play: when the arguments request it and exactly one user list exists, the
     * songs of that list are played from index 0. With two lists nothing plays, but the flag is
     * still cleared. It runs after loadUserLists, so musicLists is already filled.
     */
    private void autoPlayIfSingle() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[353] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2827).isSupported) {
            return;
        }
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        if (musicLists == null) {
            return;
        }
        if (arguments.getBoolean("key_auto_play_if_only_one")) {
            // Cleared before the size check, so a recreated view with the same arguments never
            // starts playback a second time.
            arguments.putBoolean("key_auto_play_if_only_one", false);
            if (musicLists.size() == 1) {
                MusicList musicList = musicLists.get(0);
                if (musicList == null) {
                    return;
                }
                List<Music> list = musicList.toList();
                // A single list with no songs is skipped rather than replacing the queue with an
                // empty list.
                if (list != null && !list.isEmpty()) {
                    KwPlayController.getInstance().replaceAndPlayTouch(list, 0);
                }
            }
        }
    }

    private void initViews(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[351] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 2814).isSupported) {
            return;
        }
        playSmallLayout = view.findViewById(R.id.layout_play_small);
        TextView tvTitle = view.findViewById(R.id.text_title);
        tvTitle.setText(getString(R.string.text_mylist));
        stateView = new StateView(view, this);
        // Only landscape layouts have the play control; it is tagged with this fragment's source
        // type.
        if (!DeviceUtil.isVerticalScreen()) {
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());
        }

        refreshLayout = (CommonRefreshLayout) view.findViewById(R.id.refreshLayout);
        scrollBar = (CommonScrollBar) view.findViewById(R.id.scrollBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);

        // Three columns on vertical screens and six in landscape.
        int spanCount = DeviceUtil.isVerticalScreen() ? 3 : 6;
        KwGridLayoutManager gridLayoutManager = new KwGridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new SongListAdapter2(this);

        recyclerView.setAdapter(adapter);
        onRecyclerViewReady(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[346] >> 0 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, newState}, this, 2769).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Reports every scroll state change under the user-songlist tag.
                XpmManager.INSTANCE.reportSimple(2, "MINE_USER_SONGLIST", newState);
                // The small play layout is hidden while the grid scrolls and reappears once it
                // settles to idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageHelper.setViewVisible(playSmallLayout);
                } else {
                    ImageHelper.setViewGone(playSmallLayout);
                }
            }
        });

        adapter.setOnItemClickListener((baseAdapter, position) -> openMusicList(baseAdapter, position));
        // Safe to call only now, because refreshLayout and scrollBar were assigned above.
        bindScrollBar();
        emptyView = view.findViewById(R.id.re_btn);
        emptyView.setVisibility(View.GONE);
        view.findViewById(R.id.tv_icon_back).setOnClickListener(v -> onBackClick(v));
        view.findViewById(R.id.iv_search).setOnClickListener(v -> onSearchClick(v));

        // Loading comes after the adapter and stateView exist, because refreshListState uses both.
        // Auto-play follows the load, because it needs the filled list.
        loadUserLists();
        boolean isDeepMode = SkinManager.getInstance().isDeepMode();
        onPlayingChanged(isDeepMode);
        autoPlayIfSingle();
    }

    /**
     * Opens the tapped list's detail page. The list name, forced to a non-empty string, is used
     * both as the title arguments and as the child appended to this screen's source type. The tap
     * position is passed along.
     */
    private void openMusicList(BaseRecyclerAdapter baseAdapter, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[357] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{baseAdapter, position}, this, 2857).isSupported) {
            return;
        }
        MusicList musicList = (MusicList) baseAdapter.getItem(position);
        String modName = SourceType.makeNoEmptyStr(musicList.getName());
        MyMusicListFragmentDirections.ActionMyMusicListFragmentToMusicListFragment action = MyMusicListFragmentDirections.actionToMusicListFragment(13, position, modName, modName,
                SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(modName));
        NavControllerUtils.navigateByDirectionChecked(navController, action, R.id.MyMusicListFragment);
    }

    private void onBackClick(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[356] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 2856).isSupported) {
            return;
        }
        navController.navigateUp();
    }

    private static void onSearchClick(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[356] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(view, null, 2852).isSupported) {
            return;
        }
        SearchFragment.openSearch(view);
    }


    /**
     * Replaces the contents of musicLists with the current user-created lists and then refreshes
     * the view state. It runs from initViews and again after each login.
     */
    private void loadUserLists() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[354] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2833).isSupported) {
            return;
        }
        musicLists.clear();
        List<MusicList> lists = (List<MusicList>) ModuleProvider.getListManager().getListsByType(ListType.LIST_USER_CREATE);
        musicLists.addAll(lists);
        refreshListState();
    }

    private void refreshListState() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[354] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2839).isSupported) {
            return;
        }
        // Login callbacks can arrive before initViews has created the adapter; in that case
        // nothing is updated yet.
        if (adapter == null) {
            return;
        }
        if (musicLists != null && musicLists.size() > 0) {
            stateView.hideState();
            adapter.setSongLists(musicLists);
        } else {
            emptyView.setVisibility(View.GONE);
            stateView.showEmpty();
        }
    }

    /**
     * Reloads the lists only when a user logs in; logging out leaves the grid as it is.
     */
    private LoginStateListener loginListener = new LoginStateListener() {
        @Override
        public void onLoginStateChanged(boolean isLogin) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[358] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(isLogin, this, 2866).isSupported) {
                return;
            }
            if (isLogin) {
                loadUserLists();
            }
        }

        @Override
        public void onUserInfoChanged() {

        }
    };

    @Override
    public void onPlayingChanged(boolean isDeepMode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[355] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(isDeepMode, this, 2846).isSupported) {
            return;
        }
        super.onPlayingChanged(isDeepMode);
        if (isDeepMode) {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background),getRootView());
        } else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color),getRootView());
        }
        View root = getRootView();
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(isDeepMode ? R.color.deep_text : R.color.shallow_text),
                root.findViewById(R.id.text_play_all), root.findViewById(R.id.text_operation), root.findViewById(R.id.iv_operation));
        if (stateView != null) {
            stateView.refreshTextColor();
        }
        if (adapter != null) {
            // Rebinds every item so the cards pick up the new skin colors.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void restoreViewState(Bundle savedViewState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[354] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(savedViewState, this, 2836).isSupported) {
            return;
        }
        super.restoreViewState(savedViewState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[350] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 2806).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[351] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2811).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[351] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2809).isSupported) {
            return;
        }
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so each new view registers the listener
        // only once.
        MessageDispatcher.getInstance().removeListener(MessageType.LOGIN_STATE, loginListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[350] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2801).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        MusicOperationUtil.syncCloudListThrottled();
        initViews(view);
        // Registered after initViews, so any login callback finds the adapter and the state view
        // already built.
        MessageDispatcher.getInstance().addTypedListener(MessageType.LOGIN_STATE, loginListener);
    }


}
