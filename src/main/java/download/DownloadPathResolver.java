package download;

import app.download.db.DownloadTask;

public interface DownloadPathResolver<T extends DownloadTask> {
    boolean isValid(T t);

    String getUrl(T t, String str);

    String getFilePath(T t);

    String getTempPath(T t);
}
