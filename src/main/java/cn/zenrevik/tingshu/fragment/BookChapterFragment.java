/*
 * Shows a book's chapters as a paged, pull-to-refresh list and lets the user play, download or
 * delete them. onCreate reads the book and the download flag from the arguments. initViews builds
 * the list and its click, download and delete handlers. restoreViewState attaches the presenter
 * and starts the first load. Each page asks the presenter for 30 chapters, and the results come
 * back through the ChapterListCallback methods, which append them to one shared chapter list. Two
 * listeners registered on the event bus redraw the rows when playback or download state changes.
 */
package cn.zenrevik.tingshu.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.BookChargeInfo;
import cn.zenrevik.bean.online.ChapterListInfo;
import cn.zenrevik.changtingkit.mgr.download.DownloadState;
import cn.zenrevik.changtingkit.service.PlayDelegate;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mvp.presenter.ChapterListPresenter;
import cn.zenrevik.tingshu.adapter.ChapterAdapter;

import com.kuwo.kwmusiccar.alhs.R;

import callbacks.ChapterListCallback;
import eventbus.EventBus;
import eventbus.EventType;
import app.playback.callback.ChapterListener;
import app.player.listener.EmptyPlayDelegateListener;
import manager.Managers;
import app.download.db.DownloadTask;
import app.book.BookApi;
import app.book.ErrorInfo;
import app.book.ResultCallback;
import app.book.model.SessionTime;
import app.spacing.TopSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, through ChapterListCallback, and as the retry target of the state
 * view shown in place of the list.
 */
public class BookChapterFragment extends BaseMvpFragment<ChapterListCallback, ChapterListPresenter> implements ChapterListCallback, StateView.OnStateRetryListener {

    /**
     * Read from the "bookBean" argument and stays null if it is missing; it is passed to every
     * load and play call.
     */
    private BookBean book;
    private RecyclerView recyclerView;
    private ChapterAdapter adapter;
    private TextView playStateText;
    private LinearLayout playLayout;
    /**
     * Read from "isDownload". It puts the adapter in delete mode, and it makes onChapterListInfo
     * show chapters directly instead of going through purchaseChapters.
     */
    private boolean download;
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    private StateView loadStateView;
    /**
     * Pages are appended here and the list is cleared only on refresh. The same list object is
     * handed to the adapter and to every playBook call, so the play queue is whatever has been
     * loaded so far.
     */
    private List<ChapterBean> chapters = new ArrayList<>();
    /**
     * Zero-based page index: a refresh resets it to 0 and load-more increments it. onRequestFailed
     * uses page == 0 to tell a first-page failure from a later one.
     */
    private int page = 0;
    private int pageSize = 30;

    /**
     * The layout must contain every view looked up in initViews: the play state text, the play-all
     * row and image, the refresh layout, the scroll bar and the recycler view.
     */
    public BookChapterFragment() {
        setContentLayoutRes(R.layout.fragment_search_music_result);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is checked on its own, so any missing key leaves its default: book null,
        // download false.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("bookBean")) {
                book = bundle.getParcelable("bookBean");
            }
            if (bundle.containsKey("bookChargeInfo")) {
                BookChargeInfo bookChargeInfo = (BookChargeInfo) bundle.getSerializable("bookChargeInfo");
            }
            if (bundle.containsKey("isDownload")) {
                download = bundle.getBoolean("isDownload");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //不要忘记反注册
        EventBus.getInstance().postAsync(EventType.IDLE, playObserver);
        EventBus.getInstance().postAsync(EventType.URGENT, downloadObserver);
        if (refreshLayout != null) {
            refreshLayout.release();
        }
    }

    @Override
    @NonNull
    public ChapterListPresenter createPresenter() {
        return new ChapterListPresenter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are built before the observers are registered because playObserver calls the
        // adapter without a null check.
        initViews(view);
        EventBus.getInstance().post(EventType.IDLE, playObserver);
        EventBus.getInstance().post(EventType.URGENT, downloadObserver);
    }

    private void initViews(View view) {
        playStateText = (TextView) view.findViewById(R.id.text_play_state);
        loadStateView = new StateView(view, this);
        // The loading state stays up until showChapters hides it or onRequestFailed replaces it.
        loadStateView.showLoading();
        playLayout = (LinearLayout) view.findViewById(R.id.ll_play);
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play-all starts at the first chapter and does nothing until at least one chapter
                // has loaded.
                if (chapters.size() > 0) {
                    KwPlayController.getInstance().playBook(book, chapters, 0);
                }
            }
        });
        refreshLayout = (CommonRefreshLayout) view.findViewById(R.id.refreshLayout);
        scrollBar = (CommonScrollBar) view.findViewById(R.id.scrollBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), 1,
                GridLayoutManager.VERTICAL, false);
        // Row count 1 matches the grid's single span; spacing is the x1 dimension converted to
        // whole pixels.
        int row = 1;
        int spacing = (int) getResources().getDimension(
                R.dimen.x1);
        recyclerView.setLayoutManager(layoutManager);
        TopSpacingDecoration itemDecoration = new TopSpacingDecoration(row, spacing);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new ChapterAdapter(BookChapterFragment.this);
        adapter.setDeleteMode(download);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter1, final int position) {
                // Plays the whole loaded list starting from the tapped row, so later rows queue
                // after it.
                KwPlayController.getInstance().playBook(book, chapters, position);
            }
        });

        adapter.setOnDownloadListener(new ChapterAdapter.OnDownloadListener() {
            @Override
            public void onDownload(int position) {
                // With no network only a toast is shown and no task is looked up or created.
                if (!(NetworkStateUtil.isAvailable())) {
                    ToastUtil.postToast(getString(R.string.network_error));
                    return;
                }
                ChapterBean chapterBean = adapter.getItem(position);
                DownloadTask task = Managers.getDownloadManager().findTask(chapterBean.mRid);
                // A task is looked up by the chapter's mRid. With no task a new download starts,
                // and its toast appears only when download returns 0. A Failed task is restarted.
                // Any other state is reported as already downloaded.
                if (task == null) {
                    prepareDownload(book, chapterBean);
                    if (Managers.getDownloadManager().download(book, chapterBean, true) == 0) {
                        ToastUtil.postToast("已添加到下载列表");
                    }
                } else if (task.state == DownloadState.Failed) {
                    // 重新下载失败
                    Managers.getDownloadManager().startTask(task, true);
                } else {
                    ToastUtil.postToast("该章节已经下载");
                }
            }
        });

        adapter.setOnDeleteListener(new ChapterAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                ChapterBean chapterBean = adapter.getItem(position);
                DownloadTask task = Managers.getDownloadManager().findTask(chapterBean.mRid);
                // After a successful delete the list reloads from page 0, so the removed chapter
                // drops out of the rows.
                if (Managers.getDownloadManager().deleteTask(task)) {
                    ToastUtil.postToast("已删除");
                    loadChapters(true);
                } else {
                    ToastUtil.postToast("删除失败");
                }

            }
        });

        initRefresh();

        ImageView mImgPlayAll = (ImageView) view.findViewById(R.id.img_play_all);
        mImgPlayAll.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.playall));

        // Applies the current skin once at build time; later switches arrive through
        // onSkinChanged.
        onSkinChanged(SkinManager.getInstance().isDeepMode());
    }

    private void prepareDownload(final BookBean item, final ChapterBean chapterBean) {

    }

    private void initRefresh() {
        // A pull calls loadChapters(true) and reaching the footer calls loadChapters(false).
        refreshLayout.startRefresh();
        refreshLayout.setScrollBar(scrollBar);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                loadChapters(true);
            }

            @Override
            public void onLoadMore() {
                loadChapters(false);
            }
        });
    }

    /**
     * On refresh, the page and the list are reset before the request, so page 0 results replace
     * the old rows rather than duplicating them. Example: after a refresh and two load-mores, page
     * is 2 and the request asks for page 2 with size 30.
     */
    private void loadChapters(boolean isRefresh) {
        if (isRefresh) {
            page = 0;
            chapters.clear();
        } else {
            page++;
        }

        presenter.loadChapters(book, page, pageSize, download);
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        super.restoreViewState(savedInstanceState);
        // The view is attached before the first load so the presenter's callbacks reach this
        // fragment.
        presenter.attachView(this);
        loadChapters(true);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFailed(int error) {
        // A first-page failure replaces the list with a state view. Error 2 shows the network
        // error, 3 shows the empty state, and any other code shows the server error.
        if (page == 0) {
            refreshLayout.setRefreshing(false);
            if (error == 2) {
                loadStateView.showNetworkError();
            } else if (error == 3) {
                loadStateView.showEmpty();
            } else {
                loadStateView.showServerError();
            }
        } else {
            // A failed later page only stops the load-more spinner and keeps the chapters already
            // shown. The page counter is stepped back so the next load-more asks for it again.
            page--;
            refreshLayout.setLoadingMore(false);
            ToastUtil.postToast("网络异常");
        }
    }

    @Override
    public void onChaptersLoaded(ChapterListInfo listInfo, List<ChapterBean> beans) {
        showChapters(listInfo, beans);
    }

    @Override
    public void onChapterListInfo(ChapterListInfo chapterListInfo) {
        // In download mode the chapters come straight from the list info. Otherwise the book and
        // the info go to presenter.purchaseChapters, and nothing is shown here.
        if (download) {
            showChapters(chapterListInfo, chapterListInfo.getChapterBeans());
        } else {
            presenter.purchaseChapters(book, chapterListInfo);
        }
    }

    private void showChapters(ChapterListInfo listInfo, List<ChapterBean> beans) {
        // Results that arrive before initViews has built the adapter are dropped.
        if (adapter == null) {
            return;
        }
        loadStateView.hideState();
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoadingMore(true);
        // Appending relies on loadChapters having cleared the list on refresh. Example: total 75
        // with 60 loaded keeps the footer visible for another load-more; once all 75 are loaded it
        // is hidden.
        chapters.addAll(beans);
        if (listInfo.getTotal() > chapters.size()) {
            refreshLayout.setFooterVisible(true);
        } else {
            refreshLayout.setFooterVisible(false);
        }
        adapter.setChapters(chapters);
        // An empty list after appending, for example a total of 0, shows the empty state over the
        // list.
        if (chapters.isEmpty()) {
            loadStateView.showEmpty();
        }
    }

    /**
     * Only removal and error redraw the rows; the loaded, added and changed events are ignored
     * here.
     */
    ChapterListener downloadObserver = new ChapterListener() {

        @Override
        public void onChaptersLoaded(List list) {

        }

        @Override
        public void onChapterAdded(DownloadTask downItem) {

        }

        @Override
        public void onChapterRemoved(DownloadTask downItem) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onChapterChanged(DownloadTask downItem) {

        }

        @Override
        public void onChapterError(ChapterBean chapterBean, int error, String errormsg) {
            KwLogManager.error("kuwolog", "IChangTingDownloadObserver_SingleAddResult:" + error + "msg:" + errormsg);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            //处于专辑详情页且错误码为 -5/-6/-7 时，查询收费信息：会员书跳转会员页，否则提示购买
            if (NavControllerUtils.getTopFragment() instanceof TingShuAlbumDetailFragment
                    && chapterBean.mPayType == 0 && (error == -5
                    || error == -6
                    || error == -7)) {

                // The chapter's mBookId is put into the SessionTime through setTime and used as
                // the argument of getBookCharge. A null result does nothing; a VIP book opens the
                // audiobook VIP page from MainActivity, and any other book gets the need-to-buy
                // toast.
                SessionTime sessionTime = new SessionTime();
                sessionTime.setTime(chapterBean.mBookId);
                BookApi.getBookCharge(sessionTime, new ResultCallback<BookChargeInfo>() {
                    @Override
                    public void onResult(ErrorInfo errorInfo, BookChargeInfo data) {
                        if (data != null) {
                            if (data.isVIP) {
                                JumpUtils.jumpToAudioBookVip(MainActivity.getInstance(), false);
                            } else {
                                ToastUtil.postToast(BookChapterFragment.this.getResources().getString(R.string.tips_need_buy_book));
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Redraws every row on prepared, error, pause, stop, buffering and mute changes so each row's
     * play state stays current. The adapter is not null-checked, which relies on registration
     * happening after initViews.
     */
    private EmptyPlayDelegateListener playObserver = new EmptyPlayDelegateListener() {

        @Override
        public void onPrepared() {
            super.onPrepared();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(PlayDelegate.ErrorCode error, long extra, long where) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPause() {
            super.onPause();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onStop() {
            super.onStop();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onBuffering() {
            super.onBuffering();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onMuteChanged(boolean mute) {
            super.onMuteChanged(mute);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onSkinChanged(boolean isDeepMode) {
        super.onSkinChanged(isDeepMode);
        // Deep mode uses the deep text color for the play state label and any other mode the
        // shallow one. The adapter redraw is null-guarded because this can run before initViews
        // creates it.
        if (isDeepMode) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text), playStateText);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text), playStateText);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void playChapterAt(int position) {
        // Plays only when a book is set and the position is above zero and inside the loaded
        // chapters.
        if (book != null && chapters != null && position > 0 && chapters.size() > position) {
            KwPlayController.getInstance().playBook(book, chapters, position);
        }
    }

    @Override
    public void onRetry() {
        // Shows loading again, then reloads from page 0.
        loadStateView.showLoading();
        loadChapters(true);
    }
}
