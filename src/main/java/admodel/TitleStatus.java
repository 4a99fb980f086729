/*
 * status starts at -1, so an unfilled result never reads as success.
 */
package admodel;

/**
 * 切换免流模式的结果状态：0 表示成功。
 */
public class TitleStatus {
    public int status = -1;
}
