/*
 * Shows a list of items as a horizontally paging banner that advances on its own every 3 s, with a
 * row of dot indicators. init builds the child RecyclerView with BannerLayoutManager, a
 * PagerSnapHelper and InnerScrollListener, then adds the dot row; setItems installs a
 * BannerAdapter, picks a start position and arms the timer. The queued message 1 is answered in
 * handleMessage, which scrolls one page on and queues the next step, while touches, focus, window
 * visibility and detaching pause or restart the timer. currentPosition is the shared state: the
 * scroll listener keeps it in step with the screen, and the dots and listeners are refreshed from
 * it.
 */
package cn.zenrevik.commercialization;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.util.CrashHandler;
import cn.zenrevik.base.util.DensityUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.R;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class BannerRecyclerView extends FrameLayout implements WeakHandler.MessageListener {
    /**
     * Null until setItems receives a non-empty list; each later accepted list replaces it with a
     * new adapter.
     */
    private BannerAdapter adapter;
    /**
     * The caller's switch for auto-advance; handleMessage scrolls only while it is true, whatever
     * the touch or window state.
     */
    private boolean autoScrollEnabled;
    /**
     * True when the last accepted list had more than one item; the timer and the dots are used
     * only in that case.
     */
    private boolean hasMultiplePages;
    private WeakHandler handler;
    private int indicatorSize;
    private int indicatorSpacing;
    private LinearLayout indicatorContainer;
    private PageChangeListener pageChangeListener;
    private Drawable selectedIndicator;
    private Drawable unselectedIndicator;
    private RecyclerView recyclerView;
    /**
     * Where the current gesture went down; each move compares its distance from here on both axes
     * to decide who owns the drag.
     */
    private float touchDownX;
    private float touchDownY;
    private List<PageScrollListener> scrollListeners;
    /**
     * Adapter position of the page treated as shown, not a dot index; the dot index is this value
     * modulo the item count.
     */
    private int currentPosition;
    /**
     * While this is false, updateIndicators leaves the dots as they are.
     */
    private boolean indicatorEnabled = true;
    /**
     * Wait before the first auto-advance and between each pair of later ones.
     */
    private static final long AUTO_SCROLL_DELAY_MILLIS = 3000;

    public BannerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Auto-advance starts out on, but it still waits for setItems to supply more than one
        // item.
        this.autoScrollEnabled = true;
        this.scrollListeners = new ArrayList();
        init(context, attrs);
    }

    /**
     * Builds a filled 4 dp square whose corner radius equals its full size, which rounds it into a
     * dot.
     */
    private Drawable createIndicatorDrawable(int color) {
        // As in each guard of this shape in the file, a set bit plus a supported SwordProxy result
        // returns the proxy's value and skips the rest of the method.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[126] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(color), this, 1016);
            if (proxyOneArg.isSupported) {
                return (Drawable) proxyOneArg.result;
            }
        }
        int dotSize = DensityUtils.dp2px(4.0f);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setSize(dotSize, dotSize);
        gradientDrawable.setCornerRadius(dotSize);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    private void init(Context context, AttributeSet attrs) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[119] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, attrs}, this, 955).isSupported) {
            return;
        }
        // Defaults when an attribute is absent: 4 dp dots, 5 dp spacing, 10 dp margin and
        // orientation 0. The finally block recycles the TypedArray even if a read throws.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BannerRecyclerView, 0, 0);
        int orientation;
        int indicatorMargin;
        try {
            setSelectedIndicator(attributes.getDrawable(R.styleable.BannerRecyclerView_bannerIndicatorSelected));
            setUnselectedIndicator(attributes.getDrawable(R.styleable.BannerRecyclerView_bannerIndicatorUnselected));
            this.indicatorSize = attributes.getDimensionPixelSize(R.styleable.BannerRecyclerView_bannerIndicatorSize, DensityUtils.dp2px(4.0f));
            this.indicatorSpacing = attributes.getDimensionPixelSize(R.styleable.BannerRecyclerView_bannerIndicatorSpacing, DensityUtils.dp2px(5.0f));
            orientation = attributes.getInt(R.styleable.BannerRecyclerView_bannerOrientation, 0);
            indicatorMargin = attributes.getDimensionPixelSize(R.styleable.BannerRecyclerView_bannerIndicatorMargin, DensityUtils.dp2px(10.0f));
        } finally {
            attributes.recycle();
        }
        // The handler has to exist before anything calls scheduleAutoScroll, which uses it
        // directly.
        this.handler = new WeakHandler(this);
        this.recyclerView = new RecyclerView(context);
        ViewCompat.setImportantForAccessibility(this.recyclerView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.recyclerView.setLayoutManager(new BannerLayoutManager(context));
        this.recyclerView.addOnScrollListener(new InnerScrollListener());
        // Snapping settles each drag or fling on one whole page, so that afterwards the first and
        // last visible positions match, which is the condition onScrollStateChanged waits for.
        new PagerSnapHelper().attachToRecyclerView(this.recyclerView);
        addView(this.recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.indicatorContainer = new LinearLayout(context);
        this.indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Maps bannerOrientation to a horizontal gravity: 0 centers the dots, 1 and 3 put them at
        // the left, 2 at the right, and any other value is used as a raw Gravity value.
        int gravity = Gravity.CENTER;
        if (orientation != 0) {
            gravity = Gravity.LEFT;
            if (orientation != 1) {
                if (orientation == 2) {
                    gravity = Gravity.RIGHT;
                } else if (orientation != 3) {
                    gravity = orientation;
                }
            }
        }
        // The dots always sit at the bottom edge with the horizontal gravity chosen above.
        layoutParams.gravity = gravity | Gravity.BOTTOM;
        // The same margin goes on top and bottom; with bottom gravity, the bottom margin is the
        // one that lifts the dots off the edge.
        layoutParams.setMargins(0, indicatorMargin, 0, indicatorMargin);
        addView(this.indicatorContainer, layoutParams);
    }

    /**
     * Rebuilds the dot row from scratch, with one square ImageView per item and half the spacing
     * on each side, so neighbours sit about indicatorSpacing apart: 15 px spacing gives 7 px per
     * side and 14 px between dots, because the halving rounds down. The first dot starts selected,
     * which matches the start position setItems picks.
     */
    private void createIndicators(int size) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[127] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(size), this, 1018).isSupported) {
            return;
        }
        this.indicatorContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int dotSize = this.indicatorSize;
            layoutParams.width = dotSize;
            layoutParams.height = dotSize;
            int halfSpacing = this.indicatorSpacing / 2;
            layoutParams.leftMargin = halfSpacing;
            layoutParams.rightMargin = halfSpacing;
            imageView.setImageDrawable(i == 0 ? this.selectedIndicator : this.unselectedIndicator);
            this.indicatorContainer.addView(imageView, layoutParams);
        }
    }

    /**
     * Normalizes the selected-dot drawable. A missing one becomes a default dot in a fixed color,
     * a plain ColorDrawable becomes a round dot of its color, and any other drawable is used
     * unchanged.
     */
    private void setSelectedIndicator(Drawable selected) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[126] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(selected, this, 1010).isSupported) {
            return;
        }
        if (selected == null) {
            this.selectedIndicator = createIndicatorDrawable(-1);
        } else if (selected instanceof ColorDrawable) {
            this.selectedIndicator = createIndicatorDrawable(((ColorDrawable) selected).getColor());
        } else {
            this.selectedIndicator = selected;
        }
    }

    /**
     * Follows the same rules as setSelectedIndicator, with its own fixed default color when the
     * attribute is missing.
     */
    private void setUnselectedIndicator(Drawable unselected) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[124] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(unselected, this, 999).isSupported) {
            return;
        }
        if (unselected == null) {
            this.unselectedIndicator = createIndicatorDrawable(1358954495);
        } else if (unselected instanceof ColorDrawable) {
            this.unselectedIndicator = createIndicatorDrawable(((ColorDrawable) unselected).getColor());
        } else {
            this.unselectedIndicator = unselected;
        }
    }

    /**
     * Passes currentPosition as it is, as an adapter position, so a listener that wants the item
     * index must take it modulo the item count itself.
     */
    private void dispatchPageSelected() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[135] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1085).isSupported) {
            return;
        }
        PageChangeListener pageChangeListener = this.pageChangeListener;
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(this.currentPosition);
        }
    }

    /**
     * Selects the dot whose index equals currentPosition modulo the item count: with 3 items and
     * currentPosition 31, dot 1 is selected and the others are unselected. Nothing happens when
     * the dot row is empty, as it is after a single-item list.
     */
    private void updateIndicators() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[127] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1023).isSupported) {
            return;
        }
        if (!this.indicatorEnabled) {
            return;
        }
        if (this.indicatorContainer != null && this.indicatorContainer.getChildCount() > 0 && this.adapter.getItems() != null) {
            for (int i = 0; i < this.indicatorContainer.getChildCount(); i++) {
                ((ImageView) this.indicatorContainer.getChildAt(i)).setImageDrawable(i == this.currentPosition % this.adapter.getItems().size() ? this.selectedIndicator : this.unselectedIndicator);
            }
        }
    }

    /**
     * Sees each gesture before the children do. A down stores the start point, stops auto-advance
     * and claims the gesture from the parent; a move gives it to whichever axis moved further; up
     * or cancel restarts the timer when there are pages to cycle and releases the parent. Each
     * event is still passed on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x;
        float y;
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[129] >> 0 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(event, this, 1033);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        int action = event.getAction();
        // Action codes are 0 down, 1 up, 2 move and 3 cancel. Up and cancel both fall through to
        // the release branch below, and any other code goes straight to super.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    x = event.getX();
                    y = event.getY();
                    // Keep horizontal drags for the banner, hand vertical ones back to the parent
                    if (Math.abs(x - this.touchDownX) > Math.abs(y - this.touchDownY)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return super.dispatchTouchEvent(event);
                    }
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return super.dispatchTouchEvent(event);
                }
                if (action != 3) {
                    return super.dispatchTouchEvent(event);
                }
            }
            if (this.hasMultiplePages) {
                scheduleAutoScroll(true);
            }
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            this.touchDownX = event.getX();
            this.touchDownY = event.getY();
            scheduleAutoScroll(false);
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * There is no removal here, and adding the same listener twice makes it run twice for each
     * event.
     */
    public void addScrollListener(PageScrollListener listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[123] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 988).isSupported) {
            return;
        }
        this.scrollListeners.add(listener);
    }

    public BannerAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Runs one auto-advance step only while there are several pages, auto-scroll is on, car mode
     * is active, the lock-screen flag is clear, the view is VISIBLE and the message is 1. If any
     * check fails, nothing is queued, so advancing stops until a later scheduleAutoScroll(true),
     * for example from a touch release, a focus gain or setItems.
     */
    @Override // cn.zenrevik.commercialization.WeakHandler.MessageListener
    public void handleMessage(Message msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[134] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(msg, this, 1079).isSupported) {
            return;
        }
        if (this.hasMultiplePages && this.autoScrollEnabled) {
            if (KwApp.isCarMode() && !CrashHandler.lockScreenVisible && getVisibility() == 0 && msg.what == 1) {
                // currentPosition is left alone here; the scroll listener moves it as the next
                // page comes into view.
                this.recyclerView.smoothScrollToPosition(this.currentPosition + 1);
                updateIndicators();
                this.handler.sendEmptyMessageDelayed(1, AUTO_SCROLL_DELAY_MILLIS);
                return;
            }
            return;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[133] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1072).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Clears any queued step, so no auto-advance fires while the view is off the window.
        scheduleAutoScroll(false);
    }

    @Override // android.view.View
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[134] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(hasWindowFocus), this, 1076).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus loss pauses the timer and focus gain restarts it, but only for multi-page lists.
        if (this.hasMultiplePages) {
            scheduleAutoScroll(hasWindowFocus);
        }
    }

    @Override // android.view.View
    public void onWindowVisibilityChanged(int visibility) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[134] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(visibility), this, 1073).isSupported) {
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        if (this.hasMultiplePages) {
            // Works like the focus case, keyed on the window becoming VISIBLE (0).
            scheduleAutoScroll(visibility == 0);
        }
    }

    /**
     * A null or empty list is ignored, and the previous adapter, position and timer stay as they
     * were. Otherwise a new adapter replaces the old one, the position and dots are reset, the
     * page listener is told the start position, and the timer is armed for several items or
     * cleared for one.
     */
    public void setItems(BannerItemFactory factory, List itemList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[120] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{factory, itemList}, this, 961).isSupported) {
            return;
        }
        if (itemList != null && !itemList.isEmpty()) {
            this.adapter = new BannerAdapter<>(factory, itemList);
            this.recyclerView.setAdapter(this.adapter);
            int size = itemList.size();
            boolean multiplePages = size > 1;
            this.hasMultiplePages = multiplePages;
            if (multiplePages) {
                // Start in the middle of the virtual list so the banner can scroll both ways
                int middlePosition = itemList.size() * 10;
                this.currentPosition = middlePosition;
                this.recyclerView.scrollToPosition(middlePosition);
                createIndicators(size);
            } else {
                this.currentPosition = 0;
                // A single item gets no dots and, through the false below, no timer.
                this.indicatorContainer.removeAllViews();
            }
            dispatchPageSelected();
            scheduleAutoScroll(multiplePages);
        }
    }

    /**
     * Only an adapter that already exists receives the listener, so calls made before setItems
     * have no effect, and a later setItems leaves the listener on the adapter it replaced.
     */
    public void setOnItemClickListener(AdItemClickListener listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[121] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 972).isSupported) {
            return;
        }
        BannerAdapter bannerAdapter = this.adapter;
        if (bannerAdapter != null && listener != null) {
            bannerAdapter.setOnItemClickListener(listener);
        }
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    // The same operations under the names the banner's users call them by.
    public void addPageScrollListener(PageScrollListener listener) {
        addScrollListener(listener);
    }

    /**
     * Despite the set name, this adds one more listener and does not replace an earlier one.
     */
    public void setOnPageScrollListener(PageScrollListener listener) {
        addScrollListener(listener);
    }

    public BannerAdapter getBannerAdapter() {
        return getAdapter();
    }

    public void setBannerData(BannerItemFactory factory, List itemList) {
        setItems(factory, itemList);
    }

    public void setItemClickListener(AdItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setOnAdItemClickListener(AdItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setOnBannerClickListener(AdItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setPageChangeListener(PageChangeListener listener) {
        setOnPageChangeListener(listener);
    }

    public void setActive(boolean active) {
        setAutoScrollEnabled(active);
    }

    public void setBannerEnabled(boolean enabled) {
        setAutoScrollEnabled(enabled);
    }

    /**
     * The flag is always stored, but the timer is touched only for multi-page lists. setItems arms
     * the timer whatever the flag says, and handleMessage then drops the step if the flag is
     * false.
     */
    public void setAutoScrollEnabled(boolean enabled) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[133] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(enabled), this, 1070).isSupported) {
            return;
        }
        this.autoScrollEnabled = enabled;
        if (this.hasMultiplePages) {
            scheduleAutoScroll(enabled);
        }
    }

    /**
     * Removing queued message 1 first keeps repeated calls from stacking timers; true then queues
     * one new step 3 s out, and false leaves none queued.
     */
    public void scheduleAutoScroll(boolean start) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[131] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(start), this, 1049).isSupported) {
            return;
        }
        this.handler.removeMessages(1);
        if (start) {
            this.handler.sendEmptyMessageDelayed(1, AUTO_SCROLL_DELAY_MILLIS);
        }
    }

    /**
     * Keeps currentPosition in step with the RecyclerView in two ways: a settle check when the
     * scroll state changes, and a threshold check while scrolling.
     */
    private class InnerScrollListener extends RecyclerView.OnScrollListener {
        @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[117] >> 0 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, Integer.valueOf(newState)}, this, 937).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            // Equal first and last visible positions mean one page fills the view, as after a
            // snap; the dots and listeners are told only then, and only if that page differs from
            // currentPosition.
            if (firstPosition == lastPosition && BannerRecyclerView.this.currentPosition != lastPosition) {
                BannerRecyclerView.this.currentPosition = lastPosition;
                BannerRecyclerView.this.updateIndicators();
                BannerRecyclerView.this.dispatchPageSelected();
                if (BannerRecyclerView.this.scrollListeners == null) {
                    return;
                }
                for (PageScrollListener pageScrollListener : BannerRecyclerView.this.scrollListeners) {
                    pageScrollListener.onPageSelected(recyclerView, newState, BannerRecyclerView.this.currentPosition);
                }
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[115] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)}, this, 923).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // Lists of fewer than two items skip both the scroll listeners and the position
            // tracking.
            if (BannerRecyclerView.this.adapter.getItems() == null || BannerRecyclerView.this.adapter.getItems().size() < 2) {
                return;
            }
            if (BannerRecyclerView.this.scrollListeners != null) {
                for (PageScrollListener pageScrollListener : BannerRecyclerView.this.scrollListeners) {
                    pageScrollListener.onPageScrolled(recyclerView, dx, dy);
                }
            }
            int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            View firstView = recyclerView.getLayoutManager().findViewByPosition(firstPosition);
            float width = BannerRecyclerView.this.getWidth();
            if (width != 0.0f && firstView != null) {
                // Share of the banner width still covered by the first visible page. On a 1000 px
                // banner, a right edge at 850 gives 0.85, so that page stays current; at 150 it
                // gives 0.15, so the next page becomes current; between 0.2 and 0.8 nothing
                // changes.
                float coveredFraction = firstView.getRight() / width;
                if (coveredFraction >= 0.8f) {
                    if (BannerRecyclerView.this.currentPosition != firstPosition) {
                        BannerRecyclerView.this.currentPosition = firstPosition;
                        BannerRecyclerView.this.updateIndicators();
                        // Only the page listener is told here. Scroll listeners get onPageSelected
                        // from onScrollStateChanged, and they miss it when this path has already
                        // moved currentPosition to the settled page.
                        BannerRecyclerView.this.dispatchPageSelected();
                        return;
                    }
                    return;
                }
                if (coveredFraction <= 0.2f && BannerRecyclerView.this.currentPosition != firstPosition + 1) {
                    BannerRecyclerView.this.currentPosition = firstPosition + 1;
                    BannerRecyclerView.this.updateIndicators();
                    BannerRecyclerView.this.dispatchPageSelected();
                }
            }
        }
    }
}
