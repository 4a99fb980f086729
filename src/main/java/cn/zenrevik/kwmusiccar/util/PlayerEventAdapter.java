/*
 * DownloadObserver whose four callbacks all have empty bodies, so a subclass can override only the
 * download events it needs.
 */
package cn.zenrevik.kwmusiccar.util;

import app.download.model.DownloadItem;
import cn.zenrevik.base.bean.Music;

import observer.DownloadObserver;

/**
 * Implement DownloadObserver.
 */
public class PlayerEventAdapter implements DownloadObserver {
    @Override
    public void onStateChanged(DownloadItem item) {

    }

    @Override
    public void onAddCountChanged(int size) {

    }

    @Override
    public void onNotifyResult(Music music, int state, String msg) {

    }

    @Override
    public void onProgress(DownloadItem item) {

    }
}
