/*
 * Builds a multipart body in three pieces and streams them over one POST: a head with each param
 * that has a non-empty key plus the file part header, then the raw file bytes, then a closing
 * boundary. Input checks run first and end the call through notifyEnd without any network use.
 * Each path ends in an onError call, with a final code on failure or the HTTP status and response
 * body on success. Once a connection has been opened, it is always disconnected.
 */
package util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts one file as multipart/form-data (the params as text fields, the file as the "file" field)
 * and reports the progress and the end through Listener.onError: the HTTP status with the body the
 * server answered, or one of the final codes below when no usable answer came.
 */
public class HttpUploader {
    /** The file is missing or can't be read. */
    public static final int CODE_FILE_ERROR = 1000;
    /** The upload URL is empty or malformed. */
    public static final int CODE_URL_ERROR = 1001;
    /** The connection or the transfer failed. */
    public static final int CODE_NETWORK_ERROR = 1002;
    /** The server answered with a status other than 2xx. */
    public static final int CODE_SERVER_ERROR = 1003;

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static final int BUFFER_SIZE = 8192;

    /**
     * onError is also the success callback: a code from 200 to 299 means the upload worked, and
     * codes 1000 to 1003 cannot clash with HTTP statuses.
     */
    public interface Listener {
        void onProgress(long currLength, long fileLength);

        void onError(int resultCode, String message);
    }

    /**
     * Runs on the caller's thread.
     */
    public static void upload(String uploadUrl, File file, String fileName, Map params, Listener listener) {
        if (file == null || !file.isFile() || !file.canRead()) {
            notifyEnd(listener, CODE_FILE_ERROR, "file can't be read");
            return;
        }
        if (TextUtils.isEmpty(uploadUrl)) {
            notifyEnd(listener, CODE_URL_ERROR, "url is empty");
            return;
        }
        // An empty fileName falls back to the file's own name, for example "log.zip" for
        // /data/x/log.zip.
        if (TextUtils.isEmpty(fileName)) {
            fileName = file.getName();
        }
        // The timestamp makes the boundary differ from one upload to the next. The same string
        // opens every part and, with a trailing "--", closes the body.
        String boundary = "----upload" + System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
        } catch (Exception e) {
            // A malformed URL and an I/O error while opening both end here as CODE_URL_ERROR; no
            // connection exists yet that would need disconnecting.
            notifyEnd(listener, CODE_URL_ERROR, String.valueOf(e.getMessage()));
            return;
        }
        try {
            StringBuilder head = new StringBuilder();
            if (params != null) {
                for (Object o : params.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    // Entries with a null or empty key are skipped, because a part needs a name; a
                    // null value is sent as an empty field.
                    if (entry.getKey() == null || TextUtils.isEmpty(entry.getKey().toString())) {
                        continue;
                    }
                    head.append("--").append(boundary).append("\r\n");
                    head.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n");
                    head.append(entry.getValue() == null ? "" : entry.getValue().toString()).append("\r\n");
                }
            }
            head.append("--").append(boundary).append("\r\n");
            head.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(fileName).append("\"\r\n");
            head.append("Content-Type: application/octet-stream\r\n\r\n");
            byte[] headBytes = head.toString().getBytes(StandardCharsets.UTF_8);
            byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
            long fileLength = file.length();

            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Fixed-length streaming sends the body without buffering it, but it needs the exact
            // size up front, which is why head and tail are encoded to bytes first. For a 300-byte
            // head, a 20,000-byte file and a 50-byte tail, the size is 20,350, and the bytes
            // written must match it.
            connection.setFixedLengthStreamingMode(headBytes.length + fileLength + tailBytes.length);

            OutputStream out = connection.getOutputStream();
            out.write(headBytes);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                long sent = 0;
                int n;
                // Progress is reported on this thread after every chunk of up to 8,192 bytes. If
                // each read fills the buffer, a 20,000-byte file reports 8,192, 16,384 and 20,000.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    if (listener != null) {
                        listener.onProgress(sent, fileLength);
                    }
                }
            } finally {
                in.close();
            }
            out.write(tailBytes);
            out.flush();
            // The body must be complete before getResponseCode, which finishes the request and
            // reads the status.
            out.close();

            int status = connection.getResponseCode();
            // A non-2xx status reports only "http " plus the code, for example "http 404", and the
            // error body is not read.
            if (status < 200 || status >= 300) {
                notifyEnd(listener, CODE_SERVER_ERROR, "http " + status);
                return;
            }
            notifyEnd(listener, status, readBody(connection.getInputStream()));
        } catch (IOException e) {
            notifyEnd(listener, CODE_NETWORK_ERROR, String.valueOf(e.getMessage()));
        } finally {
            connection.disconnect();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static void notifyEnd(Listener listener, int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
    }
}
