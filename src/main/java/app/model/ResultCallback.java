package app.model;

public interface ResultCallback {
    void onResult(String url, StatusCallback statusCallback);
}
