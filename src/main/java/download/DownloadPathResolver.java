package download;

import cn.zenrevik.base.download.DownloadTask;

public interface DownloadPathResolver<T extends DownloadTask> {
    boolean isValid(T t);

    String buildPath(T t, String str);

    String getFilePath(T t);

    String getTempPath(T t);
}
