/*
 * Callback for song-list results, carrying a request state, a message and a list of Music, as used
 * by KwApi.fetchMusics.
 */
package cn.zenrevik.open;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.quku.QukuRequestState;

import java.util.List;

public interface MusicListCallback extends OpenCallback {
	void onMusicList(QukuRequestState state, String msg, List<Music> l);
}
