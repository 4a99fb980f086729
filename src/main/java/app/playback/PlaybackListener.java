package app.playback;

public interface PlaybackListener {

    void onStart();

    void onProgress(int duration);

    void onPause();

    void onError(String errorCode, String extra);

    void onSeek(int position);

    void onStop();

}
