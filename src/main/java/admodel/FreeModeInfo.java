/*
 * Plain two-field record; endTime and num both read 0 until filled.
 */
package admodel;

/**
 * 免流模式信息：到期时间（毫秒）与剩余次数。
 */
public class FreeModeInfo {
    public long endTime;
    public int num;
}
