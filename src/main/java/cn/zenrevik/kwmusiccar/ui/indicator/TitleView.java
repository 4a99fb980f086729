/*
 * Callbacks a title receives from the navigator: selection on rebuild and page change, and enter
 * or leave progress with direction while the pager is between two pages.
 */
package cn.zenrevik.kwmusiccar.ui.indicator;

/**
 * 标签标题：导航条在页面切换时通知每个标题它被选中、取消选中，或在滑动中进入、离开。
 */
public interface TitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * 滑动中本标题正在变为当前页。
     *
     * @param enterPercent 0~1，已进入的比例
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /**
     * 滑动中本标题正在离开当前页。
     *
     * @param leavePercent 0~1，已离开的比例
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
