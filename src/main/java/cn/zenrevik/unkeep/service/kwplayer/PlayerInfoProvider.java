/*
 * Adds duration and position getters to the IContentPlayManager contract.
 */
package cn.zenrevik.unkeep.service.kwplayer;

import cn.zenrevik.service.remote.manager.IContentPlayManager;

public interface PlayerInfoProvider extends IContentPlayManager {

    int getDuration3();

    int getPosition();

}
