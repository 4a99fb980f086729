/*
 * Holds the source URL and the local target file path for one download.
 */
package cn.zenrevik.base.http.downloader;

public class DownloadRequest {
    public String filePath;
    public String url;
}
