/*
 * Turns the JSON text of a skin.conf into a SkinPack, returning null when the text does not parse
 * as a JSON object; SkinManager uses it for both bundled and installed confs.
 */
package cn.zenrevik.mod.skin;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.KwLogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinPackParser {
    private static final String TAG = SkinPackParser.class.getSimpleName();
    private static final String KEY_SKIN_PATH = "skinPath";
    private static final String KEY_SKIN_NAME = "skinName";
    private static final String KEY_THUMBNAIL_PATH = "skinThumbnailPath";
    private static final String KEY_THUMBNAIL_VERTICAL_PATH = "skinThumbnailVerticalPath";
    private static final String KEY_COVER = "skinCover";
    private static final String KEY_SKIN_FILE = "skinFile";
    private static final String KEY_SKIN_URL = "skinUrl";
    private static final String KEY_SKIN_ID = "skinId";
    private static final String KEY_NEED_PAY = "needPay";
    private static final String KEY_VERSION_CODE = "versionCode";


    /**
     * Missing string keys become "" through optString, and a missing "id" becomes 0. needPay and
     * versionCode are set only when their keys are present. The pack type is 3 when skinUrl exists
     * and 2 otherwise; type 1 is reserved for SkinManager's default pack.
     */
    public static SkinPack parse(String json) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[766] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(json, null, 6136);
            if (result.isSupported) {
                return (SkinPack) result.result;
            }
        }
        JSONObject j = null;

        try {
            j = new JSONObject(json);
        } catch (JSONException e) {
            // A parse failure is only logged; j stays null, so parse returns null.
            KwLogManager.infoPlain(TAG, "E: " + e.fillInStackTrace());
        }

        SkinPack p = null;

        if (j != null) {
            p = new SkinPack();
            p.setCover(j.optString(KEY_COVER));
            p.setName(j.optString(KEY_SKIN_NAME));
            String skinPath = j.optString(KEY_SKIN_PATH);
            long id = j.optLong("id");
            p.setId(id);
            KwLogManager.infoPlain(TAG, "skinPath: " + skinPath);
            p.setSkinPath(skinPath);
            p.setThumbnailPath(j.optString(KEY_THUMBNAIL_PATH));
            p.setThumbnailVerticalPath(j.optString(KEY_THUMBNAIL_VERTICAL_PATH));
            p.setSkinFile(j.optString(KEY_SKIN_FILE));
            if (j.has(KEY_NEED_PAY)) {
                p.setNeedPay(j.optBoolean(KEY_NEED_PAY));
            }
            if (j.has(KEY_VERSION_CODE)) {
                int version = j.optInt(KEY_VERSION_CODE);
                p.setVersionCode(version);
            }
            // For {"id":2,"skinUrl":"u","skinId":7} the result has type 3 and id 7, because skinId
            // overwrites the "id" value set earlier.
            if (j.has(KEY_SKIN_URL)) {
                p.setType(3);
                p.setSkinUrl(j.optString(KEY_SKIN_URL));
                p.setId(j.optLong(KEY_SKIN_ID));
            } else {
                p.setType(2);
            }
        }
        return p;
    }
}
