/*
 * Contract the FM list presenter uses to push a loaded content list to its screen.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmlist;

import cn.zenrevik.base.bean.fm.FMContent;

import callbacks.BaseCallback;

import java.util.List;

interface RadioFmListView extends BaseCallback {

    void showFmContents(List<FMContent> fmList);
}
