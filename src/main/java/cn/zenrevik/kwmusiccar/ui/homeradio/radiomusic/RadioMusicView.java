/*
 * Lets the presenter hand a loaded list of radio stations to its screen.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiomusic;

import cn.zenrevik.base.bean.quku.RadioInfo;

import callbacks.BaseCallback;

import java.util.List;

interface RadioMusicView extends BaseCallback {
    void showRadioList(List<RadioInfo> list);
}
