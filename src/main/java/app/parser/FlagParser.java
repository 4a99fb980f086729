package app.parser;

import android.util.Log;

import cn.zenrevik.base.bean.ApiResponse;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.CollectStatusCgi;

import org.json.JSONObject;

public class FlagParser extends BaseParser<Integer> {

    public FlagParser() {
    }

    public FlagParser(CollectStatusCgi cgi) {
    }


    @Override
    public ApiResponse<Integer> parseObject(JSONObject response) {
        byte[] switches1 = SwordSwitches.switches1;
        // hot-patch hook
        if (switches1 != null && (switches1[1518] >> 6 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(response, this, 12151);
            if (proxy.isSupported)
                return (ApiResponse<Integer>) proxy.result;
        }
        Log.d("MusicParser", "parse: " + response.toString());
        ApiResponse<Integer> listResponse = new ApiResponse<>();
        JSONObject object = response.optJSONObject("data");
        listResponse.setData(object != null ? object.optInt("flag") : 0);
        return listResponse;
    }
}
