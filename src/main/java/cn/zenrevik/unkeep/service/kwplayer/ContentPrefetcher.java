package cn.zenrevik.unkeep.service.kwplayer;

import cn.zenrevik.bean.PlayContent;

/**
 * Loads content ahead of playback; cancelPrefetch drops what it holds.
 */
public interface ContentPrefetcher {
    void cancelPrefetch();
    void prefetch(PlayContent content);
}
