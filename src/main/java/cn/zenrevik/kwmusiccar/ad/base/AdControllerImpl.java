package cn.zenrevik.kwmusiccar.ad.base;

import app.metrics.StartLogRecorder;
import app.playback.PlaybackListener;

/**
 * 开屏广告控制器的基类：记录广告初始化与展示的耗时（StartLogRecorder），子类在各回调里先调用这里。
 * initialize 开始计初始化时间，onStart 开始计展示时间，onPause、onStop、onError 结束展示。
 */
public abstract class AdControllerImpl implements PlaybackListener {
    private final StartLogRecorder controller;

    public AdControllerImpl(String name) {
        this.controller = new StartLogRecorder(name);
    }

    public StartLogRecorder getController() {
        return this.controller;
    }

    public void initialize() {
        this.controller.startAdInit();
    }

    public void resetState() {
    }

    @Override
    public void onStart() {
        this.controller.startAdShow();
    }

    @Override
    public void onProgress(int code) {
        if (code < 0) {
            this.controller.endAdInit();
        }
    }

    @Override
    public void onPause() {
        this.controller.endAdShow();
    }

    @Override
    public void onError(String errorCode, String extra) {
        this.controller.endAdShow();
    }

    @Override
    public void onSeek(int position) {
    }

    @Override
    public void onStop() {
        this.controller.endAdShow();
    }
}
