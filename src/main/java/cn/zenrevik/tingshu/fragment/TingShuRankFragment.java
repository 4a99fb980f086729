/*
 * Shows a one-column list of books that the presenter loads page by page for the bookBean passed
 * in the fragment arguments. onCreate reads that book, onViewCreated builds the views and posts a
 * book listener to the event bus, and restoreViewState attaches the presenter and requests page
 * zero. The presenter answers through onVipBooksLoaded or onRequestFailed, and pageIndex, shared
 * by loadBooks and onRequestFailed, decides whether a failure shows a full-screen state or only
 * ends a load-more. Tapping a row opens the album detail screen, and tapping its favorite mark
 * subscribes the book for VIP users or shows a notice dialog to others. Most methods first consult
 * a SwordSwitches bit and return early when the proxy reports support.
 */
package cn.zenrevik.tingshu.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.mvp.presenter.SimilarBookPresenter;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.tingshu.adapter.BookListAdapter;

import callbacks.VipBookCallback;
import app.spacing.TopSpacingDecoration;
import app.playback.callback.BookListener;
import eventbus.EventBus;
import eventbus.EventType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class TingShuRankFragment extends BaseMvpFragment<VipBookCallback, SimilarBookPresenter> implements VipBookCallback, StateView.OnStateRetryListener {
    private RecyclerView recyclerView;
    private CommonScrollBar scrollBar;
    private StateView stateView;
    private CommonRefreshLayout refreshLayout;
    private BookListAdapter adapter;
    /**
     * Book whose related books are listed; it stays null when the arguments carry no "bookBean"
     * entry.
     */
    private BookBean bookBean;
    private TextView playStateText;
    private List<ChapterBean> chapterList = new ArrayList<>();
    /**
     * Zero-based number of the page last requested. It is reset by a full refresh and raised by
     * one for each load-more.
     */
    private int pageIndex = 0;
    /**
     * Fixed page size passed to the presenter on every request.
     */
    private int pageSize = 30;
    /**
     * The list most recently handed to the adapter, so its indices match adapter positions for the
     * favorite listener.
     */
    private List<BookBean> bookList;
    private NavController navController;

    public TingShuRankFragment() {
        setContentLayoutRes(R.layout.fragment_search_music_result);
    }

    /**
     * Must run after initViews has assigned refreshLayout and scrollBar, since it wires both
     * together and starts the refresh indicator.
     */
    private void initRefresh() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[843] >> 6) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6751).isSupported) {
            return;
        }
        refreshLayout.startRefresh();
        refreshLayout.setScrollBar(scrollBar);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && ((switches[836] >> 6) & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 6695).isSupported) {
                    return;
                }
                // Pull-to-refresh restarts from page zero.
                loadBooks(true);
            }

            @Override
            public void onLoadMore() {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && ((switches[837] >> 2) & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 6699).isSupported) {
                    return;
                }
                // Load-more asks for the next page number.
                loadBooks(false);
            }
        });
    }

    /**
     * Looks up every view, sets up the list, adapter and click handlers, and then applies the
     * current skin. The nav controller is resolved from the view here because click navigation
     * later depends on it.
     */
    private void initViews(View view) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[842] >> 6) & 1) > 0
                && SwordProxy.proxyOneArg(view, this, 6743).isSupported) {
            return;
        }
        navController = Navigation.findNavController(view);

        // The play-all bar is hidden in this screen.
        view.findViewById(R.id.ll_play).setVisibility(View.GONE);
        playStateText = view.findViewById(R.id.text_play_state);

        stateView = new StateView(view, this);
        // The list stays in the loading state until the first presenter callback arrives.
        stateView.showLoading();

        refreshLayout = view.findViewById(R.id.refreshLayout);
        scrollBar = view.findViewById(R.id.scrollBar);
        recyclerView = view.findViewById(R.id.recycle_view);
        KwGridLayoutManager layoutManager = new KwGridLayoutManager(
                getContext(), 1, RecyclerView.VERTICAL, false
        );
        // Spaces rows apart using the x1 dimension converted to whole pixels.
        TopSpacingDecoration decoration = new TopSpacingDecoration(
                1, (int) getResources().getDimension(R.dimen.x1)
        );
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        // The adapter must exist before initRefresh and onSkinChanged, which both use it through
        // the refresh callbacks or notifyDataSetChanged.
        adapter = new BookListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && ((switches[837] >> 0) & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 6697).isSupported) {
                    return;
                }
                // The detail screen receives the tapped book as a parcelable plus a title and a
                // source path made of this fragment's source with the title appended.
                BookBean bookBean = (BookBean) adapter.getItem(position);
                String title = getResources().getString(R.string.album_detail);
                Bundle args = BaseFragment.createArguments(title,
                        SourceType.makeSourceTypeWithRoot(TingShuRankFragment.this.getSourceType()).appendChild(title));
                args.putParcelable("bookBean", bookBean);
                // setLaunchSingleTop with a popUpTo inclusive of the detail destination drops any
                // existing album detail entry from the back stack. This means repeated taps do not
                // stack several detail screens.
                NavOptions options = new NavOptions.Builder().setLaunchSingleTop(true)
                        .setPopUpTo(R.id.tingShuAlbumDetailFragment, true)
                        .build();
                NavControllerUtils.navigateByIdWithOptions(navController, R.id.action_tingShuAlbumDetailFragment_to_me, args, options);
            }
        });
        adapter.setOnFavoriteClickListener(new BookListAdapter.OnFavoriteClickListener() {
            @Override
            public void onFavoriteClick(int position) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && ((switches[836] >> 5) & 1) > 0
                        && SwordProxy.proxyOneArg(position, this, 6694).isSupported) {
                    return;
                }
                // Only VIP users can subscribe. Everyone else gets a notice dialog and no request
                // is made.
                if (UserInfoManager.isVip()) {
                    presenter.subscribeBook(adapter.getItem(position));
                } else {
                    DialogUtils.showNoticeDialog(getContext());
                }
            }
        });

        initRefresh();
        ((ImageView)view.findViewById(R.id.img_play_all)).setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.playall));
        // Applies the current skin once at start-up so that text color and adapter rows match the
        // active mode.
        onSkinChanged(SkinManager.getInstance().isDeepMode());
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void restoreViewState(Bundle bundle) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[844] >> 6) & 1) > 0
                && SwordProxy.proxyOneArg(bundle, this, 6759).isSupported) {
            return;
        }
        // The presenter is attached before loadBooks because the request and its callbacks both go
        // through it.
        super.restoreViewState(bundle);

        presenter.attachView(this);

        loadBooks(true);
    }

    /**
     * When start is true it resets paging and clears chapterList; otherwise it moves one page
     * forward. It then asks the presenter for books related to bookBean. For example, a refresh
     * followed by two load-more calls requests pages 0, 1 and 2, each of size 30.
     */
    private void loadBooks(boolean start) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[844] >> 0) & 1) > 0
                && SwordProxy.proxyOneArg(start, this, 6753).isSupported) {
            return;
        }
        if (start) {
            pageIndex = 0;
            chapterList.clear();
        } else {
            pageIndex += 1;
        }
        presenter.loadSimilarBooks(bookBean, pageSize, pageIndex);
    }

    @Override
    public void onVipBooksLoaded(List<BookBean> books) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[846] >> 4) & 1) > 0
                && SwordProxy.proxyOneArg(books, this, 6773).isSupported) {
            return;
        }
        // Any result, empty or not, replaces the loading or error state with the list and hands
        // the books to the adapter as the current list.
        stateView.hideState();
        bookList = books;
        adapter.setBooks(books);
        // The footer and refresh flags are changed only when at least one book arrived.
        if (books.size() > 0) {
            refreshLayout.setFooterVisible(false);
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public SimilarBookPresenter createPresenter() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[841] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 6732);
            if (result.isSupported) {
                return (SimilarBookPresenter) result.result;
            }
        }
        return new SimilarBookPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[841] >> 1) & 1) > 0
                && SwordProxy.proxyOneArg(savedInstanceState, this, 6730).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Arguments are optional, and bookBean is filled only when the "bookBean" key exists.
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey("bookBean")) {
                bookBean = args.getParcelable("bookBean");
            }
        }
    }

    @Override
    public void onDestroy() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[841] >> 6) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6735).isSupported) {
            return;
        }
        super.onDestroy();
        // The null check covers a fragment destroyed before its view was ever created, since
        // refreshLayout is assigned only in initViews.
        if (refreshLayout != null) {
            refreshLayout.release();
        }
        EventBus.getInstance().postAsync(EventType.BACKGROUND, bookChangeListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[840] >> 5) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 6726).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Posts the listener after initViews, because its callback writes to the adapter that
        // initViews creates.
        EventBus.getInstance().post(EventType.BACKGROUND, bookChangeListener);
    }

    @Override
    public void onRetry() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[846] >> 1) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6770).isSupported) {
            return;
        }
        // A retry from the state view always reloads from page zero and shows the loading state
        // first.
        stateView.showLoading();
        loadBooks(true);
    }

    @Override
    public void onRequestFailed(int code) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[845] >> 3) & 1) > 0
                && SwordProxy.proxyOneArg(code, this, 6764).isSupported) {
            return;
        }
        // A failure on page zero replaces the list with a full state view chosen by code: 2 shows
        // the network error, 3 shows the empty state, and any other code shows the server error.
        // For example, code 3 on the first page shows the empty view. A failure on a later page
        // only stops load-more and posts a toast.
        if (pageIndex == 0) {
            refreshLayout.setRefreshing(false);
            if (code == 2) {
                stateView.showNetworkError();
            } else if (code == 3) {
                stateView.showEmpty();
            } else {
                stateView.showServerError();
            }
        } else {
            refreshLayout.setLoadingMore(false);
            ToastUtil.postToast("网络异常");
        }
    }

    // Keeps the favorite mark of a listed book in sync when its state changes elsewhere
    BookListener bookChangeListener = new BookListener() {
        @Override
        public void onBookLoaded(BookBean book, boolean favorite) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[836] >> 3) & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{book, favorite}, this, 6692).isSupported) {
                return;
            }
            // The search stops at the first book with the same mBookId. A book that is not in the
            // list, or a callback before any list has arrived, changes nothing.
            if (bookList != null) {
                int pos = -1;
                for (int i = 0; i < bookList.size(); i++) {
                    BookBean b = bookList.get(i);
                    if (b.mBookId == book.mBookId) {
                        pos = i;
                        break;
                    }
                }
                if (pos >= 0) {
                    if (favorite) {
                        adapter.setFavorite(pos, true);
                    } else {
                        adapter.setFavorite(pos, false);
                    }
                }
            }
        }

        @Override
        public void onEmpty() {
        }
    };

    @Override
    public void onSkinChanged(boolean deep) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[842] >> 2) & 1) > 0
                && SwordProxy.proxyOneArg(deep, this, 6739).isSupported) {
            return;
        }
        super.onSkinChanged(deep);
        // Picks the deep or shallow text color for the play-state label from the skin manager.
        if (deep) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text), playStateText);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text), playStateText);
        }
        // The adapter is null when the skin changes before initViews has run, so its rows are
        // redrawn only once it exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
