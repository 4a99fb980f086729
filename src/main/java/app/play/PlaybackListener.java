/*
 * Reports that playback started, or that it failed with a PlayDelegate error code.
 */
package app.play;

import cn.zenrevik.service.PlayDelegate;

public interface PlaybackListener {

    void onStart();

    void onError(PlayDelegate.ErrorCode code);
}
