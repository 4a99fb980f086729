/*
 * Callbacks through which RadioAudioPresenter delivers a non-empty album list, an album's tracks
 * together with that album, and error codes such as 3 for an empty result.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radioaudio;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;

import callbacks.BaseCallback;

import java.util.List;

interface RadioAudioView extends BaseCallback {

    void showAlbums(List<AlbumInfo> info);

    void showMusicList(KwList<Music> data, AlbumInfo info);

    void showError(int errorCode);
}
