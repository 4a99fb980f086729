/*
 * Reacts to content URI changes by choosing a refresh from the last path segment of the URI. A
 * segment starting with download_when_play_list reloads the play-cache records of
 * DownloadWhenPlayMgr. A segment starting with kwhd_downpathmusicfiles refreshes the download
 * items of DownloadCacheManager.
 */
package cn.zenrevik.unkeep.mod.donwloadwhenplay;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import cn.zenrevik.application.App;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.unkeep.service.downloader.DownloadCacheManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DownloadContentObserver extends ContentObserver {
    private static final String TAG = "DownloadContentObserver";


    /**
     * ContentObserver delivers onChange calls through the given handler, or on a binder thread if
     * it is null.
     */
    public DownloadContentObserver(Handler handler) {
        super(handler);
        KwLogManager.infoPlain(TAG, "DownloadContentObserver 初始化");
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1648] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{selfChange, uri}, this, 13189).isSupported) {
            return;
        }
        super.onChange(selfChange, uri);
        // A null URI or a blank last segment triggers no refresh, and any other prefix is only
        // logged.
        if (uri != null) {
            KwLogManager.infoPlain(TAG, StringUtils.format("DownloadContentObserver onChange LastPathSegment:%s isMainProcess:%s",
                    uri.getLastPathSegment(), App.getInstance().isMainProcess()));
            String lastPathSegment = uri.getLastPathSegment();
            if (!StringUtils.isNullOrBlank(lastPathSegment)) {
                if (lastPathSegment.startsWith("download_when_play_list")) {
                    DownloadWhenPlayMgr.getInstance().updateRecords();
                }else if (lastPathSegment.startsWith("kwhd_downpathmusicfiles")) {
                    DownloadCacheManager.updateDownloadItems();
                }
            }
        }
    }
}
