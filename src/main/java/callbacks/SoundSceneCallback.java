/*
 * Receives scene data still wrapped in its ApiResponse, with the KwList of SoundSceneInfo inside.
 */
package callbacks;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.SoundSceneInfo;

public interface SoundSceneCallback extends BaseCallback {

    void onSoundScenesLoaded(ApiResponse<KwList<SoundSceneInfo>> response);
}
