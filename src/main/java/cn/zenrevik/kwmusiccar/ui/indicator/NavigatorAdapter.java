/*
 * Builds a row of title views plus one indicator from the bound pager's page count and keeps them
 * in step with paging. attach stores the pager and current item; notifyDataSetChanged clamps the
 * current index and calls build, which drops and recreates every child. After each layout,
 * onLayout measures every title and passes the bounds to the indicator. The page callbacks
 * forwarded by KwIndicator then update selection, the enter and leave progress of the two titles
 * in between, the indicator and, in scrolling mode, the horizontal scroll; the last scroll state
 * decides whether layout and selection may snap positions directly.
 */
package cn.zenrevik.kwmusiccar.ui.indicator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.layout.Bounds;

/**
 * 标签导航条：一行标题加一个指示器，放在 {@link KwIndicator} 里。
 * <p>
 * 标题个数取自绑定的 ViewPager 的页数；子类为每一页给出标题（{@link #getTitleView}）和指示器
 * （{@link #createIndicatorView}）。布局完成后把每个标题的边界交给指示器，并跟随翻页更新选中状态。
 * 不自适应宽度（adjustMode 为 false）时标题按内容宽度排开，放不下时可以横向滑动，并随翻页滚到当前标题。
 */
public abstract class NavigatorAdapter extends FrameLayout {
    /** 标题模式，供子类布置标题时读取（见 {@link #getMode()}） */
    private int mode;
    /** 0：标题整体居中；1：标题从左边开始排 */
    private int titleAlignment;
    /** true：标题平分导航条的宽度；false：标题按内容宽度排开，可横向滑动 */
    private boolean adjustMode;
    /** 相邻两个标题之间的距离（像素） */
    private int titlePadding;

    private ViewPager viewPager;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IndicatorView indicatorView;
    /**
     * One entry per page, in page order, including titles that are not Views and so never reach
     * titleContainer.
     */
    private final List<TitleView> titleViews = new ArrayList<>();
    private int count;
    private int currentIndex;
    /**
     * Last state from the pager; while not idle, layout and selection leave positioning to the
     * scroll callbacks.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * Previous position plus offset, compared with the new one to tell the scroll direction.
     */
    private float lastPosition;

    public NavigatorAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * 创建指示器，每次重建标题时调用一次。
     */
    public abstract IndicatorView createIndicatorView(Context context);

    /**
     * 第 index 个标题；返回的对象须是一个 View。
     */
    public abstract TitleView getTitleView(Context context, int index);

    /**
     * 标题文字大小，选中状态在前，均为像素。
     */
    public abstract void setTextSizes(float selectedSize, float normalSize);

    /**
     * 同 {@link #setTextSizes(float, float)}，选中状态的大小在前。
     */
    public void setTitleTextSizes(float selectedSize, float normalSize) {
        setTextSizes(selectedSize, normalSize);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTitleAlignment(int titleAlignment) {
        this.titleAlignment = titleAlignment;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setTitlePadding(int titlePadding) {
        this.titlePadding = titlePadding;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 由 {@link KwIndicator} 绑定 ViewPager 时调用：页数与当前页从它读取，点标题切到对应页。
     */
    void attach(ViewPager pager) {
        viewPager = pager;
        currentIndex = pager != null ? pager.getCurrentItem() : 0;
        notifyDataSetChanged();
    }

    /**
     * 按当前页数重建全部标题和指示器，保留当前选中页；颜色、字号等改过之后调用。
     */
    public void notifyDataSetChanged() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        count = adapter != null ? adapter.getCount() : 0;
        // Keeps the selection inside the new count: with 3 pages and currentIndex 5 it becomes 2,
        // and with no pages it becomes 0.
        if (currentIndex >= count) {
            currentIndex = count > 0 ? count - 1 : 0;
        }
        build();
    }

    private void build() {
        // Everything is recreated on each rebuild, so settings changed before this call take
        // effect and the old titles and indicator are dropped.
        removeAllViews();
        titleViews.clear();
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // No indicator is made for zero pages, so later calls skip it through the null checks.
        indicatorView = count > 0 ? createIndicatorView(context) : null;
        if (indicatorView instanceof View) {
            // Added before the title row, so the FrameLayout draws the indicator underneath the
            // titles.
            content.addView((View) indicatorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setGravity((titleAlignment == 1 ? Gravity.START : Gravity.CENTER_HORIZONTAL) | Gravity.CENTER_VERTICAL);
        content.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        for (int i = 0; i < count; i++) {
            TitleView titleView = getTitleView(context, i);
            titleViews.add(titleView);
            if (!(titleView instanceof View)) {
                continue;
            }
            View view = (View) titleView;
            // In adjust mode every title gets weight 1 and zero width, so they share the width
            // equally; otherwise each keeps its own width.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Padding goes only between titles, never after the last one.
            if (i < count - 1) {
                lp.rightMargin = titlePadding;
            }
            final int index = i;
            // Each listener captures its own index; the pager then reports the change back through
            // onPageSelected.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            titleContainer.addView(view, lp);
        }
        // Sets the initial state of every title from currentIndex; lastPosition then starts there
        // so the first scroll direction is measured from the selected page.
        for (int i = 0; i < titleViews.size(); i++) {
            if (i == currentIndex) {
                titleViews.get(i).onSelected(i, count);
            } else {
                titleViews.get(i).onDeselected(i, count);
            }
        }
        lastPosition = currentIndex;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        // Bounds are each title's edges inside the title row; for a TabTitleView pivot and extent
        // are its text edges, otherwise they equal the cell's left and right.
        List<Bounds> dataList = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View view = titleContainer.getChildAt(i);
            Bounds bounds = new Bounds();
            bounds.left = view.getLeft();
            bounds.top = view.getTop();
            bounds.right = view.getRight();
            bounds.bottom = view.getBottom();
            if (view instanceof TabTitleView) {
                bounds.pivot = ((TabTitleView) view).getContentLeft();
                bounds.extent = ((TabTitleView) view).getContentRight();
            } else {
                bounds.pivot = bounds.left;
                bounds.extent = bounds.right;
            }
            dataList.add(bounds);
        }
        if (indicatorView != null) {
            indicatorView.setData(dataList);
            // Only when idle does layout snap the indicator and the scroll to the current page;
            // during a drag or settle the scroll callbacks own the position.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                indicatorView.onPageScrolled(currentIndex, 0, 0);
            }
        }
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToTitle(currentIndex, 0);
        }
    }

    /**
     * 横向滑动标题行，让 position 与下一个标题之间按 offset 插值的位置处在可见区域的中间。
     */
    private void scrollToTitle(int position, float offset) {
        if (scrollView == null || titleContainer == null || position < 0 || position >= titleContainer.getChildCount()) {
            return;
        }
        // Example: current title 100 to 200 has centre 150, next 200 to 400 has centre 300; offset
        // 0.5 gives 225, and with a 400 wide scroll view it scrolls to 25.
        // HorizontalScrollView.scrollTo keeps the value within its scroll range.
        View current = titleContainer.getChildAt(position);
        float center = (current.getLeft() + current.getRight()) / 2f;
        if (offset > 0 && position + 1 < titleContainer.getChildCount()) {
            View next = titleContainer.getChildAt(position + 1);
            float nextCenter = (next.getLeft() + next.getRight()) / 2f;
            center += (nextCenter - center) * offset;
        }
        scrollView.scrollTo((int) (center - scrollView.getWidth() / 2f), 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicatorView != null) {
            indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (count == 0) {
            return;
        }
        // Example: from lastPosition 1.0 to position 1 with offset 0.3 gives 1.3, so the drag runs
        // left to right; a falling value means right to left.
        float now = position + positionOffset;
        boolean leftToRight = now >= lastPosition;
        lastPosition = now;
        // Only while between two pages: the title at position leaves and the next one enters by
        // the same offset.
        if (positionOffset > 0 && position + 1 < titleViews.size()) {
            titleViews.get(position).onLeave(position, count, positionOffset, leftToRight);
            titleViews.get(position + 1).onEnter(position + 1, count, positionOffset, leftToRight);
        }
        scrollToTitle(position, positionOffset);
    }

    public void onPageSelected(int position) {
        int old = currentIndex;
        currentIndex = position;
        // The old title is deselected only if it differs, but the new one is always told it is
        // selected, even on a repeat.
        if (old != position && old >= 0 && old < titleViews.size()) {
            titleViews.get(old).onDeselected(old, count);
        }
        if (position >= 0 && position < titleViews.size()) {
            titleViews.get(position).onSelected(position, count);
        }
        if (indicatorView != null) {
            indicatorView.onPageSelected(position);
        }
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // 点标题或代码切页且没有滑动时，直接把指示器和标题行放到新位置
            if (indicatorView != null) {
                indicatorView.onPageScrolled(position, 0, 0);
            }
            scrollToTitle(position, 0);
        }
    }

    /**
     * The stored state is what onLayout and onPageSelected check before snapping.
     */
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicatorView != null) {
            indicatorView.onPageScrollStateChanged(state);
        }
    }
}
