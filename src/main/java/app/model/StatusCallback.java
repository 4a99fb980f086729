package app.model;

public interface StatusCallback {
    void onStatus(boolean success, String desc, FileEntry fileEntry);
}
