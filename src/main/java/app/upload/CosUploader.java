/*
 * Answers every upload request at once through the callback, on the caller's thread and before
 * upload returns. The file is only checked for existence and never read, and no network call is
 * made.
 */
package app.upload;

import java.io.File;

/**
 * Uploads a large report file to object storage under a key. This build has no storage host, so
 * every upload is answered with a failed response naming the reason.
 */
public final class CosUploader {

    private CosUploader() {
    }

    public interface UploadCallback {
        void onUploadResult(UploadResponse response);
    }

    /**
     * Echoes the key and report id it was given, so a callback can match a response to its
     * request. Only isSuccess is exposed, and the other fields show only through toString.
     */
    public static final class UploadResponse {
        private final boolean success;
        private final String cosKey;
        private final String reportId;
        private final String message;

        public UploadResponse(boolean success, String cosKey, String reportId, String message) {
            this.success = success;
            this.cosKey = cosKey;
            this.reportId = reportId;
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        @Override
        public String toString() {
            return "UploadResponse(success=" + success + ", cosKey=" + cosKey + ", reportId="
                    + reportId + ", message=" + message + ")";
        }
    }

    public static void upload(File file, String cosKey, String reportId, UploadCallback callback) {
        // Only the message differs: a null or missing file gives "file not found", and any
        // existing file gives "no storage host". success is false either way.
        String message = file == null || !file.exists() ? "file not found" : "no storage host";
        // With a null callback, the result is dropped silently.
        if (callback != null) {
            callback.onUploadResult(new UploadResponse(false, cosKey, reportId, message));
        }
    }
}
