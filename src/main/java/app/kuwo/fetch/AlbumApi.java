package app.kuwo.fetch;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.open.KwListCallback;
import cn.zenrevik.open.base.Cancelable;

public interface AlbumApi {

    Cancelable fetchAlbumSongs(AlbumInfo data, KwListCallback<KwList<Music>> listener);

    Cancelable fetchAlbums(KwListCallback<KwList<AlbumInfo>> listener);
}
