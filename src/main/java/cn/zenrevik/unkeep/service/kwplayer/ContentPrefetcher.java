package cn.zenrevik.unkeep.service.kwplayer;

import cn.zenrevik.bean.PlayContent;

/**
 * Loads content ahead of playback; release2 frees what it holds.
 */
public interface ContentPrefetcher {
    void release2();
    void prefetch(PlayContent content);
}
