/*
 * Keeps one process-wide instance of each Java callback the engine relies on, in static volatile
 * fields with a plain setter and getter each. Setting a value replaces the previous instance, and
 * null clears it. A getter returns null until its setter has run, so every caller of a getter must
 * handle null. The callback result interfaces carry no methods here and are only passed along in
 * the Downloader, HTTPRequest and UniteHttpRequest calls.
 */
package com.tencent.qqmusic.supersound;

/**
 * Java side services the super sound engine calls back into: settings storage, log, downloads, HTTP
 * requests and effect results. The app sets them before it starts the engine.
 */
public class SuperSoundConfigure {

    public interface SetEffectCallback {
        /**
         * Reports the outcome of an effect change, with operator, id and errorCode as the engine
         * gives them.
         */
        void onSetEffectCallback(int operator, int id, int errorCode);
    }

    /** Result channel of a {@link Downloader} request, handed in by the engine. */
    public interface DownloaderCallback {
    }

    public interface Downloader {
        void download(String url, String savePath, DownloaderCallback callback);
    }

    /** Result channel of an {@link HTTPRequest}, handed in by the engine. */
    public interface HTTPRequestCallback {
    }

    public interface HTTPRequest {
        void request(int method, String url, String body, HTTPRequestCallback callback);
    }

    /** Result channel of a {@link UniteHttpRequest}, handed in by the engine. */
    public interface UniteHTTPRequestCallback {
    }

    public interface UniteHttpRequest {
        void requestUnite(String item, String module, String param, UniteHTTPRequestCallback callback);
    }

    /** General notices of the engine. */
    public interface CommonNotify {
    }

    /**
     * Key-value settings store that the engine reads, writes and deletes through.
     */
    public interface SPListener {
        String getSP(String key);

        void setSP(String key, String value);

        void deleteSP(String key);
    }

    /**
     * Logging sink with debug, info and error levels; the error level has a variant that takes a
     * Throwable.
     */
    public interface SuperSoundLog {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable throwable);
    }

    /**
     * Volatile, so a value set on one thread is visible to a getter on any other thread without
     * locking.
     */
    private static volatile SPListener sSPListener;
    private static volatile SuperSoundLog sLog;
    private static volatile CommonNotify sCommonNotify;
    private static volatile Downloader sDownloader;
    private static volatile SetEffectCallback sEffectCallback;
    private static volatile HTTPRequest sHTTPRequest;
    private static volatile UniteHttpRequest sUniteHttpRequest;

    public static void setSPListener(SPListener listener) {
        sSPListener = listener;
    }

    public static SPListener getSPListener() {
        return sSPListener;
    }

    public static void setSuperSoundLog(SuperSoundLog log) {
        sLog = log;
    }

    public static SuperSoundLog getSuperSoundLog() {
        return sLog;
    }

    public static void setCommonNotify(CommonNotify notify) {
        sCommonNotify = notify;
    }

    public static CommonNotify getCommonNotify() {
        return sCommonNotify;
    }

    public static void setDownloader(Downloader downloader) {
        sDownloader = downloader;
    }

    public static Downloader getDownloader() {
        return sDownloader;
    }

    public static void setEffectCallback(SetEffectCallback callback) {
        sEffectCallback = callback;
    }

    public static SetEffectCallback getEffectCallback() {
        return sEffectCallback;
    }

    public static void setHTTPRequest(HTTPRequest request) {
        sHTTPRequest = request;
    }

    public static HTTPRequest getHTTPRequest() {
        return sHTTPRequest;
    }

    public static void setUniteHTTPRequest(UniteHttpRequest request) {
        sUniteHttpRequest = request;
    }

    public static UniteHttpRequest getUniteHTTPRequest() {
        return sUniteHttpRequest;
    }
}
