/*
 * Hands out one shared VideoDownloadMgrImp, created when this holder class is initialized.
 */
package cn.zenrevik.mod.download.video;

public class VideoDownloadMgrHolder {
    private static final VideoDownloadMgr INSTANCE = new VideoDownloadMgrImp();

    public static VideoDownloadMgr getInstance() {
        return INSTANCE;
    }
}
