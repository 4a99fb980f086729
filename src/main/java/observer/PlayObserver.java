/*
 * Single empty hook: an error code from the changtingkit PlayDelegate, plus book and chapter ids
 * as longs.
 */
package observer;

import app.base2.MessageCallback;

import cn.zenrevik.changtingkit.service.PlayDelegate;

/**
 * 听书播放失败（播放器出错、播放服务未连上）。
 */
public interface PlayObserver extends MessageCallback {

    default void onPlayFailed(PlayDelegate.ErrorCode errorCode, long bookId, long chapterId) {
    }
}
