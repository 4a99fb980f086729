/*
 * Fetches the vinyl album list: it logs a trace entry, passes the caller's callback to a shared
 * VinylPartApi, and returns the CacheHolder that call produces. When the switch bit is set and the
 * proxy reports support, the proxy's result is returned instead.
 */
package app.vinyl2;

import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.open.CacheHolder;
import cn.zenrevik.open.VinylAlbumListCallback;
import cn.zenrevik.unkeep.vinyl.KwVinylPartApiImpl;
import cn.zenrevik.unkeep.vinyl.VinylPartApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AlbumInfoProvider {
    private static final String tag = "KwVinylPartApi";
    /**
     * Created once when the class loads and shared by every call; KwVinylPartApiImpl is the only
     * implementation this class uses.
     */
    private static VinylPartApi vinylApi = new KwVinylPartApiImpl();

    public static CacheHolder fetchAlbumInfo(VinylAlbumListCallback callback) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1534] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(callback, null, 12278);
            if (proxyOneArg.isSupported) {
                return (CacheHolder) proxyOneArg.result;
            }
        }
        KwLegacyLog.traceLegacy(tag, "fetchAlbumInfoFromKuwo");
        return vinylApi.fetchVinylAlbumList(callback);
    }
}
