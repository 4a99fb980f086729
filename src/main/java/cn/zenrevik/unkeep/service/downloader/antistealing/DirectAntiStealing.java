/*
 * Completes a lookup synchronously from the address the Music already carries. startRequest builds
 * the result together with a synthetic HttpResult, coded 200 on success and 601 when the address
 * is empty. It then notifies the listener on the handler's thread or, when there is no handler,
 * before startRequest returns.
 */
package cn.zenrevik.unkeep.service.downloader.antistealing;

import android.os.Handler;
import android.text.TextUtils;

import antistealing.AntiStealingResult;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpResult;

/**
 * 不经服务器换地址的防盗链（5.1声道等）：歌曲本身带着下载地址，直接作为结果返回。
 */
public class DirectAntiStealing implements AntiStealing<AntiStealingResult> {
    /**
     * Not final, because cancel() drops it.
     */
    private AntiStealingListener<AntiStealingResult> listener;
    private final Handler handler;
    private HttpResult httpResult;
    private String url;
    private boolean cancelled;

    public DirectAntiStealing(AntiStealingListener<AntiStealingResult> listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public boolean isRunning() {
        // Always false, since all work finishes inside startRequest; a posted callback may still
        // be pending.
        return false;
    }

    @Override
    public HttpResult getResult() {
        return httpResult;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void startRequest(RequestParam param) {
        // cancel() also sets the listener to null, which this reset does not restore, so a
        // cancelled instance reports nothing afterwards.
        cancelled = false;
        Music music = param == null ? null : param.music;
        url = music == null ? null : music.url;
        httpResult = new HttpResult();
        final boolean success = !TextUtils.isEmpty(url);
        final AntiStealingResult result;
        final String msg;
        if (success) {
            result = new AntiStealingResult();
            result.url = url;
            // music is non-null here because a non-empty url could only come from it. An empty
            // format falls back to fileFormat.
            result.format = !TextUtils.isEmpty(music.format) ? music.format : music.fileFormat;
            httpResult.code = 200;
            msg = "success";
        } else {
            result = null;
            httpResult.code = 601;
            httpResult.errorDescribe = "url is null";
            msg = "url is null";
        }
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                AntiStealingListener<AntiStealingResult> l = listener;
                // Checked when the posted callback runs, so a cancel that arrives after posting
                // still suppresses it.
                if (!cancelled && l != null) {
                    l.onResult(DirectAntiStealing.this, success, msg, result);
                }
            }
        };
        if (handler == null) {
            notify.run();
        } else {
            handler.post(notify);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        listener = null;
    }
}
