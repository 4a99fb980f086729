/*
 * PlayerListener implementation whose overridden callbacks all do nothing. A subclass can override
 * only the events it needs, or an instance can be passed where a listener is required but events
 * should be ignored.
 */
package app.player.listener;

import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.service.PlayDelegate;

import app.playback.callback.PlayerListener;

import java.util.List;

public class EmptyPlayDelegateListener implements PlayerListener {
    @Override
    public void onPause() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onBuffering() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Errors are dropped silently here; a subclass must override this to observe them.
     */
    @Override
    public void onError(PlayDelegate.ErrorCode errorCode, long what, long extra) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onChaptersUpdated(boolean showIndicator, List<ChapterBean> chapters, int selectIndex) {

    }

    @Override
    public void onTimeChanged(int source, int currentTime, int duration) {

    }

    @Override
    public void onMuteChanged(boolean isMute) {

    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

}
