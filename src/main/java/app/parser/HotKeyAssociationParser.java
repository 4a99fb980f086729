package app.parser;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cgi.BaseCgiRequest;
import cn.zenrevik.base.bean.ApiResponse;

public class HotKeyAssociationParser extends BaseParser<List<String>> {

    public HotKeyAssociationParser(BaseCgiRequest provider) {
    }

    @Override
    public ApiResponse<List<String>> parseObject(JSONObject jsonObject) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1521] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(jsonObject, this, 12174);
            if (proxyResult.isSupported) {
                return (ApiResponse<List<String>>) proxyResult.result;
            }
        }
        Log.d("HotKeyAssociationParser", "parse: " + jsonObject.toString());
        ApiResponse<List<String>> apiResponse = new ApiResponse<>();
        List<String> list = new ArrayList<>();
        try {
            JSONArray data = jsonObject.optJSONArray("data");
            if (null != data) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject1 = data.optJSONObject(i);
                    String relWord = jsonObject1.optString("RELWORD");
                    list.add(relWord);
                }
            }
            apiResponse.setData(list);
            apiResponse.setCode(0);
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse.setCode(3004);
            apiResponse.setReason("解码数据失败");
        }
        return apiResponse;
    }
}
