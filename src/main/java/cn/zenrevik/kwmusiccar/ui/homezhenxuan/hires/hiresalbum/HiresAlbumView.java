/*
 * Callback through which the presenter delivers a list's songs with its id, or an integer error
 * code.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresalbum;

import cn.zenrevik.base.bean.Music;

import callbacks.BaseCallback;

import java.util.List;

interface HiresAlbumView extends BaseCallback {
  void showSongs(List<Music> list, long j);

  void showError(int i);
}
