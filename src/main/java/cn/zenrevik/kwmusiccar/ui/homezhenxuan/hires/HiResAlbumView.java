/*
 * Callbacks the hi-res presenter drives: loading, zones or a zone error, and a loaded track page
 * with its list id, or an error.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.Music;

import callbacks.BaseCallback;

import java.util.List;

interface HiResAlbumView extends BaseCallback {
    void showLoading();

    void showZones(List<HiResZone> list);

    void showZoneError(int errorCode);

    void showSongs(List<Music> list, long playId);

    void showError(int errorCode);
}
