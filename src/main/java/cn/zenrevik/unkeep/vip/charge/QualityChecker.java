/*
 * Fetches a song's resource list from the URL that NativeApi.buildResourceUrl builds for its rid,
 * then reports whether any resource is known. check() creates a new instance for each call.
 * requestAuth stores the song and callback and starts an async GET; onFinish or onFailed then
 * parses the reply into the Music and calls back. The loading flag blocks a second request on the
 * same instance until one of those two callbacks runs.
 */
package cn.zenrevik.unkeep.vip.charge;

import android.app.ProgressDialog;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpCallback;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.util.NativeApi;

public class QualityChecker implements HttpCallback {
    private static final String TAG = "MusicQualityUtils";
    private QualityCallback callback;
    private Music music;
    private ProgressDialog progressDialog = null;
    private HttpSession session = null;
    private boolean loading = false;

    public static void check(Music music, QualityCallback callback) {
        new QualityChecker().requestAuth(music, callback);
    }

    @Override
    public void onResponse(HttpSession session, int protocolCode, HttpResult result) {}

    @Override
    public void onFailed(HttpSession session, HttpResult result) {
        KwLegacyLog.warnLegacy(TAG, "http async get failed");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        loading = false;
        if (callback != null) {
            callback.onFailed();
        }
    }

    public void requestAuth(Music music, QualityCallback callback) {
        // A call made while a request is pending on this instance is dropped without a callback.
        if (loading) {
            return;
        }
        // The song must be non-null with a positive rid; otherwise the method returns without
        // calling the callback.
        if (music == null || music.rid <= 0) {
            return;
        }
        this.music = music;
        this.callback = callback;
        String geturl = NativeApi.buildResourceUrl(music.rid);
        loading = true;
        session = new HttpSession();
        session.setTimeout(10000L);
        session.asyncGet(geturl, this);
    }

    @Override
    public void onFinish(HttpSession session, HttpResult result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        loading = false;
        // Success needs parseQukuResources to report something or the song to already hold
        // resources. For example, a count of 0 with 2 existing resources still succeeds.
        if (result != null && result.isOk() && result.getDataString() != null) {
            String content = result.getDataString();
            int count = music.parseQukuResources(content);
            int listsize = 0;
            if (music.getResources() != null) {
                listsize = music.getResources().size();
            }
            if (count > 0 || listsize > 0) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        } else {
            // When the fetch fails, the resources the song already had decide the outcome.
            int listsize = 0;
            if (music.getResources() != null) {
                listsize = music.getResources().size();
            }
            if (listsize > 0) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        }
    }

    @Override
    public void onData(HttpSession session, int protocolCode, int resultCode, byte[] datas, int dataSize) {}

    public interface QualityCallback {
        /**
         * onFailed forwards to onFail, which does nothing by default, so implementors may override
         * either method or neither.
         */
        default void onFailed() {
            onFail();
        }

        default void onFail() {
        }

        void onSuccess();
    }
}
