/*
 * Lets FmProgramPresenter hand the program list and the current index, or -1, to its screen.
 */
package cn.zenrevik.kwmusiccar.ui.nowplayingfm;

import cn.zenrevik.base.bean.fm.FmProgramInfo;

import callbacks.BaseCallback;

import java.util.List;

interface FmProgramView extends BaseCallback {
    void showPrograms(List<FmProgramInfo.FmProgramItem> programs, int currentIndex);
}
