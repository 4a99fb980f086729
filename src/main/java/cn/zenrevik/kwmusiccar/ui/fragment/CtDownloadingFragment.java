/*
 * Lists every task returned by the download manager's getAllTasks as a one-column list. Tapping a
 * row pauses or resumes that task, and its delete button removes it. onViewCreated builds the
 * views through initView, which also does the first load, and then attaches downloadListener to
 * the event bus; onDestroy detaches it. All list changes go through updateItem: a null task, or a
 * task not found in the list, rebuilds items through loadDownloadList, while a task that is found
 * only refreshes or drops its own row.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.download.db.DownloadTask;
import app.playback.callback.ChapterListener;
import app.spacing.TopSpacingDecoration;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.mgr.download.DownloadState;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.ChapterDownloadAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinManager;
import playerdata.ChapterInfo;
import manager.Managers;
import eventbus.EventBus;
import eventbus.EventType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class CtDownloadingFragment extends LazyLoadFragment implements StateView.OnStateRetryListener {
    private static final String TAG = "CTDownLoadingFragment";
    protected StateView stateLayout = null;
    private RecyclerView recyclerView;
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    private ChapterDownloadAdapter adapter;
    /**
     * Rows the adapter shows, one ChapterInfo per download task, pairing the task (content) with
     * its chapter. loadDownloadList rebuilds it in place and updateItem removes finished rows from
     * it, so adapter positions index straight into it.
     */
    private List<ChapterInfo> items = new ArrayList<>();

    public CtDownloadingFragment() {
        // Only the layout is chosen here; its refreshLayout, scrollBar and recycle views are
        // looked up later in initView, once onViewCreated supplies the inflated view.
        setContentLayoutRes(R.layout.only_recycleview);

    }

    private void bindScrollBar() {
        byte[] bArr = SwordSwitches.switches1;
        // Guard used by nearly every method here: when the switch array is null or the bit is
        // clear the body runs, otherwise it runs only if SwordProxy reports the call as not
        // supported.
        if (bArr == null || ((bArr[308] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 2467).isSupported) {
            refreshLayout.setScrollBar(scrollBar);
        }
    }

    private void loadDownloadList() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[314] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 2520).isSupported) {
            // Cleared first so a rebuild never duplicates rows; with a null or empty task list,
            // items stays empty and updateEmptyState shows the empty view.
            items.clear();
            List<DownloadTask> tasks = Managers.getDownloadManager().getAllTasks();

            if (tasks != null && tasks.size() > 0) {
                for (int loop = 0; loop < tasks.size(); loop++) {
                    ChapterInfo chapterInfo = new ChapterInfo();
                    DownloadTask downloadTask = tasks.get(loop);
                    chapterInfo.setContent(downloadTask);
                    // updateItem later matches rows to events by this chapter's mRid, so each row
                    // must carry the chapter looked up for its own task.
                    chapterInfo.setChapter(Managers.getDownloadManager().getChapter(downloadTask));
                    items.add(chapterInfo);
                }
            }
            // Hands the rebuilt list to the adapter and switches between the empty view and the
            // list.
            updateEmptyState();
        }
    }


    private void initView(View view) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[307] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(view, this, 2458).isSupported) {
            // StateView wraps the root view and reports retries to this fragment, whose onRetry
            // does nothing.
            stateLayout = new StateView(view, this);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            scrollBar = view.findViewById(R.id.scrollBar);
            recyclerView = view.findViewById(R.id.recycle);
            // With no item animator, the frequent notifyItemChanged calls from updateItem redraw
            // rows in place without a change animation.
            recyclerView.setItemAnimator(null);
            adapter = new ChapterDownloadAdapter();
            // A span count of 1 makes the grid manager lay out a plain vertical list; the spacing
            // decoration gets the same span count and the x1 dimension as its gap.
            KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false);
            TopSpacingDecoration spacingDecoration = new TopSpacingDecoration(1, (int) getResources().getDimension(R.dimen.x1));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(spacingDecoration);
            recyclerView.setAdapter(adapter);

            // The lambda's adapter parameter shadows the field but is only passed through;
            // toggleDownload reads the row from items.
            adapter.setOnItemClickListener((adapter, position) -> {
                CtDownloadingFragment.this.toggleDownload(adapter, position);
            });

            adapter.setOnDeleteClickListener(new ChapterDownloadAdapter.OnDeleteClickListener() {
                @Override
                public void onDeleteClick(int position) {
                    byte[] bArr = SwordSwitches.switches1;
                    if (bArr == null || ((bArr[298] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(position), this, 2387).isSupported) {
                        // The task is read from the adapter's item at that position rather than
                        // from items.
                        DownloadTask task = adapter.getItem(position).getContent();
                        // On success the whole list is reloaded through updateItem(null) rather
                        // than one row being removed; a failed delete leaves the list as it is and
                        // only shows a toast.
                        if (Managers.getDownloadManager().deleteTask(task)) {
                            ToastUtil.postToast("已删除");
                            updateItem(null);
                        } else {
                            ToastUtil.postToast("删除失败");
                        }
                    }
                }
            });


            bindScrollBar();
            // Runs after setAdapter on purpose: this first load ends in updateEmptyState, which
            // returns without doing anything while adapter is still null.
            updateItem(null);

            // 按当前皮肤模式刷新
            onSkinChanged(SkinManager.getInstance().isDeepMode());

        }
    }

    private void toggleDownload(BaseRecyclerAdapter adapter, int position) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[316] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{adapter, Integer.valueOf(position)}, this, 2533).isSupported) {
            // position indexes items directly, which is the list last passed to the adapter.
            ChapterInfo chapterInfo = items.get(position);
            if (chapterInfo != null) {
                DownloadTask task = chapterInfo.getContent();
                // Only a task in Downloading state is paused; a task in any other state is passed
                // to startTask with true.
                if (task.state == DownloadState.Downloading) {
                    Managers.getDownloadManager().pauseTask(task);
                } else {
                    Managers.getDownloadManager().startTask(task, true);
                }
            }
        }
    }

    /**
     * 列表中已有的条目只刷新，下载完成的条目移除
     */
    private void updateItem(DownloadTask task) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[309] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(task, this, 2477).isSupported) {
            // Example: an event for a task matching row 2 whose stored state is Finished removes
            // row 2 and announces the removal at 2; if that row is still downloading, only row 2
            // is rebound; a null task or one matching no row falls through to a full reload.
            if (task != null) {
                int index = -1;
                for (int i = 0; i < items.size(); i++) {
                    // Rows are matched by comparing the task's chapterId with the row chapter's
                    // mRid using ==, and the first match wins.
                    if (task.chapterId == items.get(i).getChapter().mRid) {
                        index = i;
                        break;
                    }
                }
                if (index > -1) {
                    try {
                        ChapterInfo chapterInfo = items.get(index);
                        // The state is read from the row's stored task, not from the task
                        // argument, so the outcome follows the row's own DownloadTask.
                        if (DownloadState.Finished == chapterInfo.getContent().state) {
                            items.remove(index);
                            // setData gets the shortened list before notifyItemRemoved, so the
                            // adapter's count already matches when the removal is announced.
                            adapter.setData(items);
                            adapter.notifyItemRemoved(index);
                        } else {
                            adapter.notifyItemChanged(index);
                        }
                        return;
                    } catch (Exception exception) {
                        // Any exception while updating a row is logged under TAG and ends the call
                        // without a full reload.
                        KwLogManager.error(TAG, "loadData exception " + exception.getMessage());
                        return;
                    }
                }
            }
            loadDownloadList();
        }
    }


    private void updateEmptyState() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[313] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 2507).isSupported) {
            // Returns when called before initView has created the adapter; initView creates
            // stateLayout before adapter, so stateLayout is set whenever this check passes.
            if (adapter == null) {
                return;
            }
            if (items != null && items.size() > 0) {
                stateLayout.hideState();
            } else {
                stateLayout.showEmpty();
            }
            adapter.setData(items);
        }
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onSkinChanged(boolean isDeepMode) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[314] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(isDeepMode), this, 2513).isSupported) {
            super.onSkinChanged(isDeepMode);
            // Every row is rebound after the base class applies the new mode; before initView the
            // adapter is null and only the base step runs.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void restoreViewState(Bundle bundle) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[312] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(bundle, this, 2500).isSupported) {
            super.restoreViewState(bundle);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[305] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(savedInstanceState, this, 2444).isSupported) {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[306] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 2450).isSupported) {
            super.onDestroy();
            // Detached here in onDestroy but attached in onViewCreated, so the listener stays on
            // the bus between onDestroyView and onDestroy.
            EventBus.getInstance().detach(EventType.URGENT, downloadListener);
        }
    }

    @Override
    public void onDestroyView() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[306] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 2455).isSupported) {
            super.onDestroyView();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[304] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2435).isSupported) {
            super.onViewCreated(view, savedInstanceState);
            initView(view);
            // Attached after initView so that events only arrive once adapter, items and
            // stateLayout exist.
            EventBus.getInstance().attach(EventType.URGENT, downloadListener);
        }
    }

    /**
     * Bulk loads and errors trigger a full reload, while added, removed and changed events pass
     * their task so updateItem can update a single row.
     */
    private ChapterListener downloadListener = new ChapterListener() {
        @Override
        public void onChaptersLoaded(List<DownloadTask> taskList) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr == null || ((bArr[300] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(taskList, this, 2404).isSupported) {
                updateItem(null);
            }
        }

        @Override
        public void onChapterAdded(DownloadTask task) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr == null || ((bArr[298] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(task, this, 2391).isSupported) {
                updateItem(task);
            }
        }

        @Override
        public void onChapterRemoved(DownloadTask task) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr == null || ((bArr[299] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(task, this, 2394).isSupported) {
                updateItem(task);
            }
        }

        @Override
        public void onChapterChanged(DownloadTask task) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr == null || ((bArr[299] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(task, this, 2400).isSupported) {
                updateItem(task);
            }
        }

        @Override
        public void onChapterError(ChapterBean chapterBean, int errorCode, String msg) {
            byte[] bArr = SwordSwitches.switches1;
            if (bArr == null || ((bArr[297] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{chapterBean, Integer.valueOf(errorCode), msg}, this, 2379).isSupported) {
                // An error carries a ChapterBean instead of a task, so no row can be matched and
                // the whole list is rebuilt.
                updateItem(null);
            }
        }
    };
}
