/*
 * Extends VipSongListInfo with a list of AdInfo items; setItems stores the caller's list itself
 * rather than a copy.
 */
package cn.zenrevik.commercialization.api.entity;

import cn.zenrevik.base.bean.VipSongListInfo;

import java.util.List;

import ad.AdInfo;

public class VipAdQukuItem extends VipSongListInfo {
    private List<AdInfo> items;

    public List<AdInfo> getItems() {
        return items;
    }

    public void setItems(List<AdInfo> list) {
        this.items = list;
    }
}
