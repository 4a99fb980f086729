/*
 * Contract for strategies with an integer type, a reset, and config updates from MediaInfo2.
 */
package cn.zenrevik.mod.stronglogin;

import cn.zenrevik.base.bean.MediaInfo2;

interface StrongLoginStrategy {
    int getType();

    void reset();

    void updateConfig(MediaInfo2 mediaInfo2);
}
