package app.parser;

import android.util.Log;

import cn.zenrevik.base.bean.ApiResponse;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.CollectCgi;

import org.json.JSONObject;

public class BooleanParser extends BaseParser<Boolean> {
    public BooleanParser() {
    }

    public BooleanParser(CollectCgi cgi) {
    }

    @Override
    public ApiResponse<Boolean> parseObject(JSONObject data) {
        byte[] switches1 = SwordSwitches.switches1;
        // hot-patch hook
        if (switches1 != null && (switches1[1518] >> 3 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(data, this, 12148);
            if (proxy.isSupported)
                return (ApiResponse<Boolean>) proxy.result;
        }
        Log.d("MusicParser", "parse: " + data.toString());
        ApiResponse<Boolean> response = new ApiResponse<>();
        // BaseParser hands on only the answers of code 200: the action went through
        response.setData(true);
        return response;
    }

}
