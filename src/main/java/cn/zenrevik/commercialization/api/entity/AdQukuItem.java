/*
 * Subclass of BaseQukuItemList that adds a list of AdInfo ads in items2; setItems2 stores the list
 * it is given as is.
 */
package cn.zenrevik.commercialization.api.entity;

import cn.zenrevik.base.bean.quku.BaseQukuItemList;

import java.util.List;

import ad.AdInfo;

public class AdQukuItem extends BaseQukuItemList {
    private List<AdInfo> items2;

    public List<AdInfo> getItems2() {
        return items2;
    }

    public void setItems2(List<AdInfo> list) {
        this.items2 = list;
    }
}
