/*
 * Callback the presenter calls when the zone's songs have loaded.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresmusics;

import callbacks.BaseCallback;

interface HiresMusicsView extends BaseCallback {
    void onSuccess();
}
