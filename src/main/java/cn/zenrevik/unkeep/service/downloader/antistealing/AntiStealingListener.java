/*
 * Callback through which an AntiStealing task reports its outcome, with task identifying which
 * request finished.
 */
package cn.zenrevik.unkeep.service.downloader.antistealing;

import antistealing.AntiStealingResult;

/**
 * 防盗链请求结束的回调；失败时 result 为 null。
 */
public interface AntiStealingListener<T extends AntiStealingResult> {
    void onResult(AntiStealing task, boolean success, String message, T result);
}
