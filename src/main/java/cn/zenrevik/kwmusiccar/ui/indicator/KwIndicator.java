/*
 * Hosts one NavigatorAdapter as its only child and connects it to a ViewPager. It forwards the
 * pager's scroll, selection and state events to the navigator, listens for the pager swapping
 * adapters, and observes the current PagerAdapter so a change in page count triggers a rebuild.
 * The pager and the navigator can be set in either order: whichever comes second calls attach,
 * which reads the page count and current page. Every rebuild path ends in the navigator's
 * notifyDataSetChanged.
 */
package cn.zenrevik.kwmusiccar.ui.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 页面标签栏：装一个 {@link NavigatorAdapter}，与 ViewPager 绑定后跟随翻页，点标题切页。
 * 用法：setNavigator(adapter)，给 ViewPager 设好 adapter 后 bindViewPager(viewPager)。
 */
public class KwIndicator extends FrameLayout {
    private NavigatorAdapter navigator;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;

    /**
     * Forwards every pager event to the navigator; the null checks let the pager scroll before a
     * navigator is set or after it is cleared.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (navigator != null) {
                navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (navigator != null) {
                navigator.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (navigator != null) {
                navigator.onPageScrollStateChanged(state);
            }
        }
    };

    /**
     * When the pager gets another adapter, the observer moves to the new one and the titles are
     * rebuilt for its page count.
     */
    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            watchAdapter(newAdapter);
            refresh();
        }
    };

    /** 页数变化时重建标题 */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public KwIndicator(Context context) {
        super(context);
    }

    public KwIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KwIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NavigatorAdapter getNavigator() {
        return navigator;
    }

    /**
     * 换上新的导航条；已绑定 ViewPager 时立即按它的页数和当前页建好标题。
     */
    public void setNavigator(NavigatorAdapter navigator) {
        if (this.navigator == navigator) {
            return;
        }
        // The old navigator view is removed even when the new one is null, leaving the indicator
        // empty.
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (viewPager != null) {
                navigator.attach(viewPager);
            }
        }
    }

    /** 同 {@link #setNavigator(NavigatorAdapter)} */
    public void setNavigatorAdapter(NavigatorAdapter navigator) {
        setNavigator(navigator);
    }

    /** 同 {@link #setNavigator(NavigatorAdapter)} */
    public void setAdapter(NavigatorAdapter navigator) {
        setNavigator(navigator);
    }

    /**
     * 绑定 ViewPager：标题个数与当前页从它读取，之后跟随它翻页。应在 ViewPager 设好 adapter 之后调用。
     */
    public void bindViewPager(ViewPager pager) {
        // Binding the same pager again only rebuilds, so the listeners are not added a second
        // time.
        if (viewPager == pager) {
            refresh();
            return;
        }
        // Listeners come off the old pager first, otherwise it would keep driving this navigator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        viewPager = pager;
        watchAdapter(pager != null ? pager.getAdapter() : null);
        if (pager != null) {
            pager.addOnPageChangeListener(pageChangeListener);
            pager.addOnAdapterChangeListener(adapterChangeListener);
        }
        // attach reads the page count and current item now, which is why the pager needs its
        // adapter before this call; a null pager gives zero titles.
        if (navigator != null) {
            navigator.attach(pager);
        }
    }

    /** 同 {@link #bindViewPager(ViewPager)} */
    public void setViewPager(ViewPager pager) {
        bindViewPager(pager);
    }

    /**
     * Keeps exactly one registration of the data-set observer, on the adapter passed last; passing
     * the same adapter again does nothing, and null just unregisters.
     */
    private void watchAdapter(PagerAdapter adapter) {
        if (pagerAdapter == adapter) {
            return;
        }
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        pagerAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    /**
     * 按导航条当前的设置（颜色、字号、标题）重建标题，保留当前页。
     */
    public void refresh() {
        // Does nothing until a navigator is set.
        if (navigator != null) {
            navigator.notifyDataSetChanged();
        }
    }

    /** 换肤后重建标题，同 {@link #refresh()} */
    public void refreshSkin() {
        refresh();
    }

    /** 同 {@link #refreshSkin()} */
    public void updateSkin() {
        refresh();
    }

    /** 标题内容改变后重建，同 {@link #refresh()} */
    public void refreshTabs() {
        refresh();
    }
}
