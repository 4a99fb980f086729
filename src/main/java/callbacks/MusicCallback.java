/*
 * Request callback that receives loaded Music entries as a KwList.
 */
package callbacks;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;

public interface MusicCallback extends BaseCallback {

    void onMusicLoaded(KwList<Music> musicList);
}
