/*
 * Makes a fresh CloudMusicListManager for each call and returns its Cancelable, so a sync task can
 * stop the fetch before the callback fires.
 */
package taskexec;

import app.cloudlist.CloudMusicListManager;

import cn.zenrevik.mod.list.cloud.bean.CloudMusicList;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.base.Cancelable;

import java.util.List;

/**
 * Fetches the logged-in user's cloud list catalogue for a sync task; the result comes back to the
 * callback on the main thread.
 */
public class CloudListTaskExecutor {

    public static Cancelable execute(DataCallback<List<CloudMusicList>> callback) {
        return new CloudMusicListManager().getCloudMusicLists(callback);
    }
}
