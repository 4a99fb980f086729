/*
 * Lets a title report its text area, in title-row coordinates, for indicator alignment.
 */
package cn.zenrevik.kwmusiccar.ui.indicator;

/**
 * 能报告文字所占区域的标题，指示器据此对齐到文字而不是整个标题格。
 * 左右边界是在标题容器中的坐标。
 */
public interface TabTitleView extends TitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
