/*
 * Declares a local music scanner that can start, report whether it is running, scan folder lists
 * with a path white list, and look up a scanned track by path. Progress reaches callers through
 * ScanCallback, and ScanCompletionCallback adds a final result.
 */
package app.scan;

import cn.zenrevik.base.bean.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地扫描核心接口。
 */
public interface MusicScanner {

    interface ScanCallback {
        void onStart();

        void onResult(boolean isFinished, int count, int total, ArrayList<Music> arrayListHasPic);
    }

    interface ScanCompletionCallback extends ScanCallback {
        void onComplete(boolean success, int added, int total, ArrayList<Music> arrayListHasPic);
    }

    void start();

    boolean isRunning();

    void scanFolders(List<String> searchList, boolean broadcast, ScanCallback callback, List<String> whiteList);

    Music findByPath(String path);
}
