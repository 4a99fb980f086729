/*
 * Extends the base player contract with starting a PlayContent item, reading back a
 * ContentPlayInfo log and installing a delegate callback.
 */
package cn.zenrevik.service.remote.manager;

import cn.zenrevik.bean.ContentPlayInfo;
import cn.zenrevik.bean.PlayContent;

import app.player.callback.ContentPlayDelegate2;

public interface IContentPlayManager extends IBasePlayManager {
    void play(PlayContent content);

    ContentPlayInfo getPlayLogInfo();

    void setPauseFailed(boolean failed);

    void setDelegate(ContentPlayDelegate2 contentVipPlayControl);

}
