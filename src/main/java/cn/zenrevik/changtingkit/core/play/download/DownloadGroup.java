/*
 * DownloadEngine.getEngine lazily creates one engine per constant; ChangTing is the only group.
 */
package cn.zenrevik.changtingkit.core.play.download;

/**
 * 下载任务分组，每组一个 DownloadEngine。
 */
public enum DownloadGroup {
    ChangTing
}
