/*
 * Static entry point that asks a new CloudMusicListManager for one page of a cloud list's songs
 * and hands back the Cancelable it returns.
 */
package cloudfetch;

import app.cloudlist.CloudMusicListManager;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.list.cloud.bean.CloudMusicList;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.base.Cancelable;

/**
 * Fetches one page of the songs of a cloud list; the result comes back to the callback on the main
 * thread.
 */
public class CloudSongFetcher {

    /**
     * page and pageSize pass unchanged to the manager; each call uses a fresh manager instance.
     */
    public static Cancelable fetchSongs(CloudMusicList list, int page, int pageSize, DataCallback<KwList<Music>> callback) {
        return new CloudMusicListManager().fetchCloudListSongs(list, page, pageSize, callback);
    }
}
