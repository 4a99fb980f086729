package app.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.SimpleParamRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;

public class YoungmodeListParser extends BaseParser<List<SimpleParamRequest>> {
    @Override
    public ApiResponse<List<SimpleParamRequest>> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1529] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12235);
            if (proxyResult.isSupported) {
                return (ApiResponse<List<SimpleParamRequest>>) proxyResult.result;
            }
        }


        List<SimpleParamRequest> casters = new ArrayList<>();
        try {
            JSONArray artists = json.optJSONObject("data").optJSONArray("list");
            if (artists != null) {
                for (int i = 0; i < artists.length(); i++) {
                    JSONObject json2 = artists.optJSONObject(i);
                    if (json2 != null) {
                        SimpleParamRequest artist = new SimpleParamRequest();
                        artist.setKeyword(json2.optString("name"));
                        artist.setLimit(json2.optInt("id"));
                        casters.add(artist);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            KwLogManager.error("YoungmodeIndexParser", "json error");
        }
        ApiResponse<List<SimpleParamRequest>> ar = new ApiResponse();
        ar.setData(casters);
        return ar;
    }
}
