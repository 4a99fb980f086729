/*
 * Turns a horizontal pull past either end of a content view into pull-to-refresh at the left end
 * or load-more at the right end. It does this by shifting the layout's own scrollX so that a
 * header placed left of the content, or a footer placed right of it, comes into view. Rightward
 * touch drags feed handleHeaderPull. A nested-scrolling child's unconsumed horizontal scroll feeds
 * handleHeaderPull or handleFooterPull, which damp the motion through scrollByDrag and move
 * refreshStatus between BEFORE and AFTER states. On release, finishPull animates to a rest
 * position; updateStatus reports each frame to the RefreshHeader or LoadFooter and calls the
 * RefreshListener once the work starts. setRefreshing or setLoadingMore later animates back to 0.
 * When the target is a RecyclerView, its vertical scrolling and adapter changes also position the
 * thumb of a CommonScrollBar.
 */
package cn.zenrevik.kwmusiccar.ui.view.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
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
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;

/**
 * Acts as a nested-scrolling parent that receives horizontal scroll from its content. It is also a
 * nested-scrolling child that forwards whatever it does not consume to its own parent through
 * childHelper.
 */
public class HorizontalRefreshLayout extends ViewGroup implements NestedScrollingParent, NestedScrollingChild, CommonScrollBar.ScrollBarCallback, RefreshController {

    /**
     * 默认的子View 处理滚动的 判断条件（canScrollUp()）
     */
    private ChildScrollChecker childScrollChecker;

    /**
     * Minimum rightward travel in pixels, taken from ViewConfiguration, before a touch counts as a
     * drag.
     */
    private float touchSlop;
    /**
     * Holds the X coordinate of the last down event; checkDragStart measures travel from it.
     */
    private float downY;
    /**
     * X reference for the next move's delta. It is set to downY plus touchSlop when a drag starts,
     * so the slop travel is not applied as pull, and is then updated to each move's X.
     */
    private float anchorX;
    private boolean isDragging;
    /**
     * Pointer whose X is tracked; it is reset to INVALID_POINTER after up or cancel.
     */
    private int activePointerId;
    /**
     * Result handed to the complete callbacks. It is null until a finish method first runs, and
     * refresh and load share it, so each finish overwrites it.
     */
    private RefreshResult refreshResult;

    /**
     * BEFORE means pulled but not past the threshold and AFTER means past it. READY is reported
     * every frame while animating to the working position and DOING once there. COMPLETE is
     * reported when finished, CANCEL while springing back from a short pull, and DEFAULT when any
     * settle animation ends.
     */
    enum RefreshStatus {
        DEFAULT, REFRESH_BEFORE, REFRESH_AFTER, REFRESH_READY,
        REFRESH_DOING, REFRESH_COMPLETE, REFRESH_CANCEL,
        LOAD_BEFORE, LOAD_AFTER, LOAD_READY, LOAD_DOING, LOAD_COMPLETE, LOAD_CANCEL;
    }

    /**
     * Written only by updateStatus; finishPull switches on it to choose the release animation.
     */
    private RefreshStatus refreshStatus = RefreshStatus.DEFAULT;
    /**
     * 是否正在等待滚动到顶部后再触发刷新
     */
    private boolean needScrollToTop = false;
    /**
     * 是否正在加载更多
     */
    public boolean isLoadingMore = false;
    /**
     * 是否正在刷新
     */
    public boolean isRefreshing = false;

    /**
     * Gates scrollToTopIfNeeded, which does nothing while this is false.
     */
    private boolean autoRefresh = false;

    /**
     * 为真时 footerView==null 也会强制展示
     */
    private boolean footerForced = false;

    /**
     * -1 for no pull, otherwise DIRECTION_HEADER or DIRECTION_FOOTER. handleHeaderPull and
     * handleFooterPull act only when it names their end.
     */
    private int pullDirection = -1;

    /**
     * Laid out to the left of the content, so a negative scrollX reveals it.
     */
    public View headerView;

    /**
     * Laid out immediately to the right of the target's measured width.
     */
    public View footerView;

    /**
     * 刷新view宽度
     */
    private int refreshViewWidth;

    /**
     * 加载更多view宽度
     */
    private int loadViewWidth;

    /**
     * scrollX at which the target's right edge meets this layout's right edge, computed in
     * onLayout as target measured width minus layout measured width.
     */
    public int maxScrollX;

    /**
     * Unconsumed horizontal scroll accumulated at each end during one nested scroll. Both are
     * reset when a nested scroll is accepted and after every finishPull, and onNestedPreScroll
     * uses them to know how much reverse scroll to take back.
     */
    private int headerPullDistance;
    private int footerPullDistance;

    /**
     * Same object as headerView when that view implements RefreshHeader, otherwise null.
     */
    @Nullable
    public RefreshHeader refreshHeader;
    @Nullable
    public LoadFooter loadFooter;

    private View targetView;

    private RefreshListener refreshListener;

    /**
     * Built-in header and footer created by stopRefresh and startRefresh, kept so their loading
     * animations and indicator state can be driven directly.
     */
    private DefaultRefreshHeader defaultHeader;
    private DefaultLoadFooter defaultFooter;

    /**
     * Read only by the nested-scroll path; the touch handlers do not check these flags.
     */
    private boolean loadMoreEnabled = true;
    private boolean refreshEnabled = true;


    private final NestedScrollingParentHelper parentHelper;

    private final NestedScrollingChildHelper childHelper;

    /**
     * Scratch arrays reused by every nested scroll call instead of allocating per event.
     */
    private final int[] parentConsumed = new int[2];
    private final int[] offsetInWindow = new int[2];

    /**
     * True between onNestedScrollAccepted and onStopNestedScroll. Both touch handlers return early
     * while it is set, so touch and nested pulls never move scrollX together.
     */
    private boolean nestedScrolling;
    private CommonScrollBar scrollBar;
    /**
     * Thumb travel in pixels: the scroll bar's height minus its vertical padding.
     */
    private float scrollBarRange;

    /**
     * Guards so setupRecyclerListeners registers its listeners and the adapter observer once each.
     */
    boolean scrollListenerAdded = false;
    boolean adapterObserverAdded = false;
    /**
     * Running sum of the vertical scroll deltas reported by the RecyclerView.
     */
    int recyclerScrollY = 0;

    /**
     * Kept as one shared instance so cancelScheduledUpdate can remove pending posts of it.
     */
    Runnable scrollBarRunnable = new Runnable() {
        @Override
        public void run() {
            updateScrollBar();
        }
    };

    /**
     * Runs after the finish delay and animates scrollX back to 0, re-reporting REFRESH_COMPLETE
     * each frame. isRefreshing is cleared as soon as the animation starts, not when it ends.
     */
    Runnable refreshDoneRunnable = new Runnable() {
        @Override
        public void run() {
            settleToStatus(RefreshStatus.REFRESH_COMPLETE);
            isRefreshing = false;
        }
    };

    /**
     * Footer counterpart of refreshDoneRunnable. isLoadingMore is cleared here and again through
     * DEFAULT when the animation ends.
     */
    Runnable loadDoneRunnable = new Runnable() {
        @Override
        public void run() {
            settleToStatus(RefreshStatus.LOAD_COMPLETE);
            isLoadingMore = false;
        }
    };

    /**
     * Milliseconds between an adapter data change and the scroll bar refresh it schedules.
     */
    private static final long DELAY_SCROLL_BAR_UPDATE = 500L;

    private void scheduleScrollBarUpdate() {
        postDelayed(scrollBarRunnable, DELAY_SCROLL_BAR_UPDATE);
    }

    /**
     * Measures with UNSPECIFIED specs to get the view's natural size, and ignores null. The width
     * becomes refreshViewWidth only for a RefreshHeader and only while no width is known, so a
     * width set by onMeasure or onLayout is kept.
     */
    public void measureRefreshView(View view) {
        if (view != null) {
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (view instanceof RefreshHeader && refreshViewWidth == 0) {
                refreshViewWidth = view.getMeasuredWidth();
            }
        }
    }

    /**
     * Pulls the header by dy pixels of finger travel, halved in scrollByDrag, but only while
     * scrollX is at or left of 0. The threshold test uses the scrollX read before this step's
     * scroll. Example: maxHeight 100, scrollX -90 and dy 30 move scrollX to -105, yet the status
     * stays REFRESH_BEFORE until the next step reads -105.
     */
    private void handleHeaderPull(int dy) {
        int scrollX = getScrollX();
        if (scrollX <= 0) {
            //刷新状态
            if (pullDirection == DIRECTION_HEADER) {
                // Drops any pending scroll bar refresh so it cannot run in the middle of a pull.
                cancelScheduledUpdate();
                scrollByDrag(dy);
                // The trigger threshold is the header's own getRefreshHeight when nonzero,
                // otherwise its measured width.
                int maxHeight = refreshViewWidth;
                if (refreshHeader != null && refreshHeader.getRefreshHeight() != 0) {
                    maxHeight = refreshHeader.getRefreshHeight();
                }
                if (Math.abs(scrollX) > maxHeight) {
                    updateStatus(RefreshStatus.REFRESH_AFTER);
                } else {
                    updateStatus(RefreshStatus.REFRESH_BEFORE);
                }
            }
        }
    }

    /**
     * Does nothing when there is no footer, unless footerForced is set. A positive dy scrolls
     * right by dy/2, and reaching maxScrollX plus the footer width marks LOAD_AFTER. Example:
     * maxScrollX 0, footer 120, scrollX 110 and dy 30 give scrollX 125, so the state becomes
     * LOAD_AFTER.
     */
    private void handleFooterPull(int dy) {
        if (footerView == null && !footerForced) {
            return;
        }
        if (pullDirection == DIRECTION_FOOTER) {
            cancelScheduledUpdate();
            scrollByDrag(-dy);
            if (getScrollX() >= maxScrollX + loadViewWidth) {
                updateStatus(RefreshStatus.LOAD_AFTER);
            } else {
                updateStatus(RefreshStatus.LOAD_BEFORE);
            }
        }
    }

    /**
     * drag控制
     *
     * @param dx dx>0 scrollX减小 header展示; dx<0 scrollX增大 footer展示
     */
    public void scrollByDrag(int dx) {
        float ratio = 0.5f; //衰减系数
        float delta = -dx * ratio;
        // Pins the thumb to the top while the header is showing.
        if (getScrollX() < 0 && scrollBar != null) {
            scrollBar.setThumbOffset(0);
        }
        // The cast truncates toward zero: dx 15 gives a delta of -7.5 and scrollBy(-7).
        scrollBy((int) delta, 0);
    }

    /**
     * Recomputes the thumb from the target, cast to RecyclerView. When the offset reads 0 with
     * needScrollToTop set, it clears the flag and reruns scrollToTopIfNeeded, which starts the
     * refresh if the list can no longer scroll up.
     */
    private void updateScrollBar() {
        if (scrollBar != null) {
            int offset = computeScrollBarOffset((RecyclerView) this.targetView);
            if (offset == 0 && needScrollToTop) {
                needScrollToTop = false;
                scrollToTopIfNeeded();
            }
            scrollBar.setThumbOffset(offset);
        }
    }

    /**
     * Starts a refresh at once when the target is at its top. Otherwise it scrolls to position 0
     * and sets needScrollToTop, so updateScrollBar finishes the job once the offset reads 0. An
     * empty adapter leaves everything as is.
     */
    private void scrollToTopIfNeeded() {
        if (autoRefresh) {
            if (canScrollUp()) {
                if (targetView != null && ((RecyclerView) targetView).getLayoutManager().getItemCount() > 0) {
                    int computeVerticalScrollRange = ((RecyclerView) targetView).computeVerticalScrollRange();
                    // The integer ratio of content height to view height picks the scroll style. A
                    // range of 2000 over a height of 800 gives 2, so it jumps; a range of 1500
                    // gives 1, so it scrolls smoothly.
                    if (computeVerticalScrollRange / targetView.getMeasuredHeight() >= 2) {
                        ((RecyclerView) targetView).getLayoutManager().scrollToPosition(0);
                    } else {
                        ((RecyclerView) targetView).smoothScrollToPosition(0);
                    }
                    needScrollToTop = true;
                }
            } else {
                startRefresh2();
            }
        }
    }

    /**
     * Programmatic refresh that animates from scrollX 0, not the current offset, to minus the
     * trigger distance. It reports REFRESH_READY each frame and REFRESH_DOING, which calls
     * onRefresh, at the end. The header is measured first so refreshViewWidth is set even if no
     * measure pass has sized it yet.
     */
    private void startRefresh2() {
        updateStatus(RefreshStatus.REFRESH_BEFORE);
        isRefreshing = true;
        measureRefreshView(headerView);
        int maxHeight = refreshHeader != null ? refreshHeader.getRefreshHeight() : 0;
        if (maxHeight == 0) {
            maxHeight = refreshViewWidth;
        }
        animateScrollTo(0, -maxHeight, new AnimationCallback() {
            @Override
            public void onAnimationUpdate2() {
                updateStatus(RefreshStatus.REFRESH_READY);
            }

            @Override
            public void onAnimationEnd2() {
                updateStatus(RefreshStatus.REFRESH_DOING);
            }
        });
    }

    /**
     * Runs on touch up, cancel and nested scroll stop. A short pull springs back through a CANCEL
     * state; a pull past the threshold settles at the working position and starts the work.
     */
    private void finishPull() {
        switch (refreshStatus) {
            case REFRESH_BEFORE:
                settleToStatus(RefreshStatus.REFRESH_CANCEL);
                break;
            case REFRESH_AFTER:
                settleRefreshing();
                break;
            case LOAD_BEFORE:
                settleToStatus(RefreshStatus.LOAD_CANCEL);
                break;
            case LOAD_AFTER:
                settleLoading();
                break;
            default:
                // Only this branch resets pullDirection; the other branches leave it for the next
                // pull to overwrite.
                pullDirection = -1;
                break;
        }
        // Pull distances are per gesture, so they are cleared whatever the state.
        headerPullDistance = 0;
        footerPullDistance = 0;
    }

    /**
     * Stores the state and forwards it, with the current scrollX and refreshViewWidth, to the
     * matching header or footer callback. It is called on every animation frame, so the READY,
     * COMPLETE and CANCEL callbacks fire repeatedly with changing distances.
     */
    private void updateStatus(RefreshStatus status) {
        refreshStatus = status;
        int scrollX = getScrollX();
        switch (status) {
            case REFRESH_BEFORE:
                if (refreshHeader != null) {
                    refreshHeader.onRefreshBefore(scrollX, refreshViewWidth);
                }
                break;
            case REFRESH_AFTER:
                if (refreshHeader != null) {
                    refreshHeader.onRefreshAfter(scrollX, refreshViewWidth);
                }
                break;
            case REFRESH_READY:
                if (refreshHeader != null) {
                    refreshHeader.onRefreshReady(scrollX, refreshViewWidth);
                }
                break;
            case REFRESH_DOING:
                if (refreshHeader != null) {
                    refreshHeader.onRefreshing(scrollX, refreshViewWidth);
                }

                // The default header's spinner starts only when a listener is set.
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                    if (defaultHeader != null) {
                        defaultHeader.startLoadingAnimation();
                    }
                }

                break;
            case REFRESH_COMPLETE:
                // The default header's spinner is stopped only inside this null check on
                // refreshHeader.
                if (refreshHeader != null) {
                    refreshHeader.onRefreshComplete(scrollX, refreshViewWidth, refreshResult);
                    if (defaultHeader != null) {
                        defaultHeader.stopLoadingAnimation();
                    }
                }

                break;
            case REFRESH_CANCEL:
                if (refreshHeader != null) {
                    refreshHeader.cancelRefresh(scrollX, refreshViewWidth);
                }
                break;
            case LOAD_BEFORE:
                if (loadFooter != null) {
                    loadFooter.onLoadBefore(scrollX);
                }
                break;
            case LOAD_AFTER:
                if (loadFooter != null) {
                    loadFooter.onLoadAfter(scrollX);
                }
                break;
            case LOAD_READY:
                if (loadFooter != null) {
                    loadFooter.onLoadReady(scrollX);
                }
                break;
            case LOAD_DOING:
                if (loadFooter != null) {
                    loadFooter.onLoading(scrollX);
                    if (defaultFooter != null) {
                        defaultFooter.startLoadingAnimation();
                    }
                }
                // onLoadMore fires once, when the settle animation to the footer position ends.
                if (refreshListener != null) {
                    refreshListener.onLoadMore();
                }
                break;
            case LOAD_COMPLETE:
                if (loadFooter != null) {
                    loadFooter.onLoadComplete(scrollX, refreshResult);
                    if (defaultFooter != null) {
                        defaultFooter.stopLoadingAnimation();
                    }
                }
                break;
            case LOAD_CANCEL:
                if (loadFooter != null) {
                    loadFooter.cancelLoad(scrollX);
                }
                break;
            // Every settle animation ends here, which clears isLoadingMore.
            case DEFAULT:
                resetLoading();
                break;
        }
    }

    private void resetLoading() {
        isLoadingMore = false;
    }

    /**
     * 结束下拉动画，回到原始位置
     */
    private void settleToStatus(final RefreshStatus status) {
        // Each frame re-reports the given state with the shrinking scrollX. At the end the layout
        // returns to DEFAULT and a scroll bar refresh is posted to the message queue.
        animateScrollTo(getScrollX(), 0, new AnimationCallback() {
            @Override
            public void onAnimationUpdate2() {
                updateStatus(status);
            }

            @Override
            public void onAnimationEnd2() {
                updateStatus(RefreshStatus.DEFAULT);
                post(scrollBarRunnable);
            }
        });
    }

    /**
     * 结束上拉动画，触发加载更多
     */
    private void settleLoading() {
        // Set before animating so touch events and nested footer pulls are refused during the
        // settle.
        isLoadingMore = true;
        // The rest position shows the whole footer: maxScrollX 0 and a 120 px footer give scrollX
        // 120.
        animateScrollTo(getScrollX(), loadViewWidth + maxScrollX, new AnimationCallback() {
            @Override
            public void onAnimationUpdate2() {
                updateStatus(RefreshStatus.LOAD_READY);
            }

            @Override
            public void onAnimationEnd2() {
                updateStatus(RefreshStatus.LOAD_DOING);
            }
        });
    }

    /**
     * 结束下拉动画，触发刷新
     */
    private void settleRefreshing() {
        // Set before animating so touch events and nested header pulls are ignored while settling
        // and refreshing.
        isRefreshing = true;
        // Uses the same threshold as handleHeaderPull: a getRefreshHeight of 80 gives a rest
        // position of scrollX -80.
        int maxHeight = refreshHeader != null ? refreshHeader.getRefreshHeight() : 0;
        if (maxHeight == 0) {
            maxHeight = refreshViewWidth;
        }
        animateScrollTo(getScrollX(), -maxHeight, new AnimationCallback() {
            @Override
            public void onAnimationUpdate2() {
                updateStatus(RefreshStatus.REFRESH_READY);
            }

            @Override
            public void onAnimationEnd2() {
                updateStatus(RefreshStatus.REFRESH_DOING);
            }
        });
    }

    /**
     * Wraps the values in a new RefreshResult on each call. Both finish methods pass an empty
     * message.
     */
    private void setRefreshResult(final boolean result, final String msg) {
        refreshResult = new RefreshResult() {
            @Override
            public boolean isSuccess() {
                return result;
            }

            @Override
            public String getMessage() {
                return msg;
            }
        };
    }

    /**
     * 判断是否可以下拉刷新
     *
     * @return 是否可以上滑
     */
    public boolean canScrollUp() {
        // A custom checker, when set, replaces every built-in test.
        if (childScrollChecker != null) {
            return childScrollChecker.isChildScrollable(this, targetView);
        }
        // Below API 14, an AbsListView is checked by its first visible position and first child's
        // top, and other views by canScrollVertically or a positive scrollX. These paths read
        // targetView without a null check, so a target must already have been found.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (targetView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) targetView;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return targetView.canScrollVertically(-1) || targetView.getScrollX() > 0;
            }
        } else {
            return targetView.canScrollVertically(-1);
        }
    }

    /**
     * 延迟结束刷新
     *
     * @param success     是否成功
     * @param delayMillis 延迟毫秒数
     */
    private void finishRefreshDelayed(boolean success, long delayMillis) {
        // Reports REFRESH_COMPLETE at once so the header can show the result where it is; the
        // runnable folds it back after the delay. A delay of 0 still passes through the message
        // queue.
        setRefreshResult(success, "");
        updateStatus(RefreshStatus.REFRESH_COMPLETE);
        postDelayed(refreshDoneRunnable, delayMillis);
    }

    /**
     * 延迟结束加载更多
     *
     * @param success     是否成功
     * @param delayMillis 延迟毫秒数
     */
    public void finishLoadMoreDelayed(boolean success, long delayMillis) {
        // Same sequence as finishRefreshDelayed, applied to the footer and loadDoneRunnable.
        setRefreshResult(success, "");
        updateStatus(RefreshStatus.LOAD_COMPLETE);
        postDelayed(loadDoneRunnable, delayMillis);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Turns off the ViewGroup default of skipping onDraw.
        setWillNotDraw(false);
        this.parentHelper = new NestedScrollingParentHelper(this);
        this.childHelper = new NestedScrollingChildHelper(this);
        // When inflated, children are added after the constructor, so onFinishInflate and the
        // measure, layout and touch paths retry the lookup.
        findTargetView();
    }

    /**
     * Picks the first child that is neither header nor footer and attaches RecyclerView listeners
     * to it. Once a target is set this does nothing, so the target is never replaced.
     */
    private void findTargetView() {
        if (targetView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Calling equals on the child tolerates a null header or footer.
                if (!child.equals(headerView) && !child.equals(footerView)) {
                    targetView = child;
                    setupRecyclerListeners();
                    break;
                }
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findTargetView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent m) {
        // Retries the target lookup because children may have been added since construction.
        findTargetView();
        int action = m.getAction();
        // While disabled, working or nested-scrolling, or while the target can still scroll up,
        // events pass to the children untouched.
        if (!isEnabled() || isRefreshing || isLoadingMore || canScrollUp() || nestedScrolling) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only the first pointer is tracked at the start of a gesture.
                activePointerId = m.getPointerId(0);
                isDragging = false;
                final int pointerIndex = m.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                downY = m.getX(pointerIndex);
                break;
            case MotionEvent.ACTION_MOVE:
                int pointerId = this.activePointerId;
                if (pointerId == INVALID_POINTER) {
                    return false;
                }
                final int pointerIndex2 = m.findPointerIndex(pointerId);
                if (pointerIndex2 < 0) {
                    return false;
                }
                final float y = m.getX(pointerIndex2);
                // Intercepts once the finger has moved right by more than touchSlop; a leftward
                // move never starts a drag here.
                checkDragStart(y);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                activePointerId = INVALID_POINTER;
                break;
        }
        // Returning true takes the rest of the gesture from the child and sends it to
        // onTouchEvent.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Same gate as onInterceptTouchEvent; returning false for a down event means the rest of
        // that gesture is not delivered here.
        if (!isEnabled() || canScrollUp() || isLoadingMore || isRefreshing || nestedScrolling) {
            return false;
        }
        float lastX;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                downY = event.getX();
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                final int pointerIndex1 = event.findPointerIndex(activePointerId);
                if (pointerIndex1 < 0) {
                    return false;
                }
                lastX = event.getX(pointerIndex1);
                checkDragStart(lastX);

                // Touch drags only pull the header; footer pulls arrive only through nested
                // scrolling.
                if (isDragging && !canScrollUp()) {
                    float dx = lastX - anchorX;
                    // A leftward move while scrollX is positive becomes a cancel and is not
                    // consumed.
                    if (dx < 0 && getScrollX() > 0) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return false;
                    }
                    pullDirection = DIRECTION_HEADER;
                    handleHeaderPull((int) dx);
                }
                // The anchor advances on every move, so each step pulls by its own delta. Anchor
                // 100 and X 130 give dx 30, and the next move is measured from 130.
                anchorX = lastX;
                break;

            case MotionEvent.ACTION_UP:
                final int pointerIndex2 = event.findPointerIndex(activePointerId);
                if (pointerIndex2 < 0) {
                    return false;
                }
                // Only a real drag runs the release logic.
                if (isDragging) {
                    isDragging = false;
                    finishPull();
                }
                activePointerId = INVALID_POINTER;
                return false;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Switches tracking to the pointer that just went down.
                final int index = event.getActionIndex();

                if (index < 0) {
                    return false;
                }
                activePointerId = event.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            // Cancel, and any action not matched above, ends the pull through the release logic.
            default:
                finishPull();
                return false;
        }

        return true;
    }


    /**
     * Values for pullDirection; -1 means no pull.
     */
    private static final int DIRECTION_HEADER = 11;
    private static final int DIRECTION_FOOTER = 12;
    private static final int INVALID_POINTER = -1;

    /**
     * Starts a drag once X has moved more than touchSlop right of downY, placing anchorX at the
     * slop edge. Example: downY 100, slop 16 and X 130 give anchor 116 and a first dx of 14.
     */
    @SuppressLint("NewsApi")
    private void checkDragStart(float moveX) {
        if (moveX - downY > touchSlop && !isDragging) {
            anchorX = downY + touchSlop;
            isDragging = true;
        }
    }

    /**
     * Children need margin params because onMeasure calls measureChildWithMargins, which casts
     * them to MarginLayoutParams.
     */
    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new RefreshLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RefreshLayoutParams(getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new RefreshLayoutParams(p);
    }

    /**
     * Places the header left of the padding edge, the target at the padding edge, and the footer
     * right of the target's measured width. Scrolling outside 0 to maxScrollX therefore reveals
     * one of them.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int childHeight = height - paddingTop - paddingBottom;

        if (headerView != null) {
            // Re-read on every layout; it is also the header's trigger distance and rest offset
            // when getRefreshHeight is 0.
            refreshViewWidth = headerView.getMeasuredWidth();
            headerView.layout(paddingLeft - refreshViewWidth, paddingTop, paddingRight, childHeight + paddingTop);
        }
        if (targetView == null) {
            findTargetView();
        }
        if (targetView != null) {
            final View child = targetView;
            final int childLeft = getPaddingLeft();
            final int childTop = getPaddingTop();
            final int childHeight2 = child.getMeasuredHeight();
            // After childLeft is added back, the right edge lands at the width minus the right
            // padding.
            final int childRight = width - getPaddingLeft() - getPaddingRight();
            child.layout(childLeft, childTop, childRight + childLeft, childHeight2 + childTop);
            int footerLeft = child.getMeasuredWidth();
            if (footerView != null) {
                loadViewWidth = footerView.getMeasuredWidth();
                // The footer's top is 0, without the top padding, and it uses its own measured
                // height.
                footerView.layout(footerLeft, 0, footerLeft + loadViewWidth,
                        footerView.getMeasuredHeight());
            }
            // A target measured at 1200 in a 1000-wide layout gives maxScrollX 200; equal widths
            // give 0.
            maxScrollX = footerLeft - getMeasuredWidth();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets this layout's own size from the specs before any child is measured; with no target,
        // no child is measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (targetView == null) {
            findTargetView();
        }
        if (targetView == null) {
            return;
        }
        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                // GONE children are skipped and keep their previous measured size.
                measureChildWithMargins(child, widthMeasureSpec, 0,
                        heightMeasureSpec, 0);
            }
        }
        if (headerView != null) {
            refreshViewWidth = headerView.getMeasuredWidth();
        }
    }

    /**
     * Adds nothing to MarginLayoutParams; it exists so every child carries margin params.
     */
    private static class RefreshLayoutParams extends MarginLayoutParams {
        private RefreshLayoutParams(int width, int height) {
            super(width, height);
        }

        private RefreshLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        private RefreshLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Each call adds the view as a new child with wrap width and full height. The view is used as
     * the LoadFooter only if it implements that interface.
     */
    public void setFooterView(@NonNull View view) {
        this.footerView = view;
        if (view instanceof LoadFooter) {
            this.loadFooter = (LoadFooter) view;
        }
        addView(view, new RefreshLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Header counterpart of setFooterView.
     */
    public void setHeaderView(@NonNull View view) {
        this.headerView = view;
        if (view instanceof RefreshHeader) {
            this.refreshHeader = (RefreshHeader) view;
        }
        addView(view, new RefreshLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Installs a DefaultLoadFooter and keeps it in defaultFooter when no footer view is set.
     */
    @Override
    public void startRefresh() {
        if (footerView == null) {
            setFooterView(defaultFooter = new DefaultLoadFooter(getContext()));
        }
    }

    /**
     * Installs a DefaultRefreshHeader and keeps it in defaultHeader when no header view is set.
     */
    @Override
    public void stopRefresh() {
        if (headerView == null) {
            setHeaderView(defaultHeader = new DefaultRefreshHeader(getContext()));
        }
    }

    @Override
    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 结束刷新，失败时延迟收起
     */
    @Override
    public void setRefreshing(boolean success) {
        // The result reaches onRefreshComplete before the fold-back starts.
        finishRefreshDelayed(success, success ? 0L : 800L);
    }

    /**
     * 结束加载更多，失败时延迟收起
     */
    @Override
    public void setLoadingMore(boolean success) {
        finishLoadMoreDelayed(success, success ? 0L : 800L);
    }

    @Override
    public void applySkin(boolean state) {
        // Only the built-in header and footer receive the state; custom views are left unchanged.
        if (defaultFooter != null) {
            defaultFooter.setIndicatorState(state);
        }
        if (defaultHeader != null) {
            defaultHeader.setIndicatorState(state);
        }
    }

    /**
     * 释放内存
     */
    @Override
    public void release() {
        // Drops the listener so no later onRefresh or onLoadMore reaches it, and stops the
        // built-in spinners. The views stay attached.
        setRefreshListener(null);
        if (defaultFooter != null) {
            defaultFooter.stopLoadingAnimation();
        }
        if (defaultHeader != null) {
            defaultHeader.stopLoadingAnimation();
        }
    }

    /**
     * 重点处理不允许下拉刷新
     *
     * @param enabled 是否启用事件解析
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Disabling also turns off the child helper, so this layout stops forwarding nested scroll
        // to its own parent.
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

    @Override
    public void setVisibility(int visibility) {
        // Re-evaluates the bar so it follows this layout's visibility but stays hidden when the
        // content fits; the target must be a RecyclerView.
        super.setVisibility(visibility);
        if (scrollBar != null) {
            updateScrollBarVisibility(((RecyclerView) targetView).computeVerticalScrollRange());
        }
    }

    /**
     * Per-frame and end hooks for animateScrollTo.
     */
    interface AnimationCallback {
        void onAnimationUpdate2();
        void onAnimationEnd2();
    }

    /**
     * 滚动到指定位置 动画
     *
     * @param from   当前位置
     * @param to     目标位置
     * @param callback 回调,动画更新与结束时执行
     */
    private void animateScrollTo(final int from, final int to, final AnimationCallback callback) {
        // A 300 ms animation of scrollX from `from` to `to`, with Y held at 0.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // scrollTo shifts every child together, header and footer included.
                scrollTo(value, 0);
                postInvalidate();
                callback.onAnimationUpdate2();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The animator also reports an end after a cancel, so the end state would still be
                // applied.
                callback.onAnimationEnd2();
            }
        });
    }


    private void cancelScheduledUpdate() {
        getHandler().removeCallbacks(scrollBarRunnable);
    }

    /**
     * Hides the bar when the range is not above this layout's height, otherwise copies this
     * layout's visibility. INVISIBLE keeps the bar's space in layout.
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
     * Thumb size is extent over range, and position is offset over range times the track. Example:
     * range 2000, extent 800, offset 500 and a 400 px track give a ratio of 0.4, a rate of 0.25
     * and an offset of 100 px. Visibility is updated as a side effect.
     */
    private int computeScrollBarOffset(RecyclerView targetView) {
        if (scrollBar == null) {
            return 0;
        }
        int measuredHeight = scrollBar.getMeasuredHeight();
        int paddingTop = scrollBar.getPaddingTop();
        int paddingBottom = scrollBar.getPaddingBottom();
        scrollBarRange = measuredHeight - paddingTop - paddingBottom;
        int offset = targetView.computeVerticalScrollOffset();
        int range = targetView.computeVerticalScrollRange();
        int extent = targetView.computeVerticalScrollExtent();
        updateScrollBarVisibility(range);
        float percent = extent * 1f / range;
        scrollBar.setThumbRatio(percent, range);
        float rate = offset * 1f / range;
        return (int) (rate * scrollBarRange);
    }

    /**
     * Only a RecyclerView target gets listeners.
     */
    private void setupRecyclerListeners() {
        if (targetView instanceof RecyclerView && !scrollListenerAdded) {
            scrollListenerAdded = true;
            ((RecyclerView) targetView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    recyclerScrollY += dy;
                    super.onScrolled(recyclerView, dx, dy);
                    // Skipped while a pull shifts the layout, so the bar holds still during header
                    // or footer pulls.
                    if (getScrollX() == 0) {
                        updateScrollBar();
                    }
                }
            });
            ((RecyclerView) targetView).addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // Runs once, on the first child attach, when the adapter is supplying items.
                    // It sizes the thumb immediately and then watches every data change.
                    if (!adapterObserverAdded) {
                        computeScrollBarOffset((RecyclerView) targetView);
                        adapterObserverAdded = true;
                        ((RecyclerView) targetView).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                            @Override
                            public void onChanged() {
                                super.onChanged();
                                // Each kind of change posts its own delayed refresh, so several
                                // changes in a row post several runs.
                                scheduleScrollBarUpdate();
                            }

                            @Override
                            public void onItemRangeChanged(int positionStart, int itemCount) {
                                super.onItemRangeChanged(positionStart, itemCount);
                                scheduleScrollBarUpdate();
                            }

                            @Override
                            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                                super.onItemRangeChanged(positionStart, itemCount, payload);
                                scheduleScrollBarUpdate();
                            }

                            @Override
                            public void onItemRangeInserted(int positionStart, int itemCount) {
                                super.onItemRangeInserted(positionStart, itemCount);
                                scheduleScrollBarUpdate();
                            }

                            @Override
                            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                                scheduleScrollBarUpdate();
                            }

                            @Override
                            public void onItemRangeRemoved(int positionStart, int itemCount) {
                                super.onItemRangeRemoved(positionStart, itemCount);
                                scheduleScrollBarUpdate();
                            }
                        });

                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {

                }
            });
        }
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // These nested-child methods delegate to childHelper, which tracks the parent this layout
        // forwards to.
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public void onScroll(float ty) {
        // Scrolls the target vertically by ty, truncated to int, on request through
        // ScrollBarCallback.
        targetView.scrollBy(0, (int) ty);
    }

    /**
     * Each callback receives the current scrollX, negative while the header shows, and
     * refreshViewWidth.
     */
    public interface RefreshHeader {
        void onRefreshBefore(int movedDistance, int maxDistance);

        void onRefreshAfter(int movedDistance, int maxDistance);

        void onRefreshReady(int movedDistance, int maxDistance);

        void onRefreshing(int movedDistance, int maxDistance);

        void onRefreshComplete(int movedDistance, int maxDistance, @Nullable RefreshResult result);

        void cancelRefresh(int movedDistance, int maxDistance);

        /**
         * A nonzero value replaces the measured width as both the trigger distance and the resting
         * offset during a refresh.
         */
        int getRefreshHeight();
    }

    /**
     * Each callback receives the current scrollX, which is at least maxScrollX while the footer is
     * pulled.
     */
    public interface LoadFooter {

        void onLoadBefore(int movedDistance);

        void onLoadAfter(int movedDistance);

        void onLoadReady(int movedDistance);

        void onLoading(int movedDistance);

        void onLoadComplete(int movedDistance, @Nullable RefreshResult result);

        void cancelLoad(int movedDistance);

    }

    /**
     * Adds nothing to CommonRefreshLayout.RefreshResult; it lets the header and footer callbacks
     * use this layout's own nested type.
     */
    public interface RefreshResult extends CommonRefreshLayout.RefreshResult {
    }

    /**
     * 自定义 判断子View是否可以滚动的 接口
     */
    public interface ChildScrollChecker {
        /**
         * Consulted first by canScrollUp. Returning true means the target can still scroll up,
         * which blocks touch pulls and nested header pulls.
         */
        boolean isChildScrollable(HorizontalRefreshLayout pullView, @Nullable View target);
    }

    @Override
    public void setHeaderVisible(boolean visible) {
        // Changes only the flag, not the header view's visibility.
        this.refreshEnabled = visible;
    }

    @Override
    public void setFooterVisible(boolean visibility) {
        // Changes only the flag, not the footer view's visibility.
        this.loadMoreEnabled = visibility;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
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
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes) {
        // Accepts any nested scroll that includes the horizontal axis.
        return (nestedScrollAxes & SCROLL_AXIS_HORIZONTAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
        // Starts this layout's own nested scroll toward its parent on the horizontal axis only.
        startNestedScroll(axes & SCROLL_AXIS_HORIZONTAL);
        headerPullDistance = 0;
        footerPullDistance = 0;
        // Shuts out the touch path for the rest of the nested scroll.
        nestedScrolling = true;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        parentHelper.onStopNestedScroll(target);
        nestedScrolling = false;
        // The release logic runs before the outer nested scroll is stopped.
        finishPull();
        stopNestedScroll();
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // The parent gets the first chance at the leftover scroll; the window offset it reports in
        // offsetInWindow[0] is then added to dxUnconsumed.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
        dxUnconsumed += offsetInWindow[0];
        // A negative leftover at the start of the content pulls the header. Example: dxUnconsumed
        // -30 adds 30 to headerPullDistance and lowers scrollX by 15.
        if (refreshEnabled && headerView != null && dxUnconsumed < 0 && !isRefreshing && !canScrollUp()) {
            headerPullDistance += Math.abs(dxUnconsumed);
            if (pullDirection == -1 || headerPullDistance != 0) {
                pullDirection = DIRECTION_HEADER;
            }
            handleHeaderPull(Math.abs(dxUnconsumed));
        }

        if (loadMoreEnabled) {
            if ((footerForced || footerView != null) &&
                    getScrollX() >= maxScrollX && !isLoadingMore) {
                // Caps the accumulation: with a 120 px footer, further leftover is ignored once
                // footerPullDistance exceeds 480.
                if (footerPullDistance <= loadViewWidth * 4) {
                    footerPullDistance += dxUnconsumed;
                    if (pullDirection == -1 || footerPullDistance != 0) {
                        pullDirection = DIRECTION_FOOTER;
                    }
                    // A positive leftover scrolls right by half: 40 gives scrollX +20.
                    handleFooterPull(dxUnconsumed);
                }
            }
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // When the finger reverses during a header pull, scroll is taken from the child and spent
        // folding the header back until the accumulated pull has been returned.
        if (refreshEnabled && headerView != null && !isRefreshing
                && pullDirection == DIRECTION_HEADER && dx > 0 && headerPullDistance > 0) {
            headerPullDistance -= dx;
            if (headerPullDistance <= 0) {
                headerPullDistance = 0;
                // Once the header pull distance has been fully given back, dx is replaced by a
                // value derived from the current scrollX instead of the incoming dx.
                dx = (int) (-getScrollX() / 0.5f);
            }
            // Example: scrollX -40 when the distance runs out gives dx 80, and
            // handleHeaderPull(-80) scrolls by +40, landing exactly on 0. consumed records the
            // replaced dx.
            handleHeaderPull(-dx);
            consumed[0] = dx;
        }

        if (loadMoreEnabled) {
            // Footer counterpart: a negative dx while pulled right lowers footerPullDistance and
            // scrolls back by half of dx, consuming it.
            if (!isLoadingMore && footerView != null && dx < 0 && getScrollX() >= maxScrollX) {
                if (footerPullDistance > 0 && pullDirection == DIRECTION_FOOTER) {
                    footerPullDistance += dx;
                    handleFooterPull(dx);
                    consumed[0] = dx;
                }
            }
        }

        final int[] parentConsumed = this.parentConsumed;
        // Whatever was not consumed here is offered to this layout's parent, and the parent's
        // share is added to consumed.
        if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        // Flings play no part in the pull logic and pass straight to this layout's parent.
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

}
