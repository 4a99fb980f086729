/*
 * Callback through which the presenter hands a non-empty list of FM items to the page.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmsublist;

import cn.zenrevik.base.bean.fm.FMContent;

import callbacks.BaseCallback;

import java.util.List;

interface RadioFmCategoryDetailView extends BaseCallback {
    void onItemsLoaded(List<FMContent> list);
}
