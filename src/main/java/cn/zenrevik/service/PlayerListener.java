/*
 * Declares callbacks for player events: life-cycle steps, progress, position and time updates,
 * buffering, seek results, errors carrying an ErrorExtraInfo, warnings and pairs of FFT data
 * arrays.
 */
package cn.zenrevik.service;

import cn.zenrevik.bean.ErrorExtraInfo;

public interface PlayerListener {
    void onBufferPercent(int percent);

    void onCompletion();

    void onError(int code, String message, ErrorExtraInfo errorExtraInfo);

    void onFftData(double[] first, double[] second);

    void onPositionChanged(int position);

    void onPrepared();

    void onProgress(int current, int total, int percent);

    void onSeekComplete(int position);

    void onSongChanged(String name, boolean flag);

    void onStart();

    void onStateChanged(int state);

    void onStop();

    void onTimeUpdate(int type, long time);

    void onWarning(int code, String message);
}
