package app.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cgi.TextHolder;
import cn.zenrevik.base.bean.ApiResponse;

public class SearchKeywordParser extends BaseParser<List<String>> {

    public SearchKeywordParser(TextHolder provider) {
    }

    @Override
    public ApiResponse<List<String>> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1522] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12177);
            if (proxyResult.isSupported) {
                return (ApiResponse<List<String>>) proxyResult.result;
            }
        }
        List<String> keywordList = new ArrayList<>();
        try {
            JSONArray data = json.optJSONArray("data");
            if (null != data) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject = data.optJSONObject(i);
                    if (null != jsonObject) {
                        String keyword = jsonObject.optString("keyword");
                        keywordList.add(keyword);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiResponse<List<String>> apiResponse = new ApiResponse<>();
        apiResponse.setData(keywordList);
        return apiResponse;
    }
}
