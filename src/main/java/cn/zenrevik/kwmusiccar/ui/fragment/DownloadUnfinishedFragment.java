/*
 * Shows the unfinished download tasks as a one-column list and lets a tap pause or resume a task.
 * Three listeners are added to MessageDispatcher in onCreate and removed in onDestroy. Download
 * state and progress events go to updateItem, which either redraws one row or reloads the whole
 * task list from the download manager. Playback events and changes to the "我喜欢听" list only redraw
 * the adapter. initViews, run from onViewCreated, builds the state view, list and adapter, then
 * does the first load through updateItem(null). Most methods first test a SwordSwitches bit and
 * return early when SwordProxy marks the call supported.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.download.model.DownloadItem;
import app.listener.NoOpMusicListListener;
import app.listener.NoOpPlaybackListener;
import app.module.ModuleProvider;
import app.spacing.TopSpacingDecoration;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.DownloadListAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.util.PlayerEventAdapter;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayDelegate;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import observer.DownloadObserver;
import observer.PlayEventListener;

/**
 * 未完成下载模块
 */
public class DownloadUnfinishedFragment extends LazyLoadFragment implements StateView.OnStateRetryListener {

    /**
     * Created in initViews; refreshList reaches it only after its adapter null check, and the
     * adapter is set after this field.
     */
    protected StateView stateView = null;

    //刷新和滚动bar和事件
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;

    private RecyclerView recyclerView;
    private DownloadListAdapter adapter;

    /**
     * Replaced as a whole by loadDownloadList; updateItem finds a row by the task's index here, so
     * it should be the same list last passed to the adapter.
     */
    private List<DownloadItem> downloadTasks = new ArrayList<>();

    /**
     * Receives list-change events from MessageDispatcher; here it may run while no view exists.
     */
    private NoOpMusicListListener musicListListener = new NoOpMusicListListener() {
        @Override
        public void onListChanged(String listName, List<Music> musics, List<Music> changedMusics) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[302] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{listName, musics, changedMusics}, this, 2424).isSupported) {
                return;
            }
            Log.e("updateMusic","listName:"+listName);
            // A change to the finished-download list reloads everything, because updateItem(null)
            // always takes the full-reload branch.
            if (listName.equals("download.finish")) {
                updateItem(null);
            } else if (listName.equals("我喜欢听")) {
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        }

    };

    /**
     * State changes and progress updates both pass the task to updateItem, which chooses between a
     * one-row redraw and a full reload.
     */
    private DownloadObserver downloadObserver = new PlayerEventAdapter() {
        @Override
        public void onStateChanged(DownloadItem downloadTask) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[302] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(downloadTask, this, 2422).isSupported) {
                return;
            }
            updateItem(downloadTask);
        }

        @Override
        public void onProgress(DownloadItem downloadTask) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[303] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(downloadTask, this, 2428).isSupported) {
                return;
            }
            updateItem(downloadTask);
        }
    };

    /**
     * Every playback event only redraws the visible rows; the adapter check covers events that
     * arrive before initViews or after the view is gone.
     */
    private PlayEventListener playbackListener = new NoOpPlaybackListener() {
        @Override
        public void onPlayStart(Music music) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[304] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(music, this, 2438).isSupported) {
                return;
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayEnd(Music music) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[304] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(music, this, 2434).isSupported) {
                return;
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayPaused() {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[305] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 2442).isSupported) {
                return;
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayResumed() {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[306] >> 0 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 2449).isSupported) {
                return;
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayFailed(PlayDelegate.ErrorCode error) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[306] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(error, this, 2454).isSupported) {
                return;
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    };

    public DownloadUnfinishedFragment() {
        // initViews looks up refreshLayout, scrollBar and recycle, so it expects this layout to
        // contain those ids.
        setContentLayoutRes(R.layout.only_recycleview);
    }

    @Override
    public void onRetry() {

    }


    /**
     * 刷新状态视图文字颜色并重绘列表
     */
    @Override
    public void onPlayingChanged(boolean playing) {
        // super runs first; both fields are set only in initViews, so they can be null on any
        // other call.
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[317] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(playing, this, 2542).isSupported) {
            return;
        }
        super.onPlayingChanged(playing);

        if (stateView != null)
            stateView.refreshTextColor();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * 绑定滚动bar
     */
    private void bindScrollBar() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[314] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 2518).isSupported) {
            return;
        }
        // Needs refreshLayout, so it must run after the findViewById calls in initViews.
        refreshLayout.setScrollBar(scrollBar);
    }

    private void loadDownloadList() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[318] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 2546).isSupported) {
            return;
        }
        // The result may be null or empty; refreshList handles both by showing the empty state.
        downloadTasks = ModuleProvider.getDownloadManager().getTaskList();
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[316] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(savedInstanceState, this, 2532).isSupported) {
            return;
        }
        super.restoreViewState(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[310] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(savedInstanceState, this, 2482).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Listeners are registered in onCreate and removed in onDestroy, not per view, so an event
        // can arrive while the view is gone. The handlers therefore check the adapter for null
        // before using it.
        MessageDispatcher.getInstance().addTypedListener(MessageType.PLAYBACK, this.playbackListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.DOWNLOAD, this.downloadObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.MUSIC_LIST, this.musicListListener);
    }


    @Override
    public void onDestroy() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[310] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 2487).isSupported) {
            return;
        }
        super.onDestroy();
        MessageDispatcher.getInstance().removeListener(MessageType.PLAYBACK, this.playbackListener);
        MessageDispatcher.getInstance().removeListener(MessageType.DOWNLOAD, this.downloadObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.MUSIC_LIST, this.musicListListener);
    }

    @Override
    public void onDestroyView() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[311] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 2492).isSupported) {
            return;
        }
        super.onDestroyView();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[309] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2473).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The play control is set up and given this page's source type only when it is not hidden.
        if (!DeviceUtil.isPlayControlHidden()) {
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());
        }
        initViews(view);

    }

    private void initViews(View view) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[312] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(view, this, 2498).isSupported) {
            return;
        }

        // Built before the list so that the refreshList call reached through updateItem(null) can
        // show or hide states.
        stateView = new StateView(view, this);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        scrollBar = view.findViewById(R.id.scrollBar);

        //加载列表
        recyclerView = view.findViewById(R.id.recycle);
        // With no item animator, the frequent notifyItemChanged calls from progress events redraw
        // rows in place, without change animations.
        recyclerView.setItemAnimator(null);
        // A grid with one vertical span, which is a plain vertical list.
        KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        TopSpacingDecoration decoration = new TopSpacingDecoration(1, (int) getResources().getDimension(R.dimen.x1));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);

        adapter = new DownloadListAdapter();
        adapter.setListType(ListType.LIST_DOWNLOAD_UNFINISHED);
        recyclerView.setAdapter(adapter);

        // The click handler is static and gets the adapter as an argument, so it uses no fragment
        // state.
        adapter.setOnItemClickListener((adapter, position) -> DownloadUnfinishedFragment.onItemClick(adapter, position));

        // The order matters: the scroll bar is bound, then updateItem(null) loads and shows the
        // tasks, then the colors and rows are refreshed using the skin's night-mode flag.
        bindScrollBar();
        updateItem(null);
        onPlayingChanged(SkinManager.getInstance().isNightMode());
    }

    /**
     * Paused or Failed tasks are resumed; any other state is paused. For example, a Failed task
     * with no network only shows a toast, and nothing else changes.
     */
    private static void onItemClick(BaseRecyclerAdapter adapter, int position) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[318] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, null, 2549).isSupported) {
            return;
        }

        // The cast assumes the adapter is the DownloadListAdapter set in initViews.
        DownloadItem item = ((DownloadListAdapter) adapter).getItem(position);
        if (item.state == DownloadState.Paused || item.state == DownloadState.Failed) {
            if (!NetworkStateUtil.isAvailable()) {
                ToastUtil.postToast("没有网络无法操作");
                return;
            }
            ModuleProvider.getInstance().resumeDownload(item, true);
        } else {
            ModuleProvider.getInstance().pauseDownload(item);
        }


    }

    /**
     * A null item, or a call before the adapter exists or while it is empty, always leads to a
     * full reload and redisplay.
     */
    private void updateItem(DownloadItem downloadItem) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[315] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(downloadItem, this, 2524).isSupported) {
            return;
        }
        // One-row redraw only when a task is given, its speed is not at least 1.0 (so NaN also
        // qualifies), the adapter exists, and it has rows. Example: speed 0.4 redraws only that
        // task's row; speed 1.0 reloads the whole list.
        if (downloadItem != null && !(downloadItem.speed >= 1.0F) && adapter != null && adapter.getItemCount() > 0) {
            int pos = downloadTasks.indexOf(downloadItem);
            adapter.notifyItemChanged(pos);
        } else {
            loadDownloadList();
            refreshList();
        }
    }

    /**
     * Returns at once before initViews, so updateItem(null) calls from early events only load the
     * data.
     */
    private void refreshList() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[316] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 2534).isSupported) {
            return;
        }

        if (adapter == null) return;

        // A non-empty list hides the state view and replaces the adapter data; a null or empty
        // list shows the empty state and does not pass any data to the adapter.
        if (downloadTasks != null && downloadTasks.size() > 0) {
            stateView.hideState();
            adapter.setData(downloadTasks);
        } else {
            stateView.showEmpty();
        }
    }
}
