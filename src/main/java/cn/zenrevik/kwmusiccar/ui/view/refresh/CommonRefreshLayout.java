/*
 * Hosts a content view between an optional header, laid out above the top padding, and an optional
 * footer, laid out below the content, and reveals them by scrolling the layout itself: a negative
 * scrollY shows the header for pull-to-refresh, and a positive one shows the footer for load-more.
 * Drags arrive as raw touch events or as nested scrolls from the content, and any motion this
 * layout does not take is passed on to an outer nested-scrolling parent. Each drag step and
 * animation frame goes through updateStatus, which records the RefreshStatus and calls the header,
 * footer and RefreshListener hooks. The host ends a refresh or load with setRefreshing or
 * setLoadingMore, which show the completed state and then animate back to rest. When the content
 * is a RecyclerView and a CommonScrollBar is set, the layout also keeps the bar's thumb in step
 * with the list's scroll offset and adapter changes.
 */
package cn.zenrevik.kwmusiccar.ui.view.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;

/**
 * Acts as nested-scrolling parent for the content and as nested-scrolling child of whatever
 * encloses it, so one scroll can be split between the inner list, this layout's header or footer
 * pull, and an outer parent.
 */
public class CommonRefreshLayout extends ViewGroup implements NestedScrollingParent, NestedScrollingChild, CommonScrollBar.ScrollBarCallback, RefreshController {
    /**
     * Scroll distance at which the footer starts to show: the content's measured height minus this
     * layout's measured height, recomputed in every onLayout. With content 1920 tall in a 1920
     * layout it is 0.
     */
    public int loadThreshold;
    private boolean nestedScrollActive;
    private boolean dragStarted;
    /**
     * refreshDragOffset and loadDragOffset add up the raw nested-scroll distance of the current
     * header or footer pull and are reset when a nested scroll starts and when a drag finishes.
     * headerHeight and footerHeight are cached from measure and layout.
     */
    private int activePointerId, footerHeight, headerHeight, loadDragOffset, refreshDragOffset;
    /**
     * downY is where the intercepted gesture went down; lastY is the previous finger position,
     * used to compute each move delta.
     */
    private float downY, touchSlop, lastY;
    private RefreshListener refreshListener;
    private RefreshResult refreshResult;
    private View contentView;
    public View footerView, headerView;
    private ChildScrollChecker childScrollChecker;
    private CommonScrollBar scrollBar;
    /**
     * Usable height of the scroll bar's track, its measured height minus its vertical padding,
     * onto which the list offset is mapped.
     */
    private float scrollBarTrack;

    private RefreshStatus refreshStatus = RefreshStatus.DEFAULT;
    /**
     * Set after a scroll-to-top starts, so that syncScrollBar calls scrollToTopIfNeeded again once
     * the list offset reaches 0.
     */
    private boolean pendingScrollToTop = false;

    /**
     * True from the start of a load until the layout returns to DEFAULT or loadCompleteTask runs.
     * While it is set, touch handling and nested footer pulls back off.
     */
    public boolean loading = false;

    /**
     * True from the start of a refresh until refreshCompleteTask runs. It blocks touch handling
     * and new header pulls.
     */
    public boolean refreshing = false;
    private boolean scrollToTopEnabled = false;
    private boolean loadAlwaysEnabled = false;

    // 11 while pulling the header, 12 while pulling the footer, -1 when idle
    private int dragState = -1;

    @Nullable
    public LoadFooter loadFooter;
    @Nullable
    public RefreshHeader refreshHeader;
    /**
     * Built-in header and footer created by stopRefresh and startRefresh. Only these get loading
     * animations and skin changes.
     */
    private VerticalHeaderView refreshView;
    private VerticalFooterView loadView;

    private boolean loadEnabled = true;
    private boolean refreshEnabled = true;

    /**
     * parentHelper tracks the nested scroll accepted from the content; childHelper forwards
     * scrolls and flings to an outer parent.
     */
    private final NestedScrollingParentHelper parentHelper;
    private final NestedScrollingChildHelper childHelper;
    /**
     * Scratch arrays reused for every dispatch to the outer parent.
     */
    private final int[] parentConsumed = new int[2], childConsumed = new int[2];

    public CommonRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        // What the content scrolls and this layout does not take goes on to an outer parent (a collapsing header).
        setNestedScrollingEnabled(true);

        // Minimum finger travel, in pixels, before a touch gesture counts as a pull.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        setWillNotDraw(false);
        // This only takes effect if children already exist. onFinishInflate, onMeasure, onLayout
        // and onInterceptTouchEvent call it again for the case where they do not.
        findContentView();
    }

    /**
     * Moves the footer pull by half of scrollDistance, where a positive value reveals more footer.
     * It reports LOAD_AFTER once the whole footer is shown and LOAD_BEFORE otherwise. It acts only
     * while dragState is 12, and only when a footer exists or loadAlwaysEnabled is set.
     */
    private void dragLoad(int scrollDistance) {
        if ((footerView != null || loadAlwaysEnabled) && dragState == 12) {
            cancelScheduled();
            applyDragDelta(-scrollDistance);

            // Example: with loadThreshold 0 and footerHeight 150, LOAD_AFTER starts at scrollY
            // 150, when the footer's bottom edge reaches the layout's bottom.
            if (getScrollY() >= loadThreshold + footerHeight) {
                updateStatus(RefreshStatus.LOAD_AFTER);
            } else {
                updateStatus(RefreshStatus.LOAD_BEFORE);
            }
        }
    }

    /**
     * Moves the header pull by half of scrollDistance, where a positive value pulls further down,
     * and picks REFRESH_AFTER or REFRESH_BEFORE against the trigger height. It acts only while
     * dragState is 11 and the layout is not scrolled toward the footer.
     */
    private void dragRefresh(int scrollDistance) {
        // scrollY is read before the move, so the threshold test below uses the position from
        // before this step.
        int scrollY = getScrollY();
        if (scrollY <= 0 && dragState == 11) {
            cancelScheduled();
            applyDragDelta(scrollDistance);

            // The trigger height is the header's own getRefreshHeight when that is non-zero, else
            // the measured header height. With a header of 120 and scrollY -130, the status
            // becomes REFRESH_AFTER.
            int threshold = headerHeight;
            if (refreshHeader != null && refreshHeader.getRefreshHeight() != 0) {
                threshold = refreshHeader.getRefreshHeight();
            }
            if (Math.abs(scrollY) > threshold) {
                updateStatus(RefreshStatus.REFRESH_AFTER);
            } else {
                updateStatus(RefreshStatus.REFRESH_BEFORE);
            }
        }
    }

    /**
     * Called for every adapter change. The thumb is recomputed 500 ms later, and cancelScheduled
     * drops this if a pull starts first.
     */
    private void scheduleRecheck() {
        postDelayed(syncScrollTask, 500);
    }

    private void resetLoading() {
        loading = false;
    }

    Runnable syncScrollTask = new Runnable() {
        @Override
        public void run() {
            syncScrollBar();
        }
    };

    /**
     * Runs after completeRefresh's delay. It animates the header back to 0, reporting
     * REFRESH_COMPLETE on every frame, and clears refreshing as soon as the animation starts
     * rather than when it ends.
     */
    Runnable refreshCompleteTask = new Runnable() {
        @Override
        public void run() {
            animateToStatus(RefreshStatus.REFRESH_COMPLETE);
            refreshing = false;
        }
    };

    Runnable loadCompleteTask = new Runnable() {
        @Override
        public void run() {
            animateToStatus(RefreshStatus.LOAD_COMPLETE);
            loading = false;
        }
    };

    /**
     * Scrolls the layout from startY to endY over 300 ms. It calls onScrollProgress after each
     * frame's scrollTo and onScrollFinished when the animator ends. Callers use the progress hook
     * to report a status again, so header and footer hooks fire once per frame with the changing
     * scrollY.
     */
    private void animateScroll(int startY, int endY, final ScrollCallback callback) {
        ValueAnimator animator = ValueAnimator.ofInt(startY, endY);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                scrollTo(0, value);
                postInvalidate();
                callback.onScrollProgress();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                callback.onScrollFinished();
            }
        });
    }

    /**
     * The progress hook runs once per animation frame; the finish hook runs once at the end.
     */
    interface ScrollCallback {
        void onScrollProgress();

        void onScrollFinished();
    }

    /**
     * Resolves a released pull. Below the threshold, the header or footer slides back (CANCEL);
     * past it, the refresh or load starts. Any other status only clears dragState. Both drag
     * offsets are reset in every case.
     */
    private void finishDrag() {
        switch (refreshStatus) {
            case REFRESH_BEFORE:
                animateToStatus(RefreshStatus.REFRESH_CANCEL);
                break;
            case REFRESH_AFTER:
                startRefreshing();
                break;
            case LOAD_BEFORE:
                animateToStatus(RefreshStatus.LOAD_CANCEL);
                break;
            case LOAD_AFTER:
                startLoading();
                break;
            default:
                dragState = -1;
        }

        refreshDragOffset = 0;
        loadDragOffset = 0;
    }

    /**
     * Recomputes the thumb position from the list and hands it to the scroll bar; the content is
     * cast to RecyclerView whenever a bar is set. If a scroll-to-top was pending and the list is
     * now at offset 0, scrollToTopIfNeeded runs again, finds the list at its top, and starts a
     * refresh.
     */
    private void syncScrollBar() {
        if (scrollBar != null) {
            int offset = computeRecyclerOffset((RecyclerView) contentView);
            if (offset == 0 && pendingScrollToTop) {
                pendingScrollToTop = false;
                scrollToTopIfNeeded();
            }
            scrollBar.setThumbOffset(offset);
        }
    }

    /**
     * Slides the layout back to scrollY 0, reporting status on each frame and DEFAULT at the end.
     * It then posts a thumb sync now that the layout is at rest.
     */
    private void animateToStatus(final RefreshStatus status) {
        final int startY = getScrollY();
        final int endY = 0;

        animateScroll(startY, endY, new ScrollCallback() {
            @Override
            public void onScrollProgress() {
                updateStatus(status);
            }

            @Override
            public void onScrollFinished() {
                updateStatus(RefreshStatus.DEFAULT);
                post(syncScrollTask);
            }
        });
    }

    /**
     * Settles a released footer pull at the fully revealed position, loadThreshold plus
     * footerHeight. It reports LOAD_READY per frame and LOAD_DOING at the end, which is where
     * onLoadMore is called.
     */
    private void startLoading() {
        loading = true;
        animateScroll(getScrollY(), footerHeight + loadThreshold,
                new ScrollCallback() {
                    @Override
                    public void onScrollProgress() {
                        updateStatus(RefreshStatus.LOAD_READY);
                    }

                    @Override
                    public void onScrollFinished() {
                        updateStatus(RefreshStatus.LOAD_DOING);
                    }
                });
    }

    /**
     * Settles the header at its trigger height: getRefreshHeight if non-zero, else headerHeight. A
     * pull that went further springs back to exactly that height. REFRESH_DOING at the end calls
     * onRefresh.
     */
    private void startRefreshing() {
        refreshing = true;
        int targetY = -headerHeight;
        if (refreshHeader != null && refreshHeader.getRefreshHeight() != 0) {
            targetY = -refreshHeader.getRefreshHeight();
        }
        animateScroll(getScrollY(), targetY,
                new ScrollCallback() {
                    @Override
                    public void onScrollProgress() {
                        updateStatus(RefreshStatus.REFRESH_READY);
                    }

                    @Override
                    public void onScrollFinished() {
                        updateStatus(RefreshStatus.REFRESH_DOING);
                    }
                });
    }

    /**
     * Installs a built-in VerticalFooterView as footer if none is set yet; once a footer exists,
     * calling this again does nothing.
     */
    @Override
    public void startRefresh() {
        if (footerView == null) {
            loadView = new VerticalFooterView(getContext());
            setFooterView(loadView);
        }
    }

    @Override
    public void setRefreshListener(RefreshListener processor) {
        this.refreshListener = processor;
    }

    /**
     * A failed refresh keeps the completed state on screen for 800 ms before the header slides
     * away; a successful one retracts at once.
     */
    @Override
    public void setRefreshing(boolean success) {
        completeRefresh(success, success ? 0 : 800);
    }

    /**
     * Same timing as setRefreshing, applied to the footer.
     */
    @Override
    public void setLoadingMore(boolean success) {
        completeLoad(success, success ? 0 : 800);
    }

    /**
     * ScrollBarCallback hook: a drag on the scroll bar scrolls the content by delta pixels.
     */
    @Override
    public void onScroll(float delta) {
        contentView.scrollBy(0, (int) delta);
    }

    /**
     * Stores the outcome that REFRESH_COMPLETE and LOAD_COMPLETE hand to the header and footer.
     * Each call replaces the previous result object.
     */
    private void setRefreshResult(final boolean success, final String text) {
        refreshResult = new RefreshResult() {
            @Override
            public boolean isSuccess() {
                return success;
            }

            @Override
            public String getMessage() {
                return text;
            }
        };
    }

    /**
     * Only downward travel counts: a pull starts once the finger is more than touchSlop below
     * downY. lastY is placed at downY plus touchSlop so the first delta leaves out the slop. With
     * a slop of 16 and downY 100, a move to 130 gives a delta of 14.
     */
    @SuppressLint("NewsApi")
    private void checkDragStart(float moveY) {
        if (moveY - downY > touchSlop && !dragStarted) {
            lastY = downY + touchSlop;
            dragStarted = true;
        }
    }

    /**
     * Shows the result straight away through REFRESH_COMPLETE and leaves the header in place.
     * refreshCompleteTask later retracts it and clears refreshing.
     */
    private void completeRefresh(boolean result, long delayMillis) {
        setRefreshResult(result, "");
        updateStatus(RefreshStatus.REFRESH_COMPLETE);
        postDelayed(refreshCompleteTask, delayMillis);
    }

    /**
     * The one place where status changes reach the outside. It records the status and calls the
     * matching header or footer hook with the current scrollY; header hooks also get headerHeight.
     * A missing header, footer or listener is skipped.
     */
    private void updateStatus(RefreshStatus status) {
        this.refreshStatus = status;
        int y = getScrollY();

        switch (status) {
            case REFRESH_BEFORE:
                if (refreshHeader != null)
                    refreshHeader.onRefreshBefore(y, headerHeight);
                break;
            case REFRESH_AFTER:
                if (refreshHeader != null)
                    refreshHeader.onRefreshAfter(y, headerHeight);
                break;
            case LOAD_BEFORE:
                if (loadFooter != null)
                    loadFooter.onLoadBefore(y);
                break;
            case LOAD_AFTER:
                if (loadFooter != null) loadFooter.onLoadAfter(y);
                break;
            case DEFAULT:
                // Returning to rest clears loading, whichever animation led here.
                resetLoading();
                break;
            case REFRESH_READY:
                if (refreshHeader != null)
                    refreshHeader.onRefreshReady(y, headerHeight);
                break;
            case REFRESH_DOING:
                if (refreshHeader != null) {
                    refreshHeader.onRefreshDoing(y, headerHeight);
                }
                // The built-in header's animation starts only when a listener is set to carry out
                // the refresh.
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                    if (refreshView != null) refreshView.startLoadingAnimation();
                }
                break;
            case REFRESH_COMPLETE:
                if (refreshHeader != null) {
                    refreshHeader.onRefreshComplete(y, headerHeight, refreshResult);
                    if (refreshView != null) refreshView.stopLoadingAnimation();
                }
                break;
            case REFRESH_CANCEL:
                if (refreshHeader != null)
                    refreshHeader.onRefreshCancel(y, headerHeight);
                break;
            case LOAD_READY:
                if (loadFooter != null)
                    loadFooter.onLoadReady(y);
                break;
            case LOAD_DOING:
                if (loadFooter != null) {
                    loadFooter.onLoadDoing(y);
                    if (loadView != null) loadView.startLoadingAnimation();
                }
                // Reached from the finish hook of startLoading, so onLoadMore is called once per
                // settled load.
                if (refreshListener != null) refreshListener.onLoadMore();
                break;
            case LOAD_COMPLETE:
                if (loadFooter != null) {
                    loadFooter.onLoadComplete(y, refreshResult);
                    if (loadView != null) loadView.stopLoadingAnimation();
                }
                break;
            case LOAD_CANCEL:
                if (loadFooter != null)
                    loadFooter.onLoadCancel(y);
                break;
        }
    }

    boolean attachedToRecycler = false;

    /**
     * Links the scroll bar to a RecyclerView content; other content types are ignored. List
     * scrolls update the thumb while the layout is at rest. On the first child attach, an adapter
     * observer is added that schedules a thumb recheck after every data change.
     */
    private void bindRecyclerView() {
        if (!(contentView instanceof RecyclerView) || attachedToRecycler) return;
        attachedToRecycler = true;

        ((RecyclerView) contentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Running sum of the list's vertical scroll deltas.
                recyclerScrollDy += dy;
                super.onScrolled(recyclerView, dx, dy);
                // While the header or footer is pulled, the thumb is left alone; applyDragDelta
                // pins it to 0 while the header shows.
                if (getScrollY() == 0) {
                    syncScrollBar();
                }
            }
        });

        ((RecyclerView) contentView).addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // The observer is registered once, on the first attached child, with the adapter
                // present at that moment.
                if (!observerRegistered) {
                    computeRecyclerOffset((RecyclerView) contentView);

                    observerRegistered = true;
                    ((RecyclerView) contentView).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            super.onChanged();
                            scheduleRecheck();
                        }

                        public void onItemRangeChanged(int positionStart, int itemCount) {
                            super.onItemRangeChanged(positionStart, itemCount);
                            scheduleRecheck();
                        }

                        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                            super.onItemRangeChanged(positionStart, itemCount, payload);
                            scheduleRecheck();
                        }

                        public void onItemRangeInserted(int positionStart, int itemCount) {
                            super.onItemRangeInserted(positionStart, itemCount);
                            scheduleRecheck();
                        }

                        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                            scheduleRecheck();
                        }

                        public void onItemRangeRemoved(int positionStart, int itemCount) {
                            super.onItemRangeRemoved(positionStart, itemCount);
                            scheduleRecheck();
                        }
                    });
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {

            }
        });
    }

    boolean observerRegistered = false;
    int recyclerScrollDy = 0;

    /**
     * Refresh from anywhere in the list in two steps. If the list is not at its top, it is
     * scrolled there and pendingScrollToTop makes syncScrollBar call back once the offset is 0. If
     * it is already at the top, a refresh is triggered. An empty list returns early.
     */
    private void scrollToTopIfNeeded() {
        if (!scrollToTopEnabled) return;
        if (canContentScrollUp()) {
            if (contentView == null) {
                return;
            } else if (((RecyclerView) contentView).getLayoutManager().getItemCount() <= 0) {
                return;
            }
            // Number of whole screens of content. At two or more (a range of 3000 over a height of
            // 1000 gives 3), the list jumps to item 0; below that it scrolls there smoothly.
            int count2 = ((RecyclerView) contentView).computeVerticalScrollRange() / contentView.getMeasuredHeight();
            if (count2 >= 2) {
                ((RecyclerView) contentView).getLayoutManager().scrollToPosition(0);
            } else {
                ((RecyclerView) contentView).smoothScrollToPosition(0);
            }
            pendingScrollToTop = true;
        } else {
            triggerRefresh();
        }
    }

    private void cancelScheduled() {
        getHandler().removeCallbacks(syncScrollTask);
    }

    /**
     * Maps the list's scroll offset onto the scroll bar's track, and also updates the thumb size
     * and the bar's visibility. Example: offset 500 in a range of 4000 with an 800-pixel track
     * gives a thumb offset of 100, and an extent of 1000 gives a thumb ratio of 0.25. Returns 0
     * when no scroll bar is set.
     */
    private int computeRecyclerOffset(RecyclerView recyclerView) {
        if (scrollBar == null) return 0;

        scrollBarTrack = scrollBar.getMeasuredHeight() - scrollBar.getPaddingTop() - scrollBar.getPaddingBottom();

        int offset = recyclerView.computeVerticalScrollOffset();
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();

        updateScrollBarVisibility(range);

        scrollBar.setThumbRatio(extent * 1.0f / range, range);
        int thumbY = offset;
        return (int) (thumbY * 1.0f / range * scrollBarTrack);
    }

    /**
     * The bar is hidden when the content range fits within this layout's height. Otherwise it
     * takes this layout's own visibility, so hiding the layout hides the bar too.
     */
    private void updateScrollBarVisibility(int range) {
        int visibility = getVisibility();
        if (range <= getMeasuredHeight()) {
            scrollBar.setVisibility(INVISIBLE);
        } else {
            scrollBar.setVisibility(visibility);
        }
    }

    /**
     * Starts a refresh without a pull. The header is measured if its height is still unknown, then
     * the layout animates from 0 to the trigger height, through REFRESH_READY to REFRESH_DOING.
     * The animation starts from 0 rather than from the current scroll position.
     */
    private void triggerRefresh() {
        updateStatus(RefreshStatus.REFRESH_BEFORE);
        refreshing = true;
        measureHeaderView(headerView);

        int refreshHeight = refreshHeader != null ? refreshHeader.getRefreshHeight() : 0;
        int targetY = -(refreshHeight == 0 ? headerHeight : refreshHeight);

        animateScroll(0, targetY, new ScrollCallback() {
            @Override
            public void onScrollProgress() {
                updateStatus(RefreshStatus.REFRESH_READY);
            }

            @Override
            public void onScrollFinished() {
                updateStatus(RefreshStatus.REFRESH_DOING);
            }
        });
    }

    /**
     * Outcome passed to the header and footer on completion; every call made here passes an empty
     * message.
     */
    public interface RefreshResult {
        boolean isSuccess();

        String getMessage();
    }

    /**
     * When set, replaces the built-in check in canContentScrollUp.
     */
    public interface ChildScrollChecker {
        boolean canChildScrollUp(CommonRefreshLayout parent, @Nullable View child);
    }

    /**
     * Header hooks receive the layout's scrollY, which is negative while the header is visible,
     * and the cached header height. A getRefreshHeight of 0 means the measured header height is
     * used as both the trigger height and the resting height.
     */
    public interface RefreshHeader {
        int getRefreshHeight();

        void onRefreshBefore(int ty, int height);

        void onRefreshReady(int ty, int height);

        void onRefreshDoing(int ty, int height);

        void onRefreshAfter(int ty, int height);

        void onRefreshComplete(int ty, int height, RefreshResult result);

        void onRefreshCancel(int ty, int height);
    }

    /**
     * Footer hooks receive the layout's scrollY, which is positive while the footer is visible.
     */
    public interface LoadFooter {
        void onLoadBefore(int ty);

        void onLoadReady(int ty);

        void onLoadDoing(int ty);

        void onLoadAfter(int ty);

        void onLoadComplete(int ty, RefreshResult result);

        void onLoadCancel(int ty);
    }

    /**
     * BEFORE and AFTER are reported during a pull, below and past the trigger. READY is reported
     * during the settle animation, DOING once settled, COMPLETE or CANCEL while sliding back, and
     * DEFAULT at rest.
     */
    enum RefreshStatus {
        DEFAULT,
        REFRESH_BEFORE,
        REFRESH_AFTER,
        REFRESH_READY,
        REFRESH_DOING,
        REFRESH_COMPLETE,
        REFRESH_CANCEL,
        LOAD_BEFORE,
        LOAD_AFTER,
        LOAD_READY,
        LOAD_DOING,
        LOAD_COMPLETE,
        LOAD_CANCEL
    }

    /**
     * Picks the first child that is neither the header nor the footer as the content, and binds
     * it. Once found, the content is never replaced, so a header or footer added later is not
     * mistaken for it.
     */
    private void findContentView() {
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!child.equals(headerView) && !child.equals(footerView)) {
                    contentView = child;
                    bindRecyclerView();
                    break;
                }
            }
        }
    }

    /**
     * Measures the view at its natural size with unspecified specs. Only a view that implements
     * RefreshHeader can set headerHeight, and only while headerHeight is still 0.
     */
    public void measureHeaderView(View view) {
        if (view != null) {
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            if (view instanceof RefreshHeader && headerHeight == 0) {
                headerHeight = view.getMeasuredHeight();
            }
        }
    }

    /**
     * Turns a finger or nested-scroll distance into layout scroll at half rate, with the sign
     * flipped. A delta of 40 scrolls by -20, pulling the header 20 pixels further into view. While
     * the header shows, the thumb is pinned to 0.
     */
    public void applyDragDelta(int delta) {
        float pullDistance = -delta * 0.5f;
        if (getScrollY() < 0 && scrollBar != null) {
            scrollBar.setThumbOffset(0);
        }
        // The cast truncates toward zero, so a delta of 1 or -1 moves nothing.
        scrollBy(0, (int) pullDistance);
    }

    /**
     * Load counterpart of completeRefresh: it shows LOAD_COMPLETE now and retracts the footer
     * after delayMillis.
     */
    public void completeLoad(boolean result, long delayMillis) {
        setRefreshResult(result, "");
        updateStatus(RefreshStatus.LOAD_COMPLETE);
        postDelayed(loadCompleteTask, delayMillis);
    }

    /**
     * Only the built-in header and footer views are re-skinned; views set through setHeaderView or
     * setFooterView are not.
     */
    @Override
    public void applySkin(boolean enabled) {
        if (loadView != null) {
            loadView.applySkin(enabled);
        }
        if (refreshView != null) {
            refreshView.applySkin(enabled);
        }
    }

    /**
     * Installs a built-in VerticalHeaderView as header if none is set yet.
     */
    @Override
    public void stopRefresh() {
        if (headerView == null) {
            refreshView = new VerticalHeaderView(getContext());
            setHeaderView(refreshView);
        }
    }

    /**
     * Children get margin-capable params because onMeasure uses measureChildWithMargins, which
     * needs MarginLayoutParams.
     */
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new CommonLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CommonLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new CommonLayoutParams(p);
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    /**
     * This flag, like loadEnabled for the footer, is checked only in the nested-scroll handlers;
     * the raw touch path does not read it.
     */
    @Override
    public void setHeaderVisible(boolean visible) {
        refreshEnabled = visible;
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public void setFooterVisible(boolean visible) {
        loadEnabled = visible;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findContentView();
    }

    private static class CommonLayoutParams extends ViewGroup.MarginLayoutParams {
        private CommonLayoutParams(int width, int height) {
            super(width, height);
        }

        private CommonLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        private CommonLayoutParams(LayoutParams source) {
            super(source);
        }
    }

    /**
     * Takes over a gesture by returning dragStarted once it has moved down past touchSlop. It
     * stays out while disabled, refreshing, loading, during a nested scroll, or when
     * canContentScrollUp reports false. DOWN records the pointer and its y, MOVE runs the slop
     * check, and UP and CANCEL reset.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        findContentView();

        int action = event.getAction();
        if (!isEnabled() || refreshing || loading || !canContentScrollUp() || nestedScrollActive) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                dragStarted = false;
                int idx = event.findPointerIndex(activePointerId);
                // findPointerIndex returns -1 for an unknown pointer id, and the gesture is then
                // left to the child.
                if (idx < 0) return false;
                downY = event.getY(idx);
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1)
                    return false;
                int moveIdx = event.findPointerIndex(activePointerId);
                if (moveIdx < 0) {
                    return false;
                }
                checkDragStart(event.getY(moveIdx));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragStarted = false;
                activePointerId = -1;
                break;
        }
        return dragStarted;
    }

    /**
     * Places the header just above the top padding, so it stays off-screen until scrollY goes
     * negative. The content fills the padded height. The footer sits at the content's measured
     * bottom, starting at x 0, where a positive scrollY reveals it. loadThreshold is recomputed
     * from the same numbers.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int paddingLeft = getPaddingLeft();
        int paddingR = getPaddingRight();
        int paddingTop = getPaddingTop();

        int contentWidth = width - paddingLeft - paddingR;

        if (headerView != null) {
            headerHeight = headerView.getMeasuredHeight();
            headerView.layout(paddingLeft, paddingTop - headerHeight, paddingLeft + contentWidth, paddingTop);
        }

        if (contentView == null) {
            findContentView();
        }

        if (contentView != null) {
            int childLeft = getPaddingLeft();
            int childTop = getPaddingTop();

            // The bottom uses this layout's padded height, not the content's own measured height.
            contentView.layout(
                    childLeft,
                    childTop,
                    childLeft + contentView.getMeasuredWidth(),
                    childTop + height - getPaddingTop() - getPaddingBottom()
            );

            int contentHeight = contentView.getMeasuredHeight();

            // footerTop uses the content's measured height, which can differ from the height it
            // was laid out with above.
            int footerTop = 0 + contentHeight;
            if (footerView != null) {
                footerHeight = footerView.getMeasuredHeight();
                footerView.layout(
                        0,
                        footerTop,
                        footerView.getMeasuredWidth(),
                        footerTop + footerHeight
                );
            }

            loadThreshold = footerTop - getMeasuredHeight();
        }
    }

    /**
     * Measures this layout from its own specs, then every visible child with the same specs and
     * its margins, and refreshes the header height afterwards. Children are not measured until a
     * content child exists.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (contentView == null) {
            findContentView();
        }

        if (contentView != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    measureChildWithMargins(
                            child,
                            widthMeasureSpec, 0,
                            heightMeasureSpec, 0
                    );
                }
            }

            if (headerView != null) {
                headerHeight = headerView.getMeasuredHeight();
            }
        }
    }

    /**
     * Flings are not handled here; they go straight to the outer parent.
     */
    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Runs before the content scrolls. While the header or footer is pulled out, motion back
     * toward rest is taken here first, so the pull retracts before the list moves. Whatever is
     * left is offered to the outer parent.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        if (refreshEnabled && headerView != null && !refreshing && dragState == 11) {
            if (dy > 0 && refreshDragOffset > 0) {
                refreshDragOffset -= dy;
                if (refreshDragOffset <= 0) {
                    refreshDragOffset = 0;
                    // When the tracked offset runs out, dy becomes exactly the amount that brings
                    // scrollY back to 0 after halving. For example, scrollY -60 gives dy 120, and
                    // applyDragDelta(-120) scrolls by +60.
                    dy = (int) ((-getScrollY()) / 0.5F);
                }
                dragRefresh(-dy);
                consumed[1] = dy;
            }
        }
        if (loadEnabled && !loading) {
            if (footerView != null) {
                // The finger is moving down (dy < 0) while the footer is pulled; dragLoad(dy)
                // scrolls back by half of dy.
                if (dy < 0 && getScrollY() >= loadThreshold && loadDragOffset > 0 && dragState == 12) {
                    loadDragOffset += dy;
                    dragLoad(dy);
                    consumed[1] = dy;
                }
            }
        }

        // Only the unconsumed part goes up, and what the parent takes is added to what this layout
        // reports to the content.
        if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
        }
    }

    /**
     * Runs after the content has scrolled. The outer parent gets the leftover first. Whatever
     * remains at the list's top becomes a header pull, and scrolling at or past loadThreshold
     * becomes a footer pull.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, childConsumed);

        // childConsumed is passed as offsetInWindow, so its y value is how far this view moved in
        // the window while the outer parent scrolled; that is added to the unconsumed distance.
        int totalDy = dyUnconsumed + childConsumed[1];
        // A negative totalDy while the content is already at its top means the user is pulling
        // down past the first item.
        if (refreshEnabled && headerView != null && totalDy < 0 && !refreshing && !canContentScrollUp()) {
            refreshDragOffset += Math.abs(totalDy);
            if (dragState == -1 || refreshDragOffset != 0) {
                dragState = 11;
            }
            dragRefresh(Math.abs(totalDy));
        }
        if (loadEnabled && (loadAlwaysEnabled || footerView != null)
                && getScrollY() >= loadThreshold
                && !loading) {
            // The footer pull is capped by the accumulated offset. With footerHeight 150, nothing
            // more is added once loadDragOffset exceeds 600.
            if (loadDragOffset <= footerHeight * 4) {
                loadDragOffset += totalDy;
                if (dragState == -1 || loadDragOffset != 0) {
                    dragState = 12;
                }
                dragLoad(totalDy);
            }
        }
    }

    /**
     * Starts the matching nested scroll toward the outer parent and clears the offsets of any
     * earlier pull. nestedScrollActive keeps the touch handlers out for the rest of the gesture.
     */
    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
        startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL);

        refreshDragOffset = 0;
        loadDragOffset = 0;
        nestedScrollActive = true;
    }

    /**
     * Any vertical nested scroll is accepted, even while refreshing or loading; the scroll
     * handlers filter out those states.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * The end of a nested scroll is the release point, and finishDrag decides between cancel and
     * start.
     */
    @Override
    public void onStopNestedScroll(@NonNull View target) {
        parentHelper.onStopNestedScroll(target);
        nestedScrollActive = false;
        finishDrag();
        stopNestedScroll();
    }

    /**
     * Drives a header pull from raw touch, behind the same guards as onInterceptTouchEvent. Each
     * move feeds the delta since lastY to dragRefresh. Lifting the finger resolves a started drag;
     * cancel and any action not listed, such as a second finger lifting, call finishDrag directly.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (!isEnabled() || !canContentScrollUp() || loading || refreshing || nestedScrollActive) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                dragStarted = false;
                // Returning true on DOWN keeps the later events of the gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                int moveIdx = event.findPointerIndex(activePointerId);
                if (moveIdx < 0) return false;

                float y = event.getY(moveIdx);
                checkDragStart(y);

                if (dragStarted && !canContentScrollUp()) {
                    float diff = y - lastY;
                    // Moving up while the footer side is scrolled (scrollY > 0) rewrites the event
                    // to CANCEL and hands it back.
                    if (diff < 0 && getScrollY() > 0) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return false;
                    }
                    dragState = 11;
                    dragRefresh((int) diff);
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                int upIdx = event.findPointerIndex(activePointerId);
                if (upIdx < 0) return false;
                if (dragStarted) {
                    dragStarted = false;
                    finishDrag();
                }
                activePointerId = -1;
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pointer index is taken from getActionIndex.
                int downPtr = event.getActionIndex();
                if (downPtr < 0) return false;
                activePointerId = event.getPointerId(downPtr);
                return true;
            case MotionEvent.ACTION_CANCEL:
            default:
                finishDrag();
                break;
        }
        return false;
    }

    /**
     * Stores the view, uses it as the LoadFooter when it implements that interface, and adds it as
     * a full-width, wrap-height child.
     */
    public void setFooterView(@NonNull View footerView) {
        this.footerView = footerView;
        if (footerView instanceof LoadFooter) {
            this.loadFooter = (LoadFooter) footerView;
        }
        addView(footerView, new CommonLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Stores the view, uses it as the RefreshHeader when it implements that interface, and adds it
     * as a full-width, wrap-height child.
     */
    public void setHeaderView(@NonNull View headerView) {
        this.headerView = headerView;
        if (headerView instanceof RefreshHeader) {
            this.refreshHeader = (RefreshHeader) headerView;
        }
        addView(headerView, new CommonLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Completes any refresh and load as successful with no delay, so both retract. It then drops
     * the listener, so later status changes no longer reach it.
     */
    @Override
    public void release() {
        Log.e("kwuolog", "释放commconRefreshLayout");
        setRefreshing(true);
        setLoadingMore(true);
        refreshListener = null;
    }

    /**
     * Disabling also stops this layout from forwarding nested scrolls to an outer parent.
     */
    @Override
    public void setEnabled(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        super.setEnabled(enabled);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public void setEnabled2(boolean enabled) {
        setEnabled(enabled);
    }

    public void finishRefresh(boolean success) {
        setRefreshing(success);
    }

    public void finishLoadMore(boolean success) {
        setLoadingMore(success);
    }

    public void t(CommonScrollBar customScrollBar) {
        setScrollBar(customScrollBar);
    }

    /**
     * After every visibility change, the scroll bar is checked again against the list's range.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (scrollBar != null) {
            updateScrollBarVisibility(((RecyclerView) contentView).computeVerticalScrollRange());
        }
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offset) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offset);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offset) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offset);
    }

    /**
     * Starts the bar hidden until a range is known, registers this layout for the bar's scroll
     * callbacks, and turns off the content's own scroll bar. The content must already be found
     * when this is called.
     */
    public void setScrollBar(CommonScrollBar customScrollBar) {
        this.scrollBar = customScrollBar;

        scrollBar.setVisibility(INVISIBLE);
        scrollBar.setScrollBarCallback(this);

        scrollBarTrack = customScrollBar.getMeasuredHeight()
                - customScrollBar.getPaddingTop()
                - customScrollBar.getPaddingBottom();

        contentView.setVerticalScrollBarEnabled(false);
    }

    /**
     * True when the content is not at its top. A ChildScrollChecker takes precedence; otherwise
     * canScrollVertically(-1) decides. On older platform versions an AbsListView counts as
     * scrollable up if its first visible item is past index 0 or its first child sits above the
     * top padding.
     */
    public boolean canContentScrollUp() {
        if (childScrollChecker != null) {
            return childScrollChecker.canChildScrollUp(this, contentView);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return contentView.canScrollVertically(-1);
        }

        if (contentView instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) contentView;
            int count = absListView.getChildCount();
            return count > 0 && (absListView.getFirstVisiblePosition() > 0 ||
                    absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
        } else {
            return contentView.canScrollVertically(-1) || contentView.getScrollY() > 0;
        }
    }
}
