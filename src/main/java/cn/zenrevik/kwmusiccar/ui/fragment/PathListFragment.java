/*
 * Shows, as a single-column list, the local-disk folder lists whose path equals or lies under one
 * directory taken from the navigation arguments. Tapping a folder opens another instance of this
 * screen for it, and tapping anything else opens the music list screen. Playback, download and
 * list listeners are added in onCreate and removed in onDestroy; they redraw the adapter or
 * rebuild the folder list. initViews runs from onViewCreated and builds the views before it first
 * fills the list and applies deep or normal colors, because both steps use those views.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.NoOpMusicListListener;
import app.listener.NoOpPlaybackListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.download.model.DownloadItem;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.LocalPathAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.relax.RelaxFragment;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.util.LocalMusicScanUtils;
import cn.zenrevik.kwmusiccar.util.PlayerEventAdapter;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.mod.playcontrol.PlayControlPanel;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.spacing.TopSpacingDecoration;
import observer.DownloadObserver;
import observer.PlayEventListener;

public class PathListFragment extends LazyLoadFragment implements StateView.OnStateRetryListener {

    /**
     * Created in initViews; the playback and download listeners redraw it through
     * notifyDataSetChanged.
     */
    private LocalPathAdapter adapter = null;
    /**
     * Despite its name this is a StateView over the whole root view; refreshChildLists shows its
     * empty state and onPlayingChanged refreshes its text color.
     */
    protected StateView miniPlayBar = null;
    private View playSmallLayout;
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    private RecyclerView recyclerView;
    /**
     * Read from the arguments and passed on unchanged in both navigation actions of onItemClick.
     */
    private int pageType;
    private View reButton;
    private PlayControlPanel playControl;//播放小控件
    private TextView playAllText;
    private TextView operationText;
    private TextView operationIconView;

    /**
     * The list for the argument path, looked up as LIST_LOCAL_DISK; its author string is the
     * directory prefix that refreshChildLists matches against.
     */
    private MusicList localMusicList;

    /**
     * Layouts are set here so the base fragment can inflate the title and content areas before
     * onViewCreated runs.
     */
    public PathListFragment() {
        setTopLayoutRes(R.layout.fragment_title);
        setContentLayoutRes(R.layout.fragment_music_list);
    }

    /**
     * Rebuilds the folder entries on every list change, whatever list id or music lists are
     * reported.
     */
    private NoOpMusicListListener listObserver = new NoOpMusicListListener() {
        @Override
        public void onListChanged(String listSid, List<Music> addSuccessMusics, List<Music> addFailredMusics) {
            Log.e("IListObserversbl", "IListObserver_updateMusic");
            refreshChildLists();
        }
    };

    private void initRefreshLayout() {
        refreshLayout.setScrollBar(scrollBar);
    }

    private void initViews(View view) {
        playSmallLayout = view.findViewById(R.id.layout_play_small);
        miniPlayBar = new StateView(view, this);
        TextView title = view.findViewById(R.id.text_title);
        String titleStr = PathListFragmentArgs.fromBundle(getArguments()).getTitle();
        if (!TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        } else {
            KwLogManager.info("LocalMusicListFragment","no title");
        }
        pageType = PathListFragmentArgs.fromBundle(getArguments()).getType();
        String target = PathListFragmentArgs.fromBundle(getArguments()).getPath();
        // May be null, in which case refreshChildLists returns at once and neither fills the
        // adapter nor shows the empty state.
        localMusicList = LocalMusicScanUtils.getInstance().findList(target, ListType.LIST_LOCAL_DISK);

        // On devices where play control is disabled, playControl stays null; the null checks below
        // and in onDestroyView cover that case.
        if (!DeviceUtil.isPlayControlDisabled()) {
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());
        }
        if (playControl != null) {
            playControl.setSourceType(getSourceType());
        }

        refreshLayout = view.findViewById(R.id.refreshLayout);
        scrollBar = view.findViewById(R.id.scrollBar);
        recyclerView = view.findViewById(R.id.recycle_view);

        // A span count of 1 makes the grid a plain vertical list.
        KwGridLayoutManager linearLayoutManager = new KwGridLayoutManager(getContext(), 1, KwGridLayoutManager.VERTICAL, false);
        TopSpacingDecoration topSpacingDecoration = new TopSpacingDecoration(1, (int) getResources().getDimension(R.dimen.x1));


        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(topSpacingDecoration);
        adapter = new LocalPathAdapter(getContext());
        recyclerView.setAdapter(adapter);
        onRecyclerViewReady(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The small play layout is hidden while the list is dragged or settling and shown
                // again only once scrolling is idle.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        playSmallLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        playSmallLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(this::onItemClick);

        initRefreshLayout();

        reButton = view.findViewById(R.id.re_btn);
        reButton.setVisibility(View.GONE);

        operationText = view.findViewById(R.id.text_operation);
        playAllText = view.findViewById(R.id.text_play_all);
        operationIconView = view.findViewById(R.id.iv_operation);

        view.findViewById(R.id.tv_icon_back).setOnClickListener(PathListFragment::navigateBack);
        view.findViewById(R.id.iv_search).setOnClickListener(PathListFragment::openSearch);
        view.findViewById(R.id.iv_top_relax).setOnClickListener(v1 -> openRelax(view, v1));
        view.findViewById(R.id.iv_top_home).setOnClickListener(PathListFragment::goHome);

        // Both calls must come after the adapter, reButton and text views are assigned, since they
        // use all of them.
        refreshChildLists();
        onPlayingChanged(SkinManager.getInstance().isDeepMode());
    }

    private void onItemClick(BaseRecyclerAdapter baseAdapter, int position) {
        MusicList list = ((LocalPathAdapter) baseAdapter).getItem(position);
        // pageName is a field of the base fragment, overwritten on each click and reused as both
        // name arguments and as the child step of the source type.
        pageName = SourceType.makeNoEmptyStr(list.getDisplayName());
        SourceType type = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(pageName);
        // A disk list opens a deeper PathListFragment with its author as the new path, unless its
        // display name is "本地音乐"; that entry and any other list type open the music list with the
        // clicked position, e.g. position 2 is passed as 2.
        if (list.getType() == ListType.LIST_LOCAL_DISK && !list.getDisplayName().equals("本地音乐")) {
            PathListDirections.ActionPathListFragmentToPathListFragment action = PathListDirections.toPathListFragment(pageType, list.getAuthor(), pageName, pageName, type);
            NavHostFragment.findNavController(this).navigate(action);
        } else {
            PathListDirections.ActionPathListFragmentToMusicListFragment action = PathListDirections.toMusicListFragment(pageType, position, pageName, pageName, type);
            NavHostFragment.findNavController(this).navigate(action);
        }
    }

    /**
     * navigateUp pops this destination from the back stack, returning to the previous folder or
     * screen.
     */
    private static void navigateBack(View v) {
        NavController navController = Navigation.findNavController(v);
        navController.navigateUp();
    }

    private static void openSearch(View v) {
        SearchFragment.openSearch(v);
    }

    private void openRelax(View root, View anchor) {
        RelaxFragment.navigateToRelax(root, SourceType.makeSourceTypeWithRoot(getSourceType()));
    }

    /**
     * Does nothing when no MainActivity instance is available.
     */
    private static void goHome(View v) {
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            mainActivity.navigateToHome();
        }
    }

    @Override
    public void onRetry() {
    }


    private DownloadObserver downloadObserver = new PlayerEventAdapter() {

        // Only the Finished state redraws the list; any other state change is just logged.
        @Override
        public void onStateChanged(DownloadItem task) {
            Log.e("IDownloadMgrObserver", task.music.name + " " + task.state);
            if (task.state == DownloadState.Finished) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Each playback event redraws the whole list so that play-state marks on the rows stay
     * current.
     */
    private PlayEventListener playObserver = new NoOpPlaybackListener() {

        @Override
        public void onPlayStarted(Music music) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onMusicChanged(Music music) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayPaused() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayResumed() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayFailed(PlayDelegate.ErrorCode errorCode) {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * The list is rebuilt from LocalMusicScanUtils' path lists each time, so its content follows
     * the scanner's current state.
     */
    private void refreshChildLists() {
        List<MusicList> lists = new ArrayList<>();
        if (localMusicList == null) {
            return;
        }
        String source = localMusicList.getAuthor();
        // keep only lists whose path is this directory or lies below it
        for (MusicList list : LocalMusicScanUtils.getInstance().getPathLists()) {
            String child = list.getAuthor();
            if (!TextUtils.isEmpty(child) && !TextUtils.isEmpty(source) && child.startsWith(source)) {
                // With source "/sdcard/Music", "/sdcard/Music/Pop" leaves "/Pop" and is kept,
                // "/sdcard/Music" itself leaves "" and is kept, while "/sdcard/MusicOld" leaves
                // "Old" and is dropped, so sibling folders sharing a name prefix are excluded.
                String childPart = child.substring(source.length());
                if (TextUtils.isEmpty(childPart) || childPart.startsWith(File.separator)) {
                    lists.add(list);
                }
            }
        }
        // With no match the adapter is left as is, and the state view shows its empty state while
        // the re button stays hidden.
        if (lists.size() > 0) {
            adapter.setMusicLists(lists);
        } else {
            reButton.setVisibility(View.GONE);
            miniPlayBar.showEmpty();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageDispatcher.getInstance().removeListener(MessageType.OBSERVER_PLAY, playObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.OBSERVER_DOWNLOAD, downloadObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.OBSERVER_LIST, listObserver);
    }


    @Override
    public void onPlayingChanged(boolean playing) {
        super.onPlayingChanged(playing);
        if (playing) {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), getRootView());
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text), playAllText, operationText, operationIconView);
        } else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color), getRootView());
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text), playAllText, operationText, operationIconView);
        }
        if (miniPlayBar != null) {
            miniPlayBar.refreshTextColor();
        }
        // Redraws the rows so the adapter can pick up the new color mode.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageDispatcher.getInstance().addTypedListener(MessageType.OBSERVER_PLAY, playObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.OBSERVER_DOWNLOAD, downloadObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.OBSERVER_LIST, listObserver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (playControl != null) {
            playControl.release();
            playControl = null;
        }
    }

    @Override
    public void restoreViewState(Bundle savedViewState) {
        super.restoreViewState(savedViewState);
    }
}
