/*
 * Chooses the parser for a request from its requestType, so the caller receives the ApiResponse
 * type that matches that kind of request.
 */
package app.vinyl.parser;

import cn.zenrevik.unkeep.vinyl.VinylCollectParam;
import cn.zenrevik.unkeep.vinyl.runnable.VinylRunnable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ParserFactory {

    /**
     * Returns null when extra is not a VinylCollectParam or its requestType lies outside 1 to 6,
     * so callers must check for null. Types 4 and 5 pass extraData as the source that is stored as
     * each track's pay type.
     */
    public static Parser createParser(VinylRunnable.VinylExtra extra) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1804] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(extra, null, 14436);
            if (proxyOneArg.isSupported) {
                return (Parser) proxyOneArg.result;
            }
        }
        if (extra instanceof VinylCollectParam) {

            int type = ((VinylCollectParam)extra).requestType;
            Parser parser = null;

            switch (type) {
                case 1:
                    parser = new AlbumListParser();
                    break;
                case 2:
                    parser = new VinylAlbumParser();
                    break;
                case 3:
                    parser = new AlbumEditResultParser();
                    break;
                case 4:
                    parser = new AlbumDetailParser(((VinylCollectParam)extra).extraData);
                    break;
                case 5:
                    parser = new AlbumDetailV2Parser(((VinylCollectParam)extra).extraData);
                    break;
                case 6:
                    parser = new VinylChargeParser();
                    break;
                default:
                    break;
            }
            return parser;
        }

        return null;
    }

}
