/*
 * Mutable display record; holder is an untyped Object, and ad and reportData are separate AdItem
 * references that may differ.
 */
package admodel;

import android.graphics.Bitmap;

import cn.zenrevik.kwmusiccar.ad.AdMaterial;

/**
 * 正在展示的一条广告（开屏面板或图标堆）：所属广告、素材与图片、文字、创建时间。
 */
public class AdItem2 {
    public Object holder;
    public AdItem ad;
    public AdItem reportData;
    public AdMaterial icon;
    public AdMaterial material;
    public String imageUrl;
    public Bitmap bitmap;
    public String text;
    public long createTime;
}
