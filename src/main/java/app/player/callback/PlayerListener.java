/*
 * Callbacks that PlayerRemoteCallback raises for one registered session, covering buffering,
 * preparation, start, stop, release, seek and progress, equalizer, channel mode, shuffle, text,
 * song info and errors, each carrying the values received.
 */
package app.player.callback;

import cn.zenrevik.bean.ErrorExtraInfo;

public interface PlayerListener {
    void onBuffering();

    void onEqualizerChanged(double[] freqArray, double[] freqArray2);

    void onError(int what, ErrorExtraInfo errorExtraInfo);

    void onModeChanged(int mode);

    void onPlayStart();

    void onPrepared();

    void onProgressChanged(long now);

    void onRelease();

    void onSeek(int playerSeekRes, int progress, int duration);

    void onShuffleChanged(boolean shuffle);

    void onSongInfo(boolean isRadioSong, String songInfoJsonStr);

    void onStatusChanged();

    void onStopped();

    void onTextChanged(String source);
}
