package adbean;

import admodel.AdItem2;

/**
 * 图标堆里的一个广告图标。
 */
public class AdIconItem extends AdItem2 {
}
