package app.vinyl;

import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.open.CacheHolder;
import cn.zenrevik.open.QukuFailureCallback;
import cn.zenrevik.open.VinylAlbumPageCallback;
import cn.zenrevik.open.VinylCollectAction;
import cn.zenrevik.unkeep.vinyl.KwVinylPartApiImpl;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VinylCollectApi {
    private static final String TAG = "VinylCollectApi";
    private static cn.zenrevik.unkeep.vinyl.VinylPartApi vinylCollector = new KwVinylPartApiImpl();

    public static CacheHolder editAlbumCollect(String str, VinylCollectAction vinylCollectAction, QukuFailureCallback qukuFailureCallback) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1546] >> 2) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, vinylCollectAction, qukuFailureCallback}, null, 12371);
            if (proxyMoreArgs.isSupported) {
                return (CacheHolder) proxyMoreArgs.result;
            }
        }
        KwLegacyLog.traceLegacy(TAG, "editVinylAlbumCollectFunction");
        return vinylCollector.editVinylCollectAlbum(str, vinylCollectAction, qukuFailureCallback);
    }

    public static CacheHolder fetchCollectedAlbums(VinylAlbumPageCallback vinylAlbumPageCallback) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1536] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(vinylAlbumPageCallback, null, 12292);
            if (proxyOneArg.isSupported) {
                return (CacheHolder) proxyOneArg.result;
            }
        }
        KwLegacyLog.traceLegacy(TAG, "fetchCollectedAlbumList");
        return vinylCollector.fetchVinylCollectAlbumList(vinylAlbumPageCallback);
    }
}
