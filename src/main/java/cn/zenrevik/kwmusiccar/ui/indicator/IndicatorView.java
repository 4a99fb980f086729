/*
 * Contract for the indicator: it first gets each title's bounds, in page order, then follows the
 * pager's scroll callbacks.
 */
package cn.zenrevik.kwmusiccar.ui.indicator;

import java.util.List;

import app.layout.Bounds;

/**
 * 画在标题下方的指示器。导航条布局完成后用 setData 交给它每个标题的边界（按页序），
 * 之后把 ViewPager 的滑动事件转给它。
 */
public interface IndicatorView {

    void setData(List<Bounds> dataList);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
