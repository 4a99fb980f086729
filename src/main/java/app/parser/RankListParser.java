package app.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.TypedParamRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;

public class RankListParser extends BaseParser<List<TypedParamRequest>> {

    @Override
    public ApiResponse<List<TypedParamRequest>> parseObject(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1530] >> 1 & 1) > 0) {
            SwordProxyResult py = SwordProxy.proxyOneArg(obj, this, 12242);
            if (py.isSupported) {
                return (ApiResponse<List<TypedParamRequest>>) py.result;
            }
        }
        List<TypedParamRequest> ls = new ArrayList<TypedParamRequest>();
        try {
            JSONArray array = obj.optJSONObject("data").optJSONArray("rankList");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject child = array.optJSONObject(i);
                    if (child != null) {

                        TypedParamRequest information = new TypedParamRequest();

                        information.setTitle(child.optString("name"));
                        information.setLimit(child.optInt("id"));

                        ls.add(information);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            KwLogManager.error("YoungmodeIndexParser", "json error");
        }
        ApiResponse<List<TypedParamRequest>> response = new ApiResponse<List<TypedParamRequest>>();
        response.setData(ls);
        return response;
    }

}
