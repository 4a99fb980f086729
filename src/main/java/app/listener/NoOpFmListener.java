/*
 * Implements FmEvent with empty callback bodies, so a subclass overrides only the events it cares
 * about. An unmodified instance can be registered as a listener that ignores every FM event.
 */
package app.listener;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.service.PlayDelegate;

import observer.FmEvent;

/**
 * FmEvent 空实现，默认方法为空，便于部分覆盖。
 */
public class NoOpFmListener implements FmEvent {
    @Override
    public void onPlayError(PlayDelegate.ErrorCode code) {
    }

    @Override
    public void onFmContentChanged(FMContent content) {
    }

    @Override
    public void onPlayBegin() {
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPlayStop() {
    }

    @Override
    public void onPlayResume() {
    }

    @Override
    public void onFmExit() {
    }
}
