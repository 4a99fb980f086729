/*
 * Reads the decrypted body passed on by BaseVinylParser.parse and returns that body's code field
 * as the data of an ApiResponse<Long>.
 */
package app.vinyl.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.unkeep.vinyl.runnable.VinylResult;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class AlbumEditResultParser extends BaseVinylParser<Long> {

    private static final String TAG = "AlbumEditResultParser";

    /**
     * A body that is not JSON yields 3001; any JSON body gives code 0 with the JSON code as data,
     * so callers read the outcome from getData, for example code 200 in the body gives data 200.
     */
    @Override
    public ApiResponse<Long> parseBody(String jsonData) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1803] >> 0 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(jsonData, this, 14425);
            if (proxyOneArg.isSupported) {
                return (ApiResponse) proxyOneArg.result;
            }
        }
        ApiResponse<Long> response = new VinylResult<>();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonData);
        } catch (Exception e) {
            KwLogManager.infoPlain(TAG, "parse: " + e);
        }

        if (jsonObject == null) {
            response.setCode(3001);
            response.setReason("解析错误");
            response.setMessage("data is not json");
            KwLogManager.warn(TAG, "data is not json");
            return response;
        }

        // optLong gives 0 when code is absent or not numeric.
        long code = jsonObject.optLong("code");

        response.setCode(0);
        response.setReason("success");
        response.setData(code);
        response.setSuccess(false);

        return response;
    }
}
