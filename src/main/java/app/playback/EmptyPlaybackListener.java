package app.playback;

public class EmptyPlaybackListener implements PlaybackListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int duration) {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onError(String errorCode, String extra) {

    }

    @Override
    public void onSeek(int position) {

    }

    @Override
    public void onStop() {

    }
}
