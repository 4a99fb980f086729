/*
 * DownloadEngine treats a null type as Play before resolving paths.
 */
package cn.zenrevik.changtingkit.core.play.download;

/**
 * 下载用途：边听边下、预缓存、用户下载；决定文件存放的位置（见 DownloadResolverFactory）。
 */
public enum DownloadType {
    Play,
    Prefetch,
    Download
}
