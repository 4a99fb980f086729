/*
 * Shows the recent-listening list in a single-column grid, filled from the cloud manager's recent
 * list, and lets each entry open an album detail screen or be deleted. Setup flows from
 * onViewCreated into initViews, which finds the views, wires the adapter listeners, binds the
 * scroll bar, loads the list and applies text colors. A delete goes through the cloud manager, and
 * on success a dispatched task reloads the list through loadRecentList and refreshAdapterData,
 * which switch the StateView between content and empty. Most methods first test one bit of a
 * shared switch byte array, and when that bit is set and the proxy reports the call supported,
 * they return before their own body runs.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.RecentBean;
import cn.zenrevik.changtingkit.mgr.cloud.CloudSyncCallback;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.RecentBooksAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import manager.Managers;
import app.xpm.XpmManager;
import app.spacing.TopSpacingDecoration;
import app.base2.MessageDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近收听列表
 */
public class RecentFragment extends LazyLoadFragment
        implements StateView.OnStateRetryListener {

    private RecyclerView recyclerView;
    private RecentBooksAdapter adapter;
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    /**
     * Starts empty, but loadRecentList replaces it with whatever the cloud manager returns, so
     * refreshAdapterData also allows for null.
     */
    private List<RecentBean> recentList = new ArrayList<>();
    /**
     * These three header views are recolored together in onPlayingChanged.
     */
    private TextView playStateText;//播放状态
    private TextView operationText;//操作类型
    private TextView operationIcon;

    /**
     * The layout is chosen by screen orientation before any view exists, so both layouts must
     * define every id that initViews looks up.
     */
    public RecentFragment() {
        if (DeviceUtil.isVertical()) {
            setContentLayoutRes(R.layout.fragment_recent_changting_ver);
        } else {
            setContentLayoutRes(R.layout.fragment_recent_changting);
        }
    }

    /**
     * Assigned in initViews before adapter, which is why refreshAdapterData can use it without its
     * own null check.
     */
    protected StateView emptyStateHelper = null;

    /**
     * Passes the scroll bar to the refresh layout; it must run after initViews has found both
     * views, or either field is still null.
     */
    private void bindScrollBar() {
        byte[] switches1 = SwordSwitches.switches1;
        // When this bit is set and the proxy reports the call supported, the proxy's handling
        // replaces the body below; the same guard opens the other methods.
        if (switches1 != null && (switches1[370] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2962).isSupported) {
            return;
        }
        refreshLayout.t(scrollBar);
    }

    private void initViews(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[362] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 2904).isSupported) {
            return;
        }
        playStateText = view.findViewById(R.id.text_play_state);
        operationText = view.findViewById(R.id.text_operation);
        operationIcon = view.findViewById(R.id.iv_operation);
        emptyStateHelper = new StateView(view, this);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        scrollBar = view.findViewById(R.id.scrollBar);
        recyclerView = view.findViewById(R.id.recycle_view);

        // One span with vertical orientation gives a single-column list.
        KwGridLayoutManager recentLayoutManager = new KwGridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        // The x1 dimension is cast to whole pixels for the spacing.
        TopSpacingDecoration topSpacingDecoration =
                new TopSpacingDecoration(1, (int) getResources().getDimension(R.dimen.x1));
        recyclerView.setLayoutManager(recentLayoutManager);
        recyclerView.addItemDecoration(topSpacingDecoration);

        adapter = new RecentBooksAdapter(this, getContext());
        recyclerView.setAdapter(adapter);

        // Called once the layout manager and adapter are set, so the hook receives a fully
        // configured list.
        onRecyclerViewReady(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[357] >> 5 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, newState}, this, 2862).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // pageListener may be unset, so scroll state changes are forwarded only when one
                // exists.
                if (pageListener != null) {
                    pageListener.onPageChanged(newState);
                }

                // Each scroll state change is also reported under the CHANGTING_RECENT key with
                // the new state value.
                XpmManager.INSTANCE.reportSimple(2, "CHANGTING_RECENT", newState);
            }
        });

        adapter.setPositionListener(new RecentBooksAdapter.OnPositionClickListener() {
            @Override
            public void onItemClick(RecentBooksAdapter myAdapter, int itemType, int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[363] >> 7 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{myAdapter, itemType, position}, this, 2912).isSupported) {
                    return;
                }
                // Builds a minimal BookBean from the entry's id, name and artist; that is all the
                // detail screen gets as its bookBean argument.
                RecentBean item = myAdapter.getItem(position);
                BookBean bookBean = new BookBean();
                bookBean.mBookId = item.bookId;
                bookBean.mName = item.bookName;
                bookBean.mArtist = item.artist;
                // The same title serves as the screen title and as the child appended to this
                // fragment's source-type path.
                String title = SourceType.makeNoEmptyStr(bookBean.mName);
                Bundle args = BaseFragment.createArguments(title,
                        SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(title));
                args.putParcelable("bookBean", bookBean);
                // The nav controller is found from the root view passed to initViews, which the
                // listener captures.
                NavControllerUtils.navigateByIdWithArgs(Navigation.findNavController(view),
                        R.id.action_recentFragment_to_tsAlbumDetailFragment,
                        args,
                        R.id.recentFragment);
            }
        });
        adapter.setDeleteListener(new RecentBooksAdapter.OnDeleteListener() {
            @Override
            public void onDeleteClick(RecentBooksAdapter myAdapter, RecentBean recentBean) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[358] >> 7 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{myAdapter, recentBean}, this, 2872).isSupported) {
                    return;
                }
                // Deletion is asynchronous; the list here is left alone until the callback reports
                // success.
                Managers.getCloudManager().deleteRecent(recentBean, new CloudSyncCallback() {
                    @Override
                    public void onSuccess(List<RecentBean> recentBeans, List<BookBean> bookBeans) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[358] >> 6 & 1) > 0
                                && SwordProxy.proxyMoreArgs(new Object[]{recentBeans, bookBeans}, this, 2871).isSupported) {
                            return;
                        }
                        // The reload and toast run inside a MessageTask handed to the dispatcher
                        // rather than directly in the callback.
                        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                            @Override
                            public void call() {
                                byte[] switches1 = SwordSwitches.switches1;
                                if (switches1 != null && (switches1[372] >> 1 & 1) > 0
                                        && SwordProxy.proxyOneArg(null, this, 2978).isSupported) {
                                    return;
                                }
                                // Reloads from the cloud manager instead of using the recentBeans
                                // passed to onSuccess.
                                loadRecentList(false);
                                ToastUtil.postToast("删除成功");
                            }
                        });
                    }

                    @Override
                    public void onFail(int error, String msg) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[359] >> 4 & 1) > 0
                                && SwordProxy.proxyMoreArgs(new Object[]{error, msg}, this, 2877).isSupported) {
                            return;
                        }
                        // Only the message text is shown; the error code is not.
                        ToastUtil.postToast("删除失败：" + msg);
                    }
                });
            }
        });

        // Binding and the first load come after every view field and the adapter exist, since
        // refreshAdapterData needs both adapter and emptyStateHelper.
        bindScrollBar();
        loadRecentList(true);
        // Sets the initial text colors from the skin manager's deep-mode flag instead of waiting
        // for a playing-state callback.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());
    }

    /**
     * Replaces recentList wholesale with the cloud manager's current list, then pushes it to the
     * adapter.
     */
    private void loadRecentList(boolean firstLoad) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[370] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(firstLoad, this, 2965).isSupported) {
            return;
        }
        recentList = Managers.getCloudManager().getRecentList();
        refreshAdapterData();
    }

    private void refreshAdapterData() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[372] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2979).isSupported) {
            return;
        }
        // Before initViews the adapter is null, so early calls are dropped; a non-null adapter
        // also means emptyStateHelper has been created.
        if (adapter == null) {
            return;
        }
        // Null and empty lists both show the empty state, and the adapter still gets the list, so
        // deleting the last entry clears the rows before the empty view appears.
        if (recentList != null && recentList.size() > 0) {
            emptyStateHelper.showContent();
            adapter.setData(recentList);
        } else {
            adapter.setData(recentList);
            emptyStateHelper.showEmpty();
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[373] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(isPlaying, this, 2987).isSupported) {
            return;
        }
        super.onPlayingChanged(isPlaying);
        if (isPlaying) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1),
                    playStateText, operationText, operationIcon);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1),
                    playStateText, operationText, operationIcon);
        }
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[371] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 2974).isSupported) {
            return;
        }
        super.restoreViewState(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[361] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 2893).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[362] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2902).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[362] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2898).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
