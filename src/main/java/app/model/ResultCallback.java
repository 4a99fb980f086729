package app.model;

public interface ResultCallback {
    void onResult(String str, StatusCallback statusCallback);
}
